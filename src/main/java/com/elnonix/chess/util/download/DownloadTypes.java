/*
 * Describes one download: source URL, local path, listener and size counters.
 */
package com.elnonix.chess.util.download;

public interface DownloadTypes {

    public static class DownloadRequest {
        public String url;
        public String path;
        public DownloadListener listener;
        public float totalSize;
        public float doneSize;

        /**
         * A zero total yields 0 instead of dividing; 50 of 200 gives 0.25.
         */
        public float getProgress() {
            return totalSize != 0 ? doneSize / totalSize : 0;
        }
    }

}
