/*
 * Stand-in for com.igexin.sdk.PushManager of the Getui push SDK (not served by any registry). There
 * is no push server: initialize makes up a client ID once (kept in the app's preferences) and
 * tells the registered GTIntentService of the process ID, the client ID and being online.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * userServiceClass is ignored and no PushService starts, unlike the Getui SDK, which starts
     * that service; here the client ID is sent only if registerPushIntentService came first.
     */
    public void initialize(Context context, Class<?> userServiceClass) {
        if (intentService != null) {
            Intent intent = new Intent(context, intentService);
            intent.setAction(GTIntentService.ACTION_CLIENT_ID);
            intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
            context.startService(intent);
        }
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentService = serviceClass;
    }

    /** The client ID, made up on first use and kept. */
    public synchronized String getClientid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    /** Receipts go to the push server; with none, the receipt is only logged. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i("PushManager", "feedback " + taskId + " " + messageId + " " + actionId);
        return true;
    }
}
