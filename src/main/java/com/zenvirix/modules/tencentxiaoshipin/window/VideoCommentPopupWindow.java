/*
 * Shows the comments for one video in a full-screen transparent popup whose visible sheet takes
 * three fifths of the screen height. A comment list fragment, looked up in the given
 * FragmentManager, holds the list. loadVideoCommentInfo must run first: it sets the video ID and
 * count callback, shows the total and wires the fragment's reply and praise events. Every compose
 * path opens a comment dialog fragment whose send callback goes through videoComment. videoComment
 * posts the text and inserts the returned comment as top-level (position -1) or as a reply under a
 * list position. Praise taps go through videoCommentPraise, which updates both the model and the
 * tapped TextView.
 */
package com.zenvirix.modules.tencentxiaoshipin.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.VideoDataManager;
import com.quataren.xiangtu.model.VideoCommentInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoCommentDialogFragment;
import com.zenvirix.modules.tencentxiaoshipin.fragment.TCVideoCommentFragment;
import com.zenvirix.modules.tencentxiaoshipin.imp.OnVideoCommentListener;
import com.zenvirix.utils.ResponseUtils;

import java.util.List;

/**
 * 小视频评论
 */
public class VideoCommentPopupWindow extends PopupWindow {
	private FragmentManager mFragmentManager;
	private TCVideoCommentFragment fragment;
	/**
	 * Stays "0" until loadVideoCommentInfo sets it, and every posted comment is sent against the
	 * current value.
	 */
	private String videoID = "0";
	private TextView commentNumTextView, contentTextView;
	private ImageView faceImageView;
	private Context context;
	private Handler handler;
	/**
	 * Receives the new total comment count after each successful post; null means nobody is
	 * notified.
	 */
	private HHSoftCallBack callBack;

