/*
 * List cell renderer that shows the level values "top" and "bottom" as localized labels, with
 * English and Finnish text set up once when the class loads.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.util.LocalizedString;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class SpaceLevelComboBoxRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * Each label has an English value, and the static block below adds its Finnish value.
     */
    private static LocalizedString bottomLabel = new LocalizedString("en", "Bottom");
    private static LocalizedString topLabel = new LocalizedString("en", "Top");
    
    static
    {
        bottomLabel.addValue("fi", "Lattiataso");
        topLabel.addValue("fi", "Katon taso");
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        if ((value != null) && (value instanceof String)) {
            // Unlike the other renderers, this is an exact, case-sensitive match, so "Top" passes
            // through untranslated.
            if (value.equals("top")) {
                value = topLabel.getValue();
            }
            else if (value.equals("bottom")) {
                value = bottomLabel.getValue();
            }
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
