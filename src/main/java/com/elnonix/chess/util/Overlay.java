package com.elnonix.chess.util;

import com.badlogic.gdx.f.a.c.i;
import com.badlogic.gdx.graphics.g2d.n;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;

/**
 * Builds a dimming layer from the "white" atlas region, tinted black at the given alpha.
 */
public class Overlay {


    public static com.badlogic.gdx.f.a.b.e createDimOverlay(){

      return   createDimOverlay(0.75f);
    }
    public static com.badlogic.gdx.f.a.b.e createDimOverlay(float alpha) {

        // Nine-patch borders of 2 px stay unstretched when the layer is resized.
        n.a_2 bkg = AssetLoader.instance.atlasUi.a("white");
        com.badlogic.gdx.graphics.g2d.f ninePatch = new com.badlogic.gdx.graphics.g2d.f(bkg, 2,2, 2,2);

        i drawable = new i(ninePatch);

        com.badlogic.gdx.f.a.b.e background = new com.badlogic.gdx.f.a.b.e(drawable);
        background.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        background.setPosition(0,0);
        background.setColor(0,0,0,alpha);

        return background;
    }


}
