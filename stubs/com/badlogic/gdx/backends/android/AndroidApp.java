// Stand-in for the Application side of libGDX's AndroidApplication: Gdx statics, runnable queue, 16 ms frame loop on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidApp implements Application {
    private final Activity activity;
    private final ApplicationListener listener;
    private final View view;
    final AndroidGraphics graphics = new AndroidGraphics();
    final AndroidInput input = new AndroidInput();
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final HashMap<String, Preferences> preferences = new HashMap<String, Preferences>();
    /**
     * Frames run from this Handler on the main thread every 16 ms; libGDX renders on a separate GL
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private boolean running, resumedOnce;
    private long lastFrame;

    AndroidApp(Activity activity, ApplicationListener listener) {
        this.activity = activity;
        this.listener = listener;
        view = input.createView(activity);
        activity.setContentView(view);
        view.requestFocus();
        // Both calls are empty, so nothing is drawn; libGDX's GL20 calls reach OpenGL ES.
        GL20 gl = new GL20() {
            public void glClearColor(float r, float g, float b, float a) {
            }

            public void glClear(int mask) {
            }
        };
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.audio = new AndroidAudio();
        Gdx.input = input;
        Gdx.files = new AndroidFiles(activity);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
    }

    /** As on a device, create and the first resize run after the activity's onCreate has returned. */
    void start() {
        handler.post(this::create);
    }

    private void create() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        graphics.width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        graphics.height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        listener.create();
        listener.resize(graphics.width, graphics.height);
        loop();
    }

    private void loop() {
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, 16);
    }

    /** Posted runnables first, then a resize if the view's size changed, then render. */
    private void frame() {
        if (!running) return;
        handler.postDelayed(frame, 16);
        long now = SystemClock.uptimeMillis();
        graphics.delta = (now - lastFrame) / 1000f;
        lastFrame = now;
        Runnable[] queued;
        synchronized (runnables) {
            queued = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : queued) runnable.run();
        int width = view.getWidth(), height = view.getHeight();
        // Size changes are polled each frame, after the runnables; libGDX resizes when its GL
        // surface changes.
        if (width > 0 && height > 0 && (width != graphics.width || height != graphics.height)) {
            graphics.width = width;
            graphics.height = height;
            listener.resize(width, height);
        }
        listener.render();
    }

    void resume() {
        if (resumedOnce) listener.resume();
        resumedOnce = true;
        loop();
    }

    void pause() {
        running = false;
        handler.removeCallbacks(frame);
        listener.pause();
    }

    void dispose() {
        running = false;
        handler.removeCallbacks(frame);
        listener.dispose();
    }

    public ApplicationType getType() { return ApplicationType.Android; }

    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    public synchronized Preferences getPreferences(String name) {
        Preferences prefs = preferences.get(name);
        if (prefs == null) preferences.put(name, prefs = new AndroidPreferences(activity, name));
        return prefs;
    }

    public void exit() { handler.post(activity::finish); }

    /**
     * Always logs; libGDX logs only at log level LOG_INFO or above.
     */
    public void log(String tag, String message) { Log.i(tag, message); }
}
