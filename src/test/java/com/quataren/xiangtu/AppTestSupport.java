/*
 * Shared helpers for the app's Robolectric tests. server() keeps one ApiServer per test
 * Application, repoints the app's base-URL property at it, and clears state that would otherwise
 * leak between tests. login() and call() turn the data managers' asynchronous callbacks into
 * blocking calls: an AtomicReference collects the reply while waitFor runs the main looper in
 * short steps. The view helpers walk the view tree depth first and skip hidden branches; they read
 * texts, find and tap a view by its text, and tell whether a screen is still loading. The
 * remaining helpers answer a picture picker, read a QR code from an ImageView, and fetch a page
 * served by the API server.
 */
package com.quataren.xiangtu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftTipUtils;

import api.ApiServer;

/**
 * Shared test plumbing: one API stand-in per test JVM with the app's server setting pointed at it,
 * and a wait that runs the main looper while replies come in from the network threads.
 */
public final class AppTestSupport {
    /**
     * This is the running server together with the Application it was started for. When
     * RuntimeEnvironment reports a different Application, a new test has begun and the server is
     * replaced.
     */
    private static ApiServer server;
    private static android.app.Application serverApp;

    private AppTestSupport() {
    }

    /**
     * The two static fields are read and replaced together, so the check and the restart run under
     * the class lock.
     */
    public static synchronized ApiServer server() {
        // Each test (a new Application) gets a stand-in fresh from its seed data, so tests don't
        // depend on the order they run in.
        if (server == null || serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                // The previous test's server is stopped before a new one starts from the seed
                // data.
                server.stop();
            }
            server = ApiServer.start();
            serverApp = RuntimeEnvironment.getApplication();
            // IMState is reset at the same point as the server, so each new test starts it over
            // rather than inheriting the previous test's instance.
            com.tencent.imsdk.v2.IMState.get().reset();
            // The kit's tip singleton keeps the waiting dialog it shows. One that an earlier test
            // left open belongs to a window that is gone: closing it would throw, so the next
            // screen's showProgressDialog (WeChat sign-in's, before its request) would fail.
            try {
                java.lang.reflect.Field tips = HHSoftTipUtils.class.getDeclaredField("instance");
                tips.setAccessible(true);
                // The field is static, so null is the target object. Setting it to null drops the
                // kept tip singleton. If the field cannot be found, the test fails at once instead
                // of failing later inside a dialog call.
                tips.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Each Robolectric sandbox (e.g. one with native graphics) loads this class anew and starts
        // its own server; the JVM-wide setting is pointed back at this sandbox's one on every call.
        System.setProperty("xiangtu.api.base", server.baseUrl());
        // The app keeps its cache paths (ConstantParam) in static fields made from the external
        // storage directory, as a phone's stays put; so every test gets the same one.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new java.io.File("target/robolectric-external").getAbsoluteFile().toPath());
        return server;
    }

    /**
     * Logs a seed user in through the app's own login call and keeps the session as LoginActivity
     * does (UserInfoUtils.saveLoginInfo). Seed users: 13800000001..3, password 123456.
     */
    public static UserInfo login(String phone, String password) {
        // server() runs first, so the login goes to this test's server and not to one left by an
        // earlier test.
        server();
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        UserDataManager.userLogin(phone, password, "1", "", (call, response) -> reply.set(response),
                (call, t) -> {
                    // A transport failure ends the login with this error instead of waiting out
                    // the timeout.
                    throw new AssertionError("login failed: " + t);
                });
        // The login fails if no reply arrives within 10 s or the code is not 100. The message
        // carries the server's msg, which callers match, for example against the wrong-password
        // text.
        if (!waitFor(() -> reply.get() != null, 10000) || reply.get().code != 100) {
            throw new AssertionError("login refused: " + (reply.get() == null ? "no reply" : reply.get().msg));
        }
        // A code-100 login reply carries a UserInfo as its typed object.
        UserInfo userInfo = (UserInfo) reply.get().object;
        UserInfoUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), userInfo);
        return userInfo;
    }

    /** Calls the API through a data manager, handing it the success listener, and waits for its reply. */
    public static HHSoftBaseResponse call(java.util.function.Consumer<io.reactivex.functions.BiConsumer<retrofit2.Call<String>, HHSoftBaseResponse>> request) {
        // Only a success listener is passed. A transport failure never sets the reply, so the
        // assertion fails after 10 s.
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        request.accept((call, response) -> reply.set(response));
        assertTrue(waitFor(() -> reply.get() != null, 10000));
        return reply.get();
    }

    /**
     * Runs the main looper until the condition holds or the time is up; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Each pass runs all due main-looper work, then checks the condition, then sleeps 20 ms so
        // network threads can post their replies.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait reports false instead of swallowing
                // the interrupt.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // After the deadline the condition is checked once more, so a condition that became true
        // during the last sleep still counts. With millis 0 this is the only check.
        return condition.getAsBoolean();
    }

    /**
     * Whether a screen's data has come in: it holds the kit's load view (HHSoftLoadViewManager)
     * and none of them shows the loading state (a list that loaded empty shows no data).
     */
    public static boolean loaded(Activity activity) {
        // findViewById also finds hidden views, so the first part only tells whether the screen
        // has the kit's load view at all. loading() then decides whether one is actually visible.
        return root(activity).findViewById(R.id.hhsoft_load_loading) != null && !loading(root(activity));
    }

    private static boolean loading(View view) {
        // A view that is not VISIBLE hides its whole subtree, so a loading view under it does not
        // count as showing.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() == R.id.hhsoft_load_loading) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The visible texts of a view tree, in layout order.
     */
    public static void visibleTexts(View view, List<String> out) {
        // The tree is walked in pre-order: a group's own text, if it is a TextView, comes before
        // its children. Texts are trimmed, and blank ones are dropped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Taps the visible view that shows exactly this text as a user would: the first clickable view
     * from it upwards, or the row of the list or grid holding it. Fails when no such view shows.
     */
    public static void tap(View root, String text) {
        // The match is made on the trimmed text of the first visible TextView, found depth first.
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            // List and grid rows are usually not clickable themselves, so on reaching an
            // AdapterView the row is item-clicked at its position instead of walking further up.
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // If no clickable ancestor was found before the top of the tree, the topmost view is
        // clicked anyway.
        view.performClick();
    }

    /** The first visible TextView in the tree that shows exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // String.valueOf turns a null text into "null" instead of throwing, so a TextView with no
        // text simply fails to match.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks a picture as a user would: taps the first image of the picture grid (its add tile), then
     * answers the picker the app started with a small PNG file.
     */
    public static void pickImage(Activity activity, View grid) {
        // The tree is walked down through the first child at every level until it reaches a view
        // that is not a group.
        View add = grid;
        while (add instanceof ViewGroup) {
            add = ((ViewGroup) add).getChildAt(0);
        }
        add.performClick();
        // If the tap started no activity, the test fails here.
        android.content.Intent picker = shadowOf(activity).getNextStartedActivity();
        if (picker == null) {
            throw new AssertionError("no picture picker started");
        }
        // nanoTime keeps the file name unique when several pictures are picked in one test.
        java.io.File file = new java.io.File(activity.getCacheDir(), "picked-" + System.nanoTime() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A blank 8x8 ARGB bitmap is enough to give the picker a real PNG file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The result is delivered to the activity's onActivityResult as if the started picker had
        // returned RESULT_OK with the file's Uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(file)));
    }

    /**
     * The text of the QR code that an image view shows, read module by module from its bitmap
     * (zxing's PURE_BARCODE). A finder-pattern search (QRCodeUtils.identificationQRCodeByImageView)
     * misses a few clean codes in a hundred, and which ones depends on the text (an order number).
     */
    public static String qrText(android.widget.ImageView view) {
        // The drawable must be a BitmapDrawable; any other drawable makes this cast throw.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The PURE_BARCODE hint makes zxing read the modules directly from an image that holds
            // only the code, instead of searching for finder patterns.
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(width, height, pixels))),
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (com.google.zxing.ReaderException e) {
            throw new AssertionError("no QR code in the image", e);
        }
    }

    /** The text of the web page at this address (one the API stand-in serves). */
    public static String fetch(String url) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // body as a single token. An empty body makes next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(url, e);
        }
    }

    /**
     * The visible texts of a view tree, as a list.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        visibleTexts(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(root(activity));
    }

    /**
     * The decor view is the root of the whole window, so the tree walks above see everything the
     * activity shows.
     */
    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
