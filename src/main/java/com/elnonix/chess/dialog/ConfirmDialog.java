/*
 * Yes/no confirmation dialog. The constructor loads its layout, which runs the setupInput
 * override: it caches the title and content labels and wires both buttons with press and release
 * animations. Each button calls the optional ConfirmListener and then closes the dialog.
 * playShowAnimation sets pauseGameOnClose, so game input stays blocked from the end of the show
 * animation until close.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.GameSettings;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ConfirmDialog extends BaseDialog {

    ConfirmListener listener;

    Label titleLabel;
    Label contentLabel;

    public ConfirmDialog() {
        // Must be set before loadLayout, which skips loading while uiPath is empty.
        uiPath = "ui/objects/dialog_confirm.json";

        loadLayout();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String s) {
        titleLabel.setText(s);
    }

    @Override
    protected  void setupInput() {
        super.setupInput();

        titleLabel = (Label) root.findActor("title");

        // content
        contentLabel = (Label) root.findActor("content");
        contentLabel.setAlignment(Align.center);
        // The center x is read before the width changes and applied again afterwards, so the label
        // grows to 658 by the same amount on each side; wrap then breaks long text within that
        // width.
        float offsetX = contentLabel.getX(Align.center);
        contentLabel.setWidth(658);
        contentLabel.setX(offsetX, Align.center);
        contentLabel.setWrap(true);

        // yes
        addButtonAnimation("btn_yes", "animation/anniu2.json", 2);
        root.findActor("btn_yes").addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
            com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_yes_ani"));

            @Override
            protected void onRelease() {
                super.onRelease();
                // Clip "1" plays on press and clip "2" on release.
                animation.playAnimation("2", false);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The listener is optional and runs before close, while the dialog is still on
                // stage.
                if (listener != null) {
                    listener.onConfirm();
                }

                close();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Always returns true, so this listener claims the touch even when super declines
                // it; the no button returns super's result instead.
                if (super.touchDown(event, x, y, pointer, button)) {
                    animation.playAnimation("1", false);
                }
                return true;
            }
        });

        // no
        addButtonAnimation("btn_no", "animation/anniu2.json", 2);
        root.findActor("btn_no").addListener(new com.elnonix.chess.util.input.SoundButtonListener() {
            com.elnonix.chess.board.AnimationActor animation = ((com.elnonix.chess.board.AnimationActor) root.findActor("btn_no_ani"));

            @Override
            protected void onRelease() {
                super.onRelease();
                animation.playAnimation("2", false);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (listener != null) {
                    listener.onCancel();
                }

                close();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean press = super.touchDown(event, x, y, pointer, button);
                if (press) {
                    animation.playAnimation("1", false);
                }
                return press;
            }
        });
    }

    public void setContent(String content) {
        contentLabel.setText(content);
    }

    @Override
    public void layoutLayer() {
        super.layoutLayer();
        // Centers root in the same rectangle the overlay covers.
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
    }

    /**
     * Replaces the region of the icon's existing drawable with a sprite from the UI atlas, resizes
     * the icon to that sprite and keeps the old center. If the atlas has no sprite for key, the
     * icon stays as it was.
     */
    public void setIcon(String key) {
        Image icon = ((Image) root.findActor("icon"));
        float offsetX = icon.getX(Align.center);
        float offsetY = icon.getY(Align.center);

        TextureRegionDrawable drawable = (TextureRegionDrawable) icon.getDrawable();
        Sprite region = com.elnonix.chess.app.AssetLoader.instance.atlasUi.createSprite(key);
        if (region != null) {
            drawable.setRegion(region);

            icon.setSize(region.getWidth(), region.getHeight());
            icon.setPosition(offsetX, offsetY, Align.center);
        }
    }

    @Override
    protected void playShowAnimation () {
        // Set before super so that onShowFinished blocks game input.
        pauseGameOnClose = true;
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
        super.playShowAnimation();
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
