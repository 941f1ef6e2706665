package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Listener to show the column header menu for a clicked column
 */
class ColumnHeaderClickListener extends MouseAdapter {

	/**
	 * Creates a new instance of the listener
	 *
	 * @param table the column table
	 * @param headerMenu the column header menu
	 */
	public ColumnHeaderClickListener( JTable table, ColumnHeaderMenu headerMenu ) {
		this.table = table;
		this.headerMenu = headerMenu;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked( MouseEvent event ) {
		int i = table.getColumnModel().getColumnIndexAtX( event.getX() );
		i = table.convertColumnIndexToModel(i);
		// Only single clicks on a column open the menu. An index of -1 means the click was not
		// over any column.
		if ( event.getClickCount() == 1 && i != -1 )
		{
			Rectangle rect = table.getTableHeader().getHeaderRect( i );
			headerMenu.showForColumn( table, (int)rect.getMinX(), (int)rect.getMinY(), i );
		}
	}

	private JTable table;
	private ColumnHeaderMenu headerMenu;
}
