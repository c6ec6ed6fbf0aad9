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
import com.quataren.xiangtu.activity.live.LiveListHomeActivity;
import com.quataren.xiangtu.activity.live.LiveMemberListActivity;
import com.quataren.xiangtu.activity.live.LiveSearchResultActivity;
import com.quataren.xiangtu.activity.live.LiveUserGiftListActivity;
import com.quataren.xiangtu.activity.live.LiveUserListActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;

/**
 * J26 live lists, J27 watching a live, J28 starting a live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppTestSupport.visibleTexts(root, out);
        return out;
    }

    static boolean shows(Activity activity, String text) {
        return texts(AppTestSupport.root(activity)).stream().anyMatch(t -> t.contains(text));
    }

    static boolean waitShows(Activity activity, String text) {
        return AppTestSupport.waitFor(() -> shows(activity, text), 10000);
    }

    /** Finds the visible TextView that shows the text. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppTestSupport.waitFor(() -> false, 100);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void liveListsHotFollowedSearchAndMyLiveGifts() {
        AppTestSupport.login("13800000003", "123456");
        LiveListHomeActivity home = Robolectric.buildActivity(LiveListHomeActivity.class,
                new Intent().putExtra("keyID", "-2")).setup().get();
        assertTrue(waitShows(home, "晚间燃脂跟练"));
        LiveAttentionAnchorListActivity followed = Robolectric.buildActivity(LiveAttentionAnchorListActivity.class).setup().get();
        assertTrue(waitShows(followed, "张教练"));
        Activity main = home;
        Intent search = new Intent().putExtra("keyWord", "燃脂").putExtra("pos", 0);
        LiveSearchResultActivity found = Robolectric.buildActivity(LiveSearchResultActivity.class,
                search.setClass(main, LiveSearchResultActivity.class)).setup().get();
        assertTrue(waitShows(found, "晚间燃脂跟练"));
    }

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
        com.quataren.xiangtu.datamanager.UserDataManager.getRechargeSN(userID, amount, (c, r) -> done.set(true), (c, t) -> done.set(true));
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
        assertTrue(AppTestSupport.server().confirmPayment(AppTestSupport.server().lastPayment(userID)));
    }

    @Test
    public void watchLiveWithMessageLikeGiftMembersAndShare() {
        AppTestSupport.login("13800000003", "123456");
        recharge("3", "5");
        LiveListHomeActivity home = Robolectric.buildActivity(LiveListHomeActivity.class,
                new Intent().putExtra("keyID", "0")).setup().get();
        assertTrue(waitShows(home, "晚间燃脂跟练"));
        click(AppTestSupport.root(home), "晚间燃脂跟练");
        TCLiveAudiencePlayActivity play = next(home, TCLiveAudiencePlayActivity.class);
        View root = AppTestSupport.root(play);
        assertTrue(waitShows(play, "张教练"));
        // entering the room counts the viewer; the member count opens the member list
        TextView count = root.findViewById(R.id.tv_live_title_count);
        assertTrue(texts(root).toString(), AppTestSupport.waitFor(() -> count.getText().toString().contains("1"), 10000));
        count.performClick();
        LiveMemberListActivity members = next(play, LiveMemberListActivity.class);
        assertTrue(waitShows(members, "王小美"));

        // message
        root.findViewById(R.id.tv_live_message_input).performClick();
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View inputRoot = input.getWindow().getDecorView();
        android.widget.EditText edit = findEdit(inputRoot);
        edit.setText("教练好");
        click(inputRoot, "发送");
        assertTrue(waitShows(play, "教练好"));

        // like: a tap on the picture adds a heart
        ViewGroup hearts = root.findViewById(R.id.heart_layout);
        int before = hearts.getChildCount();
        root.findViewById(R.id.anchor_video_view).performClick();
        assertTrue(hearts.getChildCount() > before);

        // gift: 鲜花 costs 1.00 of the 5.00 balance and shows in the room
        root.findViewById(R.id.iv_live_gift).performClick();
        assertTrue(AppTestSupport.waitFor(() -> field(play, "giftPopupWindow") != null
                && ((android.widget.PopupWindow) field(play, "giftPopupWindow")).isShowing(), 10000));
        View gifts = ((android.widget.PopupWindow) field(play, "giftPopupWindow")).getContentView();
        assertNotNull(find(gifts, "5.00"));
        click(gifts, "鲜花");
        gifts.findViewById(R.id.tv_gift_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "4.00".equals(AppTestSupport.server().balance("3")), 10000));
        View giftRow = root.findViewById(R.id.ll_msg_gift);
        assertTrue(AppTestSupport.waitFor(() -> find(giftRow, "鲜花") != null, 5000));

        // share: QQ friends shows the live's passcode to paste
        root.findViewById(R.id.iv_live_share).performClick();
        View share = ((android.widget.PopupWindow) field(play, "sharePopupWindow")).getContentView();
        share.findViewById(R.id.tv_share_qq_friend).performClick();
        android.widget.PopupWindow out = (android.widget.PopupWindow) field(play, "shareOutPopupWindow");
        assertTrue(out.isShowing());
        assertNotNull(find(out.getContentView(), "##"));

        // the anchor sees the gift under his lives
        AppTestSupport.login("13800000001", "123456");
        LiveUserListActivity mine = Robolectric.buildActivity(LiveUserListActivity.class).setup().get();
        assertTrue(waitShows(mine, "晚间燃脂跟练"));
        click(AppTestSupport.root(mine), "晚间燃脂跟练");
        LiveUserGiftListActivity received = next(mine, LiveUserGiftListActivity.class);
        assertTrue(waitShows(received, "王小美"));
        assertTrue(shows(received, "鲜花"));
    }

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
}
