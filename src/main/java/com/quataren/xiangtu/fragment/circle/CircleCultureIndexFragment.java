/*
 * Builds the circle home screen: five CircleCultureListFragment pages in a ViewPager, a
 * horizontally scrolling RadioGroup used as tabs, and a floating release button. The pager and the
 * radio group drive each other. Checking a button moves the pager, and selecting a page checks the
 * matching button, scrolls the tab strip to centre it and swaps the five tab backgrounds. Pages 1
 * and 4 need a login, and lastPage remembers where to return when that check fails. The release
 * button opens the add screen for a logged-in user and the login screen otherwise.
 */
package com.quataren.xiangtu.fragment.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.circle.CircleCultureAddActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡圈首页
 */
public class CircleCultureIndexFragment extends HHSoftUIBaseFragment {

	/**
	 * Its children are matched to pager pages by index; the code reads children 0 to 4, so it
	 * needs at least five.
	 */
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private HorizontalScrollView scrollView;
	/**
	 * The last page that passed the login check; the pager returns to it when the check fails.
	 */
	private int lastPage = 0;

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		initView();
		initValues();
		initListeners();
		// Runs after initView because it adds the button to the container on top of the inflated
		// layout.
		showRelease();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.circle_fragment_culture_index, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_culture_circle_index);
		viewPager = (ViewPager) view.findViewById(R.id.vp_culture_circle_index);

		scrollView = view.findViewById(R.id.hsv_culture_circle_index);
		// Hides overscroll glow and both scroll bars on the tab strip.
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		containerView().addView(view);
	}

	public void initValues() {
		//五个乡圈界面
		List<Fragment> listFragment = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			// Each list page gets a "mark" argument equal to its index plus one, so page 0 gets
			// "1" and page 4 gets "5".
			CircleCultureListFragment Fragment = new CircleCultureListFragment();
			Bundle mBundle = new Bundle();
			mBundle.putString("mark", (i + 1) + "");
			Fragment.setArguments(mBundle);
			listFragment.add(Fragment);
		}
		ViewPagerAdapter mAdapter = new ViewPagerAdapter(getChildFragmentManager(), listFragment);
		viewPager.setAdapter(mAdapter);
		viewPager.setCurrentItem(0);
		// Applies page 0's tab state directly. The radio listener is not attached until
		// initListeners, so this check does not reach the pager.
		setButtonBackground(0, true);
		radioGroup.check(radioGroup.getChildAt(0).getId());

		// Keeps all five list fragments alive once they are created.
		viewPager.setOffscreenPageLimit(listFragment.size());
	}

	public void initListeners() {

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Pages 1 and 4 need a login; without one the login screen opens and the pager
				// returns to the page shown before.
				if ((1 == i) || (4 == i)) {
					if (!UserInfoUtils.isLogin(getPageContext())) {
						//未登录时跳转到登录页面
						Intent intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
						// Moving back to lastPage fires onPageSelected for that page, which
						// re-checks its button and restores its backgrounds.
						viewPager.setCurrentItem(lastPage);
					} else {
						lastPage = i;
						// Checking the button calls setCurrentItem with the page already current,
						// which ViewPager ignores, so the two listeners do not loop.
						radioGroup.check(radioGroup.getChildAt(i).getId());
						selectTab(i);
						setButtonBackground(i, true);
					}
				} else {
					lastPage = i;
					radioGroup.check(radioGroup.getChildAt(i).getId());
					selectTab(i);
					setButtonBackground(i, true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// Converts the checked button to its child index; for example, the third button
				// moves the pager to page 2.
				int index = group.indexOfChild(radioButton);
				viewPager.setCurrentItem(index);
			}
		});
	}

	private void showRelease() {
		ImageView imgRelease = new ImageView(getPageContext());
		FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// Anchors the button to the bottom right, 16dp from the right edge and 105dp from the
		// bottom.
		ll.setMargins(0, 0, HHSoftDensityUtils.dip2px(getPageContext(), 16), HHSoftDensityUtils.dip2px(getPageContext(), 105));
		containerView().addView(imgRelease, ll);
		imgRelease.setImageResource(R.drawable.circle_list_release);
		imgRelease.setOnClickListener(v -> {
			if (UserInfoUtils.isLogin(getPageContext())) {
				Intent intent = new Intent(getPageContext(), CircleCultureAddActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setCurrentPosiStatus(int checkedIndex) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			if (checkedIndex == i) {
				radioButton.setBackgroundResource(R.drawable.shape_bg_gradient_red_90);
			} else {
				radioButton.setBackgroundResource(R.drawable.shape_bg_gray_90);
			}
		}
	}

	/**
	 * 功能描述：（标题在上面）标题栏滑动到选定项居中的位置
	 * 参数：checkedIndex：被选中的RadioButton的索引
	 */
	private void selectTab(int checkedIndex) {
		RadioButton tabRadioButton = (RadioButton) radioGroup.getChildAt(checkedIndex);
		int itemWidth = HHSoftDensityUtils.dip2px(getPageContext(), 70);
		// Tabs are assumed to be 70dp wide. On a 1080px screen at density 3, a tab whose left edge
		// is 630px gives 630 + 105 − 540 = 195px. HorizontalScrollView clamps the negative values
		// produced for leading tabs.
		int scrollPos = tabRadioButton.getLeft() + itemWidth / 2 - HHSoftScreenUtils.screenWidth(getPageContext()) / 2;
		scrollView.smoothScrollTo(scrollPos, 0);
	}

	/**
	 * Gives the tab at index its selected drawable and every other tab its normal one; an index
	 * outside 0 to 4 clears all five backgrounds.
	 */
	private void setButtonBackground(int index, boolean isClick) {
		Drawable cultureHotDrawable;
		Drawable cultureAllDrawable;
		Drawable cultureNearbyDrawable;
		Drawable cultureFollowDrawable;
		Drawable cultureMyDrawable;
		switch (index) {
			case 0:
				cultureAllDrawable = getPageContext().getDrawable(R.drawable.circle_index_all_selected);
				cultureFollowDrawable = getPageContext().getDrawable(R.drawable.circle_index_follow);
				cultureNearbyDrawable = getPageContext().getDrawable(R.drawable.circle_index_nearby);
				cultureHotDrawable = getPageContext().getDrawable(R.drawable.circle_index_hot);
				cultureMyDrawable = getPageContext().getDrawable(R.drawable.circle_index_my);
				break;
			case 1:
				cultureAllDrawable = getPageContext().getDrawable(R.drawable.circle_index_all);
				cultureFollowDrawable = getPageContext().getDrawable(R.drawable.circle_index_follow_selected);
				cultureNearbyDrawable = getPageContext().getDrawable(R.drawable.circle_index_nearby);
				cultureHotDrawable = getPageContext().getDrawable(R.drawable.circle_index_hot);
				cultureMyDrawable = getPageContext().getDrawable(R.drawable.circle_index_my);
				break;
			case 2:
				cultureAllDrawable = getPageContext().getDrawable(R.drawable.circle_index_all);
				cultureFollowDrawable = getPageContext().getDrawable(R.drawable.circle_index_follow);
				cultureNearbyDrawable = getPageContext().getDrawable(R.drawable.circle_index_nearby_selected);
				cultureHotDrawable = getPageContext().getDrawable(R.drawable.circle_index_hot);
				cultureMyDrawable = getPageContext().getDrawable(R.drawable.circle_index_my);
				break;
			case 3:
				cultureAllDrawable = getPageContext().getDrawable(R.drawable.circle_index_all);
				cultureFollowDrawable = getPageContext().getDrawable(R.drawable.circle_index_follow);
				cultureNearbyDrawable = getPageContext().getDrawable(R.drawable.circle_index_nearby);
				cultureHotDrawable = getPageContext().getDrawable(R.drawable.circle_index_hot_selected);
				cultureMyDrawable = getPageContext().getDrawable(R.drawable.circle_index_my);
				break;
			case 4:
				cultureAllDrawable = getPageContext().getDrawable(R.drawable.circle_index_all);
				cultureFollowDrawable = getPageContext().getDrawable(R.drawable.circle_index_follow);
				cultureNearbyDrawable = getPageContext().getDrawable(R.drawable.circle_index_nearby);
				cultureHotDrawable = getPageContext().getDrawable(R.drawable.circle_index_hot);
				cultureMyDrawable = getPageContext().getDrawable(R.drawable.circle_index_my_selected);
				break;
			default:
				cultureAllDrawable = null;
				cultureFollowDrawable = null;
				cultureNearbyDrawable = null;
				cultureHotDrawable = null;
				cultureMyDrawable = null;
				break;
		}

		// Fixed child order: 0 all, 1 follow, 2 nearby, 3 hot, 4 my.
		ViewCompat.setBackground(radioGroup.getChildAt(0), cultureAllDrawable);
		ViewCompat.setBackground(radioGroup.getChildAt(1), cultureFollowDrawable);
		ViewCompat.setBackground(radioGroup.getChildAt(2), cultureNearbyDrawable);
		ViewCompat.setBackground(radioGroup.getChildAt(3), cultureHotDrawable);
		ViewCompat.setBackground(radioGroup.getChildAt(4), cultureMyDrawable);
	}
}
