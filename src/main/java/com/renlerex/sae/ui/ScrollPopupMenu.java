package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;

/**
 * Popup menu that shows only as many items as fit on the screen; the mouse wheel scrolls through
 * the rest.
 */
@ExtensionInterface
public class ScrollPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = -3480361327806306853L;

    private int firstVisible = 0;

    private int visibleCount = 0;

    public ScrollPopupMenu(String label)
    {
        super(label);
        addMouseWheelListener(this::scroll);
    }

    @Override
    public void show(Component invoker, int x, int y)
    {
        firstVisible = 0;
        visibleCount = countFitting(invoker);
        showItems();
        super.show(invoker, x, y);
    }

    private void scroll(MouseWheelEvent event)
    {
        int maxFirst = getComponentCount() - visibleCount;
        firstVisible = Math.max(0, Math.min(firstVisible + event.getWheelRotation(), maxFirst));
        showItems();
        pack();
    }

    private void showItems()
    {
        Component[] items = getComponents();
        for (int i = 0; i < items.length; i++) {
            items[i].setVisible(i >= firstVisible && i < firstVisible + visibleCount);
        }
    }

    /**
     * The number of items that fit on the screen of the invoker.
     */
    private int countFitting(Component invoker)
    {
        Component[] items = getComponents();
        GraphicsConfiguration configuration = invoker.getGraphicsConfiguration();
        if (configuration == null) {
            return items.length;
        }
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
        int available = configuration.getBounds().height - screenInsets.top - screenInsets.bottom
            - getInsets().top - getInsets().bottom;
        int height = 0;
        for (int i = 0; i < items.length; i++) {
            height += items[i].getPreferredSize().height;
            if (height > available) {
                return i;
            }
        }
        return items.length;
    }
}
