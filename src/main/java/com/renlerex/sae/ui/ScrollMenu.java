/*
 * Ties a PopupScroller to this menu's own popup and resets it against the menu each time the popup
 * is about to open.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JMenu;

/**
 * Menu whose popup shows only as many items as fit on the screen; the mouse wheel scrolls through
 * the rest.
 */
@ExtensionInterface
public class ScrollMenu extends JMenu
{
    private static final long serialVersionUID = 5912730448216615703L;

    private final transient PopupScroller scroller = new PopupScroller(getPopupMenu());

    public ScrollMenu(String label)
    {
        super(label);
    }

    @Override
    public void setPopupMenuVisible(boolean visible)
    {
        if (visible) {
            // The reset runs before the popup is shown and is skipped when the popup is hidden.
            scroller.reset(this);
        }
        super.setPopupMenuVisible(visible);
    }
}
