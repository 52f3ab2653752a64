/*
 * Builds and starts the launcher activity under Robolectric, then advances it in steps: each step
 * idles the main looper for 16 ms and sleeps 2 ms of real time so the engine thread can make
 * progress. Tests reach the current screen's scene graph through reflection on private fields and
 * find shown actors by name. They tap actors by mapping an actor's stage point into view pixels
 * and dispatching a down and an up MotionEvent. describe prints the shown tree for failure
 * messages. Static helpers write SharedPreferences and level saves, which the app reads when a
 * level or launch starts.
 */
package com.elnonix.chess;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnonix.chess.app.PlaytimeTracker;
import com.elnonix.chess.board.ChessBoardActor;
import com.elnonix.chess.grid.BoardGrid;
import com.elnonix.chess.screen.BaseScreen;
import com.elnonix.chess.screen.MenuScreen;
import com.elnonix.chess.storage.HistoryStorage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.petero.droidfish.gamelogic.DroidChessController;

/**
 * Drives the app as a player would: starts AndroidLauncher, runs its frames on the main looper
 * while the engine thread works, taps actors through the game's view and reads the screen.
 * AndroidLauncher is never destroyed: its onDestroy ends the process.
 */
public class GameDriver {
    /**
     * The launched activity: tests read its game field and its content view, and pause it
     * directly.
     */
    public final AndroidLauncher activity;

    public GameDriver() {
        // setup runs create, start and resume, so the game and its first screen exist once the
        // constructor returns.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Runs frames for this much game time, letting real time pass for other threads. */
    public void run(double seconds) {
        // Game time is counted in 16 ms frames, so run(1) runs 63 frames (t = 0, 16, ..., 992) and
        // run(0.1) runs 7, each also sleeping 2 ms of real time.
        for (long t = 0; t < seconds * 1000; t += 16) {
            frame();
        }
    }

    /** Runs frames until the condition holds, at most the given seconds of real time. */
    public boolean waitFor(BooleanSupplier condition, double seconds) {
        // The limit is wall-clock time, not frames, because the condition may wait on work done by
        // another thread.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // The condition is checked before each frame, so if it already holds, no frame runs and
        // true is returned at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frame();
        }
        return true;
    }

    private void frame() {
        // Idling moves the looper's clock forward 16 ms and runs the tasks that become due, which
        // is how the game's frames advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            // The short real sleep lets other threads run between frames; without it, a condition
            // waiting on their results would only be polled in a busy loop.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public BaseScreen screen() {
        // Reads whatever screen is current at call time and throws ClassCastException if it is not
        // a BaseScreen.
        return (BaseScreen) activity.game.getScreen();
    }

    public Group root() {
        // The stage is a private field of the screen or one of its superclasses, looked up on
        // every call so it follows screen changes.
        return ((Stage) field(screen(), "stage")).getRoot();
    }

    /** Waits for the menu, then runs a second of frames while it opens. */
    public GameDriver menu() {
        if (!waitFor(() -> screen() instanceof MenuScreen, 10)) {
            throw new AssertionError("no menu on " + describe());
        }
        run(1);
        return this;
    }

    /** Waits for the game screen to take moves, then runs a second of frames. */
    public void ready() {
        // The instanceof test comes first, so the cast to ChessGameScreen never fails while the
        // menu or another screen is still showing.
        if (!waitFor(() -> screen() instanceof ChessGameScreen && ((ChessGameScreen) screen()).ready, 10)) {
            throw new AssertionError("no game ready on " + describe());
        }
        run(1);
    }

    public ChessBoardActor board() {
        return ((ChessGameScreen) screen()).board;
    }

    public BoardGrid grid() {
        // The grid is the board actor's private squares field, read by reflection.
        return (BoardGrid) field(board(), "squares");
    }

