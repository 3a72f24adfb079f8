// Stand-in for the Bugly SDK 1.4.5 (com.tencent.bugly.beta.download.DownloadListener): progress of
// the upgrade APK download.
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String message);
}
