/*
 * Implements every download callback as an empty method, so a listener can subclass it and
 * override only the callbacks it cares about.
 */
package com.elnonix.chess.util.download;

public class DownloadListenerAdapter implements DownloadListener {


    public void onComplete(DownloadTypes.DownloadRequest request) {
        //override
    }

    public void onProgress(DownloadTypes.DownloadRequest request, int done, int total) {
        //override
    }

    public void onError(DownloadTypes.DownloadRequest request) {
        //override
    }
}
