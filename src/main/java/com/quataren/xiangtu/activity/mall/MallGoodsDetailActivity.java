/*
 * Shows one mall goods item, fetched by the goodsID intent extra together with the user's ID and
 * stored location. onCreate builds the views, configures the WebView and sets the LOADING state;
 * onPageLoad requests the data and hands a successful result to setData. setData fills the banner,
 * detail page, prices, merchant card, comments, group list and countdown, and picks the layout
 * from the goods type string. Most click handlers read the shared goodsInfo field, which is set
 * only when the detail request succeeds. Add-to-cart and buy open a spec popup whose onChooseOk
 * callback uses the goods type and the mark field to choose addCar or toBuy, and a paid order, a
 * group-list callback or an expired countdown all reload through onPageLoad.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsCommentAdapter;
import com.quataren.xiangtu.adapter.mall.MallMakeGroupAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.imp.OnGoodsChooseOkListener;
import com.quataren.xiangtu.model.GoodsGalleryInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.popup.ShowChooseGoodsSpecPopupWindow;
import com.quataren.xiangtu.utils.CommonBannerGalleryViewHolder;
import com.quataren.xiangtu.utils.CommonBannerGoodClickListener;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.scrollview.view.LScrollView;
import com.quataren.xiangtu.view.scrollview.view.LWebView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:商品详情
 */
