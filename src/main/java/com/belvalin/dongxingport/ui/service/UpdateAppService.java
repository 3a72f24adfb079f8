/*
 * Runs an app update in a started service. Each start command that carries an intent builds a new
 * AppUpdater from the "apkURL" and "fielName" extras and starts its check. The service stops
 * itself when the updater calls back onRefresh. It cannot be bound, and its lifecycle methods
 * print trace lines to standard output.
 */
package com.belvalin.dongxingport.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppUpdater;
import unnamed.RefreshLoadListener;

/**
 * 升级服务
 */

public class UpdateAppService extends Service implements RefreshLoadListener {
    private AppUpdater updater;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through startService.
        System.out.println("11111111111111111111111111111111111111111111");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("2222222222222222222222222222222222222222222222222");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can restart a sticky service with a null intent; this stops such a start at
        // once instead of reading extras from it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each start replaces the earlier updater, and only the latest one is kept in the field.
        updater = new AppUpdater(this);
        updater.setListener(this);
        updater.setDownloadUrl(intent.getStringExtra("apkURL"));
        updater.setApkFileName(intent.getStringExtra("fielName"));
        updater.checkAndUpdate(true);
        System.out.println("onStartCommand");
        System.out.println("33333333333333333333333333333333333333333333333 " +intent.getStringExtra("apkURL"));
        // intent is checked for null at the start, before it is used above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Reached through super.onStartCommand, which runs only after the null check there.
        System.out.println("4444444444444444444444444444444444444444444 " +intent.getStringExtra("apkURL"));

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("5555555555555555555555555555555555555555");
    }

    @Override
    public void onRefresh() {
        // Stops the service as a whole, whichever start the update came from.
        stopSelf();
    }

    @Override
    public void onLoadMore(int page) {

    }
}
