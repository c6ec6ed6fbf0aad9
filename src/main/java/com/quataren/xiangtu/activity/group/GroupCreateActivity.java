/*
 * Builds a new group chat from a form. A member grid starts with the current user and a trailing
 * "add" tile, a picked image is cropped into the group head, and the name and intro must be filled
 * in. On confirm, once the chat SDK reports a login, the head image is uploaded, the server group
 * is created with the joined member IDs and the upload result, and the chat group is then created
 * with the same data before the screen closes. onActivityResult routes by request code: 188 for
 * picked pictures, CROP_IMAGE for the crop, and REQUEST_CODE_FOR_MEMBER_ADD for the member picker.
 */
package com.quataren.xiangtu.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.group.GroupInfoMemberListAdapter;
import com.quataren.xiangtu.datamanager.AppDataManager;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊
 */
public class GroupCreateActivity extends HHSoftUIBaseActivity {

    /**
     * Request code for the crop result. Picture selection results arrive under 188, which is
     * handled in onActivityResult.
     */
    private static final int CROP_IMAGE = 10;
    private static final int REQUEST_CODE_FOR_MEMBER_ADD = 11;
    private HHAtMostGridView gridView;
    private EditText nameEditText;
    private EditText introEditText;
    private EditText postEditText;
    private ImageView headImageView;
    private TextView sureTextView;

    private GroupInfoMemberListAdapter adapter;

    /**
     * Invariant: index 0 is the current user and the last entry is the "add" tile with userID "0".
     * Picked members sit between them. The adapter holds this same list, so any change must be
     * followed by notifyDataSetChanged.
     */
    private List<MsgGroupMember> groupMembers;