public class MallGoodsDetailActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener,
        LScrollView.onScrollViewListener, OnGoodsChooseOkListener {
    // 采用的标记(0=加入购物车，1=立即购买)
    private int mark;
    // 顶部
    private RelativeLayout topRelativeLayout;
    // 返回
    private ImageView backImageView;
    // 分享
    private ImageView shareImageView;
    // 标题
    private TextView titleTextView;
    // 客服
    private TextView customServiceTextView;

    // 轮播图
    private BannerView bannerView;
    /**
     * Shows the banner position as current/total, for example "2/5"; setBannerView's page listener
     * keeps it in step with the pager.
     */
    private TextView indicatorTextView;
    // 价格
    private TextView priceTextView;
    /**
     * Price block used for type "2" and type "3" goods; type "1" hides it and shows
     * ordinaryLinearLayout instead.
     */
    private LinearLayout noOrdinaryLinearLayout;
    // 非普通商品背景
    private LinearLayout noOrdinaryBackgroundLinearLayout;
    // 市场价格
    private TextView marketPriceTextView;
    // 拼团人数
    private TextView countGroupTextView;
    // 剩余
    private TextView surplusTextView;
    /**
     * Group people count with a smaller suffix; only type "2" makes it visible.
     */
    private TextView surplusCountTextView;
    /**
     * Holds the hour, minute and second countdown views; setData first shows it when the time
     * difference is positive, then type "2" hides it and type "3" forces it visible.
     */
    private LinearLayout surplusTimeLinearLayout;
    /**
     * Countdown digits, each padded to at least two characters by bindDownTime.
     */
    private TextView hourTextView;
    private TextView minuteTextView;
    private TextView secondTextView;
    /**
     * Self-operated badge, shown only when the business ID is "0".
     */
    private TextView isSelfTextView;
    // 商品名
    private TextView nameTextView;

    /**
     * Collect toggle in the non-ordinary block; ordinaryCollectTextView mirrors it, and setData
     * and toCollect always update both together.
     */
    private TextView collectTextView;
    private TextView introduceTextView;
    // 普通商品
    private LinearLayout ordinaryLinearLayout;
    /**
     * Counterparts of the fields above for the ordinary block; setData writes the same values into
     * both sets, so whichever block is visible shows the goods.
     */
    private TextView ordinaryPriceTextView;
    private TextView ordinaryCollectTextView;
    private TextView ordinaryIsSelfTextView;
    private TextView ordinaryNameTextView;
    private TextView ordinaryIntroduceTextView;
    /**
     * Shared by all types: group-buy goods show a discount title with the saved amount, the others
     * a surplus title with the stock count.
     */
    private TextView surplusTitleTextView;
    private TextView surplusNumTextView;
    private TextView buyNumTextView;
    // 商家
    private LinearLayout businessLinearLayout;
    /**
     * Merchant card views; the logo, distance and location icon depend on whether the goods is
     * self-operated.
     */
    private ImageView businessImageView;
    private TextView businessNameTextView;
    private TextView businessIsSelfTextView;
    private TextView followCountTextView;
    private TextView distanceTextView;
    private ImageView locationImageView;
    /**
     * Dials the consignee phone stored in goodsInfo.
     */
    private TextView contactMerchantTextView;
    /**
     * Opens the merchant shop, or just closes this screen when it was opened with isBusiness true.
     */
    private TextView joinMerchantTextView;

    // 商品详情
    private TextView detailTextView;
    /**
     * Shows goodsInfo's detail URL; its onPageFinished is the only place that moves the page to
     * the SUCCESS state.
     */
    private LWebView webView;

    // 拼团
    private LinearLayout makeGroupLinearLayout;
    /**
     * Group list section, visible only for type "2" goods with a non-empty group order list.
     */
    private TextView makeGroupTextView;
    private TextView makeGroupMoreTextView;
    private HHAtMostListView makeGroupListView;


    // 商品评价
    private LinearLayout goodsCommentLinearLayout;
    /**
     * Comment section, hidden when the comment list is null or empty.
     */
    private TextView commentTextView;
    private TextView commentMoreTextView;
    private HHAtMostListView commentListView;
    // 加入购物车
    private TextView addCarTextView;
    // 立即购买
    private TextView buyTextView;
    // 购物车
    private TextView shoppingCarTextView;
    // 上下滚动
    private LScrollView scrollView;
    /**
     * Set from the detail response; null until the first successful load and replaced on each
     * reload.
     */
    private GoodsInfo goodsInfo;
    /**
     * Countdown for the time difference; null when none is running, which lets setData start at
     * most one at a time.
     */
    private CountDownTimer timer;
    /**
     * Group list adapter, kept so onDestroy can cancel its timers.
     */
    private MallMakeGroupAdapter adapter;
    /**
     * Request code for the order-commit screen; a RESULT_OK reply with this code closes the popup
     * and reloads the page.
     */
    private static final int REQUEST_CODE_PAY = 10;
    /**
     * Latest spec popup; each add-to-cart or buy tap replaces it, and addCar and onActivityResult
     * dismiss whichever one is current.
     */
    private ShowChooseGoodsSpecPopupWindow popupWindow;

    /**
     * Order matters: initView assigns every view field that setWebView(true) and initListener use,
     * so it must run first. The page starts in LOADING and stays there until the WebView finishes
     * loading the detail page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setWebView(true);
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // The layout is inflated without a parent and added to the base class container, so every
        // lookup below searches contentView.
        View contentView = View.inflate(getPageContext(), R.layout.activity_mall_goods_detail, null);
        containerView().addView(contentView);
        // 滚动
        scrollView = getViewByID(contentView, R.id.scroll_sfmp);
        // 顶部
        topRelativeLayout = getViewByID(contentView, R.id.rl_goods_detail_top);
        // 返回
        backImageView = getViewByID(contentView, R.id.iv_goods_detail_back);
        // 分享
        shareImageView = getViewByID(contentView, R.id.iv_goods_details_share);
        // 标题
        titleTextView = getViewByID(contentView, R.id.tv_goods_detail_title);
        // The same gradient-text helper is applied below to the detail, group and comment headers
        // and to their "more" links.
        SystemUtils.setTextGradientColor(titleTextView, getString(R.string.mall_goods_detail));
        // 客服
        customServiceTextView = getViewByID(contentView, R.id.tv_goods_detail_custom_service);
        // 购物车
        shoppingCarTextView = getViewByID(contentView, R.id.tv_goods_detail_shopping);
        // 加入购物车
        addCarTextView = getViewByID(contentView, R.id.tv_goods_detail_add_car);
        // 立即购买
        buyTextView = getViewByID(contentView, R.id.tv_goods_detail_immediately_buy);
        // 轮播图
        bannerView = getViewByID(contentView, R.id.bv_goods_detail);
        indicatorTextView = getViewByID(contentView, R.id.tv_goods_detail_indicator);
        noOrdinaryLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_no_ordinary_goods);
        noOrdinaryBackgroundLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_no_ordinary_background);
        priceTextView = getViewByID(contentView, R.id.tv_goods_detail_price);
        marketPriceTextView = getViewByID(contentView, R.id.tv_goods_detail_market_price);
        countGroupTextView = getViewByID(contentView, R.id.tv_goods_detail_count_group);
        surplusTextView = getViewByID(contentView, R.id.tv_goods_detail_surplus);
        surplusCountTextView = getViewByID(contentView, R.id.tv_goods_detail_surplus_count);
        surplusTimeLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_surplus_time);
        isSelfTextView = getViewByID(contentView, R.id.tv_goods_detail_is_self);
        nameTextView = getViewByID(contentView, R.id.tv_goods_detail_name);
        collectTextView = getViewByID(contentView, R.id.tv_goods_detail_is_collect);
        introduceTextView = getViewByID(contentView, R.id.tv_goods_detail_introduce);
        // 普通商品
        ordinaryLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_is_ordinary_goods);
        ordinaryPriceTextView = getViewByID(contentView, R.id.tv_goods_detail_ordinary_goods_price);
        ordinaryCollectTextView = getViewByID(contentView, R.id.tv_goods_detail_ordinary_goods_collect);
        ordinaryIsSelfTextView = getViewByID(contentView, R.id.tv_goods_detail_ordinary_goods_is_self);
        ordinaryNameTextView = getViewByID(contentView, R.id.tv_goods_detail_ordinary_goods_name);
        ordinaryIntroduceTextView = getViewByID(contentView, R.id.tv_goods_detail_ordinary_goods_introduce);
        surplusTitleTextView = getViewByID(contentView, R.id.tv_goods_detail_surplus_title);
        surplusNumTextView = getViewByID(contentView, R.id.tv_goods_detail_surplus_num);
        buyNumTextView = getViewByID(contentView, R.id.tv_goods_detail_buy_num);
        // 商家
        businessLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_business);
        businessImageView = getViewByID(contentView, R.id.iv_goods_detail_business_img);
        businessNameTextView = getViewByID(contentView, R.id.tv_goods_detail_business_name);
        businessIsSelfTextView = getViewByID(contentView, R.id.tv_goods_detail_business_is_self);
        followCountTextView = getViewByID(contentView, R.id.tv_goods_detail_business_follow_count);
        distanceTextView = getViewByID(contentView, R.id.tv_goods_detail_business_distance);
        locationImageView = getViewByID(contentView, R.id.iv_goods_detail_location);
        contactMerchantTextView = getViewByID(contentView, R.id.tv_goods_detail_contact_merchant);
        joinMerchantTextView = getViewByID(contentView, R.id.tv_goods_detail_into_merchant);
        // 商品详情
        detailTextView = getViewByID(contentView, R.id.tv_goods_detail);
        SystemUtils.setTextGradientColor(detailTextView, getString(R.string.mall_goods_detail));
        webView = getViewByID(contentView, R.id.wv_goods_detail);
        // 拼团
        makeGroupLinearLayout = getViewByID(contentView, R.id.ll_goods_detail_make_group);
        makeGroupTextView = getViewByID(contentView, R.id.tv_goods_detail_make_group);
        SystemUtils.setTextGradientColor(makeGroupTextView, getString(R.string.mall_this_group));
        makeGroupMoreTextView = getViewByID(contentView, R.id.tv_goods_detail_make_group_more);
        SystemUtils.setTextGradientColor(makeGroupMoreTextView, getString(R.string.mall_more));
        makeGroupListView = getViewByID(contentView, R.id.lv_goods_detail_make_group);
        // 商品评价
        goodsCommentLinearLayout = getViewByID(contentView,R.id.ll_goods_detail_goods_comment) ;
        commentTextView = getViewByID(contentView, R.id.tv_goods_detail_comment);
        SystemUtils.setTextGradientColor(commentTextView, getString(R.string.mall_goods_comment));
        commentMoreTextView = getViewByID(contentView, R.id.tv_mall_goods_detail_comment_more);
        SystemUtils.setTextGradientColor(commentMoreTextView, getString(R.string.mall_more));
        commentListView = getViewByID(contentView, R.id.lv_goods_detail_evaluate);
        // 倒计时
        hourTextView = getViewByID(contentView, R.id.tv_goods_detail_down_time_hour);
        minuteTextView = getViewByID(contentView, R.id.tv_goods_detail_down_time_minute);
        secondTextView = getViewByID(contentView, R.id.tv_goods_detail_down_time_second);
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        // Scroll callbacks go to onScrollChanged, which fades the top bar as the content moves.
        scrollView.setScrollViewListener(this);
        // 返回
        backImageView.setOnClickListener(this);
        // 分享
        shareImageView.setOnClickListener(this);
        // 客服
        customServiceTextView.setOnClickListener(this);
        // 购物车
        shoppingCarTextView.setOnClickListener(this);
        // 加入购物车
        addCarTextView.setOnClickListener(this);
        // 立即购买
        buyTextView.setOnClickListener(this);
        // 商家
        businessLinearLayout.setOnClickListener(this);
        // 定位
        locationImageView.setOnClickListener(this);
        // 联系商家
        contactMerchantTextView.setOnClickListener(this);
        // 进入商家
        joinMerchantTextView.setOnClickListener(this);
        // 商品评价更多
        commentMoreTextView.setOnClickListener(this);
        // 这个团，更多
        makeGroupMoreTextView.setOnClickListener(this);

        // 收藏
        collectTextView.setOnClickListener(this);
        // Both collect views fall into the same onClick case, so either layout toggles the same
        // state.
        ordinaryCollectTextView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onPageLoad() {
        // The stored latitude and longitude travel with the goods ID; note that getGoodsDetails
        // takes longitude before latitude.
        String userID = UserInfoUtils.getUserID(getPageContext());
        String lat = UserInfoUtils.getLat(getPageContext());
        String lng = UserInfoUtils.getLng(getPageContext());
        // The call is registered under the key "getGoodsDetails" in the base class map. Code 100
        // binds the data, 101 shows the no-data state, and any other code or a transport failure
        // shows the failed state.
        addRequestCallToMap("getGoodsDetails", MallDataManager.getGoodsDetails(userID, getIntent().getStringExtra
                ("goodsID"), lng, lat, (call, response) -> {
            if (response.code == 100) {
                goodsInfo = (GoodsInfo) response.object;
                // On success the base class top bar views are removed; this layout draws its own
                // bar in topRelativeLayout.
                topViewManager().topView().removeAllViews();
                setData();
            } else if (response.code == 101) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, ex) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 绑定数据
     */
    private void setData() {
        // Runs after every successful load. setWebView(false) starts loading the detail URL, and
        // finishing that load is what ends the loading state.
        setBannerView(goodsInfo.getGoodsGalleryList());
        setWebView(false);
        // The market price is shown struck through. setFlags replaces all of the paint's flags
        // with the strike-through flag rather than adding it.
        marketPriceTextView.setText(getString(R.string.rmb_unit) + goodsInfo.getMarketPrice());
        marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String businessID = goodsInfo.getBusinessID();
        // 商家
        businessNameTextView.setText(goodsInfo.getBusinessName());
        followCountTextView.setText(goodsInfo.getCollectNum() + getString(R.string.mall_people_follow));
        distanceTextView.setText(getString(R.string.mall_distance) + " " + CommonUtils.distanceConvert(goodsInfo
                .getDistance()));
        // 自营
        if ("0".equals(businessID)) {
            locationImageView.setVisibility(View.GONE);
            distanceTextView.setVisibility(View.GONE);
            isSelfTextView.setVisibility(View.VISIBLE);
            ordinaryIsSelfTextView.setVisibility(View.VISIBLE);
            businessImageView.setImageResource(R.mipmap.logo);
            businessIsSelfTextView.setVisibility(View.VISIBLE);
        } else {
            locationImageView.setVisibility(View.VISIBLE);
            distanceTextView.setVisibility(View.VISIBLE);
            isSelfTextView.setVisibility(View.GONE);
            ordinaryIsSelfTextView.setVisibility(View.GONE);
            HHSoftImageUtils.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, goodsInfo
                    .getBusinessLogo(), businessImageView);
            businessIsSelfTextView.setVisibility(View.GONE);
        }
        nameTextView.setText(goodsInfo.getGoodsName());
        ordinaryNameTextView.setText(goodsInfo.getGoodsName());
        introduceTextView.setText(goodsInfo.getGoodsIntroduction());
        ordinaryIntroduceTextView.setText(goodsInfo.getGoodsIntroduction());
        buyNumTextView.setText(getString(R.string.mall_already_have) + goodsInfo.getSaleNum() + getString(R
                .string.mall_people_buy));

        // 评价
        if (goodsInfo.getGoodsCommentList() != null && goodsInfo.getGoodsCommentList().size() > 0) {
            goodsCommentLinearLayout.setVisibility(View.VISIBLE);
            commentListView.setVisibility(View.VISIBLE);
            commentListView.setAdapter(new MallGoodsCommentAdapter(getPageContext(), goodsInfo.getGoodsCommentList
                    ()));
        } else {
            goodsCommentLinearLayout.setVisibility(View.GONE);
            commentListView.setVisibility(View.GONE);
        }
        // Only "0" counts as not collected. Any other value, null included, shows the collected
        // text and icon.
        if ("0".equals(goodsInfo.getIsCollect())) {
            ordinaryCollectTextView.setText(getString(R.string.collect));
            collectTextView.setText(getString(R.string.collect));
            ordinaryCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mall_collect, 0, 0);
            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mall_collect, 0, 0);
        } else {
            ordinaryCollectTextView.setText(getString(R.string.already_collect));
            collectTextView.setText(getString(R.string.already_collect));
            ordinaryCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mall_already_collect, 0, 0);
            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.mall_already_collect, 0, 0);
        }
        // The server time difference is read as whole seconds, with 0 as the default. For example,
        // "90" starts a 90-second countdown, while "0", a negative value or an unparsable one
        // hides the countdown.
        long surplusTime = TurnsUtils.getInt(goodsInfo.getTimeDifference(), 0);
        if (surplusTime > 0) {
            surplusTimeLinearLayout.setVisibility(View.VISIBLE);
            // On reload a running timer is kept, so the countdown is not restarted from the new
            // time difference.
            if (timer == null) {
                countDown(surplusTime);
            }
        } else {
            surplusTimeLinearLayout.setVisibility(View.GONE);
        }
        // The type picks the layout: "2" uses the group-buy fields, "3" the discount background
        // with a begin or finish countdown, "1" the ordinary block, and any other value only sets
        // the price text. goodsType must not be null, because a switch on a null string throws
        // NullPointerException.
        String goodsType = goodsInfo.getGoodsType();
        String text;
        switch (goodsType) {
            // Type "2" prices the item at the group-buy price; the other types use the member
            // price.
            case "2":
                noOrdinaryLinearLayout.setVisibility(View.VISIBLE);
                ordinaryLinearLayout.setVisibility(View.GONE);
                countGroupTextView.setVisibility(View.VISIBLE);
                countGroupTextView.setText(goodsInfo.getGroupBuyNum() + getString(R.string.mall_make_num_group));
                text = getString(R.string.rmb_unit) + goodsInfo.getGroupBuyPrice();
                noOrdinaryBackgroundLinearLayout.setBackground(getDrawable(R.drawable
                        .mall_goods_detail_make_group));
                surplusTextView.setText(getString(R.string.mall_is_count_to_finish));
                surplusTextView.setTextColor(Color.parseColor("#7D6AE2"));
                surplusCountTextView.setVisibility(View.VISIBLE);
                // The size span covers only the text after the people number, so with groupPeople
                // "5" it starts at index 1 and shrinks just the suffix to 10sp.
                String groupPeople = goodsInfo.getGroupBuyPeopleNum();
                SpannableString string = new SpannableString(groupPeople + getString(R.string.person));
                string.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10)), groupPeople
                        .length(), string.length(), Spanned.SPAN_COMPOSING);
                surplusCountTextView.setText(string);
                // Type "2" hides the countdown even when a positive time difference made it
                // visible above.
                surplusTimeLinearLayout.setVisibility(View.GONE);
                surplusTitleTextView.setText(getString(R.string.mall_discount));
                SpannableStringBuilder surplusBuilder = new SpannableStringBuilder();
                surplusBuilder.append(getString(R.string.mall_join_group_province));
                // The saved amount is the market price minus the group price, each parsed as a
                // double with 0.00 as the default; "99" and "79" give 20.0, shown as "20.0" after
                // the currency unit.
                String difference = getString(R.string.rmb_unit) + (TurnsUtils.getDouble(goodsInfo
                        .getMarketPrice(), 0.00) - TurnsUtils.getDouble(goodsInfo
                        .getGroupBuyPrice(), 0.00));
                SpannableString differenceSpannable = new SpannableString(difference);
                differenceSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F93F1A")), 0, difference
                        .length(), Spanned.SPAN_COMPOSING);
                differenceSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, difference.length(), Spanned
                        .SPAN_COMPOSING);
                surplusBuilder.append(differenceSpannable);
                surplusNumTextView.setText(surplusBuilder);
                //参团列表
                if (goodsInfo.getGroupOrderList() == null || goodsInfo.getGroupOrderList().size() == 0) {
                    makeGroupLinearLayout.setVisibility(View.GONE);
                } else {
                    makeGroupLinearLayout.setVisibility(View.VISIBLE);
                    // The adapter's callback reruns onPageLoad, so the goods data and the group
                    // list refresh together.
                    adapter = new MallMakeGroupAdapter(getPageContext(), goodsInfo.getGroupOrderList(), () -> {
                        onPageLoad();
                    }, "1");
                    makeGroupListView.setAdapter(adapter);
                }
                // The item listener indexes getGroupOrderList by the tapped position, so it relies
                // on the adapter holding that same list. A guest is sent to login instead of the
                // invitation screen.
                makeGroupListView.setOnItemClickListener((parent, view, position, id) -> {
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    Intent intent = new Intent(getPageContext(), MallInvitationFriendsActivity.class);
                    intent.putExtra("orderID", goodsInfo.getGroupOrderList().get(position).getOrderID());
                    startActivity(intent);
                });
                // 单独购买
                addCarTextView.setVisibility(View.VISIBLE);
                SpannableStringBuilder addCarBuilder = new SpannableStringBuilder();
                String oneBuy = getString(R.string.mall_one_buy);
                SpannableString oneBuySpannable = new SpannableString(oneBuy);
                oneBuySpannable.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 13)), 0,
                        oneBuy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                addCarBuilder.append(oneBuySpannable);
                addCarBuilder.append("\n");
                String memberPrice = getString(R.string.rmb_unit) + goodsInfo.getMemberPrice();
                SpannableString memberPriceSpannable = new SpannableString(memberPrice);
                memberPriceSpannable.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 11)),
                        0, memberPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                addCarBuilder.append(memberPriceSpannable);
                addCarTextView.setText(addCarBuilder);
                // 发起拼团
                SpannableStringBuilder buyBuilder = new SpannableStringBuilder();
                String launchGroup = getString(R.string.mall_launch_a_group);
                SpannableString launchSpannable = new SpannableString(launchGroup);
                launchSpannable.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 13)), 0,
                        launchGroup.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                buyBuilder.append(launchSpannable);
                buyBuilder.append("\n");
                String groupPrice = getString(R.string.rmb_unit) + goodsInfo.getGroupBuyPrice();
                SpannableString groupPriceSpannable = new SpannableString(groupPrice);
                groupPriceSpannable.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 11)),
                        0, groupPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                buyBuilder.append(groupPriceSpannable);
                buyTextView.setText(buyBuilder);
                break;
            // Type "3" keeps the countdown visible and picks its label from isBegin: "1" counts
            // down to the finish, and any other value counts down to the begin.
            case "3":
                noOrdinaryLinearLayout.setVisibility(View.VISIBLE);
                ordinaryLinearLayout.setVisibility(View.GONE);
                countGroupTextView.setVisibility(View.GONE);
                text = getString(R.string.rmb_unit) + goodsInfo.getMemberPrice();
                noOrdinaryBackgroundLinearLayout.setBackground(getDrawable(R.drawable
                        .mall_goods_detail_discount));
                if ("1".equals(goodsInfo.getIsBegin())) {
                    surplusTextView.setText(getString(R.string.mall_is_time_to_finish));
                } else {
                    surplusTextView.setText(getString(R.string.mall_is_time_to_begin));
                }
                surplusTextView.setTextColor(Color.parseColor("#EF3978"));
                // The people count is still written for this type but then hidden.
                surplusCountTextView.setText(goodsInfo.getGroupBuyPeopleNum() + getString(R.string.person));
                surplusCountTextView.setVisibility(View.GONE);
                surplusTimeLinearLayout.setVisibility(View.VISIBLE);
                surplusTitleTextView.setText(getString(R.string.mall_surplus));
                surplusNumTextView.setText(getString(R.string.mall_already_surplus) + goodsInfo.getStockNum() +
                        getString(R.string.mall_piece));
                makeGroupLinearLayout.setVisibility(View.GONE);
                // Type "3" has no add-to-cart; only the buy button remains.
                addCarTextView.setVisibility(View.GONE);
                break;
            // Ordinary goods swap in the ordinary block and show add-to-cart.
            case "1":
                noOrdinaryLinearLayout.setVisibility(View.GONE);
                ordinaryLinearLayout.setVisibility(View.VISIBLE);
                text = getString(R.string.rmb_unit) + goodsInfo.getMemberPrice();
                surplusTitleTextView.setText(getString(R.string.mall_surplus));
                surplusNumTextView.setText(getString(R.string.mall_already_surplus) + goodsInfo.getStockNum() +
                        getString(R.string.mall_piece));
                makeGroupLinearLayout.setVisibility(View.GONE);
                addCarTextView.setVisibility(View.VISIBLE);
                break;
            // Unknown types change no visibility, so the views keep what the layout or a previous
            // load left.
            default:
                text = getString(R.string.rmb_unit) + goodsInfo.getMemberPrice();
                break;
        }
        // The enlarged span starts at index 1, skipping the first character, and ends at the
        // decimal point. If the unit is one character and the price is "128.50", the part before
        // the "." has length 4, so indices 1 to 4, the digits "128", become 23sp. With no decimal
        // point, everything after the first character is enlarged.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 23)), 1, text
                .split("\\.")[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same text goes to both price views; setData makes only one of the two blocks visible
        // for types "1", "2" and "3".
        priceTextView.setText(spannableString);
        ordinaryPriceTextView.setText(spannableString);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Apart from back, every branch here reads goodsInfo, so it expects a completed load.
        switch (v.getId()) {
            case R.id.iv_goods_detail_back:
                finish();
                break;
            case R.id.iv_goods_details_share:
                // The share info combines a local image path from ImageUtils with the server's
                // share title, text and link, and the share panel is anchored on the content view.
                HHSoftShareInfo softShareInfo = new HHSoftShareInfo();
                softShareInfo.setActivity(this);
                softShareInfo.setLocalImagePath(ImageUtils.createImgPath());
                softShareInfo.setShareTitle(goodsInfo.getShareTitle());
                softShareInfo.setShareDesc(goodsInfo.getShareContent());
                softShareInfo.setLinkUrl(goodsInfo.getGoodsShareUrl());
                ShareUtils.share(getPageContext(), contentView(), softShareInfo);
                break;
            case R.id.tv_goods_detail_custom_service:
                // A business ID that parses to a positive number opens a chat with that merchant
                // after a login check. A parsed value of 0 or less dials the consignee phone
                // instead.
                if (TurnsUtils.getInt(goodsInfo.getBusinessID(), 0) > 0) {
                    if (!UserInfoUtils.isLogin(getPageContext())) {
                        startActivity(new Intent(getPageContext(), LoginActivity.class));
                        return;
                    }
                    TIMUtils.getInstance().startChatActivity(getPageContext(), goodsInfo.getBusinessID(),
                            goodsInfo.getBusinessName(), false);
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsInfo.getConsigneePhone())));
                }
                break;
            case R.id.tv_goods_detail_is_collect:
            case R.id.tv_goods_detail_ordinary_goods_collect:
                // A guest is sent to the login screen and nothing else happens; the tap must be
                // repeated after logging in.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                collect();
                break;
            case R.id.tv_goods_detail_shopping:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getPageContext(), ShoppingCartActivity.class));
                break;
            case R.id.tv_goods_detail_add_car:
                // mark is set before the login check, so onChooseOk can later tell which button
                // opened the popup.
                mark = 0;
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Goods with isShelves "0" or isDel "1" are blocked with a toast before any popup
                // opens; buy applies the same check.
                if ("0".equals(goodsInfo.getIsShelves()) || "1".equals(goodsInfo.getIsDel())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string
                            .mall_this_goods_is_not_shelves));
                    return;
                }
                // Each tap builds a new popup and stores it in the field, so addCar and
                // onActivityResult dismiss the latest one. Its choice comes back through
                // onChooseOk.
                popupWindow = new ShowChooseGoodsSpecPopupWindow(getPageContext(),0);
                popupWindow.setOnChooseOkListener(this);
                popupWindow.setData(goodsInfo, "1".equals(goodsInfo.getGoodsType()) ?
                        "0" : "1");
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_goods_detail_immediately_buy:
                mark = 1;
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                if ("0".equals(goodsInfo.getIsShelves()) || "1".equals(goodsInfo.getIsDel())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string
                            .mall_this_goods_is_not_shelves));
                    return;
                }

                // Type "3" goods with isBegin "0" cannot be bought yet; any other isBegin value
                // passes.
                if ("3".equals(goodsInfo.getGoodsType())) {
                    if ("0".equals(goodsInfo.getIsBegin())) {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string
                                .mall_goods_is_not_begin);
                        return;
                    }
                }
                // Buy opens the popup in constructor mode 1 for group-buy goods and 0 otherwise,
                // always passing "2" as the data mode. With that mode, onChooseOk takes the buy
                // path unless the popup reports type "1".
                popupWindow = new ShowChooseGoodsSpecPopupWindow(getPageContext(),
                        "2".equals(goodsInfo.getGoodsType()) ? 1 : 0);
                popupWindow.setOnChooseOkListener(this);
                popupWindow.setData(goodsInfo, "2");
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_goods_detail_business:
            case R.id.tv_goods_detail_into_merchant:
                // With the isBusiness extra true, this screen only closes instead of opening
                // another shop screen.
                if (getIntent().getBooleanExtra("isBusiness", false)) {
                    finish();
                } else {
                    Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
                    intent.putExtra("businessID", goodsInfo.getBusinessID());
                    startActivity(intent);
                }
                break;
            case R.id.iv_goods_detail_location:
                // Passes the merchant's latitude, longitude and address to the navigation picker,
                // anchored on the content view.
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), goodsInfo.getBusinessLatitude(),
                        goodsInfo.getBusinessLongitude(), goodsInfo.getAddressDetail());
                break;
            case R.id.tv_goods_detail_contact_merchant:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + goodsInfo.getConsigneePhone())));
                break;
            case R.id.tv_goods_detail_make_group_more:
                Intent moreMakeGroup = new Intent(getPageContext(), MallMakeGroupActivity.class);
                moreMakeGroup.putExtra("goodsID", goodsInfo.getGoodsID());
                startActivity(moreMakeGroup);
                break;
            case R.id.tv_mall_goods_detail_comment_more:
                Intent intent = new Intent(getPageContext(), MallGoodsCommentActivity.class);
                intent.putExtra("goodsID", goodsInfo.getGoodsID());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 切换收藏状态
    private void collect() {

        // Only "1" counts as collected and sends type "2" to uncollect; "0", null or any other
        // value sends "1" to collect.
        if ("1".equals(goodsInfo.getIsCollect())) {
            toCollect("2");
        } else {
            toCollect("1");
        }
    }

    // 收藏(1=收藏，2=取消收藏)
    private void toCollect(String type) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String goodsID = goodsInfo.getGoodsID();
        // The success callback dismisses this dialog before it reads the result; failures go to
        // the shared default failure handler.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("collectGoods", MallDataManager.collectGoods(userID, goodsID, type, (call,
                                                                                                 response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // On code 100 the local flag and both views flip without a reload. RESULT_OK lets a
            // caller that started this screen for a result see that the collect state changed.
            if (100 == response.code) {
                setResult(RESULT_OK);
                if ("2".equals(type)) {
                    goodsInfo.setIsCollect("0");
                    ordinaryCollectTextView.setText(getString(R.string.collect));
                    collectTextView.setText(getString(R.string.collect));
                    ordinaryCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                            .mall_collect, 0, 0);
                    collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                            .mall_collect, 0, 0);
                } else {
                    goodsInfo.setIsCollect("1");
                    ordinaryCollectTextView.setText(getString(R.string.already_collect));
                    collectTextView.setText(getString(R.string.already_collect));
                    ordinaryCollectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                            .mall_already_collect, 0, 0);
                    collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable
                            .mall_already_collect, 0, 0);
                }
            }
        }, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 视图滚动
     */
    @Override
    public void onScrollChanged(LScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Red, green and blue come from the white color resource, so scrolling changes only alpha.
        // The bar fades from clear to opaque over the first 96dp. On a 3x screen 96dp is 288px, so
        // y = 144 gives scale 0.5 and alpha 127; y = 0 or less is fully clear.
        int baseColor = ContextCompat.getColor(getPageContext(), R.color.white);
        int alpha = 255;
        int red = (baseColor & 0xff0000) >> 16;
        int green = (baseColor & 0x00ff00) >> 8;
        int blue = (baseColor & 0x0000ff);
        if (y <= 0) {
            topRelativeLayout.setBackgroundColor(Color.argb(0, red, green, blue));
        } else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
            float scale = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96);
            float alphas = alpha * scale;
            topRelativeLayout.setBackgroundColor(Color.argb((int) alphas, red, green, blue));
        } else {
            topRelativeLayout.setBackgroundColor(Color.argb(alpha, red, green, blue));
        }
        // Past 48dp, halfway through the fade, the back and share icons swap drawables and the
        // title appears; scrolling back under that point reverses it.
        if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
            shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share));
            titleTextView.setVisibility(View.GONE);
        } else {
            backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
            shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share_goods_detail));
            titleTextView.setVisibility(View.VISIBLE);
        }
    }

    // 轮播图
    private void setBannerView(List<GoodsGalleryInfo> bannerList) {
        // The banner is sized as a square as wide as the screen. Its layout params must be
        // FrameLayout params, or the cast throws.
        int width = HHSoftScreenUtils.screenWidth(getPageContext());
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
        linearParams.width = width;
        linearParams.height = width;
        // A null or empty gallery gets one placeholder entry with photo ID "-1" and blank image
        // fields, so the pager and the "1/1" indicator still have a page.
        List<GoodsGalleryInfo> finalGoodsGalleryInfos = bannerList == null ? new ArrayList<>() : bannerList;
        if (finalGoodsGalleryInfos.size() == 0) {
            GoodsGalleryInfo galleryInfo = new GoodsGalleryInfo();
            galleryInfo.setPhotoID("-1");
            galleryInfo.setBigImg("");
            galleryInfo.setSourceImg("");
            finalGoodsGalleryInfos.add(galleryInfo);
        }
        indicatorTextView.setText("1/" + finalGoodsGalleryInfos.size());
        // 监听轮播图变化
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero, so position 0 of 3 pages shows "1/3".
                indicatorTextView.setText(position + 1 + "/" + finalGoodsGalleryInfos.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerView.setIndicatorVisible(false);
        // The click listener receives the same list as the pages, so a tapped position maps to the
        // matching gallery entry.
        bannerView.setBannerPageClickListener(new CommonBannerGoodClickListener(getPageContext(), finalGoodsGalleryInfos));
        bannerView.setPages(finalGoodsGalleryInfos, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerGalleryViewHolder();
            }
        });
        // Auto-play runs only with more than one page; a single real page or the placeholder stays
        // paused.
        if (finalGoodsGalleryInfos.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    /**
     * onCreate calls this with true to install the client and settings; setData calls it with
     * false to load the goods URL, so the setup call must come first.
     */
    private void setWebView(boolean isFirst) {
        if (isFirst) {
            // The mixed-content setting exists from API 21, hence the version check; always-allow
            // lets an HTTPS page load HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.i("devlog", "onPageFinished==");
                    // Loading ends here rather than when the API answers, so the page stays on the
                    // loading view until the detail page has rendered.
                    webView.setVisibility(View.VISIBLE);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Links open in this same WebView; returning true stops the default handling
                    // from also acting on the request.
                    webView.loadUrl(request.getUrl().toString());
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels that resource load, so content with a certificate
                    // problem is not shown.
                    handler.cancel();
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            // 白色背景
            webView.setBackgroundColor(Color.WHITE);
        } else {
            webView.loadUrl(goodsInfo.getGoodsDetailUrl());
        }
    }

    /**
     * A popup type of "1" adds to the cart; any other type buys. For type "2" goods a buy is a
     * group buy ("1") only when the buy button opened the popup (mark 1); opened from add-to-cart
     * (mark 0) it buys alone with "0". Types "3" and unknown always buy with "0", even if the
     * popup returns "1".
     */
    @Override
    public void onChooseOk(String type, int goodsNumber, String firstSpecsID, String secondSpecsID) {
        if ("1".equals(goodsInfo.getGoodsType())) {
            if ("1".equals(type)) {
                addCar(goodsNumber + "", firstSpecsID, secondSpecsID);
            } else {
                toBuy(goodsNumber + "", firstSpecsID, secondSpecsID, "0");
            }
        } else if ("2".equals(goodsInfo.getGoodsType())) {
            if ("1".equals(type)) {
                addCar(goodsNumber + "", firstSpecsID, secondSpecsID);
            } else {
                if (mark == 0) {
                    toBuy(goodsNumber + "", firstSpecsID, secondSpecsID, "0");
                } else {
                    toBuy(goodsNumber + "", firstSpecsID, secondSpecsID, "1");
                }
            }
        } else {
            toBuy(goodsNumber + "", firstSpecsID, secondSpecsID, "0");
        }
    }

    //添加购物车
    private void addCar(String buyNumber, String firstID, String secondID) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String goodsID = goodsInfo.getGoodsID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The popup is dismissed only on code 100, so after an error it stays open with the same
        // selection and the user can retry.
        addRequestCallToMap("addShoppingCar", MallDataManager.addShoppingCar(userID, buyNumber, goodsID,
                firstID, secondID, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        popupWindow.dismiss();
                    }
                }, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK for REQUEST_CODE_PAY closes and drops the popup, then reloads the goods.
        // Other request codes and non-OK results are ignored.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_PAY == requestCode) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                onPageLoad();
            }
        }
    }

    /**
     * 立即购买
     */
    private void toBuy(String buyNumber, String firstID, String secondID, String isGroup) {
        // All extras are strings. orderID "-1" and the isGroupBuy flag go to the order screen,
        // which is started for REQUEST_CODE_PAY so onActivityResult can reload on success.
        Intent intent = new Intent(getPageContext(), MallOrderCommitActivity.class);
        intent.putExtra("goodsID", goodsInfo.getGoodsID());
        intent.putExtra("buyNum", buyNumber + "");
        intent.putExtra("firstSpecificationValueID", firstID);
        intent.putExtra("secondSpecificationValueID", secondID);
        intent.putExtra("isGroupBuy", isGroup);
        intent.putExtra("orderID", "-1");
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cancels are guarded because the group adapter exists only for type "2" goods with
        // groups, and the timer only while a countdown runs.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    // 倒计时(秒)
    private void countDown(long surplusTime) {
        // The duration is the seconds times 1000, ticking each second; for example 90 seconds
        // gives 90000 ms.
        timer = new CountDownTimer(surplusTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division of the remaining milliseconds, so a
                // first tick at 89998 ms shows 89, one below the total.
                bindDownTime(TurnsUtils.getLong(millisUntilFinished / 1000 + "", 0));
            }

            @Override
            public void onFinish() {
                // Clearing the field before the reload lets the next setData see timer as null and
                // start a new countdown from the fresh time difference.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                onPageLoad();
            }
        };
        timer.start();
    }

    // 显示剩余的时、分、秒
    private void bindDownTime(long surplusTime) {
        // Integer division already floors values that are not negative, so Math.floor changes
        // nothing. For 3725 seconds this gives 1 hour with 125 left, then 2 minutes and 5 seconds,
        // shown as 01:02:05.
        long hoursTime = (long) Math.floor(surplusTime / 3600);
        surplusTime = surplusTime - hoursTime * 3600;
        long minuteTime = (long) Math.floor(surplusTime / 60);
        surplusTime = surplusTime - minuteTime * 60;
        long secondTime = surplusTime;
        hourTextView.setText(hoursTime + "");
        minuteTextView.setText(minuteTime + "");
        secondTextView.setText(secondTime + "");
        // Values under 10 are rewritten with a leading zero; 100 hours or more show three digits.
        if (hoursTime < 10) {
            hourTextView.setText("0" + hoursTime);
        }
        if (minuteTime < 10) {
            minuteTextView.setText("0" + minuteTime);
        }
        if (secondTime < 10) {
            secondTextView.setText("0" + secondTime);
        }
    }
}
