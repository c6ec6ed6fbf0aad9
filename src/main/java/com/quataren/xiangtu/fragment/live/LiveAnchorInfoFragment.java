/*
 * Shows a live-stream anchor's profile card. onCreate inflates the layout and wires the three
 * action rows, and bindData later fills the views from a LiveInfo and stores the listener those
 * rows call. The click handlers read the listener field only when tapped, so taps before bindData
 * do nothing. The gift label gets a two-colour gradient span once, at creation. formattedTime
 * turns the live duration from whole seconds into a zero-padded hours, minutes and seconds string.
 */
package com.quataren.xiangtu.fragment.live;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.view.LinearGradientFontSpan;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

public class LiveAnchorInfoFragment extends HHSoftUIBaseFragment {

	// 头像
	private ImageView headImageView;
	// 名字
	private TextView nameTextView;
	// 关注度
	private TextView attentionCountTextView;
	// 粉丝总数
	private TextView fansCountTextView;
	// 直播时长
	private TextView timeTextView;
	// 收益
	private TextView incomeTextView;
	// 关注
	private LinearLayout followLayout;
	private TextView followTextView;
	// 主页
	private LinearLayout homeLayout;
	private TextView homeTextView;
	// 送礼物
	private LinearLayout giftLayout;
	private TextView giftTextView;

	/**
	 * Set only by bindData and null until then, which is why each click handler checks it.
	 */
	private IAnchorInfoOperListener anchorInfoOperListener;
	private LiveInfo liveInfo;

	@Override
	protected void onCreate() {
		// Empties the base fragment's top bar before the card layout is added to the container.
		topViewManager().topView().removeAllViews();
		initView();
		initListener();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.live_fragment_anchor_info, null);
		headImageView = getViewByID(view, R.id.iv_anchor_head);
		nameTextView = getViewByID(view, R.id.tv_anchor_name);
		attentionCountTextView = getViewByID(view, R.id.tv_anchor_attention_count);
		fansCountTextView = getViewByID(view, R.id.tv_anchor_fans_count);
		timeTextView = getViewByID(view, R.id.tv_anchor_time);
		incomeTextView = getViewByID(view, R.id.tv_anchor_income);

		followLayout = getViewByID(view, R.id.ll_anchor_follow);
		followTextView = getViewByID(view, R.id.tv_anchor_follow);

		homeLayout = getViewByID(view, R.id.ll_anchor_home);
		homeTextView = getViewByID(view, R.id.tv_anchor_home);

		giftLayout = getViewByID(view, R.id.ll_anchor_gift);
		giftTextView = getViewByID(view, R.id.tv_anchor_gift);
		containerView().addView(view);

		int startColor = Color.parseColor("#FFD100");
		int endColor = Color.parseColor("#FF9B25");
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.live_send_gift));
		// The span covers the whole label, from index 0 to its length, blending from the first
		// colour to the second.
		stringBuilder.setSpan(new LinearGradientFontSpan(startColor, endColor, true, giftTextView.getWidth()), 0, stringBuilder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		giftTextView.setText(stringBuilder);

	}

	private void initListener() {
		followLayout.setOnClickListener(v -> {
			if (anchorInfoOperListener != null) {
				anchorInfoOperListener.onClickFolllow();
			}
		});
		homeLayout.setOnClickListener(v -> {
			if (anchorInfoOperListener != null) {
				anchorInfoOperListener.onClickHome();
			}
		});
		giftLayout.setOnClickListener(v -> {
			if (anchorInfoOperListener != null) {
				anchorInfoOperListener.onClickSendGift();
			}
		});
	}

	/**
	 * Must run after onCreate, because the views it writes are looked up in initView and are null
	 * before then; calling it again replaces both the data and the listener.
	 */
	public void bindData(LiveInfo liveInfo, IAnchorInfoOperListener anchorInfoOperListener) {
		this.liveInfo = liveInfo;
		this.anchorInfoOperListener = anchorInfoOperListener;
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, liveInfo.getHeadImg(), headImageView);
		nameTextView.setText(liveInfo.getNickName());
		attentionCountTextView.setText(String.format(getString(R.string.live_format_attention_count), liveInfo.getFollowCount()));
		fansCountTextView.setText(String.format(getString(R.string.live_format_fans_count), liveInfo.getFansCount()));
		// The second argument is the default handed to TurnsUtils, and formattedTime then reads
		// the resulting long as whole seconds.
		timeTextView.setText(formattedTime(TurnsUtils.getLong(liveInfo.getLiveTime(), 0L)));
		incomeTextView.setText(liveInfo.getLiveProfit());
		// Any follow state other than "0" or "3", null included, shows the add icon with the
		// attention label; "0" and "3" remove the icon and show the cancel label.
		if (!("0").equals(liveInfo.getIsFollow()) && !("3").equals(liveInfo.getIsFollow())) {
			followTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.live_anchor_info_add, 0, 0, 0);
			followTextView.setText(R.string.attention);
		} else {
			followTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			followTextView.setText(R.string.cancel_attention);
		}
	}

	/**
	 * Splits the seconds by division and remainder, e.g. 3725 gives hours 1 with 125 left, then
	 * minutes 2 and seconds 5, returned as 01小时02分钟05秒.
	 */
	public String formattedTime(long time) {
		long hours = time / 3600;
		long remainingSeconds = time % 3600;

		long minutes = remainingSeconds / 60;
		remainingSeconds = remainingSeconds % 60;

		String hourPart;
		String minutePart;
		String secondsPart;

		// 处理小时部分
		if (hours < 10) {
			hourPart = "0" + hours + "小时";
		} else {
			hourPart = hours + "小时";
		}

		// 处理分钟部分
		if (minutes < 10) {
			minutePart = "0" + minutes + "分钟";
		} else {
			minutePart = minutes + "分钟";
		}

		// 处理秒部分
		if (remainingSeconds < 10) {
			secondsPart = "0" + remainingSeconds + "秒";
		} else {
			secondsPart = remainingSeconds + "秒";
		}

		return hourPart + minutePart + secondsPart;
	}

	/**
	 * Callbacks for the three action rows; each one is called from a click on its layout.
	 */
	public interface IAnchorInfoOperListener {
		void onClickFolllow();

		void onClickHome();

		void onClickSendGift();
	}
}
