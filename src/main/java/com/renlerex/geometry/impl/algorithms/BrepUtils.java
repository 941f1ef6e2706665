package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.impl.brep.PolygonBrepIterator;
import com.renlerex.geometry.impl.brep.SolidOperation;
import com.renlerex.geometry.impl.utils.GeometryHash;
import com.renlerex.geometry.impl.utils.PlaneArea;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Exposes utils for {@link PolygonBrep}s.
 *
 */
@ExtensionInterface
public class BrepUtils
{
    /**
     * EPSILON is the normal tolerance in mergeCoplanarAreas, the distance tolerance in profile
     * matching and the half-thickness of the XY slice.
     */
    public static final double EPSILON = 0.001;
    private static final Vector3d ORIGIN = MVector3d.create(0, 0, 0);

    /**
     * Calculates intersection thickness of the three given brep shapes. The thickness is a
     * weighted average of all component intersection thicknesses. The first brep shape should be the intersecting
     * brep shape for the calculation to be correct. If the first brep shape contains less than 4 polygons, -1.0 is
     * returned.
     *
     * @param brep1 the first brep
     * @param brep2 the second brep
     * @param brep3 the third brep
     * @return the intersection thickness
     */
    public static double calculateIntersectionThickness( PolygonBrep brep1, PolygonBrep brep2, PolygonBrep brep3 )
    {
        if ( brep1.getNumberOfPolygons() < 4 )
            return -1.0;
        MTriangle3d triangle = MTriangle3d.create();
        MVector3d startPoint = MVector3d.create();
        MVector3d direction = MVector3d.create();
        MVector3d endPoint = MVector3d.create();

        double thicknessAreaSum = 0;
        double areaSum = 0;
        int numPolygons = brep1.getNumberOfPolygons();
        for ( int i = 0; i < numPolygons; i++ )
        {
            brep1.getPolygon( i, triangle );
            Vector3d crossProduct = triangle.getCrossProduct();
            direction.set( crossProduct );
            direction.normalizeInPlace();
            // Dropping Z keeps only the horizontal part of the face normal, so the probe runs
            // sideways. It is normalized again below because that part is shorter than 1.
            direction.setZ( 0 );
            if ( direction.getLengthSquared() < 1e-6 )
            {
                // Skip near-horizontal polygons
                continue;
            }
            direction.normalizeInPlace();

            // Calculate the center
            startPoint.set(
                (triangle.getFirstPoint().getX() + triangle.getSecondPoint().getX() + triangle.getThirdPoint()
                    .getX()) / 3.0,
                (triangle.getFirstPoint().getY() + triangle.getSecondPoint().getY() + triangle.getThirdPoint()
                    .getY()) / 3.0,
                (triangle.getFirstPoint().getZ() + triangle.getSecondPoint().getZ() + triangle.getThirdPoint()
                    .getZ()) / 3.0 );

            Collection solidIntersections = new ArrayList();
            double maxOutside = -1;
            double minInside = -1;
            endPoint.set( startPoint );
            endPoint.addInPlace( direction );
            // The line passes through the face centroid and one unit along the horizontal normal;
            // hit distances are measured from the centroid.
            MLine3d line = MLine3d.create( startPoint, endPoint );
            brep1.getPolygonBintree().searchLine( line, solidIntersections );

            MTriangle3d tmpTriangle = MTriangle3d.create();
            for ( PolygonBrep.Polygon polygon : (Collection<PolygonBrep.Polygon>)solidIntersections )
            {
                double distance = 0;
                tmpTriangle.setPoints( polygon.getPoints()[0], polygon.getPoints()[1], polygon.getPoints()[2] );
                Optional optionalVector = tmpTriangle.getIntersectionPoint( line );
                MVector3d point;
                if ( optionalVector.isPresent() )
                    point = (MVector3d)optionalVector.get();
                else
                    continue;
                distance = point.getDistanceSquared( startPoint );
                // Distances are squared and -1 means "not yet found", so the distance >= 0 test
                // always passes. The pair keeps the two smallest hits. With hits at 0.09, 0 and
                // 0.04 in that order, minInside ends at 0 and maxOutside at 0.04, the
                // second-nearest surface of the first shape.
                if ( distance >= 0 && ( minInside < 0 || distance < minInside ) )
                {
                    maxOutside = minInside;
                    minInside = distance;
                }
                else if ( distance >= minInside && ( distance < maxOutside || maxOutside < 0 ) )
                    maxOutside = distance;
            }

            solidIntersections = new ArrayList();
            double secondInside = -1;
            brep2.getPolygonBintree().searchLine( line, solidIntersections );
            for ( PolygonBrep.Polygon polygon : (Collection<PolygonBrep.Polygon>)solidIntersections )
            {
                double distance = 0;
                tmpTriangle.setPoints( polygon.getPoints()[0], polygon.getPoints()[1], polygon.getPoints()[2] );
                Optional optionalVector = tmpTriangle.getIntersectionPoint( line );
                MVector3d point;
                if ( optionalVector.isPresent() )
                    point = (MVector3d)optionalVector.get();
                else
                    continue;
                distance = point.getDistanceSquared( startPoint );
                if ( distance >= 0 && ( secondInside < 0 || distance < secondInside ) )
                    secondInside = distance;
            }

            solidIntersections = new ArrayList();
            double thirdInside = -1;
            brep3.getPolygonBintree().searchLine( line, solidIntersections );
            for ( PolygonBrep.Polygon polygon : (Collection<PolygonBrep.Polygon>)solidIntersections )
            {
                double distance = 0;
                tmpTriangle.setPoints( polygon.getPoints()[0], polygon.getPoints()[1], polygon.getPoints()[2] );
                Optional optionalVector = tmpTriangle.getIntersectionPoint( line );
                MVector3d point;
                if ( optionalVector.isPresent() )
                    point = (MVector3d)optionalVector.get();
                else
                    continue;
                distance = point.getDistanceSquared( startPoint );
                if ( distance >= 0 && ( thirdInside < 0 || distance < thirdInside ) )
                    thirdInside = distance;
            }

            // Intersection thickness is from first shape, maxOutside will be inside the second or third shape.
            double thicknessSquared = Math.max( Math.max( secondInside, thirdInside ), maxOutside );
            // All three candidates are squared distances, so comparing them needs no root. If no
            // search hit, the value stays -1 and the polygon adds nothing to either sum.
            if ( thicknessSquared >= 0 )
            {
                // The cross product length is twice the triangle area, hence the halving.
                double area = crossProduct.getLength() / 2.0;
                thicknessAreaSum += thicknessSquared * area;
                areaSum += area;
            }
        }


        // The result is the square root of the area-weighted mean of squared thicknesses, not a
        // plain mean. Areas 1 and 3 with squared thicknesses 0.04 and 0.01 give sqrt(0.07 / 4) ≈
        // 0.132. If every polygon was skipped or had no hit, 0.0 / 0.0 makes the result NaN.
        return Math.sqrt( thicknessAreaSum / areaSum );

    }

