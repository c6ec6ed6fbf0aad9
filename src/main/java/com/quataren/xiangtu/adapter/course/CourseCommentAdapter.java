/*
 * Shows course comments in list rows, reusing the goods-comment row layout. Each row has the
 * commenter's round avatar, nickname, a star rating, the comment text and its time. Views are
 * found once when a row is inflated and are cached in a holder kept in the row's tag.
 */
package com.quataren.xiangtu.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.OnlineCourseCommentInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.customview.ratingbar.BaseRatingBar;
import com.zenvirix.hhsoftsdkkit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.List;

public class CourseCommentAdapter extends HHSoftBaseAdapter<OnlineCourseCommentInfo> {

	public CourseCommentAdapter(Context context, List<OnlineCourseCommentInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows come back for reuse with their holder in the tag, so inflation and view lookups
		// happen only for a null convertView.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_goods_comment, null);
			holder.imageView = getViewByID(convertView, R.id.iv_goods_comment);
			holder.nameTextView = getViewByID(convertView, R.id.tv_goods_comment_name);
			holder.ratingBar = getViewByID(convertView, R.id.br_goods_comment_start);
			holder.contentTextView = getViewByID(convertView, R.id.tv_goods_comment_content);
			holder.gridView = getViewByID(convertView, R.id.gv_goods_comment_picture);
			holder.timeTextView = getViewByID(convertView, R.id.tv_goods_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OnlineCourseCommentInfo info = getList().get(position);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, info.getHeadImg(), holder.imageView);
		holder.nameTextView.setText(info.getNickName());
		// The score string is converted to a float through TurnsUtils.getFloat before the rating
		// bar takes it.
		holder.ratingBar.setRating(TurnsUtils.getFloat(info.getCommentScore(), 5));
		holder.contentTextView.setText(info.getCommentContent());
		holder.timeTextView.setText(info.getCommentTime());
		// The shared layout has a picture grid, but this adapter shows no pictures, so the grid is
		// hidden on every row, whether new or reused.
		holder.gridView.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, contentTextView, timeTextView;
		BaseRatingBar ratingBar;
		HHAtMostGridView gridView;
	}
}
