/*
 * Runs the libGDX game: it loads settings and assets, picks the starting screen, and keeps shared
 * rendering and UI helpers in static fields that screens reach through static getters. create must
 * run before most getters, because getUiEditor and getSkeletonLoader read the loaded atlases and
 * fonts, and stage exists only after create. Every screen change goes through setScreen, which
 * clears all input processors, so each new screen registers its own with addInputProcessor. resize
 * works out the layout mode and world size into GameSettings, and video ad callbacks store a
 * pending result and refresh the current screen on the render thread.
 */
package com.elnonix.chess;

import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.utils.Json;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.loader.AtlasLoader;
import com.elnonix.chess.screen.BaseScreen;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.Analytics;
import com.elnonix.chess.util.CrashHandler;
import com.elnonix.chess.util.Log2;

import java.util.HashMap;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class ChessGame extends Game {
    /**
     * Platform services. The constructor sets this, and resize, setScreen and applyStoredSettings
     * read it statically.
     */
    public static Platform host;
    private static Batch batch;
    private static Viewport viewport;
    /**
     * The multiplexer that serves as the game's input processor. Screens add to it, and setScreen
     * empties it.
     */
    private static InputMultiplexer stage;
    private static FrameBuffer frameBuffer;
    private static CocoStudioUIEditor uiEditor;
    private static SkeletonJson fontLoader;
    private static SkeletonJson spriteLoader;
    private static Json objectPool;
    private static SkeletonRenderer analytics;
    /**
     * True when pause detached an input processor, so resume knows whether to reattach stage.
     */
    private boolean resumeRequested = false;
    /**
     * The pending video ad result: 1 after the ad closed and -1 after it was skipped. Callers read
     * it through getPendingResult.
     */
    private int rotation;
    private Class lastScreenClass;
    public static final InputController inputController = new InputController();
    public ChessGame(Platform host) {
        this.host = host;
    }

    public static Group loadUi(String name) {
        // Called only for its side effect of building uiEditor on first use, because the next line
        // reads the field directly.
        getUiEditor();
        Group scene = CCScene.parse(uiEditor, name);
        return scene;
    }

    public static void addInputProcessor(InputProcessor processor) {
        // stage is built in create, so this must not be called before create has run.
        stage.addProcessor(processor);
    }

    public static Viewport getViewport() {
        return viewport;
    }

    public static void clearInputProcessor() {
        Gdx.input.setInputProcessor(null);
    }

    public static void disposeStageOnRenderThread() {
        // postRunnable runs the clear on the render thread at a later frame, so callers on other
        // threads can use this method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                stage.clear();
            }
        });
    }

    public static void restoreInputProcessor() {
        Gdx.input.setInputProcessor(stage);
    }

    public static Batch getBatch() {
        if (batch == null) {
            // Created lazily and kept across screens. dispose nulls it, so the next call builds a
            // new one.
            batch = new PolygonSpriteBatch();
        }
        return batch;
    }

    public static SkeletonRenderer getRenderer() {
        if (analytics == null) {
            analytics = new SkeletonRenderer();
        }
        return analytics;
    }

    public static SkeletonJson getSkeletonLoader() {
        if (fontLoader == null) {
            // This needs AssetLoader.instance with atlasUi loaded, so it must not be called before
            // create has run the asset loader.
            fontLoader = new SkeletonJson(new AtlasLoader(com.elnonix.chess.app.AssetLoader.instance.atlasUi));
        }
        return fontLoader;
    }

    public static Json getJson() {
        if (objectPool == null) {
            objectPool = new Json();
        }
        return objectPool;
    }

    public static CocoStudioUIEditor getUiEditor() {
        if (uiEditor == null) {
            HashMap<String, TextureAtlas> atlasMap = new HashMap<String, TextureAtlas>();
            atlasMap.put("ui", com.elnonix.chess.app.AssetLoader.instance.atlasUi);
            atlasMap.put("ui_new", com.elnonix.chess.app.AssetLoader.instance.atlasUiNew);
            HashMap fontMap = new HashMap<>();
            // Each key pairs fontFiles[i] with fonts[i], so the two arrays must line up by index.
            for (int i = 0; i < com.elnonix.chess.app.AssetLoader.instance.fonts.length; i++) {
                fontMap.put("font/" + com.elnonix.chess.app.AssetLoader.fontFiles[i], com.elnonix.chess.app.AssetLoader.instance.fonts[i]);
            }
            uiEditor = new CocoStudioUIEditor(null, fontMap, null, atlasMap);
            uiEditor.setDirName("ui/");
        }
        return uiEditor;
    }

    /* loads settings and assets, sets up the viewport and shows the first screen */
    @Override
    public void create() {
        // Installed first so that failures during the rest of setup also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        GameSettings.init();
        // Reads the stored orientation after GameSettings.init and asks the host to apply it.
        applyStoredSettings();

        AudioManager.init();
        com.elnonix.chess.app.AssetLoader.init();
        com.elnonix.chess.app.AssetLoader.instance.reloadAll();
        com.elnonix.chess.app.AssetLoader.instance.bindAtlases();

        // This must exist before setScreen below, which clears it, and before it becomes the input
        // processor.
        stage = new InputMultiplexer();

        viewport = new ExtendViewport(1280.0F, 720.0F);
        if (GameSettings.touchMode == 0) {
            viewport.setWorldSize(1280.0F, 720.0F);
        } else {
            viewport.setWorldSize(720.0F, 1280.0F);
        }
        // These two fields receive the world width and height, and resize recomputes them after
        // each viewport update.
        GameSettings.dpiScale = (int) viewport.getWorldWidth();
        GameSettings.densityScale = (int) viewport.getWorldHeight();

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(stage);

        int exitScreen = SettingsStorage.getExitScreen();
        // When the stored exit screen is 1, the saved game state is restored and the game screen
        // opens. A false return or any exception falls back to the menu.
        if (exitScreen == 1) {
            try {
                if (StateStorage.restoreState(GameState.getInstance())) {
                    setScreen(new ChessGameScreen(this));
                } else {
                    setScreen(new MenuScreen(this));
                }
            } catch (Exception e) {
                setScreen(new MenuScreen(this));
            }
        } else {
            setScreen(new MenuScreen(this));
        }
    }

    public void setPendingResult(int direction) {
        rotation = direction;
    }

    /* overridden for rotation support */
    @Override
    public void resize(int width, int height) {

        // rotate GameSettings.touchMode
        GameSettings.touchMode = ChessGame.host.getOrientationType();
        // The actual width and height override the reported orientation. For example, a 1080x1920
        // size with mode 0 becomes mode 1.
        if (GameSettings.touchMode == 0 && height > width) {
            GameSettings.touchMode = 1;
        }
        if (GameSettings.touchMode == 1 && width > height) {
            GameSettings.touchMode = 0;
        }

        if (GameSettings.touchMode == 0) {
            ((ExtendViewport) viewport).setMinWorldWidth(1280.0F);
            ((ExtendViewport) viewport).setMinWorldHeight(720.0F);
            viewport.setWorldSize(1280.0F, 720.0F);
            Analytics.trackTheme3D();
        } else {
            ((ExtendViewport) viewport).setMinWorldWidth(720.0F);
            ((ExtendViewport) viewport).setMinWorldHeight(1280.0F);
            viewport.setWorldSize(720.0F, 1280.0F);
            Analytics.trackTheme2D();
        }

        // Passing true centres the camera. The extended world may grow past the minimum size to
        // match the screen's aspect ratio.
        viewport.update(width, height, true);
        GameSettings.dpiScale = (int) viewport.getWorldWidth();
        GameSettings.densityScale = (int) viewport.getWorldHeight();

        // Called only after the world size is final.
        GameState.getInstance().refreshSide();

        GameSettings.screenWidth = width;
        GameSettings.screenHeight = height;
        if (GameSettings.touchMode == 0) {
            // The offsets measure how far the extended world exceeds the base layout. A 2400x1080
            // landscape screen extends the 1280x720 minimum to 1600x720, which gives offsetX 320
            // and offsetY 0.
            GameSettings.offsetX = GameSettings.dpiScale - 1280.0F;
            GameSettings.offsetY = GameSettings.densityScale - 720.0F;
        } else {
            GameSettings.offsetX = GameSettings.dpiScale - 720.0F;
            GameSettings.offsetY = GameSettings.densityScale - 1280.0F;
        }
        super.resize(width, height);
    }

    @Override
    public void setScreen(Screen screen) {
        // Removes the outgoing screen's processors before the new screen's show adds its own.
        stage.clear();

        if (getScreen() != null) {
            lastScreenClass = getScreen().getClass();
        }

        super.setScreen(screen);
        GameSettings.pause();
        // refreshScreen casts to BaseScreen, so every screen passed in here must extend
        // BaseScreen.
        refreshScreen();
        Log2.log("ChessGame", "" + host.isVideoAdReady());
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        if (GameSettings.lowEndDevice) {
            // colour buffer only
            Gdx.gl.glClear(16384);
        } else {
            // colour and depth buffers, plus the coverage buffer when coverage sampling is on
            Gdx.gl.glClear((Gdx.graphics.getBufferFormat().coverageSampling ? 32768 : 0) | 0x4100);
        }
        super.render();
        AudioManager.update();
    }

    @Override
    public void pause() {
        Log2.log("ChessGame", "pause()");
        super.pause();

        if (frameBuffer != null) {
            // The buffer is nulled after dispose, so later code treats it as absent instead of
            // using a freed buffer.
            frameBuffer.dispose();
            frameBuffer = null;
        }

        GameSettings.pause();
        // Input stays detached while the game is paused. The flag records whether there was a
        // processor to restore.
        if (Gdx.input.getInputProcessor() != null) {
            clearInputProcessor();
            resumeRequested = true;
        } else {
            resumeRequested = false;
        }
    }

    @Override
    public void resume() {
        Log2.log("ChessGame", "resume()");
        super.resume();

        if(resumeRequested) {
            // This always reattaches stage, whichever processor was set before the pause.
            restoreInputProcessor();
        }
    }

    @Override
    public void dispose() {
        Log2.log("ChessGame", "dispose()");
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (frameBuffer != null) {
            frameBuffer.dispose();
            frameBuffer = null;
        }
        spriteLoader = null;

        // The current screen is disposed last, after the shared batch and frame buffer.
        if (screen != null) screen.dispose();
    }

    public void applyStoredSettings() {
        host.setOrientation(SettingsStorage.getOrientation());
    }

    public void refreshScreen() {
        Screen screen = getScreen();
        // Does nothing when no screen has been set yet.
        if (screen != null) ((BaseScreen)screen).updateScreen();
    }

    public void onVideoAdReady() {
        GameSettings.lowEnd = true;
        // Posted so that refreshScreen runs on the render thread, whichever thread calls this
        // method.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                refreshScreen();
            }
        });
    }

    public void onVideoAdClosed() {
        try {
            // Stored before the refresh is posted, so the refreshed screen can read 1 through
            // getPendingResult.
            rotation = 1;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    refreshScreen();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onVideoAdSkipped() {
        try {
            rotation = -1;
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    refreshScreen();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getPendingResult() {
        return rotation;
    }

    /* set while a result or confirm dialog holds the game */
    public static class InputController {
        /**
         * Screens read this directly. Both resumeGame and setBlocked(false) clear it.
         */
        public boolean blocked;

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }

        public void resumeGame() {
            blocked = false;
        }
    }
}
