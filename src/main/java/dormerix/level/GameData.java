package dormerix.level;

import dormerix.graphics.DrawUtil;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;

/**
 * Loads the board's images once, at start: the pieces, the marks of the kinds and the burst.
 */
public final class GameData {

    /**
     * Must run before any level loads, because loadLevel reads Tile.marks.
     */
    public static void init() {
        for (int i = 0; i < ActorManager.actorImages.length; i++) {
            // Loads piece0.png through piece14.png; a missing file leaves null in its slot.
            ActorManager.actorImages[i] = ImageLoader.load(new StringBuffer().append("/gameplay/piece").append(i).append(".png").toString());
        }
        // Starts at kind 1 because kind 0, the empty cell, has no mark. Kinds 1..7 need their
        // piece images loaded.
        for (int kind = 1; kind < Tile.marks.length; kind++) {
            Tile.marks[kind] = new GameImage(DrawUtil.scaleImage(ActorManager.actorImages[kind].bitmap, 10, 10));
        }
        // The burst's bitmap is read below without a null check.
        GameImage burst = ImageLoader.load("/gameplay/burst.png");
        for (int type = 0; type < Effect.images.length; type++) {
            // A burst of scale s is 192 * s world units across, 0.4 pixel each: 8 pixels a step.
            int size = 8 * (type + 1);
            Effect.images[type] = new GameImage(DrawUtil.scaleImage(burst.bitmap, size, size));
        }
    }
}
