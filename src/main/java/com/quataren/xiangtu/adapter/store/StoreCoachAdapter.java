/*
 * Feeds a RecyclerView with coach cards for a store. Each card shows a circular head image, the
 * coach name, up to two subject labels and a minimum price with a smaller unit suffix.
 * onCreateViewHolder inflates a card and the holder resolves its views once; onBindViewHolder then
 * fills them from the list entry at the position. A listener given to setOnItemClickListener is
 * attached to a row only while that row binds, so it reaches only rows bound after it is set.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreCoachInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * <p>Title: StoreCoachAdapter</p>
 * <p>Description: 门店教练列表适配器</p>
 */
public class StoreCoachAdapter extends RecyclerView.Adapter<StoreCoachAdapter.ViewHolder> {

    private Context context;
    private List<StoreCoachInfo> list;

    public StoreCoachAdapter(Context context, List<StoreCoachInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null root to View.inflate means the root element's layout attributes are not
        // resolved against the RecyclerView.
        View v = View.inflate(context, R.layout.store_item_coach, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StoreCoachInfo info = list.get(position);
        // 头像
        HHSoftImageUtils.loadCircleImage(context, R.drawable.default_head, info.getHeadImg(), holder.headImageView);
        // 教练名称
        holder.nameTextView.setText(info.getCoachName());
        // Labels follow the subject count. One subject shows label one and removes label two. Two
        // or more subjects show entries 0 and 1 only, so three subjects still show two labels. A
        // null or empty list hides label one as INVISIBLE, which keeps its space, and removes
        // label two with GONE. Every branch sets visibility explicitly because holders come back
        // from other positions.
        if (info.getCoachSubjectList() != null && info.getCoachSubjectList().size() > 0) {
            if (1 == info.getCoachSubjectList().size()) {
                holder.serviceTwoTextView.setVisibility(View.GONE);

                holder.serviceOneTextView.setVisibility(View.VISIBLE);
                holder.serviceOneTextView.setText(info.getCoachSubjectList().get(0).getSubjectName());
            } else if (2 == info.getCoachSubjectList().size() || info.getCoachSubjectList().size() > 2) {
                // 如果超过两个服务则展示前两个
                // 教练服务第一个标签
                holder.serviceOneTextView.setVisibility(View.VISIBLE);
                holder.serviceOneTextView.setText(info.getCoachSubjectList().get(0).getSubjectName());

                // 教练服务第二个标签
                holder.serviceTwoTextView.setVisibility(View.VISIBLE);
                holder.serviceTwoTextView.setText(info.getCoachSubjectList().get(1).getSubjectName());
            }
        } else {
            // 教练无服务列表
            holder.serviceOneTextView.setVisibility(View.INVISIBLE);
            holder.serviceTwoTextView.setVisibility(View.GONE);
        }
        // 价格
        String strPrice = info.getMinPrice() + "<font><small> " + context.getString(R.string.store_price_single) + " </small></font>";
        holder.priceTextView.setText(Html.fromHtml(strPrice));
        // 点击事件
        if (mItemClickListener != null) {
            // The handler reports the position that was passed to this bind call.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be created before any data is
        // loaded.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView headImageView;
        private TextView nameTextView;
        private TextView serviceOneTextView;
        private TextView serviceTwoTextView;
        private TextView priceTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_store_coach_layout);
            headImageView = (ImageView) itemView.findViewById(R.id.iv_store_info_coach);
            nameTextView = (TextView) itemView.findViewById(R.id.tv_store_info_coach_name);
            serviceOneTextView = (TextView) itemView.findViewById(R.id.tv_store_info_coach_label_one);
            serviceTwoTextView = (TextView) itemView.findViewById(R.id.tv_store_info_coach_label_two);
            priceTextView = (TextView) itemView.findViewById(R.id.tv_store_info_coach_price);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; binding skips attaching a handler while
     * it is null.
     */
    private StoreCoachAdapter.ItemClickListener mItemClickListener;

    public void setOnItemClickListener(StoreCoachAdapter.ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
