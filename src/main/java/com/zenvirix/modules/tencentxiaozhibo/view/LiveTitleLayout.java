/*
 * A title bar laid over a live stream, used either by the broadcaster (own name, room number,
 * running time, viewer avatars) or by a viewer (follow button, course, city and type row). Each
 * constructor inflates the layout into this view, caches the child views and wires every clickable
 * child to forward to one shared OnItemClickListener. Each click reads the listener field at click
 * time, so the listener can be set before or after the view is shown. The broadcaster methods hide
 * the follow button and audience row, and the viewer methods show them. Both member-list methods
 * rebuild the avatar row from scratch on each call.
 */
package com.zenvirix.modules.tencentxiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.LiveMemberInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.modules.tencentxiaozhibo.imp.ILiveTitleLayout;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播的信息列表
 */
public class LiveTitleLayout extends RelativeLayout implements ILiveTitleLayout {
	private static final String TAG = LiveTitleLayout.class.getSimpleName();
	private Activity mActivity;

	/**主播*/
	private LinearLayout mLayoutAnchor;
	private ImageView mIvAnchorHead;
	private TextView mTvAnchorName;
	private TextView mTvAnchorRoomNum;

	/**直播*/
	private LinearLayout mLayoutMemberHead;
	private TextView mTvMemberCount;
	private TextView mTvDuration;
	private TextView mTvFollow;

	/**观众*/
	private RelativeLayout mLayoutAudience;
	private TextView mTvCourse;
	private TextView mTvCity;
	private TextView mTvType;

	private OnItemClickListener mOnItemClickListener;

	public LiveTitleLayout(Context context) {
		super(context);
		initViews();
	}

	public LiveTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LiveTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// The view must be created with an Activity context, because any other Context type makes
		// this cast throw ClassCastException.
		mActivity = (Activity) getContext();
		// Passing this as root attaches the inflated children directly to this layout, so the
		// returned view is this layout and the lookups below search it.
		View view = inflate(mActivity, R.layout.view_live_title_layout, this);

		mLayoutAnchor = view.findViewById(R.id.ll_live_title_anchor);
		mIvAnchorHead = view.findViewById(R.id.iv_live_title_head);
		mTvAnchorName = view.findViewById(R.id.tv_live_title_name);
		mTvAnchorRoomNum = view.findViewById(R.id.tv_live_title_room_num);

		mLayoutMemberHead = view.findViewById(R.id.ll_live_title_member);
		mTvMemberCount = view.findViewById(R.id.tv_live_title_count);
		mTvDuration = view.findViewById(R.id.tv_live_title_duration);
		mTvFollow = view.findViewById(R.id.tv_live_title_follow);

		mLayoutAudience = view.findViewById(R.id.rl_live_title_audience);
		mTvCourse = view.findViewById(R.id.tv_live_title_course);
		mTvCity = view.findViewById(R.id.tv_live_title_city);
		mTvType = view.findViewById(R.id.tv_live_title_type);

