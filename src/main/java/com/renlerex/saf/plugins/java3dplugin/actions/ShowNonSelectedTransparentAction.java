/*
 * Makes every entity of the current model transparent except the selected ones, which stay
 * visible. performAction hands one reusable MakeNonSelectedTransparentTask to the visualizer and
 * then cancels any rectangle markup. The task walks all entities once under a progress monitor,
 * checks each against the selection from the selection plugin, and finally resets colors for the
 * selected entities that take part in decomposition relations.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ProgressMonitor;

/**
 * Action class for making all components except for selected ones transparent.
 */
@ExtensionInterface
public final class ShowNonSelectedTransparentAction
    extends ThreeDViewAction
{
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;

    /** Task fore making all non-selected components transparent. */
    private final MakeNonSelectedTransparentTask makeNonSelectedTransparentTask =
        new MakeNonSelectedTransparentTask();

    /**
     * Constructs an action bound to the view.
     *
     * @param view
     *            View the action is bound to.
     */
    protected ShowNonSelectedTransparentAction(ThreeDView view)
    {
        super(view, "ShowNonSelectedTransparentAction", LicenseRequirement.FOR_ANY);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SHOW_NON_SELECTED_TRANSPARENT);
    }

    /**
     * Action to be performed when an Action change event is processed.
     *
     * @param action
     *            Action that caused this event.
     */
    @Override
    public void performAction(ActionEvent action)
    {
        // The superclass step runs first, before the visualization task is queued.
        super.performAction(action);

        VisualizationPlugin.getInstance().getVisualizer().visualize(makeNonSelectedTransparentTask);
        
        // Ends any rectangle markup in progress so it is not left half done after the view
        // changes.
        MarkupAction.cancelRectangleOperation();
    }

    /**
     * Class for making all components except for selected ones transparent.
     */
    public static class MakeNonSelectedTransparentTask
        extends VisualizationTask
    {
        @Override
        public void visualize(VisualizationInterface visualizer)
        {
            SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
            // Without a loaded model or a scene there is nothing to change, so the task exits
            // before any progress dialog is opened.
            if (currentModel == null || sceneModel == null) {
                return;
            }
            ProgressMonitor pm = null;
            try {
                Set selectedEntities = SelectionPlugin.getInstance().getSelection();

                ApplicationFrame appFrame = Application.getApplication().getFrame();
                // This component count is the monitor's maximum; progress rises by one per
                // enumerated entity, so with 200 counted components the bar is full after the
                // 200th entity.
                int totalWork = currentModel.getComponentCount(SEntity.class, true);
                String msg =
                    SelectionPlugin.getInstance().getResources().getString("SelectionActions.SETTING_TRANSPARENCY");
                pm = new ProgressMonitor(appFrame, msg, "", 0, totalWork);
                int progress = 0;

                // Earlier visualizations are dropped first, so only the visibility and
                // transparency set in this pass remain.
                visualizer.clearVisualizations();

                // tmp is reused for every selected entity to hold its decomposition relatives and
                // is cleared before each query.
                Set tmp = new HashSet();
                HashSet nonEmptySelectedEntities = new HashSet();

                Enumeration e = currentModel.getEntities(SEntity.class);
                while (e.hasMoreElements()) {
                    SEntity entity = (SEntity)e.nextElement();
                    pm.setProgress(++progress);
                    if (selectedEntities.contains(entity)) {
                        visualizer.setVisible(entity, true);
                        tmp.clear();
                        // Both calls collect SDecomposes relations at depth 1, once with the flag
                        // false and once with it true; any result marks the entity for the color
                        // reset below.
                        entity.getRelated(SDecomposes.class, false, Entity.class, 1, tmp);
                        entity.getRelated(SDecomposes.class, true, Entity.class, 1, tmp);
                        if (!tmp.isEmpty())
                            nonEmptySelectedEntities.add(entity);
                    }
                    else {
                        // Spaces, openings and virtual elements that the scene model already hides
                        // stay hidden instead of turning transparent; every other non-selected
                        // entity, including those types when currently visible, becomes
                        // transparent.
                        if ((entity instanceof SSpace || entity instanceof SOpening ||
                            entity instanceof SVirtualElement) && !sceneModel.isVisible(entity)) {
                            visualizer.setVisible(entity, false);
                        }
                        else {
                            visualizer.setTransparent(entity);
                        }
                    }
                }

                // Only selected entities with decomposition relations get their colors reset; with
                // none, an empty set is passed.
                visualizer.resetColors(nonEmptySelectedEntities);
            }
            finally {
                if (pm != null) {
                    // Closing in finally removes the progress dialog even when the loop throws.
                    pm.close();
                }
            }
        }
    }
}
