// Stand-in for the CocoStudio export model: the root JSON object of a loaded layout file.
package org.freyja.libgdx.cocostudio.ui.model;

import org.json.JSONObject;

public class CCExport {
    public CCExport(JSONObject root) {
    }
}
