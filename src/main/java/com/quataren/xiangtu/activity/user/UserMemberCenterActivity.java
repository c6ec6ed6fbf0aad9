/*
 * Shows the signed-in user's membership page: avatar with an optional frame, nickname, fee value,
 * membership level and expiry, and an embedded page whose URL comes from the same response.
 * onPageLoad requests the member data for the stored user ID. A success code stores the UserInfo
 * and runs setMemberInfo, which fills the views and then calls setWebView, so userInfo is set
 * before either of them runs. The recharge and renewal buttons open other screens for a result,
 * and every return from them runs onPageLoad again.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能：会员中心
 */
public class UserMemberCenterActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Null until the first reply with code 100; each later successful reload replaces it.
     */
    private UserInfo userInfo;
    //头像
    private ImageView headImageView, headImageBgView;
    //姓名
    private TextView nameTextView;
    //费用
    private TextView feesTextView;
    //会员到期时间
    private TextView dateDueTextView;
    //充值跳转
    private TextView rechargeTextView;
    //续费
    private TextView renewalTextView;
    //会员等级名称
    private TextView cardNameTextView;
    //会员等级布局
    private LinearLayout memberLinearLayout;
    //返回
    private ImageView backImageView;
    //会员等级级圈子布局
    private FrameLayout memberFrameLayout;
    //获取会员信息标识
    private static final int ON_PAGELOAD = 1;
    /**
     * Shows the page at UserInfo.getExplainContent(); it is set up and loaded again on every
     * successful reload.
     */
    private X5WebView explainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title bar is hidden; the inflated layout supplies its own back button.
        topViewManager().topView().setVisibility(View.GONE);
        initView();
        initListener();

        // The page starts in the loading state, and the member data itself is requested in
        // onPageLoad. Tapping the no-data view sets LOADING again to retry.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
    }

    /**
     * 功能：初始化布局界面
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_member_center, null);
        headImageView = getViewByID(view, R.id.iv_user_member_head);//头像
        headImageBgView = getViewByID(view, R.id.iv_user_head_bg);//头像背景
        nameTextView = getViewByID(view, R.id.tv_user_member_name);//姓名昵称
        feesTextView = getViewByID(view, R.id.tv_user_member_fees);//费用
        dateDueTextView = getViewByID(view, R.id.tv_user_member_date_due);//到期日期
        rechargeTextView = getViewByID(view, R.id.tv_user_member_recharge);//充值跳转
        renewalTextView = getViewByID(view, R.id.tv_user_member_renewal);//续费
        cardNameTextView = getViewByID(view, R.id.tv_user_member_card_name);//会员等级名称
        memberLinearLayout = getViewByID(view, R.id.ll_user_member);
        backImageView = getViewByID(view, R.id.iv_user_member_back);
        memberFrameLayout = getViewByID(view, R.id.fl_user_member_center);

        explainWebView = getViewByID(view, R.id.wv_member_center_detail);

        // All views are looked up before the tree is attached, so initListener can run right after
        // this.
        containerView().addView(view);
    }

    private void initListener() {
        rechargeTextView.setOnClickListener(this);
        renewalTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The response code picks the state. 100 stores the UserInfo, fills the views and then
        // shows SUCCESS. 101 shows NODATA. Any other code, or a failed call, shows FAILED.
        addRequestCallToMap("getMemberCenter", UserDataManager.getMemberCenter(userID, (call, response) -> {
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
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, userInfo.getHeadImg(), headImageView);
        // An empty or null frame URL hides the frame image. Otherwise the frame is loaded with the
        // default head as placeholder.
        if (TextUtils.isEmpty(userInfo.getHeadFrame())) {
            headImageBgView.setVisibility(View.GONE);
        } else {
            headImageBgView.setVisibility(View.VISIBLE);
            HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_head, userInfo.getHeadFrame(), headImageBgView);
        }
        nameTextView.setText(userInfo.getNickName());
        feesTextView.setText(String.format(getString(R.string.user_fees), userInfo.getUserFees()));
        cardNameTextView.setText(userInfo.getMemberName());
        //试用会员隐藏该布局
        memberFrameLayout.setVisibility(!"0".equals(userInfo.getMemberGrade()) ? View.VISIBLE : View.GONE);
        //试用会员不显示有效期
        dateDueTextView.setVisibility("0".equals(userInfo.getMemberGrade()) ? View.INVISIBLE : View.VISIBLE);
        // The expiry text is set even when grade "0" makes the view INVISIBLE. INVISIBLE, unlike
        // the GONE used for the level block, keeps the view's space in the layout.
        dateDueTextView.setText(userInfo.getMemberExpireTimeStr());
        //动态设置WebView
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
        // A new client is installed on each call. It reveals the view when a page finishes, keeps
        // every navigation in this view by loading the URL itself and returning true, and cancels
        // the load on any certificate error.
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
        // Returning true consumes every touch, so the user cannot scroll or tap inside the page.
        explainWebView.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.iv_user_member_back://返回
                // RESULT_OK is set before finishing so the opening screen receives it when this
                // one closes.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_user_member_recharge://充值
                // Recharge and renewal both use request code ON_PAGELOAD, and onActivityResult
                // reloads on any return.
                startActivityForResult(new Intent(getPageContext(), UserRechargeActivity.class), ON_PAGELOAD);
                break;
            case R.id.tv_user_member_renewal://续费
                startActivityForResult(new Intent(getPageContext(), UserOpenMembershipActivity.class), ON_PAGELOAD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload runs for every request and result code, including a cancelled return, so the
        // figures are refreshed after any visit to the recharge or renewal screen.
        super.onActivityResult(requestCode, resultCode, data);
        //重新刷新基础信息信息
        onPageLoad();
    }
}
