/*
 * Renders the cells of the wizard's sheet tables. Dates are formatted and strings escaped before
 * the default label rendering. The background then comes from the SheetTableModel's solid fill
 * colour when there is one, darkened if selected, and otherwise is white or light gray. Each cell
 * draws its top and left border lines, and adds bottom and right lines only on the last row and
 * column, so neighbouring cells never draw a doubled line.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/** A cell renderer for the excel data source sheet tables */
@ExtensionInterface
public class SheetTableRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column )
	{
		// Format date values with the application's date format
		if ( value instanceof Date )
		{
			value = UnitSettingPlugin.getInstance().getDateFormat().format( value );
		}
		// Escape html characters that may be inputted in a cell
		else if ( value instanceof String )
		{
			value = StringUtils.getHtmlEscapedString( (String) value, true );
		}

		// The converted value is passed to super so that the label shows the formatted or escaped
		// text rather than the raw cell value.
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

		TableModel tableModel = table.getModel();
		Color color = null;

		if ( tableModel instanceof SheetTableModel )
		{
			SheetTableModel model = (SheetTableModel) tableModel;
			color = model.getColorAt( row, column );

			if ( color != null )
			{
				if ( isSelected )
				{
					color = color.darker();
				}
			}
		}

		if ( color == null )
		{
			if ( isSelected )
			{
				color = Color.LIGHT_GRAY;
			}
			else
			{
				color = Color.WHITE;
			}
		}

		super.setBackground( color );
		setForeground( Colors.getColor( "ExcelWizard.text" ) );

		// In a 3 by 4 table, cell (2,3) gets all four sides, (2,0) gets top, left and bottom, and
		// (0,3) gets top, left and right.
		int rowCount = table.getRowCount() - 1;
		int columnCount = table.getColumnCount() - 1;

		if ( row == rowCount && column == columnCount )
		{
			setBorder( fullBorder );
		}
		else if ( row == rowCount )
		{
			setBorder( noRightBorder );
		}
		else if ( column == columnCount )
		{
			setBorder( noBottomBorder );
		}
		else
		{
			setBorder( topLeftBorder );
		}

		return this;
	}

	/**
	 * The border colour and the four borders are created once at class initialization and shared
	 * by every renderer instance.
	 */
	private static final Color borderColor = Colors.getColor( "ExcelWizard.border" );

	private static final MatteBorder topLeftBorder =
			new MatteBorder( 1, 1, 0, 0, borderColor );

	private static final MatteBorder fullBorder =
			new MatteBorder( 1, 1, 1, 1, borderColor );

	private static final MatteBorder noRightBorder =
			new MatteBorder( 1, 1, 1, 0, borderColor );

	private static final MatteBorder noBottomBorder =
			new MatteBorder( 1, 1, 0, 1, borderColor );
}
