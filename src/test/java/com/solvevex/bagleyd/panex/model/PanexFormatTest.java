/*
 * Plain JUnit tests of PanexFormat. They cover the move rules of each mode, the dropping of redo
 * history by a new move, and the lengths of the solver's shortest paths for 1 to 4 tiles.
 */
package com.solvevex.bagleyd.panex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PanexFormatTest {
    /**
     * The constructor takes the mode as an int, so the tests pass ordinals.
     */
    private static final int HANOI = PanexFormat.Mode.HANOI.ordinal();
    private static final int PANEX = PanexFormat.Mode.PANEX.ordinal();

    @Test
    public void panexTilesStopAtStartingRowAndRowZeroOfMiddleBlocks() {
        PanexFormat format = new PanexFormat(PANEX, 3);
        // The size-0 tile is capped at its starting row, so it lands in row 1 of post 1; the
        // size-1 tile then stops just above it, in row 0.
        assertTrue(format.move(0, 1));
        assertEquals(1, format.top(1));
        assertTrue(format.move(0, 1));
        assertEquals(0, format.top(1));
        // A tile in post 1, row 0 blocks every move between posts 0 and 2 in either direction.
        assertFalse(format.move(0, 2));
        assertFalse(format.move(2, 0));
        // Post 1 is full up to row 0, so nothing can go onto it; refused moves leave the count at
        // 2.
        assertFalse(format.move(0, 1));
        assertEquals(2, format.getMoves());
    }

    @Test
    public void hanoiRefusesLargerOnSmaller() {
        PanexFormat format = new PanexFormat(HANOI, 3);
        // Post 1 is empty, so there is no tile to lift.
        assertFalse(format.move(1, 2));
        assertTrue(format.move(0, 1));
        // Hanoi has no row cap, so a tile going onto an empty post falls to row tiles, which is 3.
        assertEquals(3, format.top(1));
        // Post 0's top tile, size 1, may not go onto the size-0 tile on post 1.
        assertFalse(format.move(0, 1));
    }

    @Test
    public void newMoveEmptiesRedo() {
        PanexFormat format = new PanexFormat(PANEX, 3);
        format.move(0, 1);
        format.undo();
        // The new move clears the redo list, so the following redo does nothing, and post 1 row 1
        // holds the orange size-0 tile, 4.
        format.move(2, 1);
        format.redo();
        assertEquals(1, format.getMoves());
        assertEquals(-1, format.getTile(0, 0));
        assertEquals(4, format.getTile(1, 1));
    }

    @Test
    public void solvesInTheKnownShortestMoves() {
        // These Panex counts are checked as the solver's shortest path lengths; Hanoi must take
        // 2^n - 1 moves.
        int[] panex = {3, 13, 42, 128};
        for (int tiles = 1; tiles <= 4; tiles++) {
            assertEquals(panex[tiles - 1], new PanexFormat(PANEX, tiles).solve().size());
            assertEquals((1 << tiles) - 1, new PanexFormat(HANOI, tiles).solve().size());
        }
    }
}
