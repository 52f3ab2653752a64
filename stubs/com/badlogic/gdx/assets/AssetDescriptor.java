// Stand-in for libGDX's AssetDescriptor (an asset's name and type).
package com.badlogic.gdx.assets;

public class AssetDescriptor<T> {
    public final String fileName;
    public final Class<T> type;

    public AssetDescriptor(String fileName, Class<T> type) {
        this.fileName = fileName;
        this.type = type;
    }
}
