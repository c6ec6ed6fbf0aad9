/*
 * Shows clock-in entries in a ListView, one clock_in_item row per ClockInInfo, each with a rounded
 * cover image and a name.
 */
package com.quataren.xiangtu.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ClockInInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;

import java.util.List;

public class ClockInAdapter extends HHSoftBaseAdapter<ClockInInfo> {

	public ClockInAdapter(Context context, List<ClockInInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookup happen only when no recycled row is passed in. Later calls
		// reuse the holder stored in the row's tag. Both fields are overwritten on every call, so
		// a reused row never keeps old content.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.clock_in_item, null);
			holder.imageView = convertView.findViewById(R.id.iv_clock_in_cover);
			holder.nameTextView = convertView.findViewById(R.id.tv_clock_in_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClockInInfo info = getList().get(position);
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_2,
				info.getClockInImg(), holder.imageView);
		holder.nameTextView.setText(info.getClockInName());
		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
	}

}
