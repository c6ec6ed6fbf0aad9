/*
 * Fills each row of a coupon list from a CouponInfo item. getView reuses a recycled row through a
 * ViewHolder stored as the row's tag, or inflates item_mall_coupon and caches its child views. It
 * then writes the amount, the spending threshold, the name, the end time, who issued the coupon
 * and a status label with a matching color. The item list comes from the base adapter and is read
 * by position on every bind.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.CouponInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 优惠券适配器
 */

public class MallCouponAdapter extends HHSoftBaseAdapter<CouponInfo> {

	public MallCouponAdapter(Context context, List<CouponInfo> list) {
		super(context, list);
	}

	/**
	 * Holds the child views found once when a row is inflated, so recycled rows skip the lookups
	 * by id.
	 */
	private class ViewHolder {
		LinearLayout bgLinearLayout;
		TextView nameTextView, fullMoneyTextView, countMoneyTextView,
				timeTextView, stateTextView,merchantTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when the list has no recycled view. The else branch casts the
		// tag set below, so every convertView that comes back must have been built here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_coupon,
					null);
			holder.bgLinearLayout = (LinearLayout) getViewByID(convertView,
					R.id.ll_coupon_bg);
			holder.fullMoneyTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_full_money);
			holder.countMoneyTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_count_money);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_name);
			holder.timeTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_time);
			holder.stateTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_state);
			holder.merchantTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_merchant_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CouponInfo couponInfo = getList().get(position);
		// 优惠券钱数
		SpannableString sp = new SpannableString(getContext().getString(R.string.rmb_unit)+couponInfo.getCouponAmount());
		// The span covers only the first character, which is the start of the rmb_unit text. For a
		// one-character unit followed by "20", only the unit is drawn at 15sp and "20" keeps the
		// view's own size.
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
		holder.timeTextView.setText(String.format(getContext().getString(R.string.mall_coupon_user_time) + couponInfo.getEndTime()));
		String merchantID = couponInfo.getMerchantID();
		// TextUtils.isEmpty also treats null as empty, so a null, blank or "0" merchant ID all
		// count as a platform coupon.
		if(TextUtils.isEmpty(merchantID)||"0".equals(merchantID)){
			holder.merchantTextView.setText(getContext().getString(R.string.mall_platform_currency));
		}else{
			// For any other merchant ID the label is the mall_business_store text followed by the
			// store name.
			holder.merchantTextView.setText(getContext().getString(R.string.mall_business_store)+couponInfo.getStoreName());
		}

		String stateStr = couponInfo.getState();
		// Status codes map as "1" unused, "2" used and "3" expired. Because rows are recycled,
		// every branch sets both the text and the color so a row never keeps the previous item's
		// color.
		if ("1".equals(stateStr)) {
			holder.stateTextView.setText(getContext().getString(R.string.coupon_no_use));
			holder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_text_color));
		} else if ("2".equals(stateStr)) {
			holder.stateTextView.setText(getContext().getString(R.string.mall_coupon_already_use));
			holder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
		} else if ("3".equals(stateStr)) {
			holder.stateTextView.setText(getContext().getString(R.string.mall_coupon_overtime));
			holder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_user));
		} else {
			// A null or unknown state is shown the same way as "1".
			holder.stateTextView.setText(getContext().getString(R.string.coupon_no_use));
			holder.stateTextView.setTextColor(getContext().getResources().getColor(R.color.coupon_text_color));
		}

		return convertView;
	}

}
