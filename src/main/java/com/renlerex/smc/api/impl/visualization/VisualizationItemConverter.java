/*
 * Translates visualization data in both directions between the API types (points, lines, meshes,
 * text, bitmaps) and the plugin's visualization entities. Each public entry dispatches on the
 * runtime type to a per-kind converter and returns null for kinds it does not map. API geometry is
 * in metres and entity geometry in millimetres, so coordinates, sizes and centres are scaled with
 * M_TO_MM going out and MM_TO_M coming back. Colour alpha and entity transparency are each other's
 * complement. Polygon entities come back as a Bitmap when they carry a snapshot and as a
 * triangulated Mesh otherwise.
 */
package com.renlerex.smc.api.impl.visualization;

import com.renlerex.api.impl.visualization.BitmapImpl;
import com.renlerex.api.impl.visualization.LinesImpl;
import com.renlerex.api.impl.visualization.LinesImplBuilder;
import com.renlerex.api.impl.visualization.MeshImpl;
import com.renlerex.api.impl.visualization.PlanarVisualizationItem;
import com.renlerex.api.impl.visualization.PointsImpl;
import com.renlerex.api.impl.visualization.TextImpl;
import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Bitmap;
import com.renlerex.smc.api.visualization.Lines;
import com.renlerex.smc.api.visualization.Mesh;
import com.renlerex.smc.api.visualization.Points;
import com.renlerex.smc.api.visualization.Text;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.smc.api.visualization.internal.ColorFactory;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.image.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Converts visualization items between SCS/SAE and API.
 * <p>
 * Note that the conversions often involve some loss of precision or information. Thus neither
 * direction is guaranteed to be able to recreate an identical object.
 * </p>
 *
 */
@ExtensionInterface
public final class VisualizationItemConverter
{
    /**
     * All members are static, so no instances are made.
     */
    private VisualizationItemConverter()
    {
    }

    /**
     * Scales each API vector from metres to millimetres by the M_TO_MM coefficient; for example,
     * (0.5, 0, 1) m becomes (500, 0, 1000) mm. Output order and length match the input.
     */
    private static Point3d[] toPoint3ds(final List<Vector3d> vectors)
    {
        final int size = vectors.size();
        final Point3d[] vec3f = new Point3d[size];
        final double scale = Converter.M_TO_MM.getCoefficient();
        for (int i = 0; i < size; ++i) {
            Vector3d v = vectors.get(i);
            vec3f[i] = new Point3d(v.getX(), v.getY(), v.getZ());
            vec3f[i].scale(scale);
        }
        return vec3f;
    }

    /**
     * Inverse of toPoint3ds: each core point goes from millimetres back to metres, in the same
     * order.
     */
    private static List<Vector3d> toVector3ds(final Point3d[] points)
    {
        return Stream.of(points)
            .map(v -> Converter.MM_TO_M.convert(
                Vector3d.create(v.getX(), v.getY(), v.getZ()))
            )
            .collect(Collectors.toList());
    }

    /**
     * Only the five API kinds below are mapped, and any other item, including null, yields null.
     * The checks are instanceof tests, so an object implementing more than one of these interfaces
     * takes the first matching branch.
     */
    public static VisualizationEntity convertVisualizationItem(VisualizationItem item)
    {
        VisualizationEntity result = null;
        if (item instanceof Points) {
            result = convertPoints((Points) item);
        } else if (item instanceof Lines) {
            result = convertLines((Lines) item);
        } else if (item instanceof Mesh) {
            result = convertMesh((Mesh) item);
        } else if (item instanceof Text) {
            result = convertText((Text) item);
        } else if (item instanceof Bitmap) {
            result = convertBitmap((Bitmap) item);
        }
        return result;
    }

