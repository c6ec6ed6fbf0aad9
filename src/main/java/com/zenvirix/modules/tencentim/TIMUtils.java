/*
 * Wraps the Tencent IM SDK, TUIKit and the MLVB live room for the app, covering login and logout,
 * group management, profile edits, and friend and blacklist operations. A single instance, built
 * lazily through a holder class, registers an IM event listener and an unread watcher that
 * republishes unread counts on the EventBus default instance. Most operations forward to
 * V2TIMManager and report the outcome as a Boolean through HHSoftCallBack: true on success, false
 * on error, and nothing when the callback is null. Friend and blacklist operations first pass
 * through isTencentLogined, which logs in only when the SDK reports no session. Group profile
 * edits announce success on EventBus instead of through a callback.
 */
package com.zenvirix.modules.tencentim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.modules.tencentim.chat.ChatActivity;
import com.zenvirix.utils.TurnsUtils;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TIMUtils {
    /**
     * Held for the lifetime of the instance; it is the same object handed to TUIKit in the
     * constructor.
     */
    private TIMEventListener timEventListener;

    /**
     * Each construction registers another listener and another unread watcher. getInstance always
     * returns the one instance built by the holder class.
     */
    public TIMUtils() {
        timEventListener = new TIMEventListener();
        TUIKit.addIMEventListener(timEventListener);
        // Every unread-count change becomes a TIMMessageUnreadEvent, so screens subscribe on
        // EventBus rather than on the conversation manager.
        ConversationManagerKit.getInstance().addUnreadWatcher(unreadCount -> {
            EventBus.getDefault().post(new TIMEvent.TIMMessageUnreadEvent(unreadCount));
        });
    }

    /**
     * The JVM loads this holder only on the first getInstance call, so the constructor runs once,
     * lazily, and class-initialization rules make that single run thread-safe without locks.
     */
    private static class SingletonHolder {
        private static final TIMUtils instance = new TIMUtils();
    }

    public static TIMUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static final String TAG = "timlog";
    /**
     * Only a prefix is added and the ID is not checked. For example, ("123", true) gives
     * "group_123" and ("123", false) gives "c2c_123"; a null ID concatenates to "c2c_null" or
     * "group_null".
     */
    public String getConversationID(String conversationId, boolean isGroup) {
        if(isGroup) {
            return "group_" + conversationId;
        } else {
            return "c2c_" + conversationId;
        }
    }

    /**
     * 跳转聊天界面
     */
    public void startChatActivity(Context context, String conversationID, String chatName, boolean isGroup) {
        // conversationID is stored unchanged and is not passed through getConversationID here.
        // isGroup alone picks the chat type.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationID);
        chatInfo.setChatName(chatName);
        Intent intent = new Intent(context, ChatActivity.class);
        // The ChatInfo travels under the extra key "chatInfo", so the receiving activity has to
        // read that same key.
        intent.putExtra("chatInfo", chatInfo);
        // No intent flags are added, so the context is expected to be an Activity.
        context.startActivity(intent);
    }

    /**
     * 登录腾讯IM
     */
    public void tencentLogin(Context context, HHSoftCallBack callBack) {
        // Both credentials come from the locally stored user info, and userSig is handed to TUIKit
        // unchanged.
        UserInfo userInfo = UserInfoUtils.getSimpleUserInfo(context);
        String userID = userInfo.getUserID();
        String userSig = userInfo.getUserSig();
        TUIKit.login(userID, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // After IM login, the profile push, the conversation load and the live-room login
                // are each started without waiting for the others. callBack(true) fires right
                // after they are started, so true does not mean that any of them has finished.
                Log.i(TAG, "腾讯IM登录onSuccess==" + data);
                //登录成功之后
                modifySelfInfo(context);
                // Both outcomes of the conversation load are ignored, so a failure here does not
                // change the result reported to the caller.
                ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }
                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });

                // The live room logs in with the same userID and userSig that succeeded for IM.
                LoginInfo info = new LoginInfo();
                // Tencent Cloud SDKAppID
                info.sdkAppID = 0L;
                info.userID = userID;
                info.userSig = userSig;
                String nickName = userInfo.getNickName();
                // Falls back to the user ID when there is no nickname. For example, nickname ""
                // with userID "1001" gives userName "1001".
                info.userName = TextUtils.isEmpty(nickName) ? userID : nickName;
                info.userAvatar = userInfo.getHeadImg();
                // The live-room login result is dropped, so the true sent below reflects only the
                // IM login.
                MLVBLiveRoom.sharedInstance(context).login(info, new IMLVBLiveRoomListener.LoginCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {

                    }
                });

                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure, none of the follow-up steps (profile, conversations, live room) run,
                // and the caller receives false.
                Log.i(TAG, "腾讯IM登录onError==" + module + "==" + errCode + "==" + errMsg);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 判断是否已经登录，未登录则先登录
     */
    public void isTencentLogined(Context context, HHSoftCallBack tencentLoginCallback) {
        // Skips login when the SDK already holds a session. tencentLoginCallback receives only
        // true from this method and is never called with false.
        if(BaseManager.getInstance().isLogined()) {
            tencentLoginCallback.callBack(true);
        } else {
            tencentLogin(context, obj -> {
                // The cast relies on tencentLogin passing only Boolean values.
                boolean loginIM = (boolean) obj;
                if(loginIM) {
                    tencentLoginCallback.callBack(true);
                } else {
                    // On a failed login, DiaLogActivity is opened with the caller's context and
                    // tencentLoginCallback is not called at all, so callers waiting on it hear
                    // nothing.
                    Intent intent = new Intent(context, DiaLogActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 退出登录
     */
    public void tencentLogout() {
        // Both outcomes are ignored and nothing is reported back to the caller.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

            }
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * 创建群聊
     */
    public void createGroupChat(String userID, String groupID, String groupName, String groupIcon, String groupIntroduce, String groupNotice, List<MsgGroupMember> members, HHSoftCallBack callBack) {
        // The caller supplies groupID. The group is created as a public group that anyone may join
        // without approval.
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupID);
        groupInfo.setGroupName(groupName);
        groupInfo.setFaceUrl(groupIcon);
        groupInfo.setGroupType(V2TIMManager.GROUP_TYPE_PUBLIC);
        groupInfo.setIntroduction(groupIntroduce);
        groupInfo.setNotification(groupNotice);
        groupInfo.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
        List<V2TIMCreateGroupMemberInfo> createGroupMemberInfos = new ArrayList<>();
        // With null or empty members, the group is created with no invited members besides the
        // creator.
        if(members != null && members.size() > 0) {
            for (MsgGroupMember member : members) {
                // Skips IDs that TurnsUtils.getInt maps to 0 or less, and also the creator's own
                // userID. For example, with userID "1001" and members "1001" and "1002", only
                // "1002" is invited. userID must not be null, because equals is called on it.
                if(TurnsUtils.getInt(member.getUserID(), 0) > 0 && !userID.equals(member.getUserID())) {
                    V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
                    memberInfo.setUserID(member.getUserID());
                    createGroupMemberInfos.add(memberInfo);
                }
            }
        }

        // The created group ID arrives in onSuccess but is only logged; the caller receives just
        // true.
        V2TIMManager.getGroupManager().createGroup(groupInfo, createGroupMemberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "腾讯创建群组onSuccess==" + data);
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯创建群组onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 加入群组
     */
    public void joinGroup(String groupID, HHSoftCallBack callBack) {
        // Joins with an empty application message. true means only that the SDK call succeeded.
        V2TIMManager.getInstance().joinGroup(groupID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯申请加入群组onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯申请加入群组onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 邀请他人入群
     */
    public void inviteUserToGroup(String groupID, List<String> memberList, HHSoftCallBack callBack) {
        // The per-member result list is not inspected, so true means the request as a whole
        // succeeded, not that every listed user was added.
        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                Log.i(TAG, "腾讯邀请他人入群onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯邀请他人入群onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 踢人
     */
    public void kickGroupMember(String groupID, List<String> memberList, HHSoftCallBack callBack) {
        // Kicks with an empty reason. As with invites, the per-member results are not examined.
        V2TIMManager.getGroupManager().kickGroupMember(groupID, memberList, "", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                Log.i(TAG, "腾讯踢人onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯踢人onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 转让群主
     */
    public void transferGroupOwner(String groupID, String onwerID, HHSoftCallBack callBack) {
        // onwerID is the user who becomes the new owner.
        V2TIMManager.getGroupManager().transferGroupOwner(groupID, onwerID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯转让群主onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯转让群主onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 解散群组
     */
    public void dismissGroup(String groupID, HHSoftCallBack callBack) {
        // The dismiss outcome is mapped straight to true or false, with no local cleanup.
        V2TIMManager.getInstance().dismissGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯解散群组onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯解散群组onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 退出群组
     */
    public void quitGroup(String groupID, HHSoftCallBack callBack) {
        // The quit outcome is mapped straight to true or false, with no local cleanup.
        V2TIMManager.getInstance().quitGroup(groupID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯退出群组onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯退出群组onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 修改群资料
     * @param operType 1、修改群头像2、修改群名称3、修改群简介4、修改群公告
     * @param content 修改后的内容
     */
    public void setGroupInfo(int operType, String groupID, String content) {
        // Only groupID and the one field chosen by operType are set. For example, operType 2 with
        // content "Book club" changes only the name. Any other operType sends a V2TIMGroupInfo
        // with only groupID set.
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupID);
        switch (operType) {
            case 1:
                info.setFaceUrl(content);
                break;
            case 2:
                info.setGroupName(content);
                break;
            case 3:
                info.setIntroduction(content);
                break;
            case 4:
                info.setNotification(content);
                break;
        }
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯修改群资料onSuccess==");
                // Posts the same three values so that open screens can update. The method takes no
                // callback; errors are only logged.
                EventBus.getDefault().post(new TIMEvent.TIMGroupInfoModifyEvent(operType, groupID, content));
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯修改群资料onError==" + code + "==" + desc);
            }
        });
    }

    /**
     * 设置群消息接收选项
     */
    public void setReceiveMessageOpt(String groupID, int messageOpt, HHSoftCallBack callBack) {
        // messageOpt is forwarded to the SDK unchanged.
        V2TIMManager.getGroupManager().setReceiveMessageOpt(groupID, messageOpt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯修改群消息接收选项onSuccess==");
                if(callBack != null) {
                    callBack.callBack(true);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯修改群消息接收选项onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 修改个人信息
     */
    public void modifySelfInfo(Context context) {
        // Called from tencentLogin after each successful IM login, and also usable on its own. It
        // pushes the locally stored nickname and avatar, and its result is only logged.
        UserInfo userInfo = UserInfoUtils.getSimpleUserInfo(context);
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(userInfo.getNickName());
        v2TIMUserFullInfo.setFaceUrl(userInfo.getHeadImg());
        v2TIMUserFullInfo.setAllowType(0);
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯修改个人信息onSuccess==");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯修改个人信息onError==" + code + "==" + desc);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(List<String> userIDList) {
        // The result is only logged, starting with the first entry of the returned list; nothing
        // is returned or posted to callers.
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                Log.i(TAG, "onSuccess==" + v2TIMUserFullInfos.get(0).toString());
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "onError==" + i + "==" + s);
            }
        });
    }

    /**
     * 设置指定好友资料
     */
    public void setFriendInfo(String friendID, String remark) {
        // Only the remark is set on the friend record, and the outcome is only logged.
        V2TIMFriendInfo v2TIMFriendInfo = new V2TIMFriendInfo();
        v2TIMFriendInfo.setUserID(friendID);
        v2TIMFriendInfo.setFriendRemark(remark);
        V2TIMManager.getFriendshipManager().setFriendInfo(v2TIMFriendInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "腾讯设置指定好友资料onSuccess==");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯设置指定好友资料onError==" + code + "==" + desc);
            }
        });
    }

    /**
     * 检查指定用户的好友关系
     */
    public void checkFriend(Context context, String userID, HHSoftCallBack callBack) {
        // Asks for the two-way relation. true is reported only for BOTH_WAY; a one-way relation,
        // no relation, or an SDK error all give false.
        V2TIMManager.getFriendshipManager().checkFriend(userID, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                Log.i(TAG, "腾讯检查指定用户的好友关系onSuccess==");
                if(V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY == v2TIMFriendCheckResult.getResultType()) {
                    if(callBack != null) {
                        callBack.callBack(true);
                    }
                } else {
                    if(callBack != null) {
                        callBack.callBack(false);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "腾讯检查指定用户的好友关系onError==" + code + "==" + desc);
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend(Context context, String selfUserID, String friendUserID, HHSoftCallBack callBack) {
        // Runs three stages in order: login check, friend check, then sending the application. If
        // login fails, isTencentLogined opens DiaLogActivity and this lambda does not run.
        isTencentLogined(context, tencentLoginCallback -> {
            if((boolean) tencentLoginCallback) {
                // The relation is checked against friendUserID, and the same value becomes the
                // target user ID of the application. selfUserID is passed to the
                // V2TIMFriendAddApplication constructor.
                checkFriend(context, friendUserID, isFriend -> {
                    // An existing mutual friendship counts as success, and no application is sent.
                    if((boolean) isFriend) {
                        if(callBack != null) {
                            callBack.callBack(true);
                        }
                    } else {
                        V2TIMFriendAddApplication friendAdd = new V2TIMFriendAddApplication(selfUserID);
                        friendAdd.setUserID(friendUserID);
                        // Sent as a two-way add. The operation result object is not inspected, so
                        // true means only that the SDK call succeeded.
                        friendAdd.setAddType(V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH);
                        V2TIMManager.getFriendshipManager().addFriend(friendAdd, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.i(TAG, "腾讯添加好友onError==" + code + "==" + desc);
                                if(callBack != null) {
                                    callBack.callBack(false);
                                }
                            }

                            @Override
                            public void onSuccess(V2TIMFriendOperationResult result) {
                                Log.i(TAG, "腾讯添加好友onSuccess==");
                                if(callBack != null) {
                                    callBack.callBack(true);
                                }
                            }
                        });
                    }
                });
            } else {
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteFriend(Context context, String friendID, HHSoftCallBack callBack) {
        // If login fails, isTencentLogined opens DiaLogActivity and this lambda does not run.
        isTencentLogined(context, tencentLoginCallback -> {
            if((boolean) tencentLoginCallback) {
                // The friend is removed from both lists whatever the relation, so a one-way
                // friendship goes too; an error is reported as false.
                List<String> uids = new ArrayList<>();
                uids.add(friendID);
                V2TIMManager.getFriendshipManager().deleteFromFriendList(uids, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.i(TAG, "腾讯删除好友onError==" + code + "==" + desc);
                        if(callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                        Log.i(TAG, "腾讯删除好友onSuccess==");
                        if(callBack != null) {
                            callBack.callBack(true);
                        }
                    }
                });
            } else {
                if(callBack != null) {
                    callBack.callBack(false);
                }
            }
        });
    }

    /**
     * 添加到黑名单
     */
    public void addToBlackList(Context context, String friendID, HHSoftCallBack callBack) {
        // The blacklist call runs only after a confirmed login. If login fails, DiaLogActivity
        // opens instead and callBack is not called.
        isTencentLogined(context, tencentLoginCallback -> {
            if((boolean) tencentLoginCallback) {
                // The SDK takes a list, so the single ID is wrapped in a one-element list. The
                // per-user results are not examined.
                List<String> uids = new ArrayList<>();
                uids.add(friendID);
                V2TIMManager.getFriendshipManager().addToBlackList(uids, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.i(TAG, "腾讯添加用户到黑名单onError==" + code + "==" + desc);
                        if(callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                        Log.i(TAG, "腾讯添加用户到黑名单onSuccess==");
                        if(callBack != null) {
                            callBack.callBack(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * 从黑名单中删除
     */
    public void deleteFromBlackList(Context context, String friendID, HHSoftCallBack callBack) {
        // The removal runs only after a confirmed login. If login fails, DiaLogActivity opens
        // instead and callBack is not called.
        isTencentLogined(context, tencentLoginCallback -> {
            if((boolean) tencentLoginCallback) {
                // The single ID is wrapped in a one-element list for the SDK, and true is reported
                // without examining the per-user results.
                List<String> uids = new ArrayList<>();
                uids.add(friendID);
                V2TIMManager.getFriendshipManager().deleteFromBlackList(uids, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.i(TAG, "腾讯把用户从黑名单中删除onError==" + code + "==" + desc);
                        if(callBack != null) {
                            callBack.callBack(false);
                        }
                    }

                    @Override
                    public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                        Log.i(TAG, "腾讯把用户从黑名单中删除onSuccess==");
                        if(callBack != null) {
                            callBack.callBack(true);
                        }
                    }
                });
            }
        });
    }
}
