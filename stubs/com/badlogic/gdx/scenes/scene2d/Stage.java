// Stands in for libGDX scene2d.Stage: the root group, act and draw walks, and touch/key input dispatched to actors with touch focus.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;

public class Stage extends InputAdapter {

    /** A listener that took a pointer's touchDown, with the actors it was fired for. */
    private static final class TouchFocus {
        EventListener listener;
        Actor listenerActor, target;
        int pointer, button;
    }

    private final Viewport viewport;
    private final Batch batch;
    private final Group root = new Group();
    private final ArrayList<TouchFocus> touchFocuses = new ArrayList<>();

    public Stage(Viewport viewport, Batch batch) {
        this.viewport = viewport;
        this.batch = batch;
        root.setStage(this);
    }

    /** Adds to the root. */
    public void addActor(Actor actor) {
        root.addActor(actor);
    }

    /** Runs on the root. */
    public void addAction(Action action) {
        root.addAction(action);
    }

    public Group getRoot() {
        return root;
    }

    /** Advances the actors by the frame time (at most 1/30 s, as libGDX does). */
    public void act() {
        root.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
    }

    /** Walks the visible actors with the (no-op) batch so their draw code runs. */
    public void draw() {
        // No camera update, projection matrix or batch begin and end happen here, unlike libGDX,
        // which does all three around the root's draw.
        if (root.isVisible()) root.draw(batch, 1);
    }

    public void dispose() {
        root.clearChildren();
        touchFocuses.clear();
    }

    /** The deepest touchable actor at the stage point, or null. */
    public Actor hit(float stageX, float stageY, boolean touchable) {
        float[] point = root.parentToLocalCoordinates(new float[] {stageX, stageY});
        return root.hit(point[0], point[1], touchable);
    }

    private InputEvent event(InputEvent.Type type, int screenX, int screenY, int pointer, int button) {
        InputEvent event = new InputEvent();
        float[] point = viewport.unproject(new float[] {screenX, screenY});
        event.type = type;
        event.stage = this;
        event.stageX = point[0];
        event.stageY = point[1];
        event.pointer = pointer;
        event.button = button;
        return event;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        InputEvent event = event(InputEvent.Type.touchDown, screenX, screenY, pointer, button);
        // No check that the screen point lies inside the viewport; libGDX returns false for points
        // outside before hit-testing.
        Actor target = hit(event.stageX, event.stageY, true);
        if (target != null) target.fire(event);
        else if (root.getTouchable() == Touchable.enabled) root.fire(event);
        return event.handled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return toFocus(event(InputEvent.Type.touchDragged, screenX, screenY, pointer, -1));
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return toFocus(event(InputEvent.Type.touchUp, screenX, screenY, pointer, button));
    }

    /** Sends a drag or release to the listeners holding focus for its pointer (a release ends the focus). */
    private boolean toFocus(InputEvent event) {
        boolean up = event.type == InputEvent.Type.touchUp;
        for (TouchFocus focus : new ArrayList<>(touchFocuses)) {
            if (focus.pointer != event.pointer || (up && focus.button != event.button)) continue;
            if (up ? !touchFocuses.remove(focus) : !touchFocuses.contains(focus)) continue;
            event.target = focus.target;
            event.listenerActor = focus.listenerActor;
            if (focus.listener.handle(event)) event.handled = true;
        }
        return event.handled;
    }

    /** Called by listeners that took a touchDown. */
    public void addTouchFocus(EventListener listener, Actor listenerActor, Actor target, int pointer, int button) {
        TouchFocus focus = new TouchFocus();
        focus.listener = listener;
        focus.listenerActor = listenerActor;
        focus.target = target;
        focus.pointer = pointer;
        focus.button = button;
        touchFocuses.add(focus);
    }

    /** Fired at the root. */
    @Override
    public boolean keyDown(int keycode) {
        return key(InputEvent.Type.keyDown, keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        return key(InputEvent.Type.keyUp, keycode);
    }

    private boolean key(InputEvent.Type type, int keycode) {
        InputEvent event = new InputEvent();
        event.type = type;
        event.stage = this;
        event.keyCode = keycode;
        // Always the root, since this stub has no keyboard focus; libGDX fires key events at the
        // keyboard-focus actor and falls back to the root only when none is set.
        root.fire(event);
        return event.handled;
    }
}
