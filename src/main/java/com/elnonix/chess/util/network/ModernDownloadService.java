/*
 * Keeps the default prepare, so requests go out with no extra headers.
 */
package com.elnonix.chess.util.network;

/**
 * The HTTP path from API level 12 on, where HttpURLConnection may keep connections alive.
 */
public class ModernDownloadService extends DownloadService {

    public ModernDownloadService(int maxThreads) {
        super(maxThreads);
    }
}
