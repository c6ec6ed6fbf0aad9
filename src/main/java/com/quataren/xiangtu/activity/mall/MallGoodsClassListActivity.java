/*
 * Shows a paged two-column list of goods filtered by class, brand and business, with three sort
 * tabs above it. onCreate reads the intent extras, turning missing or empty ones into "0", maps
 * type to markType, sets the title, and puts the load view into LOADING. getListData, a hook of
 * the base list activity, sends these filters together with the stored city and coordinates, the
 * page index and a page size of 16 to MallDataManager.getGoodsInfoList, and hands back the goods
 * list or null. A tap on a sort tab goes through setSortStyle, which restyles the tabs, stores
 * orderType, resets to page 1 and reloads. instanceAdapter wraps MallGoodsAdapter so that two
 * items share a row, and a click opens MallGoodsDetailActivity.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 商城分类商品列表
 */
public class MallGoodsClassListActivity extends HHSoftUIBaseListActivity<GoodsInfo> implements View.OnClickListener {
    /**
     * All five are set in onCreate and sent unchanged with every getListData request; markType
     * comes from type, not from an extra of its own.
     */
    private String markType, type, classID, brandID, businessID;
    private TextView comprehensiveTextView, priceTextView, saleTextView;
    /**
     * Holds "0", "1" or "2" as written by setSortStyle. It starts at "0", the comprehensive tab.
     */
    private String orderType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView assigns the three tab views that initListener then attaches this activity to,
        // so the order matters.
        initView();
        initListener();
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
        // A missing or empty extra becomes "0". For example, an intent with no brandID sends
        // brandID "0".
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "0" : getIntent().getStringExtra("type");
        brandID = TextUtils.isEmpty(getIntent().getStringExtra("brandID")) ? "0" : getIntent().getStringExtra("brandID");
        classID = TextUtils.isEmpty(getIntent().getStringExtra("classID")) ? "0" : getIntent().getStringExtra("classID");
        businessID = TextUtils.isEmpty(getIntent().getStringExtra("businessID")) ? "0" : getIntent().getStringExtra("businessID");
        // type "0" (also the default) maps to markType "5", "1" maps to "4", and any other value,
        // such as "2", maps to "11".
        if ("0".equals(type)) {
            markType = "5";
        } else if ("1".equals(type)) {
            markType = "4";
        } else {
            markType = "11";
        }
        String title = getIntent().getStringExtra("title");
        title = TextUtils.isEmpty(title) ? getString(R.string.mall_class_list) : title;
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), title);
        // Only sets the initial state here; the data itself arrives through getListData.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        // Tapping the no-data view only switches the view back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_gooods_class_top, null);
        topViewManager().topView().addView(view);
        comprehensiveTextView = getViewByID(view, R.id.tv_mall_goods_class_sort_comprehensive);
        priceTextView = getViewByID(view, R.id.tv_mall_goods_class_sort_price);
        saleTextView = getViewByID(view, R.id.tv_mall_goods_class_sort_sale);
    }

    private void initListener() {
        comprehensiveTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        saleTextView.setOnClickListener(this);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        Map<String, String> userLiveInfo = UserInfoUtils.getLiveParaMap(getPageContext());
        // City and coordinates come from the stored location map and are passed on as they are,
        // including null when a key is absent.
        String cityID = userLiveInfo.get(SharedPreferencesConstant.CITY_ID);
        String lat = userLiveInfo.get(SharedPreferencesConstant.LAT);
        String lng = userLiveInfo.get(SharedPreferencesConstant.LNG);
        // getPageIndex and getPageSize come from the base class. The sort from orderType and the
        // filters from onCreate are sent with each page.
        Call call = MallDataManager.getGoodsInfoList("", markType, orderType, cityID, lat, lng, classID, businessID, brandID, getPageIndex(), getPageSize(), (call1, data) ->
        {
            GoodsInfo goodsInfo = ((GoodsInfo) data.object);
            // A success with a null object forwards null, the same as the failure callback on the
            // next line, so the base class gets either a goods list or null.
            callBack.callBack((null == goodsInfo ? null : goodsInfo.getGoodsList()));
        }, (call1, e) -> callBack.callBack((null)));
        // Registers the call with the base class under this fixed key; each load uses the same
        // key.
        addRequestCallToMap("getAddressList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
        MallGoodsAdapter adapter = new MallGoodsAdapter(getPageContext(), list);
        // Places 2 items per row with 5dp spacing. The click position reported by the row adapter
        // is used as an index into getPageListData to get the goodsID.
        HHMultiItemRowListAdapter multiItemRowListAdapter = new HHMultiItemRowListAdapter(getPageContext(), adapter, 2, HHSoftDensityUtils.dip2px(getPageContext(), 5), (parent, view, position, id) -> {
            Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
            intent.putExtra("goodsID", getPageListData().get(position).getGoodsID());
            startActivity(intent);
        });
        return multiItemRowListAdapter;
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    protected int getPageSize() {
        // 16 items per page, which is 8 rows of two.
        return 16;
    }

    @Override
    public void onClick(View v) {
        // Maps the three tab ids to styles 0, 1 and 2; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.tv_mall_goods_class_sort_comprehensive:
                setSortStyle(0);
                break;
            case R.id.tv_mall_goods_class_sort_price:
                setSortStyle(1);
                break;
            case R.id.tv_mall_goods_class_sort_sale:
                setSortStyle(2);
                break;
        }
    }


    //设置当前的SortStyle
    private void setSortStyle(int style) {
        // The chosen tab becomes black and bold with the bottom-bar drawable, and the other two
        // become gray and regular with the unchecked drawable. Any style other than 0 or 1 is
        // styled as the sales tab.
        if (0 == style) {
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_black));
            comprehensiveTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_goods_class_bottom);
            comprehensiveTextView.setTypeface(Typeface.DEFAULT_BOLD);
            priceTextView.setTextColor(getResources().getColor(R.color.text_gray));
            priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            priceTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_gray));
            saleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else if (1 == style) {
            priceTextView.setTextColor(getResources().getColor(R.color.text_black));
            priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_goods_class_bottom);
            priceTextView.setTypeface(Typeface.DEFAULT_BOLD);
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_gray));
            comprehensiveTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_gray));
            saleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else {
            saleTextView.setTextColor(getResources().getColor(R.color.text_black));
            saleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_goods_class_bottom);
            saleTextView.setTypeface(Typeface.DEFAULT_BOLD);
            priceTextView.setTextColor(getResources().getColor(R.color.text_gray));
            priceTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            priceTextView.setTypeface(Typeface.DEFAULT);
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_gray));
            comprehensiveTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.mall_shape_rb_limit_goods_uncheck);
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
        }
        // For example, the price tab gives orderType "1", which the next getListData request
        // sends.
        orderType = style + "";
        // The page resets to 1 before onPageLoad, so the new order is loaded from its first page.
        setPageIndex(1);
        onPageLoad();
    }
}
