package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.ui.Colors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Main tab titles are bold when selected; standard property and quantity set tabs use the link color.
 */
final class MainTabLabel extends JLabel
{
    private static final long serialVersionUID = 1L;
    private static final Color linkColor = Colors.getColor("linkColor");
    private static final Font plainFont = new JLabel().getFont();
    private static final Font boldFont = new JLabel().getFont().deriveFont(Font.BOLD);
    private final JTabbedPane tabbedPane;
    private final MainTab mainTab;

    /**
     * Initializes the tab's appearance.
     * @param tabbedPane the tab's parent component
     * @param mainTab the main tab to construct the tab label out of
     */
    MainTabLabel(JTabbedPane tabbedPane, MainTab mainTab)
    {
        super(mainTab.getTitle());
        this.tabbedPane = tabbedPane;
        this.mainTab = mainTab;

        // Header, standard property and standard quantity tabs use the link colour.
        if (mainTab == MainTab.HEADER_PSETS
            || mainTab == MainTab.STANDARD_PSETS
            || mainTab == MainTab.STANDARD_QUANTITIES) {
            setForeground(linkColor);
        }
        // Measured in bold and fixed as the preferred size, with double height, so toggling to
        // bold on selection does not resize the tab.
        setFont(boldFont);
        Dimension psize = getPreferredSize();
        psize.height *= 2;
        setPreferredSize(psize);
        setFont(plainFont);
    }

    MainTab getMainTab()
    {
        return mainTab;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // If the label is not installed and nothing is selected, both sides are -1 and it paints
        // bold.
        boolean bold = tabbedPane.getSelectedIndex() == tabbedPane.indexOfTabComponent(this);
        setFont(bold ? boldFont : plainFont);
        super.paintComponent(g);
    }
}
