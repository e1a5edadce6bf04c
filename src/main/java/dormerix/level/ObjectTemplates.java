package dormerix.level;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The object types of the level being read. The level file begins with them: a count, then for
 * each a type byte, the two sprite names (length, then bytes), width, height, type, frameCount,
 * sheetColumns, sheetRows, frameDuration, loopOffset, randomStart, scrollSpeed (float), id,
 * loopMode and five float params.
 */
public final class ObjectTemplates {
    /**
     * Keyed by the type byte as an Integer. Because this is static, an earlier level's types stay
     * until clear runs.
     */
    private static Hashtable templates = new Hashtable();

    public static void clear() {
        templates.clear();
    }

    public static void load(DataInputStream stream) throws IOException {
        // The order of the reads below is the file format, so it must match the level files. A
        // count of 0 or less reads nothing.
        int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            // readByte is signed: type bytes above 127 come back negative and are keyed that way.
            int typeId = stream.readByte();
            ObjectTemplate template = new ObjectTemplate();
            template.spriteName = readText(stream);
            template.secondSpriteName = readText(stream);
            template.width = stream.readInt();
            template.height = stream.readInt();
            template.type = stream.readInt();
            template.frameCount = stream.readInt();
            template.sheetColumns = stream.readInt();
            template.sheetRows = stream.readInt();
            template.frameDuration = stream.readInt();
            template.loopOffset = stream.readInt();
            template.randomStart = stream.readInt();
            template.scrollSpeed = stream.readFloat();
            template.id = stream.readInt();
            template.loopMode = stream.readInt();
            for (int j = 0; j < 5; j++) {
                template.params[j] = stream.readFloat();
            }
            // A type declared twice keeps the later template.
            templates.put(new Integer(typeId), template);
        }
    }

    /**
     * Null for a type the level did not declare.
     */
    public static ObjectTemplate get(int typeId) {
        // A fresh Integer finds the entry because Integer compares by value.
        return (ObjectTemplate) templates.get(new Integer(typeId));
    }

    private static String readText(DataInputStream stream) throws IOException {
        // Each byte becomes one sign-extended char, so a byte above 127 turns into a char near
        // 0xFFFF and only ASCII names read as written. A negative length throws
        // NegativeArraySizeException.
        char[] buf = new char[stream.readInt()];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = (char) stream.readByte();
        }
        return new String(buf);
    }
}
