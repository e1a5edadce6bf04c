/*
 * One Trail waypoint: position, speed factor for the segment ending here, and active flag.
 */
package dormerix.level;

public final class TrailPoint {
    float x = 0.0F;
    float y = 0.0F;
    float scale = 1.0F;
    boolean active = false;
}
