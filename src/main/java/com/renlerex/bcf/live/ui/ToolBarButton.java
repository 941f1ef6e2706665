/*
 * A toolbar button built from an Action that shows only the action's small icon, with no border,
 * focus ring, margin or text.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class ToolBarButton extends JButton {

    private static final long serialVersionUID = 1L;

    private static final Insets noMargin = new Insets(0, 0, 0, 0);

    ToolBarButton(Action action) {
        super(action);

        setOpaque(false);
        setBorderPainted(false);
        // Not focusable, so clicking it leaves keyboard focus where it was.
        setFocusable(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setMargin(noMargin);

        // Show only the action's small icon, without text.
        setIcon((Icon) action.getValue(Action.SMALL_ICON));
        setText(null);
    }
}
