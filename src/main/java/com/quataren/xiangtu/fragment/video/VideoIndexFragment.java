/*
 * Builds the video home page from one index request: a banner of adverts, a strip of video types
 * hosted in a child fragment, and a grid of videos. onCreate inflates and wires the layout,
 * registers a data watcher under the key "video_home" and sets the load state to loading.
 * onPageLoad fetches the index for the current user; on success it stores the result in
 * videoIndexInfo and binds the three sections in order. Taps on the attention, same-city and more
 * views open the video list screen with different keyIDs, while a grid tap opens the player with
 * the loaded list.
 */
package com.quataren.xiangtu.fragment.video;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.datamanager.IndexDataManager;
import com.quataren.xiangtu.fragment.live.LiveIndexTypeFragment;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.VideoInfo;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.quataren.xiangtu.model.viewmodel.VideoIndexInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentxiaoshipin.VideoDataManagerKit;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaoshipin.adapter.TCVideoListAdapterBackup;
import com.zenvirix.modules.tencentxiaoshipin.imp.IHandleDataWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页视频
 */
public class VideoIndexFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {

	private BannerView bannerView;
	private LinearLayout attentionLayout, sameCityLayout;
	private TextView hotTextView, moreTextView;
	private HHAtMostGridView gridView;
	private FrameLayout liveTypeLayout;
	/**
	 * Set only by a successful index response and read by the binders and the data watcher, so it
	 * is null until the first load succeeds.
	 */
	private VideoIndexInfo videoIndexInfo;
	/**
	 * Created anew each time a non-empty list is bound; it stays null until then, which is why the
	 * watcher checks it before notifying.
	 */
	private TCVideoListAdapterBackup videoAdapter;

	/**
	 * Either found again in the child fragment manager or added fresh in initValue; it receives
	 * the type list built in bindVideoTypeData.
	 */
	private LiveIndexTypeFragment liveIndexTypeFragment;

