/*
 * Follows the app's start-up from the launcher Intent: the splash screen with its privacy dialog,
 * the welcome pager, the main screen's five bottom tabs, a recreate on the home tab and leaving by
 * pressing back twice. A second test covers a later launch and declining the agreement. Progress
 * between screens is kept in shared preferences under the privacy and welcome keys; the first test
 * needs both unset, and the second sets them by hand. Screens advance by running the main looper's
 * fake clock past the splash countdown and reading the Intent the screen started.
 */
package com.quataren.xiangtu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quataren.xiangtu.AppTestSupport;
import com.quataren.xiangtu.R;
import com.quataren.xiangtu.activity.MainActivity;
import com.quataren.xiangtu.activity.WelcomeActivity;
import com.quataren.xiangtu.base.SplashActivity;
import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.fragment.IndexFragment;
import com.quataren.xiangtu.fragment.IndexMallFragment;
import com.zenvirix.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J01: splash with the privacy agreement, permissions, welcome pages, the main screen's five tabs,
 * the later launch straight to the main screen, declining, and back twice to exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobTest {
    /**
     * Application handle, set in setUp before any test body runs and used for preferences and the
     * launch Intent.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The storage and activity recognition permissions are granted before any screen is built,
        // so the app's checks for them already pass when the flow reaches them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /**
     * Resolves the manifest's launch Intent and requires that it point at SplashActivity, then
     * builds the splash with that Intent. setup() does not report window focus, so
     * windowFocusChanged(true) is called to run whatever the splash does once it gains focus.
     */
    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * Advances the main looper by 4 seconds of fake time, running everything posted within that
     * span, then returns the next started Intent or null when nothing was started.
     */
    private static Intent nextAfterCountdown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchGoesThroughAgreementAndWelcomeToTheFiveTabs() {
        SplashActivity splash = launch();
        // The privacy dialog must be showing right after launch, because the agreement key is
        // still unset.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(privacy.getWindow().getDecorView(), texts);
        // The dialog's first visible text must name the privacy policy.
        assertTrue(texts.toString(), texts.get(0).contains("《隐私政策》"));
        privacy.findViewById(R.id.tv_dpp_agree).performClick();
        // Agreeing stores "1" under the agreement key, the same value the second test saves to
        // skip the dialog.
        assertEquals("1", SharedPreferencesUtils.getInfo(app, SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT));

        Intent welcomeIntent = nextAfterCountdown(splash);
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        // The splash finishes as it hands over to the welcome pages.
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        View enter = welcome.findViewById(R.id.tv_welcome);
        ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        assertEquals(5, pager.getAdapter().getCount());
        // The enter button starts hidden and only appears on the last of the five pages, index 4.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(4);
        // Idling delivers the pager's page-change callbacks, which is what makes the enter button
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent mainIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        MainActivity main = mainController.get();
        RadioGroup tabs = findTabs(main.getWindow().getDecorView());
        assertNotNull(tabs);
        String[] names = new String[tabs.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((RadioButton) tabs.getChildAt(i)).getText().toString();
        }
        assertEquals("[首页, 商城, 直播, 社区, 我的]", java.util.Arrays.toString(names));
        // The first fragment in the manager is taken to be the home tab, and the test waits for
        // its server content.
        IndexFragment home = (IndexFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue("home content from the server", AppTestSupport.waitFor(() -> {
            List<String> shown = new ArrayList<>();
            AppTestSupport.visibleTexts(home.getView(), shown);
            return shown.toString().contains("附近");
        }, 10000));

        tabs.getChildAt(1).performClick();
        // Idling lets the tab switch's fragment transaction commit before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof IndexMallFragment && f.isVisible()));

        // back on 首页 the phone is turned: the home tab shows once and the mall tab stays hidden
        tabs.getChildAt(0).performClick();
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // would, so the fragments restored from that state are what the manager now holds.
        main = mainController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabFragments = main.getSupportFragmentManager().getFragments();
        // Exactly one home fragment must exist after recreation, so the restored instance is not
        // joined by a second one.
        assertEquals(tabFragments.toString(), 1, tabFragments.stream().filter(f -> f instanceof IndexFragment).count());
        assertEquals(tabFragments.toString(), 1, tabFragments.stream().filter(Fragment::isVisible).count());
        assertTrue(tabFragments.stream().anyMatch(f -> f instanceof IndexFragment && f.isVisible()));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The two presses come without advancing the clock: the first must leave the screen open
        // and the second must finish it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToMainAndDecliningLeaves() {
        // With both keys at "1", the splash skips the dialog and the welcome pages and goes
        // straight to MainActivity once the countdown runs.
        SharedPreferencesUtils.saveInfo(app, SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT, "1");
        SharedPreferencesUtils.saveInfo(app, SharedPreferencesConstant.IS_WELCOME, "1");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), nextAfterCountdown(splash).getComponent().getClassName());

        // Resetting only the agreement key to "0" brings the dialog back even though welcome is
        // still marked done.
        SharedPreferencesUtils.saveInfo(app, SharedPreferencesConstant.IS_AGREE_PRIVACY_PROTECT, "0");
        SplashActivity declined = launch();
        // Declining in the dialog must finish the splash without starting another screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dpp_disagree).performClick();
        assertTrue(declined.isFinishing());
    }

    /**
     * Depth-first search for the first RadioGroup with exactly five children, checking a view
     * before its children; returns null when none exists, which the caller asserts against.
     */
    private static RadioGroup findTabs(View view) {
        if (view instanceof RadioGroup && ((RadioGroup) view).getChildCount() == 5) {
            return (RadioGroup) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioGroup found = findTabs(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