    private String groupName = "";
    private String groupIntro = "";
    private String groupPost = "";
    /**
     * Result of the head image upload. Its first comma-separated part is used as the chat group's
     * image URL.
     */
    private String imgStr = "";
    /**
     * Path of the cropped head image that gets uploaded. It stays unset until a crop returns OK.
     */
    private String savePath;
    /**
     * Where the running crop writes; it becomes savePath only once the crop returns OK.
     */
    private String cropPath;
    /**
     * Comma-joined IDs of the real members, rebuilt on every createGroup call.
     */
    private String memberIDs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString
                (R.string.group_create_group_title));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);

        initView();
        initValue();
        initListener();
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.group_activity_create, null);

        gridView = getViewByID(view, R.id.gv_group_create_member);
        nameEditText = getViewByID(view, R.id.et_group_create_name);
        introEditText = getViewByID(view, R.id.et_group_create_introduction);
        postEditText = getViewByID(view, R.id.et_group_create_post);
        headImageView = getViewByID(view, R.id.iv_group_create_head);
        sureTextView = getViewByID(view, R.id.tv_group_create_sure);

        containerView().addView(view);
    }

    private void initValue() {
        groupMembers = new ArrayList<>();
        UserInfo userInfo = UserInfoUtils.getSimpleUserInfo(getPageContext());
        MsgGroupMember member = new MsgGroupMember();
        member.setUserID(userInfo.getUserID());
        member.setNickName(userInfo.getNickName());
        member.setHeadImg(userInfo.getHeadImg());
        groupMembers.add(member);

        member = new MsgGroupMember();
        // The "0" ID keeps this tile out of memberIDs, because createGroup keeps only IDs above 0.
        member.setUserID("0");
        member.setItemType("add");
        groupMembers.add(member);

        adapter = new GroupInfoMemberListAdapter(getPageContext(), groupMembers);
        gridView.setAdapter(adapter);
    }

    private void initListener() {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            MsgGroupMember member = groupMembers.get(position);
            // Only the "add" tile acts here. The "cut" branch is empty.
            if ("add".equals(member.getItemType())) {// 如果点击的是添加，进行添加，剔除操作
                Intent intent = new Intent(getPageContext(), GroupMemberAddActivity.class);
                // The picker receives the whole list, including the current user and the add tile,
                // and returns its selection under the same "list" key.
                intent.putExtra("list", (Serializable) groupMembers);
                startActivityForResult(intent, REQUEST_CODE_FOR_MEMBER_ADD);
            } else if ("cut".equals(member.getItemType())) {

            }
        });

        // Lets the user pick at most one image. The result comes back through onActivityResult.
        headImageView.setOnClickListener(v -> ImageUtils.getImagePictureSelector(getPageContext(),
                PictureMimeType.ofImage(), 1, false));

        sureTextView.setOnClickListener(v -> {
            if (checkArgs()) {
                // When the chat SDK reports no login, nothing further happens and no dialog or
                // toast is shown here.
                TIMUtils.getInstance().isTencentLogined(getPageContext(), data -> {
                    if ((boolean) data) {
                        uploadGroupHead();
                    }
                });
            }
        });
    }

    /**
     * 校验参数
     */
    private boolean checkArgs() {
        // A size of 2 means only the current user and the add tile are present, so no member has
        // been picked yet.
        if (groupMembers == null || 2 == groupMembers.size()) {// 如果没有设置群成员
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_member_add_select);
            return false;
        }

        groupName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_name_input);
            return false;
        }

        groupIntro = introEditText.getText().toString().trim();
        if (TextUtils.isEmpty(groupIntro)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_introduction_input);
            return false;
        }
        // The notice text is optional, but the name and the intro are both required.
        groupPost = postEditText.getText().toString().trim();
        if (TextUtils.isEmpty(groupPost)) {
            groupPost = "";
        }

        // savePath is set only once a picked image has been cropped, so a group head image is
        // required.
        if (TextUtils.isEmpty(savePath)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_head_select);
            return false;
        }

        return true;
    }

    /**
     * Opens a non-cancelable progress dialog that stays up through the upload, the server create
     * and the chat create. It is dismissed on each success or error-code ending.
     */
    private void uploadGroupHead() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        String model = "9";
        addRequestCallToMap("uploadImgSingle", AppDataManager.uploadImgSingle(model, savePath,
                (call, response) -> {
                    // Code 100 is treated as success, and the chain moves on to createGroup with
                    // the dialog still showing.
                    if (100 == response.code) {
                        imgStr = GalleryInfo.getFeedBackUploadImageString((List<GalleryInfo>) response.object);
                        createGroup();
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, errorMsg) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void createGroup() {
        String userID = UserInfoUtils.getUserID(getPageContext());

        // Resetting first keeps a retry from appending to the IDs of an earlier attempt.
        memberIDs = "";
        for (MsgGroupMember member : groupMembers) {
            // For example, members [self "12", "34", add "0"] give "12,34", since the add tile's
            // "0" is not above 0.
            if (0 < TurnsUtils.getInt(member.getUserID(), 0)) {
                if (TextUtils.isEmpty(memberIDs)) {
                    memberIDs = member.getUserID();
                } else {
                    memberIDs = memberIDs + "," + member.getUserID();
                }
            }
        }

        addRequestCallToMap("groupCreate", GroupDataManager.groupCreate(userID, groupName, groupIntro, groupPost,
                imgStr, memberIDs, (call, response) -> {
                    if (100 == response.code) {
                        // The new group's ID comes from the server reply and is reused as the chat
                        // group's ID.
                        String groupId = JsonParse.parseField(response.result, "groupID");
                        String imgUrl = imgStr.split(",")[0];
                        // The dialog is dismissed only after the chat SDK reports back. A false
                        // result shows a network error and keeps the screen open.
                        TIMUtils.getInstance().createGroupChat(userID, groupId, groupName, imgUrl, groupIntro, groupPost,
                                groupMembers, data -> {
                                    if ((boolean) data) {
                                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                                        finish();
                                    } else {
                                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                                    }
                                });
                    } else {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, errorMsg) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a cancelled pick, crop or member selection leaves the
        // current state unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 188:
                    if (null == data) {
                        return;
                    }
                    // Only the first selected picture is used; it is cropped square (1:1) to 300
                    // pixels into a new file at cropPath.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (null != selectList && 0 < selectList.size()) {
                        String path = selectList.get(0).getPath();
                        // A fresh path is created for each crop, so an earlier cropped head is not
                        // overwritten.
                        cropPath = ImageUtils.createImgPath();
                        ImageUtils.cropImage(this, path, cropPath, 1, 1, 300, CROP_IMAGE);
                    }
                    break;
                case CROP_IMAGE:
                    // Reached only once cropping returns OK, so a cancelled crop leaves savePath
                    // at the last cropped head, or unset.
                    savePath = cropPath;
                    HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, savePath, headImageView);
                    break;
                case REQUEST_CODE_FOR_MEMBER_ADD:
                    if (null == data) {
                        return;
                    }
                    List<MsgGroupMember> list = (List<MsgGroupMember>) data.getSerializableExtra("list");
                    // The list is rebuilt as the current user, then the picker's members, then the
                    // add tile, which keeps the first-and-last invariant.
                    groupMembers.clear();
                    UserInfo userInfo = UserInfoUtils.getSimpleUserInfo(getPageContext());
                    MsgGroupMember member = new MsgGroupMember();
                    member.setUserID(userInfo.getUserID());
                    member.setNickName(userInfo.getNickName());
                    member.setHeadImg(userInfo.getHeadImg());
                    groupMembers.add(member);

                    member = new MsgGroupMember();
                    member.setUserID("0");
                    member.setItemType("add");
                    groupMembers.add(member);

                    // The members are inserted just before the add tile. For example, a returned
                    // [A, B] gives [self, A, B, add].
                    groupMembers.addAll(groupMembers.size() - 1, list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
