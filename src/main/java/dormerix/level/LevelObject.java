/*
 * One placed, drawable level object. load reads its position and two labels from the stream,
 * copies size, animation and scroll settings from the ObjectTemplate for its type id, and loads
 * its two images under "/gameplay/". update is called each frame: it scrolls the object with
 * wrap-around, picks the animation frame from LevelState.tickDelta, and then draws the object
 * through LevelRenderer.
 */
package dormerix.level;

import dormerix.core.GameRandom;
import dormerix.graphics.GameImage;
import dormerix.graphics.ImageLoader;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelObject {
    public GameImage[] images;
    public int x;
    public int y;
    public int height;
    public int width;
    public int type;
    public int frameCount = 1;
    public int sheetColumns = 1;
    public int sheetRows = 1;
    private int frameDuration = 40;
    private int loopOffset = 0;
    private int startFrame = 0;
    private String[] spriteNames;
    /**
     * Milliseconds driving the looping animation; elapsed drives the triggered animation and is -1
     * while idle.
     */
    private int timer = 0;
    public int currentFrame = 0;
    private int loopMode = 0;
    private float scrollSpeed = 0.0F;
    private float scrollCarry = 0.0F;
    /**
     * Copied from the template. A non-negative id selects the triggered animation in update and is
     * the key for findById searches.
     */
    public int id = -1;
    private int elapsed = -1;
    public float[] params = new float[5];
    public String[] labels = new String[2];

    public final int load(DataInputStream stream, int typeId) throws IOException {
        ObjectTemplate template;
        if ((template = ObjectTemplates.get(typeId)) == null) {
            System.out.println(new StringBuffer().append("ERROR: Bad object ID (").append(typeId).append(")").toString());
        }

        // Per-object layout: int x, int y, then two strings, each an int length followed by that
        // many bytes; a length of zero or less gives an empty string.
        this.x = stream.readInt();
        this.y = stream.readInt();
        int len;
        if ((len = stream.readInt()) > 0) {
            char[] buf = new char[len];
            for (int i = 0; i < len; i++) {
                buf[i] = (char) stream.readByte();
            }

            this.labels[0] = new String(buf);
        } else {
            this.labels[0] = new String("");
        }

        if ((len = stream.readInt()) > 0) {
            char[] buf = new char[len];
            for (int i = 0; i < len; i++) {
                buf[i] = (char) stream.readByte();
            }

            this.labels[1] = new String(buf);
        } else {
            this.labels[1] = new String("");
        }

        this.spriteNames = new String[2];
        this.spriteNames[0] = template.spriteName;
        this.spriteNames[1] = template.secondSpriteName;
        this.width = template.width;
        this.height = template.height;
        this.type = template.type;
        this.frameCount = template.frameCount;
        this.sheetColumns = template.sheetColumns;
        this.sheetRows = template.sheetRows;
        this.frameDuration = template.frameDuration;
        this.loopOffset = template.loopOffset;
        this.startFrame = 0;
        // When randomStart is positive, the starting frame comes from GameRandom with frameCount
        // as its argument, so objects of one template can start on different frames.
        if (template.randomStart > 0) {
            this.startFrame = GameRandom.nextInt(this.frameCount);
        }

        this.scrollSpeed = template.scrollSpeed;
        this.id = template.id;
        this.loopMode = template.loopMode;
        for (int j = 0; j < 5; j++) {
            this.params[j] = template.params[j];
        }

        this.images = new GameImage[2];

        // Both images load from "/gameplay/" plus a template sprite name; the null checks below
        // allow either image to be missing.
        String filePath = new StringBuffer().append("/gameplay/").append(this.spriteNames[0]).toString();
        this.images[0] = ImageLoader.load(filePath);

        filePath = new StringBuffer().append("/gameplay/").append(this.spriteNames[1]).toString();
        this.images[1] = ImageLoader.load(filePath);

        // Types 1 and 2 are swapped; any other non-zero type becomes 3.
        if (this.type != 0) {
            if (this.type == 1) {
                this.type = 2;
            } else if (this.type == 2) {
                this.type = 1;
            } else {
                this.type = 3;
            }
        } else {
            this.type = 0;
        }

        // The timer starts from 0 to 999: a negative one would give negative frames.
        this.timer = Math.abs(GameRandom.nextInt() % 1000);

        // Frames are set up on one image only: the first if present, otherwise the second, and
        // only for animated objects. prepareFrames runs before buildFrames.
        if (this.images[0] != null && this.frameCount > 1) {
            this.images[0].prepareFrames();
            this.images[0].buildFrames();
        } else if (this.images[1] != null && this.frameCount > 1) {
            this.images[1].prepareFrames();
            this.images[1].buildFrames();
        }

        return 1;
    }

    public final void update() {
        // Scrolling objects wrap around horizontally.
        if (this.scrollSpeed != 0.0F) {
            // The fraction of a unit left over is carried to the next tick.
            float delta = this.scrollSpeed * LevelState.tickDelta / 1000.0F + this.scrollCarry;
            // Example: speed 30 with tickDelta 50 gives 1.5, so x gains 1 and 0.5 carries; on the
            // next tick, 1.5 + 0.5 = 2.0 moves 2 with no carry. The int cast truncates toward
            // zero, so for a negative speed the carry stays negative.
            this.scrollCarry = delta - (int) delta;
            this.x += (int) delta;
            // Moving right past x 580 wraps to -width, just off the left edge; moving left below
            // -width - 100 wraps back to 580.
            if (delta > 0.0F && this.x > 580) {
                this.x = -this.width;
            } else if (delta < 0.0F && this.x < -this.width - 100) {
                this.x = 580;
            }
        }

        // frameDuration must be non-zero for any object with more than one frame, since both modes
        // divide by it.
        if (this.frameCount > 1) {
            if (this.id >= 0) {
                // Triggered mode: a negative elapsed holds frame 0. Otherwise the frame is elapsed
                // / frameDuration; past the last frame, loopMode 0 returns to frame 0 and goes
                // idle, while other modes hold the last frame. Example: duration 40, elapsed 170
                // and 4 frames gives 4, which is past the end.
                if (this.elapsed < 0) {
                    this.currentFrame = 0;
                } else {
                    this.elapsed += LevelState.tickDelta;
                    if ((this.currentFrame = this.elapsed / this.frameDuration) >= this.frameCount) {
                        if (this.loopMode == 0) {
                            this.currentFrame = 0;
                            this.elapsed = -1;
                        } else {
                            this.currentFrame = this.frameCount - 1;
                        }
                    }
                }
            } else {
                // Looping mode: loopOffset adds extra steps that all show the last frame. Example:
                // timer 130, duration 40, startFrame 2, 4 frames and offset 2 give 130 / 40 = 3,
                // plus 2 is 5, 5 mod 6 is 5, clamped to frame 3.
                this.timer += LevelState.tickDelta;
                this.currentFrame = this.timer / this.frameDuration;
                this.currentFrame += this.startFrame;
                this.currentFrame %= this.frameCount + this.loopOffset;
                if (this.currentFrame >= this.frameCount) {
                    this.currentFrame = this.frameCount - 1;
                }
            }
        }
        // Drawing happens here, so every update also draws the object.
        LevelRenderer.drawObject(this);
    }
}
