/*
 * Runs the store purchase flows end to end against the test server: buying a store card, showing
 * its code and writing it off, a discounted payment from the account balance, and registering for
 * a training camp period. Each flow logs in as the user a step needs, builds every screen from the
 * Intent the previous one started, and waits for server text before acting, because replies arrive
 * after the click. Paid flows go through payWithWeChat, which changes the WeChat pay result for
 * the second attempt and always resets it. It then confirms the order on the server by its
 * orderSN. Store ids, names and prices are the server's data, used as they stand.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.store.StoreAddCommentActivity;
import com.quataren.xiangtu.activity.store.StoreBuyCardActivity;
import com.quataren.xiangtu.activity.store.StoreInfoActivity;
import com.quataren.xiangtu.activity.store.StorePaySuccessActivity;
import com.quataren.xiangtu.activity.store.StorePreferentialActivity;
import com.quataren.xiangtu.activity.store.StoreRegisterActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardListActivity;
import com.quataren.xiangtu.activity.store.StoreUserCardWriteOffActivity;
import com.quataren.xiangtu.activity.store.StoreUserPreferentialListActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterInfoActivity;
import com.quataren.xiangtu.activity.store.StoreUserRegisterListActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreCardJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so each flow talks to the same server.
        AppTestSupport.server();
    }

    /**
     * Waits up to 10 seconds for the exact text among the activity's texts; on failure the message
     * lists everything shown.
     */
    private static void await(Activity activity, String text) {
        assertTrue(text + " not in " + texts(activity), AppTestSupport.waitFor(() -> texts(activity).contains(text), 10000));
    }

    /** The next screen the activity opens (waiting for its network reply), checked for its class. */
    private static Intent next(Activity activity, Class<?> expected) {
        // peekNextStartedActivity leaves the Intent queued, so the wait does not consume it. The
        // wait's own result is ignored, and the null check below reports the failure together with
        // the activity.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing opened from " + activity, intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the store page Intent for a store id, with mark "1" and moduleID "0" passed as they
     * stand.
     */
    private static Intent storePage(String storeID) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("storeID", storeID);
        intent.putExtra("mark", "1");
        intent.putExtra("moduleID", "0");
        return intent;
    }

    /**
     * Pays on the pay screen with WeChat: the WeChat stand-in first answers "cancelled", which pays
     * nothing, then (set by this test) "paid", and the payment service's notice reaches the server.
     */
    private static Intent payWithWeChat(Intent payIntent, Class<?> after) {
        Activity pay = Robolectric.buildActivity(UserPayActivity.class, payIntent).setup().get();
        View sure = pay.findViewById(R.id.tv_user_pay_sure);
        // The pay button becomes visible only once the pay screen has loaded, so the test waits
        // for it before choosing a way to pay.
        assertTrue(AppTestSupport.waitFor(sure::isShown, 10000));
        ((RadioButton) pay.findViewById(R.id.rb_user_pay_way_4)).setChecked(true);
        sure.performClick();
        // The first press gets the cancel answer, which shows the pay_cancle toast and starts no
        // screen.
        assertTrue(AppTestSupport.waitFor(() -> pay.getString(R.string.pay_cancle).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The success answer is set only for the second press, and the finally block restores the
        // cancel answer so a later flow starts from the same state even if a check fails.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_SUCCESS);
        try {
            sure.performClick();
            Intent done = next(pay, after);
            // The server must accept the payment notice for this order's orderSN, the same value
            // the pay Intent carried.
            assertTrue(AppTestSupport.server().confirmPayment(payIntent.getStringExtra("orderSN")));
            return done;
        } finally {
            HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_CANCEL);
        }
    }

    /** J14: buy a card, pay, show its QR code; the store scans and writes it off; the buyer comments. */
    @Test
    public void buyPayWriteOffAndCommentOnAStoreCard() {
        AppTestSupport.login("13800000003", "123456");
        Activity store = Robolectric.buildActivity(StoreInfoActivity.class, storePage("2")).setup().get();
        await(store, "十次卡");
        // The card is chosen by tapping its name anywhere in the store page's view tree.
        AppTestSupport.tap(AppTestSupport.root(store), "十次卡");
        Activity buy = Robolectric.buildActivity(StoreBuyCardActivity.class, next(store, StoreBuyCardActivity.class)).setup().get();
        await(buy, "90天内可用十次");
        // texts holds whole strings, so this rejects a text that is exactly "0" while allowing
        // digits inside prices or dates.
        assertTrue(texts(buy).toString(), !texts(buy).contains("0"));
        ((EditText) buy.findViewById(R.id.et_store_buy_card_phone)).setText("13800000003");
        buy.findViewById(R.id.tv_store_buy_card_submit).performClick();
        Intent payIntent = next(buy, UserPayActivity.class);
        // The pay Intent carries the card's price formatted with two decimals.
        assertEquals("399.00", payIntent.getStringExtra("price"));
        Intent cardIntent = payWithWeChat(payIntent, StoreUserCardInfoActivity.class);

        Activity card = Robolectric.buildActivity(StoreUserCardInfoActivity.class, cardIntent).setup().get();
        await(card, "静心瑜伽二七店");
        ImageView qr = card.findViewById(R.id.iv_store_user_card_info_qr_code);
        assertTrue(qr.isShown());
        // The QR image is decoded back to its text, which must contain the order's orderSN.
        String scanned = AppTestSupport.qrText(qr);
        assertTrue(String.valueOf(scanned), scanned != null && scanned.contains(payIntent.getStringExtra("orderSN")));

        // The store manager scans the card's code and writes the card off.
        AppTestSupport.login("13800000002", "123456");
        // The scanned text is routed from the card screen, so the write-off screen is recorded as
        // started from that activity.
        QRCodeUtils.qrCodeOper(card, scanned);
        Activity writeOff = Robolectric.buildActivity(StoreUserCardWriteOffActivity.class,
                next(card, StoreUserCardWriteOffActivity.class)).setup().get();
        await(writeOff, writeOff.getString(R.string.store_wait_write_off));
        writeOff.findViewById(R.id.tv_store_user_card_write_off).performClick();
        // Writing off asks for confirmation, and the sure button is tapped inside the latest
        // dialog's window.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), writeOff.getString(R.string.sure));
        await(writeOff, writeOff.getString(R.string.store_written_off));

        // The buyer's card list now offers a comment on the used card.
        AppTestSupport.login("13800000003", "123456");
        Activity cards = Robolectric.buildActivity(StoreUserCardListActivity.class).setup().get();
        await(cards, cards.getString(R.string.mall_to_comment));
        AppTestSupport.tap(AppTestSupport.root(cards), cards.getString(R.string.mall_to_comment));
        Activity comment = Robolectric.buildActivity(StoreAddCommentActivity.class,
                next(cards, StoreAddCommentActivity.class)).setup().get();
        // The nanoTime suffix makes the comment unique, so the store page check cannot match a
        // comment left earlier.
        String words = "环境很好，教练专业 " + System.nanoTime();
        ((EditText) comment.findViewById(R.id.et_store_add_comment_content)).setText(words);
        comment.findViewById(R.id.tv_store_add_comment_submit).performClick();
        // The comment screen finishes once the server accepts the submission, so its finishing
        // stands for success.
        assertTrue(AppTestSupport.waitFor(comment::isFinishing, 10000));
        Activity storeAgain = Robolectric.buildActivity(StoreInfoActivity.class, storePage("2")).setup().get();
        await(storeAgain, words);
    }


    /** J15: preferential payment at a store from the balance with the pay password, then my offers. */
    @Test
    public void preferentialPaymentFromTheBalance() {
        // Logs in as the payer, whose server balance is read before any money moves.
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        // Money comes only from a recharge the payment service confirms; the pay password needs an SMS code.
        double before = Double.parseDouble(AppTestSupport.server().balance(me.getUserID()));
        // A 100 recharge order is created, and only the server's payment confirmation of its
        // orderSN adds the money.
        HHSoftBaseResponse recharge = AppTestSupport.call(ok -> UserDataManager.getRechargeSN(me.getUserID(), "100", ok, (c, t) -> { }));
        assertTrue(AppTestSupport.server().confirmPayment(JsonParse.parseField(recharge.result, "orderSN")));
        // The code requested with type "5" is read back from the server and used to set the pay
        // password; a reply code of 100 means the change was accepted.
        AppTestSupport.call(ok -> UserDataManager.getVerifyCode("13800000001", "5", ok, (c, t) -> { }));
        String code = AppTestSupport.server().verifyCode("13800000001", "5");
        assertEquals(100, AppTestSupport.call(ok -> UserDataManager.changeWithdrawalPwd(me.getUserID(), "246810", code, ok, (c, t) -> { })).code);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StorePreferentialActivity.class);
        intent.putExtra("storeID", "1");
        Activity prefer = Robolectric.buildActivity(StorePreferentialActivity.class, intent).setup().get();
        await(prefer, "享途健身金水店");
        // Balance payment is the preselected way to pay.
        assertTrue(texts(prefer).toString(), texts(prefer).contains(prefer.getString(R.string.fees_pay)));
        ((EditText) prefer.findViewById(R.id.et_store_preferential_price)).setText("30");
        prefer.findViewById(R.id.tv_store_preferential_pay).performClick();
        // Pressing pay opens the password popup, taken as the latest popup of the application.
        PopupWindow pwd = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pwd.getContentView().findViewById(R.id.et_put_in_pwd)).setText("111111");
        // A wrong password is refused with a toast, and the balance stays at the starting value
        // plus the 100 recharge.
        assertTrue(AppTestSupport.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(before + 100, Double.parseDouble(AppTestSupport.server().balance(me.getUserID())), 0.001);
        // Pressing pay again opens a new popup, so it is fetched afresh before the correct
        // password is entered.
        prefer.findViewById(R.id.tv_store_preferential_pay).performClick();
        pwd = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pwd.getContentView().findViewById(R.id.et_put_in_pwd)).setText("246810");
        Activity success = Robolectric.buildActivity(StorePaySuccessActivity.class,
                next(prefer, StorePaySuccessActivity.class)).setup().get();
        assertTrue(texts(success).toString(), texts(success).toString().contains("30.00")
                && texts(success).contains(success.getString(R.string.fees_pay)));
        // After paying 30, the balance is the starting value plus 100 minus 30, compared with a
        // 0.001 tolerance because it is parsed as a double.
        assertEquals(before + 70, Double.parseDouble(AppTestSupport.server().balance(me.getUserID())), 0.001);

        // The user's offers list must show the store that was just paid.
        Activity mine = Robolectric.buildActivity(StoreUserPreferentialListActivity.class).setup().get();
        await(mine, "享途健身金水店");
    }

    /** J16: register for a period of a training camp, pay, and find it in my registrations. */
    @Test
    public void registerForAPeriodAndFindIt() {
        // Logs in as the buyer and opens store "1", whose training camp register button leads to
        // the register screen.
        AppTestSupport.login("13800000003", "123456");
        Activity store = Robolectric.buildActivity(StoreInfoActivity.class, storePage("1")).setup().get();
        await(store, "享途健身金水店");
        store.findViewById(R.id.tv_store_training_camp_register).performClick();
        Activity register = Robolectric.buildActivity(StoreRegisterActivity.class,
                next(store, StoreRegisterActivity.class)).setup().get();
        await(register, "第一期 增肌训练营");
        // Neither a placeholder title nor a zero price may be shown once the period list has
        // loaded.
        assertTrue(texts(register).toString(), !texts(register).contains("标题") && !texts(register).contains("¥0.00"));
        // Dates appear with dots on the register screen and with dashes on the registration info
        // below.
        await(register, "2030.03.01~2030.03.31");
        // Tapping the period's name selects it before the phone number is entered and pay is
        // pressed.
        AppTestSupport.tap(AppTestSupport.root(register), "第一期 增肌训练营");
        ((EditText) register.findViewById(R.id.et_store_register_phone)).setText("13800000003");
        register.findViewById(R.id.tv_store_register_pay).performClick();
        Intent payIntent = next(register, UserPayActivity.class);
        // The pay Intent carries the period's price as 599.00.
        assertEquals("599.00", payIntent.getStringExtra("price"));
        Intent infoIntent = payWithWeChat(payIntent, StoreUserRegisterInfoActivity.class);

        Activity info = Robolectric.buildActivity(StoreUserRegisterInfoActivity.class, infoIntent).setup().get();
        await(info, "待使用");
        // The info screen joins the period name and its date range with a colon.
        assertTrue(texts(info).toString(), texts(info).contains("第一期 增肌训练营:2030-03-01-2030-03-31"));
        assertTrue(info.findViewById(R.id.iv_store_user_register_info_qr_code).isShown());
        assertTrue(texts(info).toString(), texts(info).contains(payIntent.getStringExtra("orderSN")));
        // 支付方式 names the way it was paid
        assertTrue(texts(info).toString(), texts(info).contains(info.getString(R.string.wechat_pay)));

        // The user's registrations list must show the store, and its tabs must include the three
        // order-state labels checked below.
        Activity mine = Robolectric.buildActivity(StoreUserRegisterListActivity.class).setup().get();
        await(mine, "享途健身金水店");
        // The tabs name the order states they list.
        assertTrue(texts(mine).toString(), texts(mine).containsAll(java.util.Arrays.asList("待支付", "待评价", "已退款")));
    }
}
