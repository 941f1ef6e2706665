package com.renlerex.score;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel that is transparent unless it is created with a background color.
 */
public class SafPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public SafPanel(LayoutManager layoutManager)
    {
        // Double-buffered and transparent. Only the Color constructor makes a panel opaque.
        super(layoutManager, true);
        setOpaque(false);
    }

    public SafPanel()
    {
        setOpaque(false);
    }

    public SafPanel(Color color)
    {
        setBackground(color);
        setOpaque(true);
    }
}
