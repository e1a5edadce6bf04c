/*
 * Starts the game, enters level one by keys and level two by touch, checks fields of each loaded
 * level and draws a frame of each. A second test checks that a level file that cannot be read
 * leaves the level select up and prints an error.
 */
package dormerix.system;

import dormerix.core.GameManager;
import dormerix.core.GameRandom;
import dormerix.level.ActorManager;
import dormerix.level.LevelState;
import dormerix.screens.GameplayScreen;
import dormerix.screens.LevelSelectScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void startsAtTheLevelSelectAndLoadsAndDrawsLevelsChosenByTouchAndKeys() {
        GameCanvas canvas = Game.start();
        assertTrue(GameManager.getCurrentScreen() instanceof LevelSelectScreen);

        // With this seed the animated object's timer would start at -963 if its sign were kept.
        GameRandom.setSeed(6);
        Game.play(0, false);
        assertTrue(GameManager.getCurrentScreen() instanceof GameplayScreen);
        assertEquals(4, LevelState.gameMode);
        // Level one has three board columns and a three-star score of 3 moves.
        assertEquals(3, ActorManager.mapCols);
        assertEquals(3, ActorManager.threeStarScore);
        // Background, the scrolling, animated and mirrored objects, the board, marker and HUD.
        canvas.frame(20);

        Game.start();
        Game.tap(120, 110); // the row of level 2
        assertTrue(GameManager.getCurrentScreen() instanceof GameplayScreen);
        assertEquals(1, LevelState.levelIndex);
        assertEquals(2, ActorManager.threeStarScore);
        canvas.frame(20);
    }

    @Test
    public void aLevelThatCannotBeReadLeavesTheLevelSelectUp() {
        Game.start();
        GameManager select = GameManager.getCurrentScreen();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // maxLevel is raised to 6 so that a sixth row, index 5, can be chosen; its file level6.bin
        // cannot be read.
        LevelState.maxLevel = 6;
        try {
            System.setOut(new PrintStream(printed, true));
            Game.play(5, false);
        } finally {
            // Output and maxLevel are put back in finally, so a failed play cannot leak them into
            // later tests.
            System.setOut(out);
            LevelState.maxLevel = 5;
        }
        assertSame(select, GameManager.getCurrentScreen());
        // The failure shows only as the printed message and the unchanged screen.
        assertTrue(printed.toString().contains("ERROR WHILE READING LEVEL /levels/level6.bin"));
    }
}
