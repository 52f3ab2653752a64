/*
 * Checks that downloading a board theme works end to end, from the settings theme row through the
 * download to the loaded atlas. A local HttpServer stands in for the theme host: the JVM's HTTP
 * proxy properties send all plain HTTP through it. Each test can pause an answer halfway through,
 * or send it without a length, until the release latch opens. ThemeManager's singleton is reset
 * through reflection to simulate a fresh process. The helper methods read the theme items' visible
 * parts and look up which atlases AssetLoader currently has loaded. The tests cover a missing
 * file, a stale file left at the download path, progress display, applying the theme and keeping
 * it, unzip path checks, and an answer without Content-Length.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.board.PieceActor;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.download.Downloader;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Theme download and switch. The JVM's HTTP proxy setting points the theme host at this
 * test's server: it serves {@code served} by file name (others 404) and holds half of a body until
 * {@code release}; with {@code chunked} it holds the whole answer and sends no Content-Length.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    /**
     * Seconds that the GameDriver waits allow for downloads, unzips and atlas loads.
     */
    private static final double WAIT = 30;
    private HttpServer server;
    /**
     * Full request URIs in arrival order; the counts show whether a theme was fetched again.
     */
    private final List<String> asked = new CopyOnWriteArrayList<String>();
    /**
     * Bodies keyed by file name only, so the path prefix the app uses does not matter here.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
    /**
     * A single-use latch: once counted down, every later hold returns at once, so one release
     * frees the held answer and all answers after it.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private volatile boolean chunked;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is then passed to the proxy properties.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Because the request goes through a proxy, the request line carries the absolute URI,
            // so the whole theme URL is recorded.
            asked.add(exchange.getRequestURI().toString());
            String path = exchange.getRequestURI().getPath();
            byte[] body = served.get(path.substring(path.lastIndexOf('/') + 1));
            try (OutputStream out = exchange.getResponseBody()) {
                if (body == null) {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                if (chunked) {
                    // In chunked mode nothing, not even the headers, is sent until release.
                    hold();
                }
                // A length of 0 makes the server use chunked encoding, so no Content-Length is
                // sent.
                exchange.sendResponseHeaders(200, chunked ? 0 : body.length);
                out.write(body, 0, body.length / 2);
                out.flush();
                // The first half has been flushed, so the client can report about 50% progress
                // while the rest is held.
                hold();
                out.write(body, body.length / 2, body.length - body.length / 2);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private void hold() {
        try {
            // The wait is bounded, so a test that never releases cannot hold a handler thread for
            // ever.
            release.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Frees any handler still held before stopping the server, and the proxy properties are
        // cleared so later tests connect directly.
        release.countDown();
        server.stop(0);
    }

    /** A start as after a new process: ThemeManager reads the stored theme again. */
    private static GameDriver start() throws Exception {
        // Clearing the static instance makes the next ThemeManager.getInstance build a new one,
        // which reads the stored theme id again.
        Field instance = ThemeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return new GameDriver();
    }

    /** The default theme's atlas and page, renamed to the theme, zipped. */
    private static byte[] themeZip(String theme) throws Exception {
        Path image = Paths.get("src/main/assets/image");
        String atlas = Files.readString(image.resolve("theme_default.atlas"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(theme + ".atlas"));
            // The atlas text names its page image, so the name is rewritten to match the renamed
            // png inside the zip.
            zip.write(atlas.replace("theme_default.png", theme + ".png").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(theme + ".png"));
            zip.write(Files.readAllBytes(image.resolve("theme_default.png")));
        }
        return bytes.toByteArray();
    }

    /** Which of selected, layer (not installed), mark_download and download the item shows. */
    private static String state(Group item) {
        // Joins the names of the visible parts in this fixed order, so for example "layer
        // mark_download" means not installed and "" means no part is showing.
        return Stream.of("selected", "layer", "mark_download", "download").filter(part -> item.findActor(part).isVisible())
                .collect(Collectors.joining(" "));
    }

    /** The loaded atlas of the brown or the default theme, or null. */
    private static Object atlas(boolean brown) {
        try {
            AssetLoader loader = AssetLoader.instance;
            // A downloaded theme is loaded through fallbackAssets under themes_local, while the
            // default theme is loaded through assets.
            return brown ? loader.fallbackAssets.get("themes_local/theme_brown.atlas") : loader.assets.get("image/theme_default.atlas");
        } catch (RuntimeException notLoaded) {
            // The asset managers throw when the atlas is not loaded, so null means it is unloaded;
            // the tests use this to check that the previous theme was released.
            return null;
        }
    }

    private static void openSettings(GameDriver game) {
        game.tap("btn_setting");
        // Waits until the theme pane exists, then lets a second pass so its items finish laying
        // out.
        assertTrue(game.waitFor(() -> game.find("theme_pane") != null, WAIT));
        game.run(1);
    }

    /** In a game of level 1: a theme the host lacks fails, one it has downloads, applies and is kept. */
    @Test
    public void downloadSelectsAppliesAndKeepsTheTheme() throws Exception {
        byte[] zip = themeZip("theme_brown");
        served.put("theme_brown.zip", zip);
        GameDriver game = start().menu();
        game.tap("level_item");
        game.ready();
        openSettings(game);
        List<Group> items = game.shown("theme_pane", "theme_item");
        // Eight themes are listed; only the default, item 0, is installed and selected.
        assertEquals(8, items.size());
        for (int i = 0; i < 8; i++) {
            Sprite icon = (Sprite) GameDriver.field(((Image) items.get(i).findActor("icon")).getDrawable(), "sprite");
            // Each icon is compared to its UI atlas region by the U texture coordinate, which
            // tells the regions apart.
            assertEquals(AssetLoader.instance.atlasUi.findRegion("icon_" + ThemeManager.themeNames[i]).getU(), icon.getU(), 0);
            assertEquals(i == 0 ? "selected" : "layer mark_download", state(items.get(i)));
        }

        // A theme the host does not have: the item goes back to not downloaded.
        game.tap(items.get(2));
        // Item 2's zip is not served, so the 404 returns the item to "layer mark_download" after
        // exactly one request.
        assertTrue(game.waitFor(() -> asked.size() == 1 && state(items.get(2)).equals("layer mark_download"), WAIT));
        assertEquals("http://cdn.example/chess/themes_1.1.0/theme_windows_a.zip", asked.get(0));

        // A larger file left at the path from before is replaced, not overwritten in part.
        File stale = Gdx.files.local("themes_local/theme_brown.zip").file();
        stale.getParentFile().mkdirs();
        // A zero-filled file 100000 bytes longer than the real zip. If the download wrote over it
        // in place, the tail would remain and the unzip or atlas load that follows would fail.
        Files.write(stale.toPath(), new byte[zip.length + 100000]);
        game.tap(items.get(1));
        // The integer halving happens first, as in the server, and the percentage is then cut to
        // an int; for a 1001-byte zip this gives 500 / 1001 * 100 = 49.95, so "49%".
        String half = (int) ((float) (zip.length / 2) / zip.length * 100) + "%";
        assertTrue(game.waitFor(() -> half.equals(GameDriver.text(items.get(1).findActor("info"))), WAIT));
        // While the answer is held the item shows its progress through download, with the mark
        // hidden.
        assertEquals("layer download", state(items.get(1)));
        release.countDown();
        // After release the rest of the body arrives, the zip is unpacked, and the brown atlas is
        // loaded and made current.
        assertTrue(game.waitFor(() -> atlas(true) != null && AssetLoader.instance.atlasCurrent == atlas(true), WAIT));
        game.run(0.5);
        assertEquals("selected", state(items.get(1)));
        assertEquals("", state(items.get(0)));
        // The default atlas has been unloaded once the new theme took over.
        assertEquals(null, atlas(false));
        assertTrue(ShadowLog.getLogsForTag("Flurry").stream().anyMatch(l -> l.msg.equals("event Theme {theme_use=theme_1}")));
        // The zip is deleted once its contents are unpacked.
        assertFalse(Gdx.files.local("themes_local/theme_brown.zip").exists());
        assertEquals(1, SettingsStorage.getThemeId());
        // The board and its pieces are laid out again from the new atlas's page.
        Object page = AssetLoader.instance.atlasCurrent.findRegion("chessboard_3d").getTexture();
        // The board sprite's texture must be the page of the atlas now current, which shows the
        // board was rebuilt after the switch.
        assertSame(page, ((Sprite) GameDriver.field(game.board(), "boardImage")).getTexture());
        int pieces = 0;
        for (Actor actor : GameDriver.shown(game.board())) {
            if (actor instanceof PieceActor) {
                assertSame(page, ((Sprite) GameDriver.field(actor, "model")).getTexture());
                pieces++;
            }
        }
        // All 32 pieces of the starting position use the new page as well.
        assertEquals(32, pieces);

        // The next start uses the stored theme; tapping an installed one applies it at once.
        GameDriver again = start().menu();
        // The fresh ThemeManager loads the stored theme id 1 at start, without downloading again.
        assertSame(atlas(true), AssetLoader.instance.atlasCurrent);
        openSettings(again);
        List<Group> shown = again.shown("theme_pane", "theme_item");
        assertEquals("selected", state(shown.get(1)));
        // The row is scrolled to the current theme: the default one shows only its right edge.
        again.tap(shown.get(0), shown.get(0).getWidth() - 4, shown.get(0).getHeight() / 2);
        assertSame(atlas(false), AssetLoader.instance.atlasCurrent);
        assertEquals("selected", state(shown.get(0)));
        assertEquals(null, atlas(true));
        // Only the failed request and the successful one were made; switching between installed
        // themes makes no requests.
        assertEquals(2, asked.size());
    }

    /** Entries that resolve outside the target folder, or beside it under a longer name, are not written. */
    @Test
    public void unzipKeepsEntriesInsideTheFolder() throws Exception {
        GameDriver game = start();
        File local = game.activity.getFilesDir();
        File archive = new File(local, "themes_local/t.zip");
        archive.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The second name resolves to the parent of the target folder. The third resolves to a
            // sibling folder whose name begins with the target's name, so a check that only
            // compared path string prefixes would let it through.
            for (String name : new String[] {"a/b.txt", "../outside.txt", "../themes_local2/beside.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Unpacks into themes_local/ and then deletes the archive, as the last assertion shows.
        new Downloader().unzip("themes_local/t.zip", "themes_local/");
        assertEquals("a/b.txt", Files.readString(new File(local, "themes_local/a/b.txt").toPath()));
        // Neither escaping entry is written, while the entry in the nested folder is.
        assertFalse(new File(local, "outside.txt").exists());
        assertFalse(new File(local, "themes_local2/beside.txt").exists());
        assertFalse(archive.exists());
    }

    /** none, then downloading while the host answers; an answer without Content-Length fails it, before any file is written. */
    @Test
    public void downloadStatesAndAnswerWithoutLength() throws Exception {
        served.put("theme_yellow.zip", themeZip("theme_yellow"));
        // Set before the download starts, so the server holds the whole answer and sends no
        // length.
        chunked = true;
        // The menu is not needed here: the test drives ThemeManager directly through its listener.
        GameDriver game = start();
        ThemeManager themes = ThemeManager.getInstance();
        List<String> reported = new CopyOnWriteArrayList<String>();
        themes.setListener(new ThemeManager.ThemeListener() {
            @Override
            public void onThemeReady(int theme) {
                reported.add("ready " + theme);
            }

            @Override
            public void onThemeFailed(int theme) {
                reported.add("failed " + theme);
            }
        });
        // Theme 0 is built in and counts as downloaded; theme 3 has no file yet.
        assertEquals(ThemeManager.DownloadState.downloaded, themes.getDownloadState(0));
        assertEquals(ThemeManager.DownloadState.none, themes.getDownloadState(3));
        themes.startDownload(3);
        // The state changes to downloading as soon as the download starts, before the server has
        // answered.
        assertEquals(ThemeManager.DownloadState.downloading, themes.getDownloadState(3));
        release.countDown();
        assertTrue(game.waitFor(() -> !reported.isEmpty(), WAIT));
        // Without a Content-Length the download is reported as failed, with no ready event.
        assertEquals(List.of("failed 3"), reported);
        assertEquals(ThemeManager.DownloadState.none, themes.getDownloadState(3));
        // The failure comes before any zip is written, and the state returns to none.
        assertFalse(Gdx.files.local("themes_local/theme_yellow.zip").exists());
    }
}
