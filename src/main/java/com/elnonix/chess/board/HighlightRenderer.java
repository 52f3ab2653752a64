/*
 * Draws one textured quad per call for board highlights. It picks one of seven atlas regions by
 * type index and maps it onto four given corner points. A single 20-float vertex array is reused
 * for every draw.
 */
package com.elnonix.chess.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elnonix.chess.app.AssetLoader;

public class HighlightRenderer {

    /**
     * The index is the highlight type passed to draw, from 0 to 6.
     */
    private TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[7];
    /**
     * Four vertices of five floats each: x, y, packed color, u and v.
     */
    private float[] vertices = new float[20];
    private Color color = new Color(1, 1 ,1, 1);

    public HighlightRenderer() {
        regions[0] = AssetLoader.instance.atlasUi.findRegion("move_start");
        regions[1] = AssetLoader.instance.atlasUi.findRegion("move_end");
        regions[2] = AssetLoader.instance.atlasUi.findRegion("select_green");
        regions[3] = AssetLoader.instance.atlasUi.findRegion("select_pink");
        regions[4] = AssetLoader.instance.atlasUi.findRegion("select_yellow");
        regions[5] = AssetLoader.instance.atlasUi.findRegion("select_red");
        regions[6] = AssetLoader.instance.atlasUi.findRegion("select_pure");

        // The color never changes, so packed white is written once into the third slot of each
        // vertex.
        vertices[2] = color.toFloatBits();
        vertices[7] = color.toFloatBits();
        vertices[12] = color.toFloatBits();
        vertices[17] = color.toFloatBits();
    }

    /**
     * Vertex 0 gets (U,V), vertex 1 gets (U,V2), vertex 2 gets (U2,V2) and vertex 3 gets (U2,V),
     * so the corners must come in that same winding.
     */
    private void setRegionUv(int type) {
        TextureAtlas.AtlasRegion region = regions[type];
        vertices[3] = region.getU();
        vertices[4] = region.getV();
        vertices[8] = region.getU();
        vertices[9] = region.getV2();
        vertices[13] = region.getU2();
        vertices[14] = region.getV2();
        vertices[18] = region.getU2();
        vertices[19] = region.getV();
    }

    /**
     * corners holds x,y pairs for the four vertices in order, copied to offsets 0, 5, 10 and 15.
     */
    private void setCorners(float[] corners) {
        vertices[0] = corners[0];
        vertices[1] = corners[1];
        vertices[5] = corners[2];
        vertices[6] = corners[3];
        vertices[10] = corners[4];
        vertices[11] = corners[5];
        vertices[15] = corners[6];
        vertices[16] = corners[7];
    }

    public void draw(Batch batch, float[] corners, int type) {
        setRegionUv(type);
        setCorners(corners);

        // Submits all 20 floats as one quad, using the region's texture.
        batch.draw(regions[type].getTexture(), vertices, 0, 20);
    }
}
