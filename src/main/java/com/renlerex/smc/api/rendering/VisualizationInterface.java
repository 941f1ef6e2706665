/*
 * Gives access to the section, visualization item and footprint interfaces; SceneModel extends it
 * and overrides all three getters.
 */
package com.renlerex.smc.api.rendering;

public interface VisualizationInterface {

    SectionInterface getSectionInterface();
    VisualizationItemInterface getVisualizationItemInterface();
    FootprintInterface getFootprintInterface();
}
