/*
 * Exercises the wallet screens against the ApiServer: recharge through WeChat pay, setting a
 * payment password with a verification code, transfer, binding Alipay, withdrawal, records and the
 * payment QR code. Balances are checked both on screen and through server.balance, so every amount
 * a test moves has to match in both places. recharge and setPayPassword are shared steps that need
 * a logged-in user. typePassword must run right after a tap that shows the password popup. The
 * WeChat pay result is set by recharge and reset in tearDown, so a success from one test does not
 * carry into the next.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserBindAlipayActivity;
import com.quataren.xiangtu.activity.user.UserPayOutActivity;
import com.quataren.xiangtu.activity.user.UserPaymentQrCodeActivity;
import com.quataren.xiangtu.activity.user.UserRechargeActivity;
import com.quataren.xiangtu.activity.user.UserRecordActivity;
import com.quataren.xiangtu.activity.user.UserSettingPwdActivity;
import com.quataren.xiangtu.activity.user.UserWalletActivity;
import com.quataren.xiangtu.activity.user.UserWithdrawalActivity;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import api.ApiServer;

/**
 * J39 wallet: balance, recharge through the payment stand-in, payment password, transfer, bind
 * Alipay, withdraw, records and the payment QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {
    /**
     * Kept from setUp so the tests can read balances, payment orders and verification codes on the
     * server side.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // unpaidRechargeAndWrongPasswordChangeNothing makes its first payment without setting a
        // result, so it needs this reset after any test that set success.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_CANCEL);
    }

    /**
     * Parses the shown balance. Text that is not a plain number gives -1, which is below any real
     * balance, so callers can wait for a value >= 0.
     */
    private static double money(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * setup() takes the activity through its start-up synchronously; the intent carries extras
     * such as pwdType or accountID.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the six-digit password into the PutInPwdActivity window the screen has shown. */
    private static void typePassword(String pwd) {
        // Takes the application's latest popup, so it must run straight after the tap that opens
        // the password window, or an older popup would be filled.
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("password window", window);
        ((EditText) window.getContentView().findViewById(R.id.et_put_in_pwd)).setText(pwd);
    }

    /** Recharges through the wallet: WeChat pays (test's own call), the payment service confirms. */
    private UserWalletActivity recharge(UserInfo me, String amount) {
        UserWalletActivity wallet = open(UserWalletActivity.class, new Intent());
        TextView balance = wallet.findViewById(R.id.tv_user_wallet_current_balance);
        // The test waits for a loaded balance before reading it, because -1 would make the
        // expected value wrong.
        assertTrue(AppTestSupport.waitFor(() -> money(balance) >= 0, 10000));
        double before = money(balance);
        AppTestSupport.tap(AppTestSupport.root(wallet), "充值");
        // Tapping 充值 only records the intent. The recharge page is built from it so that
        // receiveResult below can answer that same intent.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(UserRechargeActivity.class.getName(), next.getComponent().getClassName());
        UserRechargeActivity page = open(UserRechargeActivity.class, next);
        ((EditText) page.findViewById(R.id.et_user_recharge_amount)).setText(amount);
        page.findViewById(R.id.rb_user_recharge_way_wechat).performClick();
        // Set just before the pay tap so that WeChat reports success for this recharge.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_SUCCESS);
        // Records the latest order before paying, to check that the tap created a new one.
        String lastOrder = server.lastPayment(me.getUserID());
        page.findViewById(R.id.tv_user_recharge_sure).performClick();
        assertTrue(AppTestSupport.waitFor(page::isFinishing, 10000));
        // Fails if the latest order is still the one from before the tap; with no earlier order
        // the check passes.
        assertFalse(lastOrder != null && lastOrder.equals(server.lastPayment(me.getUserID())));
        // The app alone does not credit the balance. The server must confirm the new order, and
        // confirmPayment returns whether it did.
        assertTrue(server.confirmPayment(server.lastPayment(me.getUserID())));
        // Answers the wallet with RESULT_OK on the recharge intent, after which the wallet's
        // balance must show the new total.
        shadowOf(wallet).receiveResult(next, Activity.RESULT_OK, null);
        // For example, a before of 12.5 and an amount of "100" give an expected 112.5, compared
        // within 0.001 to absorb double rounding.
        double expected = before + Double.parseDouble(amount);
        assertTrue(AppTestSupport.waitFor(() -> Math.abs(money(balance) - expected) < 0.001, 10000));
        return wallet;
    }

    private void setPayPassword(UserInfo me, String pwd) {
        // The pwdType extra chooses which password the page sets; this flow uses withdrawPwd.
        Intent intent = new Intent().putExtra("pwdType", "withdrawPwd");
        UserSettingPwdActivity page = open(UserSettingPwdActivity.class, intent);
        page.findViewById(R.id.tv_user_change_withdrawal_pwd_get_code).performClick();
        // The code is read back from the server for this login name, and the wait covers the send
        // request finishing.
        assertTrue(AppTestSupport.waitFor(() -> server.verifyCode(me.getLoginName(), "5") != null, 10000));
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_code)).setText(server.verifyCode(me.getLoginName(), "5"));
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_new_pwd)).setText(pwd);
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_sure_pwd)).setText(pwd);
        // The page finishing is the only sign of success checked here.
        page.findViewById(R.id.tv_user_change_withdrawal_pwd_sure).performClick();
        assertTrue(AppTestSupport.waitFor(page::isFinishing, 10000));
    }

    /** J39: recharge shows in the balance and the recharge records; the payment QR code shows my id. */
    @Test
    public void rechargeRaisesBalanceAndShowsInRecords() {
        UserInfo me = AppTestSupport.login("13800000002", "123456");
        // The returned wallet already shows the new balance and is reused for the records and QR
        // code below.
        UserWalletActivity wallet = recharge(me, "100");

        AppTestSupport.tap(AppTestSupport.root(wallet), wallet.getString(R.string.user_record_recharge));
        UserRecordActivity records = open(UserRecordActivity.class, shadowOf(wallet).getNextStartedActivity());
        // Record amounts carry a sign and two decimals, so a recharge of "100" appears as +100.00.
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(records)).contains("+100.00"), 10000));

        wallet.findViewById(R.id.tv_user_wallet_show_dr_code).performClick();
        Intent qr = shadowOf(wallet).getNextStartedActivity();
        assertEquals(UserPaymentQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        UserPaymentQrCodeActivity qrPage = open(UserPaymentQrCodeActivity.class, qr);
        // The id text must match exactly, label included.
        assertEquals("享途号：100002", ((TextView) qrPage.findViewById(R.id.tv_user_payment_qrcode_id)).getText().toString());
        assertTrue(texts(AppTestSupport.root(qrPage)).contains(qrPage.getString(R.string.show_dr_code)));
    }

    /** J39: with a payment password, money goes to another account and out to a bound Alipay. */
    @Test
    public void transferAndWithdrawToBoundAlipay() throws Exception {
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        recharge(me, "100");
        setPayPassword(me, "246810");
        // Read after the recharge and password setup, so later moves are measured from here:
        // sending 30 gives start - 30, and withdrawing 20 more gives start - 50.
        double start = Double.parseDouble(server.balance(me.getUserID()));

        // transfer: what scanning the payee's payment code opens
        UserPayOutActivity payOut = open(UserPayOutActivity.class, new Intent().putExtra("accountID", "100003"));
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(payOut)).contains("王小美"), 10000));
        ((EditText) payOut.findViewById(R.id.et_user_pay_out_rmb)).setText("30");
        payOut.findViewById(R.id.tv_user_pay_out_sure).performClick();
        // Fills the password popup that the sure tap has just opened.
        typePassword("246810");
        assertTrue(AppTestSupport.waitFor(payOut::isFinishing, 10000));
        // Checked on the server rather than the screen, within 0.001.
        assertEquals(start - 30, Double.parseDouble(server.balance(me.getUserID())), 0.001);

        // bind Alipay with a collection code picture
        UserBindAlipayActivity bind = open(UserBindAlipayActivity.class, new Intent());
        ((EditText) bind.findViewById(R.id.et_user_bind_alipay_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_user_bind_alipay_account)).setText("zhang@example.com");
        // pickImage fills the collection-code picture before the sure tap.
        AppTestSupport.pickImage(bind, bind.findViewById(R.id.guiv_user_bind_alipay));
        bind.findViewById(R.id.tv_user_bind_alipay_sure).performClick();
        assertTrue(AppTestSupport.waitFor(bind::isFinishing, 10000));

        // withdraw, from the wallet's withdraw row
        UserWalletActivity wallet = open(UserWalletActivity.class, new Intent());
        TextView balance = wallet.findViewById(R.id.tv_user_wallet_current_balance);
        // The recharge above makes the balance positive, so the test waits until it shows before
        // tapping withdraw.
        assertTrue(AppTestSupport.waitFor(() -> money(balance) > 0, 10000));
        AppTestSupport.tap(AppTestSupport.root(wallet), wallet.getString(R.string.withdraw));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(UserWithdrawalActivity.class.getName(), next.getComponent().getClassName());
        UserWithdrawalActivity withdraw = open(UserWithdrawalActivity.class, next);
        TextView way = withdraw.findViewById(R.id.tv_user_withdrawal_way_name);
        // The way name must read 支付宝 once loaded, which depends on the bind above having
        // succeeded.
        assertTrue(AppTestSupport.waitFor(() -> "支付宝".equals(way.getText().toString()), 10000));
        ((EditText) withdraw.findViewById(R.id.et_user_withdrawal_rmb)).setText("20");
        withdraw.findViewById(R.id.tv_user_withdrawal_next).performClick();
        typePassword("246810");
        assertTrue(AppTestSupport.waitFor(withdraw::isFinishing, 10000));
        // After the 30 transfer, withdrawing 20 takes the server balance to start - 50.
        assertEquals(start - 50, Double.parseDouble(server.balance(me.getUserID())), 0.001);

        // The list opened with type "3" must show the 20.00 withdrawal, and the one with type "1"
        // must show the transfer line.
        UserRecordActivity records = open(UserRecordActivity.class, new Intent().putExtra("type", "3"));
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(records)).contains("20.00"), 10000));
        UserRecordActivity expenses = open(UserRecordActivity.class, new Intent().putExtra("type", "1"));
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(expenses)).contains("转账给王小美"), 10000));
    }

    /** Payments the stand-in answers unpaid leave the balance as it was; a wrong password is refused. */
    @Test
    public void unpaidRechargeAndWrongPasswordChangeNothing() {
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        String before = server.balance(me.getUserID());
        // Opened directly without a success result set, so this recharge is expected to end
        // cancelled.
        UserRechargeActivity page = open(UserRechargeActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.et_user_recharge_amount)).setText("50");
        page.findViewById(R.id.rb_user_recharge_way_wechat).performClick();
        page.findViewById(R.id.tv_user_recharge_sure).performClick();
        // A cancelled payment shows the toast and leaves the page open with the balance unchanged.
        assertTrue(AppTestSupport.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(page.isFinishing());
        // The balance strings are compared exactly, so any credit at all fails the check.
        assertEquals(before, server.balance(me.getUserID()));

        recharge(me, "10");
        setPayPassword(me, "135790");
        UserPayOutActivity payOut = open(UserPayOutActivity.class, new Intent().putExtra("accountID", "100001"));
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(payOut)).contains("张教练"), 10000));
        ((EditText) payOut.findViewById(R.id.et_user_pay_out_rmb)).setText("5");
        payOut.findViewById(R.id.tv_user_pay_out_sure).performClick();
        // A wrong password gives a toast and keeps the page open, so the same page is reused for
        // the next attempt.
        typePassword("000000");
        assertTrue(AppTestSupport.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(payOut.isFinishing());
        ((EditText) payOut.findViewById(R.id.et_user_pay_out_rmb)).setText("500");
        payOut.findViewById(R.id.tv_user_pay_out_sure).performClick();
        // The toast is checked straight after the tap with no wait, so the 500 must be refused
        // during the click itself.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }
}
