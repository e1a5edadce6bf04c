/*
 * Wraps one shared MIDP Graphics context in static drawing helpers. setGraphics must store the
 * context before any draw call, and every helper then forwards to whichever Graphics was stored
 * last. drawActorRegionFlipped turns fractional clip values into a source rectangle and a Sprite
 * transform. scaleImage resizes a whole Image with fixed-point bilinear filtering and returns a
 * new RGB image.
 */
package dormerix.graphics;

import dormerix.system.Application;
import dormerix.system.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DrawUtil {

    /**
     * Null until setGraphics runs; each draw helper dereferences it, so a draw before that call
     * throws a NullPointerException.
     */
    private static Graphics graphics = null;

    public static void setGraphics(Graphics g) {
        graphics = g;
    }

    /**
     * Relies on Application.instance being a GameCanvas; the cast throws a ClassCastException
     * otherwise.
     */
    public static void flushFrame() {
        ((GameCanvas) Application.instance).flush();
    }

    public static void setColor(int c) {
        graphics.setColor(c);
    }

    public static void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /**
     * The colour stays set afterwards, so later fills that give no colour also use c.
     */
    public static void fillRectWithColor(int c, int x, int y, int width, int height) {
        graphics.setColor(c);
        graphics.fillRect(x, y, width, height);
    }

    public static void drawString(String text, int x, int y, int anchor) {
        graphics.drawString(text, x, y, anchor);
    }

    public static void setClipRect(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Centres on the full bitmap size, not the frame size, by offsetting half of each dimension: a
     * 40 by 20 bitmap at (100, 50) is drawn from (80, 40).
     */
    public static void drawActorCentered(GameImage image, int x, int y) {
        graphics.drawImage(image.bitmap, x - image.bitmap.getWidth() / 2, y - image.bitmap.getHeight() / 2, 0);
    }

    public static void drawActor(GameImage image, int x, int y, int anchor) {
        graphics.drawImage(image.bitmap, x, y, anchor);
    }

    public static void drawActorRegion(GameImage image, int srcX, int srcY, int srcW, int srcH, int transform, int dstX,
                                       int dstY, int anchor) {
        graphics.drawRegion(image.bitmap, srcX, srcY, srcW, srcH, transform, dstX, dstY, anchor);
    }

    /**
     * Returns the same Image when the size already matches, and null when the source pixels cannot
     * be read.
     */
    public static Image scaleImage(Image image, int w, int h) {
        return resampleImage(image, w, h, true);
    }

    // Draws the whole image; the clip arguments are not used.
    public static void drawActorRegionScaled(GameImage image, float dstX, float dstY, float clipLeft, float clipTop,
                                             float clipRight, float clipBottom, float unused) {
        if (image == null) {
            return;
        }

        graphics.drawRegion(image.bitmap, 0, 0, image.getFrameWidth(), image.getFrameHeight(), 0, (int) dstX, (int) dstY,
                0);
    }

    /**
     * The clip values are fractions of the frame size. For a frame 64 wide, clipLeft 0.25 and
     * clipRight 0.75 give srcX 16 and width 32. A swapped pair (left above right, top above bottom)
     * draws the region mirrored on that axis. Returns without drawing when image is null.
     */
    public static void drawActorRegionFlipped(GameImage image, float dstX, float dstY, float clipLeft, float clipTop,
                                              float clipRight, float clipBottom) {
        if (image == null) {
            return;
        }
        int transform = 0;
        if (clipLeft > clipRight) {
            float swap = clipLeft;
            clipLeft = clipRight;
            clipRight = swap;
            transform = Sprite.TRANS_MIRROR;
        }
        if (clipTop > clipBottom) {
            float swap = clipTop;
            clipTop = clipBottom;
            clipBottom = swap;
            // With both pairs swapped the horizontal mirror is already set, and mirroring on both
            // axes equals a half turn, so ROT180 is used. A vertical swap alone uses
            // MIRROR_ROT180, which flips only top to bottom.
            transform = transform == 0 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
        }

        // The float products are truncated to ints at the draw call, so any part of a pixel is
        // dropped.
        float srcX1 = clipLeft * image.getFrameWidth();
        float srcW = clipRight * image.getFrameWidth() - srcX1;
        float srcY1 = clipTop * image.getFrameHeight();
        float srcH = clipBottom * image.getFrameHeight() - srcY1;
        graphics.drawRegion(image.bitmap, (int) srcX1, (int) srcY1, (int) srcW, (int) srcH, transform, (int) dstX,
                (int) dstY, 0);
    }

    private static Image resampleImage(Image src, int newWidth, int newHeight, boolean unusedFlag) {
        int[] destPixels = new int[newWidth * newHeight];
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        if (src.getWidth() == newWidth && src.getHeight() == newHeight) {
            return src;
        }
        try {
            // Reads the source as packed ARGB ints, one per pixel, row after row.
            src.getRGB(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        } catch (Exception e) {
            return null;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // Source step per destination pixel in 1/4096 units
        long scaleX = (long) (srcWidth * 4096 / newWidth);
        long scaleY = (long) (srcHeight * 4096 / newHeight);
        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                long sampleX = x * scaleX;
                long sampleY = y * scaleY;
                // baseX is sampleX rounded down to a whole source pixel, still in 1/4096 units,
                // and offsetX is the leftover fraction that weights the right-hand neighbour.
                // Upscaling 50 to 100 pixels gives scaleX 2048; for x 3, sampleX is 6144, baseX
                // 4096 and offsetX 2048, so columns 1 and 2 are mixed half and half.
                long baseX = sampleX / 4096L << 12;
                long baseY = sampleY / 4096L << 12;
                long offsetX = sampleX - baseX;
                long offsetY = sampleY - baseY;
                long invOffsetX = 4096L - offsetX;
                long invOffsetY = 4096L - offsetY;
                // On the last source column or row the neighbour is the same pixel, so the four
                // samples stay inside the image.
                long nextX = baseX + 4096L >= (long) (srcWidth * 4096) ? baseX : baseX + 4096L;
                long nextY = baseY + 4096L >= (long) (srcHeight * 4096) ? baseY : baseY + 4096L;
                int srcIndex00 = (int) ((baseX + baseY * (long) srcWidth) / 4096L);
                int srcIndex10 = (int) (nextX + baseY * (long) srcWidth) / 4096;
                int srcIndex01 = (int) (baseX + nextY * (long) srcWidth) / 4096;
                int srcIndex11 = (int) (nextX + nextY * (long) srcWidth) / 4096;
                // Channels are unpacked from the ARGB int. The arithmetic shift for alpha keeps
                // the sign bits, and the later shift left by 24 discards them.
                long c00b = (long) (pixels[srcIndex00] & 255);
                long c00g = (long) (pixels[srcIndex00] >> 8 & 255);
                long c00r = (long) (pixels[srcIndex00] >> 16 & 255);
                long c00a = (long) (pixels[srcIndex00] >> 24);
                long c10b = (long) (pixels[srcIndex10] & 255);
                long c10g = (long) (pixels[srcIndex10] >> 8 & 255);
                long c10r = (long) (pixels[srcIndex10] >> 16 & 255);
                long c01b = (long) (pixels[srcIndex01] & 255);
                long c01g = (long) (pixels[srcIndex01] >> 8 & 255);
                long c01r = (long) (pixels[srcIndex01] >> 16 & 255);
                long c11b = (long) (pixels[srcIndex11] & 255);
                long c11g = (long) (pixels[srcIndex11] >> 8 & 255);
                long c11r = (long) (pixels[srcIndex11] >> 16 & 255);
                // Each channel is blended horizontally by offsetX along the upper and lower rows,
                // then vertically by offsetY, dividing by 4096 after each weighting to stay within
                // 0..255.
                int outB = (int) (((c00b * invOffsetX + c10b * offsetX) / 4096L * invOffsetY
                        + (c01b * invOffsetX + c11b * offsetX) / 4096L * offsetY) / 4096L);
                int outG = (int) (((c00g * invOffsetX + c10g * offsetX) / 4096L * invOffsetY
                        + (c01g * invOffsetX + c11g * offsetX) / 4096L * offsetY) / 4096L);
                int outR = (int) (((c00r * invOffsetX + c10r * offsetX) / 4096L * invOffsetY
                        + (c01r * invOffsetX + c11r * offsetX) / 4096L * offsetY) / 4096L);
                // Alpha is taken from the nearest source pixel without blending
                int alpha = (int) c00a << 24;
                int red = outR << 16;
                int green = outG << 8;
                int blue = outB;
                int combined = alpha + red + green + blue;
                destPixels[y * newWidth + x] = combined;
            }
        }
        // The final true keeps the alpha channel of each packed pixel.
        return Image.createRGBImage(destPixels, newWidth, newHeight, true);
    }
}
