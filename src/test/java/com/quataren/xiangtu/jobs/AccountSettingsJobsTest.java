/*
 * Covers the profile page, the QR code, password and phone changes, feedback, privacy, cache
 * clearing and logout. Each test runs on an account newly registered through UserDataManager, so
 * the seed users stay unchanged. newAccount() requests a register code, reads it back from the
 * server, registers and logs in; the screens then run against that session. Edits go through the
 * app's dialogs and pickers, found in the latest dialog with first() and viewWithText(). Each test
 * then opens a fresh copy of the page to show what the server kept.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.user.UserInfoActivity;
import com.quataren.xiangtu.activity.user.UserQrCodeActivity;
import com.quataren.xiangtu.activity.user.UserSettingActivity;
import com.quataren.xiangtu.activity.user.UserSettingBindPhoneActivity;
import com.quataren.xiangtu.activity.user.UserSettingFeedbackActivity;
import com.quataren.xiangtu.activity.user.UserSettingPrivacySetting;
import com.quataren.xiangtu.activity.user.UserSettingPwdActivity;
import com.quataren.xiangtu.city.ChooseCityActivity;
import com.quataren.xiangtu.constant.ConstantParam;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J09 profile and J10 settings, each on a newly registered account so the seed users stay as they are.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSettingsJobsTest {
    /**
     * This counter is static, so it keeps counting across the tests of one class load. It
     * separates accounts created within the same second.
     */
    private static int registered;

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** Registers a new phone with an SMS code (as the register page does) and logs it in. */
    private static String newAccount() {
        // The number is seconds modulo 10^6, times 100, plus the counter, padded to 8 digits. For
        // example, second ...123456 with counter 0 gives 12345600, and so 13912345600. Numbers
        // stay distinct while fewer than 100 accounts are made per second.
        String phone = String.format("139%08d", (System.currentTimeMillis() / 1000 % 1000000) * 100 + registered++);
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        // Failures are ignored here, so a failed request shows up as the wait below timing out.
        UserDataManager.getVerifyCode(phone, "1", (c, r) -> reply.set(r), (c, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 10000));
        String code = AppTestSupport.server().verifyCode(phone, "1");
        reply.set(null);
        UserDataManager.userRegister(phone, "123456", "1", "", code, "", (c, r) -> reply.set(r), (c, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 10000));
        // The server's msg is the assertion message, so a refused registration shows its reason.
        assertEquals(reply.get().msg, 100, reply.get().code);
        AppTestSupport.login(phone, "123456");
        return phone;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike AppTestSupport.findText, this ignores visibility, so it also finds views in hidden
     * branches.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * This is a pre-order depth-first search that includes the root itself, so it returns the
     * outermost, earliest match.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the profile's edit dialog and confirms it; returns the dialog. */
    private static Dialog edit(Activity info, int row, String value) {
        // Clicking the row opens the profile's edit dialog. It is taken to be the latest dialog,
        // whose tv_dialog_msg field is an EditText.
        info.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).setText(value);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        return dialog;
    }

    /** Sets the first column of the latest picker and confirms it. */
    private static void pick(int value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The first NumberPicker found depth first is the picker's first column.
        first(root, NumberPicker.class).setValue(value);
        viewWithText(root, "确定").performClick();
    }

    /** J09: the profile's nickname, height, weight, sex, birthday, interests and city are saved; my QR code names me. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileEditsAreSavedAndQrCodeNamesTheUser() throws Exception {
        String phone = newAccount();
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The phone is shown once the profile has loaded from the server, so it marks the page as
        // ready.
        assertTrue(AppTestSupport.waitFor(() -> phone.equals(text(info, R.id.tv_user_person_phone)), 10000));

        edit(info, R.id.ll_user_person_name, "跑步的小林");
        assertTrue(AppTestSupport.waitFor(() -> "跑步的小林".equals(text(info, R.id.tv_user_person_name)), 10000));
        // A height of 5 is refused with a toast while the dialog stays open. The same dialog is
        // then reused for the valid height of 175.
        Dialog refused = edit(info, R.id.ll_user_person_height, "5");
        assertEquals(info.getString(R.string.please_input_height), ShadowToast.getTextOfLatestToast());
        assertTrue("a height out of range keeps the dialog open", refused.isShowing());
        ((EditText) refused.findViewById(R.id.tv_dialog_msg)).setText("175");
        refused.findViewById(R.id.tv_dialog_sure).performClick();
        edit(info, R.id.ll_user_person_weight, "65.5");
        edit(info, R.id.ll_user_person_interests, "夜跑");
        info.findViewById(R.id.ll_user_person_sex).performClick();
        // Value 1 of the sex picker is the one the later check expects shown as 女.
        pick(1);
        // born on 12-31 thirty years back: 29 full years until that day comes
        info.findViewById(R.id.ll_user_person_age).performClick();
        // The columns share a parent and sit at child indexes 0, 2 and 4 (2 * n), with other views
        // between them.
        ViewGroup columns = (ViewGroup) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getParent();
        int[] birthday = {Calendar.getInstance().get(Calendar.YEAR) - 30, 12, 31};
        for (int n = 0; n < 3; n++) {
            NumberPicker column = (NumberPicker) columns.getChildAt(2 * n);
            column.setValue(birthday[n]);
            if (n < 2) {
                // setValue does not call the change listener, so the listener is called by hand
                // for the year and month, as a user's scroll would, before the day is set.
                shadowOf(column).getOnValueChangeListener().onValueChange(column, 0, birthday[n]);
            }
        }
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The birthday is 12-31 thirty years back. Only on 12-31 itself have 30 full years passed.
        // For example, on 06-01 the age is 29.
        String age = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date()).equals("12-31") ? "30岁" : "29岁";

        info.findViewById(R.id.ll_user_person_area).performClick();
        Intent cityIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ChooseCityActivity.class.getName(), cityIntent.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(ChooseCityActivity.class, cityIntent).setup().get();
        // The wait ends once the city list has at least one row.
        assertTrue(AppTestSupport.waitFor(() -> first(AppTestSupport.root(cities), ListView.class) != null
                && first(AppTestSupport.root(cities), ListView.class).getCount() > 0, 10000));
        ListView list = first(AppTestSupport.root(cities), ListView.class);
        // The first row is clicked with a null view. The page then sets a result intent whose city
        // extra is the expected area.
        list.performItemClick(null, 0, 0);
        String city = shadowOf(cities).getResultIntent().getStringExtra("city");
        // The city page's result is passed back to the profile page's onActivityResult.
        shadowOf(info).receiveResult(cityIntent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        // a new visit shows what the server kept
        Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> city.equals(text(again, R.id.tv_user_person_area)), 10000));
        List<String> shown = texts(AppTestSupport.root(again));
        assertTrue(shown.toString(), shown.contains("跑步的小林") && shown.contains("夜跑") && shown.contains("女"));
        assertTrue(shown.toString(), text(again, R.id.tv_user_person_height).contains("175"));
        assertTrue(shown.toString(), text(again, R.id.tv_user_person_weight).contains("65.5"));
        assertEquals(age, text(again, R.id.tv_user_person_age));

        AppTestSupport.tap(AppTestSupport.root(again), again.getString(R.string.user_my_qrcode));
        Intent qrIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(UserQrCodeActivity.class.getName(), qrIntent.getComponent().getClassName());
        Activity qr = Robolectric.buildActivity(UserQrCodeActivity.class, qrIntent).setup().get();
        assertTrue(texts(AppTestSupport.root(qr)).contains("跑步的小林"));
        // The QR code is scanned with the app's own QRCodeUtils and handed to qrCodeOper. That
        // opens FriendInfoActivity for the current user's id.
        String scanned = QRCodeUtils.identificationQRCodeByImageView(qr, (ImageView) qr.findViewById(R.id.iv_user_qrcode));
        QRCodeUtils.qrCodeOper(qr, scanned);
        Intent friend = shadowOf(qr).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(UserInfoUtils.getUserID(qr), friend.getStringExtra("puserID"));

        // WeChat bound here: a WeChat sign-in then logs straight in, with no phone to bind
        again.findViewById(R.id.ll_user_person_wechat).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "已绑定".equals(text(again, R.id.tv_user_person_wechat_bind_status)), 10000));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_wechat).performClick();
        // (screens that earlier pages started may still be queued before it)
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        }, 10000));
    }

    /**
     * Both password rows open UserSettingPwdActivity; they differ only in the row text tapped.
     */
    private static Activity openPwd(Activity settings, String row) {
        AppTestSupport.tap(AppTestSupport.root(settings), row);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserSettingPwdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserSettingPwdActivity.class, intent).setup().get();
    }

    private static void fillPwd(Activity page, String code, String pwd, String again) {
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_code)).setText(code);
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_new_pwd)).setText(pwd);
        ((EditText) page.findViewById(R.id.et_user_change_withdrawal_pwd_sure_pwd)).setText(again);
        page.findViewById(R.id.tv_user_change_withdrawal_pwd_sure).performClick();
    }

    /** J10: the login and withdrawal passwords and the bound phone change with SMS codes; wrong input is refused. */
    @Test
    public void passwordsAndPhoneChangeWithSmsCodes() {
        String phone = newAccount();
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        Activity pwd = openPwd(settings, settings.getString(R.string.change_password));
        pwd.findViewById(R.id.tv_user_change_withdrawal_pwd_get_code).performClick();
        // Type "3" is the code for the login password change.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.server().verifyCode(phone, "3") != null, 10000));
        // The code 000 is refused by the server with the 验证码错误 toast, and the page stays open.
        fillPwd(pwd, "000", "654321", "654321");
        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        fillPwd(pwd, AppTestSupport.server().verifyCode(phone, "3"), "654321", "654321");
        assertTrue(AppTestSupport.waitFor(pwd::isFinishing, 10000));
        AppTestSupport.login(phone, "654321");
        // fail() also throws an AssertionError, but its message lacks the refusal text. So the
        // check in the catch still fails the test if the old password logs in.
        try {
            AppTestSupport.login(phone, "123456");
            fail("the old password still logs in");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("密码错误"));
        }

        Activity withdraw = openPwd(settings, "修改提现密码");
        withdraw.findViewById(R.id.tv_user_change_withdrawal_pwd_get_code).performClick();
        // Type "5" is the code for the withdrawal password.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.server().verifyCode(phone, "5") != null, 10000));
        String code = AppTestSupport.server().verifyCode(phone, "5");
        // A 5-digit password and a mismatched confirmation are refused on the page before any
        // request, so their toasts are checked without waiting.
        fillPwd(withdraw, code, "12345", "12345");
        assertEquals(withdraw.getString(R.string.please_input_withdrawal_pwd), ShadowToast.getTextOfLatestToast());
        fillPwd(withdraw, code, "135790", "135791");
        assertEquals(withdraw.getString(R.string.please_input_pwd_not_same), ShadowToast.getTextOfLatestToast());
        fillPwd(withdraw, code, "135790", "135790");
        assertTrue(AppTestSupport.waitFor(withdraw::isFinishing, 10000));
        // The page returns RESULT_OK to the settings screen when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());

        // The new number keeps the account's digits after the first three and swaps the 139 prefix
        // for 138.
        String newPhone = "138" + phone.substring(3);
        Activity bind = Robolectric.buildActivity(UserSettingBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_user_setting_new_bind_phone)).setText(newPhone);
        bind.findViewById(R.id.tv_user_setting_bind_phone_get_code).performClick();
        // Type "4" is the code sent to the new phone.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.server().verifyCode(newPhone, "4") != null, 10000));
        ((EditText) bind.findViewById(R.id.et_user_setting_verify_code)).setText(AppTestSupport.server().verifyCode(newPhone, "4"));
        bind.findViewById(R.id.tv_user_setting_bind_phone_sure).performClick();
        assertTrue(AppTestSupport.waitFor(bind::isFinishing, 10000));
        // The moved account logs in with the new phone and the password set earlier in this test.
        UserInfo moved = AppTestSupport.login(newPhone, "654321");
        assertEquals(newPhone, moved.getLoginName());
    }

    /** J10: feedback is sent, a privacy choice is kept, the cache is cleared and logging out returns to the main screen. */
    @Test
    public void feedbackPrivacyCacheAndLogout() throws Exception {
        newAccount();
        Activity feedback = Robolectric.buildActivity(UserSettingFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("希望增加夜间课程");
        feedback.findViewById(R.id.rb_feed_back_type_2).performClick();
        viewWithText(AppTestSupport.root(feedback), feedback.getString(R.string.submit)).performClick();
        assertTrue(AppTestSupport.waitFor(feedback::isFinishing, 10000));

        Activity privacy = Robolectric.buildActivity(UserSettingPrivacySetting.class).setup().get();
        RadioGroup circle = privacy.findViewById(R.id.rg_user_setting_privacy_circle);
        // A checked button means the page has loaded the saved privacy choices. Clicking the third
        // option saves it, and a fresh page must show it checked.
        assertTrue(AppTestSupport.waitFor(() -> circle.getCheckedRadioButtonId() != View.NO_ID, 10000));
        ((RadioButton) circle.getChildAt(2)).performClick();
        Activity privacyAgain = Robolectric.buildActivity(UserSettingPrivacySetting.class).setup().get();
        RadioGroup circleAgain = privacyAgain.findViewById(R.id.rg_user_setting_privacy_circle);
        assertTrue(AppTestSupport.waitFor(() -> circleAgain.getCheckedRadioButtonId() == circleAgain.getChildAt(2).getId(), 10000));

        // IMAGE_SAVE_CACHE is built from the external storage directory that server() fixes under
        // target. The 4096 bytes written there make the shown cache size nonzero.
        File cached = new File(ConstantParam.IMAGE_SAVE_CACHE, "cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.tv_user_setting_cache_size);
        // An empty text means the size has not been worked out yet, so both empty and 0.00KB keep
        // the wait going.
        assertTrue(AppTestSupport.waitFor(() -> size.getText().length() > 0 && !"0.00KB".equals(size.getText().toString()), 5000));
        settings.findViewById(R.id.ll_user_setting_clear_cache).performClick();
        // Confirming the dialog clears the cache: the size shows 0.00KB and the file is gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.hhsoft_dialog_positive).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "0.00KB".equals(size.getText().toString()), 5000));
        assertTrue(!cached.exists());

        settings.findViewById(R.id.tv_user_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hhsoft_dialog_positive).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The session is already cleared right after the confirm click, with no wait.
        assertTrue(!UserInfoUtils.isLogin(app));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // the sign-out's device update needs no session, so no dialog asks to log in again
        assertTrue(!AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 2000));
    }
}
