/*
 * Runs the friend, group and chat jobs through their screens under Robolectric, against the server
 * from AppTestSupport. The follow helper logs in as the given phone and changes a follow through
 * the app's data call. It sets up the mutual follows that make two users friends, and it undoes
 * them at the end of a test, because the server's state carries over between tests. The helper
 * also changes who is logged in, so the account a screen acts for is whichever follow or login ran
 * last. Text lookups reuse CommunityJobsTest's helpers. The chat test opens the conversation list
 * in a bare FragmentActivity through conversations() to read each user's rows, and group creation
 * registers MediaStoreProvider so that picking and cropping a head image can go through the media
 * store.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.group.FriendComplaintActivity;
import com.quataren.xiangtu.activity.group.FriendComplaintTypeSelectActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.group.FriendSetActivity;
import com.quataren.xiangtu.activity.group.FriendUserBlackListActivity;
import com.quataren.xiangtu.activity.group.GroupAddHomeActivity;
import com.quataren.xiangtu.activity.group.GroupCreateActivity;
import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.quataren.xiangtu.activity.group.GroupMemberAddActivity;
import com.quataren.xiangtu.activity.group.GroupUserGroupListActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenvirix.modules.tencentim.chat.ChatActivity;
import com.zenvirix.modules.tencentim.conversation.ConversationFragment;

/**
 * Friends, groups and chat jobs: J23 friends, J24 groups, J25 chat (IM stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsGroupsChatJobsTest {

    @Before
    public void setUp() {
        // Makes sure the server exists before any login in these tests; the returned server is not
        // used.
        AppTestSupport.server();
    }

    /**
     * J23: find a user by phone and follow back (friends), open the friend page, give a remark in the
     * friend settings, complain, blacklist.
     */
    @Test
    public void findFollowRemarkComplainAndBlacklistFriend() {
        AppTestSupport.login("13800000001", "123456");
        Intent addIntent = new Intent(RuntimeEnvironment.getApplication(), GroupAddHomeActivity.class).putExtra("pos", 1);
        Activity add = Robolectric.buildActivity(GroupAddHomeActivity.class, addIntent).setup().get();
        View root = AppTestSupport.root(add);
        ((EditText) add.findViewById(R.id.et_group_add_content)).setText("13800000003");
        add.findViewById(R.id.tv_group_add_search).performClick();
        // The search answers from the server, so the test polls until the found user's name
        // appears.
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.texts(root).contains("王小美"), 10000));
        // 王小美 follows 张教练 already: following back makes them friends.
        AppTestSupport.tap(root, add.getString(R.string.attention));
        // The followed label replacing the follow button shows the server accepted the follow.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, add.getString(R.string.followed)) != null, 10000));
        AppTestSupport.tap(root, "王小美");
        Intent infoIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        // The friend page is opened for user ID "3", the user just found by phone.
        assertEquals("3", infoIntent.getStringExtra("puserID"));
        Activity info = Robolectric.buildActivity(FriendInfoActivity.class, infoIntent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "王小美".equals(((TextView) info.findViewById(R.id.tv_friend_name)).getText().toString()), 10000));

        // Friend settings: friends may give a remark.
        Activity set = Robolectric.buildActivity(FriendSetActivity.class, new Intent().putExtra("puserID", "3")).setup().get();
        // The remarks row becomes visible only once the friend's data has loaded, so the test
        // waits for it together with the name.
        assertTrue(AppTestSupport.waitFor(() -> "王小美".equals(((TextView) set.findViewById(R.id.tv_friend_name)).getText().toString())
                && set.findViewById(R.id.ll_friend_remarks).getVisibility() == View.VISIBLE, 10000));
        set.findViewById(R.id.ll_friend_remarks).performClick();
        // The remark input is the most recent dialog, and its message view is an EditText here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dialog_msg)).setText("小美同学");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "小美同学".equals(((TextView) set.findViewById(R.id.tv_friend_remarks)).getText().toString()), 10000));

        // Complaint: type, description and a picture.
        set.findViewById(R.id.tv_friend_complaint).performClick();
        Intent complaintIntent = shadowOf(set).getNextStartedActivity();
        Activity complaint = Robolectric.buildActivity(FriendComplaintActivity.class, complaintIntent).setup().get();
        complaint.findViewById(R.id.ll_complaint_type).performClick();
        Intent typeIntent = shadowOf(complaint).getNextStartedActivity();
        Activity type = Robolectric.buildActivity(FriendComplaintTypeSelectActivity.class, typeIntent).setup().get();
        View typeRoot = AppTestSupport.root(type);
        // The complaint types come from the server, so the test waits until a list exists before
        // clicking its first type.
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.findList(typeRoot, "") != null, 10000));
        ListView types = CommunityJobsTest.findList(typeRoot, "");
        types.performItemClick(types.getChildAt(0), 0, 0);
        // The chosen type goes back to the complaint screen as the type screen's own result code
        // and intent.
        shadowOf(complaint).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        ((EditText) complaint.findViewById(R.id.et_complaint_content)).setText("发送骚扰信息");
        AppTestSupport.pickImage(complaint, complaint.findViewById(R.id.image_complaint));
        complaint.findViewById(R.id.tv_complaint_sure).performClick();
        // The complaint screen finishes only after the description, type and picture have been
        // sent.
        assertTrue(AppTestSupport.waitFor(complaint::isFinishing, 10000));

        // Blacklist from the friend page's menu; the blacklist screen then lists the user.
        info.findViewById(R.id.iv_activity_details_share).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppTestSupport.tap(menu.getContentView(), info.getString(R.string.pull_black));
        // the waiting dialog closes with the server's reply
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> !blocking.isShowing(), 10000));
        Activity black = Robolectric.buildActivity(FriendUserBlackListActivity.class).setup().get();
        // A new blacklist screen loads the list from the server, so the blacklisted user must be
        // in it.
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.texts(AppTestSupport.root(black)).contains("王小美"), 10000));
        // Lifted again, and the follow undone: the API stand-in keeps its state for the other tests.
        info.findViewById(R.id.iv_activity_details_share).performClick();
        AppTestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                info.getString(R.string.pull_black_cancel));
        Dialog lifting = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> !lifting.isShowing(), 10000));
        // Mark "2" undoes the follow made earlier in this test; it also leaves that account logged
        // in.
        follow("13800000001", "3", "2");
    }

    /**
     * J24: create a group with a friend, see it among my groups (which opens its chat), its info page
     * lists both members.
     */
    @Test
    public void createGroupWithFriendThenMyGroupsAndInfo() {
        // The two users follow each other, which makes them friends. Because follow logs in as
        // each phone in turn, the group is then created by the second account.
        follow("13800000003", "2", "1");
        follow("13800000002", "3", "1");
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        android.widget.GridView grid = create.findViewById(R.id.gv_group_create_member);
        // The grid item at position 1 starts the member picker.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent pickIntent = shadowOf(create).getNextStartedActivity();
        Activity pick = Robolectric.buildActivity(GroupMemberAddActivity.class, pickIntent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> pick.findViewById(R.id.et_member_search_content) != null, 10000));
        // 王小美 is listed under her index letter
        ListView index = pick.findViewById(R.id.listview_index);
        assertTrue(AppTestSupport.waitFor(() -> index.getChildCount() > 0, 10000));
        // The first index row must read "W", the index letter under which the friend's name is
        // listed.
        assertEquals("W", ((TextView) index.getChildAt(0).findViewById(R.id.tv_add_member_index)).getText().toString());
        ((EditText) pick.findViewById(R.id.et_member_search_content)).setText("王小美");
        ListView found = pick.findViewById(R.id.listview);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(found, "王小美") != null, 10000));
        // Ticks the first row found by the search; the top-right button then sets the picker's
        // result with the ticked members.
        found.getChildAt(0).findViewById(R.id.cb_add_member).performClick();
        pick.findViewById(R.id.hhsoft_top_more).performClick();
        shadowOf(create).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        // The nanoTime suffix, from 0 to 9999, keeps the name likely to differ from groups left on
        // the server by earlier runs.
        String name = "周末骑行群" + System.nanoTime() % 10000;
        ((EditText) create.findViewById(R.id.et_group_create_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_group_create_introduction)).setText("每周六早上骑行");
        // The crop screen is reached through the device's media store.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // A crop that is backed out of leaves the group without a head.
        AppTestSupport.pickImage(create, create.findViewById(R.id.iv_group_create_head));
        // Answering the crop with RESULT_CANCELED leaves no head image, so submitting only toasts
        // group_head_select.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        create.findViewById(R.id.tv_group_create_sure).performClick();
        assertEquals(create.getString(R.string.group_head_select), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppTestSupport.pickImage(create, create.findViewById(R.id.iv_group_create_head));
        Intent crop = shadowOf(create).getNextStartedActivity();
        // The file must exist at the crop's output path before RESULT_OK comes back, so an 8×8 PNG
        // is written there.
        writePng(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        create.findViewById(R.id.tv_group_create_sure).performClick();
        // The create screen finishes only after the server has made the group.
        assertTrue(AppTestSupport.waitFor(create::isFinishing, 10000));

        Activity mine = Robolectric.buildActivity(GroupUserGroupListActivity.class).setup().get();
        View mineRoot = AppTestSupport.root(mine);
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.texts(mineRoot).contains(name), 10000));
        AppTestSupport.tap(mineRoot, name);
        Intent chat = shadowOf(mine).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries a ChatInfo whose ID is the new group's ID, which the info screen
        // below is opened with.
        String groupID = ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId();

        Activity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupID", groupID)).setup().get();
        View infoRoot = AppTestSupport.root(info);
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.texts(infoRoot).contains("王小美"), 10000));
        // The info page must show both the friend and the group's name; the texts are printed if
        // this fails.
        assertTrue(CommunityJobsTest.texts(infoRoot).toString(), CommunityJobsTest.texts(infoRoot).contains(name));
        // The follows go again: the API stand-in keeps its state for the other tests.
        follow("13800000002", "3", "2");
        follow("13800000003", "2", "2");
    }

    /** J25: from a friend page, chat; the message shows in the chat and in both users' conversation lists. */
    @Test
    public void chatFromFriendPageReachesBothConversationLists() {
        AppTestSupport.login("13800000003", "123456");
        // MainActivity is set up for the logged-in user before any chat screen, and again at 756
        // after the user changes.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity info = Robolectric.buildActivity(FriendInfoActivity.class, new Intent().putExtra("puserID", "1")).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "张教练".equals(((TextView) info.findViewById(R.id.tv_friend_name)).getText().toString()), 10000));
        // the 动态 tab fills the page below the header: his post shows, laid out (the pager got 0dp)
        assertTrue(AppTestSupport.waitFor(() -> {
            // The post has to be found inside the pager and have a non-zero height, so it is truly
            // laid out, not just present in the tree.
            TextView post = AppTestSupport.findText(info.findViewById(R.id.viewpager), "今天练腿，深蹲一百公斤达成！");
            return post != null && post.getHeight() > 0;
        }, 10000));
        info.findViewById(R.id.iv_friend_info_chat).performClick();
        Intent chatIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        View chatRoot = AppTestSupport.root(chat);
        // A suffix from nanoTime tells this message apart from any left by earlier runs in the
        // same conversation.
        String text = "教练，周六上课吗？" + System.nanoTime() % 10000;
        findEdit(chatRoot).setText(text);
        AppTestSupport.tap(chatRoot, "发送");
        assertTrue(AppTestSupport.waitFor(() -> CommunityJobsTest.texts(chatRoot).toString().contains(text), 10000));
        // her row names 张教练 before he ever answers
        View mine = conversations();
        // The result of this wait is ignored; the assertion below repeats the check with the
        // list's texts as its message.
        AppTestSupport.waitFor(() -> CommunityJobsTest.texts(mine).contains("张教练")
                && CommunityJobsTest.texts(mine).toString().contains(text), 10000);
        assertTrue(CommunityJobsTest.texts(mine).toString(), CommunityJobsTest.texts(mine).contains("张教练")
                && CommunityJobsTest.texts(mine).toString().contains(text));

        // Logging in as the coach switches to the receiving side, whose conversation list must
        // show the member and the message.
        AppTestSupport.login("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        View theirs = conversations();
        AppTestSupport.waitFor(() -> CommunityJobsTest.texts(theirs).contains("王小美")
                && CommunityJobsTest.texts(theirs).toString().contains(text), 10000);
        assertTrue(CommunityJobsTest.texts(theirs).toString(), CommunityJobsTest.texts(theirs).contains("王小美")
                && CommunityJobsTest.texts(theirs).toString().contains(text));
    }

    private static View conversations() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views are in the returned tree when this
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        return AppTestSupport.root(host);
    }

    private static EditText findEdit(View view) {
        // Searches depth first and returns the first EditText it meets, which in the chat screen
        // is the message input.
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
        // Null when the tree holds no EditText, so a caller's setText would then fail with a
        // NullPointerException.
        return null;
    }

    /** The user of the phone follows (mark 1) or unfollows (mark 2) another user through the app's own call. */
    private static void follow(String phone, String userID, String mark) {
        // Leaves this phone's account logged in, which callers rely on for the screens they open
        // next.
        com.quataren.xiangtu.model.UserInfo me = AppTestSupport.login(phone, "123456");
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        // Both callbacks only set done, so the test waits for any reply, success or failure, and
        // does not check its outcome.
        com.quataren.xiangtu.datamanager.UserDataManager.editUserFollowStatus(me.getUserID(), userID, mark,
                (call, response) -> done.set(true), (call, t) -> done.set(true));
        // Fails when neither callback has run within 10 seconds.
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
    }

    static void writePng(String path) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            // Writes a blank 8×8 ARGB bitmap as a PNG. PNG is lossless, so the quality of 100 has
            // no effect.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            // A write failure ends the test at once rather than letting the crop read a missing
            // file later.
            throw new AssertionError(e);
        }
    }

    /** The device's media store, as far as the crop call needs it: it indexes a file and answers its uri. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready, so Robolectric can register it.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // No query is answered, so any caller gets a null cursor.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Reports the same PNG type for every uri.
            return "image/png";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Inserting returns the given uri with ID 1 appended; the values are not stored.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Nothing is deleted, so every delete affects 0 rows.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Nothing is updated, so every update affects 0 rows.
            return 0;
        }
    }
}
