package dormerix.level;

/**
 * What every object of one type shares; LevelObject copies it when it loads.
 */
public final class ObjectTemplate {
    public String spriteName;
    public String secondSpriteName;
    public int width;
    public int height;
    public int type;
    public int frameCount;
    public int sheetColumns;
    public int sheetRows;
    public int frameDuration;
    public int loopOffset;
    public int randomStart;
    public float scrollSpeed;
    public int id;
    public int loopMode;
    /**
     * Always five entries; ObjectTemplates.load reads exactly that many floats into it.
     */
    public float[] params = new float[5];
}