    static List<VisualizationEntity> convertVisualizationItems(
        final Collection<VisualizationItem> items)
    {
        // Items that convert to null are left out, so the result can be shorter than the input and
        // its indexes need not line up with it.
        List<VisualizationEntity> entities = new ArrayList<>();
        for (VisualizationItem item : items) {
            VisualizationEntity entity = convertVisualizationItem(item);
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * A PolygonEntity can come back as either a Bitmap or a Mesh, chosen in convertPolygonEntity;
     * unrecognised entity types yield null.
     */
    public static VisualizationItem convertVisualizationEntity(final VisualizationEntity entity)
    {
        VisualizationItem result = null;
        if (entity instanceof PointArrayEntity) {
            result = convertPointArrayEntity((PointArrayEntity) entity);
        } else if (entity instanceof LineArrayEntity) {
            result = convertLineArrayEntity((LineArrayEntity) entity);
        } else if (entity instanceof BrepEntity) {
            result = convertBrepEntity((BrepEntity) entity);
        } else if (entity instanceof TextEntity) {
            result = convertTextEntity((TextEntity) entity);
        } else if (entity instanceof PolygonEntity) {
            result = convertPolygonEntity((PolygonEntity) entity);
        }
        return result;
    }

    static Points convertPointArrayEntity(final PointArrayEntity entity)
    {
        // The point size is read back through getLineThickness, and colour alpha is rebuilt from
        // the entity transparency.
        return PointsImpl.create(
            toARGBColor(entity),
            toVector3ds(entity.getPoints()),
            entity.getLineThickness());
    }

    static Lines convertLineArrayEntity(final LineArrayEntity entity)
    {
        // Pattern codes outside 0 to 3 make toLinePattern throw, so this conversion fails rather
        // than falling back to a default pattern.
        return new LinesImplBuilder()
            .setVertices(toVector3ds(entity.getPoints()))
            .setColor(toARGBColor(entity))
            .setLineThickness(entity.getLineThickness())
            .setPatternType(toLinePattern(entity.getPatternType()))
            .toLines();
    }

    @Nullable
    static VisualizationEntity convertLines(Lines lines)
    {
        // Only LinesImpl exposes the vertices and pattern needed here; other Lines implementations
        // convert to null and are dropped by convertVisualizationItems.
        if (!(lines instanceof LinesImpl)) {
            return null;
        }
        LinesImpl polyline = (LinesImpl) lines;
        Point3d[] verts = toPoint3ds(polyline.getVertices());
        ARGBColor color = polyline.getColor();
        Color3f c = toColor3f(color);
        float transparency = toTransparency(color);
        LineArrayEntity entity = new LineArrayEntity(verts, c, transparency, polyline.getLineThickness());
        entity.setPatternType(toPatternCode(polyline.getPatternType()));
        return entity;
    }

    /**
     * Must stay the inverse of toLinePattern: SOLID 0, DASH 1, DOT 2, DASH_DOT 3. A new enum
     * constant reaches the default branch and throws until both methods map it.
     */
    private static int toPatternCode(final Lines.LinePattern patternType)
    {
        switch (patternType) {
            case SOLID:
                return 0;
            case DASH:
                return 1;
            case DOT:
                return 2;
            case DASH_DOT:
                return 3;
            default:
                throw new IllegalArgumentException("Unsupported line pattern type " + patternType);
        }
    }

    private static Lines.LinePattern toLinePattern(final int patternType)
    {
        switch (patternType) {
            case 0:
                return Lines.LinePattern.SOLID;
            case 1:
                return Lines.LinePattern.DASH;
            case 2:
                return Lines.LinePattern.DOT;
            case 3:
                return Lines.LinePattern.DASH_DOT;
            // Code 4 gets its own message, which separates an unsupported user-defined pattern
            // from an unknown code.
            case 4:
                throw new IllegalArgumentException(
                    "Given line pattern code " + patternType + " corresponds to user-defined line pattern type. "
                        + "The API does not support user-defined line pattern type yet.");
            default:
                throw new IllegalArgumentException("Unsupported line pattern code " + patternType);
        }
    }

    public static Mesh convertBrepEntity(final BrepEntity entity)
    {
        // Vertices are converted to metres while normals pass through unchanged, as they are
        // directions. The second and last arguments are passed empty. Colour alpha is 1 minus the
        // entity transparency.
        return MeshImpl.create(
            toARGBColor(entity),
            Collections.emptySet(),
            Converter.MM_TO_M.convert(entity.getVertices()),
            entity.getNormals(),
            new int[0]
        );
    }

    static Text convertTextEntity(final TextEntity entity)
    {
        final Vector3d normal = toVector3d(entity.getNormal());
        final Vector3d up = toVector3d(entity.getUp());
        // Only this direction pair goes into TextImpl; the raw normal and up above are used just
        // for their lengths.
        final PlanarVisualizationItem.DirectionsAsSpecified directions
            = PlanarVisualizationItem.DirectionsAsSpecified.convertFromCore(entity.getNormal(), entity.getUp());
        final ARGBColor color = toARGBColor(entity);
        // Entity size is in millimetres and becomes metres, narrowed to float.
        final float scale = (float) Converter.MM_TO_M.convert(entity.getSize());
        // The horizontal scale is the length of up × normal and the vertical scale the length of
        // up, which undoes convertText. Example: if convertText stored a unit up scaled to 2 and a
        // perpendicular unit normal scaled to 3 / 2 = 1.5, the vertical scale is 2 and the
        // horizontal 2 × 1.5 = 3.
        return TextImpl.create(
            color,
            directions.getNormal(),
            directions.getUp(),
            Converter.MM_TO_M.convert(toVector3d(entity.getLocation())),
            up.crossProduct(normal).getLength(),
            up.getLength(),
            entity.getText(),
            scale
        );
    }

    private static VisualizationItem convertPolygonEntity(final PolygonEntity entity)
    {
        VisualizationItem item = null;
        // A snapshot marks the polygon as an image, as convertBitmap produces on the way out;
        // without one, the outline is triangulated as filled geometry.
        if (entity.getSnapshot() == null) {
            item = convertPolygonToMesh(entity);
        } else {
            item = convertPolygonToBitmap(entity);
        }
        return item;
    }

    @Nullable
    private static Bitmap convertPolygonToBitmap(final PolygonEntity entity)
    {
        Bitmap bitmap = null;

        Snapshot snapshot = entity.getSnapshot();
        if (snapshot == null) {
            return bitmap;
        }
        byte[] pngBytes = snapshot.getPngBytes();

        Point3d[][] profiles = entity.getProfiles();
        // The bitmap form needs exactly one profile of four corners plus PNG data; anything else
        // yields null rather than an error.
        if (profiles == null || profiles.length != 1 || profiles[0].length != 4 || pngBytes == null) {
            return bitmap;
        }
        MVector3d[] corners = Converter.MM_TO_M.convert(GeomUtils.toVec3Array(profiles[0]));

        Polygon3d poly = Polygon3d.create(Arrays.asList(corners));

        // The c0→c1 edge, whose direction also serves as up below, is measured into width, and
        // c1→c2 into height. For a quad built by convertBitmap these are the spans along up and
        // across it.
        double width = corners[1].distance(corners[0]);
        double height = corners[2].distance(corners[1]);

        // A quad with a zero-length edge, or empty PNG data, gives null.
        if (pngBytes == null || pngBytes.length == 0 || height <= 0 || width <= 0) {
            return bitmap;
        }
        // The centre is the mean of the four corners, and the polygon normal is negated before it
        // is passed with up through convertFromCore.
        MVector3d mean = poly.getMean();
        MVector3d up = corners[1].subtract(corners[0]).normalize();
        MVector3d normal = poly.getNormal().scale(-1);
        PlanarVisualizationItem.DirectionsAsSpecified directionsAsSpecified =
            PlanarVisualizationItem.DirectionsAsSpecified.convertFromCore(
                toVecmathVector3d(normal), toVecmathVector3d(up));

        for (MVector3d corner : corners) {
            corner.subtractInPlace(mean);
        }

        return Bitmap.create(
            toARGBColor(entity),
            ImageUtils.convert(pngBytes),
            directionsAsSpecified.getNormal(),
            directionsAsSpecified.getUp(),
            mean,
            height,
            width);
    }

    private static Mesh convertPolygonToMesh(final PolygonEntity entity)
    {
        // All profiles and their holes are flattened into one triangle list, with coordinates in
        // metres.
        return Mesh.create(triangulatePolygon(entity));
    }

    private static List<Triangle3d> triangulatePolygon(final PolygonEntity entity)
    {
        List<Triangle3d> triangles = new ArrayList<>();
        Point3d[][] profiles = entity.getProfiles();
        @SuppressWarnings("unchecked") final ArrayList<Point3d[]>[] holeLists = entity.getHoleLists();
        // Null profiles give an empty triangle list. Each profile is triangulated with the holes
        // from its own hole list.
        if (profiles != null) {
            for (int i = 0; i < profiles.length; ++i) {
                // A hole array shorter than the profile array leaves the remaining profiles
                // without holes instead of failing.
                final List<Point3d[]> profileHoles = holeLists != null && i < holeLists.length
                    ? holeLists[i]
                    : null;
                triangles.addAll(
                    Triangulation.of(
                        Polygon3d.create(toVector3ds(profiles[i])),
                        toVector3dLists(profileHoles).stream()
                            .map(Polygon3d::create)
                            .collect(Collectors.toList())
                    )
                );
            }
        }
        return triangles;
    }

    private static List<List<Vector3d>> toVector3dLists(final List<Point3d[]> holeList)
    {
        List<List<Vector3d>> holes = new ArrayList<>();
        // A null hole list means there are no holes.
        if (holeList != null) {
            for (Point3d[] holeSide : holeList) {
                holes.add(toVector3ds(holeSide));
            }
        }
        return holes;
    }

    private static ARGBColor toARGBColor(final VisualizationEntity entity)
    {
        // Alpha is the complement of transparency, so a transparency of 0.25 gives alpha 0.75.
        Color3f color3f = entity.getColor();
        return ColorFactory.INSTANCE
            .createARGBColor(color3f.getX(), color3f.getY(), color3f.getZ(), 1.0f - entity.getTransparency());
    }

    @Nullable
    static VisualizationEntity convertBitmap(final Bitmap bitmap)
    {
        // Only BitmapImpl carries the PNG bytes needed for the snapshot; other Bitmap
        // implementations give null.
        if (!(bitmap instanceof BitmapImpl)) {
            return null;
        }
        BitmapImpl image = (BitmapImpl) bitmap;
        Snapshot snap = new Snapshot(image.getPngBytes());

        ARGBColor color = image.getColor();
        Color3f c = toColor3f(color);
        float transparency = toTransparency(color);

        javax.vecmath.Vector3d up = toVecmathVector3d(image.getUp());
        javax.vecmath.Vector3d norm = toVecmathVector3d(image.getNormal());
        javax.vecmath.Vector3d center = toVecmathVector3d(Converter.M_TO_MM.convert(image.getCenter()));
        javax.vecmath.Vector3d x = new javax.vecmath.Vector3d();

        // The in-plane horizontal axis is up × normal. Example: up (0,1,0) and normal (0,0,1) give
        // x = (1,0,0).
        x.cross(up, norm);

        Point3d[] corners =
            new Point3d[] { new Point3d(center), new Point3d(center), new Point3d(center), new Point3d(center) };

        // Half extents in millimetres: a width of 2 m and a height of 1 m give dx = 1000 and dy =
        // 500.
        double dx = 0.5 * Converter.M_TO_MM.convert(image.getWidth());
        double dy = 0.5 * Converter.M_TO_MM.convert(image.getHeight());

        // Corners run c0 lower-left, c1 upper-left, c2 upper-right, c3 lower-right in the (x, up)
        // frame. With the centre at the origin and the example above they are (-1000,-500,0),
        // (-1000,500,0), (1000,500,0) and (1000,-500,0). convertPolygonToBitmap recovers up from
        // c0→c1, so this order matters. Extents match width and height only when up and normal are
        // perpendicular unit vectors.
        corners[0].scaleAdd(-dy, up, corners[0]);
        corners[0].scaleAdd(-dx, x, corners[0]);
        corners[1].scaleAdd(+dy, up, corners[1]);
        corners[1].scaleAdd(-dx, x, corners[1]);
        corners[2].scaleAdd(+dy, up, corners[2]);
        corners[2].scaleAdd(+dx, x, corners[2]);
        corners[3].scaleAdd(-dy, up, corners[3]);
        corners[3].scaleAdd(+dx, x, corners[3]);

        return new PolygonEntity(corners, (Point3d[][]) null, c, transparency, 1.0f, snap, null);
    }

    @Nullable
    static VisualizationEntity convertMesh(final Mesh mesh)
    {
        if (!(mesh instanceof MeshImpl)) {
            return null;
        }
        MeshImpl meshImpl = (MeshImpl) mesh;
        int[] indices = meshImpl.getIndices();
        float[] verts = meshImpl.getVertices();

        PolygonBrep brep = null;
        // Vertices are packed xyz floats, so their count must be a positive multiple of 3. Valid
        // index data selects the indexed path; otherwise the floats must form whole triangles of
        // 9. Example: 12 floats with no indices pass the first test but fail the 9 test, so brep
        // stays null and the method returns null.
        if (verts != null && verts.length > 0 && verts.length % 3 == 0) {
            if (
                indices != null
                    && indices.length > 0
                    && indices.length % 3 == 0
                ) {
                brep = convertIndexedBrep(indices, verts);
            } else if (verts.length % 9 == 0) {
                brep = convertTriangleSoup(verts);
            }
        }
        ARGBColor color = meshImpl.getColor();
        Color3f c = toColor3f(color);
        float transparency = toTransparency(color);
        BrepEntity entity = null;
        if (brep != null) {
            entity = new BrepEntity(brep, c, transparency, 1.0f);
        }
        return entity;
    }

    private static PolygonBrep convertIndexedBrep(final int[] inds, final float[] verts)
    {
        PolygonBrep brep = new PolygonBrep();
        double scale = Converter.M_TO_MM.getCoefficient();
        // Each group of three indices forms one triangle, and index k reads verts[3k] to
        // verts[3k+2]. With a length that is a multiple of 3, the bound length − 1 still visits
        // every group: for 6 indices the loop runs at i = 0 and i = 3 and stops at 6. An index
        // past the vertex count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < inds.length - 1; ) {
            Point[] poly = new Point[3];
            for (int j = 0; j < poly.length; ++j) {
                int ind = inds[i++] * 3;
                poly[j] = new Point(verts[ind++], verts[ind++], verts[ind++]);
                // Mesh vertices are in metres and the brep in millimetres.
                poly[j].scale(scale);
            }
            brep.addPolygon(poly, null, null, null);
        }
        return brep;
    }

    private static PolygonBrep convertTriangleSoup(final float[] verts)
    {
        PolygonBrep brep = new PolygonBrep();
        double scale = Converter.M_TO_MM.getCoefficient();
        // Nine floats make one triangle: with 18 floats the loop runs at i = 0 and i = 9 and
        // builds two. The caller has checked the length is a multiple of 9, so no read goes past
        // the end.
        for (int i = 0; i < verts.length - 1; ) {
            Point[] pts = new Point[] {
                new Point(verts[i++], verts[i++], verts[i++]),
                new Point(verts[i++], verts[i++], verts[i++]),
                new Point(verts[i++], verts[i++], verts[i++])
            };
            for (Point p : pts) {
                p.scale(scale);
            }
            brep.addPolygon(pts, null, null, null);
        }
        return brep;
    }

    static VisualizationEntity convertPoints(final Points points)
    {
        // Unlike the other outward converters, any Points implementation is accepted, because only
        // interface getters are used.
        Point3d[] verts = toPoint3ds(points.getVertices());
        ARGBColor color = points.getColor();
        Color3f c = toColor3f(color);
        float transparency = toTransparency(color);
        return new PointArrayEntity(verts, c, transparency, points.getPointSize());
    }

    private static Color3f toColor3f(final ARGBColor color)
    {
        // Alpha is dropped here and carried separately by toTransparency.
        return new Color3f(color.getFloatRed(), color.getFloatGreen(), color.getFloatBlue());
    }

    private static float toTransparency(final ARGBColor color)
    {
        // Transparency is 1 minus alpha, so alpha 0.75 gives 0.25; toARGBColor reverses this.
        return 1.0f - color.getFloatAlpha();
    }

    @Nullable
    static VisualizationEntity convertText(final Text text)
    {
        if (!(text instanceof TextImpl)) {
            return null;
        }
        TextImpl textItem = (TextImpl) text;
        double hscale = textItem.getHorizontalScale();
        double vscale = textItem.getVerticalScale();
        // The scales are encoded as vector lengths: up becomes vscale long and normal hscale /
        // vscale long. When the stored directions are perpendicular unit vectors,
        // convertTextEntity then gets hscale back as the length of up × normal. A zero vscale
        // would divide by zero, so in that case normal is scaled by hscale alone.
        javax.vecmath.Vector3d up = toVecmathVector3d(textItem.getUp().scale(vscale));
        javax.vecmath.Vector3d normal =
            toVecmathVector3d(textItem.getNormal().scale(vscale == 0 ? hscale : hscale / vscale));
        javax.vecmath.Vector3d center = toVecmathVector3d(Converter.M_TO_MM.convert(textItem.getCenter()));
        ARGBColor color = textItem.getColor();
        Color3f c = toColor3f(color);
        float transparency = toTransparency(color);
        // Size goes from metres to millimetres as a float.
        float size = Converter.M_TO_MM.convert(textItem.getSize());
        return new TextEntity(text.getText(), TextEntity.DEFAULT_FONT, c, size, transparency, normal, up, center);
    }

    /**
     * This helper and toVector3d only copy components; neither converts units.
     */
    private static javax.vecmath.Vector3d toVecmathVector3d(final Vector3d v)
    {
        return new javax.vecmath.Vector3d(v.getX(), v.getY(), v.getZ());
    }

    private static Vector3d toVector3d(final javax.vecmath.Vector3d v)
    {
        return Vector3d.create(v.getX(), v.getY(), v.getZ());
    }

}
