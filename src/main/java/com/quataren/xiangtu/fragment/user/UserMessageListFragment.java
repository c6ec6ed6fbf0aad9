/*
 * Shows the user's system messages as a paged list with swipe-to-delete, and keeps the host
 * activity told of the unread count. getListData fetches each page through UserDataManager and
 * reads the unread total from that response. Tapping an unread item first marks it read on the
 * server and lowers the local count. It then opens a detail screen chosen by the message type.
 * Deleting one message or clearing all of them reloads from page one. The host context must
 * implement GetMessageListUnreadCount, because onAttach casts to it and every count change is
 * pushed through it.
 */
package com.quataren.xiangtu.fragment.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.mall.MallOrderDetailActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.user.UserRecordActivity;
import com.quataren.xiangtu.activity.user.UserSettlementCoachActivity;
import com.quataren.xiangtu.activity.user.UserSettlementMerchantActivity;
import com.quataren.xiangtu.adapter.user.UserSettingSystemMessageAdapter;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.SystemMessageInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.CommonReqUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.activity.HHSoftUIBaseSwipeListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.view.swipe.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置-消息列表-消息
 */
public class UserMessageListFragment extends HHSoftUIBaseSwipeListFragment<SystemMessageInfo> {
    /**
     * Host captured in onAttach; every change to the unread count is reported to it.
     */
    private GetMessageListUnreadCount getUnreadCount;
    /**
     * Set from the server's systemCount on each successful page load, then lowered locally when a
     * message is read or an unread one is deleted.
     */
    private int unreadCount = 0;
    /**
     * Built in instanceAdapter; editMessageStatus calls notifyDataSetChanged on it after marking a
     * row read.
     */
    private UserSettingSystemMessageAdapter adapter;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host does not implement the interface, so only
        // such hosts can attach this fragment.
        getUnreadCount = (GetMessageListUnreadCount) context;
        super.onAttach(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListener();
    }

