/*
 * Shows one group's details and, for anyone who is not a visitor, lets them edit and manage it.
 * onPageLoad fetches the group into groupInfo. setValueByModel then picks a layout by role:
 * visitors get a view with a join action, and everyone else gets settings with edit, member, mute,
 * pin and leave actions. Edits go through child screens started for a result, and onActivityResult
 * routes each one by request code into editGroupInfo, which saves to the server and then mirrors
 * the change into the layout and the Tencent IM group. Join, leave and disband each check the IM
 * login, call the server, then call the IM SDK.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.imp.OnGroupInfoListener;
import com.quataren.xiangtu.imp.OnGroupSetListener;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.view.GroupInfoLayout;
import com.quataren.xiangtu.view.GroupSetLayout;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:群信息和群设置合为一体（群名称、头像、简介、公告 可编辑）
 * 游客（roleType 为 3），不显示群聊设置，点击入群申请后进行入群申请
 * 其他身份，显示群聊设置
 */
public class GroupInfoActivity extends HHSoftUIBaseLoadActivity {

    /**
     * Only one of these two layouts is visible after setValueByModel: layoutInfo for visitors
     * (roleType "3") and layoutSet for every other role.
     */
    private GroupInfoLayout layoutInfo;
    private GroupSetLayout layoutSet;

    /**
     * Null until the first successful load. editGroupInfo and every listener callback read the
     * group ID from it, and the listeners only exist once setValueByModel has run after it is set.
     */
    private MsgGroupInfo groupInfo;//群信息

