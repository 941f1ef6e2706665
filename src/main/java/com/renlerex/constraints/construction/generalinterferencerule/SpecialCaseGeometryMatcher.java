package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Plane;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SConnects;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.buildingservices.SCableCarrier;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionFlowElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.WallSpaceSearcher;
import com.renlerex.sai.pmi.IComponent;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * This is the super class for cases of special geometry matchers.
 */
public abstract class SpecialCaseGeometryMatcher
{
    /** Cos(45 degrees) is the limit to decide wether to use longer or shorter BB direction. */
    protected static final double ANGLE_COS_45 = Math.cos(Math.toRadians(45));

    /** The tolerance used. */
    public double tolerance = 10d;
    protected final SEntity      component1;
    protected final SEntity      component2;
    /**
     * If search is happening on horizontal plane. For searches in vertical orientation (height) it is
     * set to false.
     */
    protected boolean            horizontal = true;

    /** Contains cache of {@linkplain FootprintInfo} for SEntities. */
    private HashMap<SEntity, FootprintInfo> footprintCache = new HashMap<>();

    /* Methods to be implemented by different warning case extensions. */
    /**
     * This needs to be implemented in each extension for specific tolerance based alternative geometry
     * checks.
     *
     * @return true if the geometries are acceptable.
     */
    public abstract boolean matches();

    protected SpecialCaseGeometryMatcher( final SEntity component1, final SEntity component2 )
    {
        this.component1 = component1;
        this.component2 = component2;
    }

    /**
     * Get footprint information of the given entity. This always uses cached information so that the
     * geometry is only analyzed once.
     *
     * @param entity for which to return footprint information.
     * @return cached footprint information for the component.
     */
    public FootprintInfo getFootprintInfo( final SEntity entity )
    {
        FootprintInfo info = footprintCache.get( entity );
        if ( info == null )
        {
            info = new FootprintInfo( entity );
            footprintCache.put( entity, info );
        }
        return info;
    }

    /**
     * Projects every triangle of the component onto the vertical plane through the line and
     * returns only the first polygon of the union.
     */
    protected Point[] projectGeometryOnPlaneDefinedByLine( SEntity component,
                                                           Point3d originOfComponent,
                                                           Point[] lineVertices )
    {
        Area projectionArea = getProjectAreaOnPlaneDefinedByLine( component, originOfComponent, lineVertices );
        return projectGeometryOnPlaneDefinedByLine( projectionArea );
    }

    /**
     * Only the first polygon that AreaUtils yields is kept, so a projection that splits into
     * several pieces loses all but one. An empty area gives an empty array, never null.
     */
    protected Point[] projectGeometryOnPlaneDefinedByLine( Area projectionArea )
    {
        Collection<Point[]> projectionOfComponent = new ArrayList<>();
        AreaUtils.areaToPolygons( projectionArea, projectionOfComponent, null );

        if ( !projectionOfComponent.isEmpty() )
        {
            return projectionOfComponent.iterator().next();
        }
        else
        {
            return new Point[0];
        }
    }

