/*
 * Starts the program, opens a small IFC building through the model registry and queries the
 * current model through the static SMC entry. The helper named looks a component up by its name,
 * so the checks on relations, geometry and profiles rely on each name being unique in that file.
 */
package com.renlerex.smc.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.Quantities;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.model.profile.RectangleProfile;
import com.renlerex.smc.api.rest.BehindLicenceProgram;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * SMC is the entry over the model that an IFC import opened in the running application: its
 * spatial elements and their quantities, relations, geometry and profiles, and the selection basket.
 */
class SMCEntryTest {

    @Test
    void answersOverTheCurrentModel() throws Exception {
        // The program must be started before any SMC call. The IFC is opened next, because
        // SMC.getModel then reads the model that this import made current.
        BehindLicenceProgram.start("-nostartdialog");
        try (InputStream ifc = HeadlessModels.class.getResourceAsStream("building.ifc")) {
            SMC.getModels().openIFCModel("building.ifc", ifc);
        }

        Model model = SMC.getModel();
        Set<Space> spaces = model.getComponents(c -> true, Space.class);
        // Each space is keyed by its long name and mapped to its area. toMap throws on a duplicate
        // name, and orElseThrow fails the test if a space has no long name or no area.
        assertEquals(Map.of("Living room", 19.0, "Closet", 1.0), spaces.stream().collect(Collectors.toMap(
            s -> s.getLongName().orElseThrow(), s -> Quantities.of(s).get(Quantities.Type.AREA).orElseThrow())));

        // The wall stands on the storey that contains it, the two openings void it.
        Component wall = named(model, "Wall 1");
        assertEquals(Set.of(named(model, "Opening 1"), named(model, "Opening 2")),
            Set.copyOf(wall.getRelated(Relation.of(Relation.Type.VOIDS, Relation.Direction.BACKWARD))));
        assertEquals(List.of(wall.getFloor().orElseThrow()),
            wall.getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD)));

        // Geometry in metres: the wall's box and extruded profile, the gap from the floor slab to the roof.
        assertEquals("(0.0, 0.0, 0.0) - (5.0, 0.2, 3.0)", wall.getBoundingBox().toString());
        // The cast fails the test if the wall's profile is not a rectangle. Its dimensions equal
        // the X and Y extent of the box above.
        RectangleProfile profile = (RectangleProfile) wall.getProfile().orElseThrow();
        assertEquals(List.of(5.0, 0.2), List.of(profile.getXDim(), profile.getYDim()));
        // The gap is expected in metres, like the box.
        assertEquals(Optional.of(2.8), named(model, "Floor").distance(named(model, "Roof")));

        // The basket is set and read back, so it must hold exactly the given set.
        SMC.getSelectionBasket().set(Set.of(wall));
        assertEquals(Set.of(wall), SMC.getSelectionBasket().get());
    }

    private static Component named(Model model, String name) {
        // Returns the first component whose name equals the given one and throws
        // NoSuchElementException when none matches. With several matches, the one returned depends
        // on the iteration order of the set.
        return model.getComponents(c -> c.getNameText().equals(Optional.of(name))).iterator().next();
    }
}
