/*
 * Draws the help column as a centred help icon, shown only when the cell value is non-null, and
 * opens that cell's URL in the browser on a left click in the table. One instance acts as both the
 * cell renderer and a mouse listener, and click handling works only once it is also added as a
 * listener on the table.
 */
package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a common implementation for the action and renderer displayed in the help column.
 */
@ExtensionInterface
public final class HelpColumnSupport
	extends DefaultTableCellRenderer
	implements MouseListener
{

	private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded once and shared by every instance and row.
	 */
	private static final ImageIcon helpIcon = Icons.getIcon( "/icons/file/help_16x16.png" );



	public HelpColumnSupport()
	{
		setHorizontalAlignment( SwingConstants.CENTER );
	}



	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		setIcon( value != null ? HelpColumnSupport.helpIcon : null );

		// Passing null instead of value keeps the URL text out of the cell, so only the icon
		// shows.
		return super.getTableCellRendererComponent( table, null, isSelected, hasFocus, row, column );
	}



	@Override
	public void mouseClicked( MouseEvent e )
	{
		if( SwingUtilities.isLeftMouseButton( e ) && e.getSource() instanceof JTable )
		{
			JTable table = (JTable)e.getSource();
			// Reads the table's current selection rather than the click position, so it acts on
			// whichever cell the click has selected.
			int column = table.getSelectedColumn();
			int row = table.getSelectedRow();

			if( column == 2 )
			{
				// Column 2 matches CSETTreeModel.HELP_COLUMN, whose values are a URL or null.
				URL url = (URL)table.getValueAt( row, 2 );

				if( url != null )
				{
					try
					{
						BrowserLauncher.openURL( url.toExternalForm() );
					}
					catch( IOException ex )
					{
						// A failed launch is only logged, and the click has no other effect.
						HelpColumnSupport.logger.error( "Failed to open {}", url.toExternalForm(), ex );
					}
				}
			}
		}
	}



	/**
	 * The other listener methods stay empty because only clicks are handled.
	 */
	@Override
	public void mousePressed( MouseEvent e )
	{
	}



	@Override
	public void mouseReleased( MouseEvent e )
	{
	}



	@Override
	public void mouseEntered( MouseEvent e )
	{
	}



	@Override
	public void mouseExited( MouseEvent e )
	{
	}



}
