/*
 * Shows one group-buy order: onPageLoad fetches the order detail for the "orderID" intent extra
 * and passes it to setData. onPageLoad runs on every onResume, after a successful order payment
 * and when the countdown ends. setData fills the goods, price and progress views and the member
 * list, starts a countdown while time remains, and sets the bottom panel and the action button
 * from the order state. The button's integer tag picks the onClick branch: share an invitation,
 * open the spec popup to join, or open the order detail. Joining goes through onChooseOk to the
 * order commit page.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallMakeGroupPeopleAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.imp.OnGoodsChooseOkListener;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.popup.ShowChooseGoodsSpecPopupWindow;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import retrofit2.Call;

public class MallInvitationFriendsActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, OnGoodsChooseOkListener {
    /**
     * Last loaded order detail; it stays null until a response with code 100 arrives, and setData,
     * onClick and onChooseOk all read it.
     */
    private GoodsInfo info;
    /**
     * Request code for the order commit page; onActivityResult reacts only to this code combined
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_PAY = 10;
    /**
     * Taken from the "orderID" extra; sent with the detail request and passed on to the order
     * detail and order commit pages.
     */
    private String orderID;

    private ImageView imageView;
    private TextView nameTextView,
            percentageTextView,
            priceTextView,
            marketPriceTextView,
            progressTextView,
            stateTextView,
            msgTextView,
            amountBackTextView,
            operationTextView;
    private RecyclerView recyclerView;
    private LinearLayout noDoingLinearLayout;
    private ImageView stateImageView;
    private LinearLayout downTimeLinearLayout;

    private TextView hourTextView,
            minuteTextView,
            secondTextView;

    /**
     * Built once by countDown while null; onFinish sets it back to null so a later load that still
     * has time left can start a new one.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        TextView titleTextView = topViewManager().titleTextView();
        String title = getString(R.string.mall_invitation_friend);
        SystemUtils.setTextGradientColor(titleTextView, title);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        // A missing extra leaves orderID null, and that null is sent with the detail request.
        orderID = getIntent().getStringExtra("orderID");
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_mall_invitation_friend, null);
        containerView().addView(view);
        imageView = getViewByID(view, R.id.iv_invitation_friend_make_group);
        nameTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_name);
        percentageTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_percentage);
        priceTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_price);
        marketPriceTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_market_price);
        progressTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_progress);
        recyclerView = getViewByID(view, R.id.rv_invitation_friend_make_group);
        stateTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_state);
        noDoingLinearLayout = getViewByID(view, R.id.ll_invitation_friend_make_group_no_doing);
        stateImageView = getViewByID(view, R.id.iv_invitation_friend_make_group_state);
        msgTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_msg);
        amountBackTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_amount_back);
        operationTextView = getViewByID(view, R.id.tv_invitation_friend_make_group_button);
        downTimeLinearLayout = getViewByID(view, R.id.ll_invitation_friend_make_group_down_time);

        hourTextView = getViewByID(view, R.id.tv_invitation_friend_down_time_hour);
        minuteTextView = getViewByID(view, R.id.tv_invitation_friend_down_time_minute);
        secondTextView = getViewByID(view, R.id.tv_invitation_friend_down_time_second);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        Call<String> call = MallDataManager.groupOrderDetail(userID, orderID, (call1, response) -> {
            int code = response.code;
            // Code 100 carries a GoodsInfo and fills the page, 101 shows the no-data state, and
            // any other code or a network error shows the failed state.
            if (100 == code) {
                info = (GoodsInfo) response.object;
                setData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call1, error) -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        });
        // Registers the request under the key "groupOrderDetail".
        addRequestCallToMap("groupOrderDetail", call);
    }

    /**
     * 描述：给控件设置数值
     */
    private void setData() {
        //商品图片
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, info.getGoodsImg(), imageView);
        //商品名称
        nameTextView.setText(info.getGoodsName());
        //计算折扣比例
        String groupBuyPrice = info.getGroupBuyPrice();
        String marketPrice = info.getMarketPrice();
        // Unparseable or missing prices become 0 through the default argument.
        double doubleValue = TurnsUtils.getDouble(groupBuyPrice, 0);
        double price = TurnsUtils.getDouble(marketPrice, 0);
        double ratio = 0;
        // With a market price of 0 the ratio stays 0 and shows "0%"; this avoids dividing by zero.
        if (0 != price) {
            // Saving as a percentage of the market price: group price 75 and market price 100 give
            // (1 - 0.75) * 100 = 25.0.
            ratio = (1 - doubleValue / price) * 100;
        }
        // Splitting on the dot keeps only the integer part, so 25.0 shows as "25" and 33.9 as
        // "33"; the value is truncated, not rounded.
        percentageTextView.setText(getString(R.string.mall_immediately_province) + ("" + ratio).split("\\.")[0] + "%");
        //拼团价格
        String string = getPageContext().getString(R.string.rmb_unit) + info.getGroupBuyPrice();
        SpannableString spannableString = new SpannableString(string);
        int size = HHSoftDensityUtils.sp2px(getPageContext(), 18);
        // Enlarges the characters from index 1 up to the first dot to 18sp. With a one-character
        // unit and the price 59.90, characters 1 and 2 ("59") grow while ".90" keeps the default
        // size. A price with no dot enlarges everything after index 0.
        spannableString.setSpan(new AbsoluteSizeSpan(size), 1, string.split("\\.")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTextView.setText(spannableString);
        //市场价格
        marketPriceTextView.setText(getPageContext().getString(R.string.rmb_unit) + info.getMarketPrice());
        //加中划线
        marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //进度条
        int needNum = TurnsUtils.getInt(info.getNeedNum(), 0);
        int groupBuyNum = TurnsUtils.getInt(info.getGroupBuyNum(), 0);
        // Shows joined/total as (groupBuyNum - needNum)/groupBuyNum: needNum 2 and groupBuyNum 5
        // give "(3/5)".
        progressTextView.setText(getString(R.string.mall_group_progress) + "(" + (groupBuyNum - needNum) + "/" + groupBuyNum + ")");
        //开团人
        LinearLayoutManager manager = new LinearLayoutManager(getPageContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        MallMakeGroupPeopleAdapter adapter = new MallMakeGroupPeopleAdapter(getPageContext(), info.getGroupOrderList());
        recyclerView.setAdapter(adapter);

        operationTextView.setOnClickListener(this);
        // The time difference is in seconds (countDown multiplies it by 1000). A running timer is
        // kept across reloads, so it is not restarted.
        int difference = TurnsUtils.getInt(info.getTimeDifference(), 0);
        if (difference > 0) {
            //拼团中的状态
            downTimeLinearLayout.setVisibility(View.VISIBLE);
            //倒计时
            if (null == timer) {
                countDown();
            }
        } else {
            downTimeLinearLayout.setVisibility(View.GONE);
        }
        String orderState = info.getOrderState();
        switch (orderState) {
            // The timed-out state hides the countdown and the button and shows the failure panel
            // with its reason.
            case "7":
                //超时
                downTimeLinearLayout.setVisibility(View.GONE);
                noDoingLinearLayout.setVisibility(View.VISIBLE);
                operationTextView.setVisibility(View.GONE);
                stateTextView.setText(getString(R.string.mall_make_group_failed));
                stateImageView.setImageDrawable(getDrawable(R.drawable.mall_make_group_failed));
                msgTextView.setText(getString(R.string.mall_make_group_failed_reason));

                amountBackTextView.setVisibility(View.VISIBLE);
                amountBackTextView.setText(getString(R.string.mall_make_group_failed_reason));
                break;
            case "3"://待发货
            case "4"://已发货,待收货
            case "5"://确认收货，交易完成
            case "6"://已评价
                downTimeLinearLayout.setVisibility(View.GONE);
                noDoingLinearLayout.setVisibility(View.VISIBLE);
                operationTextView.setVisibility(View.VISIBLE);
                // The tags set here select the branch in onClick: 3 opens the order detail.
                operationTextView.setTag(3);
                operationTextView.setText(getString(R.string.mall_look_order_detail));
                stateTextView.setText(getString(R.string.mall_make_group_success));
                stateImageView.setImageDrawable(getDrawable(R.drawable.mall_make_group_success));
                msgTextView.setText(getString(R.string.mall_complete_time) + info.getFinishTime());
                amountBackTextView.setVisibility(View.GONE);
                break;
            // The countdown visibility set above stays as it is. A user who has already joined
            // (isJoin "1") gets the invite action, tag 1; anyone else gets the join action, tag 2.
            case "2"://待开团，待成团
                noDoingLinearLayout.setVisibility(View.GONE);
                operationTextView.setVisibility(View.VISIBLE);
                String isJoin = info.getIsJoin();
                if ("1".equals(isJoin)) {
                    operationTextView.setTag(1);
                    operationTextView.setText(getString(R.string.mall_invitation_friend_join));
                } else {
                    operationTextView.setTag(2);
                    operationTextView.setText(getString(R.string.mall_immediately_join));
                }
                break;
            // Any other state hides the countdown, the panel and the button, so no tag is needed.
            default:
                downTimeLinearLayout.setVisibility(View.GONE);
                noDoingLinearLayout.setVisibility(View.GONE);
                operationTextView.setVisibility(View.GONE);
                break;
        }
    }

    //保留两位小数
    public static String totalMoney(double money) {
        BigDecimal b = new BigDecimal(money);
        double discountMoneyTot = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(discountMoneyTot);
    }

    /**
     * Created on the first join click and reused after that; cleared once payment succeeds.
     */
    private ShowChooseGoodsSpecPopupWindow popupWindow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_invitation_friend_make_group_button:
                // Every state that shows the button sets an integer tag in setData before the
                // button is visible.
                int tag = (int) v.getTag();
                switch (tag) {
                    case 1:
                        //邀请好友
                        HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                        // 如果分享图片，必须有这个。
                        // 是上下文环境
                        shareInfo.setActivity(MallInvitationFriendsActivity.this);
                        shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                        shareInfo.setShareTitle(info.getShareTitle());
                        shareInfo.setShareDesc(info.getShareContent());
                        shareInfo.setLinkUrl(info.getShareUrl());
                        ShareUtils.share(getPageContext(), contentView(), shareInfo);
                        break;
                    case 2:
                        //参加拼团
                        if (null == popupWindow) {
                            popupWindow = new ShowChooseGoodsSpecPopupWindow(getPageContext(), 1);
                        }
                        // The listener is set again on each click so that the chosen spec always
                        // reaches onChooseOk of this activity.
                        popupWindow.setOnChooseOkListener(MallInvitationFriendsActivity.this);
                        popupWindow.setData(info, "2");
                        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        break;
                    case 3:
                        //查看订单
                        Intent intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
                        intent.putExtra("orderID", orderID);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    public void onChooseOk(String name, int num, String goodsSpecID, String goodsSpecTypeID) {
        // Opens order commit as a group buy tied to this order. The result comes back under
        // REQUEST_CODE_PAY.
        Intent intent = new Intent(getPageContext(), MallOrderCommitActivity.class);
        intent.putExtra("goodsID", info.getGoodsID());
        intent.putExtra("buyNum", "" + num);
        intent.putExtra("firstSpecificationValueID", goodsSpecID);
        intent.putExtra("secondSpecificationValueID", goodsSpecTypeID);
        intent.putExtra("isGroupBuy", "1");
        //拼团订单编号
        intent.putExtra("orderID", orderID);
        startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful payment dismisses the popup and drops it, so the next join builds a
        // fresh one, and then the page reloads.
        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_PAY == requestCode) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                onPageLoad();
            }
        }
    }

    private void countDown() {
        // Runs for timeDifference seconds in milliseconds and ticks every second: 3725 gives
        // 3,725,000 ms.
        timer = new CountDownTimer(TurnsUtils.getInt(info.getTimeDifference(), 0) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates to whole seconds before the value is displayed.
                int second = TurnsUtils.getInt(
                        "" + millisUntilFinished / 1000, 0);
                bindDownTime(second);
            }

            @Override
            public void onFinish() {
                // Clears the timer before reloading, so that setData can start a new countdown if
                // the reloaded order still has time left.
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                //刷新页面
                onPageLoad();
            }
        }.start();

    }

    /**
     * Splits a second count into hours, minutes and seconds, with each shown as two digits when
     * under 10. For example, 3725 becomes 1 h, 2 min, 5 s and shows "01", "02", "05". Hours are
     * not capped, so 90000 shows "25".
     */
    private void bindDownTime(int downTime) {
        // 时
        int hour = (int) Math.floor(downTime / 3600);

        // 分
        int minute = (int) Math.floor((downTime - hour * 3600) / 60);

        // 秒
        int second = (int) Math.floor((downTime - hour * 3600 - minute * 60));
        hourTextView.setText("" + hour);
        minuteTextView.setText("" + minute);
        secondTextView.setText("" + second);
        if (hour < 10) {
            hourTextView.setText("0" + hour);
        }
        if (minute < 10) {
            minuteTextView.setText("0" + minute);
        }
        if (second < 10) {
            secondTextView.setText("0" + second);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update views after the activity is destroyed.
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the page comes back into view, for example after sharing or returning
        // from the order pages.
        onPageLoad();
    }
}
