/*
 * Shows one round avatar per group member in a RecyclerView and marks the member who started the
 * group buy; the given list is read on every bind and count, not copied.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MakeGroupInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 类描述：详情拼团适配器
 *
 */
public class MallMakeGroupPeopleAdapter extends RecyclerView.Adapter<MallMakeGroupPeopleAdapter.ViewHolder> {

    private Context context;
    private List<MakeGroupInfo> list;

    public MallMakeGroupPeopleAdapter(Context context, List<MakeGroupInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mall_make_group_people, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HHSoftImageUtils.loadCircleImage(context, R.drawable.default_head, list.get(position).getHeadImg(), holder.imageView);
        // Visibility is set in both branches because a recycled holder may still show the badge
        // from an earlier leader row.
        if ("1".equals(list.get(position).getIsStartGroupBuyUser())) {
            holder.textView.setVisibility(View.VISIBLE);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the two views once per holder, so each bind only sets the image and the badge
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_make_group_people_head_img);
            textView = itemView.findViewById(R.id.iv_make_group_people_is_leader);
        }
    }
}
