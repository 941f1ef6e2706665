package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.ArcUtils;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.SolidOps;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Angle;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.overlay.MultiOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.PolygonOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.SegmentsOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.TextOverlay;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computes rollover preview overlays for all measurement tool types (dimensions,
 * area, volume, angle, coordinates, arc). Each {@code preview*} method adds
 * temporary overlays to the scene model showing what the measurement will look
 * like before the user completes it.
 */
final class RolloverPreview {

    private static final Logger logger = LoggerFactory.getLogger(RolloverPreview.class);

    private final Java3dPlugin plugin;
    /**
     * Used only for the collinearity test in previewArc.
     */
    private final DimensionActionHelper checker;

    RolloverPreview(Java3dPlugin plugin, DimensionActionHelper checker) {
        this.plugin = plugin;
        this.checker = checker;
    }

    /**
     * Previews a free dimension (stand-alone distance measurement) between the
     * last clicked object and the current snap.
     *
     * @param clickedObjectList the list of previously click-snapped objects
     * @param currentSnap       the current rollover snap
     */
    void previewFreeDimension(List<SnappingObject> clickedObjectList, SnappingObject currentSnap) {
        previewDimension(clickedObjectList, currentSnap, Dimension.Direction.Free);
    }

    /**
     * Previews a dimension between the last clicked object and the current snap.
     *
     * @param clickedObjectList the list of previously click-snapped objects
     * @param currentSnap       the current rollover snap
     * @param direction         the locking coordinate axis of the dimension
     */
    void previewDimension(List<SnappingObject> clickedObjectList, SnappingObject currentSnap,
            Dimension.Direction direction) {
        // The list must be non-empty. Its last element is the anchor, and an empty list throws
        // IndexOutOfBoundsException.
        SnappingObject firstObject = clickedObjectList.get(clickedObjectList.size() - 1);
        Dimension dimension = MeasurementFactory.findDimension(firstObject, currentSnap, direction);

        if (dimension != null) {
            SceneModel sceneModel = plugin.getSceneModel();
            String distance = dimension.toString();
            MultiOverlay dimensionOverlay = new MultiOverlay(dimension.getStart(), dimension.getEnd(), distance);
            // All preview names start with "Measurement-Rollover-", so clearRollover removes them.
            sceneModel.addOverlay(dimensionOverlay, "Measurement-Rollover-Temp");
        }
    }

