/*
 * Gift picker panel. After onCreate has built the views, bindData supplies the gift data and a
 * callback, shows the balance, and sizes the grid. Close reports -2 through the callback. Send
 * checks that a gift is selected and affordable, then either shows a toast, offers recharge in a
 * dialog, or reports the selected index through the callback.
 */
package com.zenvirix.modules.tencentxiaozhibo.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserRechargeActivity;
import com.quataren.xiangtu.model.LiveGiftInfo;
import com.quataren.xiangtu.model.viewmodel.LiveGiftGatherInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;

/* 礼物fragment */
public class LiveGiftFragment extends HHSoftUIBaseFragment {

    private ImageView mIvClose;
    private GridView mGridView;
    private HHSoftCallBack callBack;
    private TextView mTvBalance, mTvSend;
    private LiveGiftAdapter adapter;
    private LiveGiftGatherInfo giftGatherInfo;

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        initView();
        initListener();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.fragment_gift_content, null);
        mIvClose = (ImageView) contentView.findViewById(R.id.iv_gift_close);
        mGridView = (GridView) contentView.findViewById(R.id.gv_gift);
        mTvBalance = (TextView) contentView.findViewById(R.id.tv_gift_balance);
        mTvSend = (TextView) contentView.findViewById(R.id.tv_gift_send);
        containerView().addView(contentView);
    }

    private void initListener() {
        mIvClose.setOnClickListener(v -> {
            if (null != callBack) {
                // -2 signals closing, which cannot be confused with a gift index, since every
                // index is 0 or greater.
                callBack.callBack(-2);
            }
        });

        mTvSend.setOnClickListener(v -> {
            // adapter stays null until bindData has run, so pressing Send before binding does
            // nothing.
            if (null != adapter) {
                int clickPosition = adapter.getClickPosition();
                if (-1 == clickPosition) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.live_gift_empty_tips);
                } else {
                    // Unparsable values fall back to 0. For example, with a balance of 12.5 and a
                    // price of 10, the gift is sent; with a price of 20, the recharge dialog
                    // appears instead.
                    float coin = TurnsUtils.getFloat(giftGatherInfo.getUserFees(), 0);
                    // The adapter's index is looked up in giftGatherInfo's gift list, the same
                    // source the adapter was built from.
                    LiveGiftInfo giftInfo = giftGatherInfo.getGiftList().get(clickPosition);
                    int virturlCoin = TurnsUtils.getInt(giftInfo.getGiftPrice(), 0);
                    if (virturlCoin > coin) {
                        showCoinNoEnough(getString(R.string.gift_coin_not_enough_tips));
                    } else {
                        if (null != callBack) {
                            callBack.callBack(clickPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * 虚拟币不足 提示后可跳转到充值页面
     */
    public void showCoinNoEnough(String msg) {
        // Only the positive action opens the recharge page; every other action just dismisses the
        // dialog.
        DialogUtils.showOptionDialog(getPageContext(), msg, (dialog, action) -> {
            dialog.dismiss();
            if (action == HHSoftDialogActionEnum.POSITIVE) {
                Intent intent = new Intent(getPageContext(), UserRechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after onCreate, because it writes into mTvBalance and mGridView, which initView
     * creates.
     */
    public void bindData(LiveGiftGatherInfo giftGatherInfo, HHSoftCallBack callBack) {
        this.callBack = callBack;
        this.giftGatherInfo = giftGatherInfo;
        mTvBalance.setText(getString(R.string.balance) + ":" + giftGatherInfo.getUserFees() + getString(R.string.rmb_unit_zh));
        adapter = new LiveGiftAdapter(getPageContext(), giftGatherInfo.getGiftList());
        // Four columns with three 10dp gaps fill the screen width. On a 1080px screen at 3x
        // density: columnWidth = (1080 - 90) / 4 = 247.
        int space = HHSoftDensityUtils.dip2px(getPageContext(), 10);
        int columnWidth = (HHSoftScreenUtils.screenWidth(getPageContext()) - space * 3) / 4;
        int wholeCount = adapter.getCount();
        // 两行排列时每行的个数
        int leftCount;
        // leftCount rounds half the gift count up, so 7 gifts give 4 columns over two rows.
        if (wholeCount % 2 == 0) {
            leftCount = wholeCount / 2;
        } else {
            leftCount = wholeCount / 2 + 1;
        }
        mGridView.setAdapter(adapter);
        // Three gifts or fewer sit in one row. The grid width is the columns plus the gaps between
        // them: 5 gifts give 3 columns, so 741 + 60 = 801px in the example above.
        int numColumns = wholeCount <= 3 ? wholeCount : leftCount;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((columnWidth * numColumns) + (numColumns - 1) * space, ViewGroup.LayoutParams.WRAP_CONTENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps columns at columnWidth, so the explicit grid width set above stays
        // exact.
        mGridView.setStretchMode(GridView.NO_STRETCH);
        if (wholeCount <= 3) {
            mGridView.setNumColumns(wholeCount);
        } else {
            mGridView.setNumColumns(leftCount);
        }
    }

}
