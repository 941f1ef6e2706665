/*
 * Converts between the API's visualization items (points, lines, meshes, text, bitmaps) and the
 * plugin's renderable entities, in both directions. Items use metres and an ARGB color whose alpha
 * is opacity, while entities use millimetres, a Color3f and a transparency equal to one minus
 * alpha, so each converter scales coordinates and splits or rebuilds the color. The item-to-entity
 * path dispatches on the item interface and accepts only the concrete Impl classes for lines,
 * meshes, text and bitmaps, returning null otherwise. The entity-to-item path dispatches on the
 * entity subclass. Item user data is carried onto each entity, or replaced by a random markup id.
 */
package com.renlerex.saf.plugins.visualizationplugin;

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
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Utility methods to convert between {@link VisualizationItem} and {@link VisualizationEntity}.
 */
@ExtensionInterface
public final class VisualizationItemConverter
{
    /**
     * The class only holds static helpers, so it is never instantiated.
     */
    private VisualizationItemConverter()
    {
    }

    /**
     * Builds new Point3d copies instead of changing the input vectors, then scales each copy by
     * the metre-to-millimetre coefficient; an empty list yields an empty array.
     */
    private static Point3d[] toMillimetrePoints(final List<Vector3d> linearPoints)
    {
        final int pointCount = linearPoints.size();
        final Point3d[] millimetrePoints = new Point3d[pointCount];
        final double coeff = Converter.M_TO_MM.getCoefficient();
        for (int i = 0; i < pointCount; ++i)
        {
            final Vector3d metrePoint = linearPoints.get(i);
            millimetrePoints[i] = new Point3d(metrePoint.getX(), metrePoint.getY(), metrePoint.getZ());
            millimetrePoints[i].scale(coeff);
        }
        return millimetrePoints;
    }

    /**
     * Inverse of toMillimetrePoints: each Point3d becomes a Vector3d converted from millimetres to
     * metres, in array order.
     */
    private static List<Vector3d> toMetreVectors(final Point3d[] millimetrePoints)
    {
        return Stream.of(millimetrePoints)
                .map((p) -> Converter.MM_TO_M.convert(Vector3d.create(p.getX(), p.getY(), p.getZ())))
                .collect(Collectors.toList());
    }

    /**
     * Converts a {@link VisualizationItem} to {@link VisualizationEntity}.
     *
     * @param item The item to convert.
     * @return Converted item or {@code null} if the type isn't supported.
     */
    public static VisualizationEntity convertVisualizationItem(final VisualizationItem item)
    {
        // Stays null for item types not tested below, and for Lines, Mesh, Text or Bitmap items
        // whose helper rejects a non-Impl implementation.
        VisualizationEntity entity = null;
        // The chain tests Points first, so an item implementing several of these interfaces is
        // converted only by the first matching branch.
        if (item instanceof Points)
        {
            entity = convertPoints((Points) item);
        }
        else if (item instanceof Lines)
        {
            entity = convertLines((Lines) item);
        }
        else if (item instanceof Mesh)
        {
            Mesh mesh = (Mesh) item;
            entity = convertMesh(mesh);
        }
        else if (item instanceof Text)
        {
            entity = convertText((Text) item);
        }
        else if (item instanceof Bitmap)
        {
            entity = convertBitmap((Bitmap) item);
        }
        return entity;
    }

    /**
     * Converts a collection of {@link VisualizationEntity} entities to the corresponding
     * {@code VisualizationItem} instances.
     * Only supported subtypes are converted - the others will not be included in the result.
     *
     * @param entities The entities to convert into items.
     * @return The converted items, in the same order as in {@code entities}, but unsupported types
     * have been excluded.
     */
    public static List<VisualizationItem> convertVisualizationEntities(
            final Collection<VisualizationEntity> entities)
    {
        // Nulls from unsupported entities are dropped, so the result can be shorter than the input
        // while keeping its order.
        final List<VisualizationItem> items = new ArrayList<>();
        for (final VisualizationEntity e : entities)
        {
            final VisualizationItem newItem = convertVisualizationEntity(e);
            if (newItem != null)
            {
                items.add(newItem);
            }
        }
        return items;
    }