    /**
     * Calculates hash value for given <code>PolygonBrep</code>. Used
     * {@link com.renlerex.geometry.impl.utils.GeometryHash} for Vector hashing.
     *
     * @param brep The PolygonBrep the hash is calculated for
     * @param initValue The hash value that is used when calculating hash value for the given
     *            PolygonBrep.
     * @param hashTolerance The hash tolerance that is used when calculating hash value for the given
     *            PolygonBrep.
     * @return The hash value for the given brep.
     */
    public static long calculateBrepHash( PolygonBrep brep, double hashTolerance, long initValue )
    {
        long h = initValue;
        for ( MVector3d vec : brep.getPoints() )
        {
            h = GeometryHash.getHashValue( vec, h, hashTolerance );
        }
        return h;
    }

    /**
     * Calculates hash value for given <code>PolygonBrep</code>. Used
     * {@link com.renlerex.geometry.impl.utils.GeometryHash} for Vector hashing.
     *
     * @param brep The PolygonBrep the hash is calculated for.
     * @param hashTolerance The hash tolerance that is used when calculating hash value for the given
     *            PolygonBrep.
     * @return The hash value for the given brep.
     */
    public static long calculateBrepHash( PolygonBrep brep, double hashTolerance )
    {
        // 5381 is only the default seed; hashes from the two overloads agree only when the same
        // seed is used.
        return calculateBrepHash( brep, hashTolerance, 5381L );
    }

