/*
 * Runs one chess game in libGDX scene2d by wiring a DroidChessController engine to a
 * ChessBoardActor, a set of buttons, result dialogs and save storage. The constructor builds the
 * stage, binds a PlaytimeTracker held by GameState, and starts the engine on a background thread.
 * That thread waits for the screen's start phase, then posts updateStatus and the ready flag back
 * to the render thread. The controller calls back through the GUIInterface methods: setPosition
 * and setAnimMove drive the board, setStatus turns a finished game into a delayed result dialog,
 * and reportHint ends a pending hint. Progress is written on back, pause and game end, and
 * restored from the tracker's data on the next start.
 */
package com.elnonix.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.board.ChessBoardActor;
import com.elnonix.chess.board.ChessButton;
import com.elnonix.chess.board.HintButton;
import com.elnonix.chess.board.LevelButton;
import com.elnonix.chess.dialog.BaseDialog;
import com.elnonix.chess.dialog.ConfirmDialog;
import com.elnonix.chess.dialog.DailyPuzzleSuccessDialog;
import com.elnonix.chess.dialog.DrawDialog;
import com.elnonix.chess.dialog.LoseDialog;
import com.elnonix.chess.dialog.NoOpDialogCallback;
import com.elnonix.chess.dialog.PromoteDialog;
import com.elnonix.chess.dialog.ResultDialog;
import com.elnonix.chess.dialog.ResultDialogListener;
import com.elnonix.chess.dialog.SuccessDialog;
import com.elnonix.chess.dialog.TwoPlayEndDialog;
import com.elnonix.chess.screen.BaseScreen;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.Analytics;
import com.elnonix.chess.util.Log2;
import com.elnonix.chess.util.Overlay;
import com.elnonix.chess.util.input.ScaleOnPressListener;
import com.elnonix.chess.util.input.SoundButtonListener;

import java.util.ArrayList;

import org.petero.droidfish.gamelogic.TimeControlData;
import org.petero.droidfish.GUIInterface;
import org.petero.droidfish.GameMode;
import org.petero.droidfish.Util;
import org.petero.droidfish.gamelogic.DroidChessController;
import org.petero.droidfish.gamelogic.Game;
import org.petero.droidfish.gamelogic.Move;
import org.petero.droidfish.gamelogic.Position;

/**
 * The flags ready, gameOver, resultPending and hintPending together decide which buttons react, so
 * any change to one must be checked against every listener that reads it.
 */
public class ChessGameScreen extends BaseScreen implements GUIInterface {
    /**
     * Holds the dialog class to push when the game ends. setStatus sets it, showGameResult may
     * swap it, and cancelGame clears it, which also stops the overlay tap from reopening a dialog.
     */
    Class nextScreen;
    String resultMessage;
    /**
     * Holds the last status the controller reported, including null. resetGame clears it.
     */
    GUIInterface.GameStatus lastResult;
    DroidChessController controller;
    /**
     * Holds the full-move number copied in setPosition, not a half-move count. handleBack2 only
     * offers to save once it reaches 4.
     */
    int ply;
    GameMode playerMode;
    /**
     * Set to true on the render thread only after the engine thread has started the game. Until
     * then, retry, undo and the save prompt do nothing.
     */
    boolean ready;
    ChessBoardActor board;
    /**
     * Holds the draw rule explanation that is handed to DrawDialog together with resultMessage.
     */
    String ruleText = null;
    Label moveInfoText;
    /**
     * True when startEngine restored a saved game from the tracker's data. It suppresses the
     * side-to-move tip for stage 13, and resetGame clears it.
     */
    private boolean positionLoaded;
    /**
     * Set when the controller accepts a hint request. clearHint clears it when the hint or any
     * animated move arrives, and further hint taps are blocked meanwhile.
     */
    private boolean hintPending;
    /**
     * Keeps showGameResult from scheduling a second dialog. Only the dialog's onClosed callback
     * resets it.
     */
    private boolean dialogShowing;
    GameState settings = GameState.getInstance();
    /**
     * This tracker is shared with GameState through setHandler, and its data holds the serialized
     * controller state used to resume a game.
     */
    PlaytimeTracker game2;
    /**
     * The play-time interval that initGameData appends to the tracker. Its end is stamped before
     * saving, before pausing and before a best time is recorded.
     */
    PlaytimeTracker.Interval game = new PlaytimeTracker.Interval();
    /**
     * Set while a finished result waits for its dialog. It blocks the hint button and the save
     * prompt; undo and resetGame clear it, but cancelGame does not.
     */
    private boolean resultPending = false;
    /**
     * setStatus sets this for any mate, stalemate or draw. While it is set, undo ignores clicks,
     * pause skips saving, and the overlay reopens the result.
     */
    private boolean gameOver;
    /**
     * Holds the clock values last reported by the controller through setRemainingTime.
     */
    int remainingTime;
    int remainingMoves;
    /**
     * Counts a tap sequence on the two bottom labels: exactly 13 taps on level_info followed by 14
     * taps on move_info ends the game as BLACK_MATE after a 3 second delay.
     */
    int levelTapCount = 0;
    int moveTapCount = 0;
    /**
     * initTimeControl rebuilds this before each newGame call.
     */
    TimeControlData timeControl;

