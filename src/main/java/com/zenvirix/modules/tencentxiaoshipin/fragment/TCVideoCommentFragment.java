/*
 * Shows a transparent, paged list of a video's top-level comments, each carrying a list of replies
 * and a reply-footer state. getListData loads pages for the current videoID, and instanceAdapter
 * routes taps either to FriendInfoActivity or to the OnVideoCommentListener. Tapping the "more"
 * control either collapses the replies to the first one or fetches more of them.
 * loadCommentFirstData must run first, because it sets the videoID and listener that loading and
 * the click handlers read. The notify methods rely on the adapter field that instanceAdapter
 * fills.
 */
package com.zenvirix.modules.tencentxiaoshipin.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoCommentInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftLoadViewConfig;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoCommentListAdapter;
import com.zenvirix.modules.tencentxiaoshipin.imp.OnVideoCommentListener;

import java.util.ArrayList;
import java.util.List;

public class TCVideoCommentFragment extends HHSoftUIBaseListFragment<VideoCommentInfo> {

    /**
     * Kept so the reply loader and the notify methods can refresh the list; it stays null until
     * the base class calls instanceAdapter.
     */
    private TCVideoCommentListAdapter adapter;
    /**
     * Holds "0" until loadCommentFirstData supplies the real video ID.
     */
    private String videoID = "0";
    private OnVideoCommentListener listener;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Empties the top bar so only the comment list shows inside the host page.
        topViewManager().topView().removeAllViews();
        contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
        HHSoftLoadViewConfig config = new HHSoftLoadViewConfig();
        // A fully transparent load-view background, matching the transparent content and list set
        // above.
        config.loadViewBgColor = "#00000000";
        loadViewManager().initLoadView(config);
    }

    @Override
    protected void getListData(final HHSoftCallBack back) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // Fetches the current page for this user and video; a failed request hands null to the
        // base callback instead of a list.
        VideoDataManager.videoCommentFirstList(userID, videoID, getPageIndex(), (call, response) -> {
            List<VideoCommentInfo> data = (List<VideoCommentInfo>) response.object;
            if (data == null) {
                data = new ArrayList<>();
            } else if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // Sets the reply-footer state from the reply count: an item with 1 reply gets
                    // 2, and one with 3 replies gets 1.
                    if (data.get(i).getLsPostComment().size() < 2) {
                        data.get(i).setSecondCommentBottomShowState(2);
                    } else {
                        data.get(i).setSecondCommentBottomShowState(1);
                    }
                }
            }
            back.callBack(data);
            // Runs after the base class has taken the data: when page 1 comes back empty, the
            // adapter is set again and the load state is forced to SUCCESS so the empty list is
            // displayed.
            if (null != getPageListData() && getPageListData().size() == 0
                    && 1 == getPageIndex()) {
                //设置空页面
                getPageListView().setAdapter(instanceAdapter(getPageListData()));
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        }, (call, e) -> back.callBack(null));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<VideoCommentInfo> data) {
        adapter = new TCVideoCommentListAdapter(getPageContext(), data, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                switch (view.getId()) {
                    // 进入主页
                    case R.id.iv_comment_head:
                        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
                        // The profile screen receives the top-level commenter's user ID under the
                        // "puserID" extra.
                        intent.putExtra("puserID", getPageListData().get(position).getUserID());
                        startActivity(intent);
                        break;
                    // 回复评论
                    case R.id.ll_comment_first:
                        if (listener != null) {
                            listener.onFirstCommentReply(position, getPageListData().get(position));
                        }
                        break;
                    // 点赞评论
                    case R.id.tv_comment_praise_num:
                        if (listener != null) {
                            listener.onFirstCommentPraise(position, getPageListData().get(position), view);
                        }
                        break;
                    // 加载二级评论
                    case R.id.tv_comment_more:
                        // In state 0 the tap collapses the replies; in any other state it fetches
                        // more.
                        if (getPageListData().get(position).getSecondCommentBottomShowState() == 0) {
                            getPageListData().get(position).setSecondCommentBottomShowState(1);
                            // Trims the reply list in place down to its first entry. For example,
                            // 5 replies shrink to 1 and the state becomes 1, so the next tap loads
                            // again.
                            VideoCommentInfo info = getPageListData().get(position).getLsPostComment().get(0);
                            List<VideoCommentInfo> lsSecond = getPageListData().get(position).getLsPostComment();
                            lsSecond.clear();
                            lsSecond.add(info);
                            getPageListData().get(position).setLsPostComment(lsSecond);
                            adapter.notifyDataSetChanged();
                        } else {
                            getSecondCommentList(position);
                        }
                        break;
                }
            }

            @Override
            public void adapterClickListener(int position, int childPosition, View view) {
                switch (view.getId()) {
                    // 进入主页
                    case R.id.iv_comment_head_second:
                        Intent intent = new Intent(getPageContext(), FriendInfoActivity.class);
                        // childPosition indexes into the reply list of the top-level item at
                        // position.
                        intent.putExtra("puserID", getPageListData().get(position).getLsPostComment().get(childPosition).getUserID());
                        startActivity(intent);
                        break;
                    // 回复评论
                    case R.id.ll_comment_second:
                        if (listener != null) {
                            // Unlike the praise case, the listener gets the whole top-level list
                            // rather than the single reply.
                            listener.onSecondCommentReply(position, childPosition, getPageListData());
                        }
                        break;
                    // 点赞评论
                    case R.id.tv_comment_praise_num_second:
                        if (listener != null) {
                            listener.onSecondCommentPraise(position, childPosition, getPageListData().get(position).getLsPostComment().get(childPosition), view);
                        }
                        break;
                }
            }
        });
        return adapter;
    }

    /**
     * 获取二级回复评论
     *
     * @param position        点击位置
     */
    private void getSecondCommentList(final int position) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        String commentID = getPageListData().get(position).getCommentID();
        // The number of replies already held is sent as the offset, so an item showing 1 reply
        // requests from 1 onward.
        int firstID = getPageListData().get(position).getLsPostComment().size();
        VideoDataManager.videoCommentSecondList(userID, videoID, commentID, firstID, (call, response) -> {
            // Code 100 appends the returned replies and sets state 1. Code 101 sets state 0, so
            // the next tap collapses. Any other code, and any failure, leaves the item unchanged.
            if (response.code == 100) {
                List<VideoCommentInfo> data = (List<VideoCommentInfo>) response.object;
                getPageListData().get(position).setSecondCommentBottomShowState(1);
                getPageListData().get(position).getLsPostComment().addAll(data);
                adapter.notifyDataSetChanged();
            } else if (response.code == 101) {
                getPageListData().get(position).setSecondCommentBottomShowState(0);
                adapter.notifyDataSetChanged();
            }
        }, (call, e) -> {
        });
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected int getPageSize() {
        // The base list pages in blocks of 16 comments.
        return 16;
    }

    public void loadCommentFirstData(String videoID, OnVideoCommentListener listener) {
        this.videoID = videoID;
        this.listener = listener;
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * A newly posted top-level comment goes to the top with state 2, the same state an item with
     * fewer than two replies gets. The adapter must already exist.
     */
    public void notifyFirstComment(VideoCommentInfo info) {
        info.setSecondCommentBottomShowState(2);
        getPageListData().add(0, info);
        adapter.notifyDataSetChanged();
    }

    public void notifySecondComment(int position, VideoCommentInfo info) {
        // The new reply goes to the front of its parent's reply list, and that item's footer state
        // is left as it was.
        getPageListData().get(position).getLsPostComment().add(0, info);
        adapter.notifyDataSetChanged();
    }
}
