// Stand-in for Pump's DownloadConfig (com.huxq17.download.config): build() makes the settings global.
package com.huxq17.download.config;

public class DownloadConfig {
    public static volatile int maxRunningTaskNum = 3;
    public static volatile long minUsableStorageSpace = 0;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int maxRunningTaskNum = DownloadConfig.maxRunningTaskNum;
        private long minUsableStorageSpace = DownloadConfig.minUsableStorageSpace;

        public Builder setMaxRunningTaskNum(int maxRunningTaskNum) {
            this.maxRunningTaskNum = maxRunningTaskNum;
            return this;
        }

        public Builder setMinUsableStorageSpace(long minUsableStorageSpace) {
            this.minUsableStorageSpace = minUsableStorageSpace;
            return this;
        }

        public DownloadConfig build() {
            DownloadConfig.maxRunningTaskNum = maxRunningTaskNum;
            DownloadConfig.minUsableStorageSpace = minUsableStorageSpace;
            return new DownloadConfig();
        }
    }
}
