package com.renlerex.smc.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.Quantities;
import com.renlerex.smc.api.model.components.Space;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * SMC is the entry over the model that the model handling plugin holds: its spatial elements and
 * their quantities, and the selection basket, behind the licence check.
 */
class SMCEntryTest {

    @Test
    void answersOverTheCurrentModel() throws Exception {
        BehindLicenceCheck.enter();
        // The model handling plugin gives the opened model the program's own project.
        SModel building = HeadlessModels.openBuilding();
        SModel project = building.getParentModel() instanceof SModel parent ? parent : building;
        project.setProject(null);
        ProductModelHandlingPlugin.getInstance().setCurrentModel(project);

        Model model = SMC.getModel();
        Set<Space> spaces = model.getComponents(c -> true, Space.class);
        assertEquals(Map.of("Living room", 19.0, "Closet", 1.0), spaces.stream().collect(Collectors.toMap(
            s -> s.getLongName().orElseThrow(), s -> Quantities.of(s).get(Quantities.Type.AREA).orElseThrow())));
        Set<Component> walls = model.getComponents(c -> "Wall 1".equals(c.getName()));
        SMC.getSelectionBasket().set(walls);
        assertEquals(walls, SMC.getSelectionBasket().get());
    }
}
