/*
 * Told by BaseDialog.close on every close; openDialog receives a dialog class.
 */
package com.elnonix.chess.dialog;

public interface DialogCallback {
    void onClosed();
    void openDialog(Class<? extends BaseDialog> dialog);
}
