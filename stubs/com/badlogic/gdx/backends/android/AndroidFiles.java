// Stand-in for libGDX's AndroidFiles (internal = the APK assets, local = the app's files directory).
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

class AndroidFiles implements Files {
    private final AssetManager assets;
    private final File localRoot;

    AndroidFiles(Context context) {
        assets = context.getAssets();
        localRoot = context.getFilesDir();
    }

    public FileHandle internal(String path) { return new FileHandle(path, assets, null); }

    public FileHandle local(String path) { return new FileHandle(path, null, localRoot); }
}
