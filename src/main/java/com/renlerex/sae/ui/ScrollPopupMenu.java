/*
 * Ties a PopupScroller to this popup and resets it against the invoker on every show, before Swing
 * places and displays the popup.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * Popup menu that shows only as many items as fit on the screen; the mouse wheel scrolls through
 * the rest.
 */
@ExtensionInterface
public class ScrollPopupMenu extends JPopupMenu
{
    private static final long serialVersionUID = -3480361327806306853L;

    private final transient PopupScroller scroller = new PopupScroller(this);

    public ScrollPopupMenu(String label)
    {
        super(label);
    }

    @Override
    public void show(Component invoker, int x, int y)
    {
        // Runs before super.show, so the scroller is already reset against the invoker when the
        // popup appears.
        scroller.reset(invoker);
        super.show(invoker, x, y);
    }
}
