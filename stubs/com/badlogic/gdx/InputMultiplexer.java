// Stand-in for libGDX's InputMultiplexer (hands each event to its processors in order).
package com.badlogic.gdx;

import java.util.ArrayList;

public class InputMultiplexer implements InputProcessor {
    private final ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();

    public void addProcessor(InputProcessor processor) { processors.add(processor); }

    public void clear() { processors.clear(); }

    private interface Event {
        boolean send(InputProcessor processor);
    }

    /** Offers the event to each processor in order until one handles it; a copy is walked, so handlers may change the list. */
    private boolean forward(Event event) {
        for (InputProcessor processor : new ArrayList<InputProcessor>(processors)) if (event.send(processor)) return true;
        return false;
    }

    public boolean keyDown(int keycode) { return forward(p -> p.keyDown(keycode)); }

    public boolean keyUp(int keycode) { return forward(p -> p.keyUp(keycode)); }

    public boolean touchDown(int x, int y, int pointer, int button) { return forward(p -> p.touchDown(x, y, pointer, button)); }

    public boolean touchUp(int x, int y, int pointer, int button) { return forward(p -> p.touchUp(x, y, pointer, button)); }

    public boolean touchDragged(int x, int y, int pointer) { return forward(p -> p.touchDragged(x, y, pointer)); }
}
