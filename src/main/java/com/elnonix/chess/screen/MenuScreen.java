/*
 * Level-select menu built on BaseScreen. show() runs the base fade-in, resets stored exit and game
 * state, then builds actors in initUi() and addLevelPane(). layoutUi(), called on resize,
 * positions them by name through findUiActor and rebuilds the level grid for the current aspect
 * ratio and touch mode. Picking the daily button or an unlocked level stores a stage number in
 * GameState and starts a transition to ChessGameScreen. Back closes a dialog if one is open,
 * otherwise it exits the app when no action is pending.
 */
package com.elnonix.chess.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.ChessGame;
import com.elnonix.chess.ChessGameScreen;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.board.ChessButton;
import com.elnonix.chess.board.LevelButton;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.Log2;
import com.elnonix.chess.util.input.SoundButtonListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class MenuScreen extends BaseScreen {
    public MenuScreen(ChessGame g) {
        super(g);
        this.screenName = "menu";
    }

    /**
     * Built once in addLevelPane. layoutUi re-adds their actors to buttonTable on each call, so
     * the buttons keep their state across resizes.
     */
    private Array<LevelButton> levelButtons = new Array<LevelButton>();
    private Table buttonTable = new Table();

    private void createUi() {
        // initUi must run before addLevelPane so the background images are added to the stage
        // first and drawn beneath the pane.
        initUi();

        addLevelPane();
    }

    private void addDailyButton() {
        Group daily = loadLayout("ui/objects/daily_button.json");
        daily.setName("daily");
        daily.setTouchable(Touchable.enabled);
        daily.setOrigin(Align.center);

        // Level 3 counts as solved when its stored state is 3 or 4. The value is read once here,
        // so the button's look and its click check only change when the menu is built again.
        boolean level3Solved =
                SettingsStorage.getLevelState(3) == 4
                        || SettingsStorage.getLevelState(3) == 3;

        if (level3Solved) {
            daily.findActor("gray").setVisible(false);
            daily.findActor("normal").setVisible(true);
        } else {
            daily.findActor("gray").setVisible(true);
            daily.findActor("normal").setVisible(false);
        }

        if (!DailyPuzzleStorage.isEntered()) {
            daily.findActor("new").setVisible(true);

            daily.findActor("icon").clearActions();
            daily.findActor("icon").setRotation(0);
            // Each shake turns +15, -30, +15 degrees, netting zero, over .2 s. Three shakes and a
            // .2 s pause repeat forever. Rotation is reset first so the loop starts level.
            daily.findActor("icon").addAction(
                    Actions.forever(Actions.sequence(
                            Actions.repeat(3,
                                    Actions.sequence(
                                            Actions.rotateBy(15, 0.05f),
                                            Actions.rotateBy(-30, 0.1f),
                                            Actions.rotateBy(15, 0.05f)
                                    ))
                            , Actions.delay(0.2f)
                    )));
        } else {
            daily.findActor("new").setVisible(false);
        }

        if (DailyPuzzleStorage.isPassed()) {
            daily.findActor("achieve").setVisible(true);
        } else {
            daily.findActor("achieve").setVisible(false);
        }

        final boolean dailyEnabled = level3Solved;
        daily.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (dailyEnabled) {
                    // 13 is the stage value the daily puzzle uses; BaseScreen's settings dialog
                    // checks for it.
                    GameState.getInstance().setStage(13);
                    beginTransition(ChessGameScreen.class);
                } else {
                    showTip("Win level 3 to unlock daily puzzle.");
                }
            }
        });

        stage.addActor(daily);

    }

    private void addLevelPane() {
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        final ScrollPane pane = new ScrollPane(buttonTable, scrollStyle);
        pane.setName("pane");
        // Only an initial size; layoutUi resizes and positions the pane on every resize.
        pane.setSize(ChessGame.getViewport().getWorldWidth(), ChessGame.getViewport().getWorldHeight() - 150);

        // Twelve buttons, levels 1 to 12, created in order.
        for (int i = 1; i <= 12; i++) {
            LevelButton btn = new LevelButton(i, new LevelButton.LevelActions() {
                @Override
                public Group createActor(String fileName) {
                    return loadLayout(fileName);
                }

                @Override
                public boolean isUnlocked(int level) {
                    // When pane.isPanning() returns true, the tap is ignored and false is returned.
                    if (!pane.isPanning()) {
                        GameState.getInstance().setStage(level);
                        beginTransition(ChessGameScreen.class);
                    } else {
                        return false;
                    }

                    return true;
                }

                @Override
                public void onLockedClick(int levelNum) {
                    // The tip names the previous level, so a locked level 5 shows "Win level 4 to
                    // unlock."
                    showTip("Win level " + (levelNum - 1) + " to unlock.");
                }

            });
            levelButtons.add(btn);


        }

        stage.addActor(pane);
    }

    /**
     * Called when this screen becomes the current screen for a {@link Game}.
     */
    @Override
    public void show() {
        super.show();

        // Entering the menu resets the stored exit screen to 0 and saves a null game state before
        // the UI is built.
        SettingsStorage.setExitScreen(0);
        StateStorage.saveState((GameState) null);
        createUi();
    }

    @Override
    protected void initUi() {
        super.initUi();
        Image bg = new Image();
        bg.setName("bg");

        // A 2-pixel-border nine-patch from a white region, tinted below to semi-transparent black
        // for the title bar and item backdrop.
        NinePatch bgMask = new NinePatch(AssetLoader.instance.atlasUi.findRegion("white"), 2, 2, 2, 2);

        Image titleBg = new Image(bgMask);
        Image itemBg = new Image(bgMask);
        itemBg.setColor(0, 0, 0, .18f);
        titleBg.setColor(0, 0, 0, .8f);
        titleBg.setName("titleBg");
        itemBg.setName("itemBg");

        // Add order sets draw order: full background, title bar, item backdrop, then title,
        // settings button and daily button on top.
        stage.addActor(bg);
        stage.addActor(titleBg);
        stage.addActor(itemBg);

        Image title = new Image(AssetLoader.instance.atlasUi.findRegion("lobo"));
        title.setName("title");
        stage.addActor(title);


        ChessButton settingBtn = new ChessButton("btn_setting");
        stage.addActor(settingBtn);

        settingBtn.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showSettings();
            }
        });

        addDailyButton();

    }

    @Override
    public void layoutUi() {
        super.layoutUi();

        ChessButton settingBtn = findUiActor("btn_setting");
        settingBtn.setPosition(ChessGame.getViewport().getWorldWidth(), ChessGame.getViewport().getWorldHeight() - 11, Align.topRight);

        Actor title = findUiActor("title");
        title.setPosition(ChessGame.getViewport().getWorldWidth() / 2, ChessGame.getViewport().getWorldHeight() - 48, Align.center);

        ScrollPane pane = findUiActor("pane");

        // The grid is rebuilt from scratch each layout so column count and cell size follow the
        // current screen.
        buttonTable.clearChildren();

        SpriteDrawable bgDrawable = new SpriteDrawable();

        int cols;
        int w = 0;
        int h = 244;

        pane.setSize(GameSettings.dpiScale, GameSettings.densityScale - 98);
        if (GameSettings.touchMode == 0) {
            bgDrawable.setSprite(AssetLoader.instance.atlasUiNew.createSprite("chessboard_bg_3d"));

            // In touch mode 0, a width-to-height ratio of at least 16:9 gives 6 columns, 208 wide
            // below a ratio of 2 and 220 otherwise. Narrower screens get 4 columns of 220. Other
            // touch modes use 3 columns of 210 with the 2D background.
            if (GameSettings.dpiScale / GameSettings.densityScale >= 16f / 9f) {
                pane.setPosition(GameSettings.dpiScale / 2 + 10, 0, Align.bottom);
                w = (GameSettings.dpiScale / GameSettings.densityScale < 2) ? 208 : 220;
                cols = 6;
            } else {
                cols = 4;
                pane.setPosition(GameSettings.dpiScale / 2 + 20, 0, Align.bottom);
                w = 220;
            }

        } else {
            bgDrawable.setSprite(AssetLoader.instance.atlasUiNew.createSprite("chessboard_bg_2d"));
            pane.setPosition(GameSettings.dpiScale / 2 + 10, 40, Align.bottom);
            cols = 3;
            w = 210;
        }

        for (int i = 0; i < levelButtons.size; i++) {
            LevelButton btn = levelButtons.get(i);
            // The first row's cells are 244 high; every row after the first line break uses 240.
            buttonTable.add(btn.getActor()).width(w).height(h);
            if ((i + 1) % cols == 0) {
                buttonTable.row();
                h = 240;
            }
        }
        // blank cell after the buttons
        buttonTable.add(new Actor()).width(w).height(40);

        pane.validate();

        Actor titleBg = findUiActor("titleBg");
        titleBg.setSize(GameSettings.dpiScale, 98);
        titleBg.setPosition(0, GameSettings.densityScale, Align.topLeft);

        buttonTable.row();

        Image bg = findUiActor("bg");
        bg.setDrawable(bgDrawable);
        bg.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        bg.setPosition(0, 0);



        Actor daily = findUiActor("daily");
        if (daily != null) {
            // The daily button is pinned to the top-left corner, and the null check allows layout
            // before it exists.
            daily.setPosition(0, ChessGame.getViewport().getWorldHeight(), Align.topLeft);
        }

        Actor itemBg = findUiActor("itemBg");
        itemBg.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        itemBg.setPosition(0, 0);
    }

    @Override
    protected boolean handleBack() {
        // True from the base only when no dialog was open. The app then exits unless an action is
        // pending. False is always returned to the caller.
        if (super.handleBack()) {
            if (getPendingAction() == PendingAction.NONE) {
                Log2.log("MenuScreen", "exit");

                Gdx.app.exit();
            }
        }
        return false;
    }

}
