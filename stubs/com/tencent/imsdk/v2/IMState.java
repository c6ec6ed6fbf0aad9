/*
 * Stand-in for the Tencent IM cloud service behind the IM SDK and TUIKit (neither is served by any
 * registry): the one shared, in-memory state that the SDK and TUIKit stand-ins answer from. It
 * keeps user profiles, friend lists, friend applications, black lists, groups and their members,
 * and every user's conversations with their messages. Each operation names the user who acts, so
 * that a test can act as another user (send a message, kick a member, force the logged-in user
 * offline); the SDK classes act as the logged-in user. Listeners are called on the main thread.
 *
 * A group the state has not seen yet (one that the API server stand-in already holds) is taken as
 * an existing public group that anyone may join; it is recorded on first use. Likewise a user
 * with no profile here is known by the account the app's server imported (setAccounts), as the
 * real server imports its users with their nicknames and avatars.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IMState {

    /** What the TUIKit stand-in listens for. Called on the main thread. */
    public interface Listener {
        /** A message reached the logged-in user. */
        void onNewMessage(V2TIMMessage msg);

        /** The logged-in user was signed out by the service. */
        void onForceOffline();

        /** A conversation, unread count, profile, friend or group changed. */
        void onChanged();
    }

    // The real service's error codes for the cases this state meets.
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_ID_IN_USE = 10025;
    static final int ERR_BLOCKED_BY_PEER = 20007;
    static final int ERR_PEER_IN_MY_BLACKLIST = 30515;
    static final int ERR_FRIEND_DENY_ANY = 30516;
    static final int ERR_IN_PEER_BLACKLIST = 30525;
    static final int RESULT_WAIT_CONFIRM = 30539;
    static final int ERR_NOT_FRIEND = 31704;

    private static final IMState INSTANCE = new IMState();

    public static IMState get() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private String loginUser;
    /** The conversation the logged-in user has on screen: its messages are read as they come. */
    private String openConversationID;
    private long seq;

    private final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    /** owner -> friend ID -> entry; a friendship "both ways" is an entry on each side. */
    private final Map<String, Map<String, V2TIMFriendInfo>> friends = new HashMap<>();
    /** Pending friend applications, {from, to}. */
    private final List<String[]> friendApplications = new ArrayList<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    /** group ID -> member ID -> receive option (0 receive, 1 do not receive, 2 receive silently). */
    private final Map<String, Map<String, Integer>> members = new HashMap<>();
    /** owner -> conversation ID -> conversation. */
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private final Map<String, Set<String>> pinned = new HashMap<>();
    private final Map<V2TIMConversation, Long> lastActive = new HashMap<>();
    /** The app's server's accounts: user ID -> {nickname, face URL}, or null for no such user. */
    private java.util.function.Function<String, String[]> accounts;

    private IMState() {
    }

    /**
     * Test hook: empties users, friends, groups and conversations, as a service started anew; the
     * registered listeners and the imported accounts stay.
     */
    public synchronized void reset() {
        loginUser = null;
        openConversationID = null;
        users.clear();
        friends.clear();
        friendApplications.clear();
        blackLists.clear();
        groups.clear();
        members.clear();
        conversations.clear();
        pinned.clear();
        lastActive.clear();
    }

    public static String conversationID(int type, String targetID) {
        return (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + targetID;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    // ------------------------------------------------------------------ callbacks

    void post(Runnable runnable) {
        main.post(runnable);
    }

    public static String desc(int code) {
        switch (code) {
            case ERR_SDK_NOT_LOGGED_IN:
                return "未登录";
            case ERR_INVALID_PARAMETERS:
                return "参数错误";
            case ERR_NO_PERMISSION:
                return "没有操作权限";
            case ERR_OWNER_CANNOT_QUIT:
                return "群主不能退群";
            case ERR_GROUP_NOT_FOUND:
                return "群组不存在";
            case ERR_ALREADY_MEMBER:
                return "已经是群成员";
            case ERR_GROUP_ID_IN_USE:
                return "群组 ID 已被使用";
            case ERR_BLOCKED_BY_PEER:
                return "对方已将你拉黑";
            case ERR_PEER_IN_MY_BLACKLIST:
                return "对方在你的黑名单中";
            case ERR_FRIEND_DENY_ANY:
                return "对方禁止加好友";
            case ERR_IN_PEER_BLACKLIST:
                return "你在对方的黑名单中";
            case RESULT_WAIT_CONFIRM:
                return "等待对方同意";
            case ERR_NOT_FRIEND:
                return "不是好友";
            default:
                return "";
        }
    }

    void answer(V2TIMCallback callback, int code) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            post(callback::onSuccess);
        } else {
            post(() -> callback.onError(code, desc(code)));
        }
    }

    <T> void answer(V2TIMValueCallback<T> callback, int code, T value) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            post(() -> callback.onSuccess(value));
        } else {
            post(() -> callback.onError(code, desc(code)));
        }
    }

    private void changed() {
        for (Listener listener : listeners) {
            post(listener::onChanged);
        }
    }

    private void newMessage(V2TIMMessage msg) {
        for (Listener listener : listeners) {
            post(() -> listener.onNewMessage(msg));
        }
    }

    // ------------------------------------------------------------------ account and profiles

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Returns 0, or an error code for an empty user ID. */
    public synchronized int login(String userID) {
        // Any non-empty ID logs in at once with no signature, while the service checks a UserSig
        // before it accepts a login.
        if (TextUtils.isEmpty(userID)) {
            return ERR_INVALID_PARAMETERS;
        }
        loginUser = userID;
        openConversationID = null;
        profile(userID);
        changed();
        return 0;
    }

    public synchronized void logout() {
        loginUser = null;
        openConversationID = null;
        changed();
    }

    /** The service signs the logged-in user out, as when the account logs in on another device. */
    public void forceOffline() {
        synchronized (this) {
            if (loginUser == null) {
                return;
            }
            loginUser = null;
            openConversationID = null;
        }
        for (Listener listener : listeners) {
            post(listener::onForceOffline);
        }
        changed();
    }

    /** The app's server hands over its accounts (see the class comment). */
    public synchronized void setAccounts(java.util.function.Function<String, String[]> accounts) {
        this.accounts = accounts;
    }

    /** The profile of a user, made from the imported account on first use; null for one unknown. */
    private V2TIMUserFullInfo known(String userID) {
        String[] account = users.containsKey(userID) || accounts == null ? null : accounts.apply(userID);
        if (account != null) {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo(userID);
            info.setNickname(account[0]);
            info.setFaceUrl(account[1]);
            users.put(userID, info);
        }
        return users.get(userID);
    }

    private V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = known(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo(userID);
            users.put(userID, info);
        }
        return info;
    }

    /** Sets the fields of info that its caller set on the profile of user. */
    public synchronized int setUserInfo(String user, V2TIMUserFullInfo info) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        V2TIMUserFullInfo profile = profile(user);
        if (info.nickSet) {
            profile.setNickname(info.getNickName());
        }
        if (info.faceSet) {
            profile.setFaceUrl(info.getFaceUrl());
        }
        if (info.allowSet) {
            profile.setAllowType(info.getAllowType());
        }
        changed();
        return 0;
    }

    /** Profiles of the given users; an unknown user has a profile with the ID alone. */
    public synchronized List<V2TIMUserFullInfo> getUsersInfo(List<String> userIDs) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        if (userIDs != null) {
            for (String id : userIDs) {
                V2TIMUserFullInfo info = known(id);
                list.add(info == null ? new V2TIMUserFullInfo(id) : info.copy());
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ friends and black lists

    private Map<String, V2TIMFriendInfo> friendsOf(String owner) {
        Map<String, V2TIMFriendInfo> map = friends.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(owner, map);
        }
        return map;
    }

    private Set<String> blackListOf(String owner) {
        Set<String> set = blackLists.get(owner);
        if (set == null) {
            set = new HashSet<>();
            blackLists.put(owner, set);
        }
        return set;
    }

    private void befriend(String owner, String friendID) {
        if (!friendsOf(owner).containsKey(friendID)) {
            V2TIMFriendInfo info = new V2TIMFriendInfo();
            info.setUserID(friendID);
            friendsOf(owner).put(friendID, info);
        }
    }

    private void dropApplications(String a, String b) {
        Iterator<String[]> it = friendApplications.iterator();
        while (it.hasNext()) {
            String[] app = it.next();
            if ((app[0].equals(a) && app[1].equals(b)) || (app[0].equals(b) && app[1].equals(a))) {
                it.remove();
            }
        }
    }

    public synchronized int checkFriend(String user, String other) {
        boolean mine = friendsOf(user).containsKey(other);
        boolean theirs = friendsOf(other).containsKey(user);
        if (mine && theirs) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
        } else if (mine) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
        } else if (theirs) {
            return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST;
        }
        return V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
    }

    /**
     * user asks to add target. Returns 0 when they are friends afterwards, RESULT_WAIT_CONFIRM when
     * the application waits for target (whose profile asks to confirm), or an error code. A
     * pending application from target counts as target's consent.
     */
    public synchronized int addFriend(String user, String target, int addType) {
        if (TextUtils.isEmpty(target) || target.equals(user)) {
            return ERR_INVALID_PARAMETERS;
        }
        if (blackListOf(target).contains(user)) {
            return ERR_IN_PEER_BLACKLIST;
        }
        if (blackListOf(user).contains(target)) {
            return ERR_PEER_IN_MY_BLACKLIST;
        }
        boolean invited = false;
        for (String[] app : friendApplications) {
            if (app[0].equals(target) && app[1].equals(user)) {
                invited = true;
            }
        }
        int allow = profile(target).getAllowType();
        if (!invited && allow == V2TIMUserFullInfo.V2TIM_FRIEND_DENY_ANY) {
            return ERR_FRIEND_DENY_ANY;
        }
        if (!invited && allow == V2TIMUserFullInfo.V2TIM_FRIEND_NEED_CONFIRM) {
            boolean pending = false;
            for (String[] app : friendApplications) {
                pending |= app[0].equals(user) && app[1].equals(target);
            }
            if (!pending) {
                friendApplications.add(new String[]{user, target});
            }
            changed();
            return RESULT_WAIT_CONFIRM;
        }
        befriend(user, target);
        if (addType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH || invited) {
            befriend(target, user);
        }
        dropApplications(user, target);
        changed();
        return 0;
    }

    public synchronized int deleteFriend(String user, String friendID, int deleteType) {
        boolean had = friendsOf(user).remove(friendID) != null;
        if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
            had |= friendsOf(friendID).remove(user) != null;
        }
        changed();
        return had ? 0 : ERR_NOT_FRIEND;
    }

    public synchronized int setFriendRemark(String user, String friendID, String remark) {
        V2TIMFriendInfo info = friendsOf(user).get(friendID);
        if (info == null) {
            return ERR_NOT_FRIEND;
        }
        info.setFriendRemark(remark == null ? "" : remark);
        changed();
        return 0;
    }

    /** Blocking someone also ends the friendship, on both sides. */
    public synchronized int addToBlackList(String user, String other) {
        if (TextUtils.isEmpty(other)) {
            return ERR_INVALID_PARAMETERS;
        }
        blackListOf(user).add(other);
        friendsOf(user).remove(other);
        friendsOf(other).remove(user);
        dropApplications(user, other);
        changed();
        return 0;
    }

    public synchronized int deleteFromBlackList(String user, String other) {
        blackListOf(user).remove(other);
        changed();
        return 0;
    }

    // ------------------------------------------------------------------ groups

    /**
     * The group with this ID. An unknown one is recorded as a public group that anyone may join;
     * member, if given, becomes its first member, and its owner when asOwner is set.
     */
    private V2TIMGroupInfo ensureGroup(String groupID, String member, boolean asOwner) {
        V2TIMGroupInfo group = groups.get(groupID);
        if (group == null) {
            group = new V2TIMGroupInfo();
            group.setGroupID(groupID);
            group.setGroupType(V2TIMManager.GROUP_TYPE_PUBLIC);
            group.setGroupAddOpt(V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
            groups.put(groupID, group);
            members.put(groupID, new LinkedHashMap<>());
            if (member != null) {
                members.get(groupID).put(member, 0);
                if (asOwner) {
                    group.setOwner(member);
                }
            }
        }
        return group;
    }

    private boolean isMember(String groupID, String user) {
        Map<String, Integer> map = members.get(groupID);
        return map != null && user != null && map.containsKey(user);
    }

    /** The owner, or any member of a group that has no owner on record, may manage the group. */
    private boolean mayManage(V2TIMGroupInfo group, String user) {
        return user != null && (user.equals(group.getOwner())
                || (group.getOwner() == null && isMember(group.getGroupID(), user)));
    }

    private V2TIMGroupMemberInfo memberInfo(String userID) {
        V2TIMUserFullInfo profile = known(userID);
        return new V2TIMGroupMemberInfo(userID, profile == null ? "" : profile.getNickName(),
                profile == null ? "" : profile.getFaceUrl());
    }

    /** Creates a group owned by owner with the given members; returns its ID, or null on error[0]. */
    public synchronized String createGroup(String owner, V2TIMGroupInfo info, List<String> memberIDs, int[] error) {
        if (owner == null) {
            error[0] = ERR_SDK_NOT_LOGGED_IN;
            return null;
        }
        String groupID = info.getGroupID();
        if (TextUtils.isEmpty(groupID)) {
            // A missing ID becomes the prefix plus seq, which message IDs and conversation
            // activity also advance, for example @TGS#7. These IDs keep growing across reset,
            // which leaves seq alone, while the service makes a random suffix.
            groupID = "@TGS#" + (++seq);
        }
        if (groups.containsKey(groupID)) {
            error[0] = ERR_GROUP_ID_IN_USE;
            return null;
        }
        V2TIMGroupInfo group = new V2TIMGroupInfo();
        group.setGroupID(groupID);
        group.setGroupType(info.getGroupType() == null ? V2TIMManager.GROUP_TYPE_PUBLIC : info.getGroupType());
        group.setGroupName(info.getGroupName());
        group.setFaceUrl(info.getFaceUrl());
        group.setIntroduction(info.getIntroduction());
        group.setNotification(info.getNotification());
        group.setGroupAddOpt(info.getGroupAddOpt());
        group.setOwner(owner);
        groups.put(groupID, group);
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put(owner, 0);
        if (memberIDs != null) {
            for (String id : memberIDs) {
                if (!TextUtils.isEmpty(id)) {
                    map.put(id, 0);
                }
            }
        }
        members.put(groupID, map);
        conversation(owner, V2TIMConversation.V2TIM_GROUP, groupID);
        changed();
        return groupID;
    }

    public synchronized int joinGroup(String user, String groupID) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        if (TextUtils.isEmpty(groupID)) {
            return ERR_INVALID_PARAMETERS;
        }
        V2TIMGroupInfo group = ensureGroup(groupID, null, false);
        if (isMember(groupID, user)) {
            return ERR_ALREADY_MEMBER;
        }
        if (group.getGroupAddOpt() == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            return ERR_NO_PERMISSION;
        }
        // Nothing is recorded for such a request, so no manager can approve it and the user stays
        // outside the group, while the service queues it as an application for the group's
        // managers.
        if (group.getGroupAddOpt() == V2TIMGroupInfo.V2TIM_GROUP_ADD_AUTH) {
            // The request goes to the group's managers; the user is not a member yet.
            return 0;
        }
        members.get(groupID).put(user, 0);
        tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN, user,
                Collections.singletonList(user), null, null);
        changed();
        return 0;
    }

    public synchronized int quitGroup(String user, String groupID) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        V2TIMGroupInfo group = groups.get(groupID);
        if (group == null) {
            return 0;
        }
        if (!isMember(groupID, user)) {
            return ERR_NO_PERMISSION;
        }
        if (user.equals(group.getOwner())) {
            return ERR_OWNER_CANNOT_QUIT;
        }
        members.get(groupID).remove(user);
        tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT, user,
                Collections.singletonList(user), null, null);
        changed();
        return 0;
    }

    public synchronized int dismissGroup(String user, String groupID) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        V2TIMGroupInfo group = groups.get(groupID);
        if (group == null) {
            return 0;
        }
        if (!mayManage(group, user)) {
            return ERR_NO_PERMISSION;
        }
        // Members hear nothing and keep their conversation and its messages, while the service
        // tells each member that the group was dismissed.
        groups.remove(groupID);
        members.remove(groupID);
        changed();
        return 0;
    }

    public synchronized List<V2TIMGroupMemberOperationResult> inviteToGroup(String user, String groupID,
                                                                         List<String> userIDs, int[] error) {
        if (user == null) {
            error[0] = ERR_SDK_NOT_LOGGED_IN;
            return null;
        }
        ensureGroup(groupID, user, true);
        if (!isMember(groupID, user)) {
            error[0] = ERR_NO_PERMISSION;
            return null;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (String id : userIDs) {
            if (TextUtils.isEmpty(id) || isMember(groupID, id)) {
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
            } else {
                members.get(groupID).put(id, 0);
                added.add(id);
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
            }
        }
        if (!added.isEmpty()) {
            tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE, user, added, null, null);
        }
        changed();
        return results;
    }

    public synchronized List<V2TIMGroupMemberOperationResult> kickFromGroup(String user, String groupID,
                                                                         List<String> userIDs, int[] error) {
        if (user == null) {
            error[0] = ERR_SDK_NOT_LOGGED_IN;
            return null;
        }
        V2TIMGroupInfo group = ensureGroup(groupID, user, true);
        if (!mayManage(group, user)) {
            error[0] = ERR_NO_PERMISSION;
            return null;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        List<String> kicked = new ArrayList<>();
        for (String id : userIDs) {
            if (isMember(groupID, id) && !id.equals(group.getOwner()) && !id.equals(user)) {
                members.get(groupID).remove(id);
                kicked.add(id);
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
            } else {
                results.add(new V2TIMGroupMemberOperationResult(id, V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
            }
        }
        if (!kicked.isEmpty()) {
            // The removed members hear of it too, so their apps can close the group.
            tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED, user, kicked, null, kicked);
        }
        changed();
        return results;
    }

    public synchronized int transferGroupOwner(String user, String groupID, String newOwner) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        V2TIMGroupInfo group = ensureGroup(groupID, user, true);
        if (!mayManage(group, user) || !isMember(groupID, newOwner)) {
            return ERR_NO_PERMISSION;
        }
        group.setOwner(newOwner);
        List<V2TIMGroupChangeInfo> change = new ArrayList<>();
        change.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_OWNER, newOwner));
        tips(groupID, V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, user, null, change, null);
        changed();
        return 0;
    }

    /** Sets the fields of info that its caller set. */
    public synchronized int setGroupInfo(String user, V2TIMGroupInfo info) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        if (TextUtils.isEmpty(info.getGroupID())) {
            return ERR_INVALID_PARAMETERS;
        }
        V2TIMGroupInfo group = ensureGroup(info.getGroupID(), user, true);
        if (!mayManage(group, user)) {
            return ERR_NO_PERMISSION;
        }
        List<V2TIMGroupChangeInfo> changes = new ArrayList<>();
        if (info.nameSet) {
            group.setGroupName(info.getGroupName());
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME, info.getGroupName()));
        }
        if (info.introSet) {
            group.setIntroduction(info.getIntroduction());
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_INTRODUCTION, info.getIntroduction()));
        }
        if (info.noticeSet) {
            group.setNotification(info.getNotification());
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION, info.getNotification()));
        }
        if (info.faceSet) {
            group.setFaceUrl(info.getFaceUrl());
            changes.add(new V2TIMGroupChangeInfo(V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_FACE_URL, info.getFaceUrl()));
        }
        if (!changes.isEmpty()) {
            tips(info.getGroupID(), V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_GROUP_INFO_CHANGE, user, null, changes, null);
        }
        changed();
        return 0;
    }

    public synchronized int setReceiveMessageOpt(String user, String groupID, int opt) {
        if (user == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        ensureGroup(groupID, user, false);
        if (!isMember(groupID, user)) {
            return ERR_NO_PERMISSION;
        }
        members.get(groupID).put(user, opt);
        changed();
        return 0;
    }

    /** The user's receive option in the group, or null when the user is no member of it. */
    public synchronized Integer getReceiveMessageOpt(String user, String groupID) {
        Map<String, Integer> map = members.get(groupID);
        return map == null || user == null ? null : map.get(user);
    }

    // ------------------------------------------------------------------ conversations and messages

    private V2TIMConversation conversation(String owner, int type, String targetID) {
        Map<String, V2TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        String id = conversationID(type, targetID);
        V2TIMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new V2TIMConversation(type, targetID);
            map.put(id, conversation);
            lastActive.put(conversation, ++seq);
        }
        return conversation;
    }

    private void store(String owner, int type, String targetID, V2TIMMessage msg, boolean unread) {
        V2TIMConversation conversation = conversation(owner, type, targetID);
        conversation.messages.add(msg);
        lastActive.put(conversation, ++seq);
        boolean onScreen = owner.equals(loginUser) && conversation.getConversationID().equals(openConversationID);
        if (unread && !onScreen) {
            conversation.unreadCount++;
        }
    }

    /**
     * from sends a text to a user (type V2TIM_C2C) or a group (V2TIM_GROUP). Returns 0 or an error
     * code: a user who has blocked the sender gets nothing, and only members write in a group.
     */
    public synchronized int sendText(String from, int type, String to, String text) {
        // Only text messages exist here, while the service also carries images, sound, files and
        // custom data.
        if (from == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(text)) {
            return ERR_INVALID_PARAMETERS;
        }
        V2TIMUserFullInfo sender = profile(from);
        String msgID = "msg_" + (++seq);
        if (type == V2TIMConversation.V2TIM_GROUP) {
            ensureGroup(to, from, false);
            if (!isMember(to, from)) {
                return ERR_NO_PERMISSION;
            }
            V2TIMMessage msg = new V2TIMMessage(msgID, from, sender.getNickName(), sender.getFaceUrl(), null, to,
                    V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), null);
            for (Map.Entry<String, Integer> member : members.get(to).entrySet()) {
                boolean self = member.getKey().equals(from);
                if (!self && member.getValue() == 1) {
                    continue;
                }
                store(member.getKey(), type, to, msg, !self);
                if (!self && member.getKey().equals(loginUser)) {
                    newMessage(msg);
                }
            }
        } else {
            if (blackListOf(to).contains(from)) {
                return ERR_BLOCKED_BY_PEER;
            }
            V2TIMMessage msg = new V2TIMMessage(msgID, from, sender.getNickName(), sender.getFaceUrl(), to, null,
                    V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text), null);
            store(from, type, to, msg, false);
            if (!to.equals(from)) {
                store(to, type, from, msg, true);
                if (to.equals(loginUser)) {
                    newMessage(msg);
                }
            }
        }
        changed();
        return 0;
    }

    /** A group tips message to the group's members and to extra receivers (who just left it). */
    private void tips(String groupID, int tipsType, String op, List<String> memberIDs,
                      List<V2TIMGroupChangeInfo> changes, List<String> extraReceivers) {
        List<V2TIMGroupMemberInfo> memberList = new ArrayList<>();
        if (memberIDs != null) {
            for (String id : memberIDs) {
                memberList.add(memberInfo(id));
            }
        }
        V2TIMGroupTipsElem elem = new V2TIMGroupTipsElem(groupID, tipsType, memberInfo(op), memberList, changes);
        V2TIMMessage msg = new V2TIMMessage("msg_" + (++seq), "", "", "", null, groupID,
                V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS, null, elem);
        Set<String> receivers = new HashSet<>(members.get(groupID).keySet());
        if (extraReceivers != null) {
            receivers.addAll(extraReceivers);
        }
        for (String receiver : receivers) {
            store(receiver, V2TIMConversation.V2TIM_GROUP, groupID, msg, false);
            if (receiver.equals(loginUser)) {
                newMessage(msg);
            }
        }
    }

    /** The name a conversation shows its owner: friend remark, nickname or group name, else the ID. */
    private String showName(String owner, int type, String targetID) {
        if (type == V2TIMConversation.V2TIM_GROUP) {
            V2TIMGroupInfo group = groups.get(targetID);
            return group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : targetID;
        }
        V2TIMFriendInfo friend = friendsOf(owner).get(targetID);
        if (friend != null && !TextUtils.isEmpty(friend.getFriendRemark())) {
            return friend.getFriendRemark();
        }
        V2TIMUserFullInfo profile = known(targetID);
        return profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : targetID;
    }

    /** The logged-in user's conversations, pinned ones first, then the most recently active. */
    public synchronized List<V2TIMConversation> getConversationList() {
        List<V2TIMConversation> list = new ArrayList<>();
        if (loginUser == null || conversations.get(loginUser) == null) {
            return list;
        }
        Set<String> pins = pinned.get(loginUser);
        for (V2TIMConversation conversation : conversations.get(loginUser).values()) {
            String target = conversation.getType() == V2TIMConversation.V2TIM_GROUP
                    ? conversation.getGroupID() : conversation.getUserID();
            conversation.showName = showName(loginUser, conversation.getType(), target);
            if (conversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                V2TIMGroupInfo group = groups.get(target);
                conversation.faceUrl = group == null ? "" : group.getFaceUrl();
            } else {
                V2TIMUserFullInfo profile = known(target);
                conversation.faceUrl = profile == null ? "" : profile.getFaceUrl();
            }
            conversation.pinned = pins != null && pins.contains(conversation.getConversationID());
            list.add(conversation);
        }
        Collections.sort(list, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(lastActive.get(b), lastActive.get(a));
        });
        return list;
    }

    public synchronized int getUnreadTotal() {
        int total = 0;
        if (loginUser != null && conversations.get(loginUser) != null) {
            for (V2TIMConversation conversation : conversations.get(loginUser).values()) {
                total += conversation.unreadCount;
            }
        }
        return total;
    }

    public synchronized boolean isPinned(String conversationID) {
        Set<String> pins = loginUser == null ? null : pinned.get(loginUser);
        return pins != null && pins.contains(conversationID);
    }

    public synchronized void setPinned(String conversationID, boolean isPinned) {
        if (loginUser == null) {
            return;
        }
        Set<String> pins = pinned.get(loginUser);
        if (pins == null) {
            pins = new HashSet<>();
            pinned.put(loginUser, pins);
        }
        if (isPinned) {
            pins.add(conversationID);
        } else {
            pins.remove(conversationID);
        }
        changed();
    }

    /** Removes a conversation, with its messages, from the logged-in user's list. */
    public synchronized int deleteConversation(String conversationID) {
        if (loginUser == null) {
            return ERR_SDK_NOT_LOGGED_IN;
        }
        Map<String, V2TIMConversation> map = conversations.get(loginUser);
        if (map != null) {
            V2TIMConversation removed = map.remove(conversationID);
            lastActive.remove(removed);
        }
        changed();
        return 0;
    }

    /** The logged-in user's messages of a conversation, oldest first. */
    public synchronized List<V2TIMMessage> getMessages(String conversationID) {
        Map<String, V2TIMConversation> map = loginUser == null ? null : conversations.get(loginUser);
        V2TIMConversation conversation = map == null ? null : map.get(conversationID);
        return conversation == null ? new ArrayList<>() : new ArrayList<>(conversation.messages);
    }

    /** Deletes a message from the logged-in user's copy of a conversation. */
    public synchronized void deleteMessage(String conversationID, V2TIMMessage msg) {
        Map<String, V2TIMConversation> map = loginUser == null ? null : conversations.get(loginUser);
        V2TIMConversation conversation = map == null ? null : map.get(conversationID);
        if (conversation != null && conversation.messages.remove(msg)) {
            changed();
        }
    }

    /** The logged-in user opens a conversation: it is read now and while it stays open. */
    public synchronized void openConversation(String conversationID) {
        openConversationID = conversationID;
        Map<String, V2TIMConversation> map = loginUser == null ? null : conversations.get(loginUser);
        V2TIMConversation conversation = map == null ? null : map.get(conversationID);
        if (conversation != null) {
            conversation.unreadCount = 0;
        }
        changed();
    }

    public synchronized void closeConversation(String conversationID) {
        if (conversationID != null && conversationID.equals(openConversationID)) {
            openConversationID = null;
        }
    }
}
