/*
 * Starts the game: shows the canvas, builds and initialises the shared engine, opens the level
 * select on level one, then runs the frame loop on its own thread.
 */
package dormerix.system;

import dormerix.app.AppConfig;
import dormerix.core.GameManager;
import dormerix.level.LevelEngine;
import dormerix.screens.LevelSelectScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: makes the canvas and the engine once, then shows the level select.
 */
public final class Application extends MIDlet {
    public static Canvas instance = null;

    protected void startApp() {
        // startApp runs again on each resume; this check keeps it from building a second canvas
        // and engine.
        if (instance != null) {
            return;
        }
        GameCanvas canvas = new GameCanvas();
        instance = canvas;
        Display.getDisplay(this).setCurrent(canvas);
        AppConfig.engine = new LevelEngine();
        AppConfig.engine.init();
        GameManager.setScreen(new LevelSelectScreen(0));
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
