/*
 * Binds one shop order to each list row: the store logo and name, the order state, a nested list
 * of the order's goods, totals, an optional countdown for the time left on an unpaid order, and up
 * to three action buttons chosen by the order state. Each shown button carries an integer tag
 * naming its action. Taps on the buttons, the logo and the name all go to one per-row listener,
 * which passes the row position and the tapped view to the IAdapterViewClickListener given at
 * construction. Countdown timers are kept per row view so a recycled row can stop its old timer,
 * cancelAllTimers can stop them all, and an expired timer notifies the
 * CountDownTimerFinishListener.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.imp.CountDownTimerFinishListener;
import com.quataren.xiangtu.model.GoodsOrderInfo;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 商城订单适配器
 */
public class MallGoodsOrderAdapter extends HHSoftBaseAdapter<GoodsOrderInfo> {
	/**
	 * Receives every tap forwarded by OrderOperationClickListener; may be null, in which case taps
	 * are ignored.
	 */
	private IAdapterViewClickListener clickListener;
	/**
	 * Called from each timer's onFinish, once per expired countdown. A null value here would throw
	 * when a timer ends.
	 */
	private CountDownTimerFinishListener countDownTimerFinish;
	/**
	 * Running countdowns, keyed by the hash code of the row's countdown TextView rather than by
	 * list position, so each recycled row view owns at most one live entry.
	 */
	private SparseArray<CountDownTimer> countDownCounters;

