// Stand-in for Pump's download request and its builder (com.huxq17.download.core): one HTTP GET of the
// URL into "<path>.part", renamed to <path> when complete, on a background thread. onProgress (percent,
// only when the length is known), onSuccess and onFailed are posted to the main looper. threadNum is
// accepted but the file is fetched over one connection; setRetry(n, delay) retries n times after delay ms.
package com.huxq17.download.core;

import android.os.Handler;
import android.os.Looper;

import com.huxq17.download.config.DownloadConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class DownloadRequest {
    private static final Map<String, DownloadRequest> tasks = new ConcurrentHashMap<>();
    private static Semaphore running;
    private static int runningPermits;

    private final String url;
    private final String filePath;
    private String id;
    private DownloadListener listener;
    private boolean forceReDownload;
    private int threadNum = 3;
    private int retryCount;
    private int retryDelayMillis;
    private volatile boolean cancelled;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        this.id = url;
    }

    /** The id deleteById cancels by; the URL when none is given. */
    public DownloadRequest setId(String id) {
        this.id = id;
        return this;
    }

    public DownloadRequest listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest forceReDownload(boolean force) {
        this.forceReDownload = force;
        return this;
    }

    public DownloadRequest threadNum(int threadNum) {
        this.threadNum = threadNum;
        return this;
    }

    public DownloadRequest setRetry(int retryCount, int delayMillis) {
        this.retryCount = retryCount;
        this.retryDelayMillis = delayMillis;
        return this;
    }

    public void submit() {
        DownloadRequest previous = tasks.put(id, this);
        if (previous != null) {
            previous.cancelled = true;
        }
        final Semaphore limit = limiter();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    limit.acquire();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    execute();
                } finally {
                    limit.release();
                    tasks.remove(id, DownloadRequest.this);
                }
            }
        }, "Pump-" + id).start();
    }

    public static void deleteById(String id) {
        DownloadRequest task = tasks.remove(id);
        if (task != null) {
            task.cancelled = true;
            new File(task.filePath).delete();
            new File(task.filePath + ".part").delete();
        }
    }

    private static synchronized Semaphore limiter() {
        int permits = Math.max(1, DownloadConfig.maxRunningTaskNum);
        if (running == null || runningPermits != permits) {
            running = new Semaphore(permits);
            runningPermits = permits;
        }
        return running;
    }

    private void execute() {
        File target = new File(filePath);
        if (target.exists() && !forceReDownload) {
            post(true, -1);
            return;
        }
        for (int attempt = 0; attempt <= retryCount && !cancelled; attempt++) {
            if (attempt > 0) {
                try {
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (download(target)) {
                post(true, -1);
                return;
            }
        }
        if (!cancelled) {
            post(false, -1);
        }
    }

    private boolean download(File target) {
        File part = new File(filePath + ".part");
        HttpURLConnection connection = null;
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
                if (dir.getUsableSpace() < DownloadConfig.minUsableStorageSpace) {
                    return false;
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            long length = connection.getContentLengthLong();
            long total = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    total += read;
                    if (length > 0) {
                        int percent = (int) (total * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            post(false, percent);
                        }
                    }
                }
            }
            if (cancelled || (length > 0 && total != length)) {
                part.delete();
                return false;
            }
            target.delete();
            return part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // progress >= 0 posts onProgress; otherwise success picks onSuccess or onFailed.
    private void post(final boolean success, final int progress) {
        final DownloadListener l = listener;
        if (l == null || cancelled) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (progress >= 0) {
                    l.onProgress(progress);
                } else if (success) {
                    l.onSuccess();
                } else {
                    l.onFailed();
                }
            }
        });
    }
}
