package com.renlerex.sae.geometry;

import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.geometry.brep.BrepInfo;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.lazy.Lazy;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.AxisAngle4f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Geometry Factory is used to create java3D geometry of different basic solids. The methods take in
 * a set of coordinates and maps them to the appropriate Java3D geometry.
 */
@ExtensionInterface
public final class GeometryFactory
{
    /** The angle threshold given to JAVA3D, Normal generator uses this information. */
    private static final double normalAngle = Math.toRadians(25);

    /**
     * Shared by all callers. Null means optimized rendering is assumed.
     */
    private static RenderingSettings renderingSettings;
    private static final Lazy<GeometryArray> minimalGeometry = Lazy.of(GeometryFactory::buildMinimalGeometry);

    /**
     * Gets a new instance.
     * 
     * @return the instance.
     * @deprecated
     */
    @Deprecated(since = "9.13.8")
    public static GeometryFactory getInstance() {
        // Each call returns a new object, and instances hold no state.
        return new GeometryFactory();
    }

    /**
     * @deprecated use {@link #createBoundedHalfspace(Point3d[], Point3d[])}
     */
    @Deprecated(since = "9.13.8")
    public GeometryArray createHalfspace(Point3d[] path, Point3d[] coordinates) {
        return createBoundedHalfspace(path, coordinates);
    }

    /**
     * Constructor.
     */
    private GeometryFactory() {
    }

    private static void generateNormals2(GeometryInfo info) {
        new NormalGenerator(normalAngle).generateNormals(info);
    }

    /**
     * @return A minimal GeometryArray for use when actual geometry is not needed but we have to
     *         provide one for some reason.
     */
    public static GeometryArray getMinimalGeometry() {
        return minimalGeometry.get();
    }

    /**
     * A unit square extruded one unit along Z. The first point is repeated at the end of the loop.
     */
    private static GeometryArray buildMinimalGeometry() {
        return GeometryFactory.createExtrusionGeometry(
                new Point3d[] {
                        new Point3d(0, 0, 0),
                        new Point3d(1, 0, 0),
                        new Point3d(1, 1, 0),
                        new Point3d(0, 1, 0),
                        new Point3d(0, 0, 0),
                },
                null, // Don't create holes
                new Point3d[] {
                        new Point3d(0, 0, 0),
                        new Point3d(0, 0, 1), });
    }

    /**
     * Creates a surface with boundary and holes.
     *
     * @param boundary The boundary of the surface.
     * @param holes List of holes in the surface.
     * @param transform Used to produce texture coordinates if not null.
     * @return JAVA3D geometry object.
     */
    public static GeometryArray createPolygon(Point3d[] boundary, List<? extends Point3d[]> holes, Transform3D transform) {

        Point3f[] boundary3f = TriangleMeshUtils.toPointRing(boundary);
        Point3f[][] holes3f = TriangleMeshUtils.toPolylines(holes);
        GeometryBuilder builder = new GeometryBuilder();
        PolygonData polygon = new PolygonData(boundary3f, holes3f, false);
        builder.addPolygon(polygon);

        return GeometryFactory.createGeometryArray(builder.buildCoordinates(), builder.buildStripCounts(), builder.buildContourCounts(), transform);
    }

    /**
     * A geometry in local coordinates and the transformation from them to model coordinates.
     */
    public record GeometryAndTransformation(GeometryArray geometryArray, Transform3D transformation)
    {
    }

    /**
     * Creates a planar polygon in the coordinates of its own plane, where it lies in the XY
     * plane.
     *
     * @param boundary the boundary of the polygon
     * @param holes the holes of the polygon, or null
     * @return the geometry and the transformation back to model coordinates
     */
    public static GeometryAndTransformation createPolygonInLocalCoordinates(Point[] boundary, List<Point[]> holes) {
        Vector3d normal = new Vector3d(0, 0, 1);
        GeomUtils.polygonNormal(boundary, true, normal);
        Transform3D toModel = SolidOps.createTransform(boundary[0], normal);
        Transform3D toLocal = new Transform3D(toModel);
        toLocal.invert();
        Point3d[] localBoundary = toLocalPoints(boundary, toLocal);
        List<Point3d[]> localHoles = null;
        if (holes != null) {
            localHoles = new ArrayList<>();
            for (Point[] hole : holes) {
                localHoles.add(toLocalPoints(hole, toLocal));
            }
        }
        return new GeometryAndTransformation(createPolygon(localBoundary, localHoles, null), toModel);
    }

    private static Point3d[] toLocalPoints(Point[] points, Transform3D toLocal) {
        Point3d[] local = new Point3d[points.length];
        for (int i = 0; i < points.length; i++) {
            local[i] = new Point3d(points[i]);
            toLocal.transform(local[i]);
        }
        return local;
    }

    /**
     * @return the triangles of a planar polygon with holes, in model coordinates
     */
    public static TriangleIterator getIteratorFromPlane(Point[] boundary, List<Point[]> holes) {
        GeometryAndTransformation polygon = createPolygonInLocalCoordinates(boundary, holes);
        return new Java3dTriangleIterator(polygon.geometryArray(), polygon.transformation());
    }

    /**
     * Returns null for an empty builder instead of an empty geometry.
     */
    private static GeometryArray toGeometryArray(GeometryBuilder builder) {
        if (builder.polygonCount() == 0) {
            return null;
        }
        return GeometryFactory.createGeometryArray(builder.buildCoordinates(), builder.buildStripCounts(), builder.buildContourCounts(), null);
    }

    private static GeometryArray toGeometryArrayChecked(GeometryBuilder builder, boolean simplifyForRenderingSpeed) {
        if (builder.polygonCount() == 0) {
            return null;
        }
        // Integer.MAX_VALUE disables vertex reduction.
        return buildGeometryArray(builder.buildCoordinates(), builder.buildStripCounts(), builder.buildContourCounts(), null, Integer.MAX_VALUE, simplifyForRenderingSpeed);
    }

    /**
     * Finishes a new GeometryArray created with createGeometryArray().
     *
     * @param info The GeometryInfo
     * @return The resulting GeometryArray
     */
    private static GeometryArray finishGeometry(GeometryInfo info) {
        return limitVertexCount(info, Integer.MAX_VALUE);
    }

    /**
     * Finishes a new GeometryArray created with createGeometryArray().<br>
     * Checks also if we need to limit the amount of vertices in case we want to optimize visual
     * rendering speed.
     *
     * @param info The GeometryInfo
     * @param maxVertexCount The maximum the vertex count can be after optimizing, set to
     *            Int.MAX_Value to disable optimization
     * @return The resulting GeometryArray
     */
    private static GeometryArray limitVertexCount(GeometryInfo info, int maxVertexCount) {
        GeometryArray geometryArray;

        // With no settings installed, optimized rendering is assumed. The three flags request a
        // by-reference, interleaved, NIO-buffer array.
        if (isOptimizedRendering()) {
            geometryArray = info.getGeometryArray(true, true, true);
        } else {
            geometryArray = info.getGeometryArray();
        }

        // Reduction applies only to TriangleArray results above the limit. Integer.MAX_VALUE
        // switches it off.
        if (maxVertexCount != Integer.MAX_VALUE && geometryArray instanceof TriangleArray
                && ((TriangleArray) geometryArray).getValidVertexCount() > maxVertexCount){

            reduceTriangles(info, (TriangleArray) geometryArray, maxVertexCount, true);
            // The array is rebuilt from the reduced info with the limit disabled, so the reduction
            // runs only once. The limit is then stored as user data on the result.
            geometryArray = limitVertexCount(info, Integer.MAX_VALUE);
            geometryArray.setUserData(maxVertexCount);
        }

        return geometryArray;
    }

    public static void setRenderingSettings(RenderingSettings settings) {
        renderingSettings = settings;
    }

    private static boolean isOptimizedRendering() {
        return renderingSettings == null || renderingSettings.isOptimizeRenderingSpeedEnabled();
    }

