/*
 * Compartmentation for one root model without a user interface, forwarding intersection and wall
 * searches to a CompartmentationUtils built from the given proxies. Fire compartment creation
 * first selects the walls flagged as external or compartmentation in their common property sets.
 * It then passes them with the model to addCompartmentWalls and returns that result as an
 * unmodifiable list.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.PropertySet;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class HeadlessCompartmentationProxy implements CompartmentationProxy {
    private final SModel model;
    private final CompartmentationUtils compartmentationUtils;

    public HeadlessCompartmentationProxy(SModel rootModel, Proxies proxies) {
        this.model = rootModel;
        this.compartmentationUtils = new CompartmentationUtils(proxies);
    }

    @Override
    public <T extends SCompartment> Collection<T> getIntersectionCompartments(IComponent e, Class<T> compartmentClass, double tolerance) {
        return compartmentationUtils.getIntersectionCompartments(e, compartmentClass, tolerance);
    }

    @Override
    public Collection<SFireCompartment> createFireCompartmentsWithExteriorAndCompartmentWalls() {
        SWall[] compartmentWalls = getCompartmentWalls();
        // Set.of rejects duplicate or null elements, so this depends on findAll returning each
        // wall only once.
        Set<SWall> walls = Set.of(compartmentWalls);
        SFireCompartment[] fireCompartments =
                compartmentationUtils.addCompartmentWalls(model, walls, SFireCompartment.class, true, "");
        // The returned list is unmodifiable.
        return List.of(fireCompartments);
    }

    @Override
    public void getSurroundingWalls(Collection<SSpace> spaces, Set<SEntity> walls) {
        compartmentationUtils.getSurroundingWalls(spaces, walls);
    }

    @Override
    public void getExternalWalls(Collection<SSpace> spaces, Set<SEntity> walls) {
        compartmentationUtils.getExternalWalls(spaces, walls);
    }

    /**
     * A wall qualifies when any of its Pset_WallCommon sets has IsExternal or Compartmentation
     * equal to true. A missing property, a missing value or a non-Boolean value counts as false.
     * For example, a wall with IsExternal false and Compartmentation true is selected.
     */
    SWall[] getCompartmentWalls() {
        return model.findAll(SWall.class, wall -> {
            Collection<PropertySet> wallPsets = wall.getPropertySets("Pset_WallCommon");
            // anyMatch on an empty stream is false, so a wall without any Pset_WallCommon set is
            // never selected.
            return wallPsets.stream().anyMatch(pset ->
                    pset.getProperty("IsExternal")
                            .map(p -> Boolean.TRUE.equals(p.getValue().orElse(false)))
                            .orElse(false) ||
                    pset.getProperty("Compartmentation")
                            .map(p -> Boolean.TRUE.equals(p.getValue().orElse(false)))
                            .orElse(false));
        });
    }
}
