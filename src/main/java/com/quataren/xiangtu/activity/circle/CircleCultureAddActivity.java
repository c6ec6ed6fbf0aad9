/*
 * Lets the user write a circle post with text and up to nine local images, choose a visible range
 * and a store on two child screens, and publish it. The release button in the top bar runs
 * release. That method checks the input, shows a progress dialog and, when images are chosen,
 * uploads them as one batch before handing the returned gallery string to releaseCircle.
 * visibleRange and storeID keep their defaults until onActivityResult replaces them, so the last
 * pick is what gets sent. A successful post posts a refresh event and closes the screen with
 * RESULT_OK.
 */
package com.quataren.xiangtu.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.param.CircleReleaseReq;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布圈子：文字、最多9张图片、可见范围（CircleCultureAddChooseVisibleRangeActivity）、
 * 关联店铺（CircleCultureAddChooseStoreActivity），先上传图片再发布
 */
public class CircleCultureAddActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * onActivityResult treats results under this request code as a PictureSelector result list.
     */
    private static final int CHOOSE_IMAGE = 188;
    private static final int CHOOSE_VISIBLE_RANGE = 1;
    private static final int CHOOSE_STORE = 2;
    /**
     * Caps the images per post. It sizes the upload grid and limits how many more images the
     * picker may return.
     */
    private static final int MAX_IMAGE = 9;

    private EditText contentEditText;
    private GalleryUploadImageView uploadView;
    private TextView visibleRangeTextView;
    private TextView storeTextView;
    /**
     * 可见范围，默认1所有人可见
     */
    private String visibleRange = "1";
    /**
     * Stays empty until a store is picked, and releaseCircle then sends the empty string as the
     * nearby merchant ID.
     */
    private String storeID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.circle_add_title));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().moreTextView().setText(R.string.circle_add_release);
        topViewManager().moreTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().moreTextView().setOnClickListener(v -> release());
        containerView().addView(initView());
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.circle_activity_culture_add, null);
        contentEditText = getViewByID(view, R.id.et_circle_add_content);
        uploadView = getViewByID(view, R.id.guiv_circle_add);
        visibleRangeTextView = getViewByID(view, R.id.tv_circle_add_visible_range);
        storeTextView = getViewByID(view, R.id.tv_circle_add_store);
        getViewByID(view, R.id.ll_circle_add_visible_range).setOnClickListener(this);
        getViewByID(view, R.id.ll_circle_add_store).setOnClickListener(this);
        // The grid shows three images per row with 10dp gaps, spans the screen width less 30dp and
        // holds at most MAX_IMAGE images.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(MAX_IMAGE).rowMaxCount(3).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxCount) {
                        // The picker limit is worked out from what the grid already holds, not
                        // from maxCount. With 4 images chosen it allows 9 - 4 = 5 more.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, MAX_IMAGE - uploadView.getChooseImageSize(), true);
                    }

                    @Override
                    public void onLoadImage(String thumUrl, ImageView imageView) {
                    }

                    // Left empty because deleting only changes the grid, and nothing is uploaded
                    // before release.
                    @Override
                    public void onDeleteImage(int currentPosition, String imageURL) {
                    }

                    @Override
                    public void onBrowerImage(int currentPosition, List<GalleryUploadImageInfo> galleryUploadImageInfos) {
                        // 本地图片只有缩略图路径
                        for (int i = 0; i < galleryUploadImageInfos.size(); i++) {
                            galleryUploadImageInfos.get(i).setBigImage(galleryUploadImageInfos.get(i).thumbImage());
                        }
                        ImageUtils.lookBigImage(getPageContext(), currentPosition, galleryUploadImageInfos);
                    }
                });
        uploadView.init(builder);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Both rows open a chooser for a result, and the request code decides which selection
        // onActivityResult updates.
        switch (v.getId()) {
            case R.id.ll_circle_add_visible_range:
                startActivityForResult(new Intent(getPageContext(), CircleCultureAddChooseVisibleRangeActivity.class),
                        CHOOSE_VISIBLE_RANGE);
                break;
            case R.id.ll_circle_add_store:
                startActivityForResult(new Intent(getPageContext(), CircleCultureAddChooseStoreActivity.class), CHOOSE_STORE);
                break;
            default:
                break;
        }
    }

    /**
     * 有图片时先上传图片，再发布
     */
    private void release() {
        // The text is trimmed, so whitespace-only text counts as empty. A post needs text or at
        // least one image.
        String content = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content) && uploadView.getChooseImageSize() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.circle_add_input_content);
            return;
        }
        // The dialog stays up across both the upload and the publish request. The server-reply
        // branches in the shown callbacks are what dismiss it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // Text-only posts skip the upload and send an empty gallery string.
        if (uploadView.getChooseImageSize() == 0) {
            releaseCircle(content, "");
            return;
        }
        addRequestCallToMap("uploadImgMultiple", AppDataManager.uploadImgMultiple("5", uploadView.getChooseImageList(), (call, response) -> {
            // Only code 100 goes on to publishing. Any other code ends the flow with the server
            // message and leaves the typed text and images in place for another try.
            if (response.code == 100) {
                @SuppressWarnings("unchecked")
                List<GalleryInfo> list = (List<GalleryInfo>) response.object;
                // A null or empty upload list still publishes, with an empty gallery string.
                releaseCircle(content, list == null || list.isEmpty() ? "" : GalleryInfo.getFeedBackUploadImageString(list));
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void releaseCircle(String content, String galleryStr) {
        // The video and address fields are always sent empty. Coordinates are read from
        // UserInfoUtils at send time.
        CircleReleaseReq req = new CircleReleaseReq();
        req.setUserID(UserInfoUtils.getUserID(getPageContext()));
        req.setContent(content);
        req.setGalleryStr(galleryStr);
        req.setVideoUrl("");
        req.setVideoCover("");
        req.setVisibleRange(visibleRange);
        req.setNearbyMerchantID(storeID);
        req.setAddress("");
        req.setLat(UserInfoUtils.getLat(getPageContext()));
        req.setLng(UserInfoUtils.getLng(getPageContext()));
        addRequestCallToMap("releaseCircle", CircleDataManager.releaseCircle(req, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server message shows on success and failure alike. Only code 100 notifies
            // listeners via EventBus and closes the screen with RESULT_OK.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                EventBus.getDefault().post(new Event.refreshCircle());
                setResult(RESULT_OK);
                finish();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or missing data leaves the current selections untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_IMAGE:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> imagePath = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // The compressed copy is preferred, and the original path is used only when
                    // the picker did not compress that item.
                    imagePath.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                }
                // New paths are appended after the images already in the grid.
                uploadView.addItems(imagePath);
                break;
            case CHOOSE_VISIBLE_RANGE:
                // Both the code sent to the server and the label shown come from the chooser's
                // extras.
                visibleRange = data.getStringExtra("visibleRange");
                visibleRangeTextView.setText(data.getStringExtra("visibleRangeName"));
                break;
            case CHOOSE_STORE:
                storeID = data.getStringExtra("storeID");
                storeTextView.setText(data.getStringExtra("storeName"));
                break;
            default:
                break;
        }
    }
}