    /**
     * Previews auto-aligned orthogonal dimensions between the last clicked
     * object and the current snap. Also shows a free-direction dimension.
     *
     * @param clickedObjectList the list of previously click-snapped objects
     * @param currentSnap       the current rollover snap
     */
    void previewAlignedDimensions(List<SnappingObject> clickedObjectList, SnappingObject currentSnap) {
        SnappingObject firstObject = clickedObjectList.get(clickedObjectList.size() - 1);
        SceneModel sceneModel = plugin.getSceneModel();

        Point3d firstPoint = firstObject.getSnappingPoint();
        Point3d currentPoint = currentSnap.getSnappingPoint();

        Dimension freeDimension = MeasurementFactory.findDimension(firstObject, currentSnap, Dimension.Direction.Free);
        if (freeDimension != null) {
            String distance = freeDimension.toString();
            MultiOverlay dimensionOverlay = new MultiOverlay(freeDimension.getStart(), freeDimension.getEnd(), distance);
            sceneModel.addOverlay(dimensionOverlay, "Measurement-Rollover-Temp-free");
        }

        // Two points count as aligned on an axis when that coordinate differs by less than 0.1.
        boolean alignedAlongX = Math.abs(firstPoint.x - currentPoint.x) < 0.1;
        boolean alignedAlongY = Math.abs(firstPoint.y - currentPoint.y) < 0.1;
        boolean alignedAlongZ = Math.abs(firstPoint.z - currentPoint.z) < 0.1;

        Dimension.Direction firstDirection;
        Dimension.Direction secondDirection;

        // The first match wins, in the order Z, X, Y. For example, (0,0,0) and (0,500,0) match on
        // both Z and X, so the X and Y directions are chosen.
        if (alignedAlongZ) {
            firstDirection = Dimension.Direction.X_Direction;
            secondDirection = Dimension.Direction.Y_Direction;
        } else if (alignedAlongX) {
            firstDirection = Dimension.Direction.Y_Direction;
            secondDirection = Dimension.Direction.Z_Direction;
        } else if (alignedAlongY) {
            firstDirection = Dimension.Direction.X_Direction;
            secondDirection = Dimension.Direction.Z_Direction;
        } else {
            // No shared coordinate, so vertical and horizontal components are shown instead.
            firstDirection = Dimension.Direction.Vertical;
            secondDirection = Dimension.Direction.Horizontal;
        }

        Dimension dim1 = Dimension.createPointPointDimension(firstPoint, currentPoint, firstDirection);
        Dimension dim2 = Dimension.createPointPointDimension(firstPoint, currentPoint, secondDirection);

        // Components of 0.1 or less are dropped. In the example above, only the Y component is
        // expected to survive.
        if (dim1 != null && dim1.getDistance() > 0.1) {
            String dim1Text = dim1.toString();
            sceneModel.addOverlay(new MultiOverlay(dim1.getStart(), dim1.getEnd(), dim1Text),
                    "Measurement-Rollover-Temp-dim1");
        }

        if (dim2 != null && dim2.getDistance() > 0.1) {
            String dim2Text = dim2.toString();
            sceneModel.addOverlay(new MultiOverlay(dim2.getStart(), dim2.getEnd(), dim2Text),
                    "Measurement-Rollover-Temp-dim2");
        }
    }

