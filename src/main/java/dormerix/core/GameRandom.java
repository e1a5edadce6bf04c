package dormerix.core;

import java.util.Random;

/**
 * The game's one random generator; init must run before the first number is drawn.
 */
public final class GameRandom {
    private static Random random = null;

    public static void init() {
        random = new Random();
    }

    public static void setSeed(int seed) {
        // Throws NullPointerException until init has run. A fixed seed repeats the same sequence.
        random.setSeed(seed);
    }

    public static int nextInt() {
        return random.nextInt();
    }

    /**
     * bound must be positive; the result lies in 0..bound-1.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
