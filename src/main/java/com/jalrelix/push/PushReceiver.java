package com.jalrelix.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push messages (com.google.android.c2dm.intent.RECEIVE) and shows each as a
 * notification.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushUtils.generatePushAndAlert(context, intent);
    }
}
