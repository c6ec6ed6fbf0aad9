/*
 * Lists first-level store categories. Each row shows the category name in gradient-colored text
 * and a grid of its second-level categories built with StoreSortSecondAdapter. Tapping a grid cell
 * opens StoreSortListActivity with the tapped subcategory's class ID as "storeTypeID" and the
 * constructor's mark as "mark".
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.store.StoreSortListActivity;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;

import java.util.List;

public class StoreSortFirstAdapter extends HHSoftBaseAdapter<StoreSortInfo> {
	/**
	 * Passed through unchanged to the list screen; not read otherwise here.
	 */
	private String mark;
	public StoreSortFirstAdapter(Context context, List<StoreSortInfo> list, String mark) {
		super(context, list);
		this.mark = mark;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView==null){
			holder = new ViewHolder();
			view = View.inflate(getContext(),R.layout.store_item_all_sort,null);
			holder.nameTextView = view.findViewById(R.id.tv_store_sort_name);
			holder.gridView = view.findViewById(R.id.gv_store_sort_second);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		StoreSortInfo sortInfo = getList().get(position);
		holder.nameTextView.setText(sortInfo.getStoreClassName());
		SystemUtils.setTextGradientColor(holder.nameTextView,sortInfo.getStoreClassName());
		// A new grid adapter is built on every bind, but it is attached only when there are
		// subcategories.
		StoreSortSecondAdapter adapter = new StoreSortSecondAdapter(getContext(),sortInfo.getListSecond());
		if (sortInfo.getListSecond() != null && sortInfo.getListSecond().size() > 0){
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(adapter);
		}else{
			// Rows with a null or empty subcategory list hide the grid entirely.
			holder.gridView.setVisibility(View.GONE);
		}

		// The listener is reset on every bind and captures this row's sortInfo, so a recycled grid
		// opens the subcategory it currently shows; gridPosition indexes the same list that fed
		// the grid adapter.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int gridPosition, long id) {
				Intent intent = new Intent(getContext(), StoreSortListActivity.class);
				intent.putExtra("storeTypeID",sortInfo.getListSecond().get(gridPosition).getStoreClassID());
				intent.putExtra("mark",mark);
				getContext().startActivity(intent);
			}
		});



		return view;
	}

	private static class ViewHolder{
		TextView nameTextView;
		HHAtMostGridView gridView;
	}
}
