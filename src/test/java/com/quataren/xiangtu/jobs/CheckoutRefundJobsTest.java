/*
 * Runs two shopping jobs through the app's own screens under Robolectric, against the server from
 * AppTestSupport: a store card that is refunded and then deleted, and a cart checkout that applies
 * a coupon, commits the order and pays. Each step takes the intent the previous screen started
 * (started), opens it, and hands its result back with returnResult so the earlier screen reloads
 * as it would on a device. Orders, addresses and coupons are set up through the app's data-manager
 * calls wrapped by AppTestSupport.call. Payments are marked done on the server with
 * confirmPayment, because no screen in these flows settles them. Both tests use the server state
 * left by earlier calls in the same test, and each acts for the account it logged in with at its
 * start.
 */
package com.quataren.xiangtu.jobs;

import static com.quataren.xiangtu.jobs.MallJobsTest.addToCart;
import static com.quataren.xiangtu.jobs.MallJobsTest.assertShows;
import static com.quataren.xiangtu.jobs.MallJobsTest.click;
import static com.quataren.xiangtu.jobs.MallJobsTest.confirmDialog;
import static com.quataren.xiangtu.jobs.MallJobsTest.open;
import static com.quataren.xiangtu.jobs.MallJobsTest.returnResult;
import static com.quataren.xiangtu.jobs.MallJobsTest.started;
import static com.quataren.xiangtu.jobs.MallJobsTest.tap;
import static com.quataren.xiangtu.jobs.MallJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallChooseCouponActivity;
import com.quataren.xiangtu.activity.mall.MallOrderActivity;
import com.quataren.xiangtu.activity.mall.MallOrderCommitByCarActivity;
import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.activity.store.StoreRefundActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardListActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.IntFunction;