	public MallGoodsOrderAdapter(Context context, List<GoodsOrderInfo> list,
			IAdapterViewClickListener clickListener,
			CountDownTimerFinishListener countDownTimerFinish) {
		super(context, list);
		this.clickListener = clickListener;
		this.countDownTimerFinish = countDownTimerFinish;
		countDownCounters = new SparseArray<CountDownTimer>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView means a fresh row: every child view is looked up once and kept in the
		// tag. A recycled row reuses the holder, so later code must reset every field it changes.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_goods_order, null);
			viewHolder.linearLayout = (LinearLayout) getViewByID(convertView, R.id.ll_item_goods_order);
			viewHolder.imageView = (ImageView) getViewByID(convertView, R.id.iv_item_goods_order_business_head);
			viewHolder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_business_name);
			viewHolder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_state);
			viewHolder.listView = (HHAtMostListView) getViewByID(convertView, R.id.lv_item_goods_order);
			viewHolder.downTimeTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_down_time);
			viewHolder.numTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_all_count);
			viewHolder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_all_price);
			viewHolder.bottom1TextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_bottom_one);
			viewHolder.bottom2TextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_bottom_two);
			viewHolder.bottom3TextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_bottom_three);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The layout params object is changed in place. Only the first row gets an 11dp top
		// margin, which gives the list 11dp of space above the first card to match the 11dp gap
		// below each card.
		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) viewHolder.linearLayout.getLayoutParams();
		linearLayoutParams.bottomMargin = HHSoftDensityUtils.dip2px(getContext(), 11);
		if (position == 0) {
			linearLayoutParams.topMargin = HHSoftDensityUtils.dip2px(getContext(), 11);
		}
		final GoodsOrderInfo info = getList().get(position);
		// The TextView of a recycled row may still be driven by a timer started for the order it
		// showed before. Cancelling it first keeps that old countdown from writing into this row
		// or firing the finish callback for it.
		CountDownTimer timer = countDownCounters.get(viewHolder.downTimeTextView.hashCode());
		if (timer != null) {
			timer.cancel();
		}
		// The remaining time is read as seconds, with 0 when missing or unparsable. Zero or less
		// hides the countdown and starts no timer.
		int surplusTime = TurnsUtils.getInt(info.getSurplusTime(), 0);
		if (surplusTime > 0) {
			viewHolder.downTimeTextView.setVisibility(View.VISIBLE);
			// The total runs for surplusTime seconds and ticks once a minute. For example, a value
			// of 600 gives a 600000 ms timer that updates the text each minute.
			CountDownTimer countDown = new CountDownTimer(surplusTime * 1000, 60 * 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Shows whole minutes left, rounded up by adding 1, followed by the
					// mall_no_pay_cancel_order text. For example, 125000 ms left gives
					// 125000/1000/60 = 2, so 3 is shown. The int sum is done before the string is
					// joined.
					viewHolder.downTimeTextView
							.setText(TurnsUtils.getInt(millisUntilFinished / 1000 / 60 + "", 0) + 1
									+ getContext().getString(R.string.mall_no_pay_cancel_order));
				}

				@Override
				public void onFinish() {
					// Only the finish is reported, with no position or order, so the listener
					// cannot tell which row expired.
					countDownTimerFinish.countDownTimerFinish();
				}
			}.start();
			// The new timer replaces the entry under the same key, so the next bind of this row
			// view finds and cancels it.
			countDownCounters.put(viewHolder.downTimeTextView.hashCode(), countDown);
		} else {
			viewHolder.downTimeTextView.setVisibility(View.GONE);
		}
		// A business ID of "0" shows the app's own logo resource; any other ID loads the business
		// logo as a circle, with a placeholder image.
		if ("0".equals(info.getBusinessID())) {
			viewHolder.imageView.setImageResource(R.mipmap.logo);
		} else {
			HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle,
					info.getBusinessLogo(), viewHolder.imageView);
		}
		viewHolder.nameTextView.setText(info.getBusinessName());
		viewHolder.stateTextView.setText(info.getOrderStateName());
		viewHolder.numTextView.setText(String.format(getContext().getString(R.string.mall_all_goods_count),
				info.getOrderGoodsCount()));
		viewHolder.priceTextView.setText(getContext().getString(R.string.mall_all_goods_price)
				+ getContext().getString(R.string.rmb_unit) + info.getPayAmount());
		// A new inner adapter is made on every bind, so the goods list always matches this order.
		viewHolder.listView.setAdapter(new MallGoodsOrderGoodsListAdapter(getContext(), info.getGoodsList()));
		// The nested goods list is made not clickable, not pressed and disabled, so its rows do
		// not react to touches on their own.
		viewHolder.listView.setClickable(false);
		viewHolder.listView.setPressed(false);
		viewHolder.listView.setEnabled(false);
		// 设置订单状态和按钮
		switch (info.getOrderState()) {
		// State "1" is unpaid. The tag values map to actions: 1 cancel, 2 pay, 3 confirm receipt,
		// 4 comment, 5 refund, 6 after-sale, 7 group detail, 9 delete, 10 logistics number. Each
		// value matches the text set beside it.
		case "1":
			// 取消订单、去支付
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_order_cancel));
			viewHolder.bottom2TextView.setTag(1);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_order_pay));
			viewHolder.bottom3TextView.setTag(2);
			break;
		case "2":
			// 只显示拼团详情
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setVisibility(View.GONE);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_group_detail));
			viewHolder.bottom3TextView.setTag(7);
			break;
		case "3":
			// 拼团详情（拼团订单）、申请退款
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			// Order type "2" is a group-buy order. Only that type shows the group-detail button
			// here, though its text and tag are set either way.
			if ("2".equals(info.getOrderType())) {
				viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom2TextView.setVisibility(View.GONE);
			}
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_group_detail));
			viewHolder.bottom2TextView.setTag(7);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_apply_refund));
			viewHolder.bottom3TextView.setTag(5);
			break;
		case "4":
			// 拼团详情（拼团订单）、确认收货
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			if ("2".equals(info.getOrderType())) {
				viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom2TextView.setVisibility(View.GONE);
			}
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_group_detail));
			viewHolder.bottom2TextView.setTag(7);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_receiving));
			viewHolder.bottom3TextView.setTag(3);
			break;
		case "5":
			// 拼团详情（拼团订单）、去评价、申请售后
			if ("2".equals(info.getOrderType())) {
				viewHolder.bottom1TextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom1TextView.setVisibility(View.GONE);
			}
			viewHolder.bottom1TextView.setText(getContext().getString(R.string.mall_group_detail));
			viewHolder.bottom1TextView.setTag(7);
			viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_to_comment));
			viewHolder.bottom2TextView.setTag(4);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_apply_after_sale));
			viewHolder.bottom3TextView.setTag(6);
			break;
		case "6":
			// 拼团详情（拼团订单）、删除订单
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			if ("2".equals(info.getOrderType())) {
				viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom2TextView.setVisibility(View.GONE);
			}
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_group_detail));
			viewHolder.bottom2TextView.setTag(7);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_order_delete));
			viewHolder.bottom3TextView.setTag(9);
			break;
		// State "11" sets up the same buttons as state "6". Only the order of the setters differs.
		case "11":
			// 拼团详情（拼团订单）、删除订单
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setTag(7);
			viewHolder.bottom2TextView.setText(getContext().getString(R.string.mall_group_detail));
			if ("2".equals(info.getOrderType())) {
				viewHolder.bottom2TextView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bottom2TextView.setVisibility(View.GONE);
			}
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_order_delete));
			viewHolder.bottom3TextView.setTag(9);
			break;
		// States "7" and "12" share one branch and show just the delete button.
		case "7":
		case "12":
			// 只显示删除订单
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setVisibility(View.GONE);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_order_delete));
			viewHolder.bottom3TextView.setTag(9);
			break;
		// States "8" and "10" hide all three buttons.
		case "8":
		case "10":
			// 不显示按钮
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setVisibility(View.GONE);
			viewHolder.bottom3TextView.setVisibility(View.GONE);
			break;
		case "9":
			// 查看物流单号
			viewHolder.bottom1TextView.setVisibility(View.GONE);
			viewHolder.bottom2TextView.setVisibility(View.GONE);
			viewHolder.bottom3TextView.setVisibility(View.VISIBLE);
			viewHolder.bottom3TextView.setText(getContext().getString(R.string.mall_order_logistics_sn));
			viewHolder.bottom3TextView.setTag(10);
			break;
		default:
			break;
		}
		// The listener is created per bind, so it holds the current position even when the row
		// view is reused for another order.
		OrderOperationClickListener operationClickListener = new OrderOperationClickListener(
				position);
		viewHolder.imageView.setOnClickListener(operationClickListener);
		viewHolder.nameTextView.setOnClickListener(operationClickListener);
		viewHolder.bottom1TextView.setOnClickListener(operationClickListener);
		viewHolder.bottom2TextView.setOnClickListener(operationClickListener);
		viewHolder.bottom3TextView.setOnClickListener(operationClickListener);
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById-style lookups happen only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
		LinearLayout linearLayout;
		ImageView imageView;
		TextView nameTextView;
		TextView stateTextView;
		HHAtMostListView listView;
		TextView downTimeTextView;
		TextView numTextView;
		TextView priceTextView;
		TextView bottom1TextView;
		TextView bottom2TextView;
		TextView bottom3TextView;
	}
	/**
	 * Bundles the row position with the tapped view. The receiver can tell actions apart by the
	 * view, or by the integer tag on the bottom buttons.
	 */
	private class OrderOperationClickListener implements View.OnClickListener{
		int pos;
		public OrderOperationClickListener(int pos) {
			this.pos=pos;

		}

		@Override
		public void onClick(View view) {
			if (clickListener!=null) {
				clickListener.adapterClickListener(pos,view);
			}
		}
	}
	
	/**
	 *  取消所有计时器
	 */
	public void cancelAllTimers() {
		if (countDownCounters == null) {
			return;
		}
		// Each stored timer is cancelled, but the entries stay in the array. A later bind of the
		// same row view cancels the stale one again and replaces it.
		int size = countDownCounters.size();
		for (int i = 0; i < size; i++) {
			CountDownTimer timer = countDownCounters.get(countDownCounters.keyAt(i));
			if (timer != null) {
				timer.cancel();
			}
		}
	}
}
