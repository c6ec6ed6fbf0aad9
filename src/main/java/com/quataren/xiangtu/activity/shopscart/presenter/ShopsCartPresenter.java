/*
 * Runs a shopping cart screen. It loads the cart through the model, keeps the "1"/"0" flags on
 * merchants and their items in step, and works out the count and money of flagged items. The
 * screen is registered with attachView and held weakly, and most calls test that reference before
 * they touch the view, because a request can finish after the screen is gone. The merchant, item
 * and invalid lists are read back through the model getters and edited in place by the toggles,
 * deletes and count changes. Each change ends with an adapter refresh and new totals from
 * pSetShopCarCheckGoodsNumAndMoney.
 */
package com.quataren.xiangtu.activity.shopscart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.activity.shopscart.base.BaseMVPCallBack;
import com.quataren.xiangtu.activity.shopscart.base.BasePresenter;
import com.quataren.xiangtu.activity.shopscart.model.IShopsCartModel;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.quataren.xiangtu.activity.shopscart.model.impl.ShopsCartModelImpl;
import com.quataren.xiangtu.activity.shopscart.view.IShopsCartView;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.TurnsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购物车的Presenter层
 */
public class ShopsCartPresenter extends BasePresenter<ShoppingCartActivity> implements IShopCarPresenter {
    /**
     * Each presenter creates its own model. Every flag change, removal and count update below is
     * made on the lists read back from it.
     */
    IShopsCartModel model = new ShopsCartModelImpl();
    /**
     * Held weakly so that a pending request does not keep the screen alive. It is null before
     * attachView and after detachView, and get() can also return null once the view is collected,
     * so callbacks test both.
     */
    WeakReference<IShopsCartView> mReference;

    /**
     * Must run before any call that reaches the view. Calling it again replaces the earlier
     * reference.
     */
    public void attachView(IShopsCartView view) {
        mReference = new WeakReference<>(view);
    }

    /**
     * Clearing and nulling the reference makes callbacks that arrive later return early. The null
     * test makes a second call do nothing.
     */
    public void detachView() {
        if (mReference != null) {
            mReference.clear();
            mReference = null;
        }
    }

    /**
     * The no-argument form does nothing. Loading goes through the overload that takes a context
     * and token.
     */
    @Override
    public void initData() {
    }

    /**
     * The load state changes only inside the callbacks, so nothing on screen changes until the
     * request answers.
     */
    @Override
    public void initData(Context context, String aetToken) {
        model.getShopCarJson(context, aetToken, new BaseMVPCallBack<ShoppingCartActivity>() {
            @Override
            public void onSuccess(Object o) {
                // If the view was detached while the request ran, the result is dropped and is not
                // stored in the model either.
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                GoodsShoppingCartInfo info = (GoodsShoppingCartInfo) o;
                // Stored in the model first. The check, delete and count methods later read the
                // lists through the model getters, not from this object.
                model.setShopCartBean(info);
                mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                // These casts need the lists to be ArrayList instances at runtime, or a
                // ClassCastException is thrown.
                mReference.get().vSetPageInfo((ArrayList<GoodsShoppingCartInfo>) info.getBusinessList());
                mReference.get().vSetInvalidGoodsList((ArrayList<GoodsShoppingCartInfo>) info.getInvalidGoodsList());
                // This test runs after SUCCESS is set, so when both the merchant and invalid lists
                // are empty, NODATA is the last state the view gets.
                if (info.getBusinessList().size() == 0 && info.getInvalidGoodsList().size() == 0) {
                    mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                }
            }

            @Override
            public void onFail(HHSoftBaseResponse response) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // A null response, and any code other than 101 or 100, end in FAILED. Code 101
                // gives NODATA and 100 gives SUCCESS.
                if (response == null) {
                    mReference.get().vChangeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    if (response.code == 101) {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                    } else if (response.code == 100) {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }
            }
        });
    }

    @Override
    public List<GoodsShoppingCartInfo> getMerchantData() {
        return model.getShopCarMerchantList();
    }

    @Override
    public List<GoodsShoppingCartInfo> getMerchantGoodsData(int position) {
        return model.getShopCarMerchantGoodsList(position);
    }

