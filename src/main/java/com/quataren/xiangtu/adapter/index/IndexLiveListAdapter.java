/*
 * Lists live broadcasts in a RecyclerView. Each item shows the broadcast cover as a circular
 * image, a formatted grade, the coach name and the title, plus an entry button. Only the entry
 * button reacts to taps. It passes the item's position and the tapped view to the
 * IAdapterViewClickListener given at construction, if one was given. A null list counts as empty.
 */
package com.quataren.xiangtu.adapter.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.LiveInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.imp.IAdapterViewClickListener;

import java.util.List;

public class IndexLiveListAdapter extends RecyclerView.Adapter<IndexLiveListAdapter.ViewHolder> {

    private Context context;
    private List<LiveInfo> list;
    private IAdapterViewClickListener clickListener;

    public IndexLiveListAdapter(Context context, List<LiveInfo> list, IAdapterViewClickListener clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.index_item_live_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is copied into a final local so the lambda keeps the value from this bind.
        // If items move, a later bind installs a new lambda with the new position.
        final int realPosition = position;
        final LiveInfo liveInfo = list.get(position);
        // The cover image fills the head view, cropped to a circle, with the default head drawable
        // as placeholder.
        HHSoftImageUtils.loadCircleImage(context, R.drawable.default_head, liveInfo.getLiveCoverImg(),
                holder.headImageView);
        // The grade name is placed into the level format string.
        holder.gradeTextView.setText(String.format(context.getString(R.string.format_level),liveInfo.getGradeName()));
        holder.nameTextView.setText(liveInfo.getCoachName());
        holder.titleTextView.setText(liveInfo.getLiveBroadcastTitle());
        holder.entryLiveTextView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.adapterClickListener(realPosition, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView headImageView;
        private TextView nameTextView, titleTextView, entryLiveTextView, gradeTextView;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.ll_index_live_item);
            headImageView = view.findViewById(R.id.iv_index_live_head);
            nameTextView = view.findViewById(R.id.tv_index_live_name);
            titleTextView = view.findViewById(R.id.tv_index_live_title);
            entryLiveTextView = view.findViewById(R.id.tv_index_live_entry);
            gradeTextView=view.findViewById(R.id.tv_user_st_level);
        }
    }
}
