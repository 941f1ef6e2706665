/*
 * Hands out one SMCVisualizationItemHandler, created with this handler, so every call to
 * getVisualizationItemInterface returns the same instance.
 */
package com.renlerex.smc.api.impl.visualization;

import com.renlerex.smc.api.rendering.VisualizationInterface;
import com.renlerex.smc.api.rendering.VisualizationItemInterface;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class SMCVisualizationHandler implements VisualizationInterface {

    private final SMCVisualizationItemHandler itemHandler = new SMCVisualizationItemHandler();

    @Override
    public VisualizationItemInterface getVisualizationItemInterface() {
        return itemHandler;
    }

}