    /**
     * Merges coplanar <code>PlaneArea</code>'s to individual areas. Resulted <code>PlaneAreas</code>
     * are located oddly.
     *
     * @param polygons Breps polygons to be converted to <code>PlaneAreas</code> and merged.
     * @return PlaneAreas (with total areas)
     */
    private static PlaneArea[] mergeCoplanarAreas( PlaneArea[] polygons )
    {
        List<PlaneArea> result = new ArrayList<PlaneArea>();

        Set<Integer> used = new HashSet<Integer>();
        for ( int i = 0; i < polygons.length; ++i )
        {
            if ( used.contains( i ) )
                continue;
            // A fresh PlaneArea is built so that summing areas never changes the input array.
            PlaneArea polygon1 = new PlaneArea( polygons[i].getPoint(), polygons[i].getNormal() );
            polygon1.setArea( polygons[i].getArea() );

            // Try to find duplicates after me
            for ( int j = (i + 1); j < polygons.length; ++j )
            {
                if ( used.contains( j ) )
                    continue;
                PlaneArea polygon2 = polygons[j];
                // "parallel" allows opposite directions too. would be ok here too,
                // but not so sure about planarity then.
                boolean equalNormal = polygon1.getNormal().equalsWithTolerance( polygon2.getNormal(),
                    EPSILON );
                double distance = MPlane.create( polygon2.getPoint(), polygon2.getNormal() )
                    .distance( polygon1.getPoint() );
                // Each later plane is tested only against polygons[i]'s point and normal, so
                // grouping is greedy by index. The first plane of a group keeps its point and
                // normal. Normals must agree within EPSILON, so planes facing opposite ways stay
                // separate. The used set stops a merged plane from starting or joining another
                // group.
                if ( equalNormal && distance < 0.0001 )
                {
                    // Lets merge!
                    // allow epsilon error in plane distance
                    polygon1.setArea( polygon1.getArea() + polygon2.getArea() );
                    used.add( j );
                }
            }
            result.add( polygon1 );
        }
        return result.toArray( new PlaneArea[result.size()] );
    }

    /**
     * Returns the unique vertex nearest to point among those farther than ignoreDistance. On a tie
     * between several vertices, or when no vertex qualifies, it returns point itself.
     */
    private static Vector3d findNearestPoint( PolygonBrep shape, Vector3d point, double ignoreDistance )
    {
        List<Vector3d> points = new ArrayList<Vector3d>();
        double maxDist = Double.MAX_VALUE;
        for ( MVector3d p : shape.getPoints() )
        {
            double distance = p.getDistance( point );
            if ( distance < maxDist && distance > ignoreDistance )
            {
                maxDist = distance;
                points.clear();
            }
            // The equality test also catches the vertex just taken above, so a new minimum starts
            // a list of one.
            if ( distance == maxDist )
            {
                points.add( p );
            }
        }
        if ( points.size() == 1 )
            return points.get( 0 );
        return point;
    }

