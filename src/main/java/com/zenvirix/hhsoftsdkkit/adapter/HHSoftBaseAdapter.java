/*
 * Backs a list view with the caller's List, held by reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.zenvirix.hhsoftsdkkit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以List为数据的BaseAdapter，子类实现getView
 */
public abstract class HHSoftBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;

    public HHSoftBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewByID(View parent, int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (V) parent.findViewById(id);
    }
}
