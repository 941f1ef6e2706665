/*
 * Provides a flat toggle button with white bold text on a grey rounded background, filled with the
 * theme's selected colour while pressed or selected. A nested UI delegate does all the painting,
 * so the button is non-opaque and the delegate draws the rounded shape itself. The button also
 * remembers the last item listener added to it.
 */
package com.renlerex.bcf.live.ui;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class TextToggleButton
    extends JToggleButton
{
    private transient ItemListener itemListener;

    private static final long serialVersionUID = 1L;

    /**
     * The label is the abbreviation from Utils.createAbbreviation and the tooltip is the full user
     * id, replacing the tooltip the constructor sets.
     */
    public static TextToggleButton createUserIdButton(String userId, boolean selected)
    {
        final String text = Utils.createAbbreviation(userId);
        final TextToggleButton result = new TextToggleButton(text, selected);
        result.setToolTipText(userId);
        return result;
    }

    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    public TextToggleButton(String text, boolean selected)
    {
        super(text, selected);
        setUI(new RoundedToggleButtonUI());
        setForeground(Color.WHITE);
        setBackground(Color.LIGHT_GRAY);
        setMinimumSize(new Dimension(Theme.TEXT_TOGGLE_BUTTON_MINIMUM_WIDTH, Theme.TEXT_TOGGLE_BUTTON_MINIMUM_HEIGHT));
        setBorder(Theme.createLineBorder(Color.LIGHT_GRAY));
        setFocusPainted(false);
        setOpaque(false);
        setToolTipText(text);
        setFont(getFont().deriveFont(Font.BOLD));
        // Widens the preferred size computed from the bold text and border by 4 pixels, e.g. 76
        // becomes 80.
        Dimension preferredSize = this.getPreferredSize();
        this.setPreferredSize(new Dimension(preferredSize.width + 4, preferredSize.height));
    }

    /**
     * Every listener is registered with the button, but the field keeps only the most recent one.
     */
    @Override
    public void addItemListener(ItemListener listener)
    {
        super.addItemListener(listener);
        this.itemListener = listener;
    }

    /**
     * Null until a listener has been added.
     */
    public ItemListener getItemListener()
    {
        return itemListener;
    }

    private static class RoundedToggleButtonUI
        extends BasicToggleButtonUI
    {

        @Override
        protected void paintButtonPressed(Graphics g, AbstractButton button)
        {
            if (g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.setColor(Theme.SELECTED_BUTTON_COLOR);
            // The width and height are reduced by 1 so the outline stays inside the bounds.
            g.fillRoundRect(0, 0, button.getWidth() - 1, button.getHeight() - 1,
                Theme.TEXT_TOGGLE_BUTTON_ROUNDING, Theme.TEXT_TOGGLE_BUTTON_ROUNDING);
        }

        @Override
        public void update(Graphics g, JComponent component)
        {
            if (g instanceof Graphics2D)
            {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.setColor(component.getBackground());
            g.fillRoundRect(0, 0, component.getWidth() - 1, component.getHeight() - 1,
                Theme.TEXT_TOGGLE_BUTTON_ROUNDING, Theme.TEXT_TOGGLE_BUTTON_ROUNDING);
            paint(g, component);
        }
    }
}
