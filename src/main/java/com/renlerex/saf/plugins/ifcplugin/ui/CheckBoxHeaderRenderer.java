/*
 * Header renderer that draws a check box icon in a column header and, on click, toggles that
 * column's check state for all rows. One mouse listener is added to the table header per renderer.
 * Each listener reacts only to clicks on its own column. A click unchecks the headers of the other
 * listed columns, writes the new value into every row of its column, then repaints the header.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.sae.ui.IconHeaderRenderer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class CheckBoxHeaderRenderer extends IconHeaderRenderer
{
	private static final long serialVersionUID = 1L;

	private final JTable parentTable;
	private final transient StrategyCheckBoxIcon selectionState;
	/**
	 * Only decides whether header clicks are handled. It does not change how the header is drawn.
	 */
	private boolean enabled = true;


	public CheckBoxHeaderRenderer(
			final JTable pParentTable,
			final int pThisColumnNum,
			final int[] pAllColumnNums,
			final StrategyCheckBoxIcon pStrategyCheckBoxIcon)
	{
		super(pParentTable.getTableHeader(), pStrategyCheckBoxIcon);
		parentTable = pParentTable;
		selectionState = pStrategyCheckBoxIcon;
		pParentTable.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent pEvent)
			{
				if (!enabled)
				{
					return;
				}
				JTableHeader header = (JTableHeader) pEvent.getSource();
				Point point = pEvent.getPoint();
				int clickedColumn = columnAt(header, point);
				// Every renderer's listener sees every header click, so each one ignores clicks
				// outside its own column. A click outside all headers gives -1 and is ignored.
				if (pThisColumnNum != clickedColumn)
				{
					return;
				}

				// Toggling
				pStrategyCheckBoxIcon.setSelected(!pStrategyCheckBoxIcon.getSelected());

				// All other columns OFF
				for (int column : pAllColumnNums)
				{
					if (column != pThisColumnNum)
					{
						// Every column in pAllColumnNums must have a CheckBoxHeaderRenderer as its
						// header renderer, or this cast fails.
						CheckBoxHeaderRenderer headerRenderer = (CheckBoxHeaderRenderer) parentTable
							.getColumnModel().getColumn(column).getHeaderRenderer();
						headerRenderer.selectionState.setSelected(false);
					}
				}

				// Update cell values
				Boolean value = pStrategyCheckBoxIcon.getSelected();
				for (int row = 0; row < parentTable.getRowCount(); row++)
				{
					// Written through the table, so the table model decides whether each row
					// accepts the value.
					parentTable.setValueAt(value, row, pThisColumnNum);
				}
				parentTable.getTableHeader().repaint();
			}
		});
	}

	@Override
	public void setEnabled(boolean pEnabled)
	{
		enabled = pEnabled;
	}

	/**
	 * Returns the view index of the header rectangle containing the point, or -1 if none does.
	 */
	private static int columnAt(JTableHeader pHeader, Point pPoint)
	{
		TableColumnModel columnModel = pHeader.getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++)
		{
			if (pHeader.getHeaderRect(i).contains(pPoint))
			{
				return i;
			}
		}
		return -1;
	}

}
