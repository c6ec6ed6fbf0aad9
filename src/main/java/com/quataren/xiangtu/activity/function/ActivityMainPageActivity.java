/*
 * Builds the activity home page: an advert banner, a horizontal row of activity categories and a
 * short list of hot activities. Loading runs as a chain. onPageLoad fetches the adverts, a good
 * advert response fetches the categories, and a category response of 100 or 101 fetches the hot
 * list. Only the hot-list step sets SUCCESS, and any failure along the way sets FAILED and stops
 * the chain. The title bar is made taller by the banner height, and the content is pulled up by
 * the same amount. Tapping a category or a hot item opens another screen, with the ID taken from a
 * view tag or from activityDetailsInfos.
 */
package com.quataren.xiangtu.activity.function;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.function.ActivityListAdapter;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityClassInfo;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMainPageActivity extends HHSoftUIBaseLoadActivity implements
        View.OnClickListener {
    private BannerView bannerView;
    private LinearLayout activityTypeLinearLayout;
    private HHAtMostListView hotListView;
    /**
     * Replaced only when the hot list returns code 100. The item click listener indexes it by list
     * position, so it must match the data the hot list adapter was given.
     */
    private List<ActivityDetailsInfo> activityDetailsInfos;
    /**
     * Starts as "0" and is overwritten by the isCoach value of each code-100 category response.
     */
    private String isCoach = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        initView();
        initListener();
        // Tapping the no-data view puts the page back into LOADING, the same state onCreate sets
        // last to start the first load.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager()
                        .changeLoadState(HHSoftLoadStatus.LOADING));

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Inflated without a parent and attached to containerView at the end of initView, after
        // the banner and both lists have been set up.
        @SuppressLint("InflateParams") View view = View.inflate(getPageContext(),
                R.layout.activity_main_page_activity, null);
        bannerView = getViewByID(view, R.id.activity_main_page_banner);
        initBanner();
        activityTypeLinearLayout = getViewByID(view,
                R.id.activity_main_page_activity_type_list);
        hotListView = getViewByID(view, R.id.lv_activity_main_page_list);
        // The clicked row's position is used directly as an index into activityDetailsInfos, and
        // that item's ID is passed on as "activityID".
        hotListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getPageContext(),
                        ActivityDetailsActivity.class);
                intent.putExtra("activityID", activityDetailsInfos.get(position)
                        .getActivityID());
                startActivity(intent);
            }
        });

        containerView().addView(view);
    }

    private void initBanner() {
        // The banner is the screen width minus 20dp, which leaves the 10dp left and right margins
        // set below, and its height is half that width. For example, a 1080px screen at density 3
        // gives 1080 - 60 = 1020px wide and 510px high.
        int width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        LinearLayout.LayoutParams layoutParamsBanner = new LinearLayout.LayoutParams(width, width / 2);
        layoutParamsBanner.setMargins(HHSoftDensityUtils.dip2px(
                getPageContext(), 10), 0, HHSoftDensityUtils.dip2px(
                getPageContext(), 10), 0);
        bannerView.setLayoutParams(layoutParamsBanner);
        //设置指示器是否显示
        bannerView.setIndicatorVisible(true);
        // Indicator dots are shown and aligned to the right edge of the banner.
        bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
    }

    private void initListener() {

    }

    /**
     * Starts the request chain with the adverts; the categories and hot list follow from its
     * callbacks.
     */
    @Override
    protected void onPageLoad() {
        getBannerData();
    }

    private void initTopView() {
        topViewManager().titleTextView().setText(R.string.activity);
        topViewManager().titleTextView().setTextColor(Color.WHITE);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.top_back_white, 0, 0, 0);
        topViewManager().lineView().setVisibility(View.GONE);
        // Uses the same width formula as initBanner, so width / 2 equals the banner height. The
        // top bar becomes that height plus 48dp. At 1080px and density 3 that is 510 + 144 =
        // 654px, and the container is shifted up by 510px so the content starts inside the
        // enlarged bar.
        int width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 20);
        ViewGroup.LayoutParams layoutParams = topViewManager().topView().getLayoutParams();
        layoutParams.height = width / 2 + HHSoftDensityUtils.dip2px(getPageContext(), 48);
        topViewManager().topView().setBackgroundResource(
                R.drawable.activity_shape_top_bg);
        topViewManager()
                .topView()
                .setPadding(
                        0,
                        0,
                        0,
                        HHSoftDensityUtils.dip2px(getPageContext(), 20));
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.activity_release, 0);
        // The release button opens ActivityReleaseActivity with isEdit "0" and an empty
        // activityID.
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(),
                        ActivityReleaseActivity.class);
                intent.putExtra("isEdit", "0");
                intent.putExtra("activityID", "");
                startActivity(intent);
            }
        });
        // The cast requires containerView's parent to lay it out with LinearLayout params,
        // otherwise it throws ClassCastException. The container height is the screen height minus
        // 48dp.
        LinearLayout.LayoutParams layoutParamsContent = (LinearLayout.LayoutParams) containerView().getLayoutParams();
        layoutParamsContent.topMargin = -(width / 2);
        layoutParamsContent.height = HHSoftScreenUtils.screenHeight(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 48);
        contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
    }

    /**
     * 获取广告列表
     */
    private void getBannerData() {
        // Codes 100 and 101 both continue the chain. Any other code, or a network failure, sets
        // FAILED, and the categories and hot list are then never requested.
        ActivityDataManager.getAdvertList("1", "9",
                (call, response) -> {
                    if (response.code == 100 || response.code == 101) {
                        List<AdvertInfo> tempList = new ArrayList<>();
                        List<AdvertInfo> advertInfos = (ArrayList<AdvertInfo>) response.object;
                        // tempList and advertInfos refer to the same list, so the placeholder
                        // added below lands in the list handed to the banner.
                        tempList = advertInfos;
                        // With no adverts the banner is hidden, and one placeholder advert with
                        // keyID "-1" and empty image and link is added, so setPages still gets one
                        // page.
                        if (tempList.size() == 0) {
                            bannerView.setVisibility(View.GONE);
                            AdvertInfo advertInfo = new AdvertInfo();
                            advertInfo.setKeyID("-1");
                            advertInfo.setBigImg("");
                            advertInfo.setLinkUrl("");
                            advertInfos.add(advertInfo);
                        }
                        bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), advertInfos));
                        bannerView.setPages(advertInfos, new CommonBannerAdvertHolderCreator(ActivityMainPageActivity.this));//设置数据
                        // Auto-scrolling runs only with two or more pages. A single advert, or the
                        // placeholder, leaves the banner paused.
                        if (advertInfos.size() > 1) {
                            bannerView.start();
                        } else {
                            bannerView.pause();
                        }
                        getActivityclasslist();
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
    }

    /**
     * 获取活动分类列表
     */
    private void getActivityclasslist() {
        // Code 100 fills the category row, then loads the hot list. Code 101 hides the row but
        // still loads the hot list. Any other code or a network failure hides the row and sets
        // FAILED without loading the hot list.
        ActivityDataManager.activityClassList(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (response.code == 100) {
                final ActivityClassInfo activityClassInfo = (ActivityClassInfo) response.object;
                isCoach = activityClassInfo.getIsCoach();
                // Each category adds one inflated item to the horizontal row. Old items are
                // removed first, so running this again does not add a second set.
                activityTypeLinearLayout.removeAllViews();
                activityTypeLinearLayout.setVisibility(View.VISIBLE);
                // Each category's ID is set as the tag of its layout, its name view and its root
                // view. onClick reads the tag of whichever view was tapped, so both the layout and
                // the name open the same category.
                for (int i = 0; i < activityClassInfo.getActivityClassList().size(); i++) {
                    @SuppressLint("InflateParams") View cView = View.inflate(getPageContext(), R.layout.include_activity_class, null);
                    LinearLayout linearLayout = getViewByID(cView, R.id.ll_activity_class_layout);
                    ImageView imageView = getViewByID(cView, R.id.iv_activity_class_pic);
                    TextView textView = getViewByID(cView, R.id.tv_activity_class_name);
                    HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_img_circle,
                            activityClassInfo.getActivityClassList().get(i).getActivityClassImg(), imageView);
                    textView.setText(activityClassInfo.getActivityClassList().get(i).getActivityClassName());
                    linearLayout.setOnClickListener(this);
                    textView.setOnClickListener(this);
                    linearLayout.setTag(activityClassInfo.getActivityClassList().get(i)
                            .getActivityClassID());
                    textView.setTag(activityClassInfo.getActivityClassList().get(i)
                            .getActivityClassID());
                    cView.setTag(activityClassInfo.getActivityClassList().get(i)
                            .getActivityClassID());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 10dp right margin separates neighbouring category items in the row.
                    layoutParams.setMargins(0, 0, HHSoftDensityUtils.dip2px(
                            getPageContext(), 10), 0);
                    activityTypeLinearLayout.addView(cView, layoutParams);

                }
                getHotList();
            } else if (response.code == 101) {
                getHotList();
                activityTypeLinearLayout.setVisibility(View.GONE);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                activityTypeLinearLayout.setVisibility(View.GONE);
            }
        }, (call, t) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            activityTypeLinearLayout.setVisibility(View.GONE);
        });

    }


    /**
     * 获取热门列表
     */
    private void getHotList() {
        // On code 100 the list is stored, shown and given a new adapter. On 101 an empty adapter
        // is set and the list is hidden, but the page still reaches SUCCESS. Other codes and
        // network failures set FAILED.
        ActivityDataManager.activitylist("1", "8", "0", "0",
                UserInfoUtils.getUserID(getPageContext()), "0",
                (call, response) -> {
                    if (response.code == 100) {
                        // Stored before the adapter is built, so item clicks read from the same
                        // list the adapter shows.
                        activityDetailsInfos = (ArrayList<ActivityDetailsInfo>) response.object;
                        hotListView.setVisibility(View.VISIBLE);
                        hotListView.setAdapter(new ActivityListAdapter(
                                getPageContext(), activityDetailsInfos, "0", null, "1"));
                        loadViewManager().changeLoadState(
                                HHSoftLoadStatus.SUCCESS);

                    } else if (response.code == 101) {
                        hotListView.setAdapter(new ActivityListAdapter(
                                getPageContext(), new ArrayList<ActivityDetailsInfo>(), "0", null, "1"));
                        hotListView.setVisibility(View.GONE);
                        loadViewManager().changeLoadState(
                                HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(
                                HHSoftLoadStatus.FAILED);
                        hotListView.setVisibility(View.GONE);
                    }
                }, (call, t) -> loadViewManager().changeLoadState(
                        HHSoftLoadStatus.FAILED));
    }

    /**
     * Only the category layout and the category name are routed here. Both carry the category ID
     * as their tag, and toString on it requires the tag to be set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_activity_class_layout:
            case R.id.tv_activity_class_name:
                Intent intent = new Intent(getPageContext(),
                        ActivityClassListActivity.class);
                intent.putExtra("activityClassID", v.getTag().toString());
                // Opens the category list with "ismysignup" set to "0".
                intent.putExtra("ismysignup", "0");
                startActivity(intent);

                break;
            default:
                break;
        }
    }

}
