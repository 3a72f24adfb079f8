/*
 * Configures the Bugly upgrade module and then starts the Bugly SDK from one static call.
 * initBugly sets static Beta fields: auto-check, a one-second start delay, notification icons, the
 * public Downloads folder as storage, automatic download on Wi-Fi, and which activity may show the
 * upgrade dialog. It then attaches download and upgrade-state listeners that only write debug
 * logs, and calls Bugly.init last, once that configuration is in place.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.ui.activity.MainActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class BuglyHelper {

    /**
     * All settings are static Beta fields, so calling this again overwrites them and replaces both
     * listeners.
     */
    public static void initBugly(Context context) {
        // 自动初始化升级模块
        Beta.autoInit = true;
        // 开启自动检查升级
        Beta.autoCheckUpgrade = true;
        // 延迟初始化
        Beta.initDelay = 1 * 1000;
        // 通知大图标
        Beta.largeIconId = R.mipmap.e;
        // 通知小图标
        Beta.smallIconId = R.mipmap.e;
        // 更新弹窗 banner图片
        Beta.defaultBannerId = R.mipmap.a;
        // 更新包存储目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // wifi环境下自动下载
        Beta.autoDownloadOnWifi = true;
        // 通知栏提示是否可见
        Beta.enableNotification = false;
        // 显示被中断的升级策略
        Beta.showInterruptedStrategy = true;

        //所有显示更新信息的activity都可以在这里配置
        Beta.canShowUpgradeActs.add(MainActivity.class);

        // 设置下载状态监听处理
        Beta.downloadListener = new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                // Logs the download URL and the number of bytes saved so far on each progress
                // update.
                AppLog.logDebug("BuglyUtil --->downloadListener receive apk file " + downloadTask.getDownloadUrl() + "         " + downloadTask.getSavedLength());
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                AppLog.logDebug("BuglyUtil --->downloadListener download apk file success  " + downloadTask.getDownloadUrl() + "         " + downloadTask.getSavedLength());
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                // The error code and message passed in are not logged.
                AppLog.logDebug("BuglyUtil --->downloadListener download apk file fail");
            }
        };

        // 设置升级状态回调
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                AppLog.logDebug("BuglyUtil --->upgradeStateListener upgrade fail");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                AppLog.logDebug("BuglyUtil --->upgradeStateListener upgrade success");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                AppLog.logDebug("BuglyUtil --->upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                AppLog.logDebug("BuglyUtil --->upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                // Only this callback logs its boolean argument.
                AppLog.logDebug("BuglyUtil --->upgradeStateListener download apk file success  " + b);
            }

        };

        // Runs after every Beta field and listener above is set, so the SDK starts with this
        // configuration.
        Bugly.init(context, "YOUR_BUGLY_APP_ID", true);
    }

    public static void clearBugly(Context context) {
    }

}
