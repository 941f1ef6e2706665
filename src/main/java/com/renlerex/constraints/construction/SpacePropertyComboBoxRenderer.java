/*
 * List cell renderer that replaces the known space-property keys with resource strings from the
 * model, core and constraint bundles, and passes any other value through unchanged.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.res.Res;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SpacePropertyComboBoxRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Matching ignores case. Type and Layer come from Res, Name from SaeRes, and Number from the
     * constraint resources, so each key depends on a different bundle.
     */
    private String localizeProperty(String propertyValue)
    {
        if ("Type".equalsIgnoreCase(propertyValue)) {
            return Res.getString("TYPE");
        }
        else if ("Name".equalsIgnoreCase(propertyValue)) {
            return SaeRes.getString("NAME");
        }
        else if ("Layer".equalsIgnoreCase(propertyValue)) {
            return Res.getString("Layer");
        }
        else if ("Number".equalsIgnoreCase(propertyValue)) {
            return ConstraintUtils.getResourceString("number");
        }
        return propertyValue;
    }
    
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // Only String values are translated; other values render through the default path
        // unchanged.
        if ((value != null) && (value instanceof String)) {
            value = localizeProperty((String) value);
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

}
