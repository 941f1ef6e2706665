/*
 * Toggle button that paints itself as a pill, with an optional icon and a text label centred
 * inside. Its colours follow whether it is enabled, selected, focused or hovered. A mouse listener
 * keeps the hovering flag current and repaints, and paintComponent reads that flag together with
 * isEnabled, isSelected and hasFocus to choose colours. Icons are kept as a pair, the given one
 * for enabled and one made by the look and feel for disabled, and both painting and
 * getPreferredSize pick from the pair by isEnabled. getPreferredSize widens the default size when
 * the icon and text need more room.
 */
package com.renlerex.sae.ui;

import com.renlerex.saf.core.ui.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

// Chip button component that can be enabled/disabled, selected/unselected and
// shows an icon and a text label side by side
public class SafChipButton extends JToggleButton {

    /**
     * Padding on each side is twice the theme inset, while the gap between icon and text is one
     * inset.
     */
    private final static int insetSize = Theme.getInset();
    private final static int doubleInsetSize = Theme.getDoubleInset();
    private final static int paddingStart = doubleInsetSize;
    private final static int paddingEnd = doubleInsetSize;
        
    private static final Color defaultBackgroundColor = Colors.getColor("SafChipButton.Default.background.color");
    private static final Color defaultBackgroundHoverColor = Colors.getColor("SafChipButton.Default.background.hover.color");
    private static final Color defaultBorderColor = Colors.getColor("SafChipButton.Default.border.color");
    private static final Color defaultBorderHoverColor = Colors.getColor("SafChipButton.Default.border.hover.color");
    private static final Color defaultTextColor = Colors.getColor("SafChipButton.Default.text.color");
    private static final Color focusBackgroundColor = Colors.getColor("SafChipButton.Focus.background.color");
    private static final Color focusBackgroundHoverColor = Colors.getColor("SafChipButton.Focus.background.hover.color");
    private static final Color focusBorderColor = Colors.getColor("SafChipButton.Focus.border.color");
    private static final Color focusBorderHoverColor = Colors.getColor("SafChipButton.Focus.border.hover.color");
    private static final Color selectedBackgroundColor = Colors.getColor("SafChipButton.Selected.background.color");
    private static final Color selectedBorderColor = Colors.getColor("SafChipButton.Selected.border.color");
    private static final Color selectedTextColor = Colors.getColor("SafChipButton.Selected.text.color");
    private static final Color disabledBackgroundColor = Colors.getColor("SafChipButton.Disabled.background.color");
    private static final Color disabledBorderColor = Colors.getColor("SafChipButton.Disabled.border.color");
    private static final Color disabledTextColor = Colors.getColor("SafChipButton.Disabled.text.color");
    /**
     * Set as the preferred size in configure, so it is also the smallest width getPreferredSize
     * reports unless replaced.
     */
    private static final Dimension defaultSize = new Dimension(110, 25);
    private static final int iconTextGap = insetSize;

    /**
     * Both stay null until a non-null icon is passed to setTextAndIcon.
     */
    private Icon enabledIcon;
    private Icon disabledIcon;
    private boolean hovering = false;

    public SafChipButton() {
        super();
        configure();
    }

    /**
     * super(action) calls the overridden setAction, which captures the action's text and icon; the
     * explicit text then replaces the action's text, and a null icon leaves the action's icon in
     * place.
     */
    public SafChipButton(String text, Icon icon, Action action) {
        super(action);
        setTextAndIcon(text, icon);
        configure();
    }
    
    @Override
    public void setAction(Action action) {
        // After the action's properties are applied, the icon pair is rebuilt from the button's
        // current text and icon.
        super.setAction(action);
        setTextAndIcon(getText(), getIcon());
    }

    private void setTextAndIcon(String text, Icon enabledIcon) {
        setText(text);
        // A null icon leaves the stored pair unchanged, so it never clears an earlier icon.
        if (enabledIcon != null) {
            this.enabledIcon = enabledIcon;
            this.disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(this, enabledIcon);
        }
    }

    private void configure() {
        setPreferredSize(defaultSize);
        // The component is not opaque and, with the content fill turned off below, paintComponent
        // draws the pill shape itself.
        setOpaque(false);
        installHoverListener();
    }

