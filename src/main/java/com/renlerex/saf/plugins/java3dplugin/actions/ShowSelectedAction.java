/*
 * Hides every model entity that is not selected. performAction queues one reusable
 * ShowOnlySelectedTask with the visualizer and then cancels any rectangle markup; the task clears
 * earlier visualizations and highlights, then sets each SEntity's visibility from whether it is in
 * the current selection.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Set;

@ExtensionInterface
final class ShowSelectedAction
    extends ThreeDViewAction
{
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;

    /** The task. */
    private final ShowOnlySelectedTask hideNonSelectedTask = new ShowOnlySelectedTask();

    /**
     * Constructor.
     *
     * @param view 3D view.
     */
    protected ShowSelectedAction(ThreeDView view)
    {
        super(view, "ShowSelectedAction", LicenseRequirement.FOR_ANY);
        ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.SHOW_ONLY_SELECTED);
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
        // The superclass step runs before the task is queued.
        super.performAction(action);
        VisualizationPlugin.getInstance().getVisualizer().visualize(hideNonSelectedTask);
        
        // Ends any rectangle markup in progress once the view has been changed.
        MarkupAction.cancelRectangleOperation();
    }

    /**
     * Class for setting all non-selected components invisible.
     */
    private static class ShowOnlySelectedTask
        extends VisualizationTask
    {
        @Override
        public void visualize(VisualizationInterface visualizer)
        {
            // Clearing first means visibility comes only from the current selection, not from
            // earlier transparency or hiding.
            visualizer.clearVisualizations();
            visualizer.resetHighlighted();
            IModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            Set selection = SelectionPlugin.getInstance().getSelection();
            Enumeration e = model.getComponents();
            while (e.hasMoreElements()) {
                Entity entity = (Entity)e.nextElement();

                // Each SEntity becomes visible exactly when it is in the selection, so an empty
                // selection hides all of them; components that are not SEntity keep their state.
                if (entity instanceof SEntity)
                    visualizer.setVisible(entity, selection.contains(entity));
            }
        }
    }
}
