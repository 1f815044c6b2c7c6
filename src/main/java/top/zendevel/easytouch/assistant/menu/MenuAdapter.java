/*
 * Feeds MenuItem rows to a list using the platform one-line row layout. The text the base adapter
 * would take from toString is replaced with the item's label.
 */
package top.zendevel.easytouch.assistant.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the tool picker: one row per tool, showing its label.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row is a single TextView, so the row itself takes the label.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // A null label shows as empty text.
        row.setText(getItem(position).getLabel());
        return row;
    }
}
