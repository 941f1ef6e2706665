/*
 * Provides a flat toolbar button that paints no border, never takes focus and shows no focus ring.
 * Text reaches the button only through the filtered setText, so whether a label appears depends on
 * the displayText flag. Icons are resized as they are set, and a PropertyChange event named
 * "ShortName" updates the label.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Image;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

@ExtensionInterface
public class ToolBarButton
    extends JButton
    implements PropertyChangeListener
{
    private static final long serialVersionUID = 1L;

    /**
     * One shared Insets instance is passed to every button that removes its margin.
     */
    private static final Insets noMargin = new Insets(0, 0, 0, 0);

    /**
     * Field initialisers run only after the super constructor returns, so while super(action) is
     * applying the action both flags still read false.
     */
    private boolean displayIcon = true;
    private boolean displayText = true;

    public ToolBarButton()
    {
        // With displayText false, the setText override discards all later text, so this button
        // never shows a label.
        displayIcon = false;
        displayText = false;

        setOpaque(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
    }

    public ToolBarButton(Action action)
    {
        super(action);
        setOpaque(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setMargin(noMargin);
        if (action != null) {
            Object nameObj = action.getValue(Action.NAME);
            if (nameObj instanceof String) {
                // The text given during super construction was dropped, so an action without a
                // small icon gets its name here and the button is not left blank.
                if (action.getValue(Action.SMALL_ICON) == null) {
                    setText((String) nameObj);
                }
                // The component name follows the action name even when the icon is shown instead
                // of the text.
                setName((String) nameObj);
            }
        }
    }

    public ToolBarButton(
        Action action,
        boolean showText,
        boolean displayIcon)
    {
        super(action);
        setOpaque(false);
        this.displayIcon = displayIcon;
        // An action without a small icon always gets its label. For example, showText false with
        // no SMALL_ICON still sets displayText to true.
        displayText = showText || (action != null && action.getValue(
            Action.SMALL_ICON) == null);

        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setMargin(noMargin);

        if (!displayText) {
            setText("");
        } else {
            if (action != null) {
                Object nameObj = action.getValue(Action.NAME);
                if (nameObj instanceof String) {
                    setText((String) nameObj);
                    setName((String) nameObj);
                }
            }
        }

        if (!displayIcon) {
            // Clears the icon that super(action) took from the action.
            setIcon(null);
        }
    }

    public ToolBarButton(Icon icon)
    {
        super(icon);
        setOpaque(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setFocusable(false);
        setMargin(noMargin);
        // Places the label below the icon, centred horizontally.
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
    }

    /**
     * Also runs during super constructors, because the call is dispatched to this override. A
     * 24-pixel icon becomes 16x16, while 16- and 32-pixel icons keep their size. The scaled image
     * is stored back into the given ImageIcon, so other users of that same object see the smaller
     * image.
     */
    @Override
    public void setIcon(Icon icon)
    {
        if (icon != null) {
            if (icon instanceof ImageIcon) {
                Image image = ((ImageIcon) icon).getImage();

                if (icon.getIconHeight() > 16 && icon.getIconHeight() != 32) {
                    // Shrink icons taller than 16 pixels to 16x16, except 32 pixel ones
                    Image smallImage = image.getScaledInstance(16, 16, Image.SCALE_SMOOTH);
                    ((ImageIcon) icon).setImage(smallImage);
                }
            }
        }
        super.setIcon(icon);
    }

    /**
     * Uses the given width and height to set icon size. If icon is not an
     * ImageIcon, nothing is done to icon size.
     */
    public void setIcon(Icon icon, int width, int height)
    {
        if (icon != null) {
            if (icon instanceof ImageIcon) {
                Image image = ((ImageIcon) icon).getImage();

                Image smallImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
                ((ImageIcon) icon).setImage(smallImage);
            }
        }
        // Calls the superclass directly, so the 16-pixel shrink rule in the override above does
        // not apply.
        super.setIcon(icon);
    }

    @Override
    public void setText(String text)
    {
        // Null and empty strings are ignored, so this method can never clear an existing label.
        if (displayText && text != null && text.length() > 0) {
            super.setText(text);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "ShortName" events are acted on. A null new value reaches setText and is ignored
        // there.
        if ("ShortName".equals(evt.getPropertyName())) {
            setText((String) evt.getNewValue());
        }
    }
}
