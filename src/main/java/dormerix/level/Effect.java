package dormerix.level;

import dormerix.graphics.GameImage;

import java.util.Vector;

/**
 * The burst where a move lands, at (x, y) in the world. It grows through the sizes of images, one
 * step each STEP_MS, and is gone after the last. A new effect shows until it is gone or reset.
 */
public final class Effect {
    private static final int STEP_MS = 100;
    /** One burst image a size; type t is drawn for a scale of 0.1 * (t + 1). */
    public static GameImage[] images = new GameImage[3];
    /**
     * Every live burst; tick removes one once it has grown past the last image.
     */
    private static Vector effects = new Vector();
    public float x;
    public float y;
    public float scale;
    public int type;
    private int age = 0;

    public Effect(float x, float y) {
        this.x = x;
        this.y = y;
        // grow(0) sets type 0 and scale 0.1 before the first draw.
        grow(0);
        effects.addElement(this);
    }

    private void grow(int ms) {
        age += ms;
        // After 250 ms the type is 2 and the scale 0.3. At 300 ms type 3 ends a three-image burst.
        type = age / STEP_MS;
        scale = 0.1f * (type + 1);
    }

    public static void reset() {
        effects.removeAllElements();
    }

    public static void tick(int ms) {
        // Walks backwards so that removing an element doesn't skip the next one.
        for (int i = effects.size() - 1; i >= 0; i--) {
            Effect effect = (Effect) effects.elementAt(i);
            effect.grow(ms);
            if (effect.type >= images.length) {
                effects.removeElementAt(i);
            }
        }
    }

    public static void render() {
        for (int i = 0; i < effects.size(); i++) {
            LevelRenderer.drawEffect((Effect) effects.elementAt(i));
        }
    }
}
