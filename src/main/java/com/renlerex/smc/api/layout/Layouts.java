package com.renlerex.smc.api.layout;

import java.util.List;

/**
 * Allows retrieving and updating the layout infrastructure of SMC3 Modelbrowser.
 */
public interface Layouts {

    /**
     * Gets all available layouts.
     * @return All layouts, as a list of {@link Layout}s.
     */
    List<Layout> getLayouts();

    /**
     * Adds a layout. If there already exists a layout with the same name, the new layout will
     * replace the old one.
     * @param layout The layout to add.
     */
    void addLayout(Layout layout);

    /**
     * Switches to the layout with the name
     * @param layoutName The name of the layout.
     */
    void switchToLayout(String layoutName);
}