    /**
     * Create a GeometryArray from the given triangle points, optionally generating normals.
     *
     * @param points The points
     * @param triangulate true if normals shall be generated
     * @return The resulting GeometryArray
     */
    public static GeometryArray createGeometryArray(Point3d[] points, boolean triangulate) {
        // 1 is GeometryInfo.TRIANGLE_ARRAY: every three points form one triangle, so the point
        // count must be a multiple of 3.
        GeometryInfo info = new GeometryInfo(1);
        info.setCoordinates(points);
        // The flag only decides whether normals are generated, since the points are already
        // triangles.
        if (triangulate){
            generateNormals2(info);
        }
        return finishGeometry(info);
    }

    /**
     * Create a GeometryArray from the given triangle points.
     *
     * @param vertexCoordinates consecutive float components represent X, Y, Z values
     * @param vertexNormals the normals; if null or empty, normals are generated
     * @return The resulting GeometryArray
     */
    public GeometryArray createGeometryArray(float[] vertexCoordinates, float[] vertexNormals) {
        GeometryInfo info = new GeometryInfo(1);
        info.setCoordinates(vertexCoordinates);
        if (vertexNormals == null || vertexNormals.length == 0) {
            generateNormals2(info);
        } else {
            info.setNormals(vertexNormals);
        }
        return finishGeometry(info);
    }

    public GeometryArray createGeometryArray(Point3f[] p, boolean optimize) {
        GeometryInfo info = new GeometryInfo(1);
        info.setCoordinates(p);
        if (optimize){
            generateNormals2(info);
        }
        return finishGeometry(info);
    }

    /**
     * Create a GeometryArray from the given points, strip counts and contour counts and triangulate the result
     * if necessary.
     *
     * @param points The points
     * @param stripCount The strip counts
     * @param contourCount The contour counts
     * @return The resulting GeometryArray
     */
    public static GeometryArray createGeometryArray(
            Point3d[] points, int[] stripCount, int[] contourCount) {
        return createGeometryArray(points, stripCount, contourCount, true);
    }

    public static GeometryArray createGeometryArray(
            Point3d[] points, int[] stripCount, int[] contourCount, boolean renderingSpeedWorries) {
        // When TriangleMeshUtils.isTriangulated holds, the points are used as a plain triangle list
        // and the strip and contour counts are ignored.
        boolean simple = TriangleMeshUtils.isTriangulated(points, stripCount);
        GeometryInfo info = new GeometryInfo(simple ? GeometryInfo.TRIANGLE_ARRAY : GeometryInfo.POLYGON_ARRAY);
        info.setCoordinates(points);
        if (!simple)
            info.setStripCounts(stripCount);
        if (contourCount != null && !simple) {
            info.setContourCounts(contourCount);
        }
        if (renderingSpeedWorries){
            generateNormals2(info);
        }
        return finishGeometry(info);
    }

    /**
     * Create a GeometryArray from the given points, strip counts and contour counts.
     *
     * @param points The points
     * @param stripCount The strip counts
     * @param contourCount The contour counts
     * @param transform Used to produce texture coordinates if not null.
     * @return The resulting GeometryArray
     */
    public static GeometryArray createGeometryArray(
            Point3f[] points, int[] stripCount, int[] contourCount, Transform3D transform) {
        return createGeometryArray(points, stripCount, contourCount, transform, Integer.MAX_VALUE);
    }

    /**
     * Create a GeometryArray from the given points, strip counts and contour counts.
     *
     * @param points The points
     * @param stripCount The strip counts
     * @param contourCount The contour counts
     * @param transform Used to produce texture coordinates if not null.
     * @param maxVertexCount The maximum the vertex count can be after optimizing, set to
     *            Int.MAX_Value to disable optimization
     * @return The resulting GeometryArray
     */
    public static GeometryArray createGeometryArray(
            Point3f[] points, int[] stripCount, int[] contourCount, Transform3D transform, int maxVertexCount) {
        return buildGeometryArray(points, stripCount, contourCount, transform, maxVertexCount, false);
    }

    /**
     * Create a GeometryArray from the given points, strip counts and contour counts.
     *
     * @param points The points
     * @param stripCount The strip counts
     * @param contourCount The contour counts
     * @param transform Used to produce texture coordinates if not null.
     * @param maxVertexCount The maximum the vertex count can be after optimizing, set to
     *            Int.MAX_Value to disable optimization
     * @param simplifyForRenderingSpeed Whether to adjust the geometry and regenerate its normals
     * @return The resulting GeometryArray
     */
    static GeometryArray buildGeometryArray(
            Point3f[] points, int[] stripCount, int[] contourCount, Transform3D transform, int maxVertexCount,
            boolean simplifyForRenderingSpeed) {
        boolean simple = TriangleMeshUtils.isTriangulated(points, stripCount);
        GeometryInfo info = new GeometryInfo(simple ? GeometryInfo.TRIANGLE_ARRAY : GeometryInfo.POLYGON_ARRAY);
        info.setCoordinates(points);
        if (!simple)
            info.setStripCounts(stripCount);

        if (transform != null) {
            // Texture coordinates are computed per input point, before triangulation, so texs
            // lines up with points.
            info.setTextureCoordinateParams(1, 2); // 1 set of texture coordinates, each has 2 indeces (x,y)
            Point3f interim = new Point3f();
            TexCoord2f[] texs = new TexCoord2f[points.length];
            for (int idx = 0; idx < points.length; ++idx) {
                interim.set(points[idx]);
                transform.transform(interim);
                // Each axis is clamped to [0,1] and only x and y are used. For example, (1.4,
                // -0.2, 3) becomes (1, 0).
                interim.clamp(0, 1);
                texs[idx] = new TexCoord2f(interim.x, interim.y);
            }
            info.setTextureCoordinates(0, texs);
        }

        if (contourCount != null && !simple) {
            info.setContourCounts(contourCount);
        }
        // Normals are generated before orientTriangles and again after it, because the adjustment
        // changes the geometry the first normals were made for.
        generateNormals2(info);
        if (simplifyForRenderingSpeed) {
            TriangleMeshUtils.orientTriangles(info);
            generateNormals2(info);
        }

        return limitVertexCount(info, maxVertexCount);
    }

    public static GeometryArray createBoundedHalfspace(Point3d[] path, Point3d[] coordinates) {
        // the two extrusion points
        Point3f[] plane = TriangleMeshUtils.toPolyline(coordinates);
        // the polygon to extrude
        Point3f[] polygon = TriangleMeshUtils.toPointRing(path);

        // Point order is kept when the profile has no usable normal.
        boolean insideIsAbove = true;
        Vector3f normal = new Vector3f();
        if (GeomUtils.polygonNormal(polygon, false, normal) && coordinates.length >= 2) {
            /* The vector between the two extrusion points is compared to the polygon normal.
             * If they point to roughly opposite directions, the polygon order is reversed. */
            Vector3f polygonSegment = new Vector3f();
            polygonSegment.sub(plane[1], plane[0]);

            // An extrusion vector along the profile normal keeps the point order. A zero or
            // negative dot product reverses it.
            if (normal.dot(polygonSegment) > 0) {
                insideIsAbove = true;
            } else {
                insideIsAbove = false;
            }
        }

        // build the two cross sections
        Point3f[][] holes = new Point3f[2][polygon.length];
        for (int i = 0; i < polygon.length; ++i) {
            // opposite order depending on side
            final int localPtNumber = insideIsAbove ? i : polygon.length - 1 - i;
            // holes[0] reuses the profile's point objects and is translated in place. holes[1]
            // gets copies so that no object is moved by both offsets.
            holes[0][i] = polygon[localPtNumber];
            holes[1][i] = new Point3f(polygon[localPtNumber]);
            holes[0][i].add(plane[0]);
            holes[1][i].add(plane[1]);
        }
        // ready, send parameters to corresponding triangle generation functions
        GeometryBuilder builder = new GeometryBuilder();
        // Both caps and the side faces are added, so the result is a closed prism between the two
        // offsets.
        addQuadFaces(builder, holes, true, true, true, false);

        return toGeometryArray(builder);
    }


