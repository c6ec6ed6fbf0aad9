/*
 * Drives the short-video screens end to end under Robolectric, against the ApiServer that
 * AppTestSupport.server() provides. The first test opens a followed-users list, enters the player,
 * and exercises like, comment and reply, share, save and report. The second records a clip,
 * previews it, publishes it with a title and a type, then checks the stored record on the server
 * and in the user's own tabbed list. Both tests log in first and use LiveJobsTest's helpers to
 * find views by text, build the next started activity and read private fields such as the popup
 * windows. Results arrive asynchronously, so nearly every check after an action polls with waitFor
 * under a timeout instead of asserting once.
 */
package com.quataren.xiangtu.jobs;

import static com.quataren.xiangtu.jobs.LiveJobsTest.click;
import static com.quataren.xiangtu.jobs.LiveJobsTest.field;
import static com.quataren.xiangtu.jobs.LiveJobsTest.find;
import static com.quataren.xiangtu.jobs.LiveJobsTest.findEdit;
import static com.quataren.xiangtu.jobs.LiveJobsTest.next;
import static com.quataren.xiangtu.jobs.LiveJobsTest.shows;
import static com.quataren.xiangtu.jobs.LiveJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.video.VideoListHomeActivity;
import com.quataren.xiangtu.activity.video.VideoPublishActivity;
import com.quataren.xiangtu.activity.video.VideoPublishTypeSelectActivity;
import com.quataren.xiangtu.activity.video.VideoUserPublishListActivity;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoRecordActivity;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoRecordPreviewActivity;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;

