package com.renlerex.smc.rule.rule242;

import com.renlerex.smc.api.model.Component;

import java.util.List;

/**
 * Holds the recess measures as well as the building model components that form the recess
 * boundary.
 */
class RecessSearchContext
{
    private final List<Component> components;
    /**
     * The constructor takes minWidth before area, unlike the field order, so callers must pass
     * height, minWidth, area.
     */
    private final double height;
    private final double area;
    private final double minWidth;
    private final boolean contiguous;

    /**
     * Creates recess search context with provided result components, recess width and recess
     * height.
     *
     * @param elements the components that form the recess
     * @param height recess height in meters
     * @param minWidth minimum recess width in meters
     * @param area smallest recess area in square meters
     * @param contiguous whether the spaces stack without gaps
     */
    RecessSearchContext(List<Component> elements,
                        double height,
                        double minWidth,
                        double area,
                        boolean contiguous)
    {
        // The list is stored as given, not copied, so the caller's later changes show through
        // getComponents().
        components = elements;
        this.height = height;
        this.area = area;
        this.minWidth = minWidth;
        this.contiguous = contiguous;
    }

    /**
     * @return recess height in meters
     */
    double getHeight()
    {
        return height;
    }

    /**
     * @return smallest recess area in square meters
     */
    double getArea()
    {
        return area;
    }

    /**
     * @return recess minimal width in meters
     */
    double getMinWidth()
    {
        return minWidth;
    }

    /**
     * @return whether the spaces stack without gaps
     */
    boolean isContiguous()
    {
        return contiguous;
    }

    /**
     * @return the components that form the recess
     */
    List<Component> getComponents()
    {
        // This returns the same list instance held by this context.
        return components;
    }
}
