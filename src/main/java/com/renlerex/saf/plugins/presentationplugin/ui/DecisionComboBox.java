/*
 * Offers a fixed, non-editable choice of three decision states: accepted, rejected and undefined.
 * Each item is drawn with the icon its DecisionState supplies, and other values get no icon.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.DecisionState;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;

public class DecisionComboBox
	extends JComboBox<Object>
{
	DecisionComboBox()
	{
		populateItems();

		setEditable(false);

		setRenderer(new MultipleValuesListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(
				JList<?> list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				setIcon(value instanceof DecisionState ? ((DecisionState) value).getIcon() : null);
				return this;
			}
		});
	}

	/**
	 * Clears first, so repeated calls always leave exactly the three states.
	 */
	void populateItems()
	{
		removeAllItems();

		addItem(DecisionState.ACCEPTED);
		addItem(DecisionState.REJECTED);
		addItem(DecisionState.UNDEFINED);
	}
}
