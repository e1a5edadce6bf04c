package dormerix.level;

import dormerix.graphics.GameImage;

import java.util.Vector;

/**
 * One per board cell: the mark of the kind that belongs there, drawn over the pieces. A new tile
 * joins the ones drawn until the next reset.
 */
public final class Tile {
    /** The mark of each cell, [row][col]; null where no mark shows. */
    public static GameImage[][] images = null;
    /** The mark of each piece kind; kind 0, the empty cell, has none. */
    public static GameImage[] marks = new GameImage[8];
    /**
     * Tiles stay here until reset, even across levels.
     */
    private static Vector tiles = new Vector();
    public int row;
    public int col;

    /**
     * Registers itself, so creating a Tile is enough to have it drawn.
     */
    public Tile(int row, int col) {
        this.row = row;
        this.col = col;
        tiles.addElement(this);
    }

    public static void reset() {
        tiles.removeAllElements();
    }

    /**
     * The marks stand still: there is nothing to advance.
     */
    public static void tick(int ms) {
    }

    public static void render() {
        for (int i = 0; i < tiles.size(); i++) {
            Tile tile = (Tile) tiles.elementAt(i);
            // Marks sit at cell centres offset by the board's origin; they don't follow a sliding
            // line.
            LevelRenderer.drawTile(tile, ActorManager.posX + ActorManager.toPixelX(tile.col),
                    ActorManager.posY + ActorManager.toPixelY(tile.row));
        }
    }
}
