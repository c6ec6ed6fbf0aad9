/*
 * Collects a refund reason, a phone number and up to nine images, then submits a refund request
 * for keyID. mark "1" sends the request through refundCard, and any other value sends it through
 * refundRegister. On submit, both text fields must be non-empty. When images are chosen, they are
 * uploaded first and the returned URLs are packed into a JSON string for submit; otherwise submit
 * gets an empty image list. Images picked in the picture selector come back through
 * onActivityResult with request code 188 and are added to the upload view.
 */
package com.quataren.xiangtu.activity.store;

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
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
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

/**
 * 说明：店铺申请退款和退押金页面
 */

public class StoreRefundActivity extends HHSoftUIBaseActivity {
    private EditText contentEditText, phoneEditText;
    private TextView submitTextView;
    private GalleryUploadImageView uploadImageView;
    /**
     * mark and keyID come from the intent extras and are read only in submit.
     */
    private String mark, keyID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.mall_apply_refund);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                getString(R.string.mall_apply_refund));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        mark = getIntent().getStringExtra("mark");
        keyID = getIntent().getStringExtra("keyID");

        initView();
        initListener();
    }

    private void initView() {
        // 以View对象的形式获取用户页面的引用
        View userView = View.inflate(getPageContext(), R.layout.store_activity_refund, null);

        contentEditText = userView.findViewById(R.id.et_store_refund_explain);
        uploadImageView = userView.findViewById(R.id.guiv_store_refund_gallery);
        phoneEditText = userView.findViewById(R.id.et_store_refund_tel);
        submitTextView = userView.findViewById(R.id.tv_store_refund_submit);
        SystemUtils.setTextGradientColor(submitTextView,
                getString(R.string.submit));
        // 设置一些上传图片的固定属性
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(9).rowMaxCount(3).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10)).
                        defaultImage(R.drawable.circle_release_add_image).
                        totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 55)).
                        uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {

                            @Override
                            public void onLoadImage(String imgUrl, ImageView imageView) {

                            }

                            @Override
                            public void onDeleteImage(int position, String deleteImage) {

                            }

                            // Asks the selector for only the remaining slots. For example, with 4
                            // images already chosen, 9 - 4 = 5 more can be picked.
                            @Override
                            public void onChooseImage(int position) {
                                // 点击了去选择图片,启动相片选择器
                                ImageUtils.getImagePictureSelector(getPageContext(),
                                        1, 9 - uploadImageView.getChooseImageSize(), true);
                            }

                            // Before opening the viewer, each item's big image is set to its thumb
                            // image, so every entry has a big image to show.
                            @Override
                            public void onBrowerImage(int position, List<GalleryUploadImageInfo> browerImageList) {
                                // 点击了浏览大图
                                for (int i = 0; i < browerImageList.size(); i++) {
                                    browerImageList.get(i).setBigImage(browerImageList.get(i).thumbImage());
                                }

                                ImageUtils.lookBigImage(getPageContext(), position, (ArrayList<GalleryUploadImageInfo>) browerImageList);
                            }
                        });
        // The view is initialized with the builder before it is added to the page container.
        uploadImageView.init(builder);
        containerView().addView(userView);
    }

    private void initListener() {
        submitTextView.setOnClickListener(v -> {
            // The checks run in order, reason then phone, and each one stops at the first empty
            // field with its own toast; the phone is checked only for being non-empty.
            if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.store_input_refund_reason_please);
                return;
            }

            if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.store_phone_number_please);
                return;
            }

            // Upload runs only when at least one image is chosen; without images, submit goes out
            // directly with the JSON {"img_list":[]}.
            if (uploadImageView.getChooseImageSize() > 0) {
                uploadImage();
            } else {
                submit(getUploadImageString(new ArrayList<>()));
            }
        });
    }

    private void uploadImage() {

        // The same progress dialog covers both the upload and the submit that follows; submit's
        // success callback or an upload failure dismisses it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("userUploadImg", AppDataManager.uploadImgMultiple("21",
                uploadImageView.getChooseImageList(), (call, response) -> {
                    if (100 == response.code) {
                        List<GalleryInfo> list = (List<GalleryInfo>) response.object;
                        // An empty list in the upload response sends "" instead of the JSON
                        // wrapper.
                        String imgsUrl = list.size() > 0 ? getUploadImageString(list) : "";
                        submit(imgsUrl);
                    } else {
                        // A non-100 upload answer shows the server message and does not submit.
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), e.getMessage());
                }));
    }

    private void submit(String imgsUrl) {
        // Only the exact string "1" picks refundCard; any other value, including null, goes to
        // refundRegister.
        if ("1".equals(mark)) {
            addRequestCallToMap("refundCard", StoreDataManager.refundCard(keyID,
                    contentEditText.getText().toString().trim(),
                    phoneEditText.getText().toString().trim(), imgsUrl,
                    (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            // Returns RESULT_OK so the calling page can react to a successful
                            // refund request.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            addRequestCallToMap("refundRegister", StoreDataManager.refundRegister(keyID,
                    contentEditText.getText().toString().trim(),
                    phoneEditText.getText().toString().trim(), imgsUrl,
                    (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    /**
     * Builds the JSON by hand. For example, one image gives
     * {"img_list":[{"big_img":"a","thumb_img":"b","source_img":"c"}]}, and each further image adds
     * another object after a comma. A null or empty list gives {"img_list":[]}.
     */
    private static String getUploadImageString(List<GalleryInfo> imgList) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");

        builder.append("\"");
        builder.append("img_list");
        builder.append("\"");
        builder.append(":");

        builder.append("[");
        if (imgList != null && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                builder.append("{");
                builder.append("\"");
                builder.append("big_img");
                builder.append("\"");
                builder.append(":");
                builder.append("\"");
                builder.append(imgList.get(i).getBigImgUrl());
                builder.append("\"");

                builder.append(",");
                builder.append("\"");
                builder.append("thumb_img");
                builder.append("\"");
                builder.append(":");
                builder.append("\"");
                builder.append(imgList.get(i).getThumbImgUrl());
                builder.append("\"");

                builder.append(",");
                builder.append("\"");
                builder.append("source_img");
                builder.append("\"");
                builder.append(":");
                builder.append("\"");
                builder.append(imgList.get(i).getSourceImgUrl());
                builder.append("\"");
                builder.append("}");

                // A comma follows every object, and the last one is removed after the loop.
                builder.append(",");
            }
            // This runs only when at least one object was added, so it never removes the opening
            // "[".
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");

        builder.append("}");
        return builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; code 188 carries the picture selector's picks.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择器返回
                case 188:
                    List<LocalMedia> chooseMedia = PictureSelector.obtainMultipleResult(data);
                    List<String> imgs = new ArrayList<>();
                    for (int i = 0; i < chooseMedia.size(); i++) {
                        // Uses the compressed file path when the selector compressed the image,
                        // otherwise the original path.
                        imgs.add(chooseMedia.get(i).isCompressed() ? chooseMedia.get(i).getCompressPath() :
                                chooseMedia.get(i).getPath());
                    }
                    // Appends the picked paths to the images already in the grid.
                    uploadImageView.addItems(imgs);
                    break;
            }
        }
    }
}
