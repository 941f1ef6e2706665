/*
 * Builds the ito view's toolbar and keeps its settings selector in step with the plugin's models.
 * The constructor lays out fixed groups of view and plugin actions and seeds the selector with a
 * disabled placeholder. refreshSettingsActions later rebuilds the selector from ItoPlugin's model
 * list, marks the current model and disables the choices while the plugin is busy. Choosing an
 * entry makes that model current, redraws the view with it and rebuilds the selector again, so the
 * marked entry follows the choice.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

/**
 * Toolbar for the ito view.
 *
 */
@ExtensionInterface
final class ItoToolBar
    extends DefaultViewToolBar
{
    private static final long serialVersionUID = 1L;

    private final ItoView itoView;
    /**
     * Settings selector; it holds only the placeholder until refreshSettingsActions replaces its
     * actions.
     */
    private final ComboButtonBar settingsCBB = new ComboButtonBar(ComboButtonBar.ICON_TEXT, 35);

    /**
     * Creates a new ito settings tool bar.
     *
     * @param view the itoView the toolbar works with
     */
    ItoToolBar(ItoView view)
    {
        super("ItoToolBar");
        itoView = view;
        ItoPlugin itoPlugin = ItoPlugin.getInstance();
        // The three table-update actions are grouped into a single combo bar.
        ComboButtonBar optionsBar = new ComboButtonBar(ComboButtonBar.ICON_TEXT);
        optionsBar.setActions(new Action[] { view.getUpdateTableWithAllAction(),
                                             view.getUpdateTableFromSelectionBasketAction(),
                                             view.getUpdateAllTablesWithAllAction() });
        this.add(optionsBar);

        this.addSeparator();
        this.add(settingsCBB);

        // Placeholder until the first refreshSettingsActions call supplies real models.
        settingsCBB.setActions(new SelectItoSettingsAction[] { new SelectItoSettingsAction() });
        this.add(view.getNewAction());
        this.add(view.getCopyAction());

        this.add(itoPlugin.getOpenRecommendedAction());
        this.addSeparator();

        this.add(itoPlugin.getSaveAction());
        this.add(itoPlugin.getSaveAsAction());
        this.add(itoPlugin.getCloseAction());

        this.add(view.getEditItoSettingsAction());
        this.add(view.getReportTableAction());
        this.addSeparator();

        this.add(view.getAddRowsToSelectionAction());
        this.add(view.getRemoveRowsFromSelectionAction());
        this.add(view.getSetRowsToSelectionAction());
    }

    /**
     * Rebuilds the selector's actions from the plugin's models; synchronized so that overlapping
     * calls on this toolbar run one at a time.
     */
    synchronized void refreshSettingsActions()
    {
        ItoSettings selectedSettings = ItoPlugin.getInstance().getCurrentModel();
        // Copied so that sorting leaves the plugin's own list order unchanged.
        List<ItoSettings> models = new ArrayList<>(ItoPlugin.getInstance().getModels());
        SelectItoSettingsAction[] actions = new SelectItoSettingsAction[models.size()];
        int i = 0;
        int selected = -1;
        // Sorts case-insensitively by display name, so [beta, Alpha] becomes [Alpha, beta]; with
        // beta current, selected ends as 1.
        Collections.sort(models, (o1, o2) -> o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName()));
        for (ItoSettings s : models) {
            // Matched by identity, so an equal but distinct object is not marked; selected stays
            // -1 if the current model is absent or null.
            if (s == selectedSettings) {
                selected = i;
            }
            actions[i++] = new SelectItoSettingsAction(s);
        }
        // With no models, the selector falls back to the disabled placeholder so the bar is never
        // empty.
        if (actions.length == 0) {
            settingsCBB.setActions(new SelectItoSettingsAction[] { new SelectItoSettingsAction() });
        } else {
            // Busy state is read once, so all entries share one enabled value.
            boolean itoBusy = ItoPlugin.getInstance().isBusy();
            for (SelectItoSettingsAction action : actions) {
                action.setEnabled(!itoBusy);
            }
            settingsCBB.setActions(actions);
            if (selected != -1) {
                settingsCBB.setSelectedAction(selected);
            }
        }
    }

    private final class SelectItoSettingsAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private final ItoSettings settings;

        /**
         * Entry for one model: its label comes from the name and its HTML tooltip from the name
         * and description. It starts enabled, and refreshSettingsActions may disable it.
         */
        private SelectItoSettingsAction(ItoSettings settings)
        {
            super(settings.getName(),
                  StringUtils.getHtmlFormattedDescription(settings.getName(), settings.getDescription()), null,
                  LicenseRequirement.ITO_VIEW);
            this.settings = settings;
            setEnabled(true);
        }

        /**
         * Disabled placeholder with a resource label and no model.
         */
        public SelectItoSettingsAction()
        {
            super("ItoToolBar.SelectItoSettingsAction.DummyLabel", ItoPlugin.getInstance().getResources(),
                  LicenseRequirement.ITO_EDIT);
            settings = null;
            setEnabled(false);
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // Order matters: the model is made current before the view redraws and before the
            // selector rebuild, which reads the current model to mark it.
            ItoPlugin.getInstance().setCurrentModel(settings);
            // repaint everything
            itoView.update(settings, ItoView.UpdateStyle.REPAINT_AND_VISUALIZE);
            refreshSettingsActions();
        }

    }
}
