// Stand-in for libGDX's AndroidApplication (an Activity that hosts the game loop).
package com.badlogic.gdx.backends.android;

import android.app.Activity;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
    private AndroidApp runtime;

    /** Sets up Gdx, the content view and the frame loop; the game is created and sized once onCreate has returned. */
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        // config is ignored; libGDX builds its GL surface from the config's options, such as
        // numSamples.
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