    /**
     * Needs at least two line vertices. The result is the union of all triangle projections,
     * expressed in the local frame of the line anchored at originOfComponent.
     */
    protected Area getProjectAreaOnPlaneDefinedByLine( SEntity component,
                                                       Point3d originOfComponent,
                                                       Point[] lineVertices )
    {
        // Add Z to second line vertex to make a plane pointing upwards from line.
        Point tmp = new Point( lineVertices[1] );
        // Raising only the second vertex gives a third point off the line. The plane therefore
        // contains the line and the vertical, and is a vertical plane along the line.
        tmp.z = tmp.z + 1e3;
        Point[] plane3 = new Point[] { lineVertices[0], lineVertices[1], tmp };

        Plane plane = new Plane( plane3 );
        ArrayList<Area> projectionAreas = new ArrayList<>();

        Point p0 = new Point();
        Point p1 = new Point();
        Point p2 = new Point();
        // The three points are reused for every triangle. Both tri and trianglePointList view
        // these same objects, so projecting and transforming them changes them in place.
        Point[] tri = new Point[] { p0, p1, p2 };

        Point maxPoint = new Point( Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE );
        Point minPoint = new Point( -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE );
        BoundingBox boundingBox = new BoundingBox( maxPoint, minPoint );

        // Get triangles by iterating through triangles and adding each triangle into BoundingBox
        List<Point> trianglePointList = Arrays.asList( tri );
        TriangleIterator triangleIterator = SceneModelProxy.get( component ).getTriangleIterator( component );
        while ( triangleIterator.hasNext() )
        {
            triangleIterator.next( p0, p1, p2 );
            boundingBox.combine( tri );
            plane.projectToPlane( tri );

            // Moves the projected triangle into the line's frame, so each triangle becomes a 2D
            // polygon that AreaUtils can turn into an Area.
            projectPointsToXY( trianglePointList, originOfComponent, lineVertices );
            Area area = AreaUtils.polygonToArea( tri );
            projectionAreas.add( area );
        }

        Area projectionArea = new Area();
        AreaUtils.areaUnion( projectionArea, projectionAreas );
        return projectionArea;
    }

