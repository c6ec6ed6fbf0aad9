/*
 * Fills one list row for each LiveInfo with a circular head image, a nickname, a viewer count and
 * a state line. Each getView call reads the item at its position from the list held by the base
 * adapter. Row views are reused through a holder stored as the view's tag.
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
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

/**
 * 描述: 主播列表
 */
public class LiveAttentionAnchorListAdapter extends HHSoftBaseAdapter<LiveInfo>  {

    public LiveAttentionAnchorListAdapter(Context context, List<LiveInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up only when there is no recycled
        // view. A recycled row gets back the holder that was set as its tag when it was created.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.live_item_attention_anchor_list, null);
            holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_live_anchor_head);
            holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_live_anchor_name);
            holder.countTextView = (TextView) getViewByID(convertView, R.id.tv_live_anchor_count);
            holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_live_anchor_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveInfo liveInfo = getList().get(position);

        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, liveInfo.getHeadImg(), holder.imageView);
        holder.nameTextView.setText(liveInfo.getNickName());

        // A null or empty viewer count is shown as "0".
        String countStr = TextUtils.isEmpty(liveInfo.getViewersNum()) ? "0" : liveInfo.getViewersNum();
        // Only strings longer than four characters are scaled. "9999" is shown as it is, while
        // "12345" becomes a one-decimal value followed by the unit string. The test counts
        // characters, not the numeric value.
        if (countStr.length() > 4) {
            // The parsed count is divided by 10000 before the unit is appended; for example "25000"
            // gives 2.5 with one decimal. A string that fails to parse falls back to 0.
            double count = TurnsUtils.getDouble(countStr, 0) / 10000;
            countStr = TurnsUtils.setDecimalCount(count,1) + getContext().getString(R.string.unit_w);
        }
        holder.countTextView.setText(String.format(getContext().getString(R.string.live_anchor_viewer_count_format), countStr));
        // When the broadcast state string equals "1", the row shows the course class name. Any
        // other value, including null, shows the fixed string resource.
        if ("1".equals(liveInfo.getLiveBroadcastState())) {
            holder.stateTextView.setText(liveInfo.getCourseClassName());
        } else {
            holder.stateTextView.setText(R.string.live_open_no);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so that rebinding skips the view lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView countTextView;
        TextView stateTextView;
    }
}
