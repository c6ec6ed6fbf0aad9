/*
 * Binds each LiveInfo to a row of the user live list: a rounded cover image, the broadcast title,
 * a view count and a tappable gift text. Rows reuse inflated views through a ViewHolder kept in
 * the view's tag, so every bind overwrites each shown field. Taps on the gift text go to the
 * listener given at construction, together with the row position.
 */
package com.quataren.xiangtu.adapter.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

public class LiveUserListAdapter extends HHSoftBaseAdapter<LiveInfo> {
    /**
     * May be null, in which case gift taps do nothing.
     */
    private IAdapterViewClickListener listener;

    public LiveUserListAdapter(Context context, List<LiveInfo> list, IAdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.live_item_user_live_list, null);
            viewHolder.imageView = getViewByID(view, R.id.iv_live_img);
            viewHolder.titleTextView = getViewByID(view, R.id.tv_live_title);
            viewHolder.timesTextView = getViewByID(view, R.id.tv_live_times);
            viewHolder.giftTextView = getViewByID(view, R.id.tv_live_gift);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        LiveInfo info = getList().get(position);
        HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_1_1, info.getLiveCoverImg(), viewHolder.imageView);
        viewHolder.titleTextView.setText(info.getLiveBroadcastTitle());
        // A null or empty count from the model is shown as "0", so the length check below never
        // sees null.
        String viewTimes;
        if (TextUtils.isEmpty(info.getViewTimes())) {
            viewTimes = "0";
        } else {
            viewTimes = info.getViewTimes();
        }
        // Counts longer than four characters are divided by 10000 and followed by the unit string.
        // For example, "12345" becomes 1.2345 before TurnsUtils.setDecimalCount is applied with a
        // count of 1, while "9999" is shown unchanged.
        if (viewTimes.length() > 4) {
            viewTimes = TurnsUtils.setDecimalCount(TurnsUtils.getDouble(viewTimes, 0) / 10000, 1) + getContext().getString(R.string.unit_w);
        }
        viewHolder.timesTextView.setText(viewTimes);
        // A new listener is set on every bind, so a recycled row reports the position it now
        // shows, not the one it was first built for.
        viewHolder.giftTextView.setOnClickListener(v -> {
            if (listener != null) {
                listener.adapterClickListener(position, v);
            }
        });
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView timesTextView;
        TextView giftTextView;
    }
}
