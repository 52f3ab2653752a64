// Stands in for libGDX scene2d.actions.Actions: the real-named factories beside the obfuscated ones it inherits.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;

public class Actions extends com.badlogic.gdx.f.a.a.a_2 {

    public static Action sequence(Action... actions) {
        return a(actions);
    }

    public static Action moveTo(float x, float y, float duration) {
        return moveTo(x, y, duration, null);
    }

    public static Action moveTo(float x, float y, float duration, Interpolation interpolation) {
        return move(x, y, Align.bottomLeft, duration, interpolation);
    }

    public static Action run(Runnable runnable) {
        return a(runnable);
    }

    public static Action removeActor() {
        return a();
    }
}
