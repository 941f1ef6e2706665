package com.renlerex.sae.step.ifc4import;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.MultiGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.spline.Spline;
import com.renlerex.sae.step.ifc4.IFCARCINDEX;
import com.renlerex.sae.step.ifc4.IFCBSPLINECURVEWITHKNOTS;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINT;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST2D;
import com.renlerex.sae.step.ifc4.IFCCARTESIANPOINTLIST3D;
import com.renlerex.sae.step.ifc4.IFCCIRCLE;
import com.renlerex.sae.step.ifc4.IFCCONIC;
import com.renlerex.sae.step.ifc4.IFCCURVE;
import com.renlerex.sae.step.ifc4.IFCELEMENTARYSURFACE;
import com.renlerex.sae.step.ifc4.IFCELLIPSE;
import com.renlerex.sae.step.ifc4.IFCEXTRUDEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCINDEXEDPOLYCURVE;
import com.renlerex.sae.step.ifc4.IFCLINE;
import com.renlerex.sae.step.ifc4.IFCLINEINDEX;
import com.renlerex.sae.step.ifc4.IFCPARAMETERVALUE;
import com.renlerex.sae.step.ifc4.IFCPOSITIVEINTEGER;
import com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE;
import com.renlerex.sae.step.ifc4.IFCPROFILEDEF;
import com.renlerex.sae.step.ifc4.IFCRATIONALBSPLINECURVEWITHKNOTS;
import com.renlerex.sae.step.ifc4.IFCREAL;
import com.renlerex.sae.step.ifc4.IFCREVOLVEDAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSEGMENTINDEXSELECT;
import com.renlerex.sae.step.ifc4.IFCSURFACE;
import com.renlerex.sae.step.ifc4.IFCSURFACECURVESWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSWEPTAREASOLID;
import com.renlerex.sae.step.ifc4.IFCSWEPTDISKSOLID;
import com.renlerex.sae.step.ifc4.IFCTRIMMEDCURVE;
import com.renlerex.sae.step.ifc4.IFCTRIMMINGPREFERENCE;
import com.renlerex.sae.step.ifc4.IFCTRIMMINGSELECT;
import com.renlerex.sae.step.ifc4.IFCVECTOR;
import com.renlerex.saf.plugins.ifcplugin.StepInterface;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.vecmath.Vector3d;

/**
 * StepInterface implementation for IFC 4 file format.
 */
