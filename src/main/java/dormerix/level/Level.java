/*
 * Parses a whole level from one stream: object templates first, then ten layers, then a table of
 * key/value strings. Templates are needed only while the layers are parsed, because each
 * LevelObject copies the template fields it uses, so they are cleared again at the end. After
 * loading, layers are reached by index or searched by object id.
 */
package dormerix.level;

import dormerix.core.StringTable;

import java.io.DataInputStream;
import java.io.IOException;

public final class Level {
    private Layer[] layers = null;
    StringTable textTable = null;

    /**
     * Any previous layers are cleared first so that a reload does not keep objects from the last
     * level.
     */
    public final int load(DataInputStream stream) throws IOException {
        Level self = this;
        if (this.layers != null) {
            for (int i = 0; i < 10; i++) {
                if (self.layers[i] != null) {
                    self.layers[i].clear();
                    self.layers[i] = null;
                }
            }

            self.layers = null;
        }

        self.textTable = null;
        ObjectTemplates.clear();
        ObjectTemplates.load(stream);
        self.layers = new Layer[10];
        self.layers[0] = new Layer();
        for (int i = 0; i < 10; i++) {
            self.layers[i] = new Layer();
            self.layers[i].load(stream);
        }

        self.textTable = new StringTable();

        // Each string is an int length followed by that many bytes, each cast to one char with no
        // charset decoding. A length of zero or less gives an empty string.
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            String key;
            int len;
            if ((len = stream.readInt()) > 0) {
                char[] buf = new char[len];
                for (int j = 0; j < len; j++) {
                    buf[j] = (char) stream.readByte();
                }

                key = new String(buf);
            } else {
                key = new String("");
            }

            String value;
            if ((len = stream.readInt()) > 0) {
                char[] buf = new char[len];
                for (int j = 0; j < len; j++) {
                    buf[j] = (char) stream.readByte();
                }

                value = new String(buf);
            } else {
                value = new String("");
            }

            self.textTable.put(key, value);
        }

        ObjectTemplates.clear();

        return 1;
    }

    /**
     * The index must be 0 to 9, and layers is null until load has run.
     */
    public final Layer getLayer(int index) {
        return this.layers[index];
    }

    /**
     * Updates, and thereby draws, layers 1 to 7 in order with block range 0..100, which Layer
     * clamps to its own block count. Layers 0, 8 and 9 are not drawn here.
     */
    public final void activateAll(int firstLayer, int lastLayer, int start, int end) {
        for (int i = 1; i <= 7; i++) {
            this.layers[i].activateRange(0, 100);
        }
    }

    /**
     * Layers are searched from 0 to 9 and the first match wins; before load has run, this returns
     * null.
     */
    public final LevelObject findObjectById(int id) {
        for (int i = 0; i < 10; i++) {
            if (this.layers != null && this.layers[i] != null) {
                LevelObject obj;
                if ((obj = this.layers[i].findById(id)) != null) {
                    return obj;
                }
            }
        }
        return null;
    }
}
