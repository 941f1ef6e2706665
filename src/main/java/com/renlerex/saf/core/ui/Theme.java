package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.Colors;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Common UI theme.
 *
 */
@ExtensionInterface
public final class Theme
{
    // This is needed to make sure that user interface font is installed before making the first call to
    // JLabel#getFont
    static {
        Fonts.installUserInterfaceFont();
    }

    /** Common layout font. */
    private static Font layoutFont;

    /** Common view font. */
    private static Font viewFont;

    /** Standard padding. */
    private static int padding = 7;

    /** Small padding. */
    private static int inset = 5;

    /** Double inset. */
    private static int doubleInset = 2 * getInset();

    /** Double padding. */
    private static int doublePadding = 2 * padding;

    /** Quad padding. */
    private static int quadPadding = 4 * padding;

    /** The default height of a table row. */
    private static int tableRowHeight = 22;

    /** The default height of a row in the recent files table. */
    private static int recentTableRowHeight = 48;

    /** Padding for view UI components. */
    private static int viewPadding = doublePadding;

    /** Padding for status panel. */
    private static int statusPadding = 5;

    /** Horizontal spacing in radio buttons */
    private static int radioButtonHorizontalSpacing = 24;

    /** If true, compact layout is in use. */
    private static boolean compactLayout = false;

    /** If true, advanced info views is enabled. */
    private static boolean showAdvancedInfoView = true;

    /**
     * Holds static settings only and is never instantiated.
     */
    private Theme()
    {
    }

    /**
     * Returns small padding.
     */
    public static int getInset()
    {
        return inset;
    }

    /**
     * Computed once at class load from inset 5, giving 10. Neither inset nor doubleInset has a
     * setter.
     */
    public static int getDoubleInset()
    {
        return doubleInset;
    }

    /**
     * Returns UI padding.
     */
    public static int getPadding()
    {
        return padding;
    }

    /**
     * Returns the horizontal spacing in radio buttons.
     */
    public static int getRadioButtonHorizontalSpacing()
    {
        return radioButtonHorizontalSpacing;
    }

    /**
     * Set the standard UI padding.
     *
     * @param padding The new padding.
     */
    public static void setPadding(int padding)
    {
        // Only padding changes. The derived values are not recomputed, so setPadding(10) leaves
        // doublePadding 14, quadPadding 28 and viewPadding 14.
        Theme.padding = padding;
    }

    /**
     * Returns the double padding.
     */
    public static int getDoublePadding()
    {
        return doublePadding;
    }

    /**
     * Sets the double padding.
     */
    public static void setDoublePadding(int doublePadding)
    {
        Theme.doublePadding = doublePadding;
    }

    /**
     * Gets the quad padding.
     */
    public static int getQuadPadding()
    {
        return quadPadding;
    }

    /**
     * Sets the quad padding.
     */
    public static void setQuadPadding(int quadPadding)
    {
        Theme.quadPadding = quadPadding;
    }

    /**
     * Returns the height of a table row.
     */
    public static int getTableRowHeight()
    {
        return tableRowHeight;
    }

    /**
     * Sets the height of a table row.
     */
    public static void setTableRowHeight(int tableRowHeight)
    {
        Theme.tableRowHeight = tableRowHeight;
    }

    /**
     * Gets the height of the row in the recent files table.
     */
    public static int getRecentTableRowHeight()
    {
        return recentTableRowHeight;
    }

    /**
     * Sets the height of a recently used table row.
     */
    public static void setRecentTableRowHeight(int recentTableRowHeight)
    {
        Theme.recentTableRowHeight = recentTableRowHeight;
    }

    /**
     * Returns the padding for view UI components.
     */
    public static int getViewPadding()
    {
        return viewPadding;
    }

    /**
     * Sets the padding for view UI components.
     */
    public static void setViewPadding(int viewPadding)
    {
        // Starts as doublePadding (14) but is independent afterwards. Changing doublePadding later
        // does not move it.
        Theme.viewPadding = viewPadding;
    }

    /**
     * Returns the padding for status panel.
     */
    public static int getStatusPadding()
    {
        return statusPadding;
    }

    /**
     * Sets the padding for status panel.
     */
    public static void setStatusPadding(int statusPadding)
    {
        Theme.statusPadding = statusPadding;
    }

    /**
     * Is compact layout
     */
    public static boolean isCompactLayout()
    {
        return compactLayout;
    }

