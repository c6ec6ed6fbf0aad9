/*
 * Binds UserAddressInfo entries to address rows that show the consignee's name and its first
 * character, the phone, and the city joined to the detail address. The default address gets a
 * coloured, rounded label in front of it. A lone entry with no address ID is hidden instead of
 * shown. Views are recycled through a ViewHolder kept in the tag. Taps on the edit text reach the
 * listener given at construction, with the row position, through a listener object created on each
 * bind.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.view.RoundBackgroundColorSpan;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class MallAddressListAdapter extends HHSoftBaseAdapter<UserAddressInfo> {
    /**
     * Receives taps on the edit text; when null, taps are ignored.
     */
    private IAdapterViewClickListener listener;

    public MallAddressListAdapter(Context context, List list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_mall_address, null);
            viewHolder.addressTextView = getViewByID(view, R.id.tv_address);
            viewHolder.nameTextView = getViewByID(view, R.id.tv_user_name);
            viewHolder.phoneTextView = getViewByID(view, R.id.tv_user_phone);
            viewHolder.editTextView = getViewByID(view, R.id.tv_address_manager_edit);
            viewHolder.firstTextView = getViewByID(view, R.id.tv_first_name_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        UserAddressInfo addressInfo = getList().get(position);
        // A single address without an ID is hidden as a placeholder entry; other rows set the
        // visibility back to VISIBLE, so a recycled hidden view is shown again.
        if (getList().size() == 1 && TextUtils.isEmpty(addressInfo.getUserAddressID())) {
            //只有一条没有id的地址时隐藏条目
            view.setVisibility(View.GONE);

        } else {
            // Set explicitly because a recycled view may have been hidden as the placeholder row.
            view.setVisibility(View.VISIBLE);
            viewHolder.nameTextView.setText(addressInfo.getConsignee());
            String name = addressInfo.getConsignee();
            // Shows the first character of the consignee name; an empty or null name shows
            // nothing.
            viewHolder.firstTextView.setText(TextUtils.isEmpty(name) ? "" : name.charAt(0) + "");
            viewHolder.phoneTextView.setText(addressInfo.getTelPhone());
            String isDefault = addressInfo.getIsDefault();
            // City name and address detail are joined with no separator between them.
            String addressName = addressInfo.getCityName() + addressInfo.getAddressDetail();
            //如果是默认值，显示默认进行一个SpanView
            if ("1".equals(isDefault)) {
                // The label and the address are joined by two spaces, and the spans below cover
                // only the start of this string.
                SpannableString spannableString = new SpannableString(getContext().getString(R.string.mall_default) + "  " + addressName);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ED7474"));
                //RoundBackgroundColorSpan是自己写的类
                RoundBackgroundColorSpan backgroundColorSpan = new RoundBackgroundColorSpan(Color.parseColor("#FDF6F6"), Color.parseColor("#ED7474"));
                // Both spans run from index 0 for the length of the two-character literal, so only
                // the label is tinted and given the rounded background. SPAN_EXCLUSIVE_EXCLUSIVE
                // keeps the spans from growing when text is inserted at either edge.
                spannableString.setSpan(foregroundColorSpan, 0, "默认".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(backgroundColorSpan, 0, "默认".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.addressTextView.setText(spannableString);
            } else {
                // Any value other than "1", including null, shows the plain address. Comparing
                // with the literal first means a null flag causes no dereference.
                viewHolder.addressTextView.setText(addressName);
            }
            // A new listener each bind carries this row's position, so a recycled row never
            // reports an old one.
            viewHolder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
        }


        return view;
    }

    private class ViewHolder {
        TextView addressTextView, nameTextView, phoneTextView, editTextView, firstTextView;
    }

    /**
     * 调用此方法获取条目点击事件
     */
    private class onSingleItemClickListener implements View.OnClickListener {
        /**
         * Starts at -1, but the only constructor always overwrites it.
         */
        private int position = -1;

        public onSingleItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.adapterClickListener(position, view);
            }
        }
    }
}
