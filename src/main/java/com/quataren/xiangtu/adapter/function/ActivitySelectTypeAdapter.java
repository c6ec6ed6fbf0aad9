/*
 * Lists activity classes by name, one TextView per row inflated from
 * activity_select_type_activity.
 */
package com.quataren.xiangtu.adapter.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ActivityClassInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 活动-选择类型
 *
 */
public class ActivitySelectTypeAdapter extends HHSoftBaseAdapter<ActivityClassInfo> {
    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public ActivitySelectTypeAdapter(Context context, List<ActivityClassInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // On first use, a row inflates the layout and stores the holder as the view's tag. Later
        // calls with a recycled view read the holder back instead of finding the TextView again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            holder.typeNmae = (TextView) getViewByID(convertView, R.id.tv_activity_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityClassInfo info = getList().get(position);
        // Set on every call so recycled rows show the current item's name.
        holder.typeNmae.setText(info.getActivityClassName());
        return convertView;
    }

    class ViewHolder {
        /**
         * 名字
         */
        TextView typeNmae;
    }
}
