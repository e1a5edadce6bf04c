/*
 * Animates one shared cursor point, the head, along a list of waypoints, with all state held in
 * static fields. start resets and sets the speeds, addPoint appends waypoints, and advance, called
 * with elapsed milliseconds, moves the head segment by segment. After the last point the trail
 * fades out, pauses and replays from the first point. render draws the cursor icon while any point
 * exists, and the getters expose the head's position and active flag.
 */
package dormerix.level;

import java.util.Vector;

public final class Trail {
    private static Vector points = new Vector();
    private static int currentIndex = -1;
    /**
     * Multiplies each segment's step; with 4 and a point scale of 1, a segment takes 0.25 seconds.
     */
    private static float speedScale = 1.0F;
    /**
     * Seconds that the fade-in and the fade-out each take; zero makes them instant.
     */
    private static float segmentDuration = 0.0F;
    private static float progress = 0.0F;
    private static float pauseTimer = 0.0F;
    private static float stepX = 0.0F;
    private static float stepY = 0.0F;
    private static TrailPoint head = new TrailPoint();

    /**
     * Clears all points first, so points must be added after start.
     */
    public static void start(float x, float y, boolean enabled) {
        reset();
        speedScale = 4.0F;
        segmentDuration = 0.3F;
    }

    /**
     * Appends a waypoint with scale 1 that is marked active.
     */
    public static void addPoint(float x, float y, float scale, boolean active) {
        TrailPoint point = new TrailPoint();
        point.x = x;
        point.y = y;
        point.scale = 1.0F;
        point.active = true;
        points.addElement(point);
    }

    // currentIndex: -1 fading in, -2 fading out, otherwise the segment being travelled.
    public static void advance(int deltaMs) {
        if (points.size() > 0) {
            float deltaTime = deltaMs / 1000.0F;
            // A pending pause consumes whole ticks until it runs out.
            if (pauseTimer > 0.0F) {
                pauseTimer -= deltaTime;
                return;
            }
            // The head goes inactive, followed by a one-second pause, when there is no next point
            // or the next point is inactive.
            if (head.active && (currentIndex + 1 >= points.size() || !((TrailPoint) points.elementAt(currentIndex + 1)).active)) {
                head.active = false;
                pauseTimer = 1.0F;
            }
            // Fade-in: the head sits on the first point while progress rises at 1 /
            // segmentDuration per second, about six 50 ms ticks at 0.3 s. Zeroing stepX and stepY,
            // which reset leaves at -1000, makes the first segment compute its step fresh.
            if (currentIndex == -1) {
                head.x = ((TrailPoint) points.elementAt(0)).x;
                head.y = ((TrailPoint) points.elementAt(0)).y;
                stepX = 0.0F;
                stepY = 0.0F;
                if (segmentDuration > 0.0F) {
                    progress += 1.0F / segmentDuration * deltaTime;
                    if (progress >= 1.0F) {
                        currentIndex = 0;
                        progress = 1.0F;
                    }
                } else {
                    progress = 1.0F;
                    currentIndex = 0;
                }
            }
            // Fade-out: progress falls back to 0, then the trail restarts from the fade-in after a
            // one-second pause.
            if (currentIndex == -2) {
                if (segmentDuration > 0.0F) {
                    progress -= 1.0F / segmentDuration * deltaTime;
                    if (progress <= 0.0F) {
                        currentIndex = -1;
                        progress = 0.0F;
                        pauseTimer = 1.0F;
                        return;
                    }
                } else {
                    currentIndex = -1;
                    progress = 0.0F;
                    pauseTimer = 1.0F;
                    return;
                }
            } else if (currentIndex >= 0) {
                // A zero step marks the start of a segment. The step becomes the vector to the
                // next point, or, with no next point, the fade-out begins. If the current point is
                // active while the head is not, the head is reactivated and a one-second pause
                // follows.
                if (stepX == 0.0F && stepY == 0.0F) {
                    if (currentIndex + 1 >= points.size()) {
                        currentIndex = -2;
                        return;
                    }
                    stepX = ((TrailPoint) points.elementAt(currentIndex + 1)).x - ((TrailPoint) points.elementAt(currentIndex)).x;
                    stepY = ((TrailPoint) points.elementAt(currentIndex + 1)).y - ((TrailPoint) points.elementAt(currentIndex)).y;
                    if (!head.active && ((TrailPoint) points.elementAt(currentIndex)).active) {
                        head.active = true;
                        pauseTimer = 1.0F;
                        return;
                    }
                } else {
                    TrailPoint nextPoint = (TrailPoint) points.elementAt(currentIndex + 1);
                    head.x += stepX * speedScale * nextPoint.scale * deltaTime;
                    head.y += stepY * speedScale * nextPoint.scale * deltaTime;
                    // Arrival requires both axes to be reached or passed in the step's direction;
                    // the head then snaps exactly onto the point before the next segment.
                    if ((stepX >= 0.0F && head.x >= nextPoint.x || stepX < 0.0F && head.x < nextPoint.x)
                            && (stepY >= 0.0F && head.y >= nextPoint.y || stepY < 0.0F && head.y < nextPoint.y)) {
                        head.x = nextPoint.x;
                        head.y = nextPoint.y;
                        currentIndex++;
                        stepX = 0.0F;
                        stepY = 0.0F;
                    }
                }
            }
        }
    }

    public static void render() {
        if (points.size() > 0) {
            LevelRenderer.drawCursorIcon();
        }
    }

    /**
     * Sets a one-second pause during which advance does nothing.
     */
    public static void pause(float seconds) {
        pauseTimer = 1.0F;
    }

    public static float getHeadX() {
        return head.x;
    }

    public static float getHeadY() {
        return head.y;
    }

    public static boolean isHeadActive() {
        return head.active;
    }

    /**
     * Parks the head off-screen at -1000, inactive, and clears all points.
     */
    public static void reset() {
        currentIndex = -1;
        head.x = -1000.0F;
        head.y = -1000.0F;
        head.active = false;
        speedScale = 1.0F;
        segmentDuration = 0.0F;
        progress = 0.0F;
        pauseTimer = 0.0F;
        stepX = -1000.0F;
        stepY = -1000.0F;
        points.removeAllElements();
    }
}
