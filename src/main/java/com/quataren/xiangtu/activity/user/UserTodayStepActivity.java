/*
 * Shows today's step count and calories from the static values in StepSensorUtils, drawn inside
 * three centred, screen-width-based rings. initView sizes the rings and adds the layout,
 * initListener opens the step history, and initValues fills the text and starts a Handler loop.
 * The runnable re-posts itself every 30 seconds to re-read the same static values. onDestroy
 * removes the pending runnable so the loop ends with the activity.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

public class UserTodayStepActivity extends HHSoftUIBaseActivity {
	private FrameLayout centerFrameLayout;
	private ImageView inImageView, outImageView, centreImageView;
	private TextView stepTextView, historyTextView, calorieTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restyles the shared top bar for a dark page: white back arrow, black background, no
		// divider line, and 8dp left padding on the back button.
		topViewManager().backTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_back_white, 0, 0, 0);
		topViewManager().topView().setBackgroundColor(getResources().getColor(R.color.black));
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().backTextView().setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 8.0F), 0, 0, 0);
		initView();
		initListener();
		initValues();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.user_activity_today_step, null);
		this.centerFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_user_today_step_center);
		this.centreImageView = (ImageView) getViewByID(view, R.id.iv_user_today_step_bg_centre);
		this.inImageView = (ImageView) getViewByID(view, R.id.iv_user_today_step_bg_in);
		this.stepTextView = (TextView) getViewByID(view, R.id.tv_user_today_step);
		this.historyTextView = (TextView) getViewByID(view, R.id.tv_user_today_step_history_record);
		this.calorieTextView = (TextView) getViewByID(view, R.id.tv_user_today_step_calorie);
		this.outImageView = (ImageView) getViewByID(view, R.id.iv_user_today_step_bg_out);
		int framepadding = HHSoftDensityUtils.dip2px(getPageContext(), 13.0f);
		centerFrameLayout.setPadding(framepadding, 0, framepadding, 0);
		// The centre frame is a square as wide as the screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HHSoftScreenUtils.screenWidth(getPageContext()),
				HHSoftScreenUtils.screenWidth(getPageContext()));
		// Integer division runs before the multiply, so the margin is truncated to a multiple of
		// 10; e.g. height 1920 gives 1920/133 = 14, then 140px.
		params.topMargin = HHSoftScreenUtils.screenHeight(getPageContext()) / 133 * 10;
		params.bottomMargin = HHSoftScreenUtils.screenHeight(getPageContext()) / 133 * 10;
		centerFrameLayout.setLayoutParams(params);
		// Middle ring is about 5/7 of screen width, again truncated first; e.g. width 1080 gives
		// 154*5 = 770px.
		int middleRingSize = HHSoftScreenUtils.screenWidth(getPageContext()) / 7 * 5;
		FrameLayout.LayoutParams middleRingParams = new FrameLayout.LayoutParams(middleRingSize, middleRingSize);
		middleRingParams.gravity = Gravity.CENTER;
		centreImageView.setLayoutParams(middleRingParams);
		// Inner ring is about 4/9 of width; e.g. 1080 gives 120*4 = 480px, so it sits inside the
		// middle ring.
		int innerRingSize = HHSoftScreenUtils.screenWidth(getPageContext()) / 9 * 4;
		FrameLayout.LayoutParams innerRingParams = new FrameLayout.LayoutParams(innerRingSize, innerRingSize);
		innerRingParams.gravity = Gravity.CENTER;
		inImageView.setLayoutParams(innerRingParams);
		// Outer ring fills the frame's width minus the 13dp padding on both sides, e.g. 1080 -
		// 2*padding.
		int outerRingSize = HHSoftScreenUtils.screenWidth(getPageContext()) - framepadding * 2;
		FrameLayout.LayoutParams outerRingParams = new FrameLayout.LayoutParams(outerRingSize, outerRingSize);
		outerRingParams.gravity = Gravity.CENTER;
		outImageView.setLayoutParams(outerRingParams);
		containerView().addView(view);
	}

	private void initValues() {
		this.calorieTextView.setText(String.format(getString(R.string.consume_energy), StepSensorUtils.calorie));
		this.stepTextView.setText(StepSensorUtils.todayStep + "");
		// Shows the current values at once, then schedules the first refresh 30 seconds later.
		handler.postDelayed(runnable, UPDATE_TIME);

	}

	/**
	 * Refresh interval in milliseconds (30 seconds).
	 */
	int UPDATE_TIME = 30000;

	/**
	 * Created while the activity is constructed, so it is bound to that thread's Looper and the
	 * runnable runs there, where touching the views is allowed.
	 */
	Handler handler = new Handler();

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Re-posting first keeps the loop running even if the view updates below throw,
				// since the exception is only printed.
				handler.postDelayed(runnable, UPDATE_TIME);
				calorieTextView.setText(String.format(getString(R.string.consume_energy), StepSensorUtils.calorie));
				stepTextView.setText(StepSensorUtils.todayStep + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void initListener() {
		this.historyTextView.setOnClickListener(view -> {
			startActivity(new Intent(getPageContext(), UserHistoryStepActivity.class));
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the self-re-posting runnable would keep firing after the activity is gone.
		handler.removeCallbacks(runnable);
	}
}
