// Stand-in for libGDX's FileHandle (internal = APK assets via Android's AssetManager, local = a directory on disk).
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Whether a handle is internal or local depends only on whether assets is set; libGDX takes a
 * FileType for this instead.
 */
public class FileHandle {
    private final String path;
    private final AssetManager assets;
    private final File root;

    /** An internal handle when assets is set, else a local one under root. */
    public FileHandle(String path, AssetManager assets, File root) {
        path = path.replace('\\', '/');
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        this.path = path;
        this.assets = assets;
        this.root = root;
    }

    private FileHandle with(String newPath) { return new FileHandle(newPath, assets, root); }

    private RuntimeException internalOnly(String what) { return new RuntimeException("Cannot " + what + " an internal file: " + path); }

    public String path() { return path; }

    public File file() { return assets != null ? new File(path) : path.isEmpty() ? root : new File(root, path); }

    public boolean exists() {
        if (assets == null) return file().exists();
        try {
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            try {
                String[] list = assets.list(path);
                return list != null && list.length > 0;
            } catch (IOException e2) {
                return false;
            }
        }
    }

    public InputStream read() {
        try {
            return assets != null ? assets.open(path) : new FileInputStream(file());
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + path + " (" + (assets != null ? "Internal" : "Local") + ")", e);
        }
    }

    public byte[] readBytes() {
        try (InputStream in = read()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Error reading file: " + path, e);
        }
    }

    public String readString() { return new String(readBytes(), StandardCharsets.UTF_8); }

    public OutputStream write(boolean append) {
        if (assets != null) throw internalOnly("write");
        File file = file();
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + path, e);
        }
    }

    public void writeBytes(byte[] bytes, boolean append) {
        try (OutputStream out = write(append)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException("Error writing file: " + path, e);
        }
    }

    public void mkdirs() {
        if (assets != null) throw internalOnly("mkdirs");
        file().mkdirs();
    }

    public boolean delete() {
        if (assets != null) throw internalOnly("delete");
        return file().delete();
    }

    public FileHandle parent() { return with(path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'))); }

    public FileHandle child(String name) { return with(path.isEmpty() ? name : path + "/" + name); }

    public FileHandle sibling(String name) { return parent().child(name); }

    @Override
    public String toString() { return path; }
}
