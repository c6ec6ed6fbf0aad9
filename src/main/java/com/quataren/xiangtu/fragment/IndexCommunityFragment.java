/*
 * Builds a two-page tab screen: a radio group of tabs above a ViewPager that holds a
 * culture-circle page and a group page. onCreate clears the top bar, then inflates the views,
 * fills the pager and wires the listeners, in that order, because the later steps use the views
 * found in initView. Page changes check the matching tab and restyle all tabs, and a tab check
 * moves the pager to that tab's index, so each keeps the other in step. The second page requires
 * login, and only on that page does the add button show and open a bottom menu.
 */
package com.quataren.xiangtu.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.GroupAddHomeActivity;
import com.quataren.xiangtu.activity.group.GroupCreateActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.fragment.circle.CircleCultureIndexFragment;
import com.quataren.xiangtu.fragment.group.GroupIndexFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftsdkkit.window.HHSoftBottomMenuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页——圈子
 *
 */

public class IndexCommunityFragment extends HHSoftUIBaseFragment {
	/**
	 * Child i of the group stands for pager page i, and setCurrentPosiStatus casts every child to
	 * RadioButton.
	 */
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private ImageView addImageView;
	/**
	 * 弹出菜单
	 */
	private HHSoftBottomMenuWindow menuWindow;
	/**
	 * 弹出菜单集合
	 */
	private List<String> menuList;

	@Override
	protected void onCreate() {
		//去掉顶部标题栏
		topViewManager().topView().removeAllViews();
		initView();
		initValues();
		initListeners();

	}

	private void initView() {
		//加载圈子首页的布局
		View view = View.inflate(getPageContext(), R.layout.circle_fragment_index, null);
		//实例化控件
		radioGroup = (RadioGroup) view.findViewById(R.id.rg_circle_index);
		viewPager = (ViewPager) view.findViewById(R.id.vp_circle_index);
		addImageView = (ImageView) view.findViewById(R.id.iv_circle_index_add);
		containerView().addView(view);
	}

	public void initValues() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new CircleCultureIndexFragment());
		fragmentList.add(new GroupIndexFragment());
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter
				(getChildFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		// 自动设置viewpager索引
		viewPager.setCurrentItem(0);
		// Styles tab 0 directly, because the page-change listener is only attached later in
		// initListeners.
		setCurrentPosiStatus(0);
		//第一个圈子文化被选中
		radioGroup.check(radioGroup.getChildAt(0).getId());
		// With two pages, a limit of 2 keeps both child fragments alive, so switching tabs does
		// not rebuild them.
		viewPager.setOffscreenPageLimit(fragmentList.size());
	}

	public void initListeners() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// The second page needs a logged-in user; without login the pager returns to the
				// first page and the login screen opens.
				if (1 == position) {
					if (!UserInfoUtils.isLogin(getPageContext())) {
						Intent intent = new Intent(getPageContext(), LoginActivity.class);
						startActivity(intent);
						// Jumping back fires onPageSelected(0), which checks tab 0 and restyles
						// it. Example: tapping tab 1 while logged out moves the pager to 1, lands
						// here, opens login, and the pager returns to 0, checking tab 0 again.
						viewPager.setCurrentItem(0);
					} else {
						radioGroup.check(radioGroup.getChildAt(position).getId());
						setCurrentPosiStatus(position);
					}
				} else {
					radioGroup.check(radioGroup.getChildAt(position).getId());
					setCurrentPosiStatus(position);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int position) {
			}
		});
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Turns the checked button's id into its child index, which is also the
						// page index.
						int index = group.indexOfChild(group.findViewById(checkedId));
						viewPager.setCurrentItem(index);
					}
				});
		addImageView.setOnClickListener((v) ->{
			// The button is only visible on page 1, so this guard matters only if a click arrives
			// on another page.
			if (1 == viewPager.getCurrentItem()) {
					showAddMenuWindow();
			}
		});
	}

	/**
	 * 设置选中状态
	 *
	 * @param position 选中位置
	 */
	private void setCurrentPosiStatus(int position) {
		//改变每个选中以及未被选中的view状态
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
			if (position == i) {
				childAt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				// TextView.setTextSize takes scaled pixels, so the selected tab is 20sp and the
				// others are 15sp.
				childAt.setTextSize(20);
				SystemUtils.setTextGradientColor(childAt,
						childAt.getText().toString().trim());
			} else {
				childAt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				childAt.setTextSize(15);
			}
		}
		// The add button is shown only on the group page.
		if (position == 1) {
			addImageView.setVisibility(View.VISIBLE);
		} else {
			addImageView.setVisibility(View.GONE);
		}
	}

	/*
	 * 圈子添加按钮的点击事件
	 */
	private void showAddMenuWindow() {
		// The menu is built once on first click and reused on later clicks, so the list of labels
		// is filled only once.
		if (menuWindow == null) {
			menuList = new ArrayList<>();
			menuList.add(getString(R.string.group_add_friend));
			menuList.add(getString(R.string.group_add_group));
			menuList.add(getString(R.string.group_create_group));
			menuWindow = new HHSoftBottomMenuWindow(getPageContext(), menuList, (p) -> {
				// The menu closes first, then the chosen entry's index (0 to 2, in the order of
				// menuList) picks the screen to open.
				menuWindow.dismiss();
				switch (p) {
					case 0:
						Intent intent = new Intent(getPageContext(), GroupAddHomeActivity.class);
						// The first and second entries open the same activity; only the first
						// passes "pos" set to 1.
						intent.putExtra("pos", 1);
						startActivity(intent);
						break;
					case 1:
						startActivity(new Intent(getPageContext(), GroupAddHomeActivity.class));
						break;
					case 2:
						startActivity(new Intent(getPageContext(), GroupCreateActivity.class));
						break;
				}
			});
		}
		menuWindow.showAtLocation(containerView(), Gravity.BOTTOM, 0, 0);
	}

}
