/*
 * Computes each square's outline, centre, scale and turn for the current theme and orientation,
 * and the nine row edges that Grid shares. layout reads the side and level from GameState and the
 * size of the board region, maps each index to a file and rank, and projects them through rowX and
 * rowY. It must run again after the side, the level or the theme changes, before findSquare or the
 * square positions are used. The squares are created once and afterwards only updated.
 */
package com.elnonix.chess.grid;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameState;

/**
 * Geometry of the 64 squares in board coordinates, sized from the current theme's board region.
 * The flat 2D board is an even 8 by 8 grid. The 3D board is seen in perspective: the far edge is
 * FAR_WIDTH of the near one and rows shrink with depth; its playing surface starts at the board's
 * bottom and ends 17.5 below its top, matching the board image drawn 17.5 lower. At level 1 the
 * board is turned so that Black is near. The two-player board is rotated by its actor, whose
 * coordinates these are.
 */
public class BoardGrid extends Grid {
    private static final float FAR_WIDTH = 0.75f;
    private static final float EDGE = 17.5f;

    /**
     * Holds only the board region's size from the last layout: it is cleared and given one entry
     * each time.
     */
    public final Array<Size> dimensions = new Array<Size>();
    private final Square[] squares = new Square[64];

    public static class Size {
        private final float width, height;

        Size(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }

    public BoardGrid() {
        for (int i = 0; i < 64; i++) {
            squares[i] = new Square(i);
        }
    }

    /**
     * Null outside 0..63.
     */
    public Square getSquare(int index) {
        return index >= 0 && index < 64 ? squares[index] : null;
    }

    /**
     * Null when the point is off the squares.
     */
    public Square findSquare(float x, float y) {
        for (Square square : squares) {
            if (square.contains(x, y)) {
                return square;
            }
        }
        return null;
    }

    /**
     * Forgets every square's piece; the actors themselves are left to the caller.
     */
    public void clear() {
        for (Square square : squares) {
            square.piece = null;
        }
    }

    public void layout() {
        GameState state = GameState.getInstance();
        boolean flat = state.getSide() == 1;
        boolean flipped = state.getLevel() == 1;
        TextureAtlas.AtlasRegion region = AssetLoader.instance.atlasCurrent.findRegion(flat ? "chessboard_2d" : "chessboard_3d");
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        dimensions.clear();
        dimensions.add(new Size(width, height));

        // Depth t runs 0..1 from the near edge; a perspective view puts it at y(t) and scales
        // widths by 1 / (1 + k t), k making the far edge FAR_WIDTH wide.
        float k = flat ? 0 : 1 / FAR_WIDTH - 1;
        // The 3D depth leaves out the EDGE strip at the top. There k is 1 / 0.75 - 1 = 1/3; on the
        // flat board k is 0 and rows fall evenly at depth * t.
        float depth = flat ? height : height - EDGE;
        // edges[0] is the near edge and edges[8] the far one. rowY grows with t, so the edges
        // ascend: with k = 1/3 the middle edge sits at 4/7 of the depth, not at half.
        float[] edges = new float[9];
        for (int row = 0; row <= 8; row++) {
            edges[row] = rowY(row / 8f, k, depth);
        }
        columnEdges = edges;

        for (Square square : squares) {
            int file = square.getIndex() % 8;
            int rank = square.getIndex() / 8;
            // Turning both file and rank puts index 0 in the far right corner at level 1 and index
            // 63 nearest.
            if (flipped) {
                file = 7 - file;
                rank = 7 - rank;
            }
            float near = rank / 8f, far = (rank + 1) / 8f;
            // The corners go far-left, near-left, near-right, far-right. Each x is computed at its
            // own row's depth, so on the 3D board the far side of a square is narrower.
            float[] c = square.corners;
            c[0] = rowX(file / 8f, far, k, width);
            c[1] = edges[rank + 1];
            c[2] = rowX(file / 8f, near, k, width);
            c[3] = edges[rank];
            c[4] = rowX((file + 1) / 8f, near, k, width);
            c[5] = edges[rank];
            c[6] = rowX((file + 1) / 8f, far, k, width);
            c[7] = edges[rank + 1];

            float middle = (rank + 0.5f) / 8f;
            square.centerX = rowX((file + 0.5f) / 8f, middle, k, width);
            square.centerY = rowY(middle, k, depth);
            // Pieces shrink with depth like the rows: the scale is 48/49 at the middle of the
            // nearest rank and 16/21 at the farthest, and always 1 on the flat board.
            square.scale = 1 / (1 + k * middle);
            square.rotation = 0;
        }
    }

    private static float rowY(float t, float k, float depth) {
        // Gives 0 at t = 0 and depth at t = 1 for any k; with k = 1/3 and t = 0.5 it gives depth *
        // 4/7.
        return depth * (1 + k) * t / (1 + k * t);
    }

    private static float rowX(float u, float t, float k, float width) {
        // Centres the row on the board and narrows it by the same factor: at t = 1 with k = 1/3
        // the row spans the middle three quarters of the width.
        return width / 2 + (u - 0.5f) * width / (1 + k * t);
    }
}
