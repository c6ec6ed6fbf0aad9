/*
 * Builds the main screen in code: a fragment area fills the height left above a row of equal-width
 * radio buttons, one button per tab name. Each tab's fragment is created lazily through
 * getFragment the first time the tab is shown, added under the tag "main_tab_" plus its index, and
 * afterwards only hidden or shown. After the activity is recreated, onCreate finds those fragments
 * again by tag, so they are reused instead of added a second time. checkItem reads and updates
 * currentIndex and the fragments array.
 */
package com.quataren.xiangtu.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quataren.xiangtu.R;

import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;

/**
 * 主界面框架：上方显示当前标签的Fragment，下方是底部标签栏。
 * Subclasses give the tab icons, names, button style, background and the fragment of each tab;
 * onItemChecked may refuse a tab (return false) and the current tab stays checked.
 */
public abstract class BaseMainActivity extends HHSoftUIBaseActivity {
    private RadioGroup bottomGroup;
    /**
     * Same length as the item names. A null entry means that tab's fragment has not been created
     * yet.
     */
    private Fragment[] fragments;
    /**
     * Starts at -1 so the first checkItem(0) is never treated as a repeat of the current tab.
     */
    private int currentIndex = -1;

    protected abstract int[] getDrawableIDs();

    protected abstract String[] getItemNames();

    protected abstract RadioButton getItemStyle();

    protected abstract Fragment getFragment(int checkedId);

    protected abstract Drawable getMainBottomBackgroundDrawable();

    /**
     * 底部标签被点击，返回false时不切换
     */
    protected boolean onItemChecked(int checkedId) {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getPageContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout fragmentLayout = new FrameLayout(getPageContext());
        fragmentLayout.setId(R.id.fl_main_fragment);
        layout.addView(fragmentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        bottomGroup = new RadioGroup(getPageContext());
        bottomGroup.setOrientation(RadioGroup.HORIZONTAL);
        bottomGroup.setBackground(getMainBottomBackgroundDrawable());
        // getDrawableIDs needs at least as many entries as getItemNames, because the loop indexes
        // both arrays by the same i.
        int[] drawableIDs = getDrawableIDs();
        String[] names = getItemNames();
        fragments = new Fragment[names.length];
        for (int i = 0; i < names.length; i++) {
            // Picks up any fragment the FragmentManager kept after recreation, so checkItem shows
            // it instead of adding a new copy.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            // getItemStyle must return a new RadioButton on every call, because each returned
            // button is added to the group and a view can have only one parent.
            RadioButton radioButton = getItemStyle();
            // The button id is the tab index, so bottomGroup.check can take an index directly.
            radioButton.setId(i);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(names[i]);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableIDs[i], 0, 0);
            final int index = i;
            // Clicks go through checkItem so that a tab refused by onItemChecked can be unchecked
            // again.
            radioButton.setOnClickListener(v -> checkItem(index));
            bottomGroup.addView(radioButton, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(bottomGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        containerView().addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        checkItem(0);
    }

    /**
     * 切换到第index个标签
     */
    protected void checkItem(int index) {
        if (index == currentIndex) {
            return;
        }
        if (!onItemChecked(index)) {
            // Puts the check back on the previous tab. On the very first call currentIndex is -1,
            // and check(-1) clears the selection.
            bottomGroup.check(currentIndex);
            return;
        }
        bottomGroup.check(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other fragment that has been created, so at most one fragment is visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = getFragment(index);
            transaction.add(R.id.fl_main_fragment, fragments[index], "main_tab_" + index);
        } else {
            transaction.show(fragments[index]);
        }
        // Commits even after the state has been saved, so the switch is not rejected at that
        // point, although it may not survive a restore.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }
}
