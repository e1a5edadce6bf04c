package dormerix.actor;

import dormerix.app.Unit;

/**
 * Every accessor always returns 0 and every setter does nothing. visible and active are static, so
 * they are shared by all actors.
 */
public class Actor {

    public static boolean visible = false;
    public static boolean active = false;

    public void attachUnit(Unit u) {
    }

    public int getHealth() {
        return 0;
    }

    public int getMaxHealth() {
        return 0;
    }

    public int findByName(String s) {
        return 0;
    }

    public int getState() {
        return 0;
    }

    public void setTimestamp(long time) {
    }

    public void reset() {
    }
}
