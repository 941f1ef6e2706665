/*
 * Edits the sprinklered flag and the usage class of one or more fire compartments as a group.
 * setProperties collects each compartment's two property objects, and init shows the first
 * compartment's values in a combo box and a check box. commit writes the control values to every
 * collected property and then drops the collections, so the calls must come in that order and
 * setProperties must be called again before the next edit.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.ui.CharacterSetChooserPanel;
import com.renlerex.sae.ui.ComboBoxPanel;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Panel for editing the properties of SFireCompartments.
 * 
 */
@ExtensionInterface
public class FireCompartmentPropertiesPanel
	extends PropertiesPanel {

	private static final long serialVersionUID = 1L;

	private JCheckBox sprinkleredCheckBox = null;
	private ComboBoxPanel usageComboBox = null;

	/**
	 * Property objects gathered by setProperties, one of each per compartment, in the same order.
	 */
	private Collection usageProperties = null;
	private Collection sprinkleredProperties = null;

	private ResourceBundle res = null;

	/**
	 * Row 0 holds the usage label and the combo box, which takes the extra width. Row 1 holds the
	 * check box across both columns with vertical weight, so the rows stay at the top.
	 */
	public FireCompartmentPropertiesPanel() {

		res = CompartmentationPlugin.getInstance().getResources();

		GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
														 GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0);
		add(new JLabel(res.getString("FireCompartmentPropertiesPanel.USAGE")), cons);
		cons.gridx++;
		cons.weightx = 1.0;
		cons.insets.left = 5;
		add(getUsageComboBox(), cons);

		cons.gridy++;
		cons.gridx = 0;
		cons.weighty = 1.0;
		cons.insets.bottom = 0;
		cons.insets.left = 0;
		cons.fill = GridBagConstraints.NONE;
		cons.gridwidth = 2;
		add(getSprinkleredCheckBox(), cons);

	}

	private JCheckBox getSprinkleredCheckBox() {
		if (sprinkleredCheckBox == null) {
			sprinkleredCheckBox = new JCheckBox();
			sprinkleredCheckBox.setText(res.getString("FireCompartmentPropertiesPanel.SPRINKLERED"));
		}
		return sprinkleredCheckBox;
	}

	private ComboBoxPanel getUsageComboBox() {
		if (usageComboBox == null) {
			CompartmentUsageListModel model = new CompartmentUsageListModel();
			usageComboBox = new CharacterSetChooserPanel(model, true);
		}
		return usageComboBox;
	}

	/**
	 * Only the first compartment's values are shown, even when several compartments are being
	 * edited.
	 */
	public void init() {
		if (sprinkleredProperties != null && !sprinkleredProperties.isEmpty()) {
			BooleanProperty sprinkleredProperty = (BooleanProperty) sprinkleredProperties.iterator()
					.next();
			boolean value = sprinkleredProperty.getBooleanValue();
			getSprinkleredCheckBox().setSelected(value);
		}

		if (usageProperties != null && !usageProperties.isEmpty()) {
			StringProperty usageProperty = (StringProperty) usageProperties.iterator().next();
			String usage = usageProperty.getStringValue();
			if (usage == null) {
				usage = "";
			}
			// The stored value is added to the combo list first so that a usage outside the list
			// model can still be shown; an empty usage leaves the current selection unchanged.
			getUsageComboBox().getJComboBox().addItem(usageProperty.getStringValue());
			if (usage.length() > 0) {
				getUsageComboBox().getJComboBox().setSelectedItem(usage);
			}
		}
	}

	/**
	 * Writes the same check box state and the same usage text to every collected property. A null
	 * combo selection is written as an empty string.
	 */
	public void commit() {

		if (sprinkleredProperties != null && !sprinkleredProperties.isEmpty()) {
			boolean sprinklered = getSprinkleredCheckBox().isSelected();
			Iterator i = sprinkleredProperties.iterator();
			while (i.hasNext()) {
				BooleanProperty sprinkleredProperty = (BooleanProperty) i.next();
				sprinkleredProperty.setBooleanValue(sprinklered);
			}
		}

		if (usageProperties != null && !usageProperties.isEmpty()) {
			String uStr = (String) getUsageComboBox().getJComboBox().getSelectedItem();
			if (uStr == null) {
				uStr = "";
			}
			Iterator i = usageProperties.iterator();
			while (i.hasNext()) {
				StringProperty usageProperty = (StringProperty) i.next();
				usageProperty.setValue(uStr);
			}
			usageProperties.clear();
		}

		sprinkleredProperties.clear();
		sprinkleredProperties = null;
		usageProperties = null;

	}

	/**
	 * Every element of c is cast to SFireCompartment, so the collection must hold only fire
	 * compartments. Both lists are rebuilt, which drops the ones from any earlier call.
	 */
	public void setProperties(Collection c) {
		sprinkleredProperties = new ArrayList(c.size());
		usageProperties = new ArrayList(c.size());
		Iterator i = c.iterator();
		while (i.hasNext()) {
			SFireCompartment fireCompartment = (SFireCompartment) i.next();
			sprinkleredProperties.add(fireCompartment.getSprinkleredProperty());
			usageProperties.add(fireCompartment.getUseClassProperty());
		}
	}

}
