/*
 * Plays real levels through touch and keys, and checks the move count in ActorManager.score, the
 * stars stored in CareerState.levelScores, the career's round trip through its save slot, and a
 * slow cloud's scrolling. Tests zero a level's stars before playing it, so the stored value comes
 * only from that run.
 */
package dormerix.level;

import dormerix.core.GameManager;
import dormerix.graphics.DrawUtil;
import dormerix.screens.LevelCompleteScreen;
import dormerix.system.Game;
import dormerix.system.ResourceLoader;
import dormerix.system.SaveSlot;

import java.io.DataInputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayTest {

    private static void waitForLevelComplete() {
        Game.waitFor(() -> GameManager.getCurrentScreen() instanceof LevelCompleteScreen);
    }

    @Test
    public void touchSolvesLevelOneAndRefusedMovesChangeNothing() {
        Game.start();
        CareerState.levelScores[0] = 0;
        Game.play(0, false);
        // A diagonal drag and a release off the board are both refused, so the move count stays at
        // zero.
        Game.drag(2, 2, 1, 1);
        // Released just above the board, over the column it was pressed in.
        Game.gesture(Game.cellX(0), Game.cellY(2), Game.cellX(0), Game.cellY(0) - 30);
        assertEquals(0, ActorManager.score);

        // The second move comes while the first one slides.
        Game.drag(2, 2, 0, 2);
        assertEquals(1, ActorManager.score);
        Game.gesture(Game.cellX(2), Game.cellY(2), Game.cellX(2), Game.cellY(0));
        Game.gesture(Game.cellX(2), Game.cellY(1), Game.cellX(2), Game.cellY(0));
        // A score of 2 rather than 3 shows that only one of the two quick gestures became a move.
        assertEquals(2, ActorManager.score);
        Game.waitFor(() -> LevelState.actorManager.isIdle());

        // The third move solves the level, and three moves earn the full three stars.
        Game.drag(0, 0, 1, 0);
        waitForLevelComplete();
        assertEquals(3, CareerState.levelScores[0]);
    }

    @Test
    public void keysSolveLevelTwoAndTheBestStarsAreKept() {
        Game.start();
        CareerState.levelScores[1] = 0;
        Game.play(1, false);
        // Right then down between the two FIREs is refused; the four later moves take the count to
        // 4, which stores two stars.
        Game.keyMove(Canvas.RIGHT, Canvas.DOWN);
        assertEquals(0, ActorManager.score);
        Game.keyMove(Canvas.LEFT);
        Game.keyMove(Canvas.RIGHT);
        Game.keyMove(Canvas.DOWN);
        Game.key(Canvas.UP);
        Game.key(Canvas.UP);
        Game.keyMove(Canvas.LEFT);
        waitForLevelComplete();
        assertEquals(4, ActorManager.score);
        assertEquals(2, CareerState.levelScores[1]);

        // The keys pressed on the complete screen leave levelIndex at 1, and the replay, solved in
        // two moves, raises the stored stars from 2 to 3.
        Game.key(Canvas.FIRE);
        Game.key(Canvas.UP);
        Game.play(0, false);
        assertEquals(1, LevelState.levelIndex);
        Game.key(Canvas.RIGHT);
        Game.keyMove(Canvas.DOWN);
        Game.key(Canvas.UP);
        Game.keyMove(Canvas.LEFT);
        waitForLevelComplete();
        assertEquals(3, CareerState.levelScores[1]);
    }

    @Test
    public void theCareerRoundTripsThroughItsSlotAndFallsBackToDefaults() throws Exception {
        Game.start();
        CareerState.loadCareer();
        CareerState.levelScores[4] = 2;
        CareerState.tutorialEnabled = false;
        CareerState.saveCareer();
        CareerState.resetCareer();
        CareerState.loadCareer();
        assertEquals(2, CareerState.levelScores[4]);
        assertFalse(CareerState.tutorialEnabled);

        SaveSlot slot = SaveSlot.openForWrite("UserCareer");
        // A slot holding only one int is not read as a career, so loading falls back to zero stars
        // with the tutorial on.
        slot.getOutputStream().writeInt(7);
        slot.close();
        CareerState.loadCareer();
        assertEquals(0, CareerState.levelScores[4]);
        assertTrue(CareerState.tutorialEnabled);

        SaveSlot.openForWrite("UserCareer").close();
        // Closing an untouched write slot still stores an empty record, which reads back as a
        // stream with nothing available.
        assertEquals(0, SaveSlot.openForRead("UserCareer").getInputStream().available());

        // Once the store is deleted, openForRead returns null and loadCareer falls back to
        // defaults again.
        RecordStore.deleteRecordStore("UserCareer");
        assertNull(SaveSlot.openForRead("UserCareer"));
        CareerState.loadCareer();
        assertEquals(0, CareerState.levelScores[4]);
    }

    @Test
    public void aCloudSlowerThanAUnitATickStillScrolls() throws Exception {
        Game.start();
        Level level = new Level();
        level.load(new DataInputStream(ResourceLoader.open("/levels/level1.bin")));
        LevelObject cloud = level.getLayer(1).findAt(75, 105, 150, 50);
        synchronized (Game.canvas) {
            // A 1x1 target gives DrawUtil a graphics object while the cloud updates.
            DrawUtil.setGraphics(Image.createImage(1, 1).getGraphics());
            LevelState.tickDelta = 20; // 0.8 units a tick at its 40 units a second
            for (int i = 0; i < 10; i++) {
                cloud.update();
            }
        }
        // Ten ticks at 0.8 units move the cloud 8 units, checked within one unit, so a step below
        // one unit a tick is not lost.
        assertEquals(8, cloud.x, 1);
    }
}