		// Clicks before a listener is set are ignored rather than failing, because each handler
		// checks the field when it runs.
		mTvFollow.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onAnchorFollow();
			}
		});

		mLayoutAnchor.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onAnchorHomePage();
			}
		});

		mTvMemberCount.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onClickMemberCount();
			}
		});

		mTvCourse.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onAppointmentCourse();
			}
		});

		mTvType.setOnClickListener(v -> {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onClickType();
			}
		});
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Sets up broadcaster mode: the viewer count starts at "0", the running time starts at
	 * 00:00:00, and the viewer-only follow button and audience row are hidden.
	 */
	public void initAnchorValues(String headImg, String nickName, String roomSN) {
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, headImg, mIvAnchorHead);
		mTvAnchorName.setText(nickName);
		mTvAnchorRoomNum.setText(String.format(getContext().getString(R.string.live_format_room_num), roomSN));

		mTvMemberCount.setText("0");
		mTvDuration.setText(String.format(getContext().getString(R.string.live_format_open_time), "00:00:00"));

		mLayoutAudience.setVisibility(GONE);
		mTvFollow.setVisibility(GONE);
	}

	/**
	 * The time string is placed into the format resource as-is, so the caller supplies it already
	 * formatted, like the initial "00:00:00".
	 */
	public void notifyLiveTime(String time) {
		mTvDuration.setText(String.format(getContext().getString(R.string.live_format_open_time), time));
	}

	/**
	 * Removes all existing avatars first, so a null or empty list leaves the row empty rather than
	 * stale.
	 */
	public void initAnchorMemberList(String count, List<LiveMemberInfo> list) {
		setMemberCount(count);

		mLayoutMemberHead.removeAllViews();
		if (list != null && list.size() > 0) {
			// The list is copied before trimming so the caller's list is untouched; with 35
			// members only the first 20 get avatars.
			List<LiveMemberInfo> modelList = new ArrayList<>();
			modelList.addAll(list);
			if (modelList.size() > 20) {
				modelList = modelList.subList(0, 20);
			}

			for (LiveMemberInfo model : modelList) {
				View childView = View.inflate(getContext(), R.layout.live_item_info_title_member_list, null);

				ImageView ivMemberHead = childView.findViewById(R.id.iv_member_head);
				TextView tvIncome = childView.findViewById(R.id.tv_member_income);

				HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, model.getHeadImg(), ivMemberHead);

				// A null or empty reward becomes "0", which later hides the badge; an amount like
				// "1500" (four characters) is shown unchanged.
				String income = model.getRewardAmount();
				if (TextUtils.isEmpty(income)) {
					income = "0";
				}
				// Amounts longer than four characters are shortened with one decimal and a "w"
				// suffix; the amount is divided by 10000 first.
				if (income.length() > 4) {
					income = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(income, 0.0) / 10000.0, 1) + "w";
				}

				// The child count is read before this avatar is added, so it equals the avatar's
				// position: the first badge is yellow, the second gray and all later ones orange.
				int childCount = mLayoutMemberHead.getChildCount();
				if (childCount == 0) {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_yellow_bg);
				} else if (1 == childCount) {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_gray_bg);
				} else {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_orange_bg);
				}

				// The badge is hidden only when the text is exactly "0".
				if ("0".equals(income)) {
					tvIncome.setVisibility(View.GONE);
				} else {
					tvIncome.setVisibility(View.VISIBLE);
					tvIncome.setText(income);
				}

				// Each lambda captures its own model, so a tap reports the user ID of the avatar
				// that was tapped.
				ivMemberHead.setOnClickListener(v -> {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onMemberHomePage(model.getUserID());
					}
				});

				mLayoutMemberHead.addView(childView);
			}
		}

	}

	public void setAnchorMemberCount(String count) {
		setMemberCount(count);
	}

	/**
	 * Sets up viewer mode from a non-null LiveInfo; the running time is hidden and the audience
	 * row is shown.
	 */
	public void initAudienceValues(LiveInfo info) {
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), mIvAnchorHead);
		mTvAnchorName.setText(info.getNickName());
		mTvAnchorRoomNum.setText(String.format(getContext().getString(R.string.live_format_room_num), info.getRoomSN()));

		mTvFollow.setVisibility(VISIBLE);
		// An isFollow of "0" or "3" shows the cancel text; any other value, including null, shows
		// the follow text, the same mapping notifyFollowState uses.
		if ("0".equals(info.getIsFollow()) || "3".equals(info.getIsFollow())) {
			mTvFollow.setText(R.string.cancel_attention);
		} else {
			mTvFollow.setText(R.string.attention);
		}

		setMemberCount(info.getViewersNum());
		mTvDuration.setVisibility(GONE);

		mLayoutAudience.setVisibility(VISIBLE);
		// The course entry is hidden only when courseID is exactly "0", so a null ID still shows
		// it.
		if ("0".equals(info.getCourseID())) {
			mTvCourse.setVisibility(GONE);
		} else {
			mTvCourse.setVisibility(VISIBLE);
		}

		// The city is shown only when the flag is exactly "1".
		if ("1".equals(info.getIsShowAddress())) {
			mTvCity.setVisibility(VISIBLE);
			mTvCity.setText(info.getCityName());
		} else {
			mTvCity.setVisibility(GONE);
		}

		mTvType.setText(info.getTypeName());
	}

	public void notifyFollowState(String followState) {
		if ("0".equals(followState) || "3".equals(followState)) {
			mTvFollow.setText(R.string.cancel_attention);
		} else {
			mTvFollow.setText(R.string.attention);
		}
	}

	/**
	 * Builds the same capped, badged avatar row as initAnchorMemberList but leaves the viewer
	 * count alone.
	 */
	public void initAudienceMemberList(List<LiveMemberInfo> list) {
		mLayoutMemberHead.removeAllViews();
		if (list != null && list.size() > 0) {
			List<LiveMemberInfo> modelList = new ArrayList<>();
			modelList.addAll(list);
			if (modelList.size() > 20) {
				modelList = modelList.subList(0, 20);
			}

			HHSoftDensityUtils.dip2px(getContext(), 25);

			for (LiveMemberInfo model : modelList) {
				View childView = View.inflate(getContext(), R.layout.live_item_info_title_member_list, null);

				ImageView ivMemberHead = childView.findViewById(R.id.iv_member_head);
				TextView tvIncome = childView.findViewById(R.id.tv_member_income);

				HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, model.getHeadImg(), ivMemberHead);

				String income = model.getRewardAmount();
				if (TextUtils.isEmpty(income)) {
					income = "0";
				}
				if (income.length() > 4) {
					income = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(income, 0.0) / 10000.0, 1) + "w";
				}

				int childCount = mLayoutMemberHead.getChildCount();
				if (childCount == 0) {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_yellow_bg);
				} else if (1 == childCount) {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_gray_bg);
				} else {
					tvIncome.setBackgroundResource(R.drawable.live_shape_member_orange_bg);
				}

				if ("0".equals(income)) {
					tvIncome.setVisibility(View.GONE);
				} else {
					tvIncome.setVisibility(View.VISIBLE);
					tvIncome.setText(income);
				}

				ivMemberHead.setOnClickListener(v -> {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onMemberHomePage(model.getUserID());
					}
				});

				mLayoutMemberHead.addView(childView);
			}
		}
	}

	/**
	 * Counts longer than four characters are shown in ten-thousands with one decimal, e.g.
	 * "123456" becomes about "12.3W" while "9999" stays as is; a null count is passed to setText
	 * unchanged.
	 */
	private void setMemberCount(String count) {
		String text = count;
		if (count != null) {
			if (count.length() > 4) {
				// shown in units of ten thousand ("W")
				double i = TurnsUtils.getDouble(count, 0.0) / 10000.0;
				text = TurnsUtils.setDecimalCount(i, 1) + "W";
			}
		}
		mTvMemberCount.setText(text);
	}
}
