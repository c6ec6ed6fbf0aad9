/*
 * Shows a scanned QR code's text, passed in the "qr_result" extra, under a bold gradient title,
 * and copies that text to the clipboard when the user taps it.
 */
package com.quataren.xiangtu.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

public class QRScanResultActivity extends HHSoftUIBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.qr_scan_result));
        initView();
    }

    private void initView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_qr_scan_result, null);
        containerView().addView(contentView);
        TextView resultTextView = getViewByID(contentView, R.id.tv_qr_scan_result);
        resultTextView.setText(getIntent().getStringExtra("qr_result"));
        // The copy runs 500 ms after the tap and reads the extra again from the intent instead of
        // the text view.
        resultTextView.setOnClickListener((v) -> {
                    mHandler.postDelayed(() -> {
                        SystemUtils.copyToClipboard(getPageContext(), getIntent().getStringExtra("qr_result"));
                    }, 500);
                }
        );
    }
}
