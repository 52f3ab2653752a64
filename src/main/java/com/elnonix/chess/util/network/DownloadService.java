/*
 * Hands each request to a fixed pool of daemon threads. There it opens a connection, lets a
 * subclass adjust it and passes the body stream to the listener. Every listener callback arrives
 * on one of these threads, named download, not on the caller's thread. prepare is the only step a
 * subclass changes.
 */
package com.elnonix.chess.util.network;

import com.badlogic.gdx.Net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs HTTP requests with HttpURLConnection on its own worker threads and reports to the listener
 * there: handleHttpResponse once the body can be read, failed on any transport error or a status
 * of 400 and above. The connection closes when handleHttpResponse returns.
 */
public abstract class DownloadService {

    private final ExecutorService workers;

    protected DownloadService(int maxThreads) {
        workers = Executors.newFixedThreadPool(maxThreads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "download");
                // Daemon threads do not keep the process alive while requests wait or run.
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void sendHttpRequest(final Net.HttpRequest request, final Net.HttpResponseListener listener) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    connection.setRequestMethod(request.getMethod());
                    // prepare runs before getInputStream opens the connection, so request
                    // properties set there are still sent.
                    prepare(connection);
                    final HttpURLConnection open = connection;
                    // HttpURLConnection throws here for an error status, which sends the request
                    // to failed without ever calling handleHttpResponse.
                    final InputStream body = connection.getInputStream();
                    // An exception thrown by the listener itself is also caught below and reported
                    // through failed, after handleHttpResponse has already been called.
                    listener.handleHttpResponse(new Net.HttpResponse() {
                        @Override
                        public String getHeader(String name) {
                            return open.getHeaderField(name);
                        }

                        @Override
                        public InputStream getResultAsStream() {
                            return body;
                        }
                    });
                } catch (Throwable t) {
                    listener.failed(t);
                } finally {
                    // The connection is null when the URL could not be parsed or opened. Otherwise
                    // it is dropped once the listener returns, so the body must be read within
                    // handleHttpResponse.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    protected void prepare(HttpURLConnection connection) {
    }
}
