/*
 * Binds keyword search results to list rows, one row per result with its title above its address,
 * and reuses row views through a holder.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

class TMapLocationSearchAdapter extends HHSoftBaseAdapter<SearchResultObject.SearchResultData> {

    public TMapLocationSearchAdapter(Context context, List<SearchResultObject.SearchResultData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; its holder caches the two
        // text views in the view's tag.
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.tmap_item_location_list, null);
            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(R.id.tv_position_name);
            holder.desTextView = convertView.findViewById(R.id.tv_position_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position indexes the adapter's list directly, so callers strip header views from the
        // list position before use.
        SearchResultObject.SearchResultData poi = getList().get(position);
        holder.nameTextView.setText(poi.title);
        holder.desTextView.setText(poi.address);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView, desTextView;
    }
}
