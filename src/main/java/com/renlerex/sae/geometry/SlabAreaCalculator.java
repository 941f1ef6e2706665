/*
 * Computes the area of a slab together with the elements related to it through SDecomposes, by one
 * of two routes. When every element that has geometry is prismatic, the elements' 2D layout areas
 * are merged into one union, so overlapping footprints count once; otherwise each element's area
 * is worked out separately from its triangle planes, its volume or its bottom face, and the
 * results are summed. An element counts as non-prismatic when its elevation span differs from its
 * thickness.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class SlabAreaCalculator implements IDoubleCalculator {
    @Override
    public double calculateValue(IComponent component) {
        SSlab slab = (SSlab) component;
        List<SElement> slabElements = new ArrayList<>();
        slabElements.add(slab);
        slabElements.addAll(slab.getRelated(SDecomposes.class, true, SElement.class, Integer.MAX_VALUE));

        SceneModelProxy proxy = SceneModelProxy.get(slab);
        // Elements whose triangle iterator is empty are dropped, so elements without geometry add
        // nothing on either route.
        slabElements.removeIf(element -> !proxy.getTriangleIterator(element).hasNext());

        // A single non-prismatic element switches the whole set to per-element summing, where
        // overlaps between elements are not merged.
        if (slabElements.stream().anyMatch(this::isNonPrismatic)) {
            return slabElements.stream().mapToDouble(this::calculateArea).sum();
        } else {
            Area area = new Area();
            slabElements.forEach(element -> area.add(LayoutPlugin.getAreaCopy(element)));
            return LayoutPlugin.getArea(area);
        }
    }

    private boolean isNonPrismatic(SElement element) {
        if (!(element instanceof SRoof) && !(element instanceof SSlab)) {
            return false;
        }
        double thickness = getThickness(element);
        // Example: top elevation 300, bottom 0 and thickness 200 differ by 100, which exceeds the
        // tolerance of 1, so the element is non-prismatic.
        return Math.abs(element.getTopElevationProperty().getDoubleValue()
                - element.getBottomElevationProperty().getDoubleValue() - thickness) > 1;
    }

    private double calculateArea(SElement element) {
        // Prismatic elements, and elements that are neither roofs nor slabs, go straight to the
        // bottom area at the end.
        if (isNonPrismatic(element)) {
            PlaneArea[] planeAreas = PlaneArea.getPlaneAreas(element);
            if (isMostlyFlat(planeAreas)) {
                Vector3d avgNormal = averageNormal(planeAreas);
                // isMostlyFlat returns false for an empty array, so planeAreas is non-empty on
                // this path and the averaging below never divides by zero.
                if (isNormalsAligned(planeAreas, avgNormal)) {
                    if (avgNormal.epsilonEquals(GeomUtils.Z_VEC, 0.01)) {
                        return QtoUtils.getBottomAreaWithoutHoles(element);
                    } else {
                        return areaOfFacesAlongNormal(element, avgNormal);
                    }
                } else {
                    // Planes facing either up or down pass the |z| > 0.75 test, so the summed area
                    // is halved before it is converted from square millimetres.
                    double upwardAreaInMM = getUpwardArea(planeAreas);
                    return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(upwardAreaInMM);
                }
            } else {
                double volume = element.getVolumeProperty().getDoubleValue();
                double thickness = getThickness(element);
                // When volume or thickness is not positive, control falls through to the bottom
                // area.
                if (volume > 0 && thickness > 0) {
                    return volume / (0.001 * thickness);
                }
            }
        }
        return QtoUtils.getBottomAreaWithoutHoles(element);
    }

    private double areaOfFacesAlongNormal(SElement element, Vector3d normal) {
        Point3d t1 = new Point3d();
        Point3d t2 = new Point3d();
        Point3d t3 = new Point3d();
        Vector3d faceNormal = new Vector3d();
        Matrix4d matrix = null;
        Area area = new Area();
        // The polygon array holds the same three point objects that next() fills and transform()
        // rewrites in place, so each pass hands the current triangle to polygonToArea.
        Point3d[] polygon = {t1, t2, t3};
        TriangleIterator iterator = SceneModelProxy.get(element).getTriangleIterator(element);
        while (iterator.hasNext()) {
            iterator.next(t1, t2, t3);
            GeomUtils.triangleCrossProduct(t1, t2, t3, faceNormal);
            faceNormal.normalize();
            // The tolerance is per component, so triangles facing opposite to the normal never
            // match.
            if (faceNormal.epsilonEquals(normal, 0.1)) {
                // Only the first matching triangle defines the frame: origin at t1, x axis toward
                // t2, z axis along the normal.
                if (matrix == null) {
                    Point3d xyOrigin = t1;
                    Vector3d zAxis = normal;
                    Vector3d xAxis = new Vector3d(t2);
                    xAxis.sub(xyOrigin);
                    xAxis.normalize();
                    Vector3d yAxis = new Vector3d();
                    yAxis.cross(xAxis, zAxis);
                    matrix = new Matrix4d();
                    matrix.setColumn(0, xAxis.x, xAxis.y, xAxis.z, 0.0);
                    matrix.setColumn(1, yAxis.x, yAxis.y, yAxis.z, 0.0);
                    matrix.setColumn(2, zAxis.x, zAxis.y, zAxis.z, 0.0);
                    matrix.setColumn(3, xyOrigin.x, xyOrigin.y, xyOrigin.z, 1.0);
                    // Inverting turns the local-to-world matrix into world-to-local, so matching
                    // faces land near z = 0 and their XY outlines can be unioned in 2D.
                    matrix.invert();
                }
                matrix.transform(t1);
                matrix.transform(t2);
                matrix.transform(t3);
                area.add(AreaUtils.polygonToArea(polygon));
            }
        }
        return LayoutPlugin.getArea(area);
    }

    private Vector3d averageNormal(PlaneArea[] planeAreas) {
        Vector3d sum = new Vector3d();
        Vector3d workingVector = new Vector3d();
        for (PlaneArea planeArea : planeAreas) {
            workingVector.normalize(planeArea.getNormal());
            workingVector.normalize();
            sum.add(workingVector);
        }
        sum.normalize();
        return sum;
    }

    private boolean isNormalsAligned(PlaneArea[] planeAreas, Vector3d avgNormal) {
        double sumOfSquares = 0;
        Vector3d workingVector = new Vector3d();
        for (PlaneArea planeArea : planeAreas) {
            workingVector.normalize(planeArea.getNormal());
            workingVector.sub(avgNormal);
            sumOfSquares += workingVector.lengthSquared();
        }
        // The sum is divided by the square of the count. Example: two planes each off by 0.02 give
        // 0.0008 / 4 = 0.0002, and its root 0.0141 is below 0.02, so they count as aligned.
        double rms = Math.sqrt(sumOfSquares / (planeAreas.length * planeAreas.length));
        return rms < 0.02;
    }

    private double getUpwardArea(PlaneArea[] planeAreas) {
        double upwardArea = 0;
        for (int i = 0; i < planeAreas.length; i++) {
            if (Math.abs(planeAreas[i].getNormal().z) > 0.75) {
                upwardArea += planeAreas[i].getArea()/2;
            }
        }
        return upwardArea;
    }

    private boolean isMostlyFlat(PlaneArea[] planeAreas) {
        if (planeAreas.length == 0) {
            return false;
        }
        double flat = 0;
        double notFlat = 0;
        for (PlaneArea planeArea : planeAreas) {
            if (planeArea.getNormal().z > 0.75) {
                flat += planeArea.getArea();
            } else {
                notFlat += planeArea.getArea();
            }
        }
        // Example: 10 units of up-facing area against 4 of other area gives 2.5, so mostly flat.
        // With no other area the ratio is infinite and passes; with no area at all it is NaN and
        // fails.
        return flat / notFlat  > 2;
    }

    private double getThickness(SElement element) {
        // Callers reach this only after isNonPrismatic has confirmed a roof or slab, so the
        // exception is not hit from this class.
        if (element instanceof SRoof) {
            return ((SRoof) element).getThicknessProperty().getDoubleValue();
        } else if (element instanceof SSlab) {
            return ((SSlab) element).getThicknessProperty().getDoubleValue();
        } else {
            throw new IllegalStateException("Tried to calculate thickness on an invalid element: " + element.getDisplayName());
        }
    }
}
