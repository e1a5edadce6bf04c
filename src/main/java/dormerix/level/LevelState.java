/*
 * Holds the running level's state in static fields and drives it. resetLevel rebuilds the actor
 * manager, the cursor and the shared effects from the engine's level data. tick advances
 * everything in steps of at most 30 ticks, and renderLevel draws the board. GridCursor writes the
 * cursor and view fields, and LevelRenderer reads the camera and zoom. A countdown that runs out
 * in stepTicks replaces the current screen according to gameMode.
 */
package dormerix.level;

import dormerix.app.AppConfig;
import dormerix.core.GameManager;
import dormerix.screens.BoardTutorialScreen;
import dormerix.screens.GameOverScreen;
import dormerix.screens.LevelCompleteScreen;
import dormerix.screens.LevelSelectScreen;
import dormerix.screens.ResultsScreen;

public final class LevelState {

    public static int maxLevel = 5;
    private static int timerDuration = 1200;
    public static int currentLevel = 0;
    public static int gameMode = 1;
    public static int elapsedTicks = 0;
    private static int tickCount = 0;
    public static int levelIndex = 0;

    /**
     * Each of the four per-level tables holds 60 entries in 12 rows of 5 and is indexed by
     * levelIndex, so levelIndex must stay within 0..59.
     */
    public static int[] levelCosts = {
        140, 190, 350, 510, 570,
        640, 660, 670, 710, 720,
        750, 770, 830, 1100, 1400,
        320, 340, 400, 620, 710,
        920, 850, 860, 900, 950,
        1000, 900, 1200, 1340, 1740,
        350, 380, 400, 640, 760,
        1000, 900, 940, 930, 950,
        1050, 950, 1250, 1350, 1850,
        350, 380, 400, 640, 760,
        1000, 900, 940, 930, 950,
        1050, 950, 1250, 1350, 1850
    };

    public static int[] levelSteps = {
        6, 6, 6, 6, 6,
        6, 6, 6, 6, 6,
        6, 6, 7, 7, 7,
        6, 6, 6, 6, 6,
        6, 6, 6, 6, 6,
        6, 6, 7, 7, 7,
        6, 6, 6, 6, 6,
        6, 6, 6, 6, 6,
        6, 6, 7, 7, 7,
        6, 6, 6, 6, 6,
        6, 6, 6, 6, 6,
        6, 6, 7, 7, 7
    };

    private static int[] levelTimeLimits = {
        40, 55, 65, 80, 90,
        90, 110, 120, 120, 130,
        140, 150, 160, 170, 180,
        90, 120, 110, 120, 100,
        110, 100, 90, 120, 110,
        130, 120, 110, 140, 200,
        90, 120, 110, 120, 100,
        110, 100, 90, 120, 110,
        130, 120, 110, 140, 200,
        90, 120, 110, 120, 100,
        110, 100, 90, 120, 110,
        130, 120, 110, 140, 200
    };

    /**
     * Moves per level, indexed by {@link #levelIndex}.
     */
    private static int[] levelMoves = {
        10, 15, 20, 25, 25,
        30, 30, 35, 35, 40,
        40, 45, 45, 50, 50,
        25, 25, 30, 30, 35,
        35, 40, 40, 45, 45,
        50, 50, 55, 55, 55,
        25, 25, 30, 30, 35,
        40, 40, 45, 45, 45,
        50, 50, 55, 55, 60,
        60, 60, 60, 60, 60,
        60, 60, 60, 60, 60,
        60, 60, 60, 60, 60
    };

    public static int startTimer = -1;
    public static int startValue = 0;
    private static int movesLeft = 0;
    public static float speedScale = 1.0f;
    public static boolean running = false;
    public static boolean inputLocked = false;
    public static float cameraX = 0.0f;
    public static float cameraY = 0.0f;
    /**
     * Like the cursor and view fields, these hold -1000000 to mark no point on the board.
     */
    public static float targetX = -1000000.0f;
    public static float targetY = -1000000.0f;
    public static float cursorX;
    public static float cursorY;
    public static float viewX;
    public static float viewY;
    public static GridCursor cursor;
    public static ActorManager actorManager;
    public static float zoom = 1.0f;
    public static boolean paused = false;
    public static boolean timerActive = false;
    private static int timerLeft = 0;
    private static int timerMode = 0;
    protected static int tickDelta = 0;
    public static int totalTicks = 0;

    public static void updateZoom() {
        float widthRatio = (float) AppConfig.screenWidth / 480.0f;
        float heightRatio = (float) AppConfig.screenHeight / 800.0f;
        if (widthRatio < heightRatio) {
            zoom = widthRatio;
        } else {
            zoom = heightRatio;
        }
        zoom = 0.4f;
        // The offsets centre a 480 by 800 board scaled by zoom. On a 240 pixel wide screen with
        // zoom 0.4 the board is 192 wide, so offsetX is (240 - 192) / 2 = 24.
        LevelRenderer.offsetX = (float) AppConfig.screenWidth - zoom * 480.0f;
        LevelRenderer.offsetX /= 2.0f;
        LevelRenderer.offsetY = (float) AppConfig.screenHeight - zoom * 800.0f;
        LevelRenderer.offsetY /= 2.0f;
    }

