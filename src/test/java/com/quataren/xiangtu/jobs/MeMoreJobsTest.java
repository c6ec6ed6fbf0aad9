/*
 * Robolectric journeys through the "me" screens against the test server that
 * AppTestSupport.server() sets up before each test. They cover following back and unfollowing a
 * fan, the help center and a coach's page, applying to settle in as a coach, and a chat reaching
 * the other user's message list. Each test logs in through AppTestSupport, builds its screens with
 * open, and waits on visible texts rather than on internal state. Screens that a tap starts are
 * not launched for the test: the test reads the started Intent from the shadow, opens it itself,
 * and hands results back with receiveResult.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quataren.xiangtu.AppTestSupport;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.user.UserCoachDetailsActivity;
import com.quataren.xiangtu.activity.user.UserFollowOrFansActivity;
import com.quataren.xiangtu.activity.user.UserHelperCenterActivity;
import com.quataren.xiangtu.activity.user.UserSettingMessageActivity;
import com.quataren.xiangtu.activity.user.UserSettlementActivity;
import com.quataren.xiangtu.activity.user.UserSettlementCoachActivity;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * More of the "me" area: collections, footprints, follows and fans, invites, help, the coach page,
 * settling in, and the chat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeMoreJobsTest {

    @Before
    public void setUp() {
        // Called before every test so each starts against the server AppTestSupport provides; the
        // tests below rely on the users, stores, coaches and content that server already holds.
        AppTestSupport.server();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been sent; the intent's extras, such as mark or coachID, are what the
     * screen reads.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** J42: 张教练 follows back his fan 王小美, sees her on his follow list, then unfollows her. */
    @Test
    public void followBackAFanThenUnfollow() {
        AppTestSupport.login("13800000001", "123456");
        // With mark "2" the screen lists the logged-in user's fans; the later one with mark "1"
        // lists those the user follows.
        UserFollowOrFansActivity fans = open(UserFollowOrFansActivity.class, new Intent().putExtra("mark", "2"));
        View root = AppTestSupport.root(fans);
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("王小美"), 10000));
        // Following back turns the fan's button into 互相关注 once the server has answered, which the
        // wait below checks.
        AppTestSupport.tap(root, "回关");
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("互相关注"), 10000));

        UserFollowOrFansActivity follows = open(UserFollowOrFansActivity.class, new Intent().putExtra("mark", "1"));
        View list = AppTestSupport.root(follows);
        assertTrue(AppTestSupport.waitFor(() -> texts(list).contains("王小美"), 10000));
        // Exactly one follow is expected, so the count shows that the follow-back added a single
        // entry; the list's texts become the failure message.
        assertTrue(texts(list).toString(), texts(list).contains("我的关注(1)"));
        AppTestSupport.tap(list, "互相关注");
        // Unfollowing asks for confirmation in a dialog, so the tap goes to the latest dialog's
        // window rather than to the list screen.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(AppTestSupport.waitFor(() -> !texts(list).contains("王小美"), 10000));
    }

    /** J42: the help center lists its questions; the coach page shows the coach's profile. */
    @Test
    public void helpCenterAndCoachPageShowTheirContent() {
        AppTestSupport.login("13800000003", "123456");
        View help = AppTestSupport.root(open(UserHelperCenterActivity.class, new Intent()));
        // Once the first question shows, the list has loaded, so the second one is checked without
        // waiting.
        assertTrue(AppTestSupport.waitFor(() -> texts(help).contains("如何修改密码？"), 10000));
        assertTrue(texts(help).toString(), texts(help).contains("如何申请退款？"));

        UserCoachDetailsActivity page = open(UserCoachDetailsActivity.class, new Intent().putExtra("coachID", "1"));
        View coach = AppTestSupport.root(page);
        assertTrue(AppTestSupport.waitFor(() -> texts(coach).contains("张教练"), 10000));
        List<String> shown = texts(coach);
        // a platform coach: the platform grade shows, and no store row nor its 所属门店 heading (the code hides them)
        assertTrue(shown.toString(), shown.contains("力量训练") && shown.contains("国家级健身教练，从业八年，擅长增肌减脂。")
                && shown.contains("金牌教练") && !shown.contains("享途健身金水店") && !shown.contains("所属门店"));
        // the tab lists fill the page below the header, their rows laid out: the 活动 tab lists his
        // passed activity (his released ones, not those he signed up for), the 视频 tab his video
        ViewPager tabs = page.findViewById(R.id.vp_coach_details);
        // Each pair is a tab title and a row that tab's page should show; the row text is also the
        // failure message, so a failure names the tab that broke.
        for (String[] tab : new String[][]{{"活动", "周末绿道十公里"}, {"视频", "三个动作练出好肩膀"}}) {
            AppTestSupport.tap(coach, tab[0]);
            assertTrue(tab[1], AppTestSupport.waitFor(() -> {
                // The page is looked up again on every poll through the pager's current item, so
                // the page the tap switched to is the one searched.
                TextView row = AppTestSupport.findText(((FragmentPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getView(), tab[1]);
                // A height above zero means the row has been laid out, not just created inside a
                // view that was never measured.
                return row != null && row.getHeight() > 0;
            }, 10000));
        }
    }

    /** J43: 王小美 applies to settle in as a coach; the settle-in page then shows the coach under review. */
    @Test
    public void applyAsCoachShowsUnderReview() {
        AppTestSupport.login("13800000003", "123456");
        UserSettlementActivity settle = open(UserSettlementActivity.class, new Intent());
        TextView coachState = settle.findViewById(R.id.tv_coach_settlement_state);
        // The page has loaded the user's state once it reads 去入驻, which means no coach application
        // exists yet.
        assertTrue(AppTestSupport.waitFor(() -> "去入驻".equals(coachState.getText().toString()), 10000));
        AppTestSupport.tap(AppTestSupport.root(settle), settle.getString(R.string.coach_settlement));
        // The tap only records the start; the test takes the intent from the shadow, opens the
        // form with it, and keeps it to match the result handed back later.
        Intent apply = shadowOf(settle).getNextStartedActivity();
        assertEquals(UserSettlementCoachActivity.class.getName(), apply.getComponent().getClassName());

        UserSettlementCoachActivity coach = open(UserSettlementCoachActivity.class, apply);
        View root = AppTestSupport.root(coach);
        // 瑜伽 appears once the specialty options have loaded, so the form is filled only after that
        // and the tap below selects it.
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("瑜伽"), 10000));
        ((EditText) coach.findViewById(R.id.et_coach_settlement_name)).setText("王小美");
        ((EditText) coach.findViewById(R.id.et_coach_settlement_contact_phone)).setText("13800000003");
        ((EditText) coach.findViewById(R.id.et_coach_myself_comment)).setText("瑜伽教练，五年教学经验。");
        AppTestSupport.tap(root, "瑜伽");

        coach.findViewById(R.id.tv_coach_settlement_belong_store).performClick();
        Intent pick = shadowOf(coach).getNextStartedActivity();
        // The store picker's class is read from the intent, so this works whichever screen the
        // form starts.
        Activity stores = open(classOf(pick), pick);
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(stores)).contains("享途健身金水店"), 10000));
        AppTestSupport.tap(AppTestSupport.root(stores), "享途健身金水店");
        // The picker's result code and intent go back to the form matched on pick; the next check
        // does not wait, so the form must show the store as soon as the result arrives.
        shadowOf(coach).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertTrue(texts(root).contains("享途健身金水店"));

        View photos = coach.findViewById(R.id.guiv_coach_settlement);
        // The grid is touched first so the form records which picture grid is in use before the
        // image is picked into it.
        touch(coach, photos);
        AppTestSupport.pickImage(coach, photos);
        // The front and back of the ID each start a screen; it is opened so its setup runs, then
        // RESULT_OK with no data is returned to the form.
        for (int id : new int[]{R.id.iv_coach_identify_front, R.id.iv_coach_identify_back}) {
            coach.findViewById(id).performClick();
            Intent camera = shadowOf(coach).getNextStartedActivity();
            open(classOf(camera), camera);
            shadowOf(coach).receiveResult(camera, Activity.RESULT_OK, null);
        }
        coach.findViewById(R.id.tv_coach_settlement_read_and_agree).performClick();
        coach.findViewById(R.id.tv_coach_settlement_sure).performClick();
        // Submitting sends the whole application, so the form gets a longer limit to finish than
        // the loads above.
        assertTrue(AppTestSupport.waitFor(coach::isFinishing, 15000));

        // The settle-in page is told the form succeeded, as happens when the form closes, and must
        // then show the application as under review.
        shadowOf(settle).receiveResult(apply, Activity.RESULT_OK, null);
        assertTrue(AppTestSupport.waitFor(() -> "审核中".equals(coachState.getText().toString()), 10000));
        // reopened, the form shows the chosen store again
        settle.findViewById(R.id.fl_coach_settlement).performClick();
        Activity again = open(UserSettlementCoachActivity.class, shadowOf(settle).getNextStartedActivity());
        assertTrue(AppTestSupport.waitFor(() -> texts(AppTestSupport.root(again)).contains("享途健身金水店"), 10000));
        // her coach page, as her video or live opens it (mark 2: coachID is her userID), is hers
        View page = AppTestSupport.root(open(UserCoachDetailsActivity.class, new Intent().putExtra("coachID", "3").putExtra("mark", "2")));
        assertTrue(AppTestSupport.waitFor(() -> texts(page).contains("瑜伽教练，五年教学经验。"), 10000));
    }

    /** J44: a chat from 张教练 shows on 王小美's message page, in its chat list tab. */
    @Test
    public void chatShowsInMessagePageChatList() {
        AppTestSupport.login("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity info = open(com.quataren.xiangtu.activity.group.FriendInfoActivity.class, new Intent().putExtra("puserID", "3"));
        assertTrue(AppTestSupport.waitFor(() -> "王小美".equals(((TextView) info.findViewById(R.id.tv_friend_name)).getText().toString()), 10000));
        // The profile has loaded once the name matched, so the height text is checked without
        // waiting.
        assertTrue(texts(info).toString(), texts(info).contains("165cm"));
        info.findViewById(R.id.iv_friend_info_chat).performClick();
        Intent chatIntent = shadowOf(info).getNextStartedActivity();
        Activity chat = open(classOf(chatIntent), chatIntent);
        View chatRoot = AppTestSupport.root(chat);
        // The suffix is nanoTime modulo 10000, e.g. a nanoTime ending in 54321 gives 明早七点训练4321,
        // so messages differ between runs and an older one is unlikely to satisfy the checks.
        String text = "明早七点训练" + System.nanoTime() % 10000;
        findEdit(chatRoot).setText(text);
        AppTestSupport.tap(chatRoot, "发送");
        // The check runs against the joined text list, so the message counts even when it sits
        // inside a longer text.
        assertTrue(AppTestSupport.waitFor(() -> texts(chatRoot).toString().contains(text), 10000));

        // Logging in as the recipient switches the session; her message page must then list both
        // the sender and the message text.
        AppTestSupport.login("13800000003", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        UserSettingMessageActivity messages = open(UserSettingMessageActivity.class, new Intent());
        View root = AppTestSupport.root(messages);
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("张教练") && texts(root).toString().contains(text), 10000));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put down on the view and lifted, as the screen's own touch tracking sees it. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The point is one pixel in from the view's top-left corner on screen, so it falls inside
        // the view's bounds.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0);
        activity.dispatchTouchEvent(down);
        // Cancel ends the gesture without an up event, so no click is performed; only the down
        // event reaching the view matters.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0] + 1, at[1] + 1, 0);
        activity.dispatchTouchEvent(cancel);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none; the chat screen's message box is found this way.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
