/*
 * Collects a coach's application (name, 11-digit phone, store, subjects, introduction,
 * qualification photos and both ID-card sides) and submits it as a new application or as an edit
 * of an existing one, depending on the "isEdit" intent extra. onPageLoad fetches the subject list
 * and builds one selectable chip per subject. In edit mode it then loads the saved record to
 * prefill the form, and locks the form when the audit state is "0" or "1". On submit, checkArgs
 * validates the input and sorts each image into already-remote (starts with "http") or local,
 * pending upload. uploadImage, uploadBackImage and uploadPerImage then run one after another, each
 * started from the previous success callback, and each appends image URLs to imgStr before
 * sureSubmit sends the request.
 */
package com.quataren.xiangtu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.circle.CircleCultureAddChooseStoreActivity;
import com.quataren.xiangtu.activity.function.EditTextWithScrollView;
import com.quataren.xiangtu.adapter.function.ActivityGalleryAdapter;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.CoachInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.SubjectInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练/门店员工入驻
 *
 */
public class UserSettlementCoachActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private TextView stateTextView;
    //基本信息
    private EditText nameEditText,contactsPhoneEditText;
    private TextView selectStoreTextView;
    /**
     * Filled by checkArgs on every submit tap and read later by addCoachInfo and editCoachInfo
     * once the upload chain finishes.
     */
    private String contactsPhone,name,mySelfComment;//联系电话,姓名,个人简介
    /**
     * Starts as "" in onCreate and is set from the store picker result or from the loaded record;
     * an empty value fails validation.
     */
    private String  selectStoreID;//门店id,所属门店
    /**
     * Holds one TextView chip per subjectInfo entry, added in the same order, so child index i
     * always corresponds to subjectInfo.get(i); checkArgs and setdata both rely on this.
     */
    private FlexboxLayout beGoodAtFlexboxLayout;
    private EditTextWithScrollView myselfCommentEditText;
    private ImageView identifyFontImageView;
    private ImageView identifyBackImageView;
    /**
     * Editable gallery, capped at 6 images by the builder; visible when creating, or in edit mode
     * only when the record is neither pending nor passed.
     */
    private GalleryUploadImageView uploadImageView;
    /**
     * Read-only grid of the loaded qualification images, shown for pending or passed records.
     */
    private HHAtMostGridView perQuaGridView;//个人资质图片
    private TextView readAndAgreeTextView,documentTextView,sureTextView;
    /**
     * Qualification images: local paths added from the picker, or remote entries from the loaded
     * record or an upload response. Entries are added and removed at the same indices as
     * uploadImageView so the two stay aligned.
     */
    private List<GalleryInfo> perQualificationPath;
    /**
     * Each map goes from a string index to a local file path and is passed to uploadImgMultiple;
     * the two ID-card maps always use key "0".
     */
    private Map<String,String> perQualificationMap,identifyBackMap,identifyFontMap;
    /**
     * A null source URL means no photo yet. After the camera returns it holds a local file path,
     * and after a load or an upload it holds a server URL.
     */
    private GalleryInfo identifyFontPicPath,identifyBackPicPath;//身份证正反面照片路径
    /**
     * beGoodAt becomes comma-separated subject IDs such as "3,7". imgStr holds records of
     * "thumb,big,source,type" joined by "|", where type is "0" for the front, "1" for the back and
     * "2" for qualification images.
     */
    private StringBuffer beGoodAt,imgStr;//擅长科目,拼接图片串

    /**
     * isAgree mirrors the agreement checkbox. The three isHaveNew flags are set by checkArgs and
     * decide which upload steps actually send a request.
     */
    private boolean isAgree,isHaveNewImage,isHaveNewFont,isHaveNewBack;//是否已阅读,是否有新图片
    /**
     * Request codes that tell apart the activity results handled in onActivityResult.
     */
    private static final int SELECT_STORE = 13,REQUEST_CODE_CHOOSE_ID_CARD_FRONT = 11,REQUEST_CODE_CHOOSE_ID_CARD_BACK = 12;
    private List<SubjectInfo> subjectInfo;
    /**
     * Compared with "1" in onCreate and onPageLoad to decide whether to load a record, and with
     * "0" in uploadPerImage and sureSubmit to decide add versus edit.
     */
    private String isEdit;//是否编辑
    /**
     * Null until getCoacchInfo succeeds; editCoachInfo reads the coach ID from it.
     */
    private CoachInfo infoModel;
    /**
     * 是否点击选择图片
     */
    private boolean isClickAddMoreImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initListener attaches click handlers, so the order of these two
        // calls matters.
        initView();
        initListener();
        perQualificationPath = new ArrayList<>();
        identifyFontMap = new HashMap<>();
        identifyBackMap = new HashMap<>();
        imgStr = new StringBuffer();
        isAgree = false;
        selectStoreID = "";
        identifyFontPicPath = new GalleryInfo();
        identifyBackPicPath = new GalleryInfo();
        // Read once here; the equals calls below and in later methods are made on this value.
        isEdit = getIntent().getStringExtra("isEdit");
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.coach_settlement));
        // Edit mode starts with the read-only grid and hides the upload gallery; setdata swaps
        // them back when the loaded record is neither pending nor passed.
        if (isEdit.equals("1")) {
            stateTextView.setVisibility(View.VISIBLE);
            perQuaGridView.setVisibility(View.VISIBLE);
            uploadImageView.setVisibility(View.GONE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {
            stateTextView.setVisibility(View.GONE);
            perQuaGridView.setVisibility(View.GONE);
            uploadImageView.setVisibility(View.VISIBLE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void initView() {
        // The whole form is inflated from one layout and added to the base activity's container at
        // the end of this method.
        View view = View.inflate(getPageContext(), R.layout.activity_coach_settlement, null);
        stateTextView = getViewByID(view, R.id.tv_coach_settlement_state);
        nameEditText = getViewByID(view, R.id.et_coach_settlement_name);
        contactsPhoneEditText = getViewByID(view, R.id.et_coach_settlement_contact_phone);
        selectStoreTextView = getViewByID(view, R.id.tv_coach_settlement_belong_store);
        beGoodAtFlexboxLayout = getViewByID(view, R.id.fl_coach_settlement_be_good_at);
        myselfCommentEditText = getViewByID(view, R.id.et_coach_myself_comment);
        uploadImageView = getViewByID(view, R.id.guiv_coach_settlement);
        // The gallery width is the screen width minus 40dp; for example a 1080px-wide screen at
        // density 3 gives 1080 - 120 = 960px.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext())
                .maxCount(6).isEdit(true).paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10))
                .defaultImage(R.drawable.default_gallery_upload_img)
                .totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageListener());
        uploadImageView.init(builder);
        perQuaGridView = getViewByID(view, R.id.gv_coach_add_photo);
        perQuaGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies each entry's bigImage, thumbImage and sourceImage into fresh GalleryInfo
                // objects and opens the viewer at the tapped position.
                List<GalleryInfo> infos = new ArrayList<>();
                for (int i = 0; i < perQualificationPath.size(); i++) {
                    GalleryInfo info = new GalleryInfo();
                    info.setBigImg(perQualificationPath.get(i).bigImage());
                    info.setThumbImg(perQualificationPath.get(i).thumbImage());
                    info.setSourceImg(perQualificationPath.get(i).sourceImage());
                    infos.add(info);
                }
                ImageUtils.lookBigImage(getPageContext(),position,infos);
            }
        });
        identifyFontImageView = getViewByID(view, R.id.iv_coach_identify_front);
        identifyBackImageView = getViewByID(view, R.id.iv_coach_identify_back);
        readAndAgreeTextView = getViewByID(view, R.id.tv_coach_settlement_read_and_agree);
        // Starts with the unchecked drawable to match isAgree being false.
        readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_unselected, 0, 0, 0);
        documentTextView = getViewByID(view, R.id.tv_coach_settlement_document);
        sureTextView = getViewByID(view, R.id.tv_coach_settlement_sure);
        containerView().addView(view);
    }

    private void initListener() {
        selectStoreTextView.setOnClickListener(this);
        readAndAgreeTextView.setOnClickListener(this);
        documentTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        identifyFontImageView.setOnClickListener(this);
        identifyBackImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_coach_identify_front:
                //正面
                Intent intentFront = new Intent(getPageContext(), com.baidu.ocr.ui.camera.CameraActivity.class);
                // The camera writes to a fixed file in the app's files dir. onActivityResult
                // rebuilds the same path, so the two file names must stay identical, and each
                // retake overwrites the previous capture.
                intentFront.putExtra("outputFilePath", new File(getFilesDir(), "idCardFront.jpg").getAbsolutePath());
                intentFront.putExtra("contentType", "IDCardFront");
                startActivityForResult(intentFront, REQUEST_CODE_CHOOSE_ID_CARD_FRONT);
                break;
            case R.id.iv_coach_identify_back:
                //反面
                Intent intentBack = new Intent(getPageContext(), com.baidu.ocr.ui.camera.CameraActivity.class);
                intentBack.putExtra("outputFilePath", new File(getFilesDir(), "idCardBack.jpg").getAbsolutePath());
                intentBack.putExtra("contentType", "IDCardBack");
                startActivityForResult(intentBack, REQUEST_CODE_CHOOSE_ID_CARD_BACK);
                break;

            case R.id.tv_coach_settlement_belong_store:
                //归属门店
                Intent intent = new Intent(getPageContext(),CircleCultureAddChooseStoreActivity.class);
                startActivityForResult(intent,SELECT_STORE);
                break;

            case R.id.tv_coach_settlement_read_and_agree:
                //已阅读并同意
                if(isAgree){
                    isAgree = false;
                    readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_unselected, 0, 0, 0);
                }else {
                    isAgree = true;
                    readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_selected, 0, 0, 0);
                }
                break;
            case R.id.tv_coach_settlement_document:
                //入驻协议
                Intent documentIntent = new Intent(getPageContext(), WebViewHelperActivity.class);
                documentIntent.putExtra("title", getString(R.string.title_settlement_agreement));
                // Opens the agreement page in a WebView screen, identified by the explainId extra.
                documentIntent.putExtra("explainId", "9");
                startActivity(documentIntent);
                break;
            case R.id.tv_coach_settlement_sure:
                //确认申请
                if(checkArgs()){
                    HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                    uploadImage();
                }
                break;
        }
    }

    /**
     * 校验参数
     */
    private boolean checkArgs() {
        // Fields are captured before any check, so name, contactsPhone and beGoodAt are
        // overwritten even when validation fails.
        name = nameEditText.getText().toString();
        contactsPhone = contactsPhoneEditText.getText().toString();
        beGoodAt = new StringBuffer();
        for (int i = 0; i < beGoodAtFlexboxLayout.getChildCount(); i++) {
            TextView textView = (TextView) beGoodAtFlexboxLayout.getChildAt(i);
            if (textView.isSelected()) {
                // Uses the chip index to look up the subject ID, which holds only because
                // setSubjectData added chips in subjectInfo order.
                beGoodAt.append(subjectInfo.get(i).getSubjectID() + ",");
            }
        }
        // Drops the trailing comma, turning "3,7," into "3,7". An empty builder is left alone and
        // is then caught by the subject check below.
        if (!beGoodAt.toString().isEmpty()) {
            beGoodAt.deleteCharAt(beGoodAt.length() - 1);
        }
        mySelfComment = myselfCommentEditText.getText().toString();
        // Checks run in a fixed order; the first one that fails shows its toast and returns false.
        if (name.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
            return false;
        } else if (contactsPhone.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_contact_phone);
            return false;
        }else if(contactsPhone.length() != 11) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_please_input_true_contacts_phone);
            return false;
        } else if (selectStoreID.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_belong_store);
            return false;
        } else if (beGoodAt.toString().isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_subject);
            return false;
        } else if (mySelfComment.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_myself_comment);
            return false;
        } else if (uploadImageView.getChooseImageList().size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.load_up_per_qualification));
            return false;
        } else if (identifyFontPicPath.getSourceImgUrl() == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.load_up_id_card_font);
            return false;
        } else if (identifyBackPicPath.getSourceImgUrl() == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.load_up_id_card_back);
            return false;
        } else if (!isAgree) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.no_agree_document));
            return false;
        } else {
            // These flags and maps are reset on every valid submit. Without the reset, a second
            // tap would re-upload images from the earlier attempt. imgStr is cleared here too.
            imgStr.setLength(0);
            isHaveNewFont = false;
            isHaveNewBack = false;
            isHaveNewImage = false;
            perQualificationMap = new HashMap<>();
            //服务器图片直接拼接,本地图片待上传
            if (identifyFontPicPath.getSourceImgUrl().substring(0,4).equals("http")) {
                getImgStr(identifyFontPicPath, "0");
            } else {
                isHaveNewFont = true;
                identifyFontMap.put("0", identifyFontPicPath.getSourceImgUrl());
            }
            if (identifyBackPicPath.getSourceImgUrl().substring(0,4).equals("http")) {
                getImgStr(identifyBackPicPath, "1");
            } else {
                isHaveNewBack = true;
                identifyBackMap.put("0", identifyBackPicPath.getSourceImgUrl());
            }
            for (int i = 0; i < perQualificationPath.size(); i++) {
                // This test reads getBigImg while the map value is sourceImage(). Keys are list
                // indices, so for [remote, local, local] the map becomes {"1": path, "2": path}.
                if (!"http".equals(perQualificationPath.get(i).getBigImg().substring(0,4))) {
                    isHaveNewImage = true;
                    perQualificationMap.put(i + "", perQualificationPath.get(i).sourceImage());
                }
            }
            return true;
        }
    }

    //先上传正面图片
    private void uploadImage(){
        // Step one of the chain front, back, qualification, submit. Each step calls the next only
        // on response code 100; any other code dismisses the dialog, shows the message and stops
        // the chain. Network failures go to ResponseUtils.defaultFailureCallBack.
        if(isHaveNewFont){
            AppDataManager.uploadImgMultiple("10", identifyFontMap, (call, response) -> {
                if (response.code == 100) {
                    List<GalleryInfo> infos = (List<GalleryInfo>) response.object;
                    // Every returned entry overwrites identifyFontPicPath, so the last entry wins;
                    // with a single map entry that is the one uploaded image.
                    for (int i = 0; i < infos.size(); i++) {
                        identifyFontPicPath.setBigImgUrl(infos.get(i).getBigImgUrl());
                        identifyFontPicPath.setThumbImgUrl(infos.get(i).getThumbImgUrl());
                        identifyFontPicPath.setSourceImgUrl(infos.get(i).getSourceImgUrl());
                    }
                    // Records the now-remote front image with type "0" before moving on to the
                    // back side.
                    getImgStr(identifyFontPicPath, "0");
                    uploadBackImage();
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        }else{
            uploadBackImage();
        }
    }
    //上传反面
    private void uploadBackImage(){
        if(isHaveNewBack){
            // Same pattern as the front step, using identifyBackMap and type "1"; it runs after
            // the front upload succeeds or right away when the front needed no upload.
            AppDataManager.uploadImgMultiple("10", identifyBackMap, (call, response) -> {
                if (response.code == 100) {
                    List<GalleryInfo> infos = (List<GalleryInfo>) response.object;
                    for (int i = 0; i < infos.size(); i++) {
                        identifyBackPicPath.setBigImgUrl(infos.get(i).getBigImgUrl());
                        identifyBackPicPath.setThumbImgUrl(infos.get(i).getThumbImgUrl());
                        identifyBackPicPath.setSourceImgUrl(infos.get(i).getSourceImgUrl());
                    }
                    // Records the uploaded back image with type "1" before moving on to the
                    // qualification images.
                    getImgStr(identifyBackPicPath, "1");
                    uploadPerImage();
                } else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        }else{
            uploadPerImage();
        }
    }

    private void uploadPerImage(){
        //最后上传照片
        if(isHaveNewImage){
            AppDataManager.uploadImgMultiple("11", perQualificationMap, (call, response) -> {
                if (response.code == 100) {
                    // In add mode every entry came from the picker and is local, so the list is
                    // emptied and rebuilt from the response.
                    if(isEdit.equals("0")){
                        perQualificationPath.clear();
                    }else{
                        //移除末尾的本地图片,由上传后的图片替换
                        for (int i = 0; i < perQualificationMap.size(); i++) {
                            perQualificationPath.remove(perQualificationPath.size() - 1);
                        }
                    }
                    List<GalleryInfo> infos = (List<GalleryInfo>) response.object;
                    for (int i = 0; i < infos.size(); i++) {
                        // Both the Img and ImgUrl field sets get the server URLs, because
                        // getImgStr reads the Url getters while other readers use the plain ones.
                        GalleryInfo info = new GalleryInfo();
                        info.setBigImgUrl(infos.get(i).getBigImgUrl());
                        info.setThumbImgUrl(infos.get(i).getThumbImgUrl());
                        info.setSourceImgUrl(infos.get(i).getSourceImgUrl());
                        info.setBigImg(infos.get(i).getBigImgUrl());
                        info.setThumbImg(infos.get(i).getThumbImgUrl());
                        info.setSourceImg(infos.get(i).getSourceImgUrl());
                        perQualificationPath.add(info);
                    }
                    // After the list holds only server URLs, every entry is appended with type
                    // "2", and then the request is sent.
                    for (int i = 0; i < perQualificationPath.size(); i++) {
                        getImgStr(perQualificationPath.get(i), "2");
                    }
                    sureSubmit();
                }else {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        }else{
            // With no new qualification images every entry is already remote, so the list is
            // appended as-is and submitted without an upload.
            for (int i = 0; i < perQualificationPath.size(); i++) {
                getImgStr(perQualificationPath.get(i), "2");
            }
            sureSubmit();
        }

    }

    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {
        @Override
        public void onChooseImage(int currentNum) {
            ImageUtils.getImagePictureSelector(getPageContext(), 1, currentNum, true);
        }

        @Override
        public void onLoadImage(String path, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, path, imageView);
        }

        @Override
        public void onDeleteImage(int currentNum, String listImg) {
            // The same index is removed from the widget and from perQualificationPath so the two
            // lists stay aligned for later deletes and uploads.
            uploadImageView.deleteImage(currentNum);
            perQualificationPath.remove(currentNum);
        }

        @Override
        public void onBrowerImage(int currentNum, List<GalleryUploadImageInfo> listImgs) {
            // Only the tapped image is handed to the viewer, so the viewer's start index is 0.
            List<GalleryInfo> infos = new ArrayList<>();
            GalleryInfo info = new GalleryInfo();
            info.setBigImgUrl(listImgs.get(currentNum).bigImage());
            info.setThumbImgUrl(listImgs.get(currentNum).thumbImage());
            info.setSourceImgUrl(listImgs.get(currentNum).sourceImage());
            infos.add(info);
            ImageUtils.lookBigImage(getPageContext(),0,infos);
        }
    }

    @Override
    protected void onPageLoad() {
        // Subjects load first because setdata selects chips by subject index. A non-100 response
        // still marks the page SUCCESS, with no chips built, and a network failure marks it
        // FAILED.
        UserDataManager.subjectList((call, response) -> {
            if(response.code == 100){
                subjectInfo = (List<SubjectInfo>) response.object;
                setSubjectData();
                if (isEdit.equals("1")) {
                    getCoacchInfo();
                }else{
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }
            }else{
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    private void getCoacchInfo() {
        // Fetches the record by the "coachID" extra. On code 100 it fills the form and then marks
        // the page SUCCESS; any other code or a failure marks it FAILED.
        UserDataManager.coachIdModel(getIntent().getStringExtra("coachID"), (call, response) -> {
            if (response.code == 100) {
                infoModel = (CoachInfo) response.object;
                setdata();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }
    private void setdata() {
        // An audit state of "1" also stores USER_TYPE "3" in shared preferences.
        if("1".equals(infoModel.getAuditState())){
            SharedPreferencesUtils.saveInfo(getPageContext(), SharedPreferencesConstant.USER_TYPE,"3");
        }
        // States "0" and "1" show the read-only grid, hide and disable every chip, turn the ID
        // images into viewers and lock the form. Any other state shows the no-pass reason and
        // keeps the form editable.
        if (infoModel.getAuditState().equals("0")) {
            stateTextView.setText(R.string.examineing_please_wait);
            perQuaGridView.setVisibility(View.VISIBLE);
            uploadImageView.setVisibility(View.GONE);
            for (int j = 0; j < subjectInfo.size(); j++) {
                // All chips are hidden here; the subject-matching loop below makes only the
                // coach's selected subjects visible again.
                beGoodAtFlexboxLayout.getChildAt(j).setVisibility(View.GONE);
                beGoodAtFlexboxLayout.getChildAt(j).setEnabled(false);
            }
            // Replaces the camera listener set in initListener, so tapping the ID image now
            // previews the stored picture.
            identifyFontImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infos = new ArrayList<>();
                    infos.add(infoModel.getFrontCardList().get(0));
                    ImageUtils.lookBigImage(getPageContext(),0,infos);
                }
            });
            identifyBackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infos = new ArrayList<>();
                    infos.add(infoModel.getBackCardList().get(0));
                    ImageUtils.lookBigImage(getPageContext(),0,infos);
                }
            });
            setWait();
        } else if (infoModel.getAuditState().equals("1")) {
            stateTextView.setText(R.string.examine_pass);
            perQuaGridView.setVisibility(View.VISIBLE);
            uploadImageView.setVisibility(View.GONE);
            for (int j = 0; j < subjectInfo.size(); j++) {
                beGoodAtFlexboxLayout.getChildAt(j).setVisibility(View.GONE);
                beGoodAtFlexboxLayout.getChildAt(j).setEnabled(false);
            }
            identifyFontImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infos = new ArrayList<>();
                    infos.add(infoModel.getFrontCardList().get(0));
                    ImageUtils.lookBigImage(getPageContext(),0,infos);
                }
            });
            identifyBackImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<GalleryInfo> infos = new ArrayList<>();
                    infos.add(infoModel.getBackCardList().get(0));
                    ImageUtils.lookBigImage(getPageContext(),0,infos);
                }
            });
            setWait();
        } else {
            // Inserts the record's no-pass reason into the localized template.
            stateTextView.setText(String.format(getString(R.string.examine_no_pass),infoModel.getNoPassReason()));
            perQuaGridView.setVisibility(View.GONE);
            uploadImageView.setVisibility(View.VISIBLE);
        }
    //擅长科目
    for (int i = 0; i < infoModel.getCoachSubjectList().size(); i++) {
        for (int j = 0; j < subjectInfo.size(); j++) {
            if (infoModel.getCoachSubjectList().get(i).getSubjectID().equals(subjectInfo.get(j).getSubjectID())) {
                beGoodAtFlexboxLayout.getChildAt(j).setSelected(true);
                beGoodAtFlexboxLayout.getChildAt(j).setVisibility(View.VISIBLE);
            }
        }
    }

        nameEditText.setText(infoModel.getCoachName());
        contactsPhoneEditText.setText(infoModel.getCoachPhone());
        // Restoring the store ID lets validation pass without picking the store again.
        selectStoreID = infoModel.getStoreID();
        selectStoreTextView.setText(infoModel.getStoreName());
        myselfCommentEditText.setText(infoModel.getCoachIntroduction());
        //设置身份证
        if (infoModel.getFrontCardList() != null && infoModel.getFrontCardList().size() > 0) {
            // Copying the server URLs into identifyFontPicPath makes checkArgs see an "http" path
            // and skip re-uploading the front image.
            identifyFontPicPath.setSourceImgUrl(infoModel.getFrontCardList().get(0).getSourceImg());
            identifyFontPicPath.setBigImgUrl(infoModel.getFrontCardList().get(0).getBigImg());
            identifyFontPicPath.setThumbImgUrl(infoModel.getFrontCardList().get(0).getThumbImg());
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.user_idenrify_card_font, infoModel.getFrontCardList().get(0).sourceImage(), identifyFontImageView);
        }

        if (infoModel.getBackCardList() != null && infoModel.getBackCardList().size() > 0) {
            identifyBackPicPath.setSourceImgUrl(infoModel.getBackCardList().get(0).getSourceImg());
            identifyBackPicPath.setBigImgUrl(infoModel.getBackCardList().get(0).getBigImg());
            identifyBackPicPath.setThumbImgUrl(infoModel.getBackCardList().get(0).getThumbImg());
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.user_identify_card_back, infoModel.getBackCardList().get(0).sourceImage(), identifyBackImageView);
        }
        //已阅读选中
        readAndAgreeTextView.setSelected(true);
        List<GalleryUploadImageInfo> bigImage = new ArrayList<>();
        List<String> bigImageUrls = new ArrayList<>();
        //设置个人资质照片
        if (infoModel.getPersonalList() != null && infoModel.getPersonalList().size() > 0) {
            for (int i = 0; i < infoModel.getPersonalList().size(); i++) {
                GalleryUploadImageInfo bigImageInfo = new GalleryUploadImageInfo();
                GalleryInfo perImageInfos = new GalleryInfo();
                bigImageInfo.setThumbImage(infoModel.getPersonalList().get(i).getThumbImg());
                bigImageInfo.setBigImage(infoModel.getPersonalList().get(i).getBigImg());
                bigImageInfo.setSourceImage(infoModel.getPersonalList().get(i).getSourceImg());
                perImageInfos.setBigImg(infoModel.getPersonalList().get(i).getBigImg());
                perImageInfos.setThumbImg(infoModel.getPersonalList().get(i).getThumbImg());
                perImageInfos.setSourceImg(infoModel.getPersonalList().get(i).getSourceImg());
                perImageInfos.setBigImgUrl(infoModel.getPersonalList().get(i).getBigImg());
                perImageInfos.setThumbImgUrl(infoModel.getPersonalList().get(i).getThumbImg());
                perImageInfos.setSourceImgUrl(infoModel.getPersonalList().get(i).getSourceImg());
                bigImageUrls.add(infoModel.getPersonalList().get(i).getSourceImg());
                perQualificationPath.add(perImageInfos);
                bigImage.add(bigImageInfo);
            }
            ActivityGalleryAdapter perAdapter = new ActivityGalleryAdapter(getPageContext(), perQualificationPath);
            perQuaGridView.setAdapter(perAdapter);
            uploadImageView.addItems(bigImageUrls);
        }
        // A loaded application counts as already agreed, so the user does not have to tick the box
        // again before resubmitting.
        isAgree = true;
        readAndAgreeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.protocol_selected, 0, 0, 0);
    }

    /**
     * Disables the text inputs and hides the submit button; INVISIBLE keeps its layout space. The
     * chips themselves are disabled individually in setdata.
     */
    private void setWait() {
        nameEditText.setEnabled(false);//姓名
        contactsPhoneEditText.setEnabled(false);//联系电话
        selectStoreTextView.setEnabled(false);//归属门店
        beGoodAtFlexboxLayout.setEnabled(false);//擅长科目
        myselfCommentEditText.setEnabled(false);//个人简介
        readAndAgreeTextView.setEnabled(false);//我已阅读并同意
        sureTextView.setVisibility(View.INVISIBLE);//确定提交
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or camera leaves the previous values in
        // place.
        if (resultCode == Activity.RESULT_OK) {
        String filePath ;
            switch (requestCode) {
                case SELECT_STORE:
                    selectStoreTextView.setText(data.getStringExtra("storeName"));
                    selectStoreID = data.getStringExtra("storeID");
                    break;
                case REQUEST_CODE_CHOOSE_ID_CARD_BACK:
                    //照完身份证反面
                    filePath = new File(getPageContext().getFilesDir(), "idCardBack.jpg").getAbsolutePath();
                    identifyBackPicPath.setSourceImgUrl(filePath);
                    identifyBackPicPath.setBigImgUrl(filePath);
                    identifyBackPicPath.setThumbImgUrl(filePath);
                    // Memory and disk caches are skipped because every capture reuses the same
                    // file path; a cached load could show the previous photo after a retake.
                    Glide.with(getPageContext()).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.user_identify_card_back).into(identifyBackImageView);
                    break;
                case REQUEST_CODE_CHOOSE_ID_CARD_FRONT:
                    //照完身份证正面
                    filePath = new File(getPageContext().getFilesDir(), "idCardFront.jpg").getAbsolutePath();
                    identifyFontPicPath.setSourceImgUrl(filePath);
                    identifyFontPicPath.setBigImgUrl(filePath);
                    identifyFontPicPath.setThumbImgUrl(filePath);
                    Glide.with(getPageContext()).load(filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.user_idenrify_card_font).into(identifyFontImageView);
                    break;
                case 188:
                    //图片选择返回
                    if(isClickAddMoreImage){
                        List<LocalMedia> mSelList = PictureSelector.obtainMultipleResult(data);
                        List<String> imgs = new ArrayList<>();
                        for (int i = 0; i < mSelList.size(); i++) {
                            GalleryInfo info = new GalleryInfo();
                            String  path;
                            // Uses the compressed file when the picker produced one, otherwise the
                            // original path.
                            if (mSelList.get(i).isCompressed()) {
                                path = mSelList.get(i).getCompressPath();
                            } else {
                                path = mSelList.get(i).getPath();
                            }
                            imgs.add(path);
                            info.setBigImg(path);
                            info.setThumbImg(path);
                            info.setSourceImg(path);
                            // Each path goes into perQualificationPath here and, through imgs,
                            // into the widget in the same order, keeping the two lists aligned.
                            perQualificationPath.add(info);
                        }
                        uploadImageView.addItems(imgs);
                    }
                    break;
            }
        }

    }

    /**
     * Compares screen-space coordinates with the view's on-screen bounds, edges included. For a
     * view at (20, 300) measuring 100 by 50, x 20 to 120 and y 300 to 350 count as inside; a null
     * view returns false.
     */
    private boolean isTouchPointInView(final View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getRawX();
        final int y = (int) ev.getRawY();
        // Every touch event updates the flag before normal dispatch, so it reflects the position
        // of the most recent event, such as the tap that opened the picker.
        isClickAddMoreImage = isTouchPointInView(uploadImageView, x, y);
        return super.dispatchTouchEvent(ev);
    }

    //拼接服务器图片串
    private void getImgStr(GalleryInfo info,String imageType){
        // Each call appends one record such as "t.jpg,b.jpg,s.jpg,2|", in the order thumb, big,
        // source, type.
        imgStr.append(info.getThumbImgUrl()).append(",");
        imgStr.append(info.getBigImgUrl()).append(",");
        imgStr.append(info.getSourceImgUrl()).append(",");
        imgStr.append(imageType).append("|");
    }

    private void sureSubmit() {
        // Drops the trailing "|". Validation requires both ID sides, so at least two records are
        // present by now.
        imgStr.deleteCharAt(imgStr.length() - 1);
        // "0" sends a new application; any other value edits the loaded record.
        if(isEdit.equals("0")){
           addCoachInfo();
        }else{
            editCoachInfo();
        }
    }


    /**
     * 提交申请资料
     */
    private void addCoachInfo() {
        // Submits with the current user's ID. Code 100 and any code other than 101 show the
        // message, set RESULT_OK and finish; 101 shows the message and keeps the screen open.
        addRequestCallToMap("editCoachInfo", UserDataManager.addCoachInfo(
                UserInfoUtils.getUserID(getPageContext()),name,contactsPhone,selectStoreID,mySelfComment,imgStr.toString(),beGoodAt.toString(),
                (call, response) -> {
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        //提交成功
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else if(response.code == 101){
                        //已申请
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }  else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 编辑申请资料
     */
    private void editCoachInfo() {
        // Same response handling as addCoachInfo, but the request is identified by the loaded
        // record's coach ID, so infoModel must be set.
        addRequestCallToMap("editCoachInfo", UserDataManager.editCoachInfo(
                infoModel.getCoachID(),name,contactsPhone,selectStoreID,mySelfComment,imgStr.toString(),beGoodAt.toString(),
                (call, response) -> {
                    if (response.code == 100) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        //提交成功
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else if(response.code == 101){
                        //已申请
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }  else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void setSubjectData(){
        // With a 3dp unit each chip gets 9dp right and 12dp bottom margins and 18dp by 9dp
        // padding; at density 3, 3dp is 9px.
        int margin = HHSoftDensityUtils.dip2px(getPageContext(), 3);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, margin * 3, margin * 4);

        for (int i = 0; i < subjectInfo.size(); i++) {
            TextView textView = new TextView(getPageContext());
            textView.setTextSize(12);
            textView.setText(subjectInfo.get(i).getSubjectName());
            textView.setSelected(false);
            textView.setTextColor(ContextCompat.getColorStateList(getPageContext(), R.color.user_selector_color_rb_subject));
            textView.setPadding(margin * 6, margin * 3, margin * 6, margin * 3);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.user_selcetor_shape_bg_rb_coach_subject);
            // The tag stores the chip's index so the shared click handler can find the matching
            // child.
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the selected state of the child at the tapped chip's index; the text
                    // colour and background selectors follow that state.
                    for (int j = 0; j < subjectInfo.size(); j++) {
                        if (j == (int) view.getTag()) {
                            TextView textView = (TextView) beGoodAtFlexboxLayout.getChildAt(j);
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                            } else {
                                textView.setSelected(true);
                            }
                        }
                    }
                }
            });
            // One LayoutParams object is reused for every chip, so all chips share the same
            // margins.
            beGoodAtFlexboxLayout.addView(textView, params);
        }
    }
}
