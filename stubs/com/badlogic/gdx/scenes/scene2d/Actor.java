// Stands in for libGDX scene2d Actor: bounds, transform, colour, actions, listeners, hit testing and event firing.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class Actor {
    /** Real storage, read and written directly by project subclasses. */
    protected float x, y, width, height;
    protected String name;

    private float originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final Color color = new Color(1, 1, 1, 1);
    private boolean visible = true;
    private Touchable touchable = Touchable.enabled;
    private Group parent;
    private Stage stage;
    private final Array<Action> actions = new Array<>();
    private final Array<EventListener> listeners = new Array<>();

    public Actor() {
    }

    /** Runs the actions; finished ones are removed. Actions may clear or add actions while running. */
    public void act(float delta) {
        if (actions.size == 0) return;
        // The loop runs over a snapshot, so an action added while others run first acts on the
        // next call; libGDX's index loop reaches it in the same call.
        Action[] running = new Action[actions.size];
        for (int n = 0; n < running.length; n++) running[n] = actions.get(n);
        for (Action action : running) {
            if (!actions.contains(action, true)) continue;
            if (action.act(delta) && actions.removeValue(action, true)) action.setActor(null);
        }
    }

    /** Draws nothing itself; overrides draw with the no-op batch. */
    public void draw(Batch batch, float parentAlpha) {
    }

    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        if (!visible) return null;
        return x >= 0 && x < width && y >= 0 && y < height ? this : null;
    }

    // ---- events

    public boolean addListener(EventListener listener) {
        if (listeners.contains(listener, true)) return false;
        listeners.add(listener);
        return true;
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Sends the event to the listeners from this actor up to the root. Returns whether a listener
     * handled it.
     */
    public boolean fire(InputEvent event) {
        // There is no capture phase here, and no stop or bubble check, so every listener from this
        // actor to the root is called. libGDX notifies capture listeners first, stops when the
        // event is stopped, and returns whether the event was cancelled rather than handled.
        if (event.stage == null) event.stage = getStage();
        event.target = this;
        ArrayList<Actor> chain = new ArrayList<>();
        for (Actor a = this; a != null; a = a.parent) chain.add(a);
        for (Actor a : chain) a.deliver(event, a.listeners);
        return event.handled;
    }

    private void deliver(InputEvent event, Array<EventListener> list) {
        if (list.size == 0) return;
        EventListener[] snapshot = new EventListener[list.size];
        for (int n = 0; n < snapshot.length; n++) snapshot[n] = list.get(n);
        for (EventListener listener : snapshot) {
            event.listenerActor = this;
            // A handled touchDown does not register touch focus with the stage here, as it does in
            // libGDX.
            if (listener.handle(event)) event.handled = true;
        }
    }

    // ---- actions

    public void addAction(Action action) {
        action.setActor(this);
        actions.add(action);
    }

    public void clearActions() {
        for (int n = actions.size - 1; n >= 0; n--) actions.get(n).setActor(null);
        actions.clear();
    }

    public Array<Action> getActions() {
        return actions;
    }

    /** Clears the actions (through the overridable clearActions) and the listeners. */
    public void clear() {
        clearActions();
        clearListeners();
    }

    // ---- tree

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Group getParent() {
        return parent;
    }

    protected void setParent(Group parent) {
        this.parent = parent;
    }

    public boolean remove() {
        return parent != null && parent.removeActor(this);
    }

    public boolean isDescendantOf(Actor actor) {
        for (Actor a = this; a != null; a = a.parent) if (a == actor) return true;
        return false;
    }

    /** Moves this actor to the given place among its siblings; large values put it last (on top). */
    public void setZIndex(int index) {
        if (parent == null) return;
        Array<Actor> siblings = parent.getChildren();
        // A negative index becomes 0 here; libGDX throws for it.
        int target = Math.max(0, Math.min(index, siblings.size - 1));
        if (siblings.get(target) == this || !siblings.removeValue(this, true)) return;
        siblings.insert(target, this);
    }

    // ---- coordinates (a point is a float[2], converted in place and returned)

    public float[] parentToLocalCoordinates(float[] point) {
        float px = point[0] - x - originX, py = point[1] - y - originY;
        if (rotation != 0) {
            double rad = Math.toRadians(rotation);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            float tx = px * cos + py * sin;
            py = -px * sin + py * cos;
            px = tx;
        }
        point[0] = px / scaleX + originX;
        point[1] = py / scaleY + originY;
        return point;
    }

    public float[] localToParentCoordinates(float[] point) {
        float px = (point[0] - originX) * scaleX, py = (point[1] - originY) * scaleY;
        if (rotation != 0) {
            double rad = Math.toRadians(rotation);
            float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            float tx = px * cos - py * sin;
            py = px * sin + py * cos;
            px = tx;
        }
        point[0] = px + originX + x;
        point[1] = py + originY + y;
        return point;
    }

    /** Stage coordinates go through every ancestor, the root included. */
    public float[] stageToLocalCoordinates(float[] point) {
        if (parent != null) parent.stageToLocalCoordinates(point);
        return parentToLocalCoordinates(point);
    }

    public float[] localToStageCoordinates(float[] point) {
        for (Actor a = this; a != null; a = a.parent) a.localToParentCoordinates(point);
        return point;
    }

    // ---- geometry

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getX(int alignment) {
        if ((alignment & Align.right) != 0) return x + width;
        return (alignment & Align.left) != 0 ? x : x + width / 2;
    }

    public float getY(int alignment) {
        if ((alignment & Align.top) != 0) return y + height;
        return (alignment & Align.bottom) != 0 ? y : y + height / 2;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setX(float x, int alignment) {
        this.x = alignedX(x, alignment);
    }

    public void setY(float y, int alignment) {
        this.y = alignedY(y, alignment);
    }

    private float alignedX(float x, int alignment) {
        if ((alignment & Align.right) != 0) return x - width;
        return (alignment & Align.left) != 0 ? x : x - width / 2;
    }

    private float alignedY(float y, int alignment) {
        if ((alignment & Align.top) != 0) return y - height;
        return (alignment & Align.bottom) != 0 ? y : y - height / 2;
    }

    /**
     * There is no positionChanged hook here; libGDX calls one from setPosition, setX, setY and
     * setBounds when the position changes.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Places the given point of the actor (an Align value) at x, y, through setPosition(x, y). */
    public void setPosition(float x, float y, int alignment) {
        setPosition(alignedX(x, alignment), alignedY(y, alignment));
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setWidth(float width) {
        setSize(width, height);
    }

    public void setHeight(float height) {
        setSize(width, height);
    }

    public void setSize(float width, float height) {
        if (this.width == width && this.height == height) return;
        this.width = width;
        this.height = height;
        sizeChanged();
    }

    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        setSize(width, height);
    }

    /** Called when the size changes. */
    protected void sizeChanged() {
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public void setOrigin(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    /** Puts the origin at the given point of the actor (an Align value). */
    public void setOrigin(int alignment) {
        originX = (alignment & Align.left) != 0 ? 0 : (alignment & Align.right) != 0 ? width : width / 2;
        originY = (alignment & Align.bottom) != 0 ? 0 : (alignment & Align.top) != 0 ? height : height / 2;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScale(float scaleXY) {
        scaleX = scaleXY;
        scaleY = scaleXY;
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    // ---- state

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Touchable getTouchable() {
        return touchable;
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    /** The actor's own colour object; fade actions change its alpha. */
    public Color getColor() {
        return color;
    }

    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public void setColor(Color c) {
        color.set(c.r, c.g, c.b, c.a);
    }

    /** Debug lines are not drawn in this stand-in. */
    public void setDebug(boolean enabled) {
    }
}
