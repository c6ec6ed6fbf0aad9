package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quataren.xiangtu.AppTestSupport;
import androidx.fragment.app.FragmentActivity;

import com.quataren.xiangtu.fragment.IndexMallFragment;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallCouponListActivity;
import com.quataren.xiangtu.activity.mall.MallImmediateServiceActivity;
import com.quataren.xiangtu.activity.mall.MallOrderCommitByCarActivity;
import com.quataren.xiangtu.activity.mall.MallTimeLimitGoodsListActivity;
import com.quataren.xiangtu.activity.shopscart.ShoppingCartActivity;
import com.quataren.xiangtu.datamanager.MallDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J31, J32, J33, J36, J37: the mall tab, goods detail, cart, coupons and group buying as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MallJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    // ---- helpers shared with MallOrderJobsTest ----

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(root, out);
        return out;
    }

    /** Waits until a visible text of the view tree contains the part. */
    static boolean waitText(View root, String part) {
        return AppTestSupport.waitFor(() -> texts(root).stream().anyMatch(t -> t.contains(part)), 8000);
    }

    static boolean waitText(Activity activity, String part) {
        return waitText(AppTestSupport.root(activity), part);
    }

    static void assertShows(Activity activity, String part) {
        assertTrue(part + " not in " + texts(AppTestSupport.root(activity)), waitText(activity, part));
    }

    static void tap(Activity activity, String text) {
        AppTestSupport.tap(AppTestSupport.root(activity), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen the activity started (fails if none). */
    static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Opens a screen as the system would for this intent; web pages in it finish loading. */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            loadWebPages(AppTestSupport.root(activity));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets every WebView of the tree report its pages as loaded, as a browser would. */
    static void loadWebPages(View view) {
        if (view instanceof WebView) {
            shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadWebPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Hands the result the child screen set back to the screen that started it. */
    static void returnResult(Activity caller, Intent startedIntent, Activity child) {
        shadowOf(caller).receiveResult(startedIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    static Intent goodsDetail(String goodsID) {
        return new Intent(RuntimeEnvironment.getApplication(), MallGoodsDetailActivity.class).putExtra("goodsID", goodsID);
    }

    // ---- J31 ----

    @Test
    public void mallTabShowsGoodsListsAndShops() {
        // the mall tab's page (MainActivity's tab switch does not run its fragment transaction under
        // test yet, so the page is hosted on its own)
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        org.robolectric.android.controller.ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity main = tab.get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexMallFragment()).commitNow();
        assertShows(main, "可调节哑铃一对");
        // a group-buy goods reads its group size
        assertShows(main, "2人团");
        // group-buy goods list
        click(main, R.id.tv_mall_index_make_group_goods);
        Activity groups = open(started(main));
        assertShows(groups, "可调节哑铃一对");
        assertShows(groups, "拼团价");
        assertShows(groups, "2人团");
        assertFalse(texts(AppTestSupport.root(groups)).contains("速干运动T恤"));
        // platform classes, then a class's goods
        click(main, R.id.ll_mall_index_class);
        Activity classes = open(started(main));
        assertShows(classes, "运动服饰");
        // a goods opens its detail, and its business's shop lists the business's goods
        tap(main, "享途轻跑运动鞋");
        Activity detail = open(started(main));
        assertShows(detail, "轻量透气，适合日常跑步。");
        tap(detail, "进店逛逛");
        Activity shop = open(started(detail));
        assertShows(shop, "享途运动旗舰店");
        assertShows(shop, "联系商家");
        assertShows(shop, "速干运动T恤");
        assertShows(shop, "全部商品(3)");
        // 自营 opens the platform's own shop (businessID 0)
        tap(main, "自营商店");
        Activity self = open(started(main));
        assertShows(self, "享途自营");
        assertShows(self, "全部商品(3)");
        // back on the tab after two shirts went into the cart: its badge counts them
        addToCart(me.getUserID(), "2", "2", "0", "0");
        tab.pause().resume();
        TextView badge = main.findViewById(R.id.tv_mall_index_shopping_car_count);
        assertTrue(AppTestSupport.waitFor(() -> badge.isShown() && "2".equals(badge.getText().toString()), 8000));
    }

    // ---- J32 ----

    @Test
    public void goodsDetailCollectsChoosesSpecificationAndAddsToCart() {
        AppTestSupport.login("13800000003", "123456");
        // where the phone is (the location stand-in's point in 郑州), 2.6 km from the business
        com.quataren.xiangtu.utils.UserInfoUtils.saveLocationInfo(RuntimeEnvironment.getApplication(), "34.7570", "113.6650");
        Activity detail = open(goodsDetail("1"));
        assertShows(detail, "享途轻跑运动鞋");
        assertShows(detail, "距您 2.6km");
        // an ordinary goods shows its own part only: no group-buy or countdown part, its name once
        assertEquals(texts(AppTestSupport.root(detail)).toString(), 1,
                java.util.Collections.frequency(texts(AppTestSupport.root(detail)), "享途轻跑运动鞋"));
        click(detail, R.id.tv_goods_detail_ordinary_goods_collect);
        assertShows(detail, "已收藏");
        // 联系商家 dials the goods' business
        click(detail, R.id.tv_goods_detail_contact_merchant);
        assertEquals("tel:13800000002", started(detail).getDataString());

        click(detail, R.id.tv_goods_detail_add_car);
        View spec = popup();
        AppTestSupport.tap(spec, "黑色");
        AppTestSupport.tap(spec, "42");
        assertTrue(texts(spec).toString(), texts(spec).contains("已选:黑色 42") || waitText(spec, "库存10件"));
        spec.findViewById(R.id.tv_goods_detail_w_add).performClick();
        spec.findViewById(R.id.tv_shop_detail_w_car).performClick();
        assertEquals("加入购物车成功", waitToast("加入购物车成功"));

        // the cart shows the goods with its specification and quantity
        click(detail, R.id.tv_goods_detail_shopping);
        Activity cart = open(started(detail));
        assertShows(cart, "享途轻跑运动鞋");
        assertShows(cart, "黑色");

        // a collected goods stays collected when the page opens again
        Activity again = open(goodsDetail("1"));
        assertShows(again, "已收藏");
        // the business row counts the business's followers, not the goods' collectors
        assertShows(again, "0人关注");

        // a group-buy goods: how many have joined its groups (none yet), and what joining saves
        Activity group = open(goodsDetail("3"));
        assertShows(group, "参团立省¥90.0");
        List<String> shown = texts(AppTestSupport.root(group));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("已拼", "0人", "拼团优惠")));
    }

    static String waitToast(String text) {
        AppTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row (list item) that shows the text, walking up until a view with the id is inside. */
    static View row(View root, String text, int id) {
        View view = AppTestSupport.findText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        AppTestSupport.tap(dialog.getWindow().getDecorView(), "确定");
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addToCart(String userID, String goodsID, String num, String first, String second) {
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        MallDataManager.addShoppingCar(userID, num, goodsID, first, second, (call, response) -> reply.set(response),
                (call, t) -> reply.set(new HHSoftBaseResponse()));
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 8000));
        assertEquals(reply.get().msg, 100, reply.get().code);
    }

    // ---- J33 ----

    @Test
    public void cartChangesQuantitiesDeletesAndChecksOut() {
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        addToCart(me.getUserID(), "2", "1", "0", "0");
        addToCart(me.getUserID(), "1", "1", "2", "3");
        Activity cart = open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        assertShows(cart, "享途运动旗舰店");
        assertShows(cart, "速干运动T恤");
        View root = AppTestSupport.root(cart);
        assertNull(AppTestSupport.findText(root, "删除"));
        // one more shirt: the server keeps the new quantity
        AppTestSupport.tap(row(root, "速干运动T恤", R.id.tv_isc_num_add), "+");
        assertTrue(AppTestSupport.waitFor(() -> "2".equals(((TextView) row(root, "速干运动T恤", R.id.tv_isc_buy_num)
                .findViewById(R.id.tv_isc_buy_num)).getText().toString()), 8000));
        // delete the shoes in edit mode
        tap(cart, "管理");
        assertNull(AppTestSupport.findText(root, "去结算"));
        row(root, "享途轻跑运动鞋", R.id.img_isc_check_state).findViewById(R.id.img_isc_check_state).performClick();
        tap(cart, "删除");
        confirmDialog();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "享途轻跑运动鞋") == null, 8000));
        tap(cart, "完成");
        // nothing chosen: no check-out
        tap(cart, "去结算");
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        row(root, "速干运动T恤", R.id.img_isc_check_state).findViewById(R.id.img_isc_check_state).performClick();
        assertShows(cart, "178.00");
        click(cart, R.id.tv_sc_go_settle);
        Activity confirm = open(started(cart));
        assertEquals(MallOrderCommitByCarActivity.class, confirm.getClass());
        assertShows(confirm, "速干运动T恤");
        assertShows(confirm, "178.00");
        // nothing picked: the business delivers, to an address the user has yet to add
        click(confirm, R.id.tv_order_commit_commit_order);
        assertEquals("请选择收货地址", waitToast("请选择收货地址"));
        // a reopened cart shows what the server kept
        Activity again = open(new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        assertShows(again, "速干运动T恤");
        assertNull(AppTestSupport.findText(AppTestSupport.root(again), "享途轻跑运动鞋"));
    }

    /** J33: the user leaves the cart while a delete is on its way; the late reply shows no network error. */
    @Test
    public void cartDeleteAnsweredAfterScreenClosed() {
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        addToCart(me.getUserID(), "2", "1", "0", "0");
        addToCart(me.getUserID(), "1", "1", "2", "3");
        ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        Activity cart = controller.get();
        assertShows(cart, "享途轻跑运动鞋");
        tap(cart, "管理");
        row(AppTestSupport.root(cart), "享途轻跑运动鞋", R.id.img_isc_check_state).findViewById(R.id.img_isc_check_state).performClick();
        tap(cart, "删除");
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        controller.pause().stop().destroy();
        assertFalse(AppTestSupport.waitFor(() -> cart.getString(R.string.zenvirix_net_error).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    // ---- J36 ----

    @Test
    public void couponCenterReceivesCouponIntoMyCoupons() {
        AppTestSupport.login("13800000001", "123456");
        // 领券中心 from 我的优惠券 lists every coupon
        Activity mine = open(new Intent(RuntimeEnvironment.getApplication(), MallCouponListActivity.class));
        tap(mine, "领券中心");
        Intent centerIntent = started(mine);
        Activity center = open(centerIntent);
        assertShows(center, "满300减50");
        View coupon = row(AppTestSupport.root(center), "满300减50", R.id.tv_coupon_center_state);
        AppTestSupport.tap(coupon, "立即领取");
        assertEquals("领取成功", waitToast("领取成功"));
        returnResult(mine, centerIntent, center);
        assertShows(mine, "满300减50");
    }

    // ---- J37 ----

    @Test
    public void timeLimitedGoodsAndImmediateServiceList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity limited = open(new Intent(RuntimeEnvironment.getApplication(), MallTimeLimitGoodsListActivity.class));
        assertShows(limited, "速干运动T恤");
        // the sale's countdown runs (its seconds fit the int the app parses)
        assertEquals(View.VISIBLE, AppTestSupport.root(limited).findViewById(R.id.tv_time_limit_goods_down_time).getVisibility());
        Activity service = open(new Intent(RuntimeEnvironment.getApplication(), MallImmediateServiceActivity.class));
        assertShows(service, "享途轻跑运动鞋");
        assertNotNull(AppTestSupport.findText(AppTestSupport.root(service), "价格"));
        assertNull(AppTestSupport.findText(AppTestSupport.root(service), "可调节哑铃一对"));
    }
}
