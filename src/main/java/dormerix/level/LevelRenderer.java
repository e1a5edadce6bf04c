/*
 * Converts board and world coordinates into screen positions and draws level content through
 * DrawUtil. A position is shifted by LevelState's camera, scaled by LevelState.zoom, then moved by
 * offsetX and offsetY, which LevelState.updateZoom sets to centre the scaled board. Board-relative
 * draws also add ActorManager's board origin and subtract half a tile to reach a tile's top-left
 * corner. drawCursorIcon needs loadImages first, because moveIcons is null until then. A null
 * background or marker is skipped by DrawUtil.
 */
package dormerix.level;

import dormerix.app.AppConfig;
import dormerix.graphics.DrawUtil;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;

import javax.microedition.lcdui.Graphics;

/**
 * Handles drawing for the level: background, tiles, markers, effects, sprites and objects.
 */
public final class LevelRenderer {

    /** Horizontal offset for rendering (centers the board). */
    public static float offsetX = 0.0f;

    /** Vertical offset for rendering. */
    public static float offsetY = 0.0f;

    // Images
    private static GameImage background = null;
    private static GameImage marker = null;
    /**
     * Index 0 is drawn while the trail head is inactive, index 1 while it is active.
     */
    private static GameImage[] moveIcons = null;

    /**
     * Load all images needed for level rendering.
     */
    public static void loadImages() {
        background = ImageLoader.load("/gameplay/NORMALOBJECTS/BG1/lvl1_bg.png");
        marker = ImageLoader.load("/gameplay/marker.png");
        moveIcons = new GameImage[2];
        moveIcons[0] = ImageLoader.load("/menu/hud_ico_moves.png");
        moveIcons[1] = ImageLoader.load("/menu/hud_ico_moves_s.png");
    }

