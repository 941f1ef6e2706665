/*
 * Draws a results-table cell as either an icon or text, asking the column object for each row's
 * icon, tooltip and text. For a checking-results row it tries the icon first, and falls back to
 * the column's text when no icon comes back or the icon lookup throws. Any other value gives an
 * empty cell. The superclass renderer component is reused for every cell, so each call resets both
 * icon and text before delegating to it.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.smc.api.ui.views.checkingresults.CheckingResultsViewRow;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.lang.invoke.MethodHandles;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class IconOrTextCellRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    /**
     * The column is the only source of icon, tooltip and text. The annotation silences the
     * SpotBugs check for a field in this serializable Swing component whose type is not known to
     * be serializable.
     */
    @SuppressFBWarnings( "SE_BAD_FIELD" )
    private final CheckingResultsColumn customColumn;

    IconOrTextCellRenderer( CheckingResultsColumn customColumn )
    {
        this.customColumn = customColumn;
        this.setHorizontalAlignment( CENTER );
    }

    @Override
    @SuppressFBWarnings( "REC_CATCH_EXCEPTION" )
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column )
    {
        if( value instanceof CheckingResultsViewRow )
        {
            CheckingResultsViewRow checkingResultsViewRow = (CheckingResultsViewRow) value;

            Icon icon = null;
            // An exception from the column's icon or tooltip code is logged and treated as no
            // icon, so the cell still renders as text.
            try
            {
                icon = customColumn.getIcon( checkingResultsViewRow, isSelected, hasFocus );
                setToolTipText( customColumn.getToolTip( checkingResultsViewRow ) );
            }
            catch( Exception exception )
            {
                logger.warn( "Unable to get Icon for custom column: {} with value {}", customColumn, value );
            }

            if( icon != null )
            {
                setIcon( icon );
                setText( null );

                return super.getTableCellRendererComponent( table, "", isSelected, hasFocus, row, column );
            }
            else
            {
                // getText runs outside the try block, so an exception from it reaches the caller.
                String text = customColumn.getText( checkingResultsViewRow, isSelected, hasFocus );
                setIcon( null );
                setValue( text );
                return super.getTableCellRendererComponent( table, text, isSelected, hasFocus, row, column );
            }
        }
        else
        {
            setIcon( null );
            setText( null );
            return super.getTableCellRendererComponent( table, "", isSelected, hasFocus, row, column );
        }
    }
}
