/*
 * Builds a help list whose rows hold a title and a content text that is shown or hidden according
 * to each item's isChecked flag. Taps on a title are forwarded, with the row position, to the
 * caller's listener. The adapter only reads isChecked and never changes it, so whether a row
 * expands or collapses depends on the list items and the next getView.
 */
package com.quataren.xiangtu.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.UseHelperInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

/**
 * 使用帮助的adapter
 */
public class UserHelperAdapter extends HHSoftBaseAdapter<UseHelperInfo> {
    /**
     * May be null, in which case title taps are ignored.
     */
    private IAdapterViewClickListener listener;

    public UserHelperAdapter(Context context, List<UseHelperInfo> list, IAdapterViewClickListener iAdapterViewClickListener) {
        super(context, list);
        this.listener=iAdapterViewClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        // New rows are inflated and their views cached in a tag; a recycled row is reused with its
        // stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.user_item_custom_service, null);
            holder.titleTextView = (TextView) getViewByID(view, R.id.tv_custom_service_title);
            holder.contentTextView = (TextView) getViewByID(view, R.id.tv_custom_service_content);
            holder.lineView = (View) getViewByID(view, R.id.v_custom_service_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        UseHelperInfo info = getList().get(position);
        holder.titleTextView.setText(info.getHelperTitle());
        holder.contentTextView.setText(info.getHelperContent());
        // A fresh listener on each bind keeps the reported position in step with the item that a
        // recycled row now shows.
        holder.titleTextView.setOnClickListener(new MyClickListener(position));
        // Checked items show their content with an up arrow on the right of the title, and
        // unchecked ones hide the content and show a down arrow. Both branches set the arrow, so a
        // recycled row never keeps the previous item's state.
        if (getList().get(position).isChecked()) {
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up_top, 0);
        } else {
            holder.contentTextView.setVisibility(View.GONE);
            holder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down_black, 0);
        }
        return view;
    }

    private class MyClickListener implements View.OnClickListener {
        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        }
    }

    private class ViewHolder {
        TextView titleTextView, contentTextView;
        View lineView;
    }
}