    /**
     * The order matters: initGameData must bind game2 before the engine thread reads
     * game2.getData(), and startEngineThread picks playerMode on this thread before handing off.
     */
    public ChessGameScreen(ChessGame game) {
        super(game);
        buildUi();
        initGameData();
        startEngineThread();
    }//end Constructor

    private void buildUi() {

        {
            // A nine-patch of the white region with 2-pixel borders is stretched over the whole
            // stage and tinted dark grey, 30/255 on each colour channel.
            NinePatch region = new NinePatch(AssetLoader.instance.atlasUi.findRegion("white"), 2, 2, 2, 2);
            Image background = new Image(region);
            background.setColor(30 / 255f, 30 / 255f, 30 / 255f, 1);
            background.setName("bg");
            background.setFillParent(true);
            stage.addActor(background);
        }//end background

        board = new ChessBoardActor();
        stage.addActor(board);

        {
            // Both bottom labels share one layout file. The name set here is what layoutUi and the
            // tap listeners use to find them.
            Group group = loadLayout("ui/objects/text_label.json");
            group.setName("level_info");
            group.setTouchable(Touchable.enabled);
            group.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A level tap restarts the move-tap count, so the 14 move taps must all come
                    // after the last level tap.
                    if (moveTapCount != 0) {
                        moveTapCount = 0;
                    }
                    levelTapCount++;
                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            Label label = (Label) group.findActor("text");
            stage.addActor(group);
            {
                // LevelButton.levelTitles is indexed by the stage number, so the current stage
                // must be a valid index into that array.
                label.setText(LevelButton.levelTitles[GameState.getInstance().getStage()]);
            }
        }//end level info


        {
            Group group = loadLayout("ui/objects/text_label.json");
            group.setName("move_info");
            group.setTouchable(Touchable.enabled);
            group.addListener(new ClickListener() {
                // This runs when the 3 second delay ends and checks the count again. One more tap
                // on either label during the delay stops the game ending: a 15th move tap leaves
                // the count at 15, and a level tap resets it to 0.
                Runnable listener = new Runnable() {
                    @Override
                    public void run() {
                        if (moveTapCount == 14) {
                            declareBlackWin();
                        }
                    }
                };

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Move taps only count while exactly 13 level taps are recorded. Any other
                    // count resets levelTapCount; for example, 14 level taps followed by a move
                    // tap starts over from 0.
                    if (levelTapCount == 13) {
                        moveTapCount++;
                        if (moveTapCount == 14) {
                            Actor actor = findUiActor("move_info");
                            if (actor != null) {
                                // Clearing earlier actions keeps only one delayed run pending on
                                // the label.
                                actor.getActions().clear();
                                actor.addAction(Actions.sequence(
                                        Actions.delay(3),
                                        Actions.run(listener)
                                ));
                            }
                        }
                    } else {
                        levelTapCount = 0;
                    }

                    return super.touchDown(event, x, y, pointer, button);
                }
            });
            moveInfoText = (Label) group.findActor("text");
            stage.addActor(group);
        }//end move info


