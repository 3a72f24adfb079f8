// Stand-in for the Bugly SDK 1.4.5 (com.tencent.bugly.beta.upgrade.UpgradeStateListener): the
// outcome of an upgrade check; the flag tells a manual check from the automatic one.
package com.tencent.bugly.beta.upgrade;

public interface UpgradeStateListener {

    void onUpgradeFailed(boolean isManual);

    void onUpgradeSuccess(boolean isManual);

    void onUpgradeNoVersion(boolean isManual);

    void onUpgrading(boolean isManual);

    void onDownloadCompleted(boolean isManual);
}