    //图片地址
    private String savePath;
    //请求码
    private static final int REQUEST_CODE_FOR_EDIT_NAME = 10;//点击群名称
    private static final int REQUEST_CODE_FOR_EDIT_INTRO = 11;//点击群简介
    private static final int REQUEST_CODE_FOR_EDIT_POST = 12;//点击群公告
    /**
     * Member add, member removal and host transfer results all share one branch that reloads the
     * page instead of updating the view locally.
     */
    private static final int REQUEST_CODE_FOR_MEMBER_ADD = 13;//群成员添加
    private static final int REQUEST_CODE_FOR_MEMBER_REMOVE = 14;//群成员踢出
    private static final int REQUEST_CODE_FOR_HOST_TRANSFER = 15;//群主转让
    /**
     * Passed to ImageUtils.cropImage so the cropped image comes back through onActivityResult. The
     * crop writes to savePath, which is set just before the crop starts.
     */
    private static final int CROP_IMAGE = 16;//点击修改群头像

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The title starts as group_info and may be replaced with group_set once the role is known
        // in setValueByModel.
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_info));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        // The page starts in the loading state, and content is bound only after the group request
        // succeeds.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.group_activity_info, null);
        layoutInfo = getViewByID(view, R.id.layout_group_info);
        layoutSet = getViewByID(view, R.id.layout_group_set);
        // The layout is inflated without a parent and then added to the base class container.
        containerView().addView(view);
    }

    @Override
    protected void onPageLoad() {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String lat = UserInfoUtils.getLat(getPageContext());
        String lng = UserInfoUtils.getLng(getPageContext());
        // The group to show comes only from the "groupID" intent extra; the user's lat and lng are
        // sent with the request.
        String groupID = getIntent().getStringExtra("groupID");
        addRequestCallToMap("groupInfo", GroupDataManager.groupInfo(userID, groupID, lat, lng, (call, response) -> {
            // Code 100 carries the group in response.object. Code 101 shows the no-data state. Any
            // other code, or a thrown failure, shows the failed state.
            if (100 == response.code) {
                groupInfo = (MsgGroupInfo) response.object;
                //设置数据
                setValueByModel();
                // The success state is set after the data is bound, so the visible layout already
                // holds the group.
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);

            }
        }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing. For example, backing out of the editor sends
        // no request.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 188://图片选择
                if (data == null)
                    return;
                // Only the first selected item is used, and an empty selection does nothing.
                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                if (mSelectList != null && mSelectList.size() > 0) {
                    // A fresh path is made for each crop and kept in savePath, because the
                    // CROP_IMAGE branch uploads from it later.
                    savePath = ImageUtils.createImgPath();
                    ImageUtils.cropImage(this, mSelectList.get(0).getPath(), savePath, 1, 1, 300, CROP_IMAGE);
                }
                break;
            // The editor's marks (1 name, 2 intro, 3 notice) differ from the server marks, so the
            // request code chooses the server mark. A name edit is therefore sent as "4".
            case REQUEST_CODE_FOR_EDIT_NAME://群名称
                if (data == null)
                    return;
                String groupName = data.getStringExtra("content");
                editGroupInfo("4", groupName);
                break;
            case REQUEST_CODE_FOR_EDIT_INTRO:
                if (data == null)
                    return;
                String intro = data.getStringExtra("content");
                editGroupInfo("2", intro);
                break;
            case REQUEST_CODE_FOR_EDIT_POST:
                if (data == null)
                    return;
                String post = data.getStringExtra("content");
                editGroupInfo("3", post);
                break;
            // The upload reads savePath, not the result intent, so this branch does not check data
            // for null.
            case CROP_IMAGE:
                uploadGroupHead();
                break;
            case REQUEST_CODE_FOR_MEMBER_ADD:
            case REQUEST_CODE_FOR_MEMBER_REMOVE:
            case REQUEST_CODE_FOR_HOST_TRANSFER://群成员或群主变化->重新刷新数据
                // Setting LOADING again reloads the whole group from the server, picking up the
                // new member list or role.
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                break;
        }
    }

    /**
     * 上传单张图片
     */
    private void uploadGroupHead() {
        // This dialog stays open through editGroupInfo. That method skips its own dialog for mark
        // "1", and its response callback dismisses this one.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("uploadImgSingle", AppDataManager.uploadImgSingle("9", savePath, (call, response) -> {
            if (100 == response.code) {
                // The uploaded image list is joined into one string. editGroupInfo sends all of it
                // to the server but keeps only the part before the first comma for the view and
                // IM.
                String url = GalleryInfo.getFeedBackUploadImageString((List<GalleryInfo>) response.object);
                //编辑群信息
                editGroupInfo("1", url);
            } else {
                // The dialog is dismissed here only on a non-100 code. On success it is left open
                // for editGroupInfo to close.
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    /**
     * 编辑群信息
     * mark: 1 群头像, 2 群简介, 3 群公告, 4 群名称
     */
    private void editGroupInfo(String mark, String content) {
        // Mark "1" only ever comes from uploadGroupHead, which already shows a dialog, so a second
        // one is not opened.
        if (!"1".equals(mark))//头像不给弹框
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String userID = UserInfoUtils.getUserID(getPageContext());
        // This needs groupInfo to have been loaded. Every caller is reached only through layoutSet
        // after a successful load.
        String groupID = groupInfo.getGroupID();
        addRequestCallToMap("groupInfoEdit", GroupDataManager.groupInfoEdit(userID, groupID, mark, content, (call, response) -> {
            // The dialog is dismissed and the server message toasted whatever the code, but the
            // view and IM group change only on 100.
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // Server marks map to different indices for GroupSetLayout and TIMUtils: avatar
                // 1→1, intro 2→3, notice 3→4, name 4→2. For example, a rename sends "4" to the
                // server and then index 2 to both.
                switch (mark) {
                    case "1":
                        // For example, content "a.jpg,b.jpg" shows and syncs "a.jpg". A string
                        // with no comma is used whole.
                        layoutSet.editGroupInfo(1, content.split(",")[0]);
                        TIMUtils.getInstance().setGroupInfo(1, groupInfo.getGroupID(), content.split(",")[0]);
                        break;
                    case "2":
                        layoutSet.editGroupInfo(3, content);
                        TIMUtils.getInstance().setGroupInfo(3, groupInfo.getGroupID(), content);
                        break;
                    case "3":
                        layoutSet.editGroupInfo(4, content);
                        TIMUtils.getInstance().setGroupInfo(4, groupInfo.getGroupID(), content);
                        break;
                    case "4":
                        layoutSet.editGroupInfo(2, content);
                        TIMUtils.getInstance().setGroupInfo(2, groupInfo.getGroupID(), content);
                        break;
                }
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    /**
     * 退出或解散群
     */
    private void exitOrDisbandGroup(String mark) {
        // The rest runs only when the IM login check reports true; otherwise no dialog, request or
        // message appears.
        TIMUtils.getInstance().isTencentLogined(getPageContext(), isLogined -> {
            if ((Boolean) isLogined) {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                String userID = UserInfoUtils.getUserID(getPageContext());
                // Mark "1" leaves the group and any other value disbands it. onExitOrDisbandGroup
                // sends "1" or "2".
                addRequestCallToMap("groupExitOrDisband", GroupDataManager.groupExitOrDisband(userID, groupInfo.getGroupID(), mark, (call, response) -> {
                    if (100 == response.code) {
                        if ("1".equals(mark)) {//退群
                            // The server is called first, then IM. The IM callback's argument is
                            // not read, so the toast, event and finish happen either way.
                            TIMUtils.getInstance().quitGroup(groupInfo.getGroupID(), isQuit -> {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                // Subscribers to TIMGroupExitsEvent receive the group ID before
                                // this page closes.
                                EventBus.getDefault().post(new TIMEvent.TIMGroupExitsEvent(groupInfo.getGroupID()));
                                finish();
                            });
                        } else {//解散群
                            TIMUtils.getInstance().dismissGroup(groupInfo.getGroupID(), isDismiss -> {
                                HHSoftTipUtils.getInstance().dismissProgressDialog();
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                EventBus.getDefault().post(new TIMEvent.TIMGroupExitsEvent(groupInfo.getGroupID()));
                                finish();
                            });
                        }
                    } else {
                        // On a non-100 code nothing is changed in IM, and the page stays open with
                        // the server message.
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        });

    }

    /**
     * 申请入群
     */
    private void joinGroup() {
        TIMUtils.getInstance().isTencentLogined(getPageContext(), isLogined -> {
            if ((Boolean) isLogined) {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
                String userID = UserInfoUtils.getUserID(getPageContext());
                // Joining also goes server first; the IM join runs only after a 100 response.
                addRequestCallToMap("joinGroup", GroupDataManager.joinGroup(userID, groupInfo.getGroupID(), (call, response) -> {
                    if (100 == response.code) {
                        TIMUtils.getInstance().joinGroup(groupInfo.getGroupID(), isJoin -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // Unlike leaving, the IM result matters here. The page closes only if
                            // the IM join succeeded; otherwise a network error toast shows and the
                            // page stays.
                            if ((Boolean) isJoin) {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                finish();
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                            }
                        });

                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }

        });

    }

    /**
     * 设置数据
     */
    private void setValueByModel() {
        // Role "3" is the visitor: the title stays group_info and only the join view shows. Any
        // other role gets the group_set title and the settings view.
        if ("3".equals(groupInfo.getRoleType())) {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_info));
            layoutSet.setVisibility(View.GONE);
            layoutInfo.setVisibility(View.VISIBLE);
            layoutInfo.bindData(groupInfo, new MyGroupInfoListener());
        } else {
            SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_set));
            layoutInfo.setVisibility(View.GONE);
            layoutSet.setVisibility(View.VISIBLE);
            layoutSet.bindData(groupInfo, new MyGroupSetListener());
        }
    }

    /**
     * Handles callbacks from the visitor layout: opening a member's profile or applying to join.
     */
    private class MyGroupInfoListener implements OnGroupInfoListener {

        @Override
        public void onJumpToFriendInfoActivity(String userID) {
            Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
            intent.putExtra("puserID", userID);
            startActivity(intent);
        }

        @Override
        public void onGroupApplyJoin() {
            joinGroup();
        }
    }

    /**
     * Handles callbacks from the settings layout. The name, intro, notice, member add, member
     * removal and host transfer screens come back through onActivityResult by request code. The QR
     * code, member list and profile screens open without a result.
     */
    private class MyGroupSetListener implements OnGroupSetListener {

        @Override
        public void onEditGroupName() {
            Intent intent = new Intent(getPageContext(), GroupInfoEditActivity.class);
            // Editor mark 1 means the name, and the current value is passed so the editor opens
            // prefilled.
            intent.putExtra("mark", 1);
            intent.putExtra("content", groupInfo.getGroupName());
            startActivityForResult(intent, REQUEST_CODE_FOR_EDIT_NAME);
        }

        @Override
        public void onEditGroupHead() {
            // The picked image is handled in the 188 branch of onActivityResult, which starts the
            // crop.
            ImageUtils.getImagePictureSelector(getPageContext(), PictureMimeType.ofImage(), 1, false);
        }

        @Override
        public void onEditGroupIntroduction() {
            Intent intent = new Intent(getPageContext(), GroupInfoEditActivity.class);
            intent.putExtra("mark", 2);
            intent.putExtra("content", groupInfo.getGroupDesc());
            startActivityForResult(intent, REQUEST_CODE_FOR_EDIT_INTRO);
        }

        @Override
        public void onEditGroupPost() {
            Intent intent = new Intent(getPageContext(), GroupInfoEditActivity.class);
            intent.putExtra("mark", 3);
            intent.putExtra("content", groupInfo.getGroupNotice());
            startActivityForResult(intent, REQUEST_CODE_FOR_EDIT_POST);
        }

        @Override
        public void onJumpToFriendInfoActivity(String userID) {
            Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
            intent.putExtra("puserID", userID);
            startActivity(intent);
        }

        @Override
        public void onJumpToGroupQrcodeActivity() {
            Intent intent = new Intent(getPageContext(), GroupQRCodeActivity.class);
            intent.putExtra("model", groupInfo);
            startActivity(intent);
        }

        @Override
        public void onJumpToGroupHostTransferActivity() {
            Intent intent = new Intent(getPageContext(), GroupHostTransferActivity.class);
            intent.putExtra("groupID", groupInfo.getGroupID());
            // Started for a result so that a completed transfer reloads the page, since the user's
            // role may have changed.
            startActivityForResult(intent, REQUEST_CODE_FOR_HOST_TRANSFER);
        }

        @Override
        public void onJumpToMemberListActivity() {
            Intent intent = new Intent(getPageContext(), GroupMemberListActivity.class);
            intent.putExtra("groupID", groupInfo.getGroupID());
            startActivity(intent);
        }

        @Override
        public void onJumpToMemberAddActivity() {
            Intent intent = new Intent(getPageContext(), GroupMemberAddActivity.class);
            intent.putExtra("groupID", groupInfo.getGroupID());
            startActivityForResult(intent, REQUEST_CODE_FOR_MEMBER_ADD);
        }

        @Override
        public void onJumpToMemberCutActivity() {
            Intent intent = new Intent(getPageContext(), GroupMemberRemoveActivity.class);
            intent.putExtra("groupID", groupInfo.getGroupID());
            startActivityForResult(intent, REQUEST_CODE_FOR_MEMBER_REMOVE);
        }

        @Override
        public void onMsgDoNotDisturbListener(TextView view) {
            // The view's selected state drives the setting. It is flipped first, then sent to IM
            // as 2 (receive without notice) or 0 (receive normally), with no callback.
            boolean isSelected = !view.isSelected();
            view.setSelected(isSelected);
            //2:接收消息但不提醒，0:接收消息
            TIMUtils.getInstance().setReceiveMessageOpt(groupInfo.getGroupID(),
                    isSelected ? 2 : 0, null);
        }

        @Override
        public void onMsgSetTopListener(TextView view) {
            boolean isSelected = !view.isSelected();
            view.setSelected(isSelected);
            // Pinning uses the same toggle. The conversation ID is built from the group ID with
            // true as the second argument.
            ConversationManagerKit.getInstance().setConversationTop(TIMUtils.getInstance().getConversationID(groupInfo.getGroupID(), true), isSelected);
        }


        @Override
        public void onExitOrDisbandGroup(boolean isExit) {
            // true becomes mark "1" (leave) and false becomes "2" (disband).
            exitOrDisbandGroup(isExit ? "1" : "2");
        }
    }

}
