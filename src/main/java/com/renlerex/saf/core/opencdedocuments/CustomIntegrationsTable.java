/*
 * Shows the stored custom integrations in a single-selection table. The first column draws the
 * server name with an icon, and the second formats the expiry time. Rows whose expiry has passed
 * are drawn in the error color. Every expiry check goes through
 * CustomIntegrationsTableModel.isExpired after the view row is mapped to the model row. A
 * right-click popup offers update and delete, and both pass the row from getSelectedRow to the
 * RowActionListener given to the constructor, which does the real work. The mouse listener selects
 * the row under the pointer first, so the popup acts on the clicked row.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AlternateColorHighlighter;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

class CustomIntegrationsTable
    extends SafTable
{
    /**
     * Built once in the constructor and shared by both row actions.
     */
    private final JPopupMenu popup = new JPopupMenu();
    /**
     * Resolved once when the class loads and shared by the highlighter and both cell renderers.
     */
    private static final Color errorColor = Colors.getColor( "errorTextColor" );
    private final CustomIntegrationsTable.RowActionListener listener;

    /**
     * Matches only when the component is a JTable backed by a CustomIntegrationsTableModel and
     * that row has expired; any other table or model yields false, so the highlighter leaves the
     * row alone.
     */
    private static final HighlightPredicate invalidRowPredicate = ( renderer, adapter ) -> {
        if( adapter.getComponent() instanceof JTable table )
        {
            if( table.getModel() instanceof CustomIntegrationsTableModel model )
            {
                // adapter.row is a view index; it must be mapped to a model index because
                // isExpired indexes the model's own list, which differs from view order once rows
                // are sorted or filtered.
                int modelRow = table.convertRowIndexToModel( adapter.row );
                return model.isExpired( modelRow );
            }
        }
        return false;
    };

    CustomIntegrationsTable( CustomIntegrationsTableModel model, RowActionListener listener )
    {
        super( model );
        this.listener = listener;
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Adds 16 pixels to the inherited height, so a height of 16 becomes 32; expired rows show
        // two lines of text in the expiry column.
        setRowHeight( getRowHeight() + 16 );

        // Expired rows get the base background and the error foreground, with the shared selection
        // foreground used while selected.
        addHighlighter(
                        new ColorHighlighter( invalidRowPredicate, AlternateColorHighlighter.BASE_COLOR, errorColor,
                                              null,
                                              AlternateColorHighlighter.SELECTION_FOREGROUND_COLOR ) );

        // Column indices are fixed: 0 is the name and 1 is the expiry, matching the column order
        // in CustomIntegrationsTableModel, so both must change together.
        getColumnModel().getColumn( 0 ).setCellRenderer( new NameRenderer() );
        getColumnModel().getColumn( 1 ).setCellRenderer( new ExpiryRenderer() );

        // One renderer instance serves every header column; it wraps the header's default renderer
        // and only adjusts its output.
        TableCellRenderer headerRenderer = createHeaderRenderer();

        for( int i = 0; i < getColumnModel().getColumnCount(); i++ )
        {
            getColumnModel().getColumn( i ).setHeaderRenderer( headerRenderer );
        }

        popup.add( new UpdateIntegrationAction() );
        popup.add( new DeleteIntegrationAction() );

        installPopupListener();
    }

    private void installPopupListener()
    {
        addMouseListener( new MouseAdapter()
        {

            @Override
            public void mousePressed( MouseEvent e )
            {
                // Any mouse button selects the row under the pointer; pressing below the last row
                // gives -1 and clears the selection.
                int row = rowAtPoint( e.getPoint() );
                if( row >= 0 )
                {
                    getSelectionModel().setSelectionInterval( row, row );
                }
                else
                {
                    clearSelection();
                }
                // The popup trigger is checked on both press and release because Swing platforms
                // differ in which of the two events reports isPopupTrigger.
                showPopupIfTriggered( e );
            }

            @Override
            public void mouseReleased( MouseEvent e )
            {
                showPopupIfTriggered( e );
            }

            private void showPopupIfTriggered( MouseEvent e )
            {
                if( e.isPopupTrigger() )
                {
                    // With an empty table no popup is shown, since neither action has a row to act
                    // on.
                    if( getRowCount() == 0 )
                    {
                        return;
                    }
                    int row = rowAtPoint( e.getPoint() );
                    // The popup opens only over a real row; a right-click on empty space shows
                    // nothing.
                    if( row >= 0 )
                    {
                        getSelectionModel().setSelectionInterval( row, row );
                        popup.show( CustomIntegrationsTable.this, e.getX(), e.getY() );
                    }
                }
            }
        } );
    }

    private TableCellRenderer createHeaderRenderer()
    {
        TableCellRenderer defaultHeaderRenderer = getTableHeader().getDefaultRenderer();
        return ( table, value, isSelected, hasFocus, row, column ) -> {
            Component component = defaultHeaderRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus,
                                                                                       row, column );
            if( component instanceof JLabel header )
            {
                header.setHorizontalAlignment( SwingConstants.LEFT );
                // The 16-pixel left inset is nested inside the existing border, matching the
                // 16-pixel inset of both cell renderers so header text lines up with cell text.
                Border originalBorder = header.getBorder();
                Border extraBorder = new EmptyBorder( 0, 16, 0, 0 );
                if( originalBorder != null )
                {
                    header.setBorder( new CompoundBorder( originalBorder, extraBorder ) );
                }
                else
                {
                    header.setBorder( extraBorder );
                }
            }
            return component;
        };
    }

    /**
     * One label is reused for every cell in the name column, so font, background, icon, text and
     * foreground are all set again on each call to keep values from carrying over between rows.
     */
    private static class NameRenderer
        extends JLabel
        implements TableCellRenderer
    {
        private final Icon integrationIcon = Icons.getIcon( Messages.getString( "CustomCdeServerDialog.Server.SMALL_ICON" ) );

        NameRenderer()
        {
            setOpaque( true );
            setBorder( BorderFactory.createEmptyBorder( 0, 16, 0, 0 ) );
            setIconTextGap( 6 );
            setHorizontalAlignment( SwingConstants.LEFT );
        }

        @Override
        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column )
        {
            setFont( table.getFont() );
            setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );

            // A null name shows as empty text rather than "null".
            String text = value == null ? "" : value.toString();
            setIcon( integrationIcon );

            // The cast assumes the table is backed by CustomIntegrationsTableModel; any other
            // model throws ClassCastException here.
            CustomIntegrationsTableModel model = (CustomIntegrationsTableModel) table.getModel();
            int modelRow = table.convertRowIndexToModel( row );
            boolean invalidRow = model.isExpired( modelRow );

            setText( text );
            if( invalidRow )
            {
                setForeground( errorColor );
            }
            else
            {
                setForeground( table.getForeground() );
            }

            return this;
        }
    }

    private static class ExpiryRenderer
        extends JLabel
        implements TableCellRenderer
    {
        /**
         * Read once when the renderer is built and appended under the date of expired rows.
         */
        private final String updateConfigurationText;

        ExpiryRenderer()
        {
            setOpaque( true );
            setBorder( BorderFactory.createEmptyBorder( 0, 16, 0, 0 ) );
            setHorizontalAlignment( SwingConstants.LEFT );
            updateConfigurationText = Messages.getString( "CustomCdeServerDialog.UpdateIntegrationAction.NAME" );
        }

        @Override
        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column )
        {
            setFont( table.getFont() );
            setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );

            CustomIntegrationsTableModel model = (CustomIntegrationsTableModel) table.getModel();
            int modelRow = table.convertRowIndexToModel( row );
            boolean invalidRow = model.isExpired( modelRow );

            // The model reports expiry as epoch seconds, so it is multiplied by 1000 for Date; a
            // value of 60 becomes 60000 ms, one minute after the epoch.
            if( value instanceof Long epochSeconds )
            {
                DateFormat format = UnitSettingPlugin.getInstance().getDateFormat();
                // The shared date format is set to the default time zone on every call, just
                // before formatting.
                format.setTimeZone( TimeZone.getDefault() );
                String formatted = format.format( new Date( epochSeconds * 1000L ) );

                if( invalidRow )
                {
                    // HTML lets the label break onto a second line, so the date and the update
                    // prompt appear one above the other.
                    setText( "<html>" + formatted + "<br/>" + updateConfigurationText + "</html>" );
                    setForeground( errorColor );
                }
                else
                {
                    setText( formatted );
                    setForeground( table.getForeground() );
                }
            }
            else
            {
                // A missing expiry (null) shows an empty cell.
                setText( "" );
            }
            return this;
        }
    }

    private class DeleteIntegrationAction
        extends AbstractSafAction
    {
        private DeleteIntegrationAction()
        {
            super( "CustomCdeServerDialog.DeleteIntegrationAction", Messages.getBundle(), LicenseRequirement.BCF_AND_OPEN_CDE_API_CUSTOM );
            this.setEnabled( true );
        }

        /**
         * Asks the listener to delete the selected row.
         *
         * @param e The ActionEvent that triggered this method
         */
        @Override
        public void performAction( ActionEvent e )
        {
            // getSelectedRow returns -1 when nothing is selected; the bounds check then skips the
            // listener call.
            int row = getSelectedRow();
            if( row >= 0 && row < getRowCount() )
            {
                listener.onDeleteRequested( row );
            }
        }

    }

    private class UpdateIntegrationAction
        extends AbstractSafAction
    {
        private UpdateIntegrationAction()
        {
            super( "CustomCdeServerDialog.UpdateIntegrationAction", Messages.getBundle(), LicenseRequirement.BCF_AND_OPEN_CDE_API_CUSTOM );
            this.setEnabled( true );
        }

        /**
         * Asks the listener to update the selected row.
         *
         * @param e The ActionEvent that triggered this method
         */
        @Override
        public void performAction( ActionEvent e )
        {
            int row = getSelectedRow();
            if( row >= 0 && row < getRowCount() )
            {
                listener.onUpdateRequested( row );
            }
        }

    }

    /**
     * Implemented by the table's owner, which gets the row index from getSelectedRow and decides
     * how to update or delete it.
     */
    interface RowActionListener
    {
        void onUpdateRequested( int row );

        void onDeleteRequested( int row );
    }

}
