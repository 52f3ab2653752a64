/*
 * Extends the chess button with a waiting icon that spins in place of the content image while a
 * hint is pending. restartTimer clears the active flag and records the time, act rotates the icon
 * while inactive, and finishWaiting restores the content, keeping the spinner up for at least 200
 * ms.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.AssetLoader;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class HintButton extends ChessButton {

    private long startTime;

    Sprite hintIcon;

    public HintButton(String name) {
        super(name);

        hintIcon = AssetLoader.instance.atlasUi.createSprite("btn_hint_waiting");

        hintIcon.setOriginCenter();
    }

    public void restartTimer () {
        startTime = System.currentTimeMillis();
        active = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (!active)
            hintIcon.rotate(-500 * delta);
    }

    public void finishWaiting() {
        // If 50 ms have passed, the else branch schedules the switch back after a 0.15 s delay;
        // that branch needs the button to have a parent.
        long passed = System.currentTimeMillis() - startTime;

        // keep the waiting icon visible for at least 200 ms
        if (passed >= 200) {
            active = true;
            this.setRotation(0);
        } else
            this.getParent().addAction(Actions.sequence(Actions.delay((200 - passed) / 1000f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            active = true;
                            setRotation(0);
                            hintIcon.setRotation(0);
                        }
                    })));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (!active)
            hintIcon.draw(batch);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);

        backgroundImage.setPosition(getX(Align.bottomLeft), getY(Align.bottomLeft));
        hintIcon.setCenter(getX(Align.center), getY(Align.center));
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);

        hintIcon.setScale(scale);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);

        hintIcon.setScale(scaleX, scaleY);
    }
}
