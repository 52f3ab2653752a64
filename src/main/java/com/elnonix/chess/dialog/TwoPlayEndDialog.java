/*
 * End-of-game dialog for two-player play. setContent writes its text into the title label, which
 * setupInput finds, and a looping win animation is added.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elnonix.chess.board.AnimationActor;

public class TwoPlayEndDialog extends ResultDialog {
	Label title;

	public TwoPlayEndDialog() {
		uiPath = "ui/objects/dialog_two_play_end.json";
		resultKey = "win";
		loadLayout();
	}
	
	/**
	 * title is set only once setupInput has run, so content must come after the layout is loaded.
	 */
	@Override
	public void setContent(String content) {
		this.title.setText(content);
	}
	@Override
	protected void setupInput() {
		super.setupInput();
		
		title = root.findActor("title");
		AnimationActor winAnim = new AnimationActor("animation/win.json");
		root.addActor(winAnim);
		winAnim.setPosition(34, 365);
		winAnim.playAnimation("animation", true);
	}
}
