/*
 * Robolectric tests that drive the live-streaming screens end to end against the test server from
 * AppTestSupport. Each test logs in as a seeded user and builds activities through setup(). It
 * then reads what they show with the visible-text helpers, taps views with click, and follows each
 * started intent with next or forResult into the next real screen. forResult and deliverResult
 * share the static resultTargets map: forResult records which caller started a screen, and
 * deliverResult later hands that screen's result back. So forResult must come first, and the
 * started screen must have finished before its result is delivered. The fixed qualifiers give
 * every test the same screen size and density for layout.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.live.LiveAttentionAnchorListActivity;
import com.quataren.xiangtu.activity.live.LiveHotListActivity;
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.activity.live.LiveMemberListActivity;
import com.quataren.xiangtu.activity.live.LivePublishActivity;
import com.quataren.xiangtu.activity.live.LivePublishCourseChapterListActivity;
import com.quataren.xiangtu.activity.live.LivePublishCourseListActivity;
import com.quataren.xiangtu.activity.live.LivePublishTypeSelectActivity;
import com.quataren.xiangtu.activity.live.LiveSearchResultActivity;
import com.quataren.xiangtu.activity.live.LiveUserGiftListActivity;
import com.quataren.xiangtu.activity.live.LiveUserListActivity;
import com.quataren.xiangtu.activity.user.UserRechargeActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorCameraActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAnchorPreviewActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

/**
 * J26 live lists, J27 watching a live, J28 starting a live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    @Before
    public void setUp() {
        // Calls AppTestSupport.server() before each test, ahead of any login or screen the test
        // builds.
        AppTestSupport.server();
    }

    /**
     * Collects the visible texts under root, in the order AppTestSupport.visibleTexts walks them,
     * into a fresh list. Assertions use this list both as the value under test and as the failure
     * message.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(root, out);
        return out;
    }

    static boolean shows(Activity activity, String text) {
        // Matches by substring, so a text that only contains the wanted phrase also counts.
        return texts(AppTestSupport.root(activity)).stream().anyMatch(t -> t.contains(text));
    }

    static boolean waitShows(Activity activity, String text) {
        // The check is repeated through AppTestSupport.waitFor with a 10000 bound, because list
        // and detail texts appear only after the screen's data arrives.
        return AppTestSupport.waitFor(() -> shows(activity, text), 10000);
    }

    /** Finds the visible TextView that shows the text. */
    static TextView find(View view, String text) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside hidden or
        // gone containers are never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A substring match: the first TextView found depth-first, in child order, whose text
        // contains the phrase wins, even if a later one matches exactly.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows the text, or the nearest clickable parent of it. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        // Climbs from the matched text to the nearest clickable ancestor. If the top of the tree
        // is reached without one, the last view reached gets the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            // A row inside an AdapterView is clicked through performItemClick with its adapter
            // position and id, so the list's item listener fires. A plain performClick on the row
            // would not reach that listener.
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                // Idling the main looper runs work the click posted, such as starting an activity
                // or showing a dialog, before the caller checks for it.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be consumed only once. A later call sees the next intent, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new screen is built from the very intent that was started, so it receives the same
        // extras the caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void liveListsHotFollowedSearchAndMyLiveGifts() {
        AppTestSupport.login("13800000003", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab must first show its live entry before the live card and the tab switch
        // below are checked.
        assertTrue(waitShows(main, "进入直播"));
        // the home tab's live card gives the anchor's level
        assertTrue(waitShows(main, "Lv.健将"));
        main.findViewById(2).performClick();
        assertTrue(waitShows(main, "晚间燃脂跟练"));
        assertTrue(shows(main, "瑜伽"));

        // more: the list home opens on the recommend (hot) tab
        main.findViewById(R.id.tv_index_more).performClick();
        // The list home is built from the intent the more link started, not from a fresh one.
        LiveListHomeActivity home = next(main, LiveListHomeActivity.class);
        assertTrue(waitShows(home, "晚间燃脂跟练"));

        // followed anchors: 王小美 follows 张教练
        main.findViewById(R.id.ll_index_attention).performClick();
        LiveAttentionAnchorListActivity followed = next(main, LiveAttentionAnchorListActivity.class);
        assertTrue(waitShows(followed, "张教练"));
        // his live has no course to book: it opens
        click(AppTestSupport.root(followed), "张教练");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity and check its target.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(followed).peekNextStartedActivity() != null, 10000));
        assertEquals(TCLiveAudiencePlayActivity.class.getName(), shadowOf(followed).getNextStartedActivity().getComponent().getClassName());

        // a room on the live home opens the player
        click(AppTestSupport.root(main), "晚间燃脂跟练");
        TCLiveAudiencePlayActivity play = next(main, TCLiveAudiencePlayActivity.class);
        assertTrue(waitShows(play, "房间号：room1"));
        play.finish();

        // The search screen is given its keyword and position as extras, and setClass on the next
        // line binds the intent to the search activity with main as context.
        Intent search = new Intent().putExtra("keyWord", "燃脂").putExtra("pos", 0);
        LiveSearchResultActivity found = Robolectric.buildActivity(LiveSearchResultActivity.class,
                search.setClass(main, LiveSearchResultActivity.class)).setup().get();
        assertTrue(waitShows(found, "晚间燃脂跟练"));
    }

    @Test
    public void hotListLoadsTheNextPageAtTheEnd() {
        // 16 more lives than the seeded one: the second page of 16 holds one
        AppTestSupport.login("13800000001", "123456");
        // Opens 16 more lives as the anchor, so with the seeded one there are 17. The first page
        // holds 16 and one is left for the second page.
        for (int i = 0; i < 16; i++) {
            String title = "跟练" + i;
            assertEquals(100, AppTestSupport.call(ok -> com.quataren.xiangtu.datamanager.LiveDataManager.liveOpen(
                    "1", title, "", "0", "0", "", "0", "1", "0", "0", "1", ok, (c, t) -> { })).code);
        }
        androidx.recyclerview.widget.RecyclerView list = Robolectric.buildActivity(LiveHotListActivity.class).setup().get().findViewById(R.id.rv_live);
        // The first load must settle at exactly 16 items before scrolling, otherwise the second
        // page's load could not be told apart.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 16, 10000));
        // A scroll far past the content moves the list to its end, which is where the next page is
        // requested. 16 + 1 = 17 items are expected afterwards.
        list.scrollBy(0, 100000);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 17, 10000));
    }

    /**
     * Reads a private field by name through reflection. Only fields declared on the object's own
     * runtime class are found, not inherited ones. A missing field or denied access becomes an
     * AssertionError, so the test fails.
     */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Tops the user's wallet up through the app's recharge call and the payment service's notice. */
    static void recharge(String userID, String amount) {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // Success and failure both set done, because only the request's completion matters. The
        // server then confirms the payment that this call recorded for the user, so the call must
        // finish first.
        com.quataren.xiangtu.datamanager.UserDataManager.getRechargeSN(userID, amount, (c, r) -> done.set(true), (c, t) -> done.set(true));
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
        assertTrue(AppTestSupport.server().confirmPayment(AppTestSupport.server().lastPayment(userID)));
    }

    @Test
    public void watchLiveWithMessageLikeGiftMembersAndShare() {
        AppTestSupport.login("13800000003", "123456");
        // A top-up of 5 gives the 5.00 balance the gift steps below check against.
        recharge("3", "5");
        LiveListHomeActivity home = Robolectric.buildActivity(LiveListHomeActivity.class,
                new Intent().putExtra("keyID", "0")).setup().get();
        assertTrue(waitShows(home, "晚间燃脂跟练"));
        click(AppTestSupport.root(home), "晚间燃脂跟练");
        TCLiveAudiencePlayActivity play = next(home, TCLiveAudiencePlayActivity.class);
        View root = AppTestSupport.root(play);
        assertTrue(waitShows(play, "张教练"));
        // she follows 张教练: the title offers 取消关注; after unfollowing, his card offers 关注 and his live time
        TextView follow = root.findViewById(R.id.tv_live_title_follow);
        // The follow label changes only after the server answers, which is why the unfollow and
        // refollow checks wait on its text.
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        assertTrue(AppTestSupport.waitFor(() -> "关注".equals(follow.getText().toString()), 10000));
        root.findViewById(R.id.ll_live_title_anchor).performClick();
        // The anchor card is a PopupWindow held in a private field of the player, so it is reached
        // by reflection and may still be null before the tap takes effect.
        assertTrue(AppTestSupport.waitFor(() -> field(play, "anchorInfoPopupWindow") != null
                && ((android.widget.PopupWindow) field(play, "anchorInfoPopupWindow")).isShowing(), 10000));
        View card = ((android.widget.PopupWindow) field(play, "anchorInfoPopupWindow")).getContentView();
        assertEquals("关注", ((TextView) card.findViewById(R.id.tv_anchor_follow)).getText().toString());
        String time = ((TextView) card.findViewById(R.id.tv_anchor_time)).getText().toString();
        // The live time must read as hours, two-digit minutes and two-digit seconds, and must not
        // be all zero, since the seeded live has already been running.
        assertTrue(time, time.matches("\\d+小时\\d\\d分钟\\d\\d秒") && !time.equals("00小时00分钟00秒"));
        card.findViewById(R.id.ll_anchor_follow).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "取消关注".equals(follow.getText().toString()), 10000));
        // entering the room counts the viewer; the member count opens the member list
        TextView count = root.findViewById(R.id.tv_live_title_count);
        // contains("1") accepts any count containing that digit. The failure message prints all
        // visible texts of the room.
        assertTrue(texts(root).toString(), AppTestSupport.waitFor(() -> count.getText().toString().contains("1"), 10000));
        count.performClick();
        // Uses next, which consumes the member list intent, so a later getNextStartedActivity on
        // the player sees only what starts after it.
        LiveMemberListActivity members = next(play, LiveMemberListActivity.class);
        assertTrue(waitShows(members, "王小美"));
        // no gift yet: her head in the title bar has no reward badge and no gift animation shows
        ViewGroup heads = root.findViewById(R.id.ll_live_title_member);
        // With one viewer in the room, exactly one head is expected in the title bar before its
        // badge is checked.
        assertTrue(AppTestSupport.waitFor(() -> heads.getChildCount() == 1, 10000));
        assertEquals(View.GONE, heads.getChildAt(0).findViewById(R.id.tv_member_income).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_live_svga).getVisibility());

        // message
        root.findViewById(R.id.tv_live_message_input).performClick();
        // The message input opens as a dialog, so its views live in that dialog's decor view, not
        // in the activity's root.
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View inputRoot = input.getWindow().getDecorView();
        // The first EditText found depth-first in the dialog is the one filled in.
        android.widget.EditText edit = findEdit(inputRoot);
        edit.setText("教练好");
        click(inputRoot, "发送");
        assertTrue(waitShows(play, "教练好"));

        // like: a tap on the picture adds a heart
        ViewGroup hearts = root.findViewById(R.id.heart_layout);
        int before = hearts.getChildCount();
        root.findViewById(R.id.anchor_video_view).performClick();
        // Checked at once without waiting, because the heart view is added synchronously by the
        // tap on the video view.
        assertTrue(hearts.getChildCount() > before);

        // gift: 鲜花 costs 1.00 of the 5.00 balance and shows in the room
        root.findViewById(R.id.iv_live_gift).performClick();
        assertTrue(AppTestSupport.waitFor(() -> field(play, "giftPopupWindow") != null
                && ((android.widget.PopupWindow) field(play, "giftPopupWindow")).isShowing(), 10000));
        View gifts = ((android.widget.PopupWindow) field(play, "giftPopupWindow")).getContentView();
        // The gift popup shows the balance, which is 5.00 after the recharge above.
        assertNotNull(find(gifts, "5.00"));
        click(gifts, "鲜花");
        gifts.findViewById(R.id.tv_gift_send).performClick();
        // 5.00 minus the 1.00 gift leaves 4.00, read straight from the server's balance for user
        // 3.
        assertTrue(AppTestSupport.waitFor(() -> "4.00".equals(AppTestSupport.server().balance("3")), 10000));
        View giftRow = root.findViewById(R.id.ll_msg_gift);
        assertTrue(AppTestSupport.waitFor(() -> find(giftRow, "鲜花") != null, 5000));

        // 奖杯 costs more than the 4.00 left: the refusal offers the recharge page
        root.findViewById(R.id.iv_live_gift).performClick();
        // The same popup field is reopened, and the content view captured earlier is used again
        // for the second gift.
        assertTrue(AppTestSupport.waitFor(() -> ((android.widget.PopupWindow) field(play, "giftPopupWindow")).isShowing(), 10000));
        click(gifts, "奖杯");
        gifts.findViewById(R.id.tv_gift_send).performClick();
        // The refusal comes as a dialog, so its text is searched in the latest dialog's decor
        // view.
        assertTrue(AppTestSupport.waitFor(() -> find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "余额不足") != null, 10000));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The confirm button in the refusal dialog must start the recharge screen from the player.
        assertEquals(UserRechargeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        // share: QQ friends shows the live's passcode to paste
        root.findViewById(R.id.iv_live_share).performClick();
        // The share popup is read right after the tap, with no wait, so its field must be set
        // synchronously by the click.
        View share = ((android.widget.PopupWindow) field(play, "sharePopupWindow")).getContentView();
        click(share, "QQ好友");
        // Picking a share target opens a second popup, held in another private field, that carries
        // the passcode text.
        android.widget.PopupWindow out = (android.widget.PopupWindow) field(play, "shareOutPopupWindow");
        assertTrue(out.isShowing());
        assertNotNull(find(out.getContentView(), "##"));
        // Indexes 1 and 2 of the popup's visible texts must be its two buttons, in this order;
        // index 0 comes before them.
        assertEquals("[取消, 去QQ粘贴]", texts(out.getContentView()).subList(1, 3).toString());

        // back in the room, her badge shows the 1 yuan she gave
        click(AppTestSupport.root(home), "晚间燃脂跟练");
        ViewGroup again = AppTestSupport.root(next(home, TCLiveAudiencePlayActivity.class)).findViewById(R.id.ll_live_title_member);
        assertTrue(AppTestSupport.waitFor(() -> again.getChildCount() == 1, 10000));
        // The badge shows the total given, 1 after the single 1.00 gift.
        assertEquals("1", ((TextView) again.getChildAt(0).findViewById(R.id.tv_member_income)).getText().toString());

        // the anchor sees the gift under his lives
        AppTestSupport.login("13800000001", "123456");
        LiveUserListActivity mine = Robolectric.buildActivity(LiveUserListActivity.class).setup().get();
        assertTrue(waitShows(mine, "晚间燃脂跟练"));
        View row = find(AppTestSupport.root(mine), "晚间燃脂跟练");
        // Climbs from the title text up to the list row itself, so that findViewById finds that
        // row's own gift button and not one from another row.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_live_gift).performClick();
        LiveUserGiftListActivity received = next(mine, LiveUserGiftListActivity.class);
        assertTrue(waitShows(received, "王小美"));
        assertTrue(shows(received, "鲜花"));
    }

    /**
     * Depth-first search for the first EditText, in child order. Unlike find, it does not skip
     * views that are not visible.
     */
    static android.widget.EditText findEdit(View view) {
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Grants the location, camera, audio and storage permissions up front. The publish screen
     * shows the city, and the preview and camera use the camera and microphone.
     */
    static void grantAll() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the screen's latest request for a result with what the started screen set. */
    static <T extends Activity> T forResult(Activity from, Class<T> type) {
        // getNextStartedActivityForResult consumes the request, so each result request can be
        // followed only once.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from.getClass().getSimpleName(), started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        // Stores the caller and its request under the started screen, so deliverResult can later
        // route that screen's result back.
        resultTargets.put(screen, new Object[]{from, started});
        return screen;
    }

    /**
     * Shared by every test in the class. An entry stays here until deliverResult removes it for
     * its screen.
     */
    static final java.util.Map<Activity, Object[]> resultTargets = new java.util.HashMap<>();

    static void deliverResult(Activity finished) {
        // The started screen must already have called finish, normally from the tap that picked an
        // item, before its result can be delivered.
        assertTrue(finished.isFinishing());
        // Only screens opened through forResult have an entry, so deliverResult works only after
        // forResult was called for that screen.
        Object[] target = resultTargets.remove(finished);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = (org.robolectric.shadows.ShadowActivity.IntentForResult) target[1];
        // Passes the original request intent so the caller matches its request code, along with
        // the result code and data the finished screen set.
        shadowOf((Activity) target[0]).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void startLiveWithTypeCourseChapterThenFinish() throws Exception {
        // 李店长 books the live course's session (unpaid, it holds a place)
        AppTestSupport.login("13800000002", "123456");
        // The booking is made as another user before the anchor logs in, so the session's place
        // count below already shows one place taken.
        assertEquals(100, AppTestSupport.call(ok -> com.quataren.xiangtu.datamanager.AppointmentCourseDataManager.addAppointmentCourseOrder(
                "2", "2", "0", "0", "0", "3", "", "李店长", "13800000002", ok, (c, t) -> { })).code);
        AppTestSupport.login("13800000001", "123456");
        grantAll();
        LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class).setup().get();
        assertTrue(waitShows(publish, "郑州市"));
        // The exact ordered list of visible texts pins the empty form: nothing chosen yet and the
        // city already filled in.
        assertEquals("[发布, 请选择课程, 请选择直播类型, 所在位置: 郑州市, 我已阅读并同意, 直播协议, 下一步]", texts(AppTestSupport.root(publish)).toString());
        ((android.widget.EditText) publish.findViewById(R.id.et_live_title)).setText("午间力量跟练");

        // cover from the gallery
        publish.findViewById(R.id.iv_live_cover).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(publish).getNextStartedActivityForResult();
        // Writes a small 8 by 8 PNG to a temp file, so the gallery result points at a real image
        // the screen can load.
        java.io.File cover = java.io.File.createTempFile("cover", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the gallery request with its own intent, so the screen's result handling sees
        // the matching request code, and hands over the file's Uri as data.
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(cover)));

        // course class, course and chapter
        publish.findViewById(R.id.tv_live_course).performClick();
        // A confirm dialog comes before the course list opens, and only after it is accepted is
        // the list started for a result.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        LivePublishCourseListActivity courses = forResult(publish, LivePublishCourseListActivity.class);
        assertTrue(waitShows(courses, "线上直播燃脂课"));
        click(AppTestSupport.root(courses), "线上直播燃脂课");
        LivePublishCourseChapterListActivity chapters = forResult(courses, LivePublishCourseChapterListActivity.class);
        assertTrue(waitShows(chapters, "2030-03-05"));
        // the session's times beside its date, and the place its booking holds
        assertTrue(texts(AppTestSupport.root(chapters)).toString(), shows(chapters, "20:00 至 21:00") && shows(chapters, "限50人，剩余49个名额"));
        click(AppTestSupport.root(chapters), "2030-03-05");
        // Results go back from the inside out: chapters to courses first, then courses to the
        // publish form, matching the order the screens were opened.
        deliverResult(chapters);
        deliverResult(courses);
        assertTrue(shows(publish, "线上直播燃脂课"));

        // type
        publish.findViewById(R.id.tv_live_type).performClick();
        LivePublishTypeSelectActivity types = forResult(publish, LivePublishTypeSelectActivity.class);
        assertTrue(waitShows(types, "瑜伽"));
        click(AppTestSupport.root(types), "瑜伽");
        deliverResult(types);
        // a second type is added beside the first, and both are sent
        publish.findViewById(R.id.tv_live_type).performClick();
        // A second pick from a fresh type screen adds to the chosen types rather than replacing
        // the first one.
        LivePublishTypeSelectActivity more = forResult(publish, LivePublishTypeSelectActivity.class);
        assertTrue(waitShows(more, "健身"));
        click(AppTestSupport.root(more), "健身");
        deliverResult(more);
        assertEquals("[瑜伽, 健身]", texts(publish.findViewById(R.id.fl_live_type)).toString());

        publish.findViewById(R.id.tv_live_next).performClick();
        TCLiveAnchorPreviewActivity preview = next(publish, TCLiveAnchorPreviewActivity.class);
        // The preview gets the chosen types as a comma-joined id string inside the bundle extra,
        // and the test expects exactly this string.
        assertEquals("2,1", preview.getIntent().getBundleExtra("bundle").getString("live_class_ids"));
        assertEquals("[翻转镜头, 美颜, 麦克风, 闪光灯, 开始直播]", texts(AppTestSupport.root(preview)).toString());
        click(AppTestSupport.root(preview), "开始直播");
        TCLiveAnchorCameraActivity camera = next(preview, TCLiveAnchorCameraActivity.class);
        // The camera screen is taken as live once some text containing "room" shows.
        assertTrue(waitShows(camera, "room"));
        // the beauty panel starts closed and opens on its button
        click(AppTestSupport.root(camera), "美颜");
        // The beauty options show only after the button is tapped.
        assertTrue(shows(camera, "磨皮"));
        // 王小美 follows him: her followed anchors show the live's course class, and she has not booked its session
        AppTestSupport.login("13800000003", "123456");
        LiveAttentionAnchorListActivity followed = Robolectric.buildActivity(LiveAttentionAnchorListActivity.class).setup().get();
        assertTrue(waitShows(followed, "免费课"));
        click(AppTestSupport.root(followed), "免费课");
        // Tapping a course the viewer has not booked shows the unsigned-course toast from the
        // string resource instead of opening the live.
        assertEquals(followed.getString(R.string.live_course_unsign), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTestSupport.login("13800000001", "123456");
        LiveSearchResultActivity found = Robolectric.buildActivity(LiveSearchResultActivity.class,
                new Intent().putExtra("keyWord", "午间力量")).setup().get();
        // While the live is running, a search for its title finds it.
        assertTrue(waitShows(found, "午间力量跟练"));

        // finish: confirm, the live closes and the summary shows
        camera.onBackPressed();
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertNotNull(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观看人数"));
        // The live's record id is read from the camera screen's private field, to ask the server
        // for its state.
        String liveID = (String) field(camera, "liveRecordID");
        // The test waits until the server's state for this live reads "2".
        assertTrue(AppTestSupport.waitFor(() -> "2".equals(AppTestSupport.server().liveState(liveID)), 10000));
        LiveSearchResultActivity after = Robolectric.buildActivity(LiveSearchResultActivity.class,
                new Intent().putExtra("keyWord", "午间力量")).setup().get();
        // Waits until the new search screen has loaded before checking, so a result still missing
        // from an unfinished load cannot pass the check.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(after), 10000));
        // After the close, the same search must no longer list the live.
        assertTrue(texts(AppTestSupport.root(after)).toString(), !shows(after, "午间力量跟练"));
    }
}
