/*
 * Shows nearby stores as markers on a Tencent map and lets the user narrow them by category or by
 * keyword. onCreate sets up the title bar, inflates the map layout, wires the listeners and
 * switches the load state to LOADING. The search and category handlers make the same LOADING call
 * to refetch, so onPageLoad is expected to run from it. onPageLoad requests the store list with
 * the current storeTypeID and keyWords, and a data response goes to setData. setData centres the
 * camera on the first store and schedules one delayed marker per store through the shared
 * markerTimer and markerHandler. The MapView follows the activity's lifecycle callbacks.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.StoreSortFilterPopupWindow;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoreNearbyMapActivity extends HHSoftUIBaseLoadActivity {
    private MapView mapView;
    private TencentMap tencentMap;
    private TextView typeTextView;
    private EditText editText;
    private ImageView searchImageView;
    /**
     * 分类数据源
     */
    private List<StoreSortInfo> storeSortInfos;
    /**
     * 商店数据源
     */
    private List<StoreListInfo> storeInfos;

    private StoreSortFilterPopupWindow popupWindow;
    private LatLng currentLatLng;
    /**
     * Bound to the main looper so that work fired on the Timer thread can be moved back onto the
     * UI thread. Calling removeCallbacksAndMessages(null) on it drops every marker task that has
     * been posted but has not yet run.
     */
    private final Handler markerHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced on each store-list response, because a cancelled java.util.Timer cannot schedule
     * again. Cancelling the old one discards delays from the previous result that have not fired.
     */
    private Timer markerTimer;

    /**
     * Empty until a non-blank search is run. Nothing resets it, so a later category change still
     * searches with the last keyword.
     */
    private String keyWords = "";
    /**
     * "0" is sent on the first load; after that it holds the category ID chosen in the popup.
     */
    private String storeTypeID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the default title when the "title" extra is missing or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            topViewManager().titleTextView().setText(R.string.store_nearby_store);
        } else {
            topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
        }
        // Applied after the title text is final, because the gradient is built from the trimmed
        // text now shown.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), topViewManager().titleTextView().getText().toString().trim());
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.store_list, 0, 0);
        topViewManager().moreTextView().setGravity(Gravity.CENTER);
        topViewManager().moreTextView().setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 5));
        topViewManager().moreTextView().setText(R.string.store_list);
        topViewManager().moreTextView().setTextSize(11f);
        topViewManager().moreTextView().setIncludeFontPadding(false);//去除字体上下的间距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        topViewManager().moreTextView().setLayoutParams(params);
        topViewManager().moreLayout().setGravity(Gravity.CENTER);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Outside the index map, the list button just closes this screen and returns to
                // the caller. Only when type is "indexmap" does it open the list page, passing the
                // same type on.
                if (!"indexmap".equals(getIntent().getStringExtra("type"))) {
                    finish();
                } else {
                    Intent intent = new Intent(getPageContext(), StoreNearbyListActivityBackup.class);
                    intent.putExtra("mark", "1");
                    intent.putExtra("moduleID", "0");
                    intent.putExtra("type", "indexmap");
                    startActivity(intent);
                }
            }
        });
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.store_activity_nearby_map, null);
        mapView = (MapView) contentView.findViewById(R.id.map_store_nearby);
        typeTextView = (TextView) contentView.findViewById(R.id.tv_store_map_type);
        editText = (EditText) contentView.findViewById(R.id.et_store_map_search);
        searchImageView = (ImageView) contentView.findViewById(R.id.iv_store_map_search);//开始搜索
        tencentMap = mapView.getMap();
        // Runs once the map has loaded. The camera target at that moment becomes currentLatLng,
        // which only setData's log reads later, and it gets its own marker.
        tencentMap.addOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                //初始化获取当前位置经纬度
                CameraPosition cameraPosition = tencentMap.getCameraPosition();
                if (null != cameraPosition) {
                    currentLatLng = cameraPosition.target;
                    Log.i("chen", "onMapLoaded==" + currentLatLng.getLatitude() + "==" + currentLatLng.getLongitude());
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.t_mine_address);
                    final MarkerOptions markerOptions = new MarkerOptions(currentLatLng)
                            .icon(bitmapDescriptor)
                            .flat(false)
                            .tag(-1);//marker标示
                    // The click listener checks the string tag "-1" set on the Marker, not the
                    // integer tag -1 in the options, to leave taps on the own-position marker
                    // alone.
                    tencentMap.addMarker(markerOptions).setTag("-1");
                }
            }
        });
        containerView().addView(contentView);
    }

    private void initListener() {
        typeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Categories are fetched on the first tap and cached after that. If the fetch
                // fails, storeSortInfos stays null and the next tap tries again.
                if (storeSortInfos == null) {
                    sortList();
                } else {
                    showClazzWindow();
                }
            }
        });
        //搜索
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input only shows a toast, so an earlier keyword cannot be cleared from
                // here.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.tmap_input_machine_key);
                } else {
                    //页面加载时需要的keyword
                    keyWords = editText.getText().toString().trim();
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                }
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // The request carries the intent's moduleID, the saved user coordinates (longitude first),
        // storeTypeID, keyWords, and the fixed arguments "1" and Integer.MAX_VALUE.
        addRequestCallToMap("storeList", StoreDataManager.storeList("0", "0", getIntent().getStringExtra("moduleID"), UserInfoUtils.getLng(getPageContext()),
                UserInfoUtils.getLat(getPageContext()), storeTypeID, "1", String.valueOf(Integer.MAX_VALUE), keyWords, (call, response) -> {
                    // Overlays are cleared before the response code is checked. Every outcome,
                    // including failure, leaves the map without earlier markers, and that includes
                    // the own-position marker. Delayed marker tasks of an earlier bind are dropped
                    // first.
                    if (markerTimer != null) {
                        markerTimer.cancel();
                    }
                    // A new Timer is needed before setData schedules anything, because the old one
                    // has just been cancelled.
                    markerTimer = new Timer();
                    markerHandler.removeCallbacksAndMessages(null);
                    tencentMap.clearAllOverlays();
                    // Code 100 carries a list and draws markers. Code 101 shows the server message
                    // with an empty list and still counts as SUCCESS, so the map is left blank.
                    // Any other code shows the FAILED state.
                    if (100 == response.code) {
                        storeInfos = (List) response.object;
                        setData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        // Kept non-null and empty so the result reads as "no stores"; setData is
                        // not called, so no markers are added.
                        storeInfos = new ArrayList<StoreListInfo>();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void setData() {
        // A null or empty list does nothing, leaving the overlays already cleared by onPageLoad.
        if (null != storeInfos && storeInfos.size() > 0) {
            tencentMap.clearAllOverlays();
            Log.i("chen", "setData==" + currentLatLng);
            // The camera moves to the first store in the list. TurnsUtils.getDouble falls back to
            // 0, so a store with coordinates that cannot be parsed sends the camera to 0,0.
            CameraUpdate cu = CameraUpdateFactory.newLatLng(new LatLng(TurnsUtils.getDouble(storeInfos.get(0).getLatitude(), 0), TurnsUtils.getDouble(storeInfos.get(0).getLongitude(), 0)));
            tencentMap.moveCamera(cu);
            //在地图上添加Marker
            for (int i = 0; i < storeInfos.size(); i++) {
                // Once the activity is finishing, the loop returns and the remaining stores get no
                // view and no task.
                if (!isFinishing()) {
                    final StoreListInfo storeInfo = storeInfos.get(i);
                    final int finalI = i;
                    // Each store gets its own inflated marker view. Its image is loaded into that
                    // view before the view is turned into a bitmap.
                    View markView = View.inflate(getPageContext(), R.layout.store_include_map_marker, null);
                    ImageView markeriImageView = (ImageView) markView.findViewById(R.id.iv_store_map_marker);
                    TextView nameTextView = (TextView) markView.findViewById(R.id.tv_store_map_name);
                    HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, storeInfo.getStoreClassImg(), markeriImageView);
                    nameTextView.setText(storeInfo.getStoreName());
                    final View finalContent = markView;
                    // 延迟生成marker，等待图标加载
                    TimerTask task = new TimerTask() {
                        public void run() {
                            // Checked again because the activity may have started finishing during
                            // the delay.
                            if (isFinishing()) {
                                return;
                            }
                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(finalContent);
                            LatLng latLng = new LatLng(TurnsUtils.getDouble(storeInfo.getLatitude(), 0), TurnsUtils.getDouble(storeInfo.getLongitude(), 0));
                            final MarkerOptions markerOptions = new MarkerOptions(latLng)
                                    .icon(bitmapDescriptor)
                                    .flat(false)
                                    .tag(finalI)  //注意设置tag
                                    .anchor(0.5f, 0f);
                            // The store ID is stored as the tag; the listener casts it back to
                            // String and sends it on as "storeID".
                            tencentMap.addMarker(markerOptions).setTag(storeInfo.getStoreID());
                            // The map keeps one marker click listener. Each task installs the same
                            // one, so a tap on any store marker opens StoreInfoActivity for that
                            // marker's tag.
                            tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {

                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    String selectStore = (String) marker.getTag();
                                    if ("-1".equals(selectStore)) {
                                        return false;
                                    }

                                    Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
                                    intent.putExtra("storeID", selectStore);
                                    intent.putExtra("mark", "1");
                                    intent.putExtra("moduleID", "0");
                                    startActivity(intent);
                                    return false;
                                }
                            });
                        }
                    };
                    // The delay runs on the timer's thread; the marker is added on the main thread.
                    markerTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            markerHandler.post(task);
                        }
                    }, 2000);
                } else {
                    return;
                }
            }
        }
    }


    /**
     * 获取分类数据源
     */
    private void sortList() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // A moduleID of "0" loads store sorts, and any other value loads store types. Both fill
        // storeSortInfos and open the popup; a non-100 code shows the message and leaves the cache
        // empty.
        if (getIntent().getStringExtra("moduleID").equals("0")) {
            addRequestCallToMap("storeSort", StoreDataManager.storeSort("0", (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                if (100 == response.code) {
                    storeSortInfos = (List) response.object;
                    showClazzWindow();
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        } else {
            addRequestCallToMap("storeType", StoreDataManager.storeType("0", "0", (call, response) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                if (100 == response.code) {
                    storeSortInfos = (List) response.object;
                    showClazzWindow();
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }

    private void showClazzWindow() {
        // The popup is created once and reused; initData rebinds the list and callback on every
        // opening.
        if (null == popupWindow) {
            popupWindow = new StoreSortFilterPopupWindow(getPageContext());
        }
        popupWindow.initData(storeSortInfos, (firstSelePosi, storeSortID, storeSortName, isAll) -> {
            typeTextView.setText(storeSortName);
            // When the "all" entry is picked, the label shows the name of the first-level category
            // at getFirstSelectPosi() instead of "all".
            if (getString(R.string.all).equals(storeSortName)) {
                typeTextView.setText(storeSortInfos.get(popupWindow.getFirstSelectPosi()).getStoreClassName());
            }

            //分类id
            storeTypeID = storeSortID;
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }, null);
        // Guards against showing the popup again while it is already open.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(typeTextView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending delays and posted tasks so that no marker task reaches the map after
        // mapView.onDestroy.
        if (markerTimer != null) {
            markerTimer.cancel();
        }
        markerHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView is driven by these forwarded lifecycle calls, each made after the matching
        // super call.
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
