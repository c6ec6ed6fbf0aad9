/*
 * Drives course and activity screens under Robolectric against the app's test server, moving
 * between screens the way a user would. Each test opens an activity, waits for text the server
 * loads, clicks, and then builds whichever activity that click asked to start. The helpers await,
 * open, next and search form that chain, and next checks the target class before launching it with
 * the recorded intent, so the intent's extras arrive unchanged. The activity test creates its own
 * record and deletes it at the end, so the activity lists finish without it.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseDetailActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCoursePayActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseSearchResultActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentCourseSelectOnlineTimeActivity;
import com.quataren.xiangtu.activity.appointment.AppointmentOnlineActivityRecycleView;
import com.quataren.xiangtu.activity.course.CourseClassListActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.course.CourseMyReleaseActivity;
import com.quataren.xiangtu.activity.course.CourseOnlineActivity;
import com.quataren.xiangtu.activity.course.CourseSearchResultActivity;
import com.quataren.xiangtu.activity.function.ActivityMyAddActivity;
import com.quataren.xiangtu.activity.function.ActivityReleaseActivity;
import com.quataren.xiangtu.datamanager.ActivityDataManager;
import com.quataren.xiangtu.model.ActivityDetailsInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiServer;

/**
 * The less travelled parts of J17 and J18: searching booked and online courses, an online course's
 * time slots, online course classes, my released courses (J18) and editing and deleting my
 * activity (J19).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseMoreJobsTest {
    /**
     * Kept from setUp so the last test can call the server directly to refuse an activity.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // Obtained before every test; only the activity test reads the field afterwards.
        server = AppTestSupport.server();
    }

    /** Waits until the screen shows the text; fails with what it shows instead. */
    private static void await(Activity activity, String text) {
        // Searches the whole view tree under the activity's root for a view with exactly this
        // text, polling until it appears or the 10000 limit passed to waitFor runs out.
        if (!AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.root(activity), text) != null, 10000)) {
            // The message lists every text on screen, so a wrong page or an error message shows up
            // in the test report.
            throw new AssertionError(activity.getClass().getSimpleName() + " does not show \"" + text + "\": " + texts(activity));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, resume and the first layout, so the screen has begun its
        // server loads before the test waits on them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the request it returns, so each click's request is read
        // once and an empty queue gives null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        // The intent names its target only by component class name, so class names are compared
        // rather than classes.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Types the keyword into the search screen the page opened and searches. */
    private static <T extends Activity> T search(Activity from, String keyWord, Class<T> resultType) {
        // The page's search button must already have been clicked, because the search screen is
        // whatever that click started.
        SearchActivity search = next(from, SearchActivity.class);
        EditText box = search.findViewById(R.id.tv_search_key_word);
        box.setText(keyWord);
        // Sends the keyboard's search action to the box; the result screen it starts is then
        // opened by next.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return next(search, resultType);
    }

    /**
     * J17: search the booked courses for an online one, open it and choose its online time; the
     * chosen slot goes on to the order page.
     */
    @Test
    public void searchBookedCourseAndChooseOnlineTime() {
        AppTestSupport.login("13800000003", "123456");
        AppointmentOnlineActivityRecycleView home = open(AppointmentOnlineActivityRecycleView.class, new Intent());
        await(home, "一对一私教体验课");
        home.findViewById(R.id.tv_course_top_search).performClick();
        AppointmentCourseSearchResultActivity found = search(home, "体态", AppointmentCourseSearchResultActivity.class);
        await(found, "线上体态矫正课");
        // A course seen on the home list must be missing from the results, which shows that the
        // keyword filtered the list.
        assertFalse(texts(found).contains("一对一私教体验课"));
        AppTestSupport.tap(AppTestSupport.root(found), "线上体态矫正课");

        AppointmentCourseDetailActivity detail = next(found, AppointmentCourseDetailActivity.class);
        await(detail, "体态矫正");
        // Signing up for an online course goes to time selection first, not straight to payment.
        detail.findViewById(R.id.tv_appointment_course_immediately_sign_up).performClick();
        AppointmentCourseSelectOnlineTimeActivity times = next(detail, AppointmentCourseSelectOnlineTimeActivity.class);
        // Limit 10 with 10 left means that nobody has taken this slot yet.
        await(times, "限10人/剩余10人");
        AppTestSupport.tap(AppTestSupport.root(times), "开课时间：19:00");

        // The intent is read here instead of through next, so its recordID can be checked before
        // the pay screen opens; "4" is the chosen slot's record in the server data.
        Intent payIntent = shadowOf(times).getNextStartedActivity();
        assertEquals("4", payIntent.getStringExtra("recordID"));
        AppointmentCoursePayActivity pay = open(AppointmentCoursePayActivity.class, payIntent);
        await(pay, "线上体态矫正课");
    }

    /**
     * J18: from the online course home, open a course class (only its courses show) and search
     * the courses by keyword.
     */
    @Test
    public void browseOnlineCourseClassAndSearch() {
        // No login first: the online course home and its class lists load without one.
        CourseOnlineActivity home = open(CourseOnlineActivity.class, new Intent());
        await(home, "瑜伽");
        AppTestSupport.tap(AppTestSupport.root(home), "瑜伽");
        CourseClassListActivity yoga = next(home, CourseClassListActivity.class);
        await(yoga, "晨起瑜伽十五分钟");
        // A course from a different class must not appear, so the class page is filtered rather
        // than the full list.
        assertFalse(texts(yoga).contains("【官方】零基础增肌入门"));

        // The search starts from the home page again, while the class page stays open.
        home.findViewById(R.id.tv_course_top_search).performClick();
        CourseSearchResultActivity found = search(home, "增肌", CourseSearchResultActivity.class);
        await(found, "【官方】零基础增肌入门");
        assertFalse(texts(found).contains("晨起瑜伽十五分钟"));
        AppTestSupport.tap(AppTestSupport.root(found), "【官方】零基础增肌入门");
        // The result row passes the course on as onlineCoursesID, which is "1" for this course in
        // the server data.
        assertEquals("1", shadowOf(found).getNextStartedActivity().getStringExtra("onlineCoursesID"));
    }

    /** J18: the coach's released courses list both of his courses and open their details. */
    @Test
    public void myReleasedCourses() {
        // Released courses are listed for whoever is logged in, so the coach's account is used.
        AppTestSupport.login("13800000001", "123456");
        CourseMyReleaseActivity mine = open(CourseMyReleaseActivity.class, new Intent());
        await(mine, "【官方】零基础增肌入门");
        await(mine, "晨起瑜伽十五分钟");
        AppTestSupport.tap(AppTestSupport.root(mine), "晨起瑜伽十五分钟");
        CourseDetailsActivity detail = next(mine, CourseDetailsActivity.class);
        await(detail, "每天十五分钟，唤醒身体。");
        // beside the coach's name, his introduction
        await(detail, "国家级健身教练，从业八年，擅长增肌减脂。");
    }

    /**
     * J19: the reviewer refuses the coach's past activity; under my activities (in review) the
     * coach opens it, sees why, edits the title and resubmits; it passes and, being over, shows
     * under finished, where the coach deletes it.
     */
    @Test
    public void editRefusedActivityThenDeleteIt() {
        UserInfo me = AppTestSupport.login("13800000001", "123456");
        AtomicReference<HHSoftBaseResponse> added = new AtomicReference<>();
        ActivityDataManager.activityAdd("河边夜跑", me.getUserID(), "2020-01-01", "2020-01-02", "2019-12-01", "2019-12-31",
                "http://127.0.0.1:1/a.png", "[{\"bigImg\":\"http://127.0.0.1:1/a.png\"}]", "10", "1", "沿河夜跑五公里。",
                (c, r) -> added.set(r), (c, t) -> { });
        // The add call answers asynchronously. The success callback fills added and the failure
        // callback leaves it null, so a failed add shows up as a timeout here.
        assertTrue(AppTestSupport.waitFor(() -> added.get() != null, 10000));
        // The new record's ID comes from the response object, and the refusal reason given here is
        // what the edit page must show.
        assertTrue(server.refuseActivity(((ActivityDetailsInfo) added.get().object).getActivityID(), "图片不清晰"));

        // mark "3" selects the in-review list, where the refused activity is listed.
        ActivityMyAddActivity review = open(ActivityMyAddActivity.class, new Intent().putExtra("mark", "3"));
        await(review, "河边夜跑");
        AppTestSupport.tap(AppTestSupport.root(review), "河边夜跑");
        ActivityReleaseActivity edit = next(review, ActivityReleaseActivity.class);
        await(edit, "审核未通过：图片不清晰");
        ((EditText) edit.findViewById(R.id.et_activity_release_title)).setText("河边夜跑五公里");
        edit.findViewById(R.id.tv_activity_release_sure).performClick();
        // The editor finishes only after submitting, so isFinishing counts as the server taking
        // the edit.
        assertTrue(AppTestSupport.waitFor(edit::isFinishing, 10000));

        // mark "2" selects the finished list; the resubmitted activity lands here because it
        // passed and its dates are past.
        ActivityMyAddActivity finished = open(ActivityMyAddActivity.class, new Intent().putExtra("mark", "2"));
        await(finished, "河边夜跑五公里");
        // Starts from the title text and walks outward to find its list row.
        android.view.View row = AppTestSupport.findText(AppTestSupport.root(finished), "河边夜跑五公里");
        // findViewById searches a view and its descendants, so the first ancestor that finds the
        // delete button is the row holding this title.
        while (row.findViewById(R.id.tv_activity_list_delete) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.tv_activity_list_delete).performClick();
        // Waits for the toast the list shows after the server confirms the deletion.
        assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000));
        ActivityMyAddActivity again = open(ActivityMyAddActivity.class, new Intent().putExtra("mark", "2"));
        // Waits for the reloaded list to finish loading, so a missing title means the activity was
        // deleted, not that the list is still loading.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(again), 10000));
        assertFalse(texts(again).contains("河边夜跑五公里"));
    }
}
