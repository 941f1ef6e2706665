/*
 * Edits the fire rating of the buildings in the current model through an editable combo box preset
 * with "1", "2" and "3". init finds every building and shows the first building's rating, adding
 * it to the choices if it is missing. commit writes the selected or typed value to every building
 * found and then drops the array, so a commit without a new init writes nothing.
 */
package com.renlerex.saf.plugins.compartmentationplugin.ui;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Panel for editing the properties of SBuilding.
 * 
 */
@ExtensionInterface
public class FirePropertiesPanel
	extends PropertiesPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox fireRatingComboBox = null;

	private SBuilding[] buildings = null;

	/**
	 * Backing list for the combo model, shared with the addItem override below so that new ratings
	 * go into the same list.
	 */
	private final Vector<Object> comboBoxValues = new Vector<Object>();

	public FirePropertiesPanel() {

		comboBoxValues.add("1");
		comboBoxValues.add("2");
		comboBoxValues.add("3");

		GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
														 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
														 0);
		ResourceBundle res = CompartmentationPlugin.getInstance().getResources();
		add(new JLabel(res.getString("FirePropertiesPanel.BUILDING_FIRE_RATING")), cons);
		cons.gridx++;
		cons.weightx = 1.0;
		cons.insets.left = 5;
		add(getFireRatingComboBox(), cons);

	}

	private JComboBox getFireRatingComboBox() {
		if (fireRatingComboBox == null) {
			fireRatingComboBox = new JComboBox(new DefaultComboBoxModel(comboBoxValues)) {

				private static final long serialVersionUID = 1L;

				// Ignores null and values already in the list, so calling init again does not add
				// duplicates.
				@Override
				public void addItem(Object anObject) {
					if (anObject != null) {
						if (!comboBoxValues.contains(anObject)) {
							comboBoxValues.add(anObject);
						}
					}
				}

			};
			// Editable so a rating outside the preset values can be typed; getSelectedItem then
			// returns the typed text.
			fireRatingComboBox.setEditable(true);
		}
		return fireRatingComboBox;
	}

	@Override
	public void init() {
		Model model = ProductModelFactory.getInstance().getModel();
		if (model != null) {
			// When no model is open, buildings keeps its earlier value, which is null after a
			// commit, so commit then has nothing to write.
			buildings = model.findAll(SBuilding.class);
		}
		if (buildings != null && buildings.length > 0) {
			String fireRating = buildings[0].getFireRatingProperty().getStringValue();
			if (fireRating == null) {
				fireRating = "";
			}
			if (fireRating != null) {
				getFireRatingComboBox().addItem(fireRating);
				getFireRatingComboBox().setSelectedItem(fireRating);
			}
		}
	}

	@Override
	public void commit() {
		if (buildings != null && buildings.length > 0) {
			String fStr = (String) getFireRatingComboBox().getSelectedItem();
			if (fStr != null) {
				for (int i = 0; i < buildings.length; i++) {
					buildings[i].getFireRatingProperty().setValue(fStr);
				}
			}
		}
		buildings = null;
	}

}
