/*
 * Holds a list of LevelObjects read from a level stream and lets a Layer update, draw and search
 * them in insertion order.
 */
package dormerix.level;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectBlock {
    private Vector objects = new Vector();

    /**
     * Earlier objects are removed first. Each entry is a signed type byte followed by that
     * object's data; an id with no template is logged and produces no object.
     */
    public final int load(DataInputStream stream) throws IOException {
        byte typeId;
        this.objects.removeAllElements();
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            if (ObjectTemplates.get(typeId = stream.readByte()) == null) {
                System.out.println(new StringBuffer().append("ERROR: Bad object ID (").append(typeId).append(")").toString());
            } else {
                LevelObject object;
                (object = new LevelObject()).load(stream, typeId);
                this.objects.addElement(object);
            }
        }
        return 1;
    }

    public final void clear() {
        this.objects.removeAllElements();
    }

    public final void updateAll() {
        int total = this.objects.size();
        for (int i = 0; i < total; i++) {
            ((LevelObject) this.objects.elementAt(i)).update();
        }
    }

    /**
     * A hit needs the point (x, y) inside the object's bounds, edges included, and the object's
     * width and height to equal the given size exactly. Example: an object at x 10 with width 20
     * matches any x from 10 to 30. The first match in list order is returned.
     */
    final LevelObject findAt(float x, float y, float width, float height) {
        int total = this.objects.size();
        for (int i = 0; i < total; i++) {
            LevelObject obj;
            if ((obj = (LevelObject) this.objects.elementAt(i)).x <= x && obj.x + obj.width >= x) {
                if (obj.y <= y && obj.y + obj.height >= y) {
                    if (obj.width == width && obj.height == height) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first object in list order whose template id matches, or null.
     */
    final LevelObject findById(int id) {
        int total = this.objects.size();
        for (int i = 0; i < total; i++) {
            LevelObject obj;
            if ((obj = (LevelObject) this.objects.elementAt(i)).id == id) {
                return obj;
            }
        }
        return null;
    }
}
