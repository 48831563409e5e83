package cn.pelsanex.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the screen owns; subclasses write getView.
 */
public abstract class BasicAdapter extends BaseAdapter {

    protected Context cxt;
    protected List<?> list;
    protected LayoutInflater mInflater;

    public BasicAdapter(Context cxt, List<?> list) {
        this.cxt = cxt;
        // The list is kept by reference; changes to it show after setList or notifyDataSetChanged.
        this.list = list;
        this.mInflater = LayoutInflater.from(cxt);
    }

    /**
     * Shows list (which may be the same list, changed) and redraws the rows.
     */
    public void setList(List<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
