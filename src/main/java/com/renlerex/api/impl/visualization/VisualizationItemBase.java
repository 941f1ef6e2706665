/*
 * Holds the color and user data common to the item classes in this package. Subclasses never
 * change these fields; they return changed copies through withColor and withUserData, whose return
 * type T is the concrete item type.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.VisualizationItem;

abstract class VisualizationItemBase<T extends VisualizationItem<T>>
        implements VisualizationItem<T> {

    private final ARGBColor color;
    private final String userData;

    public ARGBColor getColor() {
        return color;
    }

    @Override
    public abstract T withColor(final ARGBColor color);

    @Override
    public String getUserData() {
        return userData;
    }

    @Override
    public abstract T withUserData(final String userData);

    VisualizationItemBase(final ARGBColor color, final String userData) {
        this.color = color;
        this.userData = userData;
    }
}
