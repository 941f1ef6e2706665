/*
 * Base type of every element in a parameter dialog description; each element may name another
 * element that enables it and, optionally, one that hides it.
 */
package com.renlerex.smc.api.ui;

import java.util.Optional;

/**
 * An element of a rule parameter dialog description.
 */
public interface UIComponent {

    /**
     * Returns the component that enables or disables this component.
     *
     * @return the enabling component, if any
     */
    Optional<UIComponent> getEnabler();

    /**
     * Returns the component that hides this component while it is disabled.
     *
     * @return the hiding component, if any
     */
    default Optional<UIComponent> getInvisibleWhenDisabled() {
        // By default no element hides this one, so it stays visible while disabled.
        return Optional.empty();
    }
}
