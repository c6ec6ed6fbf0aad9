/*
 * Shows a paged, tappable goods list whose title and query depend on the type extra. onCreate maps
 * type to markType, and for type 3 also to a keyword and business ID; getListData sends these with
 * the stored city and location to fetch each page of 16. Tapping an item opens the detail page for
 * that goods.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 商品列表
 *
 */
public class MallGoodsListActivity extends HHSoftUIBaseListActivity<GoodsInfo> {
    /**
     * Intent extra, "0" when missing or empty; it picks the title and markType in onCreate.
     */
    private String type;
    /** 标记 */
    private String markType;
    /** 标记 是否团购 */
    private int isMarkGroup = 0;
    /** 关键字（标记3使用） */
    private String keyWord = "";
    /** 商家id */
    private String businessID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        getPageListView().setPadding(0, HHSoftDensityUtils.dip2px(getPageContext(), 7), 0, 0);
        type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "0" : getIntent().getStringExtra("type");
        switch (type) {
            case "0":
                /** 设置标题字体样式 */
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_make_group_goods));
                markType = "6";
                // Only type 0 sets isMarkGroup to 1; the value is handed to MallGoodsAdapter.
                isMarkGroup = 1;
                break;
            case "1":
                /** 设置标题字体样式 */
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_new_goods_shelf));
                markType = "9";
                break;
            case "2":
                /** 设置标题字体样式 */
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_hot_recommend));
                markType = "10";
                break;
            case "3":
                /** 设置标题字体样式 */
                SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_goods_search));
                markType = "14";
                // Only type 3 reads keyWord and businessID from the intent; other types send the
                // defaults "" and "0".
                keyWord = getIntent().getStringExtra("keyWord");
                businessID = getIntent().getStringExtra("businessID");
                break;
            default:
                break;
        }
        // Comes after the switch because getListData reads markType, keyWord and businessID set
        // above.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
        MallGoodsAdapter adapter = new MallGoodsAdapter(getPageContext(), list, isMarkGroup);
        return new HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                HHSoftDensityUtils.dip2px(getPageContext(), 5),
                (parent, view, itemPos, id) -> {
                    // itemPos indexes getPageListData, so the tapped goods' ID goes to
                    // MallGoodsDetailActivity.
                    Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
                    intent.putExtra("goodsID", getPageListData().get(itemPos).getGoodsID());
                    startActivity(intent);
                });
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        Map<String, String> liveParaMap = UserInfoUtils.getLiveParaMap(getPageContext());
        String cityID = liveParaMap.get(SharedPreferencesConstant.CITY_ID);
        String lat = liveParaMap.get(SharedPreferencesConstant.LAT);
        String lng = liveParaMap.get(SharedPreferencesConstant.LNG);
        // A null response object and a failed request both pass null to the callback, so the base
        // list gets the same result for either case.
        Call<String> goodsInfoList = MallDataManager.getGoodsInfoList(keyWord, markType, "0", cityID, lat,
                lng, "0", businessID, "0", getPageIndex(), getPageSize(),
                (call, responseObject) -> callBack.callBack(null == responseObject.object ? null : ((GoodsInfo) responseObject.object).getGoodsList()),
                (call, e) -> callBack.callBack(null));
        addRequestCallToMap("getAddressList", goodsInfoList);
    }

    /**
     * Left empty; taps are handled by the listener given to the row adapter in instanceAdapter.
     */
    @Override
    protected void itemClickListener(int itemPosition) {
    }

}
