/*
 * Shows a group's profile: name, avatar, description, host, number, distance and up to five member
 * avatars. Callers call bindData, which fills the views from a MsgGroupInfo and wires click
 * handlers. Those handlers forward member and host taps and the join tap to an
 * OnGroupInfoListener, which may be null.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupInfoMemberListAdapter;
import com.quataren.xiangtu.imp.OnGroupInfoListener;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.utils.CommonUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoLayout extends LinearLayout {

    /**
     * inflate with attachToRoot true returns the root, so this field is this layout itself.
     */
    private View mView;

    private HHAtMostGridView gridView;
    private TextView tvGroupName;
    private FrameLayout layoutGroupHead;
    private ImageView ivGroupHead;
    private LinearLayout layoutGroupIntro;
    private TextView tvGroupIntro;
    private LinearLayout layoutGroupHost;
    private ImageView ivGroupHostHead;
    private TextView tvGroupHostName;
    private TextView tvGroupSN;
    private TextView tvGroupDistance;
    private TextView tvGroupJoin;

    public GroupInfoLayout(Context context) {
        this(context, null);
    }

    public GroupInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.group_view_group_info, this, true);

        initView();
    }

    private void initView() {

        gridView = (HHAtMostGridView) mView.findViewById(R.id.gv_group_info_member);
        tvGroupName = (TextView) mView.findViewById(R.id.tv_group_info_name);
        layoutGroupHead = (FrameLayout) mView.findViewById(R.id.fl_group_info_head);
        ivGroupHead = (ImageView) mView.findViewById(R.id.iv_group_info_head);
        layoutGroupIntro = (LinearLayout) mView.findViewById(R.id.ll_group_info_introduction);
        tvGroupIntro = (TextView) mView.findViewById(R.id.tv_group_info_introduction);
        layoutGroupHost = (LinearLayout) mView.findViewById(R.id.ll_group_info_host);
        ivGroupHostHead = (ImageView) mView.findViewById(R.id.iv_group_info_host_head);
        tvGroupHostName = (TextView) mView.findViewById(R.id.tv_group_info_host_name);
        tvGroupSN = (TextView) mView.findViewById(R.id.tv_group_info_number);
        tvGroupDistance = (TextView) mView.findViewById(R.id.tv_group_info_distance);
        tvGroupJoin = (TextView) mView.findViewById(R.id.tv_group_info_join);
    }


    /**
     * info must not be null. Each call replaces the adapter and every click handler, so binding
     * again is allowed.
     */
    public void bindData(MsgGroupInfo info, OnGroupInfoListener groupInfoListener) {
        //初始化群头部成员信息
        List<MsgGroupMember> groupMembers = new ArrayList<>();
        if (info.getMemberList() != null && info.getMemberList().size() > 0) {
            // Members are capped at five. With 8 members, subList gives a view of the first 5 from
            // info's own list; with 3 members, all 3 are copied.
            if (info.getMemberList().size() > 5){
                groupMembers = info.getMemberList().subList(0, 5);
            }else{
                groupMembers.addAll(info.getMemberList());
            }
        }
        if (groupMembers.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new GroupInfoMemberListAdapter(getContext(), groupMembers));
            // 点击事件
            List<MsgGroupMember> finalGroupMembers = groupMembers;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (groupInfoListener != null) {
                        // The grid position is used as the index into the same list given to the
                        // adapter.
                        groupInfoListener.onJumpToFriendInfoActivity(finalGroupMembers.get(position).getUserID());
                    }
                }
            });

        } else {
            gridView.setVisibility(View.GONE);
        }

        tvGroupName.setText(info.getGroupName());
        // The drawable is the image shown when the URL is missing or still loading.
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle,
                info.getThumbImg(), ivGroupHead);
        tvGroupIntro.setText(info.getGroupDesc());
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head,
                info.getHeadImg(), ivGroupHostHead);
        tvGroupHostName.setText(info.getNickName());
        tvGroupSN.setText(info.getGroupSN());
        // The raw distance from info is formatted by CommonUtils before it is shown.
        tvGroupDistance.setText(CommonUtils.distanceConvert(info.getDistance()));
        // The host row passes info's user ID, while member taps pass each member's ID.
        layoutGroupHost.setOnClickListener(v -> {
            if (groupInfoListener != null) {
                groupInfoListener.onJumpToFriendInfoActivity(info.getUserID());
            }
        });

        tvGroupJoin.setOnClickListener(v -> {
            if (groupInfoListener != null) {
                groupInfoListener.onGroupApplyJoin();
            }
        });

    }
}
