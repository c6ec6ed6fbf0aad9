/*
 * Stand-in for com.igexin.sdk.GTIntentService of the Getui push SDK (not served by any registry):
 * the base of the app's push receiver, an IntentService that hands what comes in to the callbacks
 * on its worker thread. PushManager.initialize sends the client ID. A pass-through message (there
 * is no push server; a test may send one) is an intent with action ACTION_TRANSMIT and the payload
 * bytes in EXTRA_PAYLOAD.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {
    public static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";
    public static final String ACTION_TRANSMIT = "com.igexin.sdk.action.TRANSMIT";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String clientId = PushManager.getInstance().getClientid(context);
        if (ACTION_CLIENT_ID.equals(intent.getAction())) {
            // All three arrive together and online is always true, unlike the Getui SDK, which
            // reports these as its server connection comes and goes.
            onReceiveServicePid(context, Process.myPid());
            onReceiveClientId(context, clientId);
            onReceiveOnlineState(context, true);
        } else if (ACTION_TRANSMIT.equals(intent.getAction())) {
            long now = System.currentTimeMillis();
            onReceiveMessageData(context, new GTTransmitMessage("", "task_" + now, "msg_" + now,
                    intent.getByteArrayExtra(EXTRA_PAYLOAD), context.getPackageName(), clientId));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /**
     * This callback and the two notification callbacks are never called by this stub, while the
     * Getui SDK calls them for command results and for notifications it shows.
     */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
