/*
 * Tracks the selectable board themes, stores the chosen one in settings, and downloads missing
 * themes on request. startDownload builds one request per theme and keeps it in downloads while it
 * runs. On success its listener unzips the archive into the local themes folder, removes the entry
 * and notifies the registered ThemeListener; on failure it removes the entry and notifies as well.
 * getDownloadState combines the bundled default theme, whether the unzipped atlas file exists, and
 * the in-progress map to report each theme's state.
 */
package com.elnonix.chess;

import com.badlogic.gdx.Gdx;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.download.DownloadListenerAdapter;
import com.elnonix.chess.util.download.DownloadTypes;
import com.elnonix.chess.util.download.Downloader;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.ObjectMap;

public class ThemeManager {
    /**
     * A theme's id is its index in this array. Id 0 is read from the loader's image directory, and
     * every other id is downloaded.
     */
    public static String[] themeNames = new String[]{
            "theme_default",
            "theme_brown",
            "theme_windows_a",
            "theme_yellow",
            "theme_gray",
            "theme_windows_b",
            "theme_blue",
            "theme_white"
    };
    private static ThemeManager instance;
    /**
     * Fixed at 8, which equals the number of names.
     */
    private int themeCount = 8;
    /**
     * Holds a request only while its download runs. Both completion paths remove it, so a theme
     * whose download failed can be started again.
     */
    private ObjectMap<Integer, DownloadTypes.DownloadRequest> downloads = new ObjectMap<Integer, DownloadTypes.DownloadRequest>();
    private int currentTheme;
    ThemeListener game;

    private ThemeManager() {
        // The current theme is read from stored settings when the singleton is first created.
        currentTheme = SettingsStorage.getThemeId();
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public String getThemeName(int theme) {
        // Ids past the end fall back to the last name, so 10 gives theme_white. A negative id is
        // not clamped and throws.
        if (theme >= themeNames.length) {
            theme = themeNames.length - 1;
        }
        return themeNames[theme];
    }

    public void setListener(ThemeListener game) {
        this.game = game;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public void setCurrentTheme(int theme) {
        currentTheme = theme;
        SettingsStorage.setThemeId(theme);
    }

    public int getCurrentTheme() {
        return currentTheme;
    }

    public String getAtlasPath(int theme) {
        String path = getThemeName(theme) + ".atlas";
        // Theme 0 is read from the loader's image directory. Every other theme is read from the
        // local themes folder that downloads unzip into.
        if (theme == 0) {
            return com.elnonix.chess.app.AssetLoader.instance.imageDir + path;
        } else {
            return "themes_local/" + path;
        }
    }

    public boolean isDownloadStarted(int theme) {
        return downloads.get(theme) != null;
    }

    public void startDownload(int theme) {
        // A second call for the same theme while its download runs is ignored.
        if (!isDownloadStarted(theme)) {
            Downloader downloader = new Downloader();
            DownloadTypes.DownloadRequest request = new DownloadTypes.DownloadRequest();

            String themeName = getThemeName(theme);
            // Desktop builds fetch from a different remote folder than other platforms, but both
            // save to the same local zip path.
            if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                request.url = "http://cdn.example/chess/themes/png/" + themeName + ".zip";
            } else {
                request.url = "http://cdn.example/chess/themes_1.1.0/" + themeName + ".zip";
            }
            request.path = "themes_local/" + themeName + ".zip";

            request.listener = new DownloadListenerAdapter() {
                @Override
                public void onProgress(DownloadTypes.DownloadRequest r, int done, int total) {
                    super.onProgress(r, done, total);
                    // Progress is written onto the request held in downloads, so callers can read
                    // done and total sizes through getDownload.
                    request.doneSize = done;
                    request.totalSize = total;
                }

                @Override
                public void onComplete(DownloadTypes.DownloadRequest r) {
                    super.onComplete(r);
                    // The archive is unzipped before the listener is told, so the atlas already
                    // exists when onThemeReady runs.
                    downloader.unzip(r.path, "themes_local/");
                    ThemeManager.this.onDownloadComplete(theme);
                }

                @Override
                public void onError(DownloadTypes.DownloadRequest r) {
                    super.onError(r);
                    ThemeManager.this.onDownloadFailed(theme);
                }
            };
            // Registered before the download starts, so a failure reported at once finds it.
            downloads.put(theme, request);

            downloader.download(request);
        }
    }

    public void onDownloadComplete(int theme) {
        downloads.remove(theme);
        if (game != null) {
            game.onThemeReady(theme);
        }
    }

    public void onDownloadFailed(int theme) {
        downloads.remove(theme);
        if (game != null) {
            game.onThemeFailed(theme);
        }
    }

    public DownloadState getDownloadState(int theme) {
        DownloadState state = DownloadState.none;
        if (theme == 0) {
            state = DownloadState.downloaded;
        } else {
            String path = getInstance().getAtlasPath(theme);
            // An existing atlas file takes precedence over an in-progress entry. With neither, the
            // state stays none.
            if (Gdx.files.local(path).exists()) {
                state = DownloadState.downloaded;
            } else if (isDownloadStarted(theme)) {
                state = DownloadState.downloading;
            }
        }
        return state;
    }

    public DownloadTypes.DownloadRequest getDownload(int theme) {
        return downloads.get(theme);
    }

    public enum DownloadState {downloaded, downloading, none}

    public interface ThemeListener {
        void onThemeReady(int theme);

        void onThemeFailed(int theme);
    }
}
