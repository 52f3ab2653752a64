// Stands in for libGDX scene2d EventListener: receives the events fired through an actor.
package com.badlogic.gdx.scenes.scene2d;

/**
 * Takes an InputEvent, where the libGDX interface takes the base Event.
 */
public interface EventListener {
    /** Returns true when the event was handled. */
    boolean handle(InputEvent event);
}
