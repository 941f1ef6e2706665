package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Combines the model's last update date and the resource's last modified date into the same cell.
 */
class DateCellRenderer extends TwoRowCellRenderer
{

	/**
	 * Draws a ModelToUpdate in one of two ways: just the current model date, or two rows with the
	 * resource date below it. The bottom row is colored by file status.
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable pTable,
	                                               final Object pValue,
	                                               final boolean pIsSelected,
	                                               final boolean pHasFocus,
	                                               final int pRow,
	                                               final int pColumn)
	{
		// Render label properties
		super.getTableCellRendererComponent(pTable, "", pIsSelected, pHasFocus, pRow, pColumn);

		// The column value must be the whole ModelToUpdate, not a date, or this cast fails.
		ModelToUpdate model = (ModelToUpdate) pValue;

		String currentVersion = model.getModelLastUpdatedAsString();
		String newVersion = model.getResourceLastModifiedAsString();

		row1.setText(currentVersion);
		row2.setText(newVersion);

		singleRow.setText(currentVersion);
		singleRow.setToolTipText(tooltipForDate(currentVersion));
		panel.setToolTipText(tooltipForVersions(currentVersion, newVersion));

		ExternalFileStatus status = model.getStatus();
		switch (status)
		{
			case UPTODATE  :
			case UNKNOWN   :
				// Nothing pending, so only the current date is shown. Its tooltip holds that date
				// alone.
				return singleRow;

			case MODIFIED  :
				// A newer file is shown in the link color. A missing or unconnected file is shown
				// in the error color.
				row2.setForeground(ExternalFileStatusStyles.linkColor);
				break;

			case MISSING         :
			case NOT_CONNECTED   :
				row2.setForeground(ExternalFileStatusStyles.errorColor);
				break;

			default:
				break;
		}

		return panel;
	}

	private String tooltipForVersions(String pCurrentVersion, String pNewVersion)
	{
		// If either date string is null there is no tooltip, because Swing removes the tooltip
		// when given null.
		if (pCurrentVersion == null || pNewVersion == null)
		{
			return null;
		}
		String currentLabel = IfcPlugin.getInstance().getString(
			"IfcUpdateDialog.DateCellRenderer.Tooltip.CurrentVersion");
		String newLabel = IfcPlugin.getInstance().getString(
			"IfcUpdateDialog.DateCellRenderer.Tooltip.NewVersion");
		StringBuilder builder = new StringBuilder();
		// HTML lets the tooltip show two right-aligned lines, such as the label in bold, then the
		// date, then the second label on the next line.
		final String BEGIN_HTML = "<html><div style=\"text-align: right;\">";
		builder.append(BEGIN_HTML);

		builder.append("<b>").append(currentLabel).append(":</b> ").append(pCurrentVersion).append("<br>");
		builder.append("<b>").append(newLabel).append(":</b> ").append(pNewVersion).append("</div></html>");
		return builder.toString();
	}

	private String tooltipForDate(final String pFormattedDate)
	{
		if (pFormattedDate == null)
		{
			return null;

		}
		final String BEGIN_HTML = "<html><div style=\"text-align: right;\">";
		final String END_HTML = "</div></html>";
		return BEGIN_HTML + pFormattedDate + END_HTML;
	}
}
