/*
 * Computes quantity-takeoff measures for building entities (areas, perimeters, volumes,
 * thicknesses, lengths, heights and elevations) from their geometry, footprints and layout areas.
 * Most methods first resolve geometry through getGeometry, which unwraps mapped geometry to its
 * source. When an entity has none, they fall back to its decomposition sub-parts and aggregate,
 * often recursively. Elevation methods chain: getTopElevation and getBottomElevation subtract
 * getStoreyElevation, which walks containment and decomposition relations up to a storey. Wall
 * measures share getWallDimensions, which yields a {length, thickness} pair from the footprint's
 * minimum-area bounding box, with ray-casting fallbacks in getStraightWallThickness and
 * getWallCenterline.
 */
package com.renlerex.sae.renlerex.construction.util;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.CSGSolid;
import com.renlerex.sae.geometry.ComponentAxis;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MappedGeometry;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SRoof;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.FootprintInfo;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.OptionalDouble;
import java.util.Set;
import java.util.SortedSet;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Static-only helper class; the only shared state is the scratch vector inside the nested Segment
 * class.
 */
@ExtensionInterface
public final class QtoUtils
{
    /**
     * Prevents instantiation, since every member is static.
     */
    private QtoUtils()
    {
    }

    /**
     * Sums the areas of the hole polygons of the entity's layout area and converts the total
     * through AreaUnitType.SQUARE_MILLIMETER. areaToPolygons fills the shapes list with outer
     * boundaries, which are ignored here, and voidEdges with holes. An area without holes gives 0.
     */
    public static double getVoidsArea(SEntity object)
    {
        double voidArea = 0;
        ImmutableArea area = LayoutPlugin.getArea(object);
        List<Point[]> shapes = new ArrayList<>();
        List<Point[]> voidEdges = new ArrayList<>();
        AreaUtils.areaToPolygons(area, shapes, voidEdges);
        for (Point[] polygon : voidEdges)
        {
            voidArea += GeomUtils2D.polygonArea(polygon);
        }
        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(voidArea);
    }

    /**
     * Same split as getVoidsArea but sums hole perimeters, and unlike the area variant it applies
     * no unit conversion to the result.
     */
    public static double getVoidsPerimeter(SEntity object)
    {
        double voidPerimeter = 0;
        ImmutableArea area = LayoutPlugin.getArea(object);
        List<Point[]> shapes = new ArrayList<>();
        List<Point[]> voidEdges = new ArrayList<>();
        AreaUtils.areaToPolygons(area, shapes, voidEdges);
        for (Point[] polygon : voidEdges)
        {
            voidPerimeter += GeomUtils2D.perimeter(polygon);
        }
        return voidPerimeter;
    }

    /**
     * With geometry, takes the mesh volume from GeomUtils and caps it. Without geometry, returns
     * the recursive sum over the decomposed children. Returns 0 when there is neither geometry nor
     * any child.
     */
    public static double getVolume(SEntity object)
    {
        double volume = 0.0;
        // if the object has geometry, compute the volume from it and return that
        if (getGeometry(object) != null)
        {
            volume = GeomUtils.getVolume(object);
            // Caps the volume at bottom area times vertical height, scaled by 1.0e-3. Example:
            // bottom area 20 and height 3000 give a cap of 20 × 3000 × 0.001 = 60, so a mesh
            // volume of 62 is cut to 60. A non-positive cap, such as a zero height, leaves the
            // mesh volume unchanged.
            double maxVolume = getBottomArea(object) * getHeight(object) * 1.0e-3;
            if (volume > maxVolume && maxVolume > 0.0)
            {
                // compensate for the possibility of overshooting the actual surface area in
                // triangular meshes
                volume = maxVolume;
            }
        }
        else
        {
            // if the element has no geometry, give the total volume of child objects
            SortedSet<SEntity> decomposedObjects = object.getRelated(SDecomposes.class);
            if (!decomposedObjects.isEmpty())
            {
                for (SEntity decomposedEntity : decomposedObjects)
                {
                    // A child without its own geometry recurses again into its own children, so
                    // nested decompositions are summed at every depth.
                    volume += getVolume(decomposedEntity);
                }
                return volume;
            }
        }
        return volume;
    }

    /**
     * Measures, with AreaUtils.getArea, the area supplied by the entity's AreasAndFootprintsProxy.
     */
    public static double getBottomArea(SEntity object)
    {
        return AreaUtils.getArea(
            Proxies.get(object).getAreasAndFootprintsProxy().getArea(object));
    }

    /**
     * Measures, with LayoutPlugin.getArea, a copy of the entity's layout area obtained from
     * LayoutPlugin.getAreaCopy.
     */
    public static double getBottomAreaWithoutHoles(SEntity object)
    {
        return LayoutPlugin.getArea(LayoutPlugin.getAreaCopy(object));
    }

    /**
     * For an extrusion, returns the area of the profile's outer curve only, converted from square
     * millimetres. Any other geometry, including none, falls back to getBottomArea.
     */
    public static double getArea(SRoof roof)
    {
        GEntity geometry = getGeometry(roof);
        if (geometry instanceof Extrusion)
        {
            Extrusion extrusion = (Extrusion) geometry;
            Point[] outerCurve = extrusion.getProfileProperty().getOuterCurve();
            double area = GeomUtils2D.polygonArea(outerCurve);
            return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
        }
        else
        {
            return getBottomArea(roof);
        }
    }