    public static void resetLevel() {
        Stats.hits = 0;
        Stats.misses = 0;
        Stats.streak = 0;

        CareerState.currentLevel = 0;
        paused = false;
        totalTicks = 0;
        timerActive = false;
        timerLeft = 0;
        timerMode = 0;
        tickDelta = 0;
        running = true;
        startTimer = startValue;
        speedScale = 1.0f;
        movesLeft = levelMoves[levelIndex];
        // In mode 1, startTimer is replaced by the level's move count.
        if (gameMode == 1) {
            startTimer = movesLeft;
        }

        running = true;
        targetX = -1000000.0f;
        targetY = -1000000.0f;
        cursorX = -1000000.0f;
        cursorY = -1000000.0f;
        viewX = -1000000.0f;
        viewY = -1000000.0f;
        Tile.reset();
        Effect.reset();
        elapsedTicks = 0;
        tickCount = 0;

        // Load the engine's level data into a new actor manager
        Level levelData = ((LevelEngine) AppConfig.engine).levelData;
        (actorManager = new ActorManager()).loadLevel(levelData);
        // The cursor is made after the actor manager. With an unlocked camera it starts centred on
        // tile (0, 0); with a locked camera the cursor and view keep the off-board value.
        cursor = new GridCursor();
        if (!AppConfig.cameraLocked) {
            cursor.col = 0;
            cursor.row = 0;
            cursorX = cursor.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            cursorY = cursor.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            viewX = cursorX;
            viewY = cursorY;
        }

        Trail.reset();
    }

    public static void tick(int tickAmount) {
        tickDelta = tickAmount;
        totalTicks += tickDelta;
        // Fires in the call whose ticks carry totalTicks past 300: going from 290 to 310 pushes
        // the tutorial overlay, while a later call that starts above 300 does not.
        if (CareerState.tutorialEnabled && totalTicks > 300 && totalTicks - tickAmount <= 300) {
            GameManager.setOverlay(new BoardTutorialScreen());
            GameManager.getScreenStack().push(GameManager.getCurrentScreen());
            GameManager.getCurrentScreen().pendingTutorial = true;
        }

        // Advance in chunks of at most 30 ticks
        int chunk = 30;
        if (tickDelta <= chunk) {
            stepTicks(tickDelta);
            return;
        }

        // 75 ticks run as two steps of 30 plus a remainder of 15, while 60 ticks run as two steps
        // of 30 with no remainder.
        for (int i = chunk; i <= tickDelta; i += chunk) {
            stepTicks(chunk);
        }

        int remainder;
        if ((remainder = tickDelta % chunk) > 0) {
            stepTicks(remainder);
        }
    }

    private static void stepTicks(int amount) {
        // elapsedTicks is cleared on every step, even while paused; nothing else advances while
        // paused.
        elapsedTicks = 0;
        if (paused) {
            return;
        }

        tickCount++;

        if (running) {
            actorManager.update(amount);
            Tile.tick(amount);
            Effect.tick(amount);
            Trail.advance(amount);
        }

        // The countdown runs only while the level is running and a timer has been started. It is
        // clamped at 0, so it expires once.
        if (running && timerActive && timerLeft > 0) {
            if ((timerLeft -= amount) <= 0) {
                timerLeft = 0;

                // A negative timerMode leaves the level for a screen chosen by gameMode; otherwise
                // only mode 4 reacts, by grading the level.
                if (timerMode < 0) {
                    if (gameMode == 1) {
                        GameManager.setScreen(null);
                        GameManager.setOverlay(null);
                        GameManager.setScreen(new LevelSelectScreen(-1));
                    } else if (gameMode == 2) {
                        GameManager.setScreen(null);
                        GameManager.setOverlay(null);
                        GameManager.setScreen(new ResultsScreen());
                    } else {
                        GameManager.setScreen(null);
                        GameManager.setOverlay(null);
                        GameManager.setScreen(new GameOverScreen());
                    }
                } else if (gameMode == 4) {
                    int previousStars = CareerState.levelScores[levelIndex];
                    int stars;
                    // A lower score earns more stars, and the stored grade is only raised: 2 stars
                    // after an earlier 3 keep the 3.
                    if (ActorManager.score <= ActorManager.threeStarScore) {
                        stars = 3;
                    } else if (ActorManager.score <= ActorManager.twoStarScore) {
                        stars = 2;
                    } else {
                        stars = 1;
                    }

                    if (stars > previousStars) {
                        CareerState.levelScores[levelIndex] = stars;
                    }

                    // As in the branches above, the screen is cleared, then the overlay, and only
                    // then is the new screen set.
                    GameManager.setScreen(null);
                    GameManager.setOverlay(null);
                    GameManager.setScreen(new LevelCompleteScreen(stars));
                }
            }
        }
    }

    /**
     * Begin the countdown timer. No-op unless the tutorial is at stage 9.
     */
    public static void startCountdown() {
        if (BoardTutorialScreen.stage != 9) {
            return;
        }

        // A second call while the timer is running does not restart it.
        if (!timerActive) {
            timerActive = true;
            timerLeft = timerDuration;
            timerMode = 1;
        }
    }

    /**
     * Render the full board frame: actors, trail, cursor, effects, tiles, HUD.
     */
    public static void renderLevel() {
        // The draw order sets the layering: actors and trail first, then the marker, effects,
        // tiles and HUD on top. The marker is hidden when the camera is locked.
        if (running) {
            actorManager.render();
            Trail.render();

            float markerX = ActorManager.toPixelX(cursor.col);
            float markerY = ActorManager.toPixelY(cursor.row);
            if (!AppConfig.cameraLocked) {
                LevelRenderer.drawMarker(markerX, markerY);
            }

            Effect.render();
            Tile.render();
            Hud.draw();
        }
    }
}
