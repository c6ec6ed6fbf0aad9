/*
 * Lets the user pick one of five visibility options and hands the choice back to the screen that
 * started this one for a result. onCreate sets the title, builds the option views and then gives
 * all five the same click listener. onClick maps the tapped view to a fixed code from "1" to "5",
 * adds that code and the option's on-screen text to the result, and closes the page. Leaving
 * without tapping an option sets no result here.
 */
package com.quataren.xiangtu.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

/**
 * 选择可见范围页面
 */
public class CircleCultureAddChooseVisibleRangeActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	/**
	 * Option rows in display order; each row's position fixes the code it returns, so the first
	 * row always yields "1".
	 */
	private TextView oneTextView, twoTextView, threeTextView, fourTextView, fiveTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置标题文字
		topViewManager().titleTextView().setText(R.string.circle_release_visible_range);
		// 初始化布局
		initView();
		// 初始化监听器
		initListener();
	}

	/**
	 * Must run before initListener, which calls methods on these fields and would fail on null.
	 */
	private void initView() {
		View containerView = View.inflate(getPageContext(), R.layout.circle_activity_choose_visible_range, null);
		oneTextView = (TextView) containerView.findViewById(R.id.tv_visible_range_1);
		twoTextView = (TextView) containerView.findViewById(R.id.tv_visible_range_2);
		threeTextView = (TextView) containerView.findViewById(R.id.tv_visible_range_3);
		fourTextView = (TextView) containerView.findViewById(R.id.tv_visible_range_4);
		fiveTextView = (TextView) containerView.findViewById(R.id.tv_visible_range_5);
		containerView().addView(containerView);
	}

	private void initListener() {
		oneTextView.setOnClickListener(this);
		twoTextView.setOnClickListener(this);
		threeTextView.setOnClickListener(this);
		fourTextView.setOnClickListener(this);
		fiveTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_visible_range_1:
			// The caller gets both the code and the trimmed label. For example, tapping the third
			// row returns visibleRange "3" with that row's text, so the caller can show the label
			// without mapping the code itself.
			intent.putExtra("visibleRange", "1");
			intent.putExtra("visibleRangeName", oneTextView.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_visible_range_2:
			intent.putExtra("visibleRange", "2");
			intent.putExtra("visibleRangeName", twoTextView.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_visible_range_3:
			intent.putExtra("visibleRange", "3");
			intent.putExtra("visibleRangeName", threeTextView.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_visible_range_4:
			intent.putExtra("visibleRange", "4");
			intent.putExtra("visibleRangeName", fourTextView.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_visible_range_5:
			intent.putExtra("visibleRange", "5");
			intent.putExtra("visibleRangeName", fiveTextView.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}

	}

}