    /**
     * Extrusion: length of the profile outer curve. Other geometry: length of the footprint
     * polyline. No geometry: the sub-parts' layout areas are merged and the outer boundaries of
     * the union are measured, so edges shared by touching parts are not counted. No geometry and
     * no sub-parts gives 0.
     */
    public static double getPerimeter(SRoof roof)
    {
        double perimeter = 0.0;
        GEntity geometry = getGeometry(roof);
        if (geometry != null)
        {
            if (geometry instanceof Extrusion)
            {
                Extrusion extrusion = (Extrusion) geometry;
                // getPolylineLength adds only consecutive point distances, so the closing edge
                // counts only if the curve repeats its first point at the end.
                perimeter = getPolylineLength(extrusion.getProfileProperty().getOuterCurve());
            }
            else
            {
                perimeter = getPolylineLength(Proxies.get(roof)
                    .getAreasAndFootprintsProxy().getFootprint(roof));
            }
        }
        else
        {
            Set<SEntity> subparts = roof.getRelated(SDecomposes.class, true, SEntity.class);
            if (!subparts.isEmpty())
            {
                Area area = new Area();
                // java.awt.geom.Area.add forms the union, merging overlapping and adjacent
                // sub-part areas into combined shapes.
                subparts.forEach(s -> area.add(LayoutPlugin.getArea(s)));
                List<Point[]> polygons = new ArrayList<>();
                AreaUtils.areaToPolygons(area, polygons, null);
                // Only the outer shapes list is requested from areaToPolygons here, so holes add
                // nothing to the perimeter.
                perimeter = polygons.stream().mapToDouble(GeomUtils2D::perimeter).sum();
            }
        }

        return perimeter;
    }

    /**
     * Adds the thickness property of each SMaterial in the list held by the property. A null list
     * or an empty list gives 0.
     */
    public static double getThicknessFromMaterial(ObjectProperty materialLayerSet)
    {
        double thickness = 0.0;
        @SuppressWarnings("unchecked")
        List<SMaterial> materialLayers = (List<SMaterial>) materialLayerSet.getValue();
        if (materialLayers != null)
        {
            for (SMaterial materialLayer : materialLayers)
            {
                thickness += materialLayer.getThicknessProperty().getDoubleValue();
            }
        }
        return thickness;
    }

    /**
     * Returns the second entry of getWallDimensions when that succeeds. Otherwise it casts rays
     * across the footprint: from the midpoint of each edge it shoots a perpendicular ray and
     * measures the distance to the opposite edge it hits. It keeps the pair of edges whose
     * combined squared alignment is lowest. An empty footprint gives 0.
     */
    public static double getStraightWallThickness(SWall wall)
    {
        double thickness = 0.0;
        // the baseline is used for positioning but not always for the depth of wall. The dimensions
        // of the bounding box is used as well here to make sure that the two match.
        Point3d[] baseLine = null;
        if (wall.getBaselineProperty().isValue())
        {
            baseLine = wall.getBaselineProperty().getPointListValue(wall.getGlobalTransformation());
        }
        double[] widthLength = getWallDimensions(wall, baseLine);
        if (widthLength != null)
        {
            return widthLength[1];
        }
        Point[] footprint = Proxies.get(wall).getAreasAndFootprintsProxy().getFootprint(wall);
        if (footprint.length == 0)
        {
            return 0.0;
        }
        // determine the overall direction of wall (through minimunAreaBoundingBox) and
        // divide into segments
        Point[] bb = GeomUtils.minimumAreaBoundingBox2d(footprint);
        // longDirection holds the unit vector of the bounding box's shorter side. A segment
        // alignment near 0 therefore marks an edge along the wall's long faces, and near 1 marks
        // an end edge.
        Point[] shortSide = RotatingCalipers.getShorterBoundingBoxSegment(bb);
        Vector3d longDirection = new Vector3d();
        longDirection.sub(shortSide[1], shortSide[0]);
        longDirection.scale(1 / shortSide[0].distance(shortSide[1]));
        // Segments join consecutive footprint points, one fewer than the point count, so the
        // closing edge exists only if the footprint repeats its first point.
        Segment[] segments = new Segment[footprint.length - 1];
        for (int i = 0; i < segments.length; i++)
        {
            segments[i] = new Segment(footprint[i], footprint[i + 1], longDirection);
        }
        // sort from lowest to highest alignment with the direction (val: 0.0-1.0)
        Arrays.sort(segments, new SegmentComparator());

        Vector3d shootDirection = new Vector3d();
        Point middlePoint = new Point();
        Point intersectionPoint = new Point();
        Point shootRayStart = new Point();
        Point shootRayEnd = new Point();
        double lowestValue = Double.MAX_VALUE;

        for (int i = 0; i < segments.length; i++)
        {
            Segment segment = segments[i];

            // Due to line precision, segments with the length less than 1.0 are ignored.
            if (segment.length < 1.0)
            {
                continue;
            }
            middlePoint.interpolate(segment.start, segment.end, 0.5);
            // New vector possibly too long leading to calculation error. Or too short leading to
            // parallel lines.
            double magnifier = 10000.0 / segment.length;
            shootDirection.x = (segment.end.y - segment.start.y) * magnifier;
            shootDirection.y = -(segment.end.x - segment.start.x) * magnifier;

            // The ray runs from 10000 on one side of the midpoint to 10000 on the other, so the
            // opposite face is found whichever way the footprint winds.
            shootRayStart.add(middlePoint, shootDirection);
            shootRayEnd.sub(middlePoint, shootDirection);

            boolean intersectionExists = false;
            Segment intersectionSegment = null;
            // Only segments later in sorted order are tested, so each pair is considered once, and
            // the partner is never less aligned than the current edge beyond the tie tolerance.
            for (int j = i + 1; j < segments.length; j++)
            {
                Segment currentSegement = segments[j];
                // segments with the length less than 1.0 are ignored.
                if (currentSegement.length < 1.0)
                {
                    continue;
                }
                double alignmentSquare =
                    segment.alignment * segment.alignment +
                        currentSegement.alignment * currentSegement.alignment;
                // Skips partners whose pair score cannot beat the best pair already accepted.
                if (alignmentSquare >= lowestValue)
                {
                    continue;
                }
                char intersection =
                    GeomUtils.segmentSegmentIntersection2d(
                        shootRayStart, shootRayEnd,
                        currentSegement.start, currentSegement.end, intersectionPoint);
                // The first hit in sorted order ends the search for this edge; any result other
                // than 'n' counts as a hit.
                if (intersection != 'n') // if there is some kind of intersection
                {
                    intersectionExists = true;
                    intersectionSegment = currentSegement;
                    break;
                }
            }
            if (intersectionExists)
            {
                double alignmentSquare =
                    segment.alignment * segment.alignment +
                        intersectionSegment.alignment * intersectionSegment.alignment;
                if (alignmentSquare < lowestValue)
                {
                    // The thickness is the distance from the edge midpoint to the hit. Example:
                    // two long faces 200 apart, each with alignment 0, score 0 and give thickness
                    // 200. Later pairs are then skipped, since no score is below 0. Distances of 1
                    // or less are ignored.
                    double currentValue = middlePoint.distance(intersectionPoint);
                    // Thickness smaller than 1 mm is ignored.
                    if (currentValue > 1)
                    {
                        thickness = currentValue;
                        lowestValue = alignmentSquare;
                    }
                }
            }
        }
        // Stays 0 when no edge found an acceptable opposite edge.
        return thickness;
    }

