/*
 * Drives the group screens under Robolectric. Each test logs a user in through AppTestSupport,
 * creates or opens a group with the app's own data-manager and IM calls, then builds each next
 * activity from the intent the previous screen started and checks what it shows. The helpers keep
 * no shared state. Each one polls with AppTestSupport.waitFor for up to 10 s and asserts, so a
 * missing reply fails the test instead of hanging it. Order matters inside a test: whoever is
 * logged in last decides whether host or member views appear. Results of child screens are handed
 * back with receiveResult before the parent's views are read.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.group.GroupHostTransferActivity;
import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.quataren.xiangtu.activity.group.GroupInfoEditActivity;
import com.quataren.xiangtu.activity.group.GroupMemberAddActivity;
import com.quataren.xiangtu.activity.group.GroupMemberListActivity;
import com.quataren.xiangtu.activity.group.GroupMemberRemoveActivity;
import com.quataren.xiangtu.activity.group.GroupQRCodeActivity;
import com.quataren.xiangtu.activity.group.GroupUserGroupListActivity;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.datamanager.JsonParse;
import com.quataren.xiangtu.fragment.group.GroupIndexFragment;
import com.quataren.xiangtu.model.MsgGroupMember;
import com.quataren.xiangtu.model.UserInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zenvirix.modules.tencentim.TIMUtils;
import com.zenvirix.modules.tencentim.chat.ChatActivity;
import com.zenvirix.modules.tencentim.conversation.ConversationFragment;
import com.zenvirix.modules.zxing.utils.QRCodeUtils;

/**
 * Group management (J24: edit, members, add and remove, host transfer, QR code, my groups), the
 * friend index list (J23) and group chat (J25), against the API and IM stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupManageJobsTest {

    /**
     * Runs before every test, so AppTestSupport.server() has been called before any login or API
     * call below.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** J24: the host renames the group, sets its notice and avatar; a fresh info page shows them from the server. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hostEditsGroupNameAndNotice() {
        // The host logs in with this phone and user ID 3 is the one extra member. The returned
        // groupID is what every later screen in this test is opened with.
        String groupID = newGroup("13800000002", "瑜伽晨练群", "3");
        Activity info = groupInfo(groupID, "瑜伽晨练群");
        // edit opens the editor for the tapped field, types the text and passes the editor's
        // result back to this same info page. The name and the notice are edited one after the
        // other on that page.
        edit(info, R.id.ll_group_name, "瑜伽晨练二群");
        edit(info, R.id.ll_group_post, "周日停课一次");
        // This assertion is what guarantees the notice reached its view; the wait inside edit has
        // its outcome ignored.
        assertTrue(AppTestSupport.waitFor(() -> "周日停课一次".equals(text(info, R.id.tv_group_post)), 10000));
        assertEquals("瑜伽晨练二群", text(info, R.id.tv_group_name));
        // the avatar: a picked (clear 8x8) picture, cropped and uploaded
        Robolectric.setupContentProvider(FriendsGroupsChatJobsTest.MediaStoreProvider.class, "media");
        info.findViewById(R.id.fl_group_head).performClick();
        // The picker intent is taken from the shadow so that the result below is delivered against
        // the same request.
        Intent picker = shadowOf(info).getNextStartedActivity();
        // The nanoTime suffix gives each run its own file name in the cache directory.
        java.io.File picked = new java.io.File(info.getCacheDir(), "head-" + System.nanoTime() + ".png");
        FriendsGroupsChatJobsTest.writePng(picked.getPath());
        // Handing back a file URI with RESULT_OK is what makes the page start the crop step, which
        // is read next.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // No crop activity runs, so the PNG is written straight to the URI the page put in
        // EXTRA_OUTPUT before RESULT_OK is reported.
        FriendsGroupsChatJobsTest.writePng(((android.net.Uri) crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The latest dialog after the crop result is the upload progress. Its closing marks the
        // upload as finished before the page is reopened.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> !uploading.isShowing(), 10000));

        // A freshly built page reads the group from the server, so matching texts prove the edits
        // were saved and not just shown locally.
        Activity again = groupInfo(groupID, "瑜伽晨练二群");
        assertEquals("周日停课一次", text(again, R.id.tv_group_post));
        // the avatar shows the picture (clear), not the grey default (the stand-in kept the whole upload string)
        assertTrue(AppTestSupport.waitFor(() -> centerPixel(again.findViewById(R.id.iv_group_head)) == 0, 10000));
        // A member may look but not edit: tapping the name opens no editor.
        AppTestSupport.login("13800000003", "123456");
        // Same page, now opened as a member. The click must start no activity at all, so
        // getNextStartedActivity returns null.
        Activity member = groupInfo(groupID, "瑜伽晨练二群");
        member.findViewById(R.id.ll_group_name).performClick();
        assertEquals(null, shadowOf(member).getNextStartedActivity());
    }

    /** J24: the host adds a friend from the info page's add tile, sees them in the member list, then removes them. */
    @Test
    public void hostAddsListsAndRemovesMembers() {
        // Each side follows the other with mark 1, so the two users become friends and the friend
        // can be offered in the add picker. The end of the test undoes both follows.
        follow("13800000003", "2", "1");
        follow("13800000002", "3", "1");
        // No member IDs are passed, so String.join gives an empty member string and the IM member
        // list is empty. The host is therefore the only member when the page opens.
        String groupID = newGroup("13800000002", "篮球约战群");
        Activity info = groupInfo(groupID, "篮球约战群");
        android.widget.GridView grid = info.findViewById(R.id.gv_group_member);
        // Tiles: the host, then add and cut.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent addIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(GroupMemberAddActivity.class.getName(), addIntent.getComponent().getClassName());
        Activity add = Robolectric.buildActivity(GroupMemberAddActivity.class, addIntent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> add.findViewById(R.id.et_member_search_content) != null, 10000));
        ((EditText) add.findViewById(R.id.et_member_search_content)).setText("王小美");
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(add.findViewById(R.id.listview), "王小美") != null, 10000));
        // The picker must not show the text 会员. If it does, the failure message prints every text
        // on screen.
        assertFalse(texts(add).toString(), texts(add).contains("会员"));
        ((android.widget.ListView) add.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.cb_add_member).performClick();
        // The top-bar button submits the ticked friend. The picker finishing is the sign that the
        // add call has returned.
        add.findViewById(R.id.hhsoft_top_more).performClick();
        assertTrue(AppTestSupport.waitFor(add::isFinishing, 10000));

        // The member list is loaded from the groupID alone and must now hold both the host and the
        // added friend.
        Activity list = Robolectric.buildActivity(GroupMemberListActivity.class, new Intent().putExtra("groupID", groupID)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> texts(list).contains("王小美") && texts(list).contains("李店长"), 10000));
        // the picker no longer offers the friend who is in the group now
        Activity again = Robolectric.buildActivity(GroupMemberAddActivity.class, addIntent).setup().get();
        // loaded is awaited before the negative check, so a missing name means a finished load and
        // not one still in progress.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(again), 10000));
        assertFalse(texts(again).toString(), texts(again).contains("王小美"));

        Activity remove = Robolectric.buildActivity(GroupMemberRemoveActivity.class, new Intent().putExtra("groupID", groupID)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.root(remove), "王小美") != null, 10000));
        // Nothing ticked: refused with a prompt.
        remove.findViewById(R.id.tv_member_remove_delete).performClick();
        // With nothing ticked, delete only shows the group_member_add_select prompt, the same
        // string the add picker uses.
        assertEquals(remove.getString(R.string.group_member_add_select), ShadowToast.getTextOfLatestToast());
        // row climbs from the name's text view up to its list row, so the checkbox clicked belongs
        // to that friend.
        row(remove, "王小美").findViewById(R.id.cb_member_remove).performClick();
        remove.findViewById(R.id.tv_member_remove_delete).performClick();
        assertTrue(AppTestSupport.waitFor(remove::isFinishing, 10000));
        Activity after = Robolectric.buildActivity(GroupMemberListActivity.class, new Intent().putExtra("groupID", groupID)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> texts(after).contains("李店长"), 10000));
        assertFalse(texts(after).contains("王小美"));
        // the group's notice names the removed member
        FragmentActivity chats = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ConversationFragment is hosted in a bare FragmentActivity. commitNow attaches it at
        // once, so its views exist before the wait starts.
        chats.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        assertTrue(AppTestSupport.waitFor(() -> texts(chats).contains("王小美 被 李店长 移出群聊"), 10000));
        // Reverses both follows so that the friend relation is as before. This runs only if every
        // assertion above passed.
        follow("13800000002", "3", "2");
        follow("13800000003", "2", "2");
    }

    /** J24: the host hands the group to a member; the new host then sees the disband button, the old one the exit button. */
    @Test
    public void hostTransfersGroupToMember() {
        String groupID = newGroup("13800000002", "羽毛球群", "3");
        Activity info = groupInfo(groupID, "羽毛球群");
        // tap finds the view by its visible text rather than by an id.
        AppTestSupport.tap(AppTestSupport.root(info), "转让群主");
        Intent transferIntent = shadowOf(info).getNextStartedActivity();
        Activity transfer = Robolectric.buildActivity(GroupHostTransferActivity.class, transferIntent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(AppTestSupport.root(transfer), "王小美") != null, 10000));
        transfer.findViewById(R.id.hhsoft_top_more).performClick();
        // Submitting before anyone is picked is refused with the same prompt as on the removal
        // screen.
        assertEquals(transfer.getString(R.string.group_member_add_select), ShadowToast.getTextOfLatestToast());
        // Rows on the transfer screen reuse the cb_member_remove checkbox id.
        row(transfer, "王小美").findViewById(R.id.cb_member_remove).performClick();
        transfer.findViewById(R.id.hhsoft_top_more).performClick();
        assertTrue(AppTestSupport.waitFor(transfer::isFinishing, 10000));
        // The result code and intent of the finished transfer screen are passed to the info page
        // by hand. Activities built separately under Robolectric do not route results to each
        // other.
        shadowOf(info).receiveResult(transferIntent, shadowOf(transfer).getResultCode(), shadowOf(transfer).getResultIntent());
        assertTrue(AppTestSupport.waitFor(() -> "王小美".equals(text(info, R.id.tv_group_host_name)), 10000));
        // The page stays open for the old host, who now sees the exit button instead of disband.
        assertTrue(texts(info).contains(info.getString(R.string.group_exit)));
        // the group's notice names the new host
        FragmentActivity chats = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        chats.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        assertTrue(AppTestSupport.waitFor(() -> texts(chats).contains("李店长 将群主转让给 王小美"), 10000));

        AppTestSupport.login("13800000003", "123456");
        Activity mine = groupInfo(groupID, "羽毛球群");
        // After logging in as the new host, a fresh page offers disband.
        assertTrue(texts(mine).contains(mine.getString(R.string.group_disband)));
    }

    /** J24: the group QR code decodes, through the app's own reader, to a link that opens this group's page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupQrCodeScansBackToTheGroup() {
        String groupID = newGroup("13800000002", "跑步打卡群", "3");
        Activity info = groupInfo(groupID, "跑步打卡群");
        // The QR tile starts GroupQRCodeActivity with the intent built here, and the QR screen is
        // then set up from that intent.
        info.findViewById(R.id.fl_group_qrcode).performClick();
        Intent qrIntent = shadowOf(info).getNextStartedActivity();
        Activity qr = Robolectric.buildActivity(GroupQRCodeActivity.class, qrIntent).setup().get();
        assertEquals("跑步打卡群", text(qr, R.id.tv_group_qrcode_name));
        // Decodes the bitmap the image view shows. The NATIVE graphics mode on this test makes the
        // drawn pixels real, so the code can actually be read back.
        String scanned = QRCodeUtils.identificationQRCodeByImageView(qr, (ImageView) qr.findViewById(R.id.iv_group_qrcode));
        // Passes the decoded text to the app's own scan handler, which must start the info page
        // for this group.
        QRCodeUtils.qrCodeOper(qr, scanned);
        Intent opened = shadowOf(qr).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(groupID, opened.getStringExtra("groupID"));
    }

    /** J24 my groups: a member sees the group among their groups, leaves it from its page, and it is gone. */
    @Test
    public void memberLeavesGroupAndItLeavesMyGroups() {
        // nanoTime % 10000 adds up to four digits, so a group from an earlier run is not taken for
        // this one. For example, a nanoTime ending in 123456 gives the suffix 3456.
        String name = "登山群" + System.nanoTime() % 10000;
        String groupID = newGroup("13800000002", name, "3");
        // Both the API login and the IM login are redone for the member before any screen is
        // built.
        AppTestSupport.login("13800000003", "123456");
        imLogin();
        Activity mine = Robolectric.buildActivity(GroupUserGroupListActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> texts(mine).contains(name), 10000));
        Activity info = groupInfo(groupID, name);
        // Tapping exit must finish the info page once the leave call returns.
        info.findViewById(R.id.tv_group_exit).performClick();
        assertTrue(AppTestSupport.waitFor(info::isFinishing, 10000));
        Activity after = Robolectric.buildActivity(GroupUserGroupListActivity.class).setup().get();
        // As in the add test, the list must finish loading before the absence of the name means
        // anything.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.loaded(after), 10000));
        assertFalse(texts(after).contains(name));
    }

    /** J23: the contacts tab lists friends with their count; a friend opens a one-to-one chat, the groups link my groups. */
    @Test
    public void friendIndexListOpensChatAndMyGroups() {
        // 王小美 follows 张教练 already: following back makes them friends.
        follow("13800000001", "3", "1");
        // The fragment is hosted in a bare FragmentActivity and committed synchronously, so its
        // views exist before polling starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GroupIndexFragment()).commitNow();
        assertTrue(AppTestSupport.waitFor(() -> texts(host).contains("王小美"), 10000));
        // The regex accepts any digits before 位联系人, so the count itself is not fixed.
        assertTrue(texts(host).toString(), texts(host).stream().anyMatch(t -> t.matches("\\d+位联系人")));
        AppTestSupport.tap(AppTestSupport.root(host), "王小美");
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is one-to-one with the friend, whose user ID 3 travels in the serialized
        // ChatInfo extra.
        assertEquals("3", ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId());
        AppTestSupport.tap(AppTestSupport.root(host), host.getString(R.string.group_user_group));
        assertEquals(GroupUserGroupListActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Unfollows again with mark 2, so the friend relation is as before.
        follow("13800000001", "3", "2");
    }

    /** J25: a message sent in a group chat shows in the chat and in another member's conversation list. */
    @Test
    public void groupChatReachesMembersConversationList() {
        String name = "亲子游泳群" + System.nanoTime() % 10000;
        // newGroup leaves the host logged in to both the API and IM, so the list below shows the
        // host's groups.
        newGroup("13800000002", name, "3");
        Activity mine = Robolectric.buildActivity(GroupUserGroupListActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> texts(mine).contains(name), 10000));
        AppTestSupport.tap(AppTestSupport.root(mine), name);
        // The intent started by tapping the group is used to build ChatActivity itself.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        String text = "周六上午九点泳池见" + System.nanoTime() % 10000;
        // findEdit returns the first EditText in depth-first order, and that field is used as the
        // message input.
        findEdit(AppTestSupport.root(chat)).setText(text);
        AppTestSupport.tap(AppTestSupport.root(chat), "发送");
        // The texts are joined into one string, so the message still matches when it sits inside a
        // longer view text.
        assertTrue(AppTestSupport.waitFor(() -> texts(chat).toString().contains(text), 10000));

        AppTestSupport.login("13800000003", "123456");
        imLogin();
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationFragment()).commitNow();
        // The other member's list must show both the group name and the message text.
        assertTrue(AppTestSupport.waitFor(() -> texts(list).contains(name) && texts(list).toString().contains(text), 10000));
    }

    /** Logs the host in (API and IM) and creates a group with the given members through the app's own calls. */
    private static String newGroup(String hostPhone, String name, String... memberIDs) {
        // Every user logs in with the same password. The returned UserInfo supplies the host ID
        // that the create call needs.
        UserInfo host = AppTestSupport.login(hostPhone, "123456");
        imLogin();
        // Carries the ID out of the callback. It stays null until the reply arrives.
        AtomicReference<String> groupID = new AtomicReference<>();
        // Member IDs are comma-joined: {"3"} gives "3", and {"3","4"} gives "3,4". The failure
        // callback does nothing, so a failed create shows up as the wait below timing out.
        GroupDataManager.groupCreate(host.getUserID(), name, "一起运动", "", "", String.join(",", memberIDs),
                (call, response) -> groupID.set(JsonParse.parseField(response.result, "groupID")), (call, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> groupID.get() != null, 10000));
        // The IM call takes MsgGroupMember objects, so one is built for each ID with only the user
        // ID set.
        List<MsgGroupMember> members = new ArrayList<>();
        for (String id : memberIDs) {
            MsgGroupMember member = new MsgGroupMember();
            member.setUserID(id);
            members.add(member);
        }
        AtomicBoolean done = new AtomicBoolean();
        // The IM group is created under the groupID the API returned, so both sides name the same
        // group. done is set whatever the callback's ok holds.
        TIMUtils.getInstance().createGroupChat(host.getUserID(), groupID.get(), name, "", "一起运动", "", members, ok -> done.set(true));
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
        return groupID.get();
    }

    private static void imLogin() {
        AtomicBoolean done = new AtomicBoolean();
        // Unlike newGroup, done takes the callback's Boolean, so a false reply keeps the wait
        // running until it times out and the assert fails.
        TIMUtils.getInstance().tencentLogin(RuntimeEnvironment.getApplication(), ok -> done.set((Boolean) ok));
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
    }

    private static Activity groupInfo(String groupID, String name) {
        // Waiting for the name to appear means the page's load has returned before callers read
        // its views.
        Activity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent().putExtra("groupID", groupID)).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> texts(info).contains(name), 10000));
        return info;
    }

    /** Taps a field of the info page, types into the editor it opens and hands the result back. */
    private static void edit(Activity info, int field, String content) {
        info.findViewById(field).performClick();
        Intent editIntent = shadowOf(info).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(GroupInfoEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_group_info_edit_content)).setText(content);
        edit.findViewById(R.id.tv_group_info_edit_sure).performClick();
        // The editor's result is delivered to the info page against the same intent it started.
        shadowOf(info).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The field picks the view to wait on: ll_group_name maps to tv_group_name, and any other
        // field maps to tv_group_post.
        AppTestSupport.waitFor(() -> content.equals(text(info, field == R.id.ll_group_name ? R.id.tv_group_name : R.id.tv_group_post)), 10000);
    }

    private static int centerPixel(ImageView view) {
        // The drawable must be a BitmapDrawable. For the 8x8 picture the centre read is (4, 4),
        // and 0 is a fully transparent pixel.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        // Delegates to CommunityJobsTest.texts over the activity's root view.
        return CommunityJobsTest.texts(AppTestSupport.root(activity));
    }

    /** The list row that shows this text. */
    private static View row(Activity activity, String text) {
        View view = AppTestSupport.findText(AppTestSupport.root(activity), text);
        // Climbs until the parent is an AdapterView, so the view returned is the row item itself.
        // The text must therefore sit inside a list row.
        while (!(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            // Searches the children depth-first and stops at the first EditText found. It returns
            // null when the tree holds none.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user of the phone follows (mark 1) or unfollows (mark 2) another user through the app's own call. */
    private static void follow(String phone, String userID, String mark) {
        UserInfo me = AppTestSupport.login(phone, "123456");
        AtomicBoolean done = new AtomicBoolean();
        // Both callbacks set done, so the wait ends on a reply or a failure alike. The follow's
        // outcome is not checked.
        com.quataren.xiangtu.datamanager.UserDataManager.editUserFollowStatus(me.getUserID(), userID, mark,
                (call, response) -> done.set(true), (call, t) -> done.set(true));
        assertTrue(AppTestSupport.waitFor(done::get, 10000));
    }
}