    /**
     * Every entry of the first pair of lists needs a partner in the second with distance within
     * EPSILON and area within 1% relative difference. Partners may be reused, so the check is
     * one-way and not one-to-one, and callers run it in both directions. Areas 10 and 10.05 differ
     * by 0.05 / 10.025 ≈ 0.5% and match. Two zero areas give 0 / 0 = NaN and never match. An empty
     * first list returns true.
     */
    private static boolean areAreaProfilesMatching( ArrayList<PlaneArea> normalSameDirectionAreas,
        ArrayList<Double> normalSameDirectionDistances,
        ArrayList<PlaneArea> normalOppDirAreas,
        ArrayList<Double> normalOppDirDistances )
    {
        for ( int i = 0; i < normalSameDirectionDistances.size(); ++i )
        {
            double sameDirDistance1 = normalSameDirectionDistances.get( i );
            PlaneArea sameDirArea1 = normalSameDirectionAreas.get( i );
            boolean found = false;
            for ( int j = 0; j < normalOppDirDistances.size(); ++j )
            {
                double oppDirDistance2 = normalOppDirDistances.get( j );
                PlaneArea oppDirArea2 = normalOppDirAreas.get( j );
                if ( Math.abs( sameDirDistance1 - oppDirDistance2 ) < EPSILON )
                {
                    double relDiff = Math.abs( ( sameDirArea1.getArea() - oppDirArea2.getArea() )
                        / ( 0.5 * ( sameDirArea1.getArea() + oppDirArea2.getArea() ) ) );
                    if ( relDiff < 0.01 )
                    {
                        found = true;
                        break;
                    }
                }
            }
            if ( !found )
                return false;
        }
        return true;
    }

    private static void classifyAreas( Vector3d aroundPoint, Vector3d direction, PlaneArea[] planeAreas,
        ArrayList<PlaneArea> normalSameDirectionAreas,
        ArrayList<PlaneArea> normalOppDirAreas,
        ArrayList<Double> normalSameDirectionDistances,
        ArrayList<Double> normalOppDirDistances )
    {
        MVector3d dist = MVector3d.create();
        for ( PlaneArea a : planeAreas )
        {
            Plane plane = MPlane.create( a.getPoint(), a.getNormal() );
            double distance = plane.signedDistance( aroundPoint );
            dist.set( a.getNormal() );
            dist.scaleInPlace( distance );
            // This is the sign of the plane-to-point offset along direction. Any nonzero sign
            // lands in the first pair of lists with a signed distance. Only a zero dot product
            // (normal perpendicular to direction, zero distance or zero direction) goes to the
            // second pair, and then only when the offset is longer than 0.01.
            double sign = Math.signum( dist.getDotProduct( direction ) );
            distance = Math.abs( distance );
            if ( sign == 1.0 || sign == -1.0 )
            {
                normalSameDirectionAreas.add( a );
                normalSameDirectionDistances.add( sign * distance );
            }
            else
            {
                if ( dist.getLengthSquared() > 0.0001 )
                {
                    normalOppDirAreas.add( a );
                    normalOppDirDistances.add( distance );
                }
            }

        }
    }

