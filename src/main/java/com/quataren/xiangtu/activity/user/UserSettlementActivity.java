/*
 * Shows the user's application state for three settlement categories (store, merchant and coach)
 * and opens the matching form. onCreate builds the view and puts the load manager into LOADING.
 * onPageLoad fetches UserSettlementInfo for the user ID; on code 100, setData writes each
 * category's state and records in userSettlementType which category the account is tied to.
 * onClick uses that field to decide what a tap does: an account with no category may open any form
 * as new, an account tied to one category may reopen only that form for editing, and any other tap
 * shows a tip dialog. A form that returns RESULT_OK for request USER_SETTLEMENT makes onPageLoad
 * run again to refresh the states.
 */
package com.quataren.xiangtu.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserSettlementInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftScreenUtils;
import com.zenvirix.utils.DialogUtils;

/**
 * 个人中心-我要入驻
 */
public class UserSettlementActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	
	/**
	 * Request code passed to every form launch and checked again in onActivityResult.
	 */
	private static final int USER_SETTLEMENT = 11;

	private FrameLayout storeFrameLayout, merchantFrameLayout, coachFrameLayout;

	private TextView storeSettlementStateTextView, merchantSettlementStateTextView, coachSettlementStateTextView,
			storeStateDetailsTextView, merchantStateDetailsTextView, coachStateDetailsTextView;

	/**
	 * Holds the server result from onPageLoad and stays null until the first successful load.
	 * setData and the edit branches of onClick read its lists.
	 */
	private UserSettlementInfo settlementInfo;

	// 用户入驻类型，0未入驻，1门店，2商家，3教练
	private int userSettlementType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Starting at 0 means a tap before any data arrives opens a new form and never touches
		// settlementInfo.
		userSettlementType = 0;
		topViewManager().titleTextView().setText(R.string.my_want_join);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		topViewManager().lineViewVisibility(View.GONE);
		initView();
		initListener();
		// Tapping the no-data view only switches the state back to LOADING.
		loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

	}

	
	private void initView(){
		View view = View.inflate(getPageContext(), R.layout.activity_user_settlement, null);
		int width = HHSoftScreenUtils.screenWidth(getPageContext())-HHSoftDensityUtils.dip2px(getPageContext(), 30f);
		LinearLayout.LayoutParams fl =  new LinearLayout.LayoutParams(width, width/7*3);
		
		storeFrameLayout = (FrameLayout) getViewByID(view,R.id.fl_store_settlement);
		merchantFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_merchant_settlement);
		coachFrameLayout = (FrameLayout) getViewByID(view, R.id.fl_coach_settlement);
		storeSettlementStateTextView = (TextView) getViewByID(view, R.id.tv_store_settlement_state);
		merchantSettlementStateTextView = (TextView) getViewByID(view, R.id.tv_merchant_settlement_state);
		coachSettlementStateTextView = (TextView) getViewByID(view, R.id.tv_coach_settlement_state);
		storeStateDetailsTextView = (TextView) getViewByID(view, R.id.tv_store_state_details);
		merchantStateDetailsTextView = (TextView) getViewByID(view, R.id.tv_merchant_state_details);
		coachStateDetailsTextView = (TextView) getViewByID(view, R.id.tv_coach_state_details);
		
		containerView().addView(view);
	}

	private void initListener() {
		storeFrameLayout.setOnClickListener(this);
		merchantFrameLayout.setOnClickListener(this);
		coachFrameLayout.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		final String userID = UserInfoUtils.getUserID(getPageContext());
		// Code 100 means the settlement info is usable; any other code shows the no-data state,
		// and a request failure shows FAILED.
		UserDataManager.userJoinList(userID, (call, response) -> {
			if (response.code == 100) {
				// setData runs before SUCCESS so the view already shows the fetched states when it
				// becomes visible.
				settlementInfo = (UserSettlementInfo) response.object;
				setData();
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			} else {
				loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
			}
		}, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
	}

	/**
	 * 根据接口条件，设置入驻的状态
	 */
	private void setData() {

		// 门店
		if (settlementInfo.getIsStore().equals("0") && settlementInfo.getIsWriteStore().equals("0")) {
			// 未申请
			storeSettlementStateTextView.setText(R.string.go_settlement);
		} else if (settlementInfo.getIsStore().equals("0") && settlementInfo.getIsWriteStore().equals("1")) {
			// 已申请
			userSettlementType = 1;
			// An applied but unapproved store reads only the first entry of the store list, so
			// that list must hold at least one entry whenever the write flag is "1". Audit state
			// "1" shows as in review and "3" shows as rejected with a reason; any other value
			// leaves both texts as they were.
			if (settlementInfo.getStoreList().get(0).getAuditState().equals("1")) {
				// 审核中
				storeSettlementStateTextView.setText(R.string.examineing);
				storeStateDetailsTextView.setText("");
			} else if (settlementInfo.getStoreList().get(0).getAuditState().equals("3")) {
				// 审核失败
				storeSettlementStateTextView.setText(R.string.no_pass);
				// The rejection text is the hint string followed directly by the server's reason,
				// with no separator added.
				String stateDetails = getString(R.string.video_check_no_pass_hint)
						+ settlementInfo.getStoreList().get(0).getNoPassReason();
				storeStateDetailsTextView.setText(stateDetails);
			}
		}else if(settlementInfo.getIsStore().equals("1")){
			// 审核成功
			userSettlementType = 1;
			// Categories are checked in the order store, merchant, coach, and each applied or
			// approved one overwrites userSettlementType, so the last match wins. For example, a
			// pending store and an approved coach leave the field at 3.
			storeSettlementStateTextView.setText(R.string.passed);
			storeStateDetailsTextView.setText(R.string.settlemented_go);
		}

		// 商家
		if (settlementInfo.getIsBusiness().equals("0") && settlementInfo.getIsWriteBusiness().equals("0")) {
			// 未申请
			merchantSettlementStateTextView.setText(R.string.go_settlement);
		} else if (settlementInfo.getIsBusiness().equals("0") && settlementInfo.getIsWriteBusiness().equals("1")) {
			// 已申请
			userSettlementType = 2;
			// Merchants follow the store pattern, reading the first business entry, with audit
			// states "1" for in review and "3" for rejected.
			if (settlementInfo.getBusinessList().get(0).getAuditState().equals("1")) {
				// 审核中
				merchantSettlementStateTextView.setText(R.string.examineing);
				merchantStateDetailsTextView.setText("");
			} else if (settlementInfo.getBusinessList().get(0).getAuditState().equals("3")) {
				// 审核失败
				merchantSettlementStateTextView.setText(R.string.no_pass);
				String stateDetails = getString(R.string.video_check_no_pass_hint)
						+ settlementInfo.getBusinessList().get(0).getNoPassReason();
				merchantStateDetailsTextView.setText(stateDetails);
			}
		}else if(settlementInfo.getIsBusiness().equals("1")){
			// 审核成功
			userSettlementType = 2;
			merchantSettlementStateTextView.setText(R.string.passed);
			merchantStateDetailsTextView.setText(R.string.settlemented_go);
		}
		
		// 教练
		if (settlementInfo.getIsCoach().equals("0") && settlementInfo.getIsWriteCoach().equals("0")) {
			// 未申请
			coachSettlementStateTextView.setText(R.string.go_settlement);
		} else if (settlementInfo.getIsCoach().equals("0") && settlementInfo.getIsWriteCoach().equals("1")) {
			// 已申请
			userSettlementType = 3;
			// Coach audit states use different values from the other two categories: "0" shows as
			// in review and "2" shows as rejected.
			if (settlementInfo.getCoachList().get(0).getAuditState().equals("0")) {
				// 审核中
				coachSettlementStateTextView.setText(R.string.examineing);
				coachStateDetailsTextView.setText("");
			} else if (settlementInfo.getCoachList().get(0).getAuditState().equals("2")) {
				// 审核失败
				coachSettlementStateTextView.setText(R.string.no_pass);
				String stateDetails = getString(R.string.video_check_no_pass_hint)
						+ settlementInfo.getCoachList().get(0).getNoPassReason();
				coachStateDetailsTextView.setText(stateDetails);
			}
		}else if(settlementInfo.getIsCoach().equals("1")){
			// 审核成功
			userSettlementType = 3;
			coachSettlementStateTextView.setText(R.string.passed);
			coachStateDetailsTextView.setText(R.string.settlemented_go);
		}
	}

	//按钮可否点击的设置
	private void setClickItem() {
		// Enables only the frame of the category recorded in userSettlementType. With 0, all three
		// frames keep their current enabled state.
		if( userSettlementType==1){
			//店铺
			storeFrameLayout.setEnabled(true);
			merchantFrameLayout.setEnabled(false);
			coachFrameLayout.setEnabled(false);
		}
		else if(userSettlementType==2){
			//商家
			storeFrameLayout.setEnabled(false);
			merchantFrameLayout.setEnabled(true);
			coachFrameLayout.setEnabled(false);
		}else if(userSettlementType==3){
			//教练
			storeFrameLayout.setEnabled(false);
			merchantFrameLayout.setEnabled(false);
			coachFrameLayout.setEnabled(true);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_store_settlement:
			// Type 0 opens the store form as a new entry and type 1 reopens it for editing. Types
			// 2 and 3 show the one-account-one-type tip instead.
			if (userSettlementType!= 0) {
				if(1== userSettlementType){
					Intent intent =new Intent(getPageContext(), UserSettlementStoreActivity.class);
					// Inside this branch the type is 1, so isEdit is "1" and the store ID comes
					// from the first store entry.
					if(userSettlementType==0){
						intent.putExtra("isEdit", "0");
						intent.putExtra("storeID", "");
					}
					else{
						intent.putExtra("isEdit", "1");
						intent.putExtra("storeID",settlementInfo.getStoreList().get(0).getStoreID());
					}
					startActivityForResult(intent, USER_SETTLEMENT);
				}else{
					DialogUtils.showTipDialog(getPageContext(), getString(R.string.audit_error_tip_account_single), (dialog, which) -> dialog.dismiss());
				}
			}else {
				Intent intent = new Intent(getPageContext(), UserSettlementStoreActivity.class);
				// Here the type is 0, so the form opens with isEdit "0" and an empty store ID.
				if(userSettlementType==0){
					intent.putExtra("isEdit", "0");
					intent.putExtra("storeID", "");
				}
				else{
					intent.putExtra("isEdit", "1");
					intent.putExtra("storeID",settlementInfo.getStoreList().get(0).getStoreID());
				}
				startActivityForResult(intent, USER_SETTLEMENT);
			}
			break;
		case R.id.fl_merchant_settlement:
			if (userSettlementType != 0) {
				// This is the same gate as for the store frame: only type 0 or 2 reaches the
				// merchant form. When editing, the business ID comes from the first business
				// entry.
				if (2 == userSettlementType) {
					Intent intent = new Intent(getPageContext(), UserSettlementMerchantActivity.class);
					if(userSettlementType==0){
						intent.putExtra("isEdit", "0");
						intent.putExtra("businessID", "");
					}
					else{
						intent.putExtra("isEdit", "1");
						intent.putExtra("businessID",settlementInfo.getBusinessList().get(0).getBusinessID());
					}
					startActivityForResult(intent, USER_SETTLEMENT);
				}else{
					DialogUtils.showTipDialog(getPageContext(), getString(R.string.audit_error_tip_account_single), (dialog, which) -> dialog.dismiss());
				}
			}else{
				Intent intent = new Intent(getPageContext(), UserSettlementMerchantActivity.class);
				if(userSettlementType==0){
					intent.putExtra("isEdit", "0");
					intent.putExtra("businessID", "");
				}
				else{
					intent.putExtra("isEdit", "1");
					intent.putExtra("businessID",settlementInfo.getBusinessList().get(0).getBusinessID());
				}
				startActivityForResult(intent, USER_SETTLEMENT);
			}
			break;
		case R.id.fl_coach_settlement:
			if (userSettlementType != 0) {
				// Type 0 opens the coach form as new and type 3 opens it with the first coach
				// entry's ID; any other type shows the tip.
				if(3 == userSettlementType ){
					Intent intent = new Intent(getPageContext(), UserSettlementCoachActivity.class);
					if(userSettlementType==0){
						intent.putExtra("isEdit", "0");
						intent.putExtra("coachID", "");
					}
					else{
						intent.putExtra("isEdit", "1");
						intent.putExtra("coachID",settlementInfo.getCoachList().get(0).getCoachID());
					}
					startActivityForResult(intent, USER_SETTLEMENT);
				}else{
					DialogUtils.showTipDialog(getPageContext(), getString(R.string.audit_error_tip_account_single), (dialog, which) -> dialog.dismiss());
				}
			}else{
				Intent intent = new Intent(getPageContext(), UserSettlementCoachActivity.class);
				if(userSettlementType==0){
					intent.putExtra("isEdit", "0");
					intent.putExtra("coachID", "");
				}
				else{
					intent.putExtra("isEdit", "1");
					intent.putExtra("coachID",settlementInfo.getCoachList().get(0).getCoachID());
				}
				startActivityForResult(intent, USER_SETTLEMENT);
			}
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from a form launched with USER_SETTLEMENT reloads the page. A cancelled
		// form leaves the current states on screen.
		if (resultCode == RESULT_OK && requestCode == USER_SETTLEMENT) {
			onPageLoad();
		}
	}
	
	
}
