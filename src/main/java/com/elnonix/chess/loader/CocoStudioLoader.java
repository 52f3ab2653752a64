/*
 * Reads the whole export file into a string, parses it as one JSON object and builds the CCExport
 * from that object; the parameter is ignored.
 */
package com.elnonix.chess.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import org.freyja.libgdx.cocostudio.ui.model.CCExport;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a CocoStudio UI export (JSON) as a CCExport asset.
 */
public class CocoStudioLoader extends AssetLoader<CCExport, Object> {

    public CocoStudioLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public CCExport load(AssetManager manager, String fileName, FileHandle file, Object parameter) {
        try {
            return new CCExport(new JSONObject(file.readString()));
        } catch (JSONException e) {
            throw new RuntimeException("Error reading export " + fileName, e);
        }
    }
}
