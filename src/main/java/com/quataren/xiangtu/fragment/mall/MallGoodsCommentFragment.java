/*
 * Pages through reviews for a goods item or a store, and writes review counts into four tab
 * RadioButtons owned by MallGoodsCommentActivity, with the number drawn smaller. goodsID, markType
 * and storeID are read from the arguments once in onCreate. type is read on every load to choose
 * the request: "0" uses the mall comment list, and any other value uses the store card comment
 * list. Both success handlers cast the response to GoodsCommentInfo, pass its comment list to the
 * base callback and then update the tab counts. Failures pass null and leave the tabs untouched.
 */
package com.quataren.xiangtu.fragment.mall;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallGoodsCommentActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsCommentAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.GoodsCommentInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;

import java.util.List;

/**
 * 
 * 商品评价
 *
 */
public class MallGoodsCommentFragment extends HHSoftUIBaseListFragment<GoodsCommentInfo> {
	private String goodsID;
	/**
	 * One count format per tab, in the same order as the comment_state array and the activity's
	 * tab list.
	 */
	private String[] titles;
	private String markType, storeID;

	@Override
	protected void onCreate() {
		super.onCreate();
		titles = new String[4];
		titles[0] = getString(R.string.mall_good_comment_format);
		titles[1] = getString(R.string.mall_medium_comment_format);
		titles[2] = getString(R.string.mall_difference_comment_format);
		titles[3] = getString(R.string.mall_comment_with_picture_format);
		topViewManager().topView().removeAllViews();
		//评价的商品id
		goodsID = getArguments().getString("goodsID");
		markType = getArguments().getString("markType");
		storeID = getArguments().getString("storeID");
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		// Adds a 10dp-high header view with the shape_bg_white_5_5_0_0 background above the list
		// rows; a width of -1 means MATCH_PARENT.
		LinearLayout linearLayout = new LinearLayout(getPageContext());
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, HHSoftDensityUtils.dip2px(getPageContext(), 10)));
		linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_5_5_0_0));
		getPageListView().addHeaderView(linearLayout);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// Re-read on every page load, so the endpoint follows whatever the arguments hold at that
		// moment.
		String type = getArguments().getString("type");
		if ("0".equals(type)) {
			addRequestCallToMap("getCommentList",
					MallDataManager.getCommentList(getPageIndex(), getPageSize(), goodsID, storeID, markType, (call, response) -> {
						//商品评价
						GoodsCommentInfo commentInfo = (GoodsCommentInfo) response.object;
						back.callBack(commentInfo.getCommentList());
						// Counts are refreshed after every successful page, later pages included,
						// using that page's response.
						setCommentCount(commentInfo);
					}, (call, e) -> back.callBack(null)));
		} else {
			addRequestCallToMap("cardCommentList",
					StoreDataManager.cardCommentList(getPageIndex(), getPageSize(), storeID, markType, (call, response) -> {
						//商品评价
						GoodsCommentInfo commentInfo = (GoodsCommentInfo) response.object;
						back.callBack(commentInfo.getCommentList());
						setCommentCount(commentInfo);
					}, (call, e) -> back.callBack(null)));
		}
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GoodsCommentInfo> pageListData) {
		return new MallGoodsCommentAdapter(getPageContext(), pageListData);
	}

	@Override
	protected void itemClickListener(int position) {

	}

	/**
	 * 评价数量
	 * @param commentInfo
	 */
	private void setCommentCount(GoodsCommentInfo commentInfo) {
		// The cast requires the host to be MallGoodsCommentActivity, and its list must hold at
		// least four buttons for the indexes 0 to 3 used below.
		List<RadioButton> mTitles = ((MallGoodsCommentActivity) getActivity()).getTitles();
		String hScoreCommentNum = commentInfo.gethScoreCommentNum();
		String mScoreCommentNum = commentInfo.getmScoreCommentNum();
		String lScoreCommentNum = commentInfo.getlScoreCommentNum();
		String galleryCommentNum = commentInfo.getGalleryCommentNum();
		SpannableString h;
		// A non-zero count is formatted into the label, and a 10sp size span runs from the length
		// of the matching comment_state name to the end. This assumes the formatted text begins
		// with that name. For example, with a 2-character name and a 6-character label, characters
		// 2 to 6 are shrunk. A null or "0" count shows only the state name.
		if (null != hScoreCommentNum && !"0".equals(hScoreCommentNum)) {
			h = new SpannableString(String.format(titles[0], hScoreCommentNum));
			h.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10))
					, getResources().getStringArray(R.array.comment_state)[0].length(), h.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			h = new SpannableString(getResources().getStringArray(R.array.comment_state)[0]);
		}
		//设置TextView
		mTitles.get(0).setText(h);
		SpannableString m;
		// Same pattern for the second tab, using mScoreCommentNum and comment_state entry 1.
		if (null != hScoreCommentNum && !"0".equals(mScoreCommentNum)) {
			m = new SpannableString(String.format(titles[1], mScoreCommentNum));
			m.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10))
					, getResources().getStringArray(R.array.comment_state)[1].length(), m.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			m = new SpannableString(getResources().getStringArray(R.array.comment_state)[1]);
		}
		//设置TextView
		mTitles.get(1).setText(m);
		SpannableString l;
		// Same pattern for the third tab, using lScoreCommentNum and comment_state entry 2.
		if (null != hScoreCommentNum && !"0".equals(lScoreCommentNum)) {
			l = new SpannableString(String.format(titles[2], lScoreCommentNum));
			l.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10))
					, getResources().getStringArray(R.array.comment_state)[2].length(), l.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			l = new SpannableString(getResources().getStringArray(R.array.comment_state)[2]);
		}
		//设置TextView
		mTitles.get(2).setText(l);
		SpannableString g;
		// Same pattern for the fourth tab, using galleryCommentNum and comment_state entry 3.
		if (null != hScoreCommentNum && !"0".equals(galleryCommentNum)) {
			g = new SpannableString(String.format(titles[3], galleryCommentNum));
			g.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10))
					, getResources().getStringArray(R.array.comment_state)[3].length(), g.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			g = new SpannableString(getResources().getStringArray(R.array.comment_state)[3]);
		}
		//设置TextView
		mTitles.get(3).setText(g);
	}

	@Override
	protected int getPageSize() {
		// Sixteen reviews per page, passed with getPageIndex to either request.
		return 16;
	}

}
