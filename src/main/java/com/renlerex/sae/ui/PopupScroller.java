/*
 * Hides the popup menu items that don't fit vertically on the invoker's screen, and lets the mouse
 * wheel slide that visible window through the items. reset must run before the popup shows so the
 * window size is known; the wheel listener then moves only the start index and keeps the size.
 */
package com.renlerex.sae.ui;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;

/**
 * Shows only as many items of a popup menu as fit on the screen; the mouse wheel scrolls through
 * the rest.
 */
final class PopupScroller
{
    private final JPopupMenu popup;

    private int firstVisible = 0;

    private int visibleCount = 0;

    PopupScroller(JPopupMenu popup)
    {
        this.popup = popup;
        popup.addMouseWheelListener(this::scroll);
    }

    /** Shows the first items that fit on the screen of the invoker. */
    void reset(Component invoker)
    {
        firstVisible = 0;
        visibleCount = countFitting(invoker);
        showItems();
    }

    private void scroll(MouseWheelEvent event)
    {
        int maxFirst = popup.getComponentCount() - visibleCount;
        // Clamps the start to 0 through count minus visibleCount; for example, 10 items with 4
        // visible allow starts 0 to 6, so wheeling past either end leaves the window at that edge.
        firstVisible = Math.max(0, Math.min(firstVisible + event.getWheelRotation(), maxFirst));
        showItems();
        popup.pack();
    }

    private void showItems()
    {
        Component[] items = popup.getComponents();
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(i >= firstVisible && i < firstVisible + visibleCount);
        }
    }

    /**
     * The number of items that fit on the screen of the invoker.
     */
    private int countFitting(Component invoker)
    {
        Component[] items = popup.getComponents();
        GraphicsConfiguration configuration = invoker.getGraphicsConfiguration();
        if (configuration == null) {
            // Without a screen configuration nothing is hidden.
            return items.length;
        }
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
        int available = configuration.getBounds().height - screenInsets.top - screenInsets.bottom
            - popup.getInsets().top - popup.getInsets().bottom;
        int height = 0;
        for (int i = 0; i < items.length; i++) {
            height += items[i].getPreferredSize().height;
            if (height > available) {
                // Returns the number of items before the one that overflows; for example, with 100
                // pixels available and items 30 high, the sums are 30, 60, 90, then 120 at index
                // 3, so 3 items fit.
                return i;
            }
        }
        return items.length;
    }
}
