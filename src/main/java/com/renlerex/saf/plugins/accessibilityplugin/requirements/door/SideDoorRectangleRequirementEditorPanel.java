/*
 * Swing panel that edits one side rectangle of a SideDoorRectangleRequirement directly on the
 * instance passed in. It edits the minimum width and minimum depth, and, when the side is not the
 * hinge side, also shows an optional maximum offset from the door panel, switched by a checkbox.
 * Every value field comes from createValueField, so a committed value change repaints the
 * component given to setComponentToRepaint. The panel starts disabled. setEnabled and
 * setHighlighted pass the state down to all three fields, and getRequirement writes the field
 * values back, storing null as the offset while the checkbox is cleared.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.ui.AccessibilityRequirementEditorPanel;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Panel for editing the requirement parameters of the {@link SideDoorRectangleRequirement}
 */
@ExtensionInterface
public class SideDoorRectangleRequirementEditorPanel extends AccessibilityRequirementEditorPanel implements Highlightable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Not a copy: getRequirement changes the caller's own object.
	 */
	private final SideDoorRectangleRequirement requirement;

	private PositiveValueWithUnitField widthField = null;
	private PositiveValueWithUnitField depthField = null;
	private PositiveValueWithUnitField maxOffsetField = null;

	// Used as the component that will be repainted when a value changes.
	private JComponent componentToRepaint = null;

	/**
	 * Its selection decides whether the requirement gets a maximum offset. It must exist before
	 * getMaxOffsetField is first called, because that getter reads its state and adds a listener
	 * to it.
	 */
	private JCheckBox useOffsetCheckBox = null;

	/**
	 * Constructor used to initialize the GUI.
	 */
	public SideDoorRectangleRequirementEditorPanel(SideDoorRectangleRequirement requirement)
	{
		this.requirement = requirement;
		initLayout();
	}

	private void initLayout()
	{
		ResourceBundle res = AccessibilityPlugin.getInstance().getResources();
		JLabel depthLabel = new JLabel(res.getString("DoorRectangleRequirement.MinimumDepth"));
		depthLabel.setToolTipText(res.getString("DoorRectangleRequirement.MinimumDepth.tooltip"));
		JLabel widthLabel = new JLabel(res.getString("DoorRectangleRequirement.MinimumWidth"));
		// Back-side requirements use the push-side wording, others the pull-side wording; the
		// tooltip below follows the same choice.
		useOffsetCheckBox = new JCheckBox(
				res.getString(requirement.isBackSide() ? "DoorRectangleRequirement.MAXIMUM_PUSH_SIDE_OFFSET"
						: "DoorRectangleRequirement.MAXIMUM_PULL_SIDE_OFFSET"));
		String tooltip = res.getString(requirement.isBackSide()
				? "DoorRectangleRequirement.MAXIMUM_PUSH_SIDE_OFFSET.tooltip"
				: "DoorRectangleRequirement.MAXIMUM_PULL_SIDE_OFFSET.tooltip");
		useOffsetCheckBox.setToolTipText(tooltip);
		useOffsetCheckBox.setSelected(requirement.getMaxOffsetFromPanel().isPresent());
		getMaxOffsetField().setToolTipText(tooltip);

		// The header spans columns 0 and 1 of row 0. Width goes in columns 2 and 3 and depth in
		// columns 4 and 5, all on that row.
		JLabel header = new JLabel(requirement.getName());
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		header.setPreferredSize(new Dimension(170, 20));
		GridBagConstraints headerGridBagConstraints = new GridBagConstraints();
		headerGridBagConstraints.insets = new Insets(0, 5, 5, 5);
		headerGridBagConstraints.gridx = 0;
		headerGridBagConstraints.gridy = 0;
		headerGridBagConstraints.gridheight = 1;
		headerGridBagConstraints.gridwidth = 2;
		headerGridBagConstraints.fill = GridBagConstraints.BOTH;
		headerGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;

		GridBagConstraints widthLabelBagConstraints = new GridBagConstraints();
		widthLabelBagConstraints.gridx = 2;
		widthLabelBagConstraints.gridy = 0;
		widthLabelBagConstraints.weightx = 0;
		widthLabelBagConstraints.fill = GridBagConstraints.NONE;
		widthLabelBagConstraints.anchor = GridBagConstraints.WEST;
		widthLabelBagConstraints.insets = new Insets(0, 5, 5, 5);

		GridBagConstraints widthViewBagConstraints = new GridBagConstraints();
		widthViewBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		widthViewBagConstraints.gridx = 3;
		widthViewBagConstraints.gridy = 0;
		widthViewBagConstraints.weightx = 1.0;
		widthViewBagConstraints.anchor = GridBagConstraints.WEST;
		widthViewBagConstraints.insets = new Insets(0, 5, 5, 5);

		GridBagConstraints depthLabelBagConstraints = new GridBagConstraints();
		depthLabelBagConstraints.gridy = 0;
		depthLabelBagConstraints.gridx = 4;
		depthLabelBagConstraints.weighty = 1.0;
		depthLabelBagConstraints.weightx = 0;
		depthLabelBagConstraints.anchor = GridBagConstraints.WEST;
		depthLabelBagConstraints.fill = GridBagConstraints.NONE;
		depthLabelBagConstraints.insets = new Insets(0, 5, 5, 5);

		GridBagConstraints depthViewBagConstraints = new GridBagConstraints();
		depthViewBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		depthViewBagConstraints.gridx = 5;
		depthViewBagConstraints.gridy = 0;
		depthViewBagConstraints.weightx = 1.0;
		depthViewBagConstraints.weighty = 1.0;
		depthViewBagConstraints.anchor = GridBagConstraints.WEST;
		depthViewBagConstraints.insets = new Insets(0, 5, 5, 5);

		setLayout(new GridBagLayout());

		add(header, headerGridBagConstraints);
		add(widthLabel, widthLabelBagConstraints);
		add(getWidthField(), widthViewBagConstraints);
		add(depthLabel, depthLabelBagConstraints);
		add(getDepthField(), depthViewBagConstraints);

		if (!requirement.isHingeSide())
		{
			// The checkbox spans columns 1 and 2 of row 1 and its field sits in column 3, directly
			// under the width field.
			GridBagConstraints offsetLabelBagConstraints = new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
			GridBagConstraints offsetViewBagConstraints = new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0);

			add(useOffsetCheckBox, offsetLabelBagConstraints);
			add(getMaxOffsetField(), offsetViewBagConstraints);
		}
		// Starts disabled through the override below, so all fields and the checkbox start
		// disabled until a caller enables the panel.
		setEnabled(false);
	}

	@Override
	public AccessibilityRequirement getRequirement()
	{
		// For example, a width field showing 1500 makes setWidth(1500). PositiveValueWithUnitField
		// returns the absolute value, so none of these three can be negative.
		requirement.setWidth(getWidthField().getDoubleValue());
		requirement.setDepth(getDepthField().getDoubleValue());
		// Reads maxOffsetField directly; this is not null, because initLayout always creates it.
		requirement.setMaxOffsetFromPanel(
				useOffsetCheckBox.isSelected() ? Double.valueOf(maxOffsetField.getDoubleValue()) : null);
		return requirement;
	}

	private PositiveValueWithUnitField createValueField(double initialValue)
	{
		LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
		PositiveValueWithUnitField valueField = new PositiveValueWithUnitField(lengthFormat);
		valueField.setColumns(5);
		// The value is boxed as a Double so the field's value property holds a Number, which
		// getDoubleValue needs in order to read it.
		valueField.setValue(Double.valueOf(initialValue));
		// Listens only to the "value" property, so typing alone does not repaint; a repaint
		// happens once a value is committed by Enter or by losing focus.
		valueField.addPropertyChangeListener("value", event ->
		{
			if (componentToRepaint != null)
			{
				// Repaint whenever the value of a field for editing the
				// requirement's parameters is changed.
				componentToRepaint.repaint();
			}
		});

		return valueField;
	}

	private ValueWithUnitField getMaxOffsetField()
	{
		if (maxOffsetField == null)
		{
			// An absent offset shows as 0.0.
			maxOffsetField = createValueField(requirement.getMaxOffsetFromPanel().orElse(0.0));
			// Enabled only while the checkbox is selected; the listener keeps the field in step
			// each time the checkbox changes.
			maxOffsetField.setEnabled(useOffsetCheckBox.isSelected());
			useOffsetCheckBox.addItemListener(e -> maxOffsetField.setEnabled(useOffsetCheckBox.isSelected()));
		}
		return maxOffsetField;
	}
	
	private ValueWithUnitField getWidthField()
	{
		if (widthField == null)
		{
			widthField = createValueField(requirement.getWidth());
		}

		return widthField;
	}

	private ValueWithUnitField getDepthField()
	{
		if (depthField == null)
		{
			depthField = createValueField(requirement.getDepth());
			depthField.setToolTipText(
					AccessibilityPlugin.getInstance().getString("DoorRectangleRequirement.MinimumDepth.tooltip"));
		}

		return depthField;
	}

	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		getDepthField().setEnabled(b);
		getWidthField().setEnabled(b);
		// The offset field is enabled only when the panel is enabled and the checkbox is also
		// selected.
		getMaxOffsetField().setEnabled(useOffsetCheckBox.isSelected() && b);
		useOffsetCheckBox.setEnabled(b);
	}

	@Override
	public void setHighlighted(boolean b)
	{
		// Highlighting changes the background of all three fields through the inherited
		// setBackgroundColor, including the offset field on a hinge-side panel where it is not
		// shown.
		setBackgroundColor(getDepthField(), b);
		setBackgroundColor(getWidthField(), b);
		setBackgroundColor(getMaxOffsetField(), b);
	}

	/**
	 * Sets the component needed to be repainted whenever the value
	 * of a field is changed.
	 * 
	 * @param component The component needed to be repainted
	 */
	public void setComponentToRepaint(JComponent component)
	{
		// Stays null until this is called, and createValueField's listener skips the repaint while
		// it is null.
		componentToRepaint = component;
	}


}
