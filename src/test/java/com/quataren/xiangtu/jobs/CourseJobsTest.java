/*
 * Drives the booked-course and online-course jobs screen by screen under Robolectric, against the
 * server from AppTestSupport. Money and a pay password are set up through the wallet's data calls
 * (call, fundAndSetPayPassword), and the server's balance is then read to check the exact amount
 * each payment takes. Navigation follows one pattern: a click makes a screen start an intent, next
 * or the started-for-result list takes that intent, and the test opens it with setup. Results are
 * fed back with receiveResult where the earlier screen must react. bookTrialCourse is the shared
 * path for the two write-off and refund tests: it leaves the member logged in and returns her paid
 * booking's detail screen. The remaining tests cover buying, playing and commenting on an online
 * course, the WeChat cancel path, and replies that arrive after a screen is gone.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderApplyRefundActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderDetailsActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseOrderListActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCoursePayActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseSelectOfflineTimeActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentOnlineActivityRecycleView;
import com.quataren.xiangtu.activity.course.CourseAddCommentActivity;
import com.quataren.xiangtu.activity.course.CourseCommentAllActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.course.CourseMyReleaseActivity;
import com.quataren.xiangtu.activity.course.CourseOnlineActivity;
import com.quataren.xiangtu.activity.course.CourseOnlinePlayActivity;
import com.quataren.xiangtu.activity.course.CourseOrderDetailsActivity;
import com.quataren.xiangtu.activity.course.CourseOrderListActivity;
import com.quataren.xiangtu.activity.course.CoursePayActivity;
import com.quataren.xiangtu.activity.user.UserPayActivity;
import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiServer;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

/**
 * J17 booked courses and J18 online courses, run through their screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseJobsTest {
    /**
     * The same value is set as the pay password by fundAndSetPayPassword and typed by
     * typePayPassword, so the two must match.
     */
    private static final String PAY_PWD = "135790";
    /**
     * Fetched again before each test, so every test reads balances and verification codes from the
     * current server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    private static boolean shows(Activity activity, String text) {
        // True when any view in the screen's tree shows the text; the lookup itself is done by
        // AppTestSupport.findText.
        return AppTestSupport.findText(AppTestSupport.root(activity), text) != null;
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    private static void await(Activity activity, String text) {
        // Polls for up to 10 seconds. On failure the error lists every text the screen does show,
        // which tells a wrong screen apart from a slow one.
        if (!AppTestSupport.waitFor(() -> shows(activity, text), 10000)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\": " + texts(activity));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have begun when it returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started, checked to be of the given type, opened. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once only; a null means nothing was started since the last take.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Turns a callback-style data call into a blocking one. The success callback stores the reply
     * and the failure callback throws an AssertionError. The method waits up to 10 seconds for a
     * reply and returns it whatever its code, so callers check the code themselves.
     */
    private HHSoftBaseResponse call(java.util.function.BiFunction<io.reactivex.functions.BiConsumer<retrofit2.Call<String>, HHSoftBaseResponse>,
            io.reactivex.functions.BiConsumer<retrofit2.Call<String>, Throwable>, ?> request) {
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        request.apply((c, r) -> reply.set(r), (c, t) -> {
            throw new AssertionError(t);
        });
        assertTrue(AppTestSupport.waitFor(() -> reply.get() != null, 10000));
        return reply.get();
    }

    /** Gives the user money the way the wallet does (a recharge the payment service confirms) and a pay password. */
    private void fundAndSetPayPassword(UserInfo me, String amount) throws Exception {
        // The recharge order has to exist before its payment can be confirmed; lastPayment looks
        // up that payment by the user's ID on the server.
        HHSoftBaseResponse recharge = call((ok, fail) -> UserDataManager.getRechargeSN(me.getUserID(), amount, ok, fail));
        assertEquals(100, recharge.code);
        assertTrue(server.confirmPayment(server.lastPayment(me.getUserID())));
        // The type "5" verification code must be requested before server.verifyCode can read it
        // back for the password change below.
        call((ok, fail) -> UserDataManager.getVerifyCode(me.getLoginName(), "5", ok, fail));
        HHSoftBaseResponse pwd = call((ok, fail) -> UserDataManager.changeWithdrawalPwd(me.getUserID(), PAY_PWD,
                server.verifyCode(me.getLoginName(), "5"), ok, fail));
        assertEquals(pwd.msg, 100, pwd.code);
    }

    /** Types the pay password into the PutInPwdActivity window the screen has shown. */
    private static void typePayPassword() {
        // Takes the most recent popup in the whole app, so this must run right after the screen
        // has shown the password window. Typing the text is all the test does here before it waits
        // for the screen to finish.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("password window", window);
        ((EditText) window.getContentView().findViewById(R.id.et_put_in_pwd)).setText(PAY_PWD);
    }

    /** 王小美 books tomorrow's 10:00 of the private trial course and pays it from her balance; her booking's detail. */
    private AppointmentCourseOrderDetailsActivity bookTrialCourse() throws Exception {
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        fundAndSetPayPassword(me, "200");
        // Read after funding, so the payment check later compares against the funded balance.
        double before = Double.parseDouble(server.balance(me.getUserID()));

        AppointmentOnlineActivityRecycleView home = open(AppointmentOnlineActivityRecycleView.class, new Intent());
        await(home, "一对一私教体验课");
        AppTestSupport.tap(AppTestSupport.root(home), "一对一私教体验课");

        AppointmentCourseDetailActivity detail = next(home, AppointmentCourseDetailActivity.class);
        await(detail, "郑州市金水区花园路88号");
        // the coach's grade beside his name
        await(detail, "高级教练");
        detail.findViewById(R.id.tv_appointment_course_immediately_sign_up).performClick();

        AppointmentCourseSelectOfflineTimeActivity times = next(detail, AppointmentCourseSelectOfflineTimeActivity.class);
        RecyclerView dates = times.findViewById(R.id.rv_appointment_offline_date);
        // The date list needs at least two rows because the second one (index 1) is picked; the
        // doc calls it tomorrow.
        assertTrue(AppTestSupport.waitFor(() -> dates.getChildCount() > 1, 10000));
        dates.getChildAt(1).findViewById(R.id.ll_appointment_course_offline_date).performClick();
        AppTestSupport.tap(AppTestSupport.root(times), "10:00");
        times.findViewById(R.id.tv_appointment_course_immediately_sign_up).performClick();

        AppointmentCoursePayActivity pay = next(times, AppointmentCoursePayActivity.class);
        await(pay, "一对一私教体验课");
        ((EditText) pay.findViewById(R.id.et_appointment_course_order_contacts_name)).setText("王小美");
        ((EditText) pay.findViewById(R.id.et_appointment_course_order_contacts_phone)).setText("13800000003");
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // Robolectric keeps one list of started-for-result screens: drop the earlier ones
        }
        pay.findViewById(R.id.tv_appointment_course_order_immediately_pay).performClick();
        // peek leaves the entry in the list, so the next line can take it. The list was drained
        // just above, so the entry taken is the pay button's start.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null, 10000));
        ShadowResult payStart = new ShadowResult(shadowOf(pay).getNextStartedActivityForResult());
        assertEquals(UserPayActivity.class.getName(), payStart.intent.getComponent().getClassName());

        UserPayActivity cashier = open(UserPayActivity.class, payStart.intent);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(cashier), 10000));
        cashier.findViewById(R.id.tv_user_pay_sure).performClick();
        typePayPassword();
        assertTrue(AppTestSupport.waitFor(cashier::isFinishing, 10000));
        // The trial course costs 99 from the balance: after funding 200, the balance must have
        // fallen by exactly 99, within 0.001 for the doubles.
        assertEquals(before - 99, Double.parseDouble(server.balance(me.getUserID())), 0.001);
        // The cashier's OK is handed to the course pay screen by hand, and only then does that
        // screen start the booking's detail.
        shadowOf(pay).receiveResult(payStart.intent, Activity.RESULT_OK, null);

        AppointmentCourseOrderDetailsActivity order = next(pay, AppointmentCourseOrderDetailsActivity.class);
        await(order, "已预约");
        // The detail must not contain "0" among its texts; the failure message prints the texts
        // for diagnosis.
        assertFalse(texts(order).toString(), texts(order).contains("0"));
        await(order, "余额支付");
        return order;
    }

    /**
     * J17 write-off: the coach scans the code on a paid booking, confirms the write-off, and the
     * booking then waits for the member's comment, which shows on the course.
     */
    @Test
    public void coachWritesOffBookingByScanThenComment() throws Exception {
        AppointmentCourseOrderDetailsActivity order = bookTrialCourse();
        // Reads the text encoded in the booking's QR code image, the same text a camera scan would
        // yield.
        String scanned = AppTestSupport.qrText(order.findViewById(R.id.iv_appointment_course_order_info_qr_code));
        // The scan is handled under the coach's session, so the write-off screen opens with the
        // coach's rights rather than the member's.
        AppTestSupport.login("13800000001", "123456");
        // The scanned text is handled as a scan would be, with the booking screen as context, and
        // this starts the write-off detail screen.
        QRCodeUtils.qrCodeOper(order, scanned);
        AppointmentCourseOrderDetailsActivity writeOff = next(order, AppointmentCourseOrderDetailsActivity.class);
        await(writeOff, "王小美");
        AppTestSupport.tap(AppTestSupport.root(writeOff), writeOff.getString(R.string.store_sure_write_off));
        // The toast is polled because the write-off reply comes back from the server some time
        // after the tap.
        assertTrue(AppTestSupport.waitFor(() -> "核销成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        await(writeOff, writeOff.getString(R.string.store_written_off));

        AppTestSupport.login("13800000003", "123456");
        // Reopening with the original intent loads the same booking again, now seen by the member
        // after the coach's write-off.
        AppointmentCourseOrderDetailsActivity mine = open(AppointmentCourseOrderDetailsActivity.class, order.getIntent());
        await(mine, mine.getString(R.string.store_written_off));
        mine.findViewById(R.id.tv_appointment_course_order_detail_operation).performClick();
        // The operation button on a written-off booking starts the comment screen for a result.
        // The method is called directly without a null check, so a missing start fails with a
        // NullPointerException.
        CourseAddCommentActivity comment = open(CourseAddCommentActivity.class, shadowOf(mine).getNextStartedActivityForResult().intent);
        ((EditText) comment.findViewById(R.id.et_course_comment)).setText("教练很耐心");
        comment.findViewById(R.id.tv_course_comment_submit).performClick();
        assertTrue(AppTestSupport.waitFor(comment::isFinishing, 10000));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The comment must show on course "1" itself, which confirms that it was stored against
        // the course.
        AppointmentCourseDetailActivity course = open(AppointmentCourseDetailActivity.class, new Intent().putExtra("appointmentCourseID", "1"));
        await(course, "教练很耐心");
    }

    /**
     * J17: from the booked-course home, open an offline course, pick tomorrow's 10:00 slot, fill the
     * contact, pay from the balance with the pay password, see the booked order, ask for a refund.
     */
    @Test
    public void bookOfflineCoursePayAndAskRefund() throws Exception {
        AppointmentCourseOrderDetailsActivity order = bookTrialCourse();
        // On a booked, paid order the same operation button starts the refund request screen for a
        // result.
        order.findViewById(R.id.tv_appointment_course_order_detail_operation).performClick();
        Intent refundIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        AppointmentCourseOrderApplyRefundActivity refund = open(AppointmentCourseOrderApplyRefundActivity.class, refundIntent);
        ((EditText) refund.findViewById(R.id.et_oar_refund_explain)).setText("临时出差");
        ((EditText) refund.findViewById(R.id.et_oar_tel)).setText("13800000003");
        refund.findViewById(R.id.tv_oar_submit).performClick();
        assertTrue(AppTestSupport.waitFor(refund::isFinishing, 10000));
        // The OK result makes the booking screen reload, and only then does it show 申请退款 as its
        // state.
        shadowOf(order).receiveResult(refundIntent, Activity.RESULT_OK, null);
        await(order, "申请退款");

        AppointmentCourseOrderListActivity orders = open(AppointmentCourseOrderListActivity.class, new Intent());
        // The booking is still listed among my course orders after the refund request.
        await(orders, "一对一私教体验课");
    }

    /**
     * J18: open an online course from the course home, buy it from the balance with the pay password,
     * see the paid order, comment on it, then leave a message on a chapter and play it, again after
     * leaving the app and coming back; the comment shows on the course's comment page and the order
     * in my course orders.
     */
    @Test
    public void buyOnlineCoursePlayChapterAndComment() throws Exception {
        UserInfo me = AppTestSupport.login("13800000003", "123456");
        fundAndSetPayPassword(me, "100");
        double before = Double.parseDouble(server.balance(me.getUserID()));

        CourseOnlineActivity home = open(CourseOnlineActivity.class, new Intent());
        await(home, "【官方】零基础增肌入门");
        AppTestSupport.tap(AppTestSupport.root(home), "【官方】零基础增肌入门");
        CourseDetailsActivity detail = next(home, CourseDetailsActivity.class);
        await(detail, "第二节 深蹲要领");
        assertFalse(texts(detail).toString(), texts(detail).contains("标题"));
        detail.findViewById(R.id.tv_course_detail_buy).performClick();

        CoursePayActivity pay = next(detail, CoursePayActivity.class);
        await(pay, "零基础增肌入门");
        // rb_course_pay_2 is the balance option here; the balance check below confirms it.
        pay.findViewById(R.id.rb_course_pay_2).performClick();
        pay.findViewById(R.id.tv_course_pay_immediately_pay).performClick();
        // The result of this wait is not asserted, but typePayPassword fails anyway when no popup
        // has appeared.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        typePayPassword();
        assertTrue(AppTestSupport.waitFor(pay::isFinishing, 10000));
        // The online course costs 49: the balance after paying must be exactly 49 below the value
        // read after funding.
        assertEquals(before - 49, Double.parseDouble(server.balance(me.getUserID())), 0.001);

        CourseOrderDetailsActivity order = next(pay, CourseOrderDetailsActivity.class);
        await(order, "零基础增肌入门");
        // A paid online order reads 已支付, has no 规格 text and no "0" text; the texts are printed if
        // any of this fails.
        assertTrue(texts(order).toString(), texts(order).contains("已支付") && !texts(order).contains("规格")
                && !texts(order).contains("0"));
        await(order, "余额支付");
        order.findViewById(R.id.tv_course_order_detail_operation).performClick();
        Intent commentIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        CourseAddCommentActivity comment = open(CourseAddCommentActivity.class, commentIntent);
        await(comment, "零基础增肌入门");
        // the stars start at five and the label reads so; the comment goes without touching them
        assertEquals("非常好", ((TextView) comment.findViewById(R.id.tv_comment_course_score)).getText().toString());
        ((EditText) comment.findViewById(R.id.et_course_comment)).setText("动作讲得很细");
        comment.findViewById(R.id.tv_course_comment_submit).performClick();
        assertTrue(AppTestSupport.waitFor(comment::isFinishing, 10000));

        // the bought course now opens its chapters
        CourseDetailsActivity again = open(CourseDetailsActivity.class, new Intent().putExtra("onlineCoursesID", "1"));
        await(again, "动作讲得很细");
        AppTestSupport.tap(AppTestSupport.root(again), "第二节 深蹲要领");
        // A bought chapter opens the player with a plain start, not for a result, unlike the
        // locked case in the WeChat test.
        Intent playIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(CourseOnlinePlayActivity.class.getName(), playIntent.getComponent().getClassName());
        // The controller is kept so the test can later drive the player through leaving the app
        // and coming back.
        ActivityController<CourseOnlinePlayActivity> playing = Robolectric.buildActivity(CourseOnlinePlayActivity.class, playIntent).setup();
        CourseOnlinePlayActivity play = playing.get();
        await(play, "第二节 深蹲要领");
        EditText message = play.findViewById(R.id.et_course_play_bullet_chat);
        message.setText("跟练打卡");
        // onEditorAction with IME_ACTION_SEND sends the message the way the keyboard's send key
        // would.
        message.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(play, "跟练打卡");

        // she plays the chapter, leaves the app and comes back: the play button shows again and plays it
        View playButton = play.findViewById(R.id.iv_course_play_indicator);
        playButton.performClick();
        // Moves the main looper's clock on by one second so the player's delayed posts run before
        // the playing label is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(play, "正在播放：第二节 深蹲要领");
        // pause, stop, restart, start, resume is the lifecycle of leaving the app and coming back;
        // afterwards the play button must be visible and must play again.
        playing.pause().stop().restart().start().resume();
        assertEquals("play button shown again", View.VISIBLE, playButton.getVisibility());
        playButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(play, "正在播放：第二节 深蹲要领");

        again.findViewById(R.id.tv_course_comment_more).performClick();
        // The more-comments link on the reopened detail starts the full comment list, which must
        // include the new comment.
        CourseCommentAllActivity comments = next(again, CourseCommentAllActivity.class);
        await(comments, "动作讲得很细");

        CourseOrderListActivity orders = open(CourseOrderListActivity.class, new Intent());
        await(orders, "零基础增肌入门");
        // a bought course is not one the buyer released
        CourseMyReleaseActivity released = open(CourseMyReleaseActivity.class, new Intent());
        // 暂无数据 is the empty state: the released list has no entries for this user, though she
        // bought a course.
        await(released, "暂无数据");
    }

    /**
     * J18 rule: WeChat pay is a stand-in that does not pay; the app reports the payment as not made and
     * the course stays unbought (its chapters stay locked). Once the time to pay runs out, the order
     * opened from my course orders reads 已取消.
     */
    @Test
    public void weChatStandInLeavesCourseUnpaid() {
        UserInfo me = AppTestSupport.login("13800000002", "123456");
        CoursePayActivity pay = open(CoursePayActivity.class, new Intent().putExtra("onlineCoursesID", "1"));
        await(pay, "零基础增肌入门");
        // rb_course_pay_0 is the WeChat option, whose answer is cancel unless a test changes it.
        pay.findViewById(R.id.rb_course_pay_0).performClick();
        pay.findViewById(R.id.tv_course_pay_immediately_pay).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // On a cancelled payment the pay screen stays open, so the buyer can pay another way.
        assertFalse(pay.isFinishing());

        CourseDetailsActivity detail = open(CourseDetailsActivity.class, new Intent().putExtra("onlineCoursesID", "1"));
        await(detail, "第一节 热身与拉伸");
        AppTestSupport.tap(AppTestSupport.root(detail), "第一节 热身与拉伸");
        // A locked chapter only toasts 请先购买该课程; the next line checks that no screen was started.
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Ends the unpaid order on the server. Exactly one of this user's unpaid course orders
        // must be cancelled, the one this test created.
        assertEquals(1, server.cancelUnpaidCourseOrders(me.getUserID()));
        CourseOrderListActivity orders = open(CourseOrderListActivity.class, new Intent());
        await(orders, "零基础增肌入门");
        AppTestSupport.tap(AppTestSupport.root(orders), "零基础增肌入门");
        await(next(orders, CourseOrderDetailsActivity.class), "已取消");
    }

    /**
     * J18: leaving all comments while the server is slow to answer; the replies that come after are
     * dropped with the screen, not handled by its gone tabs (which failed inside, logging an error).
     */
    @Test
    public void leaveCommentsBeforeTheyLoad() {
        // The screen is created and torn down while the server holds its answers, so the comment
        // replies arrive only after its tabs are gone.
        server.holdAnswers(() -> Robolectric.buildActivity(CourseCommentAllActivity.class,
                new Intent().putExtra("courseID", "1")).setup().pause().stop().destroy());
        // Passing needs the whole 2-second wait to go by with no ERROR log under the
        // HHSoftNetworkUtils tag. The shorter limit keeps the test fast, since a reply that was
        // handled would log well within it.
        assertFalse("a gone tab handled a reply", AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("HHSoftNetworkUtils").stream()
                .anyMatch(log -> log.type == android.util.Log.ERROR), 2000));
    }

    private static final class ShadowResult {
        final Intent intent;

        ShadowResult(org.robolectric.shadows.ShadowActivity.IntentForResult result) {
            // Fails with a clear message when no screen was started for a result, instead of a
            // NullPointerException on result.intent.
            assertNotNull("no screen started for a result", result);
            // Only the intent is kept; the request code in the record is not used by these tests.
            this.intent = result.intent;
        }
    }
}
