/*
 * Copies the canvas's width and height into the shared screen size.
 */
package dormerix.level;

import dormerix.app.AppConfig;
import dormerix.system.Application;

public final class GameSetup {

    /**
     * The screen size is the canvas's.
     */
    public static void init() {
        // Needs Application.instance set first, or the call fails.
        AppConfig.screenWidth = Application.instance.getWidth();
        AppConfig.screenHeight = Application.instance.getHeight();
    }
}
