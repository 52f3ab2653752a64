/*
 * One static value read at every lookup, so it must be set for each skeleton.
 */
package com.elnonix.chess.loading;

/**
 * Region-name prefix of the skeleton being loaded; AtlasLoader puts it before every attachment
 * name it looks up.
 */
public class LoadingContext {
    public static String currentPath = "";
}
