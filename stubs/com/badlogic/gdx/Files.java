// Stand-in for libGDX's Files (internal = APK assets, local = the app's files directory).
package com.badlogic.gdx;

import com.badlogic.gdx.c.a_2;

public interface Files {
    a_2 internal(String path);

    a_2 local(String path);
}
