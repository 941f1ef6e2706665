/*
 * Provides a rounded search box made of a borderless, transparent text field with an icon button
 * to its right. The panel draws its own background, placeholder text and border in paintComponent,
 * and the child components are painted on top. Most listener and text methods forward to the inner
 * field, so callers can treat the panel as the field itself. A focus listener hides the
 * placeholder when focus arrives and shows it again on focus loss only if the trimmed text is
 * empty. Button clicks go to the action set with setButtonAction and are ignored while none is
 * set.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.Colors;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

@ExtensionInterface
public class SearchField extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * These colours are looked up once, when the class is initialised, and are then shared by
     * every instance.
     */
    private static final Color placeholderColor = Colors.getColor("PlaceholderText.foreground");

    private static final Color backgroundColor = Colors.getColor("White.background.color");
    private static final Color borderColor = Colors.getColor("Component.borderColor");
    private static final Color focusedBorderColor = Colors.getColor("Component.focusedBorderColor");

    private String placeholder;
    /**
     * Starts true, so the placeholder is drawn before the field has ever gained focus.
     */
    private boolean showPlaceholder = true;
    private boolean paintBorder = true;

    private final JTextField searchField;
    private final JButton searchButton;
    private final ImageIcon searchIcon;

    /**
     * Stays null until setButtonAction is called, which is why the button listener checks it.
     */
    private Action searchButtonAction;

    public SearchField()
    {
        this(null);
    }

    public SearchField(String placeholder)
    {
        super(new BorderLayout());
        this.placeholder = placeholder;
        // Non-opaque, so the panel does not fill its rectangle and the corners outside the painted
        // rounded shape show the parent.
        setOpaque(false);

        searchField = new JTextField();
        // Transparent, so the background and placeholder that the panel paints underneath stay
        // visible behind the typed text.
        searchField.setOpaque(false);
        // With the default view padding of 14, this gives the text a left gap of 7.
        searchField.setBorder(BorderFactory.createEmptyBorder(0, Theme.getViewPadding() / 2, 0, 0));
        // Keeps the field's natural minimum height but a minimum width of 300. The panel's own
        // getMinimumSize override still lets layouts shrink the whole box.
        searchField.setMinimumSize(new Dimension(300, searchField.getMinimumSize().height));
        searchField.addFocusListener(new SFieldFocusListener());

        // With the default view padding of 14, the insets are top 7, left 14, bottom 7 and right
        // 7. paintComponent draws the rounded shape inside these insets.
        setBorder(BorderFactory.createEmptyBorder(Theme.getViewPadding() / 2,
                Theme.getViewPadding(),
                Theme.getViewPadding() / 2,
                Theme.getViewPadding() / 2));

        searchButton = new JButton();
        searchButton.setOpaque(false);
        searchButton.setFocusPainted(false);
        searchButton.setBorderPainted(false);
        searchButton.setContentAreaFilled(false);
        // The button is slightly larger than the 16x16 icon, with no border or fill, so only the
        // icon shows.
        searchButton.setPreferredSize(new Dimension(18, 18));

        searchIcon = Icons.getIcon("/icons/application/search_16x16.png");
        searchButton.setIcon(searchIcon);

        searchButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (searchButtonAction != null) {
                    searchButtonAction.actionPerformed(e);
                }
            }
        });

        add(searchField, BorderLayout.CENTER);
        add(searchButton, BorderLayout.EAST);
    }

    public void setColumns(int columnCount)
    {
        searchField.setColumns(columnCount);
    }

    public void setAction(Action action)
    {
        searchField.setAction(action);
    }

    public String getText()
    {
        return searchField.getText();
    }

    public void addActionListener(ActionListener actionListener)
    {
        searchField.addActionListener(actionListener);
    }

    /**
     * Overrides the panel method so key listeners are registered on the inner field, which is
     * where typed keys arrive.
     */
    @Override
    public void addKeyListener(KeyListener keyListener)
    {
        searchField.addKeyListener(keyListener);
    }

    public void addDocumentListener(DocumentListener documentListener)
    {
        searchField.getDocument().addDocumentListener(documentListener);
    }

    public void setButtonAction(Action action)
    {
        searchButtonAction = action;
    }

    public void setShowPlaceholder(boolean show)
    {
        showPlaceholder = show;
        repaint();
    }

    public boolean showPlaceHolder()
    {
        return showPlaceholder;
    }

    public String getPlaceHolder()
    {
        return placeholder;
    }

    public void setPlaceholder(String newPlaceholder)
    {
        placeholder = newPlaceholder;
        repaint();
    }

    /**
     * Whitespace-only text counts as empty. For example "  " returns true, so losing focus then
     * shows the placeholder again.
     */
    public boolean isFieldEmpty()
    {
        return searchField.getText().trim().isEmpty();
    }

    /**
     * Unlike the placeholder setters, this does not repaint; the change appears at the next paint.
     */
    public void setPaintBorder(boolean paintBorder)
    {
        this.paintBorder = paintBorder;
    }

    @Override
    public Dimension getMinimumSize()
    {
        // A zero minimum lets layouts squeeze the panel below the inner field's 300-pixel minimum
        // width.
        return new Dimension(0, 0);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Insets insets = getInsets();

        final int height = getHeight();
        final int width = getWidth();

        g2d.setColor(backgroundColor);
        // The fill starts at the top-left insets and uses an arc size of 8, the same as the border
        // drawn further down.
        g2d.fillRoundRect(insets.left, insets.top, width - insets.right * 2, height - insets.bottom * 2, 8, 8);

        if (showPlaceHolder() && getPlaceHolder() != null) {
            Font font = getFont();
            g.setFont(font);
            g.setColor(placeholderColor);

            int fontHeight = getFontMetrics(font).getHeight();
            // Starts the placeholder where typed text would start: the panel's left inset plus the
            // field's left border inset, which is 14 + 7 = 21 by default.
            final int textXOffset = insets.left + searchField.getInsets().left;

            // The baseline is height/2 (integer division) plus 0.3 of the font height plus 1. For
            // example, height 30 and font height 16 give (int)(15 + 4.8 + 1) = 20.
            g.drawString(getPlaceHolder(), textXOffset, (int) (height / 2 + (fontHeight * 0.3) + 1));
        }

        if (paintBorder) {
            // The focus colour updates because each focus change calls setShowPlaceholder, which
            // repaints.
            g.setColor(searchField.hasFocus() ? focusedBorderColor : borderColor);
            // Subtracting 1 keeps the one-pixel outline inside the filled area.
            g.drawRoundRect(insets.left, insets.top, width - insets.right * 2 - 1, height - insets.bottom * 2 - 1, 8, 8);
        }

        // Called last; because the panel is non-opaque it does not cover the custom painting, and
        // the children are painted afterwards.
        super.paintComponent(g);
    }

    public final class SFieldFocusListener implements FocusListener
    {
        @Override
        public void focusGained(FocusEvent e)
        {
            setShowPlaceholder(false);
        }

        @Override
        public void focusLost(FocusEvent e)
        {
            // The placeholder is shown again only when the field is left with blank text.
            setShowPlaceholder(isFieldEmpty());
        }
    }

}
