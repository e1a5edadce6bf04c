package dormerix.app;

/**
 * One touch: action 1 pressed, 2 dragged, 0 released; x and y in screen pixels.
 */
public final class Unit {
    public int action;
    public int x;
    public int y;

    /**
     * GameCanvas maps pressed, dragged and released onto 1, 2 and 0.
     */
    public Unit(int action, int x, int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
