/*
 * Lists account log entries in a ListView, either recharge records or points records as chosen by
 * the type passed to the constructor. getView reuses a recycled row when one is given, caching its
 * views in a ViewHolder stored as the row's tag, then fills the change type, signed amount, time
 * and balance from UserLogInfo. UserRecordUtils turns the raw type codes into display text.
 */
package com.quataren.xiangtu.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UserLogInfo;
import com.quataren.xiangtu.utils.UserRecordUtils;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class UserRechargeOrIntegralLogListAdapter extends HHSoftBaseAdapter<UserLogInfo> {
    /**2:充值记录，其他:积分记录*/
    private String type;

    public UserRechargeOrIntegralLogListAdapter(Context context, List<UserLogInfo> list, String type) {
        super(context, list);
        // Fixed for the adapter's life; every row is rendered in the mode it selects.
        this.type = type;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row carries its holder
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.user_item_recharge_or_integral_log, null);
            holder.changeTypeTextView = getViewByID(convertView, R.id.tv_user_log_recharge_integral_change_type);
            holder.changeFeesTextView = getViewByID(convertView, R.id.tv_user_log_recharge_integral_change_fees);
            holder.addTimeTextView = getViewByID(convertView, R.id.tv_user_log_recharge_integral_add_time);
            holder.balanceTextView = getViewByID(convertView, R.id.tv_user_log_recharge_integral_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final UserLogInfo info = getList().get(position);
        // For recharge records ("2") the balance is hidden but keeps its space (INVISIBLE) and the
        // label comes from the recharge type; otherwise the label comes from the points change
        // type.
        if ("2".equals(type)){
            holder.balanceTextView.setVisibility(View.INVISIBLE);
            holder.changeTypeTextView.setText(UserRecordUtils.rechargeChangeType(getContext(), info.getRechargeType()));
        }else {
            holder.balanceTextView.setVisibility(View.VISIBLE);
            holder.changeTypeTextView.setText(UserRecordUtils.integralChangeType(getContext(), info.getChangeType()));
        }
        // An income flag of exactly "0" prefixes "-", any other value "+"; e.g. flag "0" with
        // recharge amount "50" shows "-50".
        holder.changeFeesTextView.setText(("0".equals(info.getIsIncome()) ? "-" : "+") + ("2".equals(type) ? info.getRechargeAmount() : info.getAccountChangeFees()));
        holder.addTimeTextView.setText("2".equals(type) ? info.getPayTime() : info.getAddTime());
        // The text is set even when hidden, so a recycled row never keeps a previous entry's
        // balance; null or empty becomes "".
        holder.balanceTextView.setText(TextUtils.isEmpty(info.getAccountBalance()) ? "" : info.getAccountBalance());
        return convertView;
    }

    private class ViewHolder {
        // 变动类型
        TextView changeTypeTextView;
        // 变动金额
        TextView changeFeesTextView;
        // 时间
        TextView addTimeTextView;
        // 余额
        TextView balanceTextView;
    }

}
