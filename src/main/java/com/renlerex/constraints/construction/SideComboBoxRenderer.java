/*
 * Renders combo box entries by replacing the strings top and bottom, in any letter case, with the
 * localized labels from WindowBorderDistanceToWallBorderConstraint, and showing any other string
 * unchanged.
 */
package com.renlerex.constraints.construction;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class SideComboBoxRenderer extends BasicComboBoxRenderer {
	private static final long serialVersionUID = 1L;

	private String localizeSide(final String side) {
		if ("top".equalsIgnoreCase(side)) {
			return WindowBorderDistanceToWallBorderConstraint.topLabel.getValue();
		} else if ("bottom".equalsIgnoreCase(side)) {
			return WindowBorderDistanceToWallBorderConstraint.bottomLabel.getValue();
		}
		return side;
	}

	@Override
	public Component getListCellRendererComponent(final JList list, Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// Null and non-string values go to the base renderer as they are.
		if ((value != null) && (value instanceof String)) {
			value = localizeSide((String) value);
		}

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
