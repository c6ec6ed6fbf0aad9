/*
 * Collects a refund request for an appointment course order: a reason, a phone number and up to
 * six photos. Tapping submit first checks the text fields. If photos were chosen, uploadImgs
 * uploads them, turns the returned URLs into a JSON array string and passes it to submit; with no
 * photos, submit gets "[]" directly. submit sends the order edit for the order ID in the launching
 * Intent. On code 100 it returns RESULT_OK and closes. Picked photos come back through
 * onActivityResult and are added to the gallery view, which calls back here to choose or view
 * images.
 */
package com.quataren.xiangtu.activity.appointment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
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

public class AppointmentCourseOrderApplyRefundActivity extends HHSoftUIBaseActivity implements View.OnClickListener, GalleryUploadImageView.IGalleryUploadImageListener {
    private TextView refundTypeTextView, submitTextView;
    private EditText telEditText, refundExplainEditText;
    private GalleryUploadImageView galleryUploadImageView;
    private String refundType;
    private List<String> typeList;
    private OptionsPickerView optionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated form is added to the base container before initValues and initListeners
        // run, because those use the views that initView looks up.
        containerView().addView(initView());
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),getString(R.string.mall_apply_refund));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_mall_order_apply_refund, null);
        refundTypeTextView = (TextView) view.findViewById(
                R.id.tv_oar_refund_type);
        telEditText = (EditText) view.findViewById(R.id.et_oar_tel);
        refundExplainEditText = (EditText) view
                .findViewById(R.id.et_oar_refund_explain);
        galleryUploadImageView = (GalleryUploadImageView) view
                .findViewById(R.id.guiv_oar_gallery);
        submitTextView = (TextView) view.findViewById(R.id.tv_oar_submit);
        SystemUtils.setTextGradientColor(submitTextView, getString(R.string.submit));
        return view;
    }

    private void initListeners() {
        submitTextView.setOnClickListener(this);
    }

    private void initValues() {
        // The refund type label is fixed text; the form offers no other type.
        refundTypeTextView.setText(R.string.store_refund);
        // The gallery allows at most 6 images, 4 per row, spaced 10dp apart. It fills the screen
        // width less 54dp, and it reports choose and view events to this activity.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(6)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .rowMaxCount(4).defaultImage(R.drawable.circle_release_add_image)
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 54))
                .uploadImageListener(this);
        galleryUploadImageView.init(builder);
    }

    /**
     * 上传图片
     **/
    private void uploadImgs() {
        // The dialog is not cancelable. It is dismissed when the upload ends, and submit then
        // shows its own dialog for the second request.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.waiting, false);
        addRequestCallToMap("userUploadImg", AppDataManager.uploadImgMultiple(
                "19",galleryUploadImageView.getChooseImageList(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == response.code) {
                        List<GalleryInfo> gList = (List<GalleryInfo>) response.object;
                        String imgUrl = "";
                        // A successful upload with no returned images still submits, with an empty
                        // imgUrl.
                        if (gList.size() > 0) {
                            imgUrl = getUploadImageString(gList);
                        }
                        submit(imgUrl);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(),e.getMessage());
                }));
    }

    private void submit(String imgUrl) {
        String refundExplain = refundExplainEditText.getText().toString().trim();
        String tel = telEditText.getText().toString().trim();
        String  appointmentCourseOrderID=getIntent().getStringExtra("appointmentCourseOrderID");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.waiting, false);
        // The order ID comes from the Intent, and the reason, photo JSON and phone number are sent
        // with fixed values "2", "0" and "" for the other arguments.
        addRequestCallToMap("appointmentCourseOrderEdit", AppointmentCourseDataManager.appointmentCourseOrderEdit(appointmentCourseOrderID, "2", refundExplain, imgUrl, tel,"0","", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // The server message is shown as a toast whether or not the request succeeded,
                    // but the screen only closes with RESULT_OK on code 100.
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_oar_submit:
                if (checkParam()) {
                    // Photos go through the upload first so their server URLs can go in the
                    // request; without photos, the literal empty JSON array is sent.
                    if (galleryUploadImageView.getChooseImageList().size() != 0) {
                        uploadImgs();
                    } else {
                        submit("[]");
                    }
                }
                break;
        }
    }

    /**
     * 检查提交信息
     */
    private boolean checkParam() {
        // The checks run in order and stop at the first failure, so only one toast is shown at a
        // time.
        String refundExplain = refundExplainEditText.getText().toString().trim();
        if (TextUtils.isEmpty(refundExplain)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_refund_explain_hint);
            return false;
        }
        String tel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_phone_number_please);
            return false;
        }
        // Only a minimum length is checked, so a 10-character number is rejected while 12
        // characters pass; content and maximum length are not checked.
        if (tel.length() < 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_input_phone_correct);
            return false;
        }
        return true;
    }

    /**
     * 选择图片
     */
    @Override
    public void onChooseImage(int count) {
        // The count from the gallery view is passed straight to the picker. Without camera and
        // storage permission, a permission request is made instead of opening the picker.
        if (checkPermission(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE)) {
            ImageUtils.getImagePictureSelector(getPageContext(), 1, count,true);
        } else {
            requestPermission(getString(R.string.please_open_read_external_storage), PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
        }
    }

    /**
     * 查看大图
     **/
    @Override
    public void onBrowerImage(int index, List<GalleryUploadImageInfo> uploadImgList) {
        // The viewer is given each thumbnail as the big image, so local picks can be shown full
        // size. This changes the items of the list passed in.
        for (int i = 0; i < uploadImgList.size(); i++) {
            uploadImgList.get(i).setBigImage(uploadImgList.get(i).thumbImage());
        }
        ImageUtils.lookBigImage(getPageContext(), index,
                (ArrayList<GalleryUploadImageInfo>) uploadImgList);
    }

    @Override
    public void onLoadImage(String url, ImageView image) {
    }

    @Override
    public void onDeleteImage(int index, String msg) {
    }

    /**
     * Builds a JSON array string with one object per image, holding the BigImg, ThumbImg and
     * SourceImg URLs; for two images the result is "[{...},{...}]".
     */
    public static String getUploadImageString(List<GalleryInfo> gList) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < gList.size(); i++) {
            sb.append("{");
            sb.append("\"").append("BigImg").append("\"").append(":");
            sb.append("\"").append(gList.get(i).getBigImgUrl()).append("\"");
            sb.append(",");
            sb.append("\"").append("ThumbImg").append("\"").append(":");
            sb.append("\"").append(gList.get(i).getThumbImgUrl()).append("\"");
            sb.append(",");
            sb.append("\"").append("SourceImg").append("\"").append(":");
            sb.append("\"").append(gList.get(i).getSourceImgUrl()).append("\"")
                    .append("}");
            sb.append(",");
        }
        // Each object is followed by a comma, so this removes the last one before the closing
        // bracket. The only caller passes a non-empty list, so the removed character is always
        // that comma.
        sb.deleteCharAt(sb.length() - 1);
        sb.append("]");
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful result with request code 188 is handled here, and its picked media
            // are read from the returned Intent.
            if (requestCode == 188) {
                List<LocalMedia> imgList = PictureSelector.obtainMultipleResult(data);
                List<String> selectPathlist = new ArrayList<>();
                for (int i = 0; i < imgList.size(); i++) {
                    // A compressed image is added by its compressed file path, and any other image
                    // by its original path.
                    String path = imgList.get(i).isCompressed() ? imgList.get(i).getCompressPath() : imgList.get(i).getPath();
                    selectPathlist.add(path);
                }
                galleryUploadImageView.addItems(selectPathlist);
            }
        }
    }



}
