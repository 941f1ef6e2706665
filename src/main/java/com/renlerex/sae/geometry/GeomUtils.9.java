package com.renlerex.sae.geometry;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class contains some utility static functions related to geometry handling
 */
@ExtensionInterface
public final class GeomUtils
{

    private static final Logger LOGGER = LoggerFactory.getLogger( GeomUtils.class );

    /**
     * Read once when the class loads. A non-numeric property value makes class initialization fail
     * with NumberFormatException.
     */
    public static final double MIN_ARC_DISTANCE =
        Double.parseDouble( System.getProperty( "arc-discretization-tolerance-mm", "4" ) );

    /**
     * Scale used to round coordinates to six decimals
     */
    private static final double MILLION = Math.pow( 10, 6 );

    private static final Vector3d Z_DIRECTION = new Vector3d( 0, 0, 1 );
    private static final Vector3d UP_DIRECTION = new Vector3d( 0, 0, 1 );
    private static final Vector3d X_DIRECTION = new Vector3d( 1, 0, 0 );

    public static class VerticalDistanceInfo
    {

        private final Tuple3d p1;
        private final Tuple3d p2;

        public Tuple3d getP1()
        {

            return p1;
        }

        public Tuple3d getP2()
        {

            return p2;
        }

        public VerticalDistanceOrder getOrder()
        {

            return order;
        }

        public double getAbsDist()
        {

            return absDist;
        }

        private final VerticalDistanceOrder order;
        private final double absDist;

        public VerticalDistanceInfo( Tuple3d p1, Tuple3d p2, VerticalDistanceOrder order, double absDist )
        {

            this.p1 = p1;
            this.p2 = p2;
            this.order = order;
            this.absDist = absDist;
        }
    }

    public enum VerticalDistanceOrder
    {
        FirstAbove,
        SecondAbove,
        Unclear,
    }

    private static class Accumulator
    {

        private final Vector3d bestDirection;
        private double maxMag = 0d;

        private Accumulator( Vector3d bestDirection )
        {
            this.bestDirection = new Vector3d( bestDirection );
        }
    }

    public static void roundPointCoordinatesInPlace( Point point )
    {

        point.set( roundToGrid( point.x ), roundToGrid( point.y ),
            roundToGrid( point.z ) );
    }

