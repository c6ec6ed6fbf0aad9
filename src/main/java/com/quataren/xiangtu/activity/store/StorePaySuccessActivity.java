/*
 * Displays a payment receipt built from the StorePaySuccessInfo passed in the "successInfo" intent
 * extra. onCreate turns the top bar's more button into a bold, coloured button that only closes
 * the page. It then inflates the layout and fills the amount, store name and pay time from that
 * object.
 */
package com.quataren.xiangtu.activity.store;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StorePaySuccessInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

/**
 * 订单支付成功页面
 **/
public class StorePaySuccessActivity extends HHSoftUIBaseActivity {
    private TextView topAmountTextView;
    private TextView storeNameTextView;
    private TextView bottomAmountTextView;
    private TextView payTypeTextView;
    private TextView payTimeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().moreTextView().setText(R.string.circle_complete);
        topViewManager().moreTextView().setTextColor(getResources().getColor(R.color.main_base_color));
        topViewManager().moreTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come before initValues, which writes into the views that initView looks up.
        initView();
        initValues();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.store_activity_pay_success, null);
        topAmountTextView = (TextView) contentView.findViewById(R.id.tv_store_pay_success_amount);
        storeNameTextView = (TextView) contentView.findViewById(R.id.tv_store_pay_success_store);
        bottomAmountTextView = (TextView) contentView.findViewById(R.id.tv_store_pay_success_amount_bottom);
        payTypeTextView = (TextView) contentView.findViewById(R.id.tv_store_pay_success_pay_type);
        payTimeTextView = (TextView) contentView.findViewById(R.id.tv_store_pay_success_pay_time);
        containerView().addView(contentView);
    }

    private void initValues() {
        StorePaySuccessInfo paySuccessInfo = (StorePaySuccessInfo) getIntent().getSerializableExtra("successInfo");
        // The yen sign stays at normal size while the amount sits inside two big tags. For
        // example, "12.50" renders as ¥ followed by 12.50 enlarged twice.
        String htmlText = "\u00a5<font><big><big>" + paySuccessInfo.getPayAmount() + "</big></big></font>";
        topAmountTextView.setText(Html.fromHtml(htmlText));
        storeNameTextView.setText(paySuccessInfo.getStoreName());
        // The lower copy of the amount is plain text with the same yen prefix.
        bottomAmountTextView.setText("\u00a5" + paySuccessInfo.getPayAmount());
        payTimeTextView.setText(paySuccessInfo.getPayTime());
    }
}
