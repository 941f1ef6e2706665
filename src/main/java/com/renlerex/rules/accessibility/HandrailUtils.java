package com.renlerex.rules.accessibility;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementFlight;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementProperties;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Utilities for handling handrails in checking rules.
 *
 */
@ExtensionInterface
final public class HandrailUtils
{
    /**
     * Static utilities only; no instances are created.
     */
    private HandrailUtils()
    {}


    /**
     * This method measures handrail extension at the bottom and top of the provided
     * {@link VerticalAccessElement} and returns the minimum of these values and the given default
     * value.
     *
     * @param extensionLength
     *            required extension length
     * @param defaultExtension
     *            default value returned if the handrail is not found
     * @param element
     *            vertical access element used for measurement
     * @param side
     *            side of the handrail
     * @return minimum of the measured handrail extensions and the default value
     */
    static double clampHandrailExtension( double extensionLength, double defaultExtension,
        VerticalAccessElementFlight element, Handrail.Side side,
        VisualizerInterface pdVisualizer, BasicCamera camera )
    {
        // Only handrails on the requested side are measured. When none exist, defaultExtension is
        // returned unchanged.
        Area handrailsArea = createHandrailArea( element, side );
        if( !handrailsArea.isEmpty() ) {
            double bottomLength = calculateHandrailExtensionLengthAtBeginning( element,
                handrailsArea, extensionLength, pdVisualizer, camera );
            double topLength = calculateHandrailExtensionLengthAtEnd( element, handrailsArea,
                extensionLength, pdVisualizer, camera );

            // The result never exceeds defaultExtension. For example, default 300, bottom 250 and
            // top 320 give 250.
            defaultExtension =
                Math.min( Math.min( defaultExtension, bottomLength ), topLength );
        }

        return defaultExtension;
    }


    /**
     * Calculates the extension length of the given side handrail at the top of the flight.
     *
     * @param flight
     *            vertical access element flight to be examined
     * @param handrailsArea
     *            area of existing handrails
     * @param extensionLength
     *            required extension length
     * @param pdVisualizer
     *            visualizer used for measurements
     * @param camera
     *            current camera
     * @return handrail extension length
     */
    public static double calculateHandrailExtensionLengthAtEnd(
        VerticalAccessElementFlight flight, Area handrailsArea, double extensionLength,
        VisualizerInterface pdVisualizer, BasicCamera camera )
    {
        // z is only used to place the visual markers 10 units above the flight top; it does not
        // affect the measured length.
        final double z = flight.getTopElevation() + 10.0; // Position of measurement

        final Point[] topSegmentPoints = flight.getTopSegmentPoints();
        final Vector3d topDir = flight.getTopDir();

        return measureHandrailExtension( handrailsArea, topSegmentPoints, topDir, extensionLength,
            z, pdVisualizer, camera );
    }


    /**
     * Calculates the extension length of the given side handrail at the bottom of the flight.
     *
     * @param flight
     *            vertical access element flight to be examined
     * @param handrailsArea
     *            area of existing handrails
     * @param extensionLength
     *            required extension length
     * @param pdVisualizer
     *            visualizer used for measurements
     * @param camera
     *            current camera
     * @return handrail extension length
     */
    public static double calculateHandrailExtensionLengthAtBeginning(
        VerticalAccessElementFlight flight, Area handrailsArea, double extensionLength,
        VisualizerInterface pdVisualizer, BasicCamera camera )
    {
        final double z = flight.getBottomElevation() + 10.0; // Position of measurement

        final Point[] bottomSegmentPoints = flight.getBottomSegmentPoints();
        final Vector3d bottomDir = flight.getBottomDir();

        return measureHandrailExtension( handrailsArea, bottomSegmentPoints, bottomDir, extensionLength,
            z, pdVisualizer, camera );
    }


    public static Area createHandrailArea( VerticalAccessElementFlight element, Handrail.Side side )
    {
        Area area = new Area();
        for( HandrailElement handrail : element.getHandrailElements() ) {
            if( side == handrail.getSide() ) {
                // Handrails on other sides are ignored, and overlapping footprints merge into one
                // area.
                area.add( AreaUtils.polygonToArea( handrail.getFootprintPoints() ) );
            }
        }
        return area;
    }


