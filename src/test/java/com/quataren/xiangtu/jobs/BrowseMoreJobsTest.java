/*
 * Robolectric tests for store and mall browsing, and for a store registration's write-off and
 * cancellation. `await` matches a whole on-screen text, and `next` waits for a started intent,
 * checks its class and returns it for the test to build. `register` creates a registration order
 * straight through `StoreDataManager` instead of the UI and returns its order number. The
 * write-off test switches the logged-in account between buyer and store: screens built after each
 * login load as that account.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBrandListActivity;
import com.quataren.xiangtu.activity.mall.MallBusinessPlatformClassActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsClassListActivity;
import com.quataren.xiangtu.activity.store.StoreSortListActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterListActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.StoreDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.shadows.ShadowDialog;

/** J12 and J31: the store sort list's category popup and the mall's brand and class lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseMoreJobsTest {

    /**
     * Runs `AppTestSupport.server()` before every test; the QR test later calls it again to
     * confirm a payment.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private static void await(Activity activity, String text) {
        // `contains` on the list compares whole entries, so a text that only includes the wanted
        // text does not count; waits up to 10000 ms.
        assertTrue(text + " not in " + texts(activity), AppTestSupport.waitFor(() -> texts(activity).contains(text), 10000));
    }

    /** The next screen the activity opens, checked for its class. */
    private static Intent next(Activity activity, Class<?> expected) {
        // `peek` does not consume the launch, so this waits for a screen opened asynchronously. If
        // nothing comes within 10 s, the `get` returns null and the next assert fails.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing opened from " + activity, intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** J12: the category popup of a sorted store list switches the list to a sub-category's stores. */
    @Test
    public void sortListCategoryPopupFiltersStores() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreSortListActivity.class);
        intent.putExtra("storeTypeID", "1");
        intent.putExtra("mark", "0");
        Activity list = Robolectric.buildActivity(StoreSortListActivity.class, intent).setup().get();
        await(list, "享途健身金水店");
        // Before filtering, the yoga store must not be listed.
        assertFalse(texts(list).contains("静心瑜伽二七店"));

        list.findViewById(R.id.tv_store_top_sort).performClick();
        // The popup appears asynchronously, so the test polls the application's latest popup until
        // it is showing.
        assertTrue(AppTestSupport.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        }, 10000));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping a top-level category fills the same popup with its sub-categories; the 5000 ms
        // wait lets them appear before the sub-category tap.
        AppTestSupport.tap(popup.getContentView(), "团体课");
        AppTestSupport.waitFor(() -> AppTestSupport.findText(popup.getContentView(), "动感单车") != null, 5000);
        AppTestSupport.tap(popup.getContentView(), "动感单车");
        // Choosing a sub-category closes the popup right away.
        assertFalse(popup.isShowing());
        assertTrue(AppTestSupport.waitFor(() -> texts(list).contains("静心瑜伽二七店")
                && !texts(list).contains("享途健身金水店"), 10000));
        // The chosen sub-category's name is shown on the list screen afterwards.
        assertTrue(texts(list).contains("动感单车"));
    }

    /** J31: the brand zone lists brands and a brand its goods; the platform classes show a class's sub-classes. */
    @Test
    public void mallBrandsAndPlatformClassesListTheirGoods() {
        Activity brands = Robolectric.buildActivity(MallBrandListActivity.class).setup().get();
        await(brands, "飞跃");
        // Tapping a brand opens its goods list; the intent from `next` builds it.
        AppTestSupport.tap(AppTestSupport.root(brands), "享途运动");
        Activity brandGoods = Robolectric.buildActivity(MallGoodsClassListActivity.class,
                next(brands, MallGoodsClassListActivity.class)).setup().get();
        await(brandGoods, "可调节哑铃一对");
        assertTrue(texts(brandGoods).contains("享途轻跑运动鞋"));
        // Only the tapped brand's goods are listed.
        assertFalse(texts(brandGoods).contains("速干运动T恤"));
        // 价格 lists the cheaper dumbbells (199) first, 销量 the better selling shoes (18 sold, 9)
        AppTestSupport.tap(AppTestSupport.root(brandGoods), "价格");
        // `toString` joins the texts in on-screen order, so the regex checks that the dumbbells
        // come before the shoes.
        assertTrue(AppTestSupport.waitFor(() -> texts(brandGoods).toString().matches(".*可调节哑铃一对.*享途轻跑运动鞋.*"), 10000));
        AppTestSupport.tap(AppTestSupport.root(brandGoods), "销量");
        assertTrue(AppTestSupport.waitFor(() -> texts(brandGoods).toString().matches(".*享途轻跑运动鞋.*可调节哑铃一对.*"), 10000));

        Intent classes = new Intent(RuntimeEnvironment.getApplication(), MallBusinessPlatformClassActivity.class);
        classes.putExtra("type", "0");
        Activity platform = Robolectric.buildActivity(MallBusinessPlatformClassActivity.class, classes).setup().get();
        await(platform, "健身器材");
        // tapped while the first class's goods may still be loading: the latest tap's list shows
        AppTestSupport.tap(AppTestSupport.root(platform), "健身器材");
        // The tapped class shows its 哑铃 sub-class and not 运动鞋.
        await(platform, "哑铃");
        assertFalse(texts(platform).contains("运动鞋"));
        // a third-level class lists its goods
        AppTestSupport.tap(AppTestSupport.root(platform), "家用哑铃");
        Activity classGoods = Robolectric.buildActivity(MallGoodsClassListActivity.class,
                next(platform, MallGoodsClassListActivity.class)).setup().get();
        await(classGoods, "可调节哑铃一对");
    }

    /** Registers the user and one more for the first period of store 1 and returns the new order's number. */
    private static String register(UserInfo me) {
        // An `AtomicReference` holds the reply because the lambda cannot assign a local variable.
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        StoreDataManager.addRegisterOrder(me.getUserID(), "1", "1", "1", "0", me.getLoginName(), "", "2",
                (c, r) -> reply.set(r), (c, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 10000));
        // Expects code 100, with the server's message as the failure text.
        assertEquals(reply.get().msg, 100, reply.get().code);
        return JsonParse.parseField(reply.get().result, "orderSN");
    }

    /**
     * J16: the store scans a paid registration's QR code and writes it off; an unpaid one opens the
     * cashier at its total for both people, and is cancelled.
     */
    @Test
    public void storeWritesOffAScannedRegistrationAndTheBuyerCancelsOne() {
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        String paid = register(me);
        // The helper server marks this order as paid, so its info page shows it as waiting to be
        // used.
        assertTrue(AppTestSupport.server().confirmPayment(paid));
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), StoreUserRegisterInfoActivity.class);
        mine.putExtra("enrollID", "0").putExtra("orderSN", paid).putExtra("mark", "0");
        Activity info = Robolectric.buildActivity(StoreUserRegisterInfoActivity.class, mine).setup().get();
        await(info, "待使用");
        // Reads the text encoded in the page's QR image; it must include the order number.
        String scanned = AppTestSupport.qrText(info.findViewById(R.id.iv_store_user_register_info_qr_code));
        assertTrue(String.valueOf(scanned), scanned != null && scanned.contains(paid));

        AppTestSupport.login("13800000002", "123456");
        // With the store account logged in, the scanned text is handed to `QRCodeUtils`, which
        // must open the registration info screen for write-off.
        QRCodeUtils.qrCodeOper(info, scanned);
        Activity writeOff = Robolectric.buildActivity(StoreUserRegisterInfoActivity.class,
                next(info, StoreUserRegisterInfoActivity.class)).setup().get();
        await(writeOff, me.getNickName());
        writeOff.findViewById(R.id.tv_store_user_register_info_write_off).performClick();
        // Write-off asks for confirmation in a dialog; tapping sure sends it.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), writeOff.getString(R.string.sure));
        assertTrue(AppTestSupport.waitFor(() -> !texts(writeOff).contains("待使用") && texts(writeOff).contains(me.getNickName()), 10000));
        // After write-off the page leaves the waiting state but keeps the buyer's name, and the
        // write-off button is no longer shown.
        assertFalse(writeOff.findViewById(R.id.tv_store_user_register_info_write_off).isShown());

        AppTestSupport.login("13800000003", "123456");
        // A second registration, left unpaid, appears in the buyer's list with cancel and pay
        // actions.
        register(me);
        Activity list = Robolectric.buildActivity(StoreUserRegisterListActivity.class).setup().get();
        await(list, list.getString(R.string.mall_order_cancel));
        // The list shows the order total for both people.
        assertTrue(texts(list).toString(), texts(list).contains("合计：¥1198.00"));
        AppTestSupport.tap(AppTestSupport.root(list), list.getString(R.string.mall_order_pay));
        Activity cashier = Robolectric.buildActivity(UserPayActivity.class, next(list, UserPayActivity.class)).setup().get();
        assertTrue(texts(cashier).toString(), texts(cashier).contains("¥1198.00"));
        // The cashier was only built from the intent, so the list is still the screen the cancel
        // tap and confirm dialog act on.
        AppTestSupport.tap(AppTestSupport.root(list), list.getString(R.string.mall_order_cancel));
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.sure));
        // A confirmed cancel changes the order's status text to cancelled.
        assertTrue(AppTestSupport.waitFor(() -> texts(list).contains("已取消"), 10000));
    }
}
