/*
 * Handles uncaught exceptions by logging the thread name and message, printing the trace, then
 * calling GameSettings.pause.
 */
package com.elnonix.chess.util;

import com.elnonix.chess.app.GameSettings;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log2.log("UncaughtException: " + thread.getName(), ex.getMessage());
		ex.printStackTrace();
		GameSettings.pause();
	}
}
