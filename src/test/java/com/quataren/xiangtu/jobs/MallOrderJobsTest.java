/*
 * Robolectric tests that drive the mall's ordering flows against the local test server: buying one
 * item with a newly added address, the later life of paid orders (refund, shipping, receipt,
 * comments, deletion, after-sale), and a two-person group buy. Screens are walked one at a time. A
 * click records a started Intent, open turns that Intent into a live activity, and returnResult is
 * called with parent, Intent and child only after the child is finishing, before the parent is
 * checked, so these steps must keep that order. Orders for the later tests are built directly
 * through MallDataManager calls and marked paid with the server's confirmPayment, skipping the pay
 * screen. Calling AppTestSupport.login again switches users.
 */
package com.quataren.xiangtu.jobs;

import static com.quataren.xiangtu.jobs.MallJobsTest.assertShows;
import static com.quataren.xiangtu.jobs.MallJobsTest.click;
import static com.quataren.xiangtu.jobs.MallJobsTest.goodsDetail;
import static com.quataren.xiangtu.jobs.MallJobsTest.open;
import static com.quataren.xiangtu.jobs.MallJobsTest.popup;
import static com.quataren.xiangtu.jobs.MallJobsTest.returnResult;
import static com.quataren.xiangtu.jobs.MallJobsTest.row;
import static com.quataren.xiangtu.jobs.MallJobsTest.started;
import static com.quataren.xiangtu.jobs.MallJobsTest.tap;
import static com.quataren.xiangtu.jobs.MallJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallAddressAddActivity;
import com.quataren.xiangtu.activity.mall.MallAddressListActivity;
import com.quataren.xiangtu.activity.mall.MallAreaListActivity;
import com.quataren.xiangtu.activity.mall.MallOrderActivity;
import com.quataren.xiangtu.activity.mall.MallOrderCommitActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;

import static com.quataren.xiangtu.jobs.MallJobsTest.confirmDialog;
import static org.robolectric.Shadows.shadowOf;

