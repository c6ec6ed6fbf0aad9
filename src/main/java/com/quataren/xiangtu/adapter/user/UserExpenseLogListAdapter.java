/*
 * Shows income and expense log entries, one row per UserLogInfo, with a title, a description, a
 * signed change amount, a time and a balance. The views are looked up once per inflated row
 * through the superclass helper getViewByID and cached in a ViewHolder tag for recycled rows.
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
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 收支明细adapter
 */
public class UserExpenseLogListAdapter extends HHSoftBaseAdapter<UserLogInfo> {


    public UserExpenseLogListAdapter(Context context, List<UserLogInfo> list) {
        super(context, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.user_item_expense_log, null);
            viewHolder = new ViewHolder();
            viewHolder.changeTypeTextView = (TextView) getViewByID(convertView, R.id.tv_user_log_expense_change_type);
            viewHolder.changeFeesTextView = (TextView) getViewByID(convertView,
                    R.id.tv_user_log_expense_change_fees);
            viewHolder.addTimeTextView = (TextView) getViewByID(convertView, R.id.tv_user_log_expense_add_time);
            viewHolder.balanceTextView = (TextView) getViewByID(convertView, R.id.tv_user_log_expense_balance);
            viewHolder.changeContentTextView = (TextView) getViewByID(convertView,
                    R.id.tv_user_log_expense_change_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position indexes the superclass list directly and must be within its bounds.
        UserLogInfo info = getList().get(position);
        viewHolder.changeTypeTextView.setText(info.getLogTitle());
        viewHolder.changeContentTextView.setText(info.getLogDesc());
        // The sign comes from isIncome: exactly "0" gives a minus, and any other value, including
        // null, gives a plus. For example, a change of 20.00 with isIncome "0" shows "-20.00".
        viewHolder.changeFeesTextView.setText(("0".equals(info.getIsIncome())?"-":"+")+ info.getAccountChangeFees());
        viewHolder.addTimeTextView.setText(info.getAddTime());
        // TextUtils.isEmpty treats null and "" alike, so either case sets an empty balance text
        // and clears whatever a recycled row showed before.
        viewHolder.balanceTextView.setText(TextUtils.isEmpty(info
                .getAccountBalance()) ? "" : info.getAccountBalance());
        return convertView;
    }

    private class ViewHolder {
        TextView changeTypeTextView, changeFeesTextView, addTimeTextView, balanceTextView, changeContentTextView;
    }
}
