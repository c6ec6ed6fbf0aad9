/*
 * Shows the name of each RegionInfo as a single text row of the area list, reusing views through a
 * ViewHolder kept in the tag.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.RegionInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class MallAreaListAdapter extends HHSoftBaseAdapter<RegionInfo> {

    public MallAreaListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_area_list, null);
            viewHolder.areaTextView = getViewByID(view, R.id.tv_name);
            // The white background is the same for every row, so it is set once when the row is
            // inflated; only the text changes on later binds.
            viewHolder.areaTextView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        RegionInfo areaInfo = getList().get(position);
        // The text is replaced on every bind, so a recycled row never keeps the previous region's
        // name.
        viewHolder.areaTextView.setText(areaInfo.getRegionName());
        return view;
    }

    static class ViewHolder {
        TextView areaTextView;
    }
}
