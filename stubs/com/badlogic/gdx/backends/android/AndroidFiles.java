// Stand-in for libGDX's AndroidFiles (internal = the APK assets, local = the app's files directory).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.c.a_2;

import java.io.File;

class AndroidFiles implements Files {
    private final AssetManager assets;
    private final File localRoot;

    AndroidFiles(Context context) {
        assets = context.getAssets();
        localRoot = context.getFilesDir();
    }

    public a_2 internal(String path) { return new a_2(path, assets, null); }

    public a_2 local(String path) { return new a_2(path, null, localRoot); }
}
