/*
 * Unit-aware value field that stores only magnitudes and can be cleared. On Enter or on focus loss
 * it parses the text and stores the absolute value. If parsing fails and the text is blank, the
 * value becomes null. commitValue reads the current value without parsing it. Enabling the field
 * refreshes the icon of its enclosing panel.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.text.ParseException;

class PositiveOrEmptyValueWithUnitField extends ValueWithUnitField {

    private static final long serialVersionUID = 1L;

    public PositiveOrEmptyValueWithUnitField(Format format) {
        super(format);

        final PositiveOrEmptyValueWithUnitField valueField = this;

        addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // NOT USED
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // NOT USED
            }

            @Override
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    try {
                        // commitEdit parses the text; setting the value again through commitValue
                        // stores its absolute value, so -4 becomes 4.
                        valueField.commitEdit();
                        valueField.setValue(valueField.commitValue());
                    } catch (ParseException e1) {
                        // Only blank text clears the value; any other parse failure leaves the
                        // stored value unchanged.
                        if ("".equals(valueField.getText().trim())) { //$NON-NLS-1$
                            valueField.setValue(null);
                        }
                    }
                }
            }
        });

        addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                try {
                    valueField.commitEdit();
                    valueField.setValue(valueField.commitValue());
                } catch (ParseException e1) {
                    if ("".equals(valueField.getText().trim())) { //$NON-NLS-1$
                        valueField.setValue(null);
                    }
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
                // NOT USED
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only enabling refreshes the icon, and it needs the parent to be a
        // DimensionRequirementPanel at that moment.
        if (enabled) {
            ((DimensionRequirementPanel) getParent()).updateIcon(enabled);
        }
    }

    public Double commitValue() {
        Object value = getValue();
        // For example, a stored -2.5 reads as 2.5, and null or a non-number reads as null.
        return value instanceof Number ? Math.abs(((Number) value).doubleValue()) : null;
    }
}
