package dormerix.system;

import dormerix.app.Unit;
import dormerix.core.GameManager;
import dormerix.graphics.DrawUtil;

/**
 * The full-screen canvas and its loop. Each frame passes the elapsed time to the current screen,
 * then draws the screen and the overlay over it. Touch and keys go to the overlay while there is
 * one, else to the screen. Frames and input take turns on the canvas's lock.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {

    public GameCanvas() {
        // false keeps key events arriving at keyPressed, which the input handling relies on.
        super(false);
        setFullScreenMode(true);
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            // The first frame gets about 0 ms. Later frames get the real time since the last,
            // sleep plus work.
            frame((int) (now - last));
            last = now;
            try {
                // The pause is fixed, so the frame rate drops as frames take longer.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Interrupting the thread ends the loop.
                return;
            }
        }
    }

    /**
     * Synchronized with the input handlers, so a touch or key never lands in the middle of an
     * update or a draw.
     */
    final synchronized void frame(int ms) {
        if (GameManager.getCurrentScreen() != null) {
            GameManager.getCurrentScreen().onUpdate(ms);
        }
        DrawUtil.setGraphics(getGraphics());
        // Read again after onUpdate, because the update may have switched the screen.
        if (GameManager.getCurrentScreen() != null) {
            GameManager.getCurrentScreen().onDraw();
        }
        // Drawn after the screen so the overlay stays on top.
        if (GameManager.getOverlay() != null) {
            GameManager.getOverlay().onDraw();
        }
        DrawUtil.flushFrame();
    }

    public final void flush() {
        flushGraphics();
    }

    /**
     * While an overlay exists it takes all input and decides what to pass on.
     */
    private static GameManager inputTarget() {
        return GameManager.getOverlay() != null ? GameManager.getOverlay() : GameManager.getCurrentScreen();
    }

    private synchronized void pointer(int action, int x, int y) {
        if (inputTarget() != null) {
            // Each touch gets a new Unit, so a screen may keep it.
            inputTarget().onPointer(new Unit(action, x, y));
        }
    }

    protected void pointerPressed(int x, int y) {
        pointer(1, x, y);
    }

    protected void pointerDragged(int x, int y) {
        pointer(2, x, y);
    }

    protected void pointerReleased(int x, int y) {
        pointer(0, x, y);
    }

    protected synchronized void keyPressed(int keyCode) {
        if (inputTarget() != null) {
            inputTarget().onKey(getGameAction(keyCode));
        }
    }
}
