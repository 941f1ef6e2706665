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
     * The constructor takes height before maxWidth, unlike the field order, so callers must pass
     * minWidth, height, maxWidth.
     */
    private final double minWidth;
    private final double maxWidth;
    private final double height;
    private final boolean ignoreSpaces;

    /**
     * Creates recess search context with provided result components, recess width and recess
     * height.
     *
     * @param elements the components that form the recess
     * @param minWidth minimum recess width in meters
     * @param height recess height in meters
     * @param maxWidth maximum recess width in meters
     * @param ignoreSpaces whether spaces are ignored in the recess search
     */
    RecessSearchContext(List<Component> elements,
                        double minWidth,
                        double height,
                        double maxWidth,
                        boolean ignoreSpaces)
    {
        // The list is stored as given, not copied, so the caller's later changes show through
        // getComponents().
        components = elements;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.height = height;
        this.ignoreSpaces = ignoreSpaces;
    }

    /**
     * @return recess minimal width in meters
     */
    double getMinWidth()
    {
        return minWidth;
    }

    /**
     * @return recess maximal width in meters
     */
    double getMaxWidth()
    {
        return maxWidth;
    }

    /**
     * @return recess height in meters
     */
    double getHeight()
    {
        return height;
    }

    /**
     * @return whether spaces are ignored in the recess search
     */
    boolean isIgnoreSpaces()
    {
        return ignoreSpaces;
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
