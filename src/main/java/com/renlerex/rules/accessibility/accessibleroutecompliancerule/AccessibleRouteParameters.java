/*
 * Mutable holder for route limits and switches. The rule fills it from its parameter values at
 * post-check time and hands it to the problem collector. Fields keep the Java defaults, 0.0 and
 * false, until a setter runs, and no setter validates its input, so zero or negative limits pass
 * through.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

public class AccessibleRouteParameters
{
    private double minRouteWidth;
    private double minPassingSpaceWidth;
    private double maxDistanceBetweenPassingSpaces;
    private double minAccessibleRouteHeight;
    /**
     * buildRouteParameters sets the passing-space width and distance even when this flag is false,
     * so readers must check the flag before using them.
     */
    private boolean checkPassingSpaces;
    private boolean subtractDoorSwings;

    public double getMinRouteWidth()
    {
        return minRouteWidth;
    }

    public void setMinRouteWidth(double minRouteWidth)
    {
        this.minRouteWidth = minRouteWidth;
    }

    public double getMinPassingSpaceWidth()
    {
        return minPassingSpaceWidth;
    }

    public void setMinPassingSpaceWidth(double minPassingSpaceWidth)
    {
        this.minPassingSpaceWidth = minPassingSpaceWidth;
    }

    public double getMaxDistanceBetweenPassingSpaces()
    {
        return maxDistanceBetweenPassingSpaces;
    }

    public void setMaxDistanceBetweenPassingSpaces(double maxDistanceBetweenPassingSpaces)
    {
        this.maxDistanceBetweenPassingSpaces = maxDistanceBetweenPassingSpaces;
    }

    public void setMinAccessibleRouteHeight(double minAccessibleRouteHeight)
    {
        this.minAccessibleRouteHeight = minAccessibleRouteHeight;
    }

    public double getMinAccessibleRouteHeight()
    {
        return minAccessibleRouteHeight;
    }

    public void setCheckPassingSpaces(boolean checkPassingSpaces)
    {
        this.checkPassingSpaces = checkPassingSpaces;
    }

    public boolean isCheckPassingSpaces()
    {
        return checkPassingSpaces;
    }

    public void setSubtractDoorSwings(boolean subtractDoorSwings)
    {
        this.subtractDoorSwings = subtractDoorSwings;
    }

    public boolean isSubtractDoorSwings()
    {
        return subtractDoorSwings;
    }
}
