// Stand-in for libGDX's AndroidApplication under its obfuscated name (an Activity that hosts the game loop).
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;

public class a_2 extends Activity {
    private AndroidApp runtime;

    /** initialize(listener, config): sets up Gdx, the content view and the frame loop; the game is created and sized once onCreate has returned. */
    public void a(ApplicationListener listener, c config) {
        runtime = new AndroidApp(this, listener);
        runtime.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (runtime != null) runtime.resume();
    }

    @Override
    protected void onPause() {
        if (runtime != null) runtime.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (runtime != null) runtime.dispose();
        super.onDestroy();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (runtime == null || !runtime.input.back()) super.onBackPressed();
    }
}
