/*
 * Collects a title, up to five video types and an optional city for a recorded video, then
 * publishes it in two stages. First the local file and cover go to Tencent Cloud through
 * TXUGCPublish, then the returned URLs go to the app server through VideoDataManager.videoPublish.
 * A tap on publish validates the form, fetchSignature requests an upload signature, startPublish
 * uploads with it, and onPublishComplete calls uploadVideo, which finishes the page with RESULT_OK
 * on server code 100. Chosen types live in typeInfoMap, filled from VideoPublishTypeSelectActivity
 * results and joined into typeIDStr at publish time. A one-shot Tencent location fix, asked for
 * only when permission and the location service are on, fills cityName and the coordinates that
 * uploadVideo sends when the location toggle is selected.
 */
package com.quataren.xiangtu.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoRecordPreviewActivity;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.qcloud.ugckit.UGCKitImpl;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublish;
import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 视频发布页
 */
public class VideoPublishActivity extends HHSoftUIBaseActivity {
    /**
     * Request code checked in onActivityResult so that only a result from the type picker changes
     * the selection.
     */
    private static final int REQUEST_CODE_FOR_TYPE = 10;
    private ImageView coverImageView;
    private EditText titleEditText;
    private FlexboxLayout typeLayout;
    private TextView typeTextView, locationTextView, protocolAgreeTextView, protocolTextView, publishTextView;
    /**
     * Selected types keyed by type ID; the LinkedHashMap keeps selection order, which fixes both
     * the chip order and the order of IDs in typeIDStr, and picking the same ID again replaces the
     * entry instead of adding a second one.
     */
    private Map<String, VideoTypeInfo> typeInfoMap;
    /**
     * Form and upload state shared across the publish steps: videoTitle and typeIDStr are captured
     * in publishVideoToTencent and read later in uploadVideo, while cityName is written by the
     * location listener.
     */
    private String videoTitle = "", videoCover = "", videoUrl = "", videoDuration = "0", videoSize = "0",
            userID = "0", cityName = "", typeIDStr = "";
    private MyTencentLocationListener tencentLocationListener;
    private TencentLocationManager tencentLocationManager;

