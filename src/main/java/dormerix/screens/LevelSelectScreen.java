package dormerix.screens;

import dormerix.app.AppConfig;
import dormerix.app.Unit;
import dormerix.core.GameManager;
import dormerix.level.CareerState;
import dormerix.level.LevelState;

import javax.microedition.lcdui.Canvas;

/**
 * The first screen: levels 1..maxLevel with the stars kept for each. UP and DOWN pick a level and
 * FIRE plays it; a tap plays the level tapped.
 */
public final class LevelSelectScreen extends GameManager {
    private int selected;
    private String message = "";

    /**
     * level is the index selected first; -1 selects the last played level.
     */
    public LevelSelectScreen(int level) {
        selected = level < 0 ? LevelState.levelIndex : level;
    }

    public static String starText(int stars) {
        // stars must be 0..3; any other value throws. For example, 2 gives "**-".
        return "***---".substring(3 - stars, 6 - stars);
    }

    public void onDraw() {
        // The extra last line holds the load error and stays empty until a load fails.
        String[] lines = new String[LevelState.maxLevel + 1];
        for (int i = 0; i < LevelState.maxLevel; i++) {
            lines[i] = new StringBuffer().append(i == selected ? "> " : "").append("LEVEL ").append(i + 1).append("  ")
                    .append(starText(CareerState.levelScores[i])).append(i == selected ? " <" : "").toString();
        }
        lines[LevelState.maxLevel] = message;
        drawPage("SELECT A LEVEL", lines);
    }

    public void onPointer(Unit unit) {
        // The inverse of drawPage's layout, starting 4 pixels above each line: y = 100 gives (100
        // - 80 + 4) / 24 = 1, which is level 2.
        int index = (unit.y - LINE_TOP + 4) / LINE_HEIGHT;
        // Integer division rounds slightly negative values to 0, so the y check keeps taps above
        // the list out.
        if (unit.action == 0 && unit.y >= LINE_TOP - 4 && index < LevelState.maxLevel) {
            play(index);
        }
    }

    public void onKey(int action) {
        if (action == Canvas.UP && selected > 0) {
            selected--;
        } else if (action == Canvas.DOWN && selected < LevelState.maxLevel - 1) {
            selected++;
        } else {
            // UP at the top, DOWN at the bottom and every other key fall through here, so FIRE
            // still selects.
            super.onKey(action);
        }
    }

    protected void onSelect() {
        play(selected);
    }

    /**
     * Runs the engine's load phases for the level; a stage that fails leaves this screen up with
     * a message.
     */
    private void play(int index) {
        selected = index;
        // Set before loading, so a failed load still leaves levelIndex on this level.
        LevelState.levelIndex = index;
        AppConfig.engine.prepareLoad();
        String name = new StringBuffer().append("/levels/level").append(index + 1).append(".bin").toString();
        // Four load phases. The first one to return 0 stops the load, and the level doesn't start.
        for (int stage = 0; stage < 4; stage++) {
            if (AppConfig.engine.loadNext(name) == 0) {
                message = new StringBuffer().append("LEVEL ").append(index + 1).append(" CAN'T BE READ").toString();
                return;
            }
        }
        AppConfig.engine.startLevel();
    }
}
