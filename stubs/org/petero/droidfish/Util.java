// Stands in for the chess library's utility class, here only the holder of the material-difference type.
package org.petero.droidfish;

public class Util {
    /**
     * DroidFish's carries each side's captured-piece text.
     */
    public static class MaterialDiff {
    }
}
