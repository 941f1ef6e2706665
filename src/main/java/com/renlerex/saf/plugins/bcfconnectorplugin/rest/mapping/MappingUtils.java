package com.renlerex.saf.plugins.bcfconnectorplugin.rest.mapping;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Location;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Normal;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.StartPoint;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IPoint;

import java.util.ArrayList;
import java.util.List;

public class MappingUtils
{
    final static BCFVersion bcfVersion = BCFVersion.v2_1;

    /**
     * Never returns null. A null list gives an empty list, and null or blank entries are dropped,
     * so [" a ", "", null, "b"] becomes ["a", "b"].
     */
    static List<String> trimNonBlank(List<String> notTrimmed)
    {
        List<String> trimmed = new ArrayList<>();
        if (notTrimmed != null) {
            notTrimmed.stream().filter(s -> (s != null) && !s.trim().isEmpty()).forEach(s -> trimmed.add(s.trim()));
        }
        return trimmed;
    }

    /**
     * Also used for up vectors, which share the Normal type.
     */
    static Normal toNormal(IDirection direction)
    {
        if (direction != null) {
            Normal normal = new Normal();
            normal.setX(direction.getX());
            normal.setY(direction.getY());
            normal.setZ(direction.getZ());
            return normal;
        } else {
            return null;
        }
    }

    static StartPoint toStartPoint(IPoint point)
    {
        if (point != null) {
            StartPoint startPoint = new StartPoint();
            startPoint.setX(point.getX());
            startPoint.setY(point.getY());
            startPoint.setZ(point.getZ());

            return startPoint;
        } else {
            return null;
        }
    }

    static Location toLocation(IPoint point)
    {
        if (point != null) {
            Location location = new Location();
            location.setX(point.getX());
            location.setY(point.getY());
            location.setZ(point.getZ());
            return location;
        } else {
            return null;
        }
    }

    /**
     * The location itself must be non-null, unlike in the outgoing converters; only its
     * coordinates may be null.
     */
    static IPoint toIPointFromLocation(Location location, IObjectFactory objectFactory)
    {
        IPoint point = objectFactory.createPoint();
        point.setX(toDouble(location.getX()));
        point.setY(toDouble(location.getY()));
        point.setZ(toDouble(location.getZ()));
        return point;
    }

    static IPoint toIPointFromStartPoint(StartPoint point, IObjectFactory objectFactory)
    {
        IPoint iPoint = objectFactory.createPoint();
        iPoint.setX(toDouble(point.getX()));
        iPoint.setY(toDouble(point.getY()));
        iPoint.setZ(toDouble(point.getZ()));
        return iPoint;
    }

    /**
     * The normal must be non-null. A normal of (0, 1, null) becomes a direction of (0, 1, NaN).
     */
    static IDirection toIDirection(Normal normal, IObjectFactory objectFactory)
    {
        IDirection direction = objectFactory.createDirection();
        direction.setX(toDouble(normal.getX()));
        direction.setY(toDouble(normal.getY()));
        direction.setZ(toDouble(normal.getZ()));
        return direction;
    }

    /**
     * Returns NaN rather than zero, so an absent coordinate stays distinguishable from a real 0.
     */
    static double toDouble(Double val)
    {
        return (val == null) ? Double.NaN : val;
    }
}
