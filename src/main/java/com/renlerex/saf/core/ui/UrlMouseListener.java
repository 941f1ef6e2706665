/*
 * Opens the text of a clicked JTable cell as a web link or a local file. mouseClicked finds the
 * cell under the pointer and can be limited to one column. It unwraps StringProperty values and
 * acts only when the click lands left of where the rendered text ends. Links go straight to
 * BrowserLauncher. A file path is opened if it exists, otherwise it is tried relative to the
 * current model file's folder, and a warning dialog appears when neither exists.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Opens the links shown in table cells in the default browser when they are clicked.
 */
@ExtensionInterface
public class UrlMouseListener
	extends MouseAdapter
{
	/**
	 * Table whose clicks are examined; it is also the parent of the not-found dialog.
	 */
	private final JTable c_table;

	/**
	 * Column index as returned by columnAtPoint, or ALL_COLUMN_URL_LISTENER to react in every
	 * column.
	 */
	private final int c_column;

	/**
	 * Used as c_column, -2 never equals -1 or a real column index, so every click returns early.
	 */
	public static final int NO_URL_LISTENER = -2;

	/** Attach URL listener to all columns. */
	public static final int ALL_COLUMN_URL_LISTENER = -1;

	public UrlMouseListener( JTable table, int column )
	{
		c_table = table;
		c_column = column;
	}

	@Override
	public void mouseClicked( MouseEvent event )
	{
		Point point = event.getPoint();

		int row = c_table.rowAtPoint( point );
		if ( row == -1 )
		{
			return;
		}
		int column = c_table.columnAtPoint( point );
		if ( column < 0 ) // no column under mouse
		{
			return;
		}
		// Example: with c_column 2, a click in column 3 returns here.
		if ( c_column != ALL_COLUMN_URL_LISTENER && c_column != column )
		{
			return;
		}

		Object obj = c_table.getValueAt( row, column );
		if ( obj instanceof StringProperty )
		{
			obj = ( (StringProperty)obj ).getValue();
		}
		// A null cell value, or text that Utils reports as neither URL nor file, is ignored.
		String path = obj != null ? obj.toString() : null;
		if ( path == null || !(Utils.isUrl( path ) || Utils.isFile( path ) ) )
		{
			return;
		}

		// only handle the mouse event if the link is clicked
		TableCellRenderer rend = c_table.getCellRenderer( row, column );
		// The renderer's own component is used so the text width is measured in the font the cell
		// is drawn with.
		Component comp = rend.getTableCellRendererComponent( c_table, path, false, false, row, column );
		FontMetrics fm = comp.getFontMetrics( comp.getFont() );
		int strWidth = SwingUtilities.computeStringWidth( fm, path );
		// Example: a cell starting at x=100 with text 80 px wide gives rightX 180, so a click at
		// x=190 in the blank part of the cell is ignored.
		int rightX = c_table.getCellRect( row, column, false ).x + strWidth;
		if ( rightX <= point.x )
		{
			return;
		}

		try
		{
			boolean fileExists = false;
			// URLs are handed over without any existence check, unlike files.
			if ( Utils.isUrl( path ) )
			{
				BrowserLauncher.openURL( path );
			}
			else
			{
				File f = new File( path );
				if ( f.exists() )
				{
					fileExists = true;
					BrowserLauncher.openURL( f );
				}
				else if ( !f.isAbsolute() )
				{
					// may be that it is relative to the model file directory
					//
					ProductModelHandlingPlugin plugin = ProductModelHandlingPlugin.getInstance();
					// Only a relative path that doesn't exist as given is retried, against the
					// folder of the current root model file when it has one.
					File modelFile = plugin.getCurrentModel().getRootModel().getFile();
					if ( modelFile != null && modelFile.getParent() != null )
					{
						File absFile = Utils.getAbsoluteFromRelativePath( path, modelFile.getParentFile() );
						if ( absFile.exists() )
						{
							fileExists = true;
							BrowserLauncher.openURL( absFile );
						}
					}
				}

				// Still false when an absolute path is missing or the model-relative try also
				// fails.
				if ( !fileExists )
				{
					Object params[] = { path };
					String title = Application.getResources().getString( "UrlMouseListener.FILE_NOT_FOUND.Title" );
					String message = MessageFormat.format(
						Application.getResources().getString( "UrlMouseListener.FILE_NOT_FOUND.Msg" ), params );
					NoOptionPane.showMessageDialog( c_table, message, title, JOptionPane.WARNING_MESSAGE );
				}
			}
		}
		catch ( IOException ex )
		{
			// An IOException from opening is only printed, and no dialog is shown.
			ex.printStackTrace();
		}
	}
}
