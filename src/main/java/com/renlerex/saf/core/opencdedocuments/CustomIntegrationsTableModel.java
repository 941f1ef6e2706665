/*
 * Holds the integrations shown by CustomIntegrationsTable as a list with two columns: server name
 * and expiry in epoch seconds. Every mutator changes the list first and then fires the matching
 * table event so views repaint. removeRow and replaceIntegration ignore out-of-range rows, while
 * getValueAt and getIntegrationAt index the list directly.
 */
package com.renlerex.saf.core.opencdedocuments;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class CustomIntegrationsTableModel
    extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    /**
     * Resolved once when the class loads; the order must match the switches in getValueAt and
     * getColumnClass.
     */
    private final static String[] columnNames = { Messages.getString( "CustomCdeServerDialog.CustomIntegrations" ),
                                                  Messages.getString( "CustomCdeServerDialog.Expiry" ) 
    };

    private final List<CustomStoredIntegration> rows = new ArrayList<>();

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        CustomStoredIntegration integration = rows.get( rowIndex );
        // A null entry shows as empty text in every column.
        if( integration == null )
        {
            return "";
        }
        Object value;
        switch( columnIndex )
        {
            case 0:
                value = integration.getServerName();
                break;
            case 1:
                value = integration.getExpiry();
                break;
            default:
                value = null;
                break;
        }
        return value;
    }

    boolean isExpired( int modelRow )
    {
        // Out-of-range rows count as not expired, so renderers draw them normally.
        if( modelRow < 0 || modelRow >= rows.size() )
        {
            return false;
        }
        Long expiry = rows.get( modelRow ).getExpiry();
        // A null expiry never expires. Seconds are scaled to milliseconds before comparing, so an
        // expiry of 100 expires once the clock passes 100000 ms; an exact match is not yet
        // expired.
        return expiry != null && expiry * 1000L < Instant.now().toEpochMilli();
    }

    @Override
    public String getColumnName( int columnIndex )
    {
        return columnNames[columnIndex];
    }

    CustomStoredIntegration getIntegrationAt( int rowIndex )
    {
        return rows.get( rowIndex );
    }

    void setIntegrations( List<CustomStoredIntegration> integrations )
    {
        // Copies the given elements into this model's own list; null simply empties the table.
        rows.clear();
        if( integrations != null )
        {
            rows.addAll( integrations );
        }
        fireTableDataChanged();
    }

    void addIntegration( CustomStoredIntegration integration )
    {
        // The index is taken before adding, so the insert event reports the new last row.
        int index = rows.size();
        rows.add( integration );
        fireTableRowsInserted( index, index );
    }

    void removeRow( int row )
    {
        if( row < 0 || row >= rows.size() )
        {
            return;
        }
        rows.remove( row );
        fireTableRowsDeleted( row, row );
    }

    void replaceIntegration( int row, CustomStoredIntegration updated )
    {
        if( row < 0 || row >= rows.size() )
        {
            return;
        }
        rows.set( row, updated );
        fireTableRowsUpdated( row, row );
    }

    @Override
    public Class<?> getColumnClass( int columnIndex )
    {
        Class<?> valueClass;
        switch( columnIndex )
        {
            case 0:
                valueClass = String.class;
                break;
            case 1:
                // Matches the Long returned by getExpiry, which ExpiryRenderer checks for before
                // formatting.
                valueClass = Long.class;
                break;
            default:
                valueClass = Object.class;
                break;
        }
        return valueClass;
    }
}
