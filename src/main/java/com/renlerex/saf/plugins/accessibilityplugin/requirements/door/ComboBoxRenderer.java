/*
 * Renders combo box entries as opaque, left-aligned labels showing the item text, in black on
 * light gray when selected and on the list's own background otherwise. A single label instance is
 * reconfigured and returned for every cell.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Configures the initialization and alignment of Text on comboBoxes
 */
class ComboBoxRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = -5034526838543236092L;

    public ComboBoxRenderer() {

        setOpaque(true);
        setHorizontalAlignment(SwingConstants.LEFT);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    public Component configureItem(
                    JList list,
                    String value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

        setText(value);

        if (isSelected) {
            setBackground(Color.LIGHT_GRAY);
            setForeground(Color.BLACK);
        }
        else {
            setBackground(list.getBackground());
            setForeground(Color.BLACK);
        }
        return this;
    }

    @Override
    public Component getListCellRendererComponent(
                    JList list,
                    Object value,
                    int index,
                    boolean isSelected,
                    boolean cellHasFocus) {

        // Each item must be a String; any other value throws ClassCastException on this cast.
        return configureItem(list, (String) value, index, isSelected, cellHasFocus);
    }
}
