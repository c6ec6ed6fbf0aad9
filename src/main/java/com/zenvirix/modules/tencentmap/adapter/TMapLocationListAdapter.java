/*
 * Shows a list of Poi search results, each row with its title and address, and marks at most one
 * row as chosen. setCheckedPosi stores the chosen index and redraws the list, getView shows the
 * mark only on that row, and getCheckedItem returns the Poi at that index or null when nothing is
 * chosen.
 */
package com.zenvirix.modules.tencentmap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class TMapLocationListAdapter extends HHSoftBaseAdapter<Poi> {

	/**
	 * Index of the chosen row in the list; -1 means no row is chosen.
	 */
	private int checkedPosi = -1;

	public TMapLocationListAdapter(Context context, List<Poi> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.tmap_item_location_list, null);

			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_position_name);
			holder.desTextView = (TextView) convertView.findViewById(R.id.tv_position_des);
			holder.checkedTextView = (TextView) convertView.findViewById(R.id.tv_position_checked);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Poi poi = getList().get(position);

		holder.nameTextView.setText(poi.title);
		holder.desTextView.setText(poi.address);

		// Both branches set visibility because a recycled row view may still carry the mark from
		// an earlier position; for example, with checkedPosi 2, a view reused for row 5 is hidden
		// here.
		if (position == checkedPosi) {
			holder.checkedTextView.setVisibility(View.VISIBLE);
		} else {
			holder.checkedTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setCheckedPosi(int posi) {
		this.checkedPosi = posi;
		notifyDataSetChanged();
	}

	public Poi getCheckedItem() {
		if (-1 == checkedPosi) {
			return null;
		}
		return getList().get(checkedPosi);
	}

	private class ViewHolder {
		TextView nameTextView, desTextView;
		TextView checkedTextView;
	}

}
