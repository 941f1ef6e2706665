package com.renlerex.proxy;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;
import java.util.Set;

/**
 * Compartment queries on a model. The two wall lookups return nothing and instead add their
 * results to a set the caller passes in. Repeated calls therefore add to the results of earlier
 * calls, and a wall found twice is stored only once.
 */
public interface CompartmentationProxy {

    /**
     * @param element      the element to check
     * @param compartments the type of compartment to check
     * @param tolerance    the tolerance used in the intersection check
     * @param <T>          the type of compartment
     * @return the compartments that intersect with the given element
     */
    <T extends SCompartment> Collection<T> getIntersectionCompartments(IComponent element, Class<T> compartments, double tolerance);

    /**
     * Creates fire compartments from the exterior walls and the compartment walls.
     *
     * @return the created fire compartments
     */
    Collection<SFireCompartment> createFireCompartmentsWithExteriorAndCompartmentWalls();

    /**
     * Finds the walls that surround the given spaces and adds these to collection of walls.
     *
     * @param spaces the spaces for which to search the surrounding walls
     * @param walls  the collection of walls to add the found walls to
     */
    void getSurroundingWalls(Collection<SSpace> spaces, Set<SEntity> walls);

    /**
     * Collects the external walls of the given spaces into the given set.
     *
     * @param spaces    the input spaces
     * @param boundings the set to add the found external walls to
     */
    void getExternalWalls(Collection<SSpace> spaces, Set<SEntity> boundings);
}
