/*
 * Radio group that keeps a single button checked even when the RadioButtons sit deep inside nested
 * layouts. When a child is added, its subtree is walked once and every RadioButton gets one shared
 * listener; checking a button unchecks the previous one by id and reports the new id. Only buttons
 * present in a subtree at the moment it is added are bound.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选按钮组：RadioButton可以放在任意层级的子布局中，同一时间只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or NO_ID when none is checked.
     */
    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        // Uncheck callbacks, and any callback fired while the flag is set, are ignored, so only a
        // newly checked button acts.
        if (protectFromCheckedChange || !isChecked) {
            return;
        }
        // Unchecking the old button calls back into this listener, and the flag makes that call
        // return at once.
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
            // findViewById searches the whole subtree, so the old button is found at any depth.
            View old = findViewById(checkedId);
            if (old instanceof RadioButton) {
                ((RadioButton) old).setChecked(false);
            }
        }
        protectFromCheckedChange = false;
        // checkedId moves to the new button before the group's listener hears about it.
        checkedId = buttonView.getId();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindRadioButtons(child);
    }

    /**
     * 给子布局中的所有RadioButton设置监听
     */
    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A generated id lets findViewById find the button again when it has to be unchecked.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // A button already checked in the layout becomes the initial selection; if several
                // are checked, the last one visited wins.
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }
}
