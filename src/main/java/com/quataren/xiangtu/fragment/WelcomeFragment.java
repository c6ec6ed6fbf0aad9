/*
 * Shows one full-screen welcome image, picked by the "position" argument from a fixed array of
 * five drawables, with the top bar hidden.
 */
package com.quataren.xiangtu.fragment;

import android.view.View;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;

public class WelcomeFragment extends HHSoftUIBaseFragment {
	private ImageView imageView;

	@Override
	protected void onCreate() {
		topViewManager().topView().setVisibility(View.GONE);
		View view = View.inflate(getPageContext(), R.layout.banner_item_normal, null);
		containerView().addView(view);
		imageView = (ImageView) getViewByID(view, R.id.banner_normal_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Arguments must be set and position must be 0 to 4, since it indexes the five-item images
		// array directly.
		int pos = getArguments().getInt("position");
		int[] images = new int[]{R.drawable.welcome_store, R.drawable.welcome_mall,
				R.drawable.welcome_circle, R.drawable.welcome_line, R.drawable.welcome_live};
		imageView.setImageDrawable(getResources().getDrawable(images[pos]));
	}
}
