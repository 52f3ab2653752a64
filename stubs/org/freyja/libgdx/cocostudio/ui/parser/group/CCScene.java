// Stand-in for the CocoStudio scene parser: builds a scene2d actor tree from a layout JSON file.
package org.freyja.libgdx.cocostudio.ui.parser.group;

/*
 * Layout format (ui/objects/*.json): one node object, recursively.
 *   "type": "Group" | "Image" | "Label" (required); "name": "..."
 *   "x", "y" (bottom-left in the parent, 0), "width", "height" (the actor's own size if absent:
 *   its drawable's or text's, 0 for a Group), "originX", "originY" (0), "scaleX", "scaleY" (1),
 *   "rotation" (0), "color": "RRGGBBAA" ("ffffffff"), "visible" (true),
 *   "touchable" (false; true -> enabled, else Group -> childrenOnly, others -> disabled)
 *   Group: "children": [node, ...]
 *   Image: "atlas": "ui" | "ui_new" ("ui"), "region": name (required, must exist),
 *          "scale9": [left, right, top, bottom] (optional: nine-patch instead of a plain region)
 *   Label: "font": "font/bold.fnt" | "font/roman.fnt" ("font/bold.fnt"), "text" (""),
 *          "align": "left" | "center" | "right" (left), "fontScale" (1)
 * The root must be a Group.
 */

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CCScene {
    public static Group parse(CocoStudioUIEditor editor, String path) {
        try {
            Actor root = build(editor, new JSONObject(Gdx.files.internal(path).readString()));
            if (!(root instanceof Group)) throw new IllegalArgumentException("root is not a Group");
            return (Group) root;
        } catch (JSONException | RuntimeException ex) {
            throw new RuntimeException("Error reading layout " + path + ": " + ex.getMessage(), ex);
        }
    }

    private static Actor build(CocoStudioUIEditor editor, JSONObject node) throws JSONException {
        String type = node.getString("type");
        Actor actor;
        if (type.equals("Group")) {
            Group group = new Group();
            JSONArray children = node.optJSONArray("children");
            for (int i = 0; children != null && i < children.length(); i++) {
                group.addActor(build(editor, children.getJSONObject(i)));
            }
            actor = group;
        } else if (type.equals("Image")) {
            TextureRegion region = editor.region(node.optString("atlas", "ui"), node.getString("region"));
            JSONArray s = node.optJSONArray("scale9");
            actor = s == null
                    ? new Image(new TextureRegionDrawable(region))
                    : new Image(new NinePatchDrawable(
                            new NinePatch(region, s.getInt(0), s.getInt(1), s.getInt(2), s.getInt(3))));
        } else if (type.equals("Label")) {
            Label.LabelStyle style = new Label.LabelStyle(editor.font(node.optString("font", "font/bold.fnt")));
            Label label = new Label(node.optString("text", ""), style);
            String align = node.optString("align", "left");
            label.setAlignment(align.equals("center") ? Align.center : align.equals("right") ? Align.right : Align.left);
            if (node.has("fontScale")) label.setFontScale(f(node, "fontScale", 1));
            actor = label;
        } else {
            throw new IllegalArgumentException("unknown node type " + type);
        }
        actor.setName(node.optString("name", null));
        actor.setPosition(f(node, "x", 0), f(node, "y", 0));
        actor.setSize(f(node, "width", actor.getWidth()), f(node, "height", actor.getHeight()));
        actor.setOrigin(f(node, "originX", 0), f(node, "originY", 0));
        actor.setScale(f(node, "scaleX", 1), f(node, "scaleY", 1));
        actor.setRotation(f(node, "rotation", 0));
        actor.setColor(Color.valueOf(node.optString("color", "ffffffff")));
        actor.setVisible(node.optBoolean("visible", true));
        actor.setTouchable(node.optBoolean("touchable", false) ? Touchable.enabled
                : actor instanceof Group ? Touchable.childrenOnly : Touchable.disabled);
        return actor;
    }

    private static float f(JSONObject node, String key, float fallback) {
        return (float) node.optDouble(key, fallback);
    }
}
