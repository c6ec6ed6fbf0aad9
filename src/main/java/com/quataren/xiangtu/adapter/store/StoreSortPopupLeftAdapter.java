/*
 * Shows store categories as single text rows for a popup and colors each row's background from the
 * item's selected flag. The constructor's mark inverts the scheme: with "1", a selected row is
 * white and the others use the background color; with any other value, including null, the colors
 * swap.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class StoreSortPopupLeftAdapter extends HHSoftBaseAdapter<StoreSortInfo> {
	private String mark;
	public StoreSortPopupLeftAdapter(Context context, List<StoreSortInfo> list, String mark) {
		super(context, list);
		this.mark = mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.store_item_sort_popup,null);
			holder.textView = view.findViewById(R.id.tv_store_popup_sort_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		StoreSortInfo info = getList().get(position);
		holder.textView.setText(info.getStoreClassName());
		// Comparing from the literal keeps a null mark from throwing; null takes the else branch.
		if ("1".equals(mark)){
			// Every branch sets a color, so recycled rows never carry an old selection.
			if (info.isSelected()){
				holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			}else {
				holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.background));
			}
		}else {
			if (info.isSelected()){
				holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.background));
			}else {
				holder.textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
			}
		}
		return view;
	}

	private static class ViewHolder{
		TextView textView;
	}
}
