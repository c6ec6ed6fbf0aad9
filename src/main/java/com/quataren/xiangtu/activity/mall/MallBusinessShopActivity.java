/*
 * Shows one merchant's storefront: it fetches the merchant's details, fills a header with name,
 * logo, background and follower count, then builds four tabbed lists and a bottom bar of actions.
 * The page opens in the loading state, onPageLoad sends the detail request, and bindData runs only
 * after a code-100 reply, so info and fragments are set from that point on. businessID, which
 * defaults to "0", decides which header and bottom-bar items show. It is passed to each request
 * and fragment and to the search, MallBusinessPlatformClassActivity and chat screens. Two
 * listeners keep the ViewPager and RadioGroup in step, and each successful follow toggle updates
 * the cached BusinessInfo in place.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.fragment.mall.MallBusinessCommunityFragment;
import com.quataren.xiangtu.fragment.mall.MallGoodsFragment;
import com.quataren.xiangtu.model.BusinessInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.CommonPSTAdapter;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MallBusinessShopActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private ImageView backGroundImageView;
    private ImageView backImageView;
    private TextView searchTextView;
    private TextView moreTextView;
    private ImageView logoImageView;
    private TextView nameTextView;
    private TextView selfTextView;
    private TextView followCountTextView;
    private TextView followTextView;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    /**
     * The four tab pages in ViewPager order, built in bindData; index 3 is cast to
     * MallBusinessCommunityFragment when a message is posted, so this order must stay.
     */
    private List<Fragment> fragments;
    private LinearLayout messageLinearLayout;
    private LinearLayout phoneLinearLayout;
    private LinearLayout contactLinearLayout;
    /**
     * Detail reply from the last successful load, null until then; the follow, contact and phone
     * actions read it, so they assume a load has finished.
     */
    private BusinessInfo info;
    /**
     * Merchant id from the intent; empty or missing becomes "0", which bindData and the page
     * listener treat as the case that shows selfTextView and the app logo and hides the phone and
     * contact items.
     */
    private String businessID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's top bar is emptied because the inflated layout supplies its own back,
        // search and more controls.
        topViewManager().topView().removeAllViews();
        businessID = TextUtils.isEmpty(getIntent().getStringExtra("businessID")) ? "0" : getIntent().getStringExtra
                ("businessID");
        initView();
        initListener();
        // Nothing below the header exists until onPageLoad's reply reaches bindData.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_business_shop, null);
        containerView().addView(view);
        backGroundImageView = (ImageView) getViewByID(view, R.id.iv_business_shop_background);
        backImageView = (ImageView) getViewByID(view, R.id.iv_business_shop_back);
        searchTextView = (TextView) getViewByID(view, R.id.tv_business_shop_search);
        moreTextView = (TextView) getViewByID(view, R.id.tv_business_shop_more);
        logoImageView = (ImageView) getViewByID(view, R.id.iv_business_shop_logo);
        nameTextView = (TextView) getViewByID(view, R.id.tv_business_shop_name);
        selfTextView = (TextView) getViewByID(view, R.id.tv_business_shop_is_self);
        followCountTextView = (TextView) getViewByID(view, R.id.tv_business_shop_follow_count);
        followTextView = (TextView) getViewByID(view, R.id.tv_business_shop_follow);
        radioGroup = (RadioGroup) getViewByID(view, R.id.rg_business_shop);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_business_shop);
        messageLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_business_community_living_message);
        phoneLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_business_phone);
        contactLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_business_contact_merchants);
    }

    private void initListener() {
        backImageView.setOnClickListener(this);
        searchTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        followTextView.setOnClickListener(this);
        messageLinearLayout.setOnClickListener(this);
        phoneLinearLayout.setOnClickListener(this);
        contactLinearLayout.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        // Fetches the merchant for the current user; the call is registered with the base activity
        // under the key getBusinessDetail.
        addRequestCallToMap("getBusinessDetail", MallDataManager.getBusinessDetail(UserInfoUtils.getUserID
                        (getPageContext()),
                businessID, (call, response) -> {
                    // Only reply code 100 stores info and builds the page. Code 101 shows the
                    // empty state, and any other code or a network error shows the failure state.
                    // In those cases info and fragments stay null.
                    if (100 == response.code) {
                        info = (BusinessInfo) response.object;
                        bindData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Fills the header from info and builds the tabs; it must run after info is set, and each run
     * creates a new fragment list and adds another page-change listener.
     */
    private void bindData() {
        // The background URL is loaded with mall_bg_business_shop as the placeholder resource.
        HHSoftImageUtils.loadImage(getPageContext(),
                R.drawable.mall_bg_business_shop, info.getBackgroundImg(), backGroundImageView);
        nameTextView.setText(info.getBusinessName());
        // For businessID "0" the header uses the bundled logo and hides phone and contact; any
        // other id loads the merchant's round logo and shows both.
        if ("0".equals(businessID)) {
            selfTextView.setVisibility(View.VISIBLE);
            logoImageView.setImageResource(R.mipmap.logo);
            phoneLinearLayout.setVisibility(View.GONE);
            contactLinearLayout.setVisibility(View.GONE);
        } else {
            phoneLinearLayout.setVisibility(View.VISIBLE);
            contactLinearLayout.setVisibility(View.VISIBLE);
            selfTextView.setVisibility(View.GONE);
            HHSoftImageUtils.loadRoundImage(getPageContext(),
                    R.drawable.default_img_round_1_1, info.getBusinessLogo(), logoImageView);
        }
        // The count string is used as is in front of the localized suffix, e.g. "12" gives "12"
        // followed by mall_people_follow.
        followCountTextView.setText(info.getCollectNum() + getString(R.string.mall_people_follow));
        // isCollection "0" shows the follow label; any other value, not only "1", shows the
        // already-followed label.
        if ("0".equals(info.getIsCollection())) {
            followTextView.setText(getString(R.string.attention));
        } else {
            followTextView.setText(getString(R.string.mall_already_follow));
        }
        // The three goods pages share MallGoodsFragment and differ only by markType "4", "12" and
        // "13", each with isBusiness true; all four pages receive businessID.
        fragments = new ArrayList<Fragment>();
        MallGoodsFragment goodsFragment = new MallGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("markType", "4");
        bundle.putString("businessID", businessID);
        bundle.putBoolean("isBusiness", true);
        goodsFragment.setArguments(bundle);
        fragments.add(goodsFragment);
        MallGoodsFragment secondhandFragment = new MallGoodsFragment();
        Bundle bundleProperty = new Bundle();
        bundleProperty.putString("markType", "12");
        bundleProperty.putString("businessID", businessID);
        bundleProperty.putBoolean("isBusiness", true);
        secondhandFragment.setArguments(bundleProperty);
        fragments.add(secondhandFragment);
        MallGoodsFragment houseFragment = new MallGoodsFragment();
        Bundle bundleHouse = new Bundle();
        bundleHouse.putString("markType", "13");
        bundleHouse.putString("businessID", businessID);
        bundleHouse.putBoolean("isBusiness", true);
        houseFragment.setArguments(bundleHouse);
        fragments.add(houseFragment);
        MallBusinessCommunityFragment communityFragment = new MallBusinessCommunityFragment();
        Bundle bundleCommunity = new Bundle();
        bundleCommunity.putString("businessID", businessID);
        communityFragment.setArguments(bundleCommunity);
        fragments.add(communityFragment);
        viewPager.setAdapter(new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments));
        // A limit equal to the page count keeps every tab within range of the current one, so
        // switching tabs does not tear down and rebuild their views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // The first button is checked before the checked-change listener is attached below, so
        // this does not move the pager.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting a page checks the matching button, which fires onCheckedChanged with
                // the same index. Both the pager and the group ignore a request for what they
                // already show, so the two listeners stay in step without looping.
                radioGroup.check(radioGroup.getChildAt(position).getId());
                // Only the fourth page, the MallBusinessCommunityFragment tab, shows the message
                // bar.
                if (3 == position) {
                    messageLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    messageLinearLayout.setVisibility(View.GONE);
                }

                // Phone and contact show only on the first page and only when businessID is not
                // "0"; every other page hides them.
                if (0 == position) {
                    if (!"0".equals(businessID)) {
                        phoneLinearLayout.setVisibility(View.VISIBLE);
                        contactLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        phoneLinearLayout.setVisibility(View.GONE);
                        contactLinearLayout.setVisibility(View.GONE);
                    }
                } else {
                    phoneLinearLayout.setVisibility(View.GONE);
                    contactLinearLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioGroup radioGroup = group;
                // Maps the checked button back to its child index, so the buttons must be direct
                // children of the group in the same order as fragments.
                viewPager.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_business_shop_back:
                finish();
                break;
            case R.id.tv_business_shop_search:
                Intent intentSearch = new Intent(getPageContext(), SearchActivity.class);
                intentSearch.putExtra("type", "2");
                intentSearch.putExtra("businessID", businessID);
                startActivity(intentSearch);
                break;
            case R.id.tv_business_shop_more:
                Intent intent = new Intent(getPageContext(), MallBusinessPlatformClassActivity.class);
                // MallBusinessPlatformClassActivity gets type "0" for businessID "0" and "1"
                // otherwise, plus the id itself.
                if ("0".equals(businessID)) {
                    intent.putExtra("type", "0");
                } else {
                    intent.putExtra("type", "1");
                }
                intent.putExtra("businessID", businessID);
                startActivity(intent);
                break;
            case R.id.tv_business_shop_follow:
                // Following, posting a message and chatting each send a logged-out user to
                // LoginActivity and stop there; dialling needs no login.
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                collect();
                break;
            case R.id.ll_business_community_living_message:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                DialogUtils.showAddMessageDiaLog(getPageContext(), new HHSoftCallBack() {

                    @Override
                    public void callBack(Object object) {
                        // The dialog returns the entered text as its callback object, cast here to
                        // String before it is sent.
                        final String message = (String) object;
                        String userID = UserInfoUtils.getUserID(getPageContext());
                        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), getString(R.string.waiting));
                        Call<String> call = MallDataManager.addMessage(userID, businessID, message,
                                (messageCall, response) -> {
                                    // The progress dialog is closed and the server message toasted
                                    // for any reply code; only code 100 refreshes the community
                                    // tab.
                                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                    if (100 == response.code) {
                                        // Index 3 must hold the MallBusinessCommunityFragment
                                        // built in bindData, or this cast fails.
                                        MallBusinessCommunityFragment communityFragment = (MallBusinessCommunityFragment)
                                                fragments.get(3);
                                        communityFragment.onRefresh();
                                    }
                                }, (messageCall, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), messageCall));
                        addRequestCallToMap("addMessage", call);
                    }
                });

                break;
            case R.id.ll_business_contact_merchants:
                if (!UserInfoUtils.isLogin(getPageContext())) {
                    Intent loginIntent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                // The merchant id is used as the chat target id, with the merchant name passed
                // alongside it.
                TIMUtils.getInstance().startChatActivity(getPageContext(), businessID, info.getBusinessName(), false);
                break;
            case R.id.ll_business_phone:
                // ACTION_DIAL opens the dialer with the consignee phone filled in but does not
                // place the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getConsigneePhone()));
                startActivity(dialIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Gives callers the first tab button; it relies on the group's first child being a
     * RadioButton.
     */
    public RadioButton getTitles() {
        return (RadioButton) radioGroup.getChildAt(0);
    }

    /**
     * Picks the request type from the cached state: isCollection "1" sends "2", and any other
     * value sends "1".
     */
    private void collect() {
        if ("1".equals(info.getIsCollection())) {
            toCollect("2");
        } else {
            toCollect("1");
        }
    }

    /**
     * Sends the follow change. On code 100 it flips isCollection and moves the count by one in
     * both the views and info, so the next tap toggles back without reloading.
     */
    private void toCollect(final String type) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("collectBusiness", MallDataManager.collectBusiness(userID, businessID, type,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // Example: collectNum "12" with type "1" shows 13 and stores "13", and
                        // type "2" would show and store 11; TurnsUtils.getInt is given 0 as its
                        // fallback.
                        int count = TurnsUtils.getInt(info.getCollectNum(), 0);
                        if ("2".equals(type)) {
                            info.setIsCollection("0");
                            followTextView.setText(getString(R.string.attention));
                            followCountTextView.setText((count - 1) + getString(R.string
                                    .mall_people_follow));
                            info.setCollectNum((count - 1) + "");
                        } else {
                            info.setIsCollection("1");
                            followTextView.setText(getString(R.string.mall_already_follow));
                            followCountTextView.setText((count + 1) + getString(R.string
                                    .mall_people_follow));
                            info.setCollectNum((count + 1) + "");
                        }
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
