// Stands in for libGDX scene2d Action: a step an actor runs each frame until it reports being done.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action {
    /** The actor running the action (null once removed), and the actor it changes. */
    protected Actor actor, target;

    /** Advances by delta seconds; returns true when finished. */
    public abstract boolean act(float delta);

    /** Makes the action start over (used by repeats). */
    public void restart() {
    }

    /**
     * Nothing is returned to a pool when actor becomes null; libGDX frees a pooled action here.
     */
    public void setActor(Actor actor) {
        this.actor = actor;
        if (target == null) target = actor;
    }
}
