/*
 * Shows a paged list of circle posts that loads more when pulled up, and handles the actions on
 * each post. onCreate reads the query filter and the display mode from the arguments set by
 * newInstance. onPageLoad requests the page at mPageIndex, and its callback replaces or extends
 * circleList, which the adapter shares, then closes the refresh indicator and sets the load view
 * state; refresh and load-more listeners set mPageIndex before calling onPageLoad, and mIsLoading
 * allows one list request at a time. OnItemClickListener receives row clicks and opens other
 * screens, shares, likes through parise, or opens the menu whose delete confirmation runs
 * deleteCircle.
 */
package com.quataren.xiangtu.fragment.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.circle.CircleCultureInfoActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.circle.CircleCultureListRecycleViewAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CircleCultureListRecycViewFragmentBackup extends HHSoftUIBaseLoadFragment {
    /**
     * One-based page number sent with each list request; refresh and delete reset it to 1, and
     * load-more raises it by one.
     */
    private int mPageIndex = 1;                //当前页数
    private int mPageSize = 15;                 //一页多少条
    /**
     * onPageLoad sets this to the raw size of the latest server page, or to 0 on any non-success
     * code or failure; canLoadMore offers the next page only while it equals mPageSize.
     */
    private int mPageCount = 0;                //最近一次返回的条数

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CircleCultureListRecycleViewAdapter mAdapter;
    private NestedScrollView presentNestedSrcollView;
    /**
     * Set before a list request and cleared in both of its callbacks; onPageLoad returns at once
     * while it is true.
     */
    private boolean mIsLoading = false;//是否正在刷新

    /**
     * Filter values sent with the list request; onCreate puts these defaults back when the
     * arguments are empty.
     */
    private String mark="1";
    private String puserID="0";
    /**
     * Display mode for the first page: "2" keeps at most three items, "3" keeps none, and any
     * other value keeps all of them.
     */
    private String showType="0";
    /**
     * Backing list for the adapter; click positions index into it, so it must stay in the order
     * the adapter shows.
     */
    List<CircleInfo> circleList;
    /**
     * Latest page from the server, replaced by an empty list when the response object is null.
     */
    List<CircleInfo> tempCircleList;

    /**
     * Stores the three values under the keys onCreate reads back, with "circleShowType" feeding
     * showType; onCreate calls getArguments() without a null check, so the fragment should be
     * built through this method.
     */
    public static CircleCultureListRecycViewFragmentBackup newInstance(String mark,String puserID,String circleShowType) {
        Bundle args = new Bundle();
        args.putString("mark", mark);
        args.putString("puserID", puserID);
        args.putString("circleShowType", circleShowType);
        CircleCultureListRecycViewFragmentBackup fragment = new CircleCultureListRecycViewFragmentBackup();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate() {
        // Clears the base class's top bar so only the list content is shown.
        topViewManager().topView().removeAllViews();

        mark = getArguments().getString("mark");
        // Empty or missing arguments fall back to mark "1", puserID "0" and showType "0".
        mark = TextUtils.isEmpty(mark) ? "1" : mark;
        puserID = getArguments().getString("puserID");
        puserID = TextUtils.isEmpty(puserID) ? "0" : puserID;
        showType = getArguments().getString("circleShowType");
        showType = !TextUtils.isEmpty(showType) ? showType : "0";

        // Views must exist before initLinstener attaches its listeners to mRefreshLayout.
        initView();
        initValue();
        initLinstener();

        circleList = new ArrayList<CircleInfo>();

        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {

        });

        // Starts in the loading state; the list contents come from onPageLoad.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }





    @Override
    protected void onPageLoad() {
        // Stops requests from overlapping, for example a load-more gesture while a refresh is
        // still pending.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        addRequestCallToMap("getNewsList", CircleDataManager.circleList(UserInfoUtils.getUserID(getPageContext()), UserInfoUtils.getLat(getPageContext()),
                UserInfoUtils.getLng(getPageContext()),puserID,mark, mPageIndex + "", (call, baseInfo) -> {
                        mIsLoading = false;
                        // Closes whichever indicator started this request: the footer for page two
                        // and later, the header for page one.
                        if (1 != mPageIndex) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mRefreshLayout.finishRefresh();
                        }
                        // Code 100 is success, 101 means no data, and any other code is handled as
                        // a failure.
                        if (100 == baseInfo.code) {
                            tempCircleList = (List<CircleInfo>) baseInfo.object;
                            // Example: a page of 15 items sets mPageCount to 15 and keeps
                            // load-more possible; a page of 9 sets it to 9 and ends paging.
                            mPageCount = tempCircleList == null ? 0 : tempCircleList.size();
                            if (tempCircleList == null) {
                                tempCircleList = new ArrayList<CircleInfo>();
                            }

                            if (1 == mPageIndex) {//第一页
                                if (circleList == null) {

                                    circleList = new ArrayList<CircleInfo>();
                                } else {
                                    circleList.clear();
                                }

                                // Example for "2": with 10 items only subList(0,3) is kept, and
                                // with 2 items both are kept; mPageCount still holds the full page
                                // size.
                                if("2".equals(showType))
                                {

                                    if(tempCircleList.size()<=3)
                                    {
                                        circleList.addAll(tempCircleList);
                                    }else{
                                        circleList.addAll(tempCircleList.subList(0,3));
                                    }
                                }
                                else if("3".equals(showType))
                                {

                                    // For "3" the first page is replaced by a new empty list, so
                                    // none of its items are kept.
                                    circleList=new ArrayList<>();
                                }
                                else
                                {
                                    circleList.addAll(tempCircleList);
                                }
                                // The adapter is built once around circleList, and later loads
                                // only notify it, so it depends on circleList being the same list
                                // the adapter holds.
                                if (mAdapter == null) {

                                    mAdapter = new CircleCultureListRecycleViewAdapter(getPageContext(), circleList, new OnItemClickListener());
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages add every item they contain, whatever showType is.
                                circleList.addAll(tempCircleList);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Attached again after each success; a row click opens the detail
                            // screen for that post's wordsID.
                            mAdapter.setOnItemClickListener(new CircleCultureListRecycleViewAdapter.ItemClickListener()
                            {
                                @Override
                                public void onItemClick(int position)
                                {
                                    Intent mIntent = new Intent(getPageContext(), CircleCultureInfoActivity.class);
                                    mIntent.putExtra("wordsID", circleList.get(position).getWordsID());
                                    startActivity(mIntent);

                                }
                            });

                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else if (101 == baseInfo.code) {
                            // Setting mPageCount to zero makes canLoadMore false, so no further
                            // pages are requested until a refresh.
                            mPageCount = 0;
                            if (1 == mPageIndex) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                            }
                        } else {
                            mPageCount = 0;
                            if (1 == mPageIndex) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
                            }
                        }
                }, (call, t) -> {
                        // Mirrors the error-code branch: clears the guard, closes the indicator,
                        // then shows a failed page or, for later pages, a toast.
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
                }));
    }

    private void initView() {
        // Inflates the list layout, finds the refresh layout and the recycler view, and uses a
        // one-column grid so the rows stack vertically.
        View view= View.inflate(getPageContext(), R.layout.incluce_appointment_course_recycleview_coach_page,null);
        mRefreshLayout = (SmartRefreshLayout) getViewByID(view, R.id.refresh_layout);
        mRecyclerView = (RecyclerView) getViewByID(view, R.id.rv_appointment_course);
        presentNestedSrcollView = (NestedScrollView) getViewByID(view, R.id.nsv_present_nodate);
        GridLayoutManager manager = new GridLayoutManager(getPageContext(), 1);
        mRecyclerView.setLayoutManager(manager);

        // Adds the inflated view to the base class's content container.
        containerView().addView(view);
    }

    private void initLinstener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page one; the success callback then clears circleList
                // before adding the new items.
                mPageIndex = 1;
                onPageLoad();
            }
        });
        mRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在内容不满一页时候开启上拉加载功能
        mRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                Log.i("yys", "canRefresh==" + content);
                // Returning false reports the content as never at its top edge, so dragging down
                // does not start a refresh through this decider.
                return false;
            }

            @Override
            public boolean canLoadMore(View content) {
                Log.i("yys", "canLoadMore==" + (mPageCount == 6 && !mIsLoading) + "==" + mPageCount + "==" + mIsLoading);
                // Example: with mPageSize 15, a last page of 15 items and no pending request
                // allows load-more; a page of 9, or an mPageCount set to zero, does not.
                return mPageCount == mPageSize && !mIsLoading;
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.i("yys", "onLoadMore==");
                // Raised before loading so the request asks for the next page, which the callback
                // then adds to the list.
                mPageIndex++;
                onPageLoad();
            }
        });
    }

    private void initValue() {

    }

    /**
     * Sends clicks on views inside a row to an action chosen by the view's id, with position
     * indexing circleList; the three-argument overload does nothing.
     */
    private class OnItemClickListener implements IAdapterViewClickListener {
        @Override
        public void adapterClickListener(int position, int type, View view) {

        }

        @Override
        public void adapterClickListener(final int position, View view) {
            Intent mIntent;
            switch (view.getId()) {
                // The avatar opens the poster's profile, passing the post's userID as puserID.
                case R.id.iv_circle_culture_head:

                    mIntent = new Intent(getPageContext(), FriendInfoActivity.class);
                    mIntent.putExtra("puserID", circleList.get(position).getUserID());
                    startActivity(mIntent);

                    break;
                case R.id.iv_circle_culture_more:
                    showMenuPopupWindow(position);

                    break;
                case R.id.tv_circle_culture_address:
                    // Opens map navigation to the post's coordinates with an empty title.
                    MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), circleList.get(position).getLat(), circleList.get(position).getLng(), "");
                    break;
                case R.id.tv_circle_culture_parise:
                    parise(position);
                    break;
                case R.id.tv_circle_culture_share:
                    // Builds share data from the post's title, content and URL, plus a local image
                    // path from ImageUtils.
                    HHSoftShareInfo mShareInfo = new HHSoftShareInfo();
                    mShareInfo.setActivity(getActivity());
                    mShareInfo.setLocalImagePath(ImageUtils.createImgPath());
                    mShareInfo.setShareTitle(circleList.get(position).getShareTitle());
                    mShareInfo.setShareDesc(circleList.get(position).getShareContent());
                    mShareInfo.setLinkUrl(circleList.get(position).getShareUrl());
                    ShareUtils.share(getPageContext(), contentView(), mShareInfo);
                    break;
                case R.id.tv_circle_culture_store:

                    mIntent = new Intent(getPageContext(), StoreInfoActivity.class);
                    // Opens the nearby merchant with a fixed mark of "1" and moduleID of "0".
                    mIntent.putExtra("mark", "1");
                    mIntent.putExtra("storeID", circleList.get(position).getNearbyMerchantID());
                    mIntent.putExtra("moduleID", "0");
                    startActivity(mIntent);
                    break;

            }

        }
    }




    /**
     * Toggles the like on one post: an isPraise of "0" sends type "1" to like, and any other value
     * sends "2" to unlike. On code 100 it changes the count locally and notifies the adapter
     * without reloading the page; the toast shows the server message whatever the code is.
     */
    private void parise(final int  position) {

        final String type;
        if("0".equals(circleList.get(position).getIsPraise()))
        {
            type="1";
        }else{
            type="2";
        }

        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("circleParise", CircleDataManager.circleParise(UserInfoUtils.getUserID(getPageContext()), circleList.get(position).getWordsID(),type, (call, bean) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), bean.msg);
                if (100 == bean.code) {

                   if("1".equals(type))  //点赞
                        {
                            // Example: a count of "5" becomes "6", and isPraise becomes "1".
                            int count=  TurnsUtils.getInt(circleList.get(position).getPraiseCount(),0);
                            circleList.get(position).setPraiseCount((count+1)+"");
                            circleList.get(position).setIsPraise("1");
                        }else
                        {
                            int count=  TurnsUtils.getInt(circleList.get(position).getPraiseCount(),0);
                            // Unliking stops at zero: "3" becomes "2", and "0" stays "0".
                            if(count>0)
                            {
                                circleList.get(position).setPraiseCount((count-1)+"");
                            }
                            else
                            {
                                circleList.get(position).setPraiseCount("0");
                            }
                            circleList.get(position).setIsPraise("0");
                        }
                        mAdapter.notifyDataSetChanged();

                }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    /**
     * Shows the menu dialog for one post; its share button is hidden, so delete is the only
     * visible action, and delete asks for confirmation before deleteCircle runs.
     */
    private void showMenuPopupWindow(final int position) {
        final Dialog mMenuDialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
        View localView = View.inflate(getPageContext(), R.layout.circle_dialog_circle_detail_menu, null);


        final TextView cancelBtn = (TextView) getViewByID(localView, R.id.tv_dialog_recommend_delete);
        final TextView shareBtn = (TextView) getViewByID(localView, R.id.tv_dialog_recommend_share);

        UserInfoUtils.getUserID(getPageContext());

        shareBtn.setVisibility(View.GONE);

        mMenuDialog.setContentView(localView);

        shareBtn.setOnClickListener(v -> {
            mMenuDialog.dismiss();
            HHSoftShareInfo mShareInfo = new HHSoftShareInfo();
            mShareInfo.setActivity(getActivity());
            mShareInfo.setLocalImagePath(ImageUtils.createImgPath());
            mShareInfo.setShareTitle(circleList.get(position).getShareTitle());
            mShareInfo.setShareDesc(circleList.get(position).getShareContent());
            mShareInfo.setLinkUrl(circleList.get(position).getShareUrl());
            ShareUtils.share(getPageContext(), contentView(), mShareInfo);
        });

        cancelBtn.setOnClickListener(v -> {
            mMenuDialog.dismiss();
            DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.comment_delete_sure), (materialDialog, action) -> {
                    materialDialog.dismiss();
                    // Only the positive action deletes the post; any other action just closes the
                    // confirmation.
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        deleteCircle(position);
                    }
            });
        });

        WindowManager.LayoutParams linearParams = mMenuDialog.getWindow().getAttributes();
        // The dialog width is the screen width less 30dp, for example 1080px at density 3 gives
        // 1080 − 90 = 990px; the attributes are set on the window before show.
        linearParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);

        mMenuDialog.getWindow().setAttributes(linearParams);
        mMenuDialog.show();
    }




    /**
     * Deletes the post by its wordsID; on code 100 it resets to page one and puts the load view
     * back into the loading state instead of removing the row locally.
     */
    private void deleteCircle(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("deleteCircle", CircleDataManager.deleteCircle(UserInfoUtils.getUserID(getPageContext()), circleList.get(position).getWordsID(), (call, bean) -> {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                HHSoftTipUtils.getInstance().showToast(getPageContext(), bean.msg);
                if (100 == bean.code) {

                    mPageIndex = 1;
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
