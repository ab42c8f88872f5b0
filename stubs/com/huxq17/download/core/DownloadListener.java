// Stand-in for Pump's DownloadListener (com.huxq17.download.core): callbacks arrive on the main thread.
package com.huxq17.download.core;

public class DownloadListener {

    public void onSuccess() {
    }

    public void onFailed() {
    }

    public void onProgress(int progress) {
    }
}
