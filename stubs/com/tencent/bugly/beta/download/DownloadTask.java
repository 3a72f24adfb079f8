// Stand-in for the Bugly SDK 1.4.5 (com.tencent.bugly.beta.download.DownloadTask): one upgrade APK
// download, its address and the bytes saved so far.
package com.tencent.bugly.beta.download;

public class DownloadTask {

    private final String downloadUrl;
    private final long savedLength;

    public DownloadTask(String downloadUrl, long savedLength) {
        this.downloadUrl = downloadUrl;
        this.savedLength = savedLength;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSavedLength() {
        return savedLength;
    }
}
