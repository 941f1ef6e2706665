/*
 * Drives the selection plug-in singleton directly, with each test entering the licence gate or
 * starting a signed-in application first. It covers adding, removing and clearing components in
 * the basket and the basket's set semantics. It also covers filling and emptying the basket
 * through selection sets and their menu actions, dropping the active set when the model is closed,
 * and keeping it when the sets dialog is confirmed. Tests that use sets install a fresh current
 * model first.
 */
package com.renlerex.saf.plugins.selectionplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.ui.SelectionSetActions;
import com.renlerex.saf.plugins.selectionplugin.ui.SelectionSetsDialog;

import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The selection basket keeps the components put into it, once each; selection sets of the model
 * fill it and empty it again.
 */
class SelectionBasketTest {

    @Test
    void basketAddsSetsRemovesAndClears() throws Exception {
        BehindLicenceCheck.enter();
        SelectionPlugin plugin = SelectionPlugin.getInstance();
        SWall wall = new SWall();
        SDoor door = new SDoor();
        // The wall is added again with the door, yet appears once, as the set comparison shows.
        plugin.setSelection(List.of(wall));
        plugin.addToSelection(List.<IComponent>of(wall, door));
        assertEquals(Set.of(wall, door), plugin.getSelection());

        plugin.removeFromSelection(List.<IComponent>of(wall));
        assertEquals(Set.of(door), plugin.getSelection());

        // After clearing, getSelection returns an empty collection, not null.
        plugin.clearSelection();
        assertTrue(plugin.getSelection().isEmpty());
    }

    @Test
    void selectionSetsFillAndEmptyTheBasket() throws Exception {
        BehindLicenceCheck.enter();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(new SModel());
        SelectionPlugin plugin = SelectionPlugin.getInstance();
        SWall wall = new SWall();
        SDoor door = new SDoor();
        // As the create action of the selection view makes a set of the basket.
        SelectionSet<IComponent> set = new SelectionSet<>(List.<IComponent>of(wall, door));
        set.setName("Openings");
        plugin.addSelectionSet(set);
        // Activating the set puts its members, wall and door, into the basket.
        plugin.setActiveSelectionSet(set);
        assertEquals(Set.of(wall, door), plugin.getSelection());

        plugin.clearSelection();
        // Item 0 of each menu is the only selection set added, so its action adds or removes that
        // set's members.
        SelectionSetActions actions = new SelectionSetActions(null);
        actions.getAddToSelectionBasketMenu().getItem(0).getAction().actionPerformed(null);
        assertEquals(Set.of(wall, door), plugin.getSelection());
        plugin.addToSelection(List.<IComponent>of(new SDoor()));
        // Removing the set's members takes out wall and door, leaving only the extra door added
        // just before: size 1.
        actions.getRemoveFromSelectionBasketMenu().getItem(0).getAction().actionPerformed(null);
        assertEquals(1, plugin.getSelection().size());

        plugin.removeSelectionSet(set);
        // getSelectionSets returns an array, empty once the only set is removed.
        assertEquals(0, plugin.getSelectionSets().length);
    }

    @Test
    void closingTheModelEndsTheActiveSet() throws Exception {
        // Starts the signed-in application instead of only entering the licence gate.
        SignedInApplication.start();
        SModel model = new SModel();
        ProductModelHandlingPlugin models = ProductModelHandlingPlugin.getInstance();
        models.setCurrentModel(model);
        SelectionPlugin plugin = SelectionPlugin.getInstance();
        SelectionSet<IComponent> set = new SelectionSet<>(List.<IComponent>of(new SWall()));
        plugin.addSelectionSet(set);
        plugin.setActiveSelectionSet(set);

        // As CloseModelAction reports the closed model to the plug-ins.
        plugin.update(new ModelHandlingPluginStateChangedEvent<>(this, models, model,
            ModelHandlingPluginStateEventTypes.MODEL_CLOSED));

        // The closed model was the current one, so its active selection set is reset to null.
        assertNull(plugin.getActiveSelectionSet());
    }

    @Test
    void okInTheSelectionSetsDialogKeepsTheActiveSet() throws Exception {
        BehindLicenceCheck.enter();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(new SModel());
        SelectionPlugin plugin = SelectionPlugin.getInstance();
        SelectionSet<IComponent> set = new SelectionSet<>(List.<IComponent>of(new SWall()));
        set.setName("Walls");
        plugin.addSelectionSet(set);
        plugin.setActiveSelectionSet(set);

        // As the manage action opens the dialog with no new set, and the user presses OK.
        SwingUtilities.invokeAndWait(() -> new SelectionSetsDialog(null).getRootPane().getDefaultButton().doClick());
        assertEquals(set, plugin.getActiveSelectionSet());
    }
}
