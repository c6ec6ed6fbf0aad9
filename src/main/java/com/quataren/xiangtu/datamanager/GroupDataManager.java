package com.quataren.xiangtu.datamanager;

import com.quataren.xiangtu.model.ComplaintTypeInfo;
import com.quataren.xiangtu.model.FriendInfo;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.model.MsgUserRelation;
import com.quataren.xiangtu.model.viewmodel.FriendIndexInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 功能描述: 呼唤群、友邻相关类
 */
public class GroupDataManager {

    /**
     * 群主转让
     *
     * @param aUserID   用户ID
     * @param pUserID   需要设置为新群主的群成员用户ID
     * @param groupId   群ID
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupHostTransfer
     */
    public static Call<String> groupHostTransfer(String aUserID, String pUserID, String groupId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        // Group and friend requests; every method builds a form map whose keys are the server's
        // field names and returns the Call so it can be cancelled.
        Map<String, String> map = new HashMap<>();
        // aUserID is the acting user and pUserID is the member who becomes the new owner; if they
        // are swapped, the wrong member gets ownership.
        map.put("aUserID", aUserID);
        map.put("pUserID", pUserID);
        map.put("groupID", groupId);
        return BaseNetworkUtils.postRequest("assigngroup", map, onSuccess, onFailure);
    }

    /**
     * 加入群
     *
     * @param userId    用户ID
     * @param groupId   群ID
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return joinGroup
     */
    public static Call<String> joinGroup(String userId, String groupId,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupID", groupId);
        return BaseNetworkUtils.postRequest("groupmemberadd", map, onSuccess, onFailure);
    }

    /**
     * 群成员删除
     *
     * @param userId        用户ID
     * @param groupId       群ID
     * @param memberIds     被删除的成员ID
     * @param changeType    操作类型
     * @param onSuccess     成功
     * @param onFailure     失败
     * @return groupMemberDelete
     */
    public static Call<String> groupMemberDelete(String userId, String groupId, String memberIds, String changeType,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupID", groupId);
        // memberIds is one string, not a list; the caller must join the ids in whatever format the
        // server expects.
        map.put("memberIDs", memberIds);
        // changeType is passed through unchecked, so its meaning is set entirely by the server.
        map.put("changeType", changeType);
        return BaseNetworkUtils.postRequest("removegroupmember", map, onSuccess, onFailure);
    }

