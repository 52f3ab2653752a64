/*
 * Detects taps on a scene2d actor: touchDown claims a single press and records where it began,
 * touchDragged drops the tap area once the pointer wanders off the actor, and touchUp calls tap,
 * and so clicked, when the release is still on the actor or near the start.
 */
package com.elnonix.chess.util.input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.TimeUtils;

public class TapDetector extends InputListener {

	public static float longPressSeconds = 0.1f;
	private float tapDownX = -1, tapDownY = -1;
	private int pointer = -1;
	private int tapButton, downButton = -1;
	private boolean over, cancelled;
	private long pressTime;
	/**
	 * 0.4 s in nanoseconds; taps closer together than this raise tapCount.
	 */
	private long tapCountResetNanos = (long) (0.4f * 1000000000l);
	private long lastTapTime;
	private int tapCount;

	private float tapSquareSize = 20;
	private boolean pressed;

	public TapDetector() {


	}

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Claims one press at a time on pointer 0 or below; tapButton starts at 0, so pointer 0
		// needs button 0.
		if (!pressed && pointer <= 0 && (pointer != 0 || tapButton == -1 || button == tapButton)) {
			pressed = true;
			this.pointer = pointer;
			this.downButton = button;
			this.tapDownX = x;
			this.tapDownY = y;
			pressTime = TimeUtils.millis()
					+ (long) (longPressSeconds * 1000);
			return true;
		}
		return false;
	}

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (pointer != this.pointer || cancelled) {
			return;
		}
		// Once both hit test and tap square fail, the start point is cleared, so the later touchUp
		// cannot tap even if the pointer returns.
		pressed = isOverActor(event.getListenerActor(), x, y);
		if (!pressed) {
			resetTapSquare();
		}
	}

	public boolean isWithinTapSquare(float x, float y) {


		// -1 marks no active tap square; e.g. down at (100,100) and up at (115,90) differ by 15
		// and 10, both under 20, so it counts.
		return (tapDownX != -1 || tapDownY != -1)
				&& Math.abs(x - tapDownX) < tapSquareSize
				&& Math.abs(y - tapDownY) < tapSquareSize;
	}

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer != this.pointer) {
			return;
		}

		if (cancelled) {
			pressed = false;
			this.pointer = -1;
			this.downButton = -1;
			cancelled = false;
			return;
		}

		pressed = false;
		Actor actor = event.getListenerActor();
		boolean inside = isOverActor(actor, x, y);
		
		if (inside && pointer == 0 && tapButton != -1 && button != tapButton) {
			inside = false;
		}
			
		if (inside) {
			long time = TimeUtils.nanoTime();
			// A second tap 0.3 s after the first makes tapCount 2; one 0.5 s later resets it to 1.
			if (time - lastTapTime > tapCountResetNanos) {
				tapCount = 0;
			}
			tapCount++;
			lastTapTime = time;

			if (tapDownX != -1 && tapDownY != -1) {
				tap(event, x, y);
			}
		}
		this.pointer = -1;
		this.downButton = -1;
		cancelled = false;
	}

	public void tap (InputEvent event, float x, float y) {
		clicked(event, x, y);
	}

	public void clicked (InputEvent event, float x, float y) {
	}

	public boolean isOverActor (Actor actor, float x, float y) {
		Actor hit = actor.hit(x, y, true);
		if (hit == null || !hit.isDescendantOf(actor))
			return isWithinTapSquare(x, y);
		return true;
	}

	public void resetTapSquare () {
		tapDownX = -1;
		tapDownY = -1;
	}

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
		if (pointer == -1 && !cancelled)
			over = true;
	}
    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		if (pointer == -1 && !cancelled)
			over = false;
	}
	
}
