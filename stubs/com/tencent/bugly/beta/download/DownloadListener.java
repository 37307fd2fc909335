// Stand-in for Bugly's upgrade (com.tencent.bugly.beta.download): told on the main thread how the download goes.
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String message);
}
