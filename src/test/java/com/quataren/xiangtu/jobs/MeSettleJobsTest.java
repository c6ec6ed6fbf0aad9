/*
 * Robolectric journeys through the user area against the test server. They collect goods, a store
 * and a merchant and find them in the collections, view pages and find them in the footprints,
 * show an invited sign-up on the inviter's page, and have new users apply to settle in as a store
 * or a merchant. register creates a fresh account through UserDataManager with the code the server
 * issued, so each application starts from a user with nothing pending. The application forms start
 * pickers for results; choose, choosePosition, pickLogo and pickInto open those screens by hand,
 * drive them, and return their results to the form in the order the form expects.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.mall.MallBusinessShopActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsDetailActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.user.UserCollectActivity;
import com.quataren.xiangtu.activity.user.UserFootprintActivity;
import com.quataren.xiangtu.activity.user.UserInviteActivity;
import com.quataren.xiangtu.activity.user.UserSettlementActivity;
import com.quataren.xiangtu.constant.PermissionsConstant;
import com.quataren.xiangtu.datamanager.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The "me" area's collections, footprints and invites (J42) and settling in as a store or a
 * merchant (J43).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeSettleJobsTest {

    @Before
    public void setUp() {
        // Called before every test so each runs against the server AppTestSupport provides, with
        // the goods, stores and merchants the checks below look for.
        AppTestSupport.server();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been sent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * When the text doesn't show within the limit, the failure message lists what the screen did
     * show.
     */
    private static void await(Activity activity, String text) {
        View root = AppTestSupport.root(activity);
        assertTrue(text + " not in " + texts(root), AppTestSupport.waitFor(() -> texts(root).contains(text), 10000));
    }

    /**
     * An explicit intent to the store page, with mark "1" and moduleID "0" as the extras the store
     * screen is opened with here.
     */
    private static Intent storePage(String storeID) {
        return new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class)
                .putExtra("storeID", storeID).putExtra("mark", "1").putExtra("moduleID", "0");
    }

    private static Intent goodsPage(String goodsID) {
        return new Intent(RuntimeEnvironment.getApplication(), MallGoodsDetailActivity.class).putExtra("goodsID", goodsID);
    }

    /** J42: 张教练 collects a goods and a store on their pages; both show in his collections, under their tabs. */
    @Test
    public void collectedGoodsAndStoreShowInCollections() {
        AppTestSupport.login("13800000001", "123456");
        Activity goods = open(MallGoodsDetailActivity.class, goodsPage("2"));
        await(goods, "速干运动T恤");
        // The goods page then reads 已收藏 once the server has saved the collection.
        goods.findViewById(R.id.tv_goods_detail_ordinary_goods_collect).performClick();
        await(goods, "已收藏");
        Activity store = open(StoreInfoActivity.class, storePage("2"));
        await(store, "静心瑜伽二七店");
        AppTestSupport.tap(AppTestSupport.root(store), store.getString(R.string.store_collect));
        await(store, store.getString(R.string.store_collected));

        // Following the merchant's shop is what puts it under the 商家 tab of the collections.
        Activity shop = open(MallBusinessShopActivity.class, new Intent().putExtra("businessID", "1"));
        await(shop, "享途运动旗舰店");
        shop.findViewById(R.id.tv_business_shop_follow).performClick();
        await(shop, shop.getString(R.string.mall_already_follow));

        UserCollectActivity collect = open(UserCollectActivity.class, new Intent());
        await(collect, "速干运动T恤");
        AppTestSupport.tap(AppTestSupport.root(collect), "门店");
        await(collect, "静心瑜伽二七店");
        AppTestSupport.tap(AppTestSupport.root(collect), "商家");
        // Merchants are listed with their collector count; 收藏人数：1 means this follow is the only
        // one.
        await(collect, "收藏人数：1");
    }

    /** J42: the goods and store 张教练 looked at show in his footprints, under their tabs. */
    @Test
    public void viewedGoodsAndStoreShowInFootprints() {
        AppTestSupport.login("13800000001", "123456");
        // Each page is waited on until its title shows, so it has loaded before the footprints are
        // opened.
        await(open(MallGoodsDetailActivity.class, goodsPage("3")), "可调节哑铃一对");
        await(open(StoreInfoActivity.class, storePage("3")), "蓝鲸游泳馆");

        UserFootprintActivity footprints = open(UserFootprintActivity.class, new Intent());
        View root = AppTestSupport.root(footprints);
        AppTestSupport.tap(root, "商品");
        await(footprints, "可调节哑铃一对");
        // Tapping the listed goods starts its detail page, which is opened from the started intent
        // and must show the same goods.
        AppTestSupport.tap(root, "可调节哑铃一对");
        await(open(shadowOf(footprints).getNextStartedActivity()), "可调节哑铃一对");
        AppTestSupport.tap(root, "门店");
        await(footprints, "蓝鲸游泳馆");
        // 教练0名 is the store's coach count as its footprint row shows it.
        await(footprints, "教练0名");
    }

    /** J42: a friend who signs up through 李店长's invite link shows on his invite page with the points it earned. */
    @Test
    public void invitedFriendShowsOnInvitePage() {
        // Signs up a fresh user with inviter ID "2", who is then expected on that inviter's page.
        String phone = register("2");

        AppTestSupport.login("13800000002", "123456");
        UserInviteActivity invite = open(UserInviteActivity.class, new Intent());
        // A new user shows as 用户 plus the phone's last four digits: for 13700001234, substring(7)
        // gives 1234.
        await(invite, "用户" + phone.substring(7));
        List<String> shown = texts(AppTestSupport.root(invite));
        // One invited person and 10 points; both checks need this sign-up to be that inviter's
        // only invite on the server.
        assertTrue(shown.toString(), shown.contains("1人") && shown.contains("10积分"));
    }
    /** Signs a new user up (password 123456) as the invite link's sign-up page does; answers the phone. */
    private static String register(String inviterID) {
        // 137 plus the nanoTime remainder, zero-padded to eight digits, gives an eleven-digit
        // number: a remainder of 1234 makes 13700001234, so repeated runs are unlikely to reuse a
        // phone.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        // Holds the answer's code: each step waits for 100, and a failed call sets -1, so a
        // failure makes the wait run out instead of passing.
        AtomicInteger code = new AtomicInteger();
        UserDataManager.getVerifyCode(phone, "1", (call, response) -> code.set(response.code), (call, t) -> code.set(-1));
        assertTrue(AppTestSupport.waitFor(() -> code.get() == 100, 10000));
        // Reset so the second wait can't pass on the first request's 100.
        code.set(0);
        // The code is read back from the server by phone and type "1", the same type the request
        // used; inviterID goes with the sign-up so the inviter is credited.
        UserDataManager.userRegister(phone, "123456", "1", "", AppTestSupport.server().verifyCode(phone, "1"), inviterID,
                (call, response) -> code.set(response.code), (call, t) -> code.set(-1));
        assertTrue(AppTestSupport.waitFor(() -> code.get() == 100, 10000));
        return phone;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the form's view, then in the screen(s) it opens taps each text in turn (a tap may open a
     * next level), and hands each screen's result back to the one that opened it, under its request
     * code (the levels' intents look alike, so they are told apart by who started them).
     */
    private static void choose(Activity form, int viewId, String... path) {
        // The form's click must start a screen for a result; that first intent opens the top
        // picker level.
        form.findViewById(viewId).performClick();
        List<Activity> screens = new ArrayList<>();
        // started.get(i) is the request that the screen at i made to open the screen at i + 1, so
        // screens always holds one more entry than started.
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        screens.add(form);
        started.add(shadowOf(form).getNextStartedActivityForResult());
        screens.add(open(started.get(0).intent));
        for (String text : path) {
            Activity current = screens.get(screens.size() - 1);
            // Each level loads its options, so the text is waited for before the tap.
            await(current, text);
            AppTestSupport.tap(AppTestSupport.root(current), text);
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            // A tap that starts nothing is the final choice; for 河南省, 郑州市, 金水区, if the first two
            // taps each open a level, screens ends as the form plus three pickers.
            if (next != null) {
                started.add(next);
                screens.add(open(next.intent));
            }
        }
        // Deepest level first: each parent receives its child's result before its own finishing
        // state and result are read, so a level that finishes or builds its answer in
        // onActivityResult is covered.
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity done = screens.get(i);
            assertTrue(done.isFinishing());
            shadowOf(screens.get(i - 1)).callOnActivityResult(started.get(i - 1).requestCode,
                    shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /** Picks the first place the map stand-in offers and sends it back to the form. */
    private static String choosePosition(Activity form, int viewId) {
        form.findViewById(viewId).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        Activity map = open(intent);
        // The map screen has loaded its places once one of them is marked 已选.
        assertTrue(AppTestSupport.waitFor(() -> texts(map).contains("已选"), 10000));
        // the place that will be sent is the one marked chosen
        assertEquals(1, java.util.Collections.frequency(texts(map), "已选"));
        // Sending must close the map; its result goes back to the form matched on the intent that
        // started it, and its title extra is the place name the form then shows.
        AppTestSupport.tap(AppTestSupport.root(map), map.getString(R.string.tmap_send));
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        shadowOf(form).receiveResult(intent, shadowOf(map).getResultCode(), result);
        return result.getStringExtra("title");
    }

    /** Picks a logo: the picture, then the crop screen writes its square copy. */
    private static void pickLogo(Activity form, int viewId) {
        // The provider is registered under the media authority so content queries the picker makes
        // are answered inside the test.
        Robolectric.setupContentProvider(FriendsGroupsChatJobsTest.MediaStoreProvider.class, "media");
        // Camera and storage are granted first so the form goes straight to picking instead of
        // asking for permissions.
        shadowOf(form.getApplication()).grantPermissions(PermissionsConstant.PERMISSIONS_CAMERA_AND_STORAGE);
        AppTestSupport.pickImage(form, form.findViewById(viewId));
        Intent crop = shadowOf(form).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT; the test writes into it the image
        // a crop screen would produce.
        String path = ((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            // A small square PNG is enough for the logo file the form reads.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // After the crop the form shows a dialog; waiting until the latest one is gone keeps the
        // next step from starting while it is up.
        assertTrue(AppTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }

    /** Picks a picture into a picture grid, touched first as the form tracks which grid a finger is on. */
    private static void pickInto(Activity form, int gridId) {
        View grid = form.findViewById(gridId);
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // Down then cancel one pixel inside the grid's top-left corner: the form records the grid
        // that was touched, and the cancel ends the gesture without a click.
        form.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        form.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0] + 1, at[1] + 1, 0));
        AppTestSupport.pickImage(form, grid);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the settle-in page, checks the part is still to be applied for, and opens its form. */
    private static Intent openForm(UserSettlementActivity settle, int stateId, int frameId) {
        TextView state = settle.findViewById(stateId);
        // Only a part with no application reads 去入驻, so the test stops here if this user already
        // has one.
        assertTrue(AppTestSupport.waitFor(() -> "去入驻".equals(state.getText().toString()), 10000));
        settle.findViewById(frameId).performClick();
        // The frame starts the form for a result; its intent is returned so the caller can open it
        // and later answer it with receiveResult.
        return shadowOf(settle).getNextStartedActivityForResult().intent;
    }

    /** J43: a new user applies as a store with a type, a class, a brand, a city, a map position and pictures; it shows under review. */
    @Test
    public void applyAsStoreShowsUnderReview() {
        // A freshly registered user, so both settle-in parts start with no application.
        AppTestSupport.login(register("0"), "123456");
        UserSettlementActivity settle = open(UserSettlementActivity.class, new Intent());
        Intent apply = openForm(settle, R.id.tv_store_settlement_state, R.id.fl_store_settlement);
        Activity form = open(apply);
        // 免费WiFi shows once the facility options have loaded; the 淋浴 tap further down picks one of
        // them.
        await(form, "免费WiFi");
        type(form, R.id.et_store_settlement_name, "晨光健身房");
        // Two levels, a type and then its subtype; the subtype must then show on the form.
        choose(form, R.id.iv_store_type_add, "器械健身", "力量训练");
        await(form, "力量训练");
        form.findViewById(R.id.rb_store_settlement_is_store).performClick();
        choose(form, R.id.iv_store_class_add, "团体课", "动感单车");
        await(form, "动感单车");
        choose(form, R.id.tv_store_settlement_chain_brand, "飞跃");
        // Province, city and district: three picker levels, each answered back up to the form.
        choose(form, R.id.tv_store__settlement_city, "河南省", "郑州市", "金水区");
        // The returned title is whichever place the map marked as chosen, so the later checks use
        // it instead of a fixed name.
        String place = choosePosition(form, R.id.tv_store_settlement_position);
        await(form, place);
        type(form, R.id.et_store_settlement_work_time, "06:00-22:00");
        type(form, R.id.et_store_settlement_contacts, "赵经理");
        type(form, R.id.et_store_settlement_contacts_phone, "13900000009");
        type(form, R.id.et_store_settlement_area, "800");
        type(form, R.id.et_store_settlement_contain, "120");
        pickLogo(form, R.id.iv_store_settlement_logo);
        pickInto(form, R.id.guiv_store_settlement_add_banner);
        pickInto(form, R.id.guiv_store_settlement_add_mall_photo);
        AppTestSupport.tap(AppTestSupport.root(form), "淋浴");
        form.findViewById(R.id.tv_store_settlement_read_and_agree).performClick();
        form.findViewById(R.id.tv_store_settlement_sure).performClick();
        // If the form doesn't finish, the latest toast's text becomes the failure message, showing
        // what the form reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppTestSupport.waitFor(form::isFinishing, 15000));

        // The settle-in page is told the form succeeded and must then show the store application
        // as under review.
        shadowOf(settle).receiveResult(apply, Activity.RESULT_OK, null);
        TextView state = settle.findViewById(R.id.tv_store_settlement_state);
        assertTrue(AppTestSupport.waitFor(() -> "审核中".equals(state.getText().toString()), 10000));
        // the application opens again, locked while under review, with what was sent
        settle.findViewById(R.id.fl_store_settlement).performClick();
        // Reopened while under review, the form must show the review notice and the values sent,
        // including the chosen place.
        Activity again = open(shadowOf(settle).getNextStartedActivityForResult().intent);
        await(again, again.getString(R.string.examineing_please_wait));
        List<String> shown = texts(AppTestSupport.root(again));
        assertTrue(shown.toString(), shown.contains("动感单车") && shown.contains("飞跃") && shown.contains(place));
    }

    /** J43: a new user applies as a merchant with a brand, a city, a map position and pictures; it shows under review. */
    @Test
    public void applyAsMerchantShowsUnderReview() {
        // The same flow as the store application but without types, classes, facilities or area;
        // the merchant form uses its own ids.
        AppTestSupport.login(register("0"), "123456");
        UserSettlementActivity settle = open(UserSettlementActivity.class, new Intent());
        Intent apply = openForm(settle, R.id.tv_merchant_settlement_state, R.id.fl_merchant_settlement);
        Activity form = open(apply);
        type(form, R.id.et_business_settlement_name, "晨光运动用品");
        choose(form, R.id.tv_merchant_settlement_chain_brand, "享途运动");
        choose(form, R.id.tv_business_settlement_city, "河南省", "郑州市", "金水区");
        String place = choosePosition(form, R.id.tv_merchant_settlement_position);
        await(form, place);
        type(form, R.id.et_merchant_settlement_work_time, "09:00-21:00");
        type(form, R.id.et_merchant_settlement_contacts, "钱店长");
        type(form, R.id.et_merchant_settlement_contacts_phone, "13900000008");
        pickLogo(form, R.id.iv_merchant_settlement_logo);
        pickInto(form, R.id.guiv_merchant_settlement_ratation_chart);
        pickInto(form, R.id.guiv_merchant_settlement_work_license);
        form.findViewById(R.id.tv_merchant_settlement_read_and_agree).performClick();
        form.findViewById(R.id.tv_merchant_settlement_sure).performClick();
        // As for the store, a form that stays open reports its latest toast as the failure
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppTestSupport.waitFor(form::isFinishing, 15000));

        shadowOf(settle).receiveResult(apply, Activity.RESULT_OK, null);
        TextView state = settle.findViewById(R.id.tv_merchant_settlement_state);
        assertTrue(AppTestSupport.waitFor(() -> "审核中".equals(state.getText().toString()), 10000));
    }
}
