/*
 * Shows a grid of video types passed in through newInstance and opens the video list screen for
 * the tapped type. The list travels as a serializable fragment argument under "list" and is read
 * back in onCreate after the layout is inflated into the container; a missing or empty list leaves
 * the grid without an adapter.
 */
package com.quataren.xiangtu.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.adapter.video.VideoTypeListAdapter;
import com.quataren.xiangtu.model.VideoTypeInfo;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 首页视频分类二级
 */
public class VideoIndexTypeChildFragment extends HHSoftUIBaseFragment {
	private HHAtMostGridView gridView;

	public static VideoIndexTypeChildFragment newInstance(List<VideoTypeInfo> typeInfos) {
		Bundle args = new Bundle();
		// The cast requires the caller's list to be a Serializable implementation such as
		// ArrayList; otherwise it throws ClassCastException.
		args.putSerializable("list", (Serializable) typeInfos);
		VideoIndexTypeChildFragment fragment = new VideoIndexTypeChildFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onCreate() {
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.index_fragment_type_child, null);
		gridView = getViewByID(view, R.id.gv_index_type);
		containerView().addView(view);
		final List<VideoTypeInfo> typeInfos = (List<VideoTypeInfo>) getArguments().getSerializable("list");
		if (typeInfos != null && typeInfos.size() > 0) {
			gridView.setAdapter(new VideoTypeListAdapter(getPageContext(), typeInfos));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getPageContext(), VideoListHomeActivity.class);
					// The tapped type's own ID becomes the keyID extra, so an entry with ID "0"
					// opens the list with keyID "0".
					intent.putExtra("keyID", typeInfos.get(position).getVideoTypeID());
					startActivity(intent);
				}
			});
		}
	}
}
