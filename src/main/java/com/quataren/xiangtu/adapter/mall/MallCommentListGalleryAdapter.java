/*
 * Shows comment gallery thumbnails as square, rounded images whose side is the width passed at
 * construction.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GalleryInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class MallCommentListGalleryAdapter extends HHSoftBaseAdapter<GalleryInfo> {
    /**
     * Pixel size used for both the width and the height of every image.
     */
    private int width;

    public MallCommentListGalleryAdapter(Context context, List<GalleryInfo> list, int width) {
        super(context, list);
        this.width = width;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new ImageView is built on each call and the recycled view argument is not used, so no
        // ViewHolder is needed.
        ImageView imageView = new ImageView(getContext());
        // Uses AbsListView.LayoutParams, the params type for children of list and grid views; a
        // width of 200 gives a 200 by 200 cell.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
        imageView.setLayoutParams(params);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, getList().get(position).getThumbImg(), imageView);
        return imageView;
    }
}
