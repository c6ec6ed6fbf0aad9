/*
 * Renders second-level store categories as grid cells with an image and a name, sized so five
 * cells fill the screen width minus 20dp. An item whose class ID is "0" gets the bundled
 * store_sort_all drawable. Every other item loads its image URL through HHSoftImageUtils, with
 * default_img as the placeholder.
 */
package com.quataren.xiangtu.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

/**
 * 门店的二级分类
 */
public class StoreSortSecondAdapter extends HHSoftBaseAdapter<StoreSortInfo> {
	public StoreSortSecondAdapter(Context context, List<StoreSortInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView==null){
			holder = new ViewHolder();
			view = View.inflate(getContext(),R.layout.store_item_sort_grid,null);
			holder.layout = view.findViewById(R.id.ll_store_second_sort);
			holder.imageView = view.findViewById(R.id.iv_store_second_store_sort);
			holder.nameTextView = view.findViewById(R.id.tv_store_second_sort_name);

			//根据屏幕宽度设置布局的大小
			int width = HHSoftScreenUtils.screenWidth(getContext())- HHSoftDensityUtils.dip2px(getContext(),20);
			// Example: a 1080px screen at density 3 gives 1080 - 60 = 1020px, so each cell is
			// 204px wide; integer division drops any remainder.
			int cellWidth =width/5;
			// Width is set only when a cell is created; recycled cells keep the width they were
			// given then.
			holder.layout.getLayoutParams().width = cellWidth;

			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		StoreSortInfo sortInfo = getList().get(position);
		// Literal-first comparison also sends a null ID to the image-loading branch.
		if ("0".equals(sortInfo.getStoreClassID())){
			holder.imageView.setImageResource(R.drawable.store_sort_all);
		}else {
			HHSoftImageUtils.loadImage(getContext(),R.drawable.default_img,sortInfo.getStoreClassImg(),holder.imageView);
		}
		holder.nameTextView.setText(sortInfo.getStoreClassName());
		return view;
	}

	private static class ViewHolder{
		LinearLayout layout;
		ImageView imageView;
		TextView nameTextView;
	}
}
