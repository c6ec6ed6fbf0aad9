/*
 * Shows a store registration form. It fetches registration details for the store and module IDs in
 * the launching intent, then fills in the logo, the name and a list of dates. The user picks a
 * date, sets a quantity, optionally applies a coupon, and submits. Picking a date sets price and
 * dateID. The date click and the minus and plus buttons all recompute amount as price times the
 * quantity in the edit box, and a chosen coupon only changes the displayed total. pay() sends
 * dateID, couponID, phone, memo and quantity, then hands the returned order to the payment screen.
 */
package com.quataren.xiangtu.activity.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.adapter.store.StoreRegisterDateAdapter;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.StoreRegisterDateInfo;
import com.quataren.xiangtu.model.StoreRegisterInfo;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

public class StoreRegisterActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    //跳转优惠券的code
    private static final int REQUEST_CODE_CHOOSE_COUPON = 1;

    private ImageView backImageView;
    private ImageView logoImageView;
    private TextView nameTextView;
    private TextView priceTextView;
    private TextView minusTextView;
    private EditText numEditText;
    private TextView addTextView;
    private EditText phoneEditText;
    private EditText memoEditText;
    private HHAtMostListView listView;
    private TextView payTextView;
    private TextView couponTextView;
    private ObservableScrollView scrollView;
    private RelativeLayout topRelativeLayout;
    private TextView titleTextView;

    //报名信息
    private StoreRegisterInfo registerInfo;
    //报名日期列表适配器
    private StoreRegisterDateAdapter dateAdapter;
    //报名数量
    private int num = 1;
    //报名总金额
    private String amount;
    //单价
    private double price;
    //优惠券id
    private String couponID = "0";
    //报名日期ID
    private String dateID;

    /**
     * Both IDs come from the launching intent and go unchanged into the info request and the order
     * request; the store ID is also passed to the coupon picker as keyID.
     */
    private String storeID;
    private String moduleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeID = getIntent().getStringExtra("storeID");
        moduleID = getIntent().getStringExtra("moduleID");
        HHSoftLogUtils.i("alex", "storeID==" + storeID+"==moduledID=="+moduleID);
        // The header from the base class is emptied because the inflated layout carries its own
        // back icon, title text and top bar.
        topViewManager().topView().removeAllViews();
        initView();
        initListener();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * All view fields come from one inflated layout that is then added to the base container;
     * initListener and bindData use these fields, so this must run first.
     */
    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.store_activity_register_now, null);
        backImageView = (ImageView) view.findViewById(R.id.iv_store_register_back);
        logoImageView = (ImageView) view.findViewById(R.id.iv_store_register);
        nameTextView = (TextView) view.findViewById(R.id.tv_store_register_name);
        priceTextView = (TextView) view.findViewById(R.id.tv_store_register_price);
        minusTextView = (TextView) view.findViewById(R.id.tv_store_register_minus);
        numEditText = (EditText) view.findViewById(R.id.et_store_register_num);
        addTextView = (TextView) view.findViewById(R.id.tv_store_register_num_add);
        phoneEditText = (EditText) view.findViewById(R.id.et_store_register_phone);
        memoEditText = (EditText) view.findViewById(R.id.et_store_register_memo);
        listView = (HHAtMostListView) view.findViewById(R.id.lv_store_register_date);
        payTextView = (TextView) view.findViewById(R.id.tv_store_register_pay);
        couponTextView = (TextView) view.findViewById(R.id.tv_store_register_coupon);
        scrollView = (ObservableScrollView) view.findViewById(R.id.sv_store_register);
        topRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_store_register_top);
        titleTextView = (TextView) view.findViewById(R.id.tv_store_register_title);
        containerView().addView(view);
    }

    private void initListener(){
        backImageView.setOnClickListener(this);
        minusTextView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        payTextView.setOnClickListener(this);
        couponTextView.setOnClickListener(this);
        // Selection is single: every period is unchecked, then only the clicked one is checked,
        // and its ID and unit price become dateID and price. For example, a price of 50 with 3 in
        // the quantity box gives amount "150.0", shown after a ¥ sign.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把所有数据状态恢复初始值
                for (int i = 0; i < registerInfo.getStorePeriodsList().size(); i++) {
                    registerInfo.getStorePeriodsList().get(i).setChecked(false);
                }
                StoreRegisterDateInfo item = registerInfo.getStorePeriodsList().get(position);
                //保存下id
                dateID = item.getStorePeriodsID();
                price = TurnsUtils.getDouble(item.getPrice(), 0.00);
                double v = TurnsUtils.getDouble(numEditText.getText().toString().trim(), 0.00);
                amount = "" + (price*v);
                //标记当前选中的为true
                item.setChecked(true);
                payTextView.setText(String.format(getString(R.string.store_pay_amount_now), "¥" + amount));
                //设置文字渐变色
                SystemUtils.setTextGradientColor(payTextView, payTextView.getText().toString().trim());
                //刷新列表显示
                dateAdapter.notifyDataSetChanged();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                //获取白色对应的值
                int color = ContextCompat.getColor(getPageContext(), R.color.white);
                //获取红色的值
                int red = (color & 0xff0000) >> 16;
                //获取绿色的值
                int green = (color & 0x00ff00) >> 8;
                //获取蓝色的值
                int blue = (color & 0x0000ff);
                // The top bar fades from transparent to opaque white over the first 96 dp of
                // scrolling. For example, if 96 dp is 288 px and y is 144, scale is 0.5 and alpha
                // is 127; at or above 288 px alpha stays 255.
                if (y <= 0) {
                    topRelativeLayout.setBackgroundColor(Color.argb((int) 0, red, green, blue));
                } else if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 96)) {
                    float scale = (float) y / HHSoftDensityUtils.dip2px(getPageContext(), 96);
                    float alpha = (255 * scale);
                    topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                } else {
                    topRelativeLayout.setBackgroundColor(Color.argb((int) 255, red, green, blue));
                }
                // Past 48 dp the back icon is swapped and the title shown, so the header changes
                // before the bar is fully opaque at 96 dp.
                if (y <= HHSoftDensityUtils.dip2px(getPageContext(), 48)) {
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_back));
                    titleTextView.setVisibility(View.GONE);
                } else {
                    backImageView.setImageDrawable(getDrawable(R.drawable.mall_goods_detail_black_black));
                    titleTextView.setVisibility(View.VISIBLE);
                    SystemUtils.setTextGradientColor(titleTextView,getString(R.string.store_register_now));
                }
            }
        });

    }

    @Override
    protected void onPageLoad() {
        // Code 100 binds the returned StoreRegisterInfo before switching to SUCCESS, 101 shows the
        // no-data state, and any other code or a request failure shows the failed state.
        addRequestCallToMap("registerInfo", StoreDataManager.registerInfo(UserInfoUtils.getUserID(getPageContext()),
                storeID, moduleID, (call, response) -> {
            if (100 == response.code) {
                registerInfo = (StoreRegisterInfo) response.object;
                bindData();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            } else if (101 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void bindData(){
        HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img,
                registerInfo.getStoreLogo(), logoImageView);
        nameTextView.setText(registerInfo.getStoreName());
        // The quantity box starts from num, which is 1 unless the buttons have changed it.
        numEditText.setText(""+num);
        // The date list gets an adapter only when periods were returned; otherwise a toast is
        // shown and dateAdapter stays null, while the item listener that uses it needs a row to
        // fire.
        if (registerInfo.getStorePeriodsList()!=null&&registerInfo.getStorePeriodsList().size()!=0){
            dateAdapter = new StoreRegisterDateAdapter(getPageContext(), registerInfo.getStorePeriodsList());
            listView.setAdapter(dateAdapter);
        } else {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.store_no_date);
        }
        //设置文字渐变色
        SystemUtils.setTextGradientColor(payTextView, payTextView.getText().toString().trim());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_store_register_back:
                finish();
                break;
            // amount is null until a date is picked or the quantity changes, so the coupon picker
            // stays closed until then.
            case R.id.tv_store_register_coupon:
                //选择优惠券
                if (TextUtils.isEmpty(amount)){
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_choose_date_please);
                    break;
                }
                // The picker receives the current amount before any discount, the store ID and
                // mark "6"; its answer returns through onActivityResult with
                // REQUEST_CODE_CHOOSE_COUPON.
                Intent intent = new Intent(getPageContext(), MallChooseCouponActivity.class);
                intent.putExtra("mark", "6");
                intent.putExtra("amount", amount);
                intent.putExtra("keyID", storeID);
                startActivityForResult(intent,REQUEST_CODE_CHOOSE_COUPON);
                break;
            // Quantity never drops below 1; at 1 the button only shows a toast. Each change
            // recomputes amount from the unit price, e.g. price 50 with num going from 3 to 2
            // gives "100.0".
            case R.id.tv_store_register_minus:
                //减号
                if (num > 1) {
                    num = num - 1;
                    numEditText.setText(""+num);
                    amount = ""+(price * TurnsUtils.getDouble(numEditText.getText().toString().trim(), 0.00));
                    payTextView.setText(String.format(getString(R.string.store_pay_amount_now), "¥"+amount));
                    //设置文字渐变色
                    SystemUtils.setTextGradientColor(payTextView, payTextView.getText().toString().trim());
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_min_buy_num);
                }
                break;
            // There is no upper bound here. amount is recomputed the same way, and before any date
            // is picked price is still 0, so amount becomes "0.0".
            case R.id.tv_store_register_num_add:
                //加号
                num = num + 1;
                numEditText.setText(""+num);
                amount = ""+(price * TurnsUtils.getDouble(numEditText.getText().toString().trim(), 0.00));
                payTextView.setText(String.format(getString(R.string.store_pay_amount_now), "¥"+amount));
                //设置文字渐变色
                SystemUtils.setTextGradientColor(payTextView, payTextView.getText().toString().trim());
                break;
            case R.id.tv_store_register_pay:
                //支付
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful pick that returns data changes anything. couponID is kept for the order
     * request, and the shown total is amount minus the coupon price as floats, e.g. "150.0" minus
     * "20" shows ¥130.0. amount itself is not reduced, so a later date or quantity change shows
     * the undiscounted total again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回优惠券信息
        if (resultCode == RESULT_OK && requestCode==REQUEST_CODE_CHOOSE_COUPON && data != null){
            String couponPrice = data.getStringExtra("coupon_price");
            couponID = data.getStringExtra("user_coupon_id");
            couponTextView.setText("-¥"+ couponPrice);
            String format = "¥"+(Float.parseFloat(amount) - Float.parseFloat(couponPrice));
            payTextView.setText(String.format(getString(R.string.store_pay_amount_now), format));
            //设置文字渐变色
            SystemUtils.setTextGradientColor(payTextView, payTextView.getText().toString().trim());
        }
    }

    /**
     * Checks run in order: periods present, phone entered, date chosen. Only then is a progress
     * dialog shown and the order sent, with the quantity taken as the edit box text and couponID
     * still "0" unless a coupon was picked.
     */
    private void pay(){
        if (registerInfo.getStorePeriodsList()==null||registerInfo.getStorePeriodsList().size()==0){
            HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.store_no_date);
        } else {
            //手机号
            String phone = phoneEditText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_phone_number_please);
            } else if (TextUtils.isEmpty(dateID)){
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.store_choose_date);
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
                //留言
                String memo = memoEditText.getText().toString().trim();
                //数量
                String num = numEditText.getText().toString().trim();
                addRequestCallToMap("addRegisterOrder",StoreDataManager.addRegisterOrder(
                        UserInfoUtils.getUserID(getPageContext()),storeID,moduleID,dateID,couponID,phone,memo,num,
                        (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            // On code 100 the server's price, order number and enrollment ID go to
                            // the payment screen with mark "6", and this form is finished. Other
                            // codes show the server message and leave the form open for another
                            // try.
                            if (100 == response.code) {
                                //获取订单号
                                String orderSN = JsonParse.parseField(response.result, "orderSN");
                                String price = JsonParse.parseField(response.result, "price");
                                String enrollID = JsonParse.parseField(response.result, "enrollID");
                                Intent intent = new Intent(getPageContext(), UserPayActivity.class);
                                intent.putExtra("price", price);
                                intent.putExtra("orderSN", orderSN);
                                intent.putExtra("keyID", enrollID);
                                intent.putExtra("mark", "6");
                                startActivity(intent);
                                finish();
                            } else {
                                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            }
                        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
            }
        }
    }
}