    /**
     * Deprecated: use {@link #getVerticalThickness(SEntity)} instead.
     */
    @Deprecated
    public static double getThickness(SRoof object)
    {
        return getVerticalThickness(object);
    }

    /**
     * Deprecated: use {@link #getVerticalThickness(SEntity)} instead.
     */
    @Deprecated
    public static double getThickness(SSlab slab)
    {
        return getVerticalThickness(slab);
    }

    /**
     * Uses one of four strategies in turn. No geometry: aggregates the sub-parts. Straight
     * two-point extrusion: picks the dimension most aligned with global Z. Other geometry:
     * ray-casts through the mesh along the normal of its largest face. Last resort: the vertical
     * extent of the bounds.
     */
    public static double getVerticalThickness(SEntity object)
    {
        GEntity geometry = getGeometry(object);
        if (geometry == null)
        {
            SortedSet<SEntity> subparts = object.getRelated(SDecomposes.class, true, SEntity.class);
            if (!subparts.isEmpty())
            {
                double maxThickness = -Double.MAX_VALUE;
                double totalThickness = 0.0;
                for (SEntity subentity : subparts)
                {
                    double thickness = getVerticalThickness(subentity);
                    maxThickness = Math.max(maxThickness, thickness);
                    totalThickness += thickness;
                }
                // Both elevations are level-relative for the same object, so the storey offset
                // cancels and their difference is the object's vertical extent.
                double topElevation = getTopElevation(object, true);
                double bottomElevation = getBottomElevation(object, true);
                // If the parts' thicknesses add up to the extent within 0.1, they are stacked and
                // the sum is returned, otherwise the largest. Example: layers of 200 and 50 over
                // an extent of 250 return 250. Two side-by-side parts of 200 each sum to 400,
                // which does not match an extent of 200, so 200 is returned.
                if (Math.abs(topElevation - bottomElevation - totalThickness) < 0.1)
                {
                    return totalThickness;
                }
                return maxThickness;
            }
            return 0.0;
        }
        if (geometry instanceof Extrusion)
        {
            TransformationMatrix transform = object.getGlobalTransformation();
            Extrusion extrusion = (Extrusion) geometry;
            // The route is copied before GeomUtils.transform is applied to it below. Routes with
            // more than two points skip this branch and go on to the mesh analysis.
            Point[] route = GeomUtils.deepCopy(extrusion.getRouteProperty().getOuterCurve());
            if (route.length < 2)
            {
                return 0.0;
            }
            // Candidates are the route length (index 0) and the two sides of the profile's minimum
            // bounding box (indices 1 and 2).
            if (route.length == 2)
            {
                // center line-based extrusion
                double[] lengths = new double[3];
                lengths[0] = route[0].distance(route[1]);
                // A route shorter than 1 is returned as the thickness directly, without comparing
                // directions.
                if (lengths[0] < 1.0)
                {
                    return lengths[0];
                }
                Point[] bbox =
                    GeomUtils.minimumAreaBoundingBox2d(extrusion.getProfileProperty().getOuterCurve());
                lengths[1] = GeomUtils2D.length(bbox[0], bbox[1]);
                lengths[2] = GeomUtils2D.length(bbox[1], bbox[2]);

                double[] alignment = new double[3];
                Vector3d zAxis = new Vector3d(0.0, 0.0, 1.0);
                // Route and profile box are moved into global coordinates so that their directions
                // can be compared with the global Z axis.
                GeomUtils.transform(route, transform);
                GeomUtils.transform(bbox, transform);
                Vector3d vec = new Vector3d();
                vec.sub(route[0], route[1]);
                vec.normalize();
                alignment[0] = Math.abs(vec.dot(zAxis));
                vec.sub(bbox[0], bbox[1]);
                vec.normalize();
                alignment[1] = Math.abs(vec.dot(zAxis));
                vec.sub(bbox[1], bbox[2]);
                vec.normalize();
                alignment[2] = Math.abs(vec.dot(zAxis));
                // Keeps the candidate whose direction has the largest |cos| with Z; on ties the
                // route length stays. Example: a slab extruded 200 straight up has route alignment
                // 1 and horizontal profile sides 0, so 200 is returned.
                for (int i = 1; i < 3; i++)
                {
                    if (alignment[i] > alignment[0])
                    {
                        alignment[0] = alignment[i];
                        lengths[0] = lengths[i];
                    }
                }
                return lengths[0];
            }
        }

        // The default of 0.5 sits below the 0.55 threshold, so when no face is large enough the
        // method falls through to the bounds.
        double largestZ = 0.5;
        double faceArea = 0;
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
        Point3d centroid = new Point3d();
        Vector3d edge1 = new Vector3d();
        Vector3d edge2 = new Vector3d();
        SceneModelProxy modelProxy = SceneModelProxy.get(object);
        TriangleIterator iter = modelProxy.getTriangleIterator(object);
        while (iter.hasNext())
        {
            iter.next(v1, v2, v3);
            GeomUtils.triangleCrossProduct(v1, v2, v3, edge2);
            // The squared cross-product length grows with the square of triangle area; only faces
            // whose cross product is longer than 100 are considered.
            double triArea2 = edge2.lengthSquared();
            if (triArea2 > 10000)
            {
                // consider only large enough faces
                edge2.scale(1.0 / Math.sqrt(triArea2));
                // Flips the unit normal upward so that its z lies in [0, 1] whatever the
                // triangle's winding.
                if (edge2.z < 0.0)
                {
                    edge2.negate();
                }
                // Keeps the normal and centroid of the largest qualifying face; centroid.add(v1,
                // v2) overwrites the previous centroid.
                if (triArea2 > faceArea)
                {
                    faceArea = triArea2;
                    largestZ = edge2.z;
                    centroid.add(v1, v2);
                    centroid.add(v3);
                    centroid.scale(1 / 3.0);
                    edge1.set(edge2);
                }
            }
        }
        // The ray is cast only when the largest face is tilted less than about 56.6 degrees from
        // horizontal (normal z above 0.55); a nearly flat face (z above 0.999) snaps to exact Z.
        if (largestZ > 0.55)
        {
            if (largestZ > 0.999)
            {
                edge1.set(0, 0, 1);
            }
            // Moves the start 100000 against the normal, far below the face, so the ray crosses
            // the whole solid in one direction.
            centroid.scaleAdd(-100000, edge1, centroid);
            Point3d intersectionPoint = new Point3d();

            double maxDistance = 0.0;
            double minDistance = Double.MAX_VALUE;
            iter = modelProxy.getTriangleIterator(object);
            while (iter.hasNext())
            {
                iter.next(v1, v2, v3);
                char numIntersections =
                    GeomUtils.rayTriangleIntersection(
                        centroid, edge1, v1, v2, v3, intersectionPoint, true);

                // Only 'i' results count. The thickness is the farthest hit minus the nearest
                // along the ray. Example: hits at 100000 and 100250 give 250.
                if (numIntersections == 'i')
                {
                    double intersectionDistance = centroid.distanceSquared(intersectionPoint);
                    minDistance = Math.min(minDistance, intersectionDistance);
                    maxDistance = Math.max(maxDistance, intersectionDistance);
                }
            }
            double computedThickness = Math.sqrt(maxDistance) - Math.sqrt(minDistance);
            // With no hits, the minimum stays at Double.MAX_VALUE and the maximum at 0, so the
            // difference is negative. A single hit gives 0. In both cases the method falls through
            // to the bounds.
            if (computedThickness > 0.01)
            {
                return computedThickness;
            }
        }
        Point3d minPoint = new Point3d();
        Point3d maxPoint = new Point3d();
        SceneModelProxy.get(object).getBounds(object, minPoint, maxPoint);
        return maxPoint.z - minPoint.z;
    }