    private static double roundToGrid( double value )
    {

        // Rounds to six decimals, for example 0.1234567 to 0.123457. Math.round clamps to the long
        // range, so magnitudes above about 9.2e12 do not round-trip.
        return Math.round( value * MILLION ) / MILLION;
    }

    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static double trianglesVolume( float[] triangleVertices )
    {

        if( triangleVertices.length < 12 ) return 0;
        double val = 0;
        int i = 0;
        Matrix3d m = new Matrix3d();
        // Reads nine floats per pass, so the length is expected to be a multiple of nine. Each
        // determinant is six times the signed volume of the tetrahedron formed with the origin.
        // Example: (1,0,0), (0,1,0), (0,0,1) gives a determinant of 1 and adds 1/6. The sign
        // depends on vertex order.
        while( i < triangleVertices.length ) {
            m.setRow( 0, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            m.setRow( 1, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            m.setRow( 2, triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            val += m.determinant();
        }

        return VolumeUnitType.CUBIC_MILLIMETER.getInternalValue( val / 6 );
    }

    /**
     * Calculates total area of triangles, returns 0 for arrays with fewer than three values
     * 
     * @param triangleVertices vertices of triangles that together define the surface
     */
    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static double trianglesArea( float[] triangleVertices )
    {

        if( triangleVertices.length < 3 ) return 0;
        double val = 0;
        Vector3d v = new Vector3d();
        Vector3d u = new Vector3d();
        Vector3d w = new Vector3d();
        Vector3d normal = new Vector3d();

        int i = 0;
        // Reads nine floats per pass. The summed cross product lengths are halved, and the input
        // is taken as millimetres.
        while( i < triangleVertices.length ) {
            v.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            u.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            w.set( triangleVertices[i++], triangleVertices[i++], triangleVertices[i++] );
            triangleCrossProduct( v, u, w, normal );
            val += normal.length();
        }

        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue( val / 2 );
    }

    /**
     * Adjust given three vectors to be orthonormal with this procedure: normalize first vector then, truncate all the
     * component of the first vector from the second vector. Normalize second vector then truncate all the component of
     * the first/second vectors from third vector. Finally normalize the third vector.
     * 
     * @param x some vector
     * @param y second vector, made orthogonal to x
     * @param z third vector, made orthogonal to x and y
     */
    public static void gramSchidtOrthogonalize( Vector3d x, Vector3d y,
        Vector3d z )
    {

        Vector3d temp = new Vector3d( x );
        // x must be unit length before its dot products are used as projection lengths. y is
        // normalized before its component is removed from z for the same reason. A zero or
        // parallel input makes normalize produce NaN.
        x.normalize();
        temp.scale( x.dot( y ) );
        y.sub( temp );
        y.normalize();
        temp.set( x );
        temp.scale( x.dot( z ) );
        z.sub( temp );
        temp.set( y );
        temp.scale( y.dot( z ) );
        z.sub( temp );
        z.normalize();
    }

    public static void getOrthonormalCoordinates( Vector3d normal, Vector3d x, Vector3d y )
    {

        // Normalizes the caller's normal in place.
        normal.normalize();

        // Absolute projections of the normal onto the coordinate axes
        double xAuto = Math.abs( X_VEC.dot( normal ) );
        double yAuto = Math.abs( Y_VEC.dot( normal ) );
        double zAuto = Math.abs( Z_VEC.dot( normal ) );

        // Find out the dominant axle
        if( xAuto >= yAuto && xAuto >= zAuto ) {
            // Each branch crosses with an axis other than the dominant one, so the cross product
            // stays well away from zero.
            x.cross( Z_VEC, normal );
        } else if( yAuto >= xAuto && yAuto >= zAuto ) {
            x.cross( X_VEC, normal );
        } else {
            x.cross( Y_VEC, normal );
        }
        x.normalize();

        // normal and x are unit length and perpendicular, so y is unit length without normalizing,
        // and x, y, normal form a right-handed frame.
        y.cross( normal, x );
    }

    public static Matrix4d getOrthonormalCoordinates( Vector3d normal, Tuple3d pos )
    {

        Vector3d x = new Vector3d();
        Vector3d y = new Vector3d();
        getOrthonormalCoordinates( normal, x, y );
        Matrix4d m = new Matrix4d();

        // The columns hold the local axes and pos as origin, so the matrix maps local coordinates
        // to world coordinates. normal is normalized in place by the call above.
        m.setColumn( 0, x.x, x.y, x.z, 0 );
        m.setColumn( 1, y.x, y.y, y.z, 0 );
        m.setColumn( 2, normal.x, normal.y, normal.z, 0 );
        m.setColumn( 3, pos.x, pos.y, pos.z, 1 );
        return m;
    }

    public static final Vector3d Z_VEC = new Vector3d( 0, 0, 1 );
    public static final Vector3d Y_VEC = new Vector3d( 0, 1, 0 );
    public static final Vector3d X_VEC = new Vector3d( 1, 0, 0 );

    @SuppressFBWarnings(value = "CLI_CONSTANT_LIST_INDEX", justification = "Many triangles are represented as array of 3 points.")
    public static double calculateThicknessEstimate( final PolygonBrep brep )
    {

        if( brep.getNumberOfPolygons() < 4 ) return -1;

        final SortedSet<Double> distancesSquared = new TreeSet<Double>();

        // Loop on every polygon
        Point3d[] triangle = new Point3d[3];
        Point3d averagePoint = new Point3d();
        Vector3d normal = new Vector3d();
        Point3d foundPoint = new Point3d();
        Vector3d localCs = new Vector3d();
        double totalDistance = 0d;
        double totalWeight = 0d;
        for( int i = 0; i < brep.getNumberOfPolygons(); ++i ) {
            brep.getPolygon( i, triangle );

            triangleCrossProduct( triangle[0], triangle[1], triangle[2], normal );

            localCs.set( normal );
            localCs.z = 0;

            // normal is not normalized, so this threshold depends on triangle size and tilt. Steep
            // faces with a horizontal cross product shorter than 1 and near-horizontal faces are
            // skipped. The ray is cast horizontally from the centroid.
            if( localCs.lengthSquared() < 1d ) {
                continue;
            }
            localCs.normalize();

            averagePoint.set(
                ( triangle[0].x + triangle[1].x + triangle[2].x ) / 3.0,
                ( triangle[0].y + triangle[1].y + triangle[2].y ) / 3.0,
                ( triangle[0].z + triangle[1].z + triangle[2].z ) / 3.0 );

            double distance = findSecondHitDistance( brep, averagePoint, localCs, foundPoint );

            if( distance < 0 ) continue;
            // The TreeSet drops equal distances, but their weights are still added to the totals
            // below.
            distancesSquared.add( distance );

            // Half the cross product length is used as the weight, so larger triangles count more
            // in the mean.
            double weight = 0.5 * normal.length();
            totalDistance += distance * weight;
            totalWeight += weight;
        }

        // distancesSquared holds squared distances, so avg is their area-weighted mean. subSet(
        // 0.0, avg ) keeps the values strictly below that mean, and the largest of them is the
        // result. If nothing was sampled, the set is empty and -1 is returned.
        double avg = totalDistance / totalWeight;
        SortedSet<Double> subset = distancesSquared.subSet( 0.0, avg );
        if( subset.size() > 0 ) {
            return Math.sqrt( subset.last() );
        }

        // With one sample, the mean equals it and the half-open subSet above excludes it, so the
        // lone value is returned here instead.
        if( distancesSquared.size() == 1 ) {
            return Math.sqrt( distancesSquared.first() );
        }

        return -1;
    }

    /**
     * Returns the squared distance to the second-nearest ray hit, or -1 when fewer than two
     * triangles report 'i'. The ray starts on the sampled triangle, so the nearest hit can be that
     * triangle itself at distance zero. foundPoint is left holding the last intersection found,
     * not necessarily the second one.
     */
    private static double findSecondHitDistance( PolygonBrep brep, Point3d pA, Vector3d dir, Point3d foundPoint )
    {

        Collection<PolygonNode> results = new ArrayList<>();
        double minimumDistance = -1;
        double secondMinimumDistance = -1;

        brep.getPolygonBintree().searchRay( pA, dir, false, results );

        for( PolygonNode node : results ) {
            double distance = 0;
            if( GeomUtils.rayTriangleIntersection( pA, dir, node.getPoints()[0], node.getPoints()[1], node.getPoints()[2],
                foundPoint, false ) == 'i' ) {
                distance = foundPoint.distanceSquared( pA );

                // A hit equal to the current minimum goes to the else branch and becomes the
                // second, so two hits at 0 give a second distance of 0. A new minimum pushes the
                // old one down to second.
                if( distance >= 0 && ( minimumDistance < 0 || distance < minimumDistance ) ) {
                    secondMinimumDistance = minimumDistance;
                    minimumDistance = distance;
                } else if( distance >= minimumDistance
                    && ( distance < secondMinimumDistance || secondMinimumDistance < 0 ) ) {
                    secondMinimumDistance = distance;
                }
            }
        }

        return secondMinimumDistance;
    }

    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS", justification = "Vararg is not suitable here.")
    public static List<Point[]> getPolyAsSegments( Point[] polygon )
    {

        List<Point[]> segments = new ArrayList<>( polygon.length );
        for( int i = 0; i < polygon.length; i++ ) {
            // Always closes the ring, so n points give n segments, the last from the final point
            // back to the first.
            segments.add( new Point[] { polygon[i], polygon[( i + 1 ) % polygon.length] } );
        }
        return segments;
    }

    public static List<Point[]> getPolyAsSegments( Point[] polygon, boolean closed )
    {

        List<Point[]> segments = new ArrayList<>( polygon.length );
        // The closing segment is added only for a closed polygon whose last point differs from the first one
        int count = polygon.length
            - ( closed && !polygon[0].epsilonEquals( polygon[polygon.length - 1], 1.0 ) ? 0 : 1 );
        // Throws on an empty array because polygon[0] is read. Example: four square corners give
        // four segments when closed and three when open, or three when closed with a repeated end
        // point.
        for( int i = 0; i < count; i++ ) {
            segments.add( new Point[] { polygon[i], polygon[( i + 1 ) % polygon.length] } );
        }
        return segments;
    }

    public static double segmentsSegmentsDistanceSqr( List<Point[]> first, List<Point[]> second, Point closest1,
        Point closest2 )
    {

        Point candidate1 = new Point();
        Point candidate2 = new Point();
        // If either list is empty, Double.MAX_VALUE is returned and closest1 and closest2 are left
        // untouched. On ties, the first pair found is kept.
        double minDistance = Double.MAX_VALUE;
        for( int i = 0; i < first.size(); i++ ) {
            Point[] segment1 = first.get( i );
            for( int j = 0; j < second.size(); j++ ) {
                Point[] segment2 = second.get( j );
                double distance = segmentSegmentDistanceSqr( segment1[0], segment1[1], segment2[0], segment2[1],
                    candidate1, candidate2 );
                if( distance < minDistance ) {
                    minDistance = distance;
                    closest1.set( candidate1 );
                    closest2.set( candidate2 );
                }
            }
        }
        return minDistance;
    }

    /**
     * Creates subdivisions for the given polygon, where the maximal distance of the points is the given maximum edge
     * length
     * 
     * @param maxEdgeLength maximum length of the edges in the resulting polygon
     * @return subdivided polygon
     */
    public static Point[] subdividePolygon( Point[] polygon, double maxEdgeLength )
    {

        ArrayList<Point> ptList = new ArrayList<>();
        for( int i = 0; i < polygon.length; i++ ) {
            Point s = polygon[i];
            Point e = polygon[( i + 1 ) % polygon.length];

            // Edge vector from the start point to the end point
            Vector3d stempler = new Vector3d( e );
            stempler.sub( s );

            // Add the starting point, and calculate how many things we have to add on the edge
            ptList.add( s );
            int numSubdivs = 0;
            double adj = 1;
            double len = s.distance( e );
            double normalizer = len / maxEdgeLength;
            // Require at least twice the wanted length, also,
            // truncate the normalizer by converting it to int
            if( normalizer >= 2 ) {
                // The polygon is treated as closed, so the last-to-first edge is split too. Edges
                // shorter than twice maxEdgeLength are kept whole. Example: len 10 and
                // maxEdgeLength 3 give floor 3, two inserted points and pieces of 10/3. The
                // original points are added as the same instances.
                adj = 1 / Math.floor( normalizer );
                numSubdivs = (int) Math.floor( normalizer ) - 1;
            }

            // Create new points adjusting the number we want.
            for( int j = 1; j <= numSubdivs; ++j ) {
                Point intermediatePoint = new Point( stempler );
                intermediatePoint.scale( adj * j );
                intermediatePoint.add( s );
                ptList.add( intermediatePoint );
            }

        }
        Point[] ptReturn = new Point[ptList.size()];
        return ptList.toArray( ptReturn );
    }

    public static ArrayList<Point[]> liftPolygons( ArrayList<Point[]> polygons, Bintree<PolygonNode> tree )
    {

        return liftPolygons( polygons, tree, 5.0 );
    }

    public static Point liftPoint( Bintree<PolygonNode> tree, Point point )
    {

        return liftPoint( tree, point, 5.0 );
    }

    public static PolygonBrep createPolygonBrep( SEntity e )
    {

        PolygonBrep ret = null;
        // An entity without its own geometry is built from the polygons of its decomposing parts.
        // If it has none, the brep is empty.
        if( QtoUtils.getGeometry( e ) != null ) {
            ret = new PolygonBrep( e );
        } else {
            ret = new PolygonBrep();
            for( SEntity sentity : e.getRelated( SDecomposes.class, true, SEntity.class ) ) {
                ret.addPolygons( new PolygonBrep( sentity ) );
            }
        }
        return ret;
    }

    public static void movePolygon( Point array[], double factor, Vector3d direction )
    {

        for( Point elem : array ) {
            // Moves the points in place by factor times direction. direction is not normalized, so
            // its length scales the move.
            elem.scaleAdd( factor, direction, elem );
        }
    }

    public static List<Point> getBrepPlaneIntersectionPoints( PolygonBrep brep, Point3d origin, Vector3d normal )
    {

        int n = brep.getNumberOfPolygons();
        List<Point> points = new ArrayList<>();
        Point3d bbMin = new Point3d();
        Point3d bbMax = new Point3d();
        for( int i = 0; i < n; i++ ) {
            brep.getBox( i, bbMin, bbMax );
            double dMin = pointPlaneDistanceSigned( bbMin, origin, normal );
            double dMax = pointPlaneDistanceSigned( bbMax, origin, normal );
            // Polygons whose two box corners lie strictly on the same side of the plane are
            // skipped. A product of zero, where a corner touches the plane, is kept.
            if( !( dMin * dMax <= 0.0 ) ) continue;

            Point3d[] poly = brep.getPolygon( i );
            for( int j = 0; j < poly.length; j++ ) {
                Point3d a = poly[j];
                Point3d b = poly[( j + 1 ) % poly.length];
                Point p = linePlaneIntersect3d( origin, normal, a, b );
                if( p == null ) continue;
                // Edges shared by neighbouring polygons can add the same point more than once. No
                // duplicates are removed.
                points.add( p );
            }
        }
        return points;
    }

    private static final class TriangleBox
    {

        private final Point min = new Point();
        private final Point max = new Point();

        private final Point vertex0;
        private final Point vertex1;
        private final Point vertex2;

        TriangleBox( Point v0, Point v1, Point v2 )
        {

            this.vertex0 = v0;
            this.vertex1 = v1;
            this.vertex2 = v2;
            // The box is computed once, here. Later changes to the held vertices do not update it.
            getTriangleBox( v0, v1, v2, min, max );
        }

        @Override
        public String
            toString()
        {

            return min.toString() + " -> " + max.toString();
        }
    }

    public static Vector3d toVecmath( com.renlerex.geometry.linearalgebra.Vector3d v )
    {

        return new Vector3d( v.getX(), v.getY(), v.getZ() );
    }

    public static com.renlerex.geometry.linearalgebra.Vector3d toApiVector( Tuple3d t )
    {

        return com.renlerex.geometry.linearalgebra.Vector3d.create( t.getX(), t.getY(), t.getZ() );
    }

    public static MVector3d[] toVec3Array( Tuple3d[] points )
    {

        MVector3d[] p = new MVector3d[points.length];
        for( int i = 0; i < p.length; i++ ) {
            Tuple3d t = points[i];
            p[i] = MVector3d.create( t.x, t.y, t.z );
        }
        return p;
    }

    public static MVector2d[] toVec2Array( Tuple3d[] points )
    {

        MVector2d[] p = new MVector2d[points.length];
        for( int i = 0; i < p.length; i++ ) {
            Tuple3d t = points[i];
            // The z coordinate is dropped.
            p[i] = MVector2d.create( t.x, t.y );
        }
        return p;
    }

    public static List<MVector3d> toVec3List( List<Tuple3d> points )
    {

        return points.stream().map( p -> MVector3d.create( p.x, p.y, p.z ) ).collect( Collectors.toList() );
    }

    public static List<MVector3d> toVec3ListF( List<Tuple3f> points )
    {

        return points.stream().map( p -> MVector3d.create( p.x, p.y, p.z ) ).collect( Collectors.toList() );
    }

    public static boolean areaIntersect( Area first, Area second )
    {

        // Intersects a copy, so neither input is changed.
        Area areaA = new Area( first );
        areaA.intersect( second );
        return !areaA.isEmpty();
    }

    public static Point3d[] getPointArray( float[] array )
    {

        // Trailing floats beyond a multiple of three are ignored, so seven floats give two points.
        Point3d[] ptArray = new Point3d[array.length / 3];
        int j = 0;
        for( int i = 0; i < ptArray.length; i++ ) {
            ptArray[i] = new Point3d( array[j++], array[j++], array[j++] );
        }
        return ptArray;
    }

    public static float[] getFloatArray( Tuple3d[] arr )
    {

        float[] ret = new float[arr.length * 3];
        int j = 0;
        for( Tuple3d p : arr ) {
            // Narrowing to float loses precision for large coordinates.
            ret[j++] = (float)p.getX();
            ret[j++] = (float)p.getY();
            ret[j++] = (float)p.getZ();
        }
        return ret;
    }

    /**
     * Gets transform as double array.
     *
     * @param trans transform
     * @return the first 12 values of the transform matrix, row by row
     */
    public static double[] get4x3TransformAsArray( Transform3D trans )
    {

        double[] res = GeomUtils.getDoubleArray( trans );
        double[] res2 = new double[12];
        for( int i = 0; i < res2.length; i++ ) {
            // Transform3D.get fills the array row by row, so the first 12 values are the top three
            // rows and the bottom row is dropped.
            res2[i] = res[i];
        }
        return res2;
    }

    public static double[] getDoubleArray( Transform3D trans )
    {

        double[] res = new double[16];
        trans.get( res );
        return res;
    }

    public static float[] getFloatArrayFromTriangles( List<Triangle3d> triangles )
    {

        float[] ret = new float[triangles.size() * 9];
        int j = 0;
        for( Triangle3d p : triangles ) {
            com.renlerex.geometry.linearalgebra.Vector3d vert = p.getFirstPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
            vert = p.getSecondPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
            vert = p.getThirdPoint();
            ret[j++] = (float)vert.getX();
            ret[j++] = (float)vert.getY();
            ret[j++] = (float)vert.getZ();
        }
        return ret;
    }

    public static Optional<List<Point>> createCircleArcPoints( Point p1, Point p2, Point p3 )
    {

        Point c = new Point();
        if( !GeomUtils.circleCenter3d( p1, p2, p3, c ) ) return Optional.empty();

        Vector3d n = new Vector3d();
        GeomUtils.triangleCrossProduct( p1, p2, p3, n );
        n.normalize();

        double dist = Math.sqrt( p1.distanceSquared( c ) );

        Vector3d v1 = new Vector3d();
        Vector3d v2 = new Vector3d();
        Vector3d v3 = new Vector3d();
        v1.sub( p1, c );
        v2.sub( p2, c );
        v3.sub( p3, c );

        double rootAngle = v1.angle( v3 );
        // v1.angle( v3 ) is at most pi. If p2 is not on that short arc, the two angles through p2
        // do not add up to it, and the arc takes the long way round. Example: p1 at 0, p2 at 270
        // and p3 at 90 degrees give 90 against 90 + 180, so rootAngle becomes 270 degrees.
        if( Math.abs( rootAngle - v1.angle( v2 ) - v2.angle( v3 ) ) > 0.001 ) {
            rootAngle = 2 * Math.PI - rootAngle;
        }

        int pointCount = GeomUtils.getNumberOfCirclePoints( dist, rootAngle, MIN_ARC_DISTANCE, 7, 256 );

        Vector3d lookAt = new Vector3d( v1 );
        lookAt.normalize();

        Vector3d perp1 = new Vector3d();
        // perp1 lies in the circle plane a quarter turn from lookAt about n, so the angle grows
        // from p1 around n.
        perp1.cross( n, lookAt );
        perp1.normalize();

        // pointCount includes both end points, so there are pointCount - 1 equal steps from p1 to
        // p3.
        double step = rootAngle / ( pointCount - 1 );

        List<Point> retval = new ArrayList<>( pointCount );
        // The end points are copied from the inputs rather than computed, so the arc ends exactly
        // at p1 and p3.
        retval.add( new Point( p1 ) );
        for( int i = 1; i < pointCount - 1; i++ ) {
            double angle = i * step;

            Point newPoint = new Point( c );
            newPoint.scaleAdd( dist * Math.cos( angle ), lookAt, newPoint );
            newPoint.scaleAdd( dist * Math.sin( angle ), perp1, newPoint );
            retval.add( newPoint );
        }
        retval.add( new Point( p3 ) );
        return Optional.of( retval );
    }
}