    /**
     * True while a signature request is in flight; both callbacks in fetchSignature reset it, so a
     * second tap during the request does not start another one.
     */
    private boolean mIsFetchCosSig = false;
    /**
     * 签名
     */
    private String mCosSignature = null;
    /**
     * 视频上传
     */
    private TXUGCPublish mVideoPublish = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().backTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
        topViewManager().titleTextView().setText(R.string.video_publish);
        topViewManager().titleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        topViewManager().topView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.video_theme));
        topViewManager().lineView().setVisibility(View.GONE);
        // Cover path, video path and duration come from the launching intent; the duration is
        // multiplied by 1000 for the preview screen, so it is kept in seconds here.
        videoCover = getIntent().getStringExtra("videoCover");
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoDuration = getIntent().getStringExtra("videoDuration");
        Log.i("devlog", "videoCover==" + videoCover + "==" + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
        }
        // The byte count is divided by 1024, parsed through TurnsUtils.getInt with 0 as the
        // fallback, then 1 is added and the result stored as text, so a quotient of 2 is stored as
        // "3".
        videoSize = TurnsUtils.getInt((HHSoftFileUtils.fileSize(videoUrl) / 1024) + "", 0) + 1 + "";
        userID = UserInfoUtils.getUserID(getPageContext());
        // init must run before location is requested, because the location listener writes into
        // locationTextView.
        init();
        //判断是否有定位权限，有则去定位
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            //定位服务是否开启
            if (SystemUtils.isLocServiceEnable(getPageContext())) {
                requestLocation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the network-change listener set in startPublish and unregisters its receiver,
        // so the NetworkUtil instance stops calling back into this page.
        NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(null);
        NetworkUtil.getInstance(UGCKitImpl.getAppContext()).unregisterNetChangeReceiver();
        // Stops location updates if the listener has not already removed itself after its first
        // callback.
        if (null != tencentLocationManager) {
            tencentLocationManager.removeUpdates(tencentLocationListener);
            tencentLocationManager = null;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        View view = View.inflate(getPageContext(), R.layout.video_activity_publish, null);
        titleEditText = getViewByID(view, R.id.et_video_title);
        coverImageView = getViewByID(view, R.id.iv_video_cover);
        typeTextView = getViewByID(view, R.id.tv_video_type);
        typeLayout = getViewByID(view, R.id.fl_video_type);
        locationTextView = getViewByID(view, R.id.tv_video_address);
        protocolAgreeTextView = getViewByID(view, R.id.tv_video_protocol_agree);
        protocolTextView = getViewByID(view, R.id.tv_video_protocol);
        publishTextView = getViewByID(view, R.id.tv_video_publish);
        containerView().addView(view);
        typeInfoMap = new LinkedHashMap<>();
        // Both toggles start selected: the protocol counts as agreed and location is attached by
        // default. Their selected state is what publishVideoToTencent and uploadVideo read.
        protocolAgreeTextView.setSelected(true);
        locationTextView.setSelected(true);

        HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_7_10, videoCover, coverImageView);
        //封面
        coverImageView.setOnClickListener(v -> {
            // Opens the recorded video for preview; the duration is sent in milliseconds, so a
            // videoDuration of "15" becomes 15000, and a value that cannot be parsed becomes 0.
            Intent intent = new Intent(getPageContext(), TVideoRecordPreviewActivity.class);
            intent.putExtra("key_video_editer_path", videoUrl);
            intent.putExtra("coverpath", videoCover);
            intent.putExtra("duration", TurnsUtils.getLong(videoDuration, 0L) * 1000);
            startActivity(intent);
        });
        //选择类型
        typeTextView.setOnClickListener(v -> {
            // At most five types: with five already chosen the picker is not opened and a toast is
            // shown instead.
            if (null != typeInfoMap && typeInfoMap.size() >= 5) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.video_type_num_limit);
            } else {
                startActivityForResult(new Intent(getPageContext(), VideoPublishTypeSelectActivity.class), REQUEST_CODE_FOR_TYPE);
            }
        });
        //定位
        locationTextView.setOnClickListener(v -> locationTextView.setSelected(!locationTextView.isSelected()));
        //协议
        protocolAgreeTextView.setOnClickListener(view12 -> protocolAgreeTextView.setSelected(!protocolAgreeTextView.isSelected()));
        //协议
        protocolTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
            intent.putExtra("title", getString(R.string.video_protocol_title));
            intent.putExtra("explainId", "7");
            startActivity(intent);
        });
        //发布
        publishTextView.setOnClickListener(v -> publishVideoToTencent());
    }

    /**
     * 发布视频到腾讯云
     */
    private void publishVideoToTencent() {
        // Checks run in order and stop at the first failure: protocol agreement, a non-empty
        // title, at least one type, then network availability.
        if (!protocolAgreeTextView.isSelected()) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.video_protocol_select);
            return;
        }
        videoTitle = titleEditText.getText().toString();
        if (TextUtils.isEmpty(videoTitle)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.video_publish_title_input);
            return;
        }
        if (null == typeInfoMap || typeInfoMap.size() == 0) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.video_type_select);
            return;
        }
        // Reset on each attempt so a retry does not append to the previous list; IDs are
        // comma-joined in selection order, so types "3" then "8" give "3,8".
        typeIDStr = "";
        for (Map.Entry<String, VideoTypeInfo> entry : typeInfoMap.entrySet()) {
            VideoTypeInfo typeInfo = entry.getValue();
            if (TextUtils.isEmpty(typeIDStr)) {
                typeIDStr = typeInfo.getVideoTypeID();
            } else {
                typeIDStr = typeIDStr + "," + typeInfo.getVideoTypeID();
            }
        }
        if (!NetworkUtil.isNetworkAvailable(getPageContext())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ugckit_video_publisher_activity_no_network_connection);
            return;
        }
        // The progress dialog is not closed here; it stays up across signature fetch, cloud upload
        // and server publish until a later callback reports a result.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        fetchSignature();
    }

    /**
     * 获取签名
     */
    private void fetchSignature() {
        // 避免多次获取签名的重复请求
        if (mIsFetchCosSig) {
            return;
        }
        mIsFetchCosSig = true;
        // Code 100 means success: the signature is read from the upLoadSign field and the upload
        // starts at once. Any other code closes the dialog and shows the server message.
        VideoDataManager.videoUploadSign((call, response) -> {
            mIsFetchCosSig = false;
            if (100 == response.code) {
                mCosSignature = JsonParse.parseField(response.result, "upLoadSign");
                startPublish();
            } else {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            mIsFetchCosSig = false;
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        });
    }

    /**
     * 开始发布视频到腾讯云
     */
    private void startPublish() {
        // Runs through mHandler; the TXUGCPublish instance is created once per page and reused on
        // retries, while its listener is set again on every run.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoPublish == null) {
                    mVideoPublish = new TXUGCPublish(UGCKitImpl.getAppContext(), userID);
                }
                mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
                    @Override
                    public void onPublishProgress(long uploadBytes, long totalBytes) {
                        // Multiplying before dividing keeps the percentage from truncating: 512 of
                        // 2048 bytes gives 51200 / 2048 = 25, whereas dividing first would give 0.
                        int progress = (int) (uploadBytes * 100 / totalBytes);
                        Log.i("devlog", "onPublishProgress:" + progress);
                    }

                    @Override
                    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                        LogReport.getInstance().reportPublishVideo(result);
                        // retCode 0 means the cloud upload succeeded; the cover and video URLs it
                        // returns, not the local paths, are what the app server receives.
                        if (result.retCode == 0) {
                            uploadVideo(result.coverURL, result.videoURL);
                        } else {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // Host lookup and connection errors get the network-disconnected
                            // message; any other description is shown as it is.
                            if (result.descMsg.contains("java.net.UnknownHostException") || result.descMsg.contains("java.net.ConnectException")) {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ugckit_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), result.descMsg);
                            }
                            Log.i("devlog", result.descMsg);
                        }
                    }
                });
                TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                // The signature from fetchSignature, plus the local video and cover paths taken
                // from the launching intent.
                param.signature = mCosSignature;
                param.videoPath = videoUrl;
                param.coverPath = videoCover;

                mVideoPublish.publishVideo(param);
                // Set after the upload starts; onDestroy clears this listener and unregisters the
                // receiver.
                NetworkUtil.getInstance(UGCKitImpl.getAppContext()).setNetchangeListener(new NetworkUtil.NetchangeListener() {

                    @Override
                    public void onNetworkAvailable() {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.ugckit_video_publisher_activity_network_connection_is_disconnected_video_upload_failed);
                    }
                });
                NetworkUtil.getInstance(UGCKitImpl.getAppContext()).registerNetChangeReceiver();
            }
        });
    }

    /**
     * 上传视频到服务器
     *
     * @param cover_url 封面图
     * @param file_url  视频
     */
    private void uploadVideo(String cover_url, String file_url) {
        // Location values are sent only when the toggle is selected, otherwise empty strings; lat
        // and lng are read back from UserInfoUtils, where the location listener saves them.
        String userID = UserInfoUtils.getUserID(getPageContext());
        boolean withLocation = locationTextView.isSelected();
        String lat = withLocation ? UserInfoUtils.getLat(getPageContext()) : "";
        String lng = withLocation ? UserInfoUtils.getLng(getPageContext()) : "";
        String city = withLocation ? cityName : "";
        Call<String> call = VideoDataManager.videoPublish(userID, videoTitle, cover_url, file_url, videoDuration, typeIDStr, city, lat, lng,
                (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // The server message is shown on every response, but only code 100 ends the
                    // page with RESULT_OK.
                    if (100 == response.code) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }, (call12, e) -> {
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call12);
                });
        addRequestCallToMap("videoPublish", call);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the type picker is handled; a missing intent or model
        // leaves the selection unchanged.
        if (RESULT_OK == resultCode && REQUEST_CODE_FOR_TYPE == requestCode) {
            if (null == data) {
                return;
            }
            VideoTypeInfo typeInfo = (VideoTypeInfo) data.getSerializableExtra("model");
            if (null == typeInfo) {
                return;
            }
            // Put by ID, so a type that is already chosen keeps a single entry; the whole chip row
            // is then rebuilt from the map.
            typeInfoMap.put(typeInfo.getVideoTypeID(), typeInfo);
            typeLayout.removeAllViews();
            // Chip spacing converted from dp to pixels: 12 for horizontal padding, 8 for vertical
            // padding and 15 for the end margin.
            int padding = HHSoftDensityUtils.dip2px(getPageContext(), 12);
            int top = HHSoftDensityUtils.dip2px(getPageContext(), 8);
            int margin = HHSoftDensityUtils.dip2px(getPageContext(), 15);
            for (Map.Entry<String, VideoTypeInfo> entry : typeInfoMap.entrySet()) {
                TextView textView = new TextView(getPageContext());
                textView.setText(entry.getValue().getVideoTypeName());
                textView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                textView.setTextSize(11);
                textView.setPadding(padding, top, padding, top);
                textView.setIncludeFontPadding(false);
                textView.setBackgroundResource(R.drawable.video_shape_publish_type_bg);
                // A long press asks for confirmation, then removes the type from both the map and
                // the row, which frees a slot under the five-type limit.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete),
                                (dialog, action) -> {
                                    dialog.dismiss();
                                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                                        typeInfoMap.remove(entry.getKey());
                                        typeLayout.removeView(textView);
                                    }
                                });
                        return true;
                    }
                });
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMarginEnd(margin);
                typeLayout.addView(textView, layoutParams);
            }
        }
    }

    //定位
    private void requestLocation() {
        // One-second interval with request level 3; callbacks are delivered on the main looper, so
        // the listener can update views directly.
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setInterval(1000).setRequestLevel(3);
        tencentLocationListener = new MyTencentLocationListener();
        tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
        tencentLocationManager.requestLocationUpdates(request, tencentLocationListener, Looper.getMainLooper());
    }

    private class MyTencentLocationListener implements TencentLocationListener {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            // The listener removes itself on the first callback whatever the result, so at most
            // one fix is used. Error code 0 means success, and only then are the coordinates saved
            // and the city shown.
            tencentLocationManager.removeUpdates(tencentLocationListener);
            if (0 == i) {
                UserInfoUtils.saveLocationInfo(getPageContext(), tencentLocation.getLatitude() + "", tencentLocation.getLongitude() + "");
                cityName = tencentLocation.getCity();
                locationTextView.setText(getString(R.string.video_location) + ": " + cityName);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

    }
}
