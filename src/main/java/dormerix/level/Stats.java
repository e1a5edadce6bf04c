package dormerix.level;

/**
 * The running level's counters; resetLevel clears them.
 */
public final class Stats {
    /**
     * Static: one set of counters for the whole program.
     */
    public static int hits = 0;
    public static int misses = 0;
    public static int streak = 0;
}
