/*
 * Shopping-cart screen that serves as the view side of ShopsCartPresenter. The presenter holds the
 * cart data and calls back through the IShopsCartView methods to fill lists, switch modes and
 * update totals. onCreate sets up the title bar and layout, creates and attaches the presenter,
 * then sets the load state to LOADING. onPageLoad resets to settle mode, asks the presenter for
 * data and wires the bottom bar. User input reaches the presenter three ways: bottom-bar clicks
 * through onClick, merchant-row clicks through adapterClickListener, and goods-row clicks through
 * onMerchantGoodsClick. The last two carry positions into the nested lists.
 */
package com.quataren.xiangtu.activity.shopscart;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallOrderCommitByCarActivity;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.quataren.xiangtu.activity.shopscart.presenter.ShopsCartPresenter;
import com.quataren.xiangtu.activity.shopscart.view.IShopsCartView;
import com.quataren.xiangtu.utils.SystemUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;

import java.util.ArrayList;

public class ShoppingCartActivity extends HHSoftUIBaseLoadActivity implements IShopsCartView, IAdapterViewClickListener, View.OnClickListener,
        ShopCartMerchantGoodsAdapter.OnMerchantGoodsClickListener {
    /** 确认订单请求码*/
    private static final int REQUEST_CODE_SURE_ORDER = 0;

    /** 提交订单请求码*/
    private static final int REQUEST_CODE_CONFIRM_ORDER = 1;

    /** 列表*/
    private HHAtMostListView listView;
    /** 失效商品*/
    private LinearLayout invalidLinearLayout;
    /** 失效商品总数*/
    private TextView invalidCountTextView;
    /** 清空失效宝贝*/
    private TextView clearInvalidTextView;
    /** 失效宝贝列表*/
    private HHAtMostListView invalidListView;

    /** 更多*/
    private TextView moreTextView;

    /** 底部*/

    /** 常规*/
    private LinearLayout normalLayout;
    /** 合计价格*/
    private TextView numAndMoneyTextView;
    /** 编辑*/
    private LinearLayout editLayout;
    /** 是否全选图标*/
    private ImageView checkAllImageView;
    /** 去结算*/
    private TextView goSettleTextView;
    /** 删除*/
    private TextView deleteTextView;

    private ShopsCartPresenter presenter;
    private ShopsCartMerchantAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTextSize(20);
        SystemUtils.setTextGradientColor(topViewManager().titleTextView(), getString(R.string.mall_shopping_car));
        topViewManager().titleTextView().setTypeface(Typeface.DEFAULT_BOLD);
        topViewManager().lineViewVisibility(View.GONE);
        topViewManager().moreTextView().setText(R.string.mall_sc_manager);
        moreTextView = topViewManager().moreTextView();
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage toggle does nothing until the presenter has both lists and at least
                // one of them has entries. For example, two empty lists mean the tap is ignored.
                if(presenter.getInvalidGoodsData()==null||presenter.getMerchantData()==null){
                    return;
                }
                if(presenter.getInvalidGoodsData().size()==0&&presenter.getMerchantData().size()==0){
                    return;
                }

                // The current mode is read back from the button text, which vChangeShopsCartState
                // sets. "Manage" text asks for edit mode (1) and "finished" text asks for settle
                // mode (0).
                String text = moreTextView.getText().toString().trim();
                if (getString(R.string.mall_sc_manager).equals(text)) {

                    presenter.pChangeShopsCartState(1);
                } else if (getString(R.string.mall_sc_finished).equals(text)) {
                    presenter.pChangeShopsCartState(0);
                }
            }
        });
        initView();

        // Tapping the no-data view retries by setting the state back to LOADING.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The presenter must be attached before LOADING is set, because onPageLoad calls into it.
        presenter = new ShopsCartPresenter();
        presenter.attachView(this);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onPageLoad() {
        // The page starts in settle mode before data arrives. The listeners are attached only
        // here, so bottom-bar taps do nothing before the first page load.
        presenter.pChangeShopsCartState(0);
        presenter.initData(getPageContext(), UserInfoUtils.getUserID(getPageContext()));
        initListeners();
    }

    /**
     * 布局控件
     */
    public void initView() {
        View view = View.inflate(getPageContext(), R.layout.mall_sc_activity_shop_car, null);
        // The inflated layout is added to the base activity's container, and the view lookups
        // below search only this layout.
        containerView().addView(view);
        //列表
        listView = (HHAtMostListView) getViewByID(view, R.id.lv_sc_shop_car);

        //失效商品
        invalidLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_invalid_goods);
        invalidCountTextView = (TextView) getViewByID(view, R.id.tv_sc_invalid_goods_count);
        clearInvalidTextView = (TextView) getViewByID(view, R.id.tv_sc_invalid_goods_clear);
        invalidListView = (HHAtMostListView) getViewByID(view, R.id.lv_sc_invalid_goods_list);

        //常规
        normalLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_bottom_normal);
        numAndMoneyTextView = (TextView) getViewByID(view, R.id.tv_sc_num_and_money);
        //编辑
        editLayout = (LinearLayout) getViewByID(view, R.id.ll_sc_bottom_edit);
        checkAllImageView = (ImageView) getViewByID(view, R.id.img_sc_check_all);
        goSettleTextView = (TextView) getViewByID(view, R.id.tv_sc_go_settle);
        deleteTextView = (TextView) getViewByID(view, R.id.tv_sc_delete);
    }

    /**
     * 初始化监听器
     */
    public void initListeners() {
        // All four controls share this activity's onClick, which dispatches by view ID.
        clearInvalidTextView.setOnClickListener(this);
        checkAllImageView.setOnClickListener(this);
        goSettleTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    /**
     * 获取页面所有信息
     */
    @Override
    public void onResume() {
        super.onResume();

        // Every resume calls the presenter's no-argument initData overload. It is separate from
        // the two-argument call in onPageLoad.
        presenter.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's reference to this view once the activity is destroyed.
        presenter.detachView();
    }

    @Override
    public void vShowToast(String msg) {
        HHSoftTipUtils.getInstance().showToast(getPageContext(), msg);
    }

    @Override
    public void vShowToast(int resId) {
        HHSoftTipUtils.getInstance().showToast(getPageContext(), resId);
    }

    @Override
    public void vShowProgressDialog(int resId) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), resId);
    }

    @Override
    public void vDismissProgressDialog() {
        HHSoftTipUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void vChangeLoadState(HHSoftLoadStatus status) {
        loadViewManager().changeLoadState(status);
    }

    @Override
    public void vSetNodataHint(String hintMsg) {
        loadViewManager().changeLoadStateWithHint(HHSoftLoadStatus.NODATA, hintMsg);
    }

    /**
     * Resets the screen for a new merchant list. The total goes to 0.00, the mode goes to settle,
     * and select-all goes to unchecked with tag 1. Then a fresh adapter is bound, so each data set
     * starts with nothing selected in the bottom bar.
     */
    @Override
    public void vSetPageInfo(ArrayList<GoodsShoppingCartInfo> cartMerchantList) {
        //设置创建订单金额
        vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0", "0.00"});
        //设置状态为结算
        vChangeShopsCartState(0);
        //默认未全选
        checkAllImageView.setTag(1);
        checkAllImageView.setImageResource(R.drawable.mall_sc_uncheck);
        // The activity is passed as both the merchant click target and the listener that the
        // nested goods adapters receive.
        adapter = new ShopsCartMerchantAdapter(getPageContext(), cartMerchantList, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void vSetInvalidGoodsList(ArrayList<GoodsShoppingCartInfo> list) {
        // A null or empty list hides the whole invalid-goods section.
        if (list != null && list.size() > 0) {
            //有失效商品
            invalidLinearLayout.setVisibility(View.VISIBLE);
            // The count line is filled from a format string using the list size, for example 3
            // invalid items gives a count of 3.
            invalidCountTextView.setText(String.format(getString(R.string.mall_sc_invalid_goods_count), list.size()));

            ShopsShoppingCartListAdapter invalidGoodsAdapter = new ShopsShoppingCartListAdapter(getPageContext(), list);
            invalidListView.setAdapter(invalidGoodsAdapter);
        } else {
            //没有失效商品
            invalidLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void vRefreshAdapter() {
        // The adapter exists only after the first vSetPageInfo, so an earlier refresh is skipped.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }





    /**
     * Mode 1 (edit) shows the bar with select-all and delete. Mode 0 (settle) shows the total bar.
     * Any other value leaves the screen unchanged.
     */
    @Override
    public void vChangeShopsCartState(int state) {
        //1:编辑，0:结算
        if (state == 1) {
            //编辑
            moreTextView.setText(R.string.mall_sc_finished);

            normalLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        } else if (state == 0) {
            //结算
            moreTextView.setText(R.string.mall_sc_manager);

            normalLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The array must have at least two entries: index 0 is the count and index 1 the amount, and
     * only index 1 is shown. For example, {"0", "0.00"} renders the total label in 12sp black, the
     * unit in 10sp, then 0.00 in the view's default style.
     */
    @Override
    public void vSetShopsCartCheckGoodsNumAndMoney(String[] numAndMoney) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString message = new SpannableString(getPageContext().getString(R.string.mall_all_goods_price));
        message.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 12)), 0, message.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 0, message.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString unit = new SpannableString(getPageContext().getString(R.string.rmb_unit));
        unit.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 10)), 0, unit.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(message);
        builder.append(unit);
        builder.append(numAndMoney[1]);
        numAndMoneyTextView.setText(builder);
    }

    @Override
    public void vChangeShopsCartAllGoodsState(int state) {//0:选中；1:未选中
        // The tag is written first because onClick reads it to decide the next action. Here 0
        // means all checked and 1 means not all checked, the reverse of the goods "1" = checked
        // convention.
        checkAllImageView.setTag(state);
        if (state == 0) {
            checkAllImageView.setImageResource(R.drawable.mall_sc_check);
        } else if (state == 1) {
            checkAllImageView.setImageResource(R.drawable.mall_sc_uncheck);
        }
    }

    @Override
    public void vToMerchant(String businessID, String businessName) {
        Intent intent = new Intent(getPageContext(), MallBusinessShopActivity.class);
        // Only the business ID is passed on. businessName is not used.
        intent.putExtra("businessID", businessID);
        startActivity(intent);
    }

    @Override
    public void vSureOrder(String cartIDs) {
        Intent intent = new Intent(getPageContext(), MallOrderCommitByCarActivity.class);
        intent.putExtra("cartIDs", cartIDs);
        // The result comes back to onActivityResult under REQUEST_CODE_CONFIRM_ORDER.
        startActivityForResult(intent, REQUEST_CODE_CONFIRM_ORDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SURE_ORDER) {
                presenter.pDeleteShopCarGoodsAfterOrderSuccess();
            }
            if (requestCode == REQUEST_CODE_CONFIRM_ORDER) {
                //提交订单后刷新页面
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sc_invalid_goods_clear:
                presenter.pClearInvalidGoods(getPageContext(), UserInfoUtils.getUserID(getPageContext()));
                break;
            case R.id.tv_sc_go_settle:
                presenter.pGoSettle();
                break;
            case R.id.tv_sc_delete:
                presenter.pDeleteShopsCartGoodsBatch(UserInfoUtils.getUserID(getPageContext()), getPageContext());
                break;

            case R.id.img_sc_check_all:
                // The tag holds an int set by vSetPageInfo or vChangeShopsCartAllGoodsState. Tag 1
                // (unchecked) requests select-all with 0, and any other value requests clearing
                // with 1.
                int state = (int) checkAllImageView.getTag();
                if (state == 1) {
                    presenter.pChangeShopsCartAllGoodsState(0);
                } else {
                    presenter.pChangeShopsCartAllGoodsState(1);
                }
                break;

        }
    }

    @Override
    public void adapterClickListener(int merchantPosition, View v) {
        // Merchant-row clicks carry only the merchant index. The tapped view's ID picks between
        // opening the shop and toggling the merchant's check state.
        switch (v.getId()) {
            case R.id.tv_shop_cart_merchant:
                presenter.pToMerchantPage(merchantPosition);
                break;
            case R.id.iv_shop_cart_merchant_check:
                //商家选中状态改变
                presenter.pChangeMerchantCheckState(merchantPosition);
                break;
        }
    }

    /**
     * Required by IAdapterViewClickListener. This overload does nothing here.
     */
    @Override
    public void adapterClickListener(int parentID, int height, View v) {


    }

    @Override
    public void onMerchantGoodsClick(int parentPosition, int position, View v) {
        // parentPosition is the merchant index and position is the goods index within that
        // merchant, both captured by the goods adapter.
        switch (v.getId()) {
            case R.id.img_isc_check_state:
                //选中状态改变
                presenter.pChangeGoodsCheckState(parentPosition , position);
                break;
            case R.id.tv_isc_buy_num:
                //弹出修改商品数量对话框
                String num = ((TextView) v).getText().toString().trim();
                DialogUtils.showShopsCartDiaLog(getPageContext(), num, new HHSoftCallBack() {
                    @Override
                    public void callBack(Object data) {
                        String goodsNum = (String) data;
                        //修改商品数量
                        presenter.pChangeShopCarGoodsNum(getPageContext(), UserInfoUtils.getUserID(getPageContext()), parentPosition, position, goodsNum);
                    }
                });
                break;
            case R.id.tv_isc_num_add:
                //自动修改数量
                presenter.pAddGoodsNum(getPageContext(), UserInfoUtils.getUserID(getPageContext()), parentPosition, position);
                break;
            case R.id.tv_isc_num_reduce:
                //自动修改数量
                presenter.pReduceGoodsNum(getPageContext(), UserInfoUtils.getUserID(getPageContext()), parentPosition , position);
                break;


        }
    }
}
