// Stands in for the chess library's utility class, here only the holder of the material-difference type.
package org.a.a;

public class e {
    public static class a_2 {
    }
}
