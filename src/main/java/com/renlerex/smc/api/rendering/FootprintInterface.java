package com.renlerex.smc.api.rendering;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * There are two setVisible forms. One works by elevation range, where changeAll also hides every
 * other visible level; the other works by a collection of level or footprint UUIDs. getLevels and
 * getAllLevels add their results into the caller's list, so pass an empty list to get only the
 * levels found. reset makes the footprints visible again.
 */
public interface FootprintInterface {

    /**
     * Sets the visibility of all levels whose elevation is between {@code lowElevation} and
     * {@code highElevation} to {@code visible}. Optionally hides all other currently visible levels.
     *
     * @param lowElevation  lowest elevation of a range of levels to be set visible.
     * @param highElevation  highest elevation of a range of levels to be set visible.
     * @param visible view of the footprints in the given elevation range, set to <code>true</code> for 
     *                visible and <code>false</code> for not.
     * @param changeAll <code>true</code> if changing visibility of all footprint levels
     *                  and <code>false</code> if changing visibility of only the named level.
     */
    void setVisible(double lowElevation, double highElevation, boolean visible, boolean changeAll);

    /**
     * Returns all available footprint levels in the model. Optionally filters 
     * to include only those currently visible.
     *
     * @param includeAllLevels to filter only currently visible levels or all levels if <code>false</code>.
     * @param retval a collection of the discovered available footprint levels.
     */
    void getLevels(boolean includeAllLevels, List<FootprintLevel> retval);

    /**
     * Returns all possible footprint levels in the model regardless of whether the level 
     * has been made visible.
     *
     * @param retval a collection of the discovered available footprint levels.
     */
    void getAllLevels(List<FootprintLevel> retval);

    /**
     * Change footprint level and/or element visibility.
     *
     * @param levels A collection of UUIDs of the relevant levels or entities.
     * @param visible Set visibility for the provided levels or footprint object UUIDs.
     * @param single If the change should include all levels or elements.
     */
    void setVisible(Collection<UUID> levels, boolean visible, boolean single);

    /**
     *	The reset method makes the footprints visible. 
     */
    void reset();

}
