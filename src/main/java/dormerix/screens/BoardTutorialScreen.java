package dormerix.screens;

import dormerix.app.AppConfig;
import dormerix.app.Unit;
import dormerix.core.GameManager;
import dormerix.graphics.DrawUtil;
import dormerix.level.ActorManager;
import dormerix.level.CareerState;
import dormerix.level.Trail;

import javax.microedition.lcdui.Graphics;

/**
 * The first-run tutorial, an overlay over the level. Each stage shows a line of text and goes on
 * at a tap or FIRE, but stages 3 and 5, which hint a move with the trail and pass the input to the
 * level until the engine reports that move made. After stage 8 the level plays on.
 */
public final class BoardTutorialScreen extends GameManager {
    /** The running stage; 9 whenever no tutorial runs, which lets every move through. */
    public static int stage = 9;

    /**
     * One line per stage 0..8. stage indexes this array, so it must stay below 9 while the overlay
     * is drawn.
     */
    private static final String[] TEXTS = {
        "SLIDE ROWS AND COLUMNS ROUND",
        "PUT EACH PIECE ON ITS MARK",
        "A PIECE ON ITS MARK LIGHTS UP",
        "DRAG THE CORNER PIECE LEFT",
        "THE WHOLE ROW WENT ROUND",
        "NOW DRAG IT UP",
        "FEWER MOVES, MORE STARS",
        "KEYS: ARROWS, FIRE PICKS/DROPS",
        "NOW FINISH THE LEVEL!"
    };

    public BoardTutorialScreen() {
        // Moving stage off 9 is what marks the tutorial as running.
        stage = 0;
    }

    private static boolean waitsForMove() {
        return stage == 3 || stage == 5;
    }

    public void onDraw() {
        DrawUtil.fillRectWithColor(0x000000, 0, AppConfig.screenHeight - 24, AppConfig.screenWidth, 24);
        DrawUtil.setColor(0xFFFF80);
        DrawUtil.drawString(TEXTS[stage], AppConfig.screenWidth / 2, AppConfig.screenHeight - 20,
                Graphics.TOP | Graphics.HCENTER);
    }

    public void onPointer(Unit unit) {
        if (waitsForMove()) {
            // Goes straight to the current screen, bypassing onSelect, so the input drives the
            // level instead of the tutorial.
            getCurrentScreen().onPointer(unit);
        } else {
            super.onPointer(unit);
        }
    }

    public void onKey(int action) {
        if (waitsForMove()) {
            getCurrentScreen().onKey(action);
        } else {
            super.onKey(action);
        }
    }

    protected void onSelect() {
        nextStage();
    }

    /**
     * The move that stage 3 or 5 waits for was made.
     */
    public void onEvent(int event) {
        // Any event moves the tutorial on; GameplayScreen passes only 1003 and 1004.
        nextStage();
    }

    private void nextStage() {
        stage++;
        // Clears the previous hint, so a trail shows only in stages 3 and 5.
        Trail.reset();
        if (stage == 3) {
            hint(0, 2);
        } else if (stage == 5) {
            hint(2, 0);
        } else if (stage > 8) {
            stage = 9;
            setOverlay(null);
            // Throws EmptyStackException if no screen was pushed before the tutorial began.
            setScreen((GameManager) getScreenStack().pop());
            getCurrentScreen().pendingTutorial = false;
            CareerState.tutorialEnabled = false;
            // The disabled flag is saved with the career.
            CareerState.saveCareer();
        }
    }

    /**
     * The trail walks from cell (2, 2) to the cell to move it to.
     */
    private static void hint(int col, int row) {
        // Cell (2, 2) holds the piece to move: stage 3 points along its row to column 0, and stage
        // 5 up its column to row 0.
        Trail.start(ActorManager.toPixelX(2), ActorManager.toPixelY(2), true);
        Trail.addPoint(ActorManager.toPixelX(2), ActorManager.toPixelY(2), 1.0f, true);
        Trail.addPoint(ActorManager.toPixelX(col), ActorManager.toPixelY(row), 1.0f, true);
    }
}
