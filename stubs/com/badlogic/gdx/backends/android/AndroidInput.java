// Stand-in for libGDX's AndroidInput: a plain View whose touches (pointer 0, button 0) and back key go to the input processor.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

class AndroidInput implements Input {
    private InputProcessor processor;
    private boolean catchBack;

    public void setInputProcessor(InputProcessor processor) { this.processor = processor; }

    public InputProcessor getInputProcessor() { return processor; }

    public void setCatchBackKey(boolean catchBack) { this.catchBack = catchBack; }

    View createView(Context context) {
        View view = new View(context) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                touch(event);
                return true;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the back key reaches the processor; libGDX forwards every key.
                if (keyCode != KeyEvent.KEYCODE_BACK || !catchBack) return super.onKeyDown(keyCode, event);
                if (processor != null) processor.keyDown(keyCode);
                return true;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || !catchBack) return super.onKeyUp(keyCode, event);
                if (processor != null) processor.keyUp(keyCode);
                return true;
            }
        };
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return view;
    }

    /**
     * Only the first pointer, as pointer 0 and button 0, and at once on the UI thread; libGDX
     * tracks every pointer and queues events for the render thread.
     */
    private void touch(MotionEvent event) {
        InputProcessor target = processor;
        if (target == null) return;
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: target.touchDown(x, y, 0, 0); break;
            case MotionEvent.ACTION_MOVE: target.touchDragged(x, y, 0); break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: target.touchUp(x, y, 0, 0); break;
            default: break;
        }
    }

    /** The back key as keyDown then keyUp; false when the game does not catch it. */
    boolean back() {
        if (!catchBack) return false;
        if (processor != null) processor.keyDown(KeyEvent.KEYCODE_BACK);
        if (processor != null) processor.keyUp(KeyEvent.KEYCODE_BACK);
        return true;
    }
}
