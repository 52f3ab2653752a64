/*
 * Base for the game's full-screen views. It owns a scene2d Stage whose root group hosts a stack of
 * dialog overlays, and it drives a fade-in, fade-out transition through the ScreenPhase field that
 * render() advances each frame. show() puts up an opaque mask and fades it out, then render()
 * calls startShow() to enable input. beginTransition() fades the mask back in, and render() calls
 * switchScreen() once assets finish loading. The back key closes the topmost overlay, and closing
 * one pops it from the stack and re-runs updateScreen().
 */
package com.elnonix.chess.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.ChessGame;
import com.elnonix.chess.ChessGameScreen;
import com.elnonix.chess.ThemeManager;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.dialog.BaseDialog;
import com.elnonix.chess.dialog.DialogCallback;
import com.elnonix.chess.dialog.NoOpDialogCallback;
import com.elnonix.chess.dialog.SettingsDialog;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.Log2;
import com.elnonix.chess.util.Overlay;

import java.util.Stack;

import org.freyja.libgdx.cocostudio.ui.parser.group.CCScene;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BaseScreen implements Screen {

    /**
     * Open dialogs, bottom first. pushScreen adds to it, popOverlay removes the top, and
     * handleBack, layoutUi and updateScreen walk or peek it.
     */
    protected Stack<BaseDialog> screenStack = new Stack<BaseDialog>();

    /**
     * show is set by show(), start by startShow after showDelay, end by beginTransition, and out
     * right before switchScreen.
     */
    public static enum ScreenPhase {
        show, start, end, dark, out
    }

    public static enum PendingAction {
        NONE, BACK
    }

    protected Stage stage;
    protected Actor fadeMask;
    protected ScreenPhase phase;
    protected String screenName = "";
    /**
     * Set through setPendingAction, which also resets the game's pending result to 0; updateScreen
     * later reads that result.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    protected boolean paused;

    /**
     * Wraps to 0 once it passes 600, so it counts frames within a cycle of 601 values.
     */
    protected int counter = 0;

    protected ChessGame game;
    protected Group rootGroup;
    /**
     * Seconds since the current phase began. It stops while paused and is reset by show() and
     * beginTransition() so render() can time each fade.
     */
    float elapsedTime;
    int frameCount;

    protected float transitionTime = .3f;
    protected float showDelay = .3f;
    protected Class nextScreenClass;

    int tick = 0;

    public BaseScreen(ChessGame g) {
        game = g;
        this.stage = new Stage(
                ChessGame.getViewport(),
                ChessGame.getBatch()
        );
        rootGroup = new Group();
        // childrenOnly lets touches reach the dialogs without the empty group itself catching
        // them.
        rootGroup.setTouchable(Touchable.childrenOnly);
        stage.addActor(rootGroup);
    }

    /**
     * Added to every dialog pushScreen creates, so any dialog closing pops the top stack entry,
     * and a dialog asking to open another gets pushed on top.
     */
    protected DialogCallback screenListener = new NoOpDialogCallback() {
        @Override
        public void onClosed() {
            // 所有叠层屏幕关闭事件都走这个函数
            popOverlay();
        }

        @Override
        public void openDialog(Class<? extends BaseDialog> screenClass) {
            super.openDialog(screenClass);
            openScreen(screenClass);
        }

    };

    private void addBackKeyListener() {

        // Registered from startShow(), so the keys only work after the fade-in ends;
        // beginTransition() clears all processors again.
        ChessGame.addInputProcessor(new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {

                // escape or back key
                if (keycode == 131 || keycode == 4) {
                    handleBack();
                }

                if (GameSettings.logEnabled || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    // R key
                    if (keycode == 46) {
                        GameSettings.resume();
                    }
                }
                return super.keyDown(keycode);
            }
        });

    }

    private void onEntered() {


    }

    public
    <T extends Actor> T findActor(Group group, String id) {
        return group.findActor(id);
    }

    public BaseDialog pushScreen(Class<? extends BaseDialog> screenClass, DialogCallback l) {
        BaseDialog dlg = null;
        try {
            // Needs a public no-arg constructor; any failure here is printed and the method
            // returns null without pushing.
            dlg = screenClass.newInstance();

            dlg.addCallback(screenListener);
            if (l != null)
                dlg.addCallback(l);

            screenStack.push(dlg);
            dlg.show(rootGroup);
            // scene2d clamps the index, so this moves the dialog layer above the stage's other
            // actors.
            rootGroup.setZIndex(Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            dlg = null;
        }

        return dlg;
    }

    /**
     * Called when this screen becomes the current screen for a {@link Game}.
     */
    @Override
    public void show() {
        phase = ScreenPhase.show;
        fadeMask = Overlay.createDimOverlay();
        elapsedTime = 0;
        startFadeIn();
    }

    /**
     * Called when the screen should render itself.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta) {
        if (stage != null) {
            // The null checks matter because dispose() sets stage to null, and switchScreen()
            // calls it from inside render().
            stage.act();
        }
        if (stage != null) {
            stage.draw();
        }
        if (!paused) {
            elapsedTime += delta;
        }
        tick++;
        if (tick > 10 * 60)
            tick = 0;

        if (phase == ScreenPhase.end) {
            //as soon as mask is fully visible, switch to target screen
            if (AssetLoader.instance.assets.update(10) && elapsedTime > transitionTime + .02f) {
                phase=ScreenPhase.out;
                switchScreen();
            }
        }

        if (phase == ScreenPhase.show) {
            // Same margin for the fade-in: input is enabled once elapsed time exceeds showDelay +
            // .02, and startShow guards against repeat calls.
            if (elapsedTime > showDelay + .02f) {
                startShow();
            }
        }

        frameCount++;
    }

    /**
     * @see ApplicationListener#resize(int, int)
     */
    @Override
    public void resize(int width, int height) {
        layoutUi();
    }

    public void setPendingAction(PendingAction action) {
        this.pendingAction = action;
        game.setPendingResult(0);
    }

    public void beginTransition(Class screenClass) {
        // Calls while a transition is already running, or with a null class, do nothing.
        if (phase != ScreenPhase.end) {
            if (screenClass != null) {
                Log2.log("BaseScreen", "end()----> " + screenClass);
                elapsedTime = 0;

                onEnd();
                elapsedTime = 0;
                nextScreenClass = screenClass;

                phase = ScreenPhase.end;
                // Dropping input here stops further taps or back presses during the fade-out.
                ChessGame.clearInputProcessor();

                onEntered();
                startFadeOut();
            }
        }
    }

    private Group tipActor;

    public void showTipAt(String tip, float y) {
        // A single tip group is built lazily and reused for every later tip.
        if (tipActor == null) {
            tipActor = loadLayout("ui/objects/tip.json");
            tipActor.setName("tip");
        }
        Label label = (Label) tipActor.findActor("content_label");

        // avoid duplicate
        if (tipActor.getParent() != null) {
            tipActor.setColor(1, 1, 1, 1);
            tipActor.getActions().clear();
        }
        tipActor.setColor(1, 1, 1, 1);

        label.setText(tip);
        label.layout();

        float textWidth = label.getGlyphLayout().width;

        Actor bg = tipActor.findActor("bg");
        // The background is sized to the text plus 60 units of padding, for example 200 wide text
        // gives a 260 wide background, then it is re-centred in the group.
        bg.setWidth(textWidth + 60);

        bg.setPosition(tipActor.getWidth() / 2, tipActor.getHeight() / 2, Align.center);
        stage.addActor(tipActor);

        // dpiScale is used as the screen width here and in layoutUi, so this centres the tip
        // horizontally.
        tipActor.setPosition(GameSettings.dpiScale / 2, y, Align.center);
        // The tip stays 1.5 s, fades over .3 s and then removes itself, about 1.8 s in total.
        tipActor.addAction(
                Actions.sequence(
                        Actions.delay(1.5f),
                        Actions.fadeOut(0.3f),
                        Actions.removeActor())
        );
    }

    public Group loadLayout(String fileName) {
        return CCScene.parse(game.getUiEditor(), fileName);
    }


    public BaseDialog openScreen(Class<? extends BaseDialog> screenClass) {
        return pushScreen(screenClass, null);
    }

    /**
     * @see ApplicationListener#pause()
     */
    @Override
    public void pause() {
        paused = true;
    }

    public void handlePendingAction(boolean success) {
        Log2.log("BaseScreen", "handle pending action :" + pendingAction + "   done ---> " + success);

        // A failure only clears the pending action; onPendingActionDone is called on success.
        if (!success) {
            setPendingAction(PendingAction.NONE);
            return;
        }

        onPendingActionDone();
    }

    /**
     * @see ApplicationListener#resume()
     */
    @Override
    public void resume() {
        // Resuming first rechecks the pending result and refreshes open dialogs, then elapsed time
        // starts counting again.
        updateScreen();
        paused = false;
    }

    public void showTip(String tip) {
        showTipAt(tip, 100);
    }

    public
    <T extends Actor> T findUiActor(String name) {
        return findActor(stage.getRoot(), name);
    }

    /**
     * Called when this screen is no longer the current screen.
     */
    @Override
    public void hide() {

    }

    /**
     * Called when this screen should release all resources.
     */
    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    protected void initUi() {
    }

    protected void onPendingActionDone() {
    }

    /**
     * Requires fadeMask, which means show() must have run before the first resize.
     */
    public void layoutUi() {
        rootGroup.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        rootGroup.setPosition(0, 0);

        for (BaseDialog baseScreen : screenStack) {
            baseScreen.layoutLayer();
        }

        fadeMask.setPosition(0, 0);
        fadeMask.setSize(GameSettings.dpiScale, GameSettings.densityScale);
    }

    protected boolean handleBack() {
        boolean handled = false;
        // Returns true only when no dialog is open, so subclasses can treat true as "back reached
        // the screen itself". With a dialog open it closes the top one and returns false.
        if (screenStack.size() > 0) {
            BaseDialog baseScreen = screenStack.peek();
            if (baseScreen != null) {
                handled = true;
                baseScreen.close();
            }
        }
        return !handled;
    }

    /**
     * start the screen , will only call once.
     */
    protected void startShow() {
        if (phase != ScreenPhase.start) {
            phase = ScreenPhase.start;
            // The stage is added before restoreInputProcessor, so touches reach the UI once the
            // fade-in finishes.
            ChessGame.addInputProcessor(stage);
            ChessGame.restoreInputProcessor();

            addBackKeyListener();

            // Removing the mask here also cuts short any fade still running on it.
            if (fadeMask != null)
                fadeMask.remove();
        }
    }

    protected void showSettings() {
        SettingsDialog d = (SettingsDialog) pushScreen(SettingsDialog.class,
                new NoOpDialogCallback() {
                    @Override
                    public void onClosed() {
                        super.onClosed();
                        // Runs when the settings dialog closes; stored settings are reapplied only
                        // when GameSettings.paused is set, which onPlayAsChanged below does.
                        if (GameSettings.paused) {
                            game.applyStoredSettings();
                        }
                    }

                });
        d.setListener(new SettingsDialog.SettingsListener() {
            @Override
            public void onThemeChanged(final int theme) {

                // Posted to the render thread. The new atlas is loaded and selected and the UI
                // re-laid out before the old atlas is unloaded. The unload reads the current theme
                // before setCurrentTheme changes it, so that order must stay.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        AssetLoader.instance.loadAtlas(theme);
                        AssetLoader.instance.selectAtlas(theme);

                        layoutUi();
                        AssetLoader.instance.unloadAtlas(ThemeManager.getInstance().getCurrentTheme());

                        ThemeManager.getInstance().setCurrentTheme(theme);
                    }
                });
            }

            @Override
            public boolean onPlayAsChanged(int play) {
                boolean playChanged = false;
                // Stage 13 is what the menu's daily button sets. There the role is not changed and
                // false is returned. Otherwise it returns true only when the stored role actually
                // changed.
                if ((BaseScreen.this instanceof ChessGameScreen)
                        && GameState.getInstance().getStage() == 13) {
                    showTip("You can't change the play role in daily puzzle.");
                } else {
                    if (play != SettingsStorage.getPlayAs()) {
                        SettingsStorage.setPlayAs(play);
                        playChanged = true;
                    }

                    if ((BaseScreen.this instanceof ChessGameScreen)
                            && play != GameState.getInstance().getLevel()) {
                        GameSettings.paused = true;
                        showTip("You will change the play role in next game.");
                    }
                }

                return playChanged;
            }
        });
    }

    public void updateScreen() {
        Log2.log("BaseScreen()", "update() --->" + getClass());

        // Result 1 runs the pending action, -1 cancels it, and any other value, such as the 0 set
        // by setPendingAction, does nothing.
        if (game.getPendingResult() == 1) {
            handlePendingAction(true);
        } else if (game.getPendingResult() == -1) {
            handlePendingAction(false);
        }

        // Stack iterates bottom to top, so every open dialog, not just the top one, gets onOpened.
        for (BaseDialog baseScreen : screenStack) {
            baseScreen.onOpened();
        }
    }

    protected void popOverlay() {
        // Empty stacks are ignored, so duplicate close events cannot underflow.
        if (!screenStack.empty()) {
            screenStack.pop();
            updateScreen();
        }
    }

    public PendingAction getPendingAction() {
        return pendingAction;
    }

    public void onEnd() {
    }

    protected void switchScreen() {
        Log2.log("BaseScreen", "out() ---> " + nextScreenClass);

        // Only these two screen classes are built here; any other class sets no new screen.
        if (nextScreenClass == MenuScreen.class) {
            game.setScreen(new MenuScreen(game));
        } else if (nextScreenClass == ChessGameScreen.class) {
            game.setScreen(new ChessGameScreen(game));
        }

        // Runs after setScreen so this screen's stage is released once the new screen has taken
        // over.
        dispose();
    }

    protected void startFadeIn() {
        // Removing before adding keeps a single copy of the mask and puts it above everything else
        // on the stage.
        fadeMask.remove();
        fadeMask.setColor(0, 0, 0, 1);
        this.stage.addActor(fadeMask);
        fadeMask.getActions().clear();
        // Starts fully black and fades to clear over transitionTime, revealing the screen.
        fadeMask.addAction(Actions.sequence(Actions.fadeOut(transitionTime)));
    }

    protected void startFadeOut() {
        fadeMask.remove();
        fadeMask.setColor(0, 0, 0, 0);
        stage.addActor(fadeMask);
        fadeMask.getActions().clear();
        // The reverse of startFadeIn: clear to black over transitionTime, which render() waits on
        // before switching.
        fadeMask.addAction(Actions.sequence(Actions.fadeIn(transitionTime)));
    }

}
