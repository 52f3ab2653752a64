// Stand-in for the skeletal animation runtime's AttachmentLoader: resolves attachment names to regions.
package com.esotericsoftware.spine.attachments;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Spine's has per-type factory methods instead.
 */
public interface AttachmentLoader {
    /** The region for an attachment name; throws a RuntimeException for an unknown name. */
    TextureRegion region(String name);
}