    public static boolean checkComponentsVolumetricEquality( PolygonBrep staticBrep,
        PolygonBrep changingBrep )
    {
        // CENTERING
        Vector3d staticBrepCenter = getAreaWeightedCentroid( staticBrep );
        Vector3d changingBrepCenter = getAreaWeightedCentroid( changingBrep );

        Vector3d staticBrepPointAlongZ = findNearestPoint( staticBrep, staticBrepCenter, 0.0001 );
        Vector3d changingBrepPointAlongZ = findNearestPoint( changingBrep, changingBrepCenter, 0.0001 );

        double staticBrepLengthAlongZ = staticBrepCenter.getDistance( staticBrepPointAlongZ );
        double changingBrepLengthAlongZ = changingBrepCenter.getDistance( changingBrepPointAlongZ );
        // Menee vika laitokseksi
        // Fixme: Korjaa paremmaksi
        if ( Math.abs( staticBrepLengthAlongZ - changingBrepLengthAlongZ ) > 0.0001 )
            return false;

        // When findNearestPoint fell back to the center, this direction is zero. Every plane then
        // lands in the Opp lists, and the On comparison below is skipped, since it runs only when
        // the center is farther than 1e-4 (1e-8 squared) from its reference vertex.
        MVector3d staticBrepDirection = MVector3d.create( staticBrepPointAlongZ );
        staticBrepDirection.subtractInPlace( staticBrepCenter );

        MVector3d changingBrepDirection = MVector3d.create( changingBrepPointAlongZ );
        changingBrepDirection.subtractInPlace( changingBrepCenter );

        PlaneArea[] staticPlaneAreas = mergeCoplanarAreas(
            PlaneArea.getPlaneAreas( staticBrep, staticBrepCenter, false ) );
        PlaneArea[] changingPlaneAreas = mergeCoplanarAreas(
            PlaneArea.getPlaneAreas( changingBrep, changingBrepCenter, false ) );


        /** For static and changin axis (respectively)
         * Profile areas + where they are at (negative = opposite direction) and distance to center aroundPoint
         * For instance every component has area of the bottom and of the top (infinitely large planes around merged bbox)
         * [normalSameDirectionAreas, normalOppDirAreas, normalSameDirectionDistances, normalOppDirDistances]
         * We then compare areas areProfileMatching
         *
         * First step is to find component centers and get countercenters. Center is calculated
         * to weight of surface of the brep and the center is calculated to the area weight of
         * different planes.
         *
         * Second step is to get the outmost center points, and classify different
         * areas in these classes: [normalSameDirectionAreas, normalOppDirAreas, normalSameDirectionDistances, normalOppDirDistances]
         * And match the profiles between the components.
         *
         * Considering for instance a curved slab L-shape this will, traverse, along the centerline
         * of the new slab built from bbox^3, and we see that there is area in the big big planes
         * around L-area's that is not the same and thus they are not volumetrically equal.
         */

        ArrayList<PlaneArea> staticOnAreas = new ArrayList<PlaneArea>();
        ArrayList<PlaneArea> staticOppAreas = new ArrayList<PlaneArea>();
        ArrayList<Double> staticOnDists = new ArrayList<Double>();
        ArrayList<Double> staticOppDists = new ArrayList<Double>();

        ArrayList<PlaneArea> changingOnAreas = new ArrayList<PlaneArea>();
        ArrayList<PlaneArea> changingOppAreas = new ArrayList<PlaneArea>();
        ArrayList<Double> changingOnDists = new ArrayList<Double>();
        ArrayList<Double> changingOppDists = new ArrayList<Double>();

        // Both calls use ORIGIN as the reference point, not the centroids; each brep's own
        // direction decides the split.
        classifyAreas( ORIGIN, staticBrepDirection, staticPlaneAreas, staticOnAreas, staticOppAreas,
            staticOnDists, staticOppDists );
        classifyAreas( ORIGIN, changingBrepDirection, changingPlaneAreas,
            changingOnAreas, changingOppAreas, changingOnDists,
            changingOppDists );

        // If the distances from center + some center point are pretty big, we make matching
        if ( staticBrepCenter.getDistanceSquared( staticBrepPointAlongZ ) > 0.00000001 )
        {
            // Comparison in both directions
            if ( !areAreaProfilesMatching( staticOnAreas, staticOnDists, changingOnAreas, changingOnDists ) )
                return false;
            if ( !areAreaProfilesMatching( changingOnAreas, changingOnDists, staticOnAreas, staticOnDists ) )
                return false;
        }

        // Comparison in both directions
        if ( !areAreaProfilesMatching( staticOppAreas, staticOppDists, changingOppAreas, changingOppDists ) )
            return false;
        if ( !areAreaProfilesMatching( changingOppAreas, changingOppDists, staticOppAreas, staticOppDists ) )
            return false;

        return true;
    }

