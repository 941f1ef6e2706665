package com.renlerex.smc.api.layout;

import java.util.List;

/**
 * Represents a layer in a layout. A layer has at least one view, but can also have multiple splits
 * and nested layers. If a layer has more than one view, the layer has a horizontal or vertical
 * orientation, depending on in which order the views are next to each other.
 */
public interface Split {

    /**
     * The split orientation describes how a layer is split on screen.
     */
    enum Orientation {
        /**
         * Orientation only has meaning when a layer holds more than one view; then it tells the
         * direction in which the views follow each other. Sibling weights are relative shares, not
         * absolute sizes.
         */
        HORIZONTAL, VERTICAL
    }

    /**
     * Gets the orientation.
     * @return The orientation.
     */
    Orientation getOrientation();

    /**
     * Gets the layer split relative weight.
     * @return The layer split relative weight.
     */
    double getWeight();

    /**
     * Gets the {@link Split splits} under this layer.
     * @return Sub-splits, or an empty list if the layer has no sub-splits.
     */
    List<Split> getSubSplits();

    /**
     * Gets the {@link LayoutView views} under this layer.
     * @return Views, or an empty list if the layer has no views.
     */
    List<LayoutView> getViews();
}
