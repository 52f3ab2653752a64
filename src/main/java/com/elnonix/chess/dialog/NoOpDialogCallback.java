/*
 * DialogCallback whose methods do nothing, for places that need a callback but no reaction.
 */
package com.elnonix.chess.dialog;

public class NoOpDialogCallback implements DialogCallback {
    @Override
    public void onClosed() {

    }

    @Override
    public void openDialog(Class<? extends BaseDialog> dialog) {

    }
}
