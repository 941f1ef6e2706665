/*
 * Builds a Swing editor for a free-rectangle requirement. The constructor reads the label texts
 * and the icon name from the accessibility plugin's resource bundle and fills a GridBagLayout: the
 * icon sits in column 0, and three rows follow for consider-columns, length and width. Each input
 * starts with the requirement's current value and is registered through addModifiedListener.
 * getRequirement copies the inputs back into the same requirement object the panel was built with
 * and returns that object, so calling it changes the caller's requirement rather than producing a
 * copy.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class FreeRectangleRequirementPanel
	extends AccessibilityRequirementEditorPanel
{
	private static final long serialVersionUID = 1L;

	private final ValueWithUnitField lengthField;
	private final ValueWithUnitField widthField;
	private final JLabel considerColumnsLabel;
	private final JCheckBox considerColumnsCheckBox;
	/**
	 * The instance being edited; getRequirement writes into it and returns it, so the constructor
	 * and that method share one object.
	 */
	private final FreeRectangleRequirement requirement;

	/**
	 * @param requirement The requirement to edit.
	 * @param lengthKey The resource key from which the length field label is read.
	 * @param widthKey The resource key from which the width field label is read.
	 * @param iconKey The resource key from which the icon for the requirement is read.
	 * @param considerColumnsResourceKey The resource key prefix for the consider columns label and tooltip.
	 */
	public FreeRectangleRequirementPanel(
		final FreeRectangleRequirement requirement,
		final String lengthKey,
		final String widthKey,
		final String iconKey,
		final String considerColumnsResourceKey)
	{
		this.requirement = requirement;

		ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
		String lengthLabelText = resources.getString(lengthKey);
		String widthLabelText = resources.getString(widthKey);
		SafImageIcon accessibilityRequirementIcon = new SafImageIcon(
			FreeRectangleRequirementPanel.class,
			resources.getString(iconKey));

		// The icon goes in column 0 with a 10-pixel left inset and no fill, spanning two grid rows
		// from row 0.
		GridBagConstraints iconGridBagConstraints = new GridBagConstraints();
		iconGridBagConstraints.gridx = 0;
		iconGridBagConstraints.insets = new Insets(0, 10, 0, 0);
		iconGridBagConstraints.anchor = GridBagConstraints.CENTER;
		iconGridBagConstraints.fill = GridBagConstraints.NONE;
		iconGridBagConstraints.gridy = 0;
		iconGridBagConstraints.gridheight = 2;

		// Labels go in column 1, left-aligned. Rows are added by incrementing gridy on this one
		// object after each add.
		GridBagConstraints labelGridBagConstraints = new GridBagConstraints();
		labelGridBagConstraints.gridx = 1;
		labelGridBagConstraints.gridy = 0;
		labelGridBagConstraints.insets = new Insets(5, 10, 5, 10);
		labelGridBagConstraints.anchor = GridBagConstraints.WEST;

		// Inputs go in column 2. weightx 1.0 with horizontal fill lets them take all extra width
		// when the panel is resized.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;

		JLabel iconLabel = new JLabel(accessibilityRequirementIcon);
		JLabel lengthLabel = new JLabel(lengthLabelText);
		JLabel widthLabel = new JLabel(widthLabelText);
		// The length field shows the requirement's dimension. getRequirement writes it back
		// through setDimension, so length and dimension are the same stored value.
		lengthField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
		addModifiedListener(lengthField);
		lengthField.setColumns(8);
		lengthField.setValue(requirement.getDimension());
		widthField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
		widthField.setColumns(8);
		widthField.setValue(requirement.getWidth());
		addModifiedListener(widthField);

		// The key is built from the prefix, so prefix "K" reads "K.NAME" for the label and
		// "K.TOOLTIP" for the tooltip. Both keys must exist or getString throws.
		considerColumnsLabel = new JLabel(
			resources.getString(considerColumnsResourceKey + ".NAME"));
		considerColumnsLabel.setToolTipText(
			resources.getString(considerColumnsResourceKey + ".TOOLTIP"));
		// The checkbox has empty text because the label in column 1 carries its name. It repeats
		// the label's tooltip so hovering either part explains the option.
		considerColumnsCheckBox = new JCheckBox("", requirement.isConsiderColumns());
		considerColumnsCheckBox.setToolTipText(
			resources.getString(considerColumnsResourceKey + ".TOOLTIP"));
		addModifiedListener(considerColumnsCheckBox);

		// GridBagLayout copies the constraints at each add, so changing gridy afterwards moves
		// only later components down. Row 0 holds consider-columns, row 1 length and row 2 width.
		setLayout(new GridBagLayout());
		add(iconLabel, iconGridBagConstraints);
		add(considerColumnsLabel, labelGridBagConstraints);
		add(considerColumnsCheckBox, gridBagConstraints);
		labelGridBagConstraints.gridy++;
		gridBagConstraints.gridy++;
		add(lengthLabel, labelGridBagConstraints);
		add(lengthField, gridBagConstraints);
		labelGridBagConstraints.gridy++;
		gridBagConstraints.gridy++;
		add(widthLabel, labelGridBagConstraints);
		add(widthField, gridBagConstraints);
	}

	@Override
	public AccessibilityRequirement getRequirement()
	{
		// Reads the fields' current numbers at call time, so edits are applied only when a caller
		// asks for the requirement.
		this.requirement.setDimension(lengthField.getDoubleValue());
		this.requirement.setWidth(widthField.getDoubleValue());
		this.requirement.setConsiderColumns(considerColumnsCheckBox.isSelected());
		return requirement;
	}

}
