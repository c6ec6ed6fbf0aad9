/*
 * Builds a venue detail page from a chain of requests: first the venue record, then its comments,
 * then its gym cards when the settlement type is "2". Only when that chain ends do bindData fill
 * every section and the load state turn to SUCCESS. The settlement type, copied into mark, picks
 * the comment request parameter, whether cards are fetched, which bottom bar is inflated and which
 * coach header text is shown. Click and scroll listeners are attached only in bindData, after
 * storeInfo is set, because every handler reads it. Actions that need an account send a logged-out
 * user to LoginActivity instead.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.function.ActivityClassListActivity;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallCouponCenterActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsCommentActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsCommentAdapter;
import com.quataren.xiangtu.adapter.store.StoreActivityAdapter;
import com.quataren.xiangtu.adapter.store.StoreCoachAdapter;
import com.quataren.xiangtu.adapter.store.StoreGymCardsAdapter;
import com.quataren.xiangtu.adapter.store.StoreInfoGoodsAdapter;
import com.quataren.xiangtu.adapter.store.StoreInfoServiceAdapter;
import com.quataren.xiangtu.adapter.store.StoreInfoVideoAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.viewmodel.StoreGymCardsInfo;
import com.quataren.xiangtu.model.viewmodel.StoreListInfo;
import com.quataren.xiangtu.utils.CommonBannerGalleryViewHolder;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.HHMultiItemRowListAdapter;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情
 */
