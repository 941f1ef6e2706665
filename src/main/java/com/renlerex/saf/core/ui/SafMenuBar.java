/*
 * Transparent menu bar. It paints no background and has no border, and each menu added through
 * add(JMenu) is made non-opaque, fully transparent and without rollover.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.util.Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

@ExtensionInterface
public class SafMenuBar extends JMenuBar
{
    private static final long serialVersionUID = 1L;

    public SafMenuBar()
    {
        setOpaque(false);
        setBorder(null);

        // Outside Mac, keep the height of a standard menu bar holding one menu
        if (!Utils.isMac)
        {
            JMenuBar jMenuBar = new JMenuBar();
            // The throwaway bar is never shown; it only measures the preferred height of a bar
            // that holds one menu.
            jMenuBar.add(new JMenu("TMP"));
            int height = jMenuBar.getPreferredSize().height;
            // Width 0 leaves the width to the layout while fixing the height.
            Dimension dimensions = new Dimension(0, height);
            setMinimumSize(dimensions);
            setPreferredSize(dimensions);
        }
    }

    protected void paintComponent(Graphics g)
    {
    }

    public JMenu add(JMenu menu)
    {
    	menu.setOpaque(false);
    	menu.setRolloverEnabled(false);
    	menu.setBackground(new Color(0, 0, 0, 0));
    	super.add(menu);
    	return menu;
    }
}