    /**
     * For a decomposed entity, sums the perimeters of the layout area's outer shapes, which
     * areaToPolygons puts into the list named voidEdges; holes are not requested. Otherwise
     * returns the perimeter of the footprint.
     */
    public static double getPerimeter(SEntity object)
    {
        double perim = 0;
        SortedSet<SEntity> subParts = object.getRelated(SDecomposes.class);
        if (!subParts.isEmpty())
        {
            ImmutableArea area = LayoutPlugin.getArea(object);
            List<Point[]> voidEdges = new ArrayList<>();
            AreaUtils.areaToPolygons(area, voidEdges, null);
            for (Point[] polygon : voidEdges)
            {
                perim += GeomUtils2D.perimeter(polygon);
            }
            return perim;
        }
        else
        {
            return GeomUtils2D.perimeter(Proxies.get(object).getAreasAndFootprintsProxy()
                .getFootprint(object));
        }
    }

    /**
     * Walks upward. A containing storey gives that storey's absolute bottom elevation. Otherwise a
     * containing space or a decomposition parent is searched recursively. With none of these the
     * result is 0. When several relatives match, the first in each sorted set is used.
     */
    public static double getStoreyElevation(SEntity object)
    {
        SortedSet<SBuildingStorey> stories =
            object.getRelated(SContains.class, false, SBuildingStorey.class);
        if (!stories.isEmpty())
        {
            return getBottomElevation(stories.first(), false);
        }
        else
        {
            // it's a space.
            SortedSet<SSpace> spaces =
                object.getRelated(SContains.class, false, SSpace.class);
            if (!spaces.isEmpty())
            {
                return getStoreyElevation(spaces.first());
            }
            else
            {
                // it's a sub part.
                SortedSet<SEntity> parts =
                    object.getRelated(SDecomposes.class, false, SEntity.class);
                if (!parts.isEmpty())
                {
                    return getStoreyElevation(parts.first());
                }
                else
                {
                    return 0.0;
                }
            }
        }
    }

    /**
     * Returns the absolute bottom elevation of the storey ConstructionUtils finds, but only when
     * that storey is a different entity or the entity is itself a storey; otherwise returns empty.
     */
    public static OptionalDouble getOptionalStoreyElevation(SEntity entity)
    {
        SEntity containingStorey = ConstructionUtils.getStoreyObject(entity);
        if (containingStorey != null && (containingStorey != entity || entity instanceof SBuildingStorey))
        {
            return OptionalDouble.of(QtoUtils.getBottomElevation(containingStorey, false));
        }

        return OptionalDouble.empty();
    }

    /**
     * Top elevation of an element.
     * 
     * @param element
     *            Element to get top elevation for.
     * @param relativeToLevel
     *            If true, the returned value is relative to the building storey elevation of the
     *            object, otherwise it starts from building elevation.
     * @return Top elevation.
     */
    public static double getTopElevation(SEntity element, boolean relativeToLevel)
    {
        // A storey's top is its bottom elevation plus its height property.
        if (element instanceof SBuildingStorey)
        {
            SBuildingStorey storey = (SBuildingStorey) element;
            return getBottomElevation(storey, relativeToLevel) + storey.getHeightProperty().getDoubleValue();
        }
        double levelElevation = 0.0;
        if (relativeToLevel)
        {

            // An opening is measured from the absolute bottom of the first element it voids rather
            // than from a storey; with no voided element the offset stays 0.
            if (element instanceof SOpening)
            {
                SortedSet<SEntity> voidObjects = element.getRelated(SVoids.class, true, SEntity.class);
                if (!voidObjects.isEmpty())
                {
                    SEntity voidObject = voidObjects.first();
                    levelElevation = getBottomElevation(voidObject, false);
                }
            }
            else
            {
                levelElevation = getStoreyElevation(element);
            }
        }
        Point3d maxPoint = new Point3d();
        // Only the upper bound is requested, which is why null is passed for the lower point.
        SceneModelProxy.get(element).getBounds(element, null, maxPoint);
        return maxPoint.z - levelElevation;
    }

