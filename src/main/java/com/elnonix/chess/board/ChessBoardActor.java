/*
 * Renders an interactive chess board as a scene2d Group and keeps its piece actors in step with a
 * DroidFish Position. updateLayout picks the board sprites and lays out the BoardGrid, then forces
 * syncBoard to rebuild one PieceActor per occupied square. setGame installs the tap handler, which
 * selects squares, finds legal moves and hands them to the controller. animateMove plays a move
 * forward or backwards; while an animation runs, further moves wait in pendingMoves until a
 * PieceListener callback with the matching moveCounter releases them. Each frame,
 * HighlightRenderer draws square markers from the selection, check and last-move fields.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.app.GameState;
import com.elnonix.chess.audio.AudioManager;
import com.elnonix.chess.grid.BoardGrid;
import com.elnonix.chess.grid.Square;
import com.elnonix.chess.storage.SettingsStorage;

import java.util.ArrayList;
import java.util.Comparator;

import org.petero.droidfish.gamelogic.TextIO;
import org.petero.droidfish.gamelogic.UndoInfo;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import org.petero.droidfish.gamelogic.DroidChessController;
import org.petero.droidfish.gamelogic.Move;
import org.petero.droidfish.gamelogic.MoveGen;
import org.petero.droidfish.gamelogic.Piece;
import org.petero.droidfish.gamelogic.Position;

public class ChessBoardActor extends Group {

    /**
     * Number of last move being animated.
     */
    private int moveCounter;
    /**
     * Set by startMove and cleared when the current move's animation ends. While it is true, taps
     * are ignored and animateMove queues moves instead of animating them.
     */
    private boolean animating;
    private boolean interactive;
    private Sprite boardImage;
    private Sprite boardBackground;
    private int theme;
    private int enPassantSquare;
    private int checkSquare;
    private int lastFrom;
    private int lastTo;

    /**
     * False while a piece is in flight, so drawHighlights draws nothing. It is set again on
     * arrival, at animation end and on reset.
     */
    private boolean refreshSquares = true;

    /**
     * Receives invalid-move messages and position changes.
     */
    private MoveListener moveListener;

    /**
     * Tells whose turn it is, the last move and the check status, and receives human moves. It
     * must be set through setGame before any tap or move.
     */
    DroidChessController game;
    /**
     * A reused holder, so updateLastMove does not allocate; noSquare in from and to means there is
     * no last move.
     */
    Move lastMove = new Move(0, 0, 0);

    /**
     * List of valid squares the current piece can move to.
     */
    private Array<Move> legalMoves = new Array<Move>();
    /**
     * Attacker squares gathered by updateTargets when the side to move has no legal move while in
     * check. They are drawn with highlight type 3.
     */
    Array<Integer> targetSquares = new Array<Integer>();
    /**
     * FIFO queue of animateMove calls that arrived while another move was animating.
     */
    Array<PendingMove> pendingMoves = new Array<PendingMove>();

    /**
     * Square of the player's selected piece, or noSquare.
     */
    private int selectedFrom;
    /**
     * The board state the actors mirror. Callers' positions are replaced with new Position(...)
     * built from them rather than stored directly.
     */
    Position position;
    /**
     * Sentinel for every square field that holds no square; its value -1 is also what onArrive
     * compares checkSquare with.
     */
    private final int noSquare = -1;

    /**
     * Duration in milliseconds of the most recently started animation, written by animateMove.
     */
    public static int moveDurationMs = 0;

    /**
     * Receives callbacks from every PieceActor. The counters let the board ignore events from
     * animations that a newer move has superseded.
     */
    private PieceActor.PieceListener pieceListener = new PieceActor.PieceListener() {
        @Override
        public void onSpriteChanged() {
            markZOrderDirty();
        }
        @Override
        public void onMoveFinished(int counter) {
            onPieceAnimationEnd(counter);
        }
        @Override
        public void onArrive(int counter) {
            // Sounds play once per move, only for the matching counter. this.position already
            // holds the move, so whiteMove names the side now to move; checkSquare was set by
            // updateTargets at the end of animateMove.
            if (moveCounter == counter) {
                refreshSquares = true;
                if (position.whiteMove) {
                    AudioManager.play("move");
                } else {
                    AudioManager.play("move2");
                }
                if (checkSquare != -1) {
                    AudioManager.play("checkmate");
                }
            }
        }
    };

    /**
     * Receives messages about invalid moves and notifications about position changes.
     */
    public interface MoveListener {
        void onMessage(String message);

        /**
         * Fired after position has been updated.
         */
        void onPositionChanged(Position position);
    }

    private Array<PieceActor> pieceActors = new Array<PieceActor>();
    /**
     * Sorts by descending getDrawOrder when level is not 1 and by ascending order when it is 1;
     * ties compare equal. With draw orders 3 and 5 at level 0, the 5 sorts first and so gets z
     * index 0, drawn beneath the 3.
     */
    Comparator<PieceActor> zOrder = new Comparator() {
        public int compareActors(PieceActor pieceActor, PieceActor pieceActor1) {
            boolean invert = GameState.getInstance().getLevel() == 1;
            int result = invert ? 1 : -1;

            if (pieceActor.getDrawOrder() > pieceActor1.getDrawOrder()) {
                if (!invert) {
                    result = -1;
                } else {
                    result = 1;
                }
            } else if (pieceActor.getDrawOrder() < pieceActor1.getDrawOrder()) {
                if (!invert) {
                    result = 1;
                } else {
                    result = -1;
                }
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        public int compare(Object o, Object o1) {
            // A raw Comparator; only PieceActors reach it, because sortPieceActors sorts a list of
            // them.
            return compareActors( (PieceActor) o, (PieceActor) o1);
        }
    };

    private boolean zOrderDirty = false;

    /**
     * Holds the saved arguments of an animateMove call, which onPieceAnimationEnd replays in
     * arrival order.
     */
    public class PendingMove {
        public PendingMove(Position position, Move move, boolean animate) {
            this.position = position;
            this.move = move;
            this.animate = animate;
        }
        Position position;
        Move move;
        boolean animate;
    }

    /**
     * Every square marker starts at noSquare. boardImage stays null until updateLayout runs, and
     * draw dereferences it, so updateLayout must come before the first draw.
     */
    public ChessBoardActor() {
        squares = new BoardGrid();
        highlighter = new HighlightRenderer();
        checkSquare = noSquare;
        selectedFrom = noSquare;
        lastFrom = noSquare;
        lastTo = noSquare;
        enPassantSquare = noSquare;
    }

    /**
     * Passes duration to startDelayedCreate. animateMove uses this to restore a captured piece
     * when playing a move backwards, with duration minus arriveDelay.
     */
    private PieceActor createPiece(int piece, float duration) {
        PieceActor pieceActor = new PieceActor(piece, pieceListener);
        pieceActor.startDelayedCreate(duration);
        addActor(pieceActor);
        return pieceActor;
    }

    /**
     * Returns the first move in the list with matching from and to, whatever its promoteTo, or
     * null when none matches.
     */
    private Move findMove(int from, int to, ArrayList<Move> legalMoves) {
        for (Move move : legalMoves) {
            if ((move.from == from && move.to == to) == true) {
                return move;
            }
        }
        return null;
    }

    BoardGrid squares;
    HighlightRenderer highlighter;

    /**
     * Layers are drawn in this order: check (type 5), selection (4), mate attackers (3), legal
     * targets (3 for captures, 6 for enPassantSquare, 2 otherwise), then last-move start (0) and
     * end (1). Later layers draw over earlier ones. A null square from the grid ends the pass for
     * all following layers.
     */
    private void drawHighlights(Batch batch) {
        if (!refreshSquares) {
            return;
        }
        if (checkSquare != noSquare) {
            Square square = squares.getSquare(checkSquare);
            if (square == null) {
                return;
            }
            highlighter.draw(batch, square.getCorners(), 5);
        }
        // The selection marker is skipped on the checked king's square, so that square shows only
        // type 5.
        if (selectedFrom != noSquare && selectedFrom != checkSquare) {
            Square square = squares.getSquare(selectedFrom);
            if (square == null) {
                return;
            }
            highlighter.draw(batch, square.getCorners(), 4);
        }

        if (targetSquares.size > 0) {
            for (Integer i : targetSquares) {
                Square square = squares.getSquare(i);
                if (square != null) {
                    highlighter.draw(batch, square.getCorners(), 3);
                } else {
                    return;
                }
            }
        }

        if (legalMoves.size != 0) {
            for (int i = 0; i < legalMoves.size; i++) {
                Square square = squares.getSquare(legalMoves.get(i).to);
                // A target square holding an actor shows the capture marker, unless it is the
                // checked king's square.
                if (getPieceActor(square.getIndex()) != null && square.getIndex() != checkSquare) {
                    highlighter.draw(batch, square.getCorners(), 3);
                } else if (square.getIndex() == enPassantSquare) {
                    highlighter.draw(batch, square.getCorners(), 6);
                } else {
                    highlighter.draw(batch, square.getCorners(), 2);
                }

            }
        }

        if (lastFrom != noSquare) {
            Square square = squares.getSquare(lastFrom);
            if (square == null) {
                return;
            }
            highlighter.draw(batch, square.getCorners(), 0);
        }

        if (lastTo != noSquare) {
            Square square = squares.getSquare(lastTo);
            if (square != null) {
                highlighter.draw(batch, square.getCorners(), 1);
            }
        }
    }

    /**
     * Calls fadeOut with arriveDelay on the captured actor; a null actor is ignored.
     */
    private void setProgress(PieceActor destPiece, float arriveDelay) {
        if (destPiece != null) {
            destPiece.fadeOut(arriveDelay);
        }
    }

    /**
     * Brings the square actors in line with position. A square keeps its actor only when not
     * forced and the actor's type equals the board's piece code. A missing actor throws
     * NullPointerException, which, like a type mismatch, lands in the catch, and an occupied
     * square then gets a new actor. Squares whose piece code is 0 get setPiece(null); for example,
     * an unforced pass over a square whose actor has type 3 while the board holds 0 clears that
     * square.
     */
    private synchronized void syncBoard(boolean force) {
        if (position == null) {
            return;
        }
        // Check what changed
        if (force) {
            // Forcing first removes every child and clears the grid, so every actor is rebuilt.
            clearBoard();
        }
        updateLastMove();

        Position board = position;

        for (int square = 0; square < 64; square++) {
            int piece = board.getPiece(square);
            Square squareActor = squares.getSquare(square);

            boolean skip = false;
            try {
                if (squareActor.getPiece().getPieceType() == piece && !force) {
                    skip = true;
                } else {
                    throw new Exception();
                }
            } catch (Exception exception) {
                if (piece != 0) {
                    squareActor.setPiece(createPieceActor(piece));
                    skip = true;
                }
            }
            if (!skip) {
                squareActor.setPiece(null);
            }
        }

        // New actors may have been added, so the z order is recomputed at the next draw.
        markZOrderDirty();
    }

    /**
     * Fills the legalMoves field with moves from the tapped square, for highlighting. It returns
     * the full list of legal moves in the position, which the tap handler searches for a move from
     * the previous selection.
     */
    private ArrayList<Move> computeLegalMoves(int from) {
        legalMoves.clear();
        ArrayList<Move> moves = MoveGen.instance.legalMoves(this.position);

        for (Move move : moves) {
            if (move.from == from) {
                legalMoves.add(move);
            }
        }

        // Codes 6 and 12 are the ones animateMove treats as pawns: with at least four moves, a
        // one-rank step (distance 8) marks enPassantSquare for highlight type 6. Codes 1 and 7,
        // which animateMove moves with a second actor on a two-square move, mark it for a move of
        // distance 2 or 3. Only resetSelection and reset clear the field.
        int activePiece = this.position.getPiece(from);

        // Mark a special target square for pawns and kings
        if (activePiece == 12 || activePiece == 6) {
            if (legalMoves.size >= 4) {
                for (Move move : legalMoves) {
                    if (Math.abs(move.from - move.to) == 8) {
                        enPassantSquare = move.to;
                    }
                }
            }
        } else if (activePiece == 1 || activePiece == 7) {
            for (Move move : legalMoves) {
                if (Math.abs(move.from - move.to) == 2 || Math.abs(move.from - move.to) == 3) {
                    enPassantSquare = move.to;
                }
            }
        }

        // With help setting 1 the highlights are dropped, but the returned list still lets taps
        // make moves.
        if (SettingsStorage.getHelp() == 1) {
            legalMoves.clear();
        }

        return moves;
    }

    /**
     * Only explains why a tapped move was rejected; it never plays anything. It works on a copy of
     * position and matches the move, including promoteTo, against pseudo-legal moves. Every branch
     * yields a non-empty message, so moveListener.onMessage is called each time and the listener
     * must be set.
     */
    private void attemptMove(Move move) {
        boolean valid = true;
        boolean inCheck = false;
        boolean wouldBeCheck = false;
        String errorMsg = "";

        Position position = new Position(this.position);
        ArrayList<Move> moves = MoveGen.instance.pseudoLegalMoves(position);

        valid = false;

        for (Move validMove : moves) {
            if (validMove.from == move.from && validMove.to == move.to
                    && validMove.promoteTo == move.promoteTo) {
                valid = true;
                break;
            }
        }

        if (valid) {
            inCheck = MoveGen.inCheck(position);

            UndoInfo undo = new UndoInfo();
            // After makeMove the opponent is to move; the flip below makes the following inCheck
            // examine the mover's own king.
            position.makeMove(move, undo);
            // The flip is undone before unMakeMove(move, undo), so the copy is restored in reverse order.
            position.setWhiteMove(!position.whiteMove);

            wouldBeCheck = MoveGen.inCheck(position);

            // A pseudo-legal move that leaves the king safe falls through to the generic message.
            if (!inCheck && wouldBeCheck) {
                errorMsg = "Your King would be in check.";
            } else if (inCheck && wouldBeCheck) {
                errorMsg = "Your King is in check.";
            } else {
                errorMsg = describeInvalidMove(move);
            }

            position.setWhiteMove(!position.whiteMove);
            position.unMakeMove(move, undo);
        } else {
            errorMsg = describeInvalidMove(move);
        }

        if (!errorMsg.equals("")) {
            moveListener.onMessage(errorMsg);
        }
    }

    /**
     * Both squares must lie in 0..63 to be named; otherwise the short message is used.
     */
    private String describeInvalidMove(Move move) {
        if (move.from >= 0 && move.from <= 63 && move.to >= 0 && move.to <= 63) {
            return "Invalid Move " + TextIO.squareToString(move.from) + "-" + TextIO.squareToString(move.to) + ".";
        }
        return "Invalid Move.";
    }

    private void onPieceAnimationEnd(int animationId) {
        // Ignore if it is a duplicate notification or animation for old move
        if (!animating || animationId != moveCounter) {
            return;
        }
        animating = false;
        refreshSquares = true;
        // first() followed by removeValue pops the oldest queued move, and its animateMove call
        // starts the next animation with a new moveCounter. With nothing queued, the actors are
        // reconciled with position without a rebuild.
        if (pendingMoves.size > 0) {
            PendingMove pendingMove = pendingMoves.first();
            pendingMoves.removeValue(pendingMove, false);
            animateMove(pendingMove.position, pendingMove.move, pendingMove.animate);
        } else {
            syncBoard(false);
        }

        // Listeners hear about the position once per finished animation, even when a queued move
        // has just started.
        if (moveListener != null) {
            moveListener.onPositionChanged(position);
        }
    }

    /**
     * Unlike createPiece, this adds a piece actor with no delayed creation.
     */
    private PieceActor createPieceActor(int piece) {
        PieceActor pieceActor = new PieceActor(piece, pieceListener);
        addActor(pieceActor);
        return pieceActor;
    }

    private void addTouchListener() {
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Taps are ignored while interaction is off, while animating, or when game.humansTurn() is
                // false. Returning false leaves the event unhandled.
                if (interactive && !animating && game.humansTurn()) {
                    Square currentSquare = squares.findSquare(x, y);

                    if (currentSquare != null) {

                        int square = currentSquare.getIndex();

                        int previouslySelected = selectedFrom;
                        // computeLegalMoves runs for the tapped square before anything is decided,
                        // so the highlights follow the tap. Its return value holds every legal
                        // move in the position for findMove.
                        ArrayList<Move> legalMoves = computeLegalMoves(square);
                        if (previouslySelected == square) {
                            // Same square tapped again: the selection stays
                        } else {
                            Move move = null;
                            // A move is looked up only when a square was selected before this tap.
                            if (previouslySelected >= 0) {
                                move = findMove(previouslySelected, square, legalMoves);
                            }
                            if (move != null){
                                move.promoteTo =  0;
                                game.makeHumanMove(move);
                            } else {
                                int squareContains = position.getPiece(square);
                                if (squareContains != 0) {
                                    // Select square
                                    if ((Piece.isWhite(squareContains) && position.whiteMove) ||
                                            !Piece.isWhite(squareContains) && !position.whiteMove) {
                                        // Tapping one of the side-to-move's own pieces moves the
                                        // selection there, even when another piece was selected.
                                        selectedFrom = square;
                                    } else {
                                        // An opponent's piece, or an empty square below, tapped
                                        // after a selection did not match a legal move from it, so
                                        // attemptMove only reports why.
                                        if (previouslySelected >= 0) {
                                            Move nonCapture = new Move(previouslySelected, square, 0);
                                            attemptMove(nonCapture);
                                        }
                                        selectedFrom = noSquare;
                                    }
                                } else {
                                    selectedFrom = noSquare;
                                    if (previouslySelected >= 0) {
                                        Move nonCapture = new Move(previouslySelected, square, 0);
                                        attemptMove(nonCapture);
                                    }
                                }
                            }
                        }

                        // Taps that hit a square are consumed even when nothing changes.
                        return true;
                    }

                }
                return false;
            }
        });
    }

    /**
     * Runs when a move starts animating: drops the selection, check and en passant markers and
     * reloads the last move from the controller.
     */
    private void resetSelection() {
        enPassantSquare = noSquare;
        checkSquare = noSquare;
        selectedFrom = noSquare;
        legalMoves.clear();
        updateLastMove();
    }

    /**
     * When game.inCheck() holds, checkSquare is set from position.getKingSq. If there are no legal moves,
     * targetSquares collects squares from MoveGen.attackers for the 3×3 block around it that are empty or match
     * the condition.
     */
    private void updateTargets() {
        if (game.inCheck()) {
            checkSquare = position.getKingSq(position.whiteMove);
            int kingSquare = position.getPiece(checkSquare);
            ArrayList<Move> legalMoves = MoveGen.instance.legalMoves(position);

            if (legalMoves.size() == 0) {
                targetSquares.clear();

                int col = Position.getX(checkSquare);
                int row = Position.getY(checkSquare);

                // Scans the king's 3×3 block clamped to the board. For a king on column 7, row 0,
                // it covers columns 6–7 and rows 0–1, four squares. The same attacker square can
                // be added more than once.
                for (int x = Math.max(0, col - 1); x <= Math.min(7, col + 1); x++) {
                    for (int y = Math.max(0, row - 1); y <= Math.min(7, row + 1); y++) {
                        int square = Position.getSquare(x, y);
                        int piece = position.getPiece(square);
                        if (piece == 0 ||
                                (Piece.isWhite(piece) && !position.whiteMove) ||
                                (!Piece.isWhite(piece) && position.whiteMove)) {
                            for (Integer pinnedTarget : MoveGen.attackers(position, square, position.whiteMove)) {
                                targetSquares.add(pinnedTarget);
                            }
                        }
                    }
                }
            }
        } else {
            // targetSquares is left as it is when the side to move is not in check.
            checkSquare = noSquare;

        }
    }

    private void updateLastMove() {
        Move tmpMove = game.getLastMove();

        if (tmpMove != null) {
            lastMove.from = tmpMove.from;
            lastMove.to = tmpMove.to;
            lastMove.promoteTo = tmpMove.promoteTo;
        } else {
            /*
             * Setup lastMove.
             */
            lastMove.from = noSquare;
            lastMove.to = noSquare;
            lastMove.promoteTo = 0;
        }

        // Equal from and to, including both being noSquare, means no last-move markers.
        if (lastMove.from != lastMove.to) {
            lastFrom = lastMove.from;
            lastTo = lastMove.to;
        } else {
            lastFrom = noSquare;
            lastTo = noSquare;
        }
    }

    private void clearBoard() {
        squares.clear();
        clearChildren();
    }

    /**
     * Runs every frame from draw but only does work after markZOrderDirty. It assigns z indices
     * 0..n-1 to the piece children in zOrder order.
     */
    private void sortPieceActors() {
        if (!zOrderDirty) {
            return;
        }
        zOrderDirty = false;

        pieceActors.clear();
        for (int i = 0; i < getChildren().size; i++) {
            Actor actor = getChildren().get(i);
            if (actor instanceof PieceActor) {
                pieceActors.add((PieceActor) actor);
            }
        }
        pieceActors.sort(zOrder);
        for (int i = 0; i < pieceActors.size; i++) {
            PieceActor pieceActor = pieceActors.get(i);
            pieceActor.setZIndex(i);
        }
    }

    /**
     * Calculate square geometry.
     */
    public void updateLayout() {
        // Theme 0 uses the 3D sprites, with a flipped board image when level is not 0 and a
        // fallback to the plain image if the atlas lacks the flipped one. Any other theme uses the
        // 2D sprites.
        loadBoardStyle();
        if (theme == 0) {
            if (GameState.getInstance().getLevel() == 0) {
                boardImage = AssetLoader.instance.atlasCurrent.createSprite("chessboard_3d");
            } else {
                boardImage = AssetLoader.instance.atlasCurrent.createSprite("chessboard_3d_flip");
            }
            if (boardImage == null) {
                boardImage = AssetLoader.instance.atlasCurrent.createSprite("chessboard_3d");
            }
            boardImage.setPosition(GameSettings.dpiScale / 2f - boardImage.getOriginX(), GameSettings.densityScale / 2f - boardImage.getOriginY() - 17.5f);
            boardBackground = AssetLoader.instance.atlasCurrent.createSprite("chessboard_bg_3d");
        } else {
            boardImage = AssetLoader.instance.atlasCurrent.createSprite("chessboard_2d");
            boardBackground = AssetLoader.instance.atlasCurrent.createSprite("chessboard_bg_2d");
        }

        if (boardBackground != null) {
            boardBackground.setPosition(0, 0);
            // Here dpiScale serves as the width and densityScale as the height, both for the
            // background and for centering.
            boardBackground.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        }

        squares.layout();

        // A running animation is ended at once, which may start the next pending move before the
        // layout finishes.
        if (animating) {
            onPieceAnimationEnd(moveCounter);
        }

        // The group takes the size of the first grid dimension and rotates about its center.
        setSize(squares.dimensions.get(0).getWidth(), squares.dimensions.get(0).getHeight());

        setOrigin(Align.center);
        setX(GameSettings.dpiScale / 2f, Align.center);
        if (theme == 0) {
            setY(GameSettings.densityScale / 2f, Align.center);
            setRotation(0);
        } else {
            setY(GameSettings.densityScale - 153f, Align.top);

            setPosition(GameSettings.dpiScale / 2f, GameSettings.densityScale / 2f, Align.center);

            boardImage.setOrigin((boardImage.getWidth() + 1f) / 2f, (boardImage.getHeight() + 1f) / 2f);
            // In the tutorial with touchMode 1, both the group and the board image turn -90
            // degrees. Level 1 then adds 180 degrees to the image only.
            if (GameState.getInstance().isTutorial() && GameSettings.touchMode == 1) {
                setRotation(-90f);
                boardImage.setRotation(-90f);
            } else {
                setRotation(0);
                boardImage.setRotation(0);
            }

            boardImage.setPosition(GameSettings.dpiScale / 2f - boardImage.getOriginX(), GameSettings.densityScale / 2f - boardImage.getOriginY());

            if (GameState.getInstance().getLevel() == 1) {
                boardImage.setRotation(boardImage.getRotation() + 180f);
            }

            // With touchMode 0 in the tutorial, the background's size is swapped to height by
            // width and it is rotated -90 degrees about its lower-left corner. That rotation puts
            // it below the origin, so it is raised by its width.
            if (GameState.getInstance().isTutorial() && GameSettings.touchMode == 0) {
                boardBackground.setSize(GameSettings.densityScale, GameSettings.dpiScale);
                boardBackground.setOrigin(0, 0);
                boardBackground.setRotation(-90f);
                boardBackground.setY(boardBackground.getWidth());
            }
        }

        // Clear UI
        syncBoard(true);
    }

    /**
     * The game's side setting doubles as the board theme.
     */
    private void loadBoardStyle() {
        theme = GameState.getInstance().getSide();
    }

    /**
     * Animates a move on the board and returns the animation duration in seconds.
     */
    public float animateMove(Position position, Move move, boolean animate) {
        // A move whose from equals its to animates nothing and returns 0.
        if (move.from == move.to) {
            return 0;
        }
        float duration = 0;
        // While animating, the call is queued and the move is applied to this.position at once, so
        // the board state runs ahead of the actors; 0 is returned.
        if (animating) {
            pendingMoves.add(new PendingMove(position, move, animate));
            this.position.makeMove(move, new UndoInfo());
        } else {

            // Recalculate duration accounting for diagonal movement
            int dx = Position.getX(move.to) - Position.getX(move.from);
            int dy = Position.getY(move.to) - Position.getY(move.from);
            double distance = Math.sqrt(dx * dx + dy * dy);
            // Duration grows with the square root of the distance. One orthogonal step gives 250
            // ms, or 0.25 s. A knight move has distance √5 ≈ 2.236, giving round(1.495 × 250) =
            // 374 ms.
            duration = Math.round(Math.sqrt(distance) * 250.0) / 1000f;
            moveDurationMs = (int) (duration * 1000);
            // arriveDelay is when the piece is 0.8 squares from its target at constant speed: 0.05
            // s for a one-step move, and about 0.240 s for the knight move.
            float arriveDelay = (float) ((distance - 0.8f) / distance * duration);

            // The counter is then increased, so callbacks from any earlier animation no longer
            // match.
            resetSelection();

            // Advance to next move
            moveCounter++;

            // Forward playback: piece codes are read from position before the move. Then
            // this.position is switched to position, if different, and the move is applied to it.
            if (animate) {
                int from = position.getPiece(move.from);
                int to = position.getPiece(move.to);
                if (!this.position.equals(position)) {
                    this.position = new Position(position);
                }
                this.position.makeMove(move, new UndoInfo());

                startMove(move.from, move.to, move.promoteTo, duration, moveCounter);
                // A nonzero destination is a capture, and the captured actor fades as the mover
                // nears it.
                if (to != 0) {
                    PieceActor destPiece = getPieceActor(move.to);
                    setProgress(destPiece, arriveDelay);
                } else {
                    // A code 6 piece that lands on an empty square by anything other than an 8 or
                    // 16 step sends the fade to to - 8. Code 12 mirrors this at to + 8.
                    if (from == 6) {
                        // Check for white en-passant
                        if (move.to - move.from != 8 && move.to - move.from != 16) {
                            PieceActor destPiece = getPieceActor(move.to - 8);
                            setProgress(destPiece, arriveDelay);
                        }
                    } else if (from == 12) {
                        // Check for black en-passant
                        if (move.to - move.from != -8 && move.to - move.from != -16) {
                            PieceActor destPiece = getPieceActor(move.to + 8);
                            setProgress(destPiece, arriveDelay);
                        }
                    }
                }
                // A two-square move by piece 1 or 7 also moves a second actor. Moving right, it
                // goes from to+1 to to-1 (4→6 also moves 7→5). Moving left, it goes from to-2 to
                // to+1 (4→2 also moves 0→3).
                if ((from == 1 || from == 7)) {
                    if (move.to == move.from + 2) {
                        startMove(move.to + 1, move.to - 1, move.promoteTo, duration, moveCounter);
                    } else if (move.to == move.from - 2) {
                        startMove(move.to - 2, move.to + 1, move.promoteTo, duration, moveCounter);
                    }
                }

            } else {
                // Reverse playback: the actors are first rebuilt for the position after the move.
                // The mover then slides from to back to from, and this.position ends as a copy of
                // the position before the move.
                Position newPosition = new Position(position);

                newPosition.makeMove(move, new UndoInfo());

                updatePosition(newPosition, true);

                int from = position.getPiece(move.from);
                // On a promotion, the actor turns back into code 6 or 12 by colour; 0 keeps its
                // current type.
                int to = move.promoteTo != 0 ? Piece.isWhite(from) ? 6 :
                        12 : 0;

                startMove(move.to, move.from, to, duration, moveCounter);

                int destinationSquare = position.getPiece(move.to);
                if (destinationSquare != 0) {
                    // A captured piece is recreated on the target square, with its creation
                    // delayed by duration minus arriveDelay.
                    squares.getSquare(move.to).setPiece(createPiece(destinationSquare, duration - arriveDelay));
                } else {
                    if (from == 6) {
                        // Check for white en-passant
                        if (move.to - move.from != 8 && move.to - move.from != 16) {
                            // The piece removed by the diagonal step is restored one rank behind
                            // the target, with the opposite colour's code.
                            squares.getSquare(move.to - 8).setPiece(createPieceActor(12));
                        }
                    } else if (from == 12) {
                        // Check for black en-passant
                        if (move.to - move.from != -8 && move.to - move.from != -16) {
                            squares.getSquare(move.to + 8).setPiece(createPieceActor(6));
                        }
                    }
                }

                // The second actor of a two-square move by piece 1 or 7 is moved back along the
                // reverse path.
                if ((from == 1 || from == 7)) {
                    if (move.to == move.from + 2) {
                        startMove(move.to - 1, move.to + 1, 0, duration, moveCounter);
                    } else if (move.to == move.from - 2) {
                        startMove(move.to + 1, move.to - 2, 0, duration, moveCounter);
                    }
                }
                this.position = new Position(position);
            }
            // Check and mate markers are recomputed for the new this.position.
            updateTargets();

        }
        return duration;
    }

    /**
     * The index must map to a grid square. The result can be null, since syncBoard clears empty
     * squares with setPiece(null).
     */
    public PieceActor getPieceActor(int square) {
        Square squareActor = squares.getSquare(square);
        PieceActor pieceActor = squareActor.getPiece();

        return pieceActor;
    }

    public void disableInteraction() {
        interactive = false;
    }

    /**
     * Marks the board busy and hides the highlights, then moves the actor on start, if there is
     * one; it reports back through pieceListener with counter. If moveTo throws, position is
     * replaced by a new Position() and both flags are reset so the board accepts input again.
     */
    public void startMove(int start, int end, int newType, float duration, int counter) {
        animating = true;
        refreshSquares = false;

        PieceActor startPiece = getPieceActor(start);

        if (startPiece != null) {
            Square startSquare = squares.getSquare(start);
            Square endSquare = squares.getSquare(end);

            try {
                startPiece.moveTo(startSquare, endSquare, newType,
                        duration, counter);
            } catch(Exception e) {
                e.printStackTrace();
                this.position = new Position();
                animating = false;
                refreshSquares = true;
            }
        }
    }

    public void setMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Each call adds another ClickListener; it also reads the theme and enables taps.
     */
    public void setGame(DroidChessController game) {
        this.game = game;
        loadBoardStyle();
        addTouchListener();
        enableInteraction();
    }

    /**
     * Marks move.from as selected, with move as the only highlighted target.
     */
    public void selectSquare(Move move) {
        selectedFrom = move.from;
        legalMoves.clear();
        legalMoves.add(move);
    }

    /**
     * Legal-move highlights are always cleared. The rest runs only when the position differs or
     * force is set: copy it, sync the actors (rebuilding when forced), notify the listener and
     * recompute the check markers.
     */
    public void updatePosition(Position position, boolean force) {
        if (position == null) {
            return;
        }
        legalMoves.clear();
        if (!position.equals(this.position) || force) {
            this.position = new Position(position);
            syncBoard(force);
            if (moveListener != null) {
                moveListener.onPositionChanged(this.position);
            }
            updateTargets();
        }
    }

    /**
     * Also clears the mate attacker markers.
     */
    public void enableInteraction() {
        interactive = true;
        targetSquares.clear();
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Background and board image are drawn before the group transform, in the parent's
     * coordinates. Highlights and pieces are drawn under the group's transform, so the group's
     * rotation applies only to them. The z order is refreshed first, so drawChildren uses it.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (boardBackground != null) {
            boardBackground.draw(batch);
        }

        sortPieceActors();

        boardImage.draw(batch);

        if (transform) {
            applyTransform(batch, computeTransform());
        }

        drawHighlights(batch);

        drawChildren(batch, parentAlpha);

        if (transform) {
            resetTransform(batch);
        }
    }

    /**
     * Clears the markers and the move queue and zeroes moveCounter; animating and position are
     * left unchanged.
     */
    public void reset() {
        checkSquare = noSquare;
        lastFrom = noSquare;
        lastTo = noSquare;
        targetSquares.clear();
        enPassantSquare = noSquare;
        legalMoves.clear();
        refreshSquares = true;
        selectedFrom = noSquare;

        pendingMoves.clear();
        interactive = true;
        moveCounter = 0;
    }

    /**
     * Called by pieces on sprite changes and after syncBoard; the sort itself happens in the next
     * draw.
     */
    public void markZOrderDirty() {
        zOrderDirty = true;
    }
}
