/*
 * A table header UI that, after the FlatLaf header is painted, draws each visible column's
 * reference in bold at the left edge of its header cell. It gets the visible column range from the
 * clip bounds and walks it from left to right on screen. It skips the dragged column and the
 * trailing columns set by setColumnsWithoutReferencePainted. A reference is drawn only when the
 * cell is wide enough to hold both it and the header name.
 */
package com.renlerex.sae.formula.ui;

import com.formdev.flatlaf.ui.FlatTableHeaderUI;
import com.renlerex.sae.formula.Reference;
import com.renlerex.sae.ui.Colors;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ReferenceTableHeaderUI extends FlatTableHeaderUI
{

	private static final Color letterColor = Colors.getColor("ReferenceTableHeaderUI.letterColor");

	/**
	 * The number of columns at the end of the model that get no reference; 0 means every column
	 * may get one.
	 */
	private int columnsWithoutReference = 0;

	public void setColumnsWithoutReferencePainted(int columnsWithoutReference)
	{
		this.columnsWithoutReference = columnsWithoutReference;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Additionally paints the reference of each visible column into the header row.
	 */
	@Override
	@SuppressWarnings("FeatureEnvy")
	public void paint(Graphics g, JComponent c)
	{
		super.paint(g, c);

		TableColumnModel cm = header.getColumnModel();
		if (cm.getColumnCount() <= 0)
		{
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		// The original font and colour are saved so they can be restored once all references are
		// drawn.
		Font font = g2.getFont();
		Color color = g2.getColor();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setColor(letterColor);
		g2.setFont(g2.getFont().deriveFont(Font.BOLD));

		boolean ltr = header.getComponentOrientation().isLeftToRight();

		Rectangle clip = g.getClipBounds();
		Point left = clip.getLocation();
		Point right = new Point(clip.x + clip.width - 1, clip.y);
		TableColumnModel cModel = header.getColumnModel();
		// columnAtPoint returns -1 when the point is not over a column, so the first visible
		// column falls back to 0.
		int cMin = header.columnAtPoint(ltr ? left : right);
		int cMax = header.columnAtPoint(ltr ? right : left);
		if (cMin == -1)
		{
			cMin = 0;
		}
		// If the table does not have enough columns to fill the view we'll get -1.
		// Replace this with the index of the last column.
		if (cMax == -1)
		{
			cMax = cModel.getColumnCount() - 1;
		}

		TableColumn draggedColumn = header.getDraggedColumn();
		int columnWidth;
		// The rectangle starts at the leftmost visible cell (cMin for left-to-right, cMax for
		// right-to-left), and both loops advance x to the right.
		Rectangle cellRect = header.getHeaderRect(ltr ? cMin : cMax);
		TableColumn aColumn;
		if (ltr)
		{
			for (int column = cMin; column <= cMax; column++)
			{
				aColumn = cModel.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth;
				if (aColumn != draggedColumn)
				{
					paintReference(g, cellRect, column, g2);
				}
				cellRect.x += columnWidth;
			}
		}
		else
		{
			for (int column = cMax; column >= cMin; column--)
			{
				aColumn = cModel.getColumn(column);
				columnWidth = aColumn.getWidth();
				cellRect.width = columnWidth;
				if (aColumn != draggedColumn)
				{
					paintReference(g, cellRect, column, g2);
				}
				cellRect.x += columnWidth;
			}
		}
		g2.setFont(font);
		g2.setColor(color);
	}

	private void paintReference(Graphics g, Rectangle cellRect, int column, Graphics2D g2)
	{
		TableColumnModel cModel = header.getColumnModel();
		// The columns without reference are counted from the end.
		if (column >= cModel.getColumnCount() - columnsWithoutReference)
		{
			return;
		}
		String reference = Reference.getReference(column);
		if (reference != null)
		{
			String columnName = cModel.getColumn(column).getHeaderValue().toString();
			FontMetrics metrics = g2.getFontMetrics();
			int headerNameWidth = metrics.stringWidth(columnName);
			// Example: a name 40 pixels wide and a reference 10 pixels wide need a cell wider than
			// 65 pixels.
			int cellMinWidth = headerNameWidth + metrics.stringWidth(reference) + 15;
			if (cellRect.width > cellMinWidth)
			{
				int height = metrics.getAscent();
				// The reference is drawn at the left edge, vertically centered.
				int yCoord = cellRect.y + (cellRect.height + height) / 2 - metrics.getDescent();
				g2.drawString(reference, cellRect.x + 5, yCoord);
			}
		}
	}

}
