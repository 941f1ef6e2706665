package com.renlerex.smc.api.impl.visualization;

import com.renlerex.api.impl.visualization.BitmapImpl;
import com.renlerex.api.impl.visualization.LinesImplBuilder;
import com.renlerex.api.impl.visualization.MeshImpl;
import com.renlerex.api.impl.visualization.PointsImpl;
import com.renlerex.api.impl.visualization.TextImpl;
import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.impl.algorithms.CircleUtils;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Rectangle3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Bitmap;
import com.renlerex.smc.api.visualization.Lines;
import com.renlerex.smc.api.visualization.Mesh;
import com.renlerex.smc.api.visualization.Points;
import com.renlerex.smc.api.visualization.Text;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.smc.api.visualization.internal.VisualizationItemFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Builds visualization items for the public API. Measurement colors, line thickness and text sizes
 * come from the user's rendering preferences.
 */
@ExtensionInterface
public final class SMCVisualizationItemFactory
    implements VisualizationItemFactory
{
    private static final ARGBColor DEFAULT_MESH_COLOR = ARGBColor.create(192, 0, 192, 150);
    private static final ARGBColor DEFAULT_BOX_COLOR = ARGBColor.create(0, 0, 196, 255);

    /**
     * The preference values are in millimetres and are turned into metres. The settings are read
     * again on every call, so a preference change affects the next item created.
     */
    private float getMinTextSize()
    {
        return (float) Converter.MM_TO_M.convert(
            UserPreference.getRenderingSettings().getDimensionTextSizeMin());
    }

    private float getMeasurementTextSize()
    {
        return Converter.MM_TO_M.convert(
            UserPreference.getRenderingSettings().getMeasurementTextSize());
    }

    private float getMeasurementLineThickness()
    {
        return UserPreference.getRenderingSettings().getMeasurementLineThickness();
    }

    private ARGBColor getMeasurementTextColor()
    {
        return ARGBColor.create(UserPreference.getRenderingSettings().getMeasurementTextColor());
    }

    private ARGBColor getMeasurementLineColor()
    {
        return ARGBColor.create(UserPreference.getRenderingSettings().getMeasurementLineColor());
    }

    private String formatValue(PropertyType propertyType, double value)
    {
        return propertyType.getFormat().format(value);
    }

    /**
     * The upper bound is applied first. If the minimum preference exceeds the measurement size,
     * the minimum wins. For example, a minimum of 2 mm and a size of 5 mm clamp 0.01 to 0.005.
     */
    private float clampTextSize(float textSize)
    {
        return Math.max(getMinTextSize(), Math.min(textSize, getMeasurementTextSize()));
    }

    /**
     * Creates a transparent-backed bitmap in the desired location and orientation.
     *
     * @param image The image to draw
     * @param bitmapCenter Center of the bitmap
     * @param bitmapXAxis An axis dictating the local X direction of the bitmap
     * @param bitmapYAxis An axis dictating the local Y direction of the bitmap
     * @param bitmapWidth The width of the bitmap
     * @param bitmapHeight The height of the bitmap
     *
     * @return The new Bitmap visualization element.
     */
    @Override
    public Bitmap createBitmap(BufferedImage image, Vector3d bitmapCenter, Vector3d bitmapXAxis, Vector3d bitmapYAxis, double bitmapWidth, double bitmapHeight)
    {
        // A color with every component zero has alpha 0, so the background behind the image is
        // fully transparent.
        return Bitmap.create(ARGBColor.create(0, 0, 0, 0),
            image,
            bitmapCenter,
            bitmapXAxis,
            bitmapYAxis,
            bitmapWidth,
            bitmapHeight);
    }

    @Override
    public Bitmap createBitmap(ARGBColor color, BufferedImage image, Vector3d bitmapCenter, Vector3d bitmapXAxis, Vector3d bitmapYAxis, double bitmapWidth, double bitmapHeight)
    {
        // BitmapImpl.create takes the image after the axes, unlike the parameter order of this
        // method.
        return BitmapImpl.create(
            color,
            bitmapCenter,
            bitmapXAxis,
            bitmapYAxis,
            image,
            bitmapWidth,
            bitmapHeight);
    }

    // Creates a text describing the angle
    private Text createAngleText(
        double angle,
        Vector3d v,
        Vector3d u0,
        Vector3d u1,
        Vector3d center)
    {
        String textString = formatValue(PropertyType.PLANE_ANGLE, angle);
        float textSize = computeTextSize(v, u0, u1);

        return Text.create(getMeasurementLineColor(), u0, u1, center, 1.0, 1.0, textString, textSize);
    }

    // Computes the text size
    private float computeTextSize(Vector3d v, Vector3d u0, Vector3d u1)
    {
        double angleMinExtent = Math.min(Math.min(v.getLengthSquared(), u0.getLengthSquared()), u1.getLengthSquared());
        float angleTextSize = (float) angleMinExtent * 300.0f;
        return clampTextSize(angleTextSize);
    }

    // Creates an arrow head at the begin point of a dimension line between given
    // points.
    private List<MVector3d> createArrowHeads(Vector3d beginPoint, Vector3d endPoint, double arrowSize)
    {
        MVector3d direction = endPoint.subtract(beginPoint);
        direction.normalizeInPlace();

        // Create a projection plane that is perpendicular to the direction
        MVector3d x = MVector3d.create();
        MVector3d y = MVector3d.create();
        findOrthonormalCoordinates(direction, x, y);

        // Of the two perpendicular axes, the one with the smaller Z component is used, so the
        // arrow head tilts away from the vertical as little as possible.
        MVector3d leftHead = MVector3d.create((Math.abs(x.getZ()) < Math.abs(y.getZ())) ? x : y);
        leftHead.scaleInPlace(arrowSize);

        // Mirror the first head to the other side of the line
        MVector3d rightHead = MVector3d.create(leftHead);
        rightHead.negateInPlace();

        // Each head returns as three segments, all with arrowSize as the unit. The cross bar runs
        // from begin + side to begin - side. The two barbs run from begin to begin ± side +
        // direction.
        leftHead.addInPlace(beginPoint);
        rightHead.addInPlace(beginPoint);
        direction.scaleInPlace(arrowSize);
        MVector3d leftArrowStartPt = MVector3d.create(leftHead);
        leftHead.addInPlace(direction);

        MVector3d rightArrowStartPt = MVector3d.create(rightHead);
        rightHead.addInPlace(direction);

        // A cross bar at the begin point and two segments from the begin point to the head tips
        return Arrays.asList(leftArrowStartPt, rightArrowStartPt, MVector3d.create(beginPoint), leftHead, MVector3d.create(beginPoint), rightHead);
    }

    // Creates the points needed for drawing a continuous dimension line
    // with arrow heads at both ends.
    private List<Vector3d> createDimensionLinePoints(Vector3d startPoint, Vector3d endPoint)
    {
        double lineLength = startPoint.distance(endPoint);
        double arrowSize = 300;

        // Clamp the size to a tenth of the line to avoid messy looking small lines.
        arrowSize = Math.min(arrowSize, lineLength / 10);

        List<Vector3d> points = new ArrayList<>();
        points.add(MVector3d.create(startPoint));
        points.add(MVector3d.create(endPoint));
        points.addAll(createArrowHeads(startPoint, endPoint, arrowSize));
        points.addAll(createArrowHeads(endPoint, startPoint, arrowSize));
        return points;
    }

    // Returns the segment end points of a box made with lines: the base rectangle
    // at floor and ceiling heights and the vertical edges between them.
    private MVector3d[] createBoxVertices(Rectangle3d baseAreaCorners, double floorHeight, double ceilingHeight)
    {
        List<Vector3d> boundingVertices = baseAreaCorners.getVertices();
        // 24 vertices are read in pairs as 12 segments: 4 at the floor, 4 at the ceiling and 4
        // vertical. The rectangle must supply at least 4 vertices.
        MVector3d[] lineVertices = new MVector3d[24];

        // Create horizontal bounding box lines
        lineVertices[0] = MVector3d.create(boundingVertices.get(0));
        lineVertices[1] = MVector3d.create(boundingVertices.get(1));
        lineVertices[2] = MVector3d.create(boundingVertices.get(1));
        lineVertices[3] = MVector3d.create(boundingVertices.get(2));
        lineVertices[4] = MVector3d.create(boundingVertices.get(2));
        lineVertices[5] = MVector3d.create(boundingVertices.get(3));
        lineVertices[6] = MVector3d.create(boundingVertices.get(3));
        lineVertices[7] = MVector3d.create(boundingVertices.get(0));

        lineVertices[8] = MVector3d.create(boundingVertices.get(0));
        lineVertices[9] = MVector3d.create(boundingVertices.get(1));
        lineVertices[10] = MVector3d.create(boundingVertices.get(1));
        lineVertices[11] = MVector3d.create(boundingVertices.get(2));
        lineVertices[12] = MVector3d.create(boundingVertices.get(2));
        lineVertices[13] = MVector3d.create(boundingVertices.get(3));
        lineVertices[14] = MVector3d.create(boundingVertices.get(3));
        lineVertices[15] = MVector3d.create(boundingVertices.get(0));

        // Create vertical bounding box edges
        lineVertices[16] = MVector3d.create(boundingVertices.get(0));
        lineVertices[17] = MVector3d.create(boundingVertices.get(0));
        lineVertices[18] = MVector3d.create(boundingVertices.get(1));
        lineVertices[19] = MVector3d.create(boundingVertices.get(1));
        lineVertices[20] = MVector3d.create(boundingVertices.get(2));
        lineVertices[21] = MVector3d.create(boundingVertices.get(2));
        lineVertices[22] = MVector3d.create(boundingVertices.get(3));
        lineVertices[23] = MVector3d.create(boundingVertices.get(3));

        // Whatever Z the rectangle has is replaced here. In the vertical block, even slots get the
        // floor and odd slots the ceiling, so pair (16,17) is corner 0 from floor to ceiling.
        for (int i = 0; i < 8; ++i)
        {
            lineVertices[i].setZ(floorHeight);
            lineVertices[i + 8].setZ(ceilingHeight);
            lineVertices[i + 16].setZ(((i & 0x1) == 0) ? floorHeight : ceilingHeight);
        }

        return lineVertices;
    }

    /**
     * Creates a text in the desired location and orientation.
     *
     * @param color The color of the text.
     * @param textOrigin The location of the text.
     * @param xAxis The u direction of the text.
     * @param yAxis The v direction of the text.
     * @param text The characters of the text.
     * @param textSize The size of the text.
     *
     * @return The new Text visualization element.
     */
    @Override
    public Text createText(
        ARGBColor color,
        Vector3d textOrigin,
        Vector3d xAxis,
        Vector3d yAxis,
        double horizontalScale,
        double verticalScale,
        String text,
        float textSize)
    {
        return TextImpl.create(color, textOrigin, xAxis, yAxis, horizontalScale, verticalScale, text, textSize);
    }

    /**
     * Creates a dimension line with arrow heads between intersectA and intersectB points and
     * two mirrored texts showing the distance between them.
     * The lines use the measurement line color of the user preferences.
     *
     * @param intersectA The first point for dimension rendering.
     * @param intersectB The second point for dimension rendering.
     *
     * @return The dimension visualization items, empty if the points coincide.
     */
    @Override
    public List<VisualizationItem> createDimension(Vector3d intersectA, Vector3d intersectB)
    {
        List<VisualizationItem> visualizationItems = new ArrayList<>();
        double dimensionLength = intersectA.distance(intersectB);

        // Coincident or nearly coincident points have no direction to orient the line and text, so
        // an empty list is returned.
        if (dimensionLength < 1e-6)
        {
            return visualizationItems;
        }

        Vector3d directionVector = intersectB.subtract(intersectA);
        directionVector = directionVector.scale(1 / dimensionLength);

        // Reduce the chances of projection happening parallel to the dimension line.
        boolean projectXZ = Math.abs(directionVector.getZ()) < 0.707 ? true : false;

        double defaultTextSize = dimensionLength / 15;
        // The max means the clamp can only raise the size up to the minimum text size. For
        // example, a length of 3 gives 0.2. The upper bound is applied later by clampTextSize in
        // createDimensionText.
        double textSize = Math.max(defaultTextSize, clampTextSize((float) defaultTextSize));

        List<Vector3d> linePoints =
            createDimensionLinePoints(intersectA, intersectB);

        LinesImplBuilder lines = new LinesImplBuilder()
                .setColor(getMeasurementLineColor())
                .setVertices(linePoints)
                .setLineThickness(getMeasurementLineThickness());
        visualizationItems.add(lines.toLines());

        MVector3d right = null;
        MVector3d up = null;

        if (projectXZ)
        {
            // Place text facing up to avoid projection angle to disturb readability.
            right = Vector3d.UNIT_Z.crossProduct(directionVector);
            up = directionVector.crossProduct(right);
        }
        else
        {
            up = Vector3d.UNIT_X.crossProduct(directionVector);
            right = directionVector.crossProduct(up);
        }

        // Take a suitable offset for placing text. Half of heights of current text.
        double textOffsetScaler = 0.5;
        // The text is moved half a text height off the line along right, so it does not overlap
        // the dimension line.
        MVector3d textOffset = right.scale(textOffsetScaler * textSize);
        MVector3d textOrigin = intersectA.interpolate(intersectB, 0.5);
        textOrigin = textOrigin.add(textOffset);

        String dimensionString = formatValue(PropertyType.LENGTH, dimensionLength);

        visualizationItems.add(createDimensionText(dimensionString, up, right, textOrigin, (float) textSize));
        // The second text has its u axis reversed, so one of the two copies reads correctly from
        // either side.
        visualizationItems.add(createDimensionText(dimensionString, up.scale(-1), right, textOrigin, (float) textSize));

        final String userData = MeasurementType.DIMENSION.createKey("");
        // withUserData's result replaces each item, so every returned item carries the dimension
        // key, including the lines.
        visualizationItems.replaceAll(visualizationItem -> visualizationItem.withUserData(userData));

        return visualizationItems;
    }

    private Text createDimensionText(String dimensionText, Vector3d textUAxis, Vector3d textVAxis, Vector3d textOrigin, float textSize)
    {
        return createText(getMeasurementTextColor(), textUAxis, textVAxis, textOrigin, 1.0, 1.0, dimensionText, clampTextSize(textSize));
    }

    /**
     * Creates a box visualization of lines from the given base rectangle with the specified lower
     * and upper height given in floorHeight and ceilingHeight respectively.
     *
     * @param boundingBox The base rectangle of the box.
     * @param floorHeight the lower height of the box
     * @param ceilingHeight the upper height of the box
     *
     * @return The new 3d Bounding box -visualization
     */
    @Override
    public Lines createOrientedBoundingBox(
        Rectangle3d boundingBox,
        double floorHeight,
        double ceilingHeight)
    {
        MVector3d[] lineVertices = createBoxVertices(boundingBox, floorHeight, ceilingHeight);

        return new LinesImplBuilder()
            .setColor(DEFAULT_BOX_COLOR)
            .setLineThickness(getMeasurementLineThickness())
            .setVertices(Arrays.asList(lineVertices))
            .toLines();
    }

    /**
     * Creates an axis aligned bounding box visualization of the given bounding box.
     *
     * @param bigBox The box to visualize.
     *
     * @return The line visualization of the given bounding box.
     */
    @Override
    public Lines createBoundingBox(AABB3d bigBox)
    {
        Collection<Segment3d> segments = bigBox.getEdges();
        // Each edge contributes its two end points in turn, so the vertices are read in pairs.
        Vector3d[] vertices = new Vector3d[segments.size() * 2];
        int i = 0;

        for (Segment3d segment : segments)
        {
            vertices[i++] = segment.getStartPoint();
            vertices[i++] = segment.getEndPoint();
        }

        // Returned bounding is computed as an axis aligned bounding box
        return new LinesImplBuilder()
                .setColor(DEFAULT_BOX_COLOR)
                .setLineThickness(getMeasurementLineThickness())
                .setVertices(Arrays.asList(vertices))
                .toLines();
    }

    /**
     * Creates a triangle mesh visualization from the input using a default color.
     *
     * @param triangles The input triangles to render in the visualization.
     *
     * @return The new triangle mesh visualization.
     */
    @Override
    public Mesh createMesh(Collection<Triangle3d> triangles)
    {
        return createMesh(DEFAULT_MESH_COLOR, triangles);
    }

    /**
     * Creates a triangle mesh visualization from the input with the given color.
     *
     * @param color The desired color of the mesh.
     * @param triangles The input triangles to render in the visualization.
     *
     * @return The new triangle mesh visualization.
     */
    @Override
    public Mesh createMesh(ARGBColor color, Collection<Triangle3d> triangles)
    {
        // The set drops triangles that are equal and keeps the first-seen order.
        return MeshImpl.create(color, new LinkedHashSet<>(triangles));
    }

    /**
     * Triangulates the polygons of the area, leaving out the holes they contain.
     *
     * @param area The area to triangulate
     *
     * @return The triangles of the area
     */
    private static List<Triangle3d> triangulateArea(Area area)
    {
        List<Triangle3d> triangles = new ArrayList<>();

        List<? extends Polygon2d> polygons = area.getPolygons();
        List<? extends Polygon2d> holes = area.getHoles();

        for (Polygon2d polygon : polygons)
        {
            // Convert holes to 3d with the polygon being the closed curve enclosing them
            List<Polygon3d> holes3d = new ArrayList<>();

            // A hole is handed to every polygon that contains it. A hole inside no polygon is left
            // out of the triangulation.
            for (Polygon2d hole : holes)
            {
                if (polygon.contains(hole))
                {
                    holes3d.add(Polygon3d.create(MVector3d.to3dVectors(hole.getVertices())));
                }
            }

            Polygon3d polygonToTriangulate = Polygon3d.create(MVector3d.to3dVectors(polygon.getVertices()));
            triangles.addAll(Triangulation.of(polygonToTriangulate, holes3d));
        }

        return triangles;
    }

    // Converts a two-dimensional area to a three-dimensional mesh with the given height value
    @Override
    public Mesh createArea(Area area, double areaHeight)
    {
        // Triangulation happens first and the heights are overwritten afterwards, so every
        // triangle lies flat at areaHeight.
        List<Triangle3d> triangles = triangulateArea(area);
        List<Triangle3d> surfaceMesh = new ArrayList<>(triangles.size() / 3);

        for (Triangle3d t : triangles)
        {
            surfaceMesh.add(MTriangle3d.create(
                MVector3d.create(t.getFirstPoint().getX(), t.getFirstPoint().getY(), areaHeight),
                MVector3d.create(t.getSecondPoint().getX(), t.getSecondPoint().getY(), areaHeight),
                MVector3d.create(t.getThirdPoint().getX(), t.getThirdPoint().getY(), areaHeight)));
        }

        return createMesh(surfaceMesh);
    }

    /**
     * Creates a visualization of an angle between three points using the measurement line color
     * for lines and texts. The angle is visualized by two lines, text and curve.
     * For a text always a mirrored version is created so that in any possible
     * camera-angle it is readable correctly.
     *
     * @param centerPt The location of the angle
     * @param point1 The first point of the angle
     * @param point2 The second point of the angle
     *
     * @return The new angle visualization
     */
    @Override
    public List<VisualizationItem> createAngle(Vector3d centerPt, Vector3d point1, Vector3d point2)
    {
        List<VisualizationItem> visualItems = new ArrayList<>();

        final MMatrix4d transformation = MMatrix4d.create();
        transformation.setTranslation(centerPt);

        // Create two arms of the angle
        MVector3d arm1 = MVector3d.create(point1);
        arm1.scaleInPlace(2.0);
        arm1.addInPlace(centerPt);
        MVector3d arm2 = MVector3d.create(point2);
        arm2.scaleInPlace(2.0);
        arm2.addInPlace(centerPt);

        LinesImplBuilder angleArms = new LinesImplBuilder()
            .setColor(getMeasurementLineColor())
            .setLineThickness(getMeasurementLineThickness())
            .setVertices(Arrays.asList(arm1, centerPt,
                    centerPt, arm2));

        // Add the arms of the angle
        visualItems.add(angleArms.toLines());

        // Add 20 SGN segments for arc
        MVector3d[] arc = CircleUtils.getCircleArc(Vector3d.ZERO, point1, point2, 20);
        for (MVector3d arcPoint : arc)
        {
            arcPoint.addInPlace(centerPt);
        }

        ArrayList<Vector3d> sgnVertices = new ArrayList<>();
        collectSegmentVertices(Arrays.asList(arc), sgnVertices);

        // Remove the closing segment so that the arc stays open
        sgnVertices.remove(sgnVertices.size() - 1);
        sgnVertices.remove(sgnVertices.size() - 1);

        // Add the arc
        visualItems.add(new LinesImplBuilder()
            .setColor(getMeasurementLineColor())
            .setLineThickness(getMeasurementLineThickness())
            .setVertices(sgnVertices)
            .toLines());

        // Add the text for the angle, we have two text items one facing up and down
        // so it is visible from every angle. The text is placed at the middle
        // point between the two angle points.
        MVector3d bisectorDirection = MVector3d.create(point1);
        bisectorDirection.normalizeInPlace();

        MVector3d up = point1.crossProduct(point2);

        // Collinear arms give a zero cross product, which cannot be normalized, so the global Z
        // axis is used as the text normal instead.
        if (up.getLengthSquared() > 0.0)
        {
            up.normalizeInPlace();
        }
        else
        {
            up.set(0.0, 0.0, 1.0);
        }

        // Swapping the sign of right and of bisectorDirection together keeps right equal to up
        // crossed with bisectorDirection, so the frame stays right-handed.
        MVector3d right = up.crossProduct(bisectorDirection);
        // Keep the text direction pointing upwards.
        if (right.getZ() < 0.0)
        {
            right.negateInPlace();
            bisectorDirection.negateInPlace();
        }

        // The text sits at the midpoint of the two arm points, shifted by centerPt.
        MVector3d textLocation = MVector3d.create(point1);
        textLocation.addInPlace(point2);
        textLocation.scaleInPlace(0.5);
        textLocation.addInPlace(centerPt);

        double angle = point1.angle(point2);
        visualItems.add(createAngleText(angle, bisectorDirection, right, up, textLocation));
        // Create an opposite facing text item
        bisectorDirection.negateInPlace();
        up.negateInPlace();
        visualItems.add(createAngleText(angle, bisectorDirection, right, up, textLocation));

        return visualItems;
    }

    /**
     * Renders a Polygon3d visualization with lines in the measurement line color.
     *
     * @param polygon Input polygon to visualize
     *
     * @return The new polygon visualization
     */
    @Override
    public VisualizationItem createPolygon(
        Polygon3d polygon)
    {
        List<Vector3d> vertexList = polygon.getVertices();

        ArrayList<Vector3d> sgnVertices = new ArrayList<>();
        collectSegmentVertices(vertexList, sgnVertices);

        return new LinesImplBuilder()
            .setColor(getMeasurementLineColor())
            .setVertices(sgnVertices)
            .setLineThickness(getMeasurementLineThickness())
            .toLines();
    }

    // Converts given sequence of vertices to a SGN segment format, i.e samples [ v0, v1, v2, v3 ] -> [ v0,v1, v1,v2, v2,v3, v3,v0]
    private static void collectSegmentVertices(List<Vector3d> inputVertices, ArrayList<Vector3d> segmentVertices)
    {
        int size = inputVertices.size();

        if (size > 1)
        {
            double epsilon = 1e-6;
            if (inputVertices.get(0).equalsWithTolerance(inputVertices.get(size - 1), epsilon))
            {
                --size;
            }

            for (int i = 0; i < size; ++i)
            {
                segmentVertices.add(inputVertices.get(i));
                segmentVertices.add(inputVertices.get((i + 1) % size));
            }
        }
    }

    /**
     * Find a right-handed orthonormal coordinate system with the supplied direction as the third
     * axis. The first axis is the cross product of the global axis chosen by the dominant
     * component of the direction and the direction itself.
     *
     * @param direction The direction of the third coordinate axis. It is normalized in place.
     * @param xVec Receives the first orthonormal vector.
     * @param yVec Receives the second orthonormal vector.
     */
    public static void findOrthonormalCoordinates(
        MVector3d direction,
        MVector3d xVec,
        MVector3d yVec)
    {
        direction.normalizeInPlace();

        double xDot = Math.abs(Vector3d.UNIT_X.dotProduct(direction));
        double yDot = Math.abs(Vector3d.UNIT_Y.dotProduct(direction));
        double zDot = Math.abs(Vector3d.UNIT_Z.dotProduct(direction));

        // Ties go to X, then to Y. The chosen reference axis is never the direction's dominant
        // one, so for a unit direction the cross product has length at least 1/sqrt(3), about
        // 0.577, before it is normalized.
        if ((xDot >= yDot) && (xDot >= zDot))
        {
            // direction is closest to X
            xVec.set(Vector3d.UNIT_Z.crossProduct(direction));
        }
        else if ((yDot >= xDot) && (yDot >= zDot))
        {
            // direction is closest to Y
            xVec.set(Vector3d.UNIT_X.crossProduct(direction));
        }
        else
        {
            // direction is closest to Z
            xVec.set(Vector3d.UNIT_Y.crossProduct(direction));
        }

        xVec.normalizeInPlace();
        // The direction and xVec are orthogonal unit vectors, so their cross product is already
        // unit length and needs no normalization.
        yVec.set(direction.crossProduct(xVec));
    }

    /**
     * Creates a line visualization with unconnected segments in each line at a specified color,
     * pattern and thickness.
     *
     * @param color Line color.
     * @param segments Segments that are to be rendered in a line visualization.
     * @param pattern Type of pattern that is used in various portions (solid/dashed/etc.) of the
     * lines.
     * @param thickness Thickness of the lines.
     *
     * @return The new line-based visualization.
     */
    @Override
    public Lines createLines(ARGBColor color, Collection<Segment3d> segments, Lines.LinePattern pattern, float thickness)
    {
        Objects.requireNonNull(segments, "Cannot create lines visualization out of null set of segments.");

        // An empty collection is rejected with an exception rather than producing an empty
        // visualization.
        if (segments.isEmpty())
        {
            throw new IllegalArgumentException("Cannot create lines visualization out of empty set of segments.\n Given collection of segments: " + segments);
        }

        // Equal segments are collapsed while order is kept. Each remaining segment then
        // contributes its start and end point as one pair.
        List<Vector3d> vertices = new LinkedHashSet<>(segments).stream()
            .flatMap(segment -> Stream.of(segment.getStartPoint(), segment.getEndPoint()))
            .collect(Collectors.toList());

        return new LinesImplBuilder()
            .setColor(color)
            .setVertices(vertices)
            .setPatternType(pattern)
            .setLineThickness(thickness)
            .toLines();
    }

    /**
     * Creates a line visualization out of consecutive line segments based on given points at a
     * specified color, pattern and thickness.
     *
     * @param color Line color.
     * @param points Points comprising the line segments.
     * @param pattern Type of pattern that is used in various portions (solid/dashed/etc.) of the
     * lines.
     * @param lineThickness Thickness of the lines.
     *
     * @return The new line-based visualization.
     */
    @Override
    public Lines createLines(ARGBColor color, List<Vector3d> points, Lines.LinePattern pattern, float lineThickness)
    {
        Objects.requireNonNull(points, "Cannot create lines visualization out of null sequence of points.");

        // A single point forms no segment, so fewer than two points is rejected, like null.
        if (points.size() < 2)
        {
            throw new IllegalArgumentException("Cannot form any segment to " +
                "visualize from given sequence of points.\n" +
                " Given sequence of points: " + points);
        }

        // A polyline of n points gives n - 1 segments. For example, 4 points become 6 vertices.
        List<Vector3d> vertices = new ArrayList<>(2 * (points.size() - 1));
        for (int i = 0; i < points.size() - 1; ++i)
        {
            vertices.add(points.get(i));
            vertices.add(points.get(i + 1));
        }

        return new LinesImplBuilder()
            .setColor(color)
            .setVertices(vertices)
            .setPatternType(pattern)
            .setLineThickness(lineThickness)
            .toLines();
    }

    /**
     * Creates a points visualization containing the passed in points.
     *
     * @param color The color of the points.
     * @param points Points that are to be rendered.
     * @param pointSize Size of a single point.
     *
     * @return The new points.
     */
    @Override
    public Points createPoints(ARGBColor color, Collection<Vector3d> points, float pointSize)
    {
        Objects.requireNonNull(points, "Cannot create points visualization out of null collection of points.");

        if (points.isEmpty())
        {
            throw new IllegalArgumentException("Cannot create points visualization without any points.\n Given collection of points: " + points);
        }

        // Duplicate points are dropped, and the first-seen order is kept.
        return PointsImpl.create(color, new LinkedHashSet<>(points), pointSize);
    }
}
