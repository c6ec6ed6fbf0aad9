/*
 * Collects the settings for a new live broadcast and hands them, as a Bundle of strings, to
 * TCLiveAnchorPreviewActivity. The settings are a title, a cover image, a course and chapter, up
 * to five live types, an optional city location and agreement to the protocol. Each pick comes
 * back through onActivityResult: the cover from the picture selector, types from
 * LivePublishTypeSelectActivity, and course plus chapter from a two-screen chain that the
 * course-class picker starts. Location is fetched once from the Tencent location SDK after
 * permission is held, filling lat, lng and cityName. checkArgs gates the publish click, validating
 * fields in a fixed order and building the type ID string just before the Bundle is filled.
 */
package com.quataren.xiangtu.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.model.AppointmentCourseInfo;
import com.quataren.xiangtu.model.AppointmentCourseMinutiaInfo;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorPreviewActivity;
import com.zenvirix.utils.DialogUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 发起直播
 */
public class LivePublishActivity extends HHSoftUIBaseActivity {

    /**
     * Request code for both the system location-settings screen and the app-settings dialog;
     * onActivityResult only looks at it when the result is not RESULT_OK.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 10;
    /**
     * Results with this code add the returned type to typeInfoMap, up to the five the click
     * handler allows.
     */
    private static final int REQUEST_CODE_FOR_TYPE = 10;

    /**
     * Request code for LivePublishCourseListActivity, whose result carries both a "course" and a
     * "chapter" extra.
     */
    private static final int REQUEST_CODE_FOR_COURSE = 11;

    private EditText titleEditText;
    private TextView locationTextView, courseTextView, courseNameTextView, typeTextView;
    private TextView protocolAgreeTextView, protocolTextView, publishTextView;

    private ImageView coverImageView;
    private FlexboxLayout typeLayout;

    /**
     * Selected live types keyed by type ID, so picking the same type again replaces its entry
     * instead of adding a second chip; LinkedHashMap keeps the order in which chips and the ID
     * string are built.
     */
    private Map<String, LiveTypeInfo> typeInfoMap;


    //腾讯地图相关变量
    private TencentLocationManager tencentLocationManager;
    /**
     * Kept in a field so that onDestroy and the listener itself unregister the same instance that
     * was passed to requestLocationUpdates.
     */
    private MyTencentLocationListener tencentLocationListener;

    /**
     * Labels for the course-class picker, filled on first open; position i maps to course class i
     * + 1.
     */
    private List<String> courseList = new ArrayList<>();

    //保存视频标题
    private String videoTitle = "";

    /**
     * Coordinates stay "0" and cityName stays empty until a location fix succeeds; an empty
     * cityName is how this screen tells that no fix has arrived.
     */
    private String lat = "0";
    private String lng = "0";
    private String cityName = "";

    /**
     * Comma-separated type IDs, rebuilt from typeInfoMap on each checkArgs call.
     */
    private String typeIDStr = "";

    private String coverImgPath = "";

    /**
     * Course class "1" to "3" from the picker; it is set before a course is actually chosen, so
     * checkArgs also requires courseID to differ from "0".
     */
    private String courseClass = "";

