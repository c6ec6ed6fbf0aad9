/*
 * Settings screen for one chat contact. It loads the same profile as the profile page, using the
 * "puserID" extra, then shows the avatar, name, account ID and remark. The pin state is read from
 * the IM conversation manager rather than from the profile. All five tappable views go to one
 * onClick that switches on view ID. Editing the remark opens a dialog whose confirm button calls
 * modifyFirendRemarks. On success, the new remark is written to the model, the view, the IM friend
 * info and an EventBus event.
 */
package com.quataren.xiangtu.activity.group;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.FriendInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentim.TIMEvent;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.utils.ResponseUtils;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.greenrobot.eventbus.EventBus;

/**
 * <br/>
 * 描述：好友设置
 * <br/>
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FriendSetActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    /**
     * Null until the load succeeds; every click branch reads the user ID from it.
     */
    private FriendInfo friendInfo;
    private TextView nameTextView, idNumTextView, remarksTextView, disturbTextView, topTextView, complaintTextView;
    private LinearLayout remarksLayout, disturbLayout, topLayout;
    private ImageView headImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.chat_set));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        addRequestCallToMap("friendInfo", GroupDataManager.friendInfo(
                UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("puserID"),
                (call, response) -> {
                    // Same code mapping as the profile page: 100 loads, 101 shows no data, and
                    // anything else shows the failed state.
                    if (100 == response.code) {
                        friendInfo = (FriendInfo) response.object;
                        setValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_friend_head:
                Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
                intent.putExtra("puserID", friendInfo.getUserID());
                startActivity(intent);
                break;
            case R.id.ll_friend_remarks:
                showEditDialog();
                break;
            case R.id.ll_friend_disturb:
                boolean isDisturb = !disturbTextView.isSelected();
                disturbTextView.setSelected(isDisturb);
                break;
            case R.id.ll_friend_top:
                // The selected state is flipped first, then the same value is written to the
                // conversation manager. The conversation ID is built exactly as in
                // setValueByModel, so both read and write the same entry.
                boolean isTop = !topTextView.isSelected();
                topTextView.setSelected(isTop);
                ConversationManagerKit.getInstance().setConversationTop(TIMUtils.getInstance().
                        getConversationID(friendInfo.getUserID(), false), isTop);
                break;
            case R.id.tv_friend_complaint:
                Intent intent1 = new Intent(getPageContext(), FriendComplaintActivity.class);
                intent1.putExtra("puserID", friendInfo.getUserID());
                startActivity(intent1);
                break;
        }
    }

    /**
     * 修改好友备注
     */
    private void modifyFirendRemarks(String remarks) {
        // Only the success callback dismisses this dialog.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
        addRequestCallToMap("modifyFriendRemarks", GroupDataManager.modifyFriendRemarks(
                UserInfoUtils.getUserID(getPageContext()), friendInfo.getUserID(), remarks,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is toasted for every code, but local state changes only
                    // on code 100.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        friendInfo.setRemarks(remarks);
                        remarksTextView.setText(remarks);
                        TIMUtils.getInstance().setFriendInfo(friendInfo.getUserID(), remarks);
                        // Listeners get the remark, or the nickname when the remark was cleared;
                        // saving an empty remark posts the nickname.
                        EventBus.getDefault().post(new TIMEvent.TIMFriendRemarksEvent(
                                TextUtils.isEmpty(remarks) ? friendInfo.getNickName() : remarks));
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 显示是否编辑的弹出框
     */
    private void showEditDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View view = View.inflate(getPageContext(), R.layout.user_activity_info_dialog, null);
        final EditText contentEditText = (EditText) getViewByID(view, R.id.tv_dialog_msg);
        TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
        TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);

        TextView titleTextView = (TextView) getViewByID(view, R.id.tv_dialog_title);
        titleTextView.setText(R.string.friend_remarks_modify_title);
        contentEditText.setHint(R.string.friend_remarks_modify_input);
        contentEditText.setMaxWidth(16);


        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is the screen width minus 100 dp. For example, a 1080 px screen at density 3 gives
        // 1080 − 300 = 780 px.
        layoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px
                (getPageContext(), 100);
        dialog.getWindow().setAttributes(layoutParams);
        cancelTextView.setOnClickListener(view1 -> dialog.dismiss());
        sureTextView.setOnClickListener(view12 -> {
            // Input is trimmed, so a blank or whitespace-only entry sends "" and clears the
            // remark.
            String text = contentEditText.getText().toString().trim();
            String remakes;
            if (TextUtils.isEmpty(text)) {
                remakes = "";
            } else {
                remakes = text;
            }
            modifyFirendRemarks(remakes);
            dialog.dismiss();
        });
        // Prefilled with the current remark, so confirming without edits resends it unchanged.
        contentEditText.setText(friendInfo.getRemarks());
        dialog.show();
        //弹出输入法的代码
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 100 ms after dialog.show(). It focuses the field, puts the caret after the
                // existing text and toggles the soft keyboard.
                contentEditText.requestFocus();
                contentEditText.setSelection(contentEditText.getText().length());
                InputMethodManager inputMethodManager = (InputMethodManager) getPageContext().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 100);
    }

    /**
     * 根据model设置值
     */
    private void setValueByModel() {
        // The pin state comes from the local conversation manager, not the server profile, so it
        // matches what the toggle in onClick writes.
        topTextView.setSelected(ConversationManagerKit.getInstance().isTopConversation(TIMUtils.getInstance()
                .getConversationID(friendInfo.getUserID(), false)));
        HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, friendInfo.getHeadImg(),
                headImageView);
        nameTextView.setText(friendInfo.getNickName());
        idNumTextView.setText(String.format(getString(R.string.friend_id_number_format), friendInfo.getAccountID()));
        remarksTextView.setText(friendInfo.getRemarks());

        // The remark row is shown only when the follow code is "3"; for any other code it is
        // hidden and cannot be tapped.
        if ("3".equals(friendInfo.getIsFollow())) {
            remarksLayout.setVisibility(View.VISIBLE);
        } else {
            remarksLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.group_activity_friend_set, null);
        headImageView = (ImageView) getViewByID(view, R.id.iv_friend_head);
        nameTextView = (TextView) getViewByID(view, R.id.tv_friend_name);
        idNumTextView = (TextView) getViewByID(view, R.id.tv_friend_id_number);
        remarksLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_remarks);
        remarksTextView = (TextView) getViewByID(view, R.id.tv_friend_remarks);
        disturbLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_disturb);
        disturbTextView = (TextView) getViewByID(view, R.id.tv_friend_disturb);
        topLayout = (LinearLayout) getViewByID(view, R.id.ll_friend_top);
        topTextView = (TextView) getViewByID(view, R.id.tv_friend_top);
        complaintTextView = (TextView) getViewByID(view, R.id.tv_friend_complaint);
        containerView().addView(view);
    }

    private void initListener() {
        // All five views share this activity as listener, so each of their IDs needs a case in
        // onClick.
        headImageView.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        disturbLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        complaintTextView.setOnClickListener(this);
    }
}
