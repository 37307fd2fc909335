// Stand-in for Bugly's upgrade (com.tencent.bugly.beta), a small working replacement: asks the stand-in server
// (GET bugly/upgrade under R.string.api_base_url) for a strategy newer than the app's versionCode, tells
// upgradeListener of it, downloads the package into the app's files dir with progress to the registered
// DownloadListener, and starts the package installer once the download is complete.
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.garneren.tv.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The upgrade check runs on its own thread and posts its outcome to the main looper. There it sets
 * the shared upgradeInfo and task that the later calls read; until then startDownload returns
 * null. Each startDownload call acts on the task's status under the task's lock. Every download
 * thread keeps the run number it started with, and it writes a chunk only while that number and
 * the DOWNLOADING status still hold. Progress is reported once per whole-percent change, and all
 * listener calls reach the main thread.
 */
public class Beta {

    /** Where Bugly's own upgrade dialog may show; the stand-in has none (the app shows its own screen). */
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static UILifecycleListener upgradeDialogLifecycleListener;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static UpgradeInfo upgradeInfo;
    private static Task task;
    private static DownloadListener downloadListener;
    /** Each start or continue of the download; an older download thread stops writing. */
    private static volatile int downloadRun;

    /** Called by Bugly.init. */
    public static void init(Context appContext, final String appId) {
        context = appContext.getApplicationContext();
        final HttpUrl baseUrl = HttpUrl.get(context.getString(R.string.api_base_url));
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Asks as version 0.
        }
        final HttpUrl url = baseUrl.newBuilder("bugly/upgrade").addQueryParameter("appid", appId)
                .addQueryParameter("versionCode", String.valueOf(versionCode)).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpgradeInfo info = null;
                boolean failed = true;
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    JSONObject body = JSON.parseObject(response.body().string());
                    if (response.isSuccessful() && body.getIntValue("errorde") == 0) {
                        failed = false;
                        JSONObject data = body.getJSONObject("data");
                        if (data != null) {
                            info = data.toJavaObject(UpgradeInfo.class);
                            info.apkUrl = baseUrl.resolve(info.apkUrl).toString();
                        }
                    }
                } catch (Exception e) {
                    // Told as a failed check below.
                }
                final UpgradeInfo strategy = info;
                final boolean checkFailed = failed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (strategy != null) {
                            upgradeInfo = strategy;
                            task = new Task(strategy.fileSize);
                            if (upgradeListener != null) {
                                upgradeListener.onUpgrade(0, strategy, false, false);
                            }
                            if (upgradeStateListener != null) {
                                upgradeStateListener.onUpgradeSuccess(false);
                            }
                        } else if (upgradeStateListener != null) {
                            if (checkFailed) {
                                upgradeStateListener.onUpgradeFailed(false);
                            } else {
                                upgradeStateListener.onUpgradeNoVersion(false);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** The strategy the server gave, null before or without one. */
    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** The download of the strategy's package, null without a strategy. */
    public static DownloadTask getStrategyTask() {
        return task;
    }

    /** Starts the download, pauses it while downloading, continues it when paused, or installs it when complete. */
    public static DownloadTask startDownload() {
        if (task == null) {
            return null;
        }
        synchronized (task) {
            switch (task.status) {
                case DownloadTask.COMPLETE:
                    install();
                    break;
                case DownloadTask.DOWNLOADING:
                    task.status = DownloadTask.PAUSED;
                    break;
                case DownloadTask.PAUSED:
                    download(task.savedLength);
                    break;
                default:
                    download(0);
                    break;
            }
        }
        return task;
    }

    /** Stops the download and deletes the file. */
    public static void cancelDownload() {
        if (task != null) {
            synchronized (task) {
                task.status = DownloadTask.DELETED;
                task.savedLength = 0;
                task.file.delete();
            }
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }

    private static void download(final long offset) {
        final Task t = task;
        final String apkUrl = upgradeInfo.apkUrl;
        final int run = ++downloadRun;
        t.status = DownloadTask.DOWNLOADING;
        t.savedLength = offset;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request.Builder request = new Request.Builder().url(apkUrl);
                if (offset > 0) {
                    request.header("Range", "bytes=" + offset + "-");
                }
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A server that ignores the range sends the whole file again.
                    boolean append = response.code() == 206;
                    long length = response.body().contentLength();
                    InputStream in = response.body().byteStream();
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    OutputStream file;
                    synchronized (t) {
                        // A pause or a newer start has taken the task and the file over.
                        if (run != downloadRun || t.status != DownloadTask.DOWNLOADING) {
                            return;
                        }
                        file = new FileOutputStream(t.file, append);
                        if (!append) {
                            t.savedLength = 0;
                        }
                        if (length >= 0) {
                            t.totalLength = t.savedLength + length;
                        }
                    }
                    try (OutputStream out = file) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            synchronized (t) {
                                if (run != downloadRun || t.status != DownloadTask.DOWNLOADING) {
                                    return;
                                }
                                out.write(buffer, 0, n);
                                t.savedLength += n;
                            }
                            int percent = (int) (t.savedLength * 100 / Math.max(t.totalLength, 1));
                            if (percent != reported) {
                                reported = percent;
                                report(t, DownloadTask.DOWNLOADING, null);
                            }
                        }
                    }
                    synchronized (t) {
                        if (run == downloadRun && t.status == DownloadTask.DOWNLOADING) {
                            t.status = DownloadTask.COMPLETE;
                            report(t, DownloadTask.COMPLETE, null);
                        }
                    }
                } catch (IOException e) {
                    synchronized (t) {
                        if (run == downloadRun && t.status == DownloadTask.DOWNLOADING) {
                            t.status = DownloadTask.FAILED;
                            report(t, DownloadTask.FAILED, e.toString());
                        }
                    }
                }
            }
        }).start();
    }

    /** Tells the registered listener on the main thread: progress, completion or failure. */
    private static void report(final Task t, final int what, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    if (what == DownloadTask.COMPLETE) {
                        downloadListener.onCompleted(t);
                    } else if (what == DownloadTask.FAILED) {
                        downloadListener.onFailed(t, -1, message);
                    } else {
                        downloadListener.onReceive(t);
                    }
                }
                if (what == DownloadTask.COMPLETE && upgradeStateListener != null) {
                    upgradeStateListener.onDownloadCompleted(false);
                }
            }
        });
    }

    /** Starts the package installer on the downloaded file. */
    private static void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(task.file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static class Task extends DownloadTask {

        final File file;
        volatile int status = INIT;
        volatile long savedLength;
        volatile long totalLength;

        Task(long fileSize) {
            File dir = context.getExternalFilesDir(null);
            file = new File(dir != null ? dir : context.getFilesDir(), "upgrade.apk");
            totalLength = fileSize;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public long getSavedLength() {
            return savedLength;
        }

        @Override
        public long getTotalLength() {
            return totalLength;
        }
    }
}
