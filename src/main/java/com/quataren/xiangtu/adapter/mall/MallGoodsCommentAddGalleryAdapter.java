/*
 * Shows the images picked for a review in a grid of square tiles. A final entry equal to "add" is
 * drawn as an add-photo tile; every other entry is loaded as an image with a delete badge. Tapping
 * a badge passes that entry's position to the OnCommentListener given at construction. The adapter
 * keeps the caller's list reference, so the caller changes that list and refreshes the grid.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.imp.OnCommentListener;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;

import java.util.List;

public class MallGoodsCommentAddGalleryAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private OnCommentListener listener;

	public MallGoodsCommentAddGalleryAdapter(Context context, List<String> list, OnCommentListener l) {
		this.context = context;
		this.list = list;
		this.listener = l;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the grid shows no tiles.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the image string at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_mall_common_gallery_add, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_avtivity_add_photo);
			holder.delImageView = (ImageView) convertView.findViewById(R.id.iv_avtivity_delete_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tile side is the screen width minus 60dp, split three ways. New params are set on every
		// bind, so recycled tiles always get this size.
		int w = (HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 60)) / 3;
		FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(w, w);
		holder.imageView.setLayoutParams(fl_params);

		//赋值
		if (position == list.size() - 1 && "add".equals(list.get(list.size()-1))) {
			// 判断如果是最后一个添加图片按钮则Image_Add
			holder.imageView.setImageResource(R.drawable.circle_release_add_image);
			// The add tile has no delete badge. "add" is treated as the add tile only at the last
			// index; anywhere else it would be loaded as an image path.
			holder.delImageView.setVisibility(View.GONE);
		} else {
			// 否则加载图片
			HHSoftImageUtils.loadImage(context,R.drawable.default_img, list.get(position), holder.imageView);
			holder.delImageView.setImageResource(R.drawable.circle_release_delete_img);
			// The badge is made visible again because this row may be recycled from an add tile,
			// where it was hidden.
			holder.delImageView.setVisibility(View.VISIBLE);
		}
		// A fresh listener holding the current position replaces the recycled row's old one. On
		// the add tile it is set but cannot be reached, because the badge is hidden.
		holder.delImageView.setOnClickListener(new MyClickListenr(position));
		return convertView;
	}

	/**
	 * Keeps the position the tile was bound with when it was created.
	 */
	private class MyClickListenr implements View.OnClickListener {
		int posi;
		public MyClickListenr(int p) {
			posi = p;
		}
		@Override
		public void onClick(View view) {
			// Only taps whose view id is the delete badge are handled. The listener is not checked
			// for null, so the adapter must be built with a non-null one.
			switch (view.getId()) {
				case R.id.iv_avtivity_delete_photo:
					//删除图片
					listener.onItemDelClick(posi);
					break;
			}
		}
	}

	private class ViewHolder {

		ImageView imageView;
		ImageView delImageView;

	}
	
}
