/*
 * Drives one level as an Actor. init loads the career and seeds the shared random source,
 * prepareLoad and repeated loadNext calls read the level file in stages, and startLevel switches
 * to the gameplay screen. tick, render and onTouch forward frames and input to the static
 * LevelState. Touches are converted from screen to world coordinates using the renderer offset,
 * camera and zoom, then to grid coordinates relative to ActorManager's position. Cursor and view
 * coordinates of -1000000 mean nothing is selected, which the positive-coordinate checks reject.
 */
package dormerix.level;

import dormerix.core.GameManager;
import dormerix.app.AppConfig;
import dormerix.core.ErrorHandler;
import dormerix.core.GameRandom;
import dormerix.app.Unit;
import dormerix.actor.Actor;
import dormerix.screens.BoardTutorialScreen;
import dormerix.screens.GameplayScreen;
import dormerix.system.ResourceLoader;

import java.io.DataInputStream;
import java.io.InputStream;

public final class LevelEngine extends Actor {
    public Level levelData = null;
    private DataInputStream levelStream = null;
    private int loadStage = 0;

    /**
     * resetCareer runs before loadCareer, which also resets on its own before reading.
     */
    public final int init() {
        CareerState.resetCareer();
        CareerState.loadCareer();

        GameData.init();
        GameSetup.init();
        GameRandom.init();
        // The cast binds before %, so the seed is the current time truncated to int, taken modulo
        // 1000, and lies between -999 and 999.
        GameRandom.setSeed((int) System.currentTimeMillis() % 1000);


        return 1;
    }

    /**
     * Resets the cursor and the staged loader so loadNext starts from stage 0.
     */
    public final int prepareLoad() {
        LevelRenderer.loadImages();
        GridCursor.reset();
        levelStream = null;
        loadStage = 0;
        return 1;
    }

    // Loads the level in several steps; each call advances one stage.
    public final int loadNext(String levelName) {
        try {
            // Stage 0 opens the resource; if it is missing, 0 is returned and the stage stays 0,
            // so the next call tries again.
            if (loadStage == 0) {
                InputStream inputStream = ResourceLoader.open(levelName);
                if (inputStream == null) {
                    System.out.println(new StringBuffer().append("ERROR WHILE READING LEVEL ").append(levelName).append(" !!!!").toString());
                    return 0;
                }

                levelStream = new DataInputStream(inputStream);
                loadStage = 1;
            } else if (loadStage == 1) {
                System.out.println(new StringBuffer().append("START READING LEVEL ").append(levelName).append(" 1").toString());
                if (levelStream != null) {
                    levelData = new Level();
                    // The stream is closed even if parsing throws. The reference is kept, so the
                    // null checks in stages 2 and 3 still pass.
                    try {
                        levelData.load(levelStream);
                    } finally {
                        levelStream.close();
                    }
                    System.out.println(new StringBuffer().append("START READING LEVEL ").append(levelName).append(" 2").toString());
                }
                loadStage = 2;
            } else if (loadStage == 2) {
                if (levelStream != null) {
                    LevelState.updateZoom();
                }
                loadStage = 3;
            } else if (loadStage == 3) {
                if (levelStream != null) {
                    LevelState.resetLevel();
                }
                // Stage 4 is final: later calls return 1 and do nothing.
                loadStage = 4;
            }

            return 1;
        } catch (Exception e) {
            // An exception in any stage is reported under code 16 and returns 0 without advancing
            // the stage.
            ErrorHandler.report(16, new StringBuffer().append("Engine ").append(levelName).append(" loading error!!!").toString());
            return 0;
        }
    }

    public final int startLevel() {
        GameManager.setScreen(new GameplayScreen());
        AppConfig.mode = 4;
        AppConfig.applyMode();
        // The target point is parked at the sentinel so the level starts with no touch position.
        LevelState.targetX = -1000000.0F;
        LevelState.targetY = -1000000.0F;
        return 1;
    }

    public final void tick(long ms) {
        // The long is truncated to int before it is passed on.
        LevelState.tick((int) ms);
    }

    /**
     * Drawing order is background first, then level objects (each update draws its object), then
     * LevelState's own rendering on top.
     */
    public final void render() {
        LevelRenderer.drawBackground();
        if (levelData != null) {
            levelData.activateAll(1, 7, 0, 100);
        }
        LevelState.renderLevel();
    }

