// Stands in for the chess library's undo information of a made move.
package org.a.a.c;

public class n {
    int cap, cs, ep, hm;
    boolean epc;
}
