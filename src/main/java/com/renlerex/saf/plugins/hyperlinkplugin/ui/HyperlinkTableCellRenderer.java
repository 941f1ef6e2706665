/*
 * Renders the hyperlink column of a tree table. HyperlinkMarker values become an empty-text cell
 * carrying only an icon, and every other value is passed to the default renderer. A marker with
 * its own hyperlinks gets the normal icon; a collapsed row without any gets the gray icon when a
 * descendant carries one of the plugin's current hyperlinks or templates.
 */
package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.JXTreeTable;

@ExtensionInterface
public final class HyperlinkTableCellRenderer
    extends HyperlinkCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Plugin instance captured once when the renderer is created and used to ask for the current
     * hyperlinks and templates.
     */
    final HyperlinkPlugin hyperlinkPlugin = HyperlinkPlugin.getInstance();

    public HyperlinkTableCellRenderer()
    {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        boolean selfLinked = false;
        boolean parentLinked = false;

        if (value instanceof HyperlinkMarker)
        {
            HyperlinkMarker marker = (HyperlinkMarker) value;
            selfLinked = marker.hasHyperlinks();
            // The table is cast to JXTreeTable, so marker cells can only be rendered in a tree
            // table. Expanded rows skip the descendant search because their children are shown in
            // rows of their own.
            if (!selfLinked && !((JXTreeTable) table).isExpanded(row))
            {
                // A collapsed row without its own hyperlinks shows the gray icon when any descendant carries one of the
                // current hyperlinks or templates, so links hidden under it remain visible.
                if (marker.containsHyperlinksRecursive(hyperlinkPlugin.getCurrentHyperlinks(),
                    hyperlinkPlugin.getCurrentHyperlinkTemplates()))
                {
                    parentLinked = true;
                }
            }
            else
            {
                selfLinked = marker.hasHyperlinks();
            }

            // parentLinked is set only when the marker has no links of its own, so the gray icon
            // never hides the normal one.
            if (parentLinked)
            {
                setIcon(HYPERLINK_ICON_GRAY);
            }
            else if (selfLinked)
            {
                setIcon(HyperlinkCellRenderer.HYPERLINK_ICON);
            }
            else
            {
                setIcon(null);
            }
            // An empty string is passed as the value so the cell shows the icon without text.
            return super.getDefaultTableCellRendererComponent(
                table, "", isSelected, hasFocus, row, column);
        }
        else
        {
            // just use the default sensible settings.
            return super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        }
    }
}
