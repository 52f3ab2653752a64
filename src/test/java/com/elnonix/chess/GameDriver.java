package com.elnonix.chess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnonix.chess.screen.BaseScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Drives the app as a player would: starts AndroidLauncher, runs its frames on the main looper
 * while the engine thread works, taps actors through the game's view and reads the screen.
 * AndroidLauncher is never destroyed: its onDestroy ends the process.
 */
public class GameDriver {
    public final AndroidLauncher activity;

    public GameDriver() {
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    /** Runs frames for this much game time, letting real time pass for other threads. */
    public void run(double seconds) {
        for (long t = 0; t < seconds * 1000; t += 16) {
            frame();
        }
    }

    /** Runs frames until the condition holds, at most the given seconds of real time. */
    public boolean waitFor(BooleanSupplier condition, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frame();
        }
        return true;
    }

    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public BaseScreen screen() {
        return (BaseScreen) activity.game.f();
    }

    public Group root() {
        try {
            Field field = BaseScreen.class.getDeclaredField("stage");
            field.setAccessible(true);
            return ((h) field.get(screen())).i();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first shown actor of that name on the current screen, or null. */
    public Actor find(String name) {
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
        return actor instanceof Label ? ((Label) actor).getText().toString() : null;
    }

    /** The text of the shown label of that name, or null. */
    public String text(String name) {
        Actor actor = find(name);
        return actor == null ? null : text(actor);
    }

    /** The tip on screen, or null. */
    public String tip() {
        Actor tip = find("tip");
        return tip == null ? null : text(((Group) tip).findActor("content_label"));
    }

    public void tap(String name) {
        Actor actor = find(name);
        if (actor == null) {
            throw new AssertionError("no actor " + name + " on " + describe());
        }
        tap(actor);
    }

    public void tap(Actor actor) {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Presses and releases this point of the actor through the game's view, then runs a few frames. */
    public void tap(Actor actor, float localX, float localY) {
        float[] point = actor.localToStageCoordinates(new float[] {localX, localY});
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        float x = point[0] * view.getWidth() / ChessGame.getViewport().b();
        float y = view.getHeight() - point[1] * view.getHeight() / ChessGame.getViewport().c();
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            run(0.1);
        }
    }

    /** Presses and releases the back key on the game's view, then runs a few frames. */
    public void back() {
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
}
