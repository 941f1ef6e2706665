/*
 * Renders list items so that Charset objects appear by their display names.
 */
package com.renlerex.saf.core.ui;

import java.awt.Component;
import java.nio.charset.Charset;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a charset, or a charset name, by its display name.
 */
class CharsetRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        Object shown = value;
        // Strings, such as the names in the chooser's model, and any other value pass through
        // unchanged.
        if (value instanceof Charset charset) {
            shown = charset.displayName();
        }
        return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
    }
}
