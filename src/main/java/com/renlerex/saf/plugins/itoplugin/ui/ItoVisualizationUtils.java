/*
 * Drives the 3D scene for ito rows: it zooms the Java3dPlugin camera to the components of chosen
 * rows, or redraws a visualization that shows only chosen rows. Rows are given either directly or
 * as indices into an ItoSettings' getRows() array. Each visualize call first resets the scene
 * through prepareScene, then lets every row draw itself and optionally shows the footprints of its
 * components again.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

/**
 * Utility functions to visualize ito rows and zoom camera to them.
 *
 */
@ExtensionInterface
public final class ItoVisualizationUtils
{
    private ItoVisualizationUtils()
    {
    }

    /**
     * Zoom camera to the components of the rows at the given indices
     */
    public static void zoomItoRows(
        ItoSettings itoSettings,
        int[] rowsToZoom,
        boolean includeBounds)
    {
        // An empty selection leaves the camera untouched; each index must be valid for getRows().
        if (rowsToZoom.length > 0) {
            ItoRow[] rows = itoSettings.getRows();
            // Components of all listed rows are gathered so the camera frames them together.
            ArrayList objects = new ArrayList<>(128);
            for (int index : rowsToZoom) {
                objects.addAll(rows[index].getComponents());
            }
            Java3dPlugin.getInstance()
                        .getCamera()
                        .lookAtComponents(objects, includeBounds);
        }
    }

    /**
     * Zoom camera to the components of given rows
     */
    public static void zoomItoRows(ItoRow[] rowsToZoom, boolean includeBounds)
    {
        if (rowsToZoom.length > 0) {
            ArrayList objects = new ArrayList<>(128);
            for (ItoRow row : rowsToZoom) {
                objects.addAll(row.getComponents());
            }
            Java3dPlugin.getInstance()
                        .getCamera()
                        .lookAtComponents(objects, includeBounds);
        }
    }

    /**
     * Hides previous visualizations and hides the model
     */
    private static FootprintNode prepareScene(VisualizationInterface visualization)
    {
        // Resets in this order: it clears old visualizations, hides the visualization and the
        // footprints, and turns off all model clips. Callers then re-enable only what their rows
        // need.
        visualization.clearVisualizations();
        visualization.setVisible(false);
        SceneModel sceneModel = Java3dPlugin.getInstance()
                                            .getSceneModel();
        sceneModel.getModelClipNode()
                  .disableAllClips();
        FootprintNode footprintNode = sceneModel.getFootPrintNode();
        footprintNode.setVisible(false);
        return footprintNode;
    }

    /**
     * Visualize rows
     */
    public static void vizualizeItoRows(
        VisualizationInterface visualization,
        ItoRow[] rowsToVisualize,
        boolean showFootprints)
    {
        // Runs even for an empty array, which leaves the scene cleared with nothing shown.
        FootprintNode footprintNode = prepareScene(visualization);
        for (ItoRow row : rowsToVisualize) {
            row.visualize(visualization);
            if (showFootprints) {
                // Footprints are shown per row, only for that row's components.
                footprintNode.setVisible(row.getComponents(), true);
            }
        }
    }

    /**
     * Visualize the rows at the given indices
     */
    public static void vizualizeItoRows(
        VisualizationInterface visualization,
        ItoSettings itoSettings,
        int[] rows,
        boolean showFootprints)
    {
        FootprintNode footprintNode = prepareScene(visualization);
        // Indices select from the settings' rows; an out-of-range index throws.
        ItoRow[] rowsInTable = itoSettings.getRows();
        for (int index : rows) {
            ItoRow row = rowsInTable[index];
            row.visualize(visualization);

            if (showFootprints) {
                footprintNode.setVisible(row.getComponents(), true);
            }
        }
    }
}
