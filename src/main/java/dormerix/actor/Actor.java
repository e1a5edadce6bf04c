package dormerix.actor;

import dormerix.app.Unit;

/**
 * The phases a level engine runs through; here each does nothing and returns 0. visible and active
 * are static, so they are shared by all actors.
 */
public class Actor {

    public static boolean visible = false;
    public static boolean active = false;

    public void onTouch(Unit unit) {
    }

    public int init() {
        return 0;
    }

    public int prepareLoad() {
        return 0;
    }

    public int loadNext(String levelName) {
        return 0;
    }

    public int startLevel() {
        return 0;
    }

    public void tick(long ms) {
    }

    public void render() {
    }
}
