/*
 * A route graph vertex: a geometric point that adds a 0.1 tolerance comparison and a deletion
 * flag, which subclasses tie to their model objects.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class RoutePoint
    extends Point
    implements Serializable
{
    private static final long serialVersionUID = -7367661990049670390L;

    protected RoutePoint()
    {
    }

    public RoutePoint(Point p)
    {
        super(p);
    }

    public RoutePoint(double x, double y, double z)
    {
        super(x, y, z);
    }

    public boolean epsilonEquals(RoutePoint p)
    {
        return GeomUtils2D.epsilonEquals(this, p, 0.1);
    }

    /**
     * Plain points are never deleted.
     */
    public boolean isDeleted()
    {
        return false;
    }
}
