/*
 * Exercises registration, login, password reset and WeChat sign-in through the real screens under
 * Robolectric, plus the network layer's response branches, against this test's ApiServer. Each
 * screen is built from the intent the previous one started. SMS codes are read back from the
 * server with verifyCode, and every asynchronous step is awaited with AppTestSupport.waitFor. The
 * last two tests call UserDataManager and BaseNetworkUtils directly. They cover a typed success, a
 * refusal, an empty list, a body that is not JSON, and the access-token refresh with its failure
 * path.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.login.LoginBindPhoneActivity;
import com.quataren.xiangtu.activity.login.LoginRegisterForgetPwdActivity;
import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.datamanager.BaseNetworkUtils;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiServer;

/**
 * J07 register and J08 log in (password, WeChat with a phone binding), and the network layer's
 * branches that every job rests on (BaseNetworkUtils against the API stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        // Taking the server in @Before gives every test fresh seed data and sets the base URL
        // before any activity is built.
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getTextOfLatestToast returns null when no toast has been shown since the last reset, and
     * that null never equals text.
     */
    private static boolean toastIs(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithSmsCodeThenLogInWithPassword() {
        // nanoTime modulo 10^8, zero-padded to 8 digits, completes an 11-digit number. For
        // example, 123456789012 gives 56789012, and so 13956789012.
        String phone = "139" + String.format("%08d", System.nanoTime() % 100000000L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_at_once_register).performClick();
        Intent registerIntent = shadowOf(login).getNextStartedActivity();
        // The extra registerOrForget decides whether the shared page acts as the register page or
        // the reset page.
        assertEquals("register", registerIntent.getStringExtra("registerOrForget"));
        LoginRegisterForgetPwdActivity register = Robolectric.buildActivity(LoginRegisterForgetPwdActivity.class, registerIntent).setup().get();
        // the agreement link shows the register agreement
        register.findViewById(R.id.tv_login_protocol).performClick();
        Activity agreement = Robolectric.buildActivity(WebViewHelperActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = agreement.findViewById(R.id.wv_helper);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 10000));
        assertTrue(AppTestSupport.fetch(shadowOf(page).getLastLoadedUrl()).contains("注册享途账号"));
        String video = shadowOf((android.widget.VideoView) register.findViewById(R.id.view_video)).getVideoURIString();
        // The video URI's last path segment is a resource id, and it must name a raw resource.
        int videoID = Integer.parseInt(android.net.Uri.parse(video).getLastPathSegment());
        assertEquals("raw", register.getResources().getResourceTypeName(videoID));
        type(register, R.id.et_login_register_phone, phone);
        register.findViewById(R.id.tv_login_get_verification_code).performClick();
        // verifyCode returns null until the server has issued a code of type "1" for this phone,
        // so the wait ends once the SMS request has been answered.
        assertTrue(AppTestSupport.waitFor(() -> server.verifyCode(phone, "1") != null, 10000));
        String code = server.verifyCode(phone, "1");
        type(register, R.id.et_login_register_pwd, "abc123");
        type(register, R.id.et_login_register_sure_pwd, "abc123");
        // The agreement is accepted by tapping its label text, which reaches the first clickable
        // view at or above it.
        AppTestSupport.tap(AppTestSupport.root(register), "我已阅读并同意");
        // a wrong code is refused and the page stays
        type(register, R.id.et_login_register_code, code.equals("000000") ? "111111" : "000000");
        // The reset clears any older toast, so the wait below ends only on the toast caused by
        // this click.
        ShadowToast.reset();
        register.findViewById(R.id.fl_login_register).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertFalse(register.isFinishing());
        type(register, R.id.et_login_register_code, code);
        register.findViewById(R.id.fl_login_register).performClick();
        assertTrue(AppTestSupport.waitFor(register::isFinishing, 10000));

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, "wrong1");
        ShadowToast.reset();
        login.findViewById(R.id.fl_login).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertFalse(UserInfoUtils.isLogin(app));
        // A refused login must leave no session and start no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_login_pwd, "abc123");
        login.findViewById(R.id.fl_login).performClick();
        assertTrue(AppTestSupport.waitFor(() -> UserInfoUtils.isLogin(app), 10000));
        // A successful login saves the session and starts MainActivity from the login screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, UserInfoUtils.getUserInfo(app).getLoginName());

        // the reset page has no agreement, and its 确定 sets the new password
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        LoginRegisterForgetPwdActivity reset = Robolectric.buildActivity(LoginRegisterForgetPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The reset mode of the shared page shows no agreement text.
        assertFalse(AppTestSupport.texts(reset).contains("我已阅读并同意"));
        type(reset, R.id.et_login_register_phone, phone);
        reset.findViewById(R.id.tv_login_get_verification_code).performClick();
        // Type "3" is the code the reset page requests, distinct from the register code.
        assertTrue(AppTestSupport.waitFor(() -> server.verifyCode(phone, "3") != null, 10000));
        type(reset, R.id.et_login_register_code, server.verifyCode(phone, "3"));
        type(reset, R.id.et_login_register_pwd, "xyz789");
        type(reset, R.id.et_login_register_sure_pwd, "xyz789");
        AppTestSupport.tap(AppTestSupport.root(reset), reset.getString(R.string.sure));
        assertTrue(AppTestSupport.waitFor(reset::isFinishing, 10000));
        // login() throws unless the server accepts the new password.
        AppTestSupport.login(phone, "xyz789");
    }

    @Test
    public void wechatSignInBindsAPhoneThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_login_wechat).performClick();
        // For an account not yet bound, WeChat sign-in starts the bind screen for a result; the
        // test waits because the start follows a network reply.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null, 10000));
        org.robolectric.shadows.ShadowActivity.IntentForResult bindRequest = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginBindPhoneActivity.class.getName(), bindRequest.intent.getComponent().getClassName());
        LoginBindPhoneActivity bind = Robolectric.buildActivity(LoginBindPhoneActivity.class, bindRequest.intent).setup().get();
        type(bind, R.id.et_login_bind_phone, "13800000003");
        bind.findViewById(R.id.tv_login_bind_get_code).performClick();
        assertTrue(AppTestSupport.waitFor(() -> server.verifyCode("13800000003", "0") != null, 10000));
        type(bind, R.id.et_login_bind_code, server.verifyCode("13800000003", "0"));
        AppTestSupport.tap(AppTestSupport.root(bind), "立即绑定");
        // This is asserted without a wait, so the bind screen finishes during the tap itself.
        assertTrue(bind.isFinishing());
        // The login screen's queue is drained of starts that are already handled. Otherwise the
        // wait below could match an old intent instead of MainActivity.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the bind screen's own start, already handled above
        }
        // The bind screen's result intent is handed to the login screen's onActivityResult, as
        // returning from the bind screen would do.
        shadowOf(login).receiveResult(bindRequest.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000003", UserInfoUtils.getUserInfo(app).getLoginName());
    }

    /**
     * The wait ends on either outcome. A failure leaves reply null, which is what is returned.
     */
    private static HHSoftBaseResponse await(AtomicReference<HHSoftBaseResponse> reply, AtomicReference<Throwable> failure) {
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null || failure.get() != null, 10000));
        return reply.get();
    }

    @Test
    public void networkLayerBranches() {
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // 100 with a typed result
        UserDataManager.userLogin("13800000001", "123456", "1", "", (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        HHSoftBaseResponse ok = await(reply, failure);
        assertEquals(100, ok.code);
        assertEquals("13800000001", ((UserInfo) ok.object).getLoginName());
        assertTrue(ok.result.contains("13800000001"));
        // another code keeps its msg and leaves the result unset
        reply.set(null);
        UserDataManager.userLogin("13800000001", "nope", "1", "", (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        HHSoftBaseResponse refused = await(reply, failure);
        assertNotEquals(100, refused.code);
        assertFalse(refused.msg.isEmpty());
        assertNull(refused.object);
        // 101 gives an empty list
        UserInfoUtils.saveLoginInfo(app, (UserInfo) ok.object);
        reply.set(null);
        UserDataManager.getUserLogInfo(UserInfoUtils.getUserID(app), 1, 10, "4", (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        HHSoftBaseResponse empty = await(reply, failure);
        assertEquals(101, empty.code);
        assertTrue(((List<?>) empty.object).isEmpty());
        // a body that is not JSON reaches the failure callback
        reply.set(null);
        // The explain/1 path returns a body that is not JSON, so parsing it as a UserInfo reply
        // must end in the failure callback.
        BaseNetworkUtils.postRequest(UserInfo.class, "explain/1", new HashMap<>(), (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        await(reply, failure);
        // The failure carries the fixed message and no cause.
        assertEquals("Gson parse fail", failure.get().getMessage());
        assertNull(failure.get().getCause());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndAFailedRefreshAsksToLogInAgain() {
        AppTestSupport.login("13800000002", "123456");
        String oldToken = UserInfoUtils.getAcceToken(app);
        // After the server expires the access tokens, the request must refresh the token once and
        // retry. So it ends in the success callback with a new stored token.
        server.expireAccessTokens();
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        UserDataManager.getUserLogInfo(UserInfoUtils.getUserID(app), 1, 10, "0", (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        HHSoftBaseResponse retried = await(reply, failure);
        assertNull(failure.get());
        // Either code counts: 100 when the log has entries, 101 when it is empty.
        assertTrue(retried.code == 100 || retried.code == 101);
        assertNotEquals(oldToken, UserInfoUtils.getAcceToken(app));

        server.expireAccessTokens();
        // A refresh token the server does not know makes the refresh fail. The request then
        // reaches the failure callback instead of the reply.
        SharedPreferencesUtils.saveInfo(app, SharedPreferencesConstant.REFRESH_TOKEN, "no-such-token");
        reply.set(null);
        UserDataManager.getUserLogInfo(UserInfoUtils.getUserID(app), 1, 10, "0", (c, r) -> reply.set(r), (c, t) -> failure.set(t));
        assertTrue(AppTestSupport.waitFor(() -> failure.get() != null, 10000));
        assertNull(reply.get());
        // The prompt is started from the application, not from an activity, so it is read from the
        // application's shadow with the login_out_time message.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(DiaLogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(app.getString(R.string.login_out_time), dialog.getStringExtra("msg"));
    }
}