    /**
     * Bottom elevation of an element.
     * 
     * @param element
     *            Element to get bottom elevation for.
     * @param relativeToLevel
     *            If true, the value is returned relative to building storey of the object,
     *            otherwise it starts from building elevation.
     * @return Bottom elevation.
     */
    public static double getBottomElevation(SEntity element, boolean relativeToLevel)
    {
        double modifier = 0.0;
        double elevation = 0.0;
        // Building: the global Z of its coordinate-system origin, or 0 without one. Storey: its
        // bottom-elevation property, plus the containing building's elevation when absolute. Any
        // other element: the lower Z of its bounds, minus its storey elevation when
        // level-relative.
        if (element instanceof SBuilding)
        {
            SBuilding building = (SBuilding) element;

            CoordinateSystem coordsys = building.getCoordinateSystem();
            if (coordsys != null)
            {
                TransformationMatrix globPlacement = coordsys.getGlobalTransformation();
                Point3d zero = new Point3d();
                globPlacement.transform(zero);
                elevation = zero.z;
            }
        }
        else if (element instanceof SBuildingStorey)
        {
            SBuildingStorey storey = (SBuildingStorey) element;
            elevation = storey.getBottomElevationProperty().getDoubleValue();
            if (!relativeToLevel)
            {
                SProduct container = storey.getContainer();
                if (container instanceof SBuilding)
                {
                    // Recurses into the building branch, which ignores the relativeToLevel flag.
                    modifier = getBottomElevation(container, relativeToLevel);
                }
            }
        }
        else
        {
            if (relativeToLevel)
            {
                // getStoreyElevation is absolute, so subtracting it makes the result
                // level-relative. Example: bounds lower Z 3200 over a storey at 3000 gives 200.
                modifier = -getStoreyElevation(element);
            }
            Point3d minPoint = new Point3d();
            SceneModelProxy.get(element).getBounds(element, minPoint, null);
            elevation = minPoint.z;
        }
        return elevation + modifier;
    }

    /**
     * Returns {length, thickness}, or null when the wall cannot be measured this way. Without a
     * usable baseline, only near-rectangular thin footprints qualify. Example: a 5000 × 200
     * rectangle has ratio 0.04, below 0.15, and fill 1.0, above 0.95, so it gives {5000, 200}.
     * Footprints thinner than 0.1 and longer than 10 are also accepted.
     */
    private static double[] getWallDimensions(SWall wall, Point3d[] baseLine)
    {

        double[] widthLength = null;
        AreasAndFootprintsProxy fptProxy = Proxies.get(wall).getAreasAndFootprintsProxy();
        if (baseLine == null || baseLine.length < 2)
        {
            Point[] footprint = fptProxy.getFootprint(wall);
            if (footprint.length < 3)
            {
                return null;
            }
            Point[] bb = GeomUtils.minimumAreaBoundingBox2d(footprint);
            Point[] longSide = RotatingCalipers.getLongerBoundingBoxSegment(bb);
            Point[] shortSide = RotatingCalipers.getShorterBoundingBoxSegment(bb);
            double longLength = longSide[0].distance(longSide[1]);
            double shortLength = shortSide[0].distance(shortSide[1]);
            // only when the footprint is close to a thin rectangle
            if (shortLength > 0.1 &&
                shortLength / longLength < 0.15 &&
                GeomUtils2D.polygonArea(footprint) / (shortLength * longLength) > 0.95)
            {
                widthLength = new double[] { longLength, shortLength };
            }
            else if (shortLength < 0.1 && longLength > 10.0)
            {
                widthLength = new double[] { longLength, shortLength };
            }
        }
        else if (baseLine.length == 2)
        {
            Point[] footprint = fptProxy.getFootprint(wall);
            if (footprint.length < 3)
            {
                return null;
            }
            final double guidedLength = getPolylineLength(baseLine);
            double altLength = 0;
            Point[] bb = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
            Point[] longSide = RotatingCalipers.getLongerBoundingBoxSegment(bb);
            Point[] shortSide = RotatingCalipers.getShorterBoundingBoxSegment(bb);
            double longLength = longSide[0].distance(longSide[1]);
            double shortLength = shortSide[0].distance(shortSide[1]);
            // When the bounding box's long side matches the baseline length within 1, the baseline
            // length and the short side are returned at once.
            if (Math.abs(longLength - guidedLength) < 1.0)
            {
                widthLength = new double[] { guidedLength, shortLength };
                return widthLength;
            }

            Vector3d xAxis = new Vector3d(baseLine[1]);
            xAxis.sub(baseLine[0]);
            xAxis.normalize();
            Vector3d edge = new Vector3d(longSide[1]);
            edge.sub(longSide[0]);
            edge.normalize();
            Vector3d cross = new Vector3d();
            cross.cross(xAxis, edge);
            // Squared cross-product length of unit vectors is sin squared of the angle between
            // them, so the smaller value marks the bounding box side more parallel to the
            // baseline.
            final double longAlignment = cross.lengthSquared();
            edge.sub(shortSide[1], shortSide[0]);
            edge.normalize();
            cross.cross(xAxis, edge);
            final double shorDiff = cross.lengthSquared();
            // The side parallel to the baseline gives the length, capped at the baseline length;
            // the other side gives the thickness. Example: a 4800 baseline along a 5000 × 200 box
            // gives {4800, 200}.
            if (longAlignment < shorDiff)
            {
                // baseline runs along the long side
                altLength = shortLength;
                longLength = Math.min(guidedLength, longLength);
            }
            else
            {
                // baseline runs along the short side
                altLength = longLength;
                longLength = Math.min(guidedLength, shortLength);
            }
            widthLength = new double[] { longLength, altLength };
        }
        return widthLength;
    }

