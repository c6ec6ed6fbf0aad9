/*
 * A full-screen popup with a transparent background that shows the broadcaster-info fragment. The
 * constructor inflates the layout and looks up the fragment by id, and bindData hands the data and
 * listener to that fragment. Tapping the root view dismisses the popup.
 */
package com.zenvirix.modules.tencentxiaozhibo.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.fragment.live.LiveAnchorInfoFragment;
import com.quataren.xiangtu.model.LiveInfo;

public class LiveAnchorInfoPopupWindow extends PopupWindow {
	private Context context;
	private LiveAnchorInfoFragment fragment;

	public LiveAnchorInfoPopupWindow(Context context, FragmentManager fm) {
		super();
		this.context = context;

		View view = View.inflate(context, R.layout.live_window_anchor_info, null);
		// The fragment must already be registered in fm under this id; otherwise this field is
		// null and bindData throws a NullPointerException.
		fragment = (LiveAnchorInfoFragment) fm.findFragmentById(R.id.fragment_live_anchor_info);


		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		setFocusable(true);
		setOutsideTouchable(false);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		view.setOnClickListener(view1 -> dismiss());
	}

	public void bindData(LiveInfo model, LiveAnchorInfoFragment.IAnchorInfoOperListener operListener) {
		fragment.bindData(model, operListener);
	}
}