    private void initView() {
        // The base top bar is hidden, yet instanceAdapter still toggles its more text view by list
        // size.
        topViewManager().topView().setVisibility(View.GONE);
        // Tapping the no-data view moves the state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    private void initListener() {
        // Each row gets a single 80dp delete item, so the menu index passed to the click listener
        // is not needed and deleteMessage uses only the row position.
        getPageListView().setMenuCreator((menu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
            deleteItem.setBackground(ContextCompat.getDrawable(getPageContext(), R.color.main_base_color));
            deleteItem.setWidth(HHSoftDensityUtils.dip2px(getPageContext(), 80));
            deleteItem.setTitle(R.string.delete);
            deleteItem.setTitleColor(getResources().getColor(R.color.white));
            deleteItem.setTitleSize(16);
            menu.addMenuItem(deleteItem);
            return true;
        });
        getPageListView().setOnMenuItemClickListener((position, menu, index) -> {
            deleteMessage(position);
            return false;
        });

    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Outcome mapping: code 100 gives the page plus the unread total; 101 gives an empty list;
        // any other code or a network failure passes null to the base callback.
        addRequestCallToMap("getSystemMessageInfo", UserDataManager.getSystemMessageInfo(userID, getPageIndex(), getPageSize(), (call, response) -> {
            if (response.code == 100) {
                UserInfo userInfo = (UserInfo) response.object;
                // Integer.parseInt throws NumberFormatException if systemCount is null or not a
                // plain integer string.
                unreadCount = Integer.parseInt(userInfo.getSystemCount());
                getUnreadCount.messageUnreadCount(unreadCount);
                callBack.callBack(userInfo.getSystemList());
            } else if (response.code == 101) {
                callBack.callBack(new ArrayList<>());
            } else {
                callBack.callBack(null);
            }
        }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SystemMessageInfo> pageData) {
        // The more text view is shown only when the loaded page has at least one item.
        topViewManager().moreTextView().setVisibility(pageData.size() > 0 ? View.VISIBLE : View.GONE);
        adapter = new UserSettingSystemMessageAdapter(getPageContext(), pageData);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        // isRead "0" marks an unread message, which goes through the server read call and
        // navigates only if that call succeeds; any other value navigates at once.
        if ("0".equals(getPageListData().get(position).getIsRead())) {
            editMessageStatus(position);
        } else {
            jumpToSystemInfoActivity(position);
        }
    }

    /**
     * 修改消息的阅读状态
     *
     * @param position 位置
     */
    private void editMessageStatus(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("editSystemMessageRead", UserDataManager.editSystemMessageRead(userID, getPageListData().get(position).getInfoID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                // Updating the local row means a later tap on it skips the server call and
                // navigates directly.
                getPageListData().get(position).setIsRead("1");
                adapter.notifyDataSetChanged();
                // Example: with a count of 3, reading one unread message pushes 2 to the host.
                unreadCount--;
                getUnreadCount.messageUnreadCount(unreadCount);
                jumpToSystemInfoActivity(position);
            } else {
                // On a non-100 code the message stays unread and no navigation happens.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 跳转对应的消息详情
     *
     * @param position 位置
     */
    private void jumpToSystemInfoActivity(int position) {
        Intent intent;
        // The type string selects the destination, and logoID carries the target record's ID for
        // most branches.
        switch (getPageListData().get(position).getType()) {
            //活动
            case "3":
                intent = new Intent(getPageContext(), ActivityDetailsActivity.class);
                intent.putExtra("activityID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            //在线课程
            case "4":
                intent = new Intent(getPageContext(), CourseDetailsActivity.class);
                intent.putExtra("onlineCoursesID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            // These types all open the record screen with type "1" and pass no ID from the
            // message.
            case "5":
            case "6":
            case "8":
            case "12":
            case "14":
            case "24":
            case "26":
                intent = new Intent(getPageContext(), UserRecordActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case "7":
                // Type 7 hands the logo ID to CommonReqUtils.liveDetails instead of starting an
                // activity here.
                CommonReqUtils.liveDetails(getPageContext(), getPageListData().get(position).getLogoID());
                break;
            //教练入驻审核修改
            case "9":
                // Type 9 opens coach settlement in edit mode with the coach ID.
                intent = new Intent(getPageContext(), UserSettlementCoachActivity.class);
                intent.putExtra("isEdit", "1");
                intent.putExtra("coachID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "10":
                // Type 10 opens the card info screen with logoID as the card order ID.
                intent = new Intent(getPageContext(), StoreUserCardInfoActivity.class);
                intent.putExtra("gymCardOrderID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "11":
                intent = new Intent(getPageContext(), StoreUserRegisterInfoActivity.class);
                intent.putExtra("enrollID", getPageListData().get(position).getLogoID());
                intent.putExtra("mark", "0");
                startActivity(intent);
                break;
            //商家入驻审核修改
            case "13":
                // Type 13 opens merchant settlement in edit mode with the business ID.
                intent = new Intent(getPageContext(), UserSettlementMerchantActivity.class);
                intent.putExtra("isEdit", "1");
                intent.putExtra("businessID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "25":
            case "29":
            case "31":
                // Types 25, 29 and 31 share the appointment course detail screen.
                intent = new Intent(getPageContext(), AppointmentCourseDetailActivity.class);
                intent.putExtra("appointmentCourseID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            case "27":
            case "28":
            case "30":
                // Types 27, 28 and 30 open the mall order detail with logoID as the order ID.
                intent = new Intent(getPageContext(), MallOrderDetailActivity.class);
                intent.putExtra("orderID", getPageListData().get(position).getLogoID());
                startActivity(intent);
                break;
            // Any unlisted type, including one the switch does not know, falls back to a web view
            // of the message's infoUrl with the system message title.
            default:
                // getType() must not be null here, because a switch on a null String throws
                // NullPointerException before any case is tried.
                intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                intent.putExtra("title", getString(R.string.system_message));
                intent.putExtra("url", getPageListData().get(position).getInfoUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * 清除所有消息
     */
    public void showClearDialog() {
        // The dialog is dismissed for every action, and only POSITIVE starts the clear request.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_clear_all), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                clearAllMessage();
            }
        });
    }

    /**
     * 清除所有消息
     */
    private void clearAllMessage() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("clearSystemMessage", UserDataManager.clearSystemMessage(userID, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server's message is toasted for success and error codes alike.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (response.code == 100) {
                // Reloads from the first page and reports zero to the host; the local unreadCount
                // field is reset from systemCount on the next successful load.
                setPageIndex(1);
                onPageLoad();
                getUnreadCount.messageUnreadCount(0);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 删除消息
     */
    private void deleteMessage(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The info ID is read when the swipe action fires, and the row position is reused again
        // inside the response callback.
        addRequestCallToMap("deleteSystemMessage", UserDataManager.deleteSystemMessage(userID, getPageListData().get(position).getInfoID(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (response.code == 100) {
                // A successful delete reloads from page one rather than removing the row locally.
                setPageIndex(1);
                onPageLoad();
                // Only deleting an unread message lowers the count; for example, with a count of
                // 5, deleting an unread message pushes 4.
                if ("0".equals(getPageListData().get(position).getIsRead())) {
                    unreadCount--;
                    getUnreadCount.messageUnreadCount(unreadCount);
                }
            } else {
                // On failure the list and the count are left unchanged.
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected int getPageSize() {
        // Each page request asks for 16 messages.
        return 16;
    }

    /**
     * 回调上个页面更新数量
     */
    public interface GetMessageListUnreadCount {
        /**
         * Receives the new unread total after each load, read, delete of an unread message or
         * clear.
         */
        void messageUnreadCount(int unreadCount);
    }
}
