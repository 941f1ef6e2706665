/*
 * Decides whether component2 cuts vertically through component1, working on projections onto the
 * vertical plane through component1's longer footprint side. component1 must project as an
 * axis-aligned rectangle on both of its bounding-box sides. The second projection's extent along
 * y, less the overlap already present, limits which connected neighbours are merged into the first
 * projection. The match holds when subtracting the second projection leaves two pieces, none of
 * them thin along y.
 */
package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Special geometry matcher that checks in vertical direction whether the projection of the first
 * component is cut through by the projection of the second component.
 */
@ExtensionInterface
public class VerticalOrthogonalIntersectionMatcher extends SpecialCaseGeometryMatcher
{

    public VerticalOrthogonalIntersectionMatcher( SEntity component1, SEntity component2 )
    {
        super( component1, component2 );
        // Neighbour search and getDistance then compare z ranges of bounding boxes instead of
        // footprints.
        horizontal = false;
    }

    @Override
    public boolean matches()
    {
        SEntity component1 = this.component1;
        SEntity component2 = this.component2;

        FootprintInfo info1 = getFootprintInfo( component1 );
        Point[] segment1 = info1.getLongerBBSegment();
        Point[] segment2 = info1.getShorterBBSegment();
        Point[][] normalizedSegments = new Point[][] { segment1, segment2 };

        Point originOfComponent = new Point();
        // Without geometry no origin can be placed, so the case is rejected.
        if ( component1.getGeometry() == null )
        {
            return false;
        }
        component1.getGeometry().getTransformation().transform( originOfComponent );

        Point[][] projectedAreas = new Point[2][];
        if ( !isRectangularProjection( component1, originOfComponent, normalizedSegments, projectedAreas ) )
        {
            return false;
        }

        // Check whether the projected areas cut through each other
        Point[] area = projectGeometryOnPlaneDefinedByLine( component2, originOfComponent, segment1 );
        Area cutArea = AreaUtils.polygonToArea( area );

        Vector3d direction = new Vector3d( 0, 1, 0 );
        // The longer side of the second projection's box is used when it is within 45 degrees of
        // y, otherwise the shorter side; its length is the starting missing length.
        Point[] segmentArea = getSegmentAlongDirection( direction, RotatingCalipers.minimumAreaBoundingBox2D( area ) );
        Point[] mainProjection = projectedAreas[0];
        Area projectionArea = AreaUtils.polygonToArea( mainProjection );

        double missingLength = segmentArea[0].distance( segmentArea[1] );

        missingLength = getMissingLengthToCutThrough( projectionArea, cutArea, direction, missingLength );
        // A missing length of 0 admits no neighbour, since a distance is never below 0, so the
        // projection is then returned unchanged.
        projectionArea = mergeNeighborProjections( component1, projectionArea, segment1, originOfComponent, missingLength );
        // True only for result 'l': exactly two pieces remain after small ones are removed, and
        // none of them is within tolerance along y.
        if ( areaIsCutThroughWithArea( projectionArea, cutArea, direction ) )
        {
            return true;
        }
        return false;
    }

    /**
     * Here tolerance is the missing length, used as the neighbour distance limit; it hides the
     * field of the same name.
     */
    private Area mergeNeighborProjections( SEntity entity, Area projectionArea, Point[] cableCarrierProjection,
                                           Point3d originOfComponent, double tolerance )
    {
        Collection<SEntity> neighbors = getNearbyConnectedEntities( entity, tolerance );
        if ( neighbors.isEmpty() )
        {
            return projectionArea;
        }

        ArrayList<Area> neighborsProjections = new ArrayList<>( 2 );
        for ( IComponent component : neighbors )
        {
            SEntity connectedComponent = (SEntity)component;
            if ( connectedComponent == component1 )
            {
                continue;
            }
            Area neighborProjection = AreaUtils
                .polygonToArea( projectGeometryOnPlaneDefinedByLine( connectedComponent, originOfComponent,
                                                                     cableCarrierProjection ) );
            neighborsProjections.add( neighborProjection );
        }
        if ( !neighborsProjections.isEmpty() )
        {
            // mergeAreas grows every area by 5, unites them and shrinks the union back, which
            // closes small gaps between the projections.
            return mergeAreas( projectionArea, neighborsProjections, 5d );
        }
        return projectionArea;
    }
}
