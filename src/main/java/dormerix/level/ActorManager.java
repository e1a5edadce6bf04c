package dormerix.level;

import dormerix.app.AppConfig;
import dormerix.graphics.DrawUtil;
import dormerix.graphics.GameImage;

import java.util.Vector;

/**
 * The board: mapCols x mapRows cells of tileSize world units, its top-left corner at (posX, posY)
 * in the 480x800 world. Each cell holds a piece kind, 0 being an empty cell. A move shifts a row or
 * a column round; the level is solved when every cell holds the kind of its goal.
 */
public final class ActorManager {
    /**
     * The length of a move's slide; render scales the offset by slideLeft / SLIDE_MS.
     */
    private static final int SLIDE_MS = 200;

    /**
     * All of these are static, so only one board exists at a time, and loadLevel overwrites them.
     */
    public static int tileSize = 100;
    public static int mapCols = 0;
    public static int mapRows = 0;
    public static int posX = 0;
    public static int posY = 0;
    /** Moves made in the running level. */
    public static int score = 0;
    /** A score up to threeStarScore earns three stars, up to twoStarScore two. */
    public static int threeStarScore = 0;
    public static int twoStarScore = 0;
    /** Kinds 0..7, then at 8..14 the look of kinds 1..7 off their goal. */
    public static GameImage[] actorImages = new GameImage[15];

    private int[][] cells;
    private int[][] goal;
    // The line sliding into place: row slideRow or column slideCol (the other is -1), moved by
    // slideBy cells, for slideLeft more milliseconds.
    private int slideRow = -1;
    private int slideCol = -1;
    private int slideBy = 0;
    private int slideLeft = 0;

    /** The centre of a column, relative to the board. */
    public static float toPixelX(int col) {
        // With tileSize 100, column 2's centre is 250. The half tile is a float, so an odd
        // tileSize keeps its half.
        return col * tileSize + tileSize / 2.0f;
    }

    public static float toPixelY(int row) {
        return row * tileSize + tileSize / 2.0f;
    }

