/*
 * A two-column category popup: the left list shows top-level StoreSortInfo entries, and the right
 * list shows the children of the tapped entry. Tapping an entry without children, or tapping any
 * child, sends [class ID, "-1", class name] through HHSoftCallBack and closes the popup. A left
 * tap on an entry with children swaps in a new right adapter over that entry's child list.
 */
package com.quataren.xiangtu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.store.StoreSortPopupLeftAdapter;
import com.quataren.xiangtu.model.viewmodel.StoreSortInfo;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;

import java.util.List;

public class StoreSortPopupWindow extends PopupWindow {
	private Context context;
	private ListView leftListView;
	private ListView rightListView;
	private StoreSortPopupLeftAdapter rightAdapter;
	private List<StoreSortInfo> rightList;
	/**
	 * One array reused for every selection and passed to callBack. Slot 1 is always "-1" in this
	 * class.
	 */
	private String[] callBackStr = new String[3];

	public StoreSortPopupWindow(Context context,
			final List<StoreSortInfo> sortInfos,
			final HHSoftCallBack callBack) {
		this.context = context;
		View view = View.inflate(context, R.layout.store_popup_sort, null);
		leftListView = (ListView) view.findViewById(R.id.lv_store_popup_left);
		rightListView = (ListView) view.findViewById(R.id.lv_store_popup_right);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_store_sort_popup);
		linearLayout.setOnClickListener(v -> dismiss());
		/* 默认选择左侧第一条数据 */
		sortInfos.get(0).setSelected(true);
		// The same adapter class serves both columns, told apart by the third argument "1" or "2".
		StoreSortPopupLeftAdapter leftAdapter = new StoreSortPopupLeftAdapter(
				context, sortInfos, "1");
		leftListView.setAdapter(leftAdapter);
		rightList = sortInfos.get(0).getListSecond();
		rightAdapter = new StoreSortPopupLeftAdapter(context, rightList,
				"2");
		rightListView.setAdapter(rightAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				sortInfos.get(position).setSelected(true);
				List<StoreSortInfo> listSecond = sortInfos.get(position)
						.getListSecond();
				// A null or empty child list makes the tapped entry a final choice, reported
				// directly.
				if (listSecond == null || listSecond.size() == 0) {
					dismiss();
					callBackStr[0] = sortInfos.get(position).getStoreClassID();
					callBackStr[1] = "-1";
					callBackStr[2] = sortInfos.get(position)
							.getStoreClassName();
					callBack.callBack(callBackStr);
				} else {
					rightList = sortInfos.get(position).getListSecond();
					// 右侧适配器持有旧列表，需用新列表重建
					rightAdapter = new StoreSortPopupLeftAdapter(StoreSortPopupWindow.this.context, rightList,
							"2");
					rightListView.setAdapter(rightAdapter);
				}
			}
		});
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The callback still runs after dismiss because dismiss only closes the window.
				// rightList is whichever list the last left tap installed.
				dismiss();
				rightList.get(position).setSelected(true);
				callBackStr[0] = rightList.get(position).getStoreClassID();
				callBackStr[1] = "-1";
				callBackStr[2] = rightList.get(position).getStoreClassName();
				callBack.callBack(callBackStr);
			}
		});
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context,R.color.defaultBlackTranslucent)));
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

}
