/*
 * Plays a course chapter video above a paged list of messages, with an input bar at the bottom for
 * sending new ones. The courseID and recordID intent extras drive every request. getListData
 * fetches a page of messages and, until the first success, the chapter info that sets the cover
 * image and title and supplies the video. The page's load state follows the chapter request, not
 * the message request. A tap on the play indicator hides the cover and starts the player; onStop
 * resets the player and brings the cover back.
 */
package com.quataren.xiangtu.activity.course;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.adapter.course.CoursePlayCommentAdapter;
import com.quataren.xiangtu.datamanager.OnlineCourseDataManager;
import com.quataren.xiangtu.model.CourseCommentInfo;
import com.quataren.xiangtu.model.CourseInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

public class CourseOnlinePlayActivity extends HHSoftUIBaseListActivity<CourseCommentInfo> implements View.OnClickListener {

	private String courseID;

	private String recordID;

	private SuperPlayerModel model;

	private SuperPlayerView coursePlaySuperPlayerView;

	private EditText bulletChatEditText;

	private List<CourseInfo> courseInfo;

	private ImageView playCoverImageView;

	private ImageView playIndicatorImageView;

	private TextView playCoverTitleTextView;

	//是否需要获取播放链接
	private boolean isloadPlayUrl = true;

	//是否正在播放视频
	private boolean isplaying = false;


