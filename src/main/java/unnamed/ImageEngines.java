/*
 * Returns PictureImageEngine.get() directly, so callers do not depend on which engine class is
 * used.
 */
package unnamed;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * Hands out the image engine that PictureSelector loads its pictures with.
 */
public final class ImageEngines {

    private ImageEngines() {
    }

    public static ImageEngine create() {
        return PictureImageEngine.get();
    }
}
