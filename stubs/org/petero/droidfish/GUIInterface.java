// Stands in for the chess library's GUI interface (controller-to-GUI callbacks).
package org.petero.droidfish;

import java.util.ArrayList;

public interface GUIInterface {
    class GameStatus {
        public org.petero.droidfish.gamelogic.Game.GameState state;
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

    void reportHint(org.petero.droidfish.gamelogic.Move hint);

    void setPosition(org.petero.droidfish.gamelogic.Position pos, String variantInfo, ArrayList<org.petero.droidfish.gamelogic.Move> variantMoves);

    void movePlayed(org.petero.droidfish.gamelogic.Position pos, org.petero.droidfish.gamelogic.Move move, boolean b);

    void updateMaterialDifferenceTitle(org.petero.droidfish.Util.MaterialDiff diff);

    void requestPromotePiece(boolean whiteToMove);

    void reportInvalidMove(org.petero.droidfish.gamelogic.Move move);

    void setAnimMove(org.petero.droidfish.gamelogic.Position sourcePos, org.petero.droidfish.gamelogic.Move move, boolean forward);

    void moveListUpdated();

    void updateTimeControlTitle();

    boolean whiteBasedScores();

    boolean ponderMode();

    String playerName();

    boolean discardVariations();
}
