package dormerix.screens;

import dormerix.app.AppConfig;
import dormerix.app.Unit;
import dormerix.core.GameManager;
import dormerix.level.GridCursor;
import dormerix.level.LevelState;

import javax.microedition.lcdui.Canvas;

/**
 * The running level: the engine advances and draws it and takes the touches; the arrows move the
 * keypad cursor and FIRE picks a cell, then moves it.
 */
public final class GameplayScreen extends GameManager {

    public void onUpdate(int ms) {
        // The engine is set by Application.startApp before the first screen runs.
        AppConfig.engine.tick(ms);
    }

    public void onDraw() {
        AppConfig.engine.render();
    }

    public void onPointer(Unit unit) {
        AppConfig.engine.onTouch(unit);
    }

    /**
     * Other keys are ignored, and unlike in GameManager, FIRE doesn't call onSelect.
     */
    public void onKey(int action) {
        GridCursor cursor = LevelState.cursor;
        if (action == Canvas.LEFT) {
            cursor.moveLeft();
        } else if (action == Canvas.RIGHT) {
            cursor.moveRight();
        } else if (action == Canvas.UP) {
            cursor.moveUp();
        } else if (action == Canvas.DOWN) {
            cursor.moveDown();
        } else if (action == Canvas.FIRE) {
            cursor.toggleStep();
        }
    }

    /**
     * 1003 and 1004, the tutorial's moves made, move the tutorial on.
     */
    public void onEvent(int event) {
        // Without an overlay the event is dropped, so 1003 or 1004 outside the tutorial does
        // nothing.
        if ((event == 1003 || event == 1004) && getOverlay() != null) {
            getOverlay().onEvent(event);
        }
    }
}