    /**
     * Get the area weighted center of the brep.
     */
    private static MVector3d getAreaWeightedCentroid( PolygonBrep shape )
    {
        // Triangle centroids are weighted by surface area, so this is the centroid of the surface,
        // which can differ from the volume centroid.
        final int tc = shape.getNumberOfPolygons();

        double areaSum = 0;

        MTriangle3d tri = MTriangle3d.create();
        MVector3d ci = MVector3d.create();
        MVector3d mc = MVector3d.create();
        MVector3d p1 = MVector3d.create();
        MVector3d p2 = MVector3d.create();

        for ( int i = 0; i < tc; ++i )
        {
            shape.getPolygon( i, tri );
            Vector3d e1 = tri.getFirstPoint();
            Vector3d e2 = tri.getSecondPoint();
            Vector3d e3 = tri.getThirdPoint();

            p1.set( e2 );
            p1.subtractInPlace( e1 );

            p2.set( e3 );
            p2.subtractInPlace( e1 );

            Vector3d normal = p1.getCrossProduct( p2 );

            // This is twice the triangle area; the factor cancels when dividing by areaSum.
            double area = normal.getLength();
            areaSum += area;

            mc.set( ( e1.getX() + e2.getX() + e3.getX() ) / 3.0, ( e1.getY() + e2.getY() + e3.getY() ) / 3.0,
                ( e1.getZ() + e2.getZ() + e3.getZ() ) / 3.0 );

            mc.scaleInPlace( area );
            ci.addInPlace( mc );
        }
        // With no polygons, or only degenerate ones, areaSum is 0. The reciprocal is then
        // infinity, and 0 * infinity leaves NaN in every component.
        areaSum = 1.0 / areaSum;
        ci.scaleInPlace( areaSum );
        return ci;
    }

    /**
     * Calculates the area of the intersection of the given PolygonBrep with a thin slab around the XY plane.
     *
     * @param shape the input PolygonBrep
     * @return the intersection area
     */
    public static MArea getIntersectionWithXYPlane( PolygonBrep shape )
    {

        AABB3d mbox = MAABB3d.create( shape.getBoundingBox() );


        ArrayList<Vector3d> bbox = new ArrayList<Vector3d>();

        // The corners run counterclockwise seen from +Z: (minX, maxY), (minX, minY), (maxX, minY),
        // (maxX, maxY), all at z = -EPSILON.
        bbox.add( MVector3d.create( mbox.getLowerBound().getX(), mbox.getUpperBound().getY(), -EPSILON ) );
        bbox.add( MVector3d.create( mbox.getLowerBound().getX(), mbox.getLowerBound().getY(), -EPSILON ) );
        bbox.add( MVector3d.create( mbox.getUpperBound().getX(), mbox.getLowerBound().getY(), -EPSILON ) );
        bbox.add( MVector3d.create( mbox.getUpperBound().getX(), mbox.getUpperBound().getY(), -EPSILON ) );
        // Extruding by 2 * EPSILON gives a slab from z = -0.001 to +0.001 covering the shape's
        // full X and Y extent. Changing EPSILON changes this slice too.
        Vector3d dir = MVector3d.create( 0, 0, ( EPSILON * 2 ) );


        PolygonBrep sliceSourceBrep = ExtrusionBuilder.extrude( null, bbox, Collections.<Vector3d>emptyList(), dir );

        PolygonBrep intersection = SolidOperation.intersection( shape, sliceSourceBrep );
        // getTrianglesArea drops the vertical faces of the cut, so what remains is the XY
        // footprint of the slice.
        return getTrianglesArea( new PolygonBrepIterator( intersection ) );
    }