    /**
     * Measures the extension length provided by handrails in an area delimited by the given data.
     *
     * @param handrailsArea
     *            area of found handrails
     * @param topSegmentPoints
     *            flight's two top segment points
     * @param topDir
     *            direction of the flight at the top
     * @param extensionLength
     *            required handrail extension length
     * @param z
     *            position of the measurement in the z axis
     * @param pdVisualizer
     *            visualizer for the found measurements
     * @param camera
     *            current camera
     * @return measured handrail extension length
     */
    static double measureHandrailExtension( Area handrailsArea, Point[] topSegmentPoints,
        Vector3d topDir, double extensionLength, double z,
        VisualizerInterface pdVisualizer, BasicCamera camera )
    {
        double measuredExtensionLength = 0.0;

        // The quad reaches extensionLength along topDir and widens the segment by 100 at each end,
        // so handrails slightly past the segment ends still count.
        Point[] quad = createExtensionQuad( topSegmentPoints, topDir, extensionLength, 100.0 );
        Area clampArea = AreaUtils.polygonToArea( quad );
        // Only handrail parts inside the quad are measured, so an extension longer than the
        // required length is not measured beyond the quad.
        clampArea.intersect( handrailsArea );
        if( !clampArea.isEmpty() ) {
            List<Point> trialPoints = new ArrayList<>();
            AreaUtils.areaToPoints( clampArea, trialPoints );

            Point radius = new Point();
            measuredExtensionLength = findFarthestPointDistance( topSegmentPoints, trialPoints,
                radius );

            // Markers are drawn only for a shortfall. Above 5 units, a dimension line runs back
            // from the farthest point along topDir; at 5 or less, a red circle marks the point.
            if( pdVisualizer != null && measuredExtensionLength < extensionLength ) {
                if( measuredExtensionLength > 5.0 ) {
                    Point at1 = new Point( radius );
                    Point at2 = new Point( radius );
                    // at1 = radius - measuredExtensionLength * topDir, the start of the dimension
                    // line.
                    at1.scaleAdd( -measuredExtensionLength, topDir, at1 );
                    at2.z = z;
                    at1.z = z;
                    pdVisualizer.visualize( new DimensionVisualizationTask( at1, at2, camera ) );
                } else {
                    Point position = new Point( radius );
                    position.z = z;
                    pdVisualizer.visualize( createCircleEntity( position, 300.0, Color.RED ) );
                }
            }
        } else {
            // No handrail reaches the quad, so the result stays 0.0. The marker is placed at the
            // segment end nearer to the handrails.
            if( pdVisualizer != null ) {
                // Visualize circle at the segment end point closest to the handrails
                List<Point> trialPoints = new ArrayList<>();
                AreaUtils.areaToPoints( handrailsArea, trialPoints );
                double distanceToFirst =
                    GeomUtils2D.pointToPointsDistance( topSegmentPoints[ 0 ], trialPoints );
                double distanceToLast =
                    GeomUtils2D.pointToPointsDistance( topSegmentPoints[ 1 ], trialPoints );
                Point position = new Point( distanceToFirst < distanceToLast
                    ? topSegmentPoints[ 0 ]
                    : topSegmentPoints[ 1 ] );
                position.z = z;
                pdVisualizer.visualize( createCircleEntity( position, 300.0, Color.RED ) );
            }
        }
        return measuredExtensionLength;
    }


    /**
     * Finds the point with maximum distance from a segment and returns its distance.
     *
     * @param segmentPoints
     *            segment points.
     * @param trialPoints
     *            trial points.
     * @param radius
     *            farthest point.
     * @return the distance of the farthest point or {@code 0.0} if no farthest point exists.
     */
    static double findFarthestPointDistance( final Point[] segmentPoints,
        final List<Point> trialPoints, final Point radius )
    {
        // Starting at 0 means radius is left untouched and 0.0 is returned when the list is empty
        // or every point lies on the segment line.
        double lengthSqr2D = 0.0;
        for( Point other : trialPoints ) {
            final double newLengthSqr2D = GeomUtils2D.pointLineDistanceSqr( segmentPoints[ 0 ],
                segmentPoints[ 1 ], other );
            if( newLengthSqr2D > lengthSqr2D ) {
                lengthSqr2D = newLengthSqr2D;
                radius.set( other );
            }
        }
        return Math.sqrt( lengthSqr2D );
    }


    static LineArrayEntity createCircleEntity( Point center, double radius, Color color )
    {
        final Point[] points = GeomUtils.getCirclePoints( center.x, center.y, radius );
        // Points are paired into line segments, so an odd count is padded by wrapping back to the
        // first point. For example, 5 points become p0,p1 p2,p3 p4,p0.
        final int pointsCount = points.length % 2 == 1 ? points.length + 1 : points.length;

        final Point[] linePoints = new Point[ pointsCount ];
        for( int i = 0, j = 0; i < linePoints.length; ) {
            linePoints[ i++ ] = new Point( points[ j++ % points.length ] );
            linePoints[ i++ ] = new Point( points[ j++ % points.length ] );
        }
        for( Point p : linePoints ) {
            p.z = center.z;
        }
        return
            new LineArrayEntity( linePoints, new Color3f( color ), 0.0f, 3.0f );
    }