    /**
     * Converts a collection of {@link VisualizationItem} instances into the
     * corresponding {@code VisualizationEntity} instances.
     * Only supported subtypes are converted - the others will not be included in the result.
     *
     * @param items The items to convert.
     * @return The converted entities, in the same order as in {@code items}, but
     * unsupported types have been excluded.
     */
    static List<VisualizationEntity> convertVisualizationItems(
            final Collection<VisualizationItem> items)
    {
        List<VisualizationEntity> entities = new ArrayList<>();
        for (final VisualizationItem item : items)
        {
            // Same filtering as convertVisualizationEntities, in the item-to-entity direction.
            final VisualizationEntity entity = convertVisualizationItem(item);
            if (entity != null)
            {
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * Reverse of convertVisualizationItem: returns null for entity subclasses not tested here, and
     * a PolygonEntity can come back as either a Mesh or a Bitmap depending on its snapshot.
     */
    public static VisualizationItem convertVisualizationEntity(final VisualizationEntity entity)
    {
        VisualizationItem item = null;
        if (entity instanceof PointArrayEntity)
        {
            item = convertPointArrayEntity((PointArrayEntity) entity);
        }
        else if (entity instanceof LineArrayEntity)
        {
            item = convertLineArrayEntity((LineArrayEntity) entity);
        }
        else if (entity instanceof BrepEntity)
        {
            item = convertBrepEntity((BrepEntity) entity);
        }
        else if (entity instanceof TextEntity)
        {
            item = convertTextEntity((TextEntity) entity);
        }
        else if (entity instanceof PolygonEntity)
        {
            item = convertPolygonEntity((PolygonEntity) entity);
        }
        return item;
    }

    static Points convertPointArrayEntity(final PointArrayEntity entity)
    {
        // Coordinates go from millimetres back to metres and the transparency back to an alpha
        // value.
        return PointsImpl.create(
                toArgbColor(entity),
                toMetreVectors(entity.getPoints()),
                entity.getLineThickness());
    }

    static Lines convertLineArrayEntity(final LineArrayEntity entity)
    {
        // The stored integer code goes through codeToLinePattern, so a code outside 0–3 makes this
        // throw IllegalArgumentException instead of returning an item.
        return new LinesImplBuilder()
                .setVertices(toMetreVectors(entity.getPoints()))
                .setColor(toArgbColor(entity))
                .setLineThickness(entity.getLineThickness())
                .setPatternType(codeToLinePattern(entity.getPatternType()))
                .toLines();
    }

    @Nullable
    static VisualizationEntity convertLines(final Lines lines)
    {
        // Only LinesImpl instances are converted; any other implementation yields null, which the
        // collection converters drop.
        if (!(lines instanceof LinesImpl))
        {
            return null;
        }
        LinesImpl impl = (LinesImpl) lines;

        Point3d[] points = toMillimetrePoints(impl.getVertices());
        ARGBColor argbColor = impl.getColor();
        Color3f color3f = toColor3f(argbColor);
        float transparency = toTransparency(argbColor);

        LineArrayEntity entity = new LineArrayEntity(points, color3f, transparency, impl.getLineThickness());
        // The pattern is kept as an integer code, which convertLineArrayEntity maps back through
        // codeToLinePattern.
        entity.setPatternType(linePatternToCode(impl.getPatternType()));
        attachUserData(lines, entity);
        // These two flags are set only on line entities; the point, mesh, text and bitmap
        // conversions here leave them untouched.
        entity.setUseClipping(false);
        entity.setNoZBufferTest(true);
        return entity;
    }

    /**
     * Maps each pattern to a fixed code 0–3 that codeToLinePattern maps back, so a round trip
     * keeps the pattern; any other constant throws IllegalArgumentException.
     */
    private static int linePatternToCode(final Lines.LinePattern linePattern)
    {
        switch (linePattern)
        {
            case SOLID:
                return 0;
            case DASH:
                return 1;
            case DOT:
                return 2;
            case DASH_DOT:
                return 3;
            default:
                throw new IllegalArgumentException("Unsupported line pattern type " + linePattern);
        }
    }

    private static Lines.LinePattern codeToLinePattern(final int linePatternCode)
    {
        switch (linePatternCode)
        {
            case 0:
                return Lines.LinePattern.SOLID;
            case 1:
                return Lines.LinePattern.DASH;
            case 2:
                return Lines.LinePattern.DOT;
            case 3:
                return Lines.LinePattern.DASH_DOT;
            // Code 4 is recognised but rejected with its own message, because no Lines.LinePattern
            // constant corresponds to it.
            case 4:
                throw new IllegalArgumentException("Given line pattern code " + linePatternCode +
                        " corresponds to user-defined line pattern type." +
                        " The API does not support user-defined line pattern type yet.");
            default:
                throw new IllegalArgumentException("Unsupported line pattern code " + linePatternCode);
        }
    }

    /**
     * Entity vertices are a flat array of millimetre floats; each component is converted to a
     * metre double at the same position, so the vertex layout stays aligned with the normals
     * passed alongside. The mesh gets an empty set and an empty index array.
     */
    public static Mesh convertBrepEntity(final BrepEntity entity)
    {
        final float[] verticesMM = entity.getVertices();
        double[] verticesM = new double[verticesMM.length];
        for (int i = 0; i < verticesMM.length; i++)
        {
            verticesM[i] = Converter.MM_TO_M.convert(verticesMM[i]);
        }
        return MeshImpl.create(
                toArgbColor(entity),
                Collections.emptySet(),
                verticesM,
                entity.getNormals(),
                new int[0]);
    }

    static Text convertTextEntity(final TextEntity entity)
    {
        // The lengths of the entity's up and normal vectors carry the text scales written by
        // convertText, so |up| gives the vertical scale and |up × normal| the horizontal one.
        // Example: with orthogonal unit directions, vScale 2 and hScale 3 give up of length 2 and
        // normal of length 1.5, whose cross product has length 3.
        Vector3d up = toLinearVector(entity.getUp());
        Vector3d normal = toLinearVector(entity.getNormal());
        // The directions handed to TextImpl come from convertFromCore on the raw entity vectors;
        // the converted copies above only feed the two scale arguments.
        PlanarVisualizationItem.DirectionsAsSpecified directionsAsSpecified = PlanarVisualizationItem.DirectionsAsSpecified
                .convertFromCore(entity.getNormal(), entity.getUp());
        return TextImpl.create(
                toArgbColor(entity),
                directionsAsSpecified.getNormal(),
                directionsAsSpecified.getUp(),
                Converter.MM_TO_M.convert(toLinearVector(entity.getLocation())),
                up.crossProduct(normal).getLength(),
                up.getLength(),
                entity.getText(),
                (float) Converter.MM_TO_M.convert(entity.getSize()));
    }

    private static VisualizationItem convertPolygonEntity(PolygonEntity entity)
    {
        VisualizationItem item = null;
        // A snapshot marks the polygon as an image quad; without one its profiles are triangulated
        // into a mesh.
        if (entity.getSnapshot() == null)
        {
            item = convertPolygonToMesh(entity);
        }
        else
        {
            // convertPolygonToBitmap can still return null, so a polygon that has a snapshot but
            // an unexpected outline is dropped rather than meshed.
            item = convertPolygonToBitmap(entity);
        }
        return item;
    }

    @Nullable
    private static Bitmap convertPolygonToBitmap(PolygonEntity entity)
    {
        Snapshot image = entity.getSnapshot();
        if (image == null)
        {
            return null;
        }
        byte[] pngBytes = image.getPngBytes();
        Point3d[][] profiles = entity.getProfiles();
        // Accepts only a single profile of exactly four corners, the shape convertBitmap builds;
        // anything else gives null.
        if (profiles == null || profiles.length != 1 || profiles[0].length != 4 || pngBytes == null)
        {
            return null;
        }

        MVector3d[] vertices3d = Converter.MM_TO_M.convert(GeomUtils.toVec3Array(profiles[0]));
        Polygon3d polygon = Polygon3d.create(Arrays.asList(vertices3d));
        // Width is the distance from corner 0 to corner 1 and height from corner 1 to corner 2,
        // both in metres; a zero-length edge is rejected below.
        double width = vertices3d[1].distance(vertices3d[0]);
        double height = vertices3d[2].distance(vertices3d[1]);

        if (pngBytes == null || pngBytes.length == 0 || height <= 0 || width <= 0)
        {
            return null;
        }
        // The center is the mean of the four corners, in metres.
        MVector3d center = polygon.getMean();
        // Up is the unit direction from corner 0 to corner 1, and the normal given to
        // convertFromCore is the polygon normal reversed.
        MVector3d up = vertices3d[1].subtract(vertices3d[0]).normalize();

        PlanarVisualizationItem.DirectionsAsSpecified directionsAsSpecified = PlanarVisualizationItem.DirectionsAsSpecified.convertFromCore(
                toVecmathVector(polygon.getNormal().scale(-1.0)),
                toVecmathVector(up));

        for (MVector3d v : vertices3d)
        {
            v.subtractInPlace(center);
        }

        return Bitmap.create(
                toArgbColor(entity),
                ImageUtils.convert(pngBytes),
                directionsAsSpecified.getNormal(),
                directionsAsSpecified.getUp(),
                center,
                height,
                width);
    }

    private static Mesh convertPolygonToMesh(PolygonEntity entity)
    {
        // Every profile's triangles, holes cut out, go into one mesh.
        return Mesh.create(triangulatePolygon(entity));
    }

    /**
     * Each profile is converted to metres and triangulated with only its own holes, and all
     * triangles are appended to one list. Null profiles give an empty list, and a hole array
     * shorter than the profile array leaves the later profiles without holes.
     */
    private static List<Triangle3d> triangulatePolygon(PolygonEntity entity)
    {
        List<Triangle3d> triangles = new ArrayList<>();
        Point3d[][] profiles = entity.getProfiles();
        List<Point3d[]>[] holes = entity.getHoleLists();
        if (profiles != null)
        {
            for (int i = 0; i < profiles.length; i++)
            {
                Polygon3d polygon = Polygon3d.create(toMetreVectors(profiles[i]));
                // Only the profile's own hole list, which shares its index.
                List<List<Vector3d>> holesInPolygon = toVectorLists(
                        holes != null && i < holes.length ? holes[i] : null);
                List<Polygon3d> holesAs3D = holesInPolygon.stream()
                        .map(Polygon3d::create)
                        .collect(Collectors.toList());
                List<Triangle3d> triangulation = Triangulation.of(polygon, holesAs3D);
                triangles.addAll(triangulation);
            }
        }
        return triangles;
    }

    /**
     * Converts the holes of one profile into lists of metre vectors. Null input gives an empty
     * list.
     */
    private static List<List<Vector3d>> toVectorLists(List<Point3d[]> holesForSingleProfile)
    {
        List<List<Vector3d>> res = new ArrayList<>();
        if (holesForSingleProfile != null)
        {
            for (Point3d[] singleHole : holesForSingleProfile)
            {
               res.add(toMetreVectors(singleHole));
            }
        }
        return res;
    }

    /**
     * Rebuilds alpha as one minus the entity transparency, the inverse of toTransparency; for
     * example, transparency 0.25 gives alpha 0.75.
     */
    private static ARGBColor toArgbColor(VisualizationEntity entity)
    {
        Color3f c = entity.getColor();
        return ColorFactory.INSTANCE.createARGBColor(c.getX(), c.getY(), c.getZ(), 1f - entity.getTransparency());
    }

    @Nullable
    static VisualizationEntity convertBitmap(final Bitmap bitmap)
    {
        // Only BitmapImpl carries the PNG bytes read below; other implementations yield null.
        if (!(bitmap instanceof BitmapImpl))
        {
            return null;
        }
        BitmapImpl imageBitmap = (BitmapImpl) bitmap;
        // The PNG bytes travel on the entity as a Snapshot, which is what makes
        // convertPolygonEntity turn it back into a Bitmap.
        Snapshot snapshot = new Snapshot(imageBitmap.getPngBytes());
        ARGBColor imageArgb = imageBitmap.getColor();
        Color3f color3f = toColor3f(imageArgb);
        float transparency = toTransparency(imageArgb);
        javax.vecmath.Vector3d folderUp = toVecmathVector(imageBitmap.getUp());
        javax.vecmath.Vector3d folderNormal = toVecmathVector(imageBitmap.getNormal());
        // Only the center is converted to millimetres; up and normal are directions and are copied
        // unchanged.
        javax.vecmath.Vector3d folderCenter = toVecmathVector(Converter.M_TO_MM.convert(imageBitmap.getCenter()));
        javax.vecmath.Vector3d folderRight = new javax.vecmath.Vector3d();
        // right = up × normal gives the second in-plane axis of the image.
        folderRight.cross(folderUp, folderNormal);
        Point3d[] projectedCorners = new Point3d[] {
                new Point3d(folderCenter),
                new Point3d(folderCenter),
                new Point3d(folderCenter),
                new Point3d(folderCenter)
        };
        // Half extents, because each corner lies half the width and half the height away from the
        // center; a bitmap 2 m wide and 1 m high gets offsets of 1 m and 0.5 m, converted to
        // millimetres.
        double imageWidth = 0.5 * Converter.M_TO_MM.convert(imageBitmap.getWidth());
        double imageHeight = 0.5 * Converter.M_TO_MM.convert(imageBitmap.getHeight());
        // scaleAdd moves each corner in place along an axis: corner 0 ends at (−up, −right), 1 at
        // (+up, −right), 2 at (+up, +right) and 3 at (−up, +right) from the center.
        projectedCorners[0].scaleAdd(-imageHeight, folderUp, projectedCorners[0]);
        projectedCorners[0].scaleAdd(-imageWidth, folderRight, projectedCorners[0]);
        projectedCorners[1].scaleAdd(imageHeight, folderUp, projectedCorners[1]);
        projectedCorners[1].scaleAdd(-imageWidth, folderRight, projectedCorners[1]);
        projectedCorners[2].scaleAdd(imageHeight, folderUp, projectedCorners[2]);
        projectedCorners[2].scaleAdd(imageWidth, folderRight, projectedCorners[2]);
        projectedCorners[3].scaleAdd(-imageHeight, folderUp, projectedCorners[3]);
        projectedCorners[3].scaleAdd(imageWidth, folderRight, projectedCorners[3]);
        // A single profile of four corners is exactly what convertPolygonToBitmap needs to convert
        // this entity back.
        PolygonEntity polyEntity = new PolygonEntity(
                projectedCorners,
                null,
                color3f,
                transparency,
                1.0f,
                snapshot,
                null);
        attachUserData(bitmap, polyEntity);
        return polyEntity;
    }

    /**
     * Reads the flat array three components at a time and keeps the minimum on each axis; starting
     * from Double.MAX_VALUE means an empty array returns that value on every axis. convertMesh
     * calls it only with a non-empty length divisible by three, so the i++ reads stay in bounds.
     */
    private static javax.vecmath.Vector3d minCorner(final double[] meshVertices)
    {
        javax.vecmath.Vector3d minCorner = new javax.vecmath.Vector3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        for (int i = 0; i < meshVertices.length; )
        {
            minCorner.x = Math.min(minCorner.x, meshVertices[i++]);
            minCorner.y = Math.min(minCorner.y, meshVertices[i++]);
            minCorner.z = Math.min(minCorner.z, meshVertices[i++]);
        }
        return minCorner;
    }

    @Nullable
    static VisualizationEntity convertMesh(final Mesh mesh)
    {
        if (!(mesh instanceof MeshImpl))
        {
            return null;
        }
        final MeshImpl meshImpl = (MeshImpl) mesh;

        final int[] indices = meshImpl.getIndices();
        final double[] verticesM = meshImpl.getVertices();

        PolygonBrep brep = null;
        javax.vecmath.Vector3d vertexOffset = null;

        // If vertices are not empty and the array length is divisible by 3, then the vertex count
        // is also divisible by 3.
        if (verticesM.length > 0 && verticesM.length % 3 == 0)
        {
            // If our objects are far enough from origin, the vertices are stored relative to their
            // minimum corner and the Brep entity is translated back by that offset.
            vertexOffset = minCorner(verticesM);

            // If the offset is too small, skip it to preserve the original coordinates.
            if (vertexOffset.length() < 100)
            {
                // Example: a minimum corner at (120, 50, 0) has length 130 and is kept as the
                // offset, while (30, 40, 0) has length 50 and is dropped.
                vertexOffset = null;
            }

            // Indices take priority when present and a whole number of triangles; otherwise the
            // vertex array itself must hold whole triangles of nine doubles. If neither holds,
            // brep stays null and the method returns null.
            if (indices.length > 0 && indices.length % 3 == 0)
            {
                brep = indexedBrep(indices, verticesM, vertexOffset);
            }
            else if (verticesM.length % 9 == 0)
            {
                brep = triangleSoupBrep(verticesM, vertexOffset);
            }
        }
        final ARGBColor meshColor = meshImpl.getColor();
        final Color3f color3f = toColor3f(meshColor);
        final float transparency = toTransparency(meshColor);
        BrepEntity brepEntity = null;
        if (brep != null)
        {
            brepEntity = new BrepEntity(brep, color3f, transparency, 1.0f);
            if (vertexOffset != null)
            {
                // Both brep builders subtracted the offset in metres before scaling, so it is
                // scaled to millimetres only now, after they used it. It then becomes the entity
                // translation that moves the geometry back to its true position.
                vertexOffset.scale(Converter.M_TO_MM.getCoefficient());
                brepEntity.setTranslation(vertexOffset);
            }
            attachUserData(mesh, brepEntity);
        }
        return brepEntity;
    }

    /**
     * Emits one triangle per three indices, shifting each vertex by the optional metre offset and
     * then scaling it to millimetres.
     */
    private static PolygonBrep indexedBrep(final int[] indices, final double[] verticesM,
            final javax.vecmath.Vector3d vertexOffset)
    {
        PolygonBrep brep = new PolygonBrep();
        // This method consumes three indices to emit a triangle.
        final double coeff = Converter.M_TO_MM.getCoefficient();
        for (int i = 0; i < indices.length - 1; )
        {
            Point[] triangle = new Point[3];
            for (int j = 0; j < 3; ++j)
            {
                // Index k selects the three doubles starting at 3k; for example, indices {0, 2, 1}
                // read doubles 0–2, 6–8 and 3–5 as one triangle.
                final int ind = 3 * indices[i++];
                triangle[j] = new Point(verticesM[ind], verticesM[ind + 1], verticesM[ind + 2]);

                if (vertexOffset != null)
                {
                    triangle[j].sub(vertexOffset);
                }
                // Scaling comes after the subtraction because the offset is still in metres.
                triangle[j].scale(coeff);
            }
            brep.addPolygon(triangle, null, null, null);
        }
        return brep;
    }

    private static PolygonBrep triangleSoupBrep(final double[] verticesM, final javax.vecmath.Vector3d vertexOffset)
    {
        PolygonBrep brep = new PolygonBrep();
        // This method consumes three doubles per vertex, and nine for each triangle.
        final double coeff = Converter.M_TO_MM.getCoefficient();
        // The caller guarantees a length divisible by nine, so each pass consumes exactly nine
        // doubles without reading past the end.
        for (int i = 0; i < verticesM.length - 1; )
        {
            Point[] triangle = new Point[] {
                    new Point(verticesM[i++], verticesM[i++], verticesM[i++]),
                    new Point(verticesM[i++], verticesM[i++], verticesM[i++]),
                    new Point(verticesM[i++], verticesM[i++], verticesM[i++])
            };
            for (Point pt : triangle)
            {
                if (vertexOffset != null)
                {
                    pt.sub(vertexOffset);
                }
                pt.scale(coeff);
            }
            brep.addPolygon(triangle, null, null, null);
        }
        return brep;
    }

    static VisualizationEntity convertPoints(final Points points)
    {
        // Unlike lines, meshes, text and bitmaps, any Points implementation is accepted here;
        // positions are copied into millimetres.
        final Point3d[] positions = toMillimetrePoints(points.getVertices());
        final ARGBColor pointColor = points.getColor();
        final Color3f color3f = toColor3f(pointColor);
        final float transparency = toTransparency(pointColor);
        final PointArrayEntity entity =
                new PointArrayEntity(positions, color3f, transparency, points.getPointSize());
        attachUserData(points, entity);
        return entity;
    }

    private static Color3f toColor3f(final ARGBColor color)
    {
        return new Color3f(
                color.getFloatRed(),
                color.getFloatGreen(),
                color.getFloatBlue());
    }

    private static float toTransparency(final ARGBColor color)
    {
        // Opacity becomes transparency; alpha 0.8 gives transparency 0.2, up to float rounding.
        return 1.0f - color.getFloatAlpha();
    }

    @Nullable
    static VisualizationEntity convertText(final Text text)
    {
        if (!(text instanceof TextImpl))
        {
            return null;
        }
        TextImpl textImpl = (TextImpl) text;
        // Scales are stored in vector lengths: up gets length vScale and normal is scaled by
        // hScale / vScale, which convertTextEntity reverses; with a vertical scale of zero the
        // normal is scaled by hScale instead, avoiding division by zero.
        double hScale = textImpl.getHorizontalScale();
        double vScale = textImpl.getVerticalScale();

        javax.vecmath.Vector3d vecUp = toVecmathVector(textImpl.getUp().scale(vScale));
        javax.vecmath.Vector3d vecNormal = toVecmathVector(textImpl.getNormal().scale(vScale == 0 ? hScale : hScale / vScale));
        javax.vecmath.Vector3d location = toVecmathVector(Converter.M_TO_MM.convert(textImpl.getCenter()));
        ARGBColor argbColor = textImpl.getColor();

        Color3f color = toColor3f(argbColor);
        float transparency = toTransparency(argbColor);
        float size = Converter.M_TO_MM.convert(textImpl.getSize());
        TextEntity textEntity =
                new TextEntity(
                        text.getText(),
                        TextEntity.DEFAULT_FONT,
                        color,
                        size,
                        transparency,
                        vecNormal,
                        vecUp,
                        location); // in Mm
        attachUserData(text, textEntity);
        return textEntity;
    }

    private static void attachUserData(final VisualizationItem item, final VisualizationEntity entity)
    {
        // Items without user data get a new random id on every conversion, so converting the same
        // item twice gives entities with different ids.
        String data = item.getUserData();
        if (data == null)
        {
            data = randomMarkupId();
        }
        entity.setUserData(data);
    }

    private static javax.vecmath.Vector3d toVecmathVector(final com.renlerex.geometry.linearalgebra.Vector3d v)
    {
        return new javax.vecmath.Vector3d(v.getX(), v.getY(), v.getZ());
    }

    private static com.renlerex.geometry.linearalgebra.Vector3d toLinearVector(final javax.vecmath.Vector3d v)
    {
        return com.renlerex.geometry.linearalgebra.Vector3d.create(v.getX(), v.getY(), v.getZ());
    }

    private static String randomMarkupId()
    {
        // Ids are "Markup-" followed by a random UUID, so generated ids do not repeat in practice.
        return "Markup-" + UUID.randomUUID();
    }
}
