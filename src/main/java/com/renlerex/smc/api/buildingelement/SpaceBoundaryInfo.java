package com.renlerex.smc.api.buildingelement;

import com.renlerex.smc.api.model.Entity;

import java.util.Optional;

/**
 * An interface for giving information about a space boundary. Space boundaries are either actual
 * models or virtual space boundaries derived based on project model geometry.
 */
public interface SpaceBoundaryInfo {

    /**
     * Returns the area of this space boundary.
     *
     * @return the space boundary area
     */
    double getArea();

    /**
     * Returns the actual space boundary, either a space bounding element (in the case of physical
     * boundary) or a virtual space boundary instance in the case of a derived virtual space
     * boundary.
     *
     * @return the space boundary
     */
    Entity getSpaceBoundary();

    /**
     * Returns the related space from which this boundary of a certain type originates from,
     * otherwise returns an empty {@link Optional}
     *
     * @return an optional Space
     */
    Optional<Entity> getSpace();

    /**
     * Returns the type of this {@link SpaceBoundaryInfo}
     *
     * @return the type that is either physical or virtual
     */
    Type getType();

    /**
     * Returns the related building element, otherwise returns an empty {@link Optional}
     *
     * @return an optional {@link com.renlerex.smc.api.model.entities.BuildingElement}
     */
    Optional<Entity> getRelatedBuildingElement();

    /**
     * Describes the type of {@link SpaceBoundaryInfo}
     */
    enum Type {
        /**
         * Describes that the space boundary is a physical one.
         */
        PHYSICAL,

        /**
         * Describes that the space boundary is a virtual one.
         */
        VIRTUAL
    }

}
