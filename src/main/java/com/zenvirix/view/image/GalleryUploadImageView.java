/*
 * Grid for picking images to upload, built as rows of horizontal LinearLayouts inside this
 * vertical layout. mList holds the chosen entries in order, followed by one "add" placeholder
 * while the count is below maxCount. Every change rebuilds all cell views through addItemsView.
 * init must run first, because every method reads builder. Image loading, picking, previewing and,
 * in edit mode, deleting are handed to the builder's listener.
 */
package com.zenvirix.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quataren.xiangtu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的九宫格：已选图片在前，未达到上限时最后一格是添加按钮（缩略图为"add"的占位条目）
 */
public class GalleryUploadImageView extends LinearLayout {
    /**
     * Any entry whose thumb equals this marker is treated as the placeholder, whatever its source.
     */
    private static final String ADD = "add";
    private Builder builder;
    /**
     * At most one placeholder, and when present it is always the last entry; removeAddItem and the
     * position math rely on this.
     */
    private List<GalleryUploadImageInfo> mList = new ArrayList<>();
    /**
     * Side length in pixels of each square cell, fixed in init.
     */
    private int itemWidth;

    public GalleryUploadImageView(Context context) {
        super(context);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化界面
     */
    public void init(Builder builder) {
        this.builder = builder;
        setOrientation(VERTICAL);
        // Splits the total width across the cells after the gaps: total 700, gap 10, 4 per row
        // gives (700-30)/4=167, with integer division dropping the remainder. rowMaxCount must be
        // positive, and totalWidth defaults to 0, so it must be set.
        itemWidth = (builder.mTotalWidth - builder.mPaddingWidth * (builder.mRowMaxCount - 1)) / builder.mRowMaxCount;
        // Calling init again discards every previously added entry.
        mList.clear();
        mList.add(newInfo(ADD));
        addItemsView();
    }

    /**
     * 根据图片路径添加图片
     */
    public void addItems(List<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        List<GalleryUploadImageInfo> list = new ArrayList<>();
        for (String path : pathList) {
            // A local path becomes an entry whose thumb, big and source are all that path.
            list.add(newInfo(path));
        }
        addItemsForServer(list);
    }

    /**
     * 添加图片信息（服务器上已有的图片）
     */
    public void addItemsForServer(List<GalleryUploadImageInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }
        // The placeholder is removed first so new entries land before it.
        removeAddItem();
        for (GalleryUploadImageInfo info : infoList) {
            // Entries beyond maxCount are dropped silently: with maxCount 9 and 7 chosen, adding 4
            // keeps 2 and leaves no placeholder.
            if (mList.size() < builder.mMaxCount) {
                mList.add(info);
            }
        }
        // The placeholder comes back only while there is still room.
        if (mList.size() < builder.mMaxCount) {
            mList.add(newInfo(ADD));
        }
        addItemsView();
    }

    /**
     * 获取选择图片的张数
     */
    public int getChooseImageSize() {
        // Counts only real images, never the placeholder.
        return getChooseImageList().size();
    }

    /**
     * 获取选择的图片集合（不含添加按钮）
     */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        List<GalleryUploadImageInfo> list = new ArrayList<>();
        for (GalleryUploadImageInfo info : mList) {
            if (!ADD.equals(info.thumbImage())) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * 删除图片
     */
    public void deleteImage(int position) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        // The position indexes mList, which matches the grid order.
        mList.remove(position);
        removeAddItem();
        // After a removal the list has room again, so the placeholder is always restored; removing
        // it first prevents a duplicate.
        mList.add(newInfo(ADD));
        addItemsView();
    }

    private void removeAddItem() {
        // Only the last entry is checked, relying on the placeholder always being last.
        if (mList.size() > 0 && ADD.equals(mList.get(mList.size() - 1).thumbImage())) {
            mList.remove(mList.size() - 1);
        }
    }

    private GalleryUploadImageInfo newInfo(String path) {
        GalleryUploadImageInfo info = new GalleryUploadImageInfo();
        info.setThumbImage(path);
        // The placeholder has empty big and source paths.
        info.setBigImage(ADD.equals(path) ? "" : path);
        info.setSourceImage(ADD.equals(path) ? "" : path);
        return info;
    }

