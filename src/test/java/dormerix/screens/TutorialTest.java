/*
 * Plays level one with the first-run tutorial on. Checks that BoardTutorialScreen advances its
 * stage only on the moves it asks for, then drops its overlay, hands back the same gameplay screen
 * and saves the career with the tutorial off.
 */
package dormerix.screens;

import dormerix.core.GameManager;
import dormerix.level.ActorManager;
import dormerix.level.CareerState;
import dormerix.system.Game;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TutorialTest {

    /**
     * Taps at the top middle of the 240x320 screen, the point these tests use to step the tutorial
     * on.
     */
    private static void tapTimes(int times) {
        for (int i = 0; i < times; i++) {
            Game.tap(120, 20);
        }
    }

    @Test
    public void theTutorialTakesOnlyItsMovesThenGivesThePlayBackOnce() {
        Game.start();
        CareerState.tutorialEnabled = true;
        CareerState.saveCareer(); // a career that has not seen the tutorial
        Game.play(0, true);
        Game.waitFor(() -> GameManager.getOverlay() instanceof BoardTutorialScreen);
        GameManager gameplay = GameManager.getCurrentScreen();
        tapTimes(3);
        assertEquals(3, BoardTutorialScreen.stage);

        // A drag to (1,2) is refused and moves neither score nor stage; the drag to (0,2) is the
        // first move and reaches stage 4.
        Game.drag(2, 2, 1, 2);
        assertEquals(0, ActorManager.score);
        assertEquals(3, BoardTutorialScreen.stage);
        Game.drag(2, 2, 0, 2);
        assertEquals(1, ActorManager.score);
        assertEquals(4, BoardTutorialScreen.stage);

        tapTimes(1);
        for (int i = 0; i < 2; i++) {
            Game.key(Canvas.RIGHT);
            Game.key(Canvas.DOWN);
        }
        // After one tap, four arrow keys place the cursor, and the keyed move upward becomes the
        // second move, reaching stage 6.
        Game.keyMove(Canvas.UP, Canvas.UP);
        assertEquals(2, ActorManager.score);
        assertEquals(6, BoardTutorialScreen.stage);

        tapTimes(3);
        assertEquals(9, BoardTutorialScreen.stage);
        assertNull(GameManager.getOverlay());
        assertSame(gameplay, GameManager.getCurrentScreen());
        assertFalse(gameplay.pendingTutorial);
        CareerState.loadCareer();
        assertFalse(CareerState.tutorialEnabled);

        // With play handed back, the third move finishes the level.
        Game.drag(0, 0, 1, 0);
        Game.waitFor(() -> GameManager.getCurrentScreen() instanceof LevelCompleteScreen);
    }
}
