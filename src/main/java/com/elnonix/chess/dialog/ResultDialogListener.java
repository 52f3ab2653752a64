/*
 * Receives result dialog actions: replay, next, menu and video availability.
 */
package com.elnonix.chess.dialog;

public interface ResultDialogListener {
    void onReplay();

    void setVideoAvailable(boolean hasVideo);

    void onNext();

    void onMenu();
}
