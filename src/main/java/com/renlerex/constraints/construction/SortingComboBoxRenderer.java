/*
 * A combo box renderer that passes every value unchanged to BasicComboBoxRenderer, so its entries
 * show the same text the base renderer would show.
 */
package com.renlerex.constraints.construction;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class SortingComboBoxRenderer extends BasicComboBoxRenderer {
	private static final long serialVersionUID = 1L;

	public SortingComboBoxRenderer() {
		super();
	}

	@Override
	public Component getListCellRendererComponent(final JList list, Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		if ((value != null) && (value instanceof String)) {
		}

		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
