/*
 * Hosts the paged type grid. A bind method splits a list of types into pages of ten, makes one
 * child fragment per page for a ViewPager, and then builds a row of dots that follow the selected
 * page. Live and video types share the same paging through bindLiveTypeData and bindVideoTypeData,
 * which differ only in the item type and the child fragment they create. onCreate must run before
 * either bind method, since both write to the views it looks up.
 */
package com.quataren.xiangtu.fragment.live;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.video.VideoIndexTypeChildFragment;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveIndexTypeFragment extends HHSoftUIBaseFragment {
	private ViewPager viewPager;
	private LinearLayout indicatorContainer;
	/**
	 * Holds one dot per page, in page order; it is rebuilt on each bind and read by the
	 * page-change listener.
	 */
	private ArrayList<ImageView> indicators = new ArrayList<>();

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.live_fragment_type, null);
		viewPager = getViewByID(view, R.id.viewpager);
		indicatorContainer = getViewByID(view, R.id.ll_indicator_container);
		containerView().addView(view);

	}

	public void bindLiveTypeData(List<LiveTypeInfo> lsType) {
		Log.i("chen", "bindLiveTypeData==" + (lsType == null ? 0 : lsType.size()));
		if (lsType == null || lsType.size() == 0) {
			viewPager.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.VISIBLE);
			List<Fragment> fragments = new ArrayList<>();
			int pageCount;
			// Page count is the size divided by ten, rounded up: 23 types give 3 pages, and 20
			// give 2.
			if (lsType.size() % 10 > 0) {
				pageCount = lsType.size() / 10 + 1;
			} else {
				pageCount = lsType.size() / 10;
			}
			for (int i = 0; i < pageCount; i++) {
				List<LiveTypeInfo> liveTypeInfos = new ArrayList<>();
				// The last page takes the remainder, so for 23 types page 2 covers indices 20 to
				// 22. Each slice is copied into a new ArrayList so the child gets its own
				// Serializable list rather than a subList view.
				if ((i + 1) * 10 > lsType.size()) {
					liveTypeInfos.addAll(lsType.subList(i * 10, lsType.size()));
				} else {
					liveTypeInfos.addAll(lsType.subList(i * 10, (i + 1) * 10));
				}

				fragments.add(LiveIndexTypeChildFragment.newInstance(liveTypeInfos));
			}
			Log.i("chen", "bindLiveTypeData====" + fragments.size());
			// A new adapter on the child fragment manager replaces the previous pages on every
			// bind.
			viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
			bindIndicatorsData(lsType.size(), pageCount);
		}
	}

	/**
	 * Uses the same paging as bindLiveTypeData, but builds VideoIndexTypeChildFragment pages from
	 * video types.
	 */
	public void bindVideoTypeData(List<VideoTypeInfo> lsType) {
		Log.i("chen", "bindLiveTypeData==" + (lsType == null ? 0 : lsType.size()));
		if (lsType == null || lsType.size() == 0) {
			viewPager.setVisibility(View.GONE);
		} else {
			viewPager.setVisibility(View.VISIBLE);
			List<Fragment> fragments = new ArrayList<>();
			int pageCount;
			if (lsType.size() % 10 > 0) {
				pageCount = lsType.size() / 10 + 1;
			} else {
				pageCount = lsType.size() / 10;
			}
			for (int i = 0; i < pageCount; i++) {
				List<VideoTypeInfo> liveTypeInfos = new ArrayList<>();
				if ((i + 1) * 10 > lsType.size()) {
					liveTypeInfos.addAll(lsType.subList(i * 10, lsType.size()));
				} else {
					liveTypeInfos.addAll(lsType.subList(i * 10, (i + 1) * 10));
				}

				fragments.add(VideoIndexTypeChildFragment.newInstance(liveTypeInfos));
			}
			Log.i("chen", "bindLiveTypeData====" + fragments.size());
			viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments));
			bindIndicatorsData(lsType.size(), pageCount);
		}
	}

	private void bindIndicatorsData(int size, int pageCount) {
		indicatorContainer.removeAllViews();
		indicators.clear();
		// Dots appear only for more than five items, counted by item rather than by page, so six
		// to ten items show a single dot.
		if (size > 5) {
			indicatorContainer.setVisibility(View.VISIBLE);
			int space = HHSoftDensityUtils.dip2px(getPageContext(), 3);
			for (int i = 0; i < pageCount; i++) {
				ImageView itemView = new ImageView(getPageContext());
				// Bottom padding is three times the side padding, 9 dp against 3 dp.
				itemView.setPadding(space, space, space, space * 3);
				if (i == 0) {
					itemView.setImageResource(R.drawable.banner_indicator_selected);
				} else {
					itemView.setImageResource(R.drawable.banner_indicator_normal);
				}
				indicators.add(itemView);
				indicatorContainer.addView(itemView);
			}
		} else {
			indicatorContainer.setVisibility(View.GONE);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The bound check keeps the listener from indexing past the dots, e.g. when five
				// or fewer items left the list empty.
				if (position < indicators.size()) {
					for (int i = 0; i < indicators.size(); i++) {
						if (i == position) {
							indicators.get(i).setImageResource(R.drawable.banner_indicator_selected);
						} else {
							indicators.get(i).setImageResource(R.drawable.banner_indicator_normal);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
}
