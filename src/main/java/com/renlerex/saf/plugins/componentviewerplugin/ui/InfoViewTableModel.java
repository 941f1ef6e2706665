/*
 * Presents a list of PropertyValueAndInheritance entries as a Swing table with one row per entry.
 * It has name and value columns and an optional IFC value type column. Headers come from the
 * plugin's resource bundle, and the plugin setting decides the column count.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the table of component properties.
 * 
 * @see PropertyValueAndInheritance
 * 
 */
@ExtensionInterface
public class InfoViewTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    /**
     * Fetched once per model from the plugin singleton, so the plugin instance must exist before a
     * model is built.
     */
    private ResourceBundle res = ComponentViewerPlugin.getInstance().getResources();

    public static final int NAME_COLUMN = 0;
    public static final int VALUE_COLUMN = 1;
    public static final int IFC_VALUE_TYPE_COLUMN = 2;
    private List<PropertyValueAndInheritance> list;

    public InfoViewTableModel( List<PropertyValueAndInheritance> list )
    {
        // Keeps the caller's list itself rather than a copy, so rows follow that list.
        this.list = list;
    }

    @Override
    public String getColumnName( int column )
    {
        switch ( column )
        {
        case NAME_COLUMN:
            return res.getString( "ComponentViewTableModel.PROPERTY_COLUMN" );
        case VALUE_COLUMN:
            return res.getString( "ComponentViewTableModel.VALUE_COLUMN" );
        case IFC_VALUE_TYPE_COLUMN:
            return res.getString( "ComponentViewTableModel.IFC_VALUE_TYPE_COLUMN" );
        default:
            // Any index outside the three constants gets no header.
            return null;
        }
    }

    public int getRowCount()
    {
        return list.size();
    }

    public int getColumnCount()
    {
        // Read on every call, so the third column follows the plugin setting.
        if ( ComponentViewerPlugin.getInstance().isShowIfcValueTypesColumn() )
        {
            return 3;
        }
        else
        {
            return 2;
        }
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        // Every column of a row yields the same whole entry, and columnIndex is ignored.
        return list.get( rowIndex );
    }

    @Override
    public Class< ? > getColumnClass( int column )
    {
        switch ( column )
        {
        case NAME_COLUMN:
        case VALUE_COLUMN:
            return PropertyValueAndInheritance.class;
        default:
            // The IFC type column gets AbstractTableModel's Object.class default.
            return super.getColumnClass( column );
        }
    }
}
