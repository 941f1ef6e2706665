/*
 * Paints a Swing label with text and shape antialiasing turned on.
 */
package com.renlerex.saf.core.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * A label whose text is always drawn antialiased, e.g. for large titles.
 */
public class AntialisedLabel extends JLabel
{
    private static final long serialVersionUID = 1L;

    public AntialisedLabel(String text)
    {
        super(text);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // The hints are set on a copy of the graphics, so they don't carry over to whatever is
        // painted next with the same graphics; the copy is disposed once the label has painted.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g2);
        g2.dispose();
    }
}
