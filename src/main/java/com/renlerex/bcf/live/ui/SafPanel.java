package com.renlerex.bcf.live.ui;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that does not paint its background unless a background color is given.
 */
public class SafPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    public SafPanel(LayoutManager layout)
    {
        // Double-buffered and non-opaque, so the parent's background shows through.
        super(layout, true);
        setOpaque(false);
    }

    public SafPanel()
    {
        setOpaque(false);
    }

    /**
     * Constructor to create SafPanel with specified background color.
     *
     * @param backgroundColor background color value.
     */
    public SafPanel(Color backgroundColor)
    {
        setBackground(backgroundColor);
        // Opaque only when a color is given, so that color is actually painted.
        setOpaque(true);
    }

}
