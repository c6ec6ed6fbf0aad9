/*
 * Shows a paged list of the user's mall coupons for the mark type taken from the fragment
 * arguments, and restyles the hosting activity's three tab RadioButtons using counts returned with
 * each page. The base list fragment calls getListData with the current page index and size. The
 * result goes back through the callback, and setCouponNum then writes the tab labels. setCouponNum
 * reads the titles list from MallCouponListActivity, so the fragment must be attached to that
 * activity. A reload from page 1 runs whenever the fragment becomes visible while isFirst is set.
 */
package com.quataren.xiangtu.fragment.mall;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallCouponListActivity;
import com.quataren.xiangtu.adapter.mall.MallCouponAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.CouponInfo;
import com.quataren.xiangtu.model.viewmodel.CouponListInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城优惠券列表页面
 */
public class MallCouponListFragment extends HHSoftUIBaseListFragment<CouponInfo> {

	/**
	 * Set true in onCreate; while it is true, each visible call to setUserVisibleHint reloads from
	 * page 1.
	 */
	private boolean isFirst;
	private View bottomView;
	/**
	 * Format strings for the tab labels; slots 0 to 2 hold the unused, used and overtime count
	 * formats, each filled with a count through String.format.
	 */
	private String[] titles ;
	/**
	 * Lets the first response for mark type 2 or 3 skip the tab restyling; that first call clears
	 * the flag and leaves the tab texts unchanged.
	 */
	private boolean isFirstGetData = true;

	@Override
	protected void onCreate() {
		super.onCreate();
		isFirst = true;
		titles = new String[5];
		titles[0] = getString(R.string.mall_coupon_no_use_num);
		titles[1] = getString(R.string.mall_coupon_already_use_num);
		titles[2] = getString(R.string.mall_coupon_overtime_num);
		// Clears the base fragment's top bar views so no title content shows above the list.
		topViewManager().topView().removeAllViews();
		getPageListView().setBackgroundColor(
				ContextCompat.getColor(getPageContext(), R.color.background));
		topViewManager().lineViewVisibility(View.GONE);
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		// markType is read from the arguments on every page load and is passed both to the request
		// and to setCouponNum.
		final String markType = getArguments().getString("markType");
		addRequestCallToMap("getCouponList",
				MallDataManager.getCouponList(UserInfoUtils.getUserID(getPageContext()), markType, getPageIndex(), getPageSize(), (call, response) -> {
					// Code 100 carries a CouponListInfo whose list becomes this page and whose
					// counts feed the tabs. Code 101 gives an empty list with an empty
					// CouponListInfo for the counts. Any other code or a request failure hands
					// null to the base class, again with empty counts.
					if (100 == response.code) {
						CouponListInfo couponListInfo = (CouponListInfo) response.object;
						back.callBack(couponListInfo.getCouponList());
						setCouponNum(couponListInfo, markType);
					} else if (101 == response.code) {
						setCouponNum(new CouponListInfo(), markType);
						back.callBack(new ArrayList<>());
					} else {
						setCouponNum(new CouponListInfo(), markType);
						back.callBack(null);
					}
				}, (call, e) -> {
					setCouponNum(new CouponListInfo(), markType);
					back.callBack(null);
				}));
	}

	/**
	 * 更新优惠券数量
	 * @param couponListInfo
	 */
	private void setCouponNum(CouponListInfo couponListInfo, String markType) {
		List<RadioButton> mTitles = ((MallCouponListActivity) getActivity())
				.getTitles();
		// If this yields anything other than 1, 2 or 3, the switch below takes the default branch
		// and no tab text changes.
		int type = TurnsUtils.getInt(markType,0);
		String noUseNum = couponListInfo.getNoUseNum();
		String useNum = couponListInfo.getUseNum();
		String timeOutNum = couponListInfo.getTimeOutNum();
		SpannableString noUse;
		// A count that is null or "0" falls back to the plain state name from coupon_state, so a
		// number appears only when it is non-zero. For example, noUseNum "3" produces titles[0]
		// formatted with 3.
		if(null != noUseNum && !"0".equals(noUseNum)) {
			noUse = new SpannableString(String.format(titles[0], noUseNum));
		}else {
			noUse = new SpannableString(getResources().getStringArray(R.array.coupon_state)[0]);
		}
		SpannableString use;
		if(null != noUseNum && !"0".equals(useNum)) {
			use = new SpannableString(String.format(titles[1], useNum));
		}else {
			use = new SpannableString(getResources().getStringArray(R.array.coupon_state)[1]);
		}
		SpannableString overTime;
		if(null != noUseNum && !"0".equals(timeOutNum)) {
			overTime = new SpannableString(String.format(titles[2], timeOutNum));
		}else {
			overTime = new SpannableString(getResources().getStringArray(R.array.coupon_state)[2]);
		}
		// The mark type picks the bold tab: 1 bolds the first, 2 the second and 3 the third, and
		// the other two are set NORMAL. Each span covers the whole label.
		switch (type) {
			case 1:
				noUse.setSpan(new StyleSpan(Typeface.BOLD), 0, noUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//设置TextView
				mTitles.get(0).setText(noUse);
				use.setSpan(new StyleSpan(Typeface.NORMAL), 0, use.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//设置TextView
				mTitles.get(1).setText(use);
				overTime.setSpan(new StyleSpan(Typeface.NORMAL), 0, overTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				//设置TextView
				mTitles.get(2).setText(overTime);
				break;
			case 2:
				// For types 2 and 3, the first response handled by this instance keeps the current
				// tab text; later responses rebuild all three labels.
				if (isFirstGetData) {
					isFirstGetData = false;
				} else {
					noUse.setSpan(new StyleSpan(Typeface.NORMAL), 0, noUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(0).setText(noUse);
					use.setSpan(new StyleSpan(Typeface.BOLD), 0, use.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(1).setText(use);
					overTime.setSpan(new StyleSpan(Typeface.NORMAL), 0, overTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(2).setText(overTime);
				}
				break;
			case 3:
				if (isFirstGetData) {
					isFirstGetData = false;
				} else {
					noUse.setSpan(new StyleSpan(Typeface.NORMAL), 0, noUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(0).setText(noUse);
					use.setSpan(new StyleSpan(Typeface.NORMAL), 0, use.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(1).setText(use);
					overTime.setSpan(new StyleSpan(Typeface.BOLD), 0, overTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//设置TextView
					mTitles.get(2).setText(overTime);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 商城优惠券分页每页数量
	 */
	@Override
	protected int getPageSize() {
		// Sixteen coupons per page; getListData passes this value with getPageIndex to the
		// request.
		return 16;
	}


	@Override
	protected BaseAdapter instanceAdapter(List<CouponInfo> pageListData) {
		return new MallCouponAdapter(getPageContext(), pageListData);
	}

	@Override
	protected void itemClickListener(int position) {

	}
	
	/**
	 * Resets paging to the first page and reloads through the base class.
	 */
	public void refresh(){
		setPageIndex(1);
		onPageLoad();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isFirst is not cleared in this class, so every switch to visible reloads from page 1.
		if(isFirst&&isVisibleToUser){
			refresh();
		}
	}

}
