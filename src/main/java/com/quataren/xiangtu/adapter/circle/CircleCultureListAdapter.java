/*
 * Turns a list of CircleInfo posts into ListView rows built from the circle_item_cultural layout.
 * getView builds and caches a row's child views on first use and reuses them after that. It then
 * fills the header, the gallery (a video, if there is one, comes first), the optional address,
 * clock-in and store blocks, and the praise and comment footer. Each clickable child reports its
 * row position and itself to the IAdapterViewClickListener passed to the constructor.
 */
package com.quataren.xiangtu.adapter.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.DynamicGalleryView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CircleCultureListAdapter extends HHSoftBaseAdapter<CircleInfo> {

	/**
	 * Receives every child click from the rows; when it is null, clicks do nothing.
	 */
	private IAdapterViewClickListener listener;

	public CircleCultureListAdapter(Context context, List<CircleInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. Later calls read the same holder back from the tag instead of
		// calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.circle_item_cultural, null);
			// =============================headerView=============================
			holder.headImageView = convertView.findViewById(R.id.iv_circle_culture_head);
			holder.nameTextView = convertView.findViewById(R.id.tv_circle_culture_name);
			holder.distanceTextView = convertView.findViewById(R.id.tv_circle_culture_distance);
			holder.timeTextView = convertView.findViewById(R.id.tv_circle_culture_time);
			holder.contentTextView = convertView.findViewById(R.id.tv_circle_culture_content);
			// =============================dynamicGallery=============================
			holder.galleryView = convertView.findViewById(R.id.dgv_circle_culture);
			holder.addressTextView = convertView.findViewById(R.id.tv_circle_culture_address);
			holder.clockInLayout = convertView.findViewById(R.id.ll_circle_culture_clock_in);
			holder.clockInCoverImageView = convertView.findViewById(R.id.iv_circle_culture_clock_in_cover);
			holder.clockInNameTextView = convertView.findViewById(R.id.tv_circle_culture_clock_in_name);
			// =============================footer=============================
			holder.storeTextView = convertView.findViewById(R.id.tv_circle_culture_store);
			holder.pariseTextView = convertView.findViewById(R.id.tv_circle_culture_parise);
			holder.commentTextView = convertView.findViewById(R.id.tv_circle_culture_comment);
			holder.shareTextView = convertView.findViewById(R.id.tv_circle_culture_share);
			holder.moreOperaImageView = convertView.findViewById(R.id.iv_circle_culture_more);
			holder.whiteView = convertView.findViewById(R.id.view_white);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still shows the previous post. For that reason each block below sets both
		// its content and its visibility on every pass, so nothing from an earlier position
		// carries over.
		CircleInfo item = getList().get(position);
		// =============================headerView=============================
		// 头像
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head,
				item.getHeadImg(), holder.headImageView);
		holder.nameTextView.setText(item.getNickName());
		holder.distanceTextView.setText(CommonUtils.distanceConvert(item.getDistance()));
		holder.timeTextView.setText(friendlyTime(item.getPubTime()));
		holder.contentTextView.setText(item.getContent());
		// =============================dynamicGallery=============================
		// 图片
		holder.galleryView.removeAllViews();
		// The images are copied into a new list, so inserting the video does not change the list
		// the CircleInfo holds. The gallery's old children were removed just above so the new ones
		// are not added on top of them.
		ArrayList<GalleryInfo> gallerys = new ArrayList<>();
		gallerys.addAll(item.getGalleryList());
		// 视频
		if (!TextUtils.isEmpty(item.getVideoCover()) && !TextUtils.isEmpty(item.getVideoUrl())) {
			// A video needs both a cover and a URL. The cover serves as the thumbnail and the
			// large image, the URL as the source, and the type is "2". The entry is inserted at
			// index 0: three images plus a video give four entries with the video first.
			GalleryInfo galleryInfo = new GalleryInfo();
			galleryInfo.setThumbImg(item.getVideoCover());
			galleryInfo.setBigImg(item.getVideoCover());
			galleryInfo.setSourceImg(item.getVideoUrl());
			galleryInfo.setImgType("2");
			gallerys.add(0, galleryInfo);
		}
		if (gallerys.size() > 0) {
			holder.galleryView.setVisibility(View.VISIBLE);
			holder.galleryView.setData(gallerys);
		} else {
			holder.galleryView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(item.getAddress())) {
			holder.addressTextView.setVisibility(View.GONE);
		} else {
			holder.addressTextView.setVisibility(View.VISIBLE);
			holder.addressTextView.setText(item.getAddress());
		}
		if (TextUtils.isEmpty(item.getClockInName())) {
			holder.clockInLayout.setVisibility(View.GONE);
		} else {
			holder.clockInLayout.setVisibility(View.VISIBLE);
			holder.clockInNameTextView.setText(item.getClockInName());
			HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1,
					item.getClockInImg(), holder.clockInCoverImageView);
		}
		// =============================footer=============================
		if ("0".equals(item.getIsPraise())) {
			// A praise flag of exactly "0" shows circle_list_like; any other value, null included,
			// shows circle_list_liked.
			holder.pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_list_like, 0, 0, 0);
		} else {
			holder.pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_list_liked, 0, 0, 0);
		}
		if (TextUtils.isEmpty(item.getStoreName())) {
			holder.storeTextView.setVisibility(View.GONE);
		} else {
			holder.storeTextView.setVisibility(View.VISIBLE);
			holder.storeTextView.setText(String.format(getContext().getString(R.string.circle_store),
					item.getStoreName()));
		}
		holder.pariseTextView.setText(item.getPraiseCount());
		holder.commentTextView.setText(item.getCommentCount());
		// 自己的动态显示更多操作按钮
		if (UserInfoUtils.getUserID(getContext()).equals(item.getUserID())) {
			// The more button is shown only when the logged-in user's ID equals the post's user
			// ID.
			holder.moreOperaImageView.setVisibility(View.VISIBLE);
		} else {
			holder.moreOperaImageView.setVisibility(View.GONE);
		}
		if (position == getList().size() - 1) {
			// The spacer appears only under the last row; with 5 posts it shows at position 4.
			holder.whiteView.setVisibility(View.VISIBLE);
		} else {
			holder.whiteView.setVisibility(View.GONE);
		}
		// 设置监听
		holder.headImageView.setOnClickListener(new onSingleClickListener(position));
		// New listeners are attached on every bind so a recycled row reports its current position,
		// not the one it was built for.
		holder.pariseTextView.setOnClickListener(new onSingleClickListener(position));
		holder.shareTextView.setOnClickListener(new onSingleClickListener(position));
		holder.moreOperaImageView.setOnClickListener(new onSingleClickListener(position));
		holder.addressTextView.setOnClickListener(new onSingleClickListener(position));
		holder.storeTextView.setOnClickListener(new onSingleClickListener(position));
		return convertView;
	}

	/**
	 * Holds one row position and forwards it together with the clicked view, so the receiver tells
	 * avatar, praise, share, more, address and store clicks apart by the view.
	 */
	private class onSingleClickListener implements View.OnClickListener {
		private int position;

		public onSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterClickListener(position, v);
			}
		}
	}

	private static class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
		TextView distanceTextView;
		TextView timeTextView;
		TextView contentTextView;
		DynamicGalleryView galleryView;
		TextView addressTextView;
		LinearLayout clockInLayout;
		ImageView clockInCoverImageView;
		TextView clockInNameTextView;
		TextView storeTextView;
		TextView pariseTextView;
		TextView commentTextView;
		TextView shareTextView;
		ImageView moreOperaImageView;
		View whiteView;
	}

	/** 获取到与此刻的差距时间文本 */
	private String friendlyTime(String pubTime) {
		// Turns a "yyyy/MM/dd HH:mm:ss" time into relative text, in this order: minutes ago within
		// the first hour, today plus HH:mm later that day, yesterday or the day before plus HH:mm,
		// and otherwise the full date with year, month and day.
		String sourceString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss",
				"yyyy-MM-dd HH:mm:ss");
		String yearDateString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss", "yyyy年MM月dd日 HH:mm");
		String dateString = HHSoftDateUtils.convertStringToString(pubTime, "yyyy/MM/dd HH:mm:ss",
				"HH:mm");
		String currentTimeString = HHSoftDateUtils.currentDateString("HH:mm");
		Date sourceDate = HHSoftDateUtils.convertStringToDate(pubTime, "yyyy/MM/dd HH:mm:ss");
		// A string that does not parse in that pattern gives "Unknown".
		if (sourceDate == null) {
			return "Unknown";
		}
		final long currentTime = HHSoftDateUtils.currentTimestamp();
		final long sourceTime = sourceDate.getTime();
		String publishDateText = "";
		if (HHSoftDateUtils.currentDateString("yyyy-MM-dd")
				.equals(HHSoftDateUtils.convertDateToString(sourceDate, "yyyy-MM-dd"))) {
			long result = currentTime - sourceTime;
			// Integer division truncates, so 59 min 59 s still counts as hour 0. A post from 45 s
			// ago gives minute 0, which Math.max raises to "1分钟前". A post from 2 h 10 min ago
			// gives hours 2, so the row shows the today label and HH:mm.
			int hours = (int) (result / (60 * 60 * 1000));
			if (hours == 0) {
				int minute = (int) (result / (60 * 1000));
				publishDateText = Math.max(minute, 1) + "分钟前";
			} else {
				publishDateText = getContext().getString(R.string.today) + " " + dateString;
			}
		} else {
			// Otherwise days are counted by whole-day division of epoch milliseconds shifted by the
			// local zone offset, which splits days at local midnight; 1 is yesterday, 2 the day before,
			// anything else the full date.
			long currentDatetime = (currentTime + TimeZone.getDefault().getOffset(currentTime)) / (1000 * 60 * 60 * 24);
			long sourceDatetime = (sourceTime + TimeZone.getDefault().getOffset(sourceTime)) / (1000 * 60 * 60 * 24);
			// With a +8 h offset, a post at 23:50 seen at 00:30 falls on consecutive day numbers,
			// so days is 1 after 40 minutes. A future date gives a negative gap, which falls
			// through to the full date.
			int days = (int) (currentDatetime - sourceDatetime);
			if (days == 0) {
				long result = currentTime - sourceTime;
				int hours = (int) (result / (60 * 60 * 1000));
				if (hours == 0) {
					int minute = (int) (result / (60 * 1000));
					publishDateText = Math.max(minute, 1) + "分钟前";
				} else {
					publishDateText = getContext().getString(R.string.today) + " " + dateString;
				}
			} else if (days == 1) {
				publishDateText = getContext().getString(R.string.store_yesterday) + " " + dateString;
			} else if (days == 2) {
				publishDateText = getContext().getString(R.string.store_before_yesterday) + " " + dateString;
			} else {
				publishDateText = yearDateString;
			}
		}
		return publishDateText;
	}
}
