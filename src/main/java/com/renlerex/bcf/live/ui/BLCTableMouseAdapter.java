/*
 * Routes table mouse events to two abstract hooks that subclasses implement.
 */
package com.renlerex.bcf.live.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the BCF Live tables: a popup trigger shows the popup menu, a click performs the
 * table's action.
 */
abstract class BLCTableMouseAdapter extends MouseAdapter
{
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Checked on both press and release because platforms differ in which of the two AWT
        // reports as the popup trigger.
        if (e.isPopupTrigger())
        {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            showPopup(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Runs for every click, with no check of button or click count.
        performAction(e);
    }

    public abstract void showPopup(MouseEvent e);

    public abstract void performAction(MouseEvent e);
}
