package dormerix.graphics;

import javax.microedition.lcdui.Image;

/**
 * An image and its frames. An animated object's image is a sheet that is drawn a cell at a time,
 * as fractions of the whole sheet, so a frame's size is the sheet's.
 */
public final class GameImage {
    public Image bitmap;

    public GameImage(Image bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * This is the whole sheet's width, not one cell's, as the class comment says.
     */
    public final int getFrameWidth() {
        return bitmap.getWidth();
    }

    public final int getFrameHeight() {
        return bitmap.getHeight();
    }

    /**
     * Nothing to cut: the sheet stays whole and the renderer picks the cell of each frame.
     */
    public final void prepareFrames() {
    }

    /**
     * Like prepareFrames, this does nothing, and the sheet is never cut.
     */
    public final void buildFrames() {
    }
}
