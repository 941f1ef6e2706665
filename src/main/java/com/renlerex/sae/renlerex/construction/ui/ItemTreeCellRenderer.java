/*
 * Tree renderer that assigns icons per entity class and greys out disabled nodes. initialize loads
 * the small and large icons from ComponentIconProvider by class. getTreeCellRendererComponent lets
 * the base renderer build the cell, then changes only the foreground. It does so for constraint
 * nodes whose enabled status is 0, and for SGrid nodes that are hidden or whose cell is disabled.
 */
package com.renlerex.sae.renlerex.construction.ui;

import com.renlerex.icons.ComponentIcons;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.ObjectTreeCellRenderer;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

@ExtensionInterface
public class ItemTreeCellRenderer extends ObjectTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Deprecated aliases that point to the ComponentIcons constants.
     */
    @Deprecated(since = "9.10.9", forRemoval = true)
    public static final Icon BUILDING_ICON = ComponentIcons.BUILDING_ICON;
    @Deprecated(since = "9.10.9", forRemoval = true)
    public static final Icon STOREY_ICON = ComponentIcons.STOREY_ICON;
    @Deprecated(since = "9.10.9", forRemoval = true)
    public static final Icon WINDOW_ICON = ComponentIcons.WINDOW_ICON;

    @Override
    protected void initialize() {
        super.initialize();
        // Each class key gets the same icon for its leaf, open and closed states, and large icons
        // are registered separately.
        ComponentIconProvider.getIcons().entrySet().forEach(entry -> setAllIcons(entry.getValue(), entry.getKey()));
        ComponentIconProvider.getLargeIcons().entrySet().forEach(entry -> setLargeIcon(entry.getValue(), entry.getKey()));
    }

    /**
     * One icon for all three states, so a node of class c looks the same expanded, collapsed or as
     * a leaf.
     */
    public void setAllIcons(Icon icon, Class c) {
        setLeafIcon(icon, c);
        setOpenIcon(icon, c);
        setClosedIcon(icon, c);
    }

    public void setAllIcons(Icon icon, Icon largeIcon, Class c) {
        setAllIcons(icon, c);
        setLargeIcon(largeIcon, c);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        // The base renderer sets icon and text first, and the colour changes below only override
        // its foreground.
        final Component cell = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                hasFocus);
        if (value instanceof IObjectTreeTableNode) {
            final IObjectTreeTableNode node = (IObjectTreeTableNode) value;
            final Object userObject = node.getUserObject();
            if (userObject instanceof ConstraintControlInterface) {
                final ConstraintControlInterface c = (ConstraintControlInterface) userObject;
                // Status 0 means the constraint is disabled
                if (c.getEnabledStatus() == 0) {
                    cell.setForeground(Colors.getColor("Disabled.text.color"));
                }
            } else if (userObject instanceof SGrid) {
                final SGrid grid = (SGrid) userObject;
                // The non-grey branch sets the foreground explicitly because the component is
                // reused, so a grid drawn after a hidden one would otherwise stay grey.
                if (!grid.isVisible() || !cell.isEnabled()) {
                    cell.setForeground(Colors.getColor("Disabled.text.color"));
                } else {
                    cell.setForeground(Colors.getColor("Label.foreground"));
                }
            }
        }
        return cell;
    }
}
