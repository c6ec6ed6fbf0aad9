/*
 * A fragment that shows a paged, single-column list of circle posts for one user, loaded through
 * CircleDataManager.circleList, and lets the viewer praise, delete, share or open a post, the
 * poster, a nearby store or a map. Each page request starts in onPageLoad and ends in
 * handleRequestSuccess or handleRequestFailure, which fill circleList, set mPageCount and the load
 * state, and close the refresh header or footer. The shared counters mPageIndex, mIsLoading and
 * mPageCount decide whether a response replaces the list or appends to it, and whether more can be
 * loaded. A reload is asked for by setting mPageIndex to 1 and the load state to LOADING, which is
 * how refresh(), deletion and the no-data click all start one.
 */
package com.quataren.xiangtu.fragment.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.circle.CircleCultureInfoActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.adapter.circle.CircleCultureListRecycleViewAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the base load fragment for the top bar, the container view, the load-state manager and
 * the request map that every network call is registered in.
 */
public class CircleCultureListRecycViewFragment extends HHSoftUIBaseLoadFragment {
    private SmartRefreshLayout mRefreshLayout;//刷新控件
    private RecyclerView mRecyclerView;//RecyclerView
    private CircleCultureListRecycleViewAdapter mAdapter;  //适配器
    private NestedScrollView presentNestedSrcollView;
    /**
     * One-based page number; any value other than 1 makes the response handlers append to
     * circleList instead of replacing it.
     */
    private int mPageIndex = 1; //第几页
    private int mPageSize = 15;//每页显示数据条数
    /**
     * Size of the last page received, set to 0 after a failure or a 101 reply; canLoadMore
     * compares it with mPageSize.
     */
    private int mPageCount = 0;//当前页数据条数
    /**
     * Set before a request goes out and cleared in both handlers, so that overlapping page loads
     * are dropped.
     */
    private boolean mIsLoading = false;//是否在加载
    private HHSoftCallBack videoPlayCallBack;

    private String mark = "1";
    private String puserID = "0";//用户ID
    /**
     * circleList is the adapter's backing list and is only cleared and refilled in place, so the
     * adapter, which is built on this same instance, sees each change after a notify;
     * tempCircleList holds the page just received.
     */
    List<CircleInfo> circleList, tempCircleList;
    private String showType="0";

