/*
 * List cell renderer that replaces known space-identification keys with localized resource strings
 * and passes any other value through unchanged.
 */
package com.renlerex.constraints.construction;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SpaceIdentificationTypeComboBoxRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;
        
    /**
     * Matching ignores case, so "type" and "TYPE" both map to the spaceType resource. A string
     * that matches none of the four keys is shown as it is.
     */
    private String localizeLabel(String label)
    {
        if ("Type".equalsIgnoreCase(label)) {
            return ConstraintUtils.getResourceString("spaceType");
        }
        else if ("Name".equalsIgnoreCase(label)) {
            return ConstraintUtils.getResourceString("spaceName");
        }
        else if ("Number".equalsIgnoreCase(label)) {
            return ConstraintUtils.getResourceString("spaceNumber");
        }
        else if ("UniqueIdentification".equalsIgnoreCase(label)) {
            return ConstraintUtils.getResourceString("uniqueIdentifier");
        }
        return label;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // Only String values are translated; anything else goes straight to the default rendering.
        if ((value != null) && (value instanceof String)) {
            value = localizeLabel((String) value);
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

}