    /**
     * Calculate the area of arbitrary shape using triangles. Uses XY plane only.
     *
     * @param tiIter Triangle iterator
     * @return Area
     */
    public static MArea getTrianglesArea( TriangleIterator tiIter )
    {
        MVector3d v1 = MVector3d.create();
        MVector3d v2 = MVector3d.create();
        MVector3d normal = MVector3d.create();
        Collection triangles = new ArrayList();

        // Rewinding first means an iterator already walked elsewhere is read from the start.
        tiIter.reset();
        while ( tiIter.hasNext() )
        {
            MTriangle3d triangle = tiIter.next();
            v1.set( triangle.getSecondPoint() );
            v1.subtractInPlace( triangle.getFirstPoint() );
            v2.set( triangle.getThirdPoint() );
            v2.subtractInPlace( triangle.getFirstPoint() );
            normal.set( v1 );
            normal.cross( v2 );

            double len2 = normal.getLengthSquared();
            // 6.25e-10 is 2.5e-5 squared. The cross product length is twice the triangle area, so
            // triangles with area up to 1.25e-5 are dropped.
            if ( len2 <= 6.250000000000001E-10 )
            {
                continue;
            }
            normal.scaleInPlace( 1.0 / Math.sqrt( len2 ) );

            // Skip triangles that are flat in X or Y direction
            if ( isFlatInXOrY( triangle.getFirstPoint(), triangle.getSecondPoint(), triangle.getThirdPoint() ) )
            {
                continue;
            }

            // Only X and Y enter the 2D area, so a triangle thinner than 0.0001 in X or Y, such as
            // a vertical face, was skipped above as adding at most a sliver.
            Area triangleArea = Area.create( Vector2d.to2dVectors( Arrays.asList( triangle.getFirstPoint(),
                triangle.getSecondPoint(), triangle.getThirdPoint() ) ) );
            triangles.add( triangleArea );
        }

        MArea area = MArea.create( triangles );
        // Growing by 1e-6 and shrinking back by the same amount leaves outer edges in place while
        // seams narrower than about 2e-6 between neighbouring triangles can close. The order of
        // the two calls matters.
        area.resize( 1e-6 );
        area.resize( -1e-6 );
        area.clean( 1e-6 );
        return area;
    }

    private static boolean isFlatInXOrY( Vector3d first, Vector3d second, Vector3d third )
    {
        double maxX = first.getX() > second.getX() && first.getX() > third.getX() ? first.getX()
            : second.getX() > third.getX() ? second.getX() : third.getX();
        double minX = first.getX() < second.getX() && first.getX() < third.getX() ? first.getX()
            : second.getX() < third.getX() ? second.getX() : third.getX();
        double maxY = first.getY() > second.getY() && first.getY() > third.getY() ? first.getY()
            : second.getY() > third.getY() ? second.getY() : third.getY();
        double minY = first.getY() < second.getY() && first.getY() < third.getY() ? first.getY()
            : second.getY() < third.getY() ? second.getY() : third.getY();
        // A triangle spanning X 0..5 but Y 2..2.00005 is flat in Y and returns true. Ties in the
        // ternaries fall through to the second and third comparison, which still picks the true
        // extreme.
        return maxX - minX < 0.0001 || maxY - minY < 0.0001;
    }

