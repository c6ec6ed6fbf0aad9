/*
 * Lists the user's purchased gym cards. Each StoreBuyCardInfo fills a card image, card name,
 * phone, store logo, store name and business hours, plus an action label chosen from the order
 * state and an expiry line shown only in some states. The store name and the action label both
 * forward taps to the IAdapterViewClickListener with the row position, so the receiver tells them
 * apart by the view it is given. Child views are cached in a ViewHolder kept in the row's tag and
 * reused for recycled rows.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class StoreUserCardAdapter extends HHSoftBaseAdapter<StoreBuyCardInfo> {
	/**
	 * Optional; taps are dropped when it is null.
	 */
	private IAdapterViewClickListener listener;
	public StoreUserCardAdapter(Context context, List<StoreBuyCardInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView==null){
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.store_item_user_card,null);
			holder.imageView = view.findViewById(R.id.iv_store_user_card_background);
			holder.nameTextView = view.findViewById(R.id.tv_store_user_card_name);
			holder.phoneTextView = view.findViewById(R.id.tv_store_user_card_phone);
			holder.operaTextView = view.findViewById(R.id.tv_store_user_card_opera);
			holder.logoImageView = view.findViewById(R.id.iv_store_user_card_logo);
			holder.storeNameTextView = view.findViewById(R.id.tv_store_user_card_store_name);
			holder.businessHoursTextView = view.findViewById(R.id.tv_store_user_card_business_hours);
			holder.termTextView = view.findViewById(R.id.tv_store_user_card_term);

			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		StoreBuyCardInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_round_2_1,info.getGymCardTypeImg(),holder.imageView);
		holder.nameTextView.setText(info.getGymCardTypeName());
		holder.phoneTextView.setText(getContext().getString(R.string.store_phone_other)+info.getTelphoneNumber());

		//根据订单状态显示操作按钮
		String state = info.getOrderState();
		// Label mapping: "1" mall_order_pay, "2" or "3" mall_apply_refund, "4"
		// course_comment_complent, "5" mall_to_comment, "8" or "9" delete, "6" refund_wait; any
		// other value, including null, falls to refunding.
		if ("1".equals(state)) {
			holder.operaTextView.setText(R.string.mall_order_pay);
		}else if("2".equals(state)||"3".equals(state)){
			holder.operaTextView.setText(R.string.mall_apply_refund);
		}else if ("4".equals(state)) {
			holder.operaTextView.setText(R.string.course_comment_complent);
		}else if ("5".equals(state)) {
			holder.operaTextView.setText(R.string.mall_to_comment);
		}else if ("8".equals(state)||"9".equals(state)) {
			holder.operaTextView.setText(R.string.delete);
		} else if ("6".equals(state)) {
			holder.operaTextView.setText(R.string.refund_wait);
		} else {
			holder.operaTextView.setText(R.string.refunding);
		}

		// The expiry line shows only for states "2", "4" and "5"; hiding it otherwise also clears
		// it from a recycled row that showed it before.
		if ("2".equals(state)||"5".equals(state)||"4".equals(info.getOrderState())){
			holder.termTextView.setText(getContext().getString(R.string.mall_coupon_user_time) + info.getExpireTime());
			holder.termTextView.setVisibility(View.VISIBLE);
		}else {
			holder.termTextView.setVisibility(View.GONE);
		}

		HHSoftImageUtils.loadCircleImage(getContext(),R.drawable.default_img_circle,info.getStoreLogo(),holder.logoImageView);

		holder.storeNameTextView.setText(info.getStoreName());
		holder.businessHoursTextView.setText(String.format(getContext().getString(R.string.store_business_hours_other),info.getBusinessHours()));

		//监听
		holder.storeNameTextView.setOnClickListener(new onSingleClickListener(position));
		// A fresh listener per bind captures the current position; the store name and the action
		// label report the same position and differ only in the view passed.
		holder.operaTextView.setOnClickListener(new onSingleClickListener(position));

		return view;
	}

	/**
	 * Holds the row position fixed at bind time and passes it to the listener along with the
	 * tapped view.
	 */
	private class onSingleClickListener implements View.OnClickListener{

		private int position;
		public onSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Guards against a null listener so a tap without a receiver does nothing.
			if (listener!=null){
				listener.adapterClickListener(position,view);
			}
		}
	}

	private static class ViewHolder{
		ImageView imageView,logoImageView;
		TextView nameTextView,phoneTextView,operaTextView,storeNameTextView,businessHoursTextView,termTextView;
	}
}
