/*
 * Builds a full-layer dimming image: a white atlas region stretched as a nine-patch, tinted black
 * with the given alpha and placed at the origin; the no-argument form uses alpha 0.75.
 */
package com.elnonix.chess.util;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elnonix.chess.app.AssetLoader;
import com.elnonix.chess.app.GameSettings;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Overlay {


    public static Image createDimOverlay(){

      return   createDimOverlay(0.75f);
    }
    public static Image createDimOverlay(float alpha) {

        TextureAtlas.AtlasRegion bkg = AssetLoader.instance.atlasUi.findRegion("white");
        // Two-pixel fixed borders on each side keep the corners from smearing when the patch is
        // stretched.
        NinePatch ninePatch = new NinePatch(bkg, 2,2, 2,2);

        NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);

        Image background = new Image(drawable);
        background.setSize(GameSettings.dpiScale, GameSettings.densityScale);
        background.setPosition(0,0);
        background.setColor(0,0,0,alpha);

        return background;
    }


}
