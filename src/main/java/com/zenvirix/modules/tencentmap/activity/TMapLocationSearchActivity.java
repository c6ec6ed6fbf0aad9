/*
 * A keyword search screen that the map picker opens to find places near the point it passes in.
 * Each edit of the search box starts a new page-1 search within radius 2000 of that point, 16
 * results per page. The list then loads further pages when it is scrolled to the end. Each
 * response is checked against the keyword and page it was made for, and stale ones are dropped.
 * Tapping a result returns its coordinates with RESULT_OK and closes the screen.
 */
package com.zenvirix.modules.tencentmap.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.view.pulltorefresh.HHSoftRefreshListView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图定位搜索
 */
public class TMapLocationSearchActivity extends HHSoftUIBaseActivity {
	private TextView backTextView;
	private EditText keyEditText;
	private ImageView deleteImageView;

	private TMapLocationSearchAdapter adapter;
	private List<SearchResultObject.SearchResultData> poiList = new ArrayList<>();
	private HHSoftRefreshListView listView;
	/**
	 * Search centre taken from the "latLng" extra; the caller passes its current map centre.
	 */
	private LatLng latLng;
	private boolean isLoadding = false;
	private int pageIndex = 1;
	private int visibleCount = 0;
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		latLng = getIntent().getParcelableExtra("latLng");
		init();
	}

	private void init() {
		// The default top bar is replaced by a custom one with back, input and clear controls.
		topViewManager().topView().removeAllViews();
        View topLayoutView = View.inflate(getPageContext(),
                R.layout.tmap_location_search_header_view, null);
		backTextView = topLayoutView.findViewById(R.id.tv_top_back);
		keyEditText = topLayoutView.findViewById(R.id.et_top_content);
		keyEditText.setText("");
		deleteImageView = topLayoutView.findViewById(R.id.iv_top_delete);

        topViewManager().topView().addView(topLayoutView,
        		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		                HHSoftDensityUtils.dip2px(getPageContext(), 48)));

        View listLayoutView = View.inflate(getPageContext(),
                R.layout.tmap_activity_refresh_listview, null);
        listView = (HHSoftRefreshListView) listLayoutView.findViewById(R.id.lv_list);
        containerView().addView(listLayoutView);

		listView.setDivider(new ColorDrawable(
				ContextCompat.getColor(getPageContext(), R.color.line_color)));
		listView.setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1.0f));

		backTextView.setOnClickListener(view -> finish());

		// Emptying the box triggers afterTextChanged, which clears the results.
		deleteImageView.setOnClickListener(view -> keyEditText.setText(""));

		keyEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input sends no request; the list and footer are cleared instead.
				if (TextUtils.isEmpty(s)) {
					poiList.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					if (null != listView && listView.getFooterViewsCount() > 0)
						listView.removeFooterView();
				} else {
					// Every non-empty edit restarts at page 1, so typing "cafe" sends four
					// requests in turn.
					pageIndex = 1;
					poiSearch();
				}
			}
		});

		//监听滑动事件，判断是否加载更多
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**状态改变回调*/
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadding) return;
				// Same paging rule as the map screen: a full last page of 16 and every data row in
				// view starts the next page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& pageCount == 16
						&& visibleCount == adapter.getCount()
				) {
					pageIndex++;
					//加载更多！
					poiSearch();
				}
			}

			/**拖动回调*/
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				listView.setFirstVisibleItem(firstVisibleItem);
				// Header and footer views are excluded so the count matches the adapter's rows.
				visibleCount = firstVisibleItem + visibleItemCount
						- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
			}
		});

		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent();
			// Only the coordinates are returned; the map screen moves its camera there and
			// searches again.
			intent.putExtra("latLng", poiList.get(position - listView.getHeaderViewsCount()).latLng);
			setResult(RESULT_OK, intent);
			finish();
		});
	}

	private void poiSearch() {
		isLoadding = true;
		TencentSearch search = new TencentSearch(getPageContext());
		//创建请求参数类(按关键字搜索周边地点)
		SearchParam param = new SearchParam();
		param.boundary(new SearchParam.Nearby().point(latLng).r(2000));
		final String keyword = keyEditText.getText().toString();
		// Snapshot of the request's keyword and page, compared when the response arrives.
		final int requestPage = pageIndex;
		param.keyword(keyword);
		param.pageSize(16);
		param.pageIndex(pageIndex);
		search.search(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, Object responseObj) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				// Drops a response once the text or page has changed since the request was sent,
				// so a slow old reply cannot replace newer results.
				if (!keyword.equals(keyEditText.getText().toString()) || requestPage != pageIndex)
					return;
				isLoadding = false;
				SearchResultObject opProvRes = (SearchResultObject) responseObj;
				List<SearchResultObject.SearchResultData> pois = opProvRes.data;
				pageCount = null == pois ? 0 : pois.size();
				if (null != listView && listView.getFooterViewsCount() > 0
						&& 16 != pageCount) {
					listView.removeFooterView();
				}
				if (null != pois && pois.size() > 0) {
					if (1 == pageIndex) {
						poiList.clear();
						if (null == adapter) {
							// The footer is added only for a full first page, when more results
							// may follow.
							if (16 == pageCount
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView();
							}
							poiList.addAll(pois);
							adapter = new TMapLocationSearchAdapter(getPageContext(), poiList);
							listView.setAdapter(adapter);
						} else {
							poiList.addAll(pois);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Later pages are appended after the rows already shown.
						poiList.addAll(pois);
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty page 1 clears the old rows; an empty later page removes the footer
					// and says there is no more data.
					if (1 != pageIndex) {
						listView.removeFooterView();
						//提醒没有更多的数据
						HHSoftTipUtils.getInstance().showToast(getPageContext(),
								R.string.zenvirix_load_state_no_more_data);
					} else {
						poiList.clear();
						if (null != adapter)
							adapter.notifyDataSetChanged();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, String responseString, Throwable throwable) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				// The error toast is shown only for the request that still matches the current
				// input.
				if (!keyword.equals(keyEditText.getText().toString()) || requestPage != pageIndex)
					return;
				isLoadding = false;
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_net_error);
			}
		});
	}
}
