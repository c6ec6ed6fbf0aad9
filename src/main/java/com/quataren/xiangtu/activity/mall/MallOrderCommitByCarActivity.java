/*
 * Runs the checkout screen for goods bought from the cart: it loads the order confirmation for the
 * cart IDs, splits each business's goods into a delivery group and a non-delivery group, and shows
 * one card per group with its address, delivery mode, coupon, points, member discount, freight and
 * amount to pay. The groups live in orderInfoList, and the view lists such as radioGroups,
 * checkBoxs and actualPayTextViews hold one entry per group at the same index. After a load,
 * setData builds the groups, calculationFright fills each group's freight, and setFee then
 * setAllFree recompute the card and page totals. Later clicks and results from child screens
 * change a group and call setFee again; the submit button sends everything in one request.
 */
package com.quataren.xiangtu.activity.mall;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.mall.MallGoodsOrderGoodsListAdapter;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.event.Event;
import com.quataren.xiangtu.model.CommitOrderInfo;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.model.OrderCommitInfo;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城模块--确认订单页面
 */
public class MallOrderCommitByCarActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
	/**
	 * Request code for the address list; onActivityResult writes the chosen address into the group
	 * at index.
	 */
	private static final int REQUEST_CODE_CHOOSE_ADDRESS = 10;
	/**
	 * Request code for the coupon picker; the result is checked against coupons already used
	 * before it is applied to the group at index.
	 */
	private static final int REQUEST_CODE_CHOOSE_COUPON = 11;
	/* 商品列表的布局 */
	private LinearLayout orderLinearLayout;
	/** 商品的总金额 */
	private TextView allPriceTextView;
	/** 运费 */
	private TextView frightTextView;
	/** 优惠金额 */
	private TextView discountPriceTextView;
	/** 实际支付 */
	private TextView needPayTextView;
	/** 提交按钮 */
	private TextView commitTextView;
	/** 地址列表 */
	private List<LinearLayout> addressLinearLayouts = new ArrayList<>();
	/** 配送方式列表 */
	private List<RadioGroup> radioGroups = new ArrayList<>();
	/** 积分抵扣框 */
	private List<CheckBox> checkBoxs = new ArrayList<>();
	/** 积分最多可抵扣金额 */
	private List<TextView> integralTextViews = new ArrayList<>();
	/** 请选择收货地址 */
	private List<TextView> chooseAddressTextViews = new ArrayList<>();
	/** 地址详情 */
	private List<TextView> addressNameTextViews = new ArrayList<>();
	/** 地址姓名 */
	private List<TextView> peopleNameTextViews = new ArrayList<>();
	/** 地址电话 */
	private List<TextView> peoplePhoneTextViews = new ArrayList<>();
	/** 优惠券名字 */
	private List<TextView> couponNameTextViews = new ArrayList<>();
	/** 优惠券金额 */
	private List<TextView> couponPriceTextViews = new ArrayList<>();
	/** 会员折扣 */
	private List<TextView> memberPercentagePriceTextViews = new ArrayList<>();
	/** 运费 */
	private List<TextView> frightFreeTextViews = new ArrayList<>();
	/** 商品实际支付 */
	private List<TextView> actualPayTextViews = new ArrayList<>();
	/** 购物车ID */
	private String cartIDs;

	/**
	 * Reads the cart IDs from the launching intent and builds the empty page in the loading state;
	 * the server request itself is made in onPageLoad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "cartIDs" extra is passed unchanged to both the confirm request and nothing else, so
		// a missing extra sends a null ID string.
		cartIDs = getIntent().getStringExtra("cartIDs");
		initView();
		topViewManager().lineViewVisibility(View.GONE);
		topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
		SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_commit_order));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initView() {
		// The page layout holds only the card container and the page-wide totals; per-group cards
		// are inflated later in setData.
		View view = View.inflate(getPageContext(), R.layout.activity_mall_order_commit, null);
		containerView().addView(view);
		// 商家的布局
		orderLinearLayout = getViewByID(view, R.id.ll_order_commit);
		// 商品总金额
		allPriceTextView = getViewByID(view, R.id.tv_order_commit_all_price);
		// 运费
		frightTextView = getViewByID(view, R.id.tv_order_commit_fright);
		// 优惠金额
		discountPriceTextView = getViewByID(view, R.id.tv_order_commit_coupon_price);
		// 实际支付
		needPayTextView = getViewByID(view, R.id.tv_order_commit_need_pay);
		// 提交订单
		commitTextView = getViewByID(view, R.id.tv_order_commit_commit_order);
	}

	/**
	 * Only the submit button is wired here; every per-group listener is attached inside setData's
	 * loop.
	 */
	private void initListener() {
		commitTextView.setOnClickListener(this);
	}

	@Override
	protected void onPageLoad() {
		// Code 100 stores the confirmation, builds the cards and shows the content; code 101 shows
		// the page without building any cards; any other code or a network failure shows the
		// failed state.
		addRequestCallToMap("orderConfirm", MallDataManager.orderConfirmByCar(UserInfoUtils.getUserID(getPageContext()),cartIDs, (call, response) -> {
			switch (response.code){
				case 100:
					// The result is set to OK as soon as the confirmation loads, before the user
					// submits anything.
					setResult(RESULT_OK);
					info = (OrderCommitInfo) response.object;
					setData();
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					break;
				case 101:
					loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
					break;
				default:
					loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
					break;
			}
		}, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
	}

	/**
	 * The whole server confirmation; setData, changeDataFormat and setFee read the user's points,
	 * point rate, discount rate and default address from it.
	 */
	private OrderCommitInfo info;

	/**
	 * Rebuilds orderInfoList from info, computes freight, and inflates one card per group, storing
	 * each card's views in the parallel lists at the same index i that the listeners capture as
	 * finalI.
	 */
	private void setData() {
		orderInfoList = new ArrayList<>();
		// Each business adds up to two groups: first its delivery goods (isDelivery "1"), then its
		// non-delivery goods (isDelivery "0"). For example, one business with both lists and a
		// second with only non-delivery goods give three groups.
		for (int i = 0; i < info.getBusinessList().size(); i++) {
			changeDataFormat(i, info.getBusinessList().get(i).getDeliveryGoodsList(), "1");
			changeDataFormat(i, info.getBusinessList().get(i).getNotDeliveryGoodsList(), "0");
		}
		// Must run after the groups exist and before setFee, because setFee reads the
		// LogisticsFees that it writes.
		calculationFright();
		orderLinearLayout.removeAllViews();
		View categoryLinearLayout;
		for (int i = 0; i < orderInfoList.size(); i++) {
			categoryLinearLayout = View.inflate(getPageContext(), R.layout.item_mall_order_commit, null);
			orderLinearLayout.addView(categoryLinearLayout);
			// 地址
			LinearLayout addressLinearLayout = getViewByID(categoryLinearLayout, R.id.ll_order_commit_address);
			addressLinearLayout.setTag(i);
			addressLinearLayouts.add(addressLinearLayout);
			// 地址详情
			TextView addressNameTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_address_name);
			addressNameTextView.setTag(i);
			addressNameTextViews.add(addressNameTextView);
			// 地址姓名
			TextView peopleNameTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_address_people_name);
			peopleNameTextView.setTag(i);
			peopleNameTextViews.add(peopleNameTextView);
			// 地址電話
			TextView peoplePhoneTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_address_people_phone);
			peoplePhoneTextView.setTag(i);
			peoplePhoneTextViews.add(peoplePhoneTextView);
			// 地址图標
			ImageView addressIconImageView = getViewByID(categoryLinearLayout, R.id.iv_order_commit_address_icon);
			// 地址选择
			TextView chooseAddressTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_address_choose);
			chooseAddressTextView.setTag(i);
			chooseAddressTextViews.add(chooseAddressTextView);
			// 配送方式
			RadioGroup radioGroup = getViewByID(categoryLinearLayout, R.id.rg_order_commit);
			radioGroups.add(radioGroup);
			// 商家名字
			TextView businessNameTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_business_name);
			// 商品列表
			HHAtMostListView goodsListView = getViewByID(categoryLinearLayout, R.id.lv_order_commit_goods_list);
			// 留言
			EditText memoEditText = getViewByID(categoryLinearLayout, R.id.et_order_commit_memo);
			// 优惠券布局
			LinearLayout chooseCouponLinearLayout = getViewByID(categoryLinearLayout, R.id.ll_order_commit_choose_coupon);
			// 优惠券名字
			TextView couponNameTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_coupon_name);
			couponNameTextView.setTag(i);
			couponNameTextViews.add(couponNameTextView);
			// 可以支付多少积分
			TextView integralTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_integral);
			integralTextView.setTag(i);
			integralTextViews.add(integralTextView);
			// 是否使用积分抵扣
			CheckBox checkBox = getViewByID(categoryLinearLayout, R.id.cb_order_commit);
			checkBox.setTag(i);
			checkBoxs.add(checkBox);
			// 优惠卷抵扣多少
			TextView couponPriceTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_order_coupon_price);
			couponPriceTextView.setTag(i);
			couponPriceTextViews.add(couponPriceTextView);
			// 会员折扣
			TextView memberPercentageTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_member_Percentage);
			// 会员折扣多少钱
			TextView memberPercentagePriceTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_member_Percentage_price);
			memberPercentagePriceTextView.setTag(i);
			memberPercentagePriceTextViews.add(memberPercentagePriceTextView);
			// 运费
			TextView frightPriceTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_fright_price);
			frightFreeTextViews.add(frightPriceTextView);
			// 实际支付
			TextView actualPayTextView = getViewByID(categoryLinearLayout, R.id.tv_order_commit_actual_pay);
			actualPayTextViews.add(actualPayTextView);
			// 积分抵扣的布局
			LinearLayout integralLayout = getViewByID(categoryLinearLayout, R.id.ll_order_commit_integral);
			// 等级折扣
			LinearLayout memberLayout = getViewByID(categoryLinearLayout, R.id.ll_order_commit_member);

			// 设置数据
			// 地址详情
			addressNameTextView.setText(orderInfoList.get(i).getAddressDetail());
			// 地址名字
			peopleNameTextView.setText(orderInfoList.get(i).getConsignee());
			// 地址电话
			peoplePhoneTextView.setText(orderInfoList.get(i).getTelphone());
			// 设置配送类型
			// 快递配送部支持
			if ("0".equals(orderInfoList.get(i).getIsDelivery())) {
				radioGroup.getChildAt(0).setVisibility(View.GONE);
			} else {
				radioGroup.getChildAt(0).setVisibility(View.VISIBLE);
			}
			// 自提规则不支持
			if ("0".equals(orderInfoList.get(i).getIsPickup())) {
				radioGroup.getChildAt(1).setVisibility(View.GONE);
			} else {
				radioGroup.getChildAt(1).setVisibility(View.VISIBLE);
			}

			Log.i("tag_dev", "businessID==" + orderInfoList.get(i).getBusinessID());
			// 判断是否允许使用积分抵扣
			if ("0".equals(orderInfoList.get(i).getBusinessID())) {
				integralLayout.setVisibility(View.VISIBLE);

				// 等级折扣规则
				Log.i("tag_dev", "DiscountRate==" + TurnsUtils.getDouble(orderInfoList.get(i).getDiscountRate(), 0.00));
				if (0.00 == TurnsUtils.getDouble(orderInfoList.get(i).getDiscountRate(), 0.00)) {
					memberLayout.setVisibility(View.GONE);
				} else {
					memberLayout.setVisibility(View.VISIBLE);
				}
			} else {
				integralLayout.setVisibility(View.GONE);
				memberLayout.setVisibility(View.GONE);
			}

			// An empty or "0" address ID means no address is chosen, so the prompt to choose one
			// is shown instead of the address box.
			if (TextUtils.isEmpty(orderInfoList.get(i).getUserAddressID()) || "0".equals(orderInfoList.get(i).getUserAddressID())) {
				addressLinearLayout.setVisibility(View.GONE);
				chooseAddressTextView.setVisibility(View.VISIBLE);
			} else {
				addressLinearLayout.setVisibility(View.VISIBLE);
				chooseAddressTextView.setVisibility(View.GONE);
				addressIconImageView.setImageDrawable(getDrawable(R.drawable.arrow_right_black));
			}
			// 商家名字
			businessNameTextView.setText(orderInfoList.get(i).getBusinessName());
			// 商品列表
			final List<GoodsInfo> goodsInfoList = orderInfoList.get(i).getGoodsInfoList();
			goodsListView.setAdapter(new MallGoodsOrderGoodsListAdapter(getPageContext(), goodsInfoList));
			// 会员折扣
			String MemberDiscount = "" + (100 - TurnsUtils.getDouble(info.getDiscountRate(),0));

			String[] discountParts = MemberDiscount.split("\\.");
			if (discountParts.length == 1) {
				// replace removes every "0" character, not only trailing ones. For example, "100"
				// becomes "1".
				MemberDiscount = discountParts[0].replace("0", "");
			} else {
				if (TurnsUtils.getInt(discountParts[1],0) == 0) {
					MemberDiscount = discountParts[0].replace("0","");
				}
			}
			memberPercentageTextView.setText(getString(R.string.mall_member_deduction) + "(" + MemberDiscount + "折)");
			// 运费
			frightPriceTextView.setText(getString(R.string.rmb_unit) + orderInfoList.get(i).getLogisticsFees());
			initListener();


			// Copies i into a final value so that each listener below addresses its own group in
			// orderInfoList and the view lists.
			final int finalI = i;
			// 点击商品跳转到商品详情
			goodsListView.setOnItemClickListener((parent, view, position, id) -> {
				Intent intent = new Intent(getPageContext(), MallGoodsDetailActivity.class);
				intent.putExtra("goodsID", goodsInfoList.get(position).getGoodsID());
				startActivity(intent);
			});
			// 设置选择配送类型监听
			radioGroup.setOnCheckedChangeListener(new MallOrderCommitByCarCheckedListener(this, radioGroup, addressLinearLayout,
					chooseAddressTextView, addressNameTextView, finalI, peopleNameTextView, peoplePhoneTextView, addressIconImageView));

			// 积分抵扣按钮点击监听
			checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
				orderInfoList.get(finalI).setUserCouponID("0");
				orderInfoList.get(finalI).setCouponAmount("0.00");
				couponNameTextViews.get(finalI).setText("");
				setFee();
			});
			addressLinearLayout.setOnClickListener(v -> {
				// In pickup mode, child 1, the box shows the business's pickup address, so tapping
				// it does not open the address list.
				if (!((RadioButton) radioGroup.getChildAt(1)).isChecked()) {
					// Records which group the address result belongs to; onActivityResult reads
					// index when the picker returns.
					index = finalI;
					Intent intent = new Intent(getPageContext(), MallAddressListActivity.class);
					intent.putExtra("isChooseAddress", true);
					startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
				}
			});
			chooseAddressTextView.setOnClickListener(v -> {
				index = finalI;
				Intent intent = new Intent(getPageContext(), MallAddressListActivity.class);
				intent.putExtra("isChooseAddress", true);
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_ADDRESS);
			});
			businessNameTextView.setOnClickListener(v -> {
				Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
				intent.putExtra("businessID", orderInfoList.get(finalI).getBusinessID());
				startActivity(intent);
			});
			// Opens the coupon picker with this group's goods total, computed in setFee, and its
			// business ID, and remembers the group in index.
			chooseCouponLinearLayout.setOnClickListener(v -> {
				index = finalI;
				Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
				intent.putExtra("mark", "1");
				intent.putExtra("amount", orderInfoList.get(finalI).getOrderPrice());
				intent.putExtra("keyID", orderInfoList.get(finalI).getBusinessID());
				startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
			});
			memoEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Stores the trimmed note on every keystroke, so the group always holds the
					// current text when the order is submitted.
					orderInfoList.get(finalI).setMemo(s.toString().trim());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// Amounts are computed once, after the last card exists, because setFee loops over
			// every group's check box and text views.
			if (i == orderInfoList.size() - 1) {
				setFee();
			}
		}
	}

	/**
	 * 选择配送类型：按所选位置显示快递/立即配送的收货地址或自提地址
	 */
	void onSetDataChecked(RadioGroup radioGroup, LinearLayout addressLinearLayout, TextView chooseAddressTextView,
			TextView addressNameTextView, int finalI, TextView peopleNameTextView, TextView peoplePhoneTextView,
			ImageView addressIconImageView, RadioGroup group, int checkedId) {
		// Converts the checked radio ID into its child position, so the cases follow the layout
		// order rather than the view IDs.
		int position = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
		switch (position) {
		case 0:// 使用快递配送
		case 2:// 立即配送
			addressIconImageView.setVisibility(View.VISIBLE);

			// Only "0" is treated as no address here, while setData and onClick also treat an
			// empty ID as none.
			if ("0".equals(orderInfoList.get(finalI).getUserAddressID())) {
				addressLinearLayout.setVisibility(View.GONE);
				chooseAddressTextView.setVisibility(View.VISIBLE);
			} else {
				addressLinearLayout.setVisibility(View.VISIBLE);
				chooseAddressTextView.setVisibility(View.GONE);
				// 地址详情
				addressNameTextView.setText(orderInfoList.get(finalI).getAddressDetail());
				// 地址名字
				peopleNameTextView.setText(orderInfoList.get(finalI).getConsignee());
				// 地址电话
				peoplePhoneTextView.setText(orderInfoList.get(finalI).getTelphone());
			}
			// Switching between delivery and pickup changes whether freight is charged, so the
			// totals are recomputed.
			setFee();
			break;
		case 1:// 自提
			addressLinearLayout.setVisibility(View.VISIBLE);
			chooseAddressTextView.setVisibility(View.GONE);
			// 地址详情
			addressNameTextView.setText(orderInfoList.get(finalI).getPickupAddress());
			// 地址名字
			peopleNameTextView.setText(orderInfoList.get(finalI).getPickupConsignee());
			// 地址电话
			peoplePhoneTextView.setText(orderInfoList.get(finalI).getPickupTel());
			addressIconImageView.setVisibility(View.GONE);
			setFee();
			break;
		default:
			break;
		}
	}

	/**
	 * Recomputes each group's goods total, points deduction, freight, member discount and amount
	 * to pay, then the labels showing how much points can deduct. allPoint is the money the user's
	 * points are worth, and it is used up group by group in list order.
	 */
	private void setFee() {
		// 积分可以抵扣的总金额
		double allPoint = TurnsUtils.getDouble(info.getPoint(),0.00) / TurnsUtils.getDouble(info.getPointMoneyRate(),0.00);

		for (int i = 0; i < orderInfoList.size(); i++) {
			// 获取店内购物的钱
			double price = 0.00;
			for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
				price =
						price + TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getGoodsPrice(),0.00) *
								TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0.00);
			}
			// 商品的钱
			orderInfoList.get(i).setOrderPrice(price + "");

			// 使用的时候但前店内积分可以抵扣的钱
			String amount = "";
			// 如果积分可抵扣的钱不少于店内购物的钱，那么积分可以抵扣的钱 = 店内购物的钱
			if (allPoint >= price) {
				amount =  price + "";
			} else {
				amount = totalMoney(allPoint);
			}

			// 是否使用积分抵扣
			if (checkBoxs.get(i).isChecked()) {
				if (allPoint >= price) {
					allPoint = allPoint - price;
				} else {
					allPoint = 0;
				}
				orderInfoList.get(i).setPointAmount(amount);
			} else {
				orderInfoList.get(i).setPointAmount("0");
			}

			// 显示的优惠券金额
			couponPriceTextViews.get(i)
					.setText("-" + getString(R.string.rmb_unit) + orderInfoList.get(i).getCouponAmount());
			// 运费
			double fright;
			// Pickup, child 1, charges no freight; any other choice uses the fee from
			// calculationFright.
			if (((RadioButton) radioGroups.get(i).getChildAt(1)).isChecked()) {
				fright = 0.00;
			} else {
				fright = TurnsUtils.getDouble(orderInfoList.get(i).getLogisticsFees(),0.00);
			}
			frightFreeTextViews.get(i).setText(getString(R.string.rmb_unit) + fright);

			//系统赠送会员折扣优惠
			double memberPrice = TurnsUtils.getDouble(orderInfoList.get(i).getDiscountRate(),0.00) *
					(price - TurnsUtils.getDouble(orderInfoList.get(i).getCouponAmount(),0.00) -
							TurnsUtils.getDouble(orderInfoList.get(i).getPointAmount(),0.00) + fright) * 0.01;
			if (!"0".equals(orderInfoList.get(i).getBusinessID())) {
				memberPrice = 0.00;
			}

			// 实际支付 = 店内购物 - 会员折扣 - 优惠券抵扣 - 积分抵扣 + 运费
			double actualPay = price  - memberPrice - TurnsUtils.getDouble(orderInfoList.get(i).getCouponAmount(),0.00) -
					TurnsUtils.getDouble(orderInfoList.get(i).getPointAmount(),0.00) + fright;
			orderInfoList.get(i).setActualPay(actualPay + "");
			// 设置实际支付的样式
			SpannableString actualPayString = new SpannableString(getString(R.string.mall_actual_pay) + getString(R.string.rmb_unit)
					+ totalMoney(actualPay));
			// The text is label, then currency unit, then money. The label gets 10sp and black,
			// and the unit and money are bold; the span ends are computed from the same strings.
			actualPayString.setSpan(
					new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10)), 0,
					getString(R.string.mall_actual_pay).length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			actualPayString.setSpan(new StyleSpan(Typeface.BOLD), getString(R.string.mall_actual_pay).length(),
					getString(R.string.mall_actual_pay).length() + totalMoney(actualPay).length()
							+ getString(R.string.rmb_unit).length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			actualPayString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0,
					getString(R.string.mall_actual_pay).length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 会员折扣减去的钱
			memberPercentagePriceTextViews.get(i).setText("-" + getString(R.string.rmb_unit) + totalMoney(memberPrice));
			// 实际支付
			actualPayTextViews.get(i).setText(actualPayString);
		}
		// Now allPoint holds only what the checked groups left. A checked group shows its own
		// deduction, and an unchecked group shows the lower of the remaining points and its goods
		// total.
		for (int i = 0; i < orderInfoList.size(); i++) {

			if (checkBoxs.get(i).isChecked()) {
				integralTextViews.get(i).setText(String.format(getString(R.string.mall_integral_can_deduction),
						orderInfoList.get(i).getPointAmount()));
			} else {
				double amount = 0.00;
				for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
					amount =
							amount + TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getGoodsPrice(),0.00) *
									TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0.00);
				}

				if (allPoint >= amount) {
					integralTextViews.get(i).setText(
							String.format(getString(R.string.mall_integral_can_deduction), totalMoney(amount)));

				} else {
					integralTextViews.get(i).setText(
							String.format(getString(R.string.mall_integral_can_deduction), allPoint + ""));
				}
			}
		}
		// Passes the points still left, so setAllFree can decide whether unchecked groups may
		// still use points.
		setAllFree(allPoint);
	}

	/**
	 * When no points are left, unchecked points boxes are disabled so no new group can claim
	 * points, and checked ones stay enabled so they can be released. It then adds up the goods,
	 * freight, coupon and pay totals across all groups.
	 */
	private void setAllFree(double points) {
		if (0.00 >= points) {
			for (int i = 0; i < checkBoxs.size(); i++) {
				if (!checkBoxs.get(i).isChecked()) {
					checkBoxs.get(i).setEnabled(false);
				} else {
					checkBoxs.get(i).setEnabled(true);
				}
			}
		} else {
			for (int i = 0; i < checkBoxs.size(); i++) {
				checkBoxs.get(i).setEnabled(true);
			}
		}
		double goodsAllPrice = 0.00;
		double fright = 0.00;
		double discountPrice = 0.00;// 优惠的总钱
		double actualPay = 0.00;// 实际支付总额
		for (int i = 0; i < orderInfoList.size(); i++) {
			// 运费
			double free;
			// Uses the same pickup rule as setFee, so the page freight matches the sum of the card
			// freights.
			if (((RadioButton) radioGroups.get(i).getChildAt(1)).isChecked()) {
				free = 0.00;
			} else {
				free = TurnsUtils.getDouble(orderInfoList.get(i).getLogisticsFees(),0.00);
			}
			fright = fright + free;
			// Sums the per-group amounts that setFee stored as strings, so this must run after
			// setFee has filled ActualPay.
			actualPay = actualPay + TurnsUtils.getDouble(orderInfoList.get(i).getActualPay(),0.00);
			discountPrice = discountPrice + TurnsUtils.getDouble(orderInfoList.get(i).getCouponAmount(),0.00);
			for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
				goodsAllPrice = goodsAllPrice + TurnsUtils.getInt(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0) *
						TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getGoodsPrice(),0.00);
			}
		}

		// 设置商品总金额
		allPriceTextView.setText(getString(R.string.rmb_unit) +
				totalMoney(goodsAllPrice));
		// 設置總運費
		frightTextView.setText(getString(R.string.rmb_unit) + totalMoney(fright));
		// 设置优惠总金额
		discountPriceTextView.setText("-" + getString(R.string.rmb_unit) + totalMoney(discountPrice));
		// 实际支付
		SpannableString needPayString = new SpannableString(getString(R.string.rmb_unit) + totalMoney(actualPay));
		// Enlarges the whole-number part, starting after the first character. For example, in a
		// currency sign followed by "123.45", the 26sp span covers "123".
		needPayString.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 26)),
				1, totalMoney(actualPay).split("\\.")[0].length() + 1,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		needPayTextView.setText(needPayString);
	}

	/**
	 * Rounds half up to two decimals on the exact binary value of the double, then formats with
	 * two fixed decimals. For example, 3.14159 gives "3.14" and 2 gives "2.00".
	 */
	public static String totalMoney(double money) {
		BigDecimal bg = new BigDecimal(money);
		double m = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(m);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交订单
		case R.id.tv_order_commit_commit_order:
			// Turns each group's checked radio child into the LogisticsType sent to the server:
			// child 0 gives "2", child 1 (pickup) gives "0", and any later child gives "1". This
			// overwrites the freight rule code that calculationFright read, which is why freight
			// is computed only during setData.
			for (int i = 0; i < orderInfoList.size(); i++) {
				for (int j = 0; j < radioGroups.get(i).getChildCount(); j++) {
					if (((RadioButton) radioGroups.get(i).getChildAt(j)).isChecked()) {
						Log.i("tag_dev", "isChecked==" + j);
						if (0 == j) {
							orderInfoList.get(i).setLogisticsType("2");
						} else if (1 == j) {
							orderInfoList.get(i).setLogisticsType("0");
						} else {
							orderInfoList.get(i).setLogisticsType("1");
						}
					}
				}
			}
			for (int i = 0; i < orderInfoList.size(); i++) {
				// Every group that is not pickup must have an address; the first group without one
				// stops the submit and shows a prompt.
				if (!"0".equals(orderInfoList.get(i).getLogisticsType()) && (TextUtils.isEmpty(orderInfoList.get(i)
						.getUserAddressID()) || "0".equals(orderInfoList.get(i).getUserAddressID())))

				{
					HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.mall_please_choose_address));
					return;
				}
				// Type "2" also requires the chosen address's city to be set and equal to the
				// business's city.
				if ("2".equals(orderInfoList.get(i).getLogisticsType())) { // 立即服务
					if (TextUtils.isEmpty(orderInfoList.get(i).getCityID())) {
						// 服务类型为独立服务，但该服务未开通使用
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_index_immediate_service_need_city);
						return;
					} else if (!orderInfoList.get(i).getBusinessCityID().equals(orderInfoList.get(i).getCityID())) {
						// 服务类型为独立服务，但该服务未开通使用
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.mall_index_immediate_service_need_city);
						return;
					}
				}
			}
			// Sends one request built by OrderCommitInfo.SpliceShopCarIDStr from all groups and
			// their points check boxes, and shows the server message whatever the code.
			addRequestCallToMap("addOrderShopCart", MallDataManager.addOrderShopCart(UserInfoUtils.getUserID(getPageContext()),OrderCommitInfo.SpliceShopCarIDStr(orderInfoList, checkBoxs) + "", (call, response) -> {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				if (100 == response.code) {
					CommitOrderInfo orderInfo = (CommitOrderInfo) response.object;
					String amount = orderInfo.getPayAmount();
					String orderSN =orderInfo.getBatchOrderSN();
					// A nonzero amount to pay opens the payment screen with the batch order
					// number; a zero amount goes straight to the order list.
					if (0.00 != TurnsUtils.getDouble(amount,0.00)) {
						Intent intent = new Intent(getPageContext(), UserPayActivity.class);
						intent.putExtra("price", amount);
						intent.putExtra("orderSN", orderSN);
						intent.putExtra("mark", "3");
						intent.putExtra("orderID", "-1");
						intent.putExtra("isGroupBuy", "0");
						startActivity(intent);
					} else {
						startActivity(new Intent(getPageContext(), MallOrderActivity.class));
					}
				}
			}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
			break;
		default:
			break;
		}
	}

	/**
	 * Index of the group whose address list or coupon picker was opened last; onActivityResult
	 * applies the returned data to that group.
	 */
	private int index;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens are ignored, so the group keeps its previous address or coupon.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CHOOSE_ADDRESS:
				if (null != data) {
					UserAddressInfo addressInfo = (UserAddressInfo) data.getSerializableExtra("address_info");
					// The address ID and city update the group, so the submit checks and the
					// immediate-service city match use the new address.
					orderInfoList.get(index).setUserAddressID(addressInfo.getUserAddressID());
					orderInfoList.get(index).setCityID(addressInfo.getCityID());
					// 地址详情
					orderInfoList.get(index).setAddressDetail(addressInfo.getCityName() + addressInfo.getAddressDetail());
					// 地址电话
					orderInfoList.get(index).setTelphone(addressInfo.getTelPhone());
					// 地址姓名
					orderInfoList.get(index).setConsignee(addressInfo.getConsignee());

					chooseAddressTextViews.get(index).setVisibility(View.GONE);
					addressLinearLayouts.get(index).setVisibility(View.VISIBLE);
					addressNameTextViews.get(index).setText(orderInfoList.get(index).getAddressDetail());
					peopleNameTextViews.get(index).setText(orderInfoList.get(index).getConsignee());
					peoplePhoneTextViews.get(index).setText(orderInfoList.get(index).getTelphone());
				}
				break;
			case REQUEST_CODE_CHOOSE_COUPON:
				if (null != data) {
					for (int i = 0; i < orderInfoList.size(); i++) {
						// A coupon that any group already holds, including this one, is refused
						// before anything changes.
						if (data.getStringExtra("user_coupon_id").equals(orderInfoList.get(i).getUserCouponID())) {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.this_coupon_already_choose));
							return;
						}
					}
					// Unchecking points first matters: its listener clears this group's coupon and
					// recomputes. Setting the new coupon afterwards keeps it; in the other order
					// the listener would erase it.
					checkBoxs.get(index).setChecked(false);
					orderInfoList.get(index).setUserCouponID(data.getStringExtra("user_coupon_id"));
					couponNameTextViews.get(index).setText(data.getStringExtra("coupon_name"));
					orderInfoList.get(index).setCouponAmount(data.getStringExtra("coupon_price"));
					setFee();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns one business and one of its goods lists into a group, copying the business's freight
	 * and pickup fields and the user's default address from info. Empty or null lists add nothing,
	 * so a business has no card for a missing kind of goods.
	 */
	private void changeDataFormat(int beforePosion, List<GoodsInfo> list, String isDelivery) {
		if (null != list && list.size() > 0) {
			OrderCommitInfo orderCommitInfo = new OrderCommitInfo();
			orderCommitInfo.setDiscountRate(info.getDiscountRate());
			orderCommitInfo.setBusinessID(info.getBusinessList().get(beforePosion).getBusinessID());
			orderCommitInfo.setBusinessName(info.getBusinessList().get(beforePosion).getBusinessName());
			orderCommitInfo.setLimitAmount(info.getBusinessList().get(beforePosion).getLimitAmount());
			orderCommitInfo.setLimitNum(info.getBusinessList().get(beforePosion).getLimitNum());
			orderCommitInfo.setLogisticsType(info.getBusinessList().get(beforePosion).getLogisticsType());
			orderCommitInfo.setRaiseAmount(info.getBusinessList().get(beforePosion).getRaiseAmount());
			orderCommitInfo.setStartAmount(info.getBusinessList().get(beforePosion).getStartAmount());
			orderCommitInfo.setIsPickup(info.getBusinessList().get(beforePosion).getIsPickup());
			orderCommitInfo.setPickupConsignee(info.getBusinessList().get(beforePosion).getPickupConsignee());
			orderCommitInfo.setPickupTel(info.getBusinessList().get(beforePosion).getPickupTel());
			orderCommitInfo.setPickupAddress(info.getBusinessList().get(beforePosion).getPickupAddress());
			orderCommitInfo.setPickupAddressLatitude(info.getBusinessList().get(beforePosion).getPickupAddressLatitude());
			orderCommitInfo.setPickupAddressLongitude(info.getBusinessList().get(beforePosion).getPickupAddressLongitude());
			orderCommitInfo.setBusinessCityID(info.getBusinessList().get(beforePosion).getCityID());
			orderCommitInfo.setIsDelivery(isDelivery);
			// Every group starts with the same default address; a later choice changes only the
			// group at index.
			orderCommitInfo.setUserAddressID(info.getUserAddressID());
			orderCommitInfo.setConsignee(info.getConsignee());
			orderCommitInfo.setTelphone(info.getTelphone());
			orderCommitInfo.setAddressDetail(info.getAddressDetail());
			orderCommitInfo.setCityID(info.getCityID());
			orderCommitInfo.setGoodsInfoList(list);
			orderInfoList.add(orderCommitInfo);
		}

	}
	/**
	 * One entry per card, in the order changeDataFormat adds them; every parallel view list and
	 * every captured finalI index refers to this order.
	 */
	private List<OrderCommitInfo> orderInfoList;

	/**
	 * Sets each group's LogisticsFees from its freight rule code, a string, and stores it as a
	 * string such as "5.0". Unknown codes leave the fee at 0.
	 */
	private void calculationFright() {

		for (int i = 0; i < orderInfoList.size(); i++) {
			double fright = 0.00;
			switch (orderInfoList.get(i).getLogisticsType()) {
			// Example: limit amount 50 and goods worth 30 charge the start fee, and goods worth 50
			// or more charge nothing.
			case "1":// 商品金额未达到限额时收取起步运费
				double goodsAmout = 0.00;
				for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
					goodsAmout =
							goodsAmout + TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getGoodsPrice(),0.00) *
									TurnsUtils.getDouble(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0.00);
				}
				if (!(goodsAmout >= TurnsUtils.getDouble(orderInfoList.get(i).getLimitAmount(),0.00))) {
					fright = TurnsUtils.getDouble(orderInfoList.get(i).getStartAmount(),0.00);
				}
				break;
			case "2":// 起步运费加上每满限定数量加收的运费
				double Start_Amount = TurnsUtils.getDouble(orderInfoList.get(i).getStartAmount(),0.00);
				int num = 0;
				for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
					num = num + TurnsUtils.getInt(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0);
				}
				// Integer division counts full batches of LimitNum. Example: start 5, 7 items,
				// limit 3, raise 2 gives 5 + 2×2 = 9. If LimitNum cannot be parsed, it falls back
				// to num, so there is one raise. A limit of "0" adds no raise.
				int limitNum = TurnsUtils.getInt(orderInfoList.get(i).getLimitNum(),num);
				fright = Start_Amount + (limitNum == 0 ? 0 : num / limitNum)
						* TurnsUtils.getDouble(orderInfoList.get(i).getRaiseAmount(),0.00);
				break;
			// Example: limit 5 and 3 items bought charge the start fee, and 5 or more items charge
			// nothing; with no limit given, it defaults to 0 and nothing is charged.
			case "3":// 购买数量未达到限定数量时收取起步运费
				double amout = TurnsUtils.getDouble(orderInfoList.get(i).getStartAmount(),0.00);
				int raiseNum = 0;
				for (int j = 0; j < orderInfoList.get(i).getGoodsInfoList().size(); j++) {
					raiseNum = raiseNum + TurnsUtils.getInt(orderInfoList.get(i).getGoodsInfoList().get(j).getBuyNum(),0);
				}
				if (raiseNum < TurnsUtils.getInt(orderInfoList.get(i).getLimitNum(),0)) {
					fright = amout;
				}
				break;
			default:
				break;
			}
			orderInfoList.get(i).setLogisticsFees(fright + "");
		}

	}

	/**
	 * Runs on the main thread when an address is deleted elsewhere. Every group that uses that
	 * address is reset to "0" and shows the prompt to choose one, so submitting asks for a new
	 * address.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getDeleteAddressEvent(Event.DeleteAddressEvent event) {
		for (int i = 0; i < orderInfoList.size(); i++) {
			if (event.getAddressID().equals(orderInfoList.get(i).getUserAddressID())) {
				orderInfoList.get(i).setUserAddressID("0");
				addressLinearLayouts.get(i).setVisibility(View.GONE);
				chooseAddressTextViews.get(i).setVisibility(View.VISIBLE);
			}
		}
	}
}
