// Stands in for the chess library's undo information of a made move.
package org.petero.droidfish.gamelogic;

public class UndoInfo {
    int cap, cs, ep, hm;
    boolean epc;
}