    /**
     * Previews a length or area measurement running along the snap history.
     *
     * @param clickedObjectList the list of previously click-snapped objects
     * @param currentSnap       the current rollover snap
     * @param areaDimensionType {@code true} to preview area, {@code false} for length
     */
    void previewLengthOrArea(List<SnappingObject> clickedObjectList, SnappingObject currentSnap, boolean areaDimensionType) {
        SceneModel sceneModel = plugin.getSceneModel();
        SnappingObject firstObject = clickedObjectList.get(clickedObjectList.size() - 1);

        Point3d firstPoint = firstObject.getSnappingPoint();
        Point3d currentPoint = currentSnap.getSnappingPoint();

        // The total is the path through all clicks plus the segment from the last click to the
        // cursor. Clicks at (0,0,0), (300,0,0), (300,400,0) with the cursor at (0,400,0) give 300
        // + 400 + 300 = 1000.
        double distance = 0.0;
        // Add up the distances between all the click-snapped points
        for (int i = 1; i < clickedObjectList.size(); ++i) {
            SnappingObject previous = clickedObjectList.get(i - 1);
            SnappingObject next = clickedObjectList.get(i);
            distance += previous.getSnappingPoint().distance(next.getSnappingPoint());
        }
        distance += firstPoint.distance(currentPoint);

        // Unit settings are read from the current model on every call.
        Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
        LengthFormat lengthFormat = proxies.getUnitSettingProxy().getLengthFormat();
        String distanceText = lengthFormat.format(distance);
        if (areaDimensionType) {
            // The polygon is every click plus the cursor, so it has one more point than the list.
            Point3d[] points = new Point3d[clickedObjectList.size() + 1];
            for (int i = 0; i < clickedObjectList.size(); ++i) {
                points[i] = clickedObjectList.get(i).getSnappingPoint();
            }
            points[clickedObjectList.size()] = currentPoint;
            // With a single click there are only two points, so area mode falls through and shows
            // the length line instead.
            if (points.length >= 3) { // Area requires at least three points
                double area = GeomUtils.polygonArea3D(points);
                // The raw polygon area is treated as square millimetres and converted to the
                // internal area value.
                area = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area);
                String areaText = proxies.getUnitSettingProxy().getAreaFormat().format(area);
                Point3d mean = new Point3d();
                GeomUtils.mean(points, mean);
                // Each vertex is paired with the next one, and the last wraps to the first to
                // close the outline. Three points give six entries: p0-p1, p1-p2, p2-p0.
                Point3d[] lines = new Point3d[points.length * 2];
                for (int i = 0; i < points.length; ++i) {
                    lines[2 * i] = points[i];
                    lines[2 * i + 1] = points[(i + 1) % points.length];
                }
                sceneModel.addOverlay(new MultiOverlay(lines, mean, areaText), "Measurement-Rollover-Temp");
                return;
            }
        }
        MultiOverlay dimensionOverlay = new MultiOverlay(firstPoint, currentPoint, distanceText);
        sceneModel.addOverlay(dimensionOverlay, "Measurement-Rollover-Temp");
    }

    /**
     * Previews an angle measurement. With one click-snapped object shows a
     * line to the rollover snap. With two objects shows an angle arc between
     * them, or the lines of a three-point angle if the objects do not define one.
     * 
     * @param clickedObjectList the user selected objects
     * @param currentSnap the current snapping point under cursor
     */
    void previewAngle(List<SnappingObject> clickedObjectList, SnappingObject currentSnap) {
        SceneModel sceneModel = plugin.getSceneModel();

        // Only one or two clicks produce a preview. Any other count draws nothing.
        if (clickedObjectList.size() == 1) {
            SnappingObject snap1 = clickedObjectList.get(0);
            SegmentsOverlay lineOverlay = new SegmentsOverlay(snap1.getSnappingPoint(), currentSnap.getSnappingPoint());
            sceneModel.addOverlay(lineOverlay, "Measurement-Rollover-Temp");
        } else if (clickedObjectList.size() == 2) {
            SnappingObject snap1 = clickedObjectList.get(0);
            SnappingObject snap2 = clickedObjectList.get(1);
            // The cursor snap is not used here. It matters only when the two clicks do not define
            // an angle.
            Optional<Angle> optionalAngle = MeasurementFactory.findAngle(snap1, snap2, currentCamera());
            if (optionalAngle.isPresent()) {
                Angle angle = optionalAngle.get();
                Vector3d vectorA = angle.vectorA();
                // Vector3d.angle is unsigned, in the range 0 to π.
                double angleRadians = vectorA.angle(angle.vectorB());
                double radius = arcRadius(angle);
                Vector3d start = new Vector3d(vectorA);
                Vector3d cross = new Vector3d();
                // normal × vectorA lies in the angle's plane, perpendicular to the start vector,
                // and serves as the arc's second axis.
                cross.cross(angle.getNormal(), vectorA);
                List<Point3d> arcPath = Angle.createAngleArcLines(angleRadians, angle.center(), start, cross, radius);
                // An empty path only skips the arc. The angle text is still added.
                if (!arcPath.isEmpty()) {
                    Point3d[] arcLines = new Point3d[arcPath.size()];
                    for (int i = 0; i < arcPath.size(); ++i) {
                        arcLines[i] = new Point3d(arcPath.get(i));
                    }
                    SegmentsOverlay arcOverlay = new SegmentsOverlay(arcLines);
                    sceneModel.addOverlay(arcOverlay, "Measurement-Rollover-Temp");
                }
                String angleText = UnitSettingPlugin.getInstance().getAngleFormat().format(angleRadians);
                Point3d textPoint = angle.center();
                TextOverlay textOverlay = new TextOverlay(textPoint, angleText);
                sceneModel.addOverlay(textOverlay, "Measurement-Rollover-Temp-text");
            } else {
                SegmentsOverlay line12 = new SegmentsOverlay(snap1.getSnappingPoint(), snap2.getSnappingPoint());
                sceneModel.addOverlay(line12, "Measurement-Rollover-Temp-line12");
                SegmentsOverlay line23 = new SegmentsOverlay(snap2.getSnappingPoint(), currentSnap.getSnappingPoint());
                sceneModel.addOverlay(line23, "Measurement-Rollover-Temp-line23");
                // Both drawn lines meet at snap2, which is passed first here.
                Angle angle = Angle.createThreePoints(snap2, snap1, currentSnap);
                double angleRadians = angle.vectorA().angle(angle.vectorB());
                String angleText = UnitSettingPlugin.getInstance().getAngleFormat().format(angleRadians);
                Point3d textPoint = angle.center();
                TextOverlay textOverlay = new TextOverlay(textPoint, angleText);
                sceneModel.addOverlay(textOverlay, "Measurement-Rollover-Temp-text");
            }
        }
    }

    /**
     * Previews the X, Y, Z coordinate readout at the current snap point.
     *
     * @param currentSnap the current rollover snap
     */
    void previewCoordinates(SnappingObject currentSnap) {
        SceneModel sceneModel = plugin.getSceneModel();
        Point3d snapPoint = currentSnap.getSnappingPoint();
        Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
        LengthFormat format = proxies.getUnitSettingProxy().getLengthFormat();
        String positionText = "X: " + format.format(snapPoint.x)
                + " Y: " + format.format(snapPoint.y)
                + " Z: " + format.format(snapPoint.z);
        TextOverlay overlay = new TextOverlay(snapPoint, positionText, 0, -30);
        sceneModel.addOverlay(overlay, "Measurement-Rollover-Temp");
    }

    /**
     * Previews the area of the component face under the current snap.
     *
     * @param currentSnap the current rollover snap
     */
    void previewArea(SnappingObject currentSnap) {
        SEntity entity = currentSnap.getComponent();
        // Snaps without a component have no face area to preview.
        if (entity == null) {
            return;
        }
        SceneModel sceneModel = plugin.getSceneModel();
        Point point = new com.renlerex.sae.geometry.Point(currentSnap.getSnappingPoint());
        Vector3d normal = currentSnap.getNormal();
        try {
            Area area = AreaUtils.getAreaOnPlane(entity, point, normal, 0.1, 1.0);
            List<Point[]> exteriors = new ArrayList<>();
            List<Point[]> interiors = new ArrayList<>();
            AreaUtils.areaToPolygons(area, exteriors, interiors);
            Transform3D globalToLocal = SolidOps.createTransform(point, normal);
            exteriors.forEach((points) -> GeomUtils.transform(points, globalToLocal));
            interiors.forEach((points) -> GeomUtils.transform(points, globalToLocal));

            if (!exteriors.isEmpty()) {
                RenderingSettings renderingSettings = plugin.getRenderingSettings();
                Point[][] exteriorPoints = exteriors.toArray(new Point[0][]);
                Point[][] interiorPoints = interiors.isEmpty() ? new Point[0][] : interiors.toArray(new Point[0][]);
                PolygonOverlay areaOverlay = new PolygonOverlay(exteriorPoints, interiorPoints, renderingSettings);
                sceneModel.addOverlay(areaOverlay, "Measurement-Rollover-Temp-polygon");

                double areaSum = 0.0;
                for (Point[] ext : exteriors) {
                    // Each exterior's area has the holes inside it subtracted. For example, 1000
                    // minus a 200 hole gives 800. A hole lying in no exterior is never subtracted.
                    double rawValue = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(
                            GeomUtils.polygonArea3D(ext));
                    for (Point[] hole : interiors) {
                        if (GeomUtils.polygonInPolygon(Arrays.asList(hole), Arrays.asList(ext))) {
                            rawValue -= AreaUnitType.SQUARE_MILLIMETER.getInternalValue(
                                    GeomUtils.polygonArea3D(hole));
                        }
                    }
                    areaSum += rawValue;
                }

                Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
                String areaText = proxies.getUnitSettingProxy().getAreaFormat().format(areaSum);
                TextOverlay text = new TextOverlay(currentSnap.getSnappingPoint(), areaText, 30, -15);
                sceneModel.addOverlay(text, "Measurement-Rollover-Temp");
            }
        } catch (Exception e) {
            logger.warn("Error calculating area for rollover preview, skipping preview", e);
        }
    }

    /**
     * Previews the volume of the component under the current snap by
     * changing its color and showing the volume value.
     *
     * @param currentSnap      the current rollover snap
     * @param volumeHighlighter tracks entity highlighting state for volume preview
     */
    void previewVolume(SnappingObject currentSnap, VolumeDimensionHighlighter volumeHighlighter) {
        SEntity entity = currentSnap.getComponent();
        // Skipping an entity that is already highlighted avoids re-colouring and re-rendering it
        // on every rollover.
        if (entity == null || volumeHighlighter.isDimensionHighlighted(entity)) {
            return;
        }
        SceneModel sceneModel = plugin.getSceneModel();
        // modify color of component and render
        volumeHighlighter.setHighlightedEntity(entity);
        Color measurementHighlightColor = plugin.getRenderingSettings().getMeasurementHighlightColor();
        // Colour channels go from 0–255 to 0–1, so 255 becomes 1.0 and 128 about 0.502. The
        // highlight is drawn at 0.3 alpha.
        float r = measurementHighlightColor.getRed() / 255f;
        float g = measurementHighlightColor.getGreen() / 255f;
        float b = measurementHighlightColor.getBlue() / 255f;
        MaterialInfo info = new MaterialInfo(r, g, b, 0.3f, MaterialInfo.DEFAULT_HIGHLIGHT_EMISSION);
        sceneModel.getModelTree().setMaterialInfo(entity, info);
        // Rendering happens before the volume is computed, so the highlight shows even when the
        // volume fails.
        sceneModel.renderOnce();
        // show volume in rollover text
        try {
            double volume = GeomUtils.getVolume(entity);
            Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
            String volumeText = proxies.getUnitSettingProxy().getVolumeFormat().format(volume);
            TextOverlay text = new TextOverlay(currentSnap.getSnappingPoint(), volumeText, 30, -25);
            sceneModel.addOverlay(text, "Measurement-Rollover-Temp");
        } catch (Exception e) {
            // no volume text is shown if the volume cannot be computed
        }
    }

    /**
     * Previews an arc measurement. With one click point shows a rubber-band
     * line. With two click points and the current snap shows the arc polyline
     * fitted through all three points, or two lines if they are collinear.
     *
     * @param userSelectedPoints the up to two click-snapped points
     * @param currentSnap        the current rollover snap
     */
    void previewArc(List<SnappingObject> userSelectedPoints, SnappingObject currentSnap) {
        SceneModel sceneModel = plugin.getSceneModel();

        if (userSelectedPoints.size() == 1) {
            // rubber band
            SnappingObject first = userSelectedPoints.get(0);
            SegmentsOverlay line = new SegmentsOverlay(first.getSnappingPoint(), currentSnap.getSnappingPoint());
            sceneModel.addOverlay(line, "Measurement-Rollover-Temp");
        } else if (userSelectedPoints.size() == 2) {
            // arc rollover
            Point3d p1 = userSelectedPoints.get(0).getSnappingPoint();
            Point3d p2 = userSelectedPoints.get(1).getSnappingPoint();
            Point3d p3 = currentSnap.getSnappingPoint();

            // This test must come before the normal. Collinear points give a zero cross product,
            // and normalizing a zero vector yields NaN.
            if (checker.isCollinear(p1, p2, p3)) {
                sceneModel.addOverlay(new SegmentsOverlay(p1, p2), "Measurement-Rollover-Temp-line1");
                sceneModel.addOverlay(new SegmentsOverlay(p2, p3), "Measurement-Rollover-Temp-line2");
                return;
            }

            // plane normal of the three points
            Vector3d v1 = new Vector3d();
            v1.sub(p2, p1);
            Vector3d v2 = new Vector3d();
            v2.sub(p3, p1);
            Vector3d normal = new Vector3d();
            normal.cross(v1, v2);
            normal.normalize();

            Point3d center = new Point3d();
            // If no circle centre is found, nothing is drawn for this preview.
            if (GeomUtils.circleCenter3d(p1, p2, p3, center)) {
                double radius = center.distance(p1);

                Vector3d vec1 = new Vector3d();
                vec1.sub(p1, center);
                vec1.normalize();

                Vector3d vec2 = new Vector3d();
                vec2.sub(p2, center);
                vec2.normalize();

                Vector3d vec3 = new Vector3d();
                vec3.sub(p3, center);
                vec3.normalize();

                // The arc starts from the direction of the first point, and binorm completes the
                // in-plane axes.
                Vector3d v = new Vector3d(vec1);
                Vector3d binorm = new Vector3d();
                binorm.cross(normal, v);
                binorm.normalize();

                // Angles are measured from the first point, signed around the three-point normal.
                double a2 = ArcUtils.signedAngle(vec1, vec2, normal);
                double a3 = ArcUtils.signedAngle(vec1, vec3, normal);

                // sweep from the first point through the second to the third
                a2 = ArcUtils.normalizeAnglePositive(a2);
                a3 = ArcUtils.normalizeAnglePositive(a3);
                // The sweep ends at the third point and must pass the second. For example, a2 =
                // π/2 and a3 = π give a sweep of π. If a3 is not past a2, a full turn is added.
                double finalAngle = a3 > a2 ? a3 : a3 + 2 * Math.PI;

                List<? extends Point3d> arc = ArcUtils.arcPolyline(finalAngle, center, v, binorm, radius);
                if (!arc.isEmpty()) {
                    Point3d[] arcArray = new Point3d[arc.size()];
                    for (int i = 0; i < arc.size(); i++) {
                        arcArray[i] = new Point3d(arc.get(i));
                    }
                    sceneModel.addOverlay(new SegmentsOverlay(arcArray), "Measurement-Rollover-Temp");
                }

                // place the length text just outside the middle of the arc
                double realLength = radius * finalAngle;
                Proxies proxies = Proxies.get(ProductModelHandlingPlugin.getInstance().getCurrentModel());
                LengthFormat lengthFormat = proxies.getUnitSettingProxy().getLengthFormat();
                String lengthText = lengthFormat.format(realLength);

                // This is a copy, so the scaleAdd calls below leave center unchanged.
                Point3d pos = new com.renlerex.sae.geometry.Point(center);
                // The text sits at mid-sweep, at 1.05 times the radius, which is 5% outside the
                // arc.
                double angle = finalAngle / 2;
                Vector3d firstArcDirection = v;
                double x = Math.cos(angle) * radius * 1.05;
                double y = Math.sin(angle) * radius * 1.05;
                pos.scaleAdd(x, firstArcDirection, pos);
                pos.scaleAdd(y, binorm, pos);

                sceneModel.addOverlay(new TextOverlay(pos, lengthText), "Measurement-Rollover-Temp-text");
            }
        }
    }

    /**
     * Returns a radius for angle arc display based on the angle center's
     * distance from the camera, with a minimum of 200.
     *
     * @param angle the angle whose radius to compute
     * @return the arc radius
     */
    private static double arcRadius(Angle angle) {
        Point point = new Point();
        currentCamera().getPosition(point);
        // The radius is a fifth of the camera distance, with a floor of 200. A centre 5000 away
        // gives 1000, while one 500 away gives 100, which is raised to 200.
        return Math.max(200, point.distance(angle.center()) * 0.2);
    }

    /**
     * Gets the camera of the plugin instance.
     *
     * @return the current camera
     */
    private static Camera currentCamera() {
        // This reads the plugin singleton, not the plugin passed to the constructor.
        return Java3dPlugin.getInstance().getCamera();
    }
}
