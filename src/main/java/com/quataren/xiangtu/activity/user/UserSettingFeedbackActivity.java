/*
 * Collects a feedback entry made of a type from four radio buttons, required description text, an
 * optional phone and up to nine images, and submits it when the title bar's right-hand text is
 * tapped. addFeedback checks the text, then either submits at once or first uploads the chosen
 * images and joins the returned URLs into one string for feekBack. The fields feedBackType and
 * phone are shared state: the radio listener and addFeedback write them, and feekBack reads them
 * when it builds the request. Images arrive through the picker result in onActivityResult and the
 * upload view holds them until submission.
 */
package com.quataren.xiangtu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.NestRadioGroup;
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
 * 意见反馈
 *
 */
public class UserSettingFeedbackActivity extends HHSoftUIBaseActivity {
    private NestRadioGroup typeRadioGroup;
    private RadioButton oneRadioButton, twoRadioButton, threeRadioButton, fourRadioButton;
    private EditText phoneEditText, contentEditText;
    /**
     * feedBackType starts at "1", so a submission made without touching the radio group is sent as
     * the first type; phone is overwritten on every submit.
     */
    private String feedBackType = "1", phone = "";
    private GalleryUploadImageView uploadView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.add_feed_back));
        topViewManager().titleTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().moreTextView().setText(R.string.submit);
        topViewManager().moreTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        topViewManager().moreTextView().setTextSize(15f);
        // The right-hand title text serves as the submit button.
        topViewManager().moreTextView().setOnClickListener(v -> addFeedback());
        // initView must run before initListeners, because the listener code uses the radio group
        // and buttons that initView assigns.
        containerView().addView(initView());
        initListeners();
    }


    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_setting_feed_back, null);
        typeRadioGroup = getViewByID(view, R.id.rg_feed_back_type);
        oneRadioButton = getViewByID(view, R.id.rb_feed_back_type_1);
        twoRadioButton = getViewByID(view, R.id.rb_feed_back_type_2);
        threeRadioButton = getViewByID(view, R.id.rb_feed_back_type_3);
        fourRadioButton = getViewByID(view, R.id.rb_feed_back_type_4);
        uploadView = getViewByID(view, R.id.guiv_feed_back);
        phoneEditText = getViewByID(view, R.id.et_feed_back_phone);
        contentEditText = getViewByID(view, R.id.et_feed_back_content);
        // The grid holds at most 9 images, 3 per row and 10dp apart, in the screen width less
        // 55dp; e.g. a 1080px screen at 3 px per dp leaves 1080 - 165 = 915px.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(9).rowMaxCount(3).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 55))
                .uploadImageListener(new GalleryUploadImageView.IGalleryUploadImageListener() {
                    @Override
                    public void onChooseImage(int maxCount) {
                        // Asks the picker only for the free slots, e.g. with 4 images already
                        // chosen it requests 9 - 4 = 5; the picked files come back through
                        // onActivityResult.
                        ImageUtils.getImagePictureSelector(getPageContext(), 1, 9 - uploadView.getChooseImageSize(), true);
                    }

                    @Override
                    public void onLoadImage(String thumUrl, ImageView imageView) {

                    }

                    @Override
                    public void onDeleteImage(int currentPosition, String imageURL) {

                    }

                    @Override
                    public void onBrowerImage(int currentPosition, List<GalleryUploadImageInfo> galleryUploadImageInfos) {
                        // The viewer shows big images, so each item's big image is first set to
                        // its thumbnail; this changes the items of the passed list itself.
                        for (int i = 0; i < galleryUploadImageInfos.size(); i++) {
                            galleryUploadImageInfos.get(i).setBigImage(galleryUploadImageInfos.get(i).thumbImage());
                        }
                        ImageUtils.lookBigImage(getPageContext(), currentPosition, (ArrayList<GalleryUploadImageInfo>) galleryUploadImageInfos);
                    }
                });
        uploadView.init(builder);
        return view;
    }

    public void initListeners() {
        // Maps the checked button to type "1" to "4"; an id that matches none of the four leaves
        // the previous value.
        typeRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (oneRadioButton.getId() == checkedId) {
                feedBackType = "1";
            } else if (twoRadioButton.getId() == checkedId) {
                feedBackType = "2";
            } else if (threeRadioButton.getId() == checkedId) {
                feedBackType = "3";
            } else if (fourRadioButton.getId() == checkedId) {
                feedBackType = "4";
            }
        });
    }

    private void addFeedback() {
        String content = contentEditText.getText().toString().trim();
        // Empty or whitespace-only content stops here with a toast, before any upload or request.
        if (TextUtils.isEmpty(content)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.detailed_description_question);
            return;
        }
        phone = phoneEditText.getText().toString().trim();
        Log.i("msg", "已选择的图片数量" + uploadView.getChooseImageList().size());
        // With no images the upload step is skipped and an empty image string is sent.
        if (uploadView.getChooseImageList().size() == 0) {
            feekBack(content, "");
        } else {
            // The progress dialog is shown only on the upload path and is dismissed when the
            // upload answers.
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
            addRequestCallToMap("userUpLoadImgMulti", AppDataManager.uploadImgMultiple("1", uploadView.getChooseImageList(), (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                if (response.code == 100) {
                    // On code 100 the response object holds the uploaded images' info; an empty
                    // list leaves str empty, so getFeedBackUploadImageString is never given an
                    // empty list.
                    List<GalleryInfo> list = (List<GalleryInfo>) response.object;
                    String str = "";
                    if (list.size() > 0) {
                        str = getFeedBackUploadImageString(list);
                    }
                    Log.i("msg", str);
                    feekBack(content, str);
                } else {
                    // When the upload fails the feedback itself is not sent.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> {
                ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            }));
        }
    }

    /**
     * Writes each image as thumb,big,source and separates images with "^"; e.g. two images give
     * "t1,b1,s1^t2,b2,s2". deleteCharAt removes the trailing "^", so the list must be non-empty,
     * since deleteCharAt(-1) throws StringIndexOutOfBoundsException.
     */
    public static String getFeedBackUploadImageString(List<GalleryInfo> galleryInfoList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < galleryInfoList.size(); i++) {
            stringBuilder.append(galleryInfoList.get(i).getThumbImgUrl()).append(",").append(galleryInfoList.get(i)
                    .getBigImgUrl()).append(",").append(galleryInfoList.get(i).getSourceImgUrl()).append("^");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Sends the content, the current feedBackType and phone and the image string for the logged-in
     * user; on code 100 it shows the server message and closes the page, otherwise it only shows
     * the message and the user can submit again.
     */
    private void feekBack(String content, String str) {
        addRequestCallToMap("feedbackInfo",
                UserDataManager.feedbackInfo(UserInfoUtils.getUserID(getPageContext()), content, feedBackType, phone, str, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        finish();
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, t) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK, so the chosen images stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩时使用压缩后的路径，否则使用原图路径
                    List<String> imagePath = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        imagePath.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                    }
                    // Appends the new paths after the images already in the grid.
                    uploadView.addItems(imagePath);
                    break;
            }
        }
    }

}
