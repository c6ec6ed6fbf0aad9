/*
 * A dimmed full-screen card for a live stream shared in a chat, showing the stream's cover image
 * and the broadcaster's nickname. share fills the card and sets the open button. If the shared
 * state says the stream is live, the button fetches fresh details, dismisses the popup on success
 * and starts the audience player with them; otherwise it closes the card with a finished message.
 * The close icon only dismisses.
 */
package com.zenvirix.modules.tencentxiaozhibo.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.LiveDataManager;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.zenvirix.utils.ResponseUtils;

public class LiveShareInLivePopupWindow extends PopupWindow {
	private Context context;
	private ImageView imageView, closeImageView;
	private TextView titleTextView, openTextView;

	public LiveShareInLivePopupWindow(Context context) {
		this.context = context;

		View view = View.inflate(context, R.layout.window_share_in_live, null);
		imageView = view.findViewById(R.id.iv_share_img);
		closeImageView = view.findViewById(R.id.iv_share_close);
		titleTextView = view.findViewById(R.id.tv_share_title);
		openTextView = view.findViewById(R.id.tv_share_open);

		// The cover is a square sized to the screen width minus 120dp, e.g. 1080px at density 3
		// gives 1080 - 360 = 720px per side.
		int size = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 120);
		imageView.getLayoutParams().width = size;
		imageView.getLayoutParams().height = size;

		closeImageView.setOnClickListener(view1 -> dismiss());

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultBlackTranslucent)));
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Each call replaces the open button's listener, so the button acts on the most recently
	 * shared info; before any call, tapping it does nothing.
	 */
	public void share(LiveInfo info) {
		HHSoftImageUtils.loadCustomuRoundImage(context, R.drawable.default_head, info.getLiveCoverImg(), imageView, new int[]{10, 10, 0, 0});
		titleTextView.setText(info.getNickName());

		openTextView.setOnClickListener(view -> {
			// Only a state of exactly "1" leads to a details request; any other value, including
			// null, dismisses the popup and shows the finished message.
			if ("1".equals(info.getLiveBroadcastState())) {
				getLiveInfo(info.getLiveBroadcastID());
			} else {
				dismiss();
				HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.live_state_finish));
			}
		});
	}

	/**
	 * The popup is dismissed only when the request succeeds, so a failure code leaves the card
	 * open with a toast.
	 */
	private void getLiveInfo(String liveBroadcastID) {
		String userID = UserInfoUtils.getUserID(context);

		HHSoftTipUtils.getInstance().showProgressDialog(context, R.string.waiting, false);
		LiveDataManager.liveDetails(userID, liveBroadcastID, (request, info) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == info.code) {
				dismiss();
				LiveInfo object = (LiveInfo) info.object;

				Intent intent = new Intent(context, TCLiveAudiencePlayActivity.class);
				// The player receives the freshly fetched LiveInfo, not the one that was shared.
				intent.putExtra("model", object);

				context.startActivity(intent);
			} else {
				HHSoftTipUtils.getInstance().showToast(context, info.msg);
			}
		}, (request, info) -> ResponseUtils.defaultFailureCallBack(context, request));
	}
}
