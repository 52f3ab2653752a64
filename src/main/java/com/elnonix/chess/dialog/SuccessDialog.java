/*
 * Win dialog for a stage. setupInput records the win in Analytics and SettingsStorage, writes a
 * status message into the content label and starts a looping win animation. After its show
 * animation it may open the rate dialog. After the last stage, 11, the next button leads to the
 * menu.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.board.AnimationActor;
import com.elnonix.chess.board.LevelButton;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.Analytics;

public class SuccessDialog extends ResultDialog {

	public SuccessDialog() {
		uiPath = "ui/objects/dialog_success.json";
		resultKey = "win";
		loadLayout();
	}

	@Override
	protected void setupInput() {
		super.setupInput();
		int stage = GameState.getInstance().getStage();
		// A stored state of 2 before this win counts as a first win. The state is then set to 4.
		if (SettingsStorage.getLevelState(stage) == 2) {
			Analytics.trackLevelFirstWin(stage);
		}
		SettingsStorage.setLevelState(stage, 4);
		Analytics.trackLevelWin(stage);
		if (SettingsStorage.getLevelState(stage) == 3) {
			SettingsStorage.unlockLevel(stage);
			// Stages up to 10 announce the next level's title, and stage 3 also announces the
			// daily puzzle.
			if (stage+1 <= 11) {
				String status = LevelButton.levelTitles[stage+1] + ": unlocked!";
				if (stage == 3) {
					status += "\n Daily puzzle: unlocked!";
				}
				contentLabel.setText(status);
			}
			else {
				//The game is complete!
				contentLabel.setAlignment(Align.center);
				// The centre x is read before the width changes, so the wider, wrapped label stays
				// centred on the same point.
				final float x = contentLabel.getX(Align.center);
				contentLabel.setWidth(300.0f);
				contentLabel.setX(x, Align.center);
				contentLabel.setWrap(true);
				contentLabel.setText("Congratulations! You're the champion now!");
				final Label labelBtnNext = root.findActor("btn_next_label");
				labelBtnNext.setText("Menu");
			}
		}
		else {
			contentLabel.setText("Success!");
		}
		
		AnimationActor winAnim = new AnimationActor("animation/win.json");
		root.addActor(winAnim);
		winAnim.setPosition(112, 252);
		winAnim.playAnimation("animation", true);
	}
	
	@Override
	protected void onShowFinished() {
		// after stage 3, offer the rate dialog while the game is not rated yet
		if (GameState.getInstance().getStage() == 3
			&& !SettingsStorage.isRated()
			&& callbacks.size > 0) {
			pauseGameOnClose = false;
			callbacks.get(0).openDialog(RateDialog.class);
		}
		super.onShowFinished();
	}
	
	@Override
	protected void goToNext() {
		// Stage 11 has no next level, which matches the Menu label set in setupInput.
		if (GameState.getInstance().getStage() == 11) {
			goToMenu();
		}
		else {
			super.goToNext();
		}
	}
}
