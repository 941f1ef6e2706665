/*
 * Provides the rule-set view. The constructor builds a CheckingViewPanel from the injected
 * resources, renderer, icons and license requirement, then fills a lazily created toolbar with
 * file actions, plus a checking combo and a report action for main users. update routes plugin
 * events: checking-plugin model openings and closings add or remove constraint models on the event
 * dispatch thread, decision changes and checking starts update the panel, hyperlink events repaint
 * it, and product model openings or modifications refresh the sync state. Every event, whatever
 * branch it takes, is then passed to panel.plugInChanged.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewIcons;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintResultTableCellRenderer;
import com.renlerex.saf.plugins.classificationplugin.actions.CheckingViewActions;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class CheckingView
        extends DefaultView
        implements CheckingViewInterface
{
    /**
     * Created once in the constructor; every event, add and remove call goes to this one panel.
     */
    private final CheckingViewPanel panel;

    public CheckingView(ResourceBundle resource, LicenseRequirement licenceRequirement,
            ConstraintResultTableCellRenderer constraintResultTableCellRenderer,
            CheckingViewIcons icons, CheckingViewActions actions)
    {
        super("CONSTRAINT_SET_VIEW", resource.getString("CheckingView.NAME"),
                LicenseRequirement.CHECKING_RULESET_VIEW);

        setIcon(icons.smallIcon());

        panel = new CheckingViewPanel(this, constraintResultTableCellRenderer, resource,
                icons.hyperlinkIcon(), icons.toolsIcon(), icons.reportIcon(), icons.selectIcon(),
                licenceRequirement);
        setViewPanel(panel);

        // getOrCreateToolBar creates the toolbar only on its first call, so all these actions land
        // on one toolbar in the order they are added.
        getOrCreateToolBar().add(actions.openRecommendedAction());
        getOrCreateToolBar().add(actions.saveAction());
        getOrCreateToolBar().add(actions.saveAsAction());
        getOrCreateToolBar().add(actions.closeAction());

        // Main users get actions for checking model
        if (DefaultPlugIn.isSMCMainUser()) {
            getOrCreateToolBar().addSeparator();

            // The combo offers checking the whole model or only the selection, with whole-model
            // checking preselected.
            ComboButtonBar checkingButton =
                    new ComboButtonBar(ComboButtonBar.ICON_TEXT, "Checking");
            checkingButton.setActions(new Action[] {
                    actions.checkModelAction(),
                    actions.checkSelectedAction() });
            checkingButton.setSelectedAction(actions.checkModelAction());
            getOrCreateToolBar().add(checkingButton);
            getOrCreateToolBar().add(actions.writeReportAction());
        }
    }

    /**
     * Returns the installed toolbar, or creates an untitled DefaultViewToolBar, installs it and
     * returns it, so repeated calls share one instance.
     */
    private JToolBar getOrCreateToolBar()
    {
        JToolBar toolbar = getToolBar();

        if (toolbar == null) {
            toolbar = new DefaultViewToolBar("");
            setToolBar(toolbar);
        }

        return toolbar;
    }

    @Override
    public CheckingViewPanel getCheckingViewPanel()
    {
        return panel;
    }

    /**
     * Adds the given models to the checking view panel.
     *
     * @param models the models to be added
     */
    void addConstraintModels(Collection<ConstraintModel> models)
    {
        // Models are added one by one in collection order; handleModelHandlingEvent calls this on
        // the event dispatch thread.
        for (ConstraintModel model : models) {
            panel.addConstraintModel(model);
        }
    }

    /**
     * Removes given models from the checking view panel.
     *
     * This is called in response to a model being closed.
     *
     * @param models the models to remove
     */
    void removeConstraintModels(Collection<ConstraintModel> models)
    {
        for (ConstraintModel model : models) {
            panel.removeConstraintModel(model);
        }
    }

    @Override
    public void refreshRuleTable()
    {
        panel.refreshRuleTable();
    }

    public void update(PluginStateChangedEvent e)
    {
        // The order of the branches matters. A model-handling event from the checking plugin is
        // caught by the first branch, so the last branch only sees such events from the product
        // model handling plugin. Events that match no branch still reach plugInChanged.
        if (e.getPlugin() == CheckingPlugin.getInstance() &&
                e instanceof ModelHandlingPluginStateChangedEvent) {
            ModelHandlingPluginStateChangedEvent event = (ModelHandlingPluginStateChangedEvent) e;
            handleModelHandlingEvent(event);
        } else if (e instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateChangedEvent event = (CheckingPluginStateChangedEvent) e;
            handleCheckingEvent(event);
        } else if (e instanceof HyperlinkPluginStateChangedEvent) {
            SwingUtilities.invokeLater(panel::repaint);
        } else if (e.getPlugin() == ProductModelHandlingPlugin.getInstance() &&
                e instanceof ModelHandlingPluginStateChangedEvent) {
            ModelHandlingPluginStateChangedEvent event = (ModelHandlingPluginStateChangedEvent) e;
            if (event.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED ||
                    event.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED) {
                // Only MODEL_MODIFIED and MODEL_OPENED refresh the sync state, and they do it on
                // the calling thread, unlike the deferred branches.
                panel.refreshSyncState();
            }
        }

        // Runs after the branch handling above, but work queued with invokeLater may still run
        // after this call.
        panel.plugInChanged(e);
    }

    private static Collection<ConstraintModel> toConstraintModels(Collection<?> models)
    {
        // Keeps only ConstraintModel instances, in order, in an unmodifiable list; for [model m, a
        // String] the result is [m].
        return models.stream()
                .filter(ConstraintModel.class::isInstance)
                .map(ConstraintModel.class::cast)
                .toList();
    }

    private void handleModelHandlingEvent(ModelHandlingPluginStateChangedEvent event)
    {
        // The event type is compared with CheckingPluginStateEventTypes constants, and other types
        // are ignored. The models are read inside the lambda, so they are taken when the queued
        // task runs.
        if (event.getType() == CheckingPluginStateEventTypes.MODEL_OPENED) {
            SwingUtilities.invokeLater(() ->
                    addConstraintModels(toConstraintModels(event.getModels())));
        } else if (event.getType() == CheckingPluginStateEventTypes.MODEL_CLOSED) {
            SwingUtilities.invokeLater(() ->
                    removeConstraintModels(toConstraintModels(event.getModels())));
        }
    }

    private void handleCheckingEvent(CheckingPluginStateChangedEvent event)
    {
        if (event.getType() == CheckingPluginStateEventTypes.DECISION_CHANGED) {
            // Decision changes are deferred to the event dispatch thread; checking starts refresh
            // the sync state right away.
            SwingUtilities.invokeLater(panel::issueDecisionChanged);
        } else if (CheckingPluginStateEventTypes.CHECKING_STARTED == event.getType()) {
            panel.refreshSyncState();
        }
    }

    @Override
    public String getId()
    {
        return getUniqueId();
    }

    @Override
    public void updateTasks()
    {
        // The task panel is told whether the perspective is currently visible.
        panel.updateTaskPanel(isPerspectiveVisible());
    }
}
