/*
 * Supplies the four-column, read-only table model behind the space grouping tree table. Column 0
 * holds the tree node itself, column 1 the element type, column 2 the space group type and column
 * 3 the area property. Header texts come from the plugin's resources, so the plugin given to the
 * constructor must be usable before any header is asked for. A node whose user object is a deleted
 * entity shows empty in every column.
 */
package com.renlerex.saf.plugins.spacegroupingplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;

class SpaceGroupingModel
    extends IObjectTreeTableModel
{
    /**
     * Used only to look up the localized column headers.
     */
    SpaceGroupingPlugin plugin = null;

    public SpaceGroupingModel(SpaceGroupingPlugin plugin, IObjectTreeTableNode root) {
        super(root);
        this.plugin = plugin;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 4;
    };

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return plugin.getResources().getString("SpaceGroupingTable.SpaceColumn");
        case 1:
            return plugin.getResources().getString("SpaceGroupingTable.TypeColumn");
        case 2:
            return plugin.getResources().getString("SpaceGroupingTable.GroupingTypeColumn");
        case 3:
            return plugin.getResources().getString("SpaceGroupingTable.AreaColumn");
        }

        // Any index outside 0 to 3 gets a readable fallback text instead of an exception.
        return "unknown column. Index = " + columnIndex;
    }
    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return TREE_COLUMN_CLASS;
        // Reporting AreaFormat lets the panel's renderer registered for AreaFormat draw the area
        // cells.
        case 3:
            return AreaFormat.class;
        default:
            return Object.class;
        }
    }

    @Override
    public Object getValueAt(Object row, int columnIndex) {
        final IObjectTreeTableNode node = (IObjectTreeTableNode)row;
        final Object obj = node.getUserObject();
        // The deleted check comes first, so such rows return null even in column 0 where the node
        // would otherwise be returned.
        if (obj instanceof Entity && ((Entity)obj).isDeleted()) {
            return null;
        }
        switch (columnIndex) {
        case 0:
            return node;
        case 1:
            // Any user object that is neither an element nor a spatial element leaves the type
            // cell empty.
            return (obj instanceof SElement || obj instanceof SSpatialElement)
                ?  ((SEntity)obj).getType(true)
                : null;
        case 2:
            return (obj instanceof SSpace)
                ? ((SSpace)obj).getSpaceGroupTypeProperty().getValue()
                : null;
        case 3:
            // The property object itself is returned, not its number, so the AreaFormat renderer
            // can format it.
            return (obj instanceof SSpace)
                ? (Object)((SSpace)obj).getAreaProperty()
                : (Object)null;
        }
        return null;
    }

    public void setValueAt(Object aValue, Object row, int columnIndex) {
        // Editing any cell throws, so the table stays read-only.
        throw new UnsupportedOperationException("setValueAt not supported");
    }
}