    private void installHoverListener() {
        setContentAreaFilled(false);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                hovering = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hovering = false;
                repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Works on a copy so the hint and colour changes do not reach the caller's Graphics; the
        // copy is disposed on both branches.
        Graphics2D g2 = (Graphics2D) graphics.create();

        RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.addRenderingHints(hints);

        Color borderColor;
        Color backgroundColor;
        Color textColor;

        // Precedence is disabled, then selected, then focus with hover, focus alone, hover alone,
        // and the default; the text colour depends only on enabled and selected.
        if (isEnabled()) {
            if (isSelected()) {
                borderColor = selectedBorderColor;
                backgroundColor = selectedBackgroundColor;
                textColor = selectedTextColor;
            } else {
                if (hasFocus() && hovering) {
                    borderColor = focusBorderHoverColor;
                    backgroundColor = focusBackgroundHoverColor;
                } else if (hasFocus()) {
                    borderColor = focusBorderColor;
                    backgroundColor = focusBackgroundColor;
                } else if (hovering) {
                    borderColor = defaultBorderHoverColor;
                    backgroundColor = defaultBackgroundHoverColor;
                } else {
                    borderColor = defaultBorderColor;
                    backgroundColor = defaultBackgroundColor;
                }
                textColor = defaultTextColor;
            }
        } else {
            borderColor = disabledBorderColor;
            backgroundColor = disabledBackgroundColor;
            textColor = disabledTextColor;
        }

        int width = getWidth();
        int height = getHeight();
        // An arc equal to the height makes both ends half circles.
        int arc = getHeight();

        // Draw the border

        g2.setColor(borderColor);
        // The whole shape is filled with the border colour, and the smaller background shape drawn
        // over it leaves the rim.
        g2.fillRoundRect(0, 0, width, height, arc, arc);

        // Draw the background

        int borderThickness = 2;
        // With thickness 2 the inner shape starts at (1, 1) and is 2 pixels smaller, so the rim is
        // one pixel; at height 25 it is 23 high with arc 23.
        int innerWidth = width - borderThickness;
        int innerHeight = height - borderThickness;
        int innerArc = arc - borderThickness;

        g2.setColor(backgroundColor);
        g2.fillRoundRect(borderThickness / 2, borderThickness / 2, innerWidth, innerHeight, innerArc, innerArc);

        // Draw icon and text

        Icon icon = isEnabled() ? enabledIcon : disabledIcon;
        String text = getText();

        // Text is drawn whenever it exists; the icon and gap are added only when an icon exists.
        if (text != null) {
            int iconWidth = icon != null ? icon.getIconWidth() : 0;
            int iconHeight = icon != null ? icon.getIconHeight() : 0;
            int gap = icon != null ? iconTextGap : 0;
            int textWidth = graphics.getFontMetrics().stringWidth(text);

            int totalWidth = iconWidth + gap + textWidth;

            // Centres icon, gap and text as one block; for example, width 110 and total 80 give x
            // = 15, and the icon is centred vertically on its own height.
            int x = (width - totalWidth) / 2;
            int y = (height - iconHeight) / 2;

            if (icon != null) {
                // The icon is painted with the original Graphics, not the antialiased copy.
                icon.paintIcon(this, graphics, x, y);
            }

            // Text starts after the icon and gap; without an icon, a height of 25, a font height
            // of 16 and an ascent of 12 give a baseline of (25 - 16) / 2 + 12 = 16.
            int textX = x + iconWidth + gap;
            // For height 25 and a 16-pixel icon, y is 4 and the baseline is 4 + 2 + 12 = 18.
            // Without an icon the text is centred vertically using the font metrics.
            int textBaseline = icon != null ? y + 2 + height / 2
                    : (height - graphics.getFontMetrics().getHeight()) / 2 + graphics.getFontMetrics().getAscent();

            g2.setColor(textColor);
            g2.drawString(text, textX, textBaseline);

            g2.dispose();
        } else {
            g2.dispose();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Because configure sets a preferred size, the superclass returns that size here unless it
        // has been replaced.
        Dimension originalSize = super.getPreferredSize();

        Icon icon = isEnabled() ? enabledIcon : disabledIcon;
        String text = getText();

        // The width is raised only when both icon and text exist, and the height is never changed;
        // with an inset of 4, a 16-pixel icon and 60-pixel text need 8 + 16 + 4 + 60 + 8 = 96,
        // which is under 110, so 110 is kept.
        if (icon != null && text != null) {
            int iconWidth = icon.getIconWidth();
            int textWidth = getFontMetrics(getFont()).stringWidth(text);
            int idealWidth = paddingStart + iconWidth + iconTextGap + textWidth + paddingEnd;
            int actualWidth = Math.max(originalSize.width, idealWidth);
            originalSize.width = actualWidth;

            return originalSize;
        } else {
            return originalSize;
        }
    }
}
