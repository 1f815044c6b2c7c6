/*
 * Runs the app's launch path in Robolectric: start() resolves the launcher intent, show() sets up
 * each activity and prints the visible texts that collect() gathers from its view tree, and save()
 * draws a decor view into a PNG. The main looper is advanced in two steps so the first screen is
 * saved before its countdown ends.
 */
package top.zendevel.easytouch.assistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (mvn -B test -Dtest=StartApp): does the launcher's part in Robolectric. It
 * starts the MAIN/LAUNCHER activity, lets its 5 s countdown run, starts the activity it asked for,
 * prints what each screen shows and saves both as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null if the manifest has no MAIN/LAUNCHER activity, and show() then fails on it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity load = show(launch);
        // 4.5 s is short of the 5 s countdown, so the loading screen is still up when it is saved.
        shadowOf(load.getMainLooper()).idleFor(Duration.ofMillis(4500));
        save(load, "target/screen-1-load.png");
        // The clock now stands at 5.5 s, past the countdown; if nothing was started by then, next
        // is null.
        shadowOf(load.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(load).getNextStartedActivity();
        System.out.println("LoadActivity finished: " + load.isFinishing());
        save(show(next), "target/screen-2-main.png");
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Showing " + type.getSimpleName() + ":" + texts);
        return activity;
    }

    private void collect(View view, StringBuilder texts) {
        // isShown() also skips views under a hidden parent; each kept text prints as " [text]".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured exactly at the current size so layout keeps it; a zero width or height makes
        // createBitmap throw.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG ignores the quality of 100; target/ must exist, or FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
