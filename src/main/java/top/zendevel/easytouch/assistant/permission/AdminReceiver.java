package top.zendevel.easytouch.assistant.permission;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component declared in the manifest. Being an active admin lets the service
 * lock the screen; nothing else is handled here.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
