/*
 * Shows a full-screen, dimmed popup where the user picks one value from each of up to two
 * specification groups, sets a quantity, and confirms by adding to cart or buying. setData stores
 * the GoodsInfo, labels the bottom buttons and calls initView. initView reads the isSelect flags,
 * looks up the matching StockPriceInfo, and shows image, price, stock and a hint before rebuilding
 * the tag rows. A tag tap runs OnSingleClickListener, which changes those flags in place after a
 * stock check and calls initView again. The quantity is kept between 1 and the stock field, and
 * sure reports the choice to the listener.
 */
package com.quataren.xiangtu.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.imp.OnGoodsChooseOkListener;
import com.quataren.xiangtu.model.GoodsInfo;
import com.quataren.xiangtu.model.SpecificationInfo;
import com.quataren.xiangtu.model.SpecificationValueInfo;
import com.quataren.xiangtu.model.StockPriceInfo;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.utils.TurnsUtils;

/**
 * 描述：选择商品规格的popupwindow
 */
public class ShowChooseGoodsSpecPopupWindow extends PopupWindow implements View.OnClickListener, TextWatcher {
    private ImageView iv_pop_img;
    private Context context;
    /**
     * Chooses the price shown: 0 uses the member or goods price, any other value the group-buy
     * price. It is separate from the String type passed to setData, which only drives the buttons.
     */
    private int type;//1为团购，0为普通
    private OnGoodsChooseOkListener chooseOk;
    /**
     * Stock text of the current selection, rewritten by every initView; the plus button and the
     * text watcher cap the quantity at its integer value.
     */
    private String stock = "";
    /**
     * Goods whose specification flags are read and changed in place by the tag listeners; it stays
     * null until setData runs, so setData must come before showing or any click.
     */
    private GoodsInfo info;
    private ImageView iv_pop_close;
    private TextView tv_pop_money;
    private TextView tv_pop_stock;
    private TextView tv_pop_choice;
    private LinearLayout ll_goods_detail_w_spec;


    private TextView tv_goods_detail_w_add;
    private EditText et_goods_detail_w_count;
    private TextView tv_goods_detail_w_cut;

    private TextView tv_shop_detail_w_add_car;
    private TextView tv_shop_detail_w_sure_huy;

