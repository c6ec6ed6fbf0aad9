/*
 * Shows a paged two-column list of videos fetched from one of three server queries chosen by the
 * "mark" argument: "7" for the collection list, "8" for a keyword search, and any other value for
 * a general list keyed by keyID. When the fragment is created, it registers a data watcher under a
 * key built from mark and keyID. Tapping an item passes that key, the tapped position and the
 * loaded list to the player activity. Through the watcher, other code can read the list, refresh
 * the adapter, or ask for the next page with a callback that later receives that page. Location
 * permission and a single Tencent location fix lead to saving the coordinates and reloading from
 * page one; a failed fix opens a dialog that leads to the system location settings.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoListAdapterBackup;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

public class TCVideoListFragmentBackup extends HHSoftUIBaseListFragment<VideoInfo> {
    /**
     * Both keep "0" only when the fragment has no arguments; together they select the query in
     * getListData and form videoSourceKey.
     */
    private String mark = "0", keyID = "0";
    private boolean isFirstLocation = true;
    /**
     * The settings dialog and the AppSettingsDialog share this request code, so onActivityResult
     * retries location after returning from either one.
     */
    private final static int REQUEST_CODE_FOR_PERMISSION = 10;
    private String videoSourceKey;
    private MyTencentLocationListener tencentLocationListener;
    private TencentLocationManager tencentLocationManager;
    private HHMultiItemRowListAdapter mAdapter;
    /**
     * Set only by the watcher's loadNextPageData; each later successful page (index above 1, code
     * 100) is also forwarded to it.
     */
    private HHSoftCallBack videoPlayCallBack;

    public static TCVideoListFragmentBackup newInstance(String keyID, String mark) {
        Bundle bundle = new Bundle();
        bundle.putString("keyID", keyID);
        bundle.putString("mark", mark);
        TCVideoListFragmentBackup fragment = new TCVideoListFragmentBackup();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The filter is stored under "keywords" and is read only when mark is "8".
     */
    public static TCVideoListFragmentBackup newInstance(String keyID, String mark, String filter) {
        Bundle bundle = new Bundle();
        bundle.putString("keyID", keyID);
        bundle.putString("mark", mark);
        bundle.putString("keywords", filter);
        TCVideoListFragmentBackup fragment = new TCVideoListFragmentBackup();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        if (null != getArguments()) {
            mark = getArguments().getString("mark");
            keyID = getArguments().getString("keyID");
        }
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        // For example, mark "7" and keyID "0" give "list_7_0"; for mark "2" the key keeps the
        // argument's keyID even though getListData later replaces the field.
        videoSourceKey = "list_" + mark + "_" + keyID;
        VideoDataManagerKit.getInstance().addDataWatcher(videoSourceKey, new IHandleDataWatcher() {
            @Override
            public List<VideoInfo> getVideoList() {
                return getPageListData();
            }

            @Override
            public void notifyDataSetChanged() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void loadNextPageData(HHSoftCallBack callBack) {
                int i = getPageIndex();
                // only load more when the current pages are completely filled
                if (null == getPageListData() || getPageListData().size() != i * getPageSize()) {
                    return;
                }
                // Stored before onPageLoad so that the getListData response can pass the new page
                // back to this caller.
                videoPlayCallBack = callBack;
                setPageIndex(i + 1);
                onPageLoad();
            }
        });
        registerEvent();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * True only inside UserCoachDetailsActivity, where isRefresh then returns false.
     */
    private boolean isReListener() {
        return getActivity() instanceof UserCoachDetailsActivity;
    }

    @Override
    protected boolean isRefresh() {
        return !isReListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent();
        if (null != tencentLocationManager) {
            // Only set once a location fix has been requested; removing the listener stops further
            // callbacks into this destroyed fragment.
            tencentLocationManager.removeUpdates(tencentLocationListener);
        }
    }

    @Override
    protected int getPageSize() {
        // This size is also the unit of the full-page check in loadNextPageData.
        return 16;
    }

    @Override
    protected void getListData(final com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Each branch maps the response the same way: code 100 passes model.object, 101 passes an
        // empty list, and any other code or a network failure passes null.
        if ("7".equals(mark)) {
            VideoDataManager.videoCollectList(userID, getPageIndex(), (call, model) -> {
                if (100 == model.code) {
                    callBack.callBack(model.object);
                } else if (101 == model.code) {
                    callBack.callBack(new ArrayList<>());
                } else {
                    callBack.callBack(null);
                }
                // The watcher's callback receives only pages after the first and only on code 100,
                // so it is not called on failure or an empty page.
                if (1 != getPageIndex() && null != videoPlayCallBack && 100 == model.code) {
                    videoPlayCallBack.callBack(model.object);
                }
            }, (call, e) -> callBack.callBack(null));
        } else if ("8".equals(mark)) {
            // A null or empty keyword is sent as an empty string.
            String filter = getArguments().getString("keywords");
            VideoDataManager.videoSearchList(userID, TextUtils.isEmpty(filter) ? "" : filter, getPageIndex(), (call, model) -> {
                if (100 == model.code) {
                    callBack.callBack(model.object);
                } else if (101 == model.code) {
                    callBack.callBack(new ArrayList<>());
                } else {
                    callBack.callBack(null);
                }
                if (1 != getPageIndex() && null != videoPlayCallBack && 100 == model.code) {
                    videoPlayCallBack.callBack(model.object);
                }
            }, (call, e) -> callBack.callBack(null));
        } else {
            if ("2".equals(mark)) {
                // For mark "2" the saved city ID replaces keyID, and it is written back into the
                // field as well.
                keyID = UserInfoUtils.getCityID(getPageContext());
            }
            VideoDataManager.videoList(userID, keyID, mark, getPageIndex(), (call, model) -> {
                if (100 == model.code) {
                    callBack.callBack(model.object);
                } else if (101 == model.code) {
                    callBack.callBack(new ArrayList<>());
                } else {
                    callBack.callBack(null);
                }
                if (1 != getPageIndex() && null != videoPlayCallBack && 100 == model.code) {
                    videoPlayCallBack.callBack(model.object);
                }
            }, (call, e) -> callBack.callBack(null));

        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<VideoInfo> data) {
        TCVideoListAdapterBackup hhAdapter = new TCVideoListAdapterBackup(getPageContext(), data);
        // Wraps the per-item adapter in a row adapter with 2 items per row and 10dp spacing, and
        // forwards the index it reports to itemClickListener.
        mAdapter = new HHMultiItemRowListAdapter(getPageContext(), hhAdapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 10f), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemClickListener(i);

            }
        });
        return mAdapter;
    }

    @Override
    protected void itemClickListener(int i) {
        Intent playIntent = new Intent(getPageContext(), TVideoPlayerActivity.class);
        playIntent.putExtra("mark", videoSourceKey);
        playIntent.putExtra("position", i);
        // The player receives the whole loaded list and the tapped index, plus videoSourceKey
        // under "mark" to identify the watcher registered in onCreate.
        playIntent.putExtra("list", (Serializable) getPageListData());
        startActivity(playIntent);
    }

    private void registerEvent() {
    }

    private void unregisterEvent() {
    }

    /**
     * Linear search by video ID; it returns null when the list is missing, empty or has no match,
     * and videoID must not be null.
     */
    private VideoInfo findVideoInfo(String videoID) {
        if (getPageListData() != null && getPageListData().size() > 0) {
            for (VideoInfo info : getPageListData()) {
                if (videoID.equals(info.getVideoID())) {
                    return info;
                }
            }
        }
        return null;
    }

    private boolean hasPermission() {
        return checkPermission(PermissionsConstant.PERMISSIONS_LOCATION);
    }

    private void requestPermission() {
        requestPermission(getString(R.string.please_open_location),
                PermissionsConstant.PERMISSIONS_LOCATION);
    }

    /**
     * 弹出位置服务提示对话框
     */
    private void showLocationServiceDialog() {
        new HHSoftDialog.Builder(getPageContext()).title(R.string.tip).content(getString(R.string.tmap_location_error)).positiveColorRes(R.color.main_base_color).positiveText(R.string.sure).canceledOnTouchOutside(false).onAny((dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                // 去系统设置打开定位功能
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result comes back through onActivityResult with this code, which requests
                // location again only if permission is now held.
                startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
            }
        }).show();
    }

    @Override
    protected void permissionsDenied(List<String> denyList) {
        super.permissionsDenied(denyList);
        Log.i("chen", "permissionsDenied==");
        // After a denial, this points the user to the app settings using the same request code, so
        // returning also lands in onActivityResult.
        new AppSettingsDialog.Builder(this).setTitle(R.string.please_open_location).setRationale(getString(R.string.please_open_location)).setRequestCode(REQUEST_CODE_FOR_PERMISSION).build().show();
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        Log.i("chen", "permissionsGranted==");
        // The permission is checked again before starting a fix.
        if (hasPermission()) {
            requestLocation();
        }
    }

    private void requestLocation() {
        tencentLocationListener = new MyTencentLocationListener();
        tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
        // Requests one fresh fix, delivered on the calling thread's Looper, so this must run on a
        // thread that has one.
        tencentLocationManager.requestSingleFreshLocation(null, tencentLocationListener, Looper.myLooper());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("chen", "onActivityResult==" + resultCode + "==" + requestCode);
        if (REQUEST_CODE_FOR_PERMISSION == requestCode && hasPermission()) {
            requestLocation();
        }
    }

    private class MyTencentLocationListener implements TencentLocationListener {
        // 定位监听器，实现其中的两个接口方法
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Removing the listener first makes each request a one-shot, whether or not it
            // succeeds.
            tencentLocationManager.removeUpdates(tencentLocationListener);
            if (error == TencentLocation.ERROR_OK) {
                Log.i("chen", "onLocationChanged==" + location.getLatitude() + "==" + location.getLongitude());
                // Coordinates are saved as strings, and then the list reloads from page 1 so the
                // queries can use them.
                UserInfoUtils.saveLocationInfo(getPageContext(), location.getLatitude() + "", location.getLongitude() + "");
                setPageIndex(1);
                onPageLoad();
            } else {
                // Any error code, not just a missing permission, opens the location-settings
                // dialog.
                showLocationServiceDialog();
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
        }
    }
}