    /**
     * 查看群成员列表
     *
     * @param groupId   群ID
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupMemberList
     */
    public static Call<String> groupMemberList(String groupId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {

        Map<String, String> map = new HashMap<>();
        // Only the group id is sent; the result is parsed as a list of MsgGroupMember.
        map.put("groupID", groupId);
        return BaseNetworkUtils.postRequestForList(MsgGroupMember.class,
                "groupmemberlist", map, onSuccess, onFailure);
    }

    /**
     * 退群或解散群
     *
     * @param userId    用户ID
     * @param groupId   群ID
     * @param changeType 操作类型
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupExitOrDisband
     */
    public static Call<String> groupExitOrDisband(String userId, String groupId, String changeType,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupID", groupId);
        // Leaving and disbanding share one endpoint; changeType decides which happens, so a wrong
        // value can disband a group instead of leaving it.
        map.put("changeType", changeType);
        return BaseNetworkUtils.postRequest("msggroupmemberedit", map, onSuccess, onFailure);
    }

    /**
     * 群信息修改
     *
     * @param userId    用户ID
     * @param groupId   群ID
     * @param mark      修改标识
     * @param content   编辑的内容
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupInfoEdit
     */
    public static Call<String> groupInfoEdit(String userId, String groupId, String mark, String content,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {

        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupID", groupId);
        // mark selects which group field content replaces; one endpoint serves every editable
        // field.
        map.put("mark", mark);
        map.put("content", content);
        return BaseNetworkUtils.postRequest("editgroup", map, onSuccess, onFailure);
    }

    /**
     * 群信息
     *
     * @param userId    用户ID
     * @param groupId   群ID
     * @param latitude  纬度 （用户当前纬度）
     * @param longitude 经度 （用户当前经度）
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupInfo
     */
    public static Call<String> groupInfo(String userId, String groupId, String latitude, String longitude,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupID", groupId);
        // These keys are spelled "latitude"/"longitude"; other endpoints use "lat"/"lng" or
        // "userLatitude", so each one must keep its own spelling.
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return BaseNetworkUtils.postRequest(MsgGroupInfo.class, "groupmodel",
                map, onSuccess, onFailure);
    }

    /**
     * 创建群
     *
     * @param userId    用户id
     * @param groupName 群名称
     * @param groupDesc 群描述
     * @param groupNot  群公告
     * @param imgStr    群logo
     * @param memberIds 群成员
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return createGroup
     */
    public static Call<String> groupCreate(String userId, String groupName, String groupDesc,
                                           String groupNot, String imgStr, String memberIds,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("groupName", groupName);
        map.put("groupDesc", groupDesc);
        // The groupNot parameter is sent under the key "groupNotice".
        map.put("groupNotice", groupNot);
        // imgStr and memberIDs are sent as already-built strings; this method does not upload or
        // join anything itself.
        map.put("imgStr", imgStr);
        map.put("memberIDs", memberIds);
        return BaseNetworkUtils.postRequest("addmsggroup", map, onSuccess, onFailure);
    }

    /**
     * 友邻列表搜索
     *
     * @param userId    用户id
     * @param accountId 搜索的内容
     * @param page      第几页
     * @param pageSize  每页多少条
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupAddFriendSearchList
     */
    public static Call<String> groupAddFriendSearchList(String userId, String accountId, String page,
                                                        String pageSize,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // The search text is sent under "accountID", so the server matches on account id, not on
        // nickname.
        map.put("accountID", accountId);
        map.put("page", page);
        // Unlike the circle calls, these lists take pageSize from the caller, so paging logic must
        // pass the same size on every page.
        map.put("pageSize", pageSize);
        return BaseNetworkUtils.postRequestForList(MsgUserRelation.class,
                "searchuser", map, onSuccess, onFailure);
    }

    /**
     * 群列表搜索
     *
     * @param userId    用户id
     * @param groupSn   群编号
     * @param page      第几页
     * @param pageSize  每页多少条
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupAddGroupSearchList
     */
    public static Call<String> groupAddGroupSearchList(String userId, String groupSn, String page,
                                                       String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                       BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // The search key is the group number "groupSN", not the internal groupID.
        map.put("groupSN", groupSn);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return BaseNetworkUtils.postRequestForList(MsgGroupInfo.class,
                "searchgroup", map, onSuccess, onFailure);
    }

    /**
     * 用户群列表
     *
     * @param userId    用户id
     * @param page      第几页
     * @param pageSize  每页多少条
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return groupUserGroupList
     */
    public static Call<String> groupUserGroupList(String userId, String page, String pageSize,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        return BaseNetworkUtils.postRequestForList(MsgGroupInfo.class,
                "grouplist", map, onSuccess, onFailure);
    }

    /**
     * 好友列表获取
     *
     * @param userId    用户id
     * @param groupId   群聊的groupID
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return friendIndexInfo
     */
    public static Call<String> friendIndexInfo(String userId, String groupId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // The reply is a single FriendIndexInfo, not a list; groupId is sent with the request.
        map.put("groupID", groupId);
        return BaseNetworkUtils.postRequest(FriendIndexInfo.class,
                "userfriendslist", map, onSuccess, onFailure);
    }

    /**
     * 好友详情
     *
     * @param userId    用户id
     * @param pUserId   查看的好友的ID
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return friendInfo
     */
    public static Call<String> friendInfo(String userId, String pUserId,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        // The key is lower-case "puserID", unlike "pUserID" elsewhere; the server may treat keys
        // as case-sensitive, so it must stay as written.
        map.put("puserID", pUserId);
        return BaseNetworkUtils.postRequest(FriendInfo.class, "friendsdetail",
                map, onSuccess, onFailure);
    }

    /**
     * 举报类型列表
     *
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return complaintTypeList
     */
    @SuppressWarnings("UnusedReturnValue")
    public static Call<String> complaintTypeList(BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        // No filters are sent; an empty map still goes with the request.
        Map<String, String> map = new HashMap<>();
        return BaseNetworkUtils.postRequestForList(ComplaintTypeInfo.class,
                "complaintalllist", map, onSuccess, onFailure);
    }

    /**
     * 好友举报
     *
     * @param aUserID           userId
     * @param pUserID           好友Id
     * @param complaintTypeID   举报类型ID
     * @param complaintContent  举报内容
     * @param complaintImgStr   举报图片
     * @param onSuccess         成功
     * @param onFailure         失败
     * @return complaintFriend
     */
    public static Call<String> complaintFriend(String aUserID, String pUserID, String complaintTypeID,
                                               String complaintContent, String complaintImgStr,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("aUserID", aUserID);
        map.put("pUserID", pUserID);
        map.put("complaintTypeID", complaintTypeID);
        map.put("complaintContent", complaintContent);
        // Images go as a pre-built string in complaintImgStr; no files are attached to this
        // request.
        map.put("complaintImgStr", complaintImgStr);
        return BaseNetworkUtils.postRequest("addcomplaintusers", map, onSuccess, onFailure);
    }

    /**
     * 好友备注修改
     *
     * @param aUserID       用户ID
     * @param pUserID       好友用户ID
     * @param remarks       需要修改的备注内容
     * @param onSuccess     成功
     * @param onFailure     失败
     * @return modifyFriendRemarks
     */
    public static Call<String> modifyFriendRemarks(String aUserID, String pUserID, String remarks,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("aUserID", aUserID);
        map.put("pUserID", pUserID);
        map.put("remarks", remarks);
        // Friend remarks are saved through an endpoint named for group-member edits; the key pair
        // aUserID/pUserID picks the friendship.
        return BaseNetworkUtils.postRequest("msggroupmembereditremarks", map, onSuccess, onFailure);
    }

    /**
     * 黑名单好友列表
     *
     * @param userId    用户ID
     * @param page      页数
     * @param pageSize  每页显示条数
     * @param onSuccess 成功
     * @param onFailure 失败
     * @return userBlackList
     */
    public static Call<String> userBlackList(String userId, String page, String pageSize,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", userId);
        map.put("page", page);
        map.put("pageSize", pageSize);
        // The blacklist is parsed as FriendInfo items, the same model used by the friend detail
        // call.
        return BaseNetworkUtils.postRequestForList(FriendInfo.class,
                "blackfriendslistasync", map, onSuccess, onFailure);
    }
}
