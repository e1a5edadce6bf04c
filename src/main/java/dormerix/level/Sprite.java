package dormerix.level;

import dormerix.graphics.GameImage;

/**
 * A board sprite as LevelRenderer draws it: kind 0..18, its frame, its position and base position
 * in board units.
 */
public final class Sprite {
    /**
     * Static and shared by every sprite; null until assigned.
     */
    public static GameImage[][] images = null;
    public int kind;
    public boolean animated;
    public float frame;
    public float x;
    public float y;
    public float baseX;
    public float baseY;
}
