/*
 * A game-over page; a tap or FIRE opens the level select on the last played level.
 */
package dormerix.screens;

import dormerix.core.GameManager;

public final class GameOverScreen extends GameManager {

    public void onDraw() {
        drawPage("GAME OVER", new String[] {"TAP OR FIRE"});
    }

    protected void onSelect() {
        setScreen(new LevelSelectScreen(-1));
    }
}
