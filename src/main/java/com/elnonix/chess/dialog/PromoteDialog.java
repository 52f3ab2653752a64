/*
 * Pawn promotion picker with four piece images in a 2x2 grid. buildPieces first runs from
 * layoutLayer during construction and again from open with the chosen side; it creates each image
 * once and afterwards only swaps its drawable. Tapping a piece reports its index and closes the
 * dialog. The show override only centers root, so there is no scale animation, input clearing or
 * game pause.
 */
package com.elnonix.chess.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class PromoteDialog extends BaseDialog {

    private PromoteListener listener;
    /**
     * The index order is shared by promotionNames, the "text_i" labels, pieceButtons and the index
     * passed to onPieceSelected.
     */
    private char[] promotionChars = new char[] {'q','r','b','n'};
    private String[] promotionNames = new String[] {"Queen","Rook","Bishop","Knight"};

    private Image[] pieceButtons = new Image[4];

    /**
     * x holds one value per column, y one value per row.
     */
    private float[] xPositions = new float[] { 156, 467 };
    private float[] yPositions = new float[] { 127, 371 };

    private boolean whiteSide = true;

    public PromoteDialog() {
        uiPath = "ui/objects/dialog_promote.json";

        loadLayout();
    }

    private void buildPieces() {
        // A side value of 0 picks the "_3d" sprites with a 30 y offset; any other value picks
        // "_2d" with 10.
        int pieceStyle = com.elnonix.chess.app.GameState.getInstance().getSide();
        String colorStr;
        float offsetY;
        if (whiteSide) {
            colorStr = "white";
        } else {
            colorStr = "black";
        }

        for (int i = 0 ; i < promotionChars.length ; i++) {
            char piece = Character.toUpperCase(promotionChars[i]);
            Sprite region;
            if (pieceStyle == 0) {
                // Key example: 'q' on the white side in style 0 gives "Q_white_3d".
                region = AssetLoader.instance.atlasCurrent.createSprite(piece + "_" + colorStr + "_3d");
                offsetY = 30;
            } else {
                region = AssetLoader.instance.atlasCurrent.createSprite(piece + "_" + colorStr + "_2d");
                offsetY = 10;
            }
            region.setOrigin(region.getWidth()/2f, 32.5f);
            SpriteDrawable icon = new SpriteDrawable(region);

            // The label text and tap listener are set only on first creation, so later calls do
            // not stack listeners.
            if (pieceButtons[i] == null) {
                ((Label) root.findActor("text_"+i)).setText(promotionNames[i]);

                pieceButtons[i] = new Image(icon);
                root.addActor(pieceButtons[i]);

                final int index = i;
                pieceButtons[i].addListener(new com.elnonix.chess.util.input.TapDetector() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        boolean tap = super.touchDown(event, x, y, pointer, button);

                        if (tap) {
                            // listener is read at tap time, so open must have set it before the
                            // first tap; during construction it is still null.
                            listener.onPieceSelected(index);
                            close();
                        }

                        return tap;
                    }
                });

                pieceButtons[i].setOrigin(region.getWidth() / 2f, 32.5f);
                pieceButtons[i].setScale(1.3f);
            } else {
                pieceButtons[i].setDrawable(icon);
            }
            // Column is i % 2 and row is 1 - i/2. For example, i = 0 gives (156, 371 + offset) and
            // i = 3 gives (467, 127 + offset), placing queen and rook on the upper row.
            pieceButtons[i].setPosition(xPositions[i % 2], offsetY + yPositions[1 - (i/2)], Align.center);
        }
    }

    /**
     * Rebuilding after setting whiteSide swaps the sprites to that side's color.
     */
    public void open(PromoteListener listener, boolean whiteSide) {
        this.listener = listener;
        this.whiteSide = whiteSide;
        buildPieces();
    }

    @Override
    public void layoutLayer() {
        super.layoutLayer();
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);

        buildPieces();
    }

    @Override
    protected void playShowAnimation () {
        root.setPosition(GameSettings.dpiScale / 2.f, GameSettings.densityScale / 2.f, Align.center);
    }

    public interface PromoteListener {
        void onPieceSelected(int index);
    }
}
