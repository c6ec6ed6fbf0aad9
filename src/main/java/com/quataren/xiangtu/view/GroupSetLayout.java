/*
 * Shows a group's settings screen from a MsgGroupInfo: bindData fills the member grid, the name,
 * avatar, intro, notice, host, number and distance rows, and the pinned and mute states. Taps are
 * routed through OnGroupSetListener, and editGroupInfo writes later edits back into both the model
 * and the views. bindData must run first, because it supplies the group info, the listener and the
 * member list that the click handlers read. The edit actions and the member add and cut tiles are
 * only offered when the role type is "0"; that same role shows the disband label instead of the
 * exit label.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupInfoMemberListAdapter;
import com.quataren.xiangtu.imp.OnGroupSetListener;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.utils.CommonUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

public class GroupSetLayout extends LinearLayout implements View.OnClickListener {
    private HHAtMostGridView gridView;
    private LinearLayout layoutMemberMore, layoutGroupName, layoutGroupIntro, layoutGroupPost, layoutGroupHost, layoutDisturb, layoutTop;
    private FrameLayout layoutGroupHead, layoutQrcode;
    private TextView tvGroupName, tvGroupIntro, tvGroupPost, tvGroupHostName, tvGroupSN, tvGroupDistance, tvTransfer, tvDisturb, tvTop, tvExitOrDisband;
    private ImageView ivGroupHead, ivGroupHostHead, ivQrcode;
    /**
     * Members the grid actually shows, which can include synthetic "add" and "cut" tiles; grid
     * positions index straight into this list.
     */
    private List<MsgGroupMember> groupMembers;
    /**
     * Set by bindData and changed in place by editGroupInfo, so onClick always reads the latest
     * edited values.
     */
    private MsgGroupInfo groupInfo;
    private OnGroupSetListener listener;
    private View mView;

    public GroupSetLayout(Context context) {
        this(context, null);
    }

    public GroupSetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's views become children of this view and the returned
        // root is this view itself.
        mView = inflater.inflate(R.layout.group_view_group_set, this, true);
        //群成员
        gridView = mView.findViewById(R.id.gv_group_member);
        layoutMemberMore = mView.findViewById(R.id.ll_group_member_more);
        //群名称
        layoutGroupName = mView.findViewById(R.id.ll_group_name);
        tvGroupName = mView.findViewById(R.id.tv_group_name);
        //群头像
        layoutGroupHead = mView.findViewById(R.id.fl_group_head);
        ivGroupHead = mView.findViewById(R.id.iv_group_head);
        //群介绍
        layoutGroupIntro = mView.findViewById(R.id.ll_group_introduction);
        tvGroupIntro = mView.findViewById(R.id.tv_group_introduction);
        //群公告
        layoutGroupPost = mView.findViewById(R.id.ll_group_post);
        tvGroupPost = mView.findViewById(R.id.tv_group_post);
        //群主
        layoutGroupHost = mView.findViewById(R.id.ll_group_host);
        ivGroupHostHead = mView.findViewById(R.id.iv_group_host_head);
        tvGroupHostName = mView.findViewById(R.id.tv_group_host_name);
        tvGroupSN = mView.findViewById(R.id.tv_group_number);
        tvGroupDistance = mView.findViewById(R.id.tv_group_distance);
        //二维码
        layoutQrcode = mView.findViewById(R.id.fl_group_qrcode);
        ivQrcode = mView.findViewById(R.id.iv_group_qrcode);
        //转让群主
        tvTransfer = mView.findViewById(R.id.tv_group_transfer);
        //消息免打扰
        layoutDisturb = mView.findViewById(R.id.ll_group_disturb);
        tvDisturb = mView.findViewById(R.id.tv_group_disturb);
        //消息置顶
        layoutTop = mView.findViewById(R.id.ll_group_top);
        tvTop = mView.findViewById(R.id.tv_group_top);
        //退群、解散群
        tvExitOrDisband = mView.findViewById(R.id.tv_group_exit);

        // Items are told apart by item type: the two synthetic tiles open the add or remove
        // screens, and any other item opens that member's profile by user ID.
        gridView.setOnItemClickListener((parent, view, position, id) -> {//群成员点击
            MsgGroupMember memberInfo = groupMembers.get(position);
            if ("add".equals(memberInfo.getItemType())) {
                if (listener != null)
                    listener.onJumpToMemberAddActivity();
            } else if ("cut".equals(memberInfo.getItemType())) {
                if (listener != null)
                    listener.onJumpToMemberCutActivity();
            } else {
                if (listener != null)
                    listener.onJumpToFriendInfoActivity(memberInfo.getUserID());
            }
        });

        //执行点击侦听
        layoutMemberMore.setOnClickListener(this);
        layoutGroupName.setOnClickListener(this);
        layoutGroupHead.setOnClickListener(this);
        layoutGroupIntro.setOnClickListener(this);
        layoutGroupPost.setOnClickListener(this);
        layoutGroupHost.setOnClickListener(this);
        layoutQrcode.setOnClickListener(this);
        tvTransfer.setOnClickListener(this);
        layoutDisturb.setOnClickListener(this);
        layoutTop.setOnClickListener(this);
        tvExitOrDisband.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until bindData sets a listener every tap is dropped, so groupInfo is never read while
        // still null.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_group_member_more:
                listener.onJumpToMemberListActivity();
                break;
            case R.id.ll_group_name:
                // The edit hooks fire only when the role type is "0"; for any other role, tapping
                // these rows does nothing.
                if ("0".equals(groupInfo.getRoleType())) {
                    listener.onEditGroupName();
                }
                break;
            case R.id.fl_group_head:
                if ("0".equals(groupInfo.getRoleType())) {
                    listener.onEditGroupHead();
                }
                break;
            case R.id.ll_group_introduction:
                if ("0".equals(groupInfo.getRoleType())) {
                    listener.onEditGroupIntroduction();
                }
                break;
            case R.id.ll_group_post:
                if ("0".equals(groupInfo.getRoleType())) {
                    listener.onEditGroupPost();
                }
                break;
            case R.id.ll_group_host:
                listener.onJumpToFriendInfoActivity(groupInfo.getUserID());
                break;
            case R.id.fl_group_qrcode:
                listener.onJumpToGroupQrcodeActivity();
                break;
            case R.id.tv_group_transfer:
                listener.onJumpToGroupHostTransferActivity();
                break;
            case R.id.ll_group_disturb:
                // The TextView is handed over so the listener can flip its selected state after it
                // changes the setting.
                listener.onMsgDoNotDisturbListener(tvDisturb);
                break;
            case R.id.ll_group_top:
                listener.onMsgSetTopListener(tvTop);
                break;
            case R.id.tv_group_exit:
                // Passes true for any role other than "0", the same test bindData uses to choose
                // the exit label over the disband label.
                listener.onExitOrDisbandGroup(!"0".equals(groupInfo.getRoleType()));
                break;
        }
    }

    /**
     * 绑定数据
     *
     * @param groupInfo 群信息
     * @param listener  群设置监听
     */
    public void bindData(MsgGroupInfo groupInfo, OnGroupSetListener listener) {
        this.groupInfo = groupInfo;
        this.listener = listener;

        // A fresh list on every bind, so tiles from an earlier bind never carry over.
        groupMembers = new ArrayList<>();
        // With a null or empty member list nothing is copied, the grid is hidden below, and the
        // visibility of the more row is left as it was.
        if (this.groupInfo.getMemberList() != null && this.groupInfo.getMemberList().size() > 0) {
            // Example: 50 members gives 43 tiles plus a visible more row; with role "0" the add
            // and cut tiles follow at positions 43 and 44, making 45 in all.
            if (this.groupInfo.getMemberList().size() > 43) {
                // The first 43 are copied out of the model's member list, so the add and cut
                // tiles added below never land in groupInfo's own list.
                groupMembers.addAll(this.groupInfo.getMemberList().subList(0, 43));
                layoutMemberMore.setVisibility(VISIBLE);
            } else {
                groupMembers.addAll(this.groupInfo.getMemberList());
                layoutMemberMore.setVisibility(GONE);
            }
        }

        //群成员
        if (groupMembers.size() > 0) {
            gridView.setVisibility(VISIBLE);
            // Add and cut tiles are appended only when there is at least one real member, because
            // this runs inside the size check.
            if ("0".equals(this.groupInfo.getRoleType())) {
                MsgGroupMember add = new MsgGroupMember();
                add.setItemType("add");
                groupMembers.add(add);
                MsgGroupMember cut = new MsgGroupMember();
                cut.setItemType("cut");
                groupMembers.add(cut);
            }
            // A new adapter is built on every bind over the list as it now stands, including any
            // add and cut tiles.
            gridView.setAdapter(new GroupInfoMemberListAdapter(getContext(), groupMembers));
            groupMembers.size();
        } else {
            gridView.setVisibility(GONE);
        }

        //群名称
        tvGroupName.setText(this.groupInfo.getGroupName());
        //群头像
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, this.groupInfo.getThumbImg(), ivGroupHead);

        //群介绍
        tvGroupIntro.setText(this.groupInfo.getGroupDesc());
        //群公告
        tvGroupPost.setText(this.groupInfo.getGroupNotice());
        //群主
        HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, this.groupInfo.getHeadImg(), ivGroupHostHead);
        tvGroupHostName.setText(this.groupInfo.getNickName());
        //群号及距离
        tvGroupSN.setText(this.groupInfo.getGroupSN());
        tvGroupDistance.setText(CommonUtils.distanceConvert(this.groupInfo.getDistance()));
        //是否置顶
        tvTop.setSelected(ConversationManagerKit.getInstance().isTopConversation(TIMUtils.getInstance().getConversationID(this.groupInfo.getGroupID(), true)));
        //获取消息接收提示状态
        List<String> groupMemberIDList = new ArrayList<>();
        groupMemberIDList.add(UserInfoUtils.getUserID(getContext()));
        // Mute state arrives asynchronously; until the callback runs, and on error, tvDisturb
        // keeps whatever selected state it already had.
        TIMGroupManager.getInstance().getSelfInfo(this.groupInfo.getGroupID(), new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMGroupSelfInfo result) {
                if (result != null) {
                    // Selected only for ReceiveNotNotify; every other receive option shows as not
                    // muted.
                    if (result.getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                        tvDisturb.setSelected(true);
                    } else {
                        tvDisturb.setSelected(false);
                    }
                }
            }
        });
        //退群、解散群
        if ("0".equals(this.groupInfo.getRoleType())) {
            SystemUtils.setTextGradientColor(tvExitOrDisband, getContext().getString(R.string.group_disband));
        } else {
            SystemUtils.setTextGradientColor(tvExitOrDisband, getContext().getString(R.string.group_exit));
        }
    }

    /**
     * 编辑群信息
     *
     * @param type  修改类别：1-头像，2-群名称，3-群介绍，4-群公告
     * @param value 编辑后结果
     */
    public void editGroupInfo(int type, String value) {
        // The model is updated together with the view, so a later onClick or re-read sees the new
        // values; any type other than 1 to 4 changes nothing.
        switch (type) {
            case 1:
                groupInfo.setThumbImg(value);
                HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_img_circle, value, ivGroupHead);
                break;
            case 2:
                groupInfo.setGroupName(value);
                tvGroupName.setText(value);
                break;
            case 3:
                groupInfo.setGroupDesc(value);
                tvGroupIntro.setText(value);
                break;
            case 4:
                groupInfo.setGroupNotice(value);
                tvGroupPost.setText(value);
        }
    }
}
