/*
 * Provides a modal dialog that edits one ItoSettings object: its name, HTML description, grouping
 * choice, short-names option, filter table and list of plugin tasks. The constructor builds the
 * filter table and the task editor from the settings, and buildSettingsPanel lays them out with
 * the other widgets. If the ITO edit license is not satisfied, getCustomComponent puts an upsell
 * banner above the form and disables all editing. okPressed copies every widget's state back into
 * the settings. The dialog's position and size are shared by all instances through a static
 * helper.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.WindowLocationAndSize;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.PluginTaskEditorPanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplinePluginTask;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@ExtensionInterface
public final class ItoSettingsDialog extends OkCancelDialog
{
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");
    private static final long serialVersionUID = 1L;

    /**
     * Plugin singleton that supplies the localized strings and resources for every label, tooltip
     * and action in this dialog.
     */
    public static final ItoPlugin PLUGIN = ItoPlugin.getInstance();

    /**
     * Static, so every dialog instance reopens where the last one was closed; setVisible restores
     * it on show and saves it on hide.
     */
    private static final WindowLocationAndSize windowLocation = new WindowLocationAndSize();

    private final JTextField settingsTF = new JTextField();
    private final HtmlEditorPanel descriptionPanel = new HtmlEditorPanel(true);
    private final FilterTablePanel itoFilter;

    private JRadioButton enableGroupingRadioButton;
    private JRadioButton disableGroupingRadioButton;

    /**
     * Checkbox for the short names option. See
     * {@link com.renlerex.saf.plugins.itoplugin.data.ItoSettings#isIncludeShortNames()}
     */
    private JCheckBox includeShortNamesCheckBox;

    /**
     * The object being edited; widgets only read it while building and write it back only in
     * okPressed.
     */
    private final ItoSettings settings;
    private final ItoPluginTaskEditorPanel pluginTaskEditorPanel;

    /**
     * Creates a dialog for editing ITO settings.
     *
     * @param settings
     *            The settings to configure
     */
    public ItoSettingsDialog(ItoSettings settings)
    {
        super(PLUGIN.getString("ItoSettingsDialog.TITLE"));
        this.settings = settings;

        // Must come after settings is assigned, because the inner panel's constructor reads the
        // outer settings field to load the existing tasks.
        pluginTaskEditorPanel = new ItoPluginTaskEditorPanel();
        // The filter table starts from the settings' current filters; getDefaultTasks later reads
        // its live filters to build the discipline task.
        itoFilter = new FilterTablePanel(
            settings.getFilters(),
            new JLabel(PLUGIN.getString("ItoSettingsDialog.Filter.Description")),
            ClassSelectionDialog.ContainerOption.Classifiable_Containers);
        // All four filter actions start enabled; disableEditing turns them off again when the ITO
        // edit license is missing.
        itoFilter.getAddFilterAction().setEnabled(true);
        itoFilter.getOpenFilterAction().setEnabled(true);
        itoFilter.getSaveFilterAsAction().setEnabled(true);
        itoFilter.getRemoveFilterAction().setEnabled(true);

        descriptionPanel.setEditable(true);
        descriptionPanel.setPromptText(ItoSettings.PROMPT_DESCRIPTION_TEXT);

        // Runs only after both panels exist, since the layout built for the dialog adds itoFilter
        // and pluginTaskEditorPanel directly.
        initialize();

        // Disable the OK button if the name of the ITO is empty.
        settingsTF.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                // A name of only spaces trims to length 0, so OK is disabled; typing one visible
                // character re-enables it on the next key release.
                getOkButton().setEnabled(settingsTF.getText().trim().length() > 0);
            }
        });
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JComponent settingsPanel = buildSettingsPanel();

        // Without the edit license the form is still shown read-only, below a banner with a 10
        // pixel gap under it.
        if (!LicenseRequirement.ITO_EDIT.isSatisfied()) {
            JPanel wrapperPanel = new JPanel(new BorderLayout());
            JPanel bannerPanel = new JPanel(new BorderLayout());
            bannerPanel.add(new UpsellBanner(), BorderLayout.CENTER);
            bannerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
            wrapperPanel.add(bannerPanel, BorderLayout.NORTH);
            wrapperPanel.add(settingsPanel, BorderLayout.CENTER);

            // Called after buildSettingsPanel so the radio buttons and checkbox already exist and
            // are disabled too.
            disableEditing();

            return wrapperPanel;
        }

        return settingsPanel;
    }

    /**
     * Turns the dialog read-only: OK, the name field, the description editor, the grouping and
     * short-name options, all filter actions and the task editor.
     */
    private void disableEditing()
    {
        getOkButton().setEnabled(false);
        settingsTF.setEditable(false);

        descriptionPanel.setEditable(false);

        // These controls are only created in buildSettingsPanel, so the null checks cover a call
        // made before the form is built.
        if (enableGroupingRadioButton != null) {
            enableGroupingRadioButton.setEnabled(false);
        }
        if (disableGroupingRadioButton != null) {
            disableGroupingRadioButton.setEnabled(false);
        }

        if (includeShortNamesCheckBox != null) {
            includeShortNamesCheckBox.setEnabled(false);
        }

        itoFilter.getAddFilterAction().setEnabled(false);
        itoFilter.getOpenFilterAction().setEnabled(false);
        itoFilter.getSaveFilterAsAction().setEnabled(false);
        itoFilter.getRemoveFilterAction().setEnabled(false);

        // Disabling a Swing container does not disable its children, so the recursive disabler
        // below also reaches the task editor's buttons and lists.
        pluginTaskEditorPanel.setEnabled(false);

        UpsellComponentDisabler.disableInteractiveComponentsRecursively(pluginTaskEditorPanel);
    }

    private JComponent buildSettingsPanel()
    {
        // Widgets are filled from the settings each time the form is built, so the form shows the
        // stored values, not earlier unsaved edits.
        settingsTF.setText(settings.getName());
        JLabel nameLabel = new JLabel(PLUGIN.getString("ItoSettingsDialog.Name"));

        descriptionPanel.setText(settings.getDescription());
        JLabel descriptionLabel = new JLabel(PLUGIN.getString("ItoSettingsDialog.Description"));

        // Create the radio buttons
        enableGroupingRadioButton =
            new JRadioButton(PLUGIN.getString("ItoSettingsDialog.enableGroupingRadioButton.Name"));
        enableGroupingRadioButton.setToolTipText(
            PLUGIN.getString("ItoSettingsDialog.enableGroupingRadioButton.Tooltip"));
        enableGroupingRadioButton.setFocusable(false);

        disableGroupingRadioButton =
            new JRadioButton(PLUGIN.getString("ItoSettingsDialog.disableGroupingRadioButton.Name"));
        disableGroupingRadioButton.setToolTipText(
            PLUGIN.getString("ItoSettingsDialog.disableGroupingRadioButton.Tooltip"));
        disableGroupingRadioButton.setFocusable(false);

        includeShortNamesCheckBox =
            new JCheckBox(PLUGIN.getString("ItoSettingsDialog.includeShortNames.Name"));
        includeShortNamesCheckBox.setToolTipText(
            PLUGIN.getString("ItoSettingsDialog.includeShortNames.Tooltip"));
        includeShortNamesCheckBox.setFocusable(true);

        // Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        group.add(enableGroupingRadioButton);
        group.add(disableGroupingRadioButton);

        // Initialize the selections from the settings
        enableGroupingRadioButton.setSelected(settings.isUseGrouping());
        disableGroupingRadioButton.setSelected(!settings.isUseGrouping());
        includeShortNamesCheckBox.setSelected(settings.isIncludeShortNames());

        JLabel filterLabel = new JLabel(PLUGIN.getString("ItoSettingsDialog.Filter.Name"));
        filterLabel.setToolTipText(PLUGIN.getString("ItoSettingsDialog.Filter.Tooltip"));

        JLabel pluginTasksLabel =
            new JLabel(PLUGIN.getString("ItoSettingsDialog.ItoPluginTasks.Label"));
        pluginTasksLabel.setToolTipText(PLUGIN.getString("ItoSettingsDialog.ItoPluginTasks.Tooltip"));

        // Grouping radio buttons and the short names checkbox
        JPanel groupingPanel = new JPanel(new GridBagLayout());
        // Column 0 of the small grouping panel, anchored top-left with a 30 pixel right inset and
        // no stretching.
        GridBagConstraints c_group = new GridBagConstraints(0,
            0,
            1,
            1,
            0,
            0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 0, 30),
            0,
            0);
        groupingPanel.add(enableGroupingRadioButton, c_group);
        c_group.gridx = 0;
        c_group.gridy++;
        // Rows after the first get a 5 pixel top gap, and weightx 1 lets the column take extra
        // width.
        c_group.insets.top = 5;
        c_group.weightx = 1.0;
        groupingPanel.add(disableGroupingRadioButton, c_group);
        c_group.gridy++;
        groupingPanel.add(includeShortNamesCheckBox, c_group);

        JPanel contentPanel = new JPanel(new GridBagLayout());
        // Label column: column 0, top-left, 10 pixels below and to the right of each label.
        GridBagConstraints c = new GridBagConstraints(0,
            0,
            1,
            1,
            0,
            0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0, 0, 10, 10),
            0,
            0);
        contentPanel.add(nameLabel, c);
        c.gridy++;
        contentPanel.add(descriptionLabel, c);
        // Row 2 holds the grouping panel, which has no label, so the filter label jumps to row 3
        // with a 30 pixel top gap that the tasks label in row 4 keeps.
        c.gridy = 3;
        c.insets.top = 30;
        contentPanel.add(filterLabel, c);
        c.gridy++;
        contentPanel.add(pluginTasksLabel, c);

        // Field column: column 1 takes all extra width (weightx 1) and fills its cell both ways.
        c = new GridBagConstraints(1,
            0,
            1,
            1,
            1,
            0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0, 0, 10, 0),
            0,
            0);
        Ui.setPreferredWidth(settingsTF, 300);
        contentPanel.add(settingsTF, c);
        c.gridy++;
        // The description editor and the filter table share the extra height; the grouping panel
        // (weighty 0) keeps its preferred height.
        c.weighty = 1;
        contentPanel.add(descriptionPanel, c);
        c.gridx = 1;
        c.weighty = 0;
        c.gridy++;
        contentPanel.add(groupingPanel, c);
        c.gridy++;
        c.weighty = 1;
        contentPanel.add(itoFilter, c);
        c.gridy++;
        // The task editor is the last row, so it gets no bottom inset.
        c.insets.bottom = 0;
        contentPanel.add(pluginTaskEditorPanel, c);
        return contentPanel;
    }

    @Override
    public void okPressed()
    {
        // The base OK handling runs first; the fields are then copied, with the name stored
        // untrimmed.
        super.okPressed();
        settings.setName(settingsTF.getText());
        settings.setDescription(descriptionPanel.getText());
        // Only the enable button is read; because the buttons are grouped, the disable button's
        // state is always its opposite.
        settings.setUseGrouping(enableGroupingRadioButton.isSelected());
        settings.setIncludeShortNames(includeShortNamesCheckBox.isSelected());
        settings.setPluginTasks(pluginTaskEditorPanel.getTasks());
        // The current model is set after the tasks are stored but before the filters are.
        PLUGIN.setCurrentModel(settings);
        settings.setFilters(itoFilter.getFilters());
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The saved bounds are applied before the window is shown, and recorded before it is
        // hidden, while it still has its final size.
        if (visible) {
            windowLocation.restore(this);
        } else {
            windowLocation.save(this);
        }
        super.setVisible(visible);
    }

    /**
     * Task editor for the ITO; as an inner class it reads the dialog's settings and live filter
     * table.
     */
    private final class ItoPluginTaskEditorPanel extends PluginTaskEditorPanel
    {
        private static final long serialVersionUID = 1L;

        private final AddRulesetTaskAction addRulesetTaskAction = new AddRulesetTaskAction();

        private ItoPluginTaskEditorPanel()
        {
            // With null settings the editor starts with no tasks.
            if (settings != null) {
                setTasks(settings.getPluginTasks(), new ArrayList<>(), true);
            }
        }

        /**
         * Changes are not pushed back one by one; okPressed reads the whole list through getTasks.
         */
        @Override
        protected void tasksChanged(List<PluginTask> tasks)
        {
        }

        @Override
        protected void taskChanged(PluginTask pluginTask)
        {
        }

        /**
         * Builds the default tasks from the settings, replacing any discipline task with one for
         * the domains of the current filters.
         */
        @Override
        protected Collection<PluginTask> getDefaultTasks()
        {
            // A HashSet, so default tasks that are equal by equals and hashCode appear once.
            HashSet<PluginTask> defaultTasks = new HashSet<>();
            settings.getDefaultPluginTasks(defaultTasks);

            // Discipline tasks are replaced by one built from the filter domains below.
            for (Iterator<PluginTask> iterator = defaultTasks.iterator(); iterator.hasNext();) {
                PluginTask task = iterator.next();
                if (task instanceof DisciplinePluginTask) {
                    iterator.remove();
                }
            }

            Collection<BuildingIndustryDomains> domains = FilteringUtils.getDomains(itoFilter.getFilters());
            // If the filters give domains {A, B}, one DisciplinePluginTask for A and B is added;
            // if they include ANY, no discipline task is added.
            if (!domains.contains(BuildingIndustryDomains.ANY)) {
                defaultTasks.add(new DisciplinePluginTask(domains));
            }
            return defaultTasks;
        }

        @Override
        protected ArrayList<NewTaskAction> getNewTaskActions()
        {
            // Adds the ruleset action to the base actions; without the checking license it stays
            // listed but is disabled and shows the upsell tooltip.
            ArrayList<PluginTaskEditorPanel.NewTaskAction> allowedTasks = super.getNewTaskActions();
            LicenseRequirement licenseRequirement = LicenseRequirement.CHECKING_EXECUTE;
            if (!licenseRequirement.isSatisfied()) {
                // The action is a field, so once disabled here it stays disabled, as nothing shown
                // enables it again.
                addRulesetTaskAction.setEnabled(false);
                addRulesetTaskAction.putValue(Action.SHORT_DESCRIPTION,
                    ResourceBundle.getBundle("com.renlerex.sae.res.SAE").getString("Upsell.DisabledFeatureTooltip"));
            }
            allowedTasks.add(addRulesetTaskAction);
            return allowedTasks;
        }

        private final class AddRulesetTaskAction extends NewTaskAction
        {
            private static final long serialVersionUID = 1L;

            private AddRulesetTaskAction()
            {
                // The key prefix selects this action's name and texts from the plugin's resources.
                super("ItoSettingsDialog.AddRulesetTaskAction", PLUGIN.getResources());
                setEnabled(true);
            }

            /**
             * Asks for one ruleset resource and wraps it in a task; cancelling the file dialog or
             * the edit dialog returns an empty list, so nothing is added.
             */
            @Override
            public Collection<PluginTask> newTasks(ActionEvent event)
            {
                // Ask for a ruleset resource
                String title = PLUGIN.getString("ItoSettingsDialog.AddRulesetTaskAction.TITLE");
                SafOpenDialog dialog = new SafOpenDialog(ItoSettingsDialog.this,
                    title,
                    ResourceType.Ruleset.name(),
                    CheckingPlugin.RULE_SET_FILTER);
                dialog.setMultiSelectionEnabled(false);
                dialog.setDefaultDirectory(CheckingPlugin.getInstance().getDefaultModelPath());
                if (dialog.showOpenDialog() == JFileChooser.APPROVE_OPTION) {
                    Resource newRulesetRes = dialog.getSelectedResource();
                    RulesetPluginTask newTask = new RulesetPluginTask(newRulesetRes);
                    // A task that cannot be edited is returned right away, without an edit dialog.
                    if (!newTask.isEditable()) {
                        return Arrays.asList((PluginTask) newTask);
                    }
                    TaskEditDialog editDialog = new TaskEditDialog(newTask, true);
                    // Centers the edit dialog over the window that fired the action.
                    Ui.setLocationRelativeToComponent(editDialog, getWindowComponentFromEvent(event), 0.5, 0.5, true);
                    editDialog.setVisible(true);
                    // Only OK keeps the new task; any other way of closing the dialog drops it.
                    if (editDialog.getButton() == OkCancelDialog.OK_BUTTON) {
                        return Arrays.asList((PluginTask) newTask);
                    }
                }
                return Collections.emptyList();
            }
        }
    }
}
