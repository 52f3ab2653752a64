// Stand-in for the CocoStudio UI editor: holds the bitmap fonts and texture atlases that layouts refer to.
package org.freyja.libgdx.cocostudio.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.Map;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class CocoStudioUIEditor {
    private final Map<String, ?> fonts;
    private final Map<String, ?> atlases;
    private String dirName = "";

    /** jsonFile and defaultFont are unused (the callers pass null); fonts by file name, atlases by key. */
    public CocoStudioUIEditor(FileHandle jsonFile, Map<String, ?> fonts, FileHandle defaultFont, Map<String, ?> atlases) {
        this.fonts = fonts;
        this.atlases = atlases;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public BitmapFont font(String name) {
        Object font = fonts.get(name);
        if (font == null) throw new IllegalArgumentException("Font not found: " + name);
        return (BitmapFont) font;
    }

    public TextureRegion region(String atlas, String name) {
        TextureAtlas pack = (TextureAtlas) atlases.get(atlas);
        TextureRegion region = pack == null ? null : pack.findRegion(name);
        if (region == null) throw new IllegalArgumentException("Region not found: " + atlas + "/" + name + " (dir " + dirName + ")");
        return region;
    }
}
