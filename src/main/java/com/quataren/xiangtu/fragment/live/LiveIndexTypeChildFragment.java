/*
 * Shows one page of the live type grid. newInstance stores the page's types in the arguments
 * bundle, and onCreate reads them back, fills the grid and opens LiveListHomeActivity with the
 * tapped type's ID as keyID.
 */
package com.quataren.xiangtu.fragment.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.adapter.live.LiveIndexTypeListAdapter;
import com.quataren.xiangtu.model.LiveTypeInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;

import java.io.Serializable;
import java.util.List;

public class LiveIndexTypeChildFragment extends HHSoftUIBaseFragment {
	private HHAtMostGridView gridView;

	public static LiveIndexTypeChildFragment newInstance(List<LiveTypeInfo> lsLiveType) {// 传过来的list

		Bundle fragmentArgs = new Bundle();
		// The cast needs a list class that is Serializable; LiveIndexTypeFragment passes an
		// ArrayList, which is.
		fragmentArgs.putSerializable("list", (Serializable) lsLiveType);
		LiveIndexTypeChildFragment fragment = new LiveIndexTypeChildFragment();
		fragment.setArguments(fragmentArgs);
		return fragment;
	}

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.index_fragment_type_child, null);
		gridView = getViewByID(view, R.id.gv_index_type);
		containerView().addView(view);
		// Arguments survive fragment recreation, so the list is read from them rather than kept in
		// a field.
		List<LiveTypeInfo> lsType = (List<LiveTypeInfo>) getArguments().getSerializable("list");
		Log.i("chen", "LiveIndexTypeChildFragment==" + lsType.size());
		if (lsType != null && lsType.size() > 0) {
			LiveIndexTypeListAdapter liveIndexTypeListAdapter = new LiveIndexTypeListAdapter(getPageContext(), lsType);
			gridView.setAdapter(liveIndexTypeListAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					Intent intent = new Intent(getPageContext(), LiveListHomeActivity.class);
					// position indexes this page's own list, so the first cell of the first page
					// is the added "all" entry with type ID "0".
					intent.putExtra("keyID", lsType.get(position).getTypeID());
					startActivity(intent);
				}
			});
		}

	}
}
