/*
 * Drives the app's shell screens under Robolectric against the test server that AppTestSupport
 * provides. It covers the web pages opened from settings, the search page and its result lists,
 * the QR scanner, clipboard passcodes on the main screen, the manual version check and push
 * messages. Each test builds a screen, performs a tap or an input, takes the Intent the screen
 * started with next, and builds that Intent's target with open, so a flow is followed screen by
 * screen without a real task stack. Server-driven text arrives later than the click, so checks on
 * it wait through AppTestSupport.waitFor with a timeout in milliseconds. Some tests change shared
 * state, such as the logged-in user or the published version, and the version test puts its change
 * back in a finally block.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.quataren.xiangtu.AppTestSupport.texts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.QRScanResultActivity;
import com.quataren.xiangtu.activity.SearchActivity;
import com.quataren.xiangtu.activity.course.CourseDetailsActivity;
import com.quataren.xiangtu.activity.course.CourseSearchResultActivity;
import com.quataren.xiangtu.activity.group.FriendInfoActivity;
import com.quataren.xiangtu.activity.group.GroupInfoActivity;
import com.quataren.xiangtu.activity.live.LiveSearchResultActivity;
import com.quataren.xiangtu.activity.login.LoginActivity;
import com.quataren.xiangtu.activity.mall.MallGoodsSearchResultActivity;
import com.quataren.xiangtu.activity.store.StoreSearchResultActivity;
import com.quataren.xiangtu.activity.user.UserSettingActivity;
import com.quataren.xiangtu.base.DiaLogActivity;
import com.quataren.xiangtu.base.WebViewHelperActivity;
import com.quataren.xiangtu.datamanager.GroupDataManager;
import com.quataren.xiangtu.model.MsgGroupInfo;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.quataren.xiangtu.utils.getui.GetuiIntentService;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftEncodeUtils;
import com.zenvirix.modules.tencentxiaoshipin.activity.TVideoPlayerActivity;
import com.zenvirix.modules.tencentxiaozhibo.activity.TCLiveAudiencePlayActivity;
import com.zenvirix.modules.zxing.activity.CaptureActivity;
import com.zenvirix.modules.zxing.utils.QRCodeMatrix;

import org.json.JSONObject;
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

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * J02 web pages, J03 search, J04 QR codes, J05 shared passcodes, J06 version check and push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShellJobsTest {

    @Before
    public void setUp() {
        // Runs before every test so each one talks to the same server; the returned object is
        // ignored here, although the version test uses it to publish releases.
        AppTestSupport.server();
    }

    /**
     * Depth-first search that checks a view before its children, and children in index order,
     * returning the first TextView whose trimmed text equals the given text exactly; for example,
     * a chip showing " 运动鞋 " matches "运动鞋". It returns null when nothing matches, and callers
     * either chain performClick on the result or test it against null.
     */
    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        // A TextView is not a ViewGroup, so the recursion ends at text views and only descends
        // through containers.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the activity class named by the Intent's component by reflection, because next
     * yields only an Intent. It then builds the activity with that Intent, so the extras reach the
     * screen, and runs setup through create, start, resume and visible. A class name missing from
     * the classpath surfaces as ClassNotFoundException.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Takes and removes the next recorded start from the activity's shadow without waiting, so it
     * is used right after clicks whose navigation happens synchronously; a missing start fails
     * with the source screen's name.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** J02: the settings' privacy policy and about-us rows open web pages whose text the server serves. */
    @Test
    public void explainPagesShowTheServersTexts() throws Exception {
        // The rows, titles and contents arrays are read in step: row i must open a page whose
        // visible texts include titles[i] and whose served HTML contains contents[i].
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        int[] rows = {R.id.tv_user_setting_privacy_policy, R.id.tv_user_setting_about_us};
        String[] titles = {"隐私政策", "关于我们"};
        String[] contents = {"我们仅在提供服务所需的范围内使用您的信息", "找场馆、约课程、看直播"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent intent = next(settings);
            // Both rows must route to the shared WebViewHelperActivity rather than to separate
            // screens.
            assertEquals(WebViewHelperActivity.class.getName(), intent.getComponent().getClassName());
            Activity page = open(intent);
            WebView webView = page.findViewById(R.id.wv_helper);
            // The page's URL is only known once the WebView has been asked to load it, so this
            // waits until the shadow records a loaded URL before reading it.
            assertTrue(AppTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null, 10000));
            assertTrue(texts(page).contains(titles[i]));
            // The shadow WebView renders nothing, so the page's content is checked by fetching the
            // same URL directly; the HTML doubles as the failure message.
            String html = AppTestSupport.fetch(shadowOf(webView).getLastLoadedUrl());
            assertTrue(html, html.contains(contents[i]));
        }
    }

    /**
     * Opens the search page for the given type value, types the keyword and fires
     * IME_ACTION_SEARCH through onEditorAction, which calls the box's editor-action listener as
     * the keyboard would. The started screen must be resultScreen and must carry the same keyword
     * under keyWord; it is then built and returned for the caller's checks.
     */
    private static Activity search(String type, String keyWord, Class<?> resultScreen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type);
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.tv_search_key_word);
        box.setText(keyWord);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent result = next(search);
        assertEquals(resultScreen.getName(), result.getComponent().getClassName());
        assertEquals(keyWord, result.getStringExtra("keyWord"));
        return open(result);
    }

    /** J03: hot searches and history on the search page, and each kind of result list. */
    @Test
    public void searchShowsHotWordsHistoryAndResults() throws Exception {
        // Type "1" is the search whose hot words lead to the mall goods results, as the class
        // check below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Hot words come from the server, so the test waits for the word before looking for its
        // view.
        assertTrue(AppTestSupport.waitFor(() -> texts(search).contains("运动鞋"), 10000));
        // The word is searched only inside the hot-word container so that the same text shown in
        // another section is never the one clicked.
        viewWithText(search.findViewById(R.id.fl_search_hot), "运动鞋").performClick();
        Intent goodsIntent = next(search);
        assertEquals(MallGoodsSearchResultActivity.class.getName(), goodsIntent.getComponent().getClassName());
        // Tapping a hot word passes its server id under hotSearchID, here "1", alongside the
        // keyword.
        assertEquals("1", goodsIntent.getStringExtra("hotSearchID"));
        Activity goods = open(goodsIntent);
        assertTrue(AppTestSupport.waitFor(() -> texts(goods).contains("享途轻跑运动鞋"), 10000));
        // The result list holds only matching goods, so a product whose name lacks the word must
        // be absent.
        assertTrue(!texts(goods).contains("可调节哑铃一对"));
        // Both tab labels count the single match, so the city tab and the all tab each read (1).
        assertTrue(texts(goods).toString(), texts(goods).contains("同城(1)") && texts(goods).contains("全部(1)"));

        // the word is kept in the history, which opens the results again
        Activity again = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // A second page built from the same intent must show the word tapped above, so the history
        // entry has to outlive the first page instance.
        assertTrue(AppTestSupport.waitFor(() -> viewWithText(again.findViewById(R.id.fl_search_history), "运动鞋") != null, 5000));
        // the history is kept on the phone, the hot words come from the server
        AppTestSupport.waitFor(() -> texts(again).containsAll(java.util.Arrays.asList("搜索历史", "热门搜索")), 10000);
        // The wait just above is not asserted; this assertion fails with the texts actually shown
        // if the two section headers never appear.
        assertTrue(texts(again).toString(), texts(again).containsAll(java.util.Arrays.asList("搜索历史", "热门搜索")));
        viewWithText(again.findViewById(R.id.fl_search_history), "运动鞋").performClick();
        // A history entry starts a search with the word under keyWord, checked here without
        // opening the result screen.
        assertEquals("运动鞋", next(again).getStringExtra("keyWord"));

        // Each type value opens its own result screen, checked by search. Types "6" and "7" both
        // land on LiveSearchResultActivity and differ only in which tab lists the hit.
        Activity stores = search("5", "瑜伽", StoreSearchResultActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> texts(stores).contains("静心瑜伽二七店"), 10000));
        // A store whose name lacks the keyword must not be listed.
        assertTrue(!texts(stores).contains("蓝鲸游泳馆"));
        Activity courses = search("3", "瑜伽", CourseSearchResultActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> texts(courses).contains("晨起瑜伽十五分钟"), 10000));
        Activity lives = search("6", "燃脂", LiveSearchResultActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> texts(lives).contains("晚间燃脂跟练"), 10000));
        Activity videos = search("7", "肩膀", LiveSearchResultActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> texts(videos).contains("三个动作练出好肩膀"), 10000));
        // the video tab shows no 暂无数据 under the found video
        View videoTab = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                videos.findViewById(R.id.viewpager)).getAdapter()).getItem(1).getView();
        // Page index 1 of the results pager holds the videos. Its own view is searched, so neither
        // the hit nor the empty-state text of another page can satisfy or break the check.
        assertTrue(texts(videoTab).toString(), texts(videoTab).contains("三个动作练出好肩膀") && !texts(videoTab).contains("暂无数据"));
    }

    /** Picks a QR image in the scanner as the gallery would hand it back, returns the scanner. */
    private static Activity scan(Bitmap image) throws Exception {
        // The image is written as a PNG under a name made unique by nanoTime, so several scans in
        // one test never share a file; the quality value 100 has no effect on lossless PNG.
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "scan-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The choose button starts a picker; its Intent is captured so that the result can be sent
        // back against the same request.
        capture.findViewById(R.id.zv_tv_capture_choose).performClick();
        Intent chooser = shadowOf(capture).getNextStartedActivity();
        // receiveResult delivers RESULT_OK, carrying the file's Uri, to the scanner's
        // onActivityResult, just as a gallery pick would. The scanner then decodes the file and
        // either starts a screen or shows a toast.
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return capture;
    }

    /** J04: scanning the server's user and group QR codes opens their pages; other codes show their text or page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedQrCodesOpenTheirPages() throws Exception {
        // The logged-in user's own QR code URL is encoded and scanned. The scanner recognises it
        // as a user code and opens FriendInfoActivity with that user's id under puserID. Native
        // graphics mode is needed so the bitmaps hold real pixels to encode and decode.
        UserInfo coach = AppTestSupport.login("13800000001", "123456");
        // Codes are drawn 400 pixels square before being written and picked.
        Intent friend = next(scan(QRCodeMatrix.createQRCode(coach.getQrCodeUrl(), 400)));
        assertEquals(FriendInfoActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(coach.getUserID(), friend.getStringExtra("puserID"));

        // The group is created through the data manager, and its reply lands in an AtomicReference
        // because the lambda needs an effectively final holder and the reply arrives later. The
        // failure callback is empty, so a failed call shows only as the wait timing out.
        AtomicReference<HHSoftBaseResponse> created = new AtomicReference<>();
        GroupDataManager.groupCreate(coach.getUserID(), "周末跑团", "", "", "", "", (c, r) -> created.set(r), (c, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> created.get() != null, 10000));
        // The new group's id is read from the JSON text in the response's result field.
        String groupID = new JSONObject(created.get().result).getString("groupID");
        AtomicReference<HHSoftBaseResponse> info = new AtomicReference<>();
        // The group info reply carries a MsgGroupInfo as its object; its QR code string is what
        // the group's members would scan, and the "0" arguments are passed as they stand.
        GroupDataManager.groupInfo(coach.getUserID(), groupID, "0", "0", (c, r) -> info.set(r), (c, t) -> { });
        assertTrue(AppTestSupport.waitFor(() -> info.get() != null, 10000));
        // A group code opens GroupInfoActivity for exactly the group created above.
        Intent group = next(scan(QRCodeMatrix.createQRCode(((MsgGroupInfo) info.get().object).getQrCode(), 400)));
        assertEquals(GroupInfoActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(groupID, group.getStringExtra("groupID"));

        // Text that is neither a user, group nor web code goes to QRScanResultActivity, and that
        // screen displays the text itself.
        Intent text = next(scan(QRCodeMatrix.createQRCode("享途会员卡 A-1024", 400)));
        assertEquals(QRScanResultActivity.class.getName(), text.getComponent().getClassName());
        assertTrue(texts(open(text)).contains("享途会员卡 A-1024"));
        // A web address opens the in-app web page with the address unchanged in the url extra.
        Intent web = next(scan(QRCodeMatrix.createQRCode("https://example.com/event", 400)));
        assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/event", web.getStringExtra("url"));

        // An all-white bitmap contains no code, so the scanner only toasts. The queue is read
        // directly rather than through next, which would fail on the expected null.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        Activity none = scan(blank);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(none).getNextStartedActivity());
    }

    /** J05: a live or video passcode on the clipboard opens its share window on the main screen. */
    @Test
    public void clipboardPasscodesOpenShareWindows() throws Exception {
        // A logged-in user is needed before the main screen is built, since the passcode windows
        // are checked for that session.
        AppTestSupport.login("13800000003", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The live passcode is the Base64 of "1,1,1", URL-encoded so that characters such as '+',
        // '/' and '=' survive, and wrapped in ## markers; it is then placed inside the live share
        // hint text.
        String liveKey = "##" + Uri.encode(HHSoftEncodeUtils.encodeBase64("1,1,1")) + "##";
        clipboard.setPrimaryClip(ClipData.newPlainText("share", app.getString(R.string.live_share_pwd_hint_format, "张教练", liveKey)));
        // The clipboard is filled before the main screen is built, because the screen reads it
        // while starting.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main looper's fake clock is advanced by 600 ms, so work posted with up to that delay
        // runs before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AtomicReference<PopupWindow> window = new AtomicReference<>();
        // The latest popup is fetched again on every poll, because the window may be created after
        // the first check; the reference keeps the last one for the checks below.
        assertTrue(AppTestSupport.waitFor(() -> {
            window.set(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            return window.get() != null && window.get().isShowing();
        }, 10000));
        View content = window.get().getContentView();
        // The live window's texts are exactly the sharer's name followed by the enter button,
        // compared as the list's toString.
        assertEquals("[张教练, 进入直播间]", texts(content).toString());
        AppTestSupport.tap(content, "进入直播间");
        // Tapping the button must close the window and start the audience player from the main
        // screen.
        assertTrue(AppTestSupport.waitFor(() -> !window.get().isShowing(), 10000));
        Intent play = next(main);
        assertEquals(TCLiveAudiencePlayActivity.class.getName(), play.getComponent().getClassName());
        // After use the clip must be cleared (a null clip, null text or empty text all pass), so
        // the same passcode cannot reopen a window when the main screen starts again.
        assertTrue("the passcode is used once", clipboard.getPrimaryClip() == null
                || clipboard.getPrimaryClip().getItemAt(0).getText() == null
                || clipboard.getPrimaryClip().getItemAt(0).getText().length() == 0);

        // The video passcode differs only in the last value of the triple, and the video hint
        // format takes the key alone, without a name.
        String videoKey = "##" + Uri.encode(HHSoftEncodeUtils.encodeBase64("1,1,2")) + "##";
        clipboard.setPrimaryClip(ClipData.newPlainText("share", app.getString(R.string.video_share_pwd_hint_format, videoKey)));
        // A fresh main screen is built because the clipboard is checked when the screen starts.
        Activity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Besides showing, the window must contain tv_share_name, which tells the video share
        // window apart from the earlier live window that may still be the latest popup.
        assertTrue(AppTestSupport.waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            window.set(latest);
            return latest != null && latest.isShowing() && latest.getContentView().findViewById(R.id.tv_share_name) != null;
        }, 10000));
        content = window.get().getContentView();
        // The video window shows three texts in order: the video title, the watch button and the
        // line naming who shared it.
        assertEquals("[张教练的视频, 观看视频, 来自张教练的分享]", texts(content).toString());
        AppTestSupport.tap(content, "观看视频");
        assertTrue(AppTestSupport.waitFor(() -> !window.get().isShowing(), 10000));
        assertEquals(TVideoPlayerActivity.class.getName(), next(main2).getComponent().getClassName());
    }

    /** J06: a manual version check offers a newer version, a forced one closes the page when refused. */
    @Test
    public void versionCheckOffersNewerVersions() throws Exception {
        // Before anything is published here, the manual check only toasts that the app is already
        // up to date.
        Activity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_user_setting_version_update).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The finally block republishes 1.0.15 with empty notes and "0", so later tests see no
        // offer even when an assertion in between fails.
        try {
            // Version 1.0.16 is published with its notes and "1", the flag under which refusing
            // the offer closes the settings page.
            AppTestSupport.server().publishVersion("1.0.16", "修复已知问题", "1");
            settings.findViewById(R.id.ll_user_setting_version_update).performClick();
            AtomicReference<Dialog> dialog = new AtomicReference<>();
            // Scans every dialog shown so far and keeps the last one still showing whose text
            // mentions 1.0.16. It returns true once such a dialog has been stored, so the
            // reference must be cleared before the supplier is reused.
            java.util.function.BooleanSupplier offered = () -> {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && texts(shown.getWindow().getDecorView()).toString().contains("1.0.16")) {
                        dialog.set(shown);
                    }
                }
                return dialog.get() != null;
            };
            assertTrue(AppTestSupport.waitFor(offered, 10000));
            assertTrue(texts(dialog.get().getWindow().getDecorView()).toString().contains("修复已知问题"));
            // The negative button refuses the offer, and with this release flag the settings page
            // must finish.
            dialog.get().findViewById(R.id.hhsoft_dialog_negative).performClick();
            assertTrue(settings.isFinishing());
            // confirmed, the offer opens the release's download address, which the server serves
            Activity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
            // Cleared so that the supplier has to find the new page's dialog; the stale reference
            // from the refused offer would otherwise pass at once.
            dialog.set(null);
            again.findViewById(R.id.ll_user_setting_version_update).performClick();
            assertTrue(AppTestSupport.waitFor(offered, 10000));
            // Accepting starts an ACTION_VIEW Intent whose data is the release's download address;
            // fetching that address must return a page containing the notes.
            dialog.get().findViewById(R.id.hhsoft_dialog_positive).performClick();
            Intent download = next(again);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(AppTestSupport.fetch(download.getDataString()).contains("修复已知问题"));
        } finally {
            AppTestSupport.server().publishVersion("1.0.15", "", "0");
        }
    }

    /** J06: push messages post a notification opening their screen; a sign-out message asks to log in again. */
    @Test
    public void pushMessagesNotifyAndSignOut() throws Exception {
        // The sign-out message below needs a logged-in user to remove.
        AppTestSupport.login("13800000002", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // The push service is only created, and messages are handed to onReceiveMessageData
        // directly with a payload built by hand.
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        // A course message sets the fields type, id, logoID, title, content and infoUrl, and
        // content becomes the notification text.
        JSONObject course = new JSONObject().put("type", "4").put("id", "90").put("logoID", "1")
                .put("title", "课程提醒").put("content", "您收藏的课程更新了").put("infoUrl", "");
        // The payload travels as UTF-8 bytes of the JSON text; the other constructor values are
        // passed as they stand.
        service.onReceiveMessageData(app, new GTTransmitMessage("", "t1", "m1",
                course.toString().getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under id 4, which equals this message's type value.
        Notification notification = shadowOf(manager).getNotification(4);
        assertNotNull(notification);
        assertEquals("您收藏的课程更新了", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CourseDetailsActivity.class.getName(), opens.getComponent().getClassName());
        // The course id in the opened screen is "1", the logoID value, not the message's id "90".
        assertEquals("1", opens.getStringExtra("onlineCoursesID"));

        // A message of type "-1" posts no notification; instead it starts the sign-out dialog
        // screen from the application context, so the start is read from the application's shadow.
        JSONObject signOut = new JSONObject().put("type", "-1");
        service.onReceiveMessageData(app, new GTTransmitMessage("", "t2", "m2",
                signOut.toString().getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid"));
        Intent dialogIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(DiaLogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        Activity dialogActivity = Robolectric.buildActivity(DiaLogActivity.class, dialogIntent).setup().get();
        // Building DiaLogActivity shows an AlertDialog, and its positive button confirms the
        // sign-out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logging out may finish after the click returns, so the login state is polled rather than
        // read once.
        assertTrue(AppTestSupport.waitFor(() -> !UserInfoUtils.isLogin(app), 5000));
        Intent started;
        // Other screens may have been started from the application too, so recorded starts are
        // drained until the login page appears; an empty queue leaves started null and fails
        // below.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the sign-out dialog opens the login page", started);
        assertTrue(dialogActivity.isFinishing());
    }
}
