package dormerix.system;

import dormerix.core.GameManager;
import dormerix.level.ActorManager;
import dormerix.level.CareerState;
import dormerix.level.LevelRenderer;
import dormerix.level.LevelState;
import dormerix.screens.BoardTutorialScreen;
import dormerix.screens.LevelSelectScreen;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Drives the real MIDlet on MicroEmulator's headless 240x320 device, started once for all tests:
 * touch and keys go through the canvas, and its own loop runs the frames.
 */
public final class Game {
    /**
     * Stays set across tests, so the MIDlet starts only once per run.
     */
    public static GameCanvas canvas = null;

    /** Starts the MIDlet once, then puts the level select back up. */
    public static GameCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "dormerix.system.Application"});
            canvas = (GameCanvas) Application.instance;
        }
        // Under the canvas lock, so the frame loop never draws a half-reset state.
        synchronized (canvas) {
            GameManager.setOverlay(null);
            // Stage 9 is where the tutorial ends, so no leftover tutorial takes input.
            BoardTutorialScreen.stage = 9;
            GameManager.setScreen(new LevelSelectScreen(0));
        }
        return canvas;
    }

    /** Plays level index from the level select by keys; tutorial says whether the first-run tutorial shows. */
    public static void play(int index, boolean tutorial) {
        // Set before FIRE, so the level started below sees it.
        CareerState.tutorialEnabled = tutorial;
        for (int i = 0; i < index; i++) {
            key(Canvas.DOWN);
        }
        key(Canvas.FIRE);
    }

    public static void key(int action) {
        // The game action goes through the device's key code, as a real key press would.
        canvas.keyPressed(canvas.getKeyCode(action));
    }

    public static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
    }

    /** Press at one point, drag to another and release there. */
    public static void gesture(int fromX, int fromY, int toX, int toY) {
        canvas.pointerPressed(fromX, fromY);
        canvas.pointerDragged(toX, toY);
        canvas.pointerReleased(toX, toY);
    }

    /** Drags the piece of one cell to another and waits for the slide to end. */
    public static void drag(int fromCol, int fromRow, int toCol, int toRow) {
        gesture(cellX(fromCol), cellY(fromRow), cellX(toCol), cellY(toRow));
        // The slide runs on the frame loop, so the next input waits until the actors are idle.
        waitFor(() -> LevelState.actorManager.isIdle());
    }

    /** Keys: the cursor is moved by the given arrows between FIRE and FIRE. */
    public static void keyMove(int... arrows) {
        key(Canvas.FIRE);
        for (int arrow : arrows) {
            key(arrow);
        }
        key(Canvas.FIRE);
        waitFor(() -> LevelState.actorManager.isIdle());
    }

    public static int cellX(int col) {
        // The screen pixel of a cell is the board position plus the cell's offset, zoomed, then
        // shifted by the render offset and truncated.
        return (int) (LevelRenderer.offsetX + (ActorManager.posX + ActorManager.toPixelX(col)) * LevelState.zoom);
    }

    public static int cellY(int row) {
        return (int) (LevelRenderer.offsetY + (ActorManager.posY + ActorManager.toPixelY(row)) * LevelState.zoom);
    }

    public static void waitFor(BooleanSupplier condition) {
        // After five seconds the test fails as timed out. The condition is polled every 10 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
