/*
 * Fills rows of a coupon-center list from CouponInfo items, using item_mall_center_coupon. Rows
 * are reused through a ViewHolder tag. The amount, threshold, name and end time are written the
 * same way as in the coupon list. Taps on a row's state view are passed back, with the row
 * position and the tapped view, to the IAdapterViewClickListener given to the constructor.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CouponInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 优惠券适配器
 */

public class MallCouponCenterAdapter extends HHSoftBaseAdapter<CouponInfo> {
	/**
	 * May be null; in that case taps on the state view do nothing, because onClick checks for
	 * null.
	 */
	private IAdapterViewClickListener listener;
	public MallCouponCenterAdapter(Context context, List<CouponInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	private class ViewHolder {
		TextView nameTextView, fullMoneyTextView, countMoneyTextView,
				timeTextView, stateTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_center_coupon,
					null);
			holder.fullMoneyTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_center_full_money);
			holder.countMoneyTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_center_count_money);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_center_name);
			holder.timeTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_center_time);
			holder.stateTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_center_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh click listener holding the current position is set on every bind. This replaces
		// the one left from the row's earlier position, so a recycled row reports its new index.
		holder.stateTextView.setOnClickListener(new MyClickListener(position));

		CouponInfo couponInfo = getList().get(position);
		// 优惠券钱数
		SpannableString sp = new SpannableString(getContext().getString(R.string.rmb_unit)+couponInfo.getCouponAmount());
		// Only index 0, the first character of the unit text, is enlarged to 15sp; the amount
		// digits keep the default size.
		sp.setSpan(new AbsoluteSizeSpan((int) HHSoftDensityUtils.sp2px(
				getContext(), 15)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 第一个参数是绝对大小，第二个参数是起始位置，第三个参数是终止位置
		holder.fullMoneyTextView.setText(sp);
		// 使用限制
		holder.countMoneyTextView.setText(String.format(getContext()
				.getString(R.string.mall_coupon_full_money),
				couponInfo.getUseLimitFees()));
		// 优惠券名称
		holder.nameTextView.setText(couponInfo.getCouponName());
		// 使用有效期
		holder.timeTextView.setText(getContext().getString(R.string.mall_coupon_user_time) + couponInfo.getEndTime());


		return convertView;
	}
	/**
	 * Keeps the position it was created with at bind time and forwards it to the adapter's
	 * listener.
	 */
	private class MyClickListener implements View.OnClickListener{
		private int pos;

		public MyClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View view) {
			if(listener!=null){
				listener.adapterClickListener(pos,view);
			}

		}
	}

}
