/*
 * Shows a paged list of goods, 16 per page, built from the fragment arguments. The list is a
 * two-column grid, and tapping an item opens its detail screen. For mark types "1" and "2", a
 * header with three sort buttons is added. A sort click or a call to refresh(String) changes
 * orderType or keyWord, goes back to page 1 and reloads. Each page request combines the argument
 * fields with the city and location stored for the user. For mark types "1", "2" and "4", the
 * counts in the reply are written into the title buttons of the hosting activity, so that
 * activity's class must match.
 */
package com.quataren.xiangtu.fragment.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsSearchResultActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsAdapter;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;
import java.util.Map;

public class MallGoodsFragment extends HHSoftUIBaseListFragment<GoodsInfo> implements View.OnClickListener {
    private String markType;
    private String keyWord;
    private String orderType;
    private String classID;
    private String businessID;
    private String brandID;
    private String cityID;

    private TextView comprehensiveTextView;
    private TextView priceTextView;
    private TextView saleTextView;


    @Override
    protected void onCreate() {
        super.onCreate();
        // getArguments() must not be null. An empty or missing markType or keyWord becomes "", and
        // each missing ID or orderType becomes "0". For example, with no arguments except markType
        // "1", the first request uses orderType "0".
        markType = TextUtils.isEmpty(getArguments().getString("markType")) ? "" : getArguments().getString("markType");
        keyWord = TextUtils.isEmpty(getArguments().getString("keyWord")) ? "" : getArguments().getString("keyWord");
        orderType = TextUtils.isEmpty(getArguments().getString("orderType")) ? "0" : getArguments().getString("orderType");
        classID = TextUtils.isEmpty(getArguments().getString("classID")) ? "0" : getArguments().getString("classID");
        businessID = TextUtils.isEmpty(getArguments().getString("businessID")) ? "0" : getArguments().getString("businessID");
        brandID = TextUtils.isEmpty(getArguments().getString("brandID")) ? "0" : getArguments().getString("brandID");
        cityID = TextUtils.isEmpty(getArguments().getString("cityID")) ? "0" : getArguments().getString("cityID");
        // Cases "1" and "2" do the same work. initTopView must run before initListener, because
        // the listeners attach to the text views that initTopView creates. Any markType not listed
        // here keeps the default top view and background.
        switch (markType) {
            case "1":
                topViewManager().topView().removeAllViews();
                initTopView();
                initListener();
                getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
                getPageListView().setPadding(0, 0, 0, 0);
                break;
            case "2":
                topViewManager().topView().removeAllViews();
                initTopView();
                initListener();
                getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
                getPageListView().setPadding(0, 0, 0, 0);
                break;
            // For "4", "12" and "13", the top view is only cleared and the background made
            // transparent, with no sort header. Clicks can then never reach setSortStyle, whose
            // views stay null.
            case "4":
                topViewManager().topView().removeAllViews();
                getPageListView().setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
            case "12":
            case "13":
                topViewManager().topView().removeAllViews();
                getPageListView().setBackgroundColor(getResources().getColor(R.color.transparent));
                break;
        }
        // Sets the loading state once setup is done.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initListener() {
        comprehensiveTextView.setOnClickListener(this);
        priceTextView.setOnClickListener(this);
        saleTextView.setOnClickListener(this);
    }

