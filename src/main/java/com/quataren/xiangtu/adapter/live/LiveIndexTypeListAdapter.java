/*
 * Binds LiveTypeInfo items to rows that show an image and a type name, reusing rows through a
 * holder stored as the view's tag.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 描述: 首页直播分类选择
 */
public class LiveIndexTypeListAdapter extends HHSoftBaseAdapter<LiveTypeInfo>  {

    public LiveIndexTypeListAdapter(Context context, List<LiveTypeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and its children looked up only when there is no recycled view.
        // Otherwise the holder set as the tag at creation is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.index_item_type_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_index_type_img);
            holder.textView = (TextView) getViewByID(convertView, R.id.tv_index_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveTypeInfo liveTypeInfo = getList().get(position);

        // Type ID "0" uses a bundled drawable instead of loading a remote image. Any other ID,
        // including null, loads the rounded remote type image with a placeholder.
        if ("0".equals(liveTypeInfo.getTypeID())) {
            holder.imageView.setImageResource(R.drawable.type_all_icon);
        } else {
            HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, liveTypeInfo.getTypeImg(), holder.imageView);
        }
        holder.textView.setText(liveTypeInfo.getTypeName());

        return convertView;
    }

    /**
     * Holds the image and name views of one row.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
