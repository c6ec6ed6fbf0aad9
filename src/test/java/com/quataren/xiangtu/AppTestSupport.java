package com.quataren.xiangtu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.model.UserInfo;
import com.quataren.xiangtu.utils.UserInfoUtils;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;

import api.ApiServer;

/**
 * Shared test plumbing: one API stand-in per test JVM with the app's server setting pointed at it,
 * and a wait that runs the main looper while replies come in from the network threads.
 */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("xiangtu.api.base", server.baseUrl());
        }
        return server;
    }

    /**
     * Logs a seed user in through the app's own login call and keeps the session as LoginActivity
     * does (UserInfoUtils.saveLoginInfo). Seed users: 13800000001..3, password 123456.
     */
    public static UserInfo login(String phone, String password) {
        server();
        AtomicReference<HHSoftBaseResponse> reply = new AtomicReference<>();
        UserDataManager.userLogin(phone, password, "1", "", (call, response) -> reply.set(response),
                (call, t) -> {
                    throw new AssertionError("login failed: " + t);
                });
        if (!waitFor(() -> reply.get() != null, 10000) || reply.get().code != 100) {
            throw new AssertionError("login refused: " + (reply.get() == null ? "no reply" : reply.get().msg));
        }
        UserInfo userInfo = (UserInfo) reply.get().object;
        UserInfoUtils.saveLoginInfo(RuntimeEnvironment.getApplication(), userInfo);
        return userInfo;
    }

    /**
     * Runs the main looper until the condition holds or the time is up; returns the condition.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * The visible texts of a view tree, in layout order.
     */
    public static void visibleTexts(View view, List<String> out) {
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

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
