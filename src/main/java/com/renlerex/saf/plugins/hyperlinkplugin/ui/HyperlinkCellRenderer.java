package com.renlerex.saf.plugins.hyperlinkplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Cell renderer for hyperlink tree panels.
 */
@ExtensionInterface
public class HyperlinkCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Icons are loaded once, when the class is initialized, so HyperlinkPlugin must already be
     * available.
     */
    protected static final Icon HYPERLINK_ICON = Icons.getIcon(
            HyperlinkPlugin.getInstance().getString("HyperlinkPlugin.SMALL_ICON"));
    protected static final Icon HYPERLINK_ICON_GRAY = Icons.getIcon(
            HyperlinkPlugin.getInstance().getString("HyperlinkPlugin.GRAYSCALE_ICON"));

    /**
     * Returns the iconized cell renderer component.
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // Give icon to the nodes that are connected to hyperlinks or hyperlink templates
        //
        Icon icon = null;
        if (obj instanceof IObjectTreeTableNode) {
            IObjectTreeTableNode node = (IObjectTreeTableNode) obj;
            //
            // Check if the item is an enabled checking; otherwise a disabled icon is used
            //
            boolean enabledConstraintOrConstraintModel =
                    isEnabledConstraint(node.getUserObject());
            HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
            Collection<?> hyperlinks = plugin.getCurrentHyperlinksAndHyperlinkTemplates();
            // With no hyperlinks or templates at all, no node gets an icon.
            if (!hyperlinks.isEmpty()) {
                Set resultHyperlinks = new HashSet<>();
                //
                // Use full icon if the node contains hyperlinks already
                //
                if (node.getUserObject() instanceof Item) {
                    final Item item = (Item) node.getUserObject();
                    plugin.collectHyperlinks(item, resultHyperlinks);
                    if (!resultHyperlinks.isEmpty()) {
                        icon = enabledConstraintOrConstraintModel
                                ? HYPERLINK_ICON : Icons.getDisabledIcon(HYPERLINK_ICON);
                    }
                }
                //
                // Folded nodes with hyperlinked items beneath them receive a gray icon, unless
                // they already have a regular icon.
                //
                if (icon == null && !((JXTreeTable) table).isExpanded(row)) {
                    // resultHyperlinks collects results across all visited nodes, so the first
                    // node with any hyperlink ends the search.
                    Enumeration<?> enumeration = node.depthFirstEnumeration();
                    while (enumeration.hasMoreElements()) {
                        TreeNode child = (TreeNode) enumeration.nextElement();
                        if (child instanceof IObjectTreeTableNode) {
                            IObjectTreeTableNode childNode = (IObjectTreeTableNode) child;
                            Object o = childNode.getUserObject();
                            if (o instanceof Item) {
                                final Item item = (Item) o;
                                plugin.collectHyperlinks(item, resultHyperlinks);
                                if (resultHyperlinks.size() > 0) {
                                    icon = HYPERLINK_ICON_GRAY;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Set on every call, including to null, because the renderer component is reused between
        // cells.
        setIcon(icon);
        //
        // Pass an empty value so that only the icon is shown in the cell
        //
        return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
    }

    /**
     * Returns true if the object is a {@link ConstraintControlInterface} and is enabled.
     */
    private boolean isEnabledConstraint(Object object)
    {
        boolean enabledConstraintOrConstraintModel = false;
        if (object instanceof ConstraintControlInterface) {
            ConstraintControlInterface ccInterface = (ConstraintControlInterface) object;
            // Only a status of exactly 1 counts as enabled.
            enabledConstraintOrConstraintModel = ccInterface.getEnabledStatus() == 1;
        }
        return enabledConstraintOrConstraintModel;
    }

    protected Component getDefaultTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col)
    {
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    }

    private static final long serialVersionUID = 1L;
}