/**
 * J29 short videos, J30 publishing a video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so the server is in place before any login or activity build.
        AppTestSupport.server();
    }

    @Test
    public void videoListsAndPlayerWithLikeCommentReportShareSave() {
        // Logging in has to come before any activity is built, so that the screens load as this
        // user.
        AppTestSupport.login("13800000003", "123456");
        // followed users' videos: 王小美 follows 张教练
        VideoListHomeActivity followed = Robolectric.buildActivity(VideoListHomeActivity.class,
                new Intent().putExtra("keyID", "-2")).setup().get();
        // The list fills only after its request returns, so waitShows polls for the title; the
        // click below needs that item on screen.
        assertTrue(waitShows(followed, "三个动作练出好肩膀"));

        click(AppTestSupport.root(followed), "三个动作练出好肩膀");
        // The player is built from the activity that the click started, so it carries the extras
        // the list put on that intent.
        TVideoPlayerActivity play = next(followed, TVideoPlayerActivity.class);
        View root = AppTestSupport.root(play);
        assertTrue(waitShows(play, "张教练"));
        // The failure message prints every text on the player, so a failing check shows what was
        // there instead.
        assertFalse(LiveJobsTest.texts(root).toString(), shows(play, "时长"));
        // she follows 张教练: no follow button on his video
        assertEquals(View.GONE, root.findViewById(R.id.iv_video_follow).getVisibility());
        // he is a coach: 课程 opens his coach page
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_video_course).getVisibility());
        root.findViewById(R.id.tv_video_course).performClick();
        // getNextStartedActivity reads the intent without building the coach page; the coachID
        // extra on it must be "1".
        assertEquals("1", shadowOf(play).getNextStartedActivity().getStringExtra("coachID"));

        // like
        TextView likes = root.findViewById(R.id.tv_video_like_count);
        likes.performClick();
        // The count changes only after the server answers, so it is polled for up to ten seconds.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(likes.getText().toString()), 10000));

        // comment
        TextView comments = root.findViewById(R.id.tv_video_comment_count);
        comments.performClick();
        // The comment popup is a private field read by reflection; its content view is where
        // comments are searched for below.
        PopupWindow commentWindow = (PopupWindow) field(play, "mCommentPopupWindow");
        assertTrue(commentWindow.isShowing());
        // she writes once the (empty) comment list has loaded
        Object commentList = play.getSupportFragmentManager().findFragmentById(R.id.fragment_video_comment);
        // A non-null adapter on the comment fragment is the sign that the first load has ended.
        assertTrue(AppTestSupport.waitFor(() -> field(commentList, "adapter") != null, 10000));
        click(commentWindow.getContentView(), "说点什么...");
        // Tapping the prompt adds a fragment tagged "video". Waiting for it ensures that
        // getLatestDialog below returns the input dialog and not an older one.
        assertTrue(AppTestSupport.waitFor(() -> play.getSupportFragmentManager().findFragmentByTag("video") != null, 10000));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(input).setText("练完肩膀很舒服");
        input.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> find(commentWindow.getContentView(), "练完肩膀很舒服") != null, 10000));
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(comments.getText().toString()), 5000));
        // a reply to it stays under it when the comments load again
        android.app.Dialog commentDialog = ShadowDialog.getLatestDialog();
        click(commentWindow.getContentView(), "练完肩膀很舒服");
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != commentDialog, 10000));
        View replyInput = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findEdit(replyInput).setText("明天继续");
        replyInput.findViewById(R.id.tv_comment_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> find(commentWindow.getContentView(), "明天继续") != null, 10000));
        commentWindow.dismiss();
        // A second player opened from the same list shows that the reply came back from the
        // server, not only from the first player's own popup.
        click(AppTestSupport.root(followed), "三个动作练出好肩膀");
        TVideoPlayerActivity again = next(followed, TVideoPlayerActivity.class);
        assertTrue(waitShows(again, "张教练"));
        AppTestSupport.root(again).findViewById(R.id.tv_video_comment_count).performClick();
        View reloaded = ((PopupWindow) field(again, "mCommentPopupWindow")).getContentView();
        assertTrue(AppTestSupport.waitFor(() -> find(reloaded, "明天继续") != null, 10000));
        // Finishing the second player leaves the first one, with its root and popup fields, for
        // the share, save and report steps.
        again.finish();

        // share to QQ: the passcode to paste
        root.findViewById(R.id.tv_video_share).performClick();
        PopupWindow share = (PopupWindow) field(play, "mSharePopupWindow");
        // Matches the share menu's texts in exact order, so adding, renaming or reordering an item
        // fails this check.
        assertEquals("[朋友圈, 微信好友, QQ空间, QQ好友, 举报, 收藏, 保存, 取消]", LiveJobsTest.texts(share.getContentView()).toString());
        click(share.getContentView(), "QQ好友");
        PopupWindow out = (PopupWindow) field(play, "mShareOutPopupWindow");
        assertTrue(out.isShowing());
        // The share-out window must hold a view that find matches with "##".
        assertNotNull(find(out.getContentView(), "##"));
        // Only items 1 and 2 of the window's texts are compared, and item 0 is skipped.
        assertEquals("[取消, 去QQ粘贴]", LiveJobsTest.texts(out.getContentView()).subList(1, 3).toString());
        out.dismiss();

        // save
        root.findViewById(R.id.tv_video_share).performClick();
        // Save is tapped by its id inside the share window's content view.
        share.getContentView().findViewById(R.id.tv_share_save).performClick();
        PopupWindow save = (PopupWindow) field(play, "mShareSavePopupWindow");
        // Both conditions must hold in the same poll within ten seconds: the save window has
        // closed and the latest toast equals the video_save_path string.
        assertTrue(save.isShowing());
        // the video downloads, is written with the mark, and the window closes
        assertTrue(AppTestSupport.waitFor(() -> !save.isShowing()
                && play.getString(R.string.video_save_path).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // report
        root.findViewById(R.id.tv_video_share).performClick();
        click(share.getContentView(), "举报");
        PopupWindow report = (PopupWindow) field(play, "mReportPopupWindow");
        // The reasons reach the report window only after a request, so the test waits for one to
        // appear before selecting it.
        assertTrue(AppTestSupport.waitFor(() -> find(report.getContentView(), "政治敏感") != null, 10000));
        click(report.getContentView(), "政治敏感");
        report.getContentView().findViewById(R.id.tv_report_sure).performClick();
        // Success is judged only by the latest toast text.
        assertTrue(AppTestSupport.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // a type's list, opened last: its tabs take over the list keys the player reads the open list by
        VideoListHomeActivity yoga = Robolectric.buildActivity(VideoListHomeActivity.class,
                new Intent().putExtra("keyID", "2")).setup().get();
        // The list built with keyID "2" must show this seed title.
        assertTrue(waitShows(yoga, "睡前放松瑜伽"));
    }

    @Test
    public void recordPreviewChooseTypeAndPublishVideo() {
        AppTestSupport.login("13800000003", "123456");
        // grantAll runs before setup(), which takes the record screen through its start-up at
        // once.
        LiveJobsTest.grantAll();
        TVideoRecordActivity record = Robolectric.buildActivity(TVideoRecordActivity.class).setup().get();
        // each side button holds its own icon and label
        assertEquals("[翻转镜头, 美颜]", LiveJobsTest.texts(record.findViewById(R.id.view_record_right)).toString());
        // The two taps 1.5 s apart on the main looper bracket the clip; without idleFor, no
        // recorded time would pass between them under Robolectric.
        record.findViewById(R.id.tv_record_start).performClick();
        // the recording's clock is the main looper's
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        record.findViewById(R.id.tv_record_start).performClick();
        // Ending the clip starts the publish screen for a result, possibly after asynchronous
        // work, so the wait polls until that intent exists.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(record).peekNextStartedActivityForResult() != null, 10000));
        // forResult builds the publish screen from record's started intent, so its result can
        // later be delivered back to record.
        VideoPublishActivity publish = LiveJobsTest.forResult(record, VideoPublishActivity.class);

        // preview the recording
        publish.findViewById(R.id.iv_video_cover).performClick();
        TVideoRecordPreviewActivity preview = next(publish, TVideoRecordPreviewActivity.class);
        // The preview is closed straight away and the publish screen is used directly afterwards.
        preview.finish();

        // refused without a title, then title, type and publish
        publish.findViewById(R.id.tv_video_publish).performClick();
        // With the title still empty, publishing stops at a toast carrying the
        // video_publish_title_input string.
        assertEquals(publish.getString(R.string.video_publish_title_input), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_video_title)).setText("晨跑十分钟拉伸");
        publish.findViewById(R.id.tv_video_type).performClick();
        VideoPublishTypeSelectActivity types = LiveJobsTest.forResult(publish, VideoPublishTypeSelectActivity.class);
        assertTrue(waitShows(types, "瑜伽"));
        click(AppTestSupport.root(types), "瑜伽");
        // Returns the selected type to publish, the activity that started the picker.
        LiveJobsTest.deliverResult(types);
        // The location text has to be filled before the address tap below switches it off.
        assertTrue(waitShows(publish, "郑州市"));
        // she switches the location off before publishing
        publish.findViewById(R.id.tv_video_address).performClick();
        publish.findViewById(R.id.tv_video_publish).performClick();
        // Publishing is given up to fifteen seconds to finish the screen.
        assertTrue(AppTestSupport.waitFor(publish::isFinishing, 15000));
        LiveJobsTest.deliverResult(publish);
        // Delivering publish's result to record must finish the record screen as well.
        assertTrue(record.isFinishing());
        // the server keeps the new video (the third, after the two seed ones) without a place
        com.google.gson.JsonObject stored = com.google.gson.JsonParser.parseString(AppTestSupport.fetch(
                AppTestSupport.server().baseUrl() + "videoinfomodel?videoID=3")).getAsJsonObject().getAsJsonObject("result");
        assertEquals("晨跑十分钟拉伸", stored.get("videoTitle").getAsString());
        for (String field : new String[]{"cityName", "latitude", "longitude"}) {
            // The message prints the whole record so a failure shows every field; a missing key
            // would fail with a NullPointerException from Gson's get returning null.
            assertEquals(stored.toString(), "", stored.get(field).getAsString());
        }

        // the new video is among my videos and in its type's list
        VideoUserPublishListActivity mine = Robolectric.buildActivity(VideoUserPublishListActivity.class).setup().get();
        assertTrue(waitShows(mine, "晨跑十分钟拉伸"));
        // Tapping 审核中 must move the pager to index 1.
        AppTestSupport.tap(AppTestSupport.root(mine), "审核中");
        androidx.viewpager.widget.ViewPager tabs = mine.findViewById(R.id.viewpager);
        assertEquals(1, tabs.getCurrentItem());
        // the stand-in passes a video as it is published: 审核中 has none, 已通过 lists it
        androidx.fragment.app.FragmentPagerAdapter pages = (androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter();
        // Fragments are taken from the adapter by index. Tab 1 must show the 暂无数据 text and must
        // not show the new title.
        assertTrue(AppTestSupport.waitFor(() -> find(pages.getItem(1).getView(), "暂无数据") != null, 10000));
        assertEquals(null, find(pages.getItem(1).getView(), "晨跑十分钟拉伸"));
        AppTestSupport.tap(AppTestSupport.root(mine), "已通过");
        // Tab 2, 已通过, must list the new title once its data has loaded.
        assertTrue(AppTestSupport.waitFor(() -> find(pages.getItem(2).getView(), "晨跑十分钟拉伸") != null, 10000));
    }
}
