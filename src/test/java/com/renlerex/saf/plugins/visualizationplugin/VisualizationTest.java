/*
 * Tests the visualization plugin: colouring and dimming components in a live 3D scene, keeping
 * both halves of an AND of class filters after optimizing, and meshing polygons with holes. The
 * first test sets up the 3D plugin in order: block-rendering property, licence check, view, opened
 * building, a MODEL_SET event given straight to the plugin, then start of rendering. Only after
 * that does it run a visualization task and read the scene's materials. The other two tests need
 * no scene.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.smc.api.visualization.Mesh;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * The visualizer colours components and makes them transparent in the 3D view. No OpenGL here:
 * the stub engine stands for the renderer.
 */
class VisualizationTest {

    @Test
    void coloursAndDimsComponents() throws Exception {
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        plugin.getThreeDView();
        SModel model = HeadlessModels.openBuilding();
        // As the model factory announces the opened model to the plug-ins.
        plugin.update(new ModelFactoryStateChangedEvent(this, SMCModelFactory.getInstance(), model,
            ModelFactoryStateEventTypes.MODEL_SET));
        plugin.startRendering();
        SWall wall = model.findAll(SWall.class)[0];
        SSlab slab = model.findAll(SSlab.class)[0];

        // As a checking result's visualization task colours its component and dims the rest.
        VisualizationPlugin.getInstance().visualize(visualizer -> {
            visualizer.setColor(wall, new Color3f(1, 0, 0));
            visualizer.setTransparent(List.of(slab));
        });

        SceneModel scene = plugin.getSceneModel();
        // 0xFFFF0000 is the packed colour expected for the red Color3f(1, 0, 0) given to the wall.
        assertEquals(new MaterialInfo(0xFFFF0000), scene.getMaterialInfo(wall));
        // The dimmed slab's transparency must equal the default transparency within 1e-6.
        assertEquals(MaterialInfo.DEFAULT_TRANSPARENCY, scene.getMaterialInfo(slab).transparency, 1e-6);
    }

    @Test
    void anAndOfTwoClassFiltersStillNeedsBothAfterOptimizing() {
        AndFilter both = new AndFilter();
        both.addFilter(ClassFilter.create(SWall.class));
        both.addFilter(ClassFilter.create(SSlab.class));
        // A wall passes only the first class filter, so the optimized AND must still reject it.
        assertFalse(((EntityFilterInterface) FilterOptimizer.optimize(both)).accept(new SWall()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void eachProfileOfAPolygonIsMeshedWithItsOwnHoles() {
        // Two squares of 1 m; only the first has a hole of 0.2 m, which the second must not get.
        ArrayList<Point3d[]>[] holes =
            new ArrayList[] {new ArrayList<>(List.<Point3d[]>of(square(400, 200))), new ArrayList<>()};
        // The hole lists are matched to the profiles by index: the first list holds the 0.2 m
        // square at 400, and the second list is empty.
        PolygonEntity polygon =
            new PolygonEntity(new Point3d[][] {square(0, 1000), square(2000, 1000)}, holes, new Color3f(), 0, 1);

        Mesh mesh = (Mesh) VisualizationItemConverter.convertVisualizationEntity(polygon);
        // With coordinates in millimetres, 1 + 1 − 0.2 × 0.2 = 1.96 square metres; putting the
        // hole into both squares would give a smaller total.
        assertEquals(1.96, mesh.getTriangles().stream().mapToDouble(Triangle3d::getArea).sum(), 1e-6);
    }

    /**
     * Gives the four corners of an axis-aligned square at z = 0, going counter-clockwise from
     * (corner, corner), so that each square starts on the x = y diagonal.
     */
    private static Point3d[] square(double corner, double side) {
        double far = corner + side;
        return new Point3d[] {new Point3d(corner, corner, 0), new Point3d(far, corner, 0), new Point3d(far, far, 0),
            new Point3d(corner, far, 0)};
    }
}
