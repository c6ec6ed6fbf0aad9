/*
 * Shows a paged two-column list of goods, filtered by category, sort order and an optional search
 * keyword, and gets a fresh location fix before loading goods. Each call to getListData stores the
 * base list's page callback, checks location permission and starts a one-shot location request.
 * The result saves latitude and longitude, resolves the city name to a city ID through a server
 * call and then enters loadData. loadData fetches the category strip once, inserting an "all"
 * entry, before getGoodsList sends the page request using the stored location values. Sort buttons
 * and category taps reset to page 1 and reload, while permission grants and returns from settings
 * retry the location step.
 */
package com.quataren.xiangtu.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.adapter.mall.MallImmediateServiceClassAdapter;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.ClassInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The header with the category strip and sort buttons sits in the top view, and the goods list
 * itself is driven by the base list activity through getListData and instanceAdapter.
 */
public class MallImmediateServiceActivity extends HHSoftUIBaseListActivity<GoodsInfo> implements View.OnClickListener, IAdapterViewClickListener {
    /**
     * One request code is shared by the app-settings dialog and the location-settings intent, so
     * onActivityResult treats both returns the same way.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 10;
    private RecyclerView recyclerView;
    private MallImmediateServiceClassAdapter adapter;
    private List<ClassInfo> classInfoList;
    private TextView comprehensiveTextView, priceTextView, saleTextView;
    /**
     * Holds the sort type from setSortStyle as a string, "0", "1" or "2", and is sent as the order
     * parameter of the goods request.
     */
    private String orderType = "0";
    /**
     * The default "0" matches the ID given to the inserted "all" category, so the first load is
     * unfiltered.
     */
    private String classID = "0";
    private String keyWords = "";