    /**
     * Creates the extruded position. Creates "Bounded Extrusion"
     *
     * @param path The profile polygon to be extruded.
     * @param allHoles The holes in the profile polygon.
     * @param polygon The path for extrusion.
     * @return the collected polygon data
     */
    private static GeometryBuilder buildExtrusionData(Point3d[] path, List<Point3d[]> allHoles, Point3d[] polygon) {
        // Here polygon is the extrusion path and path is the profile, as the parameter docs state.
        Point3f[] path3f = TriangleMeshUtils.toPolyline(polygon);

        Point3f[] profile3f = TriangleMeshUtils.toPointRing(path);
        Point3f[][] holes3f = TriangleMeshUtils.toPolylines(allHoles);

        GeometryBuilder builder = new GeometryBuilder();
        // Without holes the profile is extruded with its caps directly, and no 2D clipping is
        // done.
        if (holes3f == null) {
            addExtrudedFaces(builder, profile3f, null, path3f);
        } else {
            /* Holes may also appear outside the profile's bounds, so these parts are excluded
             * before the profile and hole projections are done. */
            Plane plane = null;
            try {
                // The plane is fitted to the profile. If that throws, the plane is taken through
                // path[0] with the first extrusion segment as its normal, which needs at least two
                // points in polygon.
                plane = new Plane(path);
            } catch (IllegalArgumentException e1) {
                // fallback solution: Use only the direction of the line
                Vector3d dir = new Vector3d();
                dir.sub(polygon[1], polygon[0]);
                dir.normalize();
                plane = new Plane(dir, path[0]);
            }

            // Each returned loop is one region of the profile left after cutting away holes that
            // cross its border, and each region is extruded separately.
            Point3f mask[][] = subtractHoles(profile3f, holes3f);
            // When no region comes back, nothing is added. An empty builder later yields null.
            if (mask.length <= 0) {
                // Profile is fully masked, no holes visible
            } else {
                /* Add the faces for all the visible parts. */
                for (int visibleCycleIdx = 0; visibleCycleIdx < mask.length; ++visibleCycleIdx) {
                    Point3f[][] clippedHoles = clipHoles(mask[visibleCycleIdx], holes3f);

                    // Regions and holes are computed in XY with z = 0. For any other profile plane
                    // they are projected onto it along (0,0,1), in place, before extrusion.
                    if (!plane.isXYPlane()) {
                        // Project the visible cycle and holes to the object plane if not the XY plane.
                        Vector3f trueNormal = new Vector3f(0, 0, 1);
                        plane.projectToPlane(mask[visibleCycleIdx], trueNormal);
                        for (int hole = 0; hole < clippedHoles.length; ++hole)
                            plane.projectToPlane(clippedHoles[hole], trueNormal);
                    }

                    // An empty hole list is passed as null so that the sweep gets its own caps.
                    if (clippedHoles.length > 0){
                        addExtrudedFaces(builder, mask[visibleCycleIdx], clippedHoles, path3f);
                    } else {
                        addExtrudedFaces(builder, mask[visibleCycleIdx], null, path3f);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Results are appended, so several extrusions can be collected into the same lists. The counts
     * describe consecutive runs of points, so all three lists must be appended together.
     */
    public static void createExtrusionGeometry(
            Point3d[] profilePoly, List<Point3d[]> allHoles, Point3d[] polygon,
            List<Point3f> outPoints, List<Integer> outStrip, List<Integer> outContour) {
        GeometryBuilder builder = buildExtrusionData(profilePoly, allHoles, polygon);

        Point3f[] coords = builder.buildCoordinates();
        for (Point3f coord : coords) {
            outPoints.add(coord);
        }
        int[] strips = builder.buildStripCounts();
        for (int strip : strips) {
            outStrip.add(strip);

        }
        int[] contours = builder.buildContourCounts();
        for (int contour : contours) {
            outContour.add(contour);
        }
    }

    /**
     * Creates the extruded position. Creates "Bounded Extrusion"
     *
     * @param path The profile polygon to be extruded.
     * @param holes A single hole or a list of holes in the profile polygon.
     * @param polygon The path for extrusion.
     * @return JAVA3D geometry object.
     * @deprecated use {@link #createExtrusionGeometry(Point3d[], Object, Point3d[])}
     */
    @Deprecated(since = "9.13.8")
    public GeometryArray createExtrusion(Point3d[] path, Object holes, Point3d[] polygon) {
        return createExtrusionGeometry(path, holes, polygon);
    }

    /**
     * Creates the extruded position. Creates "Bounded Extrusion"
     *
     * @param path The profile polygon to be extruded.
     * @param holes A single hole or a list of holes in the profile polygon.
     * @param polygon The path for extrusion.
     * @return JAVA3D geometry object, or null if nothing was created.
     */
    public static GeometryArray createExtrusionGeometry(Point3d[] path, Object holes, Point3d[] polygon) {

        List<Point3d[]> allHoles = null;
        // holes may be a single loop or a List of loops. Any other value, including null, means no
        // holes. List elements are cast unchecked and must be Point3d[].
        if (holes instanceof Point3d[]) {
            Point3d[] allHolesArray = (Point3d[]) holes;
            allHoles = Arrays.asList(new Point3d[][] { allHolesArray });
        } else if (holes instanceof List) {
            allHoles = (List<Point3d[]>) holes;
        }

        GeometryBuilder builder = buildExtrusionData(path, allHoles, polygon);
        // The geometry is adjusted and its normals regenerated only when holes exist and the caps
        // went to Java3D as polygons with loops.
        return toGeometryArrayChecked(builder, allHoles != null && usesJava3dTriangulation(path.length, allHoles.size()));
    }

    /**
     * Extrudes the profile along the path and adds the caps.
     *
     * @param builder Directs the generation of the geometry.
     * @param profile The polygon to be extruded along the path.
     * @param holes The holes in the polygon to be extruded. May be null.
     * @param path The path for extrusion.
     */
    private static void addExtrudedFaces(GeometryBuilder builder, Point3f[] profile, Point3f[][] holes, Point3f[] path) {
        Point3f[][] quads = sweepPolygon(profile, path);

        if (holes == null) {
            addQuadFaces(builder, quads, true, true, true, false);
        } else {
            // The outer caps are left out here because they are rebuilt below together with the
            // hole loops.
            addQuadFaces(builder, quads, false, false, true, false);

            // create hole borders
            Point3f[][] startHoleLoops = new Point3f[holes.length][];
            Point3f[][] endHoleLoops = new Point3f[holes.length][];
            for (int i = 0; i < holes.length; ++i) {
                // The first and last cross sections of each hole sweep become the inner loops of
                // the start and end caps. Hole walls are reversed so they face into the hole.
                Point3f[][] holeQuads = sweepPolygon(holes[i], path);
                startHoleLoops[i] = holeQuads[0];
                endHoleLoops[i] = holeQuads[holeQuads.length - 1];
                addQuadFaces(builder, holeQuads, false, false, true, true);
            }

            // unless Java3D triangulation is used, triangulate the caps into separate triangles,
            // otherwise use one polygon with many loops for each cap
            int maxLoopCount = Math.max(startHoleLoops.length, endHoleLoops.length);
            // When the profile has at least 3 points and there are 1 to 9 holes, each cap goes to
            // Java3D as one polygon with inner loops. With 10 or more holes, or fewer than 3
            // points, the caps are triangulated here. Both loop arrays have holes.length entries,
            // so the maximum is just that count.
            if (maxLoopCount > 0 && !usesJava3dTriangulation(quads[0].length, maxLoopCount)) {
                // The reverse flags match addQuadFaces: the start cap is reversed and the end cap
                // is not.
                addTriangulatedFaces(builder, startHoleLoops, quads[0], true);
                addTriangulatedFaces(builder, endHoleLoops, quads[quads.length - 1], false);
            } else {
                PolygonData startFace = new PolygonData(quads[0], startHoleLoops, true);
                PolygonData endFace = new PolygonData(quads[quads.length - 1], endHoleLoops, false);
                builder.addPolygon(startFace);
                builder.addPolygon(endFace);
            }
        }
    }


    /**
     * True only for at least 3 polygon points and 1 to 9 holes. Zero holes gives false.
     */
    public static boolean usesJava3dTriangulation(int numberOfPolygonPoints, int numberOfHoles) {
        return numberOfPolygonPoints >= 3 && numberOfHoles < 10 && numberOfHoles > 0;
    }

    private static void addTriangulatedFaces(
            GeometryBuilder builder, Point3f[][] holes, Point3f[] polygon, boolean reverse) {

        List<Polygon3d> holePolygons = Stream.of(holes)
                .map(f -> Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(f))))
                .collect(Collectors.toList());

        Polygon3d faceOuterBorder = Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(polygon)));
        // Triangle corners are narrowed from double to float, and each triangle is stored as its
        // own three-point polygon.
        List<Triangle3d> triangles = Triangulation.of(faceOuterBorder, holePolygons);

        for (Triangle3d triangle: triangles) {
            Point3f points[] = new Point3f[] {
                    new Point3f(
                            (float)triangle.getFirstPoint().getX(),
                            (float)triangle.getFirstPoint().getY(),
                            (float)triangle.getFirstPoint().getZ()),
                    new Point3f(
                            (float)triangle.getSecondPoint().getX(),
                            (float)triangle.getSecondPoint().getY(),
                            (float)triangle.getSecondPoint().getZ()),
                    new Point3f(
                            (float)triangle.getThirdPoint().getX(),
                            (float)triangle.getThirdPoint().getY(),
                            (float)triangle.getThirdPoint().getZ()),
            };

            builder.addPolygon(new PolygonData(points, null, reverse));
        }
    }

    /**
     * Checks whether a value is near zero.
     *
     * @param val The value to check.
     * @return true if the value is near zero, false otherwise.
     */
    private static boolean isNearZero(float val) {
        // Example: 0.0009 counts as near zero, 0.001 does not.
        final float epsilon = 0.001f;
        return val > -epsilon && val < epsilon;
    }

    /**
     * Checks whether the given path is a segment on the z axis.
     *
     * @param profile The path as an array of points.
     * @return true if the path is vertical, false otherwise.
     */
    private static boolean isVerticalSegment(Point3f[] profile) {
        final int TWO = 2;
        // Both points must lie on the Z axis itself, with x and y within 0.001 of 0. Any other
        // vertical segment does not qualify.
        return profile.length == TWO
                && isNearZero(profile[0].x) && isNearZero(profile[0].y)
                && isNearZero(profile[1].x) && isNearZero(profile[1].y);
    }

    /**
     * Checks whether a given polygon is counter-clockwise.
     *
     * @param polygon The polygon with its vertices specified in an array.
     * @return true if the polygon is counter-clockwise, false otherwise.
     */
    private static boolean isCounterClockwise(Point3f[] polygon) {
        // Shoelace sum in XY, equal to twice the signed area; z is ignored. Example:
        // (0,0),(1,0),(1,1),(0,1) gives 2, which is counter-clockwise. A zero area counts as
        // clockwise.
        float signedArea = 0;
        for (int count = polygon.length, i = 0; i < count; ++i) {
            int i1 = (i + 1) % count;
            signedArea += polygon[i].x * polygon[i1].y - polygon[i1].x * polygon[i].y;
        }
        return signedArea > 0;
    }

    /**
     * Sweeps the given profile along the given path and returns an array containing the positions
     * of all sweeped quads.
     *
     * @param profile The profile describing the shape to extrude along the path.
     * @param path The path for extrusion.
     * @return A 2-dimensional array. The inner arrays correspond to one cross section (and thus
     *         a quad face with the next cross section) and the outer array holding all cross
     *         sections.
     */
    private static Point3f[][] sweepPolygon(Point3f[] profile, Point3f[] path) {
        // (1) Prepare: Check profile orientation and create cross sections.
        final boolean profileOrientation = isCounterClockwise(profile);
        // Each row is one cross section with the profile's point count. All rows share the same
        // point order, which addQuadFaces relies on when it pairs column i of neighbouring rows.
        Point3f[][] sweep = new Point3f[path.length][profile.length];

        // Handle special case: A simple vertical line.
        if (isVerticalSegment(path)) {
            // This branch only translates: row 0 is the profile moved by path[0] and row 1 by
            // path[1], with no rotation. isVerticalSegment guarantees exactly two path points.
            Point3f v0 = path[0];
            Point3f v1 = path[1];

            int counter = 0;

            for (int i = 0; i < profile.length; ++i, ++counter) {
                // Points are taken counter-clockwise, reversing a clockwise profile, so every
                // sweep gets side faces of the same orientation.
                int j = profileOrientation ? i : profile.length - 1 - i;
                Point3f vp = profile[j];
                sweep[0][counter] = new Point3f(vp);
                sweep[0][counter].add(v0);
                sweep[1][counter] = new Point3f(vp);
                sweep[1][counter].add(v1);
            }

            return sweep;
        }

        // (2) Fill all cross sections with the profile; the first one reuses the profile points.
        for (int row = 0; row < path.length; ++row) {
            int counter = 0;

            for (int i = 0; i < profile.length; ++i, ++counter) {
                int j = profileOrientation ? i : profile.length - 1 - i;
                if (row == 0) {
                    // Row 0 reuses the caller's profile points, which are later transformed and
                    // translated in place, so the profile array passed in is modified. Later rows
                    // get copies so that each point is moved only once.
                    sweep[row][counter] = profile[j];
                } else {
                    sweep[row][counter] = new Point3f(profile[j]);
                }
            }
        }

        // Handle special case: 2 points.
        if (path.length == 2) {

            Transform3D vertexTransform = new Transform3D();
            Transform3D sourceTransform = new Transform3D();
            AxisAngle4f nextRotation = new AxisAngle4f();
            // The profile is taken as facing +Z, and the first rotation turns that direction onto
            // the segment direction.
            Vector3f prevDirection = new Vector3f(0, 0, 1);
            Vector3f curDirection = new Vector3f();
            Vector3f rotationAxis = new Vector3f();

            for (int row = 0; row < path.length; ++row) {
                boolean skipRotation = false;

                if (row != path.length - 1) {
                    curDirection.sub(path[row + 1], path[row]);
                    curDirection.normalize();

                    if (row > 0) {
                        prevDirection.sub(path[row], path[row - 1]);
                        prevDirection.normalize();
                    }

                    // Negating cur × prev gives prev × cur, the axis that rotates prevDirection
                    // onto curDirection by the acos of their dot product. Example: prev (0,0,1)
                    // and cur (1,0,0) give axis (0,1,0) and an angle of 90 degrees.
                    rotationAxis.cross(curDirection, prevDirection);
                    rotationAxis.normalize();
                    rotationAxis.negate();

                    // Rotation angle: Use angle between curDirection and prevDirection.
                    float rotationAngle = (float) Math.acos(curDirection.dot(prevDirection));
                    if (Math.abs(rotationAngle) > 0.001f) {
                        nextRotation.set(rotationAxis, rotationAngle);
                    }

                    // Rotation axis may be NaN when curDirection and prevDirection align.
                    if (Float.isNaN(rotationAxis.x)
                            || Math.abs(rotationAngle) < 0.0001f
                            || Float.isNaN(nextRotation.x)) {
                        // Parallel directions give a zero cross product, which normalize turns
                        // into NaN. Applying that rotation would corrupt every point, so the
                        // section is left unrotated.
                        skipRotation = true;
                    }
                } else {
                    // Last cross section.
                    skipRotation = true;
                }

                if (!skipRotation) {
                    // Accumulate the rotation.
                    sourceTransform.setRotation(nextRotation);
                    // Premultiplying accumulates the rotation. The last row skips the update, so
                    // both sections carry the same rotation and differ only by the translation to
                    // their path point.
                    vertexTransform.mul(sourceTransform, vertexTransform);
                }

                // Apply the current transformation and move to the path point.
                for (int i = 0; i < profile.length; ++i) {
                    // The rotation acts about the origin before translation, so the profile must
                    // be given around its own origin.
                    vertexTransform.transform(sweep[row][i]);
                    sweep[row][i].add(path[row]);
                }
            }

            return sweep;
        }


        // (3) Create all cross sections after the first one.
        // Done by translating the cross sections of the previous extrusion point.
        boolean isClosedPath = path[0].epsilonEquals(path[path.length - 1], 0.01f);

        Vector3f vertexNormalPrev = new Vector3f();
        Vector3f vertexNormal = new Vector3f();
        Vector3f fromPrevious = new Vector3f();
        Vector3f upVector = new Vector3f();
        Vector3f startNormal = new Vector3f();
        Vector3f currentNormal = new Vector3f();

        if (isClosedPath) {
            // For a closed path the start section bisects the corner between the last and the
            // first segment. The end section reuses startNormal, so the two sections meet exactly.
            vertexNormalPrev.sub(path[0], path[path.length - 2]);
            vertexNormalPrev.normalize();
            startNormal.set(vertexNormalPrev);

            vertexNormal.sub(path[0], path[1]);
            vertexNormal.normalize();

            // vertexNormalPrev is the incoming direction and vertexNormal the reversed outgoing
            // one, so their sum points along the corner bisector. Example: incoming (1,0,0) and
            // outgoing (0,1,0) give a sum of (1,-1,0), up = (0,0,-1), and a start normal of
            // (0.707,0.707,0), the average of both directions.
            fromPrevious.add(vertexNormalPrev, vertexNormal);
            final float length = fromPrevious.length();
            final double normTrustivity = 0.01;
            // If the sum is shorter than 0.01, the path is nearly straight there, and the incoming
            // direction is kept as the section normal.
            if (length > normTrustivity) {
                fromPrevious.scale(1 / length);

                // Construct a plane.
                final Vector3f planeVector1 = vertexNormalPrev;
                final Vector3f planeVector2 = vertexNormal;
                upVector.cross(planeVector1, planeVector2);
                upVector.normalize();

                // Crossing the bisector with the plane normal gives the joint plane's normal,
                // which lies in the plane of the two segments.
                startNormal.cross(fromPrevious, upVector);
            }
        } else {
            // The first section follows the first path segment.
            startNormal.sub(path[1], path[0]);
        }
        startNormal.normalize();


        // Create a transform.
        final Transform3D canonicalTransform =
                SolidOps.createTransform(new Point3d(path[0]), new Point3d(startNormal));

        for (int counter = 0; counter < sweep[0].length; counter++) {
            // Row 0 is moved in place from profile coordinates onto the start of the path. All
            // later rows are derived from it, not from the profile.
            canonicalTransform.transform(sweep[0][counter]);
        }


        // Calculates the angle bisector between each neighboring pair of segments.
        for (int row = 1; row < path.length; ++row) {

            // Angle bisector.
            vertexNormalPrev.sub(path[row], path[row - 1]);
            vertexNormalPrev.normalize();
            currentNormal.set(vertexNormalPrev);

            if (row < path.length - 1) {
                vertexNormal.sub(path[row], path[row + 1]);
                vertexNormal.normalize();

                // Same bisector construction as at the start of a closed path. On a straight run
                // currentNormal stays the incoming direction, which gives a plain cut
                // perpendicular to the path.
                fromPrevious.add(vertexNormalPrev, vertexNormal);

                final float length = fromPrevious.length();
                final double normTrustivity = 0.01;
                if (length > normTrustivity) {
                    // Construct a plane.
                    fromPrevious.scale(1 / length);

                    final Vector3f planeVector1 = vertexNormalPrev;
                    final Vector3f planeVector2 = vertexNormal;

                    upVector.cross(planeVector1, planeVector2);
                    upVector.normalize();

                    currentNormal.cross(fromPrevious, upVector);
                }
            } else if (isClosedPath) {
                // A closed path ends with the normal of the first cross section.
                currentNormal.set(startNormal);
            }

            currentNormal.normalize();

            boolean isMiterJoint = false;
            final double epsilon = 0.05;
            // If the joint plane is almost parallel to the incoming segment (absolute cosine below
            // 0.05) while the path turns back by more than 90 degrees, projecting along the
            // segment would give very large distances. In that case the section is shifted by the
            // segment length instead.
            if (Math.abs(vertexNormalPrev.dot(currentNormal)) < epsilon
                    && vertexNormalPrev.dot(vertexNormal) > 0) {
                isMiterJoint = true;
            }

            for (int i = 0; i < sweep[row].length; ++i) {
                if (isMiterJoint) {
                    // Miter joint. The cross section is simply translated by the length
                    // of the previous extrusion.
                    final float previousExtrusionLength = path[row - 1].distance(path[row]);

                    // The order of the points is reversed.
                    sweep[row][sweep[row].length - i - 1].scaleAdd(previousExtrusionLength, vertexNormalPrev, sweep[row - 1][i]);
                } else {
                    // Each point slides along the incoming direction from its place in the
                    // previous section until it lies on the plane through path[row] with normal
                    // currentNormal. Consecutive sections are therefore parallel copies cut by the
                    // joint plane.
                    float distance = GeomUtils.pointPlaneProjectedDistanceSigned(sweep[row - 1][i], vertexNormalPrev, path[row], currentNormal);
                    sweep[row][i].scaleAdd(distance, vertexNormalPrev, sweep[row - 1][i]);
                }
            }
        }

        return sweep;
    }

    /**
     * Creates the quad faces between neighbouring cross sections and optionally the caps.
     *
     * @param builder Collects the generated polygons.
     * @param quads The cross sections.
     * @param startCap Set <code>true</code> to create the starting cap.
     * @param endCap Set <code>true</code> to create the ending cap.
     * @param includeSideFaces Set <code>true</code> to create the side faces.
     * @param isHole Set <code>true</code> to reverse the side faces, as needed for holes.
     */
    private static void addQuadFaces(GeometryBuilder builder, Point3f[][] quads, boolean startCap, boolean endCap, boolean includeSideFaces, boolean isHole) {
        // With fewer than two sections no face is produced at all, not even the caps.
        if (quads.length < 2) return; // Too few cross sections.

        if (includeSideFaces) {
            int cPointsPerCrossSection = quads[0].length;
            // Generate the stripes around.
            for (int row = 0; row < quads.length - 1; ++row) {
                for (int col = 0; col < cPointsPerCrossSection; ++col) {
                    int colPlus1 = col + 1;
                    // The last column wraps to column 0, closing the ring. A section of n points
                    // gives n quads per pair of rows.
                    if (colPlus1 == cPointsPerCrossSection) {
                        colPlus1 = 0;
                    }
                    Point3f[] quad = new Point3f[]{
                            quads[row][col],
                            quads[row][colPlus1],
                            quads[row + 1][colPlus1],
                            quads[row + 1][col],
                    };

                    // Each quad becomes one strip in the builder. isHole reverses its winding.
                    builder.addPolygon(new PolygonData(quad, null, isHole));
                }
            }
        }

        if (startCap) {
            // The start cap is reversed and the end cap is not, so the two caps face opposite ways
            // along the path.
            builder.addPolygon(new PolygonData(quads[0], null, true));
        }

        if (endCap) {
            builder.addPolygon(new PolygonData(quads[quads.length - 1], null, false));
        }
    }

    /**
     * Computes the polygons for a profile masked by several holes in 2D with z=0.
     * The holes are allowed to lie outside of the profile.
     * If no hole edge intersects the profile, or nothing remains, the profile is returned as is.
     *       
     * @param profile array of points representing the profile polygon.
     * @param holes array of hole polygons.
     * @return array of polygons with points representing each visible region of the profile
     */
    private static Point3f[][] subtractHoles(Point3f[] profile, Point3f[][] holes) {
        // Only holes that cross the profile border split it. Holes lying entirely inside or
        // outside leave the profile whole and are handled by clipHoles.
        if (hasEdgeIntersection(profile, holes)) {
            Area visibleRegions = toArea(profile);
            for (int holeIdx = 0; holeIdx < holes.length; ++holeIdx) {
                visibleRegions.subtract(toArea(holes[holeIdx]));
            }
            // When the holes remove everything, the profile is returned unchanged instead of
            // nothing.
            if (visibleRegions.isEmpty()) {
                return new Point3f[][] { profile };
            }
            return toPolygons(visibleRegions);
        }
        return new Point3f[][] { profile };
    }

    /**
     * Checks if any edge of polygon intersects with any edge of any hole.<br>
     * It assumes that profile and holes lie in same plane.
     */
    private static boolean hasEdgeIntersection(Point3f[] profile, Point3f[][] holes) {
        Polygon3d profilePolygon = Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(profile)));
        List<Polygon3d> holesPolygons = Stream.of(holes)
                .map(f -> Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(f))))
                .collect(Collectors.toList());
        return holesPolygons.stream().anyMatch(h -> h.edgesIntersect(profilePolygon));
    }

    /**
     * Clips the holes by their intersection area with the profile.<br>
     * The holes are returned unchanged if none lies outside the profile and none intersects another.<br>
     * This program assumes that profile and holes lie in same plane.
     *
     * @param profile array of points representing the profile polygon.
     * @param allHoles array of hole polygons.
     * @return array of hole polygons with points, empty if the holes cover the profile.
     */
    private static Point3f[][] clipHoles(Point3f[] profile, Point3f[][] allHoles) {
        // The fast path returns the input array itself.
        if (!hasHoleOutsideOuter(profile, allHoles) && !hasIntersectingPolygons(allHoles)) {
            return allHoles;
        }

        Area profile2D = toArea(profile);

        Area clippedHoles = new Area(); // default empty area
        for (int holeIdx = 0; holeIdx < allHoles.length; ++holeIdx) {
            // Holes are merged, so overlapping holes become one loop. They are then cut to the
            // profile, which drops the parts outside it.
            clippedHoles.add(toArea(allHoles[holeIdx]));
        }

        clippedHoles.intersect(profile2D);
        profile2D.subtract(clippedHoles);

        // profile2D now holds what is left of the profile. Empty means the holes cover it
        // completely, and an empty array is returned.
        if (profile2D.isEmpty()) {
            return new Point3f[0][];
        }

        return toPolygons(clippedHoles);
    }

    /**
     * Returns true if any polygon has any edge that intersects with any edge of any other polygon.
     */
    private static boolean hasIntersectingPolygons(Point3f[][] allHoles) {
        List<Polygon3d> holesPolygons = Stream.of(allHoles)
                .map(f -> Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(f))))
                .collect(Collectors.toList());
        return holesPolygons.stream()
                .anyMatch(h -> holesPolygons.stream()
                        .anyMatch(h2 -> h2 != h && h2.edgesIntersect(h)));
    }

    /**
     * Returns true if any holes lie outside the bounds of outer.
     */
    private static boolean hasHoleOutsideOuter(Point3f[] outer, Point3f[][] allHoles) {
        List outerVec3List = GeomUtils.toVec3ListF(Arrays.asList(outer));

        for (Point3f[] hole : allHoles) {
            Polygon3d holePoly = Polygon3d.create(GeomUtils.toVec3ListF(Arrays.asList(hole)));

            if (!Polygon3d.create(outerVec3List).contains(holePoly)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates an Area from an array of points assuming that they're in the XY-plane (with z = 0).
     *
     * @param polygon array of point representing a polygon in the XY-plane.
     * @return Area describing the 2D polygon.
     */
    private static Area toArea(Point3f[] polygon) {
        // Only x and y are used and z is dropped. polygon needs at least one point. Non-zero
        // winding fills self-overlapping loops.
        GeneralPath profilePath = new GeneralPath(GeneralPath.WIND_NON_ZERO, polygon.length);
        profilePath.moveTo(polygon[0].x, polygon[0].y);

        for (int i = 1; i < polygon.length; i++) {
           profilePath.lineTo(polygon[i].x, polygon[i].y);
        }
        profilePath.closePath();

        return new Area(profilePath);
    }

    /**
     * Extracts the polygons from a 2D Area area and returns them as arrays of points.
     *
     * @param area The 2D area to extract the set of polygon points from.
     * @return the extracted array of points from the 2D area.
     */
    private static Point3f[][] toPolygons(Area area) {
        ArrayList<Point3f[]> polygons = new ArrayList<>();

        ArrayList<Point3f> currentPolygon = new ArrayList<>();
        PathIterator pathIterator = area.getPathIterator(null);
        // Six slots are needed because currentSegment can write up to three points for curves.
        // Only the first pair is read, since an area built from straight edges yields only moveto,
        // lineto and close segments.
        float[] coordinates = new float[6];

        while (!pathIterator.isDone()) {
            int segment = pathIterator.currentSegment(coordinates);

            if (segment == PathIterator.SEG_LINETO || segment == PathIterator.SEG_MOVETO) {
                currentPolygon.add(new Point3f(coordinates[0], coordinates[1], 0));
            } else if (segment == PathIterator.SEG_CLOSE) {
                if (currentPolygon.size() > 0) {
                    // A closing point that repeats the first one within 0.001 is dropped.
                    if (currentPolygon.get(0).epsilonEquals(currentPolygon.get(currentPolygon.size() - 1), 0.001F)) {
                        currentPolygon.remove(currentPolygon.size() - 1);
                    }

                    // Loops with fewer than 3 points are discarded.
                    if (currentPolygon.size() > 2) {
                        Point3f[] polygon = currentPolygon.toArray(new Point3f[currentPolygon.size()]);
                        // Only clockwise polygons are kept.
                        if (!isCounterClockwise(polygon)) {
                            polygons.add(polygon);
                        }
                    }
                    currentPolygon.clear();
                }
            }
            pathIterator.next();
        }

        return polygons.toArray(new Point3f[polygons.size()][]);
    }

    /**
     * Finds all outlines in the given triangle collection: edges that occur only once.
     *
     * @param trIt All triangles
     * @param upVec Triangles whose normal is nearly parallel to this vector are ignored.
     * @return Lines as pairs of points, or null if none found.
     */
    public static Point3d[] findOutlines(TriangleIterator trIt, Vector3d upVec) {
        HashSet<OutlineEdge> oe = new HashSet<>(101);
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Vector3d a1 = new Vector3d();
        Vector3d b1 = new Vector3d();
        Vector3d c1 = new Vector3d();
        OutlineEdge edge = new OutlineEdge();
        while (trIt.hasNext()) {
            trIt.next(point1, point2, point3);
            a1.sub(point2, point1);
            b1.sub(point3, point1);
            c1.cross(b1, a1);
            double length = c1.lengthSquared();
            // The squared length of the cross product is four times the squared triangle area.
            // Only triangles with an area above 0.5 are considered, and smaller ones are skipped
            // entirely.
            if (length > 1) {
                c1.scale(1.0F / (float) Math.sqrt(length));
                // If upVec has unit length, triangles whose normal is within about 25.8 degrees of
                // it, in either direction (cosine 0.9 or more), are ignored.
                if (Math.abs(upVec.dot(c1)) < 0.9) {
                    edge.set(c1, point1, point2);
                    // Each edge toggles its presence in the set: the first sighting adds it and
                    // the second removes it. Edges met an even number of times vanish, and edges
                    // met an odd number of times remain. A copy is stored because edge is reused
                    // for every call.
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                    edge.set(c1, point2, point3);
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                    edge.set(c1, point3, point1);
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                }
            }
        }
        // Null, not an empty array, is returned when no edge survives.
        Point3d[] edges = null;
        if (!oe.isEmpty()) {
            // The result holds two points per edge, start then end. The order of the edges follows
            // the HashSet iteration.
            edges = new Point3d[oe.size() * 2];
            int i = 0;
            for (OutlineEdge e : oe) {
                edges[i++] = e.start;
                edges[i++] = e.end;
            }
        }
        return edges;
    }

    /**
     * Identify outlines in a given triangle set.
     *
     * @param ti the triangle iterator to use
     * @return Array of outlines, or null if none found.
     */
    public static Point3d[] findOutlines(TriangleIterator ti) {
        HashSet<OutlineEdge> oe = new HashSet<>(101);
        Point3d point1 = new Point3d();
        Point3d point2 = new Point3d();
        Point3d point3 = new Point3d();
        Vector3d a1 = new Vector3d();
        Vector3d b1 = new Vector3d();
        Vector3d c1 = new Vector3d();
        Vector3d d1 = new Vector3d();
        OutlineEdge edge = new OutlineEdge();
        while (ti.hasNext()) {
            ti.next(point1, point2, point3);
            a1.sub(point2, point1);
            b1.sub(point3, point1);
            c1.sub(point3, point2);
            // Only triangles with a near right angle contribute, and only the two edges that form
            // that angle are recorded. The diagonal of a quad split into two triangles therefore
            // never becomes an outline. The test uses raw dot products, so the tolerance scales
            // with edge length: two legs of length 10 pass only if the cosine between them is
            // below 0.001.
            boolean neighbor12 = Math.abs(a1.dot(b1)) < 0.1;
            // The flags exclude each other. When several corners qualify, the first one checked
            // wins.
            boolean neighbor13 = !neighbor12 && Math.abs(a1.dot(c1)) < 0.1;
            boolean neighbor23 = !neighbor12 && !neighbor13 && Math.abs(b1.dot(c1)) < 0.1;
            if (!neighbor12 && !neighbor13 && !neighbor23) {
                continue;
            }
            d1.cross(b1, a1);
            double length = d1.lengthSquared();
            // Same area limit as in the other overload: only triangles with an area above 0.5 are
            // used.
            if (length > 1) {
                d1.scale(1.0F / (float) Math.sqrt(length));
                if (neighbor12 || neighbor13) {
                    edge.set(d1, point1, point2);
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                }
                if (neighbor13 || neighbor23) {
                    edge.set(d1, point2, point3);
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                }
                if (neighbor23 || neighbor12) {
                    edge.set(d1, point3, point1);
                    if (!oe.remove(edge)) {
                        oe.add(new OutlineEdge(edge));
                    }
                }
            }
        }
        Point3d[] edges = null;
        if (!oe.isEmpty()) {
            edges = new Point3d[oe.size() * 2];
            int i = 0;
            for (OutlineEdge e : oe) {
                edges[i++] = e.start;
                edges[i++] = e.end;
            }
        }

        return edges;
    }

    /**
     * Defines an edge. Used to find outlines.
     */
    private static final class OutlineEdge {
        private final Vector3d normal = new Vector3d();
        private final Point3d start = new Point3d();
        private final Point3d end = new Point3d();

        /**
         * Constructor
         */
        private OutlineEdge() {
        }

        /**
         * Constructor
         *
         * @param edge The edge to take values from.
         */
        private OutlineEdge(OutlineEdge edge) {
            // Values are copied rather than referenced because the source edge is reused for the
            // next set call.
            normal.set(edge.normal);
            start.set(edge.start);
            end.set(edge.end);
        }

        /**
         * Sets the edge coordinates. The order of vertices is not important.
         *
         * @param theNormal The normal.
         * @param point1 First point.
         * @param point2 Seconds point.
         */
        private void set(Vector3d theNormal, Point3d point1, Point3d point2) {
            normal.set(theNormal);
            // flip the normal if any component is negative
            if (normal.x < 0 || normal.y < 0 || normal.z < 0) {
                normal.negate();
            }
            // Ordering the endpoints by their hash makes an edge traversed in either direction
            // produce the same start and end, so the shared edge of two neighbouring triangles can
            // match.
            long hash1 = GeometryCache.getHashValue(point1, 31);
            long hash2 = GeometryCache.getHashValue(point2, 31);
            if (hash1 < hash2) {
                start.set(point1);
                end.set(point2);
            } else {
                start.set(point2);
                end.set(point1);
            }
        }

        @Override
        public int hashCode() {
            long hash = GeometryCache.getHashValue(normal, 31);
            hash = GeometryCache.getHashValue(start, hash);
            hash = GeometryCache.getHashValue(end, hash);
            // The long hash is truncated to int.
            return (int) hash;
        }

        @Override
        public boolean equals(final Object other) {
            OutlineEdge eo;
            if (!(other instanceof OutlineEdge)) {
                return false;
            } else {
                eo = (OutlineEdge) other;
            }
            // Endpoints match within 0.5 per coordinate and normals within 0.01, so two triangles
            // must be nearly coplanar for their shared edge to cancel.
            return normal.epsilonEquals(eo.normal, 0.01)
                    && start.epsilonEquals(eo.start, 0.5) && end.epsilonEquals(eo.end, 0.5);
        }

        @Override
        public String toString() {
            return start.toString() + " - " + end.toString();
        }
    }


    /**
     * A helper class to sort triangles.
     */
    private static final class SortedTriangle {

        /** Comparator to sort triangles by descending area. */
        private static final Comparator<SortedTriangle> areaOrder =
                (Comparator<SortedTriangle>) (t1, t2) -> {
            // Larger areas sort first, and equal areas compare as 0.
            if (t1.area == t2.area)
                return 0;
            else if (t1.area > t2.area) {
                return -1;
            } else {
                return 1;
            }
        };

        /** The squared length of the triangle's cross product, a measure of its area. */
        private final double area;
        /** The index to the triangle. */
        private final int index;

        /**
         * Creates a triangle representation sortable by a triangle iterator.
         *
         * @param ti The triangle iterator.
         * @param idx The triangle index.
         */
        private SortedTriangle(TriangleIterator ti, int idx) {
            final Point p1 = new Point();
            final Point p2 = new Point();
            final Point p3 = new Point();
            final Vector3d a1 = new Vector3d();
            final Vector3d b1 = new Vector3d();
            final Vector3d c1 = new Vector3d();
            // Each construction consumes one triangle from the iterator, so instances must be
            // built in iteration order with a matching idx.
            ti.next(p1, p2, p3);
            a1.sub(p2, p1);
            b1.sub(p3, p1);
            c1.cross(a1, b1);
            // Four times the squared area, which is enough for ordering without a square root.
            area = c1.lengthSquared();
            index = idx;
        }

        /**
         * @return The square root of the area measure and the index.
         */
        @Override
        public String toString() {
            return (long) Math.sqrt(area) + " " + index;
        }
    }

    /**
     * Removes triangles in order to decrease the total vertex count.
     *
     * @param info The geometry information. This object will be modified.
     * @param renderGeometry The geometry whose triangles are sorted by size.
     * @param maxVertexCount The vertex count to reduce to.
     * @param clearMeshReduction Whether to keep only the largest triangles.
     */
    private static void reduceTriangles(GeometryInfo info, TriangleArray renderGeometry, int maxVertexCount, boolean clearMeshReduction) {

        // This rounds down: a limit of 1000 keeps 333 triangles, which is 999 vertices.
        int triangleCount = maxVertexCount / 3;

        TriangleIterator ti = new Java3dTriangleIterator(renderGeometry, null);
        SortedTriangle[] triangle = new SortedTriangle[ti.size()];
        int idx = 0;
        while (ti.hasNext()) {
            triangle[idx] = new SortedTriangle(ti, idx);
            ++idx;
        }
        // We don't care about triangle order so using nth_element instead of a full sort() is potentially cheaper
        Utils.nthElement(triangle, 0, triangleCount, triangle.length, SortedTriangle.areaOrder);

        // After the partial sort, the first triangleCount entries are the largest triangles, in no
        // defined order. Triangle i is read from coordinates 3i to 3i+2 of info.
        Point3f[] c = info.getCoordinates();
        Vector3f[] n = info.getNormals();
        if (c != null) {
            Point3f[] c1 = new Point3f[(clearMeshReduction) ? triangleCount * 3 : c.length];
            // Without clearMeshReduction all triangles are kept and only reordered.
            int num = (clearMeshReduction) ? triangleCount : triangle.length;
            int point = 0;
            for (int i = 0; i < num; ++i) {
                int idx3 = triangle[i].index * 3;
                c1[point++] = c[idx3++];
                c1[point++] = c[idx3++];
                c1[point++] = c[idx3];
            }
            info.setCoordinates(c1);
        }


        // Normals are reordered exactly like the coordinates so that they stay paired with their
        // vertices.
        if (n != null) {
            int tCount = (clearMeshReduction) ? triangleCount : triangle.length;
            Vector3f[] n1 = new Vector3f[(clearMeshReduction) ? triangleCount * 3 : n.length];
            int point = 0;
            for (int i = 0; i < tCount; ++i) {
                int idx3 = triangle[i].index * 3;
                n1[point++] = n[idx3++];
                n1[point++] = n[idx3++];
                n1[point++] = n[idx3];
            }

            info.setNormals(n1);
        }

    }

    public static GeometryArray createGeometryArray(float[] positions, int[] stripCount,
            int[] contourCount, Transform3D transform) {
        return createGeometryArray(positions, stripCount, contourCount, transform, Integer.MAX_VALUE);
    }

    public static GeometryArray createGeometryArray(float[] positions, int[] stripCount,
            int[] contourCount, Transform3D transform, int maxVertexCount) {
        return createGeometryArray(positions, null, stripCount, contourCount, transform, maxVertexCount);
    }

    public static GeometryArray createGeometryArray(float[] positions, float[] colors, int[] stripCount,
            int[] contourCount, Transform3D transform, int maxVertexCount) {
        boolean simple = TriangleMeshUtils.isTriangulated(positions, stripCount);
        GeometryInfo info = new GeometryInfo(simple ? GeometryInfo.TRIANGLE_ARRAY : GeometryInfo.POLYGON_ARRAY);
        info.setCoordinates(positions);
        // Colors are used only when there is one RGBA quadruple per vertex. For example, 12
        // position floats (4 vertices) need 16 to 19 color floats; otherwise the colors are
        // ignored.
        if (colors != null && colors.length / 4 == positions.length / 3) {
            info.setColors4(colors);
        }
        if (!simple) info.setStripCounts(stripCount);

        if (transform != null) {
            info.setTextureCoordinateParams(1, 2); // 1 set of texture coordinates, each has 2 indeces (u,v)
            Point3f interim = new Point3f();
            int vertexCount = positions.length / 3;
            TexCoord2f[] texs = new TexCoord2f[vertexCount];
            for (int idx = 0; idx < vertexCount; ++idx) {
                interim.set(positions[idx * 3], positions[idx * 3 + 1], positions[idx * 3 + 2]);
                transform.transform(interim);
                interim.clamp(0, 1);
                texs[idx] = new TexCoord2f(interim.x, interim.y);
            }
            info.setTextureCoordinates(0, texs);
        }

        if (contourCount != null && !simple) {
            info.setContourCounts(contourCount);
        }
        generateNormals2(info);

        // Here adjustment is decided by TriangleMeshUtils.isThinMesh rather than by a caller
        // flag.
        if (TriangleMeshUtils.isThinMesh(info)) {
            TriangleMeshUtils.orientTriangles(info);
            generateNormals2(info);
        }

        return limitVertexCount(info, maxVertexCount);
    }

    public static GeometryArray createGeometryArray(BrepInfo brepInfo) {
        List<Point> pointList = brepInfo.getPointList();
        Point3d[] points = pointList.toArray(new Point3d[pointList.size()]);
        int[] strip = TriangleMeshUtils.toIntArray(brepInfo.getStripList());
        int[] contours = TriangleMeshUtils.toIntArray(brepInfo.getContourList());
        // Normals are always generated for B-rep data.
        return createGeometryArray(points, strip, contours, true);
    }


    /**
     * Helper for building new geometry definitions out of covering polygons.
     */
    private final static class GeometryBuilder {

        /**
         * stripCount counts every outer loop and every hole loop, and vertexCount sums their
         * points. Both size the arrays in the build methods, so polygons must be added only
         * through addPolygon.
         */
        private int stripCount = 0;
        private int vertexCount = 0;
        private final ArrayList<PolygonData> polygons = new ArrayList<>();

        private void addPolygon(PolygonData polygon) {
            polygons.add(polygon);

            this.stripCount++;
            this.vertexCount += polygon.points.length;

            if (polygon.holes != null) {
                this.stripCount += polygon.holes.length;
                for (int i = 0; i < polygon.holes.length; ++i) {
                    this.vertexCount += polygon.holes[i].length;
                }
            }
        }

        /**
         * Points are laid out polygon by polygon, the outer loop first and then its holes,
         * matching the order of buildStripCounts.
         */
        private Point3f[] buildCoordinates() {
            Point3f[] points = new Point3f[vertexCount];
            int j = 0;
            for (int i = 0; i < polygons.size(); ++i) {
                PolygonData polygon = polygons.get(i);
                System.arraycopy(polygon.points, 0, points, j, polygon.points.length);
                j += polygon.points.length;
                if (polygon.holes != null) {
                    for (int p = 0; p < polygon.holes.length; ++p) {
                        System.arraycopy(polygon.holes[p], 0, points, j, polygon.holes[p].length);
                        j += polygon.holes[p].length;
                    }
                }
            }
            return points;
        }

        private int[] buildStripCounts() {
            int[] strips = new int[stripCount];
            int j = 0;
            for (int i = 0; i < polygons.size(); ++i) {
                PolygonData polygon = polygons.get(i);
                strips[j++] = polygon.points.length;
                if (polygon.holes != null) {
                    for (int p = 0; p < polygon.holes.length; ++p) {
                        strips[j++] = polygon.holes[p].length;
                    }
                }
            }
            return strips;
        }

        /**
         * Each polygon gets one contour count: 1 for the outer loop plus one per hole. Example: a
         * 4-point polygon with one 3-point hole gives 7 coordinates, strips [4, 3] and contours
         * [2].
         */
        private int[] buildContourCounts() {
            int[] contours = new int[polygons.size()];
            for (int i = 0; i < polygons.size(); ++i) {
                PolygonData polygon = polygons.get(i);
                ++contours[i];
                if (polygon.holes != null){
                    contours[i] += polygon.holes.length;
                }
            }
            return contours;
        }

        public int polygonCount() {
            return polygons.size();
        }
    }

    private final static class PolygonData {

        private final Point3f[] points;
        private final Point3f[][] holes;

        private PolygonData(Point3f[] points, Point3f[][] holes, boolean isReverse) {
            // Reversing flips the winding of the outer loop and of every hole alike, which turns
            // the face around.
            if (isReverse) {
                // The reversed arrays keep references to the same original point objects
                this.points = reversed(points);
                if (holes != null) {
                    this.holes = new Point3f[holes.length][];
                    for (int i = 0; i < holes.length; ++i) {
                        this.holes[i] = reversed(holes[i]);
                    }
                } else {
                    this.holes = null;
                }
            } else {
                this.points = points;
                this.holes = holes;
            }
        }

        private Point3f[] reversed(Point3f[] points) {
            int i = points.length - 1;
            Point3f[] reversed = new Point3f[points.length];
            for (int p = 0; p < points.length; ++p) {
                reversed[i--] = points[p];
            }
            return reversed;
        }

    }


}
