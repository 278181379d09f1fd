// Stand-in for libpag's PAGFile (org.libpag, Tencent): native code, so nothing is decoded or drawn.
// Load checks that the asset opens and answers null when the asset can't be opened, as the real one does
// for a file it can't read.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    private PAGFile() {
    }

    public static PAGFile Load(AssetManager manager, String path) {
        if (manager == null || path == null) {
            return null;
        }
        try (InputStream in = manager.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }
}
