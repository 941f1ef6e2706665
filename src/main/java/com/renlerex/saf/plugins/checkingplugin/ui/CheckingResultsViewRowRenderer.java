/*
 * Adapts a CheckingResultsViewRow cell renderer to a Swing table renderer. Each cell value is
 * handed to the delegate with its selected and focus flags.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.smc.api.ui.views.CellRenderer;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class CheckingResultsViewRowRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	@SuppressFBWarnings("SE_BAD_FIELD")
	private final CellRenderer<CheckingResultsViewRow> cellRenderer;

	public CheckingResultsViewRowRenderer(CellRenderer<CheckingResultsViewRow> cellRenderer)
	{
		this.cellRenderer = cellRenderer;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
		boolean hasFocus, int row, int column)
	{
		// The value must be a CheckingResultsViewRow or the cast fails. Table, row and column are
		// not passed to the delegate.
		return cellRenderer.getComponent((CheckingResultsViewRow) value, selected, hasFocus);
	}
}
