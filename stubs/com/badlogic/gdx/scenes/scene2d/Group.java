// Stands in for libGDX scene2d Group: an actor with ordered children, acted, drawn and hit-tested with them.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;

public class Group extends Actor {
    private final Array<Actor> children = new Array<>();
    /** Read by project draw code; nothing is transformed when drawing here. */
    protected boolean transform = true;
    private Matrix4 worldTransform;

    public Group() {
    }

    private Actor[] snapshot() {
        Actor[] copy = new Actor[children.size];
        for (int n = 0; n < copy.length; n++) copy[n] = children.get(n);
        return copy;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (Actor child : snapshot()) if (child.getParent() == this) child.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (transform) applyTransform(batch, computeTransform());
        drawChildren(batch, parentAlpha);
        if (transform) resetTransform(batch);
    }

    /** Draws the visible children. */
    protected void drawChildren(Batch batch, float parentAlpha) {
        float alpha = parentAlpha * getColor().a;
        for (Actor child : snapshot()) {
            if (!child.isVisible() || child.getParent() != this) continue;
            // Children are drawn without this group's x and y offset when transform is false, and
            // no culling area is checked; libGDX does both.
            child.draw(batch, alpha);
        }
    }

    /**
     * Empty here; libGDX sets the batch's transform matrix from the computed transform.
     */
    protected void applyTransform(Batch batch, Matrix4 transform) {
    }

    protected Matrix4 computeTransform() {
        // Always an unchanged new matrix here; libGDX builds it from position, origin, rotation,
        // scale and the parent's transform.
        if (worldTransform == null) worldTransform = new Matrix4();
        return worldTransform;
    }

    protected void resetTransform(Batch batch) {
    }

    /** Tests the visible children topmost first in their own coordinates, then this group itself. */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == Touchable.disabled) return null;
        if (!isVisible()) return null;
        float[] point = new float[2];
        for (int n = children.size - 1; n >= 0; n--) {
            Actor child = children.get(n);
            if (!child.isVisible()) continue;
            point[0] = x;
            point[1] = y;
            child.parentToLocalCoordinates(point);
            Actor hit = child.hit(point[0], point[1], touchable);
            if (hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    /** Adds the actor last (on top), taking it from its previous parent. */
    public void addActor(Actor actor) {
        Group old = actor.getParent();
        if (old == this) return;
        if (old != null) old.removeActor(actor);
        children.add(actor);
        actor.setParent(this);
        actor.setStage(getStage());
        childrenChanged();
    }

    public boolean removeActor(Actor actor) {
        // Unlike libGDX, the stage is not asked to drop any focus held for the removed actor.
        if (!children.removeValue(actor, true)) return false;
        actor.setParent(null);
        actor.setStage(null);
        childrenChanged();
        return true;
    }

    public void clearChildren() {
        for (Actor child : snapshot()) {
            child.setParent(null);
            child.setStage(null);
        }
        children.clear();
        childrenChanged();
    }

    /** Called when children are added or removed. */
    protected void childrenChanged() {
    }

    public Array<Actor> getChildren() {
        return children;
    }

    @Override
    public void setStage(Stage stage) {
        super.setStage(stage);
        for (int n = 0; n < children.size; n++) children.get(n).setStage(stage);
    }

    /** The first child with this name, else the first match among the children's descendants. */
    @SuppressWarnings("unchecked")
    public <T extends Actor> T findActor(String name) {
        for (int n = 0; n < children.size; n++)
            if (name.equals(children.get(n).getName())) return (T) children.get(n);
        for (int n = 0; n < children.size; n++) {
            if (!(children.get(n) instanceof Group)) continue;
            Actor found = ((Group) children.get(n)).findActor(name);
            if (found != null) return (T) found;
        }
        return null;
    }

    /** Not in libGDX: finds the named actor as findActor does and, if found, gives it this touchability. */
    public <T extends Actor> T findActor(String name, Touchable touchable) {
        T found = findActor(name);
        if (found != null) found.setTouchable(touchable);
        return found;
    }
}
