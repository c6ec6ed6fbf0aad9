/*
 * Lets a user publish a new activity or edit an existing one, chosen by the "isEdit" extra ("1"
 * means edit). In edit mode the page loads the saved details, fills the form, and locks it unless
 * the audit state is something other than "1" or "2". Tapping confirm runs checkArgs, which copies
 * the form into fields and builds galleryMap from galleryReqsPath. If any image is still a local
 * file, uploadMainLOGOImage uploads one image, then uploadLOGOImage uploads the gallery, and each
 * step starts the next in its success callback. Finally submit sends the gathered fields plus the
 * image strings through the add or edit request.
 */
package com.quataren.xiangtu.activity.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.function.ActivityGalleryAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布活动
 */

public class ActivityReleaseActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Request code for the type picker started in onClick and matched again in onActivityResult.
     */
    private static final int SELECT_TYPE = 11;
    /**
     * Both come from the launching Intent; isEdit picks edit mode ("1") or publish mode, and
     * activityID is only sent in the load and edit requests.
     */
    private String isEdit, activityID;
    private TextView activityStateTextView, acyivityTypeTextView;
    private TextView activityStartTextView, activityEndTextView, signUpStartTextView, signUpEndTextView, activityTitleTextView;
    private HHAtMostGridView SeelogoImgGridView;
    private GalleryUploadImageView uploadImageView;
    private EditText signUpNumberEditText;
    private EditTextWithScrollView introductionEditText;
    private TextView sureTextView;
    private FrameLayout sureFramLayout;
    private ScrollView activityScrollView;

    private ActivityGalleryAdapter adapter;
    private ActivityDetailsInfo infoModel;

    /**
     * Image list kept index-for-index in step with the items shown by uploadImageView.
     * onDeleteImage removes the same position from both, so anything that adds to one must add to
     * the other in the same order.
     */
    private List<GalleryInfo> galleryReqsPath;
    /**
     * Rebuilt right before each submit by getBannerPicJson and getMainPicJson; both must be
     * non-null when editActivitySubmit or addActivitySumbit runs.
     */
    private StringBuffer activityImgStr, mainImgStr;
    /**
     * galleryMap maps the index as a string ("0", "1", …) to each gallery image's big-image path.
     * mainPicMap holds a single "pic" entry for the first upload.
     */
    private Map<String, String> galleryMap, mainPicMap;
    /**
     * Set by checkArgs when any gallery path does not start with "http", meaning a local file
     * still has to be uploaded.
     */
    private boolean isHaveNewImage;

    /**
     * Filled only from the single-image upload response; it is never cleared, so getMainPicJson
     * reads index 0, which comes from the first successful upload.
     */
    private List<GalleryInfo> mainPicReqsPath; // 图片

    // 活动标题
    private String activityTitle;
    // 开始时间
    private String activityStartTime;
    // 结束时间
    private String activityEndTime;
    // 报名开始时间
    private String signUpStartTime;
    // 报名结束时间
    private String signUpEndTime;
    // 活动分类id
    private String activityClassID;
    // 报名人数
    private String maxNumber;
    // 活动简介
    private String introduction;

    /**
     * Reads the mode, sets up views and listeners, then either starts loading (edit) or shows the
     * empty form at once (publish).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEdit = getIntent().getStringExtra("isEdit");// 1:编辑活动，其他:发布活动
        activityID = getIntent().getStringExtra("activityID");
        galleryReqsPath = new ArrayList<>();
        mainPicReqsPath = new ArrayList<>();
        initView();
        initListener();
        // Edit mode shows the audit-state label and sets the LOADING state, which waits for
        // onPageLoad to fill the form. Publish mode hides the read-only grid and shows the upload
        // widget.
        if (isEdit.equals("1")) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.edit_activity));
            topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
            activityStateTextView.setVisibility(View.VISIBLE);
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        } else {

            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.release_activity));
            topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
            activityStateTextView.setVisibility(View.GONE);// 审核状态
            SeelogoImgGridView.setVisibility(View.GONE);// 展示图片
            uploadImageView.setVisibility(View.VISIBLE);// 上传图片
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }
    }

    /**
     * Inflates the form layout, binds every view used later, configures the upload widget and
     * attaches the layout to the base page container.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_release_activity, null);
        // 内容滚动页
        activityScrollView = (ScrollView) getViewByID(view, R.id.sc_activity_release);
        // 审核状态
        activityStateTextView = (TextView) getViewByID(view, R.id.tv_activity_release_state);
        // 输入标题
        activityTitleTextView = (TextView) getViewByID(view, R.id.et_activity_release_title);
        // 选择开始时间
        activityStartTextView = (TextView) getViewByID(view, R.id.tv_activity_release_activity_start_time);
        // 选择结束时间
        activityEndTextView = (TextView) getViewByID(view, R.id.tv_activity_release_activity_end_time);
        // 选择报名开始时间
        signUpStartTextView = (TextView) getViewByID(view, R.id.tv_activity_release_sign_up_start_time);
        // 选择报名结束时间
        signUpEndTextView = (TextView) getViewByID(view, R.id.tv_activity_release_sign_up_end_time);
        // 上传照片
        uploadImageView = (GalleryUploadImageView) getViewByID(view, R.id.guiv_activity_release);
        // Upload widget allows at most 6 images with 10dp spacing. Its width is the screen width
        // minus 40dp: on a 1080px screen at density 3, 40dp is 120px, so the width is 960px.
        GalleryUploadImageView.Builder builder = new GalleryUploadImageView.Builder(getPageContext()).maxCount(6).isEdit(true)
                .paddingWidth(HHSoftDensityUtils.dip2px(getPageContext(), 10)).totalWidth(HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 40))
                .uploadImageListener(new GalleryUploadImageListener());
        uploadImageView.init(builder);
        // 展示图片
        SeelogoImgGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_activity_add_photo);
        // Tapping a cell in the read-only grid opens a large-image preview of all loaded images,
        // starting at the tapped position. infoModel must already be set, which only happens after
        // a successful load.
        SeelogoImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<GalleryInfo> list = new ArrayList<>();
                for (int i = 0; i < infoModel.getActivityImgList().size(); i++) {
                    GalleryInfo model = new GalleryInfo();
                    model.setBigImg(infoModel.getActivityImgList().get(i).bigImage());
                    model.setThumbImg(infoModel.getActivityImgList().get(i).thumbImage());
                    model.setSourceImg(infoModel.getActivityImgList().get(i).sourceImage());
                    list.add(model);
                }
                ImageUtils.lookBigImage(getPageContext(), position, list);
            }
        });
        // 活动类型
        acyivityTypeTextView = (TextView) getViewByID(view, R.id.tv_activity_release_type);
        // 限制人员
        signUpNumberEditText = (EditText) getViewByID(view, R.id.et_activity_release_man_number);
        // 活动简介
        introductionEditText = (EditTextWithScrollView) getViewByID(view, R.id.et_activity_release_introduce);
        // 确定按钮背景
        sureFramLayout = (FrameLayout) getViewByID(view, R.id.fl_activity_release_sure);
        // 确定按钮
        sureTextView = (TextView) getViewByID(view, R.id.tv_activity_release_sure);
        // containerView belongs to the base load activity; the inflated form is added as its
        // content.
        containerView().addView(view);
    }

    /**
     * Only the four date fields, the type field and the confirm button react to clicks; onClick
     * tells them apart by view ID.
     */
    private void initListener() {
        activityStartTextView.setOnClickListener(this);
        activityEndTextView.setOnClickListener(this);
        signUpStartTextView.setOnClickListener(this);
        signUpEndTextView.setOnClickListener(this);
        acyivityTypeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Requests the saved activity for activityID and the current user ID, then hands the
        // result to setData.
        ActivityDataManager.activityeditInfo(activityID, UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            // Only code 100 fills the form and ends the loading state. Any other result shows the
            // failed state.
            if (response.code == 100) {
                infoModel = (ActivityDetailsInfo) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, e) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
    }

    /**
     * Sets the visibility by audit state and copies every saved value into the form. It also seeds
     * galleryReqsPath and the upload widget with the same images, in the same order.
     */
    private void setData() {

        // States "1" and "2" show the read-only grid and lock the form through setWait. Any other
        // state shows the rejection reason and keeps the upload widget editable.
        if (infoModel.getAuditState().equals("1")) {// 审核中
            activityStateTextView.setText(R.string.examineing_please_wait);
            SeelogoImgGridView.setVisibility(View.VISIBLE);
            uploadImageView.setVisibility(View.GONE);
            setWait();
        } else if (infoModel.getAuditState().equals("2")) {// 审核通过
            activityStateTextView.setText(R.string.examine_pass);
            SeelogoImgGridView.setVisibility(View.VISIBLE);
            uploadImageView.setVisibility(View.GONE);
            setWait();
        } else {// 审核未通过
            activityStateTextView.setText(String.format(getString(R.string.examine_no_pass), infoModel.getNoPassReason()));
            SeelogoImgGridView.setVisibility(View.GONE);
            uploadImageView.setVisibility(View.VISIBLE);
        }
        // Keeps the saved type ID so that a resubmit without picking a new type still sends it.
        activityClassID = infoModel.getActivityClassID();
        activityTitleTextView.setText(infoModel.getActivityName());
        activityStartTextView.setText(infoModel.getStartTime());
        activityEndTextView.setText(infoModel.getEndTime());
        signUpStartTextView.setText(infoModel.getSignUpStartTime());
        signUpEndTextView.setText(infoModel.getSignUpEndTime());
        acyivityTypeTextView.setText(infoModel.getActivityClassName());
        signUpNumberEditText.setText(infoModel.getMaximumCount());
        introductionEditText.setText(infoModel.getActivityIntroduction());
        SeelogoImgGridView.setAdapter(new ActivityGalleryAdapter(getPageContext(), infoModel.getActivityImgList()));
        List<GalleryUploadImageInfo> tempList = new ArrayList<>();

        // 添加数据
        for (int i = 0; i < infoModel.getActivityImgList().size(); i++) {
            GalleryUploadImageInfo model = new GalleryUploadImageInfo();
            GalleryInfo galleryModel = new GalleryInfo();

            model.setThumbImage(infoModel.getActivityImgList().get(i).getThumbImg());
            model.setBigImage(infoModel.getActivityImgList().get(i).getBigImg());
            model.setSourceImage(infoModel.getActivityImgList().get(i).getSourceImg());

            galleryModel.setBigImg(infoModel.getActivityImgList().get(i).getBigImg());
            galleryModel.setThumbImg(infoModel.getActivityImgList().get(i).getThumbImg());
            galleryModel.setSourceImg(infoModel.getActivityImgList().get(i).getSourceImg());

            galleryModel.setThumbImgUrl(infoModel.getActivityImgList().get(i).getThumbImg());
            galleryModel.setBigImgUrl(infoModel.getActivityImgList().get(i).getBigImg());
            galleryModel.setSourceImgUrl(infoModel.getActivityImgList().get(i).getSourceImg());

            galleryReqsPath.add(galleryModel);
            tempList.add(model);
        }
        // addItemsForServer is used here rather than addItems, the method onActivityResult uses
        // for newly picked local paths.
        uploadImageView.addItemsForServer(tempList);
    }

    /**
     * Makes the form read-only: every input and picker is disabled, the confirm button and its
     * background are hidden, and the scroll view's bottom margin is set to 0.
     */
    private void setWait() {
        activityTitleTextView.setEnabled(false);
        activityStartTextView.setEnabled(false);
        activityEndTextView.setEnabled(false);
        signUpStartTextView.setEnabled(false);
        signUpEndTextView.setEnabled(false);
        acyivityTypeTextView.setEnabled(false);
        signUpNumberEditText.setEnabled(false);
        introductionEditText.setEnabled(false);
        sureTextView.setVisibility(View.GONE);
        sureFramLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activityScrollView.getLayoutParams();
        params.bottomMargin = 0;
    }

    /**
     * Routes clicks by view ID. The type string given to selectTime chooses which cross-check runs
     * on the picked date.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_activity_release_activity_start_time:
                selectTime(activityStartTextView, "activityStrat");
                break;
            case R.id.tv_activity_release_activity_end_time:
                selectTime(activityEndTextView, "activityEnd");
                break;
            case R.id.tv_activity_release_sign_up_start_time:
                selectTime(signUpStartTextView, "signUpStrat");
                break;
            case R.id.tv_activity_release_sign_up_end_time:
                selectTime(signUpEndTextView, "signUpEnd");
                break;
            case R.id.tv_activity_release_type:
                intent = new Intent(getPageContext(), ActivityReleaseSelectTypeActivity.class);
                startActivityForResult(intent, SELECT_TYPE);
                break;
            case R.id.tv_activity_release_sure:
                // Uploading and submitting start only when every required field passes checkArgs.
                if (checkArgs()) {
                    uploadMainLOGOImage();
                }
                break;
        }
    }

    /**
     * 选择时间
     */
    private void selectTime(final TextView textView, final String type) {
        View view = getWindow().peekDecorView();
        // The window token is needed by hideSoftInputFromWindow, so the keyboard is only hidden
        // when the decor view exists and is attached.
        if (isSoftShowing() && view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Upper bound of the picker range. Calendar months are zero-based, so the month argument 1
        // means the second month.
        endDate.set(2050, 1, 1);

        //时间选择器
        TimePickerView pvCustomTime = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Dates use a fixed-width, zero-padded year, month and day, so comparing the
                // strings orders them by date; for example, month "03" sorts before "11". Any
                // change to this pattern breaks the compareTo checks below.
                String selectTime = HHSoftDateUtils.convertDateToString(date, "yyyy年MM月dd日");
                textView.setText(selectTime);
                // An end date must be strictly after the start date; an equal or earlier date
                // shows a toast and clears the field. The check is skipped while the other field
                // of the pair is still empty.
                if (type.equals("activityEnd") && !activityStartTextView.getText().toString().isEmpty() && selectTime.compareTo(activityStartTextView.getText().toString()) <= 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.activity_time_flase));
                    textView.setText("");
                }
                // Mirror check for a start date: it must be strictly before an end date that is
                // already set.
                if (type.equals("activityStrat") && !activityEndTextView.getText().toString().isEmpty() && selectTime.compareTo(activityEndTextView.getText().toString()) >= 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.activity_time_flase));
                    textView.setText("");
                }
                // Same pairing rule for the sign-up window, using its own error message.
                if (type.equals("signUpStrat") && !signUpEndTextView.getText().toString().isEmpty() && selectTime.compareTo(signUpEndTextView.getText().toString()) >= 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.activity_sign_up__time_flase));
                    textView.setText("");
                }
                if (type.equals("signUpEnd") && !signUpStartTextView.getText().toString().isEmpty() && selectTime.compareTo(signUpStartTextView.getText().toString()) <= 0) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.activity_sign_up__time_flase));
                    textView.setText("");
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "", "", "")
                .setRangDate(selectedDate, endDate)
                .build();

        pvCustomTime.show();
    }

    /**
     * Copies the form into fields in a fixed order and stops at the first missing value, so the
     * toast always names the earliest empty field. On success it also prepares galleryMap and
     * isHaveNewImage for uploadMainLOGOImage.
     */
    private boolean checkArgs() {
        activityTitle = activityTitleTextView.getText().toString();
        activityStartTime = activityStartTextView.getText().toString();
        activityEndTime = activityEndTextView.getText().toString();
        signUpStartTime = signUpStartTextView.getText().toString();
        signUpEndTime = signUpEndTextView.getText().toString();
        maxNumber = signUpNumberEditText.getText().toString();
        introduction = introductionEditText.getText().toString();


        if (activityTitle.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_activity_title);
            return false;
        }

        if (activityStartTime.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_activity_start_time);
            return false;
        }

        if (activityEndTime.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_activity_end_time);
            return false;
        }

        if (signUpStartTime.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_sign_up_start_time);
            return false;
        }

        if (signUpEndTime.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_sign_up_end_time);
            return false;
        }

        // At least one image is required, which also keeps later calls like galleryReqsPath.get(0)
        // in getMainPicJson and the bracket trimming in getBannerPicJson working on a non-empty
        // list.
        if (galleryReqsPath.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please_add_pic));
            return false;
        }
        // When no type was ever picked or loaded, the class ID is sent as "0".
        if (activityClassID == null) {
            activityClassID = "0";
        }

        if (maxNumber.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_sign_up_number);
            return false;
        }

        if (introduction.isEmpty()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_activity_indroction);
            return false;
        }

        // Both maps are rebuilt on every confirm, so paths from an earlier failed attempt are not
        // sent again.
        isHaveNewImage = false;
        galleryMap = new HashMap<>();
        mainPicMap = new HashMap<>();
        for (int i = 0; i < galleryReqsPath.size(); i++) {
            // A path whose first four characters are "http" counts as already on the server;
            // anything else, such as a picked local path, sets isHaveNewImage. Every path, local
            // or remote, still goes into galleryMap.
            if (!"http".equals(galleryReqsPath.get(i).getBigImg().substring(0, 4))) {
                isHaveNewImage = true;
            }
            galleryMap.put("" + i, galleryReqsPath.get(i).getBigImg());
        }

        return true;
    }

    /**
     * Sends the edited activity with the fields captured by checkArgs and the strings built before
     * submit. On code 100 it returns RESULT_OK to the caller and closes; otherwise it shows the
     * server message and stays.
     */
    private void editActivitySubmit() {
        ActivityDataManager.activityEdit(activityTitle, activityID, UserInfoUtils.getUserID(getPageContext()), activityStartTime, activityEndTime, signUpStartTime, signUpEndTime, mainImgStr.toString(), activityImgStr.toString(), maxNumber, activityClassID, introduction, (call, response) -> {
            if (response.code == 100) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                setResult(RESULT_OK);
                finish();
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * Same request without an activity ID. On success it opens ActivityMyAddActivity with mark "3"
     * and closes this page.
     */
    private void addActivitySumbit() {
        ActivityDataManager.activityAdd(activityTitle, UserInfoUtils.getUserID(getPageContext()), activityStartTime, activityEndTime, signUpStartTime, signUpEndTime, mainImgStr.toString(), activityImgStr.toString(), maxNumber, activityClassID, introduction, (call, response) -> {
            if (response.code == 100) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                Intent intent = new Intent(getPageContext(), ActivityMyAddActivity.class);
                intent.putExtra("mark", "3");
                startActivity(intent);
                finish();
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * Ignores every result that is not RESULT_OK, so a cancelled type or image pick changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_TYPE:
                    // The type picker returns its display name and ID; the ID replaces
                    // activityClassID for the next submit.
                    acyivityTypeTextView.setText(data.getStringExtra("typeName"));
                    activityClassID = data.getStringExtra("typeID");
                    break;
                // Picked media arrive under request code 188. They are only added when the last
                // touch landed on the upload widget, as recorded in dispatchTouchEvent.
                case 188:
                    if (isClickAddMoreImage) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> pathList = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            GalleryInfo model = new GalleryInfo();
                            String path;
                            // The compressed file is preferred when one exists, and the same path
                            // fills all three image sizes.
                            if (selectList.get(i).isCompressed()) {
                                path = selectList.get(i).getCompressPath();
                            } else {
                                path = selectList.get(i).getPath();
                            }
                            pathList.add(path);
                            model.setBigImg(path);
                            model.setThumbImg(path);
                            model.setSourceImg(path);

                            galleryReqsPath.add(model);
                        }
                        // The widget gets the new paths in the same order they were appended to
                        // galleryReqsPath, which keeps the two lists aligned.
                        uploadImageView.addItems(pathList);
                    }
                    break;
            }
        }
    }

    /**
     * Connects the upload widget's callbacks to the picker, the image loader, galleryReqsPath and
     * the preview screen.
     */
    private class GalleryUploadImageListener implements GalleryUploadImageView.IGalleryUploadImageListener {

        @Override
        public void onChooseImage(int maxNum) {
            // maxNum is supplied by the widget and passed on as the picker's selection limit.
            ImageUtils.getImagePictureSelector(getPageContext(), 1, maxNum, true);
        }

        @Override
        public void onLoadImage(String path, ImageView imageView) {
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.activity_gallery_add, path, imageView);
        }

        @Override
        public void onDeleteImage(int position, String imageItem) {
            // The list entry is removed before the widget updates, by the same position, so both
            // must still be aligned when this runs.
            galleryReqsPath.remove(position);
            uploadImageView.deleteImage(position);
        }

        @Override
        public void onBrowerImage(int position, List<GalleryUploadImageInfo> imageItems) {
            ArrayList<GalleryInfo> list = new ArrayList<>();
            // The preview is given the full list of images, opened at the tapped position.
            for (int i = 0; i < imageItems.size(); i++) {
                GalleryInfo model = new GalleryInfo();
                model.setBigImg(imageItems.get(i).bigImage());
                model.setThumbImg(imageItems.get(i).thumbImage());
                model.setSourceImg(imageItems.get(i).sourceImage());
                list.add(model);
            }
            ImageUtils.lookBigImage(getPageContext(), position, list);
        }
    }

    /**
     * 判断触摸点是否在指定View内
     */
    private boolean isTouchPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Written on every touch, before the event is dispatched, and read by onActivityResult.
     */
    private boolean isClickAddMoreImage;

    /**
     * Checks every touch before normal dispatch, so the flag reflects the most recent touch when a
     * picker result comes back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        isClickAddMoreImage = isTouchPointInView(uploadImageView, x, y);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the progress dialog, then either submits with the existing URLs or starts the two-step
     * upload chain. The dialog is dismissed in the submit and upload callbacks.
     */
    private void uploadMainLOGOImage() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        if (!isHaveNewImage) {
            getMainPicJson();
            getBannerPicJson();
            submit();
        } else {
            if (galleryMap.size() > 0) {
                // Takes whichever entry the HashMap iterates first and puts its path under the key
                // "pic". The loop breaks after one entry, so only one image is sent in this step.
                for (Map.Entry<String, String> entry : galleryMap.entrySet()) {
                    String key = entry.getKey();
                    String path = entry.getValue();
                    mainPicMap.put("pic", path);
                    break;
                }

                // 首先上传第一张图（LOGO）
                AppDataManager.uploadImgMultiple("2", mainPicMap, (call, response) -> {
                    if (response.code == 100) {
                        List<GalleryInfo> imgList = (List<GalleryInfo>) response.object;
                        for (int i = 0; i < imgList.size(); i++) {
                            GalleryInfo model = new GalleryInfo();
                            model.setBigImgUrl(imgList.get(i).getBigImgUrl());
                            model.setThumbImgUrl(imgList.get(i).getThumbImgUrl());
                            model.setSourceImgUrl(imgList.get(i).getSourceImgUrl());
                            mainPicReqsPath.add(model);
                        }
                        // 拼接json
                        getMainPicJson();
                        uploadLOGOImage();
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }

                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
            }
        }
    }

    /**
     * Uploads every galleryMap path, both local and already remote, then replaces the matching
     * galleryReqsPath entries with the returned server URLs before building the gallery string and
     * submitting.
     */
    private void uploadLOGOImage() {
        AppDataManager.uploadImgMultiple("3", galleryMap, (call, response) -> {
            if (response.code == 100) {
                // 先移除之前所有图片
                if (isEdit.equals("0")) {
                    galleryReqsPath.clear();
                } else {
                    for (int j = 0; j < galleryMap.size(); j++) {
                        galleryReqsPath.remove(galleryReqsPath.size() - 1);
                    }
                }

                List<GalleryInfo> imgList = (List<GalleryInfo>) response.object;
                for (int i = 0; i < imgList.size(); i++) {
                    GalleryInfo model = new GalleryInfo();
                    model.setBigImgUrl(imgList.get(i).getBigImgUrl());
                    model.setThumbImgUrl(imgList.get(i).getThumbImgUrl());
                    model.setSourceImgUrl(imgList.get(i).getSourceImgUrl());

                    // The URLs are copied into both the plain and the Url fields, so these entries
                    // read as server images next time checkArgs runs.
                    model.setBigImg(imgList.get(i).getBigImgUrl());
                    model.setThumbImg(imgList.get(i).getThumbImgUrl());
                    model.setSourceImg(imgList.get(i).getSourceImgUrl());
                    galleryReqsPath.add(model);
                }
                // 拼接json
                getBannerPicJson();
                submit();
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }

        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    /**
     * Routes to the edit or add request using the same "1" test as onCreate.
     */
    private void submit() {
        if (isEdit.equals("1")) {
            editActivitySubmit();
        } else {
            addActivitySumbit();
        }
    }

    /**
     * 判断软键盘是否展示
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight * 2 / 3 > rect.bottom;
    }


    /**
     * 1 LOGO图片的json
     */
    private void getMainPicJson() {
        mainImgStr = new StringBuffer();
        if (mainPicReqsPath.size() > 0) {
            mainImgStr.append(mainPicReqsPath.get(0).getSourceImgUrl());
        } else {
            mainImgStr.append(galleryReqsPath.get(0).getSourceImgUrl());
        }

    }


    /**
     * 2 Banner图片的json
     */
    private void getBannerPicJson() {
        activityImgStr = new StringBuffer();
        activityImgStr.append("[");
        for (int i = 0; i < galleryReqsPath.size(); i++) {
            activityImgStr.append(GalleryInfo.getActivityPicGalleryJson(galleryReqsPath.get(i)));
        }

        // Relies on at least one appended piece, which checkArgs's non-empty image rule ensures;
        // with none, this would remove the opening bracket.
        activityImgStr.delete(activityImgStr.length() - 1, activityImgStr.length());
        activityImgStr.append("]");
    }
}