    @Override
    public List<GoodsShoppingCartInfo> getInvalidGoodsData() {
        return model.getShopsCartInvalidGoodsList();
    }

    @Override
    public void pToMerchantPage(int merchantPosition) {
        // merchantPosition must be a valid index into the merchant list, or get throws
        // IndexOutOfBoundsException.
        GoodsShoppingCartInfo info = getMerchantData().get(merchantPosition);
        mReference.get().vToMerchant(info.getBusinessID(), info.getBusinessName());
    }

    /**
     * Only forwards the edit state to the view. No cart data changes.
     */
    @Override
    public void pChangeShopsCartState(int editState) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        mReference.get().vChangeShopsCartState(editState);
    }

    /**
     * Flips one merchant's flag and copies the new value to every item it holds. It then sends the
     * all-goods state and refreshes the totals.
     */
    @Override
    public void pChangeMerchantCheckState(int merchantPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String isCheckIgnore;
        // Only "1" counts as flagged; any other value, null included, toggles to "1". The totals,
        // settle and delete methods act on items flagged "1".
        if ("1".equals(getMerchantData().get(merchantPosition).getIsCheckIgnore())) {
            isCheckIgnore = "0";
        } else {
            isCheckIgnore = "1";
        }
        getMerchantData().get(merchantPosition).setIsCheckIgnore(isCheckIgnore);
        if ("1".equals(isCheckIgnore)) {
            for (GoodsShoppingCartInfo info : getMerchantData().get(merchantPosition).getGoodsList()) {
                info.setIsCheckIgnore("1");
            }
            // Each merchant flagged "1" sends state 0, and the first that isn't sends 1 and stops,
            // so the last call decides. Merchants "1","1","0" send 0, 0, 1 and end at 1; all "1"
            // ends at 0.
            for (GoodsShoppingCartInfo info : getMerchantData()) {
                if (!"1".equals(info.getIsCheckIgnore())) {
                    mReference.get().vChangeShopsCartAllGoodsState(1);
                    break;
                }
                mReference.get().vChangeShopsCartAllGoodsState(0);
            }
        } else {
            for (GoodsShoppingCartInfo info : getMerchantData().get(merchantPosition).getGoodsList()) {
                info.setIsCheckIgnore("0");
            }
            // Clearing a merchant means the whole cart cannot be fully flagged, so state 1 is sent
            // without a scan.
            mReference.get().vChangeShopsCartAllGoodsState(1);
        }
        // Totals are recomputed from the flags just changed, after the adapter refresh.
        mReference.get().vRefreshAdapter();
        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
    }

    /**
     * Flips one item's flag, then brings its merchant's flag and the all-goods state into line.
     */
    @Override
    public void pChangeGoodsCheckState(int merchantPosition, int goodsPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String isCheckIgnore;
        if ("1".equals(getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).getIsCheckIgnore())) {
            isCheckIgnore = "0";
        } else {
            isCheckIgnore = "1";
        }
        getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).setIsCheckIgnore(isCheckIgnore);
        if ("1".equals(isCheckIgnore)) {
            boolean sameCheck = false;
            // The merchant flag is set to "1" for each flagged item seen and to "0" at the first
            // item that isn't. It ends "1" only when all its items are flagged, and sameCheck
            // records the same outcome.
            for (GoodsShoppingCartInfo info : getMerchantGoodsData(merchantPosition)) {
                if (!"1".equals(info.getIsCheckIgnore())) {
                    getMerchantData().get(merchantPosition).setIsCheckIgnore("0");
                    sameCheck = false;
                    break;
                }
                getMerchantData().get(merchantPosition).setIsCheckIgnore("1");
                sameCheck = true;
            }
            // The whole cart can be fully flagged only when this merchant just became fully
            // flagged. Only then are merchants scanned as in the merchant toggle; otherwise state
            // 1 goes straight to the view.
            if (sameCheck) {
                for (GoodsShoppingCartInfo info : getMerchantData()) {
                    if (!"1".equals(info.getIsCheckIgnore())) {
                        mReference.get().vChangeShopsCartAllGoodsState(1);
                        break;
                    }
                    mReference.get().vChangeShopsCartAllGoodsState(0);
                }
            } else {
                mReference.get().vChangeShopsCartAllGoodsState(1);
            }
        } else {
            // An item just cleared leaves both its merchant and the cart not fully flagged.
            getMerchantData().get(merchantPosition).setIsCheckIgnore("0");
            mReference.get().vChangeShopsCartAllGoodsState(1);
        }
        mReference.get().vRefreshAdapter();
        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
    }

    /**
     * Sums count and money over items flagged "1" in every merchant; invalid items are not
     * counted. For example, flagged items with counts 2 and 1 and prices 3.5 and 10 give num 3 and
     * money 2*3.5 + 1*10 = 17.0.
     */
    @Override
    public String[] pSetShopCarCheckGoodsNumAndMoney() {
        int num = 0;
        double money = 0.0;
        for (GoodsShoppingCartInfo info : getMerchantData()) {
            for (GoodsShoppingCartInfo goodsInfo : info.getGoodsList()) {
                if ("1".equals(goodsInfo.getIsCheckIgnore())) {
                    // The values 1 and 0.00 are passed as the fallbacks to TurnsUtils for the
                    // count and the price. Each line adds count times price.
                    int tempNum = TurnsUtils.getInt(goodsInfo.getBuyNum(), 1);
                    num = num + tempNum;
                    money = money + (tempNum * TurnsUtils.getDouble(goodsInfo.getGoodsPrice(), 0.00));
                }
            }
        }
        // Index 0 holds the count and index 1 holds the money, passed to setDecimalCount with 2.
        return new String[]{num + "", TurnsUtils.setDecimalCount(money, 2)};
    }

    /**
     * checkState 0 sets every merchant and item flag to "1"; any other value sets "0". The same
     * checkState is then sent to the view, matching the scans where 0 means all flagged.
     */
    @Override
    public void pChangeShopsCartAllGoodsState(int checkState) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String checkIgnore;
        if (checkState == 0) {
            checkIgnore = "1";
        } else {
            checkIgnore = "0";
        }
        for (GoodsShoppingCartInfo merchantInfo : getMerchantData()) {
            merchantInfo.setIsCheckIgnore(checkIgnore);
            for (GoodsShoppingCartInfo goodsInfo : merchantInfo.getGoodsList()) {
                goodsInfo.setIsCheckIgnore(checkIgnore);
            }
        }
        mReference.get().vRefreshAdapter();
        mReference.get().vChangeShopsCartAllGoodsState(checkState);
        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
    }

    @Override
    public void pDeleteShopCarGoodsSingle(Context context, String aetToken, final int merchantPosition, final int goodsPosition) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        // The cart ID is read before the request. The callback later removes the item at the same
        // merchant and goods positions.
        String cartIds = getMerchantGoodsData(merchantPosition).get(goodsPosition).getCartID();
        mReference.get().vShowProgressDialog(R.string.mall_sc_deleteing);
        model.deleteShopCarGoods(context, aetToken, cartIds, new BaseMVPCallBack<ShoppingCartActivity>() {
            @Override
            public void onSuccess(Object o) {
                // The local lists are pruned before the reference test, so the model's data
                // follows the server result even if the screen has gone away.
                getMerchantGoodsData(merchantPosition).remove(goodsPosition);
                // Merchants left with a null or empty goods list are dropped through the
                // iterator's remove. Removing inside a for-each would throw
                // ConcurrentModificationException.
                for (Iterator<GoodsShoppingCartInfo> iterator = getMerchantData().iterator(); iterator.hasNext(); ) {
                    GoodsShoppingCartInfo info = iterator.next();
                    if (info.getGoodsList() == null || info.getGoodsList().size() == 0) {
                        iterator.remove();
                    }
                }
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // Here sameCheck ends true when some remaining item is unchecked, which gives an
                // all-goods state of 1 and stops the scan. When every remaining item is checked,
                // each merchant is also marked "1" so its flag matches its goods.
                boolean sameCheck = false;
                for (GoodsShoppingCartInfo info : getMerchantData()) {
                    for (GoodsShoppingCartInfo goodsInfo : info.getGoodsList()) {
                        if (!"1".equals(goodsInfo.getIsCheckIgnore())) {
                            mReference.get().vChangeShopsCartAllGoodsState(1);
                            sameCheck = true;
                            break;
                        }
                        mReference.get().vChangeShopsCartAllGoodsState(0);
                        sameCheck = false;
                    }
                    if (sameCheck) {
                        break;
                    }
                }
                if (!sameCheck) {
                    for (GoodsShoppingCartInfo info : getMerchantData()) {
                        info.setIsCheckIgnore("1");
                    }
                }
                // The success object is cast to HHSoftBaseResponse to read its message for the
                // toast.
                String msg = ((HHSoftBaseResponse) o).msg;
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);
                mReference.get().vRefreshAdapter();
                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                // Only when no merchants remain and the invalid list is null or empty does the
                // screen leave edit mode with state 0 and show NODATA. Remaining invalid items
                // keep the page up.
                if (getMerchantData().size() == 0) {
                    if (model.getShopsCartInvalidGoodsList() != null) {
                        if (model.getShopsCartInvalidGoodsList().size() == 0) {
                            mReference.get().vChangeShopsCartState(0);
                            mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                        }
                    } else {
                        mReference.get().vChangeShopsCartState(0);
                        mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                    }
                }
            }

            @Override
            public void onFail(HHSoftBaseResponse response) {
                String msg = response.msg;
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // On failure only the dialog and the message change; no local data is touched.
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);
            }
        });
    }

    @Override
    public void pDeleteShopsCartGoodsBatch(String aetToken, final Context context) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        // Builds a comma-joined list of flagged items' cart IDs in merchant order, then item
        // order. For example, flagged IDs a and c give "a,c".
        String cartIds = "";
        for (GoodsShoppingCartInfo info : getMerchantData()) {
            for (GoodsShoppingCartInfo goodsInfo : info.getGoodsList()) {
                if ("1".equals(goodsInfo.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartIds)) {
                        cartIds = goodsInfo.getCartID();
                    } else {
                        cartIds = cartIds + "," + goodsInfo.getCartID();
                    }
                }
            }
        }
        // With nothing flagged, a toast is shown and no dialog or request is made.
        if (TextUtils.isEmpty(cartIds)) {
            mReference.get().vShowToast(R.string.mall_sc_please_choose_delete_goods);
            return;
        }
        // Copied into a variable that is never reassigned, because the anonymous callback can only
        // capture effectively final locals, and cartIds is reassigned in the loop.
        final String finalCartIds = cartIds;
        DialogUtils.showOptionDialog(context, context.getString(R.string.mall_sc_delete_choose_goods), new HHSoftDialog.HHSoftDialogButtonCallBack() {
            @Override
            public void handleButton(HHSoftDialog mDialog, HHSoftDialogActionEnum which) {
                // The dialog closes for any button; only POSITIVE goes on to delete.
                mDialog.dismiss();
                if (HHSoftDialogActionEnum.POSITIVE == which) {
                    mReference.get().vShowProgressDialog(R.string.mall_sc_deleteing);
                    model.deleteShopCarGoods(context, aetToken, finalCartIds, new BaseMVPCallBack<ShoppingCartActivity>() {
                        @Override
                        public void onSuccess(Object o) {
                            // Removal uses the flags as they are now, not finalCartIds. The two
                            // sets match as long as no flag changed while the dialog and request
                            // were open.
                            for (GoodsShoppingCartInfo info : getMerchantData()) {
                                for (Iterator<GoodsShoppingCartInfo> iterator = info.getGoodsList().iterator(); iterator.hasNext(); ) {
                                    GoodsShoppingCartInfo goodsInfo = iterator.next();
                                    if ("1".equals(goodsInfo.getIsCheckIgnore())) {
                                        iterator.remove();
                                    }
                                }
                            }
                            // Merchants whose goods lists are now null or empty are removed
                            // through the iterator, as after a single delete.
                            for (Iterator<GoodsShoppingCartInfo> iterator = getMerchantData().iterator(); iterator.hasNext(); ) {
                                GoodsShoppingCartInfo merchantInfo = iterator.next();
                                if (merchantInfo.getGoodsList() == null || merchantInfo.getGoodsList().size() == 0) {
                                    iterator.remove();
                                }
                            }
                            if (mReference == null || mReference.get() == null) {
                                return;
                            }
                            // This scan recomputes the all-goods state as after a single delete.
                            // Every checked item was removed above, so each merchant left starts
                            // with an unchecked item and sameCheck ends true.
                            boolean sameCheck = false;
                            for (GoodsShoppingCartInfo info : getMerchantData()) {
                                for (GoodsShoppingCartInfo goodsInfo : info.getGoodsList()) {
                                    if (!"1".equals(goodsInfo.getIsCheckIgnore())) {
                                        mReference.get().vChangeShopsCartAllGoodsState(1);
                                        sameCheck = true;
                                        break;
                                    }
                                    mReference.get().vChangeShopsCartAllGoodsState(0);
                                    sameCheck = false;
                                }
                            }
                            // A false sameCheck flags every remaining merchant "1"; with no
                            // merchants left this does nothing.
                            if (!sameCheck) {
                                for (GoodsShoppingCartInfo info : getMerchantData()) {
                                    info.setIsCheckIgnore("1");
                                }
                            }
                            String msg = ((HHSoftBaseResponse) o).msg;
                            mReference.get().vDismissProgressDialog();
                            mReference.get().vShowToast(msg);
                            mReference.get().vRefreshAdapter();
                            mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
                            // The empty-cart handling is the same as after a single delete: NODATA
                            // only when the invalid list is null or empty too.
                            if (getMerchantData().size() == 0) {
                                if (model.getShopsCartInvalidGoodsList() != null) {
                                    if (model.getShopsCartInvalidGoodsList().size() == 0) {
                                        mReference.get().vChangeShopsCartState(0);
                                        mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                                    }
                                } else {
                                    mReference.get().vChangeShopsCartState(0);
                                    mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                                }
                            }
                        }

                        @Override
                        public void onFail(HHSoftBaseResponse response) {
                            String msg = response.msg;
                            if (mReference == null || mReference.get() == null) {
                                return;
                            }
                            mReference.get().vDismissProgressDialog();
                            mReference.get().vShowToast(msg);
                        }
                    });
                }
            }
        });

    }

    /**
     * Runs after an order is placed. It drops flagged items locally, without a server request,
     * then removes merchants left empty.
     */
    @Override
    public void pDeleteShopCarGoodsAfterOrderSuccess() {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        for (GoodsShoppingCartInfo info : getMerchantData()) {
            for (Iterator<GoodsShoppingCartInfo> iterator = info.getGoodsList().iterator(); iterator.hasNext(); ) {
                GoodsShoppingCartInfo goodsInfo = iterator.next();
                if ("1".equals(goodsInfo.getIsCheckIgnore())) {
                    iterator.remove();
                }
            }
        }
        for (Iterator<GoodsShoppingCartInfo> iterator = getMerchantData().iterator(); iterator.hasNext(); ) {
            GoodsShoppingCartInfo info = iterator.next();
            if (info.getGoodsList() == null || info.getGoodsList().size() == 0) {
                iterator.remove();
            }
        }
        mReference.get().vRefreshAdapter();
        // Every flagged item was just removed, so state 1 and fixed zero totals are sent instead
        // of recomputing them.
        mReference.get().vChangeShopsCartAllGoodsState(1);
        mReference.get().vSetShopsCartCheckGoodsNumAndMoney(new String[]{"0", "0.00"});
        // If no merchants remain and there are no invalid items, edit mode ends and NODATA is
        // shown.
        if (getMerchantData().size() == 0) {
            if (model.getShopsCartInvalidGoodsList() != null) {
                if (model.getShopsCartInvalidGoodsList().size() == 0) {
                    mReference.get().vChangeShopsCartState(0);
                    mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                }
            } else {
                mReference.get().vChangeShopsCartState(0);
                mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
            }
        }
    }

    @Override
    public void pAddGoodsNum(Context context, String aetToken, int merchantPosition, int goodsPosition) {
        // The current count is read and raised by one, with 1 as the TurnsUtils fallback. For
        // example, "3" is sent as "4", and the item keeps "3" until the request succeeds.
        String goodsNumInStore = getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).getBuyNum();
        int goodsNum = TurnsUtils.getInt(goodsNumInStore, 1);
        goodsNum++;
        pChangeShopCarGoodsNum(context, aetToken, merchantPosition, goodsPosition, goodsNum + "");
    }

    @Override
    public void pReduceGoodsNum(Context context, String aetToken, int merchantPosition, int goodsPosition) {
        String goodsNumInStore = getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).getBuyNum();
        int goodsNum = TurnsUtils.getInt(goodsNumInStore, 1);
        // At a count of 1 or less, nothing happens and no request is sent, so this path never
        // sends a value below 1. For example, "2" is sent as "1".
        if (goodsNum > 1) {
            goodsNum--;
            pChangeShopCarGoodsNum(context, aetToken, merchantPosition, goodsPosition, goodsNum + "");
        }
    }

    @Override
    public void pChangeShopCarGoodsNum(Context context, String aetToken, final int merchantPosition, final int goodsPosition, final String goodsNum) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        mReference.get().vShowProgressDialog(R.string.mall_sc_editting);
        // The cart ID is read now. The callback reuses the same positions to find the item whose
        // count it writes.
        String cartID = getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).getCartID();
        model.editShopCarInfo(context, aetToken, cartID, goodsNum, new BaseMVPCallBack<ShoppingCartActivity>() {
            @Override
            public void onSuccess(Object o) {
                String msg = ((HHSoftBaseResponse) o).msg;
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // The new count is stored only after a success that passes the reference test.
                // Totals are recomputed because the money depends on it.
                getMerchantData().get(merchantPosition).getGoodsList().get(goodsPosition).setBuyNum(goodsNum);
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);
                mReference.get().vRefreshAdapter();
                mReference.get().vSetShopsCartCheckGoodsNumAndMoney(pSetShopCarCheckGoodsNumAndMoney());
            }

            @Override
            public void onFail(HHSoftBaseResponse response) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                // A failure leaves the stored count unchanged and only shows the message.
                mReference.get().vDismissProgressDialog();
                String msg = response.msg;
                mReference.get().vShowToast(msg);
            }
        });
    }

    @Override
    public void pGoSettle() {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String cartIds = "";
        // Joins the flagged items' cart IDs the same way as the batch delete. vSureOrder receives
        // the joined string, or a toast is shown when nothing is flagged.
        for (GoodsShoppingCartInfo info : getMerchantData()) {
            for (GoodsShoppingCartInfo goodsInfo : info.getGoodsList()) {
                if ("1".equals(goodsInfo.getIsCheckIgnore())) {
                    if (TextUtils.isEmpty(cartIds)) {
                        cartIds = goodsInfo.getCartID();
                    } else {
                        cartIds = cartIds + "," + goodsInfo.getCartID();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(cartIds)) {
            mReference.get().vShowToast(R.string.mall_sc_please_choose_goods);
        } else {
            mReference.get().vSureOrder(cartIds);
        }
    }

    @Override
    public void pClearInvalidGoods(final Context context, String aetToken) {
        if (mReference == null || mReference.get() == null) {
            return;
        }
        String cartIds = "";
        // Every invalid item is joined regardless of its flag, so the request targets the whole
        // invalid list.
        for (GoodsShoppingCartInfo info : getInvalidGoodsData()) {
            if (TextUtils.isEmpty(cartIds)) {
                cartIds = info.getCartID();
            } else {
                cartIds = cartIds + "," + info.getCartID();
            }
        }
        model.deleteShopCarGoods(context, aetToken, cartIds, new BaseMVPCallBack<ShoppingCartActivity>() {
            @Override
            public void onSuccess(Object o) {
                // The model's invalid list is cleared before the reference test, so local data
                // follows the server even without a view. The view is then given null for its
                // invalid list.
                model.getShopsCartInvalidGoodsList().clear();
                String msg = ((HHSoftBaseResponse) o).msg;
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                mReference.get().vShowToast(msg);
                mReference.get().vSetInvalidGoodsList(null);
                // An empty merchant list alone is enough for NODATA here, because the invalid list
                // was just cleared.
                if (getMerchantData().size() == 0) {
                    mReference.get().vChangeShopsCartState(0);
                    mReference.get().vChangeLoadState(HHSoftLoadStatus.NODATA);
                }
            }

            @Override
            public void onFail(HHSoftBaseResponse response) {
                if (mReference == null || mReference.get() == null) {
                    return;
                }
                mReference.get().vDismissProgressDialog();
                String msg = response.msg;
                mReference.get().vShowToast(msg);
            }
        });
    }

}