    /**
     * Arguments are stored under "mark", "puserID" and "circleShowType"; onCreate reads these
     * exact keys, so the fragment should be built here.
     */
    public static CircleCultureListRecycViewFragment newInstance(String mark, String puserID,String showType) {
        Bundle bundle = new Bundle();
        bundle.putString("mark", mark);
        bundle.putString("puserID", puserID);
        bundle.putString("circleShowType", showType);
        CircleCultureListRecycViewFragment listFragment = new CircleCultureListRecycViewFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    /**
     * Only resets the page and switches to LOADING; the new first page then replaces the list in
     * handleRequestSuccess.
     */
    public void refresh() {
        mPageIndex = 1;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onCreate() {
        topViewManager().topView().removeAllViews();
        // Each argument is read into its field and replaced by a default ("1", "0", "0") when it
        // is null or empty; getArguments() must not be null, which newInstance guarantees.
        mark = TextUtils.isEmpty(mark = getArguments().getString("mark")) ? "1" : mark;
        puserID = TextUtils.isEmpty(puserID = getArguments().getString("puserID")) ? "0" : puserID;
        showType = TextUtils.isEmpty(showType = getArguments().getString("circleShowType")) ? "0" : showType;
        initView();
        initValue();
        initLinstener();
        // The list exists before the first LOADING state below, which handleRequestSuccess also
        // covers by creating it when null.
        circleList = new ArrayList<>();

        // Tapping the no-data view retries by going back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                });

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * By default the refresh list is shown. Inside FriendInfoActivity or UserCoachDetailsActivity,
     * a first page whose code is not 100 (a 101 empty reply, another error, or -1 from a failure)
     * is forced to SUCCESS and the nested no-data scroll view is shown in its place, overriding
     * the NODATA or FAILED state the handler just set.
     */
    private void changeLoadUI(int code) {
        presentNestedSrcollView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (((getActivity() instanceof FriendInfoActivity) || (getActivity() instanceof UserCoachDetailsActivity))
                && mPageIndex == 1 && 100 != code) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            mRefreshLayout.setVisibility(View.GONE);
            presentNestedSrcollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在此写获取网络数据
     */
    @Override
    protected void onPageLoad() {
        //正在加载中,正在加载下一页的数据中
        if (mIsLoading) {
            // A second trigger while a page is still in flight does nothing, so mPageIndex may
            // already be advanced but no duplicate request is sent.
            return;
        }
        mIsLoading = true;
        // The request is registered under "getNewsList" and sends the viewer's ID and position,
        // the viewed puserID, mark and the page number as a string; showType is not sent.
        addRequestCallToMap("getNewsList", CircleDataManager.circleList(UserInfoUtils.getUserID(getPageContext()), UserInfoUtils.getLat(getPageContext()),
                UserInfoUtils.getLng(getPageContext()), puserID, mark, mPageIndex + "",
                (call, response) -> handleRequestSuccess(response), (call, e) -> handleRequestFailure()));
    }

    private void initView() {
        View dataView = View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview_coach_page, null);
        mRefreshLayout = getViewByID(dataView, R.id.refresh_layout);
        mRecyclerView = getViewByID(dataView, R.id.rv_appointment_course);//RecyclerView
        presentNestedSrcollView = getViewByID(dataView, R.id.nsv_present_nodate);
        // A grid with a span count of 1 lays the posts out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getPageContext(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        containerView().addView(dataView);
    }

    private void initLinstener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPageIndex = 1;
                onPageLoad();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        // No load-more footer while the list does not fill the screen, so a short first page
        // cannot trigger a page 2.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("yys", "canRefresh==" + content);
                // Always false, so the content never counts as being at its top edge for a
                // pull-down refresh.
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                Log.i("yys", "canLoadMore==" + (((mPageCount == 6) && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading));

                // More is offered only after a full page while nothing is loading: a page of 15
                // allows it, a page of 7 (or 0 after an error) stops it.
                return (mPageCount == mPageSize) && !mIsLoading;
            }
        });
        mRefreshLayout.setOnLoadMoreListener((refreshlayout) -> {
            Log.i("yys", "onLoadMore==");
            // The index is advanced before the request so the handlers take the append path and
            // close the footer rather than the header.
            mPageIndex++;
            onPageLoad();
        });
    }


    /**
     * 点赞事件
     *
     * @param position
     */
    private void parise(int position) {
        // The server is sent "1" to add a praise when the post is not yet praised ("0"), otherwise
        // "2" to remove it.
        String status;
        if ("0".equals(circleList.get(position).getIsPraise())) {//没点赞添加点赞
            status = "1";
        } else {
            status = "2";//取消点赞
        }

        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("circleParise", CircleDataManager.circleParise(UserInfoUtils.getUserID(getPageContext()),
                circleList.get(position).getWordsID(), status, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        if ("1".equals(status)) {
                            // The count is held as a string; unparsable values count as 0, so "4"
                            // becomes "5" on praise.
                            int praiseCount = TurnsUtils.getInt(circleList.get(position).getPraiseCount(), 0);
                            circleList.get(position).setPraiseCount((praiseCount + 1) + "");
                            circleList.get(position).setIsPraise("1");
                        } else {
                            int praiseCount = TurnsUtils.getInt(circleList.get(position).getPraiseCount(), 0);
                            // Removing a praise never goes below zero: "3" becomes "2", while "0"
                            // stays "0".
                            if (praiseCount > 0) {
                                circleList.get(position).setPraiseCount((praiseCount - 1) + "");
                            } else {
                                circleList.get(position).setPraiseCount("0");
                            }
                            circleList.get(position).setIsPraise("0");
                        }
                        // The whole list is redrawn because only the local item changed, with no
                        // reload from the server.
                        mAdapter.notifyDataSetChanged();
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));


    }