    /**
     * Check that the projections of the given segment lines on to a plane defined by the first line
     * point form a rectangle shape
     *
     * @param component The component that is used for the projection
     * @param originOfComponent The origin point that is used to decide direction of the projection
     * @param normalizedSegments the normalized segments along the edges of the rectangle. First segment
     *        is longer and the second is shorter.
     * @param areas the list of areas where the projections are stored, if any
     */
    public boolean isRectangularProjection( SEntity component, Point originOfComponent, Point[][] normalizedSegments,
                                            Point[][] areas )
    {
        // Stops at the first projection that fails. Entries of areas after that index are left
        // untouched, so areas must be at least as long as normalizedSegments.
        for ( int i = 0; i < normalizedSegments.length; i++ )
        {
            areas[i] = projectGeometryOnPlaneDefinedByLine( component, originOfComponent, normalizedSegments[i] );
            Point[] segmentArea = areas[i];
            // Both checks must pass for every segment: the projection must be rectangular and its
            // bounding box must lie along the local axes.
            if ( !WallSpaceSearcher.isRectangular( segmentArea, false ) || !boundingBoxIsAxisAligned( segmentArea ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Transforms the points in place into a frame whose origin is originOfComponent and whose x
     * axis runs along the segment.
     */
    public static void projectPointsToXY( List<Point> pointList, Point3d originOfComponent, Point3d[] normalizedSegment )
    {
        Vector3d x = new Vector3d();
        Vector3d z = new Vector3d( 0, 0, 1 );
        Vector3d y = new Vector3d();

        // Set x to the segment direction.
        x.sub( normalizedSegment[1], normalizedSegment[0] );
        double length = x.length();
        // A zero-length segment has no direction, so the world X and Y axes are used instead of
        // dividing by zero.
        if ( length > 0 )
        {
            x.scale( 1 / length );
            y.cross( x, z );
        }
        else
        {
            x.set( 1, 0, 0 );
            y.set( 0, 1, 0 );
        }
        TransformationMatrix t = new TransformationMatrix();
        t.setLocation( originOfComponent.x, originOfComponent.y, originOfComponent.z );
        t.setRotation( x, z, y );
        t.invert();

        for ( Iterator<Point> iterator = pointList.iterator(); iterator.hasNext(); )
        {
            Point point = iterator.next();
            t.transform( point );
        }
    }

    /**
     * The subtraction modifies the caller's area unless it is an ImmutableArea. Returns true only
     * for 'l', meaning the cut left exactly two pieces and neither is thin along direction.
     */
    protected boolean areaIsCutThroughWithArea( Area area, Area area1, Vector3d direction )
    {
        // Immutable areas cannot be modified, so subtract from a copy
        if ( area instanceof ImmutableArea )
        {
            area = new Area( area );
        }
        area.subtract( area1 );
        switch ( dimensionAlongVectorSmallerThanTolerance( area, direction, 2, 2 ) )
        {
        case 'l':
            return true;
        case 's':
            return false;
        case 'w':
            return false;
        default:
            return false;
        }
    }

    /**
     * Check if the area has dimension along given tolerance
     *
     * @param area Area to be checked
     * @param direction direction unit vector of the dimension
     * @param beforeCorrection expected number of polygons
     * @param afterCorrection expected number of polygons if correction is applied
     */
    protected char dimensionAlongVectorSmallerThanTolerance( Area area, Vector3d direction, int beforeCorrection,
                                                             int afterCorrection )
    {
        // Result codes: 'w' means the polygon count is outside [beforeCorrection,
        // afterCorrection]. 's' means some polygon is no thicker than the tolerance along
        // direction. 'l' means every polygon is thicker.
        double smallestThickness = tolerance;
        ArrayList<Point[]> polygons = new ArrayList<>();
        AreaUtils.areaToPolygons( area, polygons, null );
        // Small polygons are discarded only when there are too many, so a count at or below
        // beforeCorrection is judged as it is.
        if ( polygons.size() > beforeCorrection )
        {
            // Remove small polygons
            AreaUtils.removePolygons( polygons, 10d );
        }
        if ( polygons.size() < beforeCorrection || polygons.size() > afterCorrection )
        {
            return 'w';
        }

        for ( Point[] footprint : polygons )
        {
            if ( isPolygonThinAlongVector( footprint, smallestThickness, direction ) )
            {
                return 's';
            }
        }

        return 'l';
    }

    public Vector3d getDirection( SEntity entity )
    {
        Vector3d direction = null;
        // Special direction detection for flow segments, based on connected neighbors or shape.
        if ( entity instanceof SFlowSegment && !( entity instanceof SCableCarrier ) )
        {
            // A flow segment with no close connected neighbor falls back to a guess from its own
            // shape.
            Collection<SEntity> connectedNeighbors = getNearbyConnectedEntities( entity, tolerance );

            if ( !connectedNeighbors.isEmpty() )
            {
                direction = getDirectionFromNeighbors( entity, connectedNeighbors );
            }
            else
            {
                direction = getDirectionFromShape( entity );
            }
        }
        // Entities that are not flow segments, and cable carriers, always take the direction of
        // their longer footprint bounding box edge.
        if ( direction == null )
        {
            direction = getDirection( getFootprintInfo( entity ).getLongerBBSegment() );
        }
        return direction;
    }

    public Vector3d getDirectionFromShape( SEntity entity )
    {
        Vector3d direction;
        FootprintInfo footprintInfo = getFootprintInfo( entity );

        /*
         * Estimate if segment is parallel to longer edge. If not then it is to support parallel to the
         * shorter edge
         */
        Point[] longerSegment = footprintInfo.getLongerBBSegment();
        Point[] shorterSegment = footprintInfo.getShorterBBSegment();
        Vector3d longerDirection = getDirection( longerSegment );
        Vector3d shorterDirection = getDirection( shorterSegment );
        Point3d p0 = new Point3d();
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        Vector3d crossProduct = new Vector3d();
        double perpendicularArea = 0;
        double areaSum = 0;
        TriangleIterator iterator = SceneModelProxy.get( entity ).getTriangleIterator( entity );
        while ( iterator.hasNext() )
        {
            iterator.next( p0, p1, p2 );
            GeomUtils.triangleCrossProduct( p0, p1, p2, crossProduct );

            // Cross products length is 2 x Area of the triangle.
            double area = crossProduct.length() / 2;
            GeomUtils.safeNormalize( crossProduct );
            // Horizontal faces get a zero vector here and are never counted. Side faces keep only
            // their horizontal normal.
            crossProduct.z = 0d;

            /*
             * Only faces whose horizontal normal points to positive x or y are counted.
             */
            if ( crossProduct.x > 0 || crossProduct.y > 0 )
            {
                // A dot product below 0.5 means the normal is more than 60 degrees away from the
                // longer direction. Such a face runs along the longer edge.
                if ( Math.abs( crossProduct.dot( longerDirection ) ) < 0.5 ) // perpendicular
                {
                    perpendicularArea += area;
                }
                else
                {
                    areaSum += area;
                }
            }
        }
        // When side faces running along the longer edge carry more area, the longer edge is taken
        // as the direction. Ties pick the shorter edge.
        if ( perpendicularArea > areaSum )
        {
            direction = longerDirection;
        }
        else
        {
            direction = shorterDirection;
        }
        return direction;
    }

    /**
     * Returns a direction a given component is likely to have based on its neighbors.
     *
     * @param entity to determine the direction for.
     * @param connectedNeighbors collection of neighbor components around given component.
     * @return most likely direction for given component based on its neighbors.
     */
    private Vector3d getDirectionFromNeighbors( SEntity entity, Collection<SEntity> connectedNeighbors )
    {
        Vector3d direction;
        Point[] footPrint1 = getFootprintInfo( entity ).getFootprint2();
        Point[][] allFootprints = new Point[connectedNeighbors.size()][];
        int i = 0;
        for ( Iterator<SEntity> iterator = connectedNeighbors.iterator(); iterator.hasNext(); )
        {
            SEntity entity2 = iterator.next();
            Point[] footPrint2 = getFootprintInfo( entity2 ).getFootprint2();
            allFootprints[i++] = footPrint2;
        }
        direction = getDirectionToNeighbors( footPrint1, allFootprints );
        return direction;
    }

    /**
     * Returns the collection of nearby connected entities in the same system as the given entity.
     *
     * @param entity to get the connected entities for.
     * @param heightTolerance tolerance used to determine, which of the connected entities to include
     *        in the results.
     * @return collection of nearby connected entities.
     */
    Collection<SEntity> getNearbyConnectedEntities( SEntity entity, double heightTolerance )
    {
        SSystem system = entity.getSystem();
        // Contains the connected entities.
        HashSet<SEntity> connected = new HashSet<>();
        // An entity with no system that is not an SDistributionElement has no connected
        // candidates, so an empty list is returned.
        if ( system != null )
        {
            connected.addAll( system.getRelated( Groups.class, true, SEntity.class ) );
        }
        if ( entity instanceof SDistributionElement )
        {
            HashSet<SDistributionFlowElement> systemChildren = new HashSet<>();
            entity.getRelated( SConnects.class, true, SDistributionFlowElement.class, Integer.MAX_VALUE,
                               systemChildren );
            entity.getRelated( SConnects.class, false, SDistributionFlowElement.class, Integer.MAX_VALUE,
                               systemChildren );
            connected.addAll( systemChildren );
        }

        // The entity itself is removed so it never counts as its own neighbor.
        connected.remove( entity );

        // Search for tolerance in the selected search direction. I.e. if the search is vertical, then
        // search X, Y are set as 0.
        IComponent[] neighborComponents = SceneModelProxy.get( entity )
                                                         .search( entity, horizontal ? heightTolerance : 0,
                                                                  !horizontal ? heightTolerance : 0 );
        ArrayList<SEntity> neighborsWithinHeightTolerance = new ArrayList<>( 2 );
        for ( IComponent component : neighborComponents )
        {
            // A hit must come from the scene search and also be connected. It must also lie
            // strictly closer than heightTolerance, so a tolerance of 0 never yields a neighbor.
            if ( component != entity && connected.contains( component ) )
            {
                if ( getDistance( entity, (SEntity)component ) < heightTolerance )
                {
                    neighborsWithinHeightTolerance.add( (SEntity)component );
                }
            }
        }
        return neighborsWithinHeightTolerance;
    }

    public double getDistance( SEntity entity, SEntity entity2 )
    {
        if ( horizontal )
        {
            return GeomUtils2D.polygonPolygonDistance( getFootprintInfo( entity ).getFootprint2(),
                                                       getFootprintInfo( entity2 ).getFootprint2() );
        }
        else
        {
            // Distance has to be calculated differently for vertical searches
            Point3d p0 = new Point3d();
            Point3d p1 = new Point3d();
            SceneModelProxy.get( entity ).getBounds( entity, p0, p1 );

            Point3d p2 = new Point3d();
            Point3d p3 = new Point3d();
            SceneModelProxy.get( entity ).getBounds( entity2, p2, p3 );
            // d is the vertical overlap of the two bounding boxes. For z ranges [0,10] and
            // [12,20], d = 10 - 12 = -2, which gives a gap of 2. Any positive overlap gives 0.
            double d = Math.min( p1.z, p3.z ) - Math.max( p0.z, p2.z );
            if ( d > 0 )
            {
                return 0d;
            }
            return Math.abs( d );
        }
    }

    /**
     * Returns a estimation about the likely direction a given point list and a collection of neighbor
     * point lists would prefer.
     *
     * @param pStartList to determine the alignment direction for.
     * @param allNeighbors collection of neighbor point lists.
     * @return direction more likely for given component based on its neighbors.
     */
    public static Vector3d getDirectionToNeighbors( Point[] pStartList, Point[]... allNeighbors )
    {
        Point[] box1 = RotatingCalipers.minimumAreaBoundingBox2D( pStartList );
        Point[][] allboxNeighbors = new Point[allNeighbors.length][];
        for ( int i = 0; i < allNeighbors.length; i++ )
        {
            allboxNeighbors[i] = RotatingCalipers.minimumAreaBoundingBox2D( allNeighbors[i] );
        }
        // Neighbor hits counted separately for the two edge orientations of the starting bounding box.
        int[] nrOfNeighborHitsHorizontalVsVertical = new int[2];

        Vector3d dir = new Vector3d();
        Point p1 = new Point();

        // Consecutive edges of the bounding box alternate in orientation, so i % 2 separates the
        // two edge directions.
        for ( int i = 0; i < box1.length; i++ )
        {
            Point p0 = box1[i];
            Point p2 = box1[( i + 1 ) % box1.length];

            // Get mid point for the edge
            p1.interpolate( p0, p2, 0.5 );
            computePerpendicularDirection( dir, p0, p2 );

            /*
             * Check all neighbors to find out number of hits of the ray from the edge mid point.
             */
            for ( int j = 0; j < allboxNeighbors.length; j++ )
            {
                int hits = getNrIntersections( dir, p1, allboxNeighbors[j] );
                // The outward ray from each edge midpoint counts neighbor box crossings for that
                // edge's orientation.
                nrOfNeighborHitsHorizontalVsVertical[i % 2] += hits;
            }
        }

        /*
         * Select the edge orientation with more neighbor hits and compute its perpendicular direction.
         */
        int i = nrOfNeighborHitsHorizontalVsVertical[0] > nrOfNeighborHitsHorizontalVsVertical[1] ? 0 : 1;
        computePerpendicularDirection( dir, box1[i], box1[( i + 1 ) % box1.length] );
        return dir;
    }

    /**
     * Turns the edge direction 90 degrees clockwise in the XY plane. For example, (1,0) becomes
     * (0,-1). The z component is dropped.
     */
    private static void computePerpendicularDirection( Vector3d vector, Point pStart, Point pEnd )
    {
        vector.sub( pEnd, pStart );
        GeomUtils.safeNormalize( vector );
        vector.set( vector.y, -vector.x, 0d );
    }

    /**
     * Returns number of intersections a infinite direction vector would hit when going from given point
     * to that direction.
     */
    public static int getNrIntersections( Vector3d direction, Point centroid, Point[] pList )
    {
        int nrIntersections = 0;
        Point intersectionPointCandidate = new Point();
        for ( int i = 0; i < pList.length; i++ )
        {
            // Two points from the same edge to compute the edge direction.
            Point p0 = pList[i];
            Point p1 = pList[( i + 1 ) % pList.length];

            Vector3d directionForEdge = new Vector3d();
            directionForEdge.sub( p1, p0 );
            GeomUtils.safeNormalize( directionForEdge );
            if ( GeomUtils2D.rayRayIntersection( centroid, direction, p0, directionForEdge,
                                                 intersectionPointCandidate ) )
            {
                if ( isPointAheadOfRay( centroid, direction, intersectionPointCandidate ) )
                {
                    // A crossing counts only if it lies ahead of the ray and inside the edge's
                    // endpoints. A ray through a shared corner can therefore count twice.
                    if ( GeomUtils.isPointBetweenPoints( p0, p1, intersectionPointCandidate ) )
                    {
                        nrIntersections++;
                    }
                }
            }
        }
        return nrIntersections;
    }

    /**
     * Check if the given target point is ahead of ray that starts from pStart with given vector
     * direction.
     *
     * @param pStart ray start point.
     * @param direction ray direction.
     * @param pTarget to check if it is ahead of the ray.
     * @return true if the pTarget is ahead of the ray. Return true also for cases that the pTarget is
     *         too close to pStart to return different value based on floating point error.
     */
    private static boolean isPointAheadOfRay( Point pStart, Vector3d direction, Point pTarget )
    {
        Vector3d dir = new Vector3d();
        dir.sub( pTarget, pStart );
        if ( !GeomUtils.safeNormalize( dir ) )
        {
            return true;
        }
        // The threshold of 0.1 accepts targets within about 84 degrees of the ray direction.
        return dir.dot( direction ) > 0.1;
    }

    protected boolean boundingBoxIsAxisAligned( Point[] area )
    {
        // Check if bounding box is axis aligned
        Point[] bounds = RotatingCalipers.minimumAreaBoundingBox2D( area );
        Point[] longerBoundingBoxSegment = RotatingCalipers.getLongerBoundingBoxSegment( bounds );

        Vector3d longerBoundingBoxDirection = getDirection( longerBoundingBoxSegment );
        Vector3d worldX = new Vector3d( 1, 0, 0 );
        double dot = Math.abs( worldX.dot( longerBoundingBoxDirection ) );
        // The longer side must lie within about 2.6 degrees of world X, or be perpendicular to it
        // within the same margin.
        if ( dot < 0.001 || dot > 0.999 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Modifies every area in areaList in place, and also connectingFlowSegmentArea, which is
     * appended to the list. Growing by smallGap and shrinking back fuses pieces separated by gaps
     * of up to about twice smallGap.
     */
    protected Area mergeAreas( Area connectingFlowSegmentArea, ArrayList<Area> areaList, double smallGap )
    {
        Area merged = new Area();
        LayoutPlugin.resizeArea( connectingFlowSegmentArea, smallGap );
        areaList.add( connectingFlowSegmentArea );
        for ( Area area : areaList )
        {
            LayoutPlugin.resizeArea( area, smallGap );
        }
        AreaUtils.areaUnion( merged, areaList);
        LayoutPlugin.resizeArea( merged, -smallGap );
        return merged;
    }

    /**
     * Reduces the given length by the dimensions of the intersection polygons of the two areas that are
     * aligned with the given direction. The result is never below zero.
     *
     * @param projectionArea first area.
     * @param otherArea the area comparison is done against.
     * @param direction the direction along which the intersection dimensions are measured.
     * @param missingLengthToCutThrough this length will be reduced for each intersection polygon whose
     *        bounding box side is aligned with the direction.
     * @return the remaining length.
     */
    protected double getMissingLengthToCutThrough( Area projectionArea, Area otherArea, Vector3d direction,
                                                   double missingLengthToCutThrough )
    {
        Area checkArea = new Area( projectionArea );
        checkArea.intersect( otherArea );
        Collection<Point[]> polygons = new ArrayList<>();
        AreaUtils.areaToPolygons( checkArea, polygons, null );
        for ( Point[] points : polygons )
        {
            Point[] bb = RotatingCalipers.minimumAreaBoundingBox2D( points );
            Point[] shorterSide = RotatingCalipers.getShorterBoundingBoxSegment( bb );
            // A value of 0.99 allows about 8 degrees of deviation. The shorter side is tried
            // first, so a polygon reduces the length by at most one side.
            if ( Math.abs( getDirection( shorterSide ).dot( direction ) ) > 0.99 )
            {
                missingLengthToCutThrough -= shorterSide[1].distance( shorterSide[0] );
            }
            else
            {
                Point[] longerSide = RotatingCalipers.getLongerBoundingBoxSegment( bb );
                if ( Math.abs( getDirection( longerSide ).dot( direction ) ) > 0.99 )
                {
                    missingLengthToCutThrough -= longerSide[1].distance( longerSide[0] );
                }
            }
            // The length is clamped at zero, and the remaining polygons are skipped once it is
            // used up.
            if ( missingLengthToCutThrough <= 0 )
            {
                missingLengthToCutThrough = 0;
                break;
            }
        }
        return missingLengthToCutThrough;
    }

    /**
     * @param couplingDirection The direction of the segment line.
     * @param pointList is the points of which the minimum bounding box will be calculated to
     * @return Returns the longest segment going to the same direction as the couplingDirection or the
     *         shorter segment if the longer one does not go to that direction
     */
    protected Point[] getSegmentAlongDirection( Vector3d couplingDirection, Point[] pointList )
    {
        Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2D( pointList );
        Point[] longerBoundingBoxSegment = RotatingCalipers.getLongerBoundingBoxSegment( boundingBox );
        // Use the longer side if it is within 45 degrees of the coupling direction.
        if ( Math.abs( getDirection( longerBoundingBoxSegment ).dot( couplingDirection ) ) > ANGLE_COS_45 )
        {
            return longerBoundingBoxSegment;
        }
        else
        {
            return RotatingCalipers.getShorterBoundingBoxSegment( boundingBox );
        }
    }

    /**
     * @param area Area to check
     * @param maxThickness maximum allowed thickness
     * @param direction direction unit vector to be used
     * @return true if the smallest projection of footprint along direction vector is thinner than
     *         allowed thickness
     */
    private static boolean isPolygonThinAlongVector( Point[] area, double maxThickness, Vector3d direction )
    {
        Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2D( area );
        Point[] smallestProjection =
            RotatingCalipers.getShorterBoundingBoxSegment( RotatingCalipers.minimumAreaBoundingBox2D( boundingBox ) );
        if ( isSegmentParallelTo( smallestProjection, direction ) )
        {
            return roundLength( smallestProjection[0].distance( smallestProjection[1] ) )
                <= roundLength( maxThickness );
        }
        else
        {
            Point[] largerProjection = RotatingCalipers.getLongerBoundingBoxSegment( boundingBox );
            return roundLength( largerProjection[0].distance( largerProjection[1] ) ) <= roundLength( maxThickness );
        }
    }

    /**
     * Internal lengths are stored by double precision. However, tolerance is usually in centimeters or
     * returned values can have length unit. So it is better to round the length to the displayed value
     */
    static double roundLength( double length )
    {
        // Comparing rounded values makes lengths equal when they show the same value in the
        // current length unit.
        return UnitSettingProxy.get().getLengthFormat().getRoundedInternalValue( length );
    }

    /**
     * @return true if the direction of the segment is parallel to the given direction vector
     */
    private static boolean isSegmentParallelTo( Point[] segment, Vector3d direction )
    {
        // Parallel here means within about 8 degrees, in either sense.
        return Math.abs( getDirection( segment ).dot( direction ) ) > 0.99;
    }

    /**
     * Get directional vector from point list that has two points. It is expected that the input set has
     * two points only.
     *
     * @param edge1 is set of two points that define the edge direction
     * @return directional vector
     */
    protected static Vector3d getDirection( Point[] edge1 )
    {
        Vector3d vector = new Vector3d();
        vector.sub( edge1[1], edge1[0] );
        GeomUtils.safeNormalize( vector );
        return vector;
    }

}
