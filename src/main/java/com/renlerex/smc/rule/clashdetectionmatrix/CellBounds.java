/*
 * Tracks the smallest rectangle of integer cell coordinates that covers every point passed to
 * include and every box passed to merge. Both methods change this instance and return it, so calls
 * can be chained, and equals and hashCode compare all four bounds.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import java.util.Objects;

/**
 * Bounding box.
 */
class CellBounds
{
    /**
     * An empty box starts inverted, with minimum Integer.MAX_VALUE and maximum -1, so the first
     * point included sets both ends; for example, include(3, 5) on an empty box gives x 3..3 and y
     * 5..5.
     */
    private int minX = Integer.MAX_VALUE;
    private int maxX = -1;
    private int minY = Integer.MAX_VALUE;
    private int maxY = -1;

    CellBounds()
    {
    }

    CellBounds(int x, int y)
    {
        minX = x;
        maxX = x;
        minY = y;
        maxY = y;
    }

    CellBounds include(int x, int y)
    {
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
        return this;
    }

    /**
     * With non-negative coordinates, merging an empty box leaves this one unchanged, because its
     * inverted bounds never win a min or max.
     */
    CellBounds merge(CellBounds other)
    {
        minX = Math.min(minX, other.minX);
        maxX = Math.max(maxX, other.maxX);
        minY = Math.min(minY, other.minY);
        maxY = Math.max(maxY, other.maxY);
        return this;
    }

    int getMinX()
    {
        return minX;
    }

    int getMaxX()
    {
        return maxX;
    }

    int getMinY()
    {
        return minY;
    }

    int getMaxY()
    {
        return maxY;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CellBounds cellBounds = (CellBounds)o;
        return minX == cellBounds.minX && maxX == cellBounds.maxX && minY == cellBounds.minY &&
                maxY == cellBounds.maxY;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(minX, maxX, minY, maxY);
    }
}
