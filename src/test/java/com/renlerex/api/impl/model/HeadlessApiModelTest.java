/*
 * Imports a small IFC2x3 file from the test resources into a model, creates the model's geometry,
 * and then queries it through HeadlessApiModel. Geometry is created before the API is built, and
 * the bounding-box check at the end reads that geometry.
 */
package com.renlerex.api.impl.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.proxy.HeadlessImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.model.profile.ParametricProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The API answers over a model that the IFC import filled: its components, their properties,
 * relations, geometry and profiles.
 */
class HeadlessApiModelTest {

    @Test
    void answersOverAnImportedIfcModel() throws IOException {
        SModel model;
        try (InputStream ifc = getClass().getResourceAsStream("/com/renlerex/saf/plugins/ifcplugin/small-ifc2x3.ifc")) {
            // The stream closes as soon as the import returns, so everything the API reads later
            // must already be in the returned model.
            model = IfcUtils.importIfcFromStreamIntoProject(new HeadlessImportProxies(), "small-ifc2x3.ifc", ifc);
        }
        HeadlessSceneModelProxy.createGeometry(model);
        HeadlessApiModel api = new HeadlessApiModel(model);

        Component wall = api.getComponentByGuid("2O2Fr$t4X7Zf8NOew3FLOH").orElseThrow();
        assertEquals(ComponentType.WALL, wall.getComponentType());
        // The predicate query returns a set, and equality with Set.of(wall) shows two things: the
        // file holds exactly one wall, and it is the same component the GUID lookup returned.
        assertEquals(Set.of(wall), api.getComponents(c -> c.getComponentType() == ComponentType.WALL));
        // The type witness fixes the property's value type. The assertion expects IsExternal to be
        // present and true in the first property set named Pset_WallCommon.
        assertEquals(Optional.of(Boolean.TRUE), wall.getPropertySets("Pset_WallCommon").iterator().next()
            .<Boolean>getProperty("IsExternal").orElseThrow().getValue());
        // Following CONTAINS backward goes from a contained element to its container, so this
        // expects the wall to have exactly one container, a floor.
        assertEquals(List.of(ComponentType.FLOOR),
            wall.getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD)).stream()
                .map(Component::getComponentType).toList());
        // The wall's extent along Z, in the model's units, compared within a tolerance of 1e-6.
        assertEquals(3.0, wall.getBoundingBox().getSizeZ(), 1e-6);
        assertEquals("RECTANGLE_PROFILE",
            ((ParametricProfile) wall.getProfile().orElseThrow()).getParametricProfileType().name());
    }
}
