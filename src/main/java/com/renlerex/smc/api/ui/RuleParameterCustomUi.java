/*
 * Lets a rule supply its own AWT component as a parameter editor, which can be switched between
 * editable and read-only.
 */
package com.renlerex.smc.api.ui;

import java.awt.Component;

/**
 * A rule parameter editor that a rule draws itself.
 */
public interface RuleParameterCustomUi extends UIComponent {

    Component getComponent();

    void setEditable(boolean editable);
}
