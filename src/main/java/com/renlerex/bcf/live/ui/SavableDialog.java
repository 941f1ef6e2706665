package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** Abstract dialog base for dialogs that have saved data such as data mappings. */
abstract class SavableDialog extends AbstractOKCancelDialog
{
	private static final long serialVersionUID = 1L;

	private JButton saveButton = null;
	private JButton removeButton = null;
	private JComboBox<String> mappingListCombo = null;


	/**
	 * Constructor.
	 *
	 * @param owner parent window.
	 * @param title dialog title.
	 */
	protected SavableDialog(final Window owner, final String title)
	{
		super(owner, title);
	}

	/** @return panel to select, save and delete mappings. */
	protected JPanel createSavePanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());

		// The combo takes all spare width (weightx 1.0), and a 10 pixel right inset separates it
		// from the buttons.
		final GridBagConstraints gridConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0);
		panel.add(getMappingListCombo(), gridConstraints);
		gridConstraints.weightx = 0.0;
		gridConstraints.gridx++;
		panel.add(getSaveButton(), gridConstraints);
		gridConstraints.gridx++;
		// Each add copies the constraints, so changing the shared insets here affects only the
		// remove button, which needs no trailing gap.
		gridConstraints.insets.right = 0;
		panel.add(getRemoveButton(), gridConstraints);
		return panel;
	}

	/** @return a combo box from which a saved mapping can be selected. */
	protected JComboBox<String> getMappingListCombo()
	{
		// Created once; its items are the saved mappings at the time of the first call.
		if (mappingListCombo == null)
		{
			mappingListCombo = new JComboBox<>(getSavedMappings().toArray(new String[] {}));
			// Editable so a new mapping name can be typed before saving.
			mappingListCombo.setEditable(true);
			mappingListCombo.addItemListener(event ->
			{
				// Changing selection also fires DESELECTED for the old item; reacting only to
				// SELECTED loads the mapping once.
				if (ItemEvent.SELECTED == event.getStateChange())
				{
					openSelectedMapping();
				}
			});
		}
		return mappingListCombo;
	}

	/** @return a list of the saved mappings. */
	protected abstract List<String> getSavedMappings();

	/** @return the save button. */
	protected JButton getSaveButton()
	{
		if (saveButton == null)
		{
			saveButton = new JButton(BLCRes.getString("SavableDialog.SaveButton"));
			saveButton.addActionListener(event -> saveSelectedMapping());
		}
		return saveButton;
	}

	/** @return remove button component. */
	protected JButton getRemoveButton()
	{
		if (removeButton == null)
		{
			removeButton = new JButton(BLCRes.getString("SavableDialog.RemoveButton"));
			removeButton.addActionListener(event -> removeSelectedFile());
		}
		return removeButton;
	}

	/** Loads the selected mapping. */
	protected abstract void openSelectedMapping();

	/** Saves the currently selected mapping. */
	protected abstract void saveSelectedMapping();

	/**
	 * Removes the selected mapping.
	 */
	protected abstract void removeSelectedFile();

	/**
	 * Returns the currently selected mapping
	 * 
	 * @return currently selected mapping
	 */
	protected String getSelectedMapping()
	{
		// Because the combo is editable, this can be typed text that is not in the list, or null
		// when nothing is chosen.
		Object loadedMappingName = getMappingListCombo().getSelectedItem();
		return (String) loadedMappingName;
	}
}