    /**
     * Sets compact layout. If true, smaller paddings and row heights are used.
     */
    public static void setCompactLayout(boolean compactLayout)
    {
        // Only true applies the compact values: padding 3, doublePadding 6, quadPadding 12,
        // viewPadding 6, row heights 20 and 42, status padding 3. Inset and doubleInset are
        // unchanged. Passing false only clears the flag and restores none of the earlier values.
        Theme.compactLayout = compactLayout;

        if (compactLayout) {
            padding = 3;
            doublePadding = 2 * padding;
            quadPadding = 4 * padding;
            tableRowHeight = 20;
            recentTableRowHeight = 42;
            viewPadding = doublePadding;
            statusPadding = 3;
        }
    }

    public static void setShowAdvancedInfoView(boolean show)
    {
        showAdvancedInfoView = show;
    }

    public static boolean isShowAdvancedInfoView()
    {
        return showAdvancedInfoView;
    }

    /**
     * Returns common layout font.
     */
    public static Font getLayoutFont()
    {
        // Created lazily on first call and cached. It is derived from the JLabel default font,
        // which the static block installs beforehand, at 13 points.
        if (layoutFont == null) {
            layoutFont = new JLabel().getFont().deriveFont(13.0F);
        }
        return layoutFont;
    }

    /**
     * Returns common view font.
     */
    public static Font getViewFont()
    {
        if (viewFont == null) {
            // Same derivation as the layout font, but cached as a separate instance.
            viewFont = new JLabel().getFont().deriveFont(13.0F);
        }
        return viewFont;
    }

    /**
     * Initializes the UI defaults.
     */
    public static void init()
    {
        initDefaults();
    }

    private static void initDefaults()
    {
        UIDefaults d = UIManager.getDefaults();

        d.put("TabbedPane.rotateTabRuns", false);
        d.put("Tree.rendererFillBackground", false);
        // Transparent tree hash lines.
        d.put("Tree.hash", new ColorUIResource(new Color(0, 0, 0, 0)));
        d.put("Tree.expandedIcon", new TreeNodeIcon(true));
        d.put("Tree.collapsedIcon", new TreeNodeIcon(false));

        ImageIcon folderIcon = Icons.getIcon("/icons/file/folder_16x16.png");
        // Open and closed folders share one icon.
        d.put("Tree.openIcon", folderIcon);
        d.put("Tree.closedIcon", folderIcon);

        Dimension swatchesSize = new Dimension(16, 16);
        // Both swatch sizes use the same 16x16 Dimension instance.
        UIManager.put("ColorChooser.swatchesRecentSwatchSize", swatchesSize);
        UIManager.put("ColorChooser.swatchesSwatchSize", swatchesSize);

        initFileChooserIcons();
    }

    private static void initFileChooserIcons()
    {
        final String iconRootFolder = "/icons/filechooser/";
        UIManager.put("FileChooser.upFolderIcon", Icons.getIcon(iconRootFolder + "FileChooserUpFolderIcon_16x16.svg"));
        UIManager.put("FileChooser.homeFolderIcon", Icons.getIcon(iconRootFolder + "FileChooserHomeFolderIcon_16x16.svg"));
        UIManager.put("FileChooser.newFolderIcon", Icons.getIcon(iconRootFolder + "FileChooserNewFolderIcon_16x16.svg"));
        UIManager.put("FileChooser.listViewIcon", Icons.getIcon(iconRootFolder + "FileChooserListViewIcon_16x16.svg"));
        UIManager.put("FileChooser.detailsViewIcon", Icons.getIcon(iconRootFolder + "FileChooserDetailsViewIcon_16x16.svg"));
    }

    public static Color getBorderColor()
    {
        // Looked up on every call, so a change in Colors is picked up without restart.
        return Colors.getColor("View.border.color");
    }

    public static Color getImageContainerBackgroundColor()
    {
        return Colors.getColor("ImageContainer.BackgroundColor");
    }

    /**
     * Gives a button the primary colours: white text on the primary background. Hovering switches
     * to black text on the hover background, and leaving restores both. Each call registers
     * another mouse listener on the button.
     */
    public static void styleLaunchButton(JButton button)
    {
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(true);

        button.setBackground(UIManager.getColor("Button.primary.background"));
        button.setForeground(Color.WHITE);
        // 5 pixels top and bottom, 10 pixels left and right.
        button.setMargin(new Insets(5, 10, 5, 10));

        button.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                button.setForeground(Color.BLACK);
                button.setBackground(UIManager.getColor("Button.primary.hoverBackground"));
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                button.setForeground(Color.WHITE);
                button.setBackground(UIManager.getColor("Button.primary.background"));
            }
        });

    }
}