    /**
     * Both stay "0" until a course and chapter come back from the course list screen.
     */
    private String courseID = "0";
    private String courseSection = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().titleTextView().setText(R.string.video_publish);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.video_theme));
        topViewManager().lineView().setVisibility(View.GONE);
        // Views must exist before location starts, because the location listener writes the city
        // into locationTextView.
        init();

        // With permission already held, location starts at once; otherwise a later grant reaches
        // permissionsGranted, which starts it then.
        if (hasPermission()) {
            requestLocation();
        } else {
            requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is only created in requestLocation, so it is still null when location never
        // started.
        if (tencentLocationManager != null) {
            tencentLocationManager.removeUpdates(tencentLocationListener);
        }
    }

    private void init() {
        View view = View.inflate(getPageContext(), R.layout.live_activity_publish, null);
        titleEditText = getViewByID(view, R.id.et_live_title);
        coverImageView = getViewByID(view, R.id.iv_live_cover);

        courseTextView = getViewByID(view, R.id.tv_live_course);
        courseNameTextView = getViewByID(view, R.id.tv_live_course_name);
        typeTextView = getViewByID(view, R.id.tv_live_type);
        typeLayout = getViewByID(view, R.id.fl_live_type);
        locationTextView = getViewByID(view, R.id.tv_live_address);
        protocolAgreeTextView = getViewByID(view, R.id.tv_live_protocol_agree);
        protocolTextView = getViewByID(view, R.id.tv_live_protocol);
        publishTextView = getViewByID(view, R.id.tv_live_next);
        containerView().addView(view);


        typeInfoMap = new LinkedHashMap<>();
        // Both toggles start selected: the protocol counts as agreed and location sharing is on
        // until the user taps them.
        protocolAgreeTextView.setSelected(true);
        locationTextView.setSelected(true);

        // The chosen image comes back in onActivityResult under request code 188.
        coverImageView.setOnClickListener(v -> ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, false));

        courseTextView.setOnClickListener(v -> courseOptionsPickerView());

        typeTextView.setOnClickListener(v -> {
            // Caps the types at five; at five the selection screen is not opened at all, not even
            // to re-pick a type already chosen.
            if (typeInfoMap != null && typeInfoMap.size() >= 5) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_type_num_limit);
            } else {
                Intent intent = new Intent(getPageContext(), LivePublishTypeSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FOR_TYPE);
            }

        });

        locationTextView.setOnClickListener(v -> {
            // Turning location on without a known city asks for permission only if it is missing;
            // when permission is already held nothing new is requested here, and checkArgs keeps
            // blocking until a fix fills cityName.
            boolean isCheck = !locationTextView.isSelected();
            locationTextView.setSelected(isCheck);
            if (isCheck && TextUtils.isEmpty(cityName)) {
                if (!hasPermission()) {
                    requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
                }
            }
        });

        protocolAgreeTextView.setOnClickListener(v -> protocolAgreeTextView.setSelected(!protocolAgreeTextView.isSelected()));

        protocolTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("title", getString(R.string.live_protocol_title));
            intent.putExtra("explainId", "6");
            startActivity(intent);
        });

        // user_location_open is "1" or "0" from the location toggle; city and coordinates are sent
        // either way.
        publishTextView.setOnClickListener(v -> {
            if (checkArgs()) {
                Bundle bundle = new Bundle();
                bundle.putString("cover_pic", coverImgPath);
                bundle.putString("room_title", titleEditText.getText().toString().trim());
                bundle.putString("user_location_open", locationTextView.isSelected() ? "1" : "0");
                bundle.putString("user_location", cityName);
                bundle.putString("user_lat", lat);
                bundle.putString("user_lng", lng);
                bundle.putString("live_class_ids", typeIDStr);
                bundle.putString("live_course_type", courseClass);
                bundle.putString("live_course_id", courseID);
                bundle.putString("live_chapter_id", courseSection);

                Intent intent = new Intent(getPageContext(), TCLiveAnchorPreviewActivity.class);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns false at the first failing check after showing its toast, so each tap shows one
     * message; the order is title, cover, course, types, location, protocol. Building typeIDStr
     * here is a side effect that the publish click relies on.
     */
    private boolean checkArgs() {
        videoTitle = titleEditText.getText().toString();
        if (TextUtils.isEmpty(videoTitle)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_publish_title_input);
            return false;
        }

        if (TextUtils.isEmpty(coverImgPath)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_empty_cover);
            return false;
        }
        // A course class alone is not enough: courseID stays "0" when the course screens were left
        // without a pick.
        if (TextUtils.isEmpty(courseClass) || "0".equals(courseID)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_course_select_title);
            return false;
        }
        if (typeInfoMap == null || typeInfoMap.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_type_select);
            return false;
        }
        // Reset first so repeated publish taps do not append to the previous string; for example,
        // types with IDs "3" and then "7" give "3,7", in insertion order.
        typeIDStr = "";
        for (Map.Entry<String, LiveTypeInfo> entry : typeInfoMap.entrySet()) {
            if (TextUtils.isEmpty(typeIDStr)) {
                typeIDStr = entry.getValue().getTypeID();
            } else {
                typeIDStr += ("," + entry.getValue().getTypeID());
            }
        }

        // Location is required only while the toggle is on; a missing permission is then
        // requested, but this tap still fails and must be repeated once a fix arrives.
        if (locationTextView.isSelected() && TextUtils.isEmpty(cityName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_open_location);
            if (!hasPermission()) {
                requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
            }
            return false;
        }

        if (!protocolAgreeTextView.isSelected()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_protocol_select);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result other than RESULT_OK falls through to the permission check in the else
        // branch.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 188: {//选择封面
                    if (data != null) {
                        // Only the first selected item is used as the cover.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            coverImgPath = selectList.get(0).getPath();
                            HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_7_10, coverImgPath, coverImageView);
                        }
                    }
                }
                break;
                case REQUEST_CODE_FOR_TYPE: {//选择类型
                    if (data == null) {
                        return;
                    }
                    LiveTypeInfo model = (LiveTypeInfo) data.getSerializableExtra("model");
                    if (model == null) {
                        return;
                    }

                    // Keyed by type ID, so the five-item cap in init counts distinct types.
                    typeInfoMap.put(model.getTypeID(), model);

                    // All chips are rebuilt from the map on each addition rather than one being
                    // appended, which keeps the layout in map order.
                    typeLayout.removeAllViews();
                    // Padding and margin are given in dp and converted to pixels for the current
                    // screen density.
                    int hPadding = HHSoftDensityUtils.dip2px(getPageContext(), 12);
                    int vPadding = HHSoftDensityUtils.dip2px(getPageContext(), 8);
                    int iconMarginEnd = HHSoftDensityUtils.dip2px(getPageContext(), 15);
                    for (Map.Entry<String, LiveTypeInfo> entry : typeInfoMap.entrySet()) {
                        TextView typeText = new TextView(getPageContext());
                        typeText.setText(entry.getValue().getTypeName());
                        typeText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        typeText.setTextSize(11);
                        typeText.setPadding(hPadding, vPadding, hPadding, vPadding);
                        typeText.setIncludeFontPadding(false);
                        typeText.setBackgroundResource(R.drawable.video_shape_publish_type_bg);
                        typeText.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Confirming removes both the map entry and the chip; the map
                                // change is what drops the ID from the next typeIDStr and frees a
                                // slot under the five-type cap.
                                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (dialog, which) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                                        typeInfoMap.remove(entry.getKey());
                                        typeLayout.removeView(typeText);
                                    }
                                });
                                return true;
                            }
                        });

                        FlexboxLayout.LayoutParams typeParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        typeParams.setMarginEnd(iconMarginEnd);
                        typeLayout.addView(typeText, typeParams);
                    }
                }
                break;
                case REQUEST_CODE_FOR_COURSE: {//选择课程
                    if (data == null) {
                        return;
                    }
                    // The chapter screen sets "chapter", and the course list adds "course" before
                    // passing the same Intent back.
                    AppointmentCourseInfo courseInfo = (AppointmentCourseInfo) data.getSerializableExtra("course");
                    AppointmentCourseMinutiaInfo courseMinutiaInfo = (AppointmentCourseMinutiaInfo) data.getSerializableExtra("chapter");

                    // courseClass was already set when the picker closed; these fill the remaining
                    // course fields that checkArgs and the Bundle read.
                    courseID = courseInfo.getAppointmentCourseID();
                    courseSection = courseMinutiaInfo.getRecordID();
                    courseNameTextView.setText(courseInfo.getCourseName());
                }
            }

        } else {
            // Reached on return from the location-settings screen or the app-settings dialog;
            // location starts only if permission is now held.
            if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
                if (hasPermission()) {
                    requestLocation();
                }
            }
        }

    }

    /**
     * 选择课程弹窗
     */
    private void courseOptionsPickerView() {
        if (courseList.size() == 0) {
            courseList.add(getString(R.string.live_course_type_free));
            courseList.add(getString(R.string.live_course_type_grade));
            courseList.add(getString(R.string.live_course_type_choice));
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(getPageContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Picker positions are zero-based, so the first entry gives class "1" and the
                // third gives "3"; the same value filters the course list.
                courseClass = "" + (options1 + 1);

                Intent intent = new Intent(getPageContext(), LivePublishCourseListActivity.class);
                intent.putExtra("courseClass", "" + (options1 + 1));
                startActivityForResult(intent, REQUEST_CODE_FOR_COURSE);
            }
        }).setTitleText(getString(R.string.live_course_select)).build();
        // The picker opens with its first entry highlighted.
        pvOptions.setSelectOptions(0);
        pvOptions.setPicker(courseList);
        pvOptions.show();
    }

    /**
     * 判断是否有权限
     */
    private boolean hasPermission() {
        return checkPermission(PermissionsConstant.PERMISSIONS_LOCATION);
    }

    /**
     * 开启手机定位弹窗
     */
    private void showLocationServiceDialog() {
        // Shown when a fix fails; the positive button opens the system location settings under the
        // permission request code, so coming back can retry requestLocation.
        new HHSoftDialog.Builder(getPageContext())
                .title(R.string.tip)
                .content(getString(R.string.tmap_location_error))
                .positiveColorRes(R.color.main_base_color)
                .positiveText(R.string.sure)
                .canceledOnTouchOutside(false)
                .onAny((dialog1, which) -> {
                    dialog1.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_FOR_PERMISSION);
                    }
                }).show();
    }

    @Override
    protected void permissionsDenied(List<String> deniedList) {
        super.permissionsDenied(deniedList);
        Log.i("chen", "permissionsDenied==");
        // Sends the user to the app's settings page; its request code routes the return through
        // the permission branch of onActivityResult.
        new AppSettingsDialog.Builder(this)
                .setTitle(R.string.please_open_location)
                .setRationale(getString(R.string.please_open_location))
                .setRequestCode(REQUEST_CODE_FOR_PERMISSION)
                .build()
                .show();
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        Log.i("chen", "permissionsGranted==");
        // Location starts only when hasPermission also reports the location permissions as held.
        if (hasPermission()) {
            requestLocation();
        }
    }

    /**
     * 请求地理位置
     */
    private void requestLocation() {
        TencentLocationRequest tencentLocationRequest = TencentLocationRequest.create();
        // Asks for updates every 1000 ms, but the listener unregisters on its first callback, so
        // only one result is used.
        tencentLocationRequest.setInterval(1000).setRequestLevel(3);

        tencentLocationListener = new MyTencentLocationListener();
        tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
        // Callbacks arrive on the main looper, so the listener can update views directly.
        tencentLocationManager.requestLocationUpdates(tencentLocationRequest, tencentLocationListener, Looper.getMainLooper());
    }

    private class MyTencentLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int code, String s) {
            // Unregisters on the first callback, whether or not it succeeded, which makes each
            // requestLocation call a one-shot fix.
            tencentLocationManager.removeUpdates(tencentLocationListener);

            if (code == TencentLocation.ERROR_OK) {
                Log.i("chen", "city==" + tencentLocation.getCity());
                lat = "" + tencentLocation.getLatitude();
                lng = "" + tencentLocation.getLongitude();

                // Coordinates are also persisted through UserInfoUtils, in addition to this
                // screen's own fields.
                UserInfoUtils.saveLocationInfo(getPageContext(), "" + tencentLocation.getLatitude(), "" + tencentLocation.getLongitude());
                cityName = tencentLocation.getCity();
                locationTextView.setText(getString(R.string.video_location) + ": " + cityName);
            } else {
                // Any code other than ERROR_OK leads to the prompt to turn on location services.
                showLocationServiceDialog();
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    }


}
