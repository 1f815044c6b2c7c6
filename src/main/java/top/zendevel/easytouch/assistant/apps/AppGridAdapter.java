/*
 * Binds a list of installed apps to grid cells. The ArrayAdapter base inflates or reuses the cell
 * from layoutId, and getView fills it from the item's ApplicationInfo through the PackageManager
 * taken once in the constructor.
 */
package top.zendevel.easytouch.assistant.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Grid adapter for the favourites picker. Each cell is the TextView of layoutId, with the app's
 * label as its text and the app's icon above it.
 */
public class AppGridAdapter extends ArrayAdapter<ApplicationInfo> {
    private final PackageManager packageManager;

    public AppGridAdapter(Context context, int layoutId, List<ApplicationInfo> apps) {
        super(context, layoutId, apps);
        packageManager = context.getPackageManager();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout's root is a single TextView, so the cell itself takes label and icon.
        TextView cell = (TextView) super.getView(position, convertView, parent);
        ApplicationInfo app = getItem(position);
        cell.setText(app.loadLabel(packageManager));
        // The icon goes in the top slot at its intrinsic size and the other three slots are
        // cleared, so a reused cell keeps no old drawable.
        cell.setCompoundDrawablesWithIntrinsicBounds(null, app.loadIcon(packageManager), null, null);
        return cell;
    }
}
