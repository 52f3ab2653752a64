// Stand-in for libGDX's AssetManager (loads synchronously through its loaders; reference counts).
package com.badlogic.gdx.assets;

import com.badlogic.gdx.assets.loaders.AssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AssetManager {
    private static class Entry {
        Object asset;
        Class type;
        int refs = 1;
        final ArrayList<String> dependencies = new ArrayList<String>();
    }

    private final FileHandleResolver resolver;
    private final HashMap<Class, AssetLoader> loaders = new HashMap<Class, AssetLoader>();
    private final HashMap<String, Entry> loaded = new HashMap<String, Entry>();
    private final ArrayList<AssetDescriptor> queue = new ArrayList<AssetDescriptor>();

    public AssetManager() { this(new InternalFileHandleResolver()); }

    public AssetManager(FileHandleResolver resolver) {
        this.resolver = resolver;
        // Only three loaders; libGDX's default constructor registers many more, such as Sound and
        // Music.
        setLoader(Texture.class, new TextureLoader(resolver));
        setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
        setLoader(BitmapFont.class, new BitmapFontLoader(resolver));
    }

    public FileHandleResolver getFileHandleResolver() { return resolver; }

    public void setLoader(Class type, AssetLoader loader) { loaders.put(type, loader); }

    /** Queues an asset; loading happens in update or finishLoading. */
    public void load(String fileName, Class type) { queue.add(new AssetDescriptor(fileName, type)); }

    /** Loads everything queued; true once the queue is empty. */
    public boolean update(int millis) {
        // millis is ignored: the whole queue loads now and true is always returned, where libGDX
        // loads in steps.
        while (!queue.isEmpty()) {
            AssetDescriptor next = queue.remove(0);
            loadNow(next.fileName, next.type);
        }
        return true;
    }

    public void finishLoading() { update(0); }

    private void loadNow(String fileName, Class type) {
        Entry entry = loaded.get(fileName);
        if (entry != null) {
            if (entry.type != type) throw new RuntimeException("Asset '" + fileName + "' already loaded as " + entry.type.getSimpleName());
            entry.refs++;
            return;
        }
        AssetLoader loader = loaders.get(type);
        if (loader == null) throw new RuntimeException("No loader for type: " + type.getSimpleName());
        FileHandle file = loader.resolve(fileName);
        entry = new Entry();
        entry.type = type;
        Array<AssetDescriptor> dependencies = loader.getDependencies(fileName, file, null);
        if (dependencies != null) {
            for (AssetDescriptor dependency : dependencies) {
                loadNow(dependency.fileName, dependency.type);
                entry.dependencies.add(dependency.fileName);
            }
        }
        try {
            entry.asset = loader.load(this, fileName, file, null);
        } catch (RuntimeException e) {
            throw new RuntimeException("Couldn't load asset: " + fileName, e);
        }
        loaded.put(fileName, entry);
    }

    public <T> T get(String fileName) {
        Entry entry = loaded.get(fileName);
        if (entry == null) throw new RuntimeException("Asset not loaded: " + fileName);
        return (T) entry.asset;
    }

    // type is ignored; libGDX throws unless the asset is loaded under that type.
    public <T> T get(String fileName, Class<T> type) { return get(fileName); }

    /** Drops one reference (or the queued request); the last one unloads the asset and its dependencies. */
    public void unload(String fileName) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).fileName.equals(fileName)) {
                queue.remove(i);
                return;
            }
        }
        Entry entry = loaded.get(fileName);
        if (entry == null) throw new RuntimeException("Asset not loaded: " + fileName);
        if (--entry.refs > 0) return;
        // Never disposed here; libGDX disposes a Disposable asset at its last reference.
        loaded.remove(fileName);
        for (String dependency : entry.dependencies) unload(dependency);
    }
}
