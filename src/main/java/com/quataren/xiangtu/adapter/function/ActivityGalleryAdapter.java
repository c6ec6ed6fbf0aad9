/*
 * Shows gallery images as square cells three across. Each cell is a new ImageView sized in the
 * constructor and filled with the item's big image, with default_img as the placeholder.
 */
package com.quataren.xiangtu.adapter.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GalleryInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 图集适配器
 */
public class ActivityGalleryAdapter extends HHSoftBaseAdapter<GalleryInfo> {

    private int width;

    private int height;

    public ActivityGalleryAdapter(Context context, List<GalleryInfo> list) {
        super(context, list);
        // Side = (screen width − 40dp) / 3 in pixels, truncated. For example, a 1080 px screen
        // where dip2px returns 120 gives (1080 − 120) / 3 = 320.
        height = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils
                .dip2px(context, 40)) / 3;
        width = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // 每次新建图片控件，不复用convertView
        ImageView imageView = new ImageView(getContext());
        // AbsListView params match the list parent that holds the returned view.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, height);

        imageView.setLayoutParams(lp);
        GalleryInfo info = getList().get(position);
        HHSoftImageUtils.loadImage(getContext(),
                R.drawable.default_img, info.getBigImg(), imageView);
        return imageView;
    }

}
