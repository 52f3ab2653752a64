/*
 * Draws one chess piece as an atlas sprite and animates it between board cells. loadModel picks
 * the sprite from the piece type and the game's side, level and tutorial flag. The transform
 * overrides keep the sprite aligned with the actor, so model must exist before any of them run.
 * moveTo queues move, scale and rotation actions, hands the piece to the target cell on arrival
 * and reports through the listener; while moving, act recomputes the draw order from the column
 * the sprite is over. The state field gates drawing, action clearing and delayed creation, and
 * dispose detaches the actor once.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import org.petero.droidfish.gamelogic.Piece;

public class PieceActor extends Actor {
    /**
     * Callbacks for the actor's owner: moveTo reports onArrive when the move action ends and
     * onMoveFinished half a second later.
     */
    public interface PieceListener {
        // Called when the sprite index changes
        void onSpriteChanged();

        // Called when the actor has finished animation
        void onMoveFinished(int targetIndex);

        // Called when the actor has arrived in its final destination cell, even
        // if the animation is not done
        void onArrive(int targetIndex);
    }

    /**
     * NONE is idle, DELAY_CREATE hides the sprite until startDelayedCreate's delay ends, MOVING
     * lasts from moveTo to finishMove, and DYING starts at fadeOut; the last two make clearActions
     * a no-op.
     */
    public enum PieceState {
        NONE, DYING, MOVING, DELAY_CREATE
    }

    /**
     * Index into Piece.symbols, also passed to Piece.isWhite.
     */
    private int pieceType;
    private Sprite model;

    /**
     * Copied from the game's side in loadModel: 0 selects the "_3d" regions and any other value
     * the "_2d" ones. The value 1 also keeps the sprite unrotated and the draw order fixed during
     * moves.
     */
    private int styleMode = 0;

    public PieceListener listener;

    public PieceActor(int pieceType, PieceListener listener) {
        super();
        this.listener = listener;
        this.pieceType = pieceType;
        setName("piece");
        // Touch input is not delivered to the piece.
        setTouchable(Touchable.disabled);
        loadModel();
    }

    public int getPieceType() {
        return pieceType;
    }

    private void setPieceType(int value) {
        // Zero keeps the current piece type
        if (value != 0) {
            pieceType = value;
            loadModel();
        }
    }

    /**
     * Types 5 and 11 keep a fixed draw order while moving.
     */
    public boolean isSpecialType() {
        return pieceType == 5
                || pieceType == 11;
    }

    public PieceState getState() {
        return state;
    }

    /**
     * Times under 0.02 dispose at once; longer ones dispose after the delay, and the DYING state
     * keeps clearActions from cancelling that.
     */
    public void fadeOut(float time) {
        state = PieceState.DYING;
        if (time >= 0.02f) {
            addAction(Actions.sequence(Actions.delay(time),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            dispose();
                        }
                    })));
        } else {
            dispose();
        }
    }

    PieceState state = PieceState.NONE;

    // Movement bookkeeping: while moving, the sprite index follows the column
    // the sprite is currently over, stepping by 'slope' per column
    private int slope = 8;
    /**
     * lastColumn is -1 at the start of a move, so the first act computes an index; once it equals
     * toCol, updates stop.
     */
    private int lastColumn;
    /**
     * Passed back to onMoveFinished when the move completes.
     */
    private int targetIndex;
    private int fromCol, toCol;
    private int fromRow, toRow;
    /**
     * Cell that receives the piece on arrival. It is read when the action runs, so updateTarget
     * during a move changes which cell that is.
     */
    private com.elnonix.chess.grid.Cell target;
    private PieceActor partner;

    /**
     * Draw order, exposed through getDrawOrder; each change is reported through onSpriteChanged.
     */
    private int spriteIndex;

    public int getDrawOrder() {
        return spriteIndex;
    }

    /**
     * Takes the cell's index as the draw order, and notifies only when it differs.
     */
    public void updateTarget(com.elnonix.chess.grid.Cell target) {
        this.target = target;
        int row = target.getIndex();
        if (spriteIndex != row) {
            spriteIndex = row;
            listener.onSpriteChanged();
        }
    }

    /**
     * Only starts from NONE. When the delay ends, the state returns to NONE only if nothing, such
     * as moveTo or fadeOut, has changed it in the meantime.
     */
    public void startDelayedCreate(float delay) {
        if (state == PieceState.NONE) {
            state = PieceState.DELAY_CREATE;
            addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (state == PieceState.DELAY_CREATE) {
                        state = PieceState.NONE;
                    }
                }
            })));
        }
    }

    @Override
    public void clearActions() {
        // Keep the running actions while dying or moving
        if (state == PieceState.DYING || state == PieceState.MOVING) {
            // Ignored
        } else {
            super.clearActions();
        }
    }

    /**
     * The state is reset first so that this clearActions call is not ignored.
     */
    private void finishMove() {
        state = PieceState.NONE;
        clearActions();
        listener.onMoveFinished(targetIndex);
    }

    /**
     * Animates the piece from one cell to another over moveTime seconds and returns moveTime. The
     * piece leaves from at once but joins to only when the movement ends. A pieceType of 0 keeps
     * the current type, and any other value reloads the sprite. Throws once the piece is disposed.
     */
    public float moveTo(com.elnonix.chess.grid.Cell from, final com.elnonix.chess.grid.Cell to, int pieceType,
            float moveTime, final int targetIndex) throws com.elnonix.chess.error.GameException {
        if (disposed) {
            throw new com.elnonix.chess.error.GameException("this piece has been disposed");
        }
        this.targetIndex = targetIndex;
        this.partner = partner;
        setPieceType(pieceType);
        from.removePiece(this);
        target = to;
        state = PieceState.MOVING;
        fromCol = from.getColumn();
        toCol = to.getColumn();
        fromRow = from.getIndex();
        toRow = to.getIndex();
        // Pieces with a fixed draw order get 64 on level 1, and 0 otherwise, for the whole move.
        if (isSpecialType() || styleMode == 1) {
            if (com.elnonix.chess.app.GameState.getInstance().getLevel() == 1) {
                spriteIndex = 64;
            } else {
                spriteIndex = 0;
            }
            listener.onSpriteChanged();
        }
        lastColumn = -1;
        // Integer index change per column: fromRow 3, toRow 19, fromCol 1, toCol 3 give -16 / -2 =
        // 8; the division truncates.
        if (fromCol != toCol) {
            slope = (fromRow - toRow) / (fromCol - toCol);
        } else {
            slope = 8;
        }

        // Move to the cell center, report the arrival, wait, then finish the move
        addAction(Actions.sequence(
                Actions.parallel(Actions.moveToAligned(to.getCenterX(), to.getCenterY(), Align.center, moveTime)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        target.addPiece(PieceActor.this);
                        listener.onArrive(targetIndex);
                    }
                }),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finishMove();
                    }
                })));

        // Scale and rotation run as separate actions alongside the sequence and end with the
        // movement.
        addAction(Actions.scaleTo(to.getScale(), to.getScale(), moveTime));
        addAction(Actions.rotateTo(to.getRotation(), moveTime));
        addAction(Actions.scaleTo(to.getScale(), to.getScale(), moveTime));

        return moveTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only pieces that change column track the column, and only until the target column is
        // reached.
        if (fromCol != toCol && lastColumn != toCol && !isSpecialType() && styleMode != 1) {
            // The column comes from the sprite's y plus its origin y; with the example slope,
            // reaching column 2 gives 3 + (2 - 1) * 8 = 11.
            int column = columnAt(model.getY() + model.getOriginY());
            if (lastColumn != column) {
                lastColumn = column;
                spriteIndex = fromRow + (lastColumn - fromCol) * slope;
                listener.onSpriteChanged();
            }
        }
    }

    /**
     * Finds the interval of the grid's column edges that contains x, lower edge inclusive. Level 0
     * returns the interval index i and other levels 7 - i; positions outside every interval give
     * 0.
     */
    private int columnAt(float x) {
        float[] columns = com.elnonix.chess.grid.Grid.getColumnEdges();
        for (int i = 0; i < columns.length - 1; i++) {
            if (x >= columns[i] && x < columns[i + 1]) {
                if (com.elnonix.chess.app.GameState.getInstance().getLevel() == 0) {
                    return i;
                } else {
                    return 7 - i;
                }
            }
        }
        return 0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Hidden while waiting for delayed creation.
        if (state != PieceState.DELAY_CREATE && model != null) {
            model.draw(batch);
        }
    }

    /**
     * Rebuilds the sprite from the atlas as "<upper-case symbol>_<white|black>_3d" or "_2d". A new
     * sprite is created on each call, so flips do not accumulate. The previous sprite's position,
     * rotation and scale carry over, so a reload in mid-move does not jump.
     */
    public void loadModel() {
        com.elnonix.chess.app.GameState game = com.elnonix.chess.app.GameState.getInstance();
        styleMode = game.getSide();
        boolean white = Piece.isWhite(pieceType);
        String color = white ? "white" : "black";
        char piece = Character.toUpperCase(Piece.symbols[pieceType]);
        Sprite last = model;
        if (styleMode == 0) {
            model = com.elnonix.chess.app.AssetLoader.instance.atlasCurrent.createSprite((piece + "_" + color + "_3d"));
            // Type 11 on level 0 or type 5 on level 1 uses "_3d_b", else "_3d_2", and keeps the
            // plain sprite when neither region exists.
            if (pieceType == 11 && game.getLevel() == 0 || pieceType == 5
                    && game.getLevel() == 1) {
                Sprite special = com.elnonix.chess.app.AssetLoader.instance.atlasCurrent
                        .createSprite((piece + "_" + color + "_3d_b"));
                if (special == null) {
                    special = com.elnonix.chess.app.AssetLoader.instance.atlasCurrent
                            .createSprite((piece + "_" + color + "_3d_2"));
                }
                if (special != null) {
                    model = special;
                }
            }
        } else {
            model = com.elnonix.chess.app.AssetLoader.instance.atlasCurrent.createSprite((piece + "_" + color + "_2d"));
        }
        if (last != null) {
            model.setPosition(last.getX(), last.getY());
            model.setRotation(last.getRotation());
            model.setScale(last.getScaleX(), last.getScaleY());
        }
        setWidth(model.getWidth());
        setHeight(model.getHeight());
        // setOrigin is overridden to pass the origin on to the sprite, which is why model must
        // already be set.
        setOrigin(model.getWidth() / 2f, 32.5f);
        // In tutorials, black pieces on level 0 and white pieces on level 1 are flipped both ways.
        if (game.isTutorial()) {
            if (game.getLevel() == 0 && !Piece.isWhite(pieceType)) {
                model.flip(true, true);
            } else if (game.getLevel() == 1 && Piece.isWhite(pieceType)) {
                model.flip(true, true);
            }
        } else {
            model.flip(false, false);
        }
    }

    private boolean disposed;

    /**
     * Runs once: detaches from the target cell, clears actions and listeners, removes the actor
     * from its parent and resets the state; moveTo then refuses the piece.
     */
    public void dispose() {
        if (!disposed) {
            if (target != null) {
                target.removePiece(this);
            }
            disposed = true;
            clear();
            remove();
            state = PieceState.NONE;
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void setOrigin(float originX, float originY) {
        super.setOrigin(originX, originY);
        model.setOrigin(originX, originY);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Places the sprite so that its origin sits on the actor's center: actor x 100 and width
        // 64 give a center of 132, and subtracting origin x 32 puts the sprite at 100.
        model.setPosition(getX(Align.center) - model.getOriginX(), getY(Align.center) - model.getOriginY());
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        // moveToAligned in moveTo positions the actor through this variant each frame, so the
        // sprite follows the animation.
        model.setPosition(getX(Align.center) - model.getOriginX(), getY(Align.center) - model.getOriginY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        // Style mode 1 keeps the sprite upright while the actor itself rotates.
        if (styleMode == 1) {
            model.setRotation(0f);
        } else {
            model.setRotation(degrees);
        }
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        // Scale actions reach the sprite through these setters.
        model.setScale(scaleXY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        model.setScale(scaleX, scaleY);
    }
}
