package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Performs "Show all" action for 3D view - removes section planes, resets field of view
 * and restores default colors of visualization plugin.
 */
@ExtensionInterface
final class ShowAllAction
    extends ThreeDViewAction
{
    private static final long serialVersionUID = 1L;

    /**
     * One task instance is reused on every run, since it keeps no state between calls.
     */
    private final ResetDefaultsTask showAllActionTask = new ResetDefaultsTask();

    /**
     * Creates a new action
     */
    ShowAllAction(ThreeDView view)
    {
        super(view, "ShowAllAction", LicenseRequirement.FOR_ANY);

        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SHOW_ALL);
    }

    /**
     * Executes the action.
     *
     * @see VisualizationTask
     * @param event the action event
     */
    @Override
    public void performAction(ActionEvent event)
    {
        super.performAction(event);

        // Turn off section planes
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        plugin.getSceneModel().getModelClipNode().disableAllClips();
        // The stored field of view is in whole degrees and is converted to radians; for example,
        // 60 gives about 1.047.
        plugin.getCamera().setFieldOfView(Math.toRadians(plugin.fieldOfView.getValue().intValue()));

        // Colours and visibility are reset through the visualizer, not directly on the entities.
        VisualizationPlugin.getInstance().getVisualizer().visualize(showAllActionTask);

        // Exit rectangle action state
        MarkupAction.cancelRectangleOperation();
    }

    /**
     * An incremental state change that resets entities to default state.
     */
    private static class ResetDefaultsTask
        extends VisualizationTask
    {

        @Override
        public void visualize(VisualizationInterface visualization)
        {
            visualization.resetDefaultColorsAndVisibility();
        }
    }

}