    /**
     * 显示介绍弹出菜单
     **/
    private void showMenuPopupWindow(int position) {
        //创建并显示popWindow
        Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);

        // Builds a menu dialog with delete and share actions for the post at position.
        View popView = View.inflate(getPageContext(), R.layout.circle_dialog_circle_detail_menu, null);
        TextView tvDelete = getViewByID(popView, R.id.tv_dialog_recommend_delete);
        TextView tvShare = getViewByID(popView, R.id.tv_dialog_recommend_share);

        String userID = UserInfoUtils.getUserID(getPageContext());
        // The share row is hidden, so its listener below only runs if that row is made visible
        // again.
        tvShare.setVisibility(View.GONE);

        dialog.setContentView(popView);
        tvShare.setOnClickListener(view -> {
            //设置悬浮窗取消
            dialog.dismiss();
            HHSoftShareInfo shareInfo = new HHSoftShareInfo();
            shareInfo.setActivity(getActivity());
            shareInfo.setLocalImagePath(ImageUtils.createImgPath());
            shareInfo.setShareTitle(circleList.get(position).getShareTitle());
            shareInfo.setShareDesc(circleList.get(position).getShareContent());
            shareInfo.setLinkUrl(circleList.get(position).getShareUrl());

            ShareUtils.share(getPageContext(), contentView(), shareInfo);
        });
        tvDelete.setOnClickListener(view -> {
            //设置悬浮窗取消
            dialog.dismiss();
            // Deletion needs a second confirmation; only the POSITIVE action goes on to
            // deleteCircle.
            DialogUtils.showOptionDialog(getPageContext(), getResources().
                    getString(R.string.comment_delete_sure), (optionDialog, action) -> {
                optionDialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == action) {
                    deleteCircle(position);
                }
            });


        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is as wide as the screen less 30dp.
        wl.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(wl);
        dialog.show();
    }

