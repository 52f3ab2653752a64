package com.elnonix.chess.util;

import com.badlogic.gdx.Gdx;

/**
 * Log2 - wrapper adding conditional logging to libgDX logger.
 */
public class Log2 {
	
	public static boolean enabled = false;
	
	/**
	 * Nothing is logged unless enabled is set. Without a gdx app, output goes to standard output.
	 */
	public static void log(String tag, String msg) {
		if (enabled) {
			if (Gdx.app != null) {
				Gdx.app.log(tag, msg);
			} else {
				// fall back to standard output when no gdx logger is available
				System.out.println(tag + ":  " + msg);
			}
		}
	}
	
}
