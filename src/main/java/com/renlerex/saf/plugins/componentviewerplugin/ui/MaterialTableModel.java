/*
 * Presents a list of SMaterial objects as Swing table rows, with a name column and an optional
 * formatted thickness column. The column headers are read from the plugin's resource bundle on the
 * first construction and kept in a static array that every instance shares. Cell values are read
 * from the wrapped list on each request.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table model storing one or more materials for ComponentViewer plugin usage.
 *
 */
@ExtensionInterface
public class MaterialTableModel
    extends AbstractTableModel
{

    /**
     * Shared by all instances and filled only once, so headers keep the texts loaded on the first
     * construction.
     */
    private static String[] columnNames = null;
    private final List materials;
    private final boolean showThickness;


    public MaterialTableModel( List materials,
                               boolean showThickness )
    {
        if ( columnNames == null ) {
            ResourceBundle resources = ComponentViewerPlugin.getInstance().getResources();
            columnNames =
                new String[] { resources.getString( "MaterialTableModel.NAME_COLUMN" ),
                    resources.getString( "MaterialTableModel.THICKNESS_COLUMN" ) };
        }
        this.showThickness = showThickness;
        // A null list becomes the immutable empty list, so getRowCount returns 0 rather than
        // failing.
        this.materials =
            materials != null ? Collections.synchronizedList( materials ) : Collections.EMPTY_LIST;
    }

    @Override
    public int getRowCount()
    {
        return materials.size();
    }

    @Override
    public int getColumnCount()
    {
        // With showThickness false, only column 0 (name) is exposed, so the thickness case is not
        // reached through the table.
        return showThickness ? 2 : 1;
    }

    @Override
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        SMaterial material = (SMaterial) this.materials.get( rowIndex );
        String value = null;
        switch ( columnIndex ) {
            case 0: // name
                value = material.getNameProperty().getStringValue();
                break;
            case 1: // thickness
                Double thickness = material.getThicknessProperty().getDoubleValue();
                // A thickness that is unset or negative leaves the cell null (blank); for example,
                // -1.0 produces no text, while 0.0 is formatted with the length format.
                if ( material.isThicknessSet() && thickness >= 0.0 ) {
                    value = UnitSettingPlugin.getInstance().getLengthFormat().format( thickness );
                }
        }
        return value;
    }

    @Override
    public String getColumnName( int columnIndex )
    {
        // Indexes into the shared header array, so column 1 is valid even when only one column is
        // shown.
        return columnNames[columnIndex];
    }

}
