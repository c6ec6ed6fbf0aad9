/*
 * Shows a grid of upload thumbnails that is rebuilt from mList on each change, with placeholder
 * items whose thumbnail is "add" kept at the end as tap targets. In IMAGE mode the list holds the
 * images and then one add-image placeholder. In IMAGE_AND_VIDEO mode it holds the images, then the
 * add-image placeholder, then one video slot, which is either an add-video placeholder or the
 * chosen video. The add and delete methods keep that order, and every change ends in addItemsView,
 * which splits the list into rows and inflates each item through initItemView, whose events go to
 * the Builder's listener.
 */
package com.zenvirix.modules.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseUploadImageVideoView extends LinearLayout {
    private int pxPadding = 0;
    private Builder builder;
    /**
     * Positions in this list, placeholders included, are the positions passed to the delete
     * methods and to the listener callbacks.
     */
    private List<BaseUploadImageVideoModel> mList = new ArrayList<BaseUploadImageVideoModel>();
    private LinearLayout.LayoutParams rowParams;//每一行的布局样式
    private LinearLayout.LayoutParams itemLayoutParams;//每一行非最后一个条目的布局样式
    private LinearLayout.LayoutParams itemLastLayoutParams;//每一行最后一个条目的布局样式
    /**
     * Shared by every item image: a square with sides of itemImageWidth.
     */
    private FrameLayout.LayoutParams itemImageParams;
    private int itemImageWidth;

    public BaseUploadImageVideoView(Context context) {
        super(context);
    }

    public BaseUploadImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 初始化界面
     *
     * @param builder
     */
    public void init(Builder builder) {
        // Must run before the other public methods, because they read builder and the layout
        // params set here.
        this.builder = builder;
        initVariable();
        initView();
    }


    private void initVariable() {
        pxPadding = builder.mPaddingWidth;
        //初始化位置布局
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin spaces the rows by the same gap used between columns.
        rowParams.setMargins(0, 0, 0, pxPadding);
        // Each square's side is the width left after the gaps between items, divided by the items
        // per row. For example, a total of 1000, padding 10 and 4 per row gives (1000 - 30) / 4 =
        // 242 with integer division.
        itemImageWidth = (builder.mTotalWidth - pxPadding * (builder.mRowMaxCount - 1))
                / builder.mRowMaxCount;
        itemLayoutParams = new LinearLayout.LayoutParams(itemImageWidth,
                itemImageWidth);
        // All columns but the last get the gap as a right margin; the last uses
        // itemLastLayoutParams with no margin, so a full row fits the total width.
        itemLayoutParams.setMargins(0, 0, pxPadding, 0);
        itemLastLayoutParams = new LinearLayout.LayoutParams(itemImageWidth,
                itemImageWidth);
        itemImageParams = new FrameLayout.LayoutParams(itemImageWidth,
                itemImageWidth);
    }


    private void initView() {
        setOrientation(VERTICAL);
        //获得集合
        BaseUploadImageVideoModel chooseItem = new BaseUploadImageVideoModel("1", "add");
        // The grid starts with only the add-image placeholder, followed by the add-video
        // placeholder in IMAGE_AND_VIDEO mode.
        mList.add(chooseItem);
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            BaseUploadImageVideoModel chooseVideoItem = new BaseUploadImageVideoModel("2", "add");
            mList.add(chooseVideoItem);
        }
        addItemsView(mList);
    }

    /**
     * 根据图片网址数组添加图片
     *
     * @param urlList 图片网址集合
     */
    public void addItemsForStringArray(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return;
        }
        BaseUploadImageVideoModel chooseItem;
        //增加添加的数据
        for (int i = 0; i < urlList.size(); i++) {
            // Each string becomes an image item whose galleryId keeps its default of "0".
            chooseItem = new BaseUploadImageVideoModel("1", urlList.get(i));
            if (mList.size() == 0) {
                mList.add(chooseItem);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    // Inserts before the trailing slots so new images stay ahead of them. In mixed
                    // mode, size - 2 skips both the add-image placeholder and the video slot.
                    mList.add(mList.size() - 1, chooseItem);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                    mList.add(mList.size() - 2, chooseItem);
                }
            }
        }
        //判断是否达到上线
        if (MediaType.IMAGE == builder.mMediaType) {
            // Equal to mMaxCount + 1 means the list holds exactly mMaxCount images plus the
            // placeholder. For example, with a max of 9 and a size of 10, the placeholder is
            // dropped so no more images can be picked.
            if (mList.size() == builder.mMaxCount + 1) {
                //数据达到最大数量，删除添加图片条目
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // In mixed mode the add-image placeholder sits at size - 2, ahead of the video slot,
            // and that is the item removed.
            if (mList.size() == builder.mMaxCount + 2) {
                //数据达到最大数量，删除添加图片条目
                mList.remove(mList.size() - 2);
            }
        }
        addItemsView(mList);
    }

    /**
     * 添加图片
     *
     * @param imageList 图片信息集合
     */
    public void addItemsForModelArray(List<BaseUploadImageVideoModel> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        // 增加添加的数据
        for (int i = 0; i < imageList.size(); i++) {
            BaseUploadImageVideoModel chooseItem = imageList.get(i);
            if (mList.size() == 0) {
                mList.add(chooseItem);
            } else {
                if (MediaType.IMAGE == builder.mMediaType) {
                    mList.add(mList.size() - 1, chooseItem);
                } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                    if ("1".equals(chooseItem.getType())) {
                        mList.add(mList.size() - 2, chooseItem);
                    } else {
                        // A video replaces whatever is in the final video slot, whether the
                        // placeholder or an earlier video, so the new video takes the single slot.
                        mList.remove(mList.size() - 1);
                        mList.add(chooseItem);
                    }
                }
            }
        }

        //判断是否达到上线
        if (MediaType.IMAGE == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 1) {
                //数据达到最大数量，删除添加图片条目
                mList.remove(mList.size() - 1);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if (mList.size() == builder.mMaxCount + 2) {
                //数据达到最大数量，删除添加图片条目
                mList.remove(mList.size() - 2);
            }
        }
        addItemsView(mList);
    }

    /**
     * 获取选择图片的张数
     *
     * @return
     */
    public int getChooseImageSize() {
        if (mList == null || mList.size() == 0) {
            return 0;
        }
        if (MediaType.IMAGE == builder.mMediaType) {
            // The placeholder is present only below the limit, so the count is the size minus the
            // trailing slots; for example, 3 images plus the add item give 4 - 1 = 3. When no
            // placeholder is present the limit was reached, and mMaxCount is returned.
            if ("add".equals(mList.get(mList.size() - 1).getThumbImage())) {
                return mList.size() - 1;
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            if ("add".equals(mList.get(mList.size() - 2).getThumbImage())) {
                return mList.size() - 2;
            }
        }
        return builder.mMaxCount;
    }

    /**
     * 获取选择的图片集合
     *
     * @return
     */
    public ArrayList<BaseUploadImageVideoModel> getChooseImageList() {
        ArrayList<BaseUploadImageVideoModel> imageList = new ArrayList<BaseUploadImageVideoModel>();
        if (builder.mIsEdit) {
            //编辑状态只返回新的图片
            for (BaseUploadImageVideoModel model : mList) {
                // Edit mode returns only image items whose gallery id is still "0", skipping
                // placeholders and videos.
                if (!"add".equals(model.getThumbImage()) && "0".equals(model.getGalleryId()) && "1".equals(model.getType())) {
                    imageList.add(model);
                }
            }
        } else {
            imageList.addAll(mList);
            if (MediaType.IMAGE == builder.mMediaType) {
                // Removes the add placeholder only when it is present, because at the limit it has
                // already been removed.
                if ("add".equals(imageList.get(mList.size() - 1).getThumbImage())) {
                    imageList.remove(mList.size() - 1);
                }
            } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
                // The video slot is dropped first, so the index mList.size() - 2 then points at
                // the last remaining entry, which is the add-image placeholder if one is present.
                imageList.remove(mList.size() - 1);
                if ("add".equals(imageList.get(mList.size() - 2).getThumbImage())) {
                    imageList.remove(mList.size() - 2);
                }
            }
        }
        return imageList;
    }

    /**
     * 获取视频本地地址
     *
     * @return
     */
    public String getChooseVideoPath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // In mixed mode the video slot is last; while it still holds the add-video
            // placeholder, this returns the placeholder's empty video path.
            return mList.get(mList.size() - 1).getVideoPath();
        }
        return "";
    }

    /**
     * 获取视频封面图片地址
     *
     * @return
     */
    public String getChooseVideoImagePath() {
        if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            // While the slot still holds the placeholder, this returns the marker text "add"
            // rather than an image path.
            return mList.get(mList.size() - 1).getThumbImage();
        }
        return "";
    }


    /**
     * 删除图片
     *
     * @param position 位置
     */
    public void deleteImage(int position) {
        // Removing an image may bring the count below the limit, so the add-image placeholder is
        // restored if it is missing.
        mList.remove(position);
        if (MediaType.IMAGE == builder.mMediaType) {
            int mSize = mList.size();
            // mSize == 0 covers deleting the only remaining item. Otherwise the placeholder is
            // appended only if the last item is not already one.
            if (mSize == 0 || !"add".equals(mList.get(mSize - 1).getThumbImage())) {
                BaseUploadImageVideoModel chooseItem = new BaseUploadImageVideoModel("1", "add");
                mList.add(chooseItem);
            }
        } else if (MediaType.IMAGE_AND_VIDEO == builder.mMediaType) {
            int mSize = mList.size();
            // Mixed mode checks the position just before the video slot and inserts the
            // placeholder there. For example, 9 images plus a video (size 10) become size 9 after
            // one delete, with an image at index 7, so the placeholder goes in at index 8, ahead
            // of the video.
            if (mSize < 2 || !"add".equals(mList.get(mSize - 1 - 1).getThumbImage())) {
                BaseUploadImageVideoModel chooseItem = new BaseUploadImageVideoModel("1", "add");
                mList.add(mSize - 1, chooseItem);
            }
        }
        addItemsView(mList);
    }

    /**
     * 删除视频
     *
     * @param position 位置
     */
    public void deleteVedio(int position) {
        // Appends a fresh add-video placeholder in place of the removed video, relying on the
        // video being the last item.
        mList.remove(position);
        BaseUploadImageVideoModel chooseItem = new BaseUploadImageVideoModel("2", "add");
        mList.add(chooseItem);
        addItemsView(mList);
    }

    /**
     * 添加条目界面
     *
     * @param imageList
     */
    private void addItemsView(List<BaseUploadImageVideoModel> imageList) {
        //先移除所有的图片，进行重新绘制
        removeAllViews();
        int images = imageList.size();// 图片数目
        int lastRowImges = images % builder.mRowMaxCount;// 最后一行图片数目
        // This is ceiling division. For example, 6 items at 4 per row give a remainder of 2 and 2
        // rows, while 8 items give a remainder of 0 and 2 full rows.
        int row = images / builder.mRowMaxCount + (lastRowImges > 0 ? 1 : 0);// 根据每行能放图片数目，计算出需要放几行
        int count;// 每行需要放的图片数目
        for (int i = 0; i < row; i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(rowParams);
            addView(linearLayout);//将行布局加入该布局
            // Only the last row can be short; every earlier row is set back to mRowMaxCount.
            count = lastRowImges == 0 ? builder.mRowMaxCount : lastRowImges;
            if (i != row - 1) {
                count = builder.mRowMaxCount;
            }
            // The index of this row's first item. initItemView looks items up in mList, so this
            // relies on every caller passing mList.
            int rowNumber = i * builder.mRowMaxCount;
            for (int j = 0; j < count; j++) {
                linearLayout.addView(initItemView(j + rowNumber, j));
            }
        }
    }

    /**
     * 获取条目界面
     *
     * @param position
     * @param column   条目在每一行的下标
     * @return
     */
    private View initItemView(final int position, final int column) {
        // position is the item's index in mList for this rebuild. Every change redraws all items,
        // so the captured position stays in step with the list.
        final BaseUploadImageVideoModel model = mList.get(position);
        View layout = inflate(getContext(), R.layout.view_item_upload_image_list, null);
        FrameLayout itemLayout = layout.findViewById(R.id.fl_gallery_upload_item);
        ImageView itemImageView = layout.findViewById(R.id.iv_gallery_upload_image);
        ImageView itemDeleteView = layout.findViewById(R.id.iv_gallery_upload_delete);
        ImageView videoIcon = layout.findViewById(R.id.iv_gallery_upload_video);
        TextView gifLogo = layout.findViewById(R.id.tv_gallery_upload_gif);
        // Only the last column drops the right margin.
        if (column == builder.mRowMaxCount - 1) {
            itemLayout.setLayoutParams(itemLastLayoutParams);
        } else {
            itemLayout.setLayoutParams(itemLayoutParams);
        }
        itemImageView.setLayoutParams(itemImageParams);
        itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    if ("2".equals(model.getType())) {//选择视频
                        if ("add".equals(model.getThumbImage())) {
                            builder.mListener.onChooseVideo();
                        } else {
                            builder.mListener.onVideoPlay(model.getVideoPath());
                        }
                    } else {
                        if ("add".equals(model.getThumbImage())) {
                            // Passes how many more images may be picked: mMaxCount minus those
                            // already chosen.
                            builder.mListener.onChooseImage(builder.mMaxCount
                                    - getChooseImageSize());
                        } else {
                            // The position is the index in mList; images come first there, so it
                            // matches the index in the list of all shown images.
                            ArrayList<BaseUploadImageVideoModel> browseList = new ArrayList<BaseUploadImageVideoModel>();
                            for (BaseUploadImageVideoModel item : mList) {
                                if (!"add".equals(item.getThumbImage()) && "1".equals(item.getType())) {
                                    browseList.add(item);
                                }
                            }
                            builder.mListener.onBrowerImage(position, browseList);
                        }
                    }
                }
            }
        });

        if ("add".equals(model.getThumbImage())) {
            if ("2".equals(model.getType())) {
                itemImageView.setImageResource(R.drawable.circle_release_add_video);
            } else {
                itemImageView.setImageResource(R.drawable.circle_release_add_image);
            }
            itemDeleteView.setVisibility(GONE);
            videoIcon.setVisibility(GONE);
        } else {
            //加载图片
            builder.mListener.onLoadImage(model.getThumbImage(), itemImageView);
            if ("1".equals(model.getType())) {
                videoIcon.setVisibility(GONE);
                // The GIF label follows the file-type check on the thumbnail, not isGif() on the
                // model.
                if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(model.getThumbImage())) {
                    gifLogo.setVisibility(VISIBLE);
                } else {
                    gifLogo.setVisibility(GONE);
                }
            } else {
                videoIcon.setVisibility(VISIBLE);
            }
            itemDeleteView.setVisibility(VISIBLE);
            itemDeleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode the view does not remove the item itself; it reports the
                    // position and gallery id to the listener.
                    if (builder.mIsEdit) {
                        if (builder.mListener != null) {
                            builder.mListener.onDeleteImage(position, mList.get(position).getGalleryId());
                        }
                    } else {
                        if ("2".equals(model.getType())) {
                            deleteVedio(position);
                        } else {
                            deleteImage(position);
                        }
                    }
                }
            });
        }

        return layout;
    }


    /**
     * 获取默认的图片资源文件
     *
     * @return
     */
    private int getDefaultImage() {
        // -1 means no default image was set on the Builder.
        if (-1 == builder.mDefaultImageRes) {
            return R.drawable.circle_release_add_image;
        } else {
            return builder.mDefaultImageRes;
        }
    }

    /**
     * Collects the grid settings and the listener, and each setter returns the Builder for
     * chaining. init reads the sizes into layout params once, while the view keeps reading the
     * counts, mode, edit flag and listener from it.
     */
    public static class Builder {
        private Context mContext;

        private Class mBrowerClazz;

        //是否加载gif图片
        private boolean mIsLoadGif = false;
        //最多能够上传多少张图片
        private int mMaxCount = 9;
        //每一行最多显示多少张图片
        private int mRowMaxCount = 4;
        //条目图片直接间隔距离
        private int mPaddingWidth = 10;
        //控件总宽度
        private int mTotalWidth;
        //默认的图片资源文件
        private int mDefaultImageRes = -1;
        //默认的图片添加资源文件
        private int mDefaultAddRes = -1;
        //是否是编辑状态
        private boolean mIsEdit = false;

        /**
         * IMAGE keeps one trailing add slot; IMAGE_AND_VIDEO keeps an add-image slot plus a final
         * video slot.
         */
        private MediaType mMediaType = MediaType.IMAGE;

        /**
         * Receives the tap, load and delete events from the items.
         */
        private IGalleryUploadImageListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mMediaType = mediaType;
            return this;
        }

        public Builder isLoadGif(boolean isLoadGif) {
            this.mIsLoadGif = isLoadGif;
            return this;
        }

        /**
         * The limit on images, not counting placeholders or the video.
         */
        public Builder maxCount(int maxCount) {
            this.mMaxCount = maxCount;
            return this;
        }

        /**
         * The pixel width divided among the items. initVariable derives each item's side from it,
         * so set it before init.
         */
        public Builder totalWidth(int totalWidth) {
            this.mTotalWidth = totalWidth;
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

        public Builder defaultImage(int defaultImage) {
            this.mDefaultImageRes = defaultImage;
            return this;
        }

        public Builder browerClazz(Class browerClazz) {
            this.mBrowerClazz = browerClazz;
            return this;
        }

        public Builder uploadImageListener(IGalleryUploadImageListener imageListener) {
            this.mListener = imageListener;
            return this;
        }

        /**
         * When set, deletes go to the listener, and getChooseImageList returns only images whose
         * gallery id is still "0".
         */
        public Builder isEdit(boolean mIsEdit) {
            this.mIsEdit = mIsEdit;
            return this;
        }

    }

    /**
     * 事件监听
     */
    public interface IGalleryUploadImageListener {

        /**
         * 加载图片
         *
         * @param urlPath
         * @param imageView
         */
        void onLoadImage(String urlPath, ImageView imageView);

        /**
         * 选择图片
         *
         * @param position 还可选择的图片数量
         */
        void onChooseImage(int position);

        /**
         * 选择视频
         */
        void onChooseVideo();

        /**
         * 视频播放
         */
        void onVideoPlay(String path);

        /**
         * 删除图片
         *
         * @param position
         */
        void onDeleteImage(int position, String gailleryId);

        /**
         * 查看图片，或者视频
         *
         * @param position
         * @param imageList
         */
        void onBrowerImage(int position, ArrayList<BaseUploadImageVideoModel> imageList);
    }

    /**
     * Chooses whether the grid offers images only, or images plus one video slot.
     */
    public static enum MediaType {
        IMAGE, IMAGE_AND_VIDEO
    }
}
