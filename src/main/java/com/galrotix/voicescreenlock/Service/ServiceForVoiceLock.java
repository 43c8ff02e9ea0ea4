/*
 * Background service whose only job is to open LockScreen each time the screen turns off, for as
 * long as the service exists.
 */
package com.galrotix.voicescreenlock.Service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.galrotix.voicescreenlock.Activity.LockScreen;

/**
 * While it runs, the screen going off opens the lock screen.
 */
public class ServiceForVoiceLock extends Service {

    // ACTION_SCREEN_OFF reaches only receivers registered at run time
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // NEW_TASK is needed because the start comes from a service context rather than an
            // activity.
            startActivity(new Intent(context, LockScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and removed in onDestroy, so once the service is destroyed a screen-off
        // starts nothing.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
