package com.renlerex.smc.api.buildingelement;

import com.renlerex.smc.api.model.entities.Door;
import com.renlerex.smc.api.model.entities.Opening;
import com.renlerex.smc.api.model.entities.Space;
import com.renlerex.smc.api.model.entities.Window;

import java.util.Collection;

/**
 * An interface providing access to the information related to a space.
 */
public interface SpaceInfo {

    /**
     * Returns the space associated to this {@link SpaceInfo}.
     *
     * @return the space
     */
    Space getSpace();

    /**
     * Returns the doors that are the space boundaries of the space.
     *
     * @return the doors that make the space boundaries
     */
    Collection<Door> getDoors();

    /**
     * Returns the openings that are the space boundaries of the space.
     *
     * @return the openings that make the space boundaries
     */
    Collection<Opening> getOpenings();

    /**
     * Returns the windows that are the space boundaries of the space.
     *
     * @return the windows that make the space boundaries
     */
    Collection<Window> getWindows();

    /**
     * Returns the space boundaries of the space.
     *
     * @return the space boundaries that make the space
     */
    Collection<SpaceBoundaryInfo> getSpaceBoundaries();
}
