/*
 * List adapter that shows each FilterCondition's filterName in a plain TextView and colours one
 * row, chosen with setSelection, as selected. Rows are built in code. Alignment and padding are
 * fixed when the adapter is constructed and applied only when a new view is created, while text
 * and colours are set on every bind.
 */
package com.zenvirix.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.FilterCondition;

import java.util.List;

/**
 * 筛选条件列表：每行显示条件名称，选中的一行高亮
 */
public class FilterConditionAdapter extends BaseAdapter {
    private Context context;
    private List<? extends FilterCondition> list;
    private boolean isCenter;
    private int padding;
    /**
     * -1 matches no position, so every row starts out unselected.
     */
    private int selection = -1;

    /**
     * @param isCenter 文字是否居中
     */
    public FilterConditionAdapter(Context context, List<? extends FilterCondition> list, boolean isCenter) {
        this.context = context;
        this.list = list;
        this.isCenter = isCenter;
        // The default padding is 15dp on all four sides, converted to pixels once.
        this.padding = HHSoftDensityUtils.dip2px(context, 15);
    }

    /**
     * 文字居中显示的列表
     *
     * @param padding 每一行上下的间距（px）
     */
    public FilterConditionAdapter(Context context, List<? extends FilterCondition> list, int padding) {
        this.context = context;
        this.list = list;
        this.isCenter = true;
        this.padding = padding;
    }

    /**
     * 设置选中的位置，-1表示没有选中
     */
    public void setSelection(int selection) {
        // Only stores the position; visible rows change colour once the adapter is notified and
        // getView runs again. A value outside the list matches no row.
        this.selection = selection;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Recycled views already carry this adapter's size, gravity and padding, so only a new
        // view needs them set.
        if (convertView == null) {
            textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(isCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setPadding(padding, padding, padding, padding);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(list.get(position).filterName());
        // Colours are reset on every bind, so a recycled row that was selected turns back to
        // normal.
        boolean selected = position == selection;
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.zv_filter_selected_text : R.color.zv_filter_normal_text));
        textView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.zv_filter_selected_bg : R.color.zv_filter_normal_bg));
        return textView;
    }
}
