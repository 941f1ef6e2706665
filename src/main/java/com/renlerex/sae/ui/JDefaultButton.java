package com.renlerex.sae.ui;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Wraps JButton and overrides and default button logic for good
 */
public class JDefaultButton extends JButton {
    private static final long serialVersionUID = 1L;

    public JDefaultButton(Action action) {
        super(action);
    }

    /**
     * Always reports itself as the default button, whatever the root pane has set as default.
     */
    @Override
    public boolean isDefaultButton() {
        return true;
    }
}
