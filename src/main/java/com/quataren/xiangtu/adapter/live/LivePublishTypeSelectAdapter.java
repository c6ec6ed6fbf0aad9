/*
 * Feeds a type picker in which each row shows only the name of a LiveTypeInfo in a single
 * TextView.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 描述: 用于选择直播分类的适配
 */
public class LivePublishTypeSelectAdapter extends HHSoftBaseAdapter<LiveTypeInfo> {

    public LivePublishTypeSelectAdapter(Context context, List<LiveTypeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Each row uses the activity_select_type_activity layout, and the holder keeps only
            // its name view.
            convertView = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            holder.typeNmae = (TextView) getViewByID(convertView, R.id.tv_activity_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveTypeInfo typeInfo = getList().get(position);

        holder.typeNmae.setText(typeInfo.getTypeName());

        return convertView;
    }

    /**
     * Caches the single name view so recycled rows skip the lookup.
     */
    class ViewHolder {
        TextView typeNmae;
    }
}
