/*
 * Shows a paged list of circle culture posts that the circle data manager fetches for the current
 * user, a target user ID and a mark, 16 posts per page. Arguments set by newInstance are read in
 * onCreate, and showType then decides how many fetched items instanceAdapter hands to the adapter.
 * Row clicks open profiles, stores, map navigation, sharing, post details, a like toggle or a
 * delete menu. After a like succeeds the row is changed in place. After a delete succeeds, or when
 * an Event.refreshCircle arrives over EventBus, the page index goes back to 1 and the load state
 * is set to LOADING.
 */
package com.quataren.xiangtu.fragment.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.circle.CircleCultureInfoActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.circle.CircleCultureListAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:乡土文化列表界面
 **/
public class CircleCultureListFragment extends HHSoftUIBaseListFragment<CircleInfo>

{

    /**
     * Defaults hold only until onCreate, which puts each argument into its field and falls back to
     * the same default when the argument is null or empty.
     */
    private String mark = "1", puserID = "0", showType = "0";
    private CircleCultureListAdapter adapter;


    /**
     * The bundle keys must match the ones onCreate reads; the third parameter is stored under
     * "circleShowType" and ends up in showType.
     */
    public static CircleCultureListFragment newInstance(String mark, String puserID, String circleShowType) {
        Bundle b = new Bundle();
        b.putString("mark", mark);
        b.putString("puserID", puserID);
        b.putString("circleShowType", circleShowType);
        CircleCultureListFragment fg = new CircleCultureListFragment();
        fg.setArguments(b);
        return fg;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();//去掉topView
        // The assignment inside the condition first puts the argument into the field, so the
        // ternary keeps it unless it is null or empty.
        mark = TextUtils.isEmpty(mark = getArguments().getString("mark")) ? "1" : mark;
        puserID = TextUtils.isEmpty(puserID = getArguments().getString("puserID")) ? "0" : puserID;
        showType = TextUtils.isEmpty(showType = getArguments().getString("circleShowType")) ? "0" : showType;
        // The isRegistered check stops a second register call, which EventBus rejects when the
        // same subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tapping the no-data view only switches the load state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected boolean isRefresh() {
        // Returns false only when the host activity is UserCoachDetailsActivity and true in every
        // other case.
        if (isReListener()) {
            return false;
        }
        return true;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // The page number is sent as a string from getPageIndex(), so resetting the index to 1
        // makes the next request ask for the first page.
        CircleDataManager.circleList(UserInfoUtils.getUserID(getPageContext()), UserInfoUtils.getLat(getPageContext()),
                UserInfoUtils.getLng(getPageContext()), puserID, mark, getPageIndex() + "", (call, response) -> {
                    // Code 100 passes the returned list on, code 101 passes an empty list instead
                    // of null, and any other code or a network failure passes null.
                    if (100 == response.code) {
                        callBack.callBack(response.object);
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<CircleInfo>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, t) -> callBack.callBack(null));
    }

    private boolean isReListener() {
        if (getActivity() instanceof UserCoachDetailsActivity) {
            return true;
        }
        return false;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<CircleInfo> pageData) {
        // The adapter may get fewer items than were fetched. With showType "2" it gets at most the
        // first three, with "3" none, and otherwise the full page. Because the "2" case keeps
        // items from index 0, click positions still match getPageListData().
        List<CircleInfo> conPageData = new ArrayList<>();
        if ("2".equals(showType)) {
            if (pageData.size() > 3) {
                // Copying the subList keeps the adapter's list apart from the page data it was cut
                // from.
                conPageData = new ArrayList<>(pageData.subList(0, 3));
            } else {
                conPageData = pageData;
            }
        } else if ("3".equals(showType)) {
            conPageData = new ArrayList<>();
        } else {
            conPageData = pageData;
        }
        adapter = new CircleCultureListAdapter(getPageContext(), conPageData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(final int position, View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.iv_circle_culture_head://点击头像进入个人主页

                        intent = new Intent(getPageContext(), FriendInfoActivity.class);
                        // Opens the poster's profile by passing the item's user ID under the
                        // "puserID" extra.
                        intent.putExtra("puserID", getPageListData().get(position).getUserID());
                        startActivity(intent);
                        break;
                    case R.id.iv_circle_culture_more://更多处理
                        showMenuPopupWindow(position);
                        break;
                    case R.id.tv_circle_culture_store://进入指定店铺
                        intent = new Intent(getPageContext(), StoreInfoActivity.class);
                        // The store screen gets fixed values "1" for mark and "0" for moduleID,
                        // plus the item's nearby merchant ID.
                        intent.putExtra("mark", "1");
                        intent.putExtra("storeID", getPageListData().get(position).getNearbyMerchantID());
                        intent.putExtra("moduleID", "0");
                        startActivity(intent);
                        break;
                    case R.id.tv_circle_culture_address:
                        // Map navigation gets the item's latitude and longitude and an empty
                        // label.
                        MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(),
                                getPageListData().get(position).getLat(), getPageListData().get(position).getLng(), "");
                        break;
                    case R.id.tv_circle_culture_parise:
                        //点赞
                        parise(position);
                        break;
                    case R.id.tv_circle_culture_share://分享
                        // Builds the share payload from the item's share title, content and URL,
                        // plus a local image path from ImageUtils.
                        HHSoftShareInfo info = new HHSoftShareInfo();
                        info.setActivity(getActivity());
                        info.setLocalImagePath(ImageUtils.createImgPath());
                        info.setShareTitle(getPageListData().get(position).getShareTitle());
                        info.setShareDesc(getPageListData().get(position).getShareContent());
                        info.setLinkUrl(getPageListData().get(position).getShareUrl());
                        ShareUtils.share(getPageContext(), contentView(), info);
                        break;
                }

            }

            @Override
            public void adapterClickListener(int position, int Cposition, View v) {

            }
        });
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        // A tap on the row body, not a child view, opens the detail screen for the item's wordsID.
        Intent i = new Intent(getPageContext(), CircleCultureInfoActivity.class);
        i.putExtra("wordsID", getPageListData().get(position).getWordsID());
        startActivity(i);
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void parise(final int position) {
        String state;
        // The request state is "1" when the item is not liked yet ("0") and "2" for any other
        // value, so the request always asks for the opposite of the current like state.
        if ("0".equals(getPageListData().get(position).getIsPraise())) {
            state = "1";
        } else {
            state = "2";
        }
        final String f_state = state;
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // The local count and flag change only after the server answers with code 100, while the
        // message toast is shown for every answer.
        addRequestCallToMap("circleParise", CircleDataManager
                .circleParise(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getWordsID(),
                        state, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                if ("1".equals(f_state)) {
                                    // The count is parsed with 0 as the fallback and then
                                    // increased by one, so "5" becomes "6".
                                    getPageListData().get(position).setPraiseCount(
                                            TurnsUtils.getInt(getPageListData().get(position).getPraiseCount(), 0) + 1 + "");
                                    getPageListData().get(position).setIsPraise("1");
                                } else {//取消点赞直接减
                                    int praiseCount = TurnsUtils.getInt(getPageListData().get(position).getPraiseCount(), 0);
                                    // Unliking never lowers the count below zero: "3" becomes "2",
                                    // while "0" stays "0".
                                    if (praiseCount > 0) {
                                        getPageListData().get(position).setPraiseCount(praiseCount - 1 + "");
                                    } else {
                                        getPageListData().get(position).setPraiseCount("0");
                                    }
                                    getPageListData().get(position).setIsPraise("0");
                                }
                                // Only this row's fields changed, so the list is redrawn without
                                // fetching it again.
                                adapter.notifyDataSetChanged();
                            }
                        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 显示更多的Popup
     */
    private void showMenuPopupWindow(final int position) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View inflate = View.inflate(getPageContext(), R.layout.circle_dialog_circle_detail_menu, null);
        TextView tv_delete = getViewByID(inflate, R.id.tv_dialog_recommend_delete);
        TextView tv_share = getViewByID(inflate, R.id.tv_dialog_recommend_share);
        UserInfoUtils.getUserID(getPageContext());
        // The share entry is hidden, so the only visible choice in this menu is delete.
        tv_share.setVisibility(View.GONE);
        dialog.setContentView(inflate);
        tv_share.setOnClickListener(v -> {
            dialog.dismiss();
            HHSoftShareInfo info = new HHSoftShareInfo();
            info.setActivity(getActivity());
            info.setLocalImagePath(ImageUtils.createImgPath());
            info.setShareTitle(getPageListData().get(position).getShareTitle());
            info.setShareDesc(getPageListData().get(position).getShareContent());
            info.setLinkUrl(getPageListData().get(position).getShareUrl());
            ShareUtils.share(getPageContext(), contentView(), info);
        });
        tv_delete.setOnClickListener(view -> {
            dialog.dismiss();
            // Deleting asks for confirmation first; only the POSITIVE action calls deleteCircle,
            // and any other choice just closes the dialog.
            DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.comment_delete_sure),
                    (dialog1, which) -> {
                        dialog1.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == which) {
                            //删除
                            deleteCircle(position);
                        }
                    });
        });

        // The dialog width is the screen width minus 30 dp, so a 1080 px screen where 30 dp is 90
        // px gets a 990 px wide dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 设置宽度
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }


    private void deleteCircle(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("deleteCircle", CircleDataManager.deleteCircle(UserInfoUtils.getUserID(getPageContext()),
                getPageListData().get(position).getWordsID(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 resets paging to the first page and shows the loading state;
                    // any other code leaves the list as it is after the toast.
                    if (100 == response.code) {
                        //删除成功，刷新列表
                        setPageIndex(1);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    /**
     * Runs on the main thread for each Event.refreshCircle posted on the default EventBus while
     * this fragment is registered, and resets the list the same way a successful delete does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSticky(Event.refreshCircle user) {
        setPageIndex(1);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus stops delivering
        // refresh events to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
