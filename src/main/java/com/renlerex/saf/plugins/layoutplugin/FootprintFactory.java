/*
 * Builds plan polygons for door swings. Fixed templates are made once in the static block in a
 * unit frame: the door span runs along x from -0.5 to 0.5, and the swing lies on the +y side.
 * createDoorPolygon picks a template by the door's operation type, then scales it by the door
 * width, rotates it to face the door direction and moves it onto the door's centre. The width and
 * the direction come from the door's corner points. Revolving doors are centred on their footprint
 * centroid and the others on the midpoint of the corners. Operation types without a template yield
 * null.
 */
package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class FootprintFactory
{
    private static final Point[] rightSwingTemplate;
    private static final Point[] leftSwingTemplate;
    private static final Point[] halfDoorTemplate;
    private static final Point[] revolvingTemplate;

    static {
        // Right swing: span corners, then 12 arc points of radius 1 around the hinge at (0.5, 0)
        // from (0.5, 1) to (-0.5, 0); the last arc point repeats point 0, closing the outline.
        rightSwingTemplate = new Point[14];
        rightSwingTemplate[0] = new Point( -0.5, 0.0, 0.0 );
        rightSwingTemplate[1] = new Point( 0.5, 0.0, 0.0 );
        double divisor = 11.0;
        for ( int j = 2, i = 0; j < rightSwingTemplate.length; ++j, ++i ) {
            double angle = Math.PI / 2 + Math.PI / 2 * i / divisor;
            double x = Math.cos( angle ) + 0.5;
            double y = Math.sin( angle );
            rightSwingTemplate[j] = new Point( x, y, 0.0 );
        }

        // Left swing mirrors this with the hinge at (-0.5, 0): the arc runs from (0.5, 0) to
        // (-0.5, 1), again ending on point 0.
        leftSwingTemplate = new Point[14];
        leftSwingTemplate[0] = new Point( -0.5, 1.0, 0.0 );
        leftSwingTemplate[1] = new Point( -0.5, 0.0, 0.0 );
        for ( int j = 2, i = 0; j < leftSwingTemplate.length; ++j, ++i ) {
            double angle = Math.PI / 2 * i / divisor;
            double x = Math.cos( angle ) - 0.5;
            double y = Math.sin( angle );
            leftSwingTemplate[j] = new Point( x, y, 0.0 );
        }

        // At this moment halfDoorTemplate is still null, so createDoubleSwingPolygon builds it
        // instead of returning the field.
        halfDoorTemplate = createDoubleSwingPolygon( 0.5 );

        revolvingTemplate = new Point[48];
        for ( int i = 0; i < revolvingTemplate.length; ++i ) {
            // Dividing by length - 1 puts the last point at 2π, equal to the first, so the 48
            // points form a closed circle of diameter 1.
            double angle = 2 * Math.PI * i / ( revolvingTemplate.length - 1 );
            double x = 0.5 * Math.cos( angle );
            double y = 0.5 * Math.sin( angle );
            revolvingTemplate[i] = new Point( x, y, 0.0 );
        }
    }


    private FootprintFactory()
    {
    }


    /**
     * Transforms the points according to width, angle, and offset.
     */
    private static Point[] transformPoints( double width, double angle,
        Vector3d offset, Point[] points )
    {
        // rotZ(angle - π/2) turns the template's +y swing side onto the direction angle; e.g.
        // direction (1, 0) gives angle 0, mapping template +y to +x and the span along -y.
        Matrix3d transformMatrix = new Matrix3d();
        transformMatrix.rotZ( angle - Math.PI / 2 );
        // Scales uniformly by width, rotates, then translates by offset; each template point is
        // copied first, so the shared static templates are never changed.
        Transform3D transform = new Transform3D( transformMatrix, offset, width );
        Point doorPolygon[] = new Point[points.length];
        for ( int i = 0; i < doorPolygon.length; ++i ) {
            doorPolygon[i] = new Point( points[i] );
            transform.transform( doorPolygon[i] );
        }
        return doorPolygon;
    }


    /**
     * Uses COMPLEX mode, which shrinks the width by the lining.
     */
    public static Point[] createDoorPolygon( SDoor component )
    {
        return createDoorPolygon( component, DoorPolygonCalculationMode.COMPLEX );
    }


    /**
     * Creates the door polygon, or returns null for unsupported operation types.
     */
    @SuppressFBWarnings( { "PMD.NPathComplexity", "CLI_CONSTANT_LIST_INDEX",
        "checkstyle:cyclomaticComplexity" } )
    public static Point[] createDoorPolygon( SDoor component, DoorPolygonCalculationMode mode )
    {
        Point template[] = null;
        DoorOperationType doorOperation = component.getOperationProperty().getValue();
        if ( doorOperation == DoorOperationType.SINGLE_SWING_LEFT
            || doorOperation == DoorOperationType.SWING_FIXED_LEFT ) {
            template = leftSwingTemplate;
        }
        else if ( doorOperation == DoorOperationType.SINGLE_SWING_RIGHT
            || doorOperation == DoorOperationType.SWING_FIXED_RIGHT ) {
            template = rightSwingTemplate;
        }
        else if ( doorOperation == DoorOperationType.DOUBLE_DOOR_SINGLE_SWING ) {
            // The ratio is the right leaf's share of the width: the right panel ratio if present,
            // else 1 minus the left ratio, else an even split.
            double ratio = 0.5d;
            Optional<Double> operableAreaRatio = component.getPanelWidthRatio( DoorOperationType.IfcPanelPosition.RIGHT );
            if ( operableAreaRatio.isPresent() ) {
                ratio = operableAreaRatio.get();
            }
            else {
                operableAreaRatio = component.getPanelWidthRatio( DoorOperationType.IfcPanelPosition.LEFT );
                if ( operableAreaRatio.isPresent() ) {
                    ratio = 1.0d - operableAreaRatio.get();
                }
            }
            template = createDoubleSwingPolygon( ratio );
        }
        else if ( doorOperation == DoorOperationType.REVOLVING ) {
            template = revolvingTemplate;
        }

        if ( template != null ) {
            Point[] doorPolygon = null;
            Vector3d direction = ConstructionUtils.getDoorGlobalDirection( component );
            Point[] cornerPoints = ConstructionUtils.getDoorCornerPoints( component, direction );

            Vector3d doorAxis = new Vector3d();
            // Corner 1 to corner 0 gives the door span; its length is the width, and it is
            // normalised to a unit axis.
            doorAxis.sub( cornerPoints[0], cornerPoints[1] );
            double width = doorAxis.length();
            doorAxis.scale( 1.0 / width );
            // The direction is replaced when its dot product with the axis exceeds 0.3 (not close
            // to perpendicular) or it is nearly zero in plan; the replacement is the axis rotated
            // +90° in x/y.
            if ( Math.abs( doorAxis.x * direction.x + doorAxis.y * direction.y ) > 0.3
                || ( Math.abs( direction.x ) < 0.001 && Math.abs( direction.y ) < 0.001 ) ) {
                // adjust direction to be perpendicular to the door
                direction.x = -doorAxis.y;
                direction.y = doorAxis.x;
            }
            double angle = Math.atan2( direction.y, direction.x );
            Vector3d offset = new Vector3d();

            // get centroid instead of simple door corner center
            if ( doorOperation == DoorOperationType.REVOLVING ) {
                // The centroid comes from the door's cached footprint through the proxy, while the
                // width still comes from the corner points.
                GeomUtils2D.polygonCentroid(
                    Proxies.get( component ).getAreasAndFootprintsProxy().getFootprint( component ),
                    offset );
            }
            else {
                offset.interpolate( cornerPoints[0], cornerPoints[1], 0.5 );
            }

            if ( doorOperation == DoorOperationType.SWING_FIXED_LEFT
                || doorOperation == DoorOperationType.SWING_FIXED_RIGHT ) {

                Optional<Double> operableAreaRatio = component
                    .getPanelWidthRatioByOperation(
                        DoorOperationType.IfcPanelOperation.SWINGING );

                if ( operableAreaRatio.isPresent() ) {
                    double ratio = operableAreaRatio.get();
                    // Ratios of 0 or 1 and values outside that range are ignored. For example,
                    // ratio 0.6 scales the width by 0.6, and the centre moves to 0.7 (left) or 0.3
                    // (right) of the way from corner 0 to corner 1.
                    if ( ratio > 0.0d && ratio < 1.0d ) {
                        width *= ratio;
                        double remainder = 1.0 - ratio;
                        if ( doorOperation == DoorOperationType.SWING_FIXED_LEFT ) {
                            offset.interpolate( cornerPoints[0], cornerPoints[1],
                                0.5d + remainder / 2.0 );
                        }
                        else {
                            offset.interpolate( cornerPoints[0], cornerPoints[1],
                                0.5d - remainder / 2.0 );
                        }
                    }
                }
            }

            // Applied after any swinging-ratio narrowing; e.g. span 0.9 with lining 0.05 gives
            // 0.8. SIMPLE keeps the full width.
            if ( mode == DoorPolygonCalculationMode.COMPLEX ) {
                // Create a smaller footprint than door span.
                width -= 2 * component.getLiningThickness();
            }
            doorPolygon = transformPoints( width, angle, offset, template );

            return doorPolygon;
        }
        return null;
    }


    private static Point[] createDoubleSwingPolygon( double ratio )
    {
        // A ratio of exactly 0.5 reuses the shared template once it exists. Any other ratio builds
        // 27 points: the corners (-0.5, 1-ratio), (-0.5, 0) and (0.5, 0), then a radius-ratio arc
        // about (0.5, 0), then a radius-(1-ratio) arc about (-0.5, 0). The two arcs meet at x =
        // 0.5 - ratio.
        if ( halfDoorTemplate == null || ratio != 0.5 ) {

            Point leftPart[] = new Point[27];
            leftPart[0] = new Point( -0.5, 1.0 - ratio, 0.0 );
            leftPart[1] = new Point( -0.5, 0.0, 0.0 );
            leftPart[2] = new Point( 0.5, 0.0, 0.0 );
            double scalar = 11.0;
            for ( int j = 3, i = 0; j < 15; ++j, ++i ) {
                double angle = Math.PI / 2 + Math.PI / 2 * i / scalar;
                double x = ratio * Math.cos( angle ) + 0.5;
                double y = ratio * Math.sin( angle );
                leftPart[j] = new Point( x, y, 0.0 );
            }
            ratio = 1.0 - ratio;

            for ( int j = 15, i = 0; j < leftPart.length; ++j, ++i ) {
                double angle = Math.PI / 2 * i / scalar;
                double x = ratio * Math.cos( angle ) - 0.5;
                double y = ratio * Math.sin( angle );
                leftPart[j] = new Point( x, y, 0.0 );
            }
            return leftPart;
        }
        else {
            return halfDoorTemplate;
        }
    }


    /**
     * Only COMPLEX changes the result, by subtracting the lining thickness from both ends of the
     * width.
     */
    public enum DoorPolygonCalculationMode {
        SIMPLE,
        COMPLEX;
    }
}
