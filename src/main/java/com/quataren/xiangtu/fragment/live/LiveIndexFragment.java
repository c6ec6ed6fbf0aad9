/*
 * Builds the live-streaming home page from one index request: a banner of adverts, follow and
 * same-city shortcuts, a paged grid of live types hosted in a child LiveIndexTypeFragment, and a
 * two-column list of live rooms. onCreate sets up the views, the child fragment and the listeners,
 * then switches the load view to LOADING. onPageLoad sends the user's ID and location, keeps the
 * returned LiveIndexInfo and passes it to the three bind methods. Taps on the shortcuts and the
 * more label open list activities with a keyID, and taps on a room open the audience player.
 */
package com.quataren.xiangtu.fragment.live;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.live.LiveAttentionAnchorListActivity;
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.adapter.live.LiveListAdapter;
import com.quataren.xiangtu.datamanager.IndexDataManager;
import com.quataren.xiangtu.model.AdvertInfo;
import com.quataren.xiangtu.model.LiveInfo;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.quataren.xiangtu.model.viewmodel.LiveIndexInfo;
import com.quataren.xiangtu.utils.CommonBannerAdvertClickListener;
import com.quataren.xiangtu.utils.CommonBannerAdvertViewHolder;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveIndexFragment extends HHSoftUIBaseLoadFragment implements View.OnClickListener {

	// 轮播图片
	private BannerView bannerView;
	// 关注
	private LinearLayout attentionLayout;
	// 同城
	private LinearLayout sameCityLayout;
	// 类型列表
	private FrameLayout liveTypeLayout;
	// 主播列表
	private RecyclerView recyclerView;
	// 热门推荐
	private TextView hotTextView;
	// 更多
	private TextView moreTextView;

	/**
	 * Holds the last successful response; the bind methods read it without a null check, so they
	 * run only from the success branch of onPageLoad.
	 */
	private LiveIndexInfo liveIndexInfo;
	private LiveIndexTypeFragment liveIndexTypeFragment;

	@Override
	protected void onCreate() {
		initView();
		initValue();
		initListener();
		// Tapping the no-data view puts the page back into LOADING, the same state the first load
		// starts from.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		IndexDataManager.liveIndexInfo(UserInfoUtils.getUserID(getPageContext()), UserInfoUtils.getLat(getPageContext()),
				UserInfoUtils.getLng(getPageContext()), (call, response) -> {
					// Code 100 carries data, 101 is shown as NODATA, and any other code or a
					// network failure shows FAILED; the model is bound before the state changes to
					// SUCCESS.
					if (100 == response.code) {
						liveIndexInfo = (LiveIndexInfo) response.object;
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
		// Opens the page chosen by the tapped view's id; the keyID extra tells
		// LiveListHomeActivity which list to show, "-1" for same city and "-2" for the more link,
		// while the type grid passes real type IDs.
		switch (v.getId()) {
		case R.id.ll_index_attention:
			startActivity(new Intent(getPageContext(), LiveAttentionAnchorListActivity.class));
			break;
		case R.id.ll_index_same_city:
			Intent intent = new Intent(getPageContext(), LiveListHomeActivity.class);
			// 同城
			intent.putExtra("keyID", "-1");
			startActivity(intent);
			break;
		case R.id.tv_index_more:
			// The intent declared in the same-city case is still in scope here because all cases
			// share one switch block, so it is only reassigned.
			intent = new Intent(getPageContext(), LiveListHomeActivity.class);
			intent.putExtra("keyID", "-2");
			startActivity(intent);
			break;
		}
	}

	private void setValueByModel() {
		bindBannerViewData();
		bindLiveTypeData();
		bindLiveListData();
	}

	private void bindBannerViewData() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
		// Banner height is half of the screen width less 13 dp on each side; e.g. a 1080 px screen
		// where 13 dp is 39 px gives (1080 - 78) / 2 = 501 px.
		layoutParams.height = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 13) * 2) / 2;
		List<AdvertInfo> lsAdvert = liveIndexInfo.getLsAdvert();
		// A missing advert list is treated as empty, so the size checks below need no null test.
		if (lsAdvert == null) {
			lsAdvert = new ArrayList<>();
		}
		if (lsAdvert.size() == 0) {
			bannerView.setVisibility(View.GONE);
			// With no adverts the banner is hidden, and a running loop is paused so it does not
			// keep going while hidden.
			if (bannerView.isLooping()) {
				bannerView.pause();
			}
		} else {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.setIndicatorVisible(true);
			bannerView.setIndicatorAlign(BannerView.IndicatorAlign.RIGHT);
			bannerView.setBannerPageClickListener(new CommonBannerAdvertClickListener(getPageContext(), lsAdvert));
			bannerView.setPages(lsAdvert, new BannerHolderCreator() {
				@Override
				public BannerViewHolder createViewHolder() {
					return new CommonBannerAdvertViewHolder(1);
				}
			});
			// Looping starts only with two or more adverts; a single advert stays still.
			if (lsAdvert.size() > 1) {
				bannerView.start();
			} else {
				bannerView.pause();
			}
		}
	}

	private void bindLiveTypeData() {
		// An "all" entry with type ID "0" and no image goes ahead of the server's types, so it is
		// the first cell of the first page and opens the list with keyID "0".
		List<LiveTypeInfo> lsType = new ArrayList<>();
		LiveTypeInfo liveTypeInfo = new LiveTypeInfo();
		liveTypeInfo.setTypeID("0");
		liveTypeInfo.setTypeName(getString(R.string.all));
		liveTypeInfo.setTypeImg("");
		lsType.add(liveTypeInfo);
		lsType.addAll(liveIndexInfo.getLsLiveType());
		if (lsType.size() > 0) {
			liveTypeLayout.setVisibility(View.VISIBLE);
			// More than five entries, the added one included, get the taller 170 dp box, the same
			// count above which LiveIndexTypeFragment shows its page dots; e.g. four server types
			// make five entries and keep 100 dp.
			if (lsType.size() > 5) {
				liveTypeLayout.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 170);
			} else {
				liveTypeLayout.getLayoutParams().height = HHSoftDensityUtils.dip2px(getPageContext(), 100);
			}
			liveIndexTypeFragment.bindLiveTypeData(lsType);
		} else {
			liveTypeLayout.setVisibility(View.GONE);
		}
	}

	private void bindLiveListData() {
		List<LiveInfo> lsLive = liveIndexInfo.getLsLive();
		// A null or empty room list hides the grid; otherwise a new adapter is built on each
		// successful load.
		if (lsLive != null && lsLive.size() > 0) {
			recyclerView.setVisibility(View.VISIBLE);

			// flagID from the adapter is the position of the room to play; the room is handed on as it is.
			LiveListAdapter adapter = new LiveListAdapter(getPageContext(), lsLive, new IAdapterViewClickListener() {
				@Override
				public void adapterClickListener(int flagID, View v) {
					Intent intent = new Intent(getPageContext(), TCLiveAudiencePlayActivity.class);
					intent.putExtra("model", lsLive.get(flagID));
					startActivity(intent);
				}

				@Override
				public void adapterClickListener(int flagID, int position, View v) {

				}
			});
			recyclerView.setAdapter(adapter);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// Empties the base fragment's top bar before this page's layout is added.
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.index_fragment_live, null);
		bannerView = getViewByID(view, R.id.banner_index_advert);
		attentionLayout = getViewByID(view, R.id.ll_index_attention);
		sameCityLayout = getViewByID(view, R.id.ll_index_same_city);
		hotTextView = getViewByID(view, R.id.tv_index_hot_hint);
		moreTextView = getViewByID(view, R.id.tv_index_more);
		recyclerView = getViewByID(view, R.id.rv_index_live);
		liveTypeLayout = getViewByID(view, R.id.fl_live_type);
		containerView().addView(view);
		// Makes the content view transparent so whatever lies behind this fragment shows through.
		contentView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.transparent));
	}

	private void initValue() {
		SystemUtils.setTextGradientColor(hotTextView, getString(R.string.index_hot_recommend));
		SystemUtils.setTextGradientColor(moreTextView, getString(R.string.more));
		// The type fragment is added with this fragment's child fragment manager and committed
		// asynchronously, so its views exist only once the commit has run; bindLiveTypeData relies
		// on this having happened before the data arrives.
		Fragment existingTypeFragment = getChildFragmentManager().findFragmentById(R.id.fl_live_type);
		// Reusing a type fragment that the child manager already holds, as after the fragment is
		// recreated, keeps a second one from being added to the same container.
		if (existingTypeFragment instanceof LiveIndexTypeFragment) {
			liveIndexTypeFragment = (LiveIndexTypeFragment) existingTypeFragment;
		} else {
			liveIndexTypeFragment = new LiveIndexTypeFragment();
			getChildFragmentManager().beginTransaction().add(R.id.fl_live_type, liveIndexTypeFragment).commit();
		}

		// Each shortcut is half of the screen width less 26 dp and half as tall as it is wide;
		// e.g. a 1080 px screen where 26 dp is 78 px gives width 501 and height 250.
		int width = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 26)) / 2;
		int height = width / 2;
		attentionLayout.getLayoutParams().height = height;
		sameCityLayout.getLayoutParams().height = height;

		// Two vertical columns, with vertical scrolling switched off so the grid never scrolls by
		// itself.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		recyclerView.setLayoutManager(staggeredGridLayoutManager);
	}

	private void initListener() {
		// All three views share onClick, which tells them apart by their id.
		attentionLayout.setOnClickListener(this);
		sameCityLayout.setOnClickListener(this);
		moreTextView.setOnClickListener(this);
	}

}
