/*
 * Fills goods list cells from GoodsInfo items, using item_mall_goods and a ViewHolder tag for
 * reuse. Each bind sizes the image as a square, loads it, and toggles the self-run badge. In
 * group-buy mode, which the constructor flag selects, it also shows the group count, the weight
 * view and a struck-through market price. The price comes from the group-buy price or the member
 * price, chosen by goods type, and its integer digits are enlarged.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GoodsInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 商城商品适配器
 * 
 */
public class MallGoodsAdapter extends HHSoftBaseAdapter<GoodsInfo> {
	// 是否传入团购标示
	private int isMarkGroup = 0;

	/**
	 * Leaves isMarkGroup at 0, so the group count, weight and market price views are hidden.
	 */
	public MallGoodsAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	/**
	 * Only a value of 1 turns on group-buy mode; any other value acts like 0.
	 */
	public MallGoodsAdapter(Context context, List<GoodsInfo> list,
			int isMarkGroup) {
		super(context, list);
		this.isMarkGroup = isMarkGroup;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView markGroupCountTextView, isSelfTextView, nameTextView,
				describeTextView, priceTextView, buyCountTextView,
				weightTextView,marketPriceTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_mall_goods,
					null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) getViewByID(convertView,
					R.id.iv_mall_goods);
			holder.markGroupCountTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_make_group_count);
			holder.isSelfTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_is_self);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_name);
			holder.describeTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_describe);
			holder.priceTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_price);
			holder.buyCountTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_buy_count);
			holder.weightTextView = (TextView) getViewByID(convertView,
					R.id.tv_mall_goods_weight);
			holder.marketPriceTextView = (TextView) getViewByID(convertView, R.id.tv_mall_goods_market_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsInfo goodsInfo = getList().get(position);
		// Square side is half of the screen width minus 15dp, using integer division. For example,
		// a 1080px screen with 15dp at 45px gives (1080-45)/2 = 517.
		int w = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils
				.dip2px(getContext(), 15)) / 2;
		// The existing layout params are changed in place on each bind, so every recycled cell is
		// resized to the current screen.
		holder.imageView.getLayoutParams().width = w;
		holder.imageView.getLayoutParams().height = w;
		HHSoftImageUtils
				.loadCustomuRoundImage(getContext(),
						R.drawable.default_img, goodsInfo.getGoodsImg(),
						holder.imageView, new int[] { 5, 5, 0, 0 });
		String business = goodsInfo.getBusinessID();
		// Only a business ID of exactly "0" shows the badge; a null ID hides it, since
		// "0".equals(null) is false.
		if ("0".equals(business)) {
			holder.isSelfTextView.setVisibility(View.VISIBLE);
		} else {
			holder.isSelfTextView.setVisibility(View.GONE);
		}
		holder.nameTextView.setText(goodsInfo.getGoodsName());
		holder.describeTextView.setText(goodsInfo.getGoodsIntroduction());
		holder.buyCountTextView.setText(goodsInfo.getSaleNum()
				+ getContext().getString(R.string.mall_people_already_buy));
		if (1 == isMarkGroup) {
			holder.markGroupCountTextView.setVisibility(View.VISIBLE);
			holder.markGroupCountTextView.setText(goodsInfo.getGroupBuyNum()
					+ getContext().getString(R.string.mall_make_num_group));
			holder.weightTextView.setVisibility(View.VISIBLE);

			holder.marketPriceTextView.setVisibility(View.VISIBLE);

			holder.marketPriceTextView.setText(getContext().getString(R.string.rmb_unit) + goodsInfo.getMarketPrice());
			// The strike-through flag is set on each group-mode bind. Outside group mode the view
			// is hidden, so its paint is not reset.
			holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.markGroupCountTextView.setVisibility(View.GONE);
			holder.weightTextView.setVisibility(View.GONE);
			holder.marketPriceTextView.setVisibility(View.GONE);
		}
		String str;
		// Goods type "2" shows the group-buy price; every other type, including null, shows the
		// member price.
		if("2".equals(goodsInfo.getGoodsType())){
			str = getContext().getString(R.string.rmb_unit) + goodsInfo.getGroupBuyPrice();
		}else {
			str = getContext().getString(R.string.rmb_unit) + goodsInfo.getMemberPrice();
		}
		SpannableString sp = new SpannableString(str + " ");
		// The span runs from index 1 to the length of the text before the first dot. For "¥12.50"
		// the split gives "¥12", so only "12" is drawn at 14sp, while the first character and
		// ".50" keep the default size. With no dot the span reaches the end of str, before the
		// added space.
		sp.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(),
				14)), 1, str.split("\\.")[0].length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 第一个参数是绝对大小，第二个参数是起始位置，第三个参数是终止位置

		holder.priceTextView.setText(sp);
		return convertView;
	}
}
