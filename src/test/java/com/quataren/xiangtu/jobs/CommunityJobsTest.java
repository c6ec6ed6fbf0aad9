/*
 * Drives the community screens the way a user would, on the test server, for three jobs: reading
 * the feed and a post's detail, publishing a post, and adding a daily clock-in. Screens are built
 * with Robolectric and linked by hand: the Intent a screen starts is read from its shadow, that
 * screen is built with it, and its result is passed back with receiveResult. Server-backed content
 * is awaited with AppTestSupport.waitFor and a 10 s limit. The feed tab is hosted in a bare
 * FragmentActivity by feed(), and its inner pages are located by their "mark" argument. The static
 * helpers texts, findList and rowOf locate rows by their visible text and turn list children into
 * adapter positions.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.circle.CircleCultureAddActivity;
import com.quataren.xiangtu.activity.circle.CircleCultureAddChooseStoreActivity;
import com.quataren.xiangtu.activity.circle.CircleCultureAddChooseVisibleRangeActivity;
import com.quataren.xiangtu.activity.circle.CircleCultureInfoActivity;
import com.quataren.xiangtu.activity.circle.ClockInAddActivity;
import com.quataren.xiangtu.activity.circle.ClockInListActivity;
import com.quataren.xiangtu.datamanager.CircleDataManager;
import com.quataren.xiangtu.fragment.circle.CircleCultureIndexFragment;
import com.quataren.xiangtu.utils.UserInfoUtils;

/**
 * Community jobs: J20 feed and post detail, J21 publishing a post, J22 clock-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityJobsTest {

    /**
     * Runs before each test so the test server is set up before any login or screen load.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * J20: the feed lists a post; its detail takes a praise, a comment and opens the share window. The
     * page of a post deleted meanwhile fails to load and ignores those taps.
     */
    @Test
    public void feedPostDetailPraiseCommentShare() {
        // Logging in first matters: the feed, praise and comment calls all act as this user.
        AppTestSupport.login("13800000003", "123456");
        FragmentActivity host = feed();
        View root = AppTestSupport.root(host);
        assertTrue(AppTestSupport.waitFor(() -> texts(root).contains("今天练腿，深蹲一百公斤达成！"), 10000));

        ListView list = findList(root, "今天练腿，深蹲一百公斤达成！");
        int position = rowOf(list, "今天练腿，深蹲一百公斤达成！");
        // Children of a ListView are only the visible rows, so an adapter position minus
        // getFirstVisiblePosition() gives the child index; the same arithmetic is used for the
        // click.
        assertTrue(texts(list.getChildAt(position - list.getFirstVisiblePosition())).contains("2026年01月01日 09:00"));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // getNextStartedActivity removes the Intent from the shadow's queue, so each started
        // screen is read only once.
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(CircleCultureInfoActivity.class.getName(), detail.getComponent().getClassName());

        FragmentActivity info = (FragmentActivity) Robolectric.buildActivity(CircleCultureInfoActivity.class, detail).setup().get();
        View infoRoot = AppTestSupport.root(info);
        assertTrue(AppTestSupport.waitFor(() -> texts(infoRoot).contains("今天练腿，深蹲一百公斤达成！"), 10000));
        TextView praise = info.findViewById(R.id.tv_circle_info_bottom_praise);
        // The praise count is read before the tap, so the check below does not depend on how many
        // praises the post already had.
        int before = Integer.parseInt(praise.getText().toString());
        praise.performClick();
        // The count must rise by exactly one; if before is 3, the label must read "4".
        assertTrue(AppTestSupport.waitFor(() -> praise.getText().toString().equals(String.valueOf(before + 1)), 10000));

        // System.nanoTime() makes the comment unique, so a comment left by an earlier run cannot
        // satisfy the wait.
        String comment = "加油，坚持就是胜利 " + System.nanoTime();
        AppTestSupport.tap(infoRoot, "写评论...");
        // The comment box is a DialogFragment added under the tag "moments"; it is added
        // asynchronously, hence the wait.
        assertTrue(AppTestSupport.waitFor(() -> info.getSupportFragmentManager().findFragmentByTag("moments") != null, 10000));
        Fragment dialog = info.getSupportFragmentManager().findFragmentByTag("moments");
        assertNotNull(dialog);
        // Views inside the dialog are not in the activity's tree, so they are found through the
        // dialog window's decor view.
        View dialogRoot = ((androidx.fragment.app.DialogFragment) dialog).getDialog().getWindow().getDecorView();
        ((EditText) dialogRoot.findViewById(R.id.et_comment_bottem_content)).setText(comment);
        dialogRoot.findViewById(R.id.tv_comment_bottem_send).performClick();
        // On failure the message prints everything the page shows, which makes a missing comment
        // easy to read.
        assertTrue(texts(infoRoot).toString(), AppTestSupport.waitFor(() -> texts(infoRoot).toString().contains(comment), 10000));

        info.findViewById(R.id.tv_circle_info_bottom_share).performClick();
        // The share window is a PopupWindow, not a started screen, so it is read from the
        // application shadow's latest popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
        assertTrue(texts(share.getContentView()).contains("微信好友"));

        // Praised and commented, the older post leads the hot tab; 我的 lists only her own post.
        FragmentActivity again = feed();
        // The hot (4) and mine (5) pages load separately, and page() returns null until a page's
        // list has rows, so both are awaited.
        assertTrue(AppTestSupport.waitFor(() -> page(again, "4") != null && page(again, "5") != null, 10000));
        int hot = rowOf(page(again, "4"), "今天练腿，深蹲一百公斤达成！");
        // hot >= 0 also makes sure the praised post appears at all, since rowOf returns -1 when
        // the text is missing.
        assertTrue(hot >= 0 && hot < rowOf(page(again, "4"), "瑜伽晨练第三天，坚持打卡"));
        List<String> mine = texts(page(again, "5"));
        assertTrue(mine.toString(), mine.contains("瑜伽晨练第三天，坚持打卡") && !mine.contains("今天练腿，深蹲一百公斤达成！"));

        // She opens her post just as it is deleted from her other phone: its page fails to load,
        // and tapping praise, comment, share and the menu there leaves the page as it is.
        ListView own = page(again, "5");
        int yoga = rowOf(own, "瑜伽晨练第三天，坚持打卡");
        own.performItemClick(own.getChildAt(yoga - own.getFirstVisiblePosition()), yoga, 0);
        // The detail Intent is only recorded, not opened yet, so the post can be deleted before
        // its page loads.
        Intent goneIntent = shadowOf(again).getNextStartedActivity();
        // Deletes the post by the same wordsID extra that the detail page will load, as the
        // logged-in user.
        assertEquals(100, AppTestSupport.call(ok -> CircleDataManager.deleteCircle(UserInfoUtils.getUserID(again),
                goneIntent.getStringExtra("wordsID"), ok, (c, t) -> { })).code);
        FragmentActivity gone = (FragmentActivity) Robolectric.buildActivity(CircleCultureInfoActivity.class, goneIntent).setup().get();
        View goneRoot = AppTestSupport.root(gone);
        // The page is built after the delete, so its load fails and it shows the retry text.
        assertTrue(AppTestSupport.waitFor(() -> texts(goneRoot).contains("加载失败，点击重试"), 10000));
        // The number of dialogs shown so far is kept, so any dialog opened by the taps below would
        // change the count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppTestSupport.tap(goneRoot, "赞");
        AppTestSupport.tap(goneRoot, "写评论...");
        AppTestSupport.tap(goneRoot, "分享");
        gone.findViewById(R.id.iv_circle_info_menu).performClick();
        // Runs everything posted to the main looper, so any late reaction to the taps happens
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.isFinishing());
        assertTrue(texts(goneRoot).contains("加载失败，点击重试"));
        assertNull(shadowOf(gone).getNextStartedActivity());
        assertNull(gone.getSupportFragmentManager().findFragmentByTag("moments"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The latest popup must still be the earlier share window, which means no new share window
        // opened on the failed page.
        assertSame(share, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** J21: a post with a picture, "only me" and a store shows on its author's open feed and on nobody else's. */
    @Test
    public void publishPostWithImageVisibleRangeAndStore() {
        // Logs in as the author; the last steps switch to another account to check that the post
        // is hidden from others.
        AppTestSupport.login("13800000001", "123456");
        View feed = AppTestSupport.root(feed());
        // The feed is opened and loaded before publishing; the same feed is later waited on to
        // pick up the new post.
        assertTrue(AppTestSupport.waitFor(() -> texts(feed).contains("今天练腿，深蹲一百公斤达成！"), 10000));
        Activity add = Robolectric.buildActivity(CircleCultureAddActivity.class).setup().get();
        // The unique suffix keeps the wait below from matching a post from an earlier run.
        String content = "只给自己看的训练记录 " + System.nanoTime();
        ((EditText) add.findViewById(R.id.et_circle_add_content)).setText(content);
        AppTestSupport.pickImage(add, add.findViewById(R.id.guiv_circle_add));

        add.findViewById(R.id.ll_circle_add_visible_range).performClick();
        Intent rangeIntent = shadowOf(add).getNextStartedActivity();
        Activity range = Robolectric.buildActivity(CircleCultureAddChooseVisibleRangeActivity.class, rangeIntent).setup().get();
        AppTestSupport.tap(AppTestSupport.root(range), "仅自己可见");
        // Passes the range screen's result back by hand, as the system would on finish; without it
        // the add screen keeps its previous range.
        shadowOf(add).receiveResult(rangeIntent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        assertEquals("仅自己可见", ((TextView) add.findViewById(R.id.tv_circle_add_visible_range)).getText().toString());

        add.findViewById(R.id.ll_circle_add_store).performClick();
        Intent storeIntent = shadowOf(add).getNextStartedActivity();
        Activity chooseStore = Robolectric.buildActivity(CircleCultureAddChooseStoreActivity.class, storeIntent).setup().get();
        View storeRoot = AppTestSupport.root(chooseStore);
        // findList with "" matches any ListView that has at least one visible row, since every
        // text contains "", so this waits for the store list to load.
        assertTrue(AppTestSupport.waitFor(() -> findList(storeRoot, "") != null, 10000));
        ListView stores = findList(storeRoot, "");
        // Picks the first store; the name is taken from the result Intent, so the test does not
        // depend on which store comes first.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        String storeName = shadowOf(chooseStore).getResultIntent().getStringExtra("storeName");
        shadowOf(add).receiveResult(storeIntent, shadowOf(chooseStore).getResultCode(), shadowOf(chooseStore).getResultIntent());
        assertEquals(storeName, ((TextView) add.findViewById(R.id.tv_circle_add_store)).getText().toString());

        // The top bar's right-hand button publishes the post; the screen finishes once the server
        // has accepted it.
        add.findViewById(R.id.hhsoft_top_more).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing, 10000));

        assertTrue(AppTestSupport.waitFor(() -> texts(feed).contains(content), 10000));
        ListView list = findList(feed, content);
        View row = list.getChildAt(rowOf(list, content) - list.getFirstVisiblePosition());
        // The row must credit the chosen store, and must not show 更多.
        assertTrue(texts(row).contains("来自：" + storeName) && !texts(row).contains("更多"));
        // The picture grid is visible, which shows the picked image was posted with the post.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dgv_circle_culture).getVisibility());

        AppTestSupport.login("13800000003", "123456");
        View othersFeed = AppTestSupport.root(feed());
        assertTrue(AppTestSupport.waitFor(() -> texts(othersFeed).contains("今天练腿，深蹲一百公斤达成！"), 10000));
        // The other user's feed has loaded (the known post shows), yet the 仅自己可见 post is absent.
        assertFalse(texts(othersFeed).contains(content));
    }

    /** J22: from the home tab's clock-in entry, add today's clock-in; it is listed and a second one is refused. */
    @Test
    public void clockInFromHomeThenListedOncePerDay() {
        AppTestSupport.login("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the stored flag read by UserInfoUtils.getIsClock reads "1" before tapping
        // the clock-in entry on the home tab.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(UserInfoUtils.getIsClock(main)), 10000));
        main.findViewById(R.id.ll_index_sign).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ClockInListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ClockInListActivity.class, listIntent).setup().get();
        // The list must finish its first load before the add button is used, so the later refusal
        // is decided with today's data.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(list), 10000));

        list.findViewById(R.id.hhsoft_top_more).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(ClockInAddActivity.class, addIntent).setup().get();
        add.findViewById(R.id.tv_add_clock_in_release).performClick();
        // Releasing without a name fails at once on the screen, so the toast is read without
        // waiting.
        assertEquals(add.getString(R.string.clock_in_please_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_clock_in_name)).setText("晨跑五公里");
        AppTestSupport.pickImage(add, add.findViewById(R.id.iv_add_clock_in_cover));
        add.findViewById(R.id.tv_add_clock_in_release).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing, 10000));

        // Passes the add screen's result to the list so it reloads and shows the new clock-in.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        View listRoot = AppTestSupport.root(list);
        assertTrue(AppTestSupport.waitFor(() -> texts(listRoot).contains("晨跑五公里"), 10000));
        // A new list screen loads today's clock-in from the server; its add button is then refused
        // with the clock_in_today toast instead of opening the add screen.
        Robolectric.buildActivity(ClockInListActivity.class, listIntent).setup().get()
                .findViewById(R.id.hhsoft_top_more).performClick();
        assertEquals(list.getString(R.string.clock_in_today), ShadowToast.getTextOfLatestToast());
    }

    /** Hosts the community tab's feed for the logged-in user. */
    private static FragmentActivity feed() {
        // setup() takes the host through create, start and resume, so the fragment below is added
        // to a live activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment before returning, so callers can read its views and child
        // fragments right away.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CircleCultureIndexFragment()).commitNow();
        return host;
    }

    /** The list of the feed's page with this mark (4 热门, 5 我的), once it shows rows. */
    private static ListView page(FragmentActivity feed, String mark) {
        // The index fragment is the host's only fragment (index 0); its pages are its child
        // fragments, each told apart by the "mark" argument.
        for (Fragment page : feed.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (mark.equals(page.getArguments().getString("mark"))) {
                // Returns null while the page's list has no rows, which lets callers poll with
                // waitFor.
                return findList(page.getView(), "");
            }
        }
        // Also null when no page has this mark.
        return null;
    }

    /**
     * Collects every visible text under the view into a new list, in the order
     * AppTestSupport.visibleTexts adds them.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(view, out);
        return out;
    }

    /** The list view that shows a row with the given text. */
    static ListView findList(View view, String text) {
        // Depth-first: the view itself is tested before its children, and the first match in tree
        // order wins.
        if (view instanceof ListView && rowOf((ListView) view, text) >= 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the adapter position of the first visible row whose texts contain the text, or -1;
     * rows scrolled out of view are never searched.
     */
    static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches against the list's toString form, so the text may span parts of the row's
            // texts; an empty text matches the first row.
            if (texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }
}
