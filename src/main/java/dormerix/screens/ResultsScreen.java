/*
 * A results page; a tap or FIRE opens the level select on the last played level.
 */
package dormerix.screens;

import dormerix.core.GameManager;

public final class ResultsScreen extends GameManager {

    public void onDraw() {
        drawPage("RESULTS", new String[] {"TAP OR FIRE"});
    }

    protected void onSelect() {
        setScreen(new LevelSelectScreen(-1));
    }
}