    /**
     * Extracts cross sectional outlines from triangles for a given direction.
     *
     * @param ti the triangles of the input shape
     * @param up the direction
     * @return {p11, p12, p21, p22...} outline edges defined as pair of vectors
     */
    // FIXME: add test. What are outline lines in 3D?
    // FIXME: test for concave
    public static MVector3d[] findOutlines( TriangleIterator ti, Vector3d up )
    {
        HashSet<OutlineEdge> edges = new HashSet<OutlineEdge>( 101 );

        MVector3d v1 = MVector3d.create();
        MVector3d v2 = MVector3d.create();
        MVector3d normal = MVector3d.create();
        OutlineEdge tmpEdge = new OutlineEdge();

        // Reads from the iterator's current position; unlike getTrianglesArea, it does not reset
        // first.
        while ( ti.hasNext() )
        {
            MTriangle3d triangle = ti.next();
            v1.set( triangle.getSecondPoint() );
            v1.subtractInPlace( triangle.getFirstPoint() );
            v2.set( triangle.getThirdPoint() );
            v2.subtractInPlace( triangle.getFirstPoint() );
            normal.set( v2 );
            normal.cross( v1 );
            double len2 = normal.getLengthSquared();
            if ( len2 <= 1E-12 )
            {
                continue;
            }
            // The scale factor goes through float, so the unit normal carries only float
            // precision.
            normal.scaleInPlace( 1.0f / (float)Math.sqrt( len2 ) );
            // Check vertical
            if ( Math.abs( up.getDotProduct( normal ) ) >= 0.9 )
            {
                continue;
            }
            tmpEdge.setEdge( normal, triangle.getFirstPoint(), triangle.getSecondPoint() );
            // Each edge toggles in the set. A second occurrence with a matching normal removes the
            // first, so edges shared by two triangles with matching normals cancel. Only edges
            // between differently oriented faces, or next to skipped triangles, stay. Removal
            // relies on equal edges getting the same hashCode; the tolerant equals applies only
            // once hashes coincide.
            if ( !edges.remove( tmpEdge ) )
            {
                edges.add( new OutlineEdge( tmpEdge ) );
            }
            tmpEdge.setEdge( normal, triangle.getSecondPoint(), triangle.getThirdPoint() );
            if ( !edges.remove( tmpEdge ) )
            {
                edges.add( new OutlineEdge( tmpEdge ) );
            }
            tmpEdge.setEdge( normal, triangle.getThirdPoint(), triangle.getFirstPoint() );
            if ( !edges.remove( tmpEdge ) )
            {
                edges.add( new OutlineEdge( tmpEdge ) );
            }
        }
        MVector3d[] lines = null;
        if ( !edges.isEmpty() )
        {
            lines = new MVector3d[edges.size() * 2];
            int index = 0;
            for ( OutlineEdge e : edges )
            {
                lines[index++] = e.start;
                lines[index++] = e.end;
            }
        }

        // Returns null, not an empty array, when no edge is left.
        return lines;
    }

    private static class OutlineEdge
    {

        private final MVector3d start;
        private final MVector3d end;
        private final MVector3d normal;

        public OutlineEdge()
        {
            start = MVector3d.create();
            end = MVector3d.create();
            normal = MVector3d.create();
        }

        public OutlineEdge( OutlineEdge e )
        {
            start = MVector3d.create( e.start );
            end = MVector3d.create( e.end );
            normal = MVector3d.create( e.normal );
        }

        private void setEdge( Vector3d n, Vector3d p1, Vector3d p2 )
        {
            normal.set( n );
            // Flipping when any component is negative makes n and -n agree whenever all components
            // of n share one sign. Mixed-sign normals and their negations stay different.
            if ( normal.getX() < 0 || normal.getY() < 0 || normal.getZ() < 0 )
            {
                normal.negateInPlace();
            }
            // Ordering the endpoints by hash makes the same edge, traversed in either direction,
            // store the same start and end.
            if ( GeometryHash.getHashValue( p1, 31L )
                < GeometryHash.getHashValue( p2, 31L ) )
            {
                start.set( p1 );
                end.set( p2 );
            }
            else
            {
                start.set( p2 );
                end.set( p1 );
            }
        }

        @Override
        public int hashCode()
        {
            long hash = GeometryHash.getHashValue( normal, 31L );
            hash = GeometryHash.getHashValue( start, hash );
            hash = GeometryHash.getHashValue( end, hash );
            // Only the low 32 bits of the chained hash are kept.
            return (int)hash;
        }

        @Override
        public boolean equals( Object obj )
        {
            if ( obj == null )
            {
                return false;
            }
            OutlineEdge e = (OutlineEdge)obj;
            // Points match within 0.5 and normals within 0.01, so nearby but distinct edges count
            // as one once their hashes agree.
            if ( normal.equalsWithTolerance( e.normal, 0.01 ) && start.equalsWithTolerance( e.start, 0.5 )
                && end.equalsWithTolerance( e.end, 0.5 ) )
            {
                return true;
            }
            return false;
        }

        @Override
        public String toString()
        {
            return start.toString() + " - " + end.toString();
        }
    }
}
