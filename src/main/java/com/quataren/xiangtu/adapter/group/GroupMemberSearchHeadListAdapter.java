/*
 * Shows group members' avatars as circular images in a RecyclerView. Each image is forced to a
 * square of itemWidth pixels chosen by the caller. The view holder sizes its image once when it is
 * created. Binding only loads the avatar for the position, with the default head drawable as
 * placeholder.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

/**
 * 搜索群成员头像
 */
public class GroupMemberSearchHeadListAdapter extends RecyclerView.Adapter<GroupMemberSearchHeadListAdapter.RemindViewHolder> {

    private List<MsgGroupMember> mList;
    private Context mContext;
    private int itemWidth;

    public GroupMemberSearchHeadListAdapter(Context context, List<MsgGroupMember> list, int itemWidth) {
        mList = list;
        mContext = context;
        this.itemWidth = itemWidth;
    }

    @Override
    public RemindViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching gives the item the parent's layout
        // parameters, and RecyclerView does the attaching itself.
        View mItemView = LayoutInflater.from(mContext).inflate(R.layout.group_item_member_search_head_list, viewGroup, false);
        return new RemindViewHolder(mItemView, viewType);

    }

    @Override
    public void onBindViewHolder(RemindViewHolder holder, int position) {
        MsgGroupMember groupMember = mList.get(position);
        HHSoftImageUtils.loadCircleImage(mContext, R.drawable.default_head, groupMember.getHeadImg(),
                holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RemindViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public RemindViewHolder(View view, int viewType) {
            super(view);
            imageView = view.findViewById(R.id.iv_member_head);
            // Width and height both equal itemWidth, so an itemWidth of 120 gives each avatar a
            // 120 by 120 pixel square.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        }
    }


}
