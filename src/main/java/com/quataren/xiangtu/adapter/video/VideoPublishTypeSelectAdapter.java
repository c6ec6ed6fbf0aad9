/*
 * Fills a ListView of video types for selection, one recycled row per VideoTypeInfo showing only
 * its name. The row's single TextView is cached in a ViewHolder kept as the row's tag.
 */
package com.quataren.xiangtu.adapter.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * <p>类型：VideoPublishTypeSelectAdapter</p>
 */

public class VideoPublishTypeSelectAdapter extends HHSoftBaseAdapter<VideoTypeInfo> {

    public VideoPublishTypeSelectAdapter(Context context, List<VideoTypeInfo> list) {
        super(context, list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and the lookup run only for a new row; reused rows take the holder from their
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
            viewHolder.typeNmae = (TextView) getViewByID(convertView, R.id.tv_activity_class_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoTypeInfo info = getList().get(position);
        // Each bind overwrites the name, so a recycled row never shows its previous item's text.
        viewHolder.typeNmae.setText(info.getVideoTypeName());
        return convertView;
    }

    class ViewHolder {
        TextView typeNmae;
    }
}
