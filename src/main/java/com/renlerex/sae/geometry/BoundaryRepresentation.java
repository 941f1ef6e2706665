/*
 * Holds a polygon mesh as flat arrays: vertices (three floats per vertex), strips (the vertex
 * count of each loop, in order), contours (the number of consecutive loops in each polygon, where
 * the first is the outer boundary and the rest are holes) and optional colors. Setters fill these
 * arrays and call resetGeometryHashValue. createGeometryArray later builds a GeometryArray from
 * them. Before doing so it trims polygons that have too many holes. For limited parent types, or
 * for very large uncolored meshes, it also rewrites the arrays as plain triangles. Hashing and
 * geometryEquals cover all four arrays, and readObject converts older serialized layouts into the
 * same arrays.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.geometry.brep.BrepInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.structure.SPlate;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dPointIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class BoundaryRepresentation extends GEntity
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    private static final long serialVersionUID = 7120257597710215422L;

    /**
     * Read once, when the class is initialized, from a system property (default 500). A value that
     * is not a number makes Integer.parseInt throw at that point. A polygon whose contour count
     * exceeds this value is cut back to this many holes plus its outer loop.
     */
    private static final int maxHoleCount = Integer.parseInt(System.getProperty("max-hole-count", "500"));
    /**
     * Triangle limit for plates that have decomposition relations. getMaxVertexCount multiplies it
     * by 3 to get a vertex limit, so the default 3000 gives 9000.
     */
    private static final int maxPlateTriangles =
        Integer.parseInt(System.getProperty("max-plate-triangles", "3000"));
    /**
     * Triangle limit for curtain walls. The default 200000 becomes a limit of 600000 vertices.
     */
    private static final int maxCurtainWallTriangles =
            Integer.parseInt(System.getProperty("max-curtain-wall-triangles", "200000"));
    /**
     * Uncolored geometry without a parent limit is simplified only when its vertex count exceeds
     * this value. simplifyGeometryTarget is the size handed to LODFactory.collapseTriangles.
     */
    private static final int simplifyGeometryCount =
            Integer.parseInt(System.getProperty("simplify-geometry-count", "1000000000"));
    private static final int simplifyGeometryTarget =
            Integer.parseInt(System.getProperty("simplify-geometry-target", "100000"));

    /**
     * Flat x, y, z coordinates. The strip sizes are expected to sum to vertices.length / 3,
     * because splitOversizedContours walks both arrays in step.
     */
    private float[] vertices = null;

    /**
     * Number of vertices in each loop. Loops appear in vertex order and are grouped into polygons
     * by contours.
     */
    private int[] strips = null;

    /**
     * Number of strips in each polygon. A value of 1 means an outer loop with no holes.
     */
    private int[] contours = null;

    /**
     * Optional per-vertex colors; null means none. splitOversizedContours treats them as four
     * floats per vertex.
     */
    private float[] colors = null;

    /**
     * Format version of the serialized form. readObject branches on the value it reads, then sets
     * it back to 5.
     */
    private int versionOnStream = 5;

    public BoundaryRepresentation(GeometryCacheProxy geometryCache)
    {
        super(null, geometryCache);
    }

    public BoundaryRepresentation(Entity parent, GeometryCacheProxy geometryCache)
    {
        super(parent, geometryCache);
    }

    public void set(BrepInfo info)
    {
        // validateAndFix runs before anything is read from info, so both branches see the
        // corrected data.
        info.validateAndFix();
        Optional<BrepInfo> optionalVoidBrep = info.getVoidBrep();
        if (optionalVoidBrep.isPresent())
        {
            // Both the solid and its void go through GeometryFactory to become PolygonBreps.
            // SolidOperation.difference then subtracts the void, and the arrays are taken from its
            // result.
            GeometryArray geometryArray = GeometryFactory.createGeometryArray(info);
            PolygonBrep brep = new PolygonBrep(geometryArray, null);
            geometryArray = GeometryFactory.createGeometryArray(optionalVoidBrep.get());
            PolygonBrep voidBrep = new PolygonBrep(geometryArray, null);

            PolygonBrep result = SolidOperation.difference(brep, new PolygonBrep[] {voidBrep});
            vertices = result.getVertices();
            strips = result.getStrips();
            contours = result.getCoutours();
            // The difference result has its own vertex set, so colors from info cannot be applied
            // and are cleared.
            colors = null;
            resetGeometryHashValue();
        }
        else
        {
            // setPolygons(List...) leaves colors as they are, so they are assigned from info right
            // after it.
            setPolygons(info.getPointList(), info.getStripList(), info.getContourList());
            colors = info.getColors();
        }
        // Material info is applied in both branches.
        setImportedMaterialInfo(info.getMaterialInfo());
    }

    public void setColors(float[] values)
    {
        // Stored without a length check. splitOversizedContours edits the array only when it holds
        // exactly four floats per vertex.
        colors = values;
        resetGeometryHashValue();
    }

    public void setPolygons(List pointList, List stripList, List contourList)
    {
        // Arrays are sized from the list lengths. Each point takes three floats.
        vertices = new float[3 * pointList.size()];
        strips = new int[stripList.size()];
        contours = new int[contourList.size()];

        int j = 0;
        for (int i = 0; i < pointList.size(); i++)
        {
            // A point may be a Point3d, which is narrowed to float, or a Point3f.
            Object point = pointList.get(i);
            if (point instanceof Point3d)
            {
                Point3d point3d = (Point3d)point;
                vertices[j++] = (float)point3d.x;
                vertices[j++] = (float)point3d.y;
                vertices[j++] = (float)point3d.z;
            }
            else if (point instanceof Point3f)
            {
                Point3f point3f = (Point3f)point;
                vertices[j++] = point3f.x;
                vertices[j++] = point3f.y;
                vertices[j++] = point3f.z;
            }
        }

        for (int i = 0; i < strips.length; i++)
        {
            // Strip and contour entries may be any Number and are read with intValue. A null or
            // non-Number entry throws.
            strips[i] = ((Number)stripList.get(i)).intValue();
        }

        for (int i = 0; i < contours.length; i++)
        {
            contours[i] = ((Number)contourList.get(i)).intValue();
        }

        resetGeometryHashValue();
    }

    /**
     * Sets the polygonal representation of the element while the materials, textures etc. remain unchanged.
     */
    public void setPolygons(Point3f[] pointArray, int[] stripArray, int[] contourArray)
    {
        setVertices(pointArray);
        strips = stripArray;
        contours = contourArray;

        resetGeometryHashValue();
    }

    public void setPolygonsWithoutHoles(List<Point3f> pointList, List<Integer> stripList)
    {
        // setVertices also clears colors, since the old colors would not line up with the new
        // vertices.
        setVertices(pointList);
        setStrips(stripList);
        // Fill the contour array with always 1 as in all polygons there is only one "contour" defined for every
        // polygon (which is the outer contour of the polygon)
        contours = new int[stripList.size()];
        Arrays.fill(contours, 1);
        resetGeometryHashValue();
    }

    private void setVertices(List<Point3f> pointList)
    {
        // Clears colors because a new vertex set would not match any existing per-vertex colors.
        vertices = new float[3 * pointList.size()];
        int j = 0;
        for (Point3f point : pointList)
        {
            vertices[j++] = point.x;
            vertices[j++] = point.y;
            vertices[j++] = point.z;
        }
        colors = null;
    }

    private void setStrips(List<Integer> stripList)
    {
        strips = new int[stripList.size()];
        for (int i = 0; i < strips.length; i++)
        {
            // Unboxing a null entry throws NullPointerException.
            strips[i] = stripList.get(i);
        }
    }

    /**
     * Sets the polygonal representation of the element while the materials, textures etc. remain unchanged.
     */
    public void setPolygons(float[] pointArray, int[] stripArray, int[] contourArray)
    {
        // The given arrays are stored by reference, so later changes by the caller alter this
        // object without resetting the hash.
        vertices = pointArray;
        strips = stripArray;
        contours = contourArray;
        colors = null;
        resetGeometryHashValue();
    }

    public void setTriangles(float[] pointArray)
    {
        vertices = pointArray;
        strips = new int[pointArray.length / 3];
        contours = new int[pointArray.length / 3];
        colors = null;
        // Every strip is set to 3 vertices and every contour to 1 loop, so the data is read as
        // triangles without holes.
        Arrays.fill(strips, 3);
        Arrays.fill(contours, 1);
        resetGeometryHashValue();
    }

    private void setVertices(Point3f[] pointArray)
    {
        vertices = new float[3 * pointArray.length];
        int j = 0;
        for (int i = 0; i < pointArray.length; i++)
        {
            vertices[j++] = pointArray[i].x;
            vertices[j++] = pointArray[i].y;
            vertices[j++] = pointArray[i].z;
        }
        colors = null;
    }

    /**
     * Returns a polygon representation of this element.
     */
    public float[] getPoints()
    {
        // Returns the stored array itself. Changes made through it bypass resetGeometryHashValue.
        return vertices;
    }

    /**
     * Returns a polygon representation strip array.
     */
    public int[] getStrips()
    {
        return strips;
    }

    /**
     * Returns a polygon representation contour array.
     */
    public int[] getContours()
    {
        return contours;
    }

    /**
     * Returns the colors for the polygonal representation or null when no colors.
     */
    public float[] getColors()
    {
        return colors;
    }

    /**
     * Returns the number of polygons in the polygon representation.
     */
    public int getPolygonNumber()
    {
        // Without strips, the vertices are counted as triangles of nine floats each; for example,
        // 36 floats give 4 polygons.
        return strips == null ? (vertices.length) / 9 : strips.length;
    }

    private int getMaxVertexCount()
    {
        // Integer.MAX_VALUE means no limit. createGeometryArray uses this value to decide whether
        // to rewrite the arrays.
        int vertexLimit = Integer.MAX_VALUE;
        Item parent = getParent();
        // A plate is limited only when it has at least one SDecomposes relation. A plate without
        // one gets no limit.
        if (parent instanceof SPlate && !parent.getRelated(SDecomposes.class, false).isEmpty())
        {
            vertexLimit = 3 * maxPlateTriangles;
        }
        else if (parent instanceof SCurtainWall)
        {
            vertexLimit = 3 * maxCurtainWallTriangles;
        }
        return vertexLimit;
    }

    @Override
    protected GeometryArray createGeometryArray()
    {
        // Volume is reset to -1 on each rebuild, as readObject also does.
        volume = -1.0;
        GeometryArray geometryArray = null;
        try
        {
            // do not allow contours with more holes than the maximum hole count
            if (hasContourAbove(maxHoleCount))
            {
                // Runs before the build, so GeometryFactory never sees a polygon with more than
                // maxHoleCount holes.
                splitOversizedContours(maxHoleCount);
            }

            int maxVertexCount = getMaxVertexCount();

            // maxVertexCount is passed on, so plates and curtain walls are built within their
            // vertex limit.
            geometryArray =
                    GeometryFactory.createGeometryArray(vertices, colors, strips, contours, null, maxVertexCount);
            // Only for limited parents without colors. The built geometry is read back point by
            // point, and the stored arrays are replaced with one strip of 3 per triangle. For
            // example, 9000 points give 27000 floats and 3000 strips and contours. The array is
            // then rebuilt from these new arrays with the same limit.
            if (colors == null && maxVertexCount < Integer.MAX_VALUE)
            {
                // Rebuild the representation as plain triangles from the created geometry
                Point3f point = new Point3f();
                PointIterator iterator = new Java3dPointIterator(geometryArray, null);
                vertices = new float[iterator.size() * 3];
                strips = new int[iterator.size() / 3];
                contours = new int[iterator.size() / 3];
                int arrayIndexer = 0;
                while (iterator.hasNext())
                {
                    iterator.next(point);
                    vertices[arrayIndexer++] = point.x;
                    vertices[arrayIndexer++] = point.y;
                    vertices[arrayIndexer++] = point.z;
                }
                Arrays.fill(strips, 3);
                Arrays.fill(contours, 1);
                geometryArray =
                        GeometryFactory.createGeometryArray(vertices, colors, strips, contours, null, maxVertexCount);
            }
            else if (colors == null && geometryArray.getVertexCount() > simplifyGeometryCount)
            {
                // The stored arrays are replaced with the collapsed triangles, and the array is
                // rebuilt without colors, strips or contours.
                Point3f[] simplified = LODFactory.collapseTriangles(geometryArray, simplifyGeometryTarget);
                setVertices(simplified);
                strips = new int[simplified.length / 3];
                contours = new int[simplified.length / 3];
                Arrays.fill(strips, 3);
                Arrays.fill(contours, 1);
                geometryArray = GeometryFactory.createGeometryArray(vertices, null, null, null);
            }
        }
        catch (Exception e) // Catching all exceptions here is intentional.
        {
            // The error is only logged. The method still returns geometryArray, which is null if
            // the first build failed, or the last array built before the failure.
            logger.error("createGeometryArray failed", e);
        }
        return geometryArray;
    }

    private boolean hasContourAbove(int holes)
    {
        // Linear scan. It returns true as soon as any polygon has more than holes loops, and it
        // requires contours to be non-null.
        for (int i = 0; i < contours.length; i++)
        {
            if (contours[i] > holes)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the first holes + 1 loops (the outer loop plus holes) of each oversized polygon and
     * drops the rest. A first pass walks the vertex, color and strip indexes in step. It marks
     * dropped floats with Float.MAX_VALUE and dropped strips with 0, then three compaction passes
     * remove the marks. For example, with holes = 500, a polygon of 503 loops skips 501 loops,
     * sets its contour to 501 and marks 2 strips.
     */
    private void splitOversizedContours(int holes)
    {
        int maxContourArrayLength = holes + 1;
        // Colors are edited only at four floats per vertex; for example, 10 vertices need 30
        // vertex floats and 40 color floats.
        boolean hasColors = colors != null && colors.length / 4 == vertices.length / 3;

        int verticesToRemoveCount = 0;
        int colorsToRemoveCount = 0;
        int stripsToRemoveCount = 0;

        int expandedStripIndex = 0;
        int expandedVertexIndex = 0;
        int expandedColorIndex = 0;
        for (int contourIndex = 0; contourIndex < contours.length; contourIndex++)
        {
            int contourSize = contours[contourIndex];
            if (contourSize > maxContourArrayLength)
            {
                // Steps over the kept loops, advancing each index by the loop's size times 3 for
                // vertices or times 4 for colors.
                for (int i = 0; i < maxContourArrayLength; i++)
                {
                    contourSize--;
                    if (hasColors)
                    {
                        expandedColorIndex += 4 * strips[expandedStripIndex];
                    }
                    expandedVertexIndex += 3 * strips[expandedStripIndex++];
                }
                // After the loop, contourSize counts only the loops left to drop.
                contours[contourIndex] = maxContourArrayLength;
                for (int i = 0; i < contourSize; i++)
                {
                    int currentStripSize = 3 * strips[expandedStripIndex];
                    for (int k = 0; k < currentStripSize; k++)
                    {
                        vertices[expandedVertexIndex++] = Float.MAX_VALUE;
                    }
                    verticesToRemoveCount += currentStripSize;
                    if (hasColors)
                    {
                        currentStripSize = 4 * strips[expandedStripIndex];
                        for (int k = 0; k < currentStripSize; k++)
                        {
                            colors[expandedColorIndex++] = Float.MAX_VALUE;
                        }
                        colorsToRemoveCount += currentStripSize;
                    }
                    // A strip size of 0 marks the strip for removal. The compaction below keeps
                    // only non-zero entries.
                    strips[expandedStripIndex++] = 0;
                }
                stripsToRemoveCount += contourSize;
            }
            else
            {
                // Polygons within the limit are only stepped over, to keep the indexes aligned for
                // later polygons.
                for (int i = 0; i < contourSize; i++)
                {
                    if (hasColors)
                    {
                        expandedColorIndex += 4 * strips[expandedStripIndex];
                    }
                    expandedVertexIndex += 3 * strips[expandedStripIndex++];
                }
            }
        }

        // compress array
        if (verticesToRemoveCount > 0)
        {
            // Copies every unmarked float in order into an array shorter by the marked count.
            float[] compressedPoints = new float[vertices.length - verticesToRemoveCount];
            int originalIndex = 0;
            for (int i = 0; i < vertices.length; i++)
            {
                if (vertices[i] != Float.MAX_VALUE)
                {
                    compressedPoints[originalIndex++] = vertices[i];
                }
            }
            vertices = compressedPoints;
        }

        if (colorsToRemoveCount > 0)
        {
            // Marked color floats were counted only when hasColors was true, so this array is
            // never shrunk for mismatched colors.
            float[] compressedColors = new float[colors.length - colorsToRemoveCount];
            int originalIndex = 0;
            for (int i = 0; i < colors.length; i++)
            {
                if (colors[i] != Float.MAX_VALUE)
                {
                    compressedColors[originalIndex++] = colors[i];
                }
            }
            colors = compressedColors;
        }

        if (stripsToRemoveCount > 0)
        {
            int[] compressedStrips = new int[strips.length - stripsToRemoveCount];
            int originalIndex = 0;
            for (int i = 0; i < strips.length; i++)
            {
                if (strips[i] != 0)
                {
                    compressedStrips[originalIndex++] = strips[i];
                }
            }
            strips = compressedStrips;
        }
    }

    @Override
    public boolean isSimilar(Object geom)
    {
        // Always false, so no BoundaryRepresentation is ever reported as similar to another
        // geometry.
        return false;
    }

    @Override
    protected long calculateGeometryHashValue()
    {
        // Starts at 5381 and folds in each non-null array in a fixed order: vertices, strips,
        // contours, colors. Each array contributes its length first, then its elements.
        long hashValue = 5381L;
        if (vertices != null)
        {
            hashValue = GeometryCache.getHashValue(vertices.length, hashValue);
            for (int i = 0; i < vertices.length; i++)
            {
                hashValue = GeometryCache.getHashValue(vertices[i], hashValue);
            }
        }
        if (strips != null)
        {
            hashValue = GeometryCache.getHashValue(strips.length, hashValue);
            for (int i = 0; i < strips.length; i++)
            {
                hashValue = GeometryCache.getHashValue(strips[i], hashValue);
            }
        }
        if (contours != null)
        {
            hashValue = GeometryCache.getHashValue(contours.length, hashValue);
            for (int i = 0; i < contours.length; i++)
            {
                hashValue = GeometryCache.getHashValue(contours[i], hashValue);
            }
        }
        if (colors != null)
        {
            hashValue = GeometryCache.getHashValue(colors.length, hashValue);
            for (int i = 0; i < colors.length; i++)
            {
                hashValue = GeometryCache.getHashValue(colors[i], hashValue);
            }
        }
        return hashValue;
    }

    @Override
    public boolean geometryEquals(GEntity ge)
    {
        // The superclass check comes first. If both objects are deleted they count as equal
        // without comparing arrays.
        if (!super.geometryEquals(ge))
        {
            return false;
        }
        else if (isDeleted() && ge.isDeleted())
        {
            return true;
        }

        BoundaryRepresentation that = (BoundaryRepresentation)ge;
        // Arrays are compared element by element, and a null array matches only another null
        // array.
        if (!Arrays.equals(vertices, that.vertices))
        {
            return false;
        }
        if (!Arrays.equals(strips, that.strips))
        {
            return false;
        }
        if (!Arrays.equals(contours, that.contours))
        {
            return false;
        }
        if (!Arrays.equals(colors, that.colors))
        {
            return false;
        }
        return true;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        Vector vector;
        ObjectProperty pointLists = null;
        ObjectInputStream.GetField getFields = in.readFields();
        // Streams without a versionOnStream field read as version 0.
        versionOnStream = getFields.get("versionOnStream", 0);
        if (versionOnStream == 0)
        {
            // Version 0 stores each polygon as a Point array or a Vector of points. These are
            // wrapped into Polygon objects and written back, so both versions 0 and 1 reach the
            // code below with a Vector of Polygons.
            pointLists = (ObjectProperty)getFields.get("pointLists", null);
            vector = (Vector)pointLists.getValue();
            Vector polygons = new Vector();
            for (int i = 0; i < vector.size(); i++)
            {
                polygons.add(new Polygon(vector.get(i) instanceof Collection
                        ? (Point[])((Vector)vector.get(i)).toArray(new Point[((Vector)vector.get(i)).size()])
                        : (Point[])vector.get(i)));
            }
            pointLists.setValue(polygons, true);
        }
        else if (versionOnStream == 1)
        {
            pointLists = (ObjectProperty)getFields.get("pointLists", null);
        }

        // Each polygon is flattened into its outer loop followed by its holes. For example, a
        // 4-point outer loop with one 3-point hole gives strips [4, 3], contour 2 and 7 points.
        if (pointLists != null)
        {
            // Used for polygons whose holes list is null. A non-null empty list also gives 1,
            // because of holes.size() + 1.
            Integer contourSize = 1;
            vector = (Vector)pointLists.getValue();
            ArrayList pointsList = new ArrayList(3 * vector.size());
            ArrayList stripsList = new ArrayList(vector.size());
            ArrayList contoursList = new ArrayList(vector.size());
            for (int i = 0; i < vector.size(); i++)
            {
                Polygon polygon = (Polygon)vector.get(i);
                Point[] points = polygon.getOuterContour();
                stripsList.add(Integer.valueOf(points.length));
                for (int j = 0; j < points.length; j++)
                {
                    pointsList.add(points[j]);
                }
                List holes = polygon.getHoles();
                if (holes != null)
                {
                    Iterator iterator = holes.iterator();
                    while (iterator.hasNext())
                    {
                        Point[] pp = (Point[])iterator.next();
                        stripsList.add(Integer.valueOf(pp.length));
                        for (int j = 0; j < pp.length; j++)
                        {
                            pointsList.add(pp[j]);
                        }
                    }
                    contoursList.add(holes.size() + 1);
                }
                else
                {
                    contoursList.add(contourSize);
                }
            }
            setPolygons(pointsList, stripsList, contoursList);
        }
        else if (versionOnStream < 4)
        {
            Point3f[] points = (Point3f[])getFields.get("points", null);
            // Versions 2 and 3 store Point3f objects, which setVertices flattens; version 4 and
            // later store the float array directly.
            setVertices(points);
            strips = (int[])getFields.get("strips", null);
            contours = (int[])getFields.get("contours", null);
        }
        else
        {
            vertices = (float[])getFields.get("vertices", null);
            strips = (int[])getFields.get("strips", null);
            contours = (int[])getFields.get("contours", null);
        }
        if (versionOnStream >= 5)
        {
            // Colors are read only from version 5 on. Older streams keep the null that setVertices
            // left or that the field had by default.
            colors = (float[])getFields.get("colors", null);
        }
        // After reading, the object holds the current layout, so it is marked as version 5.
        versionOnStream = 5;
        volume = -1.0;
    }

    @Override
    public boolean isValid()
    {
        // Requires at least 9 floats, which is three vertices, enough for one triangle.
        return (vertices != null && vertices.length >= 9);
    }

}
