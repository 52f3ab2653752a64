/*
 * Shows a rating prompt that is centred whenever it is laid out or shown. setupInput adds an OK
 * button animation, a star and two spark animations. Showing the dialog marks the game as rated in
 * SettingsStorage. When the show animation finishes, the star plays once and its completion starts
 * both sparks. The OK button plays press and release animations, and a tap asks the host to rate
 * the app and closes the dialog.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.ChessGame;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.board.AnimationActor;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.util.input.SoundButtonListener;
import com.esotericsoftware.spine.AnimationState;

public class RateDialog extends BaseDialog {

	public RateDialog() {
		uiPath = "ui/objects/dialog_rate.json";
		loadLayout();		
	}
	
	@Override
	protected void setupInput() {
		super.setupInput();
		addButtonAnimation("btn_ok", "animation/anniu2.json", 2.0f);
		
		AnimationActor star = new AnimationActor("animation/star.json");
		root.addActor(star);
		// Centred horizontally, 124 units below the top edge of root.
		star.setPosition(root.getWidth()/2.0f, root.getHeight()-124.0f);
		
		AnimationActor sparl1 = new AnimationActor("animation/xing.json");
		// Sparks are named so the star's completion listener can find them again in
		// onShowFinished.
		sparl1.setName("spark1");
		root.addActor(sparl1);
		sparl1.setPosition(247, 342);
		
		AnimationActor sparl2 = new AnimationActor("animation/xing.json");
		sparl2.setName("spark2");
		root.addActor(sparl2);
		sparl2.setPosition(366.0f, 358.0f);
	}
	
	@Override
	public void layoutLayer() {
		super.layoutLayer();
		// The same centring is repeated in playShowAnimation, so the dialog is placed correctly
		// even when it is shown without a new layout pass.
		root.setPosition(GameSettings.dpiScale/2.0f, GameSettings.densityScale/2.0f, Align.center);
	}
	
	@Override
	protected void playShowAnimation() {
		root.setPosition(GameSettings.dpiScale/2.0f, GameSettings.densityScale/2.0f, Align.center);
		// Recorded as soon as the prompt appears, so it counts as seen even if the player closes
		// it without tapping OK.
		SettingsStorage.setRated();
		super.playShowAnimation();
	}
	
	@Override
	protected void onShowFinished() {
		super.onShowFinished();
		
		AnimationActor star = root.findActor("animation/star.json");
		star.playAnimation("2", false);
		// the sparks start once the star animation has played
		star.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				super.complete(entry);				
				((AnimationActor) root.findActor("spark1")).playAnimation("1", false);
				((AnimationActor) root.findActor("spark2")).playAnimation("1", false);
			}
		});
		
		root.findActor("btn_ok", Touchable.enabled).addListener(new SoundButtonListener() {
			AnimationActor buttonAnim = root.findActor("btn_ok_ani");
			
			@Override
			protected void onRelease() {
				super.onRelease();
				buttonAnim.playAnimation("2", false);
			}
			
			@Override
			public void tap (InputEvent event, float x, float y)
			{
				super.tap(event, x, y);
				// The rating request goes to the host before close removes the dialog.
				ChessGame.host.rateApp();
				close();
			}

			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button)
			{
				boolean result = super.touchDown(event, x, y, pointer, button);
				// The pressed animation plays only when the parent listener accepted the touch, so
				// a rejected touch leaves the button idle.
				if (result) {
					buttonAnim.playAnimation("1", false);
				}
				return result;
			}
		});
	}
}
