/*
 * Lets the user keep a list of named DWG application settings: a one-column table on the left
 * lists the name-and-setting entries, and the right side shows the settings panel of the selected
 * row. Each entry has its own DwgApplicationSettingPanel, built at construction or when the entry
 * is added, and kept in a map keyed by the entry object. The add and remove actions update the
 * list, the map and the table model together, and each selection change swaps the right-hand
 * panel. Edits stay in the panels until commit saves every panel and hands the list to the plugin.
 */
package com.renlerex.saf.plugins.dwgplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationName;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationNameAndSetting;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * DWG plugin's settings panel. The user can add or remove applications
 * and edit the settings of the application selected in the table.
 * <p>
 * On commit, the settings are stored into the DwgPlugin instance.
 */
@ExtensionInterface
public class DWGPluginSettingsPanel
    extends PluginSettingsPanel
    implements ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    // Maps application name and setting to its setting panel.
    private final HashMap<DwgApplicationNameAndSetting, DwgApplicationSettingPanel> applicationSettingMap;

    // UI components
    private javax.swing.JTable applicationTable = null;
    private javax.swing.JButton addApplicationButton = null;
    private javax.swing.JButton removeApplicationButton = null;
    private javax.swing.JPanel applicationSettingPanel = null;
    private javax.swing.JPanel applicationPanel = null;
    private javax.swing.JPanel addRemoveApplicationPanel = null;

    /**
     * The panel's own list of entries in table row order. The remove action deletes by row index,
     * so rows and list entries must always be added and removed at the same positions.
     */
    private final Vector<DwgApplicationNameAndSetting> namesAndSettings;

    /**
     * Constructor.
     */
    public DWGPluginSettingsPanel(Vector<DwgApplicationNameAndSetting> aNamesAndSettings)
    {
        // Copying the vector keeps adds and removes out of the caller's vector. The entry objects
        // themselves are shared, so name edits and saved settings change the caller's objects.
        namesAndSettings = new Vector<DwgApplicationNameAndSetting>(aNamesAndSettings);
        // The map is built from the same entry objects as the list, so a table cell value can be
        // used directly as a map key.
        applicationSettingMap = createApplicationSettingMap(aNamesAndSettings);
        setName(DwgPlugin.getInstance().getString("DWGPluginSettingsPanel.NAME"));

        // Runs last because the table it builds reads namesAndSettings, and its selection listener
        // reads the map.
        initLayout();
    }


    private void initLayout()
    {
        setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new java.awt.Insets(0, 0, 0, 0);
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gbc.weightx = 0; // This panel has fixed width.
        gbc.weighty = 1;
        // Grid column 0 holds the application list and column 1 the selected row's settings; both
        // stretch vertically.
        add(getApplicationPanel(), gbc);

        gbc.gridx = 1;
        gbc.weightx = 1; // This panel uses all the remaining space.
        gbc.insets = new java.awt.Insets(0, 5, 0, 0);
        add(getApplicationSettingPanel(), gbc);

        // Selecting the first row fires valueChanged, so the first entry's settings panel is
        // already shown when the panel opens.
        getApplicationTable().getSelectionModel().addSelectionInterval(0, 0);
    }


    /**
     * Lazily builds the titled left panel, with the add and remove buttons on top and the
     * scrolling table below; only the table takes extra height.
     */
    private JPanel getApplicationPanel()
    {
        if (applicationPanel == null) {
            applicationPanel = new JPanel(new java.awt.GridBagLayout());

            String title = DwgPlugin.getInstance().getResources().getString(
                "DWGPluginSettingsPanel.Applications.TITLE");
            applicationPanel.setBorder(BorderFactory.createTitledBorder(title));

            java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.insets = new java.awt.Insets(0, 0, 5, 0);
            gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gbc.anchor = java.awt.GridBagConstraints.NORTHEAST;
            applicationPanel.add(getAddRemoveApplicationPanel(), gbc);

            gbc.gridy = 1;
            gbc.weighty = 1;
            gbc.fill = java.awt.GridBagConstraints.BOTH;
            gbc.insets = new java.awt.Insets(0, 5, 5, 5);
            applicationPanel.add(Ui.createScrollPane(getApplicationTable()), gbc);
        }
        return applicationPanel;
    }


    /**
     * Both buttons share one row and split its width evenly, because they have the same weightx.
     */
    private JPanel getAddRemoveApplicationPanel()
    {
        if (addRemoveApplicationPanel == null) {
            addRemoveApplicationPanel = new JPanel(new java.awt.GridBagLayout());
            java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
            gbc.insets = new java.awt.Insets(0, 5, 5, 5);
            gbc.gridx = 0;
            gbc.weightx = 0.1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            addRemoveApplicationPanel.add(getAddApplicationButton(), gbc);

            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.gridwidth = 1;
            addRemoveApplicationPanel.add(getRemoveApplicationButton(), gbc);
        }
        return addRemoveApplicationPanel;
    }

    private JButton getAddApplicationButton()
    {
        if (addApplicationButton == null) {
            addApplicationButton = new JButton(new AddApplicatioAction());
        }
        return addApplicationButton;
    }


    private JButton getRemoveApplicationButton()
    {
        if (removeApplicationButton == null) {
            removeApplicationButton = new JButton(new RemoveApplicationAction());
        }
        return removeApplicationButton;
    }


    /**
     * An empty holder that valueChanged refills on each selection. Its preferred size of 500 by
     * 300 keeps the right side from collapsing while no panel is shown.
     */
    private JPanel getApplicationSettingPanel()
    {
        if (applicationSettingPanel == null) {
            applicationSettingPanel = new JPanel(new BorderLayout());
            java.awt.Dimension tablePanelSize = new java.awt.Dimension(500, 300);
            applicationSettingPanel.setPreferredSize(tablePanelSize);
        }
        return applicationSettingPanel;
    }


    /**
     * Helper method to return current selected application setting panel.
     */
    private DwgApplicationSettingPanel getSelectedApplicationSettingPanel()
    {
        // Stays null when no row is selected (row -1), or when the selected row's entry has no
        // panel in the map.
        DwgApplicationSettingPanel panel = null;
        int row = getApplicationTable().getSelectedRow();
        if (row >= 0) {
            Object nameAndSetting = getApplicationTable().getValueAt(row, 0);
            panel = applicationSettingMap.get(nameAndSetting);
        }
        return panel;
    }


    /**
     * This method returns a JTable instance, whose contents are loaded
     * from the names and settings given to this panel.
     */
    private JTable getApplicationTable()
    {
        // The table is built once; after that, the add and remove actions add and remove rows
        // through its model.
        if (applicationTable == null) {
            // Initialize data with the existing names and settings
            Vector<Vector> data = new Vector<>();
            for (DwgApplicationNameAndSetting nameAndSetting : namesAndSettings) {
                // Each row is a one-element vector that holds the entry object itself, so
                // getValueAt(row, 0) returns the entry, which is also its map key.
                data.add(new Vector(Arrays.asList(nameAndSetting)));
            }

            ApplicationTableModel tableModel = new ApplicationTableModel(data);

            applicationTable = new SafTable(tableModel);
            ListSelectionModel lsm = applicationTable.getSelectionModel();
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Single selection keeps exactly one settings panel on screen. This panel listens for
            // selection changes so that valueChanged can swap that panel.
            lsm.addListSelectionListener(this);
        }
        return applicationTable;
    }


    private HashMap<DwgApplicationNameAndSetting, DwgApplicationSettingPanel>
    createApplicationSettingMap(Vector<DwgApplicationNameAndSetting> aNamesAndSettings)
    {
        HashMap<DwgApplicationNameAndSetting, DwgApplicationSettingPanel> applicationSettingMap =
            new HashMap<DwgApplicationNameAndSetting, DwgApplicationSettingPanel>();
        for (DwgApplicationNameAndSetting nameAndSetting : aNamesAndSettings) {
            // One settings panel per entry is created up front, so switching between rows keeps
            // each panel's unsaved edits.
            applicationSettingMap.put(nameAndSetting, new DwgApplicationSettingPanel(nameAndSetting));
        }
        return applicationSettingMap;
    }


    /**
     * Commit the changes done on the property panel.
     *
     * @return The result of the commit operation.
     */
    @Override
    public boolean commit()
    {
        // Only entries still in the map are saved; the remove action has already dropped removed
        // entries from both the map and the list.
        for (DwgApplicationNameAndSetting nameAndSetting : applicationSettingMap.keySet()) {
            DwgApplicationSettingPanel settingPanel = applicationSettingMap.get(nameAndSetting);
            // Each panel writes its unit and mapping choices back into its own entry object.
            settingPanel.save();
        }
        // Called only after all panels have saved, so the plugin receives entries that hold the
        // edited values. Returns true in every case.
        DwgPlugin.getInstance().setApplicationSettingMap(namesAndSettings);
        return true;
    }


    /**
     * Implementation of ListSelectionListener.valueChanged
     * Put the application setting panel to this panel according to
     * the current selected row in applicationTable.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Skips intermediate events while the selection is still changing, so the panel is swapped
        // once per final selection.
        if (!e.getValueIsAdjusting()) {
            // Clearing the holder first leaves the right side empty when no row is selected, for
            // example right after a row is removed.
            getApplicationSettingPanel().removeAll();

            DwgApplicationSettingPanel settingPanel = null;

            int row = getApplicationTable().getSelectedRow();
            settingPanel = getSelectedApplicationSettingPanel();
            if (settingPanel != null) {
                getApplicationSettingPanel().add(settingPanel, BorderLayout.CENTER);
            }

            // Refreshes the holder so that the panel just swapped in is laid out and painted.
            getApplicationSettingPanel().updateUI();

            // Set the remove button enable or not
            boolean isEnable = false;
            // Remove is enabled only for a selected row whose entry is not the general one, which
            // can never be removed.
            if (settingPanel != null) {
                isEnable = !((DwgApplicationNameAndSetting) getApplicationTable()
                    .getValueAt(row, 0)).getName().isGeneral();
            }
            getRemoveApplicationButton().getAction().setEnabled(isEnable);
        }
    }


    /**
     * The data model for the map of application names and settings.
     */
    private class ApplicationTableModel
        extends DefaultTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Creates one column, titled with the localized application-name string; the rows are the
         * one-element vectors built in getApplicationTable.
         */
        public ApplicationTableModel(Vector<Vector> aData)
        {
            super(aData,
                new Vector(Arrays.asList(DwgPlugin.getInstance().getString(
                    "DWGPluginSettingsPanel.ApplicationName"))));
        }


        @Override
        public void setValueAt(Object aValue, int aRow, int aColumn)
        {
            // Only String values, as a text cell editor delivers them, are handled; any other
            // value leaves the cell unchanged.
            if (aValue instanceof String) {
                DwgApplicationNameAndSetting nameAndSetting =
                    (DwgApplicationNameAndSetting) getValueAt(aRow, aColumn);
                // The general entry keeps its name: the same object is stored back into the cell,
                // so the edited text is dropped.
                if (nameAndSetting.getName().isGeneral()) {
                    // Do not allow to change name for general setting
                    super.setValueAt(nameAndSetting, aRow, aColumn);
                } else {
                    // The name is changed on the existing entry object, so the list, the map key
                    // and the table cell still all refer to the one renamed entry.
                    nameAndSetting.setName(new DwgApplicationName(aValue.toString()));
                    super.setValueAt(nameAndSetting, aRow, aColumn);

                    // Update title of panel
                    DwgApplicationSettingPanel settingPanel =
                        getSelectedApplicationSettingPanel();
                    // Refreshes the border of the selected row's panel, so its title shows the new
                    // name.
                    if (settingPanel != null) {
                        settingPanel.updateTitledBorder();
                    }
                }
            }
        }
    }


    /**
     * Action that adds an application to the application table.
     */
    private class AddApplicatioAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        AddApplicatioAction()
        {
            super("DWGPluginSettingsPanel.AddApplicatioAction",
                DwgPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }


        @Override
        public void performAction(ActionEvent aEvent)
        {
            String title = DwgPlugin.getInstance().getString(
                "DWGPluginSettingsPanel.AddApplicatioAction.SHORT_DESCRIPTION");
            String message = DwgPlugin.getInstance().getString(
                "DWGPluginSettingsPanel.ApplicationName");
            String defaultName = "";

            // The default name offered is the application name of the current model. It is used
            // only when there is a model and find yields an SModel; otherwise the prompt starts
            // empty.
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                SModel sModel = model.find(SModel.class);
                if (sModel != null) {
                    defaultName = sModel.getApplicationName();
                }
            }

            String value = (String) JOptionPane
                .showInputDialog(DWGPluginSettingsPanel.this, message,
                    title,
                    JOptionPane.QUESTION_MESSAGE,
                    null, null, defaultName);

            // A null value means the dialog was cancelled. A name that is empty after trimming,
            // such as three spaces, is also ignored.
            if (value != null) {
                value = value.trim();
                if (value.length() > 0) {
                    // New entries start from the default application settings.
                    DwgApplicationSetting setting =
                        DwgApplicationSetting.getDefaultApplicationSettings();
                    DwgApplicationName name = new DwgApplicationName(value);
                    DwgApplicationNameAndSetting nameAndSetting =
                        new DwgApplicationNameAndSetting(name, setting);
                    DwgApplicationSettingPanel panel =
                        new DwgApplicationSettingPanel(nameAndSetting);
                    // The map, the list and the table all receive the same entry, and both the
                    // list and the table append at the end, which keeps their indexes aligned.
                    applicationSettingMap.put(nameAndSetting, panel);
                    namesAndSettings.add(nameAndSetting);

                    DefaultTableModel tableModel = (DefaultTableModel)
                        getApplicationTable().getModel();
                    tableModel.addRow(new Object[] {nameAndSetting});

                    // This is the index of the new last row: with three rows before the add, it is
                    // 3. Selecting it fires valueChanged, which shows the new panel and enables
                    // remove.
                    int rowCount = tableModel.getRowCount() - 1;
                    getApplicationTable().getSelectionModel().setSelectionInterval(
                        rowCount, rowCount);
                }
            }
        }
    }


    /**
     * Action that removes an application from the application table.
     */
    private class RemoveApplicationAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        RemoveApplicationAction()
        {
            super("DWGPluginSettingsPanel.RemoveApplicatioAction",
                DwgPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            // Starts disabled; valueChanged enables it once a removable row is selected.
            setEnabled(false);
        }


        @Override
        public void performAction(ActionEvent aEvent)
        {
            int row = getApplicationTable().getSelectedRow();
            if (row >= 0) {
                DefaultTableModel tableModel = (DefaultTableModel)
                    getApplicationTable().getModel();
                DwgApplicationNameAndSetting nameAndSetting =
                    (DwgApplicationNameAndSetting) tableModel.getValueAt(row, 0);
                // The general entry is never removed, even if this action runs while that entry is
                // selected.
                if (!nameAndSetting.getName().isGeneral()) {
                    String title =
                        DwgPlugin.getInstance().getString(
                            "DWGPluginSettingsPanel.RemoveApplicatioAction.SHORT_DESCRIPTION");
                    String message =
                        DwgPlugin.getInstance().getString(
                            "DWGPluginSettingsPanel.RemoveApplicatioAction.DialogMessage",
                            nameAndSetting.toString());

                    // Removes the entry only after the user answers Yes; the confirmation message
                    // is built from the entry's text.
                    if (NoOptionPane.showConfirmDialog(DWGPluginSettingsPanel.this,
                        message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        // Removes by row index, which relies on the list and table order matching.
                        // The table row is removed last; that removal changes the selection, so
                        // valueChanged refreshes the right side.
                        namesAndSettings.remove(row);
                        applicationSettingMap.remove(nameAndSetting);
                        tableModel.removeRow(row);
                    }
                }
            }

        }
    }
}
