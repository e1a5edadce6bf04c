/*
 * A layer is an ordered array of ObjectBlocks read from a level stream, and Level owns ten of
 * them. activateRange updates, and in doing so draws, a clamped range of blocks. The two find
 * methods return the first hit in block order.
 */
package dormerix.level;

import java.io.DataInputStream;
import java.io.IOException;

public final class Layer {
    private ObjectBlock[] blocks = null;
    private int blockCount = 0;

    /**
     * Clears first so that a reload drops the previous blocks, then reads a block count followed
     * by each block's data. Returns 1 on success; stream errors propagate to the caller.
     */
    public final int load(DataInputStream stream) throws IOException {
        clear();
        blockCount = stream.readInt();
        blocks = new ObjectBlock[blockCount];
        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new ObjectBlock();
            blocks[i].load(stream);
        }
        return 1;
    }

    /**
     * Bounds are inclusive and clamped: with 3 blocks, (0, 100) becomes 0..2. With no blocks, end
     * becomes -1 and nothing runs.
     */
    public final void activateRange(int start, int end) {
        if (start < 0) {
            start = 0;
        }
        if (end >= blockCount) {
            end = blockCount - 1;
        }
        for (int i = start; i <= end; i++) {
            blocks[i].updateAll();
        }
    }

    public final void clear() {
        if (blocks != null) {
            for (int i = 0; i < blockCount; i++) {
                if (blocks[i] != null) {
                    blocks[i].clear();
                    blocks[i] = null;
                }
            }
            blocks = null;
        }
        blockCount = 0;
    }

    final LevelObject findById(int id) {
        int total = blocks.length;
        for (int i = 0; i < total; i++) {
            LevelObject found;
            if ((found = blocks[i].findById(id)) != null) {
                return found;
            }
        }
        return null;
    }

    public final LevelObject findAt(float x, float y, float w, float h) {
        int total = blocks.length;
        for (int i = 0; i < total; i++) {
            LevelObject found;
            if ((found = blocks[i].findAt(x, y, w, h)) != null) {
                return found;
            }
        }
        return null;
    }
}
