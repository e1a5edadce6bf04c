/*
 * Tracks a tile cursor on the board and writes its pixel centre into LevelState's shared cursor
 * and view fields. Outside move mode each arrow call moves the cursor and the view together. The
 * first toggleStep enters move mode, where arrows move only the view while the cursor stays
 * anchored. The second toggleStep may ask LevelState.actorManager to make the move from the anchor
 * to the view, then snaps both back. The tutorial stage decides which moves that second call
 * performs.
 */
package dormerix.level;

import dormerix.core.GameManager;
import dormerix.screens.BoardTutorialScreen;

public final class GridCursor {

    /**
     * Column and row of the current tile; the move methods clamp them to the map, and
     * LevelState.resetLevel sets them directly.
     */
    int col;
    int row;
    /**
     * 0 while the cursor and view move together, 1 while a move is being chosen after the first
     * toggleStep.
     */
    private int moving;

    public GridCursor() {
        this.col = 0;
        this.row = 0;
        this.moving = 0;
    }

    /**
     * Resets the cursor before a level loads: cursor and view go to the off-board sentinel.
     */
    public static void reset() {
        LevelState.cursorX = -1000000.0f;
        LevelState.cursorY = -1000000.0f;
        LevelState.viewX = -1000000.0f;
        LevelState.viewY = -1000000.0f;
    }

    /**
     * Each arrow method clamps at the map edge, so a press at the edge leaves the position
     * unchanged. A tile centre is col times tileSize plus half a tile: with tileSize 64, column 2
     * gives 160.
     */
    public final void moveLeft() {
        this.col--;
        if (this.col < 0) {
            this.col = 0;
        }
        if (this.moving <= 0) {
            LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.viewX = LevelState.cursorX;
            LevelState.viewY = LevelState.cursorY;
            return;
        }
        // In move mode the anchor in cursorX and cursorY is kept, and only the view follows the
        // new tile.
        LevelState.viewX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.viewY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
    }

    public final void moveRight() {
        this.col++;
        if (this.col >= ActorManager.mapCols) {
            this.col = ActorManager.mapCols - 1;
        }
        if (this.moving <= 0) {
            LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.viewX = LevelState.cursorX;
            LevelState.viewY = LevelState.cursorY;
            return;
        }
        LevelState.viewX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.viewY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
    }

    public final void moveUp() {
        this.row--;
        if (this.row < 0) {
            this.row = 0;
        }
        if (this.moving <= 0) {
            LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.viewX = LevelState.cursorX;
            LevelState.viewY = LevelState.cursorY;
            return;
        }
        LevelState.viewX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.viewY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
    }

    public final void moveDown() {
        this.row++;
        if (this.row >= ActorManager.mapRows) {
            this.row = ActorManager.mapRows - 1;
        }
        if (this.moving <= 0) {
            LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.viewX = LevelState.cursorX;
            LevelState.viewY = LevelState.cursorY;
            return;
        }
        LevelState.viewX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.viewY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
    }

    /**
     * The first call anchors the cursor on the current tile and enters move mode. The second call
     * may make the move on the actor manager if it is idle, then snaps cursor and view to the current tile
     * and leaves move mode.
     */
    public final void toggleStep() {
        if (this.moving == 0) {
            LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
            LevelState.viewX = LevelState.cursorX;
            LevelState.viewY = LevelState.cursorY;
            this.moving = 1;
            return;
        }
        // When the actor manager is busy no move is made, but move mode still ends below.
        if (LevelState.actorManager.isIdle()) {
            if (BoardTutorialScreen.stage != 9) {
                // Dividing a tile centre by tileSize and truncating gives the index back: 160 over
                // 64 is 2.5, so column 2.
                int viewCol = (int) (LevelState.viewX / ActorManager.tileSize);
                int viewRow = (int) (LevelState.viewY / ActorManager.tileSize);
                int curCol = (int) (LevelState.cursorX / ActorManager.tileSize);
                int curRow = (int) (LevelState.cursorY / ActorManager.tileSize);
                // Before stage 9 only the scripted tutorial moves are accepted. Stage 3 wants a
                // move from tile (2, 2) to (0, 2) and stage 5 a move from (2, 2) to (2, 0), each
                // followed by an event sent to the current screen. Any other move is ignored.
                if (BoardTutorialScreen.stage == 3 && curCol == 2 && curRow == 2 && viewCol == 0 && viewRow == 2) {
                    LevelState.actorManager.performMove();
                    GameManager.getCurrentScreen().onEvent(1003);
                } else if (BoardTutorialScreen.stage == 5 && curCol == 2 && curRow == 2 && viewCol == 2 && viewRow == 0) {
                    LevelState.actorManager.performMove();
                    GameManager.getCurrentScreen().onEvent(1004);
                }
            } else {
                // At stage 9 any chosen move is passed on.
                LevelState.actorManager.performMove();
            }
        }
        LevelState.cursorX = this.col * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.cursorY = this.row * ActorManager.tileSize + ActorManager.tileSize / 2.0f;
        LevelState.viewX = LevelState.cursorX;
        LevelState.viewY = LevelState.cursorY;
        this.moving = 0;
    }
}
