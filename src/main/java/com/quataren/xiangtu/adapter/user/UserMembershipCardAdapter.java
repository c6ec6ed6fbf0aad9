/*
 * Adapts a list of membership cards to a RecyclerView, one inflated card layout per item.
 * onBindViewHolder reads each MemberShipCardInfo and fills the cached views in ViewHolder: a
 * background image chosen by the item's click state, the card name, a current price with an
 * enlarged number, and a struck-through original price. Taps on the card's outer container go to
 * the IAdapterViewClickListener with the bound position, so the caller decides what to select. The
 * caller owns the list and must call the adapter's notify methods after changing it.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MemberShipCardInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class UserMembershipCardAdapter extends RecyclerView.Adapter<UserMembershipCardAdapter.ViewHolder> {

    Context context;
    /**
     * Read on every bind and count; getItemCount treats a null list as empty, but onBindViewHolder
     * still indexes into it.
     */
    List<MemberShipCardInfo> list;
    private IAdapterViewClickListener clickListener;

    public UserMembershipCardAdapter(List<MemberShipCardInfo> list, Context context, IAdapterViewClickListener clickListener) {
        this.list = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // Inflating with the parent and attachToRoot false lets the item layout's params apply
        // without adding the view twice; RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_item_membership_card, viewGroup, false);
        return new ViewHolder(view);
    }

    //加载图片
    public static void loadImage(Context context, int res, String url, ImageView img) {
        // The same drawable serves as placeholder while loading and as fallback on failure, so a
        // card always shows a background; asBitmap with fitCenter scales the image to fit inside
        // the view.
        Glide.with(context).asBitmap().load(url).placeholder(res).error(res).fitCenter().into(img);
    }

    @Override
    public void onBindViewHolder(final UserMembershipCardAdapter.ViewHolder viewHolder, final int position) {
        MemberShipCardInfo info = list.get(position);
        // A click position of exactly "0" picks the unchecked placeholder and the plain cover URL;
        // any other value, null included, picks the checked placeholder and the checked cover.
        loadImage(context, "0".equals(list.get(position).getClickPosition()) ? R.drawable.user_open_membership_unchecked : R.drawable.user_open_membership_checked, "0".equals(list.get(position).getClickPosition()) ? info.getMemberCover() : info.getMemberCoverCheck(), viewHolder.bgImageView);
        viewHolder.cardNameTextView.setText(info.getMemberName());
        SpannableStringBuilder presentSpannableStringBuilder = new SpannableStringBuilder(context.getString(R.string.rmb_unit) + info.getPresentPrice());
        // The size span starts at index 1, so only the text after the first character (the
        // currency unit prefix) is drawn at 23sp; the unit keeps the layout's size.
        presentSpannableStringBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(context,23)), 1, presentSpannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.presentPriceTextView.setText(presentSpannableStringBuilder);
        //添加删除线
        SpannableStringBuilder sb = new SpannableStringBuilder(context.getString(R.string.rmb_unit) + info.getOriginalPrice());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strikethrough likewise covers everything after the first character, leaving the
        // currency unit undecorated.
        sb.setSpan(strikethroughSpan, 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.originalPriceTextView.setText(sb);
        // The lambda captures the position given at bind time; if items move without a rebind, the
        // listener receives that older position.
        viewHolder.cardLinearLayout.setOnClickListener(v -> {
            if(clickListener != null){
                clickListener.adapterClickListener(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnClickCallBack {
        /**
         * 点击事件回调
         *
         * @param position 当前Item的position
         * @param holder   当前Item的holder
         */
        void onClick(int position, ViewHolder holder);
    }

    /**
     * Looks each child view up once per inflated item so rebinding does no repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 卡片背景
        ImageView bgImageView;
        // 外层容器
        LinearLayout cardLinearLayout;
        // 会员卡名
        TextView cardNameTextView;
        // 现价
        TextView presentPriceTextView;
        // 原价
        TextView originalPriceTextView;

        public ViewHolder(View view) {
            super(view);
            bgImageView = view.findViewById(R.id.iv_user_member_card_bg);
            cardLinearLayout = view.findViewById(R.id.ll_user_member_card);
            cardNameTextView = view.findViewById(R.id.tv_user_membership_card_name);
            presentPriceTextView = view.findViewById(R.id.tv_user_membership_card_present_price);
            originalPriceTextView = view.findViewById(R.id.tv_user_membership_card_original_price);
        }
    }

}
