package com.renlerex.smc.api.info;

import com.renlerex.smc.api.model.Component;

/**
 * Info displayer allows displaying information for a component in Layouts or Info View.
 */
public interface InfoDisplayer
{
    /**
     * Shows information for a component.
     *
     * @param component The component.
     */
    void showInfo(Component component);
}
