/*
 * Declares a listener with a single method that takes no arguments and returns nothing.
 */
package com.renlerex.smc.api.rendering;

public interface RenderListener {
    
    void frameRendered();
}