import com.quataren.xiangtu.activity.mall.MallGoodsCommentActivity;
import com.quataren.xiangtu.activity.mall.MallInvitationFriendsActivity;
import com.quataren.xiangtu.activity.mall.MallMakeGroupActivity;
import com.quataren.xiangtu.activity.mall.MallOrderDetailActivity;
import com.quataren.xiangtu.activity.shopscart.model.bean.GoodsShoppingCartInfo;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.CommitOrderInfo;
import com.quataren.xiangtu.model.UserAddressInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J34, J35, J37: placing an order (address, area, commit, pay), the order's later life, and group buying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallOrderJobsTest {

    @Before
    public void setUp() {
        // Called only for its effect before each test; the returned server is not kept, and later
        // steps fetch it again through AppTestSupport.server().
        AppTestSupport.server();
    }

    /**
     * Casts the found view to EditText, so an id that is missing or names another kind of view
     * fails here rather than at the assertion.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Adds an address through the address screens (list, add, area choice) and picks it for the order. */
    private static void addAddressAndChoose(Activity commit) {
        click(commit, R.id.tv_order_commit_address_choose);
        Intent listIntent = started(commit);
        Activity list = open(listIntent);
        assertEquals(MallAddressListActivity.class, list.getClass());
        // On the address list, the top bar's more button is what opens the add screen.
        click(list, R.id.hhsoft_top_more);
        Intent addIntent = started(list);
        Activity add = open(addIntent);
        assertEquals(MallAddressAddActivity.class, add.getClass());
        type(add, R.id.et_address_add_name, "王小美");
        type(add, R.id.et_address_add_phone, "13800000003");
        type(add, R.id.et_address_add_detail, "花园路1号");
        click(add, R.id.tv_address_add_choose_area);
        Intent areaIntent = started(add);
        Activity area = open(areaIntent);
        assertEquals(MallAreaListActivity.class, area.getClass());
        assertShows(area, "河南省");
        // The area is chosen one level at a time: province, then city, then district. Each tap
        // waits on the assertShows before it, which confirms that the next level has loaded.
        tap(area, "河南省");
        assertShows(area, "郑州市");
        tap(area, "郑州市");
        assertShows(area, "金水区");
        tap(area, "金水区");
        // Choosing the third level finishes the area screen by itself, so its result can be handed
        // back at once.
        assertTrue(area.isFinishing());
        returnResult(add, areaIntent, area);
        assertShows(add, "金水区");
        tap(add, "设为默认地址");
        click(add, R.id.tv_address_submit);
        // Submitting goes through the server, so this waits up to 8000 ms for the add screen to
        // close.
        assertTrue(AppTestSupport.waitFor(add::isFinishing, 8000));
        returnResult(list, addIntent, add);
        assertShows(list, "花园路1号");
        // Tapping the new entry on the list picks it for the order, and the list then closes with
        // that choice.
        tap(list, "王小美");
        returnResult(commit, listIntent, list);
        assertShows(commit, "花园路1号");
    }

    // ---- J34 ----

    @Test
    public void buyNowWithNewAddressCommitsAndPays() {
        // User 13800000003 has no address when this test starts, which the refused commit below
        // relies on.
        AppTestSupport.login("13800000003", "123456");
        Activity detail = open(goodsDetail("2"));
        assertShows(detail, "速干运动T恤");
        tap(detail, "立即购买");
        // Pressing buy opens the spec popup, and its confirm button is what starts the commit
        // screen.
        popup().findViewById(R.id.tv_shop_detail_w_sure_huy).performClick();
        Activity commit = open(started(detail));
        assertEquals(MallOrderCommitActivity.class, commit.getClass());
        assertShows(commit, "速干运动T恤");
        assertShows(commit, "商品总额");
        // no address yet: commit is refused
        click(commit, R.id.tv_order_commit_commit_order);
        assertEquals("请选择收货地址", waitToast("请选择收货地址"));
        addAddressAndChoose(commit);
        click(commit, R.id.tv_order_commit_commit_order);
        // Committing is asynchronous, so this waits until the commit screen has started its next
        // activity.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null, 8000));
        Intent pay = started(commit);
        assertEquals(UserPayActivity.class.getName(), pay.getComponent().getClassName());
        // The price extra is compared as a string with two decimals, so a change in formatting
        // fails this test even when the amount is right.
        assertEquals("89.00", pay.getStringExtra("price"));
        // unpaid: the order waits under 待付款
        Activity orders = open(new Intent(RuntimeEnvironment.getApplication(), MallOrderActivity.class));
        assertShows(orders, "待付款");
        // the payment service's notice makes it an order to ship
        assertTrue(AppTestSupport.server().confirmPayment(pay.getStringExtra("orderSN")));
        Activity paid = open(new Intent(RuntimeEnvironment.getApplication(), MallOrderActivity.class));
        assertShows(paid, "待发货");
        assertShows(paid, "申请退款");
    }

    /**
     * Setup through the app's data calls: the user's first address and a paid order of the goods
     * (several goods, as "2,3", are put in the cart and checked out together as one order).
     */
    private static String paidOrder(UserInfo me, String goodsID, String isGroupBuy) {
        // reply holds the latest response and is set back to null before each new call, so each
        // waitFor sees only the reply to the call just made.
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        MallDataManager.getAddressList(me.getUserID(), 1, (call, response) -> reply.set(response), (call, t) -> {
        });
        AppTestSupport.waitFor(() -> reply.get() != null, 8000);
        // Code 100 counts as success. Any other reply to the first address lookup leads to adding
        // an address and then fetching the list again.
        if (reply.get().code != 100) {
            reply.set(null);
            MallDataManager.addAddress("郑州市", me.getUserID(), me.getNickName(), "13800000002", "1", "2", "3", "大学路2号", "1",
                    (call, response) -> reply.set(response), (call, t) -> {
                    });
            AppTestSupport.waitFor(() -> reply.get() != null, 8000);
            reply.set(null);
            MallDataManager.getAddressList(me.getUserID(), 1, (call, response) -> reply.set(response), (call, t) -> {
            });
            AppTestSupport.waitFor(() -> reply.get() != null, 8000);
        }
        // The first address in the list is used. Once an earlier call has added one, later calls
        // for the same user reuse it.
        String addressID = ((List<UserAddressInfo>) reply.get().object).get(0).getUserAddressID();
        reply.set(null);
        // With a comma, as in "2,3", each goods ID is put in the cart and the cart is checked out
        // as one order. Otherwise a single order is placed directly.
        if (goodsID.contains(",")) {
            for (String id : goodsID.split(",")) {
                MallJobsTest.addToCart(me.getUserID(), id, "1", "0", "0");
            }
            GoodsShoppingCartInfo cart = (GoodsShoppingCartInfo) AppTestSupport.call(ok -> MallDataManager.getShoppingCart(
                    me.getUserID(), ok, (call, t) -> { })).object;
            StringBuilder cartIDs = new StringBuilder();
            for (GoodsShoppingCartInfo line : cart.getBusinessList().get(0).getGoodsList()) {
                cartIDs.append(cartIDs.length() > 0 ? "," : "").append(line.getCartID());
            }
            // The cart IDs and the address ID are packed into one &-separated string around fixed
            // fields. With cart "7,8" and address 5, this gives "7,8&2&0&0&5&".
            MallDataManager.addOrderShopCart(me.getUserID(), cartIDs + "&2&0&0&" + addressID + "&",
                    (call, response) -> reply.set(response), (call, t) -> {
                    });
        } else {
            // Only this single-goods path passes isGroupBuy on, so J37's "1" opens a group.
            MallDataManager.addOrder(me.getUserID(), goodsID, addressID, "0", "0", "1", "0", "", isGroupBuy, "0", "2",
                    (call, response) -> reply.set(response), (call, t) -> {
                    });
        }
        AppTestSupport.waitFor(() -> reply.get() != null, 8000);
        CommitOrderInfo order = (CommitOrderInfo) reply.get().object;
        // Payment is confirmed by the order number, but the order ID is returned, because the
        // detail and invitation screens are opened by orderID.
        assertTrue(AppTestSupport.server().confirmPayment(order.getOrderNo()));
        return order.getOrderID();
    }

    private static Activity orderDetail(String orderID) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MallOrderDetailActivity.class).putExtra("orderID", orderID));
    }

    // ---- J35 ----

    @Test
    public void orderIsReceivedCommentedDeletedOrRefunded() {
        // Three orders for one user: a two-goods order to receive and comment on, and two single
        // orders, one for a refund and one for an after-sale return.
        UserInfo me = AppTestSupport.login("13800000002", "123456");
        String received = paidOrder(me, "2,3", "0");
        String refunded = paidOrder(me, "2", "0");
        String returned = paidOrder(me, "2", "0");
        // a paid order to ship can be refunded; its detail shows when it was paid and the city once
        Activity detail = orderDetail(refunded);
        assertShows(detail, "待发货");
        assertShows(detail, "实付款");
        // The copy control is checked only for being present as text. It is never tapped.
        assertNotNull(AppTestSupport.findText(AppTestSupport.root(detail), "复制"));
        List<String> shown = AppTestSupport.texts(detail);
        // The pay time is matched by a pattern that starts with a four-digit year, so the exact
        // time need not be known.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("支付时间：\\d{4}-.+")));
        // The shown address must be the city followed directly by the detail line, as one text.
        assertTrue(shown.toString(), shown.contains("郑州市大学路2号"));
        tap(detail, "申请退款");
        Intent refundIntent = started(detail);
        Activity refund = open(refundIntent);
        assertShows(refund, "申请原因：");
        type(refund, R.id.et_oar_refund_explain, "不想要了");
        type(refund, R.id.et_oar_tel, "13800000002");
        click(refund, R.id.tv_oar_submit);
        assertTrue(AppTestSupport.waitFor(refund::isFinishing, 8000));
        returnResult(detail, refundIntent, refund);
        assertShows(detail, "退款中");
        // The server agrees to the refund outside the app, so a new detail screen is opened to
        // read the changed status.
        assertTrue(AppTestSupport.server().agreeRefund(refunded));
        assertShows(orderDetail(refunded), "退款成功");

        // shipped: confirm receipt, comment, delete
        assertTrue(AppTestSupport.server().shipOrder(received));
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), MallOrderActivity.class));
        assertShows(list, "待收货");
        detail = orderDetail(received);
        assertShows(detail, "待收货");
        // shipped by the merchant's own delivery: no logistics number to show
        assertFalse(AppTestSupport.texts(detail).toString(), AppTestSupport.texts(detail).stream().anyMatch(t -> t.endsWith("单号：0")));
        tap(detail, "确认收货");
        // Accepts the confirmation dialog that receipt opens. The status then changes on the same
        // open detail screen.
        confirmDialog();
        assertShows(detail, "待评价");
        tap(detail, "去评价");
        Intent commentIntent = started(detail);
        Activity comment = open(commentIntent);
        // the order holds two goods: each gets its own words
        ((EditText) row(AppTestSupport.root(comment), "速干运动T恤", R.id.et_comment_content)
                .findViewById(R.id.et_comment_content)).setText("面料很舒服");
        ((EditText) row(AppTestSupport.root(comment), "可调节哑铃一对", R.id.et_comment_content)
                .findViewById(R.id.et_comment_content)).setText("哑铃握感扎实");
        // Both comment fields must be filled before submitting. Each is found through the row that
        // holds its goods name.
        click(comment, R.id.tv_add_comment_submit);
        assertTrue(AppTestSupport.waitFor(comment::isFinishing, 8000));
        returnResult(detail, commentIntent, comment);
        assertShows(detail, "已完成");
        Activity comments = open(new Intent(RuntimeEnvironment.getApplication(), MallGoodsCommentActivity.class)
                .putExtra("goodsID", "2"));
        assertShows(comments, "面料很舒服");
        assertShows(comments, "好评(1)");
        // the 5-star comment is counted and listed under 好评 only: 中评, 差评 and 有图 have none
        androidx.viewpager.widget.ViewPager pages = comments.findViewById(R.id.vp_goods_comment);
        // Tabs 1 to 4 are checked. Tab 1 must list the comment and tabs 2 to 4 must show 暂无数据. Tab
        // 0 is not checked here.
        for (int tab = 1; tab < 5; tab++) {
            View page = ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(tab).getView();
            assertTrue(tab + ": " + AppTestSupport.texts(page), MallJobsTest.waitText(page, tab == 1 ? "面料很舒服" : "暂无数据"));
        }
        // the shirt's comment reads just the words written for it
        assertNotNull(AppTestSupport.texts(comments).toString(), AppTestSupport.findText(AppTestSupport.root(comments), "面料很舒服"));
        // the dumbbells' comments hold the words written for them
        Activity dumbbellComments = open(new Intent(RuntimeEnvironment.getApplication(), MallGoodsCommentActivity.class)
                .putExtra("goodsID", "3"));
        assertShows(dumbbellComments, "哑铃握感扎实");
        assertShows(dumbbellComments, "好评(1)");
        // Deleting closes the detail screen once the server accepts, which is what the wait below
        // checks.
        tap(detail, "删除订单");
        confirmDialog();
        assertTrue(AppTestSupport.waitFor(detail::isFinishing, 8000));

        // received: an after-sale request with the picker's default type 退货退款 is accepted
        assertTrue(AppTestSupport.server().shipOrder(returned));
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        // Changes the shipped order's state through the data call instead of the UI. After this
        // the detail screen offers 申请售后.
        MallDataManager.editOrder(me.getUserID(), returned, "2", (call, response) -> reply.set(response), (call, t) -> {
        });
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 8000));
        detail = orderDetail(returned);
        assertShows(detail, "申请售后");
        tap(detail, "申请售后");
        Intent afterSaleIntent = started(detail);
        Activity afterSale = open(afterSaleIntent);
        // Opens the type picker, and confirming without a choice keeps its default type, which the
        // next line checks.
        click(afterSale, R.id.tv_oar_refund_type);
        confirmDialog();
        assertShows(afterSale, "退货退款");
        type(afterSale, R.id.et_oar_refund_explain, "尺码不合适");
        type(afterSale, R.id.et_oar_tel, "13800000002");
        click(afterSale, R.id.tv_oar_submit);
        assertTrue(AppTestSupport.waitFor(afterSale::isFinishing, 8000));
        returnResult(detail, afterSaleIntent, afterSale);
        assertShows(detail, "退款中");
    }

    // ---- J37 ----

    @Test
    public void groupIsOpenedJoinedAndFilled() {
        // The leader opens a group on goods 3 by passing isGroupBuy "1". The unpaid-to-ship status
        // is 待成团 until the group fills.
        UserInfo leader = AppTestSupport.login("13800000001", "123456");
        String opened = paidOrder(leader, "3", "1");
        assertShows(orderDetail(opened), "待成团");

        UserInfo friend = AppTestSupport.login("13800000002", "123456");
        paidOrder(friend, "2", "0"); // gives the friend an address
        // The open group list for goods 3 shows the leader's nickname and the group size.
        Activity groups = open(new Intent(RuntimeEnvironment.getApplication(), MallMakeGroupActivity.class)
                .putExtra("goodsID", "3"));
        assertShows(groups, "张教练");
        assertShows(groups, "2人团");
        Activity invitation = open(new Intent(RuntimeEnvironment.getApplication(), MallInvitationFriendsActivity.class)
                .putExtra("orderID", opened));
        assertShows(invitation, "可调节哑铃一对");
        assertShows(invitation, "距拼团结束");
        assertShows(invitation, "拼团进度(1/2)");
        // The friend joins from the invitation page through the same spec popup and commit screen
        // as a normal purchase.
        click(invitation, R.id.tv_invitation_friend_make_group_button);
        popup().findViewById(R.id.tv_shop_detail_w_sure_huy).performClick();
        Activity commit = open(started(invitation));
        assertShows(commit, "169.00");
        click(commit, R.id.tv_order_commit_commit_order);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(commit).peekNextStartedActivity() != null, 8000));
        Intent cashier = started(commit);
        // The pay screen is never opened. The cashier Intent's orderSN is confirmed straight on
        // the server.
        assertTrue(AppTestSupport.server().confirmPayment(cashier.getStringExtra("orderSN")));
        // the friend's own order shows the group that it joined
        assertShows(open(new Intent(RuntimeEnvironment.getApplication(), MallInvitationFriendsActivity.class)
                .putExtra("orderID", cashier.getStringExtra("orderID"))), "拼团进度(2/2)");
        // the group is full: the leader's order is to be shipped
        AppTestSupport.login("13800000001", "123456");
        // Read after switching back to the leader. Filling the group has moved the leader's order
        // from 待成团 to 待发货.
        assertShows(orderDetail(opened), "待发货");
        // its page reads when the group filled
        Activity full = open(new Intent(RuntimeEnvironment.getApplication(), MallInvitationFriendsActivity.class)
                .putExtra("orderID", opened));
        assertShows(full, "拼团成功");
        assertTrue(AppTestSupport.texts(full).toString(), AppTestSupport.texts(full).stream()
                .anyMatch(t -> t.matches("成团时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
    }
}
