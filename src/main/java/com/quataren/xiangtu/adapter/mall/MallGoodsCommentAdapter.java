/*
 * Fills rows of a goods review list from GoodsCommentInfo items, using item_mall_goods_comment and
 * a ViewHolder tag for reuse. Each bind writes the avatar, nickname, rating, text and time. When
 * the review has pictures, it gives the row's grid its own MallCommentListGalleryAdapter, and a
 * tap on a picture opens the full-size viewer at that index. The divider under the row is hidden
 * only for the last item.
 */
package com.quataren.xiangtu.adapter.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.GoodsCommentInfo;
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

/**
 * 商品评论的适配器
 * 
 */

public class MallGoodsCommentAdapter extends HHSoftBaseAdapter<GoodsCommentInfo> {
	
	public MallGoodsCommentAdapter(Context context, List<GoodsCommentInfo> list) {
		super(context, list);
	}

	private class ViewHolder {
		ImageView imageView;
		TextView  nameTextView , contentTextView , timeTextView;
		BaseRatingBar ratingBar;
		HHAtMostGridView gridView;
		View lineView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_goods_comment, null);
			holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_goods_comment);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_goods_comment_name);
			holder.ratingBar = (BaseRatingBar) getViewByID(convertView, R.id.br_goods_comment_start);
			holder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_goods_comment_content);
			holder.gridView = (HHAtMostGridView) getViewByID(convertView, R.id.gv_goods_comment_picture);
			holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_goods_comment_time);
			holder.lineView = (View) getViewByID(convertView, R.id.v_comment_line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the grid's click lambda below can capture the review bound to this
		// row.
		final GoodsCommentInfo commentInfo = getList().get(position);
		HHSoftImageUtils.loadCircleImage(getContext(), R.drawable.default_head, commentInfo.getHeadImg(),holder.imageView);
		holder.nameTextView.setText(commentInfo.getNickName());
		holder.ratingBar.setRating(TurnsUtils.getFloat(commentInfo.getScore(),5f));
		holder.contentTextView.setText(commentInfo.getComment());
		holder.timeTextView.setText(commentInfo.getAddTime());
		// The grid is shown only for a non-null, non-empty gallery list.
		if(commentInfo.getGalleryList()!=null && commentInfo.getGalleryList().size()>0){
			holder.gridView.setVisibility(View.VISIBLE);
			// Cell width is the screen width minus 44dp, split three ways. For example, 1080px
			// minus 132px gives 948/3 = 316.
			int mWidth = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(),44)) /3;
			// A new gallery adapter is built on each bind because a recycled row may now show a
			// different review's pictures.
			MallCommentListGalleryAdapter galleryAdapter = new MallCommentListGalleryAdapter(getContext(), commentInfo.getGalleryList(), mWidth);
			holder.gridView.setAdapter(galleryAdapter);
			// position1 is the tapped index inside the picture grid, not the review's row. The
			// gallery list is cast to ArrayList, so it must be an ArrayList instance.
			holder.gridView.setOnItemClickListener(((adapterView, view, position1, id) -> {
				//页面跳转图片放大查看
				ImageUtils.lookBigImage(getContext(),position1,(ArrayList) commentInfo.getGalleryList());
			}));
		}else{
			// Hiding the grid here stops a recycled row from still showing the pictures of the
			// review it held before.
			holder.gridView.setVisibility(View.GONE);
		}

		//给列表的最后一项隐藏横线
		if(position==getList().size()-1){
			holder.lineView.setVisibility(View.GONE);
		}else{
			// Needed because a row recycled from the last position would otherwise keep its
			// divider hidden.
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
