package dormerix.app;

import dormerix.actor.Actor;
import dormerix.level.LevelState;

/**
 * Settings shared by the whole program: the canvas size, the engine that runs levels and the game
 * mode.
 */
public final class AppConfig {
    /**
     * Defaults only: GameSetup.init overwrites both with the canvas's size, and all drawing reads
     * them from here.
     */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * Null until Application.startApp makes the engine; screens call it without checking.
     */
    public static Actor engine = null;
    /** When false the keypad marker is drawn on the board. */
    public static boolean cameraLocked = false;
    public static int mode = 1;

    /**
     * The mode chosen last becomes the running level's game mode.
     */
    public static void applyMode() {
        LevelState.gameMode = mode;
    }
}
