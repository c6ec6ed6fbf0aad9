/*
 * Shows the conversation list and opens a chat page when a row is tapped. onCreate clears the
 * inherited top bar, inflates and configures the list, then registers with EventBus; onDestroy
 * unregisters. A long press offers pin or unpin plus delete. A group-exit event deletes that
 * group's conversation through the conversation manager and then reloads the whole list through
 * updateDate.
 */
package com.zenvirix.modules.tencentim.conversation;

import android.content.Intent;
import android.view.View;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentim.chat.ChatActivity;
import com.zenvirix.utils.DialogUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表
 */
public class ConversationFragment extends HHSoftUIBaseFragment {
    /**
     * Set in initView and used by initValue and every callback, so initView must run before
     * initValue.
     */
    private ConversationLayout mConversationLayout;

    @Override
    protected void onCreate() {
        // Empties the page's top bar; the list's own title bar is hidden as well, so no title row
        // is shown.
        topViewManager().topView().removeAllViews();
        initView();
        initValue();
        registerEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEvent();
    }

    private void initView() {
        // Only the conversation layout is kept; the root view is just added to the container.
        View mBaseView = View.inflate(getPageContext(), R.layout.conversation_fragment, null);
        mConversationLayout = (ConversationLayout) getViewByID(mBaseView, R.id.conversation_layout);
        containerView().addView(mBaseView);
    }

    private void initValue() {
        // 消息列表
        mConversationLayout.getTitleBar().setVisibility(View.GONE);
        mConversationLayout.initDefault();
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                int items;
                // The menu array is chosen by pinned state: pinned rows get the unpin list and
                // others the pin list. Choice 0 of either list calls setConversationTop, and any
                // other index deletes the conversation.
                if (conversationInfo.isTop()) {
                    items = R.array.conversation_with_untop;
                } else {
                    items = R.array.conversation_with_top;
                }
                DialogUtils.showOperDialog(getPageContext(), items, which -> {
                    if (((int) which) == 0) {
                        mConversationLayout.setConversationTop(position, conversationInfo);
                    } else {
                        mConversationLayout.deleteConversation(position, conversationInfo);
                    }
                });
            }
        });
    }

    /**
     * 跳转到聊天界面
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        // Type 2 for groups and 1 otherwise matches the checks in ChatFragment. The intent key
        // "chatInfo" is the same key ChatFragment reads from its arguments.
        ChatInfo info = new ChatInfo();
        // 2：群聊，1：单聊
        info.setType(conversationInfo.isGroup() ? 2 : 1);
        info.setId(conversationInfo.getId());
        info.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(getPageContext(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        startActivity(intent);
    }

    private void registerEvent() {
        // Guarded because EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TIMEvent.TIMGroupExitsEvent event) {
        // A null event is ignored.
        if (event != null) {
            // Builds the group conversation id (true marks a group) and deletes that conversation.
            // Once the deletion completes, the list is reloaded instead of removing one row.
            String chatID=TIMUtils.getInstance().getConversationID(event.getGroupID(),true);
            V2TIMManager.getConversationManager().deleteConversation(chatID, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    updateDate();
                }

                @Override
                public void onError(int code, String desc) {
                    // A failed delete shows a toast and still reloads, so the list is refreshed in
                    // both outcomes.
                    ToastUtil.toastLongMessage("删除会话失败");
                    updateDate();
                }
            });
        }
    }

    private void updateDate(){
        // Reloads every conversation. On success the data is cast to IConversationProvider and
        // replaces the adapter's provider; on error only a toast appears and the current list
        // stays.
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mConversationLayout.getConversationList().getAdapter().setDataProvider((IConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }

}
