/*
 * Shows and edits one application's entry: a units combo box on top and a component mapping table
 * below, both filled from the entry's setting. Edits stay in the widgets until save writes the
 * selected unit back into the setting and has the table panel save its own changes.
 */
package com.renlerex.saf.plugins.dwgplugin.ui;

import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationNameAndSetting;
import com.renlerex.saf.plugins.dwgplugin.settings.DwgApplicationSetting;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that has the UI elements for all the mapping of components
 * and also unit scaling between the requested application
 * and the DWG plugin.
 */

class DwgApplicationSettingPanel
    extends JPanel
{
    private final DwgApplicationNameAndSetting nameAndSetting;
    private static final long serialVersionUID = 1L;

    // SWING UI components
    private javax.swing.JLabel unitsLabel = null;
    private javax.swing.JComboBox unitComboBox = null;
    private ComponentMappingTablePanel tablePanel = null;

    /**
     * Constructor
     *
     * @param aNameAndSetting The name and setting of the application whose UI panel to create.
     */
    DwgApplicationSettingPanel(DwgApplicationNameAndSetting aNameAndSetting)
    {
        super();
        nameAndSetting = aNameAndSetting;

        initComponents();
    }


    private void initComponents()
    {
        setLayout(new java.awt.GridBagLayout());
        // Sets the titled border before the children are added; the settings panel calls
        // updateTitledBorder again after a rename.
        updateTitledBorder();

        java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            java.awt.GridBagConstraints.FIRST_LINE_START,
            java.awt.GridBagConstraints.NONE,
            new java.awt.Insets(5, 5, 0, 0), 0, 0);
        add(getUnitsLabel(), gbc);

        gbc.gridx = 1;
        gbc.insets = new java.awt.Insets(5, 5, 0, 5);
        add(getUnitComboBox(), gbc);

        // The table spans both columns of the second row and takes all extra width and height,
        // while the label and combo box keep their natural size.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.fill = java.awt.GridBagConstraints.BOTH;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.insets = new java.awt.Insets(5, 5, 5, 5);
        add(getTablePanel(), gbc);
    }


    void updateTitledBorder()
    {
        // The general entry shows its plain text; every other entry has its text wrapped in a
        // localized title pattern.
        String title = nameAndSetting.toString();

        if (!nameAndSetting.getName().isGeneral()) {
            title = DwgPlugin.getInstance().getString(
                "DwgApplicationSettingPanel.TITLED_BORDER",
                title);
        }
        setBorder(BorderFactory.createTitledBorder(title));
    }


    private JLabel getUnitsLabel()
    {
        if (unitsLabel == null) {
            String label =
                DwgPlugin.getInstance().getString(
                    "DwgApplicationSettingPanel.Units") + "  ";
            unitsLabel = new JLabel(label);
        }
        return unitsLabel;
    }


    private JComboBox getUnitComboBox()
    {
        if (unitComboBox == null) {
            // Offers every LENGTH_CONVERSION value and preselects the setting's current unit.
            unitComboBox = new javax.swing.JComboBox<>(DwgApplicationSetting.LENGTH_CONVERSION.values());
            Dimension tablePanelSize = new Dimension(140, 20);
            unitComboBox.setMinimumSize(tablePanelSize);
            unitComboBox.setPreferredSize(tablePanelSize);

            unitComboBox.setSelectedItem(
                nameAndSetting.getSetting().getLengthUnit());
        }
        return unitComboBox;
    }


    private ComponentMappingTablePanel getTablePanel()
    {
        if (tablePanel == null) {
            tablePanel = new ComponentMappingTablePanel(nameAndSetting.getSetting());
        }
        return tablePanel;
    }


    public void save()
    {
        // Reads the combo box field directly. initComponents sets that field during construction,
        // so save works on any constructed panel.
        nameAndSetting.getSetting().setLengthUnit(
            (DwgApplicationSetting.LENGTH_CONVERSION) unitComboBox.getSelectedItem());
        getTablePanel().save();
    }
}
