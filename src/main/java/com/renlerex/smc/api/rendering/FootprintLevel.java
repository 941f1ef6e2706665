package com.renlerex.smc.api.rendering;

/**
 * Comparable, so levels can be sorted; the ordering key is up to the implementation. setVisible
 * changes only the listing-view flag that isVisible reads.
 */
public interface FootprintLevel extends Comparable<FootprintLevel> {

    /**
     * Return the level elevation.
     *
     * @return elevation of Footprint level.
     */
    double getElevation();

    /**
     * Returns the level name.
     *
     * @return Footprint level name.
     */
    String getName();

    /**
     * Returns whether the level is shown in the listing -view.
     *
     * @return <code>true</code> if the level is visible and <code>false</code> otherwise.
     */
    boolean isVisible();

    /**
     * Sets whether the level is shown in the listing -view.
     *
     * @param retval <code>true</code> if the level is visible and <code>false</code> otherwise.
     */
    void setVisible(boolean retval);
}
