/*
 * Declares a titled element that gathers child elements and carries a border style that can be
 * changed after creation.
 */
package com.renlerex.smc.api.ui;

/**
 * A titled group of {@link UIComponent components}.
 */
public interface UIContainer extends UIComponent {

    String getTitle();

    BorderType getBorderType();

    void setBorderType(BorderType borderType);

    void addComponent(UIComponent component);
}
