/*
 * Callbacks for a download: completion, progress as bytes done out of the expected total, and
 * failure.
 */
package com.elnonix.chess.util.download;

public interface DownloadListener {

    public void onComplete(DownloadTypes.DownloadRequest request);
    public void onProgress(DownloadTypes.DownloadRequest request, int done, int total);
    public void onError(DownloadTypes.DownloadRequest request);

}