/** J14 card refund and delete; J33/J34 cart check-out with a coupon, commit and pay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckoutRefundJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so the server exists before any login or data call; the returned
        // server is not needed in this class.
        AppTestSupport.server();
    }


    /** Setup: a month card of store 1 bought through the app's data call; returns its order ID. */
    private static String buyCard(UserInfo me, boolean paid) {
        // The failure callback is empty, so only the success reply is checked. A code of 100 is
        // the success code these tests expect from every data call, and order.msg becomes the
        // assertion message when it is not 100.
        HHSoftBaseResponse order = AppTestSupport.call(ok -> StoreDataManager.addCardOrder(me.getUserID(), "1", "1", "13800000001", "", ok, (c, t) -> { }));
        assertEquals(order.msg, 100, order.code);
        if (paid) {
            // Only a paid card is confirmed, using the order's serial number rather than its ID.
            // The refund test needs the confirmed card, while the unpaid one is left open so it
            // can be cancelled later.
            assertTrue(AppTestSupport.server().confirmPayment(JsonParse.parseField(order.result, "gymCardOrderSN")));
        }
        // Returns the order ID, which the card list passes to the refund screen as "keyID"; the
        // serial number above serves only for payment.
        return JsonParse.parseField(order.result, "gymCardOrderID");
    }

    /** J14: a paid card is refunded from my cards; a cancelled card is deleted from the list. */
    @Test
    public void refundAndDeleteStoreCards() {
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        String refunded = buyCard(me, true);
        Activity cards = open(new Intent(RuntimeEnvironment.getApplication(), StoreUserCardListActivity.class));
        // A paid card in my cards offers 申请退款; tapping it must start the refund screen for this
        // very card order.
        assertShows(cards, "申请退款");
        tap(cards, "申请退款");
        Intent refundIntent = started(cards);
        assertEquals(refunded, refundIntent.getStringExtra("keyID"));
        Activity refund = open(refundIntent);
        assertEquals(StoreRefundActivity.class, refund.getClass());
        // no reason: nothing is sent
        click(refund, R.id.tv_store_refund_submit);
        // waitToast returns the text of the toast it waited for, so the equality checks that this
        // exact message appeared.
        assertEquals("请输入退款原因", waitToast("请输入退款原因"));
        ((EditText) refund.findViewById(R.id.et_store_refund_explain)).setText("搬家了，去不了");
        ((EditText) refund.findViewById(R.id.et_store_refund_tel)).setText("13800000001");
        click(refund, R.id.tv_store_refund_submit);
        // The refund screen finishes only once the request has been accepted, so finishing within
        // 10 seconds is the sign of success.
        assertTrue(AppTestSupport.waitFor(refund::isFinishing, 10000));
        // the list reloads and the card waits for its refund
        returnResult(cards, refundIntent, refund);
        // After the result comes back, the list has reloaded and the refunded card now reads 待退款
        // instead of offering a refund.
        assertShows(cards, "待退款");

        // a cancelled card (no screen cancels one, so the documented call does) can be deleted
        String cancelled = buyCard(me, false);
        // This card was never confirmed as paid. The cardOpera call with mark "2" has to succeed
        // (code 100) before the list shows it as deletable.
        assertEquals(100, AppTestSupport.call(ok -> StoreDataManager.cardOpera(cancelled, "2", ok, (c, t) -> { })).code);
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), StoreUserCardListActivity.class));
        assertShows(again, "删除");
        tap(again, "删除");
        // Deleting asks for confirmation first; the request goes out only after the dialog is
        // accepted.
        confirmDialog();
        assertEquals("删除成功", waitToast("删除成功"));
        // a reopened list (all its tabs loaded anew) shows the refund but not the deleted card
        Activity after = open(new Intent(RuntimeEnvironment.getApplication(), StoreUserCardListActivity.class));
        assertShows(after, "待退款");
        // No text reading 删除 is left anywhere in the reopened list, so the one cancelled card is
        // gone, while the refunded card above still shows.
        assertNull(AppTestSupport.findText(AppTestSupport.root(after), "删除"));
    }

    /** J33/J34: check out two shirts from the cart, take the 满100减20 coupon off, commit, pay unpaid then paid. */
    @Test
    public void cartCheckoutWithCouponCommitsAndPays() {
        UserInfo me = AppTestSupport.login("13800000002", "123456");
        // The address is in 郑州市, so the order has a same-city delivery address for the 即时服务 option
        // picked later.
        AppTestSupport.call(ok -> MallDataManager.addAddress("郑州市", me.getUserID(), "李店长", "13800000002", "1", "2", "3", "大学路2号", "1",
                ok, (c, t) -> { }));
        // Gives the user coupon "1", which appears on the coupon screen as 满100减20.
        AppTestSupport.call(ok -> MallDataManager.couponAdd("1", me.getUserID(), ok, (c, t) -> { }));
        addToCart(me.getUserID(), "2", "2", "0", "0");
        Activity cart = open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        assertShows(cart, "速干运动T恤");
        // row finds the cart row holding the product name. Clicking its check image selects the
        // row, and settling takes only the selected rows.
        MallJobsTest.row(AppTestSupport.root(cart), "速干运动T恤", R.id.img_isc_check_state)
                .findViewById(R.id.img_isc_check_state).performClick();
        click(cart, R.id.tv_sc_go_settle);
        Intent commitIntent = started(cart);
        Activity commit = open(commitIntent);
        assertEquals(MallOrderCommitByCarActivity.class, commit.getClass());
        // 178.00 is the order total before any coupon.
        assertShows(commit, "178.00");

        click(commit, R.id.ll_order_commit_choose_coupon);
        Intent couponIntent = started(commit);
        Activity coupons = open(couponIntent);
        assertEquals(MallChooseCouponActivity.class, coupons.getClass());
        assertShows(coupons, "满100减20");
        tap(coupons, "满100减20");
        // Tapping a coupon finishes the chooser at once, so this is asserted without waiting.
        assertTrue(coupons.isFinishing());
        returnResult(commit, couponIntent, coupons);
        assertShows(commit, "满100减20");
        // The coupon applies because 178.00 meets its 100 threshold: 178.00 − 20.00 = 158.00.
        assertShows(commit, "158.00");
        // 即时服务 in the business's own city (郑州, as the address)
        tap(commit, "即时服务");

        click(commit, R.id.tv_order_commit_commit_order);
        // Committing waits on the server, so the test polls until a next screen has been started
        // before it consumes the intent with started.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null, 10000));
        Intent payIntent = started(commit);
        assertEquals(UserPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The cashier is told the discounted total as a two-decimal string, not the 178.00 list
        // total.
        assertEquals("158.00", payIntent.getStringExtra("price"));
        // the cart is emptied of what was ordered
        assertNull(AppTestSupport.findText(AppTestSupport.root(open(new Intent(RuntimeEnvironment.getApplication(),
                ShoppingCartActivity.class))), "速干运动T恤"));
        // back on the cart, it reloads empty; 管理 then leaves the empty cart as it is
        returnResult(cart, commitIntent, commit);
        assertShows(cart, "暂无数据");
        tap(cart, "管理");
        // With nothing in the cart, tapping 管理 leaves its label reading 管理.
        assertNotNull(AppTestSupport.findText(AppTestSupport.root(cart), "管理"));

        // WeChat answers cancelled: nothing is paid, no next screen
        Activity pay = open(payIntent);
        // The pay button appears only after the pay screen has loaded, so the test waits for it
        // before choosing a way to pay.
        assertTrue(AppTestSupport.waitFor(() -> pay.findViewById(R.id.tv_user_pay_sure).isShown(), 10000));
        ((RadioButton) pay.findViewById(R.id.rb_user_pay_way_4)).setChecked(true);
        click(pay, R.id.tv_user_pay_sure);
        // WeChat answers cancelled by default, so the screen shows 支付已取消. The next line checks
        // that no screen was started.
        assertEquals("支付已取消", waitToast("支付已取消"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // Switches the WeChat answer to success for this one try. The finally block puts back
        // PAY_CANCEL, the default the cancelled try above relied on, even when the wait fails.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_SUCCESS);
        try {
            click(pay, R.id.tv_user_pay_sure);
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        } finally {
            HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_CANCEL);
        }
        Intent orders = started(pay);
        assertEquals(MallOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The app moves on to the order list on a WeChat success, but the order reads 待发货 only
        // once the server has confirmed the payment under the pay screen's orderSN.
        assertTrue(AppTestSupport.server().confirmPayment(payIntent.getStringExtra("orderSN")));
        Activity list = open(orders);
        assertShows(list, "待发货");
        assertShows(list, "158.00");
        // the order reads the delivery picked, and its amounts add up to 实付款
        tap(list, list.getString(R.string.mall_all_goods_price) + "¥158.00");
        Activity detail = open(started(list));
        assertShows(detail, "配送方式：即时服务");
        assertShows(detail, "-¥20.00");
        // Keeps only digits and dots before parsing, so "-¥20.00" reads as 20.0. The signs are
        // therefore applied in the formula below, not taken from the labels.
        IntFunction<Double> amount = id -> Double.parseDouble(((TextView) detail.findViewById(id)).getText().toString().replaceAll("[^0-9.]", ""));
        // The amount to pay must equal goods + freight − coupon − points − member discount, within
        // 0.001. For example, 178.00 + 0 − 20.00 − 0 − 0 gives the 158.00 paid.
        assertEquals(amount.apply(R.id.tv_goods_detail_need_pay), amount.apply(R.id.tv_goods_detail_all_price)
                + amount.apply(R.id.tv_goods_detail_freight) - amount.apply(R.id.tv_goods_detail_coupon_money)
                - amount.apply(R.id.tv_goods_detail_integral_money) - amount.apply(R.id.tv_goods_detail_member_money), 0.001);
    }
}
