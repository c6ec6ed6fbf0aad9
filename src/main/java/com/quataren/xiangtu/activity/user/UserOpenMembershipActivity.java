/*
 * Lets the user pick a membership card to buy and starts its payment. onPageLoad makes the same
 * member-center request as the member center screen. On success, setMemberInfo fills the profile
 * header, builds a horizontal card list from the response's price list, highlights the card for
 * the current grade and then loads the explanation page. Card taps move the selection, but never
 * to a card below the current grade. The open button creates an order for the selected card and
 * passes its order number and price to UserPayActivity. A RESULT_OK return from there marks this
 * screen's result OK and reloads the data.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.user.UserMembershipCardAdapter;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.MemberShipCardInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：开通会员
 */
public class UserOpenMembershipActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Null until the first response with code 100. openMembership only reads it once cardList has
     * entries, and that happens only after setMemberInfo.
     */
    private UserInfo userInfo;
    //返回
    private ImageView backImageView, headBgImageView;
    //头像
    private ImageView headImageView;
    //姓名昵称
    private TextView nameTextView;
    //会员到期时间
    private TextView dateDueTextView;
    //会员卡名字
    private TextView cardNameTextView;
    //开通会员
    private TextView openMembershipTextView;
    //会员卡布局
    private FrameLayout memberFrameLayout;
    //获取会员信息标识
    private static final int ONPAGELOAD = 1;
    //会员权益
    private X5WebView explainWebView;
    //卡片列表
    private RecyclerView cardRecyclerView;
    //卡片适配器
    private UserMembershipCardAdapter cardAdapter;
    //卡片线性布局
    private LinearLayoutManager linearLayoutManager;
    //会员卡类列表适配数据
    private List<MemberShipCardInfo> cardList;
    //要开通的卡片等级
    private int memberPricePosition = 0;
    /**
     * Index of the card for the user's current grade. Cards before it can be scrolled to but not
     * selected. memberPricePosition, the selected card, starts equal to it, and the click handler
     * only moves the selection to this index or beyond.
     */
    private int myMemberPosition = 0;
    //开通卡的费用
    private double memberPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().topView().setVisibility(View.GONE);
        // Starts empty so openMembership returns early if the button is tapped before any data
        // arrives. setMemberInfo later replaces it with the response's price list, which may be
        // null.
        cardList = new ArrayList<>();
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));

        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 功能：初始化布局界面
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_open_membership, null);
        backImageView = getViewByID(view, R.id.iv_user_open_member_back);
        headBgImageView = getViewByID(view, R.id.iv_user_head_bg);//头像背景
        nameTextView = getViewByID(view, R.id.tv_user_open_member_name);
        headImageView = getViewByID(view, R.id.iv_user_open_member_head_img);
        dateDueTextView = getViewByID(view, R.id.tv_user_open_member_date_due);
        cardNameTextView = getViewByID(view, R.id.tv_user_open_member_card_name);
        openMembershipTextView = getViewByID(view, R.id.tv_user_open_member);
        explainWebView = getViewByID(view, R.id.wv_user_open_member_explain);
        cardRecyclerView = getViewByID(view, R.id.rv_user_open_member_card);
        memberFrameLayout = getViewByID(view, R.id.fl_open_membership);

        linearLayoutManager = new LinearLayoutManager(getPageContext());
        // Cards are laid out in a single horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardRecyclerView.setLayoutManager(linearLayoutManager);
        cardRecyclerView.setHasFixedSize(true);
        cardRecyclerView.setNestedScrollingEnabled(false);
        containerView().addView(view);
    }

    private void initListener() {
        openMembershipTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Makes the same member-center request under its own key and maps codes the same way. 100
        // fills the page and then shows SUCCESS, 101 shows NODATA, and any other code or a failed
        // call shows FAILED.
        addRequestCallToMap("getOpenMembership", UserDataManager.getMemberCenter(userID, (call, response) -> {
                    if (100 == response.code) {
                        userInfo = (UserInfo) response.object;
                        setMemberInfo();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) ->
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * 功能：设置会员中心信息
     */
    private void setMemberInfo() {
        // This reads the price list at memberPricePosition only when the list has that index.
        if (userInfo.getMemeberPricelist() != null && userInfo.getMemeberPricelist().size() > memberPricePosition) {
            Log.i("HHSoftNetworkUtils", "memberPriceID==" + userInfo.getMemeberPricelist().get(memberPricePosition).getMemberPriceID());
        }
        //头像设置
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, userInfo.getHeadImg(), headImageView);
        if (TextUtils.isEmpty(userInfo.getHeadFrame())) {
            headBgImageView.setVisibility(View.GONE);
        } else {
            headBgImageView.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_head, userInfo.getHeadFrame(), headBgImageView);
        }
        nameTextView.setText(userInfo.getNickName());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(String.format(getString(R.string.member_date_due), userInfo.getMemberExpireTimeStr()));
        //试用会员不显示有效期
        dateDueTextView.setVisibility("0".equals(userInfo.getMemberGrade()) ? View.GONE : View.VISIBLE);
        // The text from its start through the first "日" is coloured text_yellow_hint. For example,
        // if the first "日" sits at index 9, the span runs from 0 to end 10.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow_hint)), 0, spannableString.toString().indexOf("日") + 1
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dateDueTextView.setText(spannableString);
        //会员卡名字
        cardNameTextView.setText(userInfo.getMemberName());
        //会员卡名字为空时隐藏该布局
        memberFrameLayout.setVisibility(!"".equals(userInfo.getMemberName()) ? View.VISIBLE : View.GONE);
        //会员卡类列表数据适配，高亮显示
        cardList = userInfo.getMemeberPricelist();
        //解析会员等级,
        int memberGrade = TurnsUtils.getInt(userInfo.getMemberGrade(), 0);
        // Grades 0 and 1 both map to index 0, and higher grades map to grade minus one. For
        // example, grade 3 gives index 2 for both the selection and the current-grade limit.
        if (memberGrade == 0) {
            memberPricePosition = 0;
            myMemberPosition = 0;
        } else {//会员等级对应的列表下标需要-1
            memberPricePosition = memberGrade - 1;
            myMemberPosition = memberGrade - 1;
        }
        // Marks the current-grade card with "1" so it shows highlighted. The bound is checked on
        // myMemberPosition, which equals memberPricePosition at this point.
        if (cardList != null && cardList.size() > myMemberPosition) {
            cardList.get(memberPricePosition).setClickPosition("1");
        }
        // A new adapter is built on every successful load, over the list from that response.
        cardAdapter = new UserMembershipCardAdapter(cardList, getPageContext(), new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View v) {
                cardRecyclerView.smoothScrollToPosition(position);
                // Every tap scrolls to the card, but only cards at or after the current grade
                // change the selection. With myMemberPosition 1, tapping index 0 only scrolls,
                // while tapping index 2 resets every card to "0", sets index 2 to "1" and redraws
                // the list.
                if (position >= myMemberPosition) {
                    memberPricePosition = position;
                    for (int i = 0; i < cardList.size(); i++) {
                        cardList.get(i).setClickPosition("0");
                    }
                    cardList.get(memberPricePosition).setClickPosition("1");
                    cardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void adapterClickListener(int position, int status, View v) {
            }
        });

        cardRecyclerView.setAdapter(cardAdapter);
        setWebView();
    }

    /**
     * 功能：动态设置WebView
     */
    private void setWebView() {
        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode >= 21) {
            explainWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.LOAD_NORMAL);
        }
        explainWebView.getSettings().setJavaScriptEnabled(true);
        // A new client is installed on each call. Finished pages reveal the view, every navigation
        // loads in this same view, and a certificate error cancels the load.
        explainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                explainWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView p1, String p2) {
                explainWebView.loadUrl(p2);
                return true;
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView,
                                           com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler,
                                           com.tencent.smtt.export.external.interfaces.SslError sslError) {
                // 证书错误时取消加载
                sslErrorHandler.cancel();
            }
        });
        explainWebView.setVisibility(View.VISIBLE);

        //支持js
        explainWebView.getSettings().setJavaScriptEnabled(true);
        //关闭宽视口
        explainWebView.getSettings().setUseWideViewPort(false);
        //关闭概览模式
        explainWebView.getSettings().setLoadWithOverviewMode(false);
        //软件绘制
        explainWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //设置背景颜色透明
        explainWebView.setBackgroundColor(Color.TRANSPARENT);
        //设置网页加载的链接
        explainWebView.loadUrl(userInfo.getExplainContent());
        // All touches are consumed, so the explanation page cannot be scrolled or tapped.
        explainWebView.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_open_member_back:
                // No result is set here. If a payment already returned RESULT_OK, the result set
                // at that point is what the caller receives.
                finish();
                break;
            case R.id.tv_user_open_member:
                openMembership();
                break;
            default:
                break;
        }
    }

    private void openMembership() {
        // Nothing happens until a non-empty price list has been loaded.
        if (cardList == null || cardList.size() == 0) {
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The progress dialog is dismissed first in both callbacks.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The order is created for the card at memberPricePosition, the one last selected.
        String memberPriceID = userInfo.getMemeberPricelist().get(memberPricePosition).getMemberPriceID();
        addRequestCallToMap("openMemberShip", UserDataManager.openMemberShip(userID, memberPriceID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // A 100 response carries the new order number in its orderSN field. The payment
                // screen receives that number, the selected card's present price and the mark "2".
                // Any other code shows the server message as a toast.
                String orderSN = JsonParse.parseField(response.result, "orderSN");
                Log.i("HHSoftNetworkUtils", "orderSN==" + orderSN);
                Log.i("HHSoftNetworkUtils", "memberPriceID==" + memberPriceID);
                Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                intent.putExtra("price", userInfo.getMemeberPricelist().get(memberPricePosition).getPresentPrice());
                intent.putExtra("orderSN", orderSN);
                intent.putExtra("mark", "2");
                startActivityForResult(intent, ONPAGELOAD);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // A failed call switches the whole page to the FAILED load state instead of showing a
            // toast.
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for ONPAGELOAD counts. This screen then reports RESULT_OK to its
        // own caller and reloads the member data.
        if (RESULT_OK == resultCode) {
            if (ONPAGELOAD == requestCode) {
                setResult(RESULT_OK);
                //重新刷新基础信息信息
                onPageLoad();
            }
        }
    }
}
