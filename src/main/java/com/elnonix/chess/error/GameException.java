/*
 * Checked, so callers must catch or declare it; it carries only a message.
 */
package com.elnonix.chess.error;

/**
 * A game object was used in a state that no longer allows it.
 */
public class GameException extends Exception {

    public GameException(String message) {
        super(message);
    }
}
