/*
 * Builds a flat, text-only button that paints its own rounded outline and opens the upsell page in
 * the browser when clicked. The hover flag is written by the mouse listener and read by
 * paintComponent, so the outline color follows the text color. createIfNeeded returns null when
 * UpsellUrls says upgrade prompts should be hidden.
 */
package com.renlerex.sae.ui.upsell;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

@ExtensionInterface
public class UpgradeButton extends JButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds the hover state between the mouse listener and paintComponent; the two must stay in
     * step.
     */
    private boolean isHovered = false;

    public UpgradeButton()
    {
        super(SaeRes.getString("Upsell.Upgrade"));
        configure();
    }

    private void configure()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setToolTipText(SaeRes.getString("Upsell.LearnMore"));
        setForeground(Colors.getColor("Unselected.text.color"));
        // With no opaque fill and no content area, the default look paints no background, so the
        // rounded fill in paintComponent is what shows.
        setOpaque(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        // Adds 10 px of padding on the left and right and 2 px at the bottom around the label.
        setBorder(new EmptyBorder(new Insets(0, 10, 2, 10)));

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                isHovered = true;
                setForeground(Colors.getColor("Unselected.text.hover.color"));
                // Repaint is needed because the outline color is chosen from isHovered during
                // painting, not from the foreground.
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                isHovered = false;
                setForeground(Colors.getColor("Unselected.text.color"));
                repaint();
            }
        });

        addActionListener(e -> openUpsellPage());
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        // Drawing on a copy keeps the antialiasing hint and colors out of the Graphics that
        // super.paintComponent uses; dispose frees the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Fill with toolbar color to cover the original rectangular area
        g2.setColor(Colors.getColor("PerspectivePanel.toolBar.background"));
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), 10, 10);

        // Paint rounded border
        g2.setColor(isHovered ? Colors.getColor("Unselected.text.hover.color")
                : Colors.getColor("Unselected.text.color"));
        // Subtracting 1 keeps the stroke inside the bounds, and the 10 px arcs match the fill.
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);

        g2.dispose();

        // Called last so the label text is drawn over the custom background.
        super.paintComponent(g);
    }

    private void openUpsellPage()
    {
        UpsellUrls.openInBrowser();
    }

    /**
     * Factory method that creates an UpgradeButton if upsell is enabled, otherwise returns null.
     * 
     * @return UpgradeButton instance or null if upsell is disabled
     */
    public static UpgradeButton createIfNeeded()
    {
        // Callers must handle a null result.
        if (UpsellUrls.shouldHideUpgradePrompts())
        {
            return null;
        }
        return new UpgradeButton();
    }
}
