/*
 * Accepts a pair when the part of the first (upper) component that reaches below the second
 * (lower) component stays within the tolerance. The lower component must project as an
 * axis-aligned rectangle on both of its bounding-box sides. Both components are then projected
 * onto the vertical plane through the upper component's longer footprint side, placed at the upper
 * component's origin. Equal lowest y values, after rounding to the displayed length unit, match at
 * once; otherwise the upper projection minus the lower one must bottom out between 0 and the
 * tolerance below the lower projection's lowest point.
 */
package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Special geometry matcher that compares the lowest points of the vertical projections of two
 * components and accepts small protrusions within the tolerance.
 */
@ExtensionInterface
public class VerticalProtusionMatcher extends SpecialCaseGeometryMatcher
{

    public VerticalProtusionMatcher( SEntity component1, SEntity component2 )
    {
        super( component1, component2 );
        // Makes neighbour searches and distances in the base class work on z ranges.
        horizontal = false;
    }

    @Override
    public boolean matches()
    {
        SEntity upperComponent = this.component1;
        SEntity lowerComponent = this.component2;

        // Only the lower component's shape is checked for rectangularity; the upper one is not.
        if ( !isFootprintRectangular( lowerComponent ) )
        {
            return false;
        }

        FootprintInfo footprintInfo2 = getFootprintInfo( upperComponent );
        Point[] longerBBSegment = footprintInfo2.getLongerBBSegment();

        Point originOfUpperComponent = getEntityOrigin( upperComponent );

        // Both projections use the upper component's origin and longer side, so their y values are
        // comparable.
        Area lowerProjection = getProjectAreaOnPlaneDefinedByLine( lowerComponent, originOfUpperComponent,
                                                                   longerBBSegment );
        if ( lowerProjection.isEmpty() )
        {
            return false;
        }
        Area upperComponentProjection = getProjectAreaOnPlaneDefinedByLine( upperComponent, originOfUpperComponent,
                                                                            longerBBSegment );
        if ( upperComponentProjection.isEmpty() )
        {
            return false;
        }

        // Projections with the same lowest Y are accepted directly.
        if ( hasSameLowestY( upperComponentProjection, lowerProjection ) )
        {
            return true;
        }
        // The lower projection goes first: it is removed from the upper projection, which is
        // changed in place, so this check has to stay last.
        return hasSmallVerticalGap( lowerProjection, upperComponentProjection );
    }

    private boolean hasSameLowestY( Area upperComponentProjection, Area lowerProjection )
    {
        Point[] lowestPolygon1 = getLowestPolygon( upperComponentProjection );
        Point[] lowestPolygon2 = getLowestPolygon( lowerProjection );
        double lowestY1 = getSmallestY( lowestPolygon1 );
        double lowestY2 = getSmallestY( lowestPolygon2 );
        // Equality is tested on the rounded difference, so differences below the display precision
        // count as equal.
        if ( Math.abs( roundLength( lowestY2 - lowestY1 ) ) == 0d )
        {
            return true;
        }
        return false;
    }

    private boolean isFootprintRectangular( SEntity component )
    {
        FootprintInfo footprintInfo = getFootprintInfo( component );
        Point[] longerBBSegment = footprintInfo.getLongerBBSegment();
        Point[] shorterBBSegment = footprintInfo.getShorterBBSegment();
        Point[][] normalizedSegments = new Point[][] { longerBBSegment, shorterBBSegment };
        Point originOfComponent = getEntityOrigin( component );

        // The projected outlines are not used further; only the boolean result matters.
        Point[][] areas = new Point[2][];
        return isRectangularProjection( component, originOfComponent, normalizedSegments, areas );
    }

    private static Point getEntityOrigin( SEntity component )
    {
        Point originOfComponent = new Point();
        GEntity geometry = component.getGeometry();
        if ( geometry != null )
        {
            geometry.getTransformation().transform( originOfComponent );
        }
        else
        {
            // With no geometry the global transformation supplies the origin instead.
            component.getGlobalTransformation().transform( originOfComponent );
        }
        return originOfComponent;
    }

    private Point[] getLowestPolygon( Area upperComponentProjection )
    {
        ArrayList<Point[]> upcomingProjection = new ArrayList<>();
        AreaUtils.areaToPolygons( upperComponentProjection, upcomingProjection, null );
        return findLowestPolygon( upcomingProjection );
    }

    /**
     * Removes the first area from the second and checks whether the lowest point of the remaining part
     * lies at most the tolerance below the lowest point of the first area.
     */
    private boolean hasSmallVerticalGap( Area upperComponentProjection, Area upcomingProjection )
    {
        // Area.subtract changes the passed area itself; an empty remainder means nothing sticks
        // out, which is rejected.
        upcomingProjection.subtract( upperComponentProjection );
        if ( !upcomingProjection.isEmpty() )
        {
            Point[] lowestPolygon2 = getLowestPolygon( upcomingProjection );
            Point[] lowestPolygon1 = getLowestPolygon( upperComponentProjection );
            double lowestY2 = getSmallestY( lowestPolygon2 );
            double lowestY1 = getSmallestY( lowestPolygon1 );

            // Example with tolerance 10: lower lowest y 0 and remaining upper part at -8 gives 8,
            // accepted; at -12 gives 12, rejected; at 3 gives -3, rejected because the remainder
            // does not reach below.
            double verticalDifference = roundLength( lowestY1 - lowestY2 );

            // Accept if the difference is within the tolerance
            if ( verticalDifference >= 0 && verticalDifference <= roundLength( tolerance ) )
            {
                return true;
            }
        }
        return false;
    }

    public double getSmallestY( Point[] lowestPolygon2 )
    {
        // An empty array returns Double.MAX_VALUE.
        double lowestY2 = Double.MAX_VALUE;
        for ( Point point : lowestPolygon2 )
        {
            if ( point.y < lowestY2 )
            {
                lowestY2 = point.y;
            }
        }
        return lowestY2;
    }

    public Point[] findLowestPolygon( Collection<Point[]> projectionOfComponent )
    {
        // Among several polygons the comparison is strict, so the first one with the smallest y
        // wins ties; a single polygon is returned as is and an empty collection gives null.
        if ( projectionOfComponent.size() > 1 )
        {
            Point[] lowestPolygon = null;
            double lowestY = Double.MAX_VALUE;
            for ( Point[] pointArray : projectionOfComponent )
            {
                double smallestY = getSmallestY( pointArray );
                if ( smallestY < lowestY )
                {
                    lowestY = smallestY;
                    lowestPolygon = pointArray;
                }
            }
            return lowestPolygon;
        }
        else
        {
            return !projectionOfComponent.isEmpty() ? projectionOfComponent.iterator().next() : null;
        }
    }
}
