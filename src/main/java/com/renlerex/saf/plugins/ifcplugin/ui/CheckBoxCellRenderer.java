/*
 * Table cell renderer that shows a centered check box, ticked only when the cell value is
 * Boolean.TRUE, in the table's normal or selection colors, with the focus border on the focused
 * cell.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

final class CheckBoxCellRenderer extends JCheckBox implements UIResource, TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);


	public CheckBoxCellRenderer()
	{
		setHorizontalAlignment(JLabel.CENTER);
		setBorderPainted(true);
	}


	@Override
	public Component getTableCellRendererComponent(final JTable pTable, final Object pValue, final boolean pIsSelected,
	       final boolean pHasFocus, final int pRow, final int pColumn)
	{
		if (pIsSelected)
		{
			setForeground(pTable.getSelectionForeground());
			super.setBackground(pTable.getSelectionBackground());
		}
		else
		{
			setForeground(pTable.getForeground());
			setBackground(pTable.getBackground());
		}
		// Null and any non-Boolean value show as unchecked.
		setSelected(Boolean.TRUE.equals(pValue));

		// Cells without focus get a one-pixel empty border, so their content lines up with the
		// focused cell's border.
		setBorder(pHasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : emptyBorder);
		return this;
	}

}
