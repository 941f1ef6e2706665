package com.renlerex.smc.api.rendering;

import com.renlerex.smc.api.visualization.VisualizationItem;

import java.util.Collection;

/**
 * remove drops every item carrying the given key, while removeAll clears every item.
 * getVisualizationItems adds the current items into the caller's collection.
 */
public interface VisualizationItemInterface {

    /**
     * Visualize the given item.
     *
     * @param vizItem
     *            the item to be visualized
     */
    void visualize(VisualizationItem vizItem);

    /**
     * Visualize a group of visualization items.
     *
     * @param vizItems
     *            collection of items
     */
    void visualize(Collection<VisualizationItem> vizItems);

    /**
     * Removes all previous visualization items.
     */
    void removeAll();

    /**
     * Removes visualizations items with specific key.
     *
     * @param key a string identifying visualization items to be removed.
     */
    void remove(String key);

    /**
     * Fills the given collection with the {@link VisualizationItem} visualizations in the view.
     * @param result a collection of the discovered visualization items.
     */
    void getVisualizationItems(Collection<VisualizationItem> result);

}
