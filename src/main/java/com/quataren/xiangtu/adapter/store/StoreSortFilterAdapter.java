/*
 * Shows FilterCondition items as single TextViews built in code, each labelled by filterName(). A
 * row can have a right arrow, uniform padding and a highlight color for one selected position. The
 * three constructors set either neither option, a custom padding or the arrow flag, leaving the
 * other at its default. setSelection only stores the highlighted index and getView reads it, so
 * the color changes on the next rebuild of the rows.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.imp.FilterCondition;

import java.util.List;

public class StoreSortFilterAdapter extends HHSoftBaseAdapter<FilterCondition> {
	/**
	 * 是否需要右边的箭头
	 */
	private boolean isNeedArrow = false;
	/**
	 * Padding in pixels; 0 keeps the 10dp padding applied when the row is created.
	 */
	private int pad = 0;
	/**
	 * -1 matches no position, so no row is highlighted until setSelection is called.
	 */
	private int selectPosi = -1;

	public StoreSortFilterAdapter(Context context, List<? extends FilterCondition> list) {
		// The wildcard list is cast so the base adapter can hold a list of any FilterCondition
		// subtype.
		super(context,(List<FilterCondition>)list);
	}

	public StoreSortFilterAdapter(Context context, List<? extends FilterCondition> list, int pad) {
		super(context,(List<FilterCondition>) list);
		this.pad = pad;
	}
	
	public StoreSortFilterAdapter(Context context, List<? extends FilterCondition> list, boolean isNeedArrow) {
		super(context,(List<FilterCondition>) list);
		this.isNeedArrow = isNeedArrow;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup staggeredGrid) {
		ViewHolder holder = null;
		View view = convertView;
		if (null == view) {
			holder = new ViewHolder();
			TextView textView = new TextView(getContext());
			view = textView;
			textView.setTextSize(14);
			textView.setTextColor(ContextCompat.getColor(getContext(),R.color.text_black));
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
			textView.setLayoutParams(params);
			int padding = HHSoftDensityUtils.dip2px(getContext(), 10);
			textView.setPadding(padding, padding, padding, padding);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
			holder.textView = textView;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The arrow is decided on every bind, which overrides the one drawn at creation and keeps
		// recycled rows consistent with the flag.
		if (isNeedArrow){

			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
		}else {
			holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		holder.textView.setText(getList().get(position).filterName());
		// A positive pad replaces the 10dp default on all four sides.
		if (pad > 0) {
			holder.textView.setPadding(pad, pad, pad, pad);
		}
		// Both branches set a color, so a recycled row loses an old highlight.
		if (selectPosi==position){
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
		}else {
			holder.textView.setTextColor(getContext().getResources().getColor(R.color.text_black));
		}
		return view;
	}

	/**
	 * 设置点击了哪一个view
	 * @param position
	 */
	public void setSelection(int position) {
		selectPosi=position;
	}


	private class ViewHolder {
		TextView textView;
	}
}