    static Area createSegmentRectangleArea( Point[] segmentPoints )
    {
        final Point[] points =
            { new Point(), new Point(), new Point(), new Point() };
        GeomUtils2D.getSegmentRectangle( segmentPoints[ 0 ], segmentPoints[ 1 ], 100.0, points );
        return AreaUtils.polygonToArea( points );
    }


    /**
     * Checks if the handrail is within the provided bounds.
     *
     * @param element
     *            vertical access helper data.
     * @param clipAreaTop
     *            clip area at the flight top.
     * @param clipAreaBottom
     *            clip area at the flight bottom.
     * @param side
     *            side of the handrails to check.
     * @return {@code true} if there are no handrails or the handrails are within the given clip
     *         areas.
     */
    static boolean isHandrailWithinBounds( VerticalAccessElementProperties element,
        Area clipAreaTop, Area clipAreaBottom, Handrail.Side side )
    {
        // No handrails on the side counts as within bounds. Otherwise the union must intersect
        // both the top and the bottom clip area.
        Area area = unionHandrailFootprints( getHandrailElementsOfSide( element, side ) );
        if( area.isEmpty() ) {
            return true;
        }
        return
            GeomUtils.areaIntersect( area, clipAreaTop ) &&
                GeomUtils.areaIntersect( area, clipAreaBottom );
    }


    /**
     * Union handrail footprints.
     *
     * @param handrails
     *            Handrails to unite.
     * @return Area of the union of handrails.
     */
    static Area unionHandrailFootprints( List<HandrailElement> handrails )
    {
        final Area unifiedArea = new Area();
        for( HandrailElement handrail : handrails ) {
            final Area handrailArea =
                AreaUtils.polygonToArea( GeomUtils.deepCopy( handrail.getFootprintPoints() ), 0.5 );
            unifiedArea.add( handrailArea );
        }
        if( !unifiedArea.isEmpty() ) {
            // Only the largest polygon of the union is kept; smaller disjoint pieces are dropped.
            return
                AreaUtils.polygonToArea( AreaUtils.getLargestPolygon( unifiedArea, 0.0 ) );
        } else {
            return unifiedArea;
        }
    }


    /**
     * Creates a quad of 4 points that points to the segment direction from the segment up to the
     * given length with the given offset.
     *
     * @param segmentPoints
     *            segment being extended with the rectangle.
     * @param dir
     *            direction of the rectangle.
     * @param length
     *            length of the rectangle.
     * @param offset
     *            offset of the rectangle relative to segment.
     * @return the rectangle points.
     */
    static Point[] createExtensionQuad( Point[] segmentPoints, Vector3d dir, double length,
        double offset )
    {
        // segmentDir points from segmentPoints[1] toward segmentPoints[0]. The two points must
        // differ, otherwise normalizing yields NaN.
        final Vector3d segmentDir = new Vector3d( segmentPoints[ 0 ] );
        segmentDir.sub( segmentPoints[ 1 ] );
        segmentDir.normalize();

        final Point[] points = new Point[] { new Point(), new Point(), new Point(), new Point() };
        // Example: segment (0,0)-(1000,0), dir (0,1), length 300 and offset 100 give (1100,0),
        // (1100,300), (-100,300), (-100,0), wound in order around the quad.
        points[ 0 ].scaleAdd( -offset, segmentDir, segmentPoints[ 1 ] );
        points[ 1 ].scaleAdd( -offset, segmentDir, segmentPoints[ 1 ] );
        points[ 1 ].scaleAdd( length, dir, points[ 1 ] );
        points[ 2 ].scaleAdd( offset, segmentDir, segmentPoints[ 0 ] );
        points[ 2 ].scaleAdd( length, dir, points[ 2 ] );
        points[ 3 ].scaleAdd( offset, segmentDir, segmentPoints[ 0 ] );
        return points;
    }


    /**
     * Method to retrieve all handrail elements from all vertical access elements.
     *
     * @param element
     *            vertical access element whose handrails will be looked up.
     * @param requiredSide
     *            required handrail side.
     * @return list of handrail elements.
     */
    static List<HandrailElement> getHandrailElementsOfSide( VerticalAccessElementProperties element,
        Handrail.Side requiredSide )
    {
        List<HandrailElement> handrailElements = new ArrayList<>();

        // Handrails are collected from all child elements, not just flights.
        for( VerticalAccessElement child : element.getElements() ) {
            for( HandrailElement e : child.getHandrailElements() ) {
                if( e.getSide() == requiredSide ) {
                    handrailElements.add( e );
                }
            }
        }

        return handrailElements;
    }