	@Override
	protected void onCreate() {
		// The order matters: the views must exist before values and listeners are set on them.
		initView();
		initValue();
		initListener();
		// The watcher lets other code read the current video list and refresh the grid; its key is
		// the same mark that the grid click puts into the player intent.
		VideoDataManagerKit.getInstance().addDataWatcher("video_home", new IHandleDataWatcher() {
			@Override
			public List<VideoInfo> getVideoList() {
				return videoIndexInfo.getVideolist();
			}

			@Override
			public void notifyDataSetChanged() {
				if (videoAdapter != null) {
					videoAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void loadNextPageData(HHSoftCallBack callBack) {

			}
		});
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
				v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// Response code 100 is taken as success, 101 as no data, and any other code as failure; a
		// request error also shows the failed state.
		IndexDataManager.videoIndexInfo(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
			if (100 == response.code) {
				videoIndexInfo = (VideoIndexInfo) response.object;
				setValueByModel();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == response.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch opens the same list screen and differs only in the keyID extra: "-2" for the
		// attention view, "-1" for same city and "-3" for more.
		if (id == R.id.ll_index_attention) {
			Intent intent = new Intent(getPageContext(), VideoListHomeActivity.class);
			intent.putExtra("keyID", "-2");
			startActivity(intent);
		} else if (id == R.id.ll_index_same_city) {
			Intent intent = new Intent(getPageContext(), VideoListHomeActivity.class);
			intent.putExtra("keyID", "-1");
			startActivity(intent);
		} else if (id == R.id.tv_index_more) {
			Intent intent = new Intent(getPageContext(), VideoListHomeActivity.class);
			intent.putExtra("keyID", "-3");
			startActivity(intent);
		}
	}

	private void setValueByModel() {
		// 绑定广告数据
		bindBannerViewData();
		// 绑定分类数据
		bindVideoTypeData();
		// 绑定视频列表
		bindVideoListData();
	}

	private void bindBannerViewData() {
		//设置宽高
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// For example, on a 1080px-wide screen where 13dp is 39px, the height is (1080 - 78) / 2 =
		// 501px.
		layoutParams.height = (HHSoftScreenUtils.screenWidth(getPageContext()) -
				HHSoftDensityUtils.dip2px(getPageContext(), 13) * 2) / 2;

		//获取数据集合
		List<AdvertInfo> advertInfos = videoIndexInfo.getAdverlist();
		// A null advert list is treated as empty, so the banner is hidden rather than bound.
		if (advertInfos == null) {
			advertInfos = new ArrayList<>();
		}

		//如果没有数据隐藏广告
		if (advertInfos.size() == 0) {
			bannerView.setVisibility(View.GONE);
			// Looping is paused when the banner is hidden, so a banner started by an earlier load
			// does not keep scrolling while it is gone.
			if (bannerView.isLooping()) {
				bannerView.pause();
			}
		} else {
			//有数据，设置数据
			bannerView.setVisibility(View.VISIBLE);
			//指示器
			bannerView.setIndicatorVisible(true);
			bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
			//点击事件
			bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), advertInfos));
			//设置数据
			bannerView.setPages(advertInfos, new BannerHolderCreator() {
				@Override
				public BannerViewHolder createViewHolder() {
					return new CommonBannerAdvertViewHolder(1);
				}
			});
			//判断是否自动滚动
			if (advertInfos.size() > 1) {
				// Auto-scroll runs only when there are two or more adverts; with a single advert
				// the banner is paused.
				bannerView.start();
			} else {
				bannerView.pause();
			}
		}
	}

	private void bindVideoTypeData() {
		// A first entry with ID "0" and the localised "all" label is always placed before the
		// server's types, so the list handed on holds at least one item.
		List<VideoTypeInfo> typeInfos = new ArrayList<>();
		VideoTypeInfo typeInfo = new VideoTypeInfo();
		typeInfo.setVideoTypeID("0");
		typeInfo.setVideoTypeName(getString(R.string.all));
		typeInfo.setVideoTypeImg("");
		typeInfos.add(typeInfo);
		typeInfos.addAll(videoIndexInfo.getTypelist());
		if (typeInfos.size() > 0) {
			liveTypeLayout.setVisibility(View.VISIBLE);
			// More than five entries get a 170dp container, otherwise 100dp. For example, four
			// server types plus the "all" entry make five and give 100dp, while five server types
			// make six and give 170dp.
			if (typeInfos.size() > 5) {
				liveTypeLayout.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 170);
			} else {
				liveTypeLayout.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 100);
			}
			liveIndexTypeFragment.bindVideoTypeData(typeInfos);
		} else {
			liveTypeLayout.setVisibility(View.GONE);
		}
	}

	private void bindVideoListData() {
		final List<VideoInfo> list = videoIndexInfo.getVideolist();
		// A null or empty list only hides the grid; any adapter from an earlier load stays in
		// videoAdapter.
		if (list != null && list.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			videoAdapter = new TCVideoListAdapterBackup(getPageContext(), list, new IAdapterViewClickListener() {
				@Override
				public void adapterClickListener(int position, View v) {
					// The player receives the tapped position, the whole list and the mark
					// "video_home", which matches the data watcher's key.
					Intent intent = new Intent(getPageContext(), TVideoPlayerActivity.class);
					intent.putExtra("mark", "video_home");
					intent.putExtra("position", position);
					intent.putExtra("list", (Serializable) list);
					startActivity(intent);
				}

				@Override
				public void adapterClickListener(int position, int childPosition, View v) {

				}
			});
			gridView.setAdapter(videoAdapter);
		} else {
			gridView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// The inherited top view is emptied, and this page's own layout goes into containerView
		// instead.
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.index_fragment_video, null);
		//头部广告
		bannerView = getViewByID(view, R.id.banner_index_advert);
		//左右跳转包裹
		attentionLayout = getViewByID(view, R.id.ll_index_attention);
		sameCityLayout = getViewByID(view, R.id.ll_index_same_city);
		//显示
		hotTextView = getViewByID(view, R.id.tv_index_hot_hint);
		moreTextView = getViewByID(view, R.id.tv_index_more);
		//列表
		gridView = getViewByID(view, R.id.gv_index_video);
		liveTypeLayout = getViewByID(view, R.id.fl_index_video_type);
		containerView().addView(view);
	}

	/**
	 * 初始化数据
	 */
	private void initValue() {
		SystemUtils.setTextGradientColor(hotTextView, getString(R.string.index_hot_recommend));
		SystemUtils.setTextGradientColor(moreTextView, getString(R.string.more));
		// After recreation the child fragment manager may already hold the type fragment, so it is
		// looked up first and only added when absent, which avoids a second copy in the container.
		liveIndexTypeFragment = (LiveIndexTypeFragment) getChildFragmentManager().findFragmentById(R.id.fl_index_video_type);
		// The type fragment is added through this page's child fragment manager into a container
		// inside this page's layout, so it must run after initView has added that layout.
		if (liveIndexTypeFragment == null) {
			liveIndexTypeFragment = new LiveIndexTypeFragment();
			getChildFragmentManager().beginTransaction().add(R.id.fl_index_video_type, liveIndexTypeFragment).commit();
		}
	}

	private void initListener() {
		// All three views share onClick, which tells them apart by view ID.
		attentionLayout.setOnClickListener(this);
		sameCityLayout.setOnClickListener(this);
		moreTextView.setOnClickListener(this);

	}

}