@ExtensionInterface
public class Ifc4Interface
    extends StepInterface
{

    /**
     * Utility class for Arch/struct specific operations.
     */
    final Ifc4ArchStructUtils archStructUtils = new Ifc4ArchStructUtils(this);

    /**
     * Utility class for Geometry related operations.
     */
    final Ifc4GeomUtils geomUtils = new Ifc4GeomUtils(this, getProfileFactory());

    private boolean initialized = false;

    private Point[] createBSplineCurvePoints(
        boolean forward,
        IFCBSPLINECURVEWITHKNOTS curveWithKnots)
    {
        final int degree = curveWithKnots.getDegree().getValue();
        Point[] controlPoints = curveWithKnots.getControlPointsList().stream()
            .map(this::toPoint)
            .toArray(Point[]::new);
        double[] knots =
            curveWithKnots.getKnots().stream().mapToDouble(REAL::getValue).toArray();
        int[] multiplicities =
            curveWithKnots.getKnotMultiplicities().stream().mapToInt(INTEGER::getValue).toArray();
        Spline spline = new Spline(degree, controlPoints, knots, multiplicities);

        // Only rational curves carry weights. If the weights are null, the spline stays
        // non-rational.
        if (curveWithKnots instanceof IFCRATIONALBSPLINECURVEWITHKNOTS) {
            IFCRATIONALBSPLINECURVEWITHKNOTS rationalCurve =
                (IFCRATIONALBSPLINECURVEWITHKNOTS)curveWithKnots;
            List<? extends REAL> weights = rationalCurve.getWeights();
            if (weights != null) {
                spline.setWeights(weights.stream().mapToDouble(REAL::getValue).toArray());
            }
        }
        // These are sampled points on the curve, not the control polygon.
        Point[] controlPoly = spline.getPointsOnCurve();

        // Reversing runs the points from the curve's end to its start, for traversal against the
        // curve direction.
        if (!forward) {
            GeomUtils.reverse(controlPoly);
        }
        return controlPoly;
    }

    @Nullable
    Point[] createCurvePoints(
        IFCCURVE curve,
        Point point1,
        Point point2,
        boolean counterClockwise,
        boolean forward)
    {
        Point[] points = null;
        if (curve instanceof IFCCIRCLE) {
            IFCCIRCLE ifcCircle = (IFCCIRCLE)curve;
            TransformationMatrix matrix = toTransformation(ifcCircle.getPosition());
            double radius = (toLengthValue(ifcCircle.getRadius()));
            // Ends closer than 1e-5 are read as a closed curve, so the full circle is returned
            // instead of an arc.
            if (point1.distance(point2) < 1e-5) {
                points = GeomUtils.getCirclePoints(matrix, radius);
            } else {
                points = GeomUtils.getCircleArcPoints(matrix, point1, point2, radius, counterClockwise);
            }
        } else if (curve instanceof IFCELLIPSE) {
            IFCELLIPSE ellipse = (IFCELLIPSE)curve;
            TransformationMatrix matrix = toTransformation(ellipse.getPosition());
            double semiAxis1 = (toLengthValue(ellipse.getSemiAxis1()));
            double semiAxis2 = (toLengthValue(ellipse.getSemiAxis2()));
            // Same closed-curve test as for the circle.
            if (point1.distance(point2) < 1e-5) {
                points = GeomUtils.getEllipsePoints(matrix, semiAxis1, semiAxis2);
            } else {
                points = GeomUtils.getEllipseArcPoints(matrix, point1, point2, semiAxis1, semiAxis2,
                    counterClockwise);
            }
        } else if (curve instanceof IFCLINE) {
            // Copies are returned so that reversing or moving the result does not change the
            // callers' points.
            points = new Point[] { new Point(point1), new Point(point2) };
        }
        // A curve type not handled above yields null, and nothing is reversed.
        if (points != null && !forward) {
            GeomUtils.reverse(points);
        }
        return points;
    }

    private Point[] createIndexedPolyCurvePoints(IFCINDEXEDPOLYCURVE indexedPolyCurve,
                                                 boolean forward)
    {
        IFCCARTESIANPOINTLIST cartesianPointList = indexedPolyCurve.getPoints();
        List listOfLists = null;
        if (cartesianPointList instanceof IFCCARTESIANPOINTLIST2D) {
            IFCCARTESIANPOINTLIST2D polyCurve2D = (IFCCARTESIANPOINTLIST2D)cartesianPointList;
            listOfLists = polyCurve2D.getCoordList();
        } else if (cartesianPointList instanceof IFCCARTESIANPOINTLIST3D) {
            IFCCARTESIANPOINTLIST3D polyCurve3D = (IFCCARTESIANPOINTLIST3D)cartesianPointList;
            listOfLists = polyCurve3D.getCoordList();
        } else {
            // A point list that is neither 2D nor 3D gives an empty curve.
            return new Point[] {};
        }
        Point[] pointArray = new Point[listOfLists.size()];
        for (int i = 0; i < listOfLists.size(); ++i) {
            pointArray[i] = toCoordinatePoint((List)listOfLists.get(i));
        }
        List<Point> points = new ArrayList<>();

        // Add straight line and arc segments
        List<IFCSEGMENTINDEXSELECT> segments = indexedPolyCurve.getSegments();
        if (segments != null && !segments.isEmpty()) {
            for (IFCSEGMENTINDEXSELECT segment : segments) {
                // Indices are 1-based and out-of-range ones are skipped. Neighbouring segments
                // share an end index, so that point is added once for each segment.
                if (segment instanceof IFCLINEINDEX) {
                    IFCLINEINDEX lineSegment = (IFCLINEINDEX)segment;
                    for (INTEGER integer : lineSegment) {
                        int pos = integer.getValue();
                        if (pos > 0 && pos <= pointArray.length) {
                            points.add(new Point(pointArray[pos - 1]));
                        }
                    }
                } else if (segment instanceof IFCARCINDEX) {
                    boolean addAsCorners = false;
                    IFCARCINDEX arcSegment = (IFCARCINDEX)segment;
                    // A three-point arc is tessellated through its start, middle and end points.
                    // If no circle fits, the three points are kept as corners instead.
                    if (arcSegment.size() == 3) {
                        Point p0 = pointArray[arcSegment.get(0).getValue() - 1];
                        Point p1 = pointArray[arcSegment.get(1).getValue() - 1];
                        Point p2 = pointArray[arcSegment.get(2).getValue() - 1];
                        Optional<List<Point>> arcPoints = GeomUtils.createCircleArcPoints(p0, p1, p2);
                        if (arcPoints.isPresent()) {
                            points.addAll(arcPoints.get());
                        } else {
                            addAsCorners = true;
                        }
                    }
                    if (addAsCorners) { // add all points as corner
                        for (IFCPOSITIVEINTEGER integer : arcSegment) {
                            int pos = integer.getValue();
                            if (pos > 0 && pos <= pointArray.length) {
                                points.add(new Point(pointArray[pos - 1]));
                            }
                        }
                    }
                }
            }
        } else { // fallback if no segments available
            // Without segments the points form one polyline in list order.
            Collections.addAll(points, pointArray);
        }
        if (!forward) {
            Collections.reverse(points);
        }
        return points.toArray(new Point[points.size()]);
    }

    private Point[] createTrimmedCurvePoints(IFCTRIMMEDCURVE trimmedCurve)
    {
        Double param1 = null;
        Double param2 = null;
        Point point1 = null;
        Point point2 = null;

        List<IFCTRIMMINGSELECT> trim1 = trimmedCurve.getTrim1();
        List<IFCTRIMMINGSELECT> trim2 = trimmedCurve.getTrim2();
        // A missing or empty trim on either end makes the whole curve unusable.
        if (trim1 == null || trim2 == null || trim1.isEmpty() || trim2.isEmpty()) {
            return null;
        }
        boolean cartesian =
            trimmedCurve.getMasterRepresentation().equals(IFCTRIMMINGPREFERENCE.CARTESIAN);

        // read trim-values from select list
        for (IFCTRIMMINGSELECT trimmingSelect : trim1) {
            if (trimmingSelect instanceof IFCPARAMETERVALUE) {
                param1 = ((IFCPARAMETERVALUE)trimmingSelect).getValue();
            } else if (trimmingSelect instanceof IFCCARTESIANPOINT) {
                point1 = toPoint((IFCCARTESIANPOINT)trimmingSelect);
            }
        }
        for (IFCTRIMMINGSELECT trimmingSelect : trim2) {
            if (trimmingSelect instanceof IFCPARAMETERVALUE) {
                param2 = ((IFCPARAMETERVALUE)trimmingSelect).getValue();
            } else if (trimmingSelect instanceof IFCCARTESIANPOINT) {
                point2 = toPoint((IFCCARTESIANPOINT)trimmingSelect);
            }
        }

        // with master preference: ignore un-preferred parameters
        if (cartesian) {
            if (point1 != null) {
                param1 = null;
            }
            if (point2 != null) {
                param2 = null;
            }
        }
        // Parameter trims are turned into points. When the master representation is not CARTESIAN
        // and a trim has both a parameter and a point, the point computed from the parameter
        // replaces the given one.
        if (param1 != null || param2 != null) {
            IFCCURVE basisCurve = trimmedCurve.getBasisCurve();
            // For conics the parameters are angles, so they are converted to internal angle units
            // before the sweep is adjusted.
            if (basisCurve instanceof IFCCONIC) {
                if (param1 != null) {
                    param1 = planeAngleUnitConverter.getInternalValue(param1);
                }
                if (param2 != null) {
                    param2 = planeAngleUnitConverter.getInternalValue(param2);
                }

                if (param1 != null && param2 != null) {
                    param2 = trimToTwoPiSweepAngle(param1, param2);
                }
            }

            // A point on a line is Pnt + t * |Dir| * orientation. For example, Pnt (1,1,0),
            // orientation (1,0,0), magnitude 0.5 and t = 2 give (2,1,0).
            if (basisCurve instanceof IFCLINE) {
                IFCLINE line = (IFCLINE)basisCurve;
                IFCCARTESIANPOINT pnt = line.getPnt();
                IFCVECTOR dir = line.getDir();
                if (pnt != null && dir != null) {
                    double unit = toLength(dir.getMagnitude());
                    Point position = toPoint(pnt);
                    Point direction = directionToPoint(dir.getOrientation());
                    if (param1 != null) {
                        point1 = new Point();
                        point1.scaleAdd(param1 * unit, direction, position);
                    }
                    if (param2 != null) {
                        point2 = new Point();
                        point2.scaleAdd(param2 * unit, direction, position);
                    }
                }
            } else if (basisCurve instanceof IFCCIRCLE) {
                IFCCIRCLE ifcCircle = (IFCCIRCLE)basisCurve;
                TransformationMatrix matrix = toTransformation(ifcCircle.getPosition());
                double radius = (toLengthValue(ifcCircle.getRadius()));
                if (param1 != null) {
                    point1 = GeomUtils.getEllipsePoint(matrix, param1, radius, radius);
                }
                if (param2 != null) {
                    point2 = GeomUtils.getEllipsePoint(matrix, param2, radius, radius);
                }
            } else if (basisCurve instanceof IFCELLIPSE) {
                IFCELLIPSE ifcEllipse = (IFCELLIPSE)basisCurve;
                TransformationMatrix matrix = toTransformation(ifcEllipse.getPosition());
                double semiAxis1 = (toLengthValue(ifcEllipse.getSemiAxis1()));
                double semiAxis2 = (toLengthValue(ifcEllipse.getSemiAxis2()));
                if (param1 != null) {
                    point1 = GeomUtils.getEllipsePoint(matrix, param1, semiAxis1, semiAxis2);
                }
                if (param2 != null) {
                    point2 = GeomUtils.getEllipsePoint(matrix, param2, semiAxis1, semiAxis2);
                }
            }
        }
        // Both ends must resolve to points. A parameter on a basis curve other than a line, circle
        // or ellipse leaves its end null, and the result is then null.
        if (point1 != null && point2 != null) {
            return new Point[] { point1, point2 };
        }
        return null;
    }

    private Extrusion buildExtrudedAreaSolid(Extrusion extrusion, IFCEXTRUDEDAREASOLID area)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }

        // get profile definition
        IFCPROFILEDEF profile = area.getSweptArea();
        // Direction ratios are not normalized. Ratios (0,0,2) with depth 3 give a route from the
        // origin to (0,0,6).
        List<IFCREAL> coords = area.getExtrudedDirection().getDirectionRatios();

        double xCoord = coords.get(0).getValue();
        double yCoord = coords.get(1).getValue();
        double zCoord = 0;
        // the z ratio is optional
        if (coords.size() > 2) {
            zCoord = coords.get(2).getValue();
        }

        Vector3d dir = new Vector3d(xCoord, yCoord, zCoord);

        // set extrusion parameters
        geomUtils.setExtrusionProfile(extrusion, getProfileTransformation(dir).orElse(null),
            profile);
        geomUtils.setSweptAreaTransformation(area, extrusion);
        double len = toLength(area.getDepth());
        // A zero depth leaves the route as the unscaled direction vector.
        if (len != 0.0) {
            dir.scale(len);
        }
        Point[] route = new Point[2];
        route[0] = new Point();
        // The route always starts at the origin. Placement comes from the swept-area
        // transformation.
        route[1] = new Point(dir);
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    /*
     * Returns an extrusion with a circular (or hollow circular) profile swept along the directrix.
     * A route far away from the origin is moved to the origin and the offset is set as the
     * extrusion's transformation.
     */
    private Extrusion buildSweptDiskSolid(Extrusion extrusion, IFCSWEPTDISKSOLID diskSolid)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }

        MaterialInfo materialInfo = getMaterialInfo(diskSolid);
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        extrusion.setImportedMaterialInfo(materialInfo);
        double radius = (toLength(diskSolid.getRadius()));

        IFCPOSITIVELENGTHMEASURE innerLen = diskSolid.getInnerRadius();
        // -1 marks an absent inner radius. Both absent and 0 give a solid circle.
        double inner = -1;
        if (innerLen != null) {
            inner = (toLength(innerLen));
        }

        ParametricProfile profile = null;
        if (inner > 0.) {
            // The second size is the wall thickness. Radius 50 and inner radius 40 give a wall of
            // 10.
            profile = getProfileFactory().createCircleHollowProfile(null, IDENT, radius, radius - inner);
        } else {
            profile = getProfileFactory().createCircleProfile(null, IDENT, radius);
        }
        extrusion.getProfileProperty().setValue(profile);
        Point[] route = getCurvePoints(diskSolid.getDirectrix(), true);
        // Routes further than 100000 from the origin are shifted to the origin, and the shift is
        // kept as the extrusion's transformation.
        Optional<TransformationMatrix> transformation = createFarOrigin(route, 100000.);
        if (transformation.isPresent()) {
            TransformationMatrix matrix = transformation.get();
            moveToOrigin(route, matrix);
            extrusion.setTransformation(matrix);
        }
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    private Extrusion buildSurfaceCurveSweptAreaSolid(
        Extrusion extrusion,
        IFCSURFACECURVESWEPTAREASOLID surfaceSweptArea)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        IFCPROFILEDEF profile = surfaceSweptArea.getSweptArea();
        Point[] route = getCurvePoints(surfaceSweptArea.getDirectrix(), true);
        IFCSURFACE ifcSurface = surfaceSweptArea.getReferenceSurface();
        // This stays null for any surface that is not elementary, and the profile is then set
        // without a coordinate system.
        TransformationMatrix coord = null;
        if (ifcSurface instanceof IFCELEMENTARYSURFACE) {
            IFCELEMENTARYSURFACE ifcElementarySurface = (IFCELEMENTARYSURFACE)ifcSurface;
            if (ifcElementarySurface != null) {
                coord = getCoordinateSystem(ifcElementarySurface.getPosition());
                // Only the orientation of the reference surface is applied to the profile. Its
                // location is cleared.
                coord.setLocation(0, 0, 0);
            }
        }
        geomUtils.setSweptAreaTransformation(surfaceSweptArea, extrusion);
        geomUtils.setExtrusionProfile(extrusion, coord, profile);
        extrusion.getRouteProperty().setValue(route, true);
        return extrusion;
    }

    Extrusion buildSweptAreaSolid(Extrusion extrusion, IFCSWEPTAREASOLID areaSolid)
    {
        if (extrusion == null) {
            extrusion = new Extrusion(getGeometryCache());
        }
        // Material is set before the subtype is dispatched. An unsupported subtype gets back an
        // extrusion that carries only the material.
        extrusion.setImportedMaterialInfo(getMaterialInfo(areaSolid));
        if (areaSolid instanceof IFCEXTRUDEDAREASOLID) {
            return buildExtrudedAreaSolid(extrusion, (IFCEXTRUDEDAREASOLID)areaSolid);
        } else if (areaSolid instanceof IFCREVOLVEDAREASOLID) {
            return geomUtils.createRevolvedExtrusion(extrusion, (IFCREVOLVEDAREASOLID)areaSolid);
        } else if (areaSolid instanceof IFCSURFACECURVESWEPTAREASOLID) {
            return buildSurfaceCurveSweptAreaSolid(extrusion,
                (IFCSURFACECURVESWEPTAREASOLID)areaSolid);
        }
        return extrusion;
    }

    /**
     * Collapses a long chain of nested DIFFERENCE nodes such as (((A - b1) - b2) ... - bn) into
     * one node A - {b1..bn}, with the subtracted solids grouped in a MultiGeometry. The top node
     * is changed in place, and only when the whole chain qualifies.
     */
    private void flattenCsgDifference(CSGSolid csgSolid)
    {
        List<ISolid> geometries = new ArrayList<>();
        CSGSolid solid = csgSolid;
        while (true) {
            // The walk ends without changing anything as soon as a node in the chain is not a
            // DIFFERENCE.
            if (solid.getOperation() != CsgOperationEnum.DIFFERENCE) {
                break;
            }
            ISolid child1 = solid.getChild1();
            ISolid child2 = solid.getChild2();
            // A CSG subtrahend ends the walk with no change, so only plain solids are ever
            // grouped.
            if (child2 instanceof CSGSolid) {
                break;
            }
            if (child1 instanceof CSGSolid) {
                solid = (CSGSolid)child1;
                geometries.add(child2);
            } else {
                geometries.add(child2);
                // Chains of 30 or fewer subtractions are left nested. With 31, A - b1 - ... - b31
                // becomes A - {b31, ..., b1}, outermost subtrahend first.
                if (geometries.size() > 30) { // flatten only long difference chains
                    csgSolid.setChild1(child1);
                    csgSolid.setChild2(new MultiGeometry(geometries, getGeometryCache()));
                    // The children were replaced, so the cached hash has to be recomputed.
                    csgSolid.resetGeometryHashValue();
                }
                break;
            }
        }
    }

}
