/*
 * Paints the expand or collapse handle of tree nodes by delegating to one of two image icons
 * shared by all instances. Each instance's expanded flag picks the image. The image paths switch
 * to dark variants if the look and feel is DARK when the class loads. The reported size is a fixed
 * 16x16, whatever the loaded images measure.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon used in plus and minus buttons in the tree.
 *
 */
@ExtensionInterface
public final class TreeNodeIcon implements Icon
{
    /**
     * Evaluated once, at class initialisation, so a later look-and-feel change does not switch the
     * images.
     */
    public static final boolean IS_DARK_THEME = ThemeUtils.getLookAndFeel() == LookAndFeel.DARK;

    private static final String collapseIconPath =
            IS_DARK_THEME ? "/icons/table_controls/collapse_16x16_dark.svg" : "/icons/table_controls/collapse_16x16.svg";
    private static final String expandIconPath =
            IS_DARK_THEME ? "/icons/table_controls/expand_16x16_dark.svg" : "/icons/table_controls/expand_16x16.svg";

    /**
     * Loaded once and shared, so creating many instances does not load more images.
     */
    private static final ImageIcon collapseIcon = Icons.getIcon(collapseIconPath);
    private static final ImageIcon expandIcon = Icons.getIcon(expandIconPath);

    private final boolean expanded;

    /**
     * Constructs a new TreeNodeIcon instance.
     *
     * @param expanded If true, the expand icon is painted, otherwise the collapse icon.
     */
    public TreeNodeIcon(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // True paints the image loaded from the expand path; false paints the one from the
        // collapse path.
        if (expanded) {
            expandIcon.paintIcon(c, g, x, y);
        } else {
            collapseIcon.paintIcon(c, g, x, y);
        }
    }

    @Override
    public int getIconWidth()
    {
        // A constant, not the image's own width, so tree layout does not depend on the loaded
        // file.
        return 16;
    }

    @Override
    public int getIconHeight()
    {
        return 16;
    }
}
