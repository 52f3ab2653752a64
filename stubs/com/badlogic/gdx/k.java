// Stand-in for libGDX's InputMultiplexer under its obfuscated name (a(l) = addProcessor, a() = clear).
package com.badlogic.gdx;

import java.util.ArrayList;

public class k implements l {
    private final ArrayList<l> processors = new ArrayList<l>();

    public void a(l processor) { processors.add(processor); }

    public void a() { processors.clear(); }

    private interface Event {
        boolean send(l processor);
    }

    /** Offers the event to each processor in order until one handles it; a copy is walked, so handlers may change the list. */
    private boolean forward(Event event) {
        for (l processor : new ArrayList<l>(processors)) if (event.send(processor)) return true;
        return false;
    }

    public boolean a(int keycode) { return forward(p -> p.a(keycode)); }

    public boolean b(int keycode) { return forward(p -> p.b(keycode)); }

    public boolean touchDown(int x, int y, int pointer, int button) { return forward(p -> p.touchDown(x, y, pointer, button)); }

    public boolean touchUp(int x, int y, int pointer, int button) { return forward(p -> p.touchUp(x, y, pointer, button)); }

    public boolean touchDragged(int x, int y, int pointer) { return forward(p -> p.touchDragged(x, y, pointer)); }
}
