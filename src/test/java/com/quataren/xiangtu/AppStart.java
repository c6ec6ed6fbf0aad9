/*
 * Launches the app the way a phone would, follows the activities it opens for a set time, then
 * reports the screen it ends on. start() gets the test API server from AppTestSupport and resolves
 * the package's launch intent. It then repeatedly hands the intent most recently started by the
 * current activity to launch(), which builds, resumes and focuses a fresh activity, so the chain
 * of screens is followed in order. At the end it collects the visible texts of the final activity
 * and of any dialog still showing, prints them, and draws both into target/app-start.png.
 */
package com.quataren.xiangtu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the API stand-in on loopback, points the app at it, starts the
 * launcher activity through HuahanApplication as a phone would, follows the screens it opens for a
 * few seconds, then prints the screen it reached and writes target/app-start.png.
 * Run with: mvn test -Dtest=AppStart (it is left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // This must run before the launch: it repoints the xiangtu.api.base property at this
        // sandbox's server and resets the per-test singletons before the app makes its first
        // request.
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        // The run length comes from the system property start.seconds and defaults to 5, so
        // -Dstart.seconds=8 gives a deadline 8000 ms from now.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            // The condition never holds, so waitFor spends its full 200 ms running the main looper
            // and sleeping, which lets network replies arrive. idleFor then moves the looper clock
            // 500 ms so that delayed posts also run.
            AppTestSupport.waitFor(() -> false, 200);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // Only the current activity's queue is read, once per pass. An intent with no
            // component, which is an implicit start, is skipped rather than launched.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(AppTestSupport.root(activity), texts);
        // The latest dialog may belong to an activity left behind earlier, so it is reported only
        // if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            AppTestSupport.visibleTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("SCREEN: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View decor = AppTestSupport.root(activity);
        // Math.max keeps both sides at least 1 pixel, because createBitmap rejects a zero size,
        // which a decor that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // The dialog is drawn centred on the screen. For example, a 720-pixel-wide decor and a
            // 600-pixel dialog give an offset of (720 - 600) / 2 = 60.
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /**
     * The intent must name an explicit component, because its class is loaded by name. setup()
     * takes the activity through create, start, resume and visible, and windowFocusChanged(true)
     * then gives it window focus as a real launch would.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }
}
