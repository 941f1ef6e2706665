/*
 * Keeps a parameter's parent constraint in step with the combo box. The constructor registers the
 * panel as an item listener, and each new selection passes the chosen class to that constraint.
 */
package com.renlerex.sae.renlerex.construction.ui;

import com.renlerex.sae.greenox.EnumerationParameterSettingPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ItemEvent;

/**
 * A setting panel for a ComponentParameter that passes the selected class
 * to the parent constraint.
 */
@ExtensionInterface
public class ComponentParameterSettingPanel extends EnumerationParameterSettingPanel {

    public ComponentParameterSettingPanel(ComponentParameter parameter) {
        super(parameter);
        enumerationComboBox.addItemListener(this);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The base panel handles the event before the selection is read.
        super.itemStateChanged(e);
        // A change fires both DESELECTED and SELECTED, so the constraint is set once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ComponentParameter pm = (ComponentParameter) getParameter();
            pm.parentConstraint.setEntityClass((Class) pm.getEnumValue().getSelectedItem());
        }
    }
}