    /**
     * Draw the background image at the top-left corner.
     */
    public static void drawBackground() {
        // The full 0..1 region with no swapped pair draws the image unflipped.
        DrawUtil.drawActorRegionFlipped(background, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Draw a tile actor centered at the given position.
     */
    public static void drawTile(Tile tile, float x, float y) {
        GameImage image;
        if ((image = Tile.images[tile.row][tile.col]) != null) {
            // Here the world position is scaled first and the camera is subtracted in screen
            // pixels. Adding 0.5 makes truncation round to the nearest pixel, and the point moves
            // 15 pixels left before the image is centred on it.
            int screenX = (int) (0.5f + x * LevelState.zoom + offsetX - LevelState.cameraX) - 15;
            int screenY = (int) (0.5f + y * LevelState.zoom + offsetY - LevelState.cameraY);
            DrawUtil.drawActorCentered(image, screenX, screenY);
        }
    }

    /**
     * Draw an effect at its position, shifted up and left by its scaled radius.
     */
    public static void drawEffect(Effect effect) {
        GameImage image;
        if ((image = Effect.images[effect.type]) == null) {
            return;
        }

        // 96 times the effect scale is subtracted from both coordinates before zooming. With
        // effect scale 0.5, zoom 0.4, offset 24 and the camera at 0, an effect at x 200 draws from
        // 24 + (200 - 48) * 0.4 = 84.8.
        float radius = 96.0f * effect.scale;
        float scale = 1.0f * LevelState.zoom;
        float relX = effect.x - LevelState.cameraX;
        float relY = effect.y - LevelState.cameraY;

        float drawX = offsetX + (relX - radius) * scale;
        float drawY = offsetY + (relY - radius) * scale;
        DrawUtil.drawActorRegionFlipped(image, drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Draw the grid marker image at a position offset from center.
     */
    public static void drawMarker(float x, float y) {
        float scale = 1.0f * LevelState.zoom;
        // Adding ActorManager's origin and subtracting half a tile turns a tile centre into that
        // tile's top-left corner, where the marker image starts.
        float relX = ActorManager.posX + x - ActorManager.tileSize / 2.0f - LevelState.cameraX;
        float relY = ActorManager.posY + y - ActorManager.tileSize / 2.0f - LevelState.cameraY;
        float drawX = offsetX + relX * scale;
        float drawY = offsetY + relY * scale;

        DrawUtil.drawActorRegionFlipped(marker, drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Draw an actor image at a board position; positive indices use the image 7 further on when not primary.
     */
    public static void drawActor(float x, float y, int imageIndex, boolean primary) {
        float scale = 1.0f * LevelState.zoom;
        float relX = ActorManager.posX + x - ActorManager.tileSize / 2.0f - LevelState.cameraX;
        float relY = ActorManager.posY + y - ActorManager.tileSize / 2.0f - LevelState.cameraY;
        float drawX = offsetX + relX * scale;
        float drawY = offsetY + relY * scale;
        int index = imageIndex;
        // Positive indices select a second image set 7 entries further on when not primary, so
        // index 3 becomes 10. Zero and negative indices are used as given.
        if (imageIndex > 0 && primary) {
            index = imageIndex;
        } else if (imageIndex > 0 && !primary) {
            index = imageIndex + 7;
        }

        DrawUtil.drawActorRegionScaled(ActorManager.actorImages[index], drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f);
    }

    /**
     * Draw a sprite at its position relative to the camera.
     */
    public static void drawSprite(Sprite sprite) {
        float scale = 1.0f * LevelState.zoom;
        // Kinds outside 0..18 are skipped before the image table is indexed.
        if (sprite.kind < 0 || sprite.kind >= 19) {
            return;
        }

        GameImage image;
        float relX;
        float relY;
        if (sprite.animated) {
            // The float animation frame is truncated to pick the image, so a frame of 2.7 draws
            // image 2.
            image = Sprite.images[sprite.kind][(int) sprite.frame];
            relX = ActorManager.posX + sprite.x - ActorManager.tileSize / 2.0f - LevelState.cameraX;
            relY = ActorManager.posY + sprite.y - ActorManager.tileSize / 2.0f - LevelState.cameraY;
            DrawUtil.drawActorRegionFlipped(image, offsetX + relX * scale, offsetY + relY * scale, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            image = Sprite.images[sprite.kind][0];
            relX = ActorManager.posX + sprite.x - ActorManager.tileSize / 2.0f - LevelState.cameraX;
            relY = ActorManager.posY + sprite.y - ActorManager.tileSize / 2.0f - LevelState.cameraY;
            DrawUtil.drawActorRegionFlipped(image, offsetX + relX * scale, offsetY + relY * scale, 0.0f, 0.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Draw a sprite's first frame at its base position, ignoring the camera.
     */
    public static void drawSpriteAt(Sprite sprite) {
        float scale = 1.0f * LevelState.zoom;
        GameImage image = Sprite.images[sprite.kind][0];
        // Uses the sprite's base position and no camera offset, so the sprite stays fixed on
        // screen while the camera moves.
        float relX = ActorManager.posX + sprite.baseX - ActorManager.tileSize / 2.0f;
        float relY = ActorManager.posY + sprite.baseY - ActorManager.tileSize / 2.0f;
        DrawUtil.drawActorRegionFlipped(image, offsetX + relX * scale, offsetY + relY * scale, 0.0f, 0.0f, 1.0f, 1.0f);
    }

    /**
     * Draw the move icon at the trail head position.
     */
    public static void drawCursorIcon() {
        float scale = 1.0f * LevelState.zoom;
        boolean headActive = Trail.isHeadActive();
        float headX = Trail.getHeadX();
        float headY = Trail.getHeadY();
        GameImage icon = headActive ? moveIcons[1] : moveIcons[0];
        // The icon is anchored by its top-left corner at the trail head, with no half-tile shift,
        // unlike the other board draws.
        int screenX = (int) (offsetX + (ActorManager.posX + headX - LevelState.cameraX) * scale);
        int screenY = (int) (offsetY + (ActorManager.posY + headY - LevelState.cameraY) * scale);
        DrawUtil.drawActor(icon, screenX, screenY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draw a level object unless it lies off screen. The type selects a flipped source region;
     * objects with several frames draw the cell of the current frame.
     */
    public static void drawObject(LevelObject object) {
        GameImage image;
        if ((image = object.images[0]) == null) {
            return;
        }

        float scale = 1.0f * LevelState.zoom;
        // Objects are culled in screen space: an object lying wholly to the right of, left of,
        // below or above the screen is not drawn.
        float relX = object.x - LevelState.cameraX;
        float relY = object.y - LevelState.cameraY;
        float screenLeft = offsetX + relX * scale;
        if (screenLeft > AppConfig.screenWidth) {
            return;
        }

        float screenRight = offsetX + (relX + object.width) * scale;
        if (screenRight < 0.0f) {
            return;
        }

        float screenTop = offsetY + relY * scale;
        if (screenTop > AppConfig.screenHeight) {
            return;
        }

        float screenBottom = offsetY + (relY + object.height) * scale;
        if (screenBottom < 0.0f) {
            return;
        }

        float drawX = offsetX + relX * scale;
        float drawY = offsetY + relY * scale;
        if (object.frameCount <= 1) {
            // Type 1 swaps left and right to mirror horizontally, type 2 swaps top and bottom to
            // flip vertically, and type 3 swaps both for a half turn. drawActorRegionFlipped turns
            // each swap into a Sprite transform.
            if (object.type == 1) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, 1.0f, 0.0f, 0.0f, 1.0f);
                return;
            }

            if (object.type == 2) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, 0.0f, 1.0f, 1.0f, 0.0f);
                return;
            }

            if (object.type == 3) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, 1.0f, 1.0f, 0.0f, 0.0f);
                return;
            }

            DrawUtil.drawActorRegionFlipped(image, drawX, drawY, 0.0f, 0.0f, 1.0f, 1.0f);
        } else {
            float left = 0.0f;
            float top = 0.0f;
            float right = 1.0f;
            float bottom = 1.0f;
            if (object.frameCount > 1) {
                int frame = object.currentFrame;
                // Frame 5 on a sheet of 4 columns and 2 rows gives column 1 and row 1, so left is
                // 0.25 and top is 0.5.
                int column = frame % object.sheetColumns;
                int rowIndex = frame / object.sheetColumns;
                left = column / (float) object.sheetColumns;
                top = rowIndex / (float) object.sheetRows;
                right = left + 1.0f / object.sheetColumns;
                bottom = top + 1.0f / object.sheetRows;
            }

            // The same swaps are applied to the current frame's cell, so the flip acts on that
            // cell alone.
            if (object.type == 1) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, right, top, left, bottom);
            } else if (object.type == 2) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, left, bottom, right, top);
            } else if (object.type == 3) {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, right, bottom, left, top);
            } else {
                DrawUtil.drawActorRegionFlipped(image, drawX, drawY, left, top, right, bottom);
            }
        }
    }
}
