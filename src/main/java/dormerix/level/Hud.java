/*
 * Draws the move count at the top left and the level number at the top right, in white.
 */
package dormerix.level;

import dormerix.app.AppConfig;
import dormerix.graphics.DrawUtil;

import javax.microedition.lcdui.Graphics;

/**
 * The move count and the level, over the board.
 */
public final class Hud {

    public static void draw() {
        DrawUtil.setColor(0xFFFFFF);
        DrawUtil.drawString(new StringBuffer().append("MOVES ").append(ActorManager.score).toString(), 4, 4,
                Graphics.TOP | Graphics.LEFT);
        // levelIndex counts from zero, so the first level shows as LEVEL 1.
        DrawUtil.drawString(new StringBuffer().append("LEVEL ").append(LevelState.levelIndex + 1).toString(),
                AppConfig.screenWidth - 4, 4, Graphics.TOP | Graphics.RIGHT);
    }
}