    public static Point getTopIntersectionPoint( Point[] points, PolygonBrep brep )
    {
        final Point bboxMin = new Point();
        final Point bboxMax = new Point();
        brep.getBoundingBox( bboxMin, bboxMax );
        // The extrusion spans from 10 below the brep bottom to 10 below its top, so the topmost 10
        // units of the brep are excluded from the intersection.
        double THRESHOLD = 10.0;
        return getTopIntersectionPoint( points, bboxMin.z - THRESHOLD, bboxMax.z - THRESHOLD, brep );
    }


    public static Point getTopIntersectionPoint( Point[] points, double minimumZ, double maximumZ,
        PolygonBrep brep )
    {
        final Point3d[] zPoints = new Point3d[] { new Point( 0.0, 0.0, minimumZ ),
            new Point( 0.0, 0.0, maximumZ ) };
        final GeometryArray extrusionGeometry =
            GeometryFactory.createExtrusionGeometry( points, null, zPoints );
        final PolygonBrep extrusionBrep =
            new PolygonBrep( extrusionGeometry, null );

        final PolygonBrep isectBrep =
            SolidOperation.intersection( extrusionBrep, brep );
        // Fewer than 3 points means there is no usable intersection solid, so null is returned.
        if( isectBrep.getNumberOfPoints() < 3 ) {
            return null;
        }

        int maxPt = 0;
        final Point3d[] isectPoints = isectBrep.getPoints();
        for( int i = 1; i < isectPoints.length; i++ ) {
            // Ties keep the earlier index; the highest point is returned as a new Point.
            maxPt = isectPoints[ i ].z > isectPoints[ maxPt ].z ? i : maxPt;
        }
        return new Point( isectPoints[ maxPt ] );
    }

    /**
     * Creates the footprint of the provided vertical access element landing without the areas of
     * the flights.
     *
     * @param flights
     *            Vertical access element flights (to retrieve flight's footprints).
     * @param landing
     *            Vertical access element landing.
     * @return footprint of the landing.
     */
    public static Point[] getAdjustedLandingFootprint( VerticalAccessElement[] flights,
        VerticalAccessElementLanding landing )
    {
        // The landing is enlarged by 100 before the flights are subtracted, so the result can
        // extend past the landing outline wherever no flight covers it.
        final Area stairsArea = unionFlightAreas( flights );
        final Area landingFootprintArea =
            AreaUtils.polygonToArea( AreaUtils.enlargePolygon(
                GeomUtils.deepCopy( landing.getFootprintPoints() ), 100.0
            ) );

        landingFootprintArea.subtract( stairsArea );
        List<Point> landingFootprint = new ArrayList<>();
        AreaUtils.areaToPoints( landingFootprintArea, landingFootprint );
        return landingFootprint.toArray( new Point[ landingFootprint.size() ] );
    }


    private static Area unionFlightAreas( VerticalAccessElement[] flights )
    {
        Area flightUnion = new Area();
        for( VerticalAccessElement element : flights ) {
            // Landings and any other non-flight elements contribute nothing.
            if( !(element instanceof VerticalAccessElementFlight) ) {
                continue;
            }

            flightUnion.add( createFlightArea( (VerticalAccessElementFlight) element ) );
        }
        return flightUnion;
    }


    private static Area createFlightArea( VerticalAccessElementFlight flight )
    {
        final Point[] bottomSegment = GeomUtils.deepCopy( flight.getBottomSegmentPoints() );
        final Point[] topSegment = GeomUtils.deepCopy( flight.getTopSegmentPoints() );
        // Elevations are set on copies, not on the arrays the flight returns.
        bottomSegment[ 0 ].setZ( flight.getBottomElevation() );
        bottomSegment[ 1 ].setZ( flight.getBottomElevation() );
        topSegment[ 0 ].setZ( flight.getTopElevation() );
        topSegment[ 1 ].setZ( flight.getTopElevation() );

        // The flight is approximated by 500-wide rectangles at its bottom and top segments only.
        // The run between them is covered only where these rectangles overlap.
        double stairWidth = 500.0; // Upper limit for stair width
        final Point[] bottomFootprint =
            { new Point(), new Point(), new Point(), new Point() };
        GeomUtils2D.getSegmentRectangle( bottomSegment[ 0 ], bottomSegment[ 1 ], stairWidth,
            bottomFootprint );

        final Point[] topFootprint =
            { new Point(), new Point(), new Point(), new Point() };
        GeomUtils2D.getSegmentRectangle( topSegment[ 0 ], topSegment[ 1 ], stairWidth, topFootprint );
        final Area flightArea = AreaUtils.polygonToArea( bottomFootprint );
        flightArea.add( AreaUtils.polygonToArea( topFootprint ) );
        return flightArea;
    }
}
