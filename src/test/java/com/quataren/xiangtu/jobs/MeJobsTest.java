/*
 * Robolectric tests of the me area against the test server: the me tab, buying a membership
 * through the pay screen with WeChat's result forced, the step counter fed by a shadow sensor, and
 * the system message list. The me tab is an IndexUserFragment added to a bare FragmentActivity, so
 * no main screen is needed. Each test logs in first, then waits up to 10 s for asynchronous loads
 * before reading the texts on screen. The forced WeChat result is reset after every test, so no
 * test depends on the one before.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.user.UserHelperCenterActivity;
import com.quataren.xiangtu.activity.user.UserHistoryStepActivity;
import com.quataren.xiangtu.activity.user.UserMemberCenterActivity;
import com.quataren.xiangtu.activity.user.UserOpenMembershipActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.activity.user.UserSettingMessageActivity;
import com.quataren.xiangtu.activity.user.UserTodayStepActivity;
import com.quataren.xiangtu.activity.user.UserWalletActivity;
import com.quataren.xiangtu.datamanager.AppointmentCourseDataManager;
import com.quataren.xiangtu.fragment.IndexUserFragment;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.third.Event;
import com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import api.ApiServer;

/**
 * The "me" area: the me tab, membership, steps and messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {
    /**
     * Set fresh in setUp and used to confirm payments and read what the app uploaded.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Puts WeChat back to reporting a cancelled payment, so the success forced in J40 cannot
        // reach another test.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_CANCEL);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity up to resumed, so its views exist and its loads have begun
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The me tab as MainActivity shows it (its fourth tab), in a plain host. */
    private static FragmentActivity meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views are in place when meTab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexUserFragment()).commitNow();
        return host;
    }

    /** J38: the me tab shows the signed-in user's summary from the server and opens its entries. */
    @Test
    public void meTabShowsSummaryAndOpensEntries() {
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        // a paid booking of tomorrow's 10:00 private lesson (as the booking page sends it)
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        java.util.concurrent.atomic.AtomicInteger code = new java.util.concurrent.atomic.AtomicInteger();
        // code takes the reply's code, or -1 on failure, so the wait below passes only on a
        // successful booking.
        AppointmentCourseDataManager.addAppointmentCourseOrder(me.getUserID(), "1", "0", "0", "0", "1", tomorrow, "王小美",
                "13800000003", (call, response) -> code.set(response.code), (call, t) -> code.set(-1));
        assertTrue(AppTestSupport.waitFor(() -> code.get() == 100, 10000));
        // The booking is paid by confirming the user's latest payment number on the server,
        // without any pay screen.
        assertTrue(server.confirmPayment(server.lastPayment(me.getUserID())));
        FragmentActivity host = meTab();
        View root = AppTestSupport.root(host);
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("王小美"), 10000));
        assertTrue(texts(root).toString(), AppTestSupport.waitFor(() -> texts(root).contains("一对一私教体验课")
                && texts(root).contains(tomorrow.substring(5) + " 10:00"), 10000));
        TextView follows = root.findViewById(R.id.tv_user_attention);
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(follows.getText().toString()), 10000));
        assertTrue(texts(root).toString(), texts(root).contains("开通会员享10%优惠"));
        List<String> shown = texts(root);
        // No view may still show the bare words 文本 or 时间 once the summary has loaded.
        assertFalse(shown.toString(), shown.contains("文本") || shown.contains("时间"));
        AppTestSupport.tap(root, host.getString(R.string.my_wallet));
        // getNextStartedActivity takes the Intent off the queue, so each check below sees only the
        // activity its own tap started.
        assertEquals(UserWalletActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.tap(root, host.getString(R.string.helper_center));
        assertEquals(UserHelperCenterActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.tv_user_membership).performClick();
        assertEquals(UserOpenMembershipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** J40: a membership is chosen, paid (WeChat, confirmed by the payment service) and shown. */
    @Test
    public void openMembershipAndSeeItInMemberCenter() {
        UserInfo me = AppTestSupport.login("13800000002", "123456");
        UserOpenMembershipActivity open = open(UserOpenMembershipActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(open)).contains("月卡会员"), 10000));
        AppTestSupport.tap(AppTestSupport.root(open), "年卡会员");
        AppTestSupport.tap(AppTestSupport.root(open), open.getString(R.string.open_membership_card));
        // peek leaves the Intent in place, so the next line can still take it.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(open).peekNextStartedActivity() != null, 10000));
        Intent payIntent = shadowOf(open).getNextStartedActivity();
        assertEquals(UserPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("198.00", payIntent.getStringExtra("price"));

        UserPayActivity pay = open(UserPayActivity.class, payIntent);
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(pay)).contains("微信支付"), 10000));
        assertTrue(texts(AppTestSupport.root(pay)).toString(), texts(AppTestSupport.root(pay)).contains("¥198.00"));
        AppTestSupport.tap(AppTestSupport.root(pay), "微信支付");
        // Forced before the pay button is pressed, so the WeChat call reports success.
        HHSoftWeChatTools.setPayResultForTests(Event.ThirdPayEvent.PAY_SUCCESS);
        pay.findViewById(R.id.tv_user_pay_sure).performClick();
        assertTrue(AppTestSupport.waitFor(pay::isFinishing, 10000));
        // The pay screen closing is not enough. The membership counts only after the server
        // confirms the orderSN.
        assertTrue(server.confirmPayment(payIntent.getStringExtra("orderSN")));

        UserMemberCenterActivity center = open(UserMemberCenterActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(center)).contains("年卡会员"), 10000));
        assertEquals(me.getNickName(), ((TextView) center.findViewById(R.id.tv_user_member_name)).getText().toString());
        // The URL the member center's WebView last loaded is fetched again, and its content is
        // checked for the terms text.
        String explain = shadowOf((android.webkit.WebView) center.findViewById(R.id.wv_member_center_detail)).getLastLoadedUrl();
        assertTrue(explain, AppTestSupport.fetch(explain).contains("会员说明"));
    }

    /** J41: the step counter counts, today's page shows it, the me tab uploads it and history shows it. */
    @Test
    public void stepsAreCountedUploadedAndShownInHistory() throws Exception {
        AppTestSupport.login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The step counter is registered only when the device reports the step-counter feature and
        // a TYPE_STEP_COUNTER sensor exists, so both are faked here.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // each test has a fresh app, while the counter keeps the context it was first made with
        java.lang.reflect.Field instance = StepSensorUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        StepSensorUtils.getInstance(app).registerSensor();
        // A registerStatus of 1 is what this test takes to mean the listener is attached to the
        // sensor.
        assertEquals(1, StepSensorUtils.registerStatus);
        // The sensor reports a running total. The first reading, 3000, becomes the base, so three
        // readings give 3800 - 3000 = 800 steps today.
        for (float total : new float[]{3000, 3400, 3800}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(counter).setValues(new float[]{total}).setTimestamp(System.nanoTime()).build());
        }
        assertEquals(800, StepSensorUtils.todayStep);

        UserTodayStepActivity today = open(UserTodayStepActivity.class, new Intent());
        assertEquals("800", ((TextView) today.findViewById(R.id.tv_user_today_step)).getText().toString());
        assertTrue(texts(AppTestSupport.root(today)).contains("今日步数"));

        // the me tab uploads today's steps once the server's copy of the user has come in
        View tab = AppTestSupport.root(meTab());
        assertTrue(AppTestSupport.waitFor(() -> texts(tab).contains("张教练"), 10000));
        // lastSteps returns what the server last received for this user, as a string.
        assertTrue(AppTestSupport.waitFor(() -> "800".equals(server.lastSteps(UserInfoUtils.getUserID(app))), 10000));
        UserHistoryStepActivity history = open(UserHistoryStepActivity.class, new Intent());
        TextView total = history.findViewById(R.id.tv_user_day_step_total_step);
        // History reads the uploaded count back from the server, so it can only match after the
        // upload above.
        assertTrue(AppTestSupport.waitFor(() -> "800".equals(total.getText().toString()), 10000));
    }

    /** J44: the system messages list shows my messages with the unread count. */
    @Test
    public void systemMessagesShowWithUnreadCount() {
        AppTestSupport.login("13800000001", "123456");
        UserSettingMessageActivity page = open(UserSettingMessageActivity.class, new Intent());
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(page)).contains("欢迎加入享途"), 10000));
        assertTrue(texts(AppTestSupport.root(page)).toString(), texts(AppTestSupport.root(page)).contains("消息"));
        // No view may show "0", so an unread count of zero is not drawn as a number.
        assertFalse(texts(AppTestSupport.root(page)).toString(), texts(AppTestSupport.root(page)).contains("0"));
        AppTestSupport.tap(AppTestSupport.root(page), "欢迎加入享途");
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10000));
        // Tapping a message opens a page whose url extra is fetched, and its content is checked
        // for the message's closing words.
        String url = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, AppTestSupport.fetch(url).contains("祝您运动愉快！"));
    }
}