    /**
     * Builds the view tree once; the goods data arrives later through setData, while type is kept
     * for the price choice.
     */
    public ShowChooseGoodsSpecPopupWindow(final Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        View contentView = View.inflate(context, R.layout.pop_mall_goods_choose_spec, null);
        LinearLayout ll_goods_windows_bg = (LinearLayout) contentView.findViewById(R.id.ll_goods_windows_bg);
        iv_pop_img = (ImageView) contentView.findViewById(R.id.iv_pop_img);
        iv_pop_close = (ImageView) contentView.findViewById(R.id.iv_pop_close);
        tv_pop_money = (TextView) contentView.findViewById(R.id.tv_pop_money);
        tv_pop_stock = (TextView) contentView.findViewById(R.id.tv_pop_stock);
        tv_pop_choice = (TextView) contentView.findViewById(R.id.tv_pop_choice);
        ll_goods_detail_w_spec = (LinearLayout) contentView.findViewById(R.id.ll_goods_detail_w_spec);
        tv_goods_detail_w_add = (TextView) contentView.findViewById(R.id.tv_goods_detail_w_add);
        tv_goods_detail_w_cut = (TextView) contentView.findViewById(R.id.tv_goods_detail_w_cut);
        et_goods_detail_w_count = (EditText) contentView.findViewById(R.id.et_goods_detail_w_count);
        // This field is bound to the view with id tv_shop_detail_w_car, which is the id that
        // onClick matches for adding to cart.
        tv_shop_detail_w_add_car = (TextView) contentView.findViewById(R.id.tv_shop_detail_w_car);
        tv_shop_detail_w_sure_huy = (TextView) contentView.findViewById(R.id.tv_shop_detail_w_sure_huy);
        iv_pop_close.setOnClickListener(this);
        tv_goods_detail_w_add.setOnClickListener(this);
        // The watcher clamps typed quantities to stock in onTextChanged.
        et_goods_detail_w_count.addTextChangedListener(this);
        et_goods_detail_w_count.setSelection(1);
        tv_goods_detail_w_cut.setOnClickListener(this);
        tv_shop_detail_w_add_car.setOnClickListener(this);
        tv_shop_detail_w_sure_huy.setOnClickListener(this);
        //设置view
        setContentView(contentView);
        //设置popup宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width and height with a half-transparent background make the window a dim overlay
        // over the whole screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置popup可获得焦点
        setFocusable(true);
        //设置popup的背景
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.defaultHalfTransparent)));
        // Focusability lets the quantity field take keyboard input, and ADJUST_RESIZE lets the
        // window resize when the soft keyboard opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The empty listener makes the panel clickable, so taps on it are consumed there instead
        // of reaching the content view's dismiss listener.
        ll_goods_windows_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Taps on the dimmed area around the panel close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowChooseGoodsSpecPopupWindow.this.dismiss();
            }
        });
    }

    /**
     * type here selects the bottom buttons: "0" shows cart only, "1" shows both, "2" shows buy
     * only.
     */
    public void setData(GoodsInfo info, String type) {
        this.info = info;
        setBottomButtonView(type);
        initView();
    }

    /**
     * 设置底部按钮显示类型
     */
    private void setBottomButtonView(String type) {
        // Goods type first sets the labels: "2" gives group-buy labels and "1" gives mall labels.
        // Other values keep the text already on the buttons.
        if ("2".equals(info.getGoodsType())) {//团购
            tv_shop_detail_w_add_car.setText(context.getString(R.string.mall_add_car));
            tv_shop_detail_w_sure_huy.setText(context.getString(R.string.mall_launch_a_group));
        } else if ("1".equals(info.getGoodsType())) {//商城
            tv_shop_detail_w_add_car.setText(context.getString(R.string.mall_add_car));
            tv_shop_detail_w_sure_huy.setText(context.getString(R.string.mall_immediately_buy));
        }
        // The switch then sets visibility and, for "0" and "1", replaces the buy label with
        // mall_one_buy, so the goods-type label only survives for "2". Other values leave
        // visibility unchanged.
        switch (type) {
            case "0"://加入购物车
                tv_shop_detail_w_add_car.setVisibility(View.VISIBLE);
                tv_shop_detail_w_sure_huy.setVisibility(View.GONE);
                tv_shop_detail_w_sure_huy.setText(context.getString(R.string.mall_one_buy));
                break;
            case "1"://选择样式
                tv_shop_detail_w_add_car.setVisibility(View.VISIBLE);
                tv_shop_detail_w_sure_huy.setVisibility(View.VISIBLE);
                tv_shop_detail_w_sure_huy.setText(context.getString(R.string.mall_one_buy));
                tv_shop_detail_w_add_car.setBackground(ContextCompat.getDrawable(context, R.drawable.mall_shape_bg_add_car_90));
                break;
            case "2"://立即购买（去结算）
                tv_shop_detail_w_add_car.setVisibility(View.GONE);
                tv_shop_detail_w_sure_huy.setVisibility(View.VISIBLE);
                tv_shop_detail_w_sure_huy.setBackground(ContextCompat.getDrawable(context, R.drawable.mall_shape_bg_goods_buy));
                break;
        }
    }

    /**
     * Must be set before a bottom button is tapped, because sure calls chooseOk directly.
     */
    public void setOnChooseOkListener(OnGoodsChooseOkListener chooseOk) {
        this.chooseOk = chooseOk;
    }

    /**
     * 设置布局
     */
    private void initView() {
        // initView runs again after every tag tap, so old rows are removed before being rebuilt
        // below.
        ll_goods_detail_w_spec.removeAllViews();
        HHSoftImageUtils.loadImage(context, R.drawable.default_img_round_1_1, info.getGoodsImg(), iv_pop_img);
        String money = "";
        String imgUrl = "";
        // With two groups, each loop finds the selected value's index, keeping the last selected
        // one and -1 for none. A missing choice is then looked up as ID "0".
        if (info.getSpecificationList().size() == 2) {//获取规格2的选择情况
            int i1 = -1;
            int i2 = -1;
            for (int i = 0; i < info.getSpecificationList().get(0).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(0).getLsSpeValue().get(i).isSelect()) {
                    i1 = i;
                }
            }
            for (int i = 0; i < info.getSpecificationList().get(1).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(1).getLsSpeValue().get(i).isSelect()) {
                    i2 = i;
                }
            }
            String specificationValueID_1 = "0";
            if (i1 != -1) {
                specificationValueID_1 = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueID();
            }
            String specificationValueID_2 = "0";
            if (i2 != -1) {
                specificationValueID_2 = info.getSpecificationList().get(1).getLsSpeValue().get(i2).getSpecificationValueID();
            }
            StockPriceInfo stockPriceInfo;
            // Example: values with IDs "11" and "21" chosen find the entry whose first and second
            // IDs are those. If one side is unchosen, "0" is searched for, and the null branch
            // runs unless an entry carries that ID.
            stockPriceInfo = getGoodsStockModelBySpecificationIds(specificationValueID_1, specificationValueID_2);
            String hintText = "";
            // Without a matching entry, the goods-level image and price are shown, and the stock
            // and hint depend on which groups are chosen.
            if (stockPriceInfo == null) {//如果规格列表中没有找到匹配数据
                imgUrl = info.getGoodsImg();
                if (type == 0) {
                    money = info.getMemberPrice();
                } else {
                    money = info.getGroupBuyPrice();
                }
                stock = info.getStockNum();
                // Neither group is chosen: the hint names both groups and stock is the goods
                // total.
                if (i1 == -1 && i2 == -1) {//都没选中的
                    hintText = context.getString(R.string.mall_hint_choose);
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(0).getSpecificationName();
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(1).getSpecificationName();
                    stock = info.getStockNum();
                } else if (i1 == -1) {//第一组规格未选中
                    stock = info.getSpecificationList().get(1).getLsSpeValue().get(i2).getSpecificationValueTotalStock();
                    hintText = context.getString(R.string.mall_hint_choose);
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(0).getSpecificationName();
                    hintText += context.getString(R.string.mall_have_choose);
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(1).getLsSpeValue().get(i2).getSpecificationValueName();

                } else {//第二组规格未选中
                    hintText = context.getString(R.string.mall_have_choose);
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueName();
                    hintText += context.getString(R.string.mall_noting);
                    hintText += context.getString(R.string.mall_hint_choose);
                    hintText += context.getString(R.string.mall_noting);
                    hintText += info.getSpecificationList().get(1).getSpecificationName();
                    stock = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueTotalStock();
                }
            } else {//如果规格列表中有找到匹配的价格和库存
                //设置图片
                imgUrl = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueImg();
                //设置参考价
                if (type == 0) {
                    //普通商品价格
                    money = stockPriceInfo.getGoodsPrice();
                } else {
                    money = stockPriceInfo.getGroupBuyPrice();
                }
                //设置库存
                stock = stockPriceInfo.getGoodsStock();
                // The quantity is clamped to the pair's stock; e.g. quantity 8 with stock "5"
                // becomes "5". setText also fires onTextChanged, which sees 5 not above 5 and does
                // nothing.
                int editText = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
                int stock_int = TurnsUtils.getInt(stock, 0);
                if (editText > stock_int) {
                    et_goods_detail_w_count.setText(stock);
                }
                //设置文本
                hintText = context.getString(R.string.mall_have_choose);
                // The hint joins the two chosen value names with the mall_noting resource between
                // them.
                hintText += context.getString(R.string.mall_noting);
                hintText += info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueName();
                hintText += context.getString(R.string.mall_noting);
                hintText += info.getSpecificationList().get(1).getLsSpeValue().get(i2).getSpecificationValueName();
            }
            tv_pop_choice.setText(hintText);
        } else if (0 < info.getSpecificationList().size() && info.getSpecificationList().size() <= 1) {//获取规格1的选择情况
            int i1 = -1;
            for (int i = 0; i < info.getSpecificationList().get(0).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(0).getLsSpeValue().get(i).isSelect()) {
                    i1 = i;
                }
            }
            StockPriceInfo stockPriceInfo;
            String specificationValueID_1 = "0";
            if (i1 != -1) {
                specificationValueID_1 = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueID();
            }
            // Single-group entries are matched with "0" as the second ID.
            stockPriceInfo = getGoodsStockModelBySpecificationIds(specificationValueID_1, "0");
            String hintText = "";
            if (stockPriceInfo == null) {//如果规格列表中没有找到匹配数据
                imgUrl = info.getGoodsImg();
                if (type == 0) {
                    money = info.getMemberPrice();
                } else {
                    money = info.getGroupBuyPrice();
                }
                stock = info.getStockNum();
                // Even without a match, the quantity is clamped to the goods-level stock.
                int editText = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
                int stock_int = TurnsUtils.getInt(stock, 0);
                if (editText > stock_int) {
                    et_goods_detail_w_count.setText(stock);
                }
                // The hint asks for the single group by name.
                hintText = context.getString(R.string.mall_hint_choose);
                hintText += context.getString(R.string.mall_noting);
                hintText += info.getSpecificationList().get(0).getSpecificationName();
            } else {//如果规格列表中有找到匹配的价格和库存
                //设置图片
                imgUrl = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueImg();
                //设置参考价
                if (type == 0) {
                    //普通商品价格
                    money = stockPriceInfo.getGoodsPrice();
                } else {
                    money = stockPriceInfo.getGroupBuyPrice();
                }
                //设置库存
                stock = stockPriceInfo.getGoodsStock();
                int editText = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
                int stock_int = TurnsUtils.getInt(stock, 0);
                if (editText > stock_int) {
                    et_goods_detail_w_count.setText(stock);
                }
                //设置文本
                hintText = context.getString(R.string.mall_have_choose);
                hintText += context.getString(R.string.mall_noting);
                hintText += info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueName();
            }
            tv_pop_choice.setText(hintText);
        } else {//没有规格项的
            // No groups, or more than two, use the goods image, price and stock directly.
            imgUrl = this.info.getGoodsImg();
            if (type == 0) {
                money = this.info.getMemberPrice();
            } else {
                money = this.info.getGroupBuyPrice();
            }
            stock = info.getStockNum();
            int editText = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
            int stock_int = TurnsUtils.getInt(stock, 0);
            if (editText > stock_int) {
                et_goods_detail_w_count.setText(stock);
            }
            // No groups means there is nothing to choose, so the hint is cleared.
            tv_pop_choice.setText("");
        }
        // The final image is the chosen first-group value's image when a pair matched, otherwise
        // the goods image.
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img_round_1_1, imgUrl, iv_pop_img);
        // The price is prefixed with the currency unit resource, and stock is formatted into the
        // mall_stock template.
        tv_pop_money.setText(context.getString(R.string.rmb_unit) + money);
        tv_pop_stock.setText(String.format(context.getString(R.string.mall_stock), stock));

        // One inflated row per group, each holding a flex layout of clickable value tags.
        if (info.getSpecificationList().size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int position = 0; position < info.getSpecificationList().size(); position++) {
                View speView = View.inflate(context, R.layout.item_mall_goods_spac, null);
                final TextView tv_goods_spac_name = (TextView) speView.findViewById(R.id.tv_goods_spac_name);
                tv_goods_spac_name.setText(info.getSpecificationList().get(position).getSpecificationName());
                FlexboxLayout flex_goods_w = (FlexboxLayout) speView.findViewById(R.id.flex_goods_w);
                // 10dp is converted to pixels once per group. It becomes the tag margins and the
                // horizontal padding, with half of it as the vertical padding.
                int pxPadding = HHSoftDensityUtils.dip2px(context, 10);
                FlexboxLayout.LayoutParams flParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                flParams.setMargins(pxPadding, pxPadding, pxPadding, pxPadding);
                for (int i = 0; i < info.getSpecificationList().get(position).getLsSpeValue().size(); i++) {
                    final SpecificationValueInfo infoValue = info.getSpecificationList().get(position).getLsSpeValue().get(i);
                    final TextView tv_item = new TextView(context);
                    tv_item.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
                    tv_item.setTextSize(12);
                    // Colours follow the value's current isSelect flag, so rebuilding after a tap
                    // shows the new selection.
                    setLabelTextView(infoValue, tv_item);
                    tv_item.setPadding(pxPadding, pxPadding / 2, pxPadding, pxPadding / 2);
                    tv_item.setGravity(Gravity.CENTER);
                    tv_item.setText(info.getSpecificationList().get(position).getLsSpeValue().get(i).getSpecificationValueName());
                    tv_item.setTag(i);
                    // addView applies flParams, so every tag ends up with the 10dp margins rather
                    // than the params set just above.
                    flex_goods_w.addView(tv_item, flParams);
                    // Each tag's listener captures its group index and value index, which
                    // calculatePrice uses to find the value again.
                    tv_item.setOnClickListener(new OnSingleClickListener(position, i));
                }
                ll_goods_detail_w_spec.addView(speView, params);
            }
        } else {
            // With no groups, the whole specification area is hidden.
            ll_goods_detail_w_spec.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签样式
     */
    private void setLabelTextView(SpecificationValueInfo infoValue, TextView tv_item) {
        // Selected values get white text on the main-colour shape; others get black text on the
        // white bordered shape.
        if (infoValue.isSelect()) {
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_item.setBackgroundResource(R.drawable.shape_bg_main_base_color_5);
        } else {
            tv_item.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            tv_item.setBackgroundResource(R.drawable.shape_bg_white_5_1);
        }
    }

    /**
     * 获取规格组合
     */
    private StockPriceInfo getGoodsStockModelBySpecificationIds(String specificationValueID_1, String specificationValueID_2) {
        // Linear scan over all entries where, if several match, the last one wins. Returns null
        // when none match, which initView treats as no combination.
        int stockID = -1;//匹配项的下标
        for (int position = 0; position < info.getStockPriceList().size(); position++) {
            StockPriceInfo priceInfo = info.getStockPriceList().get(position);
            if (specificationValueID_1.equals(priceInfo.getFirstSpecificationValueID()) && specificationValueID_2.equals(priceInfo.getSecondSpecificationValueID())) {
                stockID = position;
            }
        }
        if (stockID == -1) {
            return null;
        }
        return info.getStockPriceList().get(stockID);
    }

    /**
     * Click handler for one tag: position is the group index and tag is the value index within
     * that group.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int position = 0;
        private int tag = 0;

        public OnSingleClickListener(int position, int tag) {
            this.position = position;
            this.tag = tag;
        }

        /**
         * Toggles the tapped value. A selected value is deselected with no stock check. An
         * unselected one is selected, and its group-mates cleared, only if stock allows; otherwise
         * a toast appears and the flags stay unchanged.
         */
        private void calculatePrice() {
            if (info.getSpecificationList().get(position).getLsSpeValue().get(tag).isSelect()) {
                info.getSpecificationList().get(position).getLsSpeValue().get(tag).setSelect(false);
            } else {//如果未选中的话
                // With two groups, the stock test depends on the other group: its value's own
                // total stock if the other group has no selection, otherwise the stock of the
                // exact pair.
                if (info.getSpecificationList().size() == 2) {//两个规格组
                    if (position == 0) {//点的是第一组规格
                        int i = -1;
                        for (int j = 0; j < info.getSpecificationList().get(1).getLsSpeValue().size(); j++) {
                            if (info.getSpecificationList().get(1).getLsSpeValue().get(j).isSelect()) {
                                i = j;
                            }
                        }
                        if (i == -1) {//第二组规格还未选择
                            int specification_stock = TurnsUtils.getInt(info.getSpecificationList().get(0).getLsSpeValue().get(tag).getSpecificationValueTotalStock(), 0);
                            if (specification_stock > 0) {
                                for (int j = 0; j < info.getSpecificationList().get(0).getLsSpeValue().size(); j++) {
                                    if (j == tag) {
                                        info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(true);
                                    } else {
                                        info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(false);
                                    }
                                }
                            } else {//规格库存不足
                                HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_stock_no_enough));
                                return;
                            }
                        } else {//第二组规格已选择
                            // Example: tapping first-group value A while B is chosen in the second
                            // group looks up pair (A, B). Stock 0 or no entry gives 0, and the tap
                            // is refused.
                            int stock = getStockBySpecificationIds(info.getSpecificationList().get(0).getLsSpeValue().get(tag).getSpecificationValueID(), info.getSpecificationList().get(1).getLsSpeValue().get(i).getSpecificationValueID());
                            if (stock > 0) {
                                for (int j = 0; j < info.getSpecificationList().get(0).getLsSpeValue().size(); j++) {
                                    if (j == tag) {
                                        info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(true);
                                    } else {
                                        info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(false);
                                    }
                                }
                            } else {//所选规格没有库存
                                HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_stock_no_enough));
                                return;
                            }
                        }
                    } else if (position == 1) {//点的是第二组规格
                        // Same logic as the first-group case with the groups' roles swapped; the
                        // pair is still passed in (first, second) order.
                        int i = -1;
                        for (int j = 0; j < info.getSpecificationList().get(0).getLsSpeValue().size(); j++) {
                            if (info.getSpecificationList().get(0).getLsSpeValue().get(j).isSelect()) {
                                i = j;
                            }
                        }
                        if (i == -1) {//第一组规格还未选择
                            int specification_stock = TurnsUtils.getInt(info.getSpecificationList().get(1).getLsSpeValue().get(tag).getSpecificationValueTotalStock(), 0);
                            if (specification_stock > 0) {
                                for (int j = 0; j < info.getSpecificationList().get(1).getLsSpeValue().size(); j++) {
                                    if (j == tag) {
                                        info.getSpecificationList().get(1).getLsSpeValue().get(j).setSelect(true);
                                    } else {
                                        info.getSpecificationList().get(1).getLsSpeValue().get(j).setSelect(false);
                                    }
                                }
                            } else {//规格库存不足
                                HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_stock_no_enough));
                                return;
                            }
                        } else {//第一组规格已选择
                            int stock = getStockBySpecificationIds(info.getSpecificationList().get(0).getLsSpeValue().get(i).getSpecificationValueID(), info.getSpecificationList().get(1).getLsSpeValue().get(tag).getSpecificationValueID());
                            if (stock > 0) {
                                for (int j = 0; j < info.getSpecificationList().get(1).getLsSpeValue().size(); j++) {
                                    if (j == tag) {
                                        info.getSpecificationList().get(1).getLsSpeValue().get(j).setSelect(true);
                                    } else {
                                        info.getSpecificationList().get(1).getLsSpeValue().get(j).setSelect(false);
                                    }
                                }
                            } else {//所选规格没有库存
                                HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_stock_no_enough));
                                return;
                            }
                        }
                    }
                } else {//一个规格组
                    // A single group only checks the tapped value's total stock.
                    int specification_stock = TurnsUtils.getInt(info.getSpecificationList().get(0).getLsSpeValue().get(tag).getSpecificationValueTotalStock(), 0);
                    if (specification_stock > 0) {
                        for (int j = 0; j < info.getSpecificationList().get(0).getLsSpeValue().size(); j++) {
                            if (j == tag) {
                                info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(true);
                            } else {
                                info.getSpecificationList().get(0).getLsSpeValue().get(j).setSelect(false);
                            }
                        }
                    } else {//规格库存不足
                        HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_stock_no_enough));
                        return;
                    }
                }

            }
        }

        @Override
        public void onClick(View v) {
            // initView runs after every tap, refused or not, refreshing price, stock, hint and tag
            // colours from the flags.
            calculatePrice();
            initView();
        }
    }

    @Override
    public void onClick(View v) {
        int count = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
        switch (v.getId()) {
            case R.id.iv_pop_close://关闭窗口
                dismiss();
                break;
            case R.id.tv_goods_detail_w_add://加
                // Plus: e.g. stock "3" and quantity 3 gives 4, which is above 3, so the text is
                // left unchanged; stock is whatever initView last set.
                count++;
                if (count > TurnsUtils.getInt(stock, 0)) {
                    return;
                }
                et_goods_detail_w_count.setText(String.valueOf(count));
                // The cursor moves to the end so further typing appends.
                et_goods_detail_w_count.setSelection(et_goods_detail_w_count.length());
                break;
            case R.id.tv_goods_detail_w_cut://减
                // Minus never goes below 1: quantity 1 returns early, and quantity 2 becomes 1.
                if (count < 2) {
                    return;
                }
                if (count > 0) {
                    count--;
                } else {
                    return;
                }
                et_goods_detail_w_count.setText(String.valueOf(count));
                et_goods_detail_w_count.setSelection(et_goods_detail_w_count.length());
                break;
            case R.id.tv_shop_detail_w_car://加入购物车
                // The cart button sends action "1" and the buy or group-buy button sends "2" to
                // sure.
                sure("1");
                break;
            case R.id.tv_shop_detail_w_sure_huy://立即购买/发起团购
                sure("2");
                break;
        }
    }

    /**
     * Validates the choice before reporting it. A quantity of 0 or less shows a toast. With one or
     * two groups every group needs a selected value, and a group that is absent is sent as "0".
     * With more than two groups nothing is sent.
     */
    private void sure(String type) {
        int count = TurnsUtils.getInt(et_goods_detail_w_count.getText().toString().trim(), 0);
        if (count <= 0) {
            HHSoftTipUtils.getInstance().showToast(context, context.getString(R.string.mall_please_input_buy_num));
            return;
        }
        if (info.getSpecificationList().size() == 0) {
            chooseOk.onChooseOk(type, count, "0", "0");
        } else if (info.getSpecificationList().size() == 1) {
            int i1 = -1;
            for (int i = 0; i < info.getSpecificationList().get(0).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(0).getLsSpeValue().get(i).isSelect()) {
                    i1 = i;
                }
            }
            if (i1 == -1) {
                String format = String.format(context.getString(R.string.mall_hint_choose_specification), info.getSpecificationList().get(0).getSpecificationName());
                HHSoftTipUtils.getInstance().showToast(context, format);
            } else {
                String speValueID_1 = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueID();
                chooseOk.onChooseOk(type, count, speValueID_1, "0");
            }
        } else if (info.getSpecificationList().size() == 2) {
            int i1 = -1;
            for (int i = 0; i < info.getSpecificationList().get(0).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(0).getLsSpeValue().get(i).isSelect()) {
                    i1 = i;
                }
            }
            int i2 = -1;
            for (int i = 0; i < info.getSpecificationList().get(1).getLsSpeValue().size(); i++) {
                if (info.getSpecificationList().get(1).getLsSpeValue().get(i).isSelect()) {
                    i2 = i;
                }
            }
            // The first group is checked before the second, so only one toast appears, naming the
            // first unchosen group.
            if (i1 == -1) {
                String format = String.format(context.getString(R.string.mall_hint_choose_specification), info.getSpecificationList().get(0).getSpecificationName());
                HHSoftTipUtils.getInstance().showToast(context, format);
            } else if (i2 == -1) {
                String format = String.format(context.getString(R.string.mall_hint_choose_specification), info.getSpecificationList().get(1).getSpecificationName());
                HHSoftTipUtils.getInstance().showToast(context, format);
            } else {
                String speValueID_1 = info.getSpecificationList().get(0).getLsSpeValue().get(i1).getSpecificationValueID();
                String speValueID_2 = info.getSpecificationList().get(1).getLsSpeValue().get(i2).getSpecificationValueID();
                chooseOk.onChooseOk(type, count, speValueID_1, speValueID_2);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Caps typed input at stock: e.g. stock "5" and input "12" rewrites the text to "5" and
        // puts the cursor at 1. Rewriting re-enters this method with 5, which is not above 5, so
        // it stops there.
        int count_input = TurnsUtils.getInt(s.toString().trim(), 0);
        int count_stock = TurnsUtils.getInt(stock, 1);
        if (count_input > count_stock) {
            et_goods_detail_w_count.setText(stock);
            // TextUtils.isEmpty also covers null, so stock.length() is only reached for non-empty
            // stock text.
            if (!TextUtils.isEmpty(stock)) {
                et_goods_detail_w_count.setSelection(stock.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns the integer stock of the entry matching both IDs, the last match if several, or 0
     * when none. The tag listener refuses a selection when this is 0 or below.
     */
    private int getStockBySpecificationIds(String specificationValueID_1, String specificationValueID_2) {
        int stock = 0;
        for (int position = 0; position < info.getStockPriceList().size(); position++) {
            StockPriceInfo priceInfo = info.getStockPriceList().get(position);
            if (specificationValueID_1.equals(priceInfo.getFirstSpecificationValueID()) && specificationValueID_2.equals(priceInfo.getSecondSpecificationValueID())) {
                stock = TurnsUtils.getInt(priceInfo.getGoodsStock(), 0);
            }
        }
        return stock;
    }
}
