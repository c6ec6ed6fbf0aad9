/*
 * A distance filter popup with six options: five fixed radii and an "all" row. Each tap highlights
 * its row, sends the row's trimmed label and a distance code through HHSoftCallBack, and closes
 * the popup. The highlight index passed by each listener has to match that view's position in
 * textViews. The province argument only chooses the label of the "all" row.
 */
package com.quataren.xiangtu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import java.util.ArrayList;
import java.util.List;

public class StoreSortNearbyPopupWindow extends PopupWindow {
	private Context context;
	private TextView allTextView;
	private TextView oneTextView;
	private TextView twoTextView;
	private TextView threeTextView;
	private TextView fourTextView;
	private TextView fiveTextView;
	/**记录View*/
	private List<TextView> textViews;
	
	
	
	public StoreSortNearbyPopupWindow(final Context context,final HHSoftCallBack callBack,String province) {
		this.context = context;
		View view = View.inflate(context, R.layout.store_popup_sort_nearby, null);
		allTextView=(TextView)view.findViewById(R.id.tv_store_sort_all);
		oneTextView=(TextView)view.findViewById(R.id.tv_store_sort_500);
		twoTextView=(TextView)view.findViewById(R.id.tv_store_sort_1000);
		threeTextView=(TextView)view.findViewById(R.id.tv_store_sort_2000);
		fourTextView=(TextView)view.findViewById(R.id.tv_store_sort_3000);
		fiveTextView=(TextView)view.findViewById(R.id.tv_store_sort_5000);
		LinearLayout nearby=(LinearLayout) view.findViewById(R.id.ll_store_sort_nearby);
		nearby.setOnClickListener(v->dismiss());
		// Province "0" shows the all-city label. Any other value, including null, shows the
		// generic "all" label.
		if ("0".equals(province)) {
			allTextView.setText(R.string.store_nearby_all_city);
		}else {
			allTextView.setText(R.string.all);
		}
		// One array shared by all six listeners and handed to callBack on every tap. Slot 0 holds
		// the visible label; slot 1 holds the distance code ("500" to "5000", or "0" for all). The
		// same instance is overwritten by the next tap.
		final String[] strings =new String[2];
		textViews = new ArrayList<TextView>();
		textViews.add(oneTextView);
		textViews.add(twoTextView);
		textViews.add(threeTextView);
		textViews.add(fourTextView);
		textViews.add(fiveTextView);
		// allTextView is added last so its index is 5, matching textView(5) in its listener.
		textViews.add(allTextView);
		oneTextView.setOnClickListener(v->{
			textView(0);
			strings[0]=oneTextView.getText().toString().trim();
			strings[1]="500";
			callBack.callBack(strings);
			dismiss();
		});
		twoTextView.setOnClickListener(v->{
			textView(1);
			strings[0]=twoTextView.getText().toString().trim();
			strings[1]="1000";
			callBack.callBack(strings);
			dismiss();
		});
		threeTextView.setOnClickListener(view1->{
			textView(2);
			strings[0]=threeTextView.getText().toString().trim();
			strings[1]="2000";
			callBack.callBack(strings);
			dismiss();
		});
		fourTextView.setOnClickListener(view12->{
			textView(3);
			strings[0]=fourTextView.getText().toString().trim();
			strings[1]="3000";
			callBack.callBack(strings);
			dismiss();
		});
		fiveTextView.setOnClickListener(v1->{
			textView(4);
			strings[0]=fiveTextView.getText().toString().trim();
			strings[1]="5000";
			callBack.callBack(strings);
			dismiss();
		});
		allTextView.setOnClickListener(v12->{
			textView(5);
			strings[0]=allTextView.getText().toString().trim();
			strings[1]="0";
			callBack.callBack(strings);
			dismiss();
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.defaultBlackTranslucent)));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Gives the row at position black text and the selected drawable at its start, and resets
	 * every other row to gray with no drawable. A position outside 0–5 resets all rows.
	 */
	private void textView(int position) {
		for (int i = 0; i < textViews.size(); i++) {
			if (i==position) {
				textViews.get(i).setTextColor(context.getResources().getColor(R.color.text_black));
				textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.store_sort_selected, 0, 0, 0);
			}else{
				textViews.get(i).setTextColor(context.getResources().getColor(R.color.text_gray));
				textViews.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
	@Override
	public void showAsDropDown(View parent) {
		// Same height rule as the other popups: on API 24 and above, the window ends at the bottom
		// of the visible frame below the anchor. The anchor's context must be an Activity.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect anchorRect = new Rect();
			parent.getGlobalVisibleRect(anchorRect);
			Activity activity = (Activity) parent.getContext();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			this.setHeight(frame.bottom - anchorRect.bottom);
		}
		super.showAsDropDown(parent);
	}

}
