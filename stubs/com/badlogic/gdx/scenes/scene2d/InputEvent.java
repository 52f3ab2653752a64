// Stands in for libGDX scene2d InputEvent: one touch or key event on its way through the actors.
package com.badlogic.gdx.scenes.scene2d;

/**
 * Plain public fields and no Event base class, unlike libGDX.
 */
public class InputEvent {
    public enum Type {
        touchDown, touchUp, touchDragged, keyDown, keyUp
    }

    /** Set by the stage that fires the event. */
    public Type type;
    public Stage stage;
    public float stageX, stageY;
    public int pointer, button, keyCode;
    /** The actor hit (or holding focus), and the actor whose listener is being notified. */
    public Actor target, listenerActor;
    public boolean handled;

    public Actor getListenerActor() {
        return listenerActor;
    }
}
