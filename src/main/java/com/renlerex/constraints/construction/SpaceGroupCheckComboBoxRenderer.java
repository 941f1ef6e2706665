/*
 * Renders combo box list entries: three fixed option strings are replaced with localized resource
 * text, and any other value passes unchanged to the default renderer.
 */
package com.renlerex.constraints.construction;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SpaceGroupCheckComboBoxRenderer
    extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    private String localizeOption(String option)
    {
        // Only the first comparison is case-sensitive: "Check Groups" is localized, but "Ignore
        // Groups" is shown as it is.
        if ("ignore groups".equals(option)) {
            return ConstraintUtils.getResourceString("ignoreSpaceGroupsInChecking");
        } else if ("check groups".equalsIgnoreCase(option)) {
            return ConstraintUtils.getResourceString("checkAlsoSpaceGroups");
        } else if ("only groups".equalsIgnoreCase(option)) {
            return ConstraintUtils.getResourceString("checkOnlySpaceGroups");
        } else {
            return option;
        }
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isToggle, boolean hasFocus)
    {

        // Values that are null or not strings reach the default renderer as they are.
        if (value != null && value instanceof String) {
            value = localizeOption((String) value);
        }
        return super.getListCellRendererComponent(jlist, value, index, isToggle, hasFocus);
    }

}
