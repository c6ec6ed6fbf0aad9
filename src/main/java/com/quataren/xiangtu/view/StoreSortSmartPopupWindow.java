/*
 * A sort-order popup with seven TextView options. Each tap passes its index to textView, which
 * sends [trimmed label, index+1 as a string] through HHSoftCallBack, closes the popup, and then
 * moves the highlight to the tapped row. The order of textViews therefore sets the codes, "1"
 * through "7". The strings field is shared across taps, so each callback receives the same array
 * instance with new contents.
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

public class StoreSortSmartPopupWindow extends PopupWindow {
	private Context context;
	private TextView oneTextView;
	private TextView twoTextView;
	private TextView threeTextView;
	private TextView fourTextView;
	private TextView fiveTextView;
	private TextView sixTextView;
	private TextView sevenTextView;
	/**记录View*/
	private List<TextView> textViews;
	/**
	 * Reused on every tap. Slot 1 holds a code from "1" to "7".
	 */
	private String[] strings =new String[2];
	
	public StoreSortSmartPopupWindow(final Context context,final HHSoftCallBack callBack) {
		this.context = context;
		View view = View.inflate(context, R.layout.store_popup_sort_smart, null);
		oneTextView=(TextView)view.findViewById(R.id.tv_store_sort_smart);
		twoTextView=(TextView)view.findViewById(R.id.tv_store_sort_diatance_min);
		threeTextView=(TextView)view.findViewById(R.id.tv_store_sort_evaluation);
		fourTextView=(TextView)view.findViewById(R.id.tv_store_sort_new);
		fiveTextView=(TextView)view.findViewById(R.id.tv_store_sort_hot);
		sixTextView=(TextView)view.findViewById(R.id.tv_store_sort_price_min);
		sevenTextView=(TextView)view.findViewById(R.id.tv_store_sort_price_max);
		LinearLayout smart=(LinearLayout) view.findViewById(R.id.ll_store_sort_smart);
		smart.setOnClickListener(v->dismiss());
		// The order of this list sets the codes: oneTextView reports "1" and sevenTextView reports
		// "7".
		textViews = new ArrayList<TextView>();
		textViews.add(oneTextView);
		textViews.add(twoTextView);
		textViews.add(threeTextView);
		textViews.add(fourTextView);
		textViews.add(fiveTextView);
		textViews.add(sixTextView);
		textViews.add(sevenTextView);
		
		oneTextView.setOnClickListener(v->{
			textView(0,callBack);
		});
		twoTextView.setOnClickListener(v->{
			textView(1,callBack);
		});
		threeTextView.setOnClickListener(v->{
			textView(2,callBack);
		});
		fourTextView.setOnClickListener(v->{
			textView(3,callBack);
		});
		fiveTextView.setOnClickListener(v->{
			textView(4,callBack);
		});
		sixTextView.setOnClickListener(v->{
			textView(5,callBack);
		});
		sevenTextView.setOnClickListener(v->{
			textView(6,callBack);
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.defaultBlackTranslucent)));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	
	private void textView(int position,HHSoftCallBack callBack) {
		strings[0] = textViews.get(position).getText().toString().trim();
		// Evaluated left to right as an int first, so position 2 gives 3 and then "3".
		strings[1] = position+1+"";
		callBack.callBack(strings);
		dismiss();
		// This restyling runs after dismiss, so it shows the next time this instance is opened.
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
		// On API 24 and above, the height is set to the visible frame bottom minus the anchor's
		// bottom. For example, 1800 − 300 gives 1500. The anchor's context must be an Activity.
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
