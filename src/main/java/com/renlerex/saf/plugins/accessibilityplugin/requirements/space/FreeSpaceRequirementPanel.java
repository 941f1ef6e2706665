/*
 * Builds a Swing editor for a free-space requirement with a single diameter field, next to an
 * icon, in a GridBagLayout. When the requirement is a FreeCorridorRequirement, a second row with a
 * subtract-door-swings checkbox is added, using fixed resource keys. Labels and the icon name come
 * from the accessibility plugin's resource bundle, and each input is registered through
 * addModifiedListener. getRequirement repeats the constructor's type test, so the checkbox is read
 * only when it was created, and it writes the values back into the same requirement instance.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

@ExtensionInterface
public class FreeSpaceRequirementPanel
	extends AccessibilityRequirementEditorPanel
{
	private static final long serialVersionUID = 1L;

	private final ValueWithUnitField diameterField;
	/**
	 * Stays null unless the requirement passed in is a FreeCorridorRequirement, since only the
	 * constructor's corridor branch assigns it.
	 */
	private JCheckBox subtractDoorSwingsCheckBox = null;

	private final FreeSpaceRequirement requirement;

	/**
	 * @param requirement The requirement to edit.
	 * @param diameterKey The resource key from which the diameter label is read.
	 * @param iconKey The resource key from which the icon for the requirement is read.
	 */
	public FreeSpaceRequirementPanel(
		final FreeSpaceRequirement requirement,
		final String diameterKey,
		final String iconKey)
	{
		this.requirement = requirement;

		ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
		String diameterLabelText = resources.getString(diameterKey);
		SafImageIcon accessibilityRequirementIcon = new SafImageIcon(
			FreeSpaceRequirementPanel.class,
			resources.getString(iconKey));

		GridBagConstraints iconGridBagConstraints = new GridBagConstraints();
		iconGridBagConstraints.gridx = 0;
		iconGridBagConstraints.insets = new Insets(0, 10, 0, 0);
		iconGridBagConstraints.anchor = GridBagConstraints.CENTER;
		iconGridBagConstraints.fill = GridBagConstraints.NONE;
		iconGridBagConstraints.gridy = 0;
		iconGridBagConstraints.gridheight = 2;

		GridBagConstraints labelGridBagConstraints = new GridBagConstraints();
		labelGridBagConstraints.gridx = 1;
		labelGridBagConstraints.gridy = 0;
		labelGridBagConstraints.insets = new Insets(5, 10, 5, 10);
		labelGridBagConstraints.anchor = GridBagConstraints.WEST;
		// weighty 1.0 on labels and inputs spreads spare vertical space across the rows instead of
		// leaving it below them.
		labelGridBagConstraints.weighty = 1.0;

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;

		JLabel iconLabel = new JLabel(accessibilityRequirementIcon);
		JLabel diameterLabel = new JLabel(diameterLabelText);
		diameterField = new ValueWithUnitField(UnitSettingProxy.get().getLengthFormat());
		diameterField.setColumns(8);
		// The diameter is held in the requirement's dimension property, and getRequirement writes
		// it back through setDimension.
		diameterField.setValue(requirement.getDimension());
		addModifiedListener(diameterField);

		setLayout(new GridBagLayout());
		add(iconLabel, iconGridBagConstraints);
		add(diameterLabel, labelGridBagConstraints);
		add(diameterField, gridBagConstraints);

		// Only corridor requirements get the door-swing row. Its resource keys are fixed here
		// rather than passed in like diameterKey.
		if (requirement instanceof FreeCorridorRequirement)
		{
			FreeCorridorRequirement freeCorridorRequirement = (FreeCorridorRequirement) requirement;
			JLabel subtractDoorSwingsLabel = new JLabel(
				resources.getString("subtractDoorSwingsLabel.NAME"));
			subtractDoorSwingsLabel.setToolTipText(
				resources.getString("subtractDoorSwingsLabel.TOOLTIP"));
			subtractDoorSwingsCheckBox =
				new JCheckBox("", freeCorridorRequirement.isSubtractDoorSwings());
			addModifiedListener(subtractDoorSwingsCheckBox);
			// Moves both column constraints to row 1 so the checkbox row goes below the diameter
			// row.
			labelGridBagConstraints.gridy++;
			gridBagConstraints.gridy++;
			add(subtractDoorSwingsLabel, labelGridBagConstraints);
			add(subtractDoorSwingsCheckBox, gridBagConstraints);
		}
	}

	@Override
	public AccessibilityRequirement getRequirement()
	{
		this.requirement.setDimension(diameterField.getDoubleValue());
		// requirement is final and is tested the same way as in the constructor, so whenever this
		// branch runs the checkbox is non-null.
		if (requirement instanceof FreeCorridorRequirement)
		{
			FreeCorridorRequirement freeCorridorRequirement = (FreeCorridorRequirement) requirement;
			freeCorridorRequirement.setSubtractDoorSwings(
				subtractDoorSwingsCheckBox.isSelected());
		}
		return requirement;
	}

}
