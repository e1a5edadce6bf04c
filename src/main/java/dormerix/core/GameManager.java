package dormerix.core;

import dormerix.app.AppConfig;
import dormerix.app.Unit;
import dormerix.graphics.DrawUtil;

import java.util.Stack;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The base class of every screen, and the keeper of the current screen, the overlay drawn over it
 * and the stack of screens put aside. The canvas passes each frame, draw and input to a screen
 * through the methods below; a screen overrides those it needs.
 */
public class GameManager {
    /** Where drawPage puts its first line, and the height of each line. */
    protected static final int LINE_TOP = 80;
    protected static final int LINE_HEIGHT = 24;

    /**
     * Both are static: there is one current screen and one overlay for the whole program, shared
     * by every subclass.
     */
    private static GameManager currentScreen = null;
    private static GameManager overlay = null;
    /**
     * BoardTutorialScreen pops its screen back from here when it ends, so a screen must have been
     * pushed before it started.
     */
    private static Stack screenStack = new Stack();

    /**
     * BoardTutorialScreen clears this when it finishes.
     */
    public boolean pendingTutorial = false;

    public static void setScreen(GameManager screen) {
        currentScreen = screen;
    }

    public static void setOverlay(GameManager screen) {
        overlay = screen;
    }

    public static GameManager getCurrentScreen() {
        return currentScreen;
    }

    public static GameManager getOverlay() {
        return overlay;
    }

    public static Stack getScreenStack() {
        return screenStack;
    }

    /**
     * By default an event is ignored; GameplayScreen passes the tutorial's events on to the
     * overlay.
     */
    public void onEvent(int event) {
    }

    /**
     * One frame of ms milliseconds.
     */
    public void onUpdate(int ms) {
    }

    public void onDraw() {
    }

    /**
     * A tap (a release) selects.
     */
    public void onPointer(Unit unit) {
        // Only the release counts, so a press or a drag never selects.
        if (unit.action == 0) {
            onSelect();
        }
    }

    /**
     * A key as its game action; FIRE selects.
     */
    public void onKey(int action) {
        if (action == Canvas.FIRE) {
            onSelect();
        }
    }

    protected void onSelect() {
    }

    /**
     * Clears the screen and centres the title and the lines under it.
     */
    protected static void drawPage(String title, String[] lines) {
        // Fills the whole canvas first, so nothing of the previous screen shows through.
        DrawUtil.fillRectWithColor(0x102040, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
        DrawUtil.setColor(0xFFFFFF);
        DrawUtil.drawString(title, AppConfig.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < lines.length; i++) {
            DrawUtil.drawString(lines[i], AppConfig.screenWidth / 2, LINE_TOP + i * LINE_HEIGHT, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
