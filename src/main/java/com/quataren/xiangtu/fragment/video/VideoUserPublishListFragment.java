/*
 * Lists the current user's published videos page by page and lets each row delete its video. The
 * base lazy list class drives paging: getListData requests the page at getPageIndex with the
 * "mark" argument and hands back the result, or null on a request error, through the callback, and
 * instanceAdapter builds the row adapter. A delete shows a progress dialog and calls the delete
 * request; when the code is 100, it resets to page 1 and reloads.
 */
package com.quataren.xiangtu.fragment.video;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.video.VideoUserPublishListAdapter;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.fragment.BaseLazyListFragement;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

/**
 * 用户视频发布列表
 */
public class VideoUserPublishListFragment extends BaseLazyListFragement<VideoInfo> {

	public static VideoUserPublishListFragment newInstance(String mark) {
		Bundle args = new Bundle();
		args.putSerializable("mark", mark);
		VideoUserPublishListFragment fragment = new VideoUserPublishListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// A response passes response.object back whatever its code; only a request failure passes
		// null.
		addRequestCallToMap("videoUserPublishList", VideoDataManager.videoUserPublishList(
				UserInfoUtils.getUserID(getPageContext()), getArguments().getString("mark"),
				getPageIndex(), (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<VideoInfo> pageList) {
		return new VideoUserPublishListAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {
			@Override
			public void adapterClickListener(int position, View v) {
				// The position indexes getPageListData, the full list held by the base class, not
				// just the page passed to instanceAdapter.
				deleteVideo(getPageListData().get(position).getVideoID());
			}

			@Override
			public void adapterClickListener(int position, int childPosition, View v) {

			}
		});
	}

	@Override
	protected void itemClickListener(int position) {

	}

	/**
	 * 删除视频
	 *
	 * @param videoID 视频id
	 */
	private void deleteVideo(String videoID) {
		// The dialog is dismissed in the response callback, before the message is shown.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting, false);
		addRequestCallToMap("videoDelete", VideoDataManager.videoDelete(
				videoID, (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// Every response's message is toasted, but only code 100 resets to the first
					// page and reloads, so the deleted video drops out of the list.
					if (100 == response.code) {
						setPageIndex(1);
						onPageLoad();
					}
				}, (call, step) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
