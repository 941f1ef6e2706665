/*
 * Base for dialogs that keep named settings in files. It supplies a save panel with an editable
 * name combo and Save and Remove buttons. Each is created once on first request and sends its
 * events to the abstract open, save and remove methods. Subclasses provide the names through
 * getSavedMappings, which is read only when the combo is first built.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Class providing the structure for saving and opening mappings/filters from files.
 *
 */
abstract class SavableDialog extends OkCancelDialog {

    private static final long serialVersionUID = 1L;

    private JButton saveButton = null;
    private JButton removeButton = null;
    private JComboBox<String> mappingListCombo = null;

    protected SavableDialog(Window owner, String title)
    {
        super(owner, title);
    }

    /**
     * Create and return a panel with an editable combo box for selecting from a list of
     * available values (based on files in a given directory), a button to save and a button to
     * remove a selected filter.
     *
     * @return the resulting panel
     */
    protected JPanel createSavePanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        // The name combo takes all spare width. Combo and Save get a 10-pixel right gap, and
        // Remove gets none.
        GridBagConstraints gbc = new GridBagConstraints(
                0, 0, 1, 1, 1d, 0d, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0);
        panel.add(getMappingListCombo(), gbc);
        gbc.weightx = 0;
        ++gbc.gridx;
        panel.add(getSaveButton(), gbc);
        ++gbc.gridx;
        gbc.insets.right = 0;
        panel.add(getRemoveButton(), gbc);

        return panel;
    }

    protected JComboBox<String> getMappingListCombo()
    {
        if (mappingListCombo == null) {
            // The items are a one-time snapshot; later changes to the saved names must be pushed
            // into the combo by the subclass.
            mappingListCombo = new JComboBox<>(new Vector<String>(getSavedMappings()));
            mappingListCombo.setEditable(true);
            mappingListCombo.addItemListener(e -> {
                    // When a mapping is selected, this method will be called twice. There will first be an event
                    // with DESELECTED-state and later an event with SELECTED-state.
                    // We will make use of it by opening the mapping only when it is selected (2nd case) once.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    // Open the selected mapping
                    openSelectedMapping();
                }
            });
        }
        return mappingListCombo;
    }

    /** @see #getMappingListCombo() */
    protected abstract List<String> getSavedMappings();

    protected JButton getSaveButton()
    {
        if (saveButton == null) {
            saveButton = new JButton(BCFConnectorPlugin.getInstance().getString("SavableDialog.SaveButton"));
            // Both buttons only forward to the subclass methods, which act on the name currently
            // in the combo.
            saveButton.addActionListener(e -> saveSelectedMapping());
        }
        return saveButton;
    }

    protected JButton getRemoveButton()
    {
        if (removeButton == null) {
            removeButton = new JButton(BCFConnectorPlugin.getInstance().getString("SavableDialog.RemoveButton"));
            removeButton.addActionListener(e -> removeSelectedFile());
        }
        return removeButton;
    }

    /** Set the mapping in the dialog */
    protected abstract void openSelectedMapping();

    /** Save the latest relevant data of the dialog */
    protected abstract void saveSelectedMapping();

    /** Remove the selected file */
    protected abstract void removeSelectedFile();

    protected String getSelectedMapping()
    {
        // The combo holds Strings and its editor supplies typed text, so the cast holds. The
        // result is null when nothing is selected.
        return (String) getMappingListCombo().getSelectedItem();
    }

}
