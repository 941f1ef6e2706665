/*
 * Holds the saved BCF external servers as a one-column table whose every row is a single
 * ServerInfo, loaded through BCFConnectorSettings.loadServers when constructed. Cells are
 * read-only, row moves are ignored, and getServers reads the rows back in table order.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorSettings;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model implementation for modifying BCF external server list.
 */
public final class ServersTableModel
    extends DefaultTableModel
    implements ModifiableTableModel
{
    private static final long serialVersionUID = 1L;

    public ServersTableModel()
    {
        // Starts with no rows and exactly one column.
        super( 0, 1 );

        // Load servers and populate table
        final List<ServerInfo> servers = BCFConnectorSettings.loadServers();
        for( ServerInfo serverInfo : servers ) {
            // These rows go through DefaultTableModel's array overload, not the validating addRow
            // below.
            addRow( new Object[] { serverInfo } );
        }
    }

    @Override
    public boolean isCellEditable( int row, int column )
    {
        return false;
    }

    /**
     * Silently drops any row that is null, has other than one cell, or whose cell is not a
     * ServerInfo, so getServers can cast every cell.
     */
    @Override
    public void addRow( int rowIndex, Vector<Object> rowData )
    {
        // Validate correctness before insertion
        if( rowData == null || rowData.size() != 1 || !( rowData.get( 0 ) instanceof ServerInfo ) ) {
            return;
        }

        insertRow( rowIndex, rowData );
    }

    @Override
    public void moveRows( int[] selectedRows, int targetRow )
    {
        // Do nothing
    }

    public List<ServerInfo> getServers()
    {
        final List<ServerInfo> values = new ArrayList<>();
        int rowCount = this.getRowCount();
        for( int ii = 0; ii < rowCount; ++ii ) {
            values.add( (ServerInfo)getValueAt( ii, 0 ) );
        }
        return values;
    }
}
