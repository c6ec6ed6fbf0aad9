/*
 * Renders activity registration orders as list rows and forwards taps on the two action buttons to
 * a listener supplied by the caller. getView fills a cached ViewHolder from a
 * StoreUserRegisterInfo. It then maps the order's state string to an internal operation type, and
 * that type decides which of the two action buttons are visible and what they say. The listener
 * receives the row position together with the tapped view, so the caller tells the two buttons
 * apart by the view.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreUserRegisterInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * [活动报名]Adapter
 */

public class StoreUserRegisterAdapter extends HHSoftBaseAdapter<StoreUserRegisterInfo>{
    /**
     * May be null; clicks are then ignored, because onSingleClickListener checks it before each
     * call.
     */
    private IAdapterViewClickListener listener;
    public StoreUserRegisterAdapter(Context context, List<StoreUserRegisterInfo> list,IAdapterViewClickListener listener) {
        super(context, list);
        this.listener=listener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated and their views looked up only when no recycled row is given. The
        // holder travels with the row in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.store_item_user_register, null);
            holder.orderSNTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_orderSN);
            holder.stateTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_state);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_name);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_time);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_price);
            holder.numTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_num);
            holder.totalNumTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_total_num);
            holder.totalFeeTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_total_fee);
            holder.operaOneTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_opera_1);
            holder.operaTwoTextView = (TextView) convertView.findViewById(R.id.tv_store_user_register_opera_2);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_store_user_register);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreUserRegisterInfo registerInfo = getList().get(position);
        //订单编号
        holder.orderSNTextView.setText(getContext().getString(R.string.mall_order_sn)+registerInfo.getOrderSN());
        //状态
        holder.stateTextView.setText(registerInfo.getOrderStateName());
        //图片
        HHSoftImageUtils.loadRoundImage(getContext(),R.drawable.default_img_round_1_1, registerInfo.getStoreLogo(),holder.imageView);
        //名字
        holder.nameTextView.setText(registerInfo.getStoreName());
        //时间
        holder.timeTextView.setText(registerInfo.getPeriodsName());
        //价格
        holder.priceTextView.setText("¥"+registerInfo.getPrice());
        //数量
        holder.numTextView.setText("x"+registerInfo.getBuyNumber());
        //总数量
        holder.totalNumTextView.setText(String.format(getContext().getString(R.string.mall_all_goods_count),registerInfo.getBuyNumber()));
        //总金额
        holder.totalFeeTextView.setText(getContext().getString(R.string.mall_all_goods_price)+"¥"+registerInfo.getPayAmount());
        // The state arrives as a string code and must not be null, because switching on a null
        // String throws a NullPointerException.
        String orderState=registerInfo.getOrderState();
        // -1 stands for a state code outside "0" to "8". No case of the second switch matches it,
        // so both buttons keep the visibility and text that the recycled row last had.
        int operaType=-1;
        // Most codes map to the same number, but "3" maps to type 5, and "4" and "5" map to types
        // 3 and 4. For example, state "3" shows only a delete button, while state "4" hides both
        // buttons.
        switch (orderState){
            case "0":
                operaType=0;
                break;
            case "1":
                operaType=1;
                break;
            case "2":
                operaType=2;
                break;
            case "3":
                operaType=5;
                break;
            case "4":
                operaType=3;
                break;
            case "5":
                operaType=4;
                break;
            case "6":
                operaType=6;
                break;
            case "7":
                operaType=7;
                break;
            case "8":
                operaType=8;
                break;
        }
        //订单操作按钮
        switch (operaType){
            // Type 0 shows both buttons: cancel on the first and pay on the second.
            case 0:
                holder.operaOneTextView.setVisibility(View.VISIBLE);
                holder.operaOneTextView.setText(getContext().getString(R.string.mall_order_cancel));
                holder.operaTwoTextView.setVisibility(View.VISIBLE);
                holder.operaTwoTextView.setText(getContext().getString(R.string.mall_order_pay));
                break;
            // Type 1 hides the first button and offers a refund request on the second.
            case 1:
                holder.operaOneTextView.setVisibility(View.GONE);
                holder.operaTwoTextView.setVisibility(View.VISIBLE);
                holder.operaTwoTextView.setText(getContext().getString(R.string.mall_apply_refund));
                break;
            // Type 2 offers delete on the first button and a comment on the second.
            case 2:
                holder.operaOneTextView.setVisibility(View.VISIBLE);
                holder.operaOneTextView.setText(getContext().getString(R.string.mall_order_delete));
                holder.operaTwoTextView.setVisibility(View.VISIBLE);
                holder.operaTwoTextView.setText(getContext().getString(R.string.mall_to_comment));
                break;
            // Types 3 and 4, which come from state codes "4" and "5", leave the row with no action
            // at all.
            case 3:
            case 4:
                holder.operaOneTextView.setVisibility(View.GONE);
                holder.operaTwoTextView.setVisibility(View.GONE);
                break;
            // Types 5 to 8, which come from state codes "3", "6", "7" and "8", offer only delete,
            // on the second button.
            case 5:
            case 6:
            case 7:
            case 8:
                holder.operaOneTextView.setVisibility(View.GONE);
                holder.operaTwoTextView.setVisibility(View.VISIBLE);
                holder.operaTwoTextView.setText(getContext().getString(R.string.mall_order_delete));
                break;

        }
        // A new listener is attached on every bind so that a recycled row reports the position it
        // shows now, not the one it was created for. Both buttons report the same position.
        holder.operaOneTextView.setOnClickListener(new onSingleClickListener(position));
        holder.operaTwoTextView.setOnClickListener(new onSingleClickListener(position));
        return convertView;
    }
    /**
     * Carries the row position captured at bind time and forwards it, with the clicked view, to
     * the adapter's listener.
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
    /**
     * ViewHolder 内部类
     */
    private static class ViewHolder {
        /**
         * The holder caches the row's child views, which are found once when the row is inflated
         * and reused on every later bind.
         */
        TextView orderSNTextView;
        TextView stateTextView;
        TextView nameTextView;
        TextView timeTextView;
        TextView priceTextView;
        TextView numTextView;
        TextView totalNumTextView;
        TextView totalFeeTextView;
        TextView operaOneTextView;
        TextView operaTwoTextView;
        ImageView imageView;

    }
}