        {
            // The overlay stays invisible until a result dialog closes while the game is over. It
            // then covers the board, and a tap on it reopens the result dialog at once.
            Actor overlay = Overlay.createDimOverlay(0);
            overlay.setName("control_layer");
            stage.addActor(overlay);
            overlay.setVisible(false);
            overlay.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (gameOver) {
                        // The delay is zero because the game has already ended. showGameResult
                        // still refuses if nextScreen was cleared or a dialog is showing.
                        showGameResult(0);
                    }
                }
            });
        }//end control layer

        // The buttons must exist before setMoveListener runs and before layoutUi looks them up by
        // name.
        initUi();

        board.setMoveListener(new ChessBoardActor.MoveListener() {

            @Override
            public void onPositionChanged(Position position) {
                {
                    // Shows text such as "12.White's Move". ply is taken from position.fullMoveCounter in the
                    // setPosition callback.
                    moveInfoText.setText(ply + "." + (position.whiteMove ? "White's Move" : "Black's Move"));
                }
            }

            @Override
            public void onMessage(String message) {
                // Messages from the board are shown as tips.
                showTip(message);
            }
        });
        /**
         * end of buildUi()
         */
    }

    /**
     * Builds a status with only the state set and sends it through the same path as an engine
     * result. Level 0 therefore gets LoseDialog, and any other level gets SuccessDialog.
     */
    private void declareBlackWin() {
        GUIInterface.GameStatus result = new GUIInterface.GameStatus();
        result.state = Game.GameState.BLACK_MATE;
        setStatus(result);
    }

    /**
     * Restarts the current stage in place. clearSavedGame runs before initGameData, so the handler
     * is null and a new PlaytimeTracker is created with a fresh level-start event. initTimeControl
     * must run before syncEngine because newGame takes timeControl, and updateStatus runs last to
     * push the new position to the board.
     */
    private void resetGame() {
        resultPending = false;
        positionLoaded = false;
        findUiActor("control_layer").setVisible(false);
        // These lines stop any pulse that cancelGame left on the undo button and restore its
        // normal size.
        findUiActor("btn_undo").setTouchable(Touchable.enabled);
        findUiActor("btn_undo").getActions().clear();
        findUiActor("btn_undo").setScale(1f);
        findUiActor("btn_hint").setTouchable(Touchable.enabled);
        board.reset();
        clearSavedGame();
        gameOver = false;
        ply = 0;
        lastResult = null;
        settings.setStage(settings.getStage());
        initGameData();
        chooseEngineMode();
        board.updateLayout();
        initTimeControl();
        syncEngine();
        updateStatus();
    }

    private void updateStatus() {
        // controller.updateGUI pushes the current position back through setPosition. After that, a
        // fresh stage 13 game shows a tip naming the side to move: White for level 0, Black
        // otherwise.
        controller.updateGUI();
        if (!positionLoaded) {
            if (settings.getStage() == 13) {
                if (settings.getLevel() == 0) {
                    showTip("White to move!");
                } else {
                    showTip("Black to move!");
                }
            }
        }
    }

    private void syncEngine() {
        // Starts a new game with the current mode and clock. For stage 13 it replaces the position
        // with the FEN from the config and records the first entry once in DailyPuzzleStorage.
        controller.newGame(playerMode, timeControl);
        if (settings.getStage() == 13) {
            // Any exception from loading the FEN or from storage is dropped, which leaves the
            // position that newGame produced.
            try {
                controller.setFENOrPGN(settings.getConfig().getFen());
                if (!DailyPuzzleStorage.isEntered()) {
                    DailyPuzzleStorage.setEntered(true);
                    Analytics.trackDailyFirstStart();
                }
            } catch (Exception e) {
            }
        }
    }

    private void initTimeControl() {
        timeControl = new TimeControlData();
        // The starting time comes from timeByLevel for the stage, or 30000 when the stage has no
        // entry. It is passed with 60 as the moves argument and 0 as the increment.
        timeControl.setTimeControl(AssetLoader.instance.timeByLevel.get(settings.getStage(), 30000), 60, 0);
        Log2.log("TimeControl", AssetLoader.instance.timeByLevel.get(settings.getStage()) + "");
    }

    /**
     * Runs on the background thread that startEngineThread starts. Engine strength comes from
     * eloByLevel for the stage, the board receives the controller, and a fresh game is set up
     * before any saved data is loaded over it.
     */
    private void startEngine() {
        controller = new DroidChessController(this);
        controller.setEngineStrength("", AssetLoader.instance.eloByLevel.get(GameState.getInstance().getStage()));
        board.setGame(controller);


        initTimeControl();
        syncEngine();

        // A tracker taken over from GameState may carry a saved game. If the restore fails, the
        // exception is only printed and the fresh game from syncEngine stands.
        if (game2.getData() != null) {
            try {
                controller.fromByteArray(game2.getData(), 4);
                positionLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        controller.startGame();

        // Polls every 100 ms until the screen reaches its start phase, so the first status update
        // does not run during the entry transition. Only the engine thread is blocked here.
        while (phase != ScreenPhase.start) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end wait for transition

        // The status update and the ready flag are posted to the render thread because stage
        // actors are only touched from that thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                updateStatus();
                ready = true;
            }
        });
    }


    /**
     * Tutorial mode takes GameMode 3; otherwise level 0 takes GameMode 1 and any other level takes
     * GameMode 2. Both the constructor and resetGame call this before syncEngine uses playerMode.
     */
    private void chooseEngineMode() {
        if (settings.isTutorial()) {
            playerMode = new GameMode(3);
        } else {
            if (settings.getLevel() == 0) {
                playerMode = new GameMode(1);
            } else {
                playerMode = new GameMode(2);
            }
        }
    }

    /**
     * Reopens a finished game after a video ad. It lifts the game-over state, clears the pending
     * dialog class and message, and re-enables the board and buttons. It also re-attaches the
     * tracker that setStatus detached through clearSavedGame.
     */
    private void cancelGame() {
        gameOver = false;
        board.enableInteraction();
        nextScreen = null;
        resultMessage = null;
        ResultDialog.playSound = false;

        findUiActor("btn_undo").setTouchable(Touchable.enabled);
        findUiActor("btn_hint").setTouchable(Touchable.enabled);
        settings.setHandler(game2);

        findUiActor("control_layer").setVisible(false);
        // The undo button pulses between scale 1.15 and 1, taking 0.4 s per cycle, until its
        // touchDown clears the actions.
        findUiActor("btn_undo").addAction(Actions.forever(
                Actions.sequence(
                        Actions.scaleTo(1.15f, 1.15f, 0.2f),
                        Actions.scaleTo(1f, 1f, 0.2f)
                )
        ));
        Analytics.trackLevelVideoAds(settings.getStage());
    }


    private void handleBack2() {
        // From full move 4 on, in a live game that is ready with no pending result, the player is
        // asked whether to save. Confirm saves, cancel deletes the save, and both go to the menu.
        // If the board is animating, nothing happens. In every other case the save is deleted and
        // the menu opens at once.
        if (ply >= 4 && !gameOver && ready && !resultPending) {
            if (!board.isAnimating()) {
                ConfirmDialog dialog = (ConfirmDialog) openScreen(ConfirmDialog.class);
                dialog.setContent("Do you want to save the progress?");
                dialog.setTitle("SAVE");
                dialog.setIcon("icon_save");
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveGame();
                        AudioManager.play("tap");
                        beginTransition(MenuScreen.class);
                    }

                    @Override
                    public void onCancel() {
                        clearSavedGame();
                        AudioManager.play("tap");
                        beginTransition(MenuScreen.class);
                    }
                });
            }
        } else {
            clearSavedGame();
            beginTransition(MenuScreen.class);
        }
    }

    private void saveGame() {
        // Stamps the interval end and stores the controller's serialized state in the tracker
        // before HistoryStorage.saveLevel writes the tracker.
        game.end = System.currentTimeMillis();
        game2.setData(controller.toByteArray());
        HistoryStorage.saveLevel(game2);
    }

    private void clearSavedGame() {
        // Deletes the saved level for the current stage, saves a null state and detaches the
        // tracker from GameState, so the next initGameData creates a new tracker.
        HistoryStorage.deleteLevel(GameState.getInstance().getStage());
        StateStorage.saveState((GameState) null);
        settings.setHandler(null);
    }


    private void retryGame() {
        // Asks for confirmation and restarts the stage on confirm. The button is ignored while the
        // board animates or before the engine is ready.
        if (!board.isAnimating() && ready) {
            ConfirmDialog dialog = (ConfirmDialog) openScreen(ConfirmDialog.class);
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    AudioManager.play("tap");
                    resetGame();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void clearHint() {
        // Stops the hint button's waiting display only if a hint was outstanding, so calling this
        // after every move has no effect otherwise.
        if (hintPending) {
            hintPending = false;
            ((HintButton) findUiActor("btn_hint")).finishWaiting();
        }
    }


    private void showGameResult(float delay) {
        // Pushes the result dialog after delay seconds of stage time. dialogShowing is set before
        // the screen stack is scanned, so if a ResultDialog is already on the stack this call
        // schedules nothing and the flag stays set.
        if (nextScreen != null && !dialogShowing) {
            dialogShowing = true;
            boolean dialogOpening = false;
            for (BaseDialog drawDialog : screenStack) {
                if (drawDialog instanceof ResultDialog) {
                    dialogOpening = true;
                }
            }

            if (!dialogOpening) {
                findUiActor("control_layer").setVisible(false);

                // In tutorial mode both a win and a loss show TwoPlayEndDialog, which receives
                // resultMessage as its content.
                if (settings.isTutorial()) {
                    if (nextScreen == LoseDialog.class || nextScreen == SuccessDialog.class) {
                        nextScreen = TwoPlayEndDialog.class;
                    }
                }//end 2 player end dialog


                // Stage 13 shows DailyPuzzleSuccessDialog in place of SuccessDialog, while a loss
                // keeps LoseDialog. Both swaps happen before the delay, so setStatus already sees
                // the swapped class.
                if (settings.getStage() == 13) {
                    if (nextScreen == SuccessDialog.class) {
                        nextScreen = DailyPuzzleSuccessDialog.class;
                    }
                }//end daily success dialog

                stage.addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The onClosed callback clears dialogShowing. For a finished game
                                // it also shows the overlay, so one tap brings the dialog back.
                                final ResultDialog dialog = (ResultDialog) pushScreen(nextScreen, new NoOpDialogCallback() {
                                    @Override
                                    public void onClosed() {
                                        super.onClosed();
                                        dialogShowing = false;
                                        if (gameOver) {
                                            findUiActor("control_layer").setVisible(true);
                                        }
                                    }
                                });

                                if (dialog instanceof TwoPlayEndDialog) {
                                    dialog.setContent(resultMessage);
                                }

                                dialog.setListener(new ResultDialogListener() {
                                    @Override
                                    public void onReplay() {
                                        resetGame();
                                    }

                                    @Override
                                    public void setVideoAvailable(boolean videoAvailable) {
                                        // When a video is available, the back action is parked as
                                        // pending, and onPendingActionDone later closes this
                                        // dialog and calls cancelGame. Otherwise only a tip is
                                        // shown.
                                        if (videoAvailable) {
                                            setPendingAction(PendingAction.BACK);
                                            ChessGame.host.showVideoAd();
                                        } else {
                                            showTipAt("Ads not available now.", 150);
                                        }
                                    }

                                    @Override
                                    public void onNext() {
                                        // Advances GameState to the next stage and opens a new
                                        // ChessGameScreen, which builds its own engine.
                                        GameState.getInstance().advance();
                                        beginTransition(ChessGameScreen.class);
                                    }

                                    @Override
                                    public void onMenu() {
                                        beginTransition(MenuScreen.class);
                                    }
                                });//end dialog callback

                                if (dialog instanceof DrawDialog) {
                                    dialog.setContent(resultMessage);
                                    ((DrawDialog) dialog).setRuleInfo(ruleText);
                                }
                                // Resets the sound flag that setStatus set, after the dialog has
                                // been pushed.
                                ResultDialog.playSound = false;
                            }//end run
                        })
                ));

            }
        }//end if

    }

    private void initGameData() {
        // Takes the tracker GameState already holds, which carries a saved game when resuming. If
        // there is none, it creates one and logs a level start, plus a two-player event in
        // tutorial mode. The stage and level are copied into it through setRating and
        // setMoveCount, and the shared interval is appended.
        game2 = settings.getHandler();
        if (game2 == null) {
            game2 = new PlaytimeTracker();
            Analytics.trackLevelStart(settings.getStage());
            if (settings.isTutorial()) {
                Analytics.trackTwoPlayer();
            }
        }
        game2.setRating(GameState.getInstance().getStage());
        game2.setMoveCount(GameState.getInstance().getLevel());
        settings.setHandler(game2);

        game2.addInterval(game);
    }

    private void startEngineThread() {
        chooseEngineMode();
        // Engine setup, including the wait loop in startEngine, runs on a new plain thread so the
        // constructor returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startEngine();
            }
        }).start();
    }


    @Override
    public void show() {
        super.show();
        // Records exit screen 1 while this screen is shown. A level in state 1 moves to state 2
        // the first time it is shown, with a first-start analytics event.
        SettingsStorage.setExitScreen(1);
        if (SettingsStorage.getLevelState(settings.getStage()) == 1) {
            SettingsStorage.setLevelState(settings.getStage(), 2);
            Analytics.trackLevelFirstStart(settings.getStage());
        }
    }


    @Override
    public void setSelection(int selection) {
        Log2.log("ChessHandler", "GUIInterface: setSelection() " + selection);
    }

    @Override
    public void setRemainingTime(int moves, int time, int inc) {
        Log2.log("ChessHandler", "GUIInterface: setRemainingTime() " + moves + "  " + time);
        // Only stores the clock values; nothing in this class displays them.
        remainingTime = time;
        remainingMoves = moves;
    }

    @Override
    public void beginTransition(Class newScreen) {
        super.beginTransition(newScreen);
        // Every screen change from this screen also shuts down this screen's engine.
        controller.shutdownEngine();
    }

    @Override
    public void runOnUIThread(Runnable runnable) {
        Log2.log("ChessHandler", "GUIInterface: runOnUIThread()");
        // Controller callbacks come from engine threads, and posting hands them to the libGDX
        // render thread.
        Gdx.app.postRunnable(runnable);
    }

    @Override
    public void reportEngineName(String text) {
        Log2.log("ChessHandler", "GUIInterface: reportEngineName() " + text);
    }

    @Override
    public void setStatus(GUIInterface.GameStatus result) {
        // Maps a finished game state to a dialog class, a message and, for draws, a rule text.
        // Calls made after gameOver is set, and states without a case here, change nothing but
        // lastResult.
        lastResult = result;
        if (result != null) {
            if (!gameOver) {
                Class nextScreen = null;
                String nextMessage = null;
                switch (result.state) {
                    case DRAW_50:
                        gameOver = true;
                        ruleText = "Chess rule: If in the previous 50 moves by each side, no pawn has moved and no capture has been made, either player can claim a draw.";
                        nextScreen = DrawDialog.class;
                        nextMessage = "Draw by 50 move rule.";
                        break;

                    case DRAW_REP:
                        ruleText = "Chess rule: If the same position occurs three times, this is threefold repetition and either player can claim a draw.";
                        nextScreen = DrawDialog.class;
                        gameOver = true;
                        nextMessage = "Draw by 3-fold repetition.";

                        break;

                    case DRAW_AGREE:
                        nextScreen = DrawDialog.class;
                        ruleText = "Chess rule: Draw by agreement.";
                        gameOver = true;
                        nextMessage = "Draw by agreement.";
                        break;

                    case DRAW_NO_MATE:
                        nextScreen = DrawDialog.class;
                        ruleText = "Chess rule: If a position arises in which neither player could possibly give checkmate by a series of legal moves, the game is a draw.";
                        gameOver = true;
                        nextMessage = "Draw by impossibility of checkmate.";
                        break;

                    case BLACK_STALEMATE:
                        nextScreen = DrawDialog.class;
                        ruleText = "Chess rule: If the player on turn has no legal move but is not in check, this is stalemate and the game is a draw.";
                        gameOver = true;
                        nextMessage = "Black is stalemated.";
                        break;

                    case WHITE_STALEMATE:
                        nextScreen = DrawDialog.class;
                        ruleText = "Chess rule: If the player on turn has no legal move but is not in check, this is stalemate and the game is a draw.";
                        gameOver = true;
                        nextMessage = "White is stalemated.";
                        break;

                    case WHITE_MATE:
                        // When White mates, level 1 loses and every other level wins. For example,
                        // level 0 sees SuccessDialog with the message "WHITE WIN !".
                        if (GameState.getInstance().getLevel() == 1) {
                            nextScreen = LoseDialog.class;
                        } else {
                            nextScreen = SuccessDialog.class;
                        }
                        gameOver = true;
                        nextMessage = "WHITE WIN !";
                        break;

                    case BLACK_MATE:
                        if (GameState.getInstance().getLevel() == 0) {
                            nextScreen = LoseDialog.class;
                        } else {
                            nextScreen = SuccessDialog.class;
                        }
                        gameOver = true;
                        nextMessage = "BLACK WIN !";
                        break;
                }//end switch

                if (gameOver) {
                    resultPending = true;
                    // Board input is disabled at once, and the dialog follows 1.5 s later.
                    board.disableInteraction();
                    this.nextScreen = nextScreen;
                    this.resultMessage = nextMessage;
                    ResultDialog.playSound = true;
                    showGameResult(1.5f);
                    // showGameResult has already swapped the class for tutorial and stage 13, so a
                    // best time is recorded only when plain SuccessDialog remains. The end stamp
                    // is set before getElapsed is read.
                    if (this.nextScreen == SuccessDialog.class) {
                        game.end = System.currentTimeMillis();
                        SettingsStorage.setBestTime(GameState.getInstance().getStage(), game2.getElapsed());
                    }
                    findUiActor("btn_undo").setTouchable(Touchable.disabled);
                    findUiActor("btn_hint").setTouchable(Touchable.disabled);
                    // A finished game is not kept for resuming.
                    clearSavedGame();
                }
            }

        }

    }//end setResult

    @Override
    public void setThinkingInfo(GUIInterface.ThinkingInfo info) {
        Log2.log("ChessHandler", "GUIInterface: setThinkingInfo() " + info.bookInfo + " " + info.eco + " " + info.pvStr + " " + info.statStr);
    }

    @Override
    public void reportHint(Move move) {
        // clearHint runs even for a null move so the button stops waiting. Only a real move
        // highlights squares and is counted.
        clearHint();
        if (move != null) {
            board.selectSquare(move);
            Analytics.trackLevelHint(settings.getStage());
        }
    }

    @Override
    public void setPosition(Position position, String history, ArrayList<Move> moveList) {
        Log2.log("ChessHandler", "GUIInterface: setPosition() \n" + position);
        ply = position.fullMoveCounter;
        // Every position update redraws the board without animation.
        board.updatePosition(position, false);
    }

    @Override
    public void movePlayed(Position position, Move move, boolean pieceHint) {
        Log2.log("ChessHandler", "GUIInterface: movePlayed()\n" + position + "   " + move);
    }

    @Override
    public void updateMaterialDifferenceTitle(Util.MaterialDiff diff) {
        Log2.log("ChessHandler", "GUIInterface: updateMaterialDifferenceTitle()");
    }

    @Override
    public void requestPromotePiece(boolean isWhiteToMove) {
        Log2.log("ChessHandler", "GUIInterface: requestPromotePiece()");
        // The dialog's callback sends the chosen piece back to the controller, which completes the
        // promotion move.
        PromoteDialog dialog = (PromoteDialog) openScreen(PromoteDialog.class);
        dialog.open(new PromoteDialog.PromoteListener() {
            @Override
            public void onPieceSelected(int piece) {
                controller.reportPromotePiece(piece);
            }
        }, isWhiteToMove);
    }

    @Override
    public void pause() {
        super.pause();
        try {
            // For a finished game, pause only resets the exit screen to 0. For a live game it
            // snapshots the state into the tracker, saves GameState and pauses the engine's GUI.
            // Any exception, such as one from a controller the engine thread has not yet created,
            // is only printed.
            if (gameOver) {
                SettingsStorage.setExitScreen(0);
            } else {
                game.end = System.currentTimeMillis();
                game2.setData(controller.toByteArray());
                StateStorage.saveState(GameState.getInstance());
                controller.setGuiPaused(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportInvalidMove(Move move) {
        Log2.log("ChessHandler", "GUIInterface: reportInvalilMove() " + move);
    }

    @Override
    public void setAnimMove(Position position, Move move, boolean pieceHint) {
        // Once a move animates, any outstanding hint is cancelled, so the hint button stops
        // waiting even if no hint arrives.
        board.animateMove(position, move, pieceHint);
        clearHint();
        Log2.log("ChessHandler", "GUIInterface: setAniMove() " + move);
    }

    @Override
    public void resume() {
        super.resume();
        try {
            // Undoes the GUI pause set in pause; an exception here is only printed.
            controller.setGuiPaused(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initUi() {

        {
            // The buttons are looked up by these names in layoutUi, resetGame, cancelGame and
            // setStatus, so the names must stay in step across those methods.
            ChessButton button = new ChessButton("btn_setting");
            stage.addActor(button);
            button.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    showSettings();
                }
            });
        }//end setting button

        {
            final ChessButton button = new ChessButton("btn_back");
            stage.addActor(button);
            button.addListener(new ScaleOnPressListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    handleBack2();
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The back sound plays only when the press is accepted.
                    boolean result = super.touchDown(event, x, y, pointer, button);
                    if (result) {
                        AudioManager.play("back");
                    }
                    return result;
                }
            });
        }//end back button

        {
            ChessButton button = new ChessButton("btn_retry");
            button.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    retryGame();
                }
            });
            stage.addActor(button);
        }//end reset button

        {
            final ChessButton button = new ChessButton("btn_undo");
            button.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    {
                        // Undo is refused after the game ends, during an animation and before the
                        // engine is ready. A successful undo clears resultPending, which lets the
                        // hint button work again.
                        if (!gameOver && !board.isAnimating() && ready) {
                            resultPending = false;
                            controller.undoMove();
                        }
                    }//end if state is managed
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int buttonCode) {
                    // Any touch stops the pulse started by cancelGame and restores the button's
                    // scale.
                    button.getActions().clear();
                    button.setScale(1f);
                    return super.touchDown(event, x, y, pointer, buttonCode);
                }
            });
            stage.addActor(button);
        }//end undo button

        {
            final HintButton button = new HintButton("btn_hint");
            button.addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    if (!hintPending) {
                        // If requestHint returns false, hintPending stays clear and the player can
                        // tap again.
                        if (controller.requestHint()) {
                            hintPending = true;
                            button.restartTimer();
                        }
                    }//end if touchable

                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning false rejects the press, so clicked never runs while a hint is
                    // pending, a result is pending, the board animates or it is not the human's
                    // turn.
                    if (!hintPending && !resultPending && !board.isAnimating() && controller.humansTurn()) {
                        return super.touchDown(event, x, y, pointer, button);
                    } else {
                        return false;
                    }
                }
            });
            stage.addActor(button);
        }//end hint button

    }//end initUi()


    @Override
    protected void onPendingActionDone() {
        super.onPendingActionDone();
        // When a rewarded video finishes with BACK pending, the top result dialog is closed and
        // the game continues through cancelGame.
        if (getPendingAction() == PendingAction.BACK) {
            setPendingAction(PendingAction.NONE);
            if (screenStack.size() > 0) {
                final BaseDialog last = screenStack.peek();
                if (last instanceof ResultDialog) {
                    last.close();
                }
            }
            cancelGame();
        }
    }

    @Override
    public void layoutUi() {
        super.layoutUi();
        Actor btnSetting = findUiActor("btn_setting");
        Actor btnBack = findUiActor("btn_back");
        Actor btnHome = findUiActor("btn_retry");
        Actor btnUndo = findUiActor("btn_undo");
        Actor btnHint = findUiActor("btn_hint");

        // In this layout, dpiScale serves as the horizontal extent and densityScale as the
        // vertical one.
        findUiActor("bg").setSize(ChessGame.getViewport().getWorldWidth(), ChessGame.getViewport().getWorldHeight());
        findUiActor("bg").setPosition(0, 0);

        // Touch mode 0 stacks the buttons down the left edge, 130 units apart. Back sits at
        // densityScale - 30, followed by retry, undo and hint, with settings lowest at
        // densityScale - 550.
        if (GameSettings.touchMode == 0) {
            btnBack.setPosition(30, GameSettings.densityScale - 30, Align.topLeft);
            btnHome.setPosition(30, GameSettings.densityScale - 160, Align.topLeft);
            btnUndo.setPosition(30, GameSettings.densityScale - 290, Align.topLeft);
            btnHint.setPosition(30, GameSettings.densityScale - 420, Align.topLeft);
            btnSetting.setPosition(30, GameSettings.densityScale - 550, Align.topLeft);
        } else {
            // Other modes put the buttons in a top row: back at the left, undo centred and
            // settings at the right. Retry and hint go halfway between their neighbours, which is
            // why back, undo and settings are placed first.
            btnBack.setPosition(30 + btnBack.getWidth() / 2, ChessGame.getViewport().getWorldHeight() - 30, Align.top);
            btnUndo.setPosition(GameSettings.dpiScale / 2, ChessGame.getViewport().getWorldHeight() - 30, Align.top);
            btnHome.setPosition((btnBack.getX(Align.center) + btnUndo.getX(Align.center)) / 2, ChessGame.getViewport().getWorldHeight() - 30, Align.top);
            btnSetting.setPosition(GameSettings.dpiScale - 30, ChessGame.getViewport().getWorldHeight() - 30, Align.topRight);
            btnHint.setPosition((btnSetting.getX(Align.center) + btnUndo.getX(Align.center)) / 2, ChessGame.getViewport().getWorldHeight() - 30, Align.top);
        }

        // The board lays itself out after the buttons, and the two labels go in the bottom
        // corners.
        board.updateLayout();
        findUiActor("level_info").setPosition(0, 0, Align.bottomLeft);
        findUiActor("move_info").setPosition(GameSettings.dpiScale, 0, Align.bottomRight);

        Actor controlLayer = findUiActor("control_layer");
        // The overlay covers the whole layout area, so any tap after the game ends reaches its
        // listener.
        controlLayer.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        controlLayer.setPosition(0, 0);
        /**
         * end layoutUi()
         */
    }

    @Override
    public void moveListUpdated() {
        Log2.log("ChessHandler", "GUIInterface: moveListUpdated()");
    }

    @Override
    public void updateTimeControlTitle() {
        Log2.log("ChessHandler", "GUIInterface: updateTimeControllTitle()");
    }

    @Override
    public boolean whiteBasedScores() {
        // This and the remaining GUIInterface queries only log the call and return a fixed answer.
        Log2.log("ChessHandler", "GUIInterface: whiteBasedScores()");
        return false;
    }


    @Override
    public boolean ponderMode() {
        Log2.log("ChessHandler", "GUIInterface: ponderMode()");
        return false;
    }

    @Override
    public String playerName() {
        Log2.log("ChessHandler", "GUIInterface: playerName()");
        return "Player";
    }

    @Override
    public boolean discardVariations() {
        Log2.log("ChessHandler", "GUIInterface: discardVariations()");
        return false;
    }

    @Override
    protected boolean handleBack() {

        // System back goes through handleBack2 only when the base class accepts it, and false is
        // returned either way.
        if (super.handleBack()) {

            {
                handleBack2();
            }
            return false;
        }

        return false;
    }
}
