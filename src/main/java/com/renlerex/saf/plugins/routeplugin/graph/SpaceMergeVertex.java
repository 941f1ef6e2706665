/*
 * A vertex standing for the connection between two spaces, keeping both spaces and their shared
 * polyline. The constructor places it at the polyline's arc-length midpoint, and it counts as
 * deleted when either space is.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.routeplugin.MergedSpace;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SpaceMergeVertex
    extends RoutePoint
{
    private static final long serialVersionUID = -539632356756316418L;

    private final SSpace space1;
    private final SSpace space2;
    private final Point[] polyline;

    public SpaceMergeVertex(MergedSpace.SpaceConnection connection)
    {
        space1 = connection.getSpace1();
        space2 = connection.getSpace2();
        polyline = connection.getPolyline();

        // Place the vertex at the middle of the connecting polyline.
        double connectionLength = 0;
        for (int i = 0; i < polyline.length - 1; ++i)
        {
            connectionLength += polyline[i].distance(polyline[i + 1]);
        }

        // Subtracts segment lengths from half the total until the midpoint is passed; the negated
        // remainder is the overshoot into segment i, measured back from its end. Example: segments
        // of 4000 and 2000 give a half of 3000, a remainder of -1000 on segment 0, t = 0.25 and an
        // interpolation parameter of 0.75.
        double distance = 0.5 * connectionLength;
        for (int i = 0; i < polyline.length - 1; ++i)
        {
            double length = polyline[i].distance(polyline[i + 1]);
            distance -= length;
            if (distance <= 0.0)
            {
                double t = 0.0;
                // Segments of length 1 or less keep t at 0, so the parameter is 1.0 and no
                // division by a tiny length happens.
                if (length > 1.0)
                {
                    t = -distance / length;
                }
                interpolate(polyline[i], polyline[i + 1], 1.0 - t);

                break;
            }
        }
    }

    public SSpace getSpace1()
    {
        return space1;
    }

    public SSpace getSpace2()
    {
        return space2;
    }

    public Point[] getPolyline()
    {
        return polyline;
    }

    @Override
    public boolean isDeleted()
    {
        // A null space is ignored rather than treated as deleted.
        return (space1 != null && space1.isDeleted()) || (space2 != null && space2.isDeleted());
    }
}
