/*
 * Holds a line as a two-element point array. Index 0 is the start point and index 1 is the end
 * point. The no-arg constructor and create() fill both slots with new WPoint objects.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class WLine
        implements ILine
{

    /**
     * Always has exactly two slots; the setters replace entries but never resize the array.
     */
    private IPoint[] points = new IPoint[2];

    public static ILine create()
    {
        return new WLine();
    }

    /**
     * Stores the given points as they are, null included.
     */
    public WLine(IPoint startPoint, IPoint endPoint)
    {
        this.points[0] = startPoint;
        this.points[1] = endPoint;
    }

    /**
     * Gives each slot its own new WPoint, so the start and end are never the same object.
     */
    public WLine()
    {
        this(new WPoint(), new WPoint());
    }

    @Override
    public IPoint getStartPoint()
    {
        return this.points[0];
    }

    @Override
    public IPoint getEndPoint()
    {
        return this.points[1];
    }

    @Override
    public void setStartPoint(IPoint startPoint)
    {
        this.points[0] = startPoint;
    }

    @Override
    public void setEndPoint(IPoint endPoint)
    {
        this.points[1] = endPoint;
    }
}
