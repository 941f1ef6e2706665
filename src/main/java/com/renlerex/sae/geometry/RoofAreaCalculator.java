package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class RoofAreaCalculator implements IDoubleCalculator {

    /**
     * sin(1°) is about 0.0175; for a unit normal, |z| at or below it means the plane is within 1°
     * of vertical.
     */
    private static final double sinTolerance = Math.sin(Math.PI / 180);
    /**
     * 1 - cos(1°) is about 0.00015; for a unit normal, 1 - z below it means the plane faces within
     * 1° of straight up.
     */
    private static final double cosTolerance = 1 - Math.cos(Math.PI / 180);

    @Override
    public double calculateValue(IComponent component) {
        SRoof roof = (SRoof) component;

        ArrayList<SElement> elements = new ArrayList<SElement>();
        // Decomposing slabs and roofs are summed; the roof's own geometry is used only when no
        // such parts are found.
        elements.addAll(roof.getRelated(SDecomposes.class, true, SSlab.class, Integer.MAX_VALUE));
        elements.addAll(roof.getRelated(SDecomposes.class, true, SRoof.class, Integer.MAX_VALUE));

        double totalArea = 0;

        if (elements.isEmpty()) {
            totalArea = calculateElementArea(roof);
        } else {
            for (SElement element : elements) {
                // Parts without geometry add nothing.
                if (element.getGeometry() != null) {
                    totalArea += calculateElementArea(element);
                }
            }
        }

        return totalArea;
    }

    /**
     * Checks if the roof element has elevation data that does not match its thickness.
     * @param element A roof element.
     * @return true if the elevation values do not match.
     */
    private boolean hasElevationMismatch(SElement element) {
        double thickness = getThickness(element);
        double elevationDiff = element.getTopElevationProperty().getDoubleValue() -
                element.getBottomElevationProperty().getDoubleValue();
        // A difference of more than 1 unit between the elevation span and the thickness counts as
        // a mismatch.
        return Math.abs(elevationDiff - thickness) > 1;
    }

    /**
     * Calculates the area for the roof element, trying different methods and using the first
     * value found that exceeds the bottom area. Note that there might be small errors in the
     * used algorithms.
     * @param element The roof element the area is calculated for.
     * @return A calculated area for the roof element.
     */
    private double calculateElementArea(SElement element) {
        // If the incoming element does not have an elevation mismatch, the bottom area without
        // holes is used directly.
        if (hasElevationMismatch(element)) {
            double roofBottomArea = QtoUtils.getBottomArea(element);

            // Try getting the area by summing plane areas of the element.
            double roofAreaAsBottom =
                    AreaUnitType.SQUARE_MILLIMETER.getInternalValue(sumPlaneAreas(element));
            // Each estimate is accepted only if it exceeds the bottom area. The order matters:
            // plane sum first, then upward triangles, then volume over thickness, then the bottom
            // area without holes.
            if (roofAreaAsBottom > roofBottomArea) {
                return (roofAreaAsBottom);
            }

            // Try getting roof area by summing all upward facing triangles
            double roofAreaAsTop =
                    AreaUnitType.SQUARE_MILLIMETER.getInternalValue(sumUpwardTriangleArea(element));
            if (roofAreaAsTop > roofBottomArea) {
                return (roofAreaAsTop);
            }

            // Lastly, try getting a coarse area by using its volume and the thickness of the roof.
            double roofVolume = element.getVolumeProperty().getDoubleValue();
            if (roofVolume > 0.0) {
                double thickness = getThickness(element);
                if (thickness > 0.0) {
                    return roofVolume / LengthUnitType.METER.getExternalValue(thickness);
                }
            }
        }

        return QtoUtils.getBottomAreaWithoutHoles(element);
    }

    /**
     * Sum the area for the planes of the roof element. If an opposing plane exists that is
     * parallel and with an offset of the element thickness, the pair is counted once: a
     * non-vertical plane that lies above its opposing plane adds its own area, a nearly vertical
     * plane adds the larger of the two areas. A nearly horizontal plane without an opposing
     * plane is added if nothing of the element lies above it.
     * @param element The element with the roof data
     * @return The summed area of the planes described above.
     */
    private double sumPlaneAreas(SElement element) {
        double area = 0;
        PlaneArea[] planeAreas = PlaneArea.getPlaneAreas(element, false);

        for (PlaneArea planeArea : planeAreas) {
            Point p = planeArea.getPoint();
            Vector3d normal = planeArea.getNormal();
            // Only the first parallel plane at thickness distance is used as the partner.
            PlaneArea complementaryArea = findOpposingArea(element, planeAreas, planeArea);

            if (complementaryArea != null) {
                Point complementaryPoint = complementaryArea.getPoint();
                Vector3d complementaryNormal = complementaryArea.getNormal();

                boolean thisAboveComplement = GeomUtils.pointIsAbovePlane(p, complementaryPoint,
                            complementaryNormal);

                // if the point of this area is above the plane of the complementary area
                // and this area is not vertical --> use this area
                if (Math.abs(normal.z) > sinTolerance && thisAboveComplement) {
                    area += planeArea.getArea();
                    // Both areas are zeroed so that the partner adds nothing when the loop reaches
                    // it, and each pair is counted once. When this plane lies below its partner,
                    // nothing is added now; the area is left for the partner's turn.
                    planeArea.setArea(0.0);
                    complementaryArea.setArea(0.0);
                }

                // if there is a complementary area and this area is nearly vertical,
                // use the larger of these areas.
                else if (Math.abs(normal.z) <= sinTolerance) {
                    area += Math.max(planeArea.getArea(), complementaryArea.getArea());
                    planeArea.setArea(0.0);
                    complementaryArea.setArea(0.0);
                }
            } else if (1 - normal.z < cosTolerance) {
                // The area is nearly horizontal and faces upwards. It is added only if
                // nothing of the element is found above it.
                ArrayList<PolygonNode> result = new ArrayList<PolygonNode>();
                PolygonBrep brep = new PolygonBrep(element);
                // The search box starts 1 unit above the point and reaches far up and out to the
                // sides, so any polygon of the element above this plane is found. A new brep is
                // built for each such plane.
                brep.getPolygonBintree().searchBox(
                            new Point3d(p.x - Float.MAX_VALUE / 8, p.y - Float.MAX_VALUE / 8,
                                        p.z + 1),
                            new Point3d(p.x + Float.MAX_VALUE / 8, p.y + Float.MAX_VALUE / 8,
                                        p.z + Float.MAX_VALUE / 8), result);
                if (result.isEmpty()) {
                    area += planeArea.getArea();
                    planeArea.setArea(0.0);
                }
            }

        }
        return area;
    }

    /**
     * Sums the area of all triangles on the element geometry whose cross product has a z
     * component above sinTolerance.
     * @param element A roof element.
     * @return The total area of these upward facing triangles.
     */
    private double sumUpwardTriangleArea(SElement element) {
        double areaFromTriangles = 0;
        Point3d a = new Point3d();
        Point3d b = new Point3d();
        Point3d c = new Point3d();
        Vector3d v1 = new Vector3d();
        Vector3d v2 = new Vector3d();
        Vector3d normal = new Vector3d();

        TriangleIterator iter =
                SceneModelProxy.get(element).getTriangleIterator(element);
        while (iter.hasNext()) {
            iter.next(a, b, c);
            v1.set(b);
            v1.sub(a);
            v2.set(c);
            v2.sub(a);
            normal.cross(v1, v2);
            // The cross product's length is twice the triangle's area, and its z is not
            // normalized, so the threshold scales with triangle size. Example:
            // (0,0,0),(1,0,0),(0,1,0) gives (0,0,1) and an area of 0.5.
            if (normal.z > sinTolerance) {
                areaFromTriangles += (normal.length() / 2);
            }
        }
        return areaFromTriangles;
    }

    /**
     * Determines if two normal vectors are parallel or anti-parallel with an angle less than a
     * maximum tolerance.
     * @param area1 One of the plane areas specified by normal vector and point.
     * @param area2 The other plane area.
     * @return true if the normal vectors of area1 and area2 are parallel or anti-parallel.
     */
    private boolean areParallel(PlaneArea area1, PlaneArea area2) {
        // For unit normals, a dot product within cosTolerance of +1 or -1 means the planes are
        // within 1° of parallel or opposite.
        return (Math.abs(area1.getNormal().dot(area2.getNormal()) + 1) < cosTolerance ||
                        Math.abs(area1.getNormal().dot(area2.getNormal()) - 1) < cosTolerance);
    }

    /**
     * Determines whether another plane area is offset by the element thickness. Compares the
     * distance between plane areas to the element thickness.
     * @param element The roof element.
     * @param area1 One of two plane areas
     * @param area2 The other plane areas
     * @return true if plane areas are offset by roof element thickness.
     */
    private boolean isOffsetByThickness(SElement element, PlaneArea area1, PlaneArea area2) {
        double thickness = getThickness(element);
        double distance = GeomUtils.pointPlaneDistance(area1.getPoint(), area2.getPoint(),
                area2.getNormal());
        // Accepts distances within 25% of the thickness. Example: a thickness of 200 accepts
        // values strictly between 150 and 250. A zero thickness never matches.
        return Math.abs(distance - thickness) < (0.25 * thickness);
    }

    /**
     * For a PlaneArea, find an offsetArea that is parallel and offset by roof thickness. Return
     * this offsetArea if found.
     * @param element The roof element the PlaneArea belongs to.
     * @param areas An array of PlaneAreas that are candidates for an offset PlaneArea.
     * @param area The PlaneArea that an offsetArea should be found for.
     * @return A PlaneArea offsetArea if found, otherwise null.
     */
    private PlaneArea findOpposingArea(SElement element, PlaneArea[] areas, PlaneArea area) {
        for (PlaneArea candidate : areas) {
            // Compared by identity, so a plane never pairs with itself.
            if (candidate != area && areParallel(candidate, area) &&
                    isOffsetByThickness(element, candidate, area)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Gets the thickness property of roof elements.
     * @param element Roof element.
     * @return The thickness property of the roof element.
     */
    private double getThickness(SElement element) {
        if (element instanceof SRoof) {
            return ((SRoof) element).getThicknessProperty().getDoubleValue();
        } else if (element instanceof SSlab) {
            return ((SSlab) element).getThicknessProperty().getDoubleValue();
        } else {
            // Only roofs and slabs have a thickness here; any other element throws.
            throw new IllegalArgumentException("Tried to calculate thickness on an invalid element: " +
                    element.getDisplayName());
        }
    }
}
