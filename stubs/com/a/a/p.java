// Stand-in for the skeletal animation runtime's SkeletonJson: reads animation/*.json into skeleton data.
package com.a.a;

import com.a.a.a.AttachmentLoader;
import com.badlogic.gdx.files.FileHandle;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * File format: {"width": w, "height": h, "attachments": ["region", ...],
 *               "animations": {"name": {"duration": seconds}, ...}}
 */
public class p {
    private final AttachmentLoader loader;

    public p(AttachmentLoader loader) {
        this.loader = loader;
    }

    public void a(float scale) {
    }

    public o a(FileHandle file) {
        try {
            JSONObject json = new JSONObject(file.readString());
            o data = new o();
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
