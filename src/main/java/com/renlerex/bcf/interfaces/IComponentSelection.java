package com.renlerex.bcf.interfaces;

import java.util.List;

/**
 * The components that shall be selected.
 */
public interface IComponentSelection {
    // ------------------------------------------ Getters and Setters -------------------------------------------------
    List<IComponent> getComponent();
}