    /**
     * Uses the first entry of getWallDimensions. Otherwise it falls back to the baseline's
     * polyline length, computing a centreline only when there is no baseline at all; a baseline of
     * more than two points is measured as it is.
     */
    public static double getLenght(SWall wall)
    {
        double retval = 0.0;
        Point3d[] baseLine = null;
        if (wall.getBaselineProperty().getValue() != null)
        {
            baseLine = wall.getBaselineProperty().getPointListValue(wall.getGlobalTransformation());
        }
        final double[] widthLength = getWallDimensions(wall, baseLine);
        if (widthLength != null)
        {
            retval = widthLength[0];
        }
        else
        {
            if (baseLine == null)
            {
                baseLine = getWallCenterline(wall);
            }
            retval = getPolylineLength(baseLine);
        }
        return retval;
    }

    /**
     * Samples the wall at stations along the long axis of its footprint's bounding box. At each
     * station it intersects a long horizontal segment across the wall with every polygon of the
     * wall's polygon brep. The midpoint of the hit points' bounding box becomes a centreline point
     * with z set to 0.
     */
    private static Point3d[] getWallCenterline(SWall wall)
    {

        PolygonBrep geom = GeomUtils.createPolygonBrep(wall);
        Point3d minPoint = new Point3d();
        Point3d maxPoint = new Point3d();
        geom.getBoundingBox().getLower(minPoint);
        geom.getBoundingBox().getUpper(maxPoint);
        final double middleZ = minPoint.z + (maxPoint.z - minPoint.z) / 2;
        final double lowZ = minPoint.z + 50;
        final double highZ = maxPoint.z - 50;
        Point[] footprint =
            Proxies.get(wall).getAreasAndFootprintsProxy().getFootprint(wall);

        {
            Point[] bb =
                GeomUtils.minimumAreaBoundingBox2d(footprint);
            final double length1 = bb[0].distance(bb[1]);
            final double length2 = bb[1].distance(bb[2]);
            Point p1;
            Point p2;
            Point p3;
            Point p4;

            // p1 to p2 becomes the longer side and p3 to p4 the shorter one, giving the run and
            // cross directions.
            if (length1 > length2)
            {
                p1 = bb[0];
                p2 = bb[1];
                p3 = bb[1];
                p4 = bb[2];
            }
            else
            {
                p1 = bb[1];
                p2 = bb[2];
                p3 = bb[0];
                p4 = bb[1];
            }

            Vector3d longDirection = new Vector3d();
            Vector3d shortDirection = new Vector3d();
            longDirection.sub(p2, p1);
            shortDirection.sub(p4, p3);
            double wallLength = longDirection.length();
            longDirection.normalize();
            shortDirection.normalize();
            shortDirection.negate();

            // Stations start 10 from p1 and step by a fifteenth of the length until past length +
            // 11. Example: length 3000 gives interval 200 and 16 stations at 10, 210, …, 3010.
            final double interval = wallLength / 15;
            // for small objects
            if (interval < 0.01)
            {
                return new Point3d[] { new Point3d(p1), new Point3d(p1) };
            }

            Point3d from = new Point3d(p1);
            Point3d to = new Point3d();
            Vector3d tmp = new Vector3d();
            Vector3d tmp2 = new Vector3d();
            List<Point3d> pointlist = new ArrayList<>();
            // half-interval buffers
            for (double i = 10; i < wallLength + 11; i += interval)
            {
                from.set(p1);
                tmp2.set(longDirection);
                tmp2.scale(i);
                from.add(tmp2);
                tmp.set(shortDirection);
                // The cross segment reaches 100000 on each side of the station, so it spans the
                // wall whatever the sign of shortDirection.
                tmp.scale(-100000);
                to.set(from);
                to.add(tmp);
                tmp.negate();
                from.add(tmp);

                // The brep's polygon iterator is shared across stations, so it is reset here and
                // moved with advance after each polygon.
                geom.resetIter();
                final int numbPolygons = geom.getNumberOfPolygons();
                Point3d tmpPoint = new Point3d();
                int polError = 0;
                List<Point3d> inersectPnts = new ArrayList<>();
                for (int j = 0; j < numbPolygons && polError == 0; ++j)
                {
                    Point3d[] polyline = geom.getPolygon();
                    Vector3d normalVec = geom.getNormal();
                    // find middle intersection
                    from.z = middleZ;
                    to.z = middleZ;
                    char result = GeomUtils.segmentPolygonIntersect3d(from, to,
                        polyline, normalVec, tmpPoint);
                    if (result == 'o' || result == 'd' || Double.isNaN(tmpPoint.x))
                    {
                        // low
                        from.z = lowZ;
                        to.z = lowZ;
                        result = GeomUtils.segmentPolygonIntersect3d(from, to, polyline,
                            normalVec, tmpPoint);
                        if (result == 'o' || result == 'd' || Double.isNaN(tmpPoint.x))
                        {
                            // high
                            from.z = highZ;
                            to.z = highZ;
                            result = GeomUtils.segmentPolygonIntersect3d(from, to, polyline,
                                normalVec, tmpPoint);
                            if (result != 'o' && result != 'd' && !Double.isNaN(tmpPoint.x))
                            {
                                inersectPnts.add(new Point3d(tmpPoint));
                            }
                        }
                        else
                        {
                            inersectPnts.add(new Point3d(tmpPoint));
                        }
                    }
                    else
                    {
                        inersectPnts.add(new Point3d(tmpPoint));
                    }
                    geom.advance();
                }
                Point3d[] pointArray = inersectPnts.toArray(new Point3d[inersectPnts.size()]);
                // At least two hits are needed to bound both faces. Stations with fewer hits are
                // skipped, so the result can be shorter than the station count or even empty, in
                // which case getPolylineLength gives 0.
                if (pointArray.length > 1)
                {
                    // else we have an error
                    GeomUtils.getBoundingBox(pointArray, minPoint, maxPoint);
                    // mid point of this interval
                    Point3d midPoint = new Point3d(maxPoint);
                    midPoint.sub(minPoint);
                    midPoint.scale(0.5);
                    midPoint.add(minPoint);
                    midPoint.z = 0;
                    pointlist.add(midPoint);
                }
            }
            Point3d[] pointArray = pointlist.toArray(new Point3d[pointlist.size()]);
            return pointArray;
        }
    }