    /**
     * 删除动态
     *
     * @param position
     */
    private void deleteCircle(int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        // On success the list is reloaded from page 1 instead of removing the item locally, so the
        // indexes of the rows stay in line with the server.
        addRequestCallToMap("deleteCircle", CircleDataManager.deleteCircle(UserInfoUtils.getUserID(getPageContext()),
                circleList.get(position).getWordsID(), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {

                        //刷新界面
                        mPageIndex = 1;
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Clears mIsLoading, closes the header for page 1 or the footer for later pages, then handles
     * code 100 (data), 101 (no data) and any other code (error).
     */
    private void handleRequestSuccess(HHSoftBaseResponse response) {
        mIsLoading = false;

        if (1 != mPageIndex) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }

        if (100 == response.code) {
            tempCircleList = (List<CircleInfo>) response.object;
            // mPageCount is taken before a null page is replaced by an empty list, so a null
            // object counts as 0 items and ends load-more.
            mPageCount = null == tempCircleList ? 0 : tempCircleList.size();
            if (tempCircleList == null) {
                tempCircleList = new ArrayList<CircleInfo>();
            }
            if (1 == mPageIndex) {
                if (circleList == null) {
                    circleList = new ArrayList<>();
                } else {
                    circleList.clear();
                }

                circleList.addAll(tempCircleList);
                // The adapter is created only on the first successful first page; later first
                // pages reuse it and only notify.
                if (null == mAdapter) {
                    mAdapter = new CircleCultureListRecycleViewAdapter(getPageContext(), circleList, new OnItemClickListener());
                    mAdapter.setOnItemClickListener(new CircleCultureListRecycleViewAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(getPageContext(), CircleCultureInfoActivity.class);
                            intent.putExtra("wordsID", circleList.get(position).getWordsID());
                            startActivity(intent);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                // A later page is appended to the existing list, which assumes the adapter already
                // exists from page 1.
                circleList.addAll(tempCircleList);
                mAdapter.notifyDataSetChanged();
            }
            // Any 100 reply ends in SUCCESS, even when the page was empty.
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        } else if (101 == response.code) {
            // With no data the list is emptied only for page 1; on a later page the loaded rows
            // stay and a no-more-data toast is shown.
            mPageCount = 0;
            //加载更多时没有数据，保留已加载的列表
            if (1 == mPageIndex && null != circleList) {
                circleList.clear();
                if (null != mAdapter) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            if (1 == mPageIndex) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
            }
        } else {
            // For other codes a first page shows the FAILED state, while a later page keeps its
            // rows and only shows a network-error toast.
            mPageCount = 0;
            if (1 == mPageIndex) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
            }
        }


        //只有上拉加载更多的时候才回调
        if (1 != mPageIndex && videoPlayCallBack != null && 100 == response.code) {
            videoPlayCallBack.callBack(response.object);
        }
        // Runs last so that it can override the load state set above for the profile hosts.
        changeLoadUI(response.code);

    }

    /**
     * Does the same header or footer closing and page-1-versus-later split as the error branch of
     * handleRequestSuccess, and also sets mPageCount to 0 so load-more stops.
     */
    private void handleRequestFailure() {
        mPageCount = 0;
        mIsLoading = false;
        if (1 != mPageIndex) {
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
        if (1 == mPageIndex) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
        }
        // -1 is passed as the code so changeLoadUI treats a failure like any code other than 100.
        changeLoadUI(-1);
    }

    private void initValue() {

    }

    /**
     * Sends clicks on child views of a row, matched by view ID, to the action for the post at that
     * position.
     */
    private class OnItemClickListener implements IAdapterViewClickListener {

        @Override
        public void adapterClickListener(int position, View view) {
            switch (view.getId()) {
                case R.id.iv_circle_culture_head:
                    Intent intent2 = new Intent(getPageContext(), FriendInfoActivity.class);
                    intent2.putExtra("puserID", circleList.get(position).getUserID());
                    startActivity(intent2);
                    break;
                case R.id.tv_circle_culture_parise:
                    parise(position);
                    break;

                case R.id.tv_circle_culture_store:
                    Intent intent = new Intent(getPageContext(), StoreInfoActivity.class);
                    // Stores are always opened with mark "1" and moduleID "0", using the post's
                    // nearby merchant ID.
                    intent.putExtra("mark", "1");
                    intent.putExtra("storeID", circleList.get(position).getNearbyMerchantID());
                    intent.putExtra("moduleID", "0");
                    startActivity(intent);
                    break;
                case R.id.tv_circle_culture_address:
                    // Opens a map navigation chooser at the post's latitude and longitude, with an
                    // empty string as the last argument.
                    MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), circleList.get(position).getLat(), circleList.get(position).getLng(), "");
                    break;
                case R.id.iv_circle_culture_more:
                    showMenuPopupWindow(position);
                    break;
                case R.id.tv_circle_culture_share:
                    // Builds the same share data as the menu's share action: the post's title,
                    // content and link, plus a local image path.
                    HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                    shareInfo.setActivity(getActivity());
                    shareInfo.setLocalImagePath(ImageUtils.createImgPath());
                    shareInfo.setShareTitle(circleList.get(position).getShareTitle());
                    shareInfo.setShareDesc(circleList.get(position).getShareContent());
                    shareInfo.setLinkUrl(circleList.get(position).getShareUrl());

                    ShareUtils.share(getPageContext(), contentView(), shareInfo);
                    break;

            }
        }

        /**
         * The two-position variant is left empty, because this list has no grouped rows.
         */
        @Override
        public void adapterClickListener(int headerPosition, int childPosition, View view) {

        }


    }



}