    private void initTopView() {
        // Reuses another screen's layout as a list header. Its class RecyclerView is hidden, and a
        // 10 dp padding is applied to the remaining sort bar.
        View view = View.inflate(getPageContext(), R.layout.activity_mall_immediate_service, null);
        getPageListView().addHeaderView(view);
        RecyclerView rvImmediateService = getViewByID(view, R.id.rv_mall_immediate_service_class);
        rvImmediateService.setVisibility(View.GONE);
        LinearLayout llImmediate = getViewByID(view, R.id.ll_mall_immediate);
        int p = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        llImmediate.setPadding(p, p, p, p);

        comprehensiveTextView = getViewByID(view, R.id.tv_mall_immediate_service_sort_comprehensive);
        priceTextView = getViewByID(view, R.id.tv_mall_immediate_service_sort_price);
        saleTextView = getViewByID(view, R.id.tv_mall_immediate_service_sort_sale);
    }


    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The city sent with the request comes from the stored live parameters, through this local
        // variable. The cityID field read from the arguments is not used.
        Map<String, String> liveParaMap = UserInfoUtils.getLiveParaMap(getPageContext());
        String cityID = liveParaMap.get(SharedPreferencesConstant.CITY_ID);
        String lat = liveParaMap.get(SharedPreferencesConstant.LAT);
        String lng = liveParaMap.get(SharedPreferencesConstant.LNG);
        addRequestCallToMap("getAddressList", MallDataManager.getGoodsInfoList(keyWord, markType, orderType,
                cityID, lat, lng, classID, businessID, brandID, getPageIndex(), getPageSize(), (call, response) -> {
                    // A reply other than 100 carries no object, so null is passed to the list, the
                    // same as from the failure callback.
                    GoodsInfo info = (GoodsInfo) response.object;
                    if (null == info) {
                        callBack.callBack(null);
                        return;
                    }
                    // Only these mark types have title buttons to update. For "12", "13" or an
                    // empty mark, the page is passed on with no title change.
                    if ("1".equals(markType) || "2".equals(markType) || "4".equals(markType)) {
                        setNum(info);
                    }
                    callBack.callBack(info.getGoodsList());
                }, (call, e) -> callBack.callBack(null)));
    }

    /**
     * Writes the goods counts from a reply into the title buttons of the host activity. It casts
     * getActivity() to the shop or search-result activity, so it fails if the fragment is hosted
     * anywhere else.
     */
    private void setNum(GoodsInfo info) {
        //编辑标题上的商品数量
        if ("4".equals(markType)) {//商家的
            RadioButton titles = ((MallBusinessShopActivity) getActivity()).getTitles();
            // Only the "(count)" part is drawn at 11 sp. The span starts at the label's length and
            // ends at the string's end. For example, a label "All" with 25 goods gives "All(25)"
            // and a span from 3 to 7.
            String string = getString(R.string.mall_all_goods) + "(" + info.getGoodsNum() + ")";
            SpannableString spannableString = new SpannableString(string);
            spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 11)),
                    getString(R.string.mall_all_goods).length(), string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titles.setText(spannableString);
        } else {
            // Expects at least two title buttons. Index 0 gets the same-city count and index 1
            // gets the overall count.
            List<RadioButton> titles = (List<RadioButton>) ((MallGoodsSearchResultActivity) getActivity()).getTitles();
            titles.get(0).setText(getString(R.string.index_same_city) + "(" + info.getCityGoodsNum() + ")");
            titles.get(1).setText(getString(R.string.circle_all) + "(" + info.getAllGoodsNum() + ")");
        }
    }

    @Override
    protected int getPageSize() {
        // Page size of 16, sent to the server with each request.
        return 16;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<GoodsInfo> list) {
        MallGoodsAdapter adapter = new MallGoodsAdapter(getPageContext(), list);
        // Wraps the goods adapter in a multi-item row adapter, passing 2 and a 5 dp value
        // converted to pixels. Its click callback uses position to index the page data.
        return new HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                HHSoftDensityUtils.dip2px(getPageContext(), 5),
                (parent, view, position, id) -> {
                    //商品详情
                    Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
                    intent.putExtra("goodsID", getPageListData().get(position).getGoodsID());
                    // isBusiness is read from the arguments on every click. If it was never set,
                    // getBoolean gives false.
                    intent.putExtra("isBusiness", getArguments().getBoolean("isBusiness"));
                    startActivity(intent);
                });
    }

    /**
     * Called from outside to search again. Unlike onCreate, this stores keyWord as given without
     * mapping null to "", then reloads from page 1.
     */
    public void refresh(String keyWord) {
        this.keyWord = keyWord;
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mall_immediate_service_sort_comprehensive://综合排序
                setSortStyle(0);
                break;
            case R.id.tv_mall_immediate_service_sort_price://价格
                setSortStyle(1);
                break;
            case R.id.tv_mall_immediate_service_sort_sale://销量
                setSortStyle(2);
                break;
        }
    }

    /**
     * Highlights the chosen sort button and resets the other two to the plain style. It then sends
     * type as orderType. For example, tapping price sets orderType to "1" and reloads page 1. Any
     * type other than 0 or 1 is treated as sales.
     */
    private void setSortStyle(int type) {
        if (0 == type) {
            comprehensiveTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            comprehensiveTextView.setBackground(getContext().getDrawable(R.drawable.mall_immediate_service_90_1));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT_BOLD);

            priceTextView.setTextColor(getResources().getColor(R.color.text_black));
            priceTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            priceTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_black));
            saleTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else if (1 == type) {
            priceTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            priceTextView.setBackground(getContext().getDrawable(R.drawable.mall_immediate_service_90_1));
            priceTextView.setTypeface(Typeface.DEFAULT_BOLD);

            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_black));
            comprehensiveTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
            saleTextView.setTextColor(getResources().getColor(R.color.text_black));
            saleTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            saleTextView.setTypeface(Typeface.DEFAULT);
        } else {
            saleTextView.setTextColor(getResources().getColor(R.color.main_base_color));
            saleTextView.setBackground(getContext().getDrawable(R.drawable.mall_immediate_service_90_1));
            saleTextView.setTypeface(Typeface.DEFAULT_BOLD);

            priceTextView.setTextColor(getResources().getColor(R.color.text_black));
            priceTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            priceTextView.setTypeface(Typeface.DEFAULT);

            comprehensiveTextView.setTextColor(getResources().getColor(R.color.text_black));
            comprehensiveTextView.setBackground(getContext().getDrawable(R.drawable.shape_bg_gray_90));
            comprehensiveTextView.setTypeface(Typeface.DEFAULT);
        }
        // orderType holds the button index as a string, so it replaces the value that onCreate
        // took from the arguments.
        orderType = type + "";
        setPageIndex(1);
        onPageLoad();
    }
}
