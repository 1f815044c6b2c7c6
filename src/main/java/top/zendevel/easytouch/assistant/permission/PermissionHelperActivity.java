/*
 * Builds its whole screen in code from the launching intent: a vertical layout with the message
 * text. When the int extra type is 2, it adds a button that opens the system device-admin request
 * for AdminReceiver. A missing message leaves the text empty, and a missing type reads as 0, so no
 * button appears.
 */
package top.zendevel.easytouch.assistant.permission;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.zendevel.easytouch.assistant.R;

/**
 * Shows the "message" extra. For "type" 2 it adds a button that asks to make AdminReceiver a
 * device admin and then closes this screen.
 */
public class PermissionHelperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two views only, so they are built here instead of in a layout file.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. 32 px at density 2.0; the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra("message"));
        layout.addView(messageView);
        if (getIntent().getIntExtra("type", 0) == 2) {
            Button adminButton = new Button(this);
            adminButton.setText(R.string.permission);
            adminButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(PermissionHelperActivity.this, AdminReceiver.class));
                    startActivity(intent);
                    // finish() runs right after the request starts, so this screen does not wait
                    // for the admin answer and leaves the back stack.
                    finish();
                }
            });
            layout.addView(adminButton);
        }
        setContentView(layout);
    }
}
