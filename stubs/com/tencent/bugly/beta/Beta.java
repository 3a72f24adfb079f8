// Stand-in for the Bugly SDK 1.4.5 upgrade module (com.tencent.bugly.beta.Beta): the settings the
// app makes before Bugly.init, read when the module starts. With no upgrade server here, the
// automatic check finds no new version and tells the upgradeStateListener so.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static long initDelay = 3000;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static boolean autoDownloadOnWifi;
    public static boolean enableNotification = true;
    public static boolean showInterruptedStrategy = true;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static DownloadListener downloadListener;
    public static UpgradeStateListener upgradeStateListener;

    /**
     * Started by Bugly.init: after initDelay the automatic upgrade check runs (when
     * autoCheckUpgrade is on).
     */
    public static void init(Context context, final boolean isManual) {
        if (!autoCheckUpgrade) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (upgradeStateListener != null) {
                    upgradeStateListener.onUpgradeNoVersion(isManual);
                }
            }
        }, initDelay);
    }
}
