/*
 * Focuses the visualization on one component's issues. The constructor enables the action only for
 * a non-null component related to at least one Problem through InvolvesWithState. When run, the
 * action gathers the entities of those problems, excluding the INFORMATION decision state, and
 * adds the component itself. It hands that set to a visualization task that makes only those
 * current-model components visible. It then opens the component in the component viewer on its
 * issues tab. Plugin events do not change enablement.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.InvolvesWithState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

/**
 * The ShowIssueComponents -action lets the user get a view of all the components
 * involved in an issue. This action shows only those components in the
 * visualization and hides the others.<br>
 * Additionally, the selected component will be opened in the Component Viewer
 * with the tab Issues visible.
 */
@ExtensionInterface
public class ShowIssueComponents
    extends AbstractPluginAction<CheckingPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Fixed for the lifetime of the action. performAction relies on it being non-null, which holds
     * whenever the action was enabled.
     */
    private SEntity component;


    public ShowIssueComponents(SEntity component)
    {
        super(CheckingPlugin.getInstance(), "ShowIssueComponents", LicenseRequirement.FOR_ANY);
        this.component = component;
        this.setEnabled(component != null
            && !component.getRelated(InvolvesWithState.class, false, Problem.class).isEmpty());
    }


    @Override
    public void performAction(ActionEvent e)
    {
        // Get the issues that involve the component
        SortedSet<Problem> issuesforComponent = component.getRelated(InvolvesWithState.class, false, Problem.class);
        Set<Entity> componentsToShow = new HashSet<>();
        if (!issuesforComponent.isEmpty())
        {
            for (Problem problem : issuesforComponent)
            {
                // Entities are merged into one set, so a component involved in several problems is
                // shown once.
                Set<Entity> entities = problem.getEntitiesWithoutState(DecisionState.INFORMATION);
                componentsToShow.addAll(entities);
            }
        }

        // If no problem yields any entity, nothing is visualized and the viewer is not opened,
        // even though the action was enabled.
        if (!componentsToShow.isEmpty())
        {
            // The component is added only at this point, so it cannot by itself make the set
            // non-empty.
            componentsToShow.add(component);
            IssueVisualizationTask task = new IssueVisualizationTask(componentsToShow);
            VisualizationPlugin.getInstance().visualize(task);
            showComponentIssues();
        }
    }


    private void showComponentIssues()
    {
        // If this component is already selected, the viewer is cleared first so that viewComponent
        // shows it again on the requested tab.
        if (component == ComponentViewerPlugin.getInstance().getSelectedComponent())
        {
            ComponentViewerPlugin.getInstance().clearView();
        }
        ComponentViewerPlugin
            .getInstance()
            .viewComponent(
                component,
                true,
                "DefaultComponentViewFactory.ISSUES_TAB");
    }

    /**
     * Left empty: enablement is set once in the constructor from the component's problems and is
     * not updated by plugin events.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }


    private static class IssueVisualizationTask
        extends VisualizationTask
    {
        private Set<Entity> entities;


        private IssueVisualizationTask(Set<Entity> entities)
        {
            this.entities = entities;
        }


        @Override
        public void visualize(VisualizationInterface vi)
        {
            // Clearing earlier visualizations and highlights first keeps previous results out of
            // this issue view.
            vi.clearVisualizations();
            vi.resetHighlighted();
            Enumeration<Entity> components =
                ProductModelHandlingPlugin.getInstance().getCurrentModel().getComponents();
            while (components.hasMoreElements())
            {
                Entity component = components.nextElement();
                // A current product model must exist here. Components that are not SEntity keep
                // whatever visibility they had.
                if (component instanceof SEntity)
                {
                    // Visibility equals membership in the set. For example, with components A, B,
                    // C and the set {A, C}, only B is hidden.
                    vi.setVisible(component, entities.contains(component));
                }
            }
        }

    }

}
