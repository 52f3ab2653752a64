// Stands in for the chess library's GUI interface (controller-to-GUI callbacks).
package org.petero.droidfish;

import java.util.ArrayList;
import org.petero.droidfish.gamelogic.Game;
import org.petero.droidfish.gamelogic.Move;
import org.petero.droidfish.gamelogic.Position;

public interface GUIInterface {
    class GameStatus {
        public Game.GameState state;
    }

    class ThinkingInfo {
        public String pvStr, statStr, bookInfo, eco;
    }

    void setSelection(int sq);

    void setRemainingTime(int moves, int time, int inc);

    void runOnUIThread(Runnable r);

    void reportEngineName(String engineName);

    void setStatus(GameStatus status);

    void setThinkingInfo(ThinkingInfo info);

    void reportHint(Move hint);

    void setPosition(Position pos, String variantInfo, ArrayList<Move> variantMoves);

    void movePlayed(Position pos, Move move, boolean b);

    void updateMaterialDifferenceTitle(Util.MaterialDiff diff);

    void requestPromotePiece(boolean whiteToMove);

    void reportInvalidMove(Move move);

    void setAnimMove(Position sourcePos, Move move, boolean forward);

    void moveListUpdated();

    void updateTimeControlTitle();

    boolean whiteBasedScores();

    boolean ponderMode();

    String playerName();

    boolean discardVariations();
}
