/*
 * Shows course comments in the goods-comment row layout, adding a picture grid and a divider line
 * to the avatar, nickname, star rating, text and time. When a comment has pictures, a gallery
 * adapter fills the grid with cells one third of the usable screen width wide. Tapping a picture
 * hands its index and the comment's full picture list to the image viewer.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.mall.MallCommentListGalleryAdapter;
import com.quataren.xiangtu.model.CourseCommentInfo;
import com.quataren.xiangtu.utils.ImageUtils;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentListAdapter extends HHSoftBaseAdapter<CourseCommentInfo> {

	public CourseCommentListAdapter(Context context, List<CourseCommentInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_goods_comment, null);
			holder.imageView = getViewByID(convertView, R.id.iv_goods_comment);
			holder.nameTextView = getViewByID(convertView, R.id.tv_goods_comment_name);
			holder.ratingBar = getViewByID(convertView, R.id.br_goods_comment_start);
			holder.contentTextView = getViewByID(convertView, R.id.tv_goods_comment_content);
			holder.gridView = getViewByID(convertView, R.id.gv_goods_comment_picture);
			holder.timeTextView = getViewByID(convertView, R.id.tv_goods_comment_time);
			holder.lineView = getViewByID(convertView, R.id.v_comment_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseCommentInfo info = getList().get(position);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.imageView);
		holder.nameTextView.setText(info.getNickName());
		holder.ratingBar.setRating(TurnsUtils.getFloat(info.getCommentScore(), 5));
		holder.contentTextView.setText(info.getCommentContent());
		holder.timeTextView.setText(info.getCommentTime());
		// The grid is shown only for a non-null, non-empty picture list. Both branches set
		// visibility because the row may be a reused one.
		if (info.getCommentGalleryList() != null && info.getCommentGalleryList().size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			// Three columns share the screen width minus 44dp. On a 1080px screen at density 3,
			// 44dp is 132px, which gives (1080 - 132) / 3 = 316px per cell.
			int gridViewWidth = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 44)) / 3;
			MallCommentListGalleryAdapter adapter = new MallCommentListGalleryAdapter(getContext(),
					info.getCommentGalleryList(), gridViewWidth);
			holder.gridView.setAdapter(adapter);
			// The tapped cell's index goes to ImageUtils.lookBigImage together with this comment's
			// picture list, cast to ArrayList.
			holder.gridView.setOnItemClickListener((parent1, gridview, position1, id) -> ImageUtils.lookBigImage(getContext(), position1,
					(ArrayList) info.getCommentGalleryList()));
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		// The divider is hidden only under the last row. With four comments, position 3 equals
		// size - 1 and has no divider, while positions 0 to 2 show it.
		if (position == getList().size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, contentTextView, timeTextView;
		BaseRatingBar ratingBar;
		HHAtMostGridView gridView;
		View lineView;
	}
}