    /**
     * Ignored unless the level is running and input is not locked. Action 1 or 3 starts a
     * selection, action 2 follows the drag, and any other action ends the selection and may
     * perform a move.
     */
    public final void onTouch(Unit unit) {
        if (LevelState.running) {
            if (LevelState.inputLocked) {
                return;
            }
            if (unit.action == 1 || unit.action == 3) {
                // World = (screen - offset) / zoom + camera. For example, x 200 with offsetX 40,
                // cameraX 10 and zoom 2 gives (160 + 20) / 2 = 90.
                float zoomScale = 1.0F * LevelState.zoom;
                float worldX = (unit.x - LevelRenderer.offsetX + LevelState.cameraX * zoomScale) / zoomScale;
                float worldY = (unit.y - LevelRenderer.offsetY + LevelState.cameraY * zoomScale) / zoomScale;
                LevelState.targetX = worldX;
                LevelState.targetY = worldY;
                // While actors are busy, the touch only records a target and no selection starts.
                if (!LevelState.actorManager.isIdle()) {
                    LevelState.cursorX = -1000000.0F;
                    LevelState.cursorY = -1000000.0F;
                    return;
                }
                // The cursor is relative to the grid's top-left corner at ActorManager.posX/posY.
                // The bounds exclude 0 and exclude mapCols * tileSize or mapRows * tileSize.
                LevelState.cursorX = worldX - ActorManager.posX;
                LevelState.cursorY = worldY - ActorManager.posY;
                // Discard a selection that starts outside the grid.
                boolean outOfBounds = false;
                if (!(LevelState.cursorX > 0.0F)) {
                    outOfBounds = true;
                } else if (!(LevelState.cursorX < ActorManager.mapCols * ActorManager.tileSize)) {
                    outOfBounds = true;
                }
                if (!(LevelState.cursorY > 0.0F)) {
                    outOfBounds = true;
                } else if (!(LevelState.cursorY < ActorManager.mapRows * ActorManager.tileSize)) {
                    outOfBounds = true;
                }
                if (outOfBounds) {
                    LevelState.cursorX = -1000000.0F;
                    LevelState.cursorY = -1000000.0F;
                }
                // The view point starts at the cursor and then follows the drag.
                LevelState.viewX = LevelState.cursorX;
                LevelState.viewY = LevelState.cursorY;
                System.out.println(new StringBuffer().append("Select start: X = ").append(LevelState.cursorX).append("  Y = ").append(LevelState.cursorY).toString());
            } else if (unit.action == 2) {
                float zoomScale = 1.0F * LevelState.zoom;
                float worldX = (unit.x - LevelRenderer.offsetX + LevelState.cameraX * zoomScale) / zoomScale;
                float worldY = (unit.y - LevelRenderer.offsetY + LevelState.cameraY * zoomScale) / zoomScale;
                // The deltas are only logged; the target then moves to the current point.
                float deltaX = worldX - LevelState.targetX;
                float deltaY = worldY - LevelState.targetY;
                System.out.println(new StringBuffer().append("Flick: DX = ").append(deltaX).append("  DY =").append(deltaY).toString());
                LevelState.targetX = worldX;
                LevelState.targetY = worldY;
                // Only a selection that started inside the grid moves the view point; the -1000000
                // sentinel fails these positive checks.
                if (LevelState.cursorX > 0.0F && LevelState.cursorY > 0.0F) {
                    float actorX = worldX - ActorManager.posX;
                    LevelState.viewX = actorX;
                    float actorY = worldY - ActorManager.posY;
                    LevelState.viewY = actorY;
                    System.out.println(new StringBuffer().append("Select current: X = ").append(actorX).append("  Y = ").append(actorY).toString());
                }
            } else {
                System.out.println("Select CHANGEPOS!!!");
                if (LevelState.actorManager.isIdle()) {
                    if (BoardTutorialScreen.stage != 9) {
                        // During the tutorial only the expected moves are accepted.
                        float zoomScale = 1.0F * LevelState.zoom;
                        float worldX = (unit.x - LevelRenderer.offsetX + LevelState.cameraX * zoomScale) / zoomScale;
                        float worldY = (unit.y - LevelRenderer.offsetY + LevelState.cameraY * zoomScale) / zoomScale;
                        worldX -= ActorManager.posX;
                        worldY -= ActorManager.posY;
                        // Grid cells come from truncation: with tileSize 32, a relative x of 80
                        // gives column 2. The target cell uses the release point, and the cursor
                        // cell uses the selection start.
                        int targetCol = (int) (worldX / ActorManager.tileSize);
                        int targetRow = (int) (worldY / ActorManager.tileSize);
                        int cursorCol = (int) (LevelState.cursorX / ActorManager.tileSize);
                        int cursorRow = (int) (LevelState.cursorY / ActorManager.tileSize);
                        // Stage 3 accepts only a drag from cell (2,2) to column 0, row 2, and
                        // stage 5 only a drag from (2,2) to column 2, row 0. Each accepted move
                        // sends event 1003 or 1004 to the current screen, and any other move at a
                        // stage other than 9 is dropped.
                        if (BoardTutorialScreen.stage == 3 && cursorCol == 2 && cursorRow == 2 && targetCol == 0 && targetRow == 2) {
                            LevelState.actorManager.performMove();
                            GameManager.getCurrentScreen().onEvent(1003);
                        } else if (BoardTutorialScreen.stage == 5 && cursorCol == 2 && cursorRow == 2 && targetCol == 2 && targetRow == 0) {
                            LevelState.actorManager.performMove();
                            GameManager.getCurrentScreen().onEvent(1004);
                        }
                    } else {
                        // At stage 9, every release performs the move.
                        LevelState.actorManager.performMove();
                    }
                }

                // Every selection field is cleared on release, whether or not a move was made.
                LevelState.cursorX = -1000000.0F;
                LevelState.cursorY = -1000000.0F;
                LevelState.viewX = -1000000.0F;
                LevelState.viewY = -1000000.0F;
            }
        }
    }
}
