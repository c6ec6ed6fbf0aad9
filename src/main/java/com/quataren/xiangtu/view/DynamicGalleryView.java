/*
 * Builds a grid of image and video thumbnails in a vertical LinearLayout, choosing a fixed
 * arrangement from the number of items passed in. setData switches on the list size and calls one
 * builder method. Each builder inflates cells, sizes them from the shared width field, shows a
 * play icon on items whose type is "2", loads each thumbnail and wires a click. The click passes
 * the full list and the cell's position to onItemImageClick, which either starts
 * VideoPlayerActivity for a leading video or opens the list in ImageUtils.lookBigImage. Every size
 * is computed from width when the cells are built, so setWidth must be called before setData to
 * take effect.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.VideoPlayerActivity;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;

/**
 * The builders only call addView and nothing here removes children, so calling setData a second
 * time on the same view appends a second grid below the first.
 */
public class DynamicGalleryView extends LinearLayout{

    /**
     * Total pixel width of the grid, and the unit every cell size is computed from with integer
     * division. For example, with width 1000, a third is 333 and three cells fill 999 pixels. It
     * starts as the screen width and can be replaced through setWidth.
     */
    private int width;
    public DynamicGalleryView(Context context) {
        this(context, null);
    }

    public DynamicGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors chain into this one, so the width default and the vertical
     * orientation are set however the view is created, from code or from XML.
     */
    public DynamicGalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Defaults to the full screen width, which suits a grid that spans the screen edge to
        // edge. Callers placing it in a narrower container override it with setWidth.
        width = HHSoftScreenUtils.screenWidth(getContext());
        // Rows are stacked top to bottom. Each row is its own horizontal LinearLayout holding the
        // cells.
        setOrientation(VERTICAL);
    }
    /**
     * Affects only grids built after this call, because existing cells keep the layout params
     * computed from the old value.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置图片，最多显示9张，超过9张时在最后一张上显示更多标识
     *
     * @param imageMaps 图片信息集合
     */
    public void setData(ArrayList<GalleryInfo> imageMaps) {
        // The size alone picks the arrangement. Each builder indexes pics directly up to its own
        // fixed count, so the list passed to a builder must hold at least that many items.
        switch (imageMaps.size()) {
            case 1:
                setGallerySizeOne(imageMaps);
                break;
            case 2:
                setGallerySizeTwo(imageMaps);
                break;
            case 3:
                setGallerySizeThree(imageMaps);
                break;
            case 4:
                setGallerySizeFour(imageMaps);
                break;
            case 5:
                setGallerySizeFive(imageMaps);
                break;
            case 6:
                setGallerySizeSix(imageMaps);
                break;
            case 7:
                setGallerySizeSeven(imageMaps);
                break;
            case 8:
                setGallerySizeEight(imageMaps);
                break;
            // Nine and ten items share the 3x3 grid. Only the first nine are drawn, and with ten
            // the last cell shows the more marker.
            case 9:
            case 10:
                setGallerySizeNine(imageMaps);
                break;
            // An empty list, or one with more than ten items, falls through here and adds no views
            // at all.
            default:
                break;
        }
    }

    /**
     * Handles a tap on any cell, receiving the full list and the tapped cell's position. A null or
     * empty list does nothing. Only the first item's type is checked, so a video at any later
     * position is handed to the image viewer like a picture.
     */
    private void onItemImageClick(ArrayList<GalleryInfo> imageUrls, int index) {
        if (imageUrls != null && imageUrls.size() > 0) {
            // The literal comes first, so a null type on the first item compares as false instead
            // of throwing.
            if("2".equals(imageUrls.get(0).getImgType())) {
                // Position 0 is the video itself. Its source path goes to VideoPlayerActivity
                // under the extra key "videoPath".
                if(index == 0) {
                    Intent intent = new Intent(getContext(),VideoPlayerActivity.class);
                    intent.putExtra("videoPath",imageUrls.get(0).getSourceImg());
                    getContext().startActivity(intent);
                }else{
                    // Builds a list with the leading video removed so the viewer pages only
                    // through the images that follow it. The guard is redundant for a size of one,
                    // where the loop would not run anyway.
                    ArrayList<GalleryInfo> list = new ArrayList<>();
                    if(imageUrls.size()>1) {
                        for (int i = 1; i < imageUrls.size(); i++) {
                            list.add(imageUrls.get(i));
                        }
                    }
                    // Position shifts down by one to match the shortened list. For example, with
                    // four items and a leading video, tapping position 2 builds the list of items
                    // 1, 2 and 3 and opens it at 1, which is item 2.
                    ImageUtils.lookBigImage(getContext(),index-1, list);
                }
            }else {
                // With no leading video, the full list and the unchanged position go straight to
                // the viewer.
                ImageUtils.lookBigImage(getContext(), index, imageUrls);
            }
        }
    }

    /**
     * 设置一个图片,长宽相同
     */
    private void setGallerySizeOne(final ArrayList<GalleryInfo> pics) {
        // A single item uses the same reusable cell layout as the grids, but stretched to one
        // square of width by width.
        View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
        ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
        ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
        // The cell is sized directly and added to this vertical layout, so it is the only child
        // row. For example, width 1080 gives a 1080 by 1080 square.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // isEmpty is checked first so that a null type skips equals and hides the play icon.
        if (!TextUtils.isEmpty(pics.get(0).getImgType())&&pics.get(0).getImgType().equals("2")){
            video_play.setVisibility(VISIBLE);
        }else {
            video_play.setVisibility(GONE);
        }
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(0).getThumbImg(), video);
        // The listener is on the inner ImageView, so only taps that reach that view open the
        // viewer or player.
        video.setOnClickListener(view1 -> onItemImageClick(pics, 0));
        addView(view);
    }

    /**
     * 设置两个图片
     */
    private void setGallerySizeTwo(final ArrayList<GalleryInfo> pics) {
        // One row half as tall as it is wide holds two square cells. For example, width 1080 gives
        // a 1080 by 540 row with two 540 by 540 cells.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // HORIZONTAL is also the default for a new LinearLayout, which is why the other builders
        // leave it unset.
        linearLayout.setOrientation(HORIZONTAL);
        // Loops over pics.size(), which is always 2 when reached through setData.
        for (int i = 0; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cell view's params must be LinearLayout.LayoutParams because its parent row is a
            // LinearLayout.
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            // The loop variable is copied into a final local so the lambda captures this cell's
            // position rather than the changing counter.
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
    }

    /**
     * 设置三个图片,第一张占三分之二宽度,另外两张分占剩余空间
     */
    private void setGallerySizeThree(final ArrayList<GalleryInfo> pics) {
        // Uses a dedicated layout with one tall image on the left and two stacked images on the
        // right, each found by id. The inflated root is added without params, so the vertical
        // parent gives it full width and wraps its height.
        View view = View.inflate(getContext(), R.layout.dynamic_gallery_three, null);
        ImageView ivDynamicVideoPlay = (ImageView) view.findViewById(R.id.iv_dynamic_video_play);
        ImageView imageOne = (ImageView) view.findViewById(R.id.iv_dynamic_gallery_three_1);
        ImageView imageTwo = (ImageView) view.findViewById(R.id.iv_dynamic_gallery_three_2);
        ImageView imageThree = (ImageView) view.findViewById(R.id.iv_dynamic_gallery_three_3);
        // The large image is two thirds of the width and the full width tall. For example, width
        // 1080 gives 720 by 1080. Its params are FrameLayout.LayoutParams, so that class must
        // match whatever parent holds it in dynamic_gallery_three.
        imageOne.setLayoutParams(new FrameLayout.LayoutParams(width * 2 / 3, width));
        // The two side images are each a third wide and half tall, so together they match the
        // large image's height. For example, width 1080 gives two 360 by 540 images beside the 720
        // by 1080 one.
        imageTwo.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 2));
        imageThree.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 2));
        imageOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageTwo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageThree.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This layout has a single play icon, tied only to the first item. A video in the second
        // or third position gets no icon here.
        if (!TextUtils.isEmpty(pics.get(0).getImgType())&&pics.get(0).getImgType().equals("2")){
            ivDynamicVideoPlay.setVisibility(VISIBLE);
        }else {
            ivDynamicVideoPlay.setVisibility(GONE);
        }
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(0).getThumbImg(), imageOne);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(1).getThumbImg(), imageTwo);
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(2).getThumbImg(), imageThree);
        // Positions are fixed at 0, 1 and 2 to match the order the images were filled from pics.
        imageOne.setOnClickListener(view1 -> onItemImageClick(pics, 0));
        imageTwo.setOnClickListener(view1 -> onItemImageClick(pics, 1));
        imageThree.setOnClickListener(view1 -> onItemImageClick(pics, 2));
        addView(view);
    }

    /**
     * 设置四个图片,分为两行,每行两个图片,均分
     */
    private void setGallerySizeFour(final ArrayList<GalleryInfo> pics) {
        // Two rows, each width by width/2, give a square grid of four width/2 cells. No
        // orientation is set because a new LinearLayout is already horizontal.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // The first row always takes items 0 and 1. The second row continues from 2, so click
        // positions match list positions.
        for (int i = 0; i < 2; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // Runs up to pics.size(), which is 4 when reached through setData, giving items 2 and 3.
        for (int i = 2; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
    }

    /**
     * 设置五个图片,分为两行,第一行三个图片,第二行两个图片
     */
    private void setGallerySizeFive(final ArrayList<GalleryInfo> pics) {
        // Two rows, each half the width tall: three narrow cells on top, then two square cells
        // below.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Top cells are a third wide and half tall. For example, width 1080 gives 360 by 540,
            // which is why this row uses the default_img_2_3 drawable while the square row below
            // uses default_img.
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // Starts at 3 so positions continue after the three top cells. With five items this row
        // holds items 3 and 4.
        for (int i = 3; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Bottom cells are half the width and square. For example, width 1080 gives two 540 by
            // 540 cells, the same total height as the top row.
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
    }

    /**
     * 设置六个图片,分为两行,两行都是三个图片
     */
    private void setGallerySizeSix(final ArrayList<GalleryInfo> pics) {
        // Two identical rows of three cells, each a third wide and half tall, so the whole grid is
        // as tall as it is wide.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
        // Continues from 3 to pics.size(), which is 6 when reached through setData, so the second
        // row holds items 3 to 5.
        for (int i = 3; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 2));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
    }

    /**
     * 设置七个图片,分为三行,第一行两个,第二行三个,第三行两个
     */
    private void setGallerySizeSeven(final ArrayList<GalleryInfo> pics) {
        // Three rows a third of the width tall. The outer rows hold two wide cells and the middle
        // row holds three squares, for a total height close to width.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        for (int i = 0; i < 2; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Outer-row cells are half wide and a third tall. For example, width 1080 gives 540 by
            // 360, and these cells take the default_img_3_2 drawable.
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_3_2, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        // The middle row has the fixed range 2 to 4, so items 2, 3 and 4 become 360 by 360 squares
        // when width is 1080.
        for (int i = 2; i < 5; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        // The last row takes items 5 to the end, which is 5 and 6 for a list of seven.
        for (int i = 5; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_3_2, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout3.addView(view);
        }
        addView(linearLayout3);
    }

    /**
     * 设置八个图片,分为三行,第一行三个,第二行两个,第三行三个
     */
    private void setGallerySizeEight(final ArrayList<GalleryInfo> pics) {
        // Mirrors the seven-item layout: three squares, then two wide cells, then three squares.
        // Every row is a third of the width tall.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        // The middle row holds items 3 and 4 as half-wide cells, giving 540 by 360 when width is
        // 1080.
        for (int i = 3; i < 5; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_3_2, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        // The last row runs to pics.size(), which is 8 here, so it holds items 5, 6 and 7 as
        // squares.
        for (int i = 5; i < pics.size(); i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout3.addView(view);
        }
        addView(linearLayout3);
    }

    /**
     * 设置九个图片
     */
    private void setGallerySizeNine(final ArrayList<GalleryInfo> pics) {
        // A 3x3 grid of square cells, each width/3 on a side. The bounds are fixed at nine, so a
        // tenth item is never drawn in a cell.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        for (int i = 0; i < 3; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout.addView(view);
        }
        addView(linearLayout);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        for (int i = 3; i < 6; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout2.addView(view);
        }
        addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(getContext());
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(width, width / 3));
        // The bound is 9 rather than pics.size(), so a ten-item list still draws only three cells
        // in this row.
        for (int i = 6; i < 9; i++) {
            View view = View.inflate(getContext(), R.layout.circle_include_item_video_show, null);
            ImageView video = (ImageView) view.findViewById(R.id.iv_circle_video);
            ImageView video_play = (ImageView) view.findViewById(R.id.iv_circle_video_play);
            // The more marker exists in every cell layout, but only this row's builder reads it.
            // In all other arrangements it keeps whatever visibility the XML gives it.
            TextView imageNumView = (TextView) view.findViewById(R.id.tv_circle_image_more);
            if (!TextUtils.isEmpty(pics.get(i).getImgType())&&pics.get(i).getImgType().equals("2")){
                video_play.setVisibility(VISIBLE);
            }else {
                video_play.setVisibility(GONE);
            }
            // The marker shows only on the ninth cell, position 8, and only when the list has more
            // than nine items. It is hidden in every other cell here.
            if (i == 8 && pics.size() > 9) {
                imageNumView.setVisibility(VISIBLE);
            } else {
                imageNumView.setVisibility(GONE);
            }
            video.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new LinearLayout.LayoutParams(width / 3, width / 3));
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, pics.get(i).getThumbImg(), video);
            final int index = i;
            // Even the last visible cell passes the full list, so with ten items the viewer can
            // still page to the tenth one that has no cell.
            video.setOnClickListener(view1 -> onItemImageClick(pics, index));
            linearLayout3.addView(view);
        }
        addView(linearLayout3);
    }

}
