/*
 * A two-level category picker shown as a full-window popup: the left list holds top-level
 * StoreSortInfo entries and the right list holds the children of the tapped entry. initData fills
 * both lists, restores earlier picks from the map field, and sets click handlers that report a
 * choice through NewsFilterClazzItemClickListener and then close the popup. The constructor
 * inflates the two ListViews that initData fills, so it must run first. initData may be called
 * again; it reuses the adapters and refills their backing lists in place. The map stores the
 * confirmed top-level index under "first" and, for each top-level index, the chosen child index
 * under "first&<index>".
 */
package com.quataren.xiangtu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.zenvirix.adapter.FilterConditionAdapter;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.imp.FilterCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreSortFilterPopupWindow extends PopupWindow {
	private ListView listView;// 第一级列表分类
	private ListView secondListView;// 第二级列表分类
	private FilterConditionAdapter firstAdapter;
	private FilterConditionAdapter secondAdapter;
	private List<FilterCondition> firstList = new ArrayList<FilterCondition>();
	private List<FilterCondition> secondList = new ArrayList<FilterCondition>();
	private View view;
	private Context context;
	/**
	 * Index last tapped in the left list. A right-list tap stores it as the confirmed parent, and
	 * getFirstSelectPosi returns it.
	 */
	private int firstSelectPosi = 0;
	/**
	 * 记住上次选中的一级分类和一级分类的子分类
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();

	/**
	 * 赋值分类和结果
	 *
	 * @param listener
	 */
	public void initData(final List<StoreSortInfo> clazzList,
			final NewsFilterClazzItemClickListener listener,
			Map<String, String> cacheMap) {
		/**
		 * 记住第二级分类选中的结果
		 */
		if (map.get("first") == null && cacheMap != null) {
			// Seeding from cacheMap runs only while no "first" entry is stored, so it affects only
			// calls made before any click stores a pick. cacheMap's "first" and "second" values
			// are matched against store class IDs to find the two indices.
			for (int i = 0; i < clazzList.size(); i++) {
				StoreSortInfo info = clazzList.get(i);
				if (cacheMap.get("first").equals(info.getStoreClassID())) {
					if (map.get("first") == null) {
						map.put("first", i);
					}
					// 如果有子分类
					List<StoreSortInfo> secondList = getSecondList(clazzList, i);
					for (int j = 0; j < secondList.size(); j++) {
						StoreSortInfo secondInfo = secondList.get(j);
						if (cacheMap.get("second").equals(
								secondInfo.getStoreClassID())) {
							// For example, a match at top index 2 and child index 1 stores
							// "first&2" → 1.
							map.put(getSecondKey("first", i), j);
							break;
						}
					}
					// Stops at the first matching first-level ID; if no ID matches, "first" stays
					// unset here and the default below selects the first entry.
					break;
				}
			}
		}
		if (map.get("first") == null) {
			// Without a cached match the first entry is selected by default.
			map.put("first", 0);
		}
		if (map.get("first") != null) {
			firstSelectPosi = map.get("first");
		}
		// The adapters hold firstList and secondList themselves, so later calls clear and refill
		// the same lists and then notify. They never assign a new list object.
		if (firstAdapter == null) {
			firstList.addAll(clazzList);
			firstAdapter = new FilterConditionAdapter(context, firstList, false);
			int first = map.get("first");
			firstAdapter.setSelection(first);
			listView.setAdapter(firstAdapter);
		} else {
			firstList.clear();
			firstList.addAll(clazzList);
			if (map.get("first") != null) {
				int first = map.get("first");
				firstAdapter.setSelection(first);
			}
			firstAdapter.notifyDataSetChanged();
		}
		secondListView.setVisibility(View.VISIBLE);
		if (secondAdapter == null) {
			// An entry whose filter ID is "0" gets no children here. The right adapter then stays
			// null until a left-list tap creates it.
			if (isFirstAll(firstList.get(map.get("first")).filterID())) {
				// 如果是所有分类，不显示第二级列表
			} else {// 如果有第二级列表
				secondList.addAll(getSecondList(clazzList, map.get("first")));
				secondAdapter = new FilterConditionAdapter(context, secondList,
						false);
				// Restores the child highlight from "first&<index>", falling back to row 0 when
				// nothing is stored for that parent.
				Integer posi = map.get(getSecondKey("first", map.get("first")));
				if (posi == null) {
					secondAdapter.setSelection(0);
				} else {
					secondAdapter.setSelection(posi);
				}
				secondListView.setAdapter(secondAdapter);
			}

		} else {// secondAdapter != null
			// Clearing before the "0" check leaves the right list empty when the stored parent is
			// the "0" entry.
			secondList.clear();
			Integer posi = map.get(getSecondKey("first", map.get("first")));
			if (posi != null) {
				secondAdapter.setSelection(posi);
			} else {
				secondAdapter.setSelection(0);
			}
			if (isFirstAll(firstList.get(map.get("first")).filterID())) {
				// 如果是所有分类，不显示第二级列表
			} else {// 如果有第二级列表
				secondList.addAll(getSecondList(clazzList, map.get("first")));
			}
			secondAdapter.notifyDataSetChanged();
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updated on every tap, including taps on entries with children that are not yet
				// confirmed. A later right-list tap records this value as the parent.
				firstSelectPosi = position;
				// A top-level entry with an empty child list is a final choice. It is stored as
				// "first", reported with isFilterAll true, the right list is emptied, and the
				// popup closes. getListSecond() is expected to return a list here.
				if (clazzList.get(position).getListSecond().size() == 0) {
					map.put("first", position);
					listener.OnItemCilckListener(
							position,
							firstList.get(position).filterID(),
							firstList.get(position).filterName(),
							true);
					if (secondAdapter != null) {
						secondList.clear();
						secondAdapter.notifyDataSetChanged();
					}
					dismiss();
					return;
				}
				secondList.clear();
				firstAdapter.setSelection(position);
				firstAdapter.notifyDataSetChanged();
				if (secondAdapter == null) {
					secondList.addAll(getSecondList(clazzList, position));
					secondAdapter = new FilterConditionAdapter(context,
							secondList, false);
					secondAdapter.setSelection(-1);
					secondListView.setAdapter(secondAdapter);
				} else {// secondAdapter != null
					secondList.addAll(getSecondList(clazzList, position));
					// The child highlight is restored only when the tapped row is the confirmed
					// parent. For example, with "first"=2 and "first&2"=1, tapping row 2
					// highlights child 1, while tapping row 3 highlights nothing (-1).
					if (map.get("first") != null
							&& map.get("first") == position) {
						if (map.get(getSecondKey("first", map.get("first"))) == null) {
							secondAdapter.setSelection(-1);
						} else {
							secondAdapter.setSelection(map.get(getSecondKey(
									"first", map.get("first"))));
						}
					} else {
						secondAdapter.setSelection(-1);
					}
					secondAdapter.notifyDataSetChanged();
				}
			}

		});
		// A child tap confirms both levels. It writes firstSelectPosi to "first" and this position
		// to that parent's key, then reports the child with isFilterAll false.
		secondListView.setOnItemClickListener((parent, view, position, id) -> {
            map.put("first", firstSelectPosi);
            map.put(getSecondKey("first", firstSelectPosi), position);
            listener.OnItemCilckListener(position, secondList.get(position).filterID(),
                    secondList.get(position).filterName(), false);
            dismiss();
        });
	}

	/**
	 * True only for the exact string "0". A null ID yields false.
	 */
	private boolean isFirstAll(String filterID) {
		if ("0".equals(filterID)) {
			return true;
		}
		return false;
	}

	/**
	 * Joins prefix and index with '&', so ("first", 3) gives "first&3".
	 */
	private String getSecondKey(String first, int firstPostion) {
		StringBuilder sb = new StringBuilder();
		sb.append(first);
		sb.append("&");
		sb.append(firstPostion);
		return sb.toString();
	}

	public int getFirstSelectPosi() {
		return this.firstSelectPosi;
	}

	/**
	 * 获取二级分类
	 *
	 * @param object
	 * @param position
	 * @return
	 */
	private List<StoreSortInfo> getSecondList(List<StoreSortInfo> object,
			int position) {
		// Copies the children into a new list, so clearing secondList later leaves the
		// StoreSortInfo's own child list intact.
		List<StoreSortInfo> list = new ArrayList<StoreSortInfo>();
		list.addAll(object.get(position).getListSecond());
		return list;
	}

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	public StoreSortFilterPopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.store_popup_sort_filter, null);
		listView = (ListView) view.findViewById(R.id.listView_first);
		secondListView = (ListView) view.findViewById(R.id.listView_second);
		LinearLayout ll_pop = (LinearLayout) view.findViewById(R.id.rl_pop);
		// Each list is capped at one third of the screen height.
		listView.getLayoutParams().height = HHSoftScreenUtils
				.screenHeight(context) / 3;
		secondListView.getLayoutParams().height = HHSoftScreenUtils
				.screenHeight(context) / 3;
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context,
				R.color.transparent_db));
		setBackgroundDrawable(dw);
		ll_pop.setOnClickListener(v -> dismiss());
	}

	/**
	 * position refers to the list that was tapped. isFilterAll is true for a top-level entry
	 * without children and false for a child.
	 */
	public interface NewsFilterClazzItemClickListener {
		void OnItemCilckListener(int position, String filterId,
				String filterName, boolean isFilterAll);
	}

	@Override
	public void showAsDropDown(View parent) {
		// On API 24 and above, the height becomes the distance from the anchor's bottom edge to
		// the bottom of the visible window frame. For example, a frame bottom of 1800 and an
		// anchor bottom of 300 give 1500. The anchor's context must be an Activity for the cast.
		if (Build.VERSION.SDK_INT >= 24) {
			Rect anchorRect = new Rect();
			parent.getGlobalVisibleRect(anchorRect);
			Activity activity = (Activity) parent.getContext();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			this.setHeight(frame.bottom - anchorRect.bottom);
		}
		super.showAsDropDown(parent);
	}

}
