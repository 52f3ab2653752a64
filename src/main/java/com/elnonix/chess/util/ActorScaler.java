/*
 * Makes a bare Actor that shares the source's center but is larger by amount in each dimension,
 * added rather than multiplied.
 */
package com.elnonix.chess.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ActorScaler {

	// Alignment value 1 is the center of the actor.
	public static Actor copyScaled(Actor source, float amount) {
		Actor scaledTarget = new Actor();
		// A 100x40 source with amount 10 gives a 110x50 actor.
		scaledTarget.setSize(source.getWidth() + amount, source.getHeight() + amount);
		scaledTarget.setOrigin(Align.center);
		scaledTarget.setPosition(source.getX(Align.center), source.getY(Align.center), Align.center);
		return scaledTarget;
	}

}
