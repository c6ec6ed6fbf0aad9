/*
 * Shows one posted culture item, loaded by the ID passed in the "wordsID" extra, and lets readers
 * praise, share, comment and reply; its author can also delete it. onCreate swaps the standard
 * title bar content for a custom one, inflates the top, body and bottom parts, wires the clicks
 * and sets the load state to LOADING. onPageLoad fetches the item, stores it in circleInfo and
 * calls setData to fill every view. Actions go through CircleDataManager requests registered with
 * addRequestCallToMap under fixed keys. Adding or deleting a comment sets LOADING again rather
 * than patching the comment list locally.
 */
package com.quataren.xiangtu.activity.circle;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.adapter.circle.CircleCultureCommentAdapter;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.model.GalleryInfo;
import com.quataren.xiangtu.model.viewmodel.CircleInfo;
import com.quataren.xiangtu.utils.CommonBannerCircleGalleryViewHolder;
import com.quataren.xiangtu.utils.ImageUtils;
import com.quataren.xiangtu.utils.ShareUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.holder.BannerHolderCreator;
import com.zenvirix.customview.banner.holder.BannerViewHolder;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 乡土文化详情界面
 */
public class CircleCultureInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

	private ImageView backImageView, headImageView, menuImageView, clockInCoverImageView;
	private TextView nameTextView, addressTextView, indicatorTextView, contentTextView, clockInNameTextView;
	private TextView timeTextView, storeTextView, toCommentTexyView, pariseTextView, shareTextView, commentTextView;
	private BannerView bannerView;
	private LinearLayout clockInLayout, commentLayout;
	private HHAtMostListView commentListView;
	/**
	 * Null until onPageLoad succeeds and replaced on each later successful load; praising edits
	 * its count and flag in place.
	 */
	private CircleInfo circleInfo;
	/**
	 * Read from the starting Intent once in onCreate and used by the load and praise requests,
	 * while the comment and delete requests take circleInfo's own ID instead.
	 */
	private String wordsID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default title bar content is cleared so that initTopView can add the custom header
		// with back, avatar, name, address and menu.
		topViewManager().topView().removeAllViews();
		wordsID = getIntent().getStringExtra("wordsID");
		initTopView();
		initView();
		initBottomView();
		initListener();
		// All views and listeners are in place before the page starts loading, because setData
		// writes the load result straight into them.
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		// The item is requested with the viewer's saved latitude, longitude and user ID. Code 100
		// fills the page, 101 shows the no-data state, and any other code or a failed call shows
		// the failed state.
		addRequestCallToMap("circleInfo", CircleDataManager.circleInfo(wordsID, UserInfoUtils.getLat(getPageContext()), UserInfoUtils
				.getLng(getPageContext()), UserInfoUtils.getUserID(getPageContext()), (call, baseModel) -> {
			if (100 == baseModel.code) {
				// circleInfo stays null until this succeeds, and every click handler reads it, so
				// those handlers do nothing until the page has loaded.
				circleInfo = (CircleInfo) baseModel.object;
				setData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else if (101 == baseModel.code) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}

		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

	}

	/**
	 * 初始化上方布局
	 */
	private void initTopView() {
		View topView = View.inflate(getPageContext(), R.layout.circle_include_culture_info_top, null);
		backImageView = (ImageView) topView.findViewById(R.id.iv_circle_info_back);
		headImageView = (ImageView) topView.findViewById(R.id.iv_circle_info_head);
		nameTextView = (TextView) topView.findViewById(R.id.tv_circle_info_name);
		addressTextView = (TextView) topView.findViewById(R.id.tv_circle_info_address);
		menuImageView = (ImageView) topView.findViewById(R.id.iv_circle_info_menu);
		topViewManager().topView().addView(topView);
	}

	/**
	 * 初始化中间正文布局
	 */
	private void initView() {
		View containerView = View.inflate(getPageContext(), R.layout.circle_activity_cultural_info, null);
		bannerView = (BannerView) containerView.findViewById(R.id.bv_circle_info);
		indicatorTextView = (TextView) containerView.findViewById(R.id.tv_circle_info_indicator);
		contentTextView = (TextView) containerView.findViewById(R.id.tv_circle_info_content);
		clockInLayout = (LinearLayout) containerView.findViewById(R.id.ll_circle_info_clock_in);
		clockInCoverImageView = (ImageView) containerView.findViewById(R.id.iv_circle_info_clock_in_cover);
		clockInNameTextView = (TextView) containerView.findViewById(R.id.tv_circle_info_clock_in_name);
		timeTextView = (TextView) containerView.findViewById(R.id.tv_circle_info_time);
		storeTextView = (TextView) containerView.findViewById(R.id.tv_circle_info_store);
		commentLayout = (LinearLayout) containerView.findViewById(R.id.ll_circle_info_comment);
		commentListView = (HHAtMostListView) containerView.findViewById(R.id.lv_circle_info_comment);
		containerView().addView(containerView);
	}

	/**
	 * 初始化底部布局
	 */
	private void initBottomView() {
		View bottomView = View.inflate(getPageContext(), R.layout.circle_include_culture_info_bottom, null);
		toCommentTexyView = (TextView) bottomView.findViewById(R.id.tv_circle_info_bottom_to_comment);
		pariseTextView = (TextView) bottomView.findViewById(R.id.tv_circle_info_bottom_praise);
		shareTextView = (TextView) bottomView.findViewById(R.id.tv_circle_info_bottom_share);
		commentTextView = (TextView) bottomView.findViewById(R.id.tv_circle_info_bottom_comment);

		// The bottom bar goes into contentView, while the body in initView goes into
		// containerView.
		contentView().addView(bottomView);
	}

	private void initListener() {
		backImageView.setOnClickListener(this);
		headImageView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		menuImageView.setOnClickListener(this);

		storeTextView.setOnClickListener(this);
		toCommentTexyView.setOnClickListener(this);
		pariseTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		commentTextView.setOnClickListener(this);

		// Tapping a comment opens the comment dialog as a reply to that comment's ID. The list
		// only gets an adapter in setData, so circleInfo is already set by the time a row can be
		// tapped.
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addComment(circleInfo.getCommentList().get(position).getCommentID());
			}
		});

		// Only the viewer's own comments offer deletion, after a confirmation dialog. Returning
		// true consumes every long press, including on other people's comments, so a long press
		// never also fires the reply click above.
		commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				if (circleInfo.getCommentList().get(position).getUserID().equals(UserInfoUtils.getUserID(getPageContext()))) {
					DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.comment_delete_comment_sure),
							(dialog, which) -> {
								dialog.dismiss();
								if (HHSoftDialogActionEnum.POSITIVE == which) {
									deleteComment(circleInfo.getCommentList().get(position).getCommentID());
								}
							});

				}
				return true;
			}
		});

	}

	/**
	 * Fills every view from circleInfo. Optional parts (address, banner, clock-in block, store
	 * line, comment block and author menu) are hidden when their value is empty, so no blank rows
	 * remain.
	 */
	private void setData() {
		// 上方数据
		HHSoftImageUtils.loadCircleImage(getPageContext(), R.drawable.default_head, circleInfo.getHeadImg(), headImageView);
		nameTextView.setText(circleInfo.getNickName());
		if (TextUtils.isEmpty(circleInfo.getAddress())) {
			addressTextView.setVisibility(View.GONE);
		} else {
			addressTextView.setVisibility(View.VISIBLE);
			addressTextView.setText(circleInfo.getAddress());
		}

		// 轮播图
		List<GalleryInfo> galleryInfos = circleInfo.getGalleryList();
		// 如果有视频，把视频作为第一项显示
		if (null != galleryInfos && !TextUtils.isEmpty(circleInfo.getVideoCover()) && !TextUtils.isEmpty(circleInfo.getVideoUrl())) {
			GalleryInfo info = new GalleryInfo();
			info.setThumbImg(circleInfo.getVideoCover());
			info.setBigImg(circleInfo.getVideoCover());
			info.setSourceImg(circleInfo.getVideoUrl());
			info.setImgType("2");
			// The video is put at index 0 of the list getGalleryList() returned, which changes
			// circleInfo's own gallery list. setBannerView reads that same list, so the video page
			// and the counts include it. A null list has nowhere to take the video, so it is
			// skipped.
			galleryInfos.add(0, info);
		}

		// The banner and its counter are hidden when the list is null, or is still empty after the
		// optional video step.
		if (null == galleryInfos || galleryInfos.size() == 0) {
			bannerView.setVisibility(View.GONE);
			indicatorTextView.setVisibility(View.GONE);
		} else {
			indicatorTextView.setVisibility(View.VISIBLE);
			setBannerView();
		}

		contentTextView.setText(circleInfo.getContent());

		// A non-empty clock-in name is what turns on the whole clock-in block, cover image
		// included.
		if (TextUtils.isEmpty(circleInfo.getClockInName())) {
			clockInLayout.setVisibility(View.GONE);
		} else {
			clockInLayout.setVisibility(View.VISIBLE);
			HHSoftImageUtils
					.loadRoundImage(getPageContext(), R.drawable.default_img_round_1_1, circleInfo.getClockInImg(), clockInCoverImageView);
			clockInNameTextView.setText(circleInfo.getClockInName());
		}

		timeTextView.setText(circleInfo.getPubTime());
		if (TextUtils.isEmpty(circleInfo.getStoreName())) {
			storeTextView.setVisibility(View.GONE);
		} else {
			storeTextView.setVisibility(View.VISIBLE);
			// The store name is placed into the circle_store format string; tapping this line
			// opens the store by the item's nearby merchant ID.
			storeTextView.setText(String.format(getString(R.string.circle_store), circleInfo.getStoreName()));
		}

		if (null != circleInfo.getCommentList() && circleInfo.getCommentList().size() > 0) {
			commentLayout.setVisibility(View.VISIBLE);
			// The adapter reports taps as a two-element String array. A first element of "person"
			// means the second element is a user ID whose profile is opened; any other value means
			// the second element is a comment ID to reply to.
			commentListView.setAdapter(new CircleCultureCommentAdapter(getPageContext(), circleInfo.getCommentList(), new HHSoftCallBack() {

				@Override
				public void callBack(Object obj) {
					String[] userIDAndCommentID = (String[]) obj;
					if ("person".equals(userIDAndCommentID[0])) {
						Intent friendIntent = new Intent(getPageContext(), FriendInfoActivity.class);
						friendIntent.putExtra("puserID", userIDAndCommentID[1]);
						startActivity(friendIntent);
					} else {
						String commentID = userIDAndCommentID[1];
						addComment(commentID);
					}
				}
			}));
		} else {
			commentLayout.setVisibility(View.GONE);
		}

		// Only "0" counts as not praised, and any other value shows the filled icon. This matches
		// how parise chooses its request type.
		if ("0".equals(circleInfo.getIsPraise())) {
			pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_info_bottom_parise, 0, 0, 0);
		} else {
			pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_info_bottom_parised, 0, 0, 0);
		}
		pariseTextView.setText(circleInfo.getPraiseCount());
		commentTextView.setText(circleInfo.getCommentCount());

		// The menu, with its share and delete actions, is shown only when the logged-in user wrote
		// this item.
		if (UserInfoUtils.getUserID(getPageContext()).equals(circleInfo.getUserID())) {
			menuImageView.setVisibility(View.VISIBLE);
		} else {
			menuImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置轮播控件
	 */
	private void setBannerView() {
		// 设置宽高
		int width = HHSoftScreenUtils.screenWidth(getPageContext());
		bannerView.setIndicatorVisible(false);
		// The banner is sized as a square, with width and height both equal to the screen width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		bannerView.setLayoutParams(params);

		// 设置数据
		final List<GalleryInfo> finalGalleryInfos = circleInfo.getGalleryList();
		// The counter starts at page 1 and is rewritten on each page change as position plus one
		// over the total. With three items, selecting position 2 shows "3/3". The total includes a
		// video page added in setData.
		indicatorTextView.setText("1/" + finalGalleryInfos.size());
		bannerView.addPageChangeLisnter(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicatorTextView.setText("" + (position + 1) + "/" + finalGalleryInfos.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		bannerView.setIndicatorVisible(false);
		// 监听点击事件
		bannerView.setBannerPageClickListener(new CircleCultureInfoBannerClickListener(getPageContext(), (ArrayList<GalleryInfo>) finalGalleryInfos));
		bannerView.setPages(circleInfo.getGalleryList(), new BannerHolderCreator() {
			@Override
			public BannerViewHolder createViewHolder() {
				return new CommonBannerCircleGalleryViewHolder();
			}
		});
		// Auto-scrolling runs only with two or more pages; a single page is paused.
		if (finalGalleryInfos.size() > 1) {
			bannerView.start();
		} else {
			bannerView.pause();
		}
	}

	@Override
	public void onClick(View v) {
		// Back is exempt so that the user can still leave while the item is loading or after the
		// load has failed.
		if (null == circleInfo && v.getId() != R.id.iv_circle_info_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_circle_info_back:
			finish();
			break;
		case R.id.iv_circle_info_head:
			Intent friendIntent = new Intent(getPageContext(), FriendInfoActivity.class);
			friendIntent.putExtra("puserID", circleInfo.getUserID());
			startActivity(friendIntent);
			break;
		case R.id.tv_circle_info_address:
			MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), circleInfo.getLat(), circleInfo.getLng(), "");
			break;
		case R.id.iv_circle_info_menu:
			showMenuPopupWindow();
			break;
		case R.id.tv_circle_info_store:
			Intent storeIntent = new Intent(getPageContext(), StoreInfoActivity.class);
			storeIntent.putExtra("mark", "1");
			storeIntent.putExtra("storeID", circleInfo.getNearbyMerchantID());
			storeIntent.putExtra("moduleID", "0");
			startActivity(storeIntent);
			break;
		case R.id.tv_circle_info_bottom_to_comment:
			// Both bottom comment buttons pass "0" as the comment ID, unlike row taps, which pass
			// a listed comment's ID to reply to it.
			addComment("0");
			break;
		case R.id.tv_circle_info_bottom_praise:
			parise();
			break;
		case R.id.tv_circle_info_bottom_share:
			// The same share setup is repeated in the menu dialog, so a change to the share fields
			// has to be made in both places.
			HHSoftShareInfo shareInfo = new HHSoftShareInfo();
			shareInfo.setActivity(this);
			shareInfo.setLocalImagePath(ImageUtils.createImgPath());
			shareInfo.setShareTitle(circleInfo.getShareTitle());
			shareInfo.setShareDesc(circleInfo.getShareContent());
			shareInfo.setLinkUrl(circleInfo.getShareUrl());
			ShareUtils.share(getPageContext(), contentView(), shareInfo);
			break;
		case R.id.tv_circle_info_bottom_comment:
			addComment("0");
			break;
		default:
			break;
		}

	}

	/**
	 * 点赞
	 */
	private void parise() {
		// Request type "1" is sent when the item is not yet praised ("0"), and "2" is sent
		// otherwise. The success branch below adds a praise for "1" and removes one for "2".
		String praiseType = "0".equals(circleInfo.getIsPraise()) ? "1" : "2";
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("circleParise", CircleDataManager.circleParise(UserInfoUtils.getUserID(getPageContext()), wordsID, praiseType,
				(call, baseModel) -> {
					// The server message is shown for every response, success or not; only code
					// 100 changes the local state.
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), baseModel.msg);
					if (100 == baseModel.code) {
						if ("1".equals(praiseType)) {
							// The count is updated locally instead of reloading. A count of "5"
							// becomes "6" on praise and "4" on removal. Parsing falls back to 0,
							// so an unparseable count becomes "1" on praise, and removal never
							// goes below "0".
							int parisePraise = TurnsUtils.getInt(circleInfo.getPraiseCount(), 0);
							circleInfo.setPraiseCount("" + (parisePraise + 1));
							circleInfo.setIsPraise("1");
							pariseTextView.setText(circleInfo.getPraiseCount());
							pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_info_bottom_parised, 0, 0, 0);
						} else {
							int parisePraise = TurnsUtils.getInt(circleInfo.getPraiseCount(), 0);
							if (parisePraise > 0) {
								circleInfo.setPraiseCount("" + (parisePraise - 1));
							} else {
								circleInfo.setPraiseCount("" + 0);
							}
							circleInfo.setIsPraise("0");
							pariseTextView.setText(circleInfo.getPraiseCount());
							pariseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.circle_info_bottom_parise, 0, 0, 0);
						}
					}
				}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 评论
	 */
	private void addComment(String commentID) {
		// Opens the comment input dialog. Its callback sends the entered "content" text for
		// circleInfo's item with commentID as the target. On code 100 the dialog is closed and the
		// load state goes back to LOADING; on any other response the dialog stays open. The server
		// message is shown either way.
		DialogUtils.showMomentsCommentDialogFragment(getSupportFragmentManager(),
				bundle -> addRequestCallToMap("addComment", CircleDataManager.addComment(UserInfoUtils.getUserID(getPageContext()), circleInfo.getWordsID(),
						commentID, bundle.getString("content"), (call, baseModel) -> {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), baseModel.msg);
							if (100 == baseModel.code) {
								DialogUtils.closeMomentsCommentDialogFragment();
								loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
							}
						}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call))));
	}

	/**
	 * 显示菜单弹窗
	 * 
	 */
	private void showMenuPopupWindow() {
		// The menu is a plain Dialog holding share and delete actions, and each action dismisses
		// the menu before it runs.
		final Dialog dialog = new Dialog(getPageContext(), R.style.ZenviRix_Dialog_Base);
		View contentView = View.inflate(getPageContext(), R.layout.circle_dialog_circle_detail_menu, null);
		TextView deleteTextView = (TextView) getViewByID(contentView, R.id.tv_dialog_recommend_delete);
		TextView shareTextView = (TextView) getViewByID(contentView, R.id.tv_dialog_recommend_share);
		dialog.setContentView(contentView);
		// 分享
		shareTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HHSoftShareInfo shareInfo = new HHSoftShareInfo();
				shareInfo.setActivity(CircleCultureInfoActivity.this);
				shareInfo.setLocalImagePath(ImageUtils.createImgPath());
				shareInfo.setShareTitle(circleInfo.getShareTitle());
				shareInfo.setShareDesc(circleInfo.getShareContent());
				shareInfo.setLinkUrl(circleInfo.getShareUrl());
				ShareUtils.share(getPageContext(), contentView(), shareInfo);
			}
		});
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Deleting needs a second confirmation; only the positive button calls
				// deleteCircle.
				DialogUtils.showOptionDialog(getPageContext(), getResources().getString(R.string.comment_delete_sure),
						(optionDialog, which) -> {
							optionDialog.dismiss();
							if (HHSoftDialogActionEnum.POSITIVE == which) {
								deleteCircle();
							}
						});
			}
		});
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is made 30dp narrower than the screen. Its attributes are read, changed and
		// written back before show().
		params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	/**
	 * 删除圈子
	 */
	private void deleteCircle() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("deleteCircle", CircleDataManager.deleteCircle(UserInfoUtils.getUserID(getPageContext()), circleInfo.getWordsID(),
				(call, baseModel) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), baseModel.msg);
					if (100 == baseModel.code) {
						// RESULT_OK with no data is the only result this page sets, and only after
						// a successful delete; on failure the page stays open.
						setResult(RESULT_OK);
						finish();
					}
				}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

	}

	/**
	 * 删除评论
	 */
	private void deleteComment(String commentID) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
		addRequestCallToMap("deleteComment", CircleDataManager.deleteComment(UserInfoUtils.getUserID(getPageContext()), commentID,
				(call, baseModel) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), baseModel.msg);
					if (100 == baseModel.code) {
						// As after adding a comment, the state goes back to LOADING instead of
						// removing the row locally.
						loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					}
				}, (call, ex) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