    /**
     * 按每行的个数重新摆放条目
     */
    private void addItemsView() {
        // A full rebuild on every change, so the positions captured in click listeners always
        // match mList until the next rebuild.
        removeAllViews();
        LinearLayout rowLayout = null;
        for (int i = 0; i < mList.size(); i++) {
            // A new row starts at every multiple of rowMaxCount: 9 entries at 4 per row give rows
            // of 4, 4 and 1.
            int column = i % builder.mRowMaxCount;
            if (column == 0) {
                rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Every row, including the last, gets a bottom gap of mPaddingWidth.
                rowParams.setMargins(0, 0, 0, builder.mPaddingWidth);
                addView(rowLayout, rowParams);
            }
            LayoutParams itemParams = new LayoutParams(itemWidth, itemWidth);
            // Only the last column has no right gap, so a full row spans itemWidth*count plus the
            // gaps.
            if (column != builder.mRowMaxCount - 1) {
                itemParams.setMargins(0, 0, builder.mPaddingWidth, 0);
            }
            // rowLayout is never null here, because index 0 always starts a row.
            rowLayout.addView(initItemView(i), itemParams);
        }
    }

    private View initItemView(final int position) {
        GalleryUploadImageInfo info = mList.get(position);
        FrameLayout itemLayout = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (ADD.equals(info.thumbImage())) {
            // -1 means no custom add image was given, so the built-in drawable is used.
            imageView.setImageResource(-1 == builder.mDefaultImageRes ? R.drawable.zv_gallery_upload_add : builder.mDefaultImageRes);
            imageView.setOnClickListener(v -> {
                if (builder.mListener != null) {
                    // Passes how many more images may be chosen, for example 9-6=3.
                    builder.mListener.onChooseImage(builder.mMaxCount - getChooseImageSize());
                }
            });
            return itemLayout;
        }
        if (builder.mListener != null) {
            // Without a listener the cell stays blank, because this view never loads images
            // itself.
            builder.mListener.onLoadImage(info.thumbImage(), imageView);
        }
        imageView.setOnClickListener(v -> {
            if (builder.mListener != null) {
                // Because the placeholder is last, the position in mList is also the index in the
                // chosen list passed here.
                builder.mListener.onBrowerImage(position, getChooseImageList());
            }
        });
        ImageView deleteView = new ImageView(getContext());
        deleteView.setImageResource(R.drawable.zv_gallery_upload_delete);
        deleteView.setContentDescription(getContext().getString(R.string.zv_delete));
        // The delete icon is a quarter of the cell, at least 1 pixel, in the top-end corner.
        int deleteSize = Math.max(itemWidth / 4, 1);
        itemLayout.addView(deleteView, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        deleteView.setOnClickListener(v -> {
            // 编辑状态由调用者同步自己的数据后删除，否则直接删除
            if (builder.mIsEdit) {
                if (builder.mListener != null) {
                    builder.mListener.onDeleteImage(position, info.thumbImage());
                }
            } else {
                // Outside edit mode the entry is removed and the grid is rebuilt immediately.
                deleteImage(position);
            }
        });
        return itemLayout;
    }

    /**
     * 配置：在init时读取
     */
    public static class Builder {
        private Context mContext;
        //最多能够上传多少张图片
        private int mMaxCount = 9;
        //每一行最多显示多少张图片
        private int mRowMaxCount = 4;
        //条目之间的间距
        private int mPaddingWidth = 10;
        //控件总宽度
        private int mTotalWidth;
        //添加按钮的图片
        private int mDefaultImageRes = -1;
        //是否是编辑状态
        private boolean mIsEdit = false;
        /**
         * May be null; every call site checks it before use.
         */
        private IGalleryUploadImageListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder maxCount(int maxCount) {
            // Read on every add, delete and click, not only in init, so it takes effect without
            // calling init again.
            this.mMaxCount = maxCount;
            return this;
        }

        public Builder rowMaxCount(int rowMaxCount) {
            this.mRowMaxCount = rowMaxCount;
            return this;
        }

        public Builder paddingWidth(int paddingWidth) {
            this.mPaddingWidth = paddingWidth;
            return this;
        }

        public Builder totalWidth(int totalWidth) {
            this.mTotalWidth = totalWidth;
            return this;
        }

        public Builder defaultImage(int defaultImage) {
            this.mDefaultImageRes = defaultImage;
            return this;
        }

        public Builder isEdit(boolean isEdit) {
            this.mIsEdit = isEdit;
            return this;
        }

        public Builder uploadImageListener(IGalleryUploadImageListener listener) {
            this.mListener = listener;
            return this;
        }
    }

    /**
     * 事件监听
     */
    public interface IGalleryUploadImageListener {

        /**
         * 加载图片
         */
        void onLoadImage(String imagePath, ImageView imageView);

        /**
         * 选择图片
         *
         * @param count 还可选择的图片数量
         */
        void onChooseImage(int count);

        /**
         * 删除图片
         */
        void onDeleteImage(int position, String imagePath);

        /**
         * 查看图片
         */
        void onBrowerImage(int position, List<GalleryUploadImageInfo> imageList);
    }
}
