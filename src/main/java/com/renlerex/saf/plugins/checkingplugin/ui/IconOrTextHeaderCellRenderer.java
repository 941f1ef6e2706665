/*
 * Draws a custom column's header as the column's header icon, or as its header text when there is
 * no icon or the icon lookup throws. The value the table passes in is used only in the log
 * message; icon and text come from the column object alone.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.smc.api.ui.views.CheckingResultsColumn;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.lang.invoke.MethodHandles;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class IconOrTextHeaderCellRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );

    @SuppressFBWarnings( "SE_BAD_FIELD" )
    private final CheckingResultsColumn customColumn;

    IconOrTextHeaderCellRenderer( CheckingResultsColumn customColumn )
    {
        this.customColumn = customColumn;
        this.setHorizontalAlignment( CENTER );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
        int row, int column )
    {
        Icon icon = null;
        // A failing header-icon lookup is logged and handled like a missing icon, which falls
        // through to the header text.
        try
        {
            icon = customColumn.getHeaderIcon();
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
            // Unlike the icon lookup, getHeaderText is not guarded, so its exceptions propagate to
            // the caller.
            String text = customColumn.getHeaderText();
            setValue( text );
            return super.getTableCellRendererComponent( table, text, isSelected, hasFocus, row, column );
        }
    }
}