    /** Taps the centre of a square (0 = a1, 63 = h8) as the board's grid lays it out. */
    public void tapSquare(int index) {
        // The square's centre is in the board actor's own coordinates, which is the space tap
        // converts from.
        tap(board(), grid().getSquare(index).getCenterX(), grid().getSquare(index).getCenterY());
    }

    public void move(int from, int to) {
        tapSquare(from);
        tapSquare(to);
    }

    /** The hidden sequence that declares Black the winner: 13 taps on the level label, then 14 on the move label. */
    public void declareBlackWin() {
        // Taps 0 to 12 go to level_info (13 taps) and taps 13 to 26 go to move_info (14 taps).
        for (int i = 0; i < 27; i++) {
            tap(i < 13 ? "level_info" : "move_info");
        }
    }

    /** The first shown actor of that name on the current screen, or null. */
    public Actor find(String name) {
        // Searches in drawing order among shown actors only, so a hidden actor, or any child of a
        // hidden group, is never returned even when its name matches.
        for (Actor actor : shown(root())) {
            if (name.equals(actor.getName())) {
                return actor;
            }
        }
        return null;
    }

    /** The actor and its shown descendants, in drawing order. */
    public static List<Actor> shown(Actor actor) {
        List<Actor> list = new ArrayList<Actor>();
        // An invisible actor is left out together with its whole subtree.
        if (actor.isVisible()) {
            list.add(actor);
            if (actor instanceof Group) {
                for (Actor child : ((Group) actor).getChildren()) {
                    list.addAll(shown(child));
                }
            }
        }
        return list;
    }

    public static String text(Actor actor) {
        // Non-label actors give null, and describe relies on this to skip unnamed actors that show
        // no text.
        return actor instanceof Label ? ((Label) actor).getText().toString() : null;
    }

    /** The shown actors below the one named parent whose names match, in drawing order. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> List<T> shown(String parent, String names) {
        List<T> list = new ArrayList<T>();
        // The parent must be on screen, because find returns null otherwise.
        for (Actor actor : shown(find(parent))) {
            // names is a regular expression that must match the whole name: "level_(item|locked)"
            // matches level_item but not level_items. The unchecked cast means a wrong element
            // type only fails later, at the caller.
            if (actor.getName() != null && actor.getName().matches(names)) {
                list.add((T) actor);
            }
        }
        return list;
    }

    /** The text of the shown label of that name, or null. */
    public String text(String name) {
        Actor actor = find(name);
        return actor == null ? null : text(actor);
    }

    /** The text of the "text" label in the shown group of that name (as level_info, move_info), or null. */
    public String label(String group) {
        Actor actor = find(group);
        // The named actor must be a Group; findActor also searches that group's descendants for
        // the child named text.
        return actor == null ? null : text(((Group) actor).findActor("text"));
    }

    /** The tip on screen, or null. */
    public String tip() {
        Actor tip = find("tip");
        return tip == null ? null : text(((Group) tip).findActor("content_label"));
    }

    public void tap(String name) {
        Actor actor = find(name);
        // The failure message includes the shown tree, so a failing test shows what was on screen
        // instead.
        if (actor == null) {
            throw new AssertionError("no actor " + name + " on " + describe());
        }
        tap(actor);
    }

    public void tap(Actor actor) {
        // Taps the actor's centre in its own coordinates.
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Presses and releases this point of the actor through the game's view, then runs a few frames. */
    public void tap(Actor actor, float localX, float localY) {
        // Converts the local point to stage coordinates, where y grows upward from the bottom.
        float[] point = actor.localToStageCoordinates(new float[] {localX, localY});
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Stage to view pixels: each axis is scaled by view size over world size, and y is flipped
        // because view y grows downward. With world 720x1280 and view 360x640, the stage point
        // (360, 1280) maps to x 180, y 0.
        float x = point[0] * view.getWidth() / ChessGame.getViewport().getWorldWidth();
        float y = view.getHeight() - point[1] * view.getHeight() / ChessGame.getViewport().getWorldHeight();
        // Both events carry the same down time as the start of their gesture, and each has its own
        // event time.
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            // Frames run after the press and again after the release, so the game handles the
            // press before the release arrives.
            run(0.1);
        }
    }