public class StoreInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Header, section and bottom bar labels. The bottom bar fields come from whichever layout
     * initBottomView inflates. For settlement type "2", registerTextView and
     * campPreferentialPayTextView stay null; for any other type, normalPreferentialPayTextView
     * stays null.
     */
    private TextView indicatorTextView, nameTextView, goodsScoreTextView, environmentalScoreTextView, couponNumTextView, couponReceiveTextView,
            businessHoursTextView, areaTextView, phoneTextView, addressTextView, coachTextView, goodsTextView, goodsMoreTextView,
            videoTextView, videoMoreTextView, activityTextView, activityMoreTextView, commentTextView, commentMoreTextView, titleTextView,registerTextView,
            campPreferentialPayTextView, normalPreferentialPayTextView, customServiceTextView, announcementTextView;
    /**
     * Collect toggle. Its text and top drawable are set from storeInfo's isCollect in bindData,
     * and again after a successful collect request.
     */
    private TextView collectTextView;
    private ImageView backImageView, shareImageView, headImageView, msgImageView;
    private BannerView bannerView;
    /**
     * cardRecyclerView holds the gym cards. It stays visible only for settlement type "2" with at
     * least one card.
     */
    private RecyclerView coachRecyclerView, goodsRecyclerView, cardRecyclerView;
    /**
     * Gets an adapter in bindData but is always set to GONE; the services actually shown are views
     * inflated into serviceFlexboxLayout.
     */
    private HHAtMostGridView serviceGridView;
    private HHAtMostListView videoListView, activityListView, commentListView;
    private ObservableScrollView scrollView;
    /**
     * topLinearLayout is the title bar whose background opacity follows the scroll offset. Each
     * section container is hidden when its list is null or empty.
     */
    private LinearLayout topLinearLayout,coachLinearLayout,goodsLinearLayout,videoLinearLayout,activityLinearLayout,commentLinearLayout;
    private FlexboxLayout serviceFlexboxLayout;
    private LinearLayout announcementLinearLayout;
    /**
     * Null unless the comment request answered with code 100; null or empty hides the whole
     * comments section.
     */
    private List<GoodsCommentInfo> commentInfos;

    /**
     * storeID comes from the "storeID" extra and is sent with every request. mark holds the
     * record's settlement type. moduleID defaults to "0" and is only forwarded to
     * StoreRegisterActivity.
     */
    private String storeID, mark,moduleID;
    /**
     * Null until the first code-100 venue response; bindData, the click handlers and the video
     * watcher all dereference it.
     */
    private StoreListInfo storeInfo;
    /**
     * Requested only when mark is "2". A code-101 reply becomes an empty list so the page still
     * binds; for other types it stays null and the card list is hidden.
     */
    private List<StoreGymCardsInfo> gymCardsInfos;
    /**
     * The key the video watcher is registered under. The same value is passed to the player as the
     * "mark" extra, so the two must match.
     */
    private String videoSourceKey;

    /**
     * Reads the intent extras, inflates the layout and registers the video data source. It then
     * puts the page into LOADING state; no network request is made here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's top bar is cleared because the inflated layout carries its own title
        // bar, with back, share and message icons over the banner.
        topViewManager().topView().removeAllViews();
        Intent intent = getIntent();
        storeID = intent.getStringExtra("storeID");
        // A missing or empty extra becomes "0", so the register page always receives a non-empty
        // moduleID.
        moduleID = TextUtils.isEmpty(getIntent().getStringExtra("moduleID"))?"0":getIntent().getStringExtra("moduleID");
        initView();
        videoSourceKey = "list_4_0";
        // Registers a video source under videoSourceKey so the player started from a video item
        // can read this venue's videos by that key.
        VideoDataManagerKit.getInstance().addDataWatcher(videoSourceKey, new IHandleDataWatcher() {
            @Override
            public List<VideoInfo> getVideoList() {
                // Reads storeInfo on each call rather than keeping a copy, so it returns whatever
                // the last loaded record holds. The only player launch with this key is the video
                // item click set up in bindData, after storeInfo is assigned.
                return storeInfo.getVideoList();
            }

            @Override
            public void loadNextPageData(HHSoftCallBack callBack) {

            }

            @Override
            public void notifyDataSetChanged() {

            }

        });
        // Leaves the page in the loading state until the request chain started in onPageLoad
        // resolves it to SUCCESS, NODATA or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Finds every view of the main scrolling layout and adds it to containerView(). The bottom bar
     * is added later, in initBottomView, once the settlement type is known.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_info, null);
        backImageView = (ImageView) view.findViewById(R.id.iv_store_info_back);
        shareImageView = (ImageView) view.findViewById(R.id.iv_store_info_share);
        msgImageView = (ImageView) view.findViewById(R.id.iv_store_info_msg);
        bannerView = (BannerView) view.findViewById(R.id.bv_store_info);
        indicatorTextView = (TextView) view.findViewById(R.id.tv_store_info_indicator);
        headImageView = (ImageView) view.findViewById(R.id.iv_store_info_head);
        nameTextView = (TextView) view.findViewById(R.id.tv_store_info_name);
        collectTextView = (TextView) view.findViewById(R.id.tv_store_info_collect);
        goodsScoreTextView = (TextView) view.findViewById(R.id.tv_store_info_goods_score);
        environmentalScoreTextView = (TextView) view.findViewById(R.id.tv_store_info_environment_score);
        couponNumTextView = (TextView) view.findViewById(R.id.tv_store_info_coupon_num);
        couponReceiveTextView = (TextView) view.findViewById(R.id.tv_store_info_coupon_receive);
        announcementTextView = (TextView) view.findViewById(R.id.tv_store_info_announcement);
        // A TextView must be selected for marquee ellipsizing to scroll, so the announcement is
        // selected once here rather than on each bind.
        announcementTextView.setSelected(true);
        businessHoursTextView = (TextView) view.findViewById(R.id.tv_store_info_business_hours);
        areaTextView = (TextView) view.findViewById(R.id.tv_store_info_area);
        phoneTextView = (TextView) view.findViewById(R.id.tv_store_info_phone);
        addressTextView = (TextView) view.findViewById(R.id.tv_store_info_address);
        serviceGridView = (HHAtMostGridView) view.findViewById(R.id.gv_store_info_service);
        coachTextView = (TextView) view.findViewById(R.id.tv_store_info_coach);
        coachRecyclerView = (RecyclerView) view.findViewById(R.id.rv_store_info_coach);
        goodsTextView = (TextView) view.findViewById(R.id.tv_store_info_goods);
        // Section headers and their "more" links are redrawn with the gradient helper, using the
        // text already set in the layout, trimmed.
        SystemUtils.setTextGradientColor(goodsTextView, goodsTextView.getText().toString().trim());
        goodsMoreTextView = (TextView) view.findViewById(R.id.tv_store_info_goods_more);
        SystemUtils.setTextGradientColor(goodsMoreTextView, goodsMoreTextView.getText().toString().trim());
        goodsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_store_info_goods);
        videoTextView = (TextView) view.findViewById(R.id.tv_store_info_video);
        SystemUtils.setTextGradientColor(videoTextView, videoTextView.getText().toString().trim());
        videoMoreTextView = (TextView) view.findViewById(R.id.tv_store_info_video_more);
        SystemUtils.setTextGradientColor(videoMoreTextView, videoMoreTextView.getText().toString().trim());
        videoListView = (HHAtMostListView) view.findViewById(R.id.lv_store_info_video);
        activityTextView = (TextView) view.findViewById(R.id.tv_store_info_activity);
        SystemUtils.setTextGradientColor(activityTextView, activityTextView.getText().toString().trim());
        activityMoreTextView = (TextView) view.findViewById(R.id.tv_store_info_activity_more);
        SystemUtils.setTextGradientColor(activityMoreTextView, activityMoreTextView.getText().toString().trim());
        activityListView = (HHAtMostListView) view.findViewById(R.id.lv_store_info_activity);
        commentTextView = (TextView) view.findViewById(R.id.tv_store_info_comment);
        SystemUtils.setTextGradientColor(commentTextView, commentTextView.getText().toString().trim());
        commentMoreTextView = (TextView) view.findViewById(R.id.tv_store_info_comment_more);
        SystemUtils.setTextGradientColor(commentMoreTextView, commentMoreTextView.getText().toString().trim());
        commentListView = (HHAtMostListView) view.findViewById(R.id.lv_store_info_comment);
        scrollView = (ObservableScrollView) view.findViewById(R.id.sv_store_info);
        topLinearLayout = (LinearLayout) view.findViewById(R.id.ll_store_info_top);
        titleTextView = (TextView) view.findViewById(R.id.tv_store_info_title);
        serviceFlexboxLayout = (FlexboxLayout) view.findViewById(R.id.fl_store_info_service);
        announcementLinearLayout = (LinearLayout) view.findViewById(R.id.ll_store_info_announcement);
        cardRecyclerView = view.findViewById(R.id.rv_store_fitness_card);
        coachLinearLayout = view.findViewById(R.id.ll_store_info_coach);
        goodsLinearLayout = view.findViewById(R.id.ll_store_info_goods);
        videoLinearLayout = view.findViewById(R.id.ll_store_info_video);
        activityLinearLayout = view.findViewById(R.id.ll_store_info_activity);
        commentLinearLayout = view.findViewById(R.id.ll_store_info_comment);
        // From here on the fields are non-null, except the bottom bar fields, which initBottomView
        // assigns.
        containerView().addView(view);
    }

    /**
     * Inflates one of two bottom bars into contentView() and assigns only the fields that layout
     * contains. Type "2" gets the custom service and preferential pay buttons and shows the card
     * list. Any other type, including null, gets the custom service, register and preferential pay
     * buttons, and the card list is hidden.
     */
    private void initBottomView(){
        // The constant comes first in equals, so a null settlement type falls to the else branch
        // instead of throwing.
        if("2".equals(mark)){
            cardRecyclerView.setVisibility(View.VISIBLE);
            View view = View.inflate(getPageContext(),R.layout.store_include_info_normal_bottom,null);
            customServiceTextView = view.findViewById(R.id.tv_store_normal_custom_service);
            normalPreferentialPayTextView = view.findViewById(R.id.tv_store_normal_preferential_pay);
            contentView().addView(view);
        }else{
            cardRecyclerView.setVisibility(View.GONE);
            View view = View.inflate(getPageContext(),R.layout.store_include_info_training_camp_bottom,null);
            customServiceTextView = view.findViewById(R.id.tv_store_training_camp_custom_service);
            registerTextView = view.findViewById(R.id.tv_store_training_camp_register);
            campPreferentialPayTextView = view.findViewById(R.id.tv_store_training_camp_preferential_pay);
            contentView().addView(view);
        }
    }

    /**
     * Must run after initBottomView, because customServiceTextView and the pay and register fields
     * are only assigned there; bindData calls them in that order.
     */
    private void initListener() {
        backImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        msgImageView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        couponReceiveTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        goodsMoreTextView.setOnClickListener(this);
        videoMoreTextView.setOnClickListener(this);
        activityMoreTextView.setOnClickListener(this);
        commentMoreTextView.setOnClickListener(this);
        // Both bottom layouts assign customServiceTextView, so it needs no null check. The three
        // fields after it exist in only one layout each, so they are checked.
        customServiceTextView.setOnClickListener(this);
        if(normalPreferentialPayTextView!=null)normalPreferentialPayTextView.setOnClickListener(this);
        if(campPreferentialPayTextView!=null)campPreferentialPayTextView.setOnClickListener(this);
        if(registerTextView!=null)registerTextView.setOnClickListener(this);
        // Fades the title bar in as the page scrolls and swaps the icon set and title at a fixed
        // offset.
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //根据滚动距离来生成背景透明度
                int color = ContextCompat.getColor(getPageContext(), R.color.white);
                // Splits the resource color into its red, green and blue channels. Only those
                // three are reused with a computed alpha, so the resource's own alpha never
                // matters.
                int red = (color & 0xff0000) >> 16;
                int green = (color & 0x00ff00) >> 8;
                int blue = (color & 0x0000ff);
                // At or above the top the bar is fully transparent. Between 0 and 96dp the alpha
                // grows in proportion to the offset, and past 96dp it is fully opaque.
                if (y <= 0) {   //设置标题的背景颜色
                    topLinearLayout.setBackgroundColor(Color.argb((int) 0, red, green, blue));
                } else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
                    // Example on a screen where 96dp is 288px: y = 144 gives scale 0.5 and alpha
                    // 127.5, which the int cast turns into 127.
                    float scale = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96);
                    float alpha = 255 * scale;
                    topLinearLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                } else {
                    topLinearLayout.setBackgroundColor(Color.argb((int) 255, red, green, blue));
                }
                // This switch happens at 48dp, half the fade distance. Up to 48dp the light icons
                // stay and the title is INVISIBLE, keeping its space; past it the dark icons and
                // the gradient title appear.
                if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {  //切换标题栏图标和标题显示
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
                    shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share));
                    titleTextView.setVisibility(View.INVISIBLE);
                } else {
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
                    shareImageView.setImageDrawable(getDrawable(R.drawable.mall_share_goods_detail));
                    titleTextView.setVisibility(View.VISIBLE);
                    SystemUtils.setTextGradientColor(titleTextView, getString(R.string.store_info));
                }
            }
        });
        //活动点击
        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(getPageContext(), ActivityDetailsActivity.class);
                // The click position indexes storeInfo's activity list directly, matching the list
                // given to StoreActivityAdapter in bindData.
                intent.putExtra("activityID", storeInfo.getActivityList().get(i).getActivityID());
                startActivity(intent);
            }
        });
    }

    /**
     * Step one of the chain. Code 100 stores the record and its settlement type, then fetches
     * comments. Code 101 shows the NODATA state, and any other code or a transport failure shows
     * FAILED.
     */
    @Override
    protected void onPageLoad() {
        //场馆详情
        addRequestCallToMap("storeInfo", StoreDataManager.storeInfo(storeID, UserInfoUtils.getUserID(getPageContext()),
                UserInfoUtils.getLat(getPageContext()), UserInfoUtils.getLng(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                storeInfo = (StoreListInfo) response.object;
                // mark must be set before loadCommentList, which reads it to choose the request
                // parameter and the next step.
                mark = storeInfo.getSettlementType();
                loadCommentList();
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }

    /**
     * Second step. The comment request's other-id is "0" for type "2" and "1" otherwise. A non-100
     * response just leaves commentInfos null, so the comments section is hidden and the page still
     * loads. A network failure goes to the default handler and sets FAILED.
     */
    private void loadCommentList() {
        // Example: mark "2" sends "0"; mark "1", or a null mark, sends "1".
        String otherId = "2".equals(mark)?"0":"1";
        addRequestCallToMap("storeInfoComment", StoreDataManager.storeInfoComment( storeID,otherId,(call, response) -> {
            if (100 == response.code) {
                commentInfos = (List<GoodsCommentInfo>) response.object;
            }
            // Type "2" adds a third request for gym cards, which calls bindData itself. Every
            // other type binds and reports SUCCESS right away.
            if("2".equals(mark))loadFitnessCards();
            else {
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
    /**
     * Step three, only for settlement type "2". Codes 100 and 101 both lead to bindData and
     * SUCCESS, with 101 binding an empty card list. Any other code marks the page FAILED and
     * returns without binding.
     */
    private void loadFitnessCards(){
        addRequestCallToMap("gymCardsList", StoreDataManager.gymCardsList(storeID,(call, response) -> {
            if (100 == response.code) {
                gymCardsInfos = (List<StoreGymCardsInfo>) response.object;
            }else if(101 == response.code){
                gymCardsInfos = new ArrayList<>();
            }else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                return;
            }
            bindData();
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }, (call, t) -> {
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));
    }
    /**
     * Fills every section from storeInfo, commentInfos and gymCardsInfos, and hides each section
     * whose list is null or empty. It also inflates the bottom bar and attaches all listeners, so
     * it runs once per successful chain and must not run before storeInfo is set.
     */
    private void bindData() {
        // Only mark "1" gets the alternate coach header; "2", null or any other value gets the
        // default one.
        if("1".equals(mark)){
            SystemUtils.setTextGradientColor(coachTextView,getString(R.string.store_coach_other));
        }else{
            SystemUtils.setTextGradientColor(coachTextView,getString(R.string.store_coach));
        }
        // The bottom bar must exist before initListener, which attaches clicks to its buttons.
        initBottomView();
        initListener();
        // With no gallery images the banner is hidden and setBannerView is skipped, so it never
        // sees an empty list.
        if (storeInfo.getStoreGalleryList() == null || storeInfo.getStoreGalleryList().size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            setBannerView();
        }
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle, storeInfo.getStoreLogo(), headImageView);
        nameTextView.setText(storeInfo.getStoreName());
        goodsScoreTextView.setText(String.format(getString(R.string.store_goods_score), storeInfo.getGoodsScore()));
        environmentalScoreTextView.setText(String.format(getString(R.string.store_environment_score), storeInfo.getEnvironmentalScore()));
        if ("0".equals(storeInfo.getIsCollect())) {
            collectTextView.setText(getString(R.string.store_collect));
            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.course_collect, 0, 0);
        } else {
            collectTextView.setText(getString(R.string.store_collected));
            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.store_collected, 0, 0);
        }
        couponNumTextView.setText(String.format(getString(R.string.store_coupon_num), storeInfo.getCoupomNum()));//优惠券个数
        if (TextUtils.isEmpty(storeInfo.getPlatformPublicContent())) {
            announcementLinearLayout.setVisibility(View.GONE);
        } else {
            announcementLinearLayout.setVisibility(View.VISIBLE);
            announcementTextView.setText(storeInfo.getPlatformPublicContent());
        }
        businessHoursTextView.setText(String.format(getString(R.string.store_business_hours), storeInfo.getBusinessHours()));
        areaTextView.setText(String.format(getString(R.string.store_area_num), storeInfo.getMeasure(), storeInfo.getMaxPersons()));
        phoneTextView.setText(storeInfo.getTelphoneNumber());
        addressTextView.setText(storeInfo.getDetailAddress());
        //服务
        if (storeInfo.getStoreServiceList() != null && storeInfo.getStoreServiceList().size() > 0) {
            // The grid is given an adapter but hidden at once; the visible service chips are built
            // by hand in the flexbox below.
            serviceGridView.setAdapter(new StoreInfoServiceAdapter(getPageContext(), storeInfo.getStoreServiceList()));
            serviceGridView.setVisibility(View.GONE);
            // Cleared first so binding again does not append a second copy of every service chip.
            serviceFlexboxLayout.removeAllViews();
            for (int i = 0; i < storeInfo.getStoreServiceList().size(); i++) {
                View view = View.inflate(getPageContext(), R.layout.store_item_info_service, null);
                TextView serviceNameTextView = (TextView) view.findViewById(R.id.tv_store_info_service);
                ImageView serviceImageView = (ImageView) view.findViewById(R.id.iv_store_info_service);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                        storeInfo.getStoreServiceList().get(i).getServiceImg(), serviceImageView);
                serviceNameTextView.setText(storeInfo.getStoreServiceList().get(i).getServiceName());
                serviceFlexboxLayout.addView(view);
            }
        }
        //教练
        if (storeInfo.getCoachList() != null && storeInfo.getCoachList().size() > 0) {
            coachLinearLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            coachRecyclerView.setVisibility(View.VISIBLE);
            coachRecyclerView.setLayoutManager(linearLayoutManager);
            // The coach, goods and card lists are horizontal strips inside the scroll view. Nested
            // scrolling is turned off so vertical drags go to the outer ObservableScrollView.
            coachRecyclerView.setHasFixedSize(true);
            coachRecyclerView.setNestedScrollingEnabled(false);
            StoreCoachAdapter adapter = new StoreCoachAdapter(getPageContext(), storeInfo.getCoachList());
            coachRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new StoreCoachAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getPageContext(), UserCoachDetailsActivity.class);
                    intent.putExtra("coachID", storeInfo.getCoachList().get(position).getCoachID());
                    startActivity(intent);
                }
            });
        } else {
            coachRecyclerView.setVisibility(View.GONE);
            coachLinearLayout.setVisibility(View.GONE);
        }
        //商品
        if (storeInfo.getGoodsList() != null && storeInfo.getGoodsList().size() > 0) {
            goodsLinearLayout.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsRecyclerView.setVisibility(View.VISIBLE);
            goodsRecyclerView.setLayoutManager(linearLayoutManager);
            goodsRecyclerView.setHasFixedSize(true);
            goodsRecyclerView.setNestedScrollingEnabled(false);
            StoreInfoGoodsAdapter adapter = new StoreInfoGoodsAdapter(getPageContext(), storeInfo.getGoodsList());
            goodsRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new StoreInfoGoodsAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
                    intent.putExtra("goodsID", storeInfo.getGoodsList().get(position).getGoodsID());
                    startActivity(intent);
                }
            });
        } else {
            goodsRecyclerView.setVisibility(View.GONE);
            goodsLinearLayout.setVisibility(View.GONE);
        }
        //视频
        List list = new ArrayList();
        if (storeInfo.getVideoList() != null && storeInfo.getVideoList().size() > 0) {
            videoLinearLayout.setVisibility(View.VISIBLE);
            videoListView.setVisibility(View.VISIBLE);
            // Example: five videos give a list of items 0 and 1; one video gives a list of just
            // that video.
            if (storeInfo.getVideoList().size() > 2) {
                for (int i = 0; i < 2; i++) {
                    list.add(storeInfo.getVideoList().get(i));
                }
            } else {
                list.addAll(storeInfo.getVideoList());
            }
            StoreInfoVideoAdapter adapter = new StoreInfoVideoAdapter(getPageContext(), list, "1");
            // The video adapter is wrapped in HHMultiItemRowListAdapter with the arguments 2 and
            // 12dp converted to pixels.
            videoListView.setAdapter(new HHMultiItemRowListAdapter(getPageContext(), adapter, 2,
                    HHSoftDensityUtils.dip2px(getPageContext(), 12), (parent, view, position, id) -> {
                        if (!UserInfoUtils.isLogin(getPageContext())) {
                            startActivity(new Intent(getPageContext(), LoginActivity.class));
                        } else {
                            Intent intent = new Intent(getPageContext(), TVideoPlayerActivity.class);
                            intent.putExtra("mark", videoSourceKey);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }
                    }));
        } else {
            videoListView.setVisibility(View.GONE);
            videoLinearLayout.setVisibility(View.GONE);
        }
        //活动
        if (storeInfo.getActivityList() != null && storeInfo.getActivityList().size() > 0) {
            activityListView.setVisibility(View.VISIBLE);
            activityLinearLayout.setVisibility(View.VISIBLE);
            activityListView.setAdapter(new StoreActivityAdapter(getPageContext(), storeInfo.getActivityList()));
        } else {
            activityListView.setVisibility(View.GONE);
            activityLinearLayout.setVisibility(View.GONE);
        }
        //评论
        if (commentInfos != null && commentInfos.size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            commentLinearLayout.setVisibility(View.VISIBLE);
            commentListView.setAdapter(new MallGoodsCommentAdapter(getPageContext(), commentInfos));
        } else {
            commentListView.setVisibility(View.GONE);
            commentLinearLayout.setVisibility(View.GONE);
        }
        //健身卡
        if(cardRecyclerView!=null) {
            if(gymCardsInfos!=null&&gymCardsInfos.size()>0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPageContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                cardRecyclerView.setVisibility(View.VISIBLE);
                cardRecyclerView.setLayoutManager(linearLayoutManager);
                cardRecyclerView.setHasFixedSize(true);
                cardRecyclerView.setNestedScrollingEnabled(false);
                StoreGymCardsAdapter adapter = new StoreGymCardsAdapter(getPageContext(), gymCardsInfos);
                cardRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new StoreGymCardsAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Buying a card needs an account; a logged-out user goes to LoginActivity
                        // and no purchase page opens.
                        if(!UserInfoUtils.isLogin(getPageContext())){
                            startActivity(new Intent(getPageContext(),LoginActivity.class));
                            return;
                        }
                        Intent intent = new Intent(getPageContext(), StoreBuyCardActivity.class);
                        // Sends the card's price ID under "storeGymCardID", together with the
                        // storeID from the loaded record rather than the intent extra.
                        intent.putExtra("storeGymCardID", gymCardsInfos.get(position).getGymCardPriceID());
                        intent.putExtra("storeID",  storeInfo.getStoreID());
                        startActivity(intent);
                    }
                });
            }else cardRecyclerView.setVisibility(View.GONE);
        }
    }

    //显示轮播
    private void setBannerView() {
        // Sizes the banner as a square as wide as the screen. It replaces the built-in indicator
        // with a "current/total" label and sends page clicks to StoreInfoBannerClickListener with
        // the gallery list. Caller guarantees a non-empty gallery.
        int screenW = HHSoftScreenUtils.screenWidth(getPageContext());
        bannerView.setIndicatorVisible(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenW, screenW);
        bannerView.setLayoutParams(layoutParams);
        List galleryInfos = storeInfo.getStoreGalleryList();
        // The label starts at 1 because the banner opens on its first page.
        indicatorTextView.setText(1 + "/" + galleryInfos.size());
        bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The expression is evaluated left to right, so 1 + i is added as numbers before
                // string concatenation. Example: i = 2 with five images shows "3/5".
                indicatorTextView.setText(1 + i + "/" + galleryInfos.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        bannerView.setIndicatorVisible(false);
        // The gallery list is cast to ArrayList for the click listener.
        bannerView.setBannerPageClickListener(new StoreInfoBannerClickListener(getPageContext(), (ArrayList) galleryInfos));
        bannerView.setPages(storeInfo.getStoreGalleryList(), new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerGalleryViewHolder();
            }
        });
        // With one image auto-play is paused, so the single page does not cycle.
        if (galleryInfos.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
    }

    /**
     * Routes every registered click by view ID. Both bottom layouts' custom service and pay
     * buttons share one case each, so either bar works with the same handling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_info_back:
                finish();
                break;
            case R.id.iv_store_info_share:
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                // The share gets a local image path from ImageUtils.createImgPath(); the title,
                // text, link and image URL come from the loaded record.
                shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                shareInfo.setShareTitle(storeInfo.getShareTitle());
                shareInfo.setShareDesc(storeInfo.getShareContent());
                shareInfo.setLinkUrl(storeInfo.getStoreShareUrl());
                shareInfo.setImageUrl(storeInfo.getShareImg());
                ShareUtils.share(getPageContext(), contentView(), shareInfo);
                break;
            case R.id.tv_store_info_collect:
                if(UserInfoUtils.isLogin(getPageContext()))collect();
                else startActivity(new Intent(getPageContext(), LoginActivity.class));
                break;
            case R.id.tv_store_info_address:
                //导航
                MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), storeInfo.getLatitude(),
                        storeInfo.getLongitude(), storeInfo.getStoreName());
                break;
            case R.id.tv_store_info_phone:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeInfo.getTelphoneNumber())));
                break;
            case R.id.tv_store_info_goods_more:
                Intent goodsIntent = new Intent(getPageContext(), MallBusinessShopActivity.class);
                goodsIntent.putExtra("businessID",storeInfo.getBusinessID());
                startActivity(goodsIntent);
                break;
            case R.id.tv_store_info_comment_more:

                Intent intent3 = new Intent(getPageContext(), MallGoodsCommentActivity.class);
                intent3.putExtra("storeID", storeInfo.getStoreID());
                // Only settlement type "2" adds type "1" to the comment page intent; other types
                // send no type extra.
                if("2".equals(storeInfo.getSettlementType()))intent3.putExtra("type","1");
                startActivity(intent3);
                break;
            case R.id.tv_store_info_activity_more:
                Intent intent2 = new Intent(getPageContext(), ActivityClassListActivity.class);
                // The activity list is opened with ismysignup "2", class ID "0" and the venue
                // owner's userID.
                intent2.putExtra("ismysignup", "2");
                intent2.putExtra("activityClassID", "0");
                intent2.putExtra("userID", storeInfo.getUserID());
                startActivity(intent2);
                break;
            case R.id.tv_store_info_video_more:
                // The video list is login-gated here with an early return, skipping the break.
                if (!UserInfoUtils.isLogin(getPageContext())){
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                Intent intent4 = new Intent(getPageContext(), StoreVideoListActivity.class);
                intent4.putExtra("storeUserID", storeInfo.getUserID());
                startActivity(intent4);
                break;
            case R.id.tv_store_info_coupon_receive:
                if (UserInfoUtils.isLogin(getPageContext())) {
                    Intent intent1 = new Intent(getPageContext(), MallCouponCenterActivity.class);
                    intent1.putExtra("keyID", storeInfo.getStoreID());
                    intent1.putExtra("markType", "2");
                    startActivity(intent1);
                }else startActivity(new Intent(getPageContext(), LoginActivity.class));
                break;
            // Opens an instant-messaging chat with the venue's user ID, with the store name as the
            // title shown.
            case R.id.tv_store_normal_custom_service:
            case R.id.tv_store_training_camp_custom_service:
                if(!UserInfoUtils.isLogin(getPageContext())){
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                TIMUtils.getInstance().startChatActivity(getPageContext(),
                        storeInfo.getUserID(),storeInfo.getStoreName(),false);
                break;
            case R.id.tv_store_normal_preferential_pay:
            case R.id.tv_store_training_camp_preferential_pay:
                if(UserInfoUtils.isLogin(getPageContext())){
                    Intent intent5 = new Intent(getPageContext(),StorePreferentialActivity.class);
                    intent5.putExtra("storeID",storeInfo.getStoreID());
                    startActivity(intent5);
                }else startActivity(new Intent(getPageContext(), LoginActivity.class));
                break;
            // The register button exists only in the bottom bar for types other than "2". It
            // forwards moduleID, defaulted to "0" in onCreate, together with the store ID.
            case R.id.tv_store_training_camp_register:
                if(UserInfoUtils.isLogin(getPageContext())){
                    Intent intent5 = new Intent(getPageContext(),StoreRegisterActivity.class);
                    intent5.putExtra("moduleID",moduleID);
                    intent5.putExtra("storeID",storeInfo.getStoreID());
                    startActivity(intent5);
                }else startActivity(new Intent(getPageContext(), LoginActivity.class));
                break;
        }
    }

    /**
     * 场馆详情--场馆收藏或取消收藏
     */
    private void collect() {
        // Sends the opposite of the current state: "0" (not collected) requests "1", and anything
        // else requests "0". Example: isCollect "1" sends "0", and on success the label returns to
        // the uncollected text.
        String isCollect = "0".equals(storeInfo.getIsCollect()) ? "1" : "0";
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("collectStore", StoreDataManager.collectStore(UserInfoUtils.getUserID(getPageContext()),
                storeID, isCollect, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server's message is shown as a toast for every response code, success or
                    // not.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        if ("0".equals(isCollect)) {
                            // storeInfo is updated along with the label, so the next tap computes
                            // the opposite state from the new value.
                            storeInfo.setIsCollect(0 + "");
                            collectTextView.setText(getString(R.string.store_collect));
                            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.course_collect, 0, 0);
                        } else {
                            storeInfo.setIsCollect(1 + "");
                            collectTextView.setText(getString(R.string.store_collected));
                            collectTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.store_collected, 0, 0);
                        }
                    }
                }, (call, t) -> {
                    // A transport failure is handed to the shared failure handler, and the collect
                    // state and label stay unchanged.
                    ResponseUtils.defaultFailureCallBack(getPageContext(), call);
                }));
    }
}
