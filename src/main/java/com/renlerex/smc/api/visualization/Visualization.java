package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.internal.EntityFactory;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class defining the used {@link VisualizationItem}s, components and sections of a visualization.
 */
public interface Visualization
{
    /**
     * Creates an {@code Visualization} instance.
     *
     * @return an instance of {@code Visualization} interface
     */
    static Visualization create()
    {
        // Each call asks EntityFactory.INSTANCE for an instance. This interface holds no state of
        // its own, so items, colored components, footprints, sections and visible components all
        // live in the returned object. getComponentsWithColor is keyed by ARGBColor, so two colors
        // form one group only if that type's equals treats them as equal.
        return EntityFactory.INSTANCE.createVisualization();
    }

    /**
     * Adds a visualization item to the visualization.
     *
     * @param item The item which is added to the {@code Visualization} instance.
     */
    void addVisualizationItem(VisualizationItem item);

    /**
     * Adds visualization items to the visualization.
     *
     * @param items The list of items which are added to the {@code Visualization} instance.
     */
    void addVisualizationItems(Collection<VisualizationItem> items);

    /**
     * Gets the visualization items.
     *
     * @return the visualization items
     */
    Collection<VisualizationItem> getVisualizationItems();

    /**
     * Adds a component and its height to the visualization.
     *
     * @param component component which is added
     * @param height    height of the component
     */
    void addComponent(Component component, double height);

    /**
     * Adds components of a certain height to the visualization.
     *
     * @param components Components
     * @param height     component height
     */
    void addComponents(Collection<? extends Component> components, double height);

    /**
     * Adds a component and a color for the component to the visualization.
     *
     * @param component component to be overridden
     * @param color     the color which must be assigned to the given component
     */
    void addComponentWithColor(Component component, ARGBColor color);

    /**
     * Adds a set of components and a color to the visualization. Can be used to visualize a set of
     * elements with a certain color e.g. clashing elements.
     *
     * @param components the components to be colored
     * @param color      the color which will be assigned to the components
     */
    void addComponentsWithColor(Collection<? extends Component> components, ARGBColor color);

    /**
     * Gets the components grouped by their assigned colors.
     *
     * @return the components' RGB-colors
     */
    Map<ARGBColor, List<Component>> getComponentsWithColor();

    /**
     * Add "footprint" visualization items to the visualization based on the given minimum and
     * maximum heights.
     *
     * @param minHeight min height for footprints
     * @param maxHeight max height for footprints
     */
    void addFootprints(double minHeight, double maxHeight);

    /**
     * Add "footprint" visualization items to the visualization based on the given component.
     *
     * @param component component for which footprint is created
     */
    void addFootprints(Component component);

    /**
     * Add a section plane to visualization.
     *
     * @param section section to be added in visualization
     */
    void addSection(Plane section);

    /**
     * Add section planes to visualization.
     *
     * @param sections List of sections to be added in visualization
     */
    void addSections(Collection<Plane> sections);

    /**
     * Get section planes.
     *
     * @return the section planes
     */
    Collection<Plane> getSections();

    /**
     * Gets visible components.
     *
     * @return the visible components
     */
    Set<Component> getVisibleComponents();

    /**
     * Sets visible components.
     *
     * @param components components to be made visible
     */
    void setVisibleComponents(Collection<Component> components);
}
