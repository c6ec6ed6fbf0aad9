/*
 * Shows one conversation, either single or group, inside a base fragment page, and keeps its title
 * bar in step with instant-messaging events. onCreate inflates the layout and registers with the
 * default EventBus. Each onResume reads the serializable "chatInfo" argument and, when it is
 * present, wires the chat layout and the title bar. onPause stops audio playback, and onDestroy
 * leaves the chat and unregisters. The three main-thread subscribers rename the title, or close
 * the page, when an event concerns the current chat.
 */
package com.zenvirix.modules.tencentim.chat;

import android.content.Intent;
import android.view.View;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.group.FriendSetActivity;
import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天界面
 */
public class ChatFragment extends HHSoftUIBaseFragment {
    /**
     * Root view inflated in onCreate; initView later looks up the chat layout inside it, so it
     * must exist before the first resume.
     */
    private View mBaseView;
    /**
     * Conversation being shown: type 1 is a single chat and 2 is a group, and the id holds the
     * peer user or group id. Events change its name in place.
     */
    private ChatInfo mChatInfo;
    /**
     * Stays null until a resume finds a non-null chat info, which is why onDestroy checks it
     * before leaving the chat.
     */
    private ChatLayout mChatLayout;

    @Override
    protected void onCreate() {
        mBaseView = View.inflate(getPageContext(), R.layout.chat_fragment, null);
        containerView().addView(mBaseView);
        registerEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so initView runs again each time the page returns
        // and reassigns its listeners. A missing argument leaves the page without a bound chat.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return;
        }
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared player so a voice message does not keep playing after the page leaves
        // the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            // Leaves the chat before unregistering from events; this is skipped when no chat info
            // ever arrived.
            mChatLayout.exitChat();
        }
        unregisterEvent();
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = (ChatLayout) getViewByID(mBaseView, R.id.chat_layout);
        // The title starts as the chat name; the remark and group-info events later overwrite both
        // the stored name and this text.
        topViewManager().titleTextView().setText(mChatInfo.getChatName());
        topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.chat_more, 0, 0, 0);
        // In a single chat the more button opens the friend settings with the peer id under
        // "puserID". Any type other than 1 opens group info with the id under "groupID".
        topViewManager().moreTextView().setOnClickListener(view -> {
            // 1：单聊，否则为群聊
            if (mChatInfo.getType() == 1) {
                Intent intent = new Intent(getPageContext(), FriendSetActivity.class);
                intent.putExtra("puserID", mChatInfo.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getPageContext(), GroupInfoActivity.class);
                intent.putExtra("groupID", mChatInfo.getId());
                startActivity(intent);
            }
        });
        // Hides the layout's own title bar because the page's top bar is used. initDefault runs
        // before setChatInfo binds the conversation.
        mChatLayout.getTitleBar().setVisibility(View.GONE);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // Hands the popup the adapter position minus one, e.g. a long press at position 5
                // asks for the menu of item 4.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            /**
             * 此处为被点击的消息的头像点击事件
             *
             * @param view
             * @param position
             * @param messageInfo
             */
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // The ChatInfo only carries the sender id into the intent; a null message opens
                // nothing.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getFromUser());
                Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
                intent.putExtra("puserID", chatInfo.getId());
                startActivity(intent);
            }
        });
        // Only for single chats, TIMUtils is asked for user info with a one-element list holding
        // the peer id.
        if (mChatInfo.getType() == 1) {
            List<String> userList = new ArrayList<>();
            userList.add(mChatInfo.getId());
            TIMUtils.getInstance().getUserInfo(userList);
        }
    }

    private void registerEvent() {
        // EventBus throws if the same subscriber registers twice, so registration and
        // unregistration both check the current state first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 好友备注
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMFriendRemarksEvent event) {
        if (event != null) {
            // The remark text becomes the chat name and the title text.
            mChatInfo.setChatName(event.getRemarks());
            topViewManager().titleTextView().setText(mChatInfo.getChatName());
        }
    }

    /**
     * 退出群
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMGroupExitsEvent event) {
        if (event != null) {
            // Acts only for a group chat whose id equals the event's group id; the hosting
            // activity is then finished.
            if (2 == mChatInfo.getType() && event.getGroupID().equals(mChatInfo.getId())) {
                getActivity().finish();
            }
        }
    }

    /**
     * 群信息变化
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMGroupInfoModifyEvent event) {
        if (event != null) {
            if (2 == mChatInfo.getType() && event.getGroupID().equals(mChatInfo.getId())) {
                // Only operation type 2 is handled, taking the event content as the new group
                // name; other types leave the title alone.
                if (2 == event.getOperType()) {
                    mChatInfo.setChatName(event.getContent());
                    topViewManager().titleTextView().setText(mChatInfo.getChatName());
                }
            }
        }
    }

}