	public VideoCommentPopupWindow(Context context, FragmentManager mFragmentManager) {
		super(context);
		this.context = context;
		this.mFragmentManager = mFragmentManager;
		View menuView = View.inflate(context, R.layout.video_window_comment, null);
		// 评论列表
		fragment = (TCVideoCommentFragment) mFragmentManager.findFragmentById(R.id.fragment_video_comment);
		LinearLayout parentLayout = (LinearLayout) menuView.findViewById(R.id.ll_comment_parent);
		commentNumTextView = (TextView) menuView.findViewById(R.id.tv_comment_num);
		ImageView closeImageView = (ImageView) menuView.findViewById(R.id.iv_comment_close);
		contentTextView = (TextView) menuView.findViewById(R.id.tv_comment_content);
		faceImageView = (ImageView) menuView.findViewById(R.id.iv_comment_face);
		int screenWidth = HHSoftScreenUtils.screenWidth(context);
		int screenHeight = HHSoftScreenUtils.screenHeight(context);
		// The sheet spans the full screen width and 3/5 of the height, e.g. 1152 px on a 1920 px
		// tall screen; the window itself stays full screen.
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight * 3 / 5));

		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		// INPUT_METHOD_NEEDED lets the soft keyboard show with the popup, and ADJUST_PAN pans the
		// content instead of resizing the sheet.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		closeImageView.setOnClickListener(view -> dismiss());
		// Tapping the hint text composes a top-level comment: position -1, replyID and commentID
		// "0", type "1".
		contentTextView.setOnClickListener(view -> {
			Bundle args = new Bundle();
			TCVideoCommentDialogFragment.newInstance().setOnCommentDialogListener(new TCVideoCommentDialogFragment.ICommentDialogListener() {
				@Override
				public void onSendComment(Bundle args) {
					videoComment(-1, "0", "0", "1", args.getString("content"));
				}
			}).show(mFragmentManager, "video");
		});
		// The face icon opens the same dialog with isShowFace set to "0", and sending posts the
		// same kind of top-level comment.
		faceImageView.setOnClickListener(view -> {
			Bundle args = new Bundle();
			args.putString("isShowFace", "0");
			TCVideoCommentDialogFragment.newInstance().setArgument(args).setOnCommentDialogListener(new TCVideoCommentDialogFragment.ICommentDialogListener() {
				@Override
				public void onSendComment(Bundle args) {
					videoComment(-1, "0", "0", "1", args.getString("content"));
				}
			}).show(mFragmentManager, "video");
		});
	}

	/**
	 * Must be called before any comment is sent, because it supplies the videoID and callBack that
	 * videoComment and the list callbacks rely on.
	 */
	public void loadVideoCommentInfo(Handler handler, final String videoID, String commentNum, HHSoftCallBack back) {
		this.videoID = videoID;
		this.callBack = back;
		this.handler = handler;
		commentNumTextView.setText(String.format(context.getString(R.string.comment_all), "" + commentNum));
		// 首条评论数据加载 与回调
		fragment.loadCommentFirstData(videoID, new OnVideoCommentListener() {
			@Override
			public void onFirstCommentReply(int position, VideoCommentInfo commentInfo) {
				Bundle args = new Bundle();
				// The hint reads as the reply label followed by the target's nickname. The send
				// uses type "2" with the target's user and comment IDs, and its list position, so
				// the reply nests under it.
				args.putString("hint", context.getString(R.string.circle_reply) + "：" + commentInfo.getNickName());
				TCVideoCommentDialogFragment.newInstance().setArgument(args).setOnCommentDialogListener(new TCVideoCommentDialogFragment.ICommentDialogListener() {
					@Override
					public void onSendComment(Bundle args) {
						videoComment(position, commentInfo.getUserID(), commentInfo.getCommentID(), "2", args.getString("content"));
					}
				}).show(mFragmentManager, "video");
			}

			@Override
			public void onFirstCommentPraise(int position, VideoCommentInfo commentInfo, View view) {
				// Praise on a first-level or a second-level comment goes through the same request;
				// only the model and the view passed in are updated.
				videoCommentPraise(commentInfo, view);
			}

			@Override
			public void onSecondCommentReply(int position, int childPosition, List<VideoCommentInfo> list) {
				Bundle args = new Bundle();
				// The addressee is the child comment's user, but the commentID passed on is the
				// parent's (list.get(position)), so the new reply is attached under the parent at
				// position.
				args.putString("hint", context.getString(R.string.circle_reply) + "：" + list.get(position).getLsPostComment().get(childPosition).getNickName());
				TCVideoCommentDialogFragment.newInstance().setArgument(args).setOnCommentDialogListener(new TCVideoCommentDialogFragment.ICommentDialogListener() {
					@Override
					public void onSendComment(Bundle args) {
						videoComment(position, list.get(position).getLsPostComment().get(childPosition).getUserID(), list.get(position).getCommentID(), "2", args.getString("content"));
					}
				}).show(mFragmentManager, "video");
			}

			@Override
			public void onSecondCommentPraise(int position, int childPosition, VideoCommentInfo commentInfo, View view) {
				videoCommentPraise(commentInfo, view);
			}
		});
	}

	/**
	 * position -1 means a top-level comment; any other value is the list index of the parent to
	 * nest under. The server message is shown as a toast whatever the outcome, and code 100 counts
	 * as success.
	 */
	private void videoComment(final int position, final String replyID, final String commentID, final String type, final String replyText) {
		VideoDataManager.videoCommentAdd(UserInfoUtils.getUserID(context), replyID, videoID, commentID, type, replyText, (call, response) -> {
			HHSoftTipUtils.getInstance().showToast(context, response.msg);
			if (100 == response.code) {
				TCVideoCommentDialogFragment.newInstance().dismiss();
				VideoCommentInfo info = (VideoCommentInfo) response.object;
				// The posted comment is routed by position: -1 prepends or appends it as a
				// first-level item, and any other value adds it as a reply to the item at that
				// index.
				if (-1 == position) {
					fragment.notifyFirstComment(info);
				} else {
					fragment.notifySecondComment(position, info);
				}
				Log.i("tcvideo", "videoComment==" + info.getpCommentNum());
				// The header and the caller both get pCommentNum from the server response, so the
				// count reflects the server and not a local increment.
				commentNumTextView.setText(String.format(context.getString(R.string.comment_all), info.getpCommentNum()));
				if (null != callBack) {
					callBack.callBack(info.getpCommentNum());
				}
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(context, call));
	}

	/**
	 * view must be the tapped praise TextView, since it is cast directly. The server returns the
	 * new isPraise and praiseNum, which are written to the model and the view together so they
	 * stay in sync.
	 */
	private void videoCommentPraise(final VideoCommentInfo commentInfo, final View view) {
		VideoDataManager.videoCommentPraise(UserInfoUtils.getUserID(context), commentInfo.getCommentID(), (call, response) -> {
			HHSoftTipUtils.getInstance().showToast(context, response.msg);
			if (100 == response.code) {
				String isPraise = JsonParse.parseField(response.result, "isPraise");
				String praiseNum = JsonParse.parseField(response.result, "praiseNum");
				commentInfo.setIsPraise(isPraise);
				// The icon shows as praised only when isPraise is exactly "1"; any other value
				// shows the plain icon.
				commentInfo.setPraiseNum(praiseNum);
				((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(0,
						"1".equals(isPraise) ? R.drawable.video_icon_comment_praised : R.drawable.video_icon_comment_praise, 0, 0);
				((TextView) view).setText(praiseNum);
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(context, call));
	}

}
