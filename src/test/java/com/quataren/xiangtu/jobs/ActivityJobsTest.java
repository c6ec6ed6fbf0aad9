/*
 * Robolectric tests that walk the event screens the way a user would, against the data that
 * `AppTestSupport.server()` makes available before each test. Each step opens a screen, waits for
 * a text the screen loads, and taps or clicks a view. `next` then takes the intent that tap
 * started, checks its target class and builds that screen, so each screen is reached only through
 * the previous one. The logged-in account is shared state: a test can switch it part-way through
 * with another `AppTestSupport.login` call, so later screens load as the new user.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.function.ActivityClassListActivity;
import com.quataren.xiangtu.activity.function.ActivityDetailsActivity;
import com.quataren.xiangtu.activity.function.ActivityMainPageActivity;
import com.quataren.xiangtu.activity.function.ActivityMyAddActivity;
import com.quataren.xiangtu.activity.function.ActivityReleaseActivity;
import com.quataren.xiangtu.activity.function.ActivityReleaseSelectTypeActivity;
import com.quataren.xiangtu.activity.function.ActivitySignUpListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J19 activities (events), run through their screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityJobsTest {

    /**
     * Runs before each test, so every test starts with `AppTestSupport.server()` called before any
     * login or screen is opened.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    private static void await(Activity activity, String text) {
        // Polls for up to 10000 ms until `findText` finds the text under the root view. On timeout
        // the error lists every text the screen shows, so a failure shows what was there instead.
        if (!AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.root(activity), text) != null, 10000)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\": " + texts(activity));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // `setup()` takes the activity through create, start and resume, so it has already started
        // its loading when returned; extras such as `activityID` travel in the given intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // `getNextStartedActivity` consumes the recorded launch, so a second `next` for the same
        // tap gets null and fails the `assertNotNull`.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        // Compares fully qualified class names, so a tap that opens a different screen fails and
        // shows both names.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * J19: a user opens an activity from the activities main page and signs up, which leads to the
     * list of activities they signed up for; the coach who released it sees the user in its
     * sign-up list under my activities.
     */
    @Test
    public void signUpForActivityShowsInMySignUpsAndCoachsList() {
        // Signs in with the account that signs up; the second half switches to the releasing
        // coach's account.
        AppTestSupport.login("13800000002", "123456");
        ActivityMainPageActivity main = open(ActivityMainPageActivity.class, new Intent());
        await(main, "周末绿道十公里");
        AppTestSupport.tap(AppTestSupport.root(main), "周末绿道十公里");

        ActivityDetailsActivity detail = next(main, ActivityDetailsActivity.class);
        await(detail, "周六早上七点绿道集合，一起跑十公里。");
        // The detail page must show the register-now label and must not show the literal texts 标题
        // or 官方.
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains(detail.getString(R.string.store_register_now))
                && !shown.contains("标题") && !shown.contains("官方"));
        await(detail, "张教练");
        await(detail, "1/1");
        // following the coach shows on his activity's page when it opens again
        detail.findViewById(R.id.tv_activity_details_follow).performClick();
        await(detail, detail.getString(R.string.followed));
        // A fresh detail page for `activityID` "1" proves the followed state comes back from
        // loading, not from the first page's views.
        ActivityDetailsActivity again = open(ActivityDetailsActivity.class, new Intent().putExtra("activityID", "1"));
        await(again, "周末绿道十公里");
        await(again, again.getString(R.string.followed));
        // Signing up finishes the detail page, so the test waits for `isFinishing` before reading
        // which screen it started.
        detail.findViewById(R.id.tv_activity_details_sure).performClick();
        AppTestSupport.waitFor(detail::isFinishing, 10000);
        ActivityClassListActivity mine = next(detail, ActivityClassListActivity.class);
        await(mine, "周末绿道十公里");
        // The signed-up list must show both the continued and completed labels and not the literal
        // text 列表.
        assertTrue(texts(mine).toString(), texts(mine).containsAll(java.util.Arrays.asList(mine.getString(R.string.continued),
                mine.getString(R.string.completed))) && !texts(mine).contains("列表"));

        // Switching to the coach's account before opening the released list makes it load that
        // account's activities.
        AppTestSupport.login("13800000001", "123456");
        ActivityMyAddActivity released = open(ActivityMyAddActivity.class, new Intent().putExtra("mark", "1"));
        await(released, "周末绿道十公里");
        // `findViewById` returns the first matching view, so this is the sign-up details button of
        // the first row found.
        View details = AppTestSupport.root(released).findViewById(R.id.tv_activity_list_sign_up_details);
        details.performClick();
        ActivitySignUpListActivity signUps = next(released, ActivitySignUpListActivity.class);
        await(signUps, "李店长");
        // At least one text must be the sign-up time label followed by a four-digit year,
        // two-digit month and day, then hours, minutes and seconds.
        assertTrue(texts(signUps).toString(), texts(signUps).stream().anyMatch(t -> t.matches("报名时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
    }

    /** Picks a date in the date picker the field opens (the stand-in's dialog): the given year, today's month and day. */
    private static void pickDate(Activity page, int fieldId, int year) {
        // Clicking the field opens a date dialog. `ShadowDialog.getLatestDialog` returns it, and
        // its number pickers are collected in view order. Only the first picker is set to the
        // given year, so this relies on the year picker coming first. `确定` is then tapped to
        // confirm.
        page.findViewById(fieldId).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<android.widget.NumberPicker> pickers = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(year);
        AppTestSupport.tap(dialog.getWindow().getDecorView(), "确定");
    }

    /**
     * Walks depth-first in child order and does not descend into a `NumberPicker`, so each picker
     * is added once, in on-screen tree order.
     */
    private static void collect(View view, List<android.widget.NumberPicker> out) {
        if (view instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * J19: the coach releases an activity from the activities main page: title, dates, a picture,
     * its type (chosen on the type screen), places and introduction; it then shows under my
     * activities and on the main page.
     */
    @Test
    public void coachReleasesActivityWithType() {
        // Signs in with the account that the sign-up test treats as the releasing coach.
        AppTestSupport.login("13800000001", "123456");
        ActivityMainPageActivity main = open(ActivityMainPageActivity.class, new Intent());
        await(main, "周末绿道十公里");
        // The top bar's more button opens the release screen.
        main.findViewById(R.id.hhsoft_top_more).performClick();
        ActivityReleaseActivity release = next(main, ActivityReleaseActivity.class);
        // The date and type fields prompt for a choice until one is made.
        assertTrue(texts(release).toString(), !texts(release).contains("时间") && !texts(release).contains("类型"));

        ((android.widget.EditText) release.findViewById(R.id.et_activity_release_title)).setText("夜骑环湖");
        // Dates come from the current year so they stay in order whenever the test runs: sign-up
        // starts in year Y, ends in Y+1, the activity starts in Y+2 and ends in Y+3.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        pickDate(release, R.id.tv_activity_release_sign_up_start_time, year);
        pickDate(release, R.id.tv_activity_release_sign_up_end_time, year + 1);
        pickDate(release, R.id.tv_activity_release_activity_start_time, year + 2);
        pickDate(release, R.id.tv_activity_release_activity_end_time, year + 3);
        release.findViewById(R.id.tv_activity_release_type).performClick();
        // The type field starts its screen for a result. The test builds that screen from the
        // recorded intent itself, then hands its result intent back to the release screen with
        // `receiveResult`.
        Intent typeIntent = shadowOf(release).getNextStartedActivityForResult().intent;
        ActivityReleaseSelectTypeActivity types = open(ActivityReleaseSelectTypeActivity.class, typeIntent);
        await(types, "骑行");
        AppTestSupport.tap(AppTestSupport.root(types), "骑行");
        shadowOf(release).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        await(release, "骑行");

        View grid = release.findViewById(R.id.guiv_activity_release);
        int[] at = new int[2];
        grid.getLocationOnScreen(at);
        // Sends a single `ACTION_DOWN` one pixel inside the picture grid's top-left corner before
        // `AppTestSupport.pickImage` supplies the picture.
        release.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        AppTestSupport.pickImage(release, grid);
        ((android.widget.EditText) release.findViewById(R.id.et_activity_release_man_number)).setText("20");
        ((android.widget.EditText) release.findViewById(R.id.et_activity_release_introduce)).setText("周五晚八点环湖骑行二十公里。");
        // Submitting finishes the release screen; the test waits for that before checking it
        // opened my activities.
        release.findViewById(R.id.tv_activity_release_sure).performClick();
        AppTestSupport.waitFor(release::isFinishing, 10000);
        ActivityMyAddActivity mine = next(release, ActivityMyAddActivity.class);
        await(mine, "夜骑环湖");

        // A newly built main page must also list the new activity.
        ActivityMainPageActivity again = open(ActivityMainPageActivity.class, new Intent());
        await(again, "夜骑环湖");
    }
}
