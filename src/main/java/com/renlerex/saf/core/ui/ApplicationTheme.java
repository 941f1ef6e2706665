/*
 * Defines a theme contract: update a component given an int parent, optionally propagating the
 * update, and get or set the panel's top and bottom colors.
 */
package com.renlerex.saf.core.ui;

import java.awt.Color;

import javax.swing.JComponent;

public interface ApplicationTheme
{
    void updateComponent(JComponent component, int parent);

    void updateComponent(final JComponent component, int parent, boolean propagate);

    void setPanelTopColor(Color color);

    void setPanelBottomColor(Color color);

    Color getPanelTopColor();

    Color getPanelBottomColor();
}
