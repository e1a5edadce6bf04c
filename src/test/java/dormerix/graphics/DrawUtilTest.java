/*
 * Checks DrawUtil's region, flip, fill and scale drawing, and LevelRenderer's object drawing, by
 * painting into small off-screen images and comparing their ARGB pixels row by row. Every drawing
 * first takes the canvas lock, the same lock Game.start holds to change screens, so DrawUtil is
 * pointed at the target and used within one block.
 */
package dormerix.graphics;

import dormerix.level.LevelObject;
import dormerix.level.LevelRenderer;
import dormerix.level.LevelState;
import dormerix.system.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

public class DrawUtilTest {
    private static final int RED = 0xFFFF0000;
    private static final int BLUE = 0xFF0000FF;
    private static final int GREEN = 0xFF00FF00;
    private static final int WHITE = 0xFFFFFFFF;
    /** Red, blue over green, white. */
    private GameImage image;

    @Before
    public void startTheDevice() {
        Game.start();
        // The source is opaque and 2x2, so each of its four pixels shows where one corner of the
        // drawn region lands.
        image = new GameImage(Image.createRGBImage(new int[] {RED, BLUE, GREEN, WHITE}, 2, 2, false));
    }

    private static int[] pixels(Image target) {
        int[] out = new int[target.getWidth() * target.getHeight()];
        target.getRGB(out, 0, target.getWidth(), 0, 0, target.getWidth(), target.getHeight());
        return out;
    }

    /**
     * The four floats go straight to drawActorRegionFlipped; giving a pair high then low, such as
     * left 1 and right 0, is what the next test uses to ask for mirroring.
     */
    private int[] drawFlipped(float left, float top, float right, float bottom) {
        Image target = Image.createImage(2, 2);
        synchronized (Game.canvas) {
            DrawUtil.setGraphics(target.getGraphics());
            DrawUtil.drawActorRegionFlipped(image, 0, 0, left, top, right, bottom);
        }
        return pixels(target);
    }

    @Test
    public void swappedClipPairsDrawTheRegionMirrored() {
        // Swapping left and right mirrors each row (RED BLUE becomes BLUE RED), swapping top and
        // bottom exchanges the rows, and swapping both turns the image half round.
        assertArrayEquals(new int[] {BLUE, RED, WHITE, GREEN}, drawFlipped(1, 0, 0, 1));
        assertArrayEquals(new int[] {GREEN, WHITE, RED, BLUE}, drawFlipped(0, 1, 1, 0));
        assertArrayEquals(new int[] {WHITE, GREEN, BLUE, RED}, drawFlipped(1, 1, 0, 0));
    }

    @Test
    public void regionsAndFillsKeepTheirTransformAndPlace() {
        Image target = Image.createImage(2, 2);
        synchronized (Game.canvas) {
            DrawUtil.setGraphics(target.getGraphics());
            // The mirrored copy gives BLUE RED over WHITE GREEN; the one-pixel fill then covers
            // only the bottom-right GREEN, and the colour 0x000000 reads back as opaque black.
            DrawUtil.drawActorRegion(image, 0, 0, 2, 2, Sprite.TRANS_MIRROR, 0, 0, Graphics.TOP | Graphics.LEFT);
            DrawUtil.setColor(0x000000);
            DrawUtil.fillRect(1, 1, 1, 1);
        }
        assertArrayEquals(new int[] {BLUE, RED, WHITE, 0xFF000000}, pixels(target));
    }

    private int[] drawObject(int type, int frameCount) {
        LevelObject object = new LevelObject();
        object.images = new GameImage[] {image, null};
        object.type = type;
        object.frameCount = frameCount;
        object.sheetColumns = 2;
        object.width = 5;
        object.height = 5;
        Image target = Image.createImage(2, 2);
        synchronized (Game.canvas) {
            // The offsets are zeroed so the object lands at the target's origin, and restored
            // afterwards so later tests see the renderer's own offsets.
            float offsetX = LevelRenderer.offsetX;
            float offsetY = LevelRenderer.offsetY;
            LevelRenderer.offsetX = 0;
            LevelRenderer.offsetY = 0;
            DrawUtil.setGraphics(target.getGraphics());
            LevelRenderer.drawObject(object);
            LevelRenderer.offsetX = offsetX;
            LevelRenderer.offsetY = offsetY;
        }
        return pixels(target);
    }

    @Test
    public void aMirroredObjectIsDrawnOnceMirrored() {
        assertArrayEquals(new int[] {BLUE, RED, WHITE, GREEN}, drawObject(1, 1));
        // Frame 0 of a sheet of two columns is the left one, flipped top to bottom.
        int[] frame = drawObject(2, 2);
        assertArrayEquals(new int[] {GREEN, RED}, new int[] {frame[0], frame[2]});
    }

    @Test
    public void scalingBlendsNeighboursKeepsAlphaAndCorners() {
        Image blackWhite = Image.createRGBImage(new int[] {0x80000000, 0x80FFFFFF}, 2, 1, true);
        // Stretching 2x1 to 4x1 keeps the 0x80 alpha, puts the halfway blend 0x7F7F7F between
        // black and white, and repeats white at the right edge; shrinking to 1x1 keeps the
        // top-left RED, and an unchanged size returns the very same image.
        assertArrayEquals(new int[] {0x80000000, 0x807F7F7F, 0x80FFFFFF, 0x80FFFFFF},
                pixels(DrawUtil.scaleImage(blackWhite, 4, 1)));
        assertArrayEquals(new int[] {RED}, pixels(DrawUtil.scaleImage(image.bitmap, 1, 1)));
        assertSame(image.bitmap, DrawUtil.scaleImage(image.bitmap, 2, 2));
    }
}
