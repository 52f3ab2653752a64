/*
 * Plays the "ui" sound at full volume each time the scaling press listener accepts a touch,
 * passing its accept result back unchanged.
 */
package com.elnonix.chess.util.input;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.elnonix.chess.audio.AudioManager;

public class SoundButtonListener extends ScaleOnPressListener  {
	
	public SoundButtonListener() {
		super();
	}
	
	public SoundButtonListener(Actor button) {
		super(button);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		if (super.touchDown(event, x, y, pointer, button)) {
			AudioManager.play("ui", 1.0f);
			return true;
		} else {
			return false;
		}
	}

}
