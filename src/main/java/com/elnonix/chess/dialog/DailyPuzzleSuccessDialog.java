/*
 * Win dialog for the daily puzzle. The first construction while the puzzle is not stored as passed
 * tracks a first daily win and marks it passed, so later ones skip the tracking. setContent writes
 * to the title label rather than the content label.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnonix.chess.util.Analytics;

public class DailyPuzzleSuccessDialog extends ResultDialog {

    Label titleLabel;

    public DailyPuzzleSuccessDialog() {
        uiPath = "ui/objects/dialog_daily_puzzle_success.json";
        resultKey = "win";

        if (!com.elnonix.chess.storage.DailyPuzzleStorage.isPassed()) {
            Analytics.trackDailyFirstWin();
            com.elnonix.chess.storage.DailyPuzzleStorage.setPassed(true);
        }

        loadLayout();
    }

    @Override
    public void setContent(String title) {
        titleLabel.setText(title);
    }

    @Override
    protected void setupInput() {
        super.setupInput();
        titleLabel = (Label) root.findActor("title");
    }
}