	private LinearLayout bulletChatLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the top view leaves the screen without a title bar.
		topViewManager().topView().removeAllViews();
		courseID = getIntent().getStringExtra("courseID");
		recordID = getIntent().getStringExtra("recordID");
		initView();
		initListener();
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view->loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_course_play, null);
		contentView().addView(view,1);
		coursePlaySuperPlayerView = view.findViewById(R.id.pl_course_play_playView);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coursePlaySuperPlayerView.getLayoutParams();
		int width = HHSoftScreenUtils.screenWidth(getPageContext());
		layoutParams.width = width;
		// The height is a 4:3 frame of the screen width, divided before multiplying: 1080px gives
		// 270 * 3 = 810px. The player is 15dp shorter (810 - 45 = 765px at density 3), while the
		// cover keeps the full 810px.
		int height = (width/4)*3;
		layoutParams.height = height - HHSoftDensityUtils.dip2px(getPageContext(),15);
		bulletChatLinearLayout = view.findViewById(R.id.ll_course_online_play_bullet_chat);
		playCoverImageView = (ImageView) view.findViewById(R.id.iv_course_play_cover);
		FrameLayout.LayoutParams coverLayoutParams = (FrameLayout.LayoutParams) playCoverImageView.getLayoutParams();
		coverLayoutParams.width = width;
		coverLayoutParams.height = height;
		playIndicatorImageView = (ImageView) view.findViewById(R.id.iv_course_play_indicator);
		playCoverTitleTextView = (TextView) view.findViewById(R.id.tv_course_play_cover_title);
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) bulletChatLinearLayout.getLayoutParams();
		// The message area starts at the player's bottom edge, 765px down in the example above.
		layoutParams1.setMargins(0,height - HHSoftDensityUtils.dip2px(getPageContext(),15) ,0,0);
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.white));
		FrameLayout.LayoutParams layoutParams2= (FrameLayout.LayoutParams) getPageListView().getLayoutParams();
		// A 48dp bottom margin matches the 48dp input bar added at the bottom of the container, so
		// the last rows are not covered.
		layoutParams2.bottomMargin = HHSoftDensityUtils.dip2px(getPageContext(),48);
		View bulletChatView = View.inflate(getPageContext(), R.layout.include_course_play_bottom,null);
		bulletChatEditText = (EditText) getViewByID(bulletChatView, R.id.et_course_play_bullet_chat);
		// With horizontal scrolling off and no line cap, long input wraps onto more lines.
		bulletChatEditText.setHorizontallyScrolling(false);
		bulletChatEditText.setMaxLines(Integer.MAX_VALUE);
		bulletChatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					// sendComment reads the field's text before the next line clears it; swapping
					// the two would send an empty message.
					sendComment();
					bulletChatEditText.setText("");
				}
				// Returning false leaves the action unconsumed, so the default handling still
				// runs.
				return false;
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, HHSoftDensityUtils.dip2px(getPageContext
				(),48));
		params.gravity = Gravity.BOTTOM;
		containerView().addView(bulletChatView, params);
	}

	private void initListener(){
		playIndicatorImageView.setOnClickListener(this);
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		getBulletChat(back);
		// isloadPlayUrl is cleared only after a successful chapter request. Later pages and
		// refreshes then fetch messages alone, and a failed chapter request is retried on the next
		// load.
		if (isloadPlayUrl){
			getplayUrl();
		}

	}

	// 获取弹幕
	private void getBulletChat( final HHSoftCallBack back) {
		// Messages are paged 16 at a time by recordID. Code 100 passes the list on, any other code
		// passes an empty list, and a network failure passes null.
		addRequestCallToMap("onlinecoursecommentlist",OnlineCourseDataManager.onlineCourseMessageList(getPageIndex()+"",getPageSize()+"", recordID, (call, response) -> {
			if (response.code == 100){
				back.callBack(response.object);
			}else{
				back.callBack(new ArrayList<CourseCommentInfo>());
			}
		}, (call, t) -> back.callBack(null)));
	}

	// 获取播放链接
	private void getplayUrl() {
		addRequestCallToMap("onlineCourseChaptersModel",OnlineCourseDataManager.onlineCourseChaptersModel(recordID, (call, response) -> {
			if (response.code == 100){
				// Success is reported before setData fills the cover.
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
				// setData and the play handler read only the first chapter in this list.
				courseInfo = (List<CourseInfo>) response.object;
				setData();
				isloadPlayUrl = false;
			}else{
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CourseCommentInfo> list) {
		return new CoursePlayCommentAdapter(getPageContext(),list);
	}

	@Override
	protected void itemClickListener(int position) {

	}

	// 发送弹幕
	private void sendComment() {
		String commentContent = bulletChatEditText.getText().toString();
		// Posts the typed text with the user, record and course IDs; the other arguments are fixed
		// values. A failed network call is ignored.
		addRequestCallToMap("addonlinecoursecommentinfo",OnlineCourseDataManager.addOnlineCourseMessage("0", UserInfoUtils.getUserID(getPageContext()), recordID, courseID, commentContent, "1", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (response.code == 100){
				HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.send_success);
				//发表成功刷新列表
				onPageLoad();
			}else{
				HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
			}
		}, (call, t) -> {

		}));
	}

	//设置数据
	private void setData() {
		HHSoftImageUtils.loadImage(getPageContext(),R.drawable.default_img_5_4, courseInfo.get(0).getChapterImg(),playCoverImageView);
		playCoverTitleTextView.setText(courseInfo.get(0).getChapterTitle());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_course_play_indicator:
				// Playback starts once per visit; later taps do nothing because the indicator is
				// hidden and isplaying stays true until the screen stops.
				if (!isplaying){
					model = new SuperPlayerModel();
					// The URL and title come from the first chapter entry loaded by getplayUrl.
					model.url = courseInfo.get(0).getVideoUrl();
					model.title = courseInfo.get(0).getChapterTitle();
					coursePlaySuperPlayerView.playWithModel(model);
					playCoverTitleTextView.setVisibility(View.GONE);
					playIndicatorImageView.setVisibility(View.GONE);
					playCoverImageView.setVisibility(View.GONE);
					isplaying = true;
				}

				break;

		}
	}

	@Override
	protected int getPageSize() {
		return 16;
	}

	/**
	 * 生命周期
	 */

	@Override
	protected void onResume() {
		if (coursePlaySuperPlayerView != null){
			// The player is resumed before the base class's onResume.
			coursePlaySuperPlayerView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (coursePlaySuperPlayerView != null){
			// The player is reset, the cover, indicator and title are shown again, and isplaying
			// is cleared. Returning to the screen therefore needs another tap to play.
			coursePlaySuperPlayerView.resetPlayer();
			playCoverTitleTextView.setVisibility(View.VISIBLE);
			playIndicatorImageView.setVisibility(View.VISIBLE);
			playCoverImageView.setVisibility(View.VISIBLE);
			isplaying = false;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (coursePlaySuperPlayerView != null){
			// The player is reset once more as the screen is destroyed.
			coursePlaySuperPlayerView.resetPlayer();
		}
		super.onDestroy();
	}
	/**
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only when the activity handles the orientation change itself instead
		// of being recreated.
		super.onConfigurationChanged(newConfig);
		// 横屏了
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			// INVISIBLE hides the message area in landscape but keeps its space in the layout.
			bulletChatLinearLayout.setVisibility(View.INVISIBLE);
		}else{
			bulletChatLinearLayout.setVisibility(View.VISIBLE);
		}
	}
}
