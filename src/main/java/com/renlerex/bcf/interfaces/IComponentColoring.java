package com.renlerex.bcf.interfaces;

import java.util.List;

/**
 * The list of coloring rules determining how the components will be colored when compared to their default.
 */
public interface IComponentColoring {
    /**
     * Each entry pairs one color string with the components that take it.
     */
    public interface IColor {
        /**
         * This list has no setter.
         */
        List<IComponent> getComponent();

        String getColor();

        void setColor(final String color);
    }

    // ------------------------------------------ Getters and Setters -------------------------------------------------
    List<IColor> getColor();

}