    /**
     * Keeps the page callback from getListData so the asynchronous location and category steps can
     * hand the result to it later.
     */
    private HHSoftCallBack callBack;
    private MyTencentLocationListener tencentLocationListener;
    private TencentLocationManager tencentLocationManager;
    /**
     * Stays true until the category list succeeds once; after that, reloads skip the category
     * request and go straight to the goods list.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        keyWords = getIntent().getStringExtra("keyWord");
        // A missing extra becomes an empty string, so keyWords is never null when it is sent with
        // the goods request.
        keyWords = TextUtils.isEmpty(keyWords) ? "" : keyWords;
        // With no keyword the page is in browse mode and gets a search button; with a keyword it
        // only shows the search-result title.
        if (TextUtils.isEmpty(keyWords)) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_immediate_service));
            topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.store_nearby_list_search, 0, 0, 0);
            topViewManager().moreTextView().setOnClickListener(v -> {
                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                // Passes type "8" so the search screen knows which kind of search to open.
                intent.putExtra("type", "8");
                startActivity(intent);
            });
        } else {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.search_result));
        }
        initLisHeadView();
        initListener();
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initLisHeadView() {
        // The header is added to the top view rather than to the list, so it stays in place while
        // the goods scroll.
        View headView = View.inflate(getPageContext(), R.layout.activity_mall_immediate_service, null);
        topViewManager().topView().addView(headView);
        recyclerView = (RecyclerView) getViewByID(headView, R.id.rv_mall_immediate_service_class);
        comprehensiveTextView = (TextView) getViewByID(headView, R.id.tv_mall_immediate_service_sort_comprehensive);
        priceTextView = (TextView) getViewByID(headView, R.id.tv_mall_immediate_service_sort_price);
        saleTextView = (TextView) getViewByID(headView, R.id.tv_mall_immediate_service_sort_sale);
    }

    private void initListener() {
        comprehensiveTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        saleTextView.setOnClickListener(this);
    }

    @Override
    protected void getListData(HHSoftCallBack hhSoftCallBack) {
        callBack = hhSoftCallBack;
        // Without location permission the request goes through the permission flow, and loading
        // resumes from permissionsGranted or onActivityResult.
        if (hasPermission()) {
            requestLocation();
        } else {
            requestPermission(getString(R.string.please_open_location), PermissionsConstant.PERMISSIONS_LOCATION);
        }
    }

    private void loadData() {
        // The category strip and its adapter are built only once; later calls reuse classInfoList
        // and the current classID.
        if (isFirst) {
            addRequestCallToMap("getFirstGoodsClassList", MallDataManager.getFirstGoodsClassList("1", "0", (call, response) -> {
                // Codes 100 and 101 are both handled as success; a null list becomes an empty one
                // so the "all" entry can still be inserted.
                if (100 == response.code || 101 == response.code) {
                    isFirst = false;
                    classInfoList = (List<ClassInfo>) response.object;
                    if (null == classInfoList) {
                        classInfoList = new ArrayList<>();
                    }
                    // The inserted "all" entry has ID "0" and starts checked, matching the initial
                    // classID, and sits at index 0 so adapter positions line up with
                    // classInfoList.
                    ClassInfo classInfo = new ClassInfo();
                    classInfo.setClassID("0");
                    classInfo.setCheck(true);
                    classInfo.setClassName(getString(R.string.circle_all));
                    classInfoList.add(0, classInfo);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setNestedScrollingEnabled(false);
                    adapter = new MallImmediateServiceClassAdapter(getPageContext(), classInfoList, this);
                    recyclerView.setAdapter(adapter);
                    // Goods are requested only after the category adapter is in place; on failure
                    // callBack is not called and the page shows the failed state.
                    getGoodsList(callBack);
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }
            }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
        } else {
            getGoodsList(callBack);
        }
    }

    private void getGoodsList(HHSoftCallBack callBack) {
        // City ID, latitude and longitude are read from the stored values that the location step
        // saved just before.
        Map<String, String> map = UserInfoUtils.getLiveParaMap(getPageContext());
        String cityID = map.get(SharedPreferencesConstant.CITY_ID);
        String lat = map.get(SharedPreferencesConstant.LAT);
        String lng = map.get(SharedPreferencesConstant.LNG);
        addRequestCallToMap("getAddressList", MallDataManager.getGoodsInfoList(keyWords, "3", orderType,
                cityID, lat, lng, classID, "0", "0", getPageIndex(), getPageSize(),
                (call, data) -> callBack.callBack(null == data.object ? null : ((GoodsInfo) data.object).getGoodsList()),
                (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> pageData) {
        // Wraps the goods adapter so that two items share each row, spaced 5 dp apart.
        MallGoodsAdapter mallGoodsAdapter = new MallGoodsAdapter(getPageContext(), pageData);
        return new HHMultiItemRowListAdapter(getPageContext(), mallGoodsAdapter, 2,
                HHSoftDensityUtils.dip2px(getPageContext(), 5),
                (parent, view, position, id) -> {
                    Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
                    // Opens the detail page with the goodsID of the item at the clicked position
                    // in the loaded page data.
                    intent.putExtra("goodsID", getPageListData().get(position).getGoodsID());
                    startActivity(intent);
                });
    }

    @Override
    public void onClick(View v) {
        // Maps each sort button to a sort type: comprehensive 0, price 1, sales 2.
        switch (v.getId()) {
            case R.id.tv_mall_immediate_service_sort_comprehensive:  // 综合
                setSortStyle(0);
                break;
            case R.id.tv_mall_immediate_service_sort_price: // 价格
                setSortStyle(1);
                break;
            case R.id.tv_mall_immediate_service_sort_sale: // 销量
                setSortStyle(2);
                break;
        }
    }

    /**
     * 点击设置排序
     *
     * @param type 0综合，1价格，2销量
     */
    private void setSortStyle(int type) {
        // Highlights the chosen button in the main color, bold, with the selected background, and
        // resets the other two to black, plain text on the gray background.
        if (type == 0) {
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            comprehensiveTextView.setBackground(getDrawable(R.drawable.mall_immediate_service_90_1));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT_BOLD);
            priceTextView.setTextColor(getResources().getColor(R.color.text_black));
            priceTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            priceTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_black));
            saleTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else if (1 == type) {     //   价格
            priceTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            priceTextView.setBackground(getDrawable(R.drawable.mall_immediate_service_90_1));
            priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_black));
            comprehensiveTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_black));
            saleTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else {    //   销量排序
            saleTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            saleTextView.setBackground(getDrawable(R.drawable.mall_immediate_service_90_1));
            saleTextView.setTypeface(Typeface.DEFAULT_BOLD);
            priceTextView.setTextColor(getResources().getColor(R.color.text_black));
            priceTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            priceTextView.setTypeface(Typeface.DEFAULT);
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_black));
            comprehensiveTextView.setBackground(getDrawable(R.drawable.shape_bg_gray_90));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
        }
        // The int becomes the string order value, for example type 1 gives "1".
        orderType = type + "";
        // Resetting to page 1 before onPageLoad makes the reload start from the first page under
        // the new order instead of appending to the old one.
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void adapterClickListener(int position, View view) {
        // Only taps on a category name change the filter; other views in the row are ignored.
        if (view.getId() == R.id.tv_goods_class_name) {
            for (int i = 0; i < classInfoList.size(); i++) {
                classInfoList.get(i).setCheck(false);
            }
            // position is the clicked row index in classInfoList, including the "all" entry at 0;
            // exactly one entry stays checked.
            classInfoList.get(position).setCheck(true);
            // For example, tapping position 0 selects the "all" entry and sets classID back to
            // "0".
            classID = classInfoList.get(position).getClassID();
            // Redraws the strip so only the new selection appears checked, then reloads from page
            // 1 with the new filter.
            adapter.notifyDataSetChanged();
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    public void adapterClickListener(int type, int position, View view) {

    }

    private boolean hasPermission() {
        // 先判断权限（定位权限）
        return checkPermission(PermissionsConstant.PERMISSIONS_LOCATION);
    }

    @Override
    protected int getPageSize() {
        // Sixteen goods per page, which the two-column adapter shows as eight rows.
        return 16;
    }

    private void showLocationServiceDialog() {
        new HHSoftDialog.Builder(getPageContext())
                .title(R.string.tip)
                .content(getString(R.string.tmap_location_error))
                .positiveColorRes(R.color.main_base_color)
                .positiveText(R.string.sure)
                .canceledOnTouchOutside(false)
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_FOR_PERMISSION);
                    }
                }).show();
    }
    //--------------------------------腾讯定位----------------------------------------//

    @Override
    protected void permissionsDenied(List<String> perms) {
        super.permissionsDenied(perms);
        Log.i("devtag", "permissionsDenied==");
        // Sends the user to the app settings page with REQUEST_CODE_FOR_PERMISSION, so coming back
        // is handled in onActivityResult.
        new AppSettingsDialog.Builder(this).setTitle(R.string.please_open_location)
                .setRationale(getString(R.string.please_open_location))
                .setRequestCode(REQUEST_CODE_FOR_PERMISSION)
                .build().show();
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        Log.i("devtag", "permissionsGranted==");
        // Checks the permission again before starting location, since the grant callback can
        // arrive while the location permission is still not held.
        if (hasPermission()) {
            requestLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only non-OK results for the shared request code recheck permission and retry location;
        // an OK result or another request code does nothing here.
        if (Activity.RESULT_OK != resultCode) {
            if (REQUEST_CODE_FOR_PERMISSION == requestCode) {
                if (hasPermission()) {
                    requestLocation();
                }
            }
        }
    }

    private void requestLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Asks for updates every 1000 ms at administrative-area level, which includes the city
        // name used for the city ID lookup.
        request.setInterval(1000)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        // Removes any earlier listener first, so repeated loads never leave two listeners
        // delivering fixes at once.
        if (null != tencentLocationListener && null != tencentLocationManager) {
            tencentLocationManager.removeUpdates(tencentLocationListener);
        }
        tencentLocationListener = new MyTencentLocationListener();
        tencentLocationManager = TencentLocationManager.getInstance(getPageContext());
        // Callbacks run on the main looper, so the listener can update views and start requests
        // directly.
        tencentLocationManager.requestLocationUpdates(request, tencentLocationListener, Looper.getMainLooper());
    }

    /**
     * 定位结果回调
     */
    private class MyTencentLocationListener implements TencentLocationListener {

        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
            // Stops updates on the first callback, which makes each request a single fix whether
            // it succeeds or fails.
            tencentLocationManager.removeUpdates(this);
            if (i == TencentLocation.ERROR_OK) {
                // Latitude and longitude are stored as strings and later read back by
                // getGoodsList.
                UserInfoUtils.saveLocationInfo(getPageContext(), tencentLocation.getLatitude() + "", tencentLocation.getLongitude() + "");
                // When the fix has no city name, loading goes on with whatever city ID was stored
                // earlier.
                if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                    getCityID(tencentLocation.getCity());
                } else {
                    loadData();
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }
    }

    private void getCityID(String cityName) {
        CircleDataManager.getCityID(cityName,
                (call, res) -> {
                    // Only code 100 counts as success here; the cityID field from the result is
                    // stored before loadData reads it back.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    if (100 == res.code) {
                        String id = JsonParse.parseField(res.result, "cityID");
                        UserInfoUtils.saveCityID(getPageContext(), id);
                        loadData();
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is set together with the listener in requestLocation, so it is non-null
        // whenever the listener is; clearing the listener makes this cleanup run at most once.
        if (null != tencentLocationListener) {
            tencentLocationManager.removeUpdates(tencentLocationListener);
            tencentLocationListener = null;
        }
    }
}
