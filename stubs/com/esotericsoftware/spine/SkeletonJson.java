// Stand-in for the skeletal animation runtime's SkeletonJson: reads animation/*.json into skeleton data.
package com.esotericsoftware.spine;

import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.badlogic.gdx.files.FileHandle;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * File format: {"width": w, "height": h, "attachments": ["region", ...],
 *               "animations": {"name": {"duration": seconds}, ...}}
 */
public class SkeletonJson {
    private final AttachmentLoader loader;

    public SkeletonJson(AttachmentLoader loader) {
        this.loader = loader;
    }

    /**
     * The scale is ignored; Spine's SkeletonJson multiplies bone positions and attachment sizes by
     * it while reading.
     */
    public void setScale(float scale) {
    }

    public SkeletonData readSkeletonData(FileHandle file) {
        try {
            JSONObject json = new JSONObject(file.readString());
            SkeletonData data = new SkeletonData();
            JSONArray attachments = json.optJSONArray("attachments");
            for (int i = 0; attachments != null && i < attachments.length(); i++) {
                data.regions.add(loader.region(attachments.getString(i)));
            }
            JSONObject animations = json.optJSONObject("animations");
            if (animations != null) {
                for (Iterator<String> it = animations.keys(); it.hasNext(); ) {
                    String name = it.next();
                    data.durations.put(name, (float) animations.getJSONObject(name).optDouble("duration", 0));
                }
            }
            return data;
        } catch (JSONException ex) {
            throw new RuntimeException("Error reading skeleton file: " + file, ex);
        }
    }
}
