/*
 * Shows one paged list of the user's card orders, filtered by the "markType" fragment argument,
 * and keeps the host activity's four filter radio buttons labelled with their counts. Each page
 * load sends the user id, page index and markType to StoreDataManager.userCard, passes the order
 * list to the base list fragment's callback and then rebuilds the button labels from the counts
 * returned. Tapping a row's operation text picks an action from the order state: buy a card,
 * refund, comment, or a confirmed delete through opera. A successful delete, and any child
 * activity that returns RESULT_OK, switch the load view back to LOADING. The fragment must be
 * hosted by StoreUserCardListActivity, whose getTitles list must hold at least four buttons.
 */
package com.quataren.xiangtu.fragment.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.store.StoreAddCommentActivity;
import com.quataren.xiangtu.activity.store.StoreBuyCardActivity;
import com.quataren.xiangtu.activity.store.StoreRefundActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardListActivity;
import com.quataren.xiangtu.adapter.store.StoreUserCardAdapter;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.viewmodel.StoreBuyCardInfo;
import com.quataren.xiangtu.model.viewmodel.StoreUserCardInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.IAdapterViewClickListener;
import com.zenvirix.utils.DialogUtils;
import com.zenvirix.utils.MapNaviUtils;
import com.zenvirix.utils.ResponseUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreUserCardListFragment extends HHSoftUIBaseListFragment<StoreBuyCardInfo> {
    /**
     * Request codes for startActivityForResult; onActivityResult does not look at which one came
     * back and reacts only to RESULT_OK.
     */
    private static final int REQUEST_CODE_REFUND = 1;
    private static final int REQUEST_CODE_COMMENT = 2;
    private static final int REQUEST_CODE_DELETE = 3;
    private static final int REQUEST_CODE_BUY_CARD = 4;
    /**
     * Stays true until setCouponNum first runs with mark 0, 1 or 2. That first call only clears
     * the flag and leaves the button labels as they are. Mark -1 never reads or clears it.
     */
    private boolean isFirstGetData = true;
    /**
     * Set in onCreate and not cleared anywhere in this class, so every visible hint that arrives
     * after onCreate triggers refresh.
     */
    private boolean isFirst;
    /**
     * Only indexes 0 to 2 are filled and read. Each is a format string that takes the matching
     * count from the server.
     */
    private String[] titles;

    @Override
    protected void onCreate() {
        super.onCreate();
        isFirst = true;
        titles = new String[5];
        titles[0] = getString(R.string.mall_coupon_no_use_num);
        titles[1] = getString(R.string.mall_coupon_already_use_num);
        titles[2] = getString(R.string.mall_coupon_overtime_num);
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        topViewManager().lineViewVisibility(View.GONE);
        // Tapping the no-data view switches to LOADING, the same state change used in onCreate,
        // after a successful delete and after RESULT_OK.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected int getPageSize() {
        // Only the page index goes to userCard; this page size is not part of that request.
        return 16;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Read on every page load and passed both to the request and to setCouponNum, so the
        // filter and the bold tab always come from the same value.
        String markType = getArguments().getString("markType");
        addRequestCallToMap("userCard", StoreDataManager.userCard(UserInfoUtils.getUserID(getPageContext()),
                getPageIndex() + "", markType, (call, response) -> {
                    // Code 100 delivers the page and 101 an empty list. Any other code, or a
                    // network failure, passes null. The button labels are rebuilt on every path,
                    // and on the paths other than 100 a fresh StoreUserCardInfo supplies the
                    // counts.
                    if (100 == response.code) {
                        StoreUserCardInfo userCardInfo = (StoreUserCardInfo) response.object;
                        // The list is handed over before the labels are touched, so the list can
                        // still be populated if relabelling throws.
                        callBack.callBack(userCardInfo.getOrderList());
                        setCouponNum(userCardInfo, markType);
                    } else if (101 == response.code) {
                        StoreUserCardInfo userCardInfo = new StoreUserCardInfo();
                        setCouponNum(userCardInfo, markType);
                        callBack.callBack(new ArrayList<>());
                    } else {
                        StoreUserCardInfo userCardInfo = new StoreUserCardInfo();
                        setCouponNum(userCardInfo, markType);
                        callBack.callBack(null);
                    }
                }, (call, e) -> {
                    StoreUserCardInfo userCardInfo = new StoreUserCardInfo();
                    setCouponNum(userCardInfo, markType);
                    callBack.callBack(null);
                }));
    }

    /**
     * Builds three count labels. Each uses the plain coupon_state entry when its count is null or
     * "0", and otherwise titles[i] formatted with the count. markType then chooses which button is
     * bold: -1 bolds button 0, and 0, 1 or 2 bold buttons 1, 2 or 3. Example: with markType "1"
     * and usedCount "3", a call after the first one sets button 2 to titles[1] formatted with "3"
     * in bold, and the others to normal. Any other mark value changes no button.
     */
    private void setCouponNum(StoreUserCardInfo userCardInfo, String markType) {
        // Needs the fragment attached to a StoreUserCardListActivity when the response arrives,
        // and its list must hold at least four buttons because indexes 0 to 3 are set.
        List<RadioButton> btnList = (((StoreUserCardListActivity) getActivity()).getTitles());
        int mark = TurnsUtils.getInt(markType, 0);
        String noNum = userCardInfo.getNoUseCount();
        String doneNum = userCardInfo.getUsedCount();
        String overNum = userCardInfo.getTimedCount();
        SpannableString noSpan;
        // A null or zero count falls back to the unnumbered state name from coupon_state.
        if (noNum == null || "0".equals(noNum)) {
            noSpan = new SpannableString(getResources().getStringArray(R.array.coupon_state)[0]);
        } else {
            noSpan = new SpannableString(String.format(titles[0], noNum));
        }
        SpannableString doneSpan;
        if (doneNum == null || "0".equals(doneNum)) {
            doneSpan = new SpannableString(getResources().getStringArray(R.array.coupon_state)[1]);
        } else {
            doneSpan = new SpannableString(String.format(titles[1], doneNum));
        }
        SpannableString overSpan;
        if (overNum == null || "0".equals(overNum)) {
            overSpan = new SpannableString(getResources().getStringArray(R.array.coupon_state)[2]);
        } else {
            overSpan = new SpannableString(String.format(titles[2], overNum));
        }
        // The "all" label never carries a count; only its weight changes.
        SpannableString allSpan = new SpannableString(getResources().getString(R.string.all));
        switch (mark) {
            case -1:
                // For mark -1 the labels are applied straight away, with no first-call skip as in
                // the other cases.
                allSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, getResources().getString(R.string.all).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btnList.get(0).setText(allSpan);
                noSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btnList.get(1).setText(noSpan);
                doneSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btnList.get(2).setText(doneSpan);
                overSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                btnList.get(3).setText(overSpan);
                break;
            case 0:
                // The first load for a specific tab leaves the labels alone; from the second load
                // on they are rewritten with this tab in bold.
                if (isFirstGetData) {
                    isFirstGetData = false;
                } else {
                    allSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getString(R.string.all).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(0).setText(allSpan);
                    // The bold span runs to noSpan.length(), so it covers the whole label
                    // including any formatted count.
                    noSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, noSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(1).setText(noSpan);
                    doneSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(2).setText(doneSpan);
                    overSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(3).setText(overSpan);
                }
                break;
            case 1:
                if (isFirstGetData) {
                    isFirstGetData = false;
                } else {
                    allSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getString(R.string.all).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(0).setText(allSpan);
                    noSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(1).setText(noSpan);
                    doneSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, doneSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(2).setText(doneSpan);
                    overSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(3).setText(overSpan);
                }
                break;
            case 2:
                if (isFirstGetData) {
                    isFirstGetData = false;
                } else {
                    allSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getString(R.string.all).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(0).setText(allSpan);
                    noSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(1).setText(noSpan);
                    doneSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, getResources().getStringArray(R.array.coupon_state)[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(2).setText(doneSpan);
                    overSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, overSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    btnList.get(3).setText(overSpan);
                }
                break;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StoreBuyCardInfo> pageList) {
        return new StoreUserCardAdapter(getPageContext(), pageList, new IAdapterViewClickListener() {

            @Override
            public void adapterClickListener(final int position, View v) {
                switch (v.getId()) {
                    case R.id.tv_store_user_card_opera:
                        // The order state picks the action. "1" opens StoreBuyCardActivity with no
                        // extras. "2" or "3" opens a refund with mark "1" and the order id. "5"
                        // opens the comment screen the same way. "8" or "9" asks before deleting.
                        // Any other state does nothing.
                        String operaType = getPageListData().get(position).getOrderState();
                        if ("1".equals(operaType)) {
                            Intent buyCardIntent = new Intent(getPageContext(), StoreBuyCardActivity.class);
                            startActivityForResult(buyCardIntent, REQUEST_CODE_BUY_CARD);
                        } else if ("2".equals(operaType) || "3".equals(operaType)) {
                            Intent refundIntent = new Intent(getPageContext(), StoreRefundActivity.class);
                            refundIntent.putExtra("mark", "1");
                            refundIntent.putExtra("keyID", getPageListData().get(position).getGymCardOrderID());
                            startActivityForResult(refundIntent, REQUEST_CODE_REFUND);
                        } else if ("5".equals(operaType)) {
                            Intent addIntent = new Intent(getPageContext(), StoreAddCommentActivity.class);
                            addIntent.putExtra("mark", "1");
                            addIntent.putExtra("keyID", getPageListData().get(position).getGymCardOrderID());
                            startActivityForResult(addIntent, REQUEST_CODE_COMMENT);
                        } else if ("9".equals(operaType) || "8".equals(operaType)) {
                            // The dialog is dismissed whichever button is pressed, and only
                            // POSITIVE goes on to call opera with type "1".
                            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_delete), (HHSoftDialog dialog, HHSoftDialogActionEnum which) -> {
                                dialog.dismiss();
                                if (HHSoftDialogActionEnum.POSITIVE == which) {
                                    opera(getPageListData().get(position).getGymCardOrderID(), "1");
                                }
                            });
                        }
                        break;
                    case R.id.tv_store_user_card_store_name:
                        // Tapping the store name opens a map navigation window over contentView,
                        // using this row's latitude, longitude and store name.
                        MapNaviUtils.showMapNaviWindow(getPageContext(), contentView(), getPageListData().get(position).getLatitude(),
                                getPageListData().get(position).getLongitude(), getPageListData().get(position).getStoreName());
                        break;
                }
            }

            @Override
            public void adapterClickListener(int groupPosition, int childPosition, View v) {

            }
        });
    }

    /**
     * Shows a progress dialog and sends cardOpera for the order. A response always dismisses the
     * dialog and toasts the server message, but only code 100 switches the list back to LOADING.
     * Failures go to ResponseUtils.defaultFailureCallBack.
     */
    private void opera(String orderId, String operaType) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waiting);
        addRequestCallToMap("cardOpera", StoreDataManager.cardOpera(orderId, operaType, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    @Override
    protected void itemClickListener(int position) {
        // Opened with plain startActivity, so coming back from the detail screen never reaches
        // onActivityResult.
        Intent intent = new Intent(getPageContext(), StoreUserCardInfoActivity.class);
        intent.putExtra("gymCardOrderID", getPageListData().get(position).getGymCardOrderID());
        startActivity(intent);
    }

    public void refresh() {
        // Resets to the first page before onPageLoad, so the list starts over instead of appending
        // a later page.
        setPageIndex(1);
        onPageLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the tab becomes visible to the user.
        if (isFirst && isVisibleToUser) {
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK switches to LOADING, including one from the
        // buy-card screen.
        if (resultCode == Activity.RESULT_OK) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }
}
