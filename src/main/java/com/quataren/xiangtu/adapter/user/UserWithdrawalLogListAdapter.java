/*
 * Lists withdrawal records in a ListView, one recycled row per UserLogInfo. Each row shows an icon
 * for the withdrawal channel, a formatted channel label, the time, the amount and the processing
 * state. UserRecordUtils maps the raw type and state codes to text, and a ViewHolder stored as the
 * row's tag avoids repeated view lookups.
 */
package com.quataren.xiangtu.adapter.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UserLogInfo;
import com.quataren.xiangtu.utils.UserRecordUtils;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class UserWithdrawalLogListAdapter extends HHSoftBaseAdapter<UserLogInfo> {

    public UserWithdrawalLogListAdapter(Context context, List<UserLogInfo> list) {
        super(context, list);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder built; a recycled row reuses the holder kept in its
        // tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_withdraw_log, null);
            holder = new ViewHolder();
            holder.typeImageView = getViewByID(convertView, R.id.iv_user_withdraw_type);
            holder.typeTextView = getViewByID(convertView, R.id.tv_user_withdraw_type);
            holder.timeTextView = getViewByID(convertView, R.id.tv_user_withdraw_time);
            holder.feesTextView = getViewByID(convertView, R.id.tv_user_withdraw_fees);
            holder.statusTextView = getViewByID(convertView, R.id.tv_user_withdraw_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserLogInfo info = getList().get(position);
        // Type codes "1", "2" and "3" each set their own channel icon; for any other code this
        // method sets no image.
        if ("1".equals(info.getType())) {
            holder.typeImageView.setImageResource(R.drawable.user_withdraw_log_alipay);
        } else if ("2".equals(info.getType())) {
            holder.typeImageView.setImageResource(R.drawable.user_withdraw_log_wechat);
        } else if ("3".equals(info.getType())) {
            holder.typeImageView.setImageResource(R.drawable.user_withdraw_log_bank_card);
        }
        // The channel name from UserRecordUtils is inserted into the withdraw_type format string,
        // e.g. a template with one %s becomes that template with the name in place.
        holder.typeTextView.setText(String.format(getContext().getString(R.string.withdraw_type), UserRecordUtils.withdrawChangeType(getContext(), info.getType())));
        holder.timeTextView.setText(info.getAddTime());
        holder.feesTextView.setText(info.getWithdrawalsAmount());
        // The deal state code is mapped to its display text rather than shown raw.
        holder.statusTextView.setText(UserRecordUtils.withdrawChangeStatus(getContext(), info.getDealState()));
        return convertView;
    }

    private class ViewHolder {
        // 提现图标
        ImageView typeImageView;
        // 提现类型
        TextView typeTextView;
        // 提现时间
        TextView timeTextView;
        // 提现金额
        TextView feesTextView;
        // 提现状态
        TextView statusTextView;
    }

}