    /**
     * Reads the board from the level's text pairs: "size" (columns, rows, tile size), "origin"
     * (x, y), "start" and "goal" (the kinds row by row) and "stars" (the two thresholds), each a
     * list of numbers split by spaces.
     */
    public final void loadLevel(Level level) {
        // Each key must be present and hold enough numbers. A missing key or a short list throws.
        int[] size = numbers(level.textTable.get("size"));
        mapCols = size[0];
        mapRows = size[1];
        tileSize = size[2];
        int[] origin = numbers(level.textTable.get("origin"));
        posX = origin[0];
        posY = origin[1];
        int[] stars = numbers(level.textTable.get("stars"));
        threeStarScore = stars[0];
        twoStarScore = stars[1];
        // mapCols and mapRows must already be set, because grid sizes its array from them.
        cells = grid(numbers(level.textTable.get("start")));
        goal = grid(numbers(level.textTable.get("goal")));
        score = 0;
        // GameData.init must have filled Tile.marks first. Goal kinds index it, so they must lie
        // in 0..7.
        Tile.images = new GameImage[mapRows][mapCols];
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                Tile.images[row][col] = Tile.marks[goal[row][col]];
                // Each new Tile adds itself to the list that Tile.render draws; only Tile.reset
                // empties that list.
                new Tile(row, col);
            }
        }
    }

    /**
     * Moves the cell under the cursor to the cell under the view: in one row the row shifts round
     * by the column difference, in one column the column by the row difference. Anything else, or
     * a cell off the board, moves nothing.
     */
    public final void performMove() {
        // Cursor and view are read as board coordinates, relative to (posX, posY).
        int fromCol = cellAt(LevelState.cursorX, mapCols);
        int fromRow = cellAt(LevelState.cursorY, mapRows);
        int toCol = cellAt(LevelState.viewX, mapCols);
        int toRow = cellAt(LevelState.viewY, mapRows);
        if (fromCol < 0 || fromRow < 0 || toCol < 0 || toRow < 0) {
            return;
        }
        // A move must stay in one row or one column and go somewhere. A diagonal or a zero move
        // leaves score unchanged.
        if (fromRow == toRow && fromCol != toCol) {
            slideRow = fromRow;
            slideCol = -1;
            slideBy = toCol - fromCol;
        } else if (fromCol == toCol && fromRow != toRow) {
            slideRow = -1;
            slideCol = fromCol;
            slideBy = toRow - fromRow;
        } else {
            return;
        }
        // The line is copied first, because shifting in place would overwrite pieces not yet
        // moved.
        int length = slideRow >= 0 ? mapCols : mapRows;
        int[] line = new int[length];
        for (int i = 0; i < length; i++) {
            line[i] = slideRow >= 0 ? cells[slideRow][i] : cells[i][slideCol];
        }
        for (int i = 0; i < length; i++) {
            // Java's % keeps the sign, so length is added back. With i = 0, slideBy = -1 and
            // length 4: ((-1 % 4) + 4) % 4 = 3.
            int to = ((i + slideBy) % length + length) % length;
            if (slideRow >= 0) {
                cells[slideRow][to] = line[i];
            } else {
                cells[to][slideCol] = line[i];
            }
        }
        // Only moves that shift a line count; the star thresholds are compared against this.
        score++;
        // A new move restarts the slide even if the last one hasn't finished.
        slideLeft = SLIDE_MS;
        // The burst shows where the piece lands, in world coordinates.
        new Effect(posX + toPixelX(toCol), posY + toPixelY(toRow));
    }

    /** The cell holding board coordinate v, or -1 off the board. */
    private static int cellAt(float v, int count) {
        // The negative check comes first because the int cast rounds toward zero, so -0.5 would
        // otherwise give cell 0.
        if (v < 0.0f || v >= count * tileSize) {
            return -1;
        }
        // With tileSize 100, v = 250 gives cell 2.
        return (int) (v / tileSize);
    }

    public final boolean isIdle() {
        return slideLeft <= 0;
    }

    /**
     * Runs the slide; once the board rests on its goal, the level's countdown starts.
     */
    public final void update(int ms) {
        // The goal check waits for the slide to end, so the solving move is drawn in place before
        // the countdown starts.
        if (slideLeft > 0) {
            slideLeft -= ms;
        } else if (isSolved()) {
            // This runs on every idle frame while the board matches its goal, not just once.
            LevelState.startCountdown();
        }
    }

    private boolean isSolved() {
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                if (cells[row][col] != goal[row][col]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws every piece, those of a sliding line on their way, clipped to the board.
     */
    public final void render() {
        // The cells already hold their new places, so the line is drawn shifted back and the shift
        // shrinks to zero. For example, slideBy 2, tileSize 100 and 100 of 200 ms left give 100
        // units.
        float slide = slideLeft > 0 ? (float) slideLeft / SLIDE_MS * slideBy * tileSize : 0.0f;
        float zoom = LevelState.zoom;
        // The clip is the board in screen pixels: its world position less the camera, times zoom,
        // plus the renderer's offset.
        DrawUtil.setClipRect((int) (LevelRenderer.offsetX + (posX - LevelState.cameraX) * zoom),
                (int) (LevelRenderer.offsetY + (posY - LevelState.cameraY) * zoom),
                (int) (mapCols * tileSize * zoom), (int) (mapRows * tileSize * zoom));
        for (int row = 0; row < mapRows; row++) {
            for (int col = 0; col < mapCols; col++) {
                // Only the sliding line is offset. Pieces that wrapped round start outside the
                // board, and the clip hides them.
                float x = toPixelX(col) - (row == slideRow ? slide : 0.0f);
                float y = toPixelY(row) - (col == slideCol ? slide : 0.0f);
                // The last argument tells the renderer whether the piece sits on its goal.
                LevelRenderer.drawActor(x, y, cells[row][col], cells[row][col] == goal[row][col]);
            }
        }
        // Restores the full-screen clip so later drawing isn't cut to the board.
        DrawUtil.setClipRect(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
    }

    /** The numbers in text, split by spaces. */
    private static int[] numbers(String text) {
        Vector values = new Vector();
        int start = -1;
        // The loop runs one step past the end so a number that ends the text is still closed.
        // Repeated spaces count as one, but other whitespace is no separator. For example, "4 3
        // 100" gives {4, 3, 100}.
        for (int i = 0; i <= text.length(); i++) {
            boolean inNumber = i < text.length() && text.charAt(i) != ' ';
            if (inNumber && start < 0) {
                start = i;
            } else if (!inNumber && start >= 0) {
                values.addElement(new Integer(Integer.parseInt(text.substring(start, i))));
                start = -1;
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) values.elementAt(i)).intValue();
        }
        return result;
    }

    private static int[][] grid(int[] kinds) {
        int[][] result = new int[mapRows][mapCols];
        for (int i = 0; i < kinds.length; i++) {
            // Fills row by row: with 4 columns, entry 5 goes to row 1, column 1. Fewer numbers
            // leave the rest 0 (empty); more than mapRows * mapCols throw.
            result[i / mapCols][i % mapCols] = kinds[i];
        }
        return result;
    }
}
