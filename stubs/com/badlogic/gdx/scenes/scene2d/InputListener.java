// Stands in for libGDX scene2d InputListener: turns input events into touch and key callbacks in the listener actor's coordinates.
package com.badlogic.gdx.scenes.scene2d;

public class InputListener implements EventListener {

    /** A listener whose touchDown returns true gets that pointer's touchDragged and touchUp from the stage. */
    @Override
    public boolean handle(InputEvent event) {
        float[] point = {event.stageX, event.stageY};
        if (event.listenerActor != null) event.listenerActor.stageToLocalCoordinates(point);
        switch (event.type) {
            case touchDown:
                boolean handled = touchDown(event, point[0], point[1], event.pointer, event.button);
                if (handled && event.stage != null)
                    event.stage.addTouchFocus(this, event.listenerActor, event.target, event.pointer, event.button);
                return handled;
            case touchUp:
                touchUp(event, point[0], point[1], event.pointer, event.button);
                return true;
            case touchDragged:
                touchDragged(event, point[0], point[1], event.pointer);
                return true;
            case keyDown:
                return keyDown(event, event.keyCode);
            case keyUp:
                return keyUp(event, event.keyCode);
            default:
                return false;
        }
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return false;
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
    }

    /** Pointer enter/exit (mouse hover) is not generated on a touch screen. */
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
    }

    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
    }

    public boolean keyDown(InputEvent event, int keycode) {
        return false;
    }

    public boolean keyUp(InputEvent event, int keycode) {
        return false;
    }
}
