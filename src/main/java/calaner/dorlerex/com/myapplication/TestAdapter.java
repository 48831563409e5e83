/*
 * Shows a list of strings as rows of the platform's one-line list layout, one string per row; a
 * null list is shown as no rows.
 */
package calaner.dorlerex.com.myapplication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain one-line list of texts (the consultants bound to a day) under the calendar.
 */
public class TestAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;

    public TestAdapter(Context context, List<String> items) {
        this.context = context;
        // Replacing null with an empty list lets getCount return 0 and keeps the other methods
        // from reading null.
        this.items = items == null ? new ArrayList<String>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list view hands over no recycled row; a recycled row
        // just gets its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position));
        return convertView;
    }
}
