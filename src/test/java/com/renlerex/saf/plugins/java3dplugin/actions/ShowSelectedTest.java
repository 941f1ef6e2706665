/*
 * Tests the show-selected and show-all actions and the highlight reset on one 3D scene that both
 * tests share. openModel runs once, in this order: it sets the block-rendering property and enters
 * the licence check before using the plugin, creates the view, forwards model-factory events to
 * the plugin, imports the sample IFC file, makes it current, builds its geometry and starts
 * rendering. Because the view and model are static, each test must leave the scene's visibility
 * and presentations as it found them.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.modelchecker.proxy.SmcImportProxies;
import com.renlerex.proxy.HeadlessSceneModelProxy;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.ifcplugin.IfcUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;

import java.io.File;
import java.util.List;

import javax.vecmath.Color3f;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The 3D view on an opened model shows only the selection basket, and then all again. No OpenGL
 * here: the stub engine stands for the renderer, and the view's own code runs up to it.
 */
class ShowSelectedTest {

    private static ThreeDView view;
    private static SModel model;

    @BeforeAll
    static void openModel() throws Exception {
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        // As the program shows the 3D view at its start, and hands the model factory's events to the plug-ins.
        view = plugin.getThreeDView();
        SMCModelFactory.getInstance().addPlugInStateChangedListener(plugin::update);
        File file = new File(ShowSelectedTest.class.getResource("/com/renlerex/saf/plugins/ifcplugin/small-ifc2x3.ifc").toURI());
        model = IfcUtils.importIfcFromFile(new SmcImportProxies(), file, 1).getModel();
        ProductModelHandlingPlugin.getInstance().setCurrentModel(model);
        // Builds the components' display geometry without a screen, so that the scene has
        // something to show for the wall and slab.
        HeadlessSceneModelProxy.createGeometry(model);
        plugin.startRendering();
    }

    @Test
    void showsOnlySelectedAndThenAll() {
        SWall wall = model.findAll(SWall.class)[0];
        SSlab slab = model.findAll(SSlab.class)[0];
        SceneModel scene = Java3dPlugin.getInstance().getSceneModel();
        // Checks the starting state first, so that the slab being hidden later can only come from
        // the action.
        assertTrue(scene.contains(wall) && scene.isVisible(slab));
        SelectionPlugin.getInstance().setSelection(List.of(wall));
        // The null event is unused here, because the action works from the selection set just
        // before it.
        new ShowSelectedAction(view).performAction(null);
        assertTrue(scene.isVisible(wall));
        assertFalse(scene.isVisible(slab));

        // Restoring all components also returns the shared scene to its starting state for the
        // other test.
        new ShowAllAction(view).performAction(null);
        assertTrue(scene.isVisible(slab));
    }

    @Test
    void removingOneHighlightedComponentLeavesTheOthersToBeReset() {
        SSlab slab = model.findAll(SSlab.class)[0];
        SSpace space = model.findAll(SSpace.class)[0];
        SceneModel scene = Java3dPlugin.getInstance().getSceneModel();
        MaterialInfo own = scene.getMaterialInfo(slab);
        // Both the slab and the space are highlighted red before the space's presentation is
        // removed.
        scene.highlight(List.of(slab, space), new Color3f(1, 0, 0));

        scene.removePresentation(space);
        // The reset has to restore the slab's own material even though one of the highlighted
        // components no longer has a presentation.
        scene.resetHighlighted();

        assertEquals(own, scene.getMaterialInfo(slab));
        // Puts the space's presentation back so the shared scene again contains it.
        scene.createPresentation(space);
    }
}
