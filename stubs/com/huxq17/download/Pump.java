// Stand-in for the Pump downloader (com.huxq17.download, JitPack only): newRequest(url, path) builds a
// real HTTP download to a file; deleteById cancels a task and removes its file.
package com.huxq17.download;

import com.huxq17.download.core.DownloadRequest;

public class Pump {

    public static DownloadRequest newRequest(String url, String filePath) {
        return new DownloadRequest(url, filePath);
    }

    public static void deleteById(String id) {
        DownloadRequest.deleteById(id);
    }
}
