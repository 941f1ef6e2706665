/*
 * Header for the checked-components tree table, with a fixed column layout: column 1 shows the
 * icon of the Hyperlink class, and columns 2 to 4 show the major, normal and minor severity icons.
 * Tooltips come from a static array indexed by column position, which stays aligned because column
 * reordering is disabled. Its minimum height follows the theme's table row height.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IconHeaderRenderer;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTableHeader;

/**
 * Table header for the checked component list table.
 *
 */
class CheckedComponentsListTableHeader extends JXTableHeader {

    private static final long serialVersionUID = 1L;

    /**
     * Built once at class load from the plugin's localized strings; index 0 has an empty tooltip
     * and index 1 the localized class name of Hyperlink.
     */
    private static final String[] columnTooltips;

    static {
        CheckingPlugin plugin = CheckingPlugin.getInstance();
        columnTooltips = new String[]{"", SEntity.getLocalizedClassName(Hyperlink.class),
            plugin.getString("ColumnTooltip.CriticalSeverityIssues"),
            plugin.getString("ColumnTooltip.ModerateSeverityIssues"),
            plugin.getString("ColumnTooltip.LowSeverityIssues")};
    }

    // Minimum height follows the theme's table row height
    protected int getMinimumHeight(final int minimumHeight) {
        // The minimumHeight argument is ignored.
        return Theme.getTableRowHeight();
    }

    CheckedComponentsListTableHeader(CheckedComponentsListTree aTree) {
        super(aTree.getColumnModel());
        setTable(aTree);
        // With reordering off, the index from getColumnIndexAtX matches the columnTooltips index.
        setReorderingAllowed(false);
        configureIconColumn(aTree);
        configureSeverityColumn(aTree, 2, IssueSeverity.MAJOR);
        configureSeverityColumn(aTree, 3, IssueSeverity.NORMAL);
        configureSeverityColumn(aTree, 4, IssueSeverity.MINOR);
    }

    private void configureIconColumn(IObjectTreeTable aTable) {
        final int CHECKED_COMPONENT_TREE_ICON_COLUMN = 1;
        ItemTreeCellRenderer renderer = new ItemTreeCellRenderer();
        IconHeaderRenderer headerRenderer = new IconHeaderRenderer(this, renderer.getLeafIcon(
            Hyperlink.class));
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        getColumnModel().getColumn(CHECKED_COMPONENT_TREE_ICON_COLUMN).setHeaderRenderer(
            headerRenderer);
        aTable.setColumnWidth(CHECKED_COMPONENT_TREE_ICON_COLUMN, 21,
            true);
    }

    private void configureSeverityColumn(IObjectTreeTable aTable, int aColumnIndex,
                                         IssueSeverity aSeverity) {
        IconHeaderRenderer headerRenderer = new IconHeaderRenderer(this, aSeverity.getIcon());
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        getColumnModel().getColumn(aColumnIndex).setHeaderRenderer(headerRenderer);
        aTable.setColumnWidth(aColumnIndex, 30, true);
    }

    @Override
    @Nullable
    public String getToolTipText(final MouseEvent e) {
        Point p = e.getPoint();
        int column = getColumnModel().getColumnIndexAtX(p.x);
        // getColumnIndexAtX returns -1 beyond the last column, and a null result shows no tooltip
        // there.
        if (column < 0 || column >= columnTooltips.length) {
            return null;
        }
        return columnTooltips[column];
    }
}
