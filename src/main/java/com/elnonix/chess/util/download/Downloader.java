/*
 * Downloads a URL into a local file and extracts local ZIP archives. download hands a GET request
 * and a response listener to a DownloadService made on first use; the listener streams the body to
 * disk and reports progress, completion or failure to the request's listener. unzip writes each
 * entry under the destination, skipping any that resolve outside it, then deletes the archive.
 */
package com.elnonix.chess.util.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.util.Log2;
import com.elnonix.chess.util.network.DownloadService;
import com.elnonix.chess.util.network.LegacyDownloadService;
import com.elnonix.chess.util.network.ModernDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Downloader implements DownloadTypes{

    /**
     * Created lazily by the first download and reused afterwards; a service assigned beforehand is
     * used as is.
     */
    public DownloadService service;

    public void download(final DownloadRequest request) {

        if (service == null) {
            if (GameSettings.sdkVersion < 12) {
                service = new LegacyDownloadService(1);
            } else {
                service = new ModernDownloadService(1);
            }
        }

        final Net.HttpRequest req = new Net
                .HttpRequest("GET");
        req.setUrl(request.url);

        final Net.HttpResponseListener listener =
        new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(final Net.HttpResponse httpResponse) {
                try {

                    Log2.log("BaseDownloader","file name"+request.path);

                    // Stays Integer.MAX_VALUE if the header cannot be parsed, and progress is then
                    // reported against that value.
                    int totalLength =  Integer.MAX_VALUE;
                    String lengthStr = httpResponse.getHeader("Content-Length");

                    try {
                        if (lengthStr != null) {
                            totalLength = Integer.parseInt(lengthStr);
                        } else {
                            // Without a Content-Length header the download is reported as an error
                            // and the body is not read.
                            request.listener.onError(request);
                            return;
                        }

                    } catch (Exception e) { }

                    int downSize = 0;
                    InputStream in = httpResponse.getResultAsStream();

                    File file = Gdx.files.local(request.path).file();
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    // An earlier file is removed, so no stale bytes remain past the new end.
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();

                    // Mode "rwd" writes each chunk's content synchronously to storage.
                    RandomAccessFile raf = new RandomAccessFile(file,"rwd");
                    try {
                        raf.seek(0);
                        int temp = 0;
                        byte []data = new  byte[1024];

                        // Reads in 1024-byte chunks; onProgress gets the running total, e.g. reads
                        // of 1024, 1024 and 952 bytes report 1024, 2048 and 3000.
                        while ((temp = in.read(data)) != -1) {
                            raf.write(data,0,temp);
                            downSize +=temp;
                            Log2.log("Download","down size " +downSize);

                            request.listener.onProgress(request,downSize,totalLength);
                        }
                    } finally {
                        // Both streams close even when a read or write fails.
                        raf.close();

                        in.close();
                    }

                    // Any exception in this try, including one thrown by a listener callback,
                    // lands in the catch, so onError can follow onProgress or onComplete.
                    request.listener.onComplete(request);

                } catch (Exception e) {
                    e.printStackTrace();
                    request.listener.onError(request);
                }

            }

            @Override
            public void failed(Throwable t) {
                request.listener.onError(request);
            }
        };
        service.sendHttpRequest(req,listener);

    }

    /**
     * destDir is joined to each entry name by plain concatenation, so it must end with a
     * separator: "data/" plus "a/b.png" gives "data/a/b.png", whereas "data" gives "dataa/b.png",
     * which the containment check then rejects.
     */
    public void unzip(String zipFile,String destDir) {

        try {
            File sourceFile = Gdx.files.local(zipFile).file();
            // Open the ZIP file
            ZipFile zip = new ZipFile(sourceFile);
            try {

                Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();
                // Canonical form resolves ".." and links before the prefix comparison.
                String basePath = Gdx.files.local(destDir).file().getCanonicalPath();


                // Process each entry
                while (zipFileEntries.hasMoreElements())
                {
                    // grab a zip file entry
                    ZipEntry entry = zipFileEntries.nextElement();
                        InputStream eis = zip.getInputStream(entry);
                        byte[] buffer = new byte[1024 * 8];
                        int read;

                    String name = entry.getName();
                    FileHandle  file = Gdx.files.local(destDir + name);
                    File o = file.file();
                    // An entry such as "../x" resolves outside basePath and is skipped after its
                    // stream is closed.
                    if (!isInside(basePath, o)) {
                        eis.close();
                        continue;
                    }
                    if (name.endsWith("/")) { // directory
                        o.mkdirs();
                        eis.close();
                    } else { // file

                        // make sure the parent directory exists
                        if (!file.parent().exists()) {
                            file.parent().mkdirs();
                        }
                        System.err.println(o.getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(o);
                        try {
                            while ((read = eis.read(buffer, 0, buffer.length)) != -1) {
                                fos.write(buffer, 0, read);
                            }
                        } finally {
                            fos.close(); // flush to file
                            eis.close(); // done reading this entry
                        }
                        }

                }
            } finally {
                // Closed before the delete, which some platforms refuse on an open file.
                zip.close();
            }
            // Reached only if extraction finished without an IOException; on failure the archive
            // is kept and files already written stay in place.
            sourceFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appending the separator stops a sibling that shares the prefix from passing: with base
     * "/data", "/database/x" fails while "/data/x" and "/data" itself pass. getCanonicalPath may
     * throw, which aborts the whole unzip.
     */
    private static boolean isInside(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }



}
