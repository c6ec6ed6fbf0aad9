/*
 * Shows each ComplaintTypeInfo as a single text row holding its type name, inflating the layout
 * only when no recycled row is given and otherwise reusing the cached TextView.
 */
package com.quataren.xiangtu.adapter.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.ComplaintTypeInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

/**
 * 友情-投诉类型selectadapter
 */
public class FriendComplaintTypeSelectAdapter extends HHSoftBaseAdapter<ComplaintTypeInfo> {

	public FriendComplaintTypeSelectAdapter(Context context, List<ComplaintTypeInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.activity_select_type_activity, null);
			holder.typeNmae = getViewByID(convertView, R.id.tv_activity_class_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ComplaintTypeInfo item = getList().get(position);
		// The text is rewritten on every bind, so a recycled row never keeps the name of the item
		// it showed before.
		holder.typeNmae.setText(item.getComplaintTypeName());
		return convertView;
	}

	class ViewHolder {
		TextView typeNmae;
	}

}
