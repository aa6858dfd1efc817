/*
 * Downloads a file over HTTP into the app's cache directory on a background thread, then asks the
 * system to install it as an APK. download hands the work to a shared thread pool. save streams
 * the body and reports each change in percentage, and install builds a FileProvider content URI.
 * All listener callbacks are posted through one main-looper handler. They therefore run on the UI
 * thread in the order posted: progress updates first, then either success or failure.
 */
package com.syratra.tb_h5.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载 APK 并调起安装。下载在后台线程进行，回调都在主线程
 */
public class DownLoadManager {

    /**
     * There is one shared instance, so every caller uses the same thread pool and handler.
     */
    private static final DownLoadManager instance = new DownLoadManager();

    /**
     * With a cached pool, concurrent downloads each get a thread, and idle threads are reused.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownLoadManager get() {
        return instance;
    }

    /**
     * fileName 为空时用下载地址的最后一段作文件名
     */
    public void download(final Activity activity, final String url, final String fileName, final OnDownLoadProgressListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String name = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
                    final File file = new File(activity.getCacheDir(), name);
                    save(url, file, listener);
                    // Success is posted only after save returns, so it comes after every progress
                    // post already queued. install runs in the same main-thread task, right after
                    // the listener.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadSuccess(url);
                            install(activity, file);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.i("download failed: " + url + " " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownLoadFail(url);
                        }
                    });
                }
            }
        });
    }

    /**
     * 百分比变化时回调进度
     */
    private void save(final String url, File file, final OnDownLoadProgressListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any code other than 200 is treated as failure, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server sends no length; the percentage then
            // stays 0.
            final int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int current = 0;
                int progress = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // The long multiplication keeps large files from overflowing int: 30,000,000
                    // bytes × 100 would exceed it. Example: with a total of 300000, after the
                    // first 8192 bytes 819200 / 300000 gives 2.
                    final int now = total > 0 ? (int) (current * 100L / total) : 0;
                    // current only grows, so each percentage from 0 to 100 is posted at most once.
                    // That is at most 101 posts for a known length, and a single post of 0 when
                    // the length is unknown.
                    if (now != progress) {
                        progress = now;
                        // These are final copies for the posted task, because current keeps
                        // changing on this thread.
                        final int currentLength = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(url, now);
                                listener.onProgressWithColumn(url, now, currentLength, total);
                            }
                        });
                    }
                }
            }
        } finally {
            // Disconnect runs on success and failure alike; the try-with-resources has already
            // closed both streams.
            connection.disconnect();
        }
    }

    private void install(Activity activity, File apk) {
        // The authority is packageName + ".fileprovider". getUriForFile throws if no such provider
        // exists or the file lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * onProgress and onProgressWithColumn are called together for each change; the latter also
     * carries the bytes read so far and the total, which is -1 when unknown.
     */
    public interface OnDownLoadProgressListener {
        void onProgress(String url, int progress);

        void onProgressWithColumn(String url, int progress, int currentLength, int totalLength);

        void onDownLoadSuccess(String url);

        void onDownLoadFail(String url);
    }
}
