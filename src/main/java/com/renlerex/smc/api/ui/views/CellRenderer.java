/*
 * Turns one value into the AWT component that draws it, given whether its cell is selected and
 * focused.
 */
package com.renlerex.smc.api.ui.views;

import java.awt.Component;

/**
 * Draws a value of type {@code T} in a table cell.
 *
 * @param <T> the type of the drawn values
 */
public interface CellRenderer<T> {

    Component getComponent(T value, boolean selected, boolean focused);
}