    public static double getArea(SWall wall)
    {
        double volume = wall.getVolumeProperty().getDoubleValue();
        double thickness = wall.getThicknessProperty().getDoubleValue();
        // Divides volume by thickness and scales by 1000; a volume of 0 or less gives 0. Example:
        // volume 3 and thickness 200 give 3 / 200 × 1000 = 15.
        return volume > 0 ? volume / thickness * 1000.0 : 0.0;
    }

    /**
     * Measures the footprint polygon's area and converts it through
     * AreaUnitType.SQUARE_MILLIMETER.
     */
    public static double getArea(IComponent component)
    {
        Point[] fpt =
            Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component);
        double area = GeomUtils2D.polygonArea(fpt);
        return AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
    }

    /**
     * No geometry gives 0. For an extrusion it is the route length, transformed by the entity's
     * own geometry transformation. For other geometry it is the vertical height.
     */
    public static double getLength(SEntity object)
    {
        GEntity geometry = getGeometry(object);
        if (geometry == null)
        {
            return 0.0;
        }
        else if (geometry instanceof Extrusion)
        {
            TransformationMatrix matrix = object.getGeometry().getTransformation();
            Extrusion extrusion = (Extrusion) geometry;
            return getPolylineLength(extrusion.getRouteProperty().getPointListValue(matrix));
        }
        else
        {
            return getHeightOf(object);
        }
    }

    /**
     * Takes the extrusion profile's width, or 0 without a profile. Without an extrusion it takes
     * the short side of the footprint's minimum bounding box.
     */
    public static double getProfileWidth(SEntity object)
    {
        double width = 0.0;
        Extrusion extrusion = (Extrusion) GeomUtils.getGeometry(object, Extrusion.class);
        if (extrusion != null)
        {
            Profile profile = extrusion.getProfileProperty().getProfile();
            width = profile != null ? profile.getWidth() : 0.0;
        }
        else
        {
            Point[] footprint = Proxies.get(object).getAreasAndFootprintsProxy().getFootprint(object);
            Point[] bb = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
            Point[] shortSide = RotatingCalipers.getShorterBoundingBoxSegment(bb);
            double shortLength = shortSide[0].distance(shortSide[1]);
            width = shortLength;
        }
        return width;
    }

    /**
     * Takes the extrusion profile's height, or 0 without a profile. Without an extrusion it takes
     * the long side of the footprint's minimum bounding box.
     */
    public static double getProfileHeight(SEntity object)
    {
        double height = 0.0;
        Extrusion extrusion = (Extrusion) GeomUtils.getGeometry(object, Extrusion.class);
        if (extrusion != null)
        {
            Profile profile = extrusion.getProfileProperty().getProfile();
            height = profile != null ? profile.getHeight() : 0.0;
        }
        else
        {
            Point[] footprint = Proxies.get(object).getAreasAndFootprintsProxy().getFootprint(object);
            Point[] bb = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
            Point[] longSide = RotatingCalipers.getLongerBoundingBoxSegment(bb);
            double longLength = longSide[0].distance(longSide[1]);
            height = longLength;
        }
        return height;
    }

    private static double getHeightOf(SEntity object)
    {
        return getHeight(object);
    }

    /**
     * Combined Z extent of the entity, or of its sub-parts when it has no geometry. Example: parts
     * spanning 0–200 and 150–3000 give 3000. It is 0 without parts or when max does not exceed
     * min.
     */
    public static double getHeight(SEntity object)
    {
        // use the combined vertical extent of the sub parts if decomposed
        double height = 0;
        Collection<SEntity> objects;
        GEntity geom = getGeometry(object);
        if (geom == null)
        {
            // there is no geom for object -> consider the sub parts
            objects = object.getRelated(SDecomposes.class, true, SEntity.class);
        }
        else
        {
            objects = new ArrayList<SEntity>();
            objects.add(object);
        }
        if (!objects.isEmpty())
        {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            Point3d minPoint = new Point3d();
            Point3d maxPoint = new Point3d();
            for (SEntity dObject : objects)
            {
                SceneModelProxy.get(dObject).getBounds(dObject, minPoint, maxPoint);
                min = Math.min(minPoint.z, min);
                max = Math.max(maxPoint.z, max);
            }
            height = max > min ? max - min : 0;
        }
        return height;
    }

    @Deprecated
    public static double getWidth(SOpening object)
    {
        return object.getWidthProperty().getDoubleValue();
    }

    public static double getHeight(SOpening object)
    {
        return getHeightOf(object);
    }

    /**
     * Sums the distances between consecutive points of an open polyline; null or fewer than two
     * points gives 0.
     */
    private static double getPolylineLength(Tuple3d[] pList)
    {
        if (pList == null || pList.length < 2)
        {
            return 0.0;
        }

        else
        {
            double len = 0.0;
            for (int i = 0; i < pList.length - 1; ++i)
            {
                len += GeomUtils.distance(pList[i], pList[i + 1]);
            }
            return len;
        }
    }

    /**
     * Unwraps one level of MappedGeometry to its source; other geometry and null are returned
     * unchanged.
     */
    public static GEntity getGeometry(SEntity object)
    {
        GEntity geom = object.getGeometry();
        if (geom instanceof MappedGeometry)
        {
            geom = ((MappedGeometry) geom).getSource();
        }
        return geom;
    }

    /**
     * Accepts at once when volume exceeds 85% of the convex footprint area times depth. Otherwise
     * it classifies the brep faces by the distance of their unit normals from the wall's side
     * direction. The wall is upright when more than half of the face area near that direction lies
     * almost exactly on it.
     */
    public static boolean wallIsUpright(final SWall wall, final double volume,
        final double depth)
    {
        final FootprintInfo footprintInfo = FootprintInfo.createFootprintInfo(wall);
        // volume close to the convex footprint prism: treat as upright
        if (volume > 0.85 * footprintInfo.getConvexArea() * depth)
        {
            return true;
        }
        final PolygonBrep geom = GeomUtils.createPolygonBrep(wall);
        final int nPolygons = geom.getNumberOfPolygons();
        final Vector3d wallDirection = getFootprintDirection(footprintInfo);
        final Vector3d tmp = new Vector3d();
        double totalWallSurfaceArea = 0;
        double totalUprightWallSurfaceArea = 0;
        for (int i = 0; i < nPolygons; ++i)
        {
            final Point3d[] polygon = geom.getPolygon(i);
            GeomUtils.triangleCrossProduct(polygon[0], polygon[1], polygon[2], tmp);
            final double triangleArea = tmp.length();
            tmp.scale(1.0 / triangleArea);
            tmp.sub(wallDirection);
            // For unit vectors the squared difference is 2 − 2cos θ. Below 0.518 means within
            // about 42 degrees; below 0.0001 means within about 0.6 degrees.
            final double wallFaceOrientationError = tmp.lengthSquared();
            if (wallFaceOrientationError < 0.518)
            {
                totalWallSurfaceArea += triangleArea;
                // face normal nearly parallel to the wall side direction
                if (wallFaceOrientationError < 0.0001)
                {
                    totalUprightWallSurfaceArea += triangleArea;
                }
            }

        }
        return (totalUprightWallSurfaceArea > 0.5 * totalWallSurfaceArea);
    }

    /**
     * Takes the longer side of the footprint's bounding box and crosses it with Z, giving a
     * horizontal unit vector perpendicular to the wall's run. Its sign follows the order of the
     * box corners.
     */
    private static Vector3d getFootprintDirection(FootprintInfo footprintInfo)
    {
        final Point[] bb = GeomUtils.minimumAreaBoundingBox2d(footprintInfo.getFootprint());
        Vector3d direction = new Vector3d();
        if (bb[0].distanceSquared(bb[1]) > bb[1].distanceSquared(bb[2]))
        {
            direction.set(bb[1]);
            direction.sub(bb[0]);
        }
        else
        {
            direction.set(bb[2]);
            direction.sub(bb[1]);
        }
        direction.normalize();
        direction.cross(direction, GeomUtils.Z_VEC);

        return direction;
    }

    /**
     * For an extrusion without a CSG solid, returns getLength. Otherwise it maps the component's
     * points into its axis frame and returns the X extent of their bounding rectangle. When given
     * a two-element array it also fills it with the axis endpoints mapped back by the axis
     * transform. Without an axis it returns 0.
     */
    public static double lengthGetValue(SEntity component, Point[] start_end)
    {
        double length = 0.0;
        if (GeomUtils.getGeometry(component, CSGSolid.class) == null &&
            GeomUtils.getGeometry(component, Extrusion.class) != null)
        {
            // adjust height value to extrusion
            length = QtoUtils.getLength(component);
        }
        else
        {
            ComponentAxis axis = ComponentAxis.createAxis(component);
            if (axis == null)
            {
                return length;
            }
            List<Point> points = Proxies.get(component).getSceneModelProxy().getPoints(component,
                axis.getInverse());

            Point bLower = new Point();
            Point bUpper = new Point();
            GeomUtils2D.getBoundingRectangle(points.toArray(new Point[0]), bLower, bUpper);
            // Both endpoints share the lower Y, so the stored axis runs along X only.
            bUpper.y = bLower.y;
            final Point[] componentAxis = new Point[] { new Point(bLower), new Point(bUpper) };
            length = Math.abs(bUpper.x - bLower.x);
            if (start_end != null && start_end.length == 2)
            {
                TransformationMatrix rotation = axis.getTransform();
                start_end[0] = componentAxis[0];
                start_end[1] = componentAxis[1];
                rotation.transform(start_end[0]);
                rotation.transform(start_end[1]);
            }
        }
        return length;
    }

    /**
     * Orders by ascending alignment; alignments within 0.001 count as equal and are then ordered
     * longest first.
     */
    private static class SegmentComparator
        implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            Segment s1 = (Segment) o1;
            Segment s2 = (Segment) o2;
            final double LENGTH_EPSILON = 0.001;
            if (Math.abs(s1.alignment - s2.alignment) < LENGTH_EPSILON)
            {
                return (s1.length == s2.length) ? 0 : (s1.length > s2.length) ? -1 : 1;
            }
            else
            {
                return (s1.alignment == s2.alignment) ? 0 : (s1.alignment < s2.alignment) ? -1 : 1;
            }
        }
    }

    /**
     * A footprint edge with its length and the absolute cosine, in the XY plane, of its angle to a
     * base direction.
     */
    private static class Segment
    {
        private final Point start;
        private final Point end;
        private final double length;
        private final double alignment;
        private static final Vector3d scratchVector = new Vector3d();

        private Segment(final Point start, final Point end, final Vector3d baseDirection)
        {
            this.start = start;
            this.end = end;
            this.length = start.distance(end);
            // The scratch vector is one static instance shared by all Segment constructions, so
            // its use is guarded by a lock on it.
            synchronized (Segment.scratchVector)
            {
                Segment.scratchVector.sub(end, start);
                Segment.scratchVector.scale(1.0 / this.length);
                this.alignment = Math.abs(baseDirection.x * Segment.scratchVector.x +
                    baseDirection.y * Segment.scratchVector.y);
            }
        }
    }
}
