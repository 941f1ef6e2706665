/*
 * A tabbed pane with its tabs on the left that paints its own marker over the selected tab. After
 * the look and feel paints, it fills the selected tab's bounds with a themed background and draws
 * a 3-pixel accent strip along the tab's left edge.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.sae.ui.Colors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JTabbedPane;

class ShortcutsTabbedPane extends JTabbedPane
{
    private static final long serialVersionUID = 1L;

    /**
     * Both colors are read from theme keys once, when the class loads.
     */
    private static final Color selectedBackgroundColor =
        Colors.getColor("Shortcuts.TabbedPane.selectedBackground");
    private static final Color selectedLineColor =
        Colors.getColor("Shortcuts.TabbedPane.selectedLine");

    ShortcutsTabbedPane()
    {
        setTabPlacement(JTabbedPane.LEFT);
        // Client property that asks the look and feel not to draw a separator line next to the
        // content area.
        putClientProperty("JTabbedPane.showContentSeparator", false);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The highlight is drawn after the default painting, so it lies on top of whatever the UI
        // painted for the tab.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        int selectedIndex = getSelectedIndex();
        // The index is -1 when no tab is selected, and the marker is skipped then.
        if (selectedIndex != -1) {
            Rectangle selectedTabRect = getBoundsAt(selectedIndex);

            g2.setColor(selectedBackgroundColor);
            g2.fillRect(
                selectedTabRect.x,
                selectedTabRect.y,
                selectedTabRect.width,
                selectedTabRect.height);

            // Draw left line
            g2.setColor(selectedLineColor);
            // A strip 3 pixels wide and as tall as the tab, at its left edge.
            g2.fillRect(
                selectedTabRect.x,
                selectedTabRect.y,
                3,
                selectedTabRect.height);
        }
    }
}
