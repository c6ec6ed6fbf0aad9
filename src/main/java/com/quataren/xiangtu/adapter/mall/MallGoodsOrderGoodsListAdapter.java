/*
 * Shows the goods inside one order as rows of a nested list. Each row has a rounded product image,
 * a name, up to two specification lines, the unit price with a smaller currency sign, and the
 * quantity as "x" followed by the count. It keeps no state beyond the list it is given.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import java.util.List;

public class MallGoodsOrderGoodsListAdapter extends HHSoftBaseAdapter<GoodsInfo>{

    public MallGoodsOrderGoodsListAdapter(Context context, List<GoodsInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The child views are looked up only when a row is first inflated, and recycled rows reuse
        // the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_mall_goods_order_goods_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_item_goods_order_goods_img);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_goods_name);
            holder.spec1TextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_goods_spec1);
            holder.spec2TextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_goods_spec2);
            holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_goods_price);
            holder.numTextView = (TextView) getViewByID(convertView, R.id.tv_item_goods_order_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getGoodsPhoto(), holder.imageView);
        holder.nameTextView.setText(info.getGoodsName());
        // Each specification line is hidden when its value name is empty or null. Visibility is
        // set in both branches because a recycled row may have been hidden before.
        if (TextUtils.isEmpty(info.getFirstSpecificationValueName())) {
            holder.spec1TextView.setVisibility(View.GONE);
        } else {
            holder.spec1TextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(info.getSecondSpecificationValueName())) {
            holder.spec2TextView.setVisibility(View.GONE);
        } else {
            holder.spec2TextView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the line is hidden. It joins name and value with a full-width
        // colon.
        holder.spec1TextView.setText(info.getFirstSpecificationName() + "：" + info.getFirstSpecificationValueName());
        holder.spec2TextView.setText(info.getSecondSpecificationName() + "：" + info.getSecondSpecificationValueName());
        // The string starts with the rmb_unit text followed by the goods price.
        SpannableString sb = new SpannableString(getContext().getString(R.string.rmb_unit) + info.getGoodsPrice());
        AbsoluteSizeSpan unitSizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 11));
        // Only index 0 to 1, the first character, is drawn at 11sp; the price digits keep the
        // TextView's own size.
        sb.setSpan(unitSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(sb);
        // For example, a buy count of 2 is shown as "x2".
        holder.numTextView.setText("x" + info.getBuyNum());
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView nameTextView;
        TextView spec1TextView;
        TextView spec2TextView;
        TextView priceTextView;
        TextView numTextView;
    }
}
