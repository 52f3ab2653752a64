/*
 * Resolves attachment region names against one atlas, adding the shared LoadingContext prefix at
 * each lookup rather than at construction. The prefix must therefore be set before each skeleton's
 * attachments are read.
 */
package com.elnonix.chess.loader;

import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.elnonix.chess.loading.LoadingContext;

/**
 * Gives skeleton attachments their regions from one atlas, each looked up as
 * LoadingContext.currentPath followed by the attachment's name. A missing region fails the load.
 */
public class AtlasLoader implements AttachmentLoader {

    private final TextureAtlas atlas;

    public AtlasLoader(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    @Override
    public TextureRegion region(String name) {
        String path = LoadingContext.currentPath + name;
        TextureAtlas.AtlasRegion region = atlas.findRegion(path);
        if (region == null) {
            // The message carries both the full path and the bare name, so a wrong prefix can be
            // told apart from a wrong name.
            throw new RuntimeException("Region not found in atlas: " + path + " (attachment: " + name + ")");
        }
        return region;
    }
}
