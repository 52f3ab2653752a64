// Stands in for the chess library's text helper: square names.
package org.a.a.c;

public class k {
    public static String a(int sq) {
        return "" + (char) ('a' + (sq & 7)) + (char) ('1' + (sq >> 3));
    }
}
