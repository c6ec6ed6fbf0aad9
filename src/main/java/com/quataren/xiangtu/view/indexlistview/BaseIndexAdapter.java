/*
 * Adapts a list of Indexables to rows that show a group header letter on the first item of each
 * run of equal index values, and a divider line on the other items. At construction it records the
 * position of the first item for each distinct index, so getSelectItem can turn an index letter
 * into a scroll position without scanning. That map is built once from the list as it is at
 * construction, so the list order decides which positions count as first.
 */
package com.quataren.xiangtu.view.indexlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class BaseIndexAdapter extends HHSoftBaseAdapter<Indexables> {

    /**
     * Maps each index string to the position where it first occurs; the containsKey check skips
     * later duplicates.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    public BaseIndexAdapter(Context context, List<Indexables> dataList) {
        super(context, dataList);
        init();
    }

    /**
     * 将所有的index及位置以数据的形式进行存储
     */
    private void init() {
        for (int i = 0; i < getList().size(); i++) {
            Indexables indexables = getList().get(i);
            if (!map.containsKey(indexables.getIndex())) {
                map.put(indexables.getIndex(), i);
            }
        }
    }

    /**
     * 得到绑定数据 重写此方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so the holder
        // stored as the tag serves only that row.
        ViewHolder holder = new ViewHolder();
        convertView = View.inflate(getContext(), R.layout.item_index, null);
        holder.indexNameTextView = (TextView) getViewByID(convertView, R.id.tv_index_name);
        holder.indexTextView = (TextView) getViewByID(convertView, R.id.tv_index_letter);
        holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_index_line);
        holder.codeTextView = (TextView) getViewByID(convertView, R.id.tv_index_other);
        convertView.setTag(holder);
        holder.indexTextView.setText(getList().get(position).getIndex());
        if (isShowNextType(position)) {
            holder.indexTextView.setVisibility(View.VISIBLE);
            holder.lineTextView.setVisibility(View.GONE);
        } else {
            holder.indexTextView.setVisibility(View.GONE);
            holder.lineTextView.setVisibility(View.VISIBLE);
        }
        holder.indexNameTextView.setText(getList().get(position).getIndexName());
        return convertView;
    }

    /**
     * 根据数据实体类的index属性<br/>判断是否与前一条数据属于同一组
     *
     * @param position 当前位置
     * @return 是否
     */
    protected boolean isShowNextType(int position) {
        if (position == 0) {
            return true;
        } else {
            // Example: indexes A, A, B give true, false, true, so headers appear above the first A
            // and the B.
            return !getList().get(position).getIndex().equals(getList().get(position - 1).getIndex());
        }
    }

    /**
     * 通过索引找到位置
     *
     * @param index 索引英文字母
     * @return 下标位置
     */
    public int getSelectItem(String index) {
        if (map.containsKey(index)) {
            int position = map.get(index);
            // An unknown index, or a position that fails this check, returns -1, which
            // HHIndexListView treats as no scroll.
            if (position >= 0 && position <= getList().size()) {
                return position;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView indexNameTextView;
        /**
         * 分组的名称
         */
        TextView indexTextView;
        /**
         * 组下面的线条
         */
        TextView lineTextView;
        TextView codeTextView;

    }

}
