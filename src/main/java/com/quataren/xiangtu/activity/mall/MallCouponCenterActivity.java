package com.quataren.xiangtu.activity.mall;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallCouponCenterAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.CouponInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

/**
 * Shows a paged list of coupons the user can claim, filtered by markType and keyID from the
 * intent. The base list activity drives paging through getPageIndex and getPageSize, 16 rows at a
 * time, and getCouponCenterList feeds each reply, or null, into its callback. Row taps do nothing.
 * Only the claim control reported through the adapter callback sends a request, and a successful
 * claim sets RESULT_OK and reloads from page 1.
 */
public class MallCouponCenterActivity extends HHSoftUIBaseListActivity<CouponInfo> implements IAdapterViewClickListener {

    private String markType;
    private String keyID;// 商品id或者商家id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPageListView().setBackgroundColor(getResources().getColor(R.color.background));
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(),
                getString(R.string.mall_coupon_center));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // Empty or missing extras become markType "1" and keyID "0".
        markType = TextUtils.isEmpty(getIntent().getStringExtra("markType")) ? "1" : getIntent().getStringExtra(
                "markType");
        keyID = TextUtils.isEmpty(getIntent().getStringExtra("keyID")) ? "0" : getIntent().getStringExtra("keyID");
        // Tapping the empty state switches back to LOADING so the list can be fetched again.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        getCouponCenterList(callBack);
    }

    /**
     * 获取优惠券中心列表
     */
    private void getCouponCenterList(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Sends the current page index and size with the user id, keyID and markType; a network
        // failure yields null in place of the reply object.
        addRequestCallToMap("getCouponCenterList", MallDataManager.getCouponCenterList(getPageIndex(),
                getPageSize(), userID, keyID, markType, (call, response) -> callBack.callBack(response.object),
                (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CouponInfo> list) {
        // The activity is passed as the click listener, so taps on views inside a row arrive in
        // adapterClickListener.
        return new MallCouponCenterAdapter(getPageContext(), list, this);
    }

    @Override
    protected void itemClickListener(int position) {
    }

    @Override
    public void adapterClickListener(final int position, View view) {
        switch (view.getId()) {
            // Only the tv_coupon_center_state view starts a claim; the coupon id comes from the
            // row at the tapped position.
            case R.id.tv_coupon_center_state:
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                addRequestCallToMap("couponAdd",
                        MallDataManager.couponAdd(getPageListData().get(position).getCouponID(),
                                UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
                                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                    // On code 100 the caller is told something changed through
                                    // RESULT_OK, and the list restarts from page 1 so the claimed
                                    // state shows; other codes only toast the server message.
                                    if (100 == response.code) {
                                        setResult(RESULT_OK);
                                        setPageIndex(1);
                                        onPageLoad();
                                    }
                                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
                break;
            default:
                break;
        }

    }

    @Override
    public void adapterClickListener(int parentPosition, int position, View view) {

    }

    @Override
    protected int getPageSize() {
        return 16;
    }
}
