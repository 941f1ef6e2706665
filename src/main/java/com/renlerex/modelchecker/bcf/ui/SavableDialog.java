/*
 * Adds a named-entry bar to an OkCancelDialog: an editable combo of saved names with Save and
 * Remove buttons. Subclasses supply the names and the open, save and remove actions. The combo and
 * buttons are created lazily on first access and reused afterwards. Each selection in the combo
 * triggers openSelectedMapping.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.sae.ui.OkCancelDialog;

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

/** Dialog which supports saving, loading and removing mapping files */
abstract class SavableDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	private JButton saveButton = null;
	private JButton removeButton = null;

	private JComboBox<String> mappingListCombo = null;

	protected SavableDialog(final Window owner, final String title)
	{
		super(owner, title);
	}

	protected JPanel createSavePanel()
	{
		GridBagConstraints gbc;
		final JPanel panel = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints(
			0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 10), 0, 0);
		// The combo takes all extra width. The buttons after it keep their natural size.
		panel.add(getMappingListCombo(), gbc);

		gbc.weightx = 0;
		gbc.gridx += 1;
		panel.add(getSaveButton(), gbc);

		gbc.gridx += 1;
		gbc.insets.right = 0;
		panel.add(getRemoveButton(), gbc);

		return panel;
	}

	protected JComboBox<String> getMappingListCombo()
	{
		// getSavedMappings is called only once, when the combo is first built. Later changes to
		// the list must be made on the combo directly.
		if(mappingListCombo == null) {
			mappingListCombo = new JComboBox<String>(new Vector<>(getSavedMappings()));
			mappingListCombo.setEditable(true);
			mappingListCombo.addItemListener(event -> {
			// Item listeners also receive DESELECTED events. Reacting only to SELECTED loads each
			// new choice once.
			if(ItemEvent.SELECTED == event.getStateChange()) {
				openSelectedMapping();
			}
		});
		}
		return mappingListCombo;
	}

	protected abstract List<String> getSavedMappings();

	protected JButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = new JButton(BCFConnectorPlugin.getInstance().getString("SavableDialog.SaveButton"));
			saveButton.addActionListener(e -> saveSelectedMapping());
		}
		return saveButton;
	}

	protected JButton getRemoveButton()
	{
		if (removeButton == null)
		{
			removeButton = new JButton(BCFConnectorPlugin.getInstance().getString("SavableDialog.RemoveButton"));
			removeButton.addActionListener(e -> removeSelectedFile());
		}
		return removeButton;
	}

	protected abstract void openSelectedMapping();

	protected abstract void saveSelectedMapping();

	protected abstract void removeSelectedFile();

	protected String getSelectedMapping()
	{
		// Because the combo is editable, this returns typed text as well as listed names, and it
		// can be null if nothing is selected.
		return (String)(this.getMappingListCombo().getSelectedItem());
	}
}
