/*
 * Builds PermissionHelperActivity through Robolectric with a message and a type extra, then checks
 * the layout it sets as content. For type 1 that layout holds only the message; for type 2 it
 * holds a second child whose click starts the device-admin request and finishes the activity.
 */
package top.zendevel.easytouch.assistant.permission;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperActivityTest {

    private static ViewGroup show(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionHelperActivity.class).putExtra("message", "Need admin").putExtra("type", type);
        PermissionHelperActivity a = Robolectric.buildActivity(PermissionHelperActivity.class, intent).setup().get();
        // The first child of android.R.id.content is the activity's own root view, which the cast
        // requires to be a ViewGroup.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The message is shown; type 2 adds a button that asks for device admin for AdminReceiver and finishes. */
    @Test
    public void showsMessageAndAsksForAdmin() {
        ViewGroup plain = show(1);
        assertEquals(1, plain.getChildCount());
        assertEquals("Need admin", ((TextView) plain.getChildAt(0)).getText().toString());
        ViewGroup admin = show(2);
        // Index 1 takes the button to be the child after the message.
        admin.getChildAt(1).performClick();
        // show() returns only the view, so the activity is recovered from the view's context.
        PermissionHelperActivity a = (PermissionHelperActivity) admin.getContext();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        assertEquals(new ComponentName(a, AdminReceiver.class), asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertTrue(a.isFinishing());
    }
}
