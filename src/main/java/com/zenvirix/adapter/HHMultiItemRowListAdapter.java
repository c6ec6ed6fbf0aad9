/*
 * Adapter that groups an inner ListAdapter's items into rows of rowItemCount equal-width cells for
 * a ListView. Each row is a horizontal LinearLayout of FrameLayout cells, and getView asks the
 * inner adapter for each cell's view, offering the view already in that cell for reuse. Changes to
 * the inner adapter are relayed through a data-set observer, so callers only notify the inner
 * adapter.
 */
package com.zenvirix.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把一个普通列表适配器的条目按每行rowItemCount个排列到ListView中；
 * 点击回调里的position是内部适配器的条目位置，不是行号
 */
public class HHMultiItemRowListAdapter extends BaseAdapter {
    private Context context;
    private ListAdapter adapter;
    private int rowItemCount;
    private int spacing;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * @param adapter           内部适配器
     * @param rowItemCount      每行显示的条目数
     * @param spacing           条目之间的间距（px）
     * @param itemClickListener 条目点击监听
     */
    public HHMultiItemRowListAdapter(Context context, ListAdapter adapter, int rowItemCount, int spacing,
                                     AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.adapter = adapter;
        // Counts below 1 are raised to 1, which keeps the division in getCount away from zero.
        this.rowItemCount = Math.max(rowItemCount, 1);
        this.spacing = spacing;
        this.itemClickListener = itemClickListener;
        // 内部适配器数据变化时整表刷新
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in rows of 3 give (7 + 2) / 3 = 3 rows, and the last row holds
        // one item.
        return (adapter.getCount() + rowItemCount - 1) / rowItemCount;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the row index; the real data stays in the inner adapter.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LinearLayout rowLayout;
        // A LinearLayout handed back by the ListView was built here, so it already has
        // rowItemCount cells.
        if (convertView instanceof LinearLayout) {
            rowLayout = (LinearLayout) convertView;
        } else {
            rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < rowItemCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                // Spacing goes only between cells, never before the first one.
                params.leftMargin = i == 0 ? 0 : spacing;
                rowLayout.addView(new FrameLayout(context), params);
            }
        }
        // Top padding separates rows; the first row gets none, so nothing sits above it.
        rowLayout.setPadding(0, position == 0 ? 0 : spacing, 0, 0);
        for (int i = 0; i < rowItemCount; i++) {
            FrameLayout cellLayout = (FrameLayout) rowLayout.getChildAt(i);
            // With 3 per row, row 2 covers items 6, 7 and 8; with 7 items, the cells for 7 and 8
            // fall past the end.
            final int itemPosition = position * rowItemCount + i;
            if (itemPosition >= adapter.getCount()) {
                // INVISIBLE rather than GONE keeps the empty cell's weight, so the remaining cells
                // keep their widths.
                cellLayout.setVisibility(View.INVISIBLE);
                cellLayout.setOnClickListener(null);
                cellLayout.setClickable(false);
                continue;
            }
            cellLayout.setVisibility(View.VISIBLE);
            View oldItemView = cellLayout.getChildCount() > 0 ? cellLayout.getChildAt(0) : null;
            // The cell's current child is offered as convertView, so the inner adapter can rebind
            // it in place.
            View itemView = adapter.getView(itemPosition, oldItemView, cellLayout);
            // The cell is rebuilt only when the inner adapter returns a different view.
            if (itemView != oldItemView) {
                cellLayout.removeAllViews();
                cellLayout.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The listener receives the inner item index, not the row, and gets the parent only
            // when it is an AdapterView.
            cellLayout.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent instanceof AdapterView ? (AdapterView<?>) parent : null,
                            itemView, itemPosition, adapter.getItemId(itemPosition));
                }
            });
        }
        return rowLayout;
    }
}
