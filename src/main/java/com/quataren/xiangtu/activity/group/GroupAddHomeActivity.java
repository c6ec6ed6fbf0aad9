/*
 * A two-tab search screen with a group-search fragment at page 0 and a friend-search fragment at
 * page 1, kept in step with a RadioGroup whose child order must match those page indices. The
 * starting tab comes from the "pos" extra. A swipe or a tab tap each moves the other, and
 * setCurrentPosiStatus restyles the tabs and swaps the search box hint and text, so each tab keeps
 * its own last keyword. Tapping search sends the trimmed text to the fragment on screen, or shows
 * a hint toast when the text is empty.
 */
package com.quataren.xiangtu.activity.group;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.group.GroupAddFriendSearchListFragment;
import com.quataren.xiangtu.fragment.group.GroupAddGroupSearchListFragment;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.adapter.ViewPagerAdapter;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友和群聊
 */
public class GroupAddHomeActivity extends HHSoftUIBaseActivity {

	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private EditText contentEditText;
	private TextView searchTextView;

	/**
	 * The list index equals the page index: 0 is the group search and 1 is the friend search. The
	 * search click handler and setCurrentPosiStatus both depend on this order.
	 */
	private List<Fragment> fragments;

	/**
	 * Last keyword searched on each tab, written back into the box when that tab is selected. It
	 * is stored only when search is tapped, so text typed but not searched is replaced on a tab
	 * switch.
	 */
	private String groupKeyWords = "";
	private String friendKeyWords = "";
	/**
	 * Starting page index, 0 (group search) when the extra is absent.
	 */
	private int pos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pos = getIntent().getIntExtra("pos", 0);

		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.group_add));
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().moreTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.group_add_scan, 0,
				0, 0);
		topViewManager().moreTextView().setOnClickListener(v -> startActivity(new Intent(getPageContext(), CaptureActivity.class)));

		// initView must run first because initValue and initListener use the views it looks up.
		initView();
		initValue();
		initListener();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.group_activity_add_search, null);

		radioGroup = getViewByID(view, R.id.rg_group_add);
		viewPager = getViewByID(view, R.id.viewpager);
		contentEditText = getViewByID(view, R.id.et_group_add_content);
		searchTextView = getViewByID(view, R.id.tv_group_add_search);

		containerView().addView(view);
	}

	private void initValue() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new GroupAddGroupSearchListFragment());
		fragments.add(new GroupAddFriendSearchListFragment());

		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));

		// The page listener is only added later in initListener, so no onPageSelected arrives here
		// and the tab styling has to be applied directly.
		viewPager.setCurrentItem(pos);
		setCurrentPosiStatus(pos);
	}

	private void initListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking the button fires onCheckedChanged, which calls setCurrentItem again
				// with this same index.
				radioGroup.check(radioGroup.getChildAt(position).getId());
				setCurrentPosiStatus(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The page is the checked button's position among the group's children, so button
				// order must match the fragment order.
				viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});

		searchTextView.setOnClickListener(v -> {
            String str = contentEditText.getText().toString().trim();
            // For an empty query the toast matches the tab: page 1 shows the friend hint and any
            // other page shows the group hint.
            if (TextUtils.isEmpty(str)) {
                if (1 == viewPager.getCurrentItem()) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_add_search_friend_hint);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.group_add_search_group_hint);
                }
            } else {
                // The keyword is saved for the tab before searching. The instanceof check guards
                // the cast in case the fragment order changes.
                if (1 == viewPager.getCurrentItem()) {
                    friendKeyWords = str;
                    if (fragments.get(viewPager.getCurrentItem()) instanceof GroupAddFriendSearchListFragment) {
                        GroupAddFriendSearchListFragment groupAddFriendListFragment
                                = (GroupAddFriendSearchListFragment) fragments.get(viewPager.getCurrentItem());
                        groupAddFriendListFragment.search(friendKeyWords);
                    }
                } else {
                    groupKeyWords = str;
                    if (fragments.get(viewPager.getCurrentItem()) instanceof GroupAddGroupSearchListFragment) {
                        GroupAddGroupSearchListFragment groupAddGroupListFragment
                                = (GroupAddGroupSearchListFragment) fragments.get(viewPager.getCurrentItem());
                        groupAddGroupListFragment.search(groupKeyWords);
                    }
                }
            }
        });
	}

	/**
	 * 设置当前选项状态
	 */
	private void setCurrentPosiStatus(int pos) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			// Every child of the group is cast to RadioButton, so the group must hold only
			// RadioButtons.
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
			// The selected tab gets bold 20sp gradient text and is checked, while every other tab
			// gets normal 15sp black text.
			if (pos == i) {
				radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				radioButton.setTextSize(20);
				SystemUtils.setTextGradientColor(radioButton, radioButton.getText().toString().trim());
				radioButton.setChecked(true);
			} else {
				radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				radioButton.setTextSize(15);
				radioButton.setTextColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
			}
		}

		// For example, pos 1 sets the friend hint, restores friendKeyWords and places the cursor
		// after its last character.
		if (1 == pos) {
			contentEditText.setHint(R.string.group_add_search_friend_hint);
			contentEditText.setText(friendKeyWords);
			contentEditText.setSelection(friendKeyWords.length());
		} else {
			contentEditText.setHint(R.string.group_add_search_group_hint);
			contentEditText.setText(groupKeyWords);
			contentEditText.setSelection(groupKeyWords.length());
		}
	}
}