    /** Presses and releases the back key on the game's view, then runs a few frames. */
    public void back() {
        // Down and up are dispatched back to back with no frames between them, unlike tap; the
        // frames run only after both.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        run(0.1);
    }

    /** The screen's class, then its shown named actors, indented by depth, with label texts. */
    public String describe() {
        StringBuilder out = new StringBuilder(screen().getClass().getSimpleName()).append('\n');
        describe(root(), 1, out);
        return out.toString();
    }

    private static void describe(Actor actor, int depth, StringBuilder out) {
        if (!actor.isVisible()) {
            return;
        }
        // Only named actors and labels get a line, and only their children are indented one level
        // deeper. Unnamed groups pass their depth through, so a label named text showing Beginner
        // prints as text "Beginner" one level under its nearest named ancestor.
        if (actor.getName() != null || text(actor) != null) {
            out.append("  ".repeat(depth)).append(actor.getName() == null ? "-" : actor.getName());
            if (text(actor) != null) {
                out.append(" \"").append(text(actor)).append('"');
            }
            out.append('\n');
            depth++;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, depth, out);
            }
        }
    }

    /** The field of that name, declared by the owner's class or a superclass. */
    public static Object field(Object owner, String name) {
        // Climbs from the runtime class toward Object, so a field declared in a subclass hides a
        // field of the same name in a superclass.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible lets private fields be read.
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // The search fails only after the top class, whose superclass is null, also lacks
                // the field.
                if (type.getSuperclass() == null) {
                    throw new RuntimeException(e);
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static SharedPreferences prefs(String name) {
        // The application's preferences are the same ones the app under test reads, so values
        // written before a GameDriver is built are seen at launch.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores the states of levels 1, 2, ... as the program does (1 open, 2 entered, 3 won once, 4 won again). */
    public static void levelStates(int... states) {
        SharedPreferences.Editor edit = prefs("setting_data").edit();
        // Levels count from 1: levelStates(4, 4, 4, 1) writes level_state_1 to level_state_3 as 4
        // and level_state_4 as 1.
        for (int level = 1; level <= states.length; level++) {
            edit.putInt("level_state_" + level, states[level - 1]);
        }
        // commit writes synchronously, so the states are stored before the next step launches or
        // reads them.
        edit.commit();
    }

    /** A level's record as HistoryStorage keeps it (playAs 1: the player has Black). */
    public static PlaytimeTracker tracker(int level, int playAs, long elapsed, byte[] data) {
        PlaytimeTracker tracker = new PlaytimeTracker();
        // The level goes through setRating and the side through setMoveCount.
        tracker.setRating(level);
        tracker.setMoveCount(playAs);
        tracker.setElapsed(elapsed);
        tracker.setData(data);
        return tracker;
    }

    /** Stores a saved game of level 1 from the position, which the level then opens at. */
    public static void saveLevel(int playAs, String fen) {
        // The controller is built with a null argument and is used only to parse the FEN and turn
        // the position into the saved byte form.
        DroidChessController engine = new DroidChessController(null);
        engine.setFENOrPGN(fen);
        // Saved as level 1 with zero elapsed time, so that level opens at this position the next
        // time it is entered.
        HistoryStorage.saveLevel(tracker(1, playAs, 0, engine.toByteArray()));
    }

    /** The chess library's saved game (version 4) from the start, with moves as from, to, promotion. */
    public static byte[] savedGame(byte[] moves) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: tag string, version number, starting FEN, move count, then the raw move bytes.
        out.writeUTF("chess");
        out.writeInt(4);
        out.writeUTF("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1");
        // Each move takes three bytes, so {12, 28, 0} is a single move, e2-e4 with no promotion,
        // and the count written is 1.
        out.writeInt(moves.length / 3);
        out.write(moves);
        return bytes.toByteArray();
    }
}
