package com.renlerex.sae.geometry.skeleton2d;

import com.renlerex.util.lazy.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lookup table for skeleton thinning. For each of the 256 possible 8-neighbourhoods of a
 * cell, tells whether the set neighbours are not all connected to each other.
 */
class ThinningLookupTable {

    /**
     * Built once, on the first getTable() call, and shared from then on.
     */
    private static final Lazy<boolean[]> table = Lazy.of(ThinningLookupTable::buildTable);

    private static boolean[] buildTable() {
        // Indexed by the 8-bit neighbourhood mask; true means the set neighbours fall into more
        // than one 8-connected group, and an empty mask gives false.
        boolean[] resultTable = new boolean[256];
        // Bits of the number map to the 3x3 neighbourhood (index = row * 3 + column):
        //  1     2     4
        //  0x80  -     0x08
        //  0x40  0x20  0x10
        for (int i = 0; i < 256; ++i) {
            boolean[] neighbourhood = new boolean[9];
            neighbourhood[0] = (i & 1) != 0;
            neighbourhood[1] = (i & 2) != 0;
            neighbourhood[2] = (i & 4) != 0;

            neighbourhood[3] = (i & 0x80) != 0;
            // The centre is never set, so connections count only through the eight neighbours.
            neighbourhood[4] = false;
            neighbourhood[5] = (i & 8) != 0;

            neighbourhood[6] = (i & 0x40) != 0;
            neighbourhood[7] = (i & 0x20) != 0;
            neighbourhood[8] = (i & 0x10) != 0;

            // Find the first set neighbour.
            int foundFirst = -1;
            for (int j = 0; j < neighbourhood.length; ++j) {
                if (neighbourhood[j]) {
                    foundFirst = j;
                    break;
                }
            }
            if (foundFirst < 0) {
                resultTable[i] = false;
                continue;
            }

            // Use an array for simplicity, not a hash set.
            boolean[] toBeVisited = new boolean[9];

            // Now iterate any neighbouring cell that is OK to go to.
            toBeVisited[foundFirst] = true;

            List<Integer> neighbours = neighboursNotVisited(
                neighbourhood, toBeVisited, foundFirst);

            while (!neighbours.isEmpty()) {
                // We just collect the neighbours, we can go to as many neighbour cells
                // as possible - this is not a search, there will be no loops due to the
                // visited flags. The point is that we should cover the true state array
                // by iterating from any of the cells that is 'true'.
                List<Integer> nextNeighbours = new ArrayList<>();
                // A cell can be queued twice in one round because marking happens when it is
                // processed; marking it again is harmless.
                for (int neigh : neighbours) {
                    // Any neighbour that is visited can be skipped in further recursions.
                    toBeVisited[neigh] = true;
                    nextNeighbours.addAll(neighboursNotVisited(
                        neighbourhood, toBeVisited, neigh));
                }
                neighbours.clear();
                neighbours.addAll(nextNeighbours);
            }

            // Must match what is set initially.
            boolean match = Arrays.equals(toBeVisited, neighbourhood);
            resultTable[i] = match == false;
        }
        return resultTable;
    }

    private static List<Integer> neighboursNotVisited(
        boolean[] neighs, boolean[] visited, int neigh) {

        List<Integer> result = new ArrayList<>();

        // Consider each neighbour, except the neighbour itself, or out of bound ones.
        // Fill up a values for x and y in the ranges of 0..2
        int cx = neigh / 3;
        int cy = neigh % 3;

        for (int dx = -1; dx <= 1; ++dx) {
            for (int dy = -1; dy <= 1; ++dy) {
                int neighx = cx + dx;
                int neighy = cy + dy;
                if (neighx == cx && neighy == cy) {
                    continue; // current node, skip.
                }
                if (neighx < 0 || neighx >= 3 || neighy < 0 || neighy >= 3) {
                    continue;
                }
                int neighPos = neighx * 3 + neighy;
                if (neighPos < neighs.length && neighs[neighPos]) {
                    if (visited[neighPos] == false) {
                        result.add(neighPos);
                    }
                }
            }
        }
        return result;
    }

    /** Builds up if necessary, and gets the lookup table. */
    public static boolean[] getTable() {
        return table.get();
    }
}
