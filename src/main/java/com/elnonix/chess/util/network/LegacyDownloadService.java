package com.elnonix.chess.util.network;

import java.net.HttpURLConnection;

/**
 * The HTTP path below API level 12, whose HttpURLConnection could hand out a broken pooled
 * connection: every request asks for its connection to be closed.
 */
public class LegacyDownloadService extends DownloadService {

    public LegacyDownloadService(int maxThreads) {
        super(maxThreads);
    }

    @Override
    protected void prepare(HttpURLConnection connection) {
        // Set in prepare, before the connection opens, so each response ends its socket instead of
        // leaving it pooled for reuse.
        connection.setRequestProperty("Connection", "close");
    }
}
