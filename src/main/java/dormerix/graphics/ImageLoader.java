package dormerix.graphics;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    /**
     * The image at path in the program's jar, or null when it is missing or can't be read.
     */
    public static GameImage load(String path) {
        try {
            return new GameImage(Image.createImage(path));
        } catch (Exception e) {
            return null;
        }
    }
}
