/*
 * Static builders return Point3d arrays in which each consecutive pair of points is one line-array
 * segment: outlines of an entity's bounding rectangle with square markers and tick marks, arrows,
 * circles, wavy circles and four-sided loops. The class also computes the transform that scales or
 * moves a highlighted outline, and finds a root entity by walking decomposition relations.
 * createOutlinePoints can apply computeHighlightTransform to the four rectangle corners, then
 * calls addCornerMarkers and addTickMarks for each side. createOutlineEntity wraps that result,
 * built with size 50, in a green LineArrayEntity.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Iterator;

import javax.annotation.Nullable;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class EntityGeometryHelper
{
    /**
     * Creates outline points for the bounding rectangle of the given entity, optionally with the
     * highlight transform applied.
     *
     * @param aTarget The entity to create the outline for.
     * @param aFromPoint if not null, a point associated with the transform that is to be
     *        highlighted instead of the entity.
     * @param aToPoint  if not null, location for aFromPoint.
     * @param aSize the size of the corner markers and the tick marks along sides of the
     *        rectangle.
     * @return null or a set of 3D points, where the lines in a line array connecting the points
     *         define the outline.
     */
    @Nullable
    static Point3d[] createOutlinePoints(@Nullable VisualizationEntity aTarget,
        @Nullable Point3d aFromPoint, @Nullable Point3d aToPoint, double aSize)
    {
        // A null target or a null bounding rectangle yields null, which createOutlineEntity turns
        // into no outline.
        if (aTarget == null) {
            return null;
        }
        Point3d[] boundingRect = aTarget.getBoundingRectangle();
        if (boundingRect == null) {
            return null;
        }

        if (aFromPoint != null && aToPoint != null) {
            // Fit wall face to highlight point
            Transform3D transform = computeHighlightTransform(aTarget, aFromPoint, aToPoint);
            for (Point3d point : boundingRect) {
                // Transforms each point of the returned rectangle array in place, before any
                // marker is derived from it.
                transform.transform(point);
            }
        }

        ArrayList<Point3d> lineArrayPoints = new ArrayList<>();
        double sizeHalf = aSize * 0.5;
        Vector3d vOffset = new Vector3d();
        Vector3d hOffset = new Vector3d();
        Point3d cornerPoint = new Point3d();
        // Indices 0 to 3 are used, so the rectangle must have four ordered corners. vOffset lies
        // along side 0→1 and hOffset along side 1→2, and each is rescaled to aSize/2. With aSize
        // 50 and a side of length 1000, the scale is 25/1000, which gives an offset of length 25
        // and therefore markers 50 units square.
        vOffset.sub(boundingRect[1], boundingRect[0]);
        hOffset.sub(boundingRect[2], boundingRect[1]);
        double vectorLengthV = vOffset.length();
        double vectorLengthH = hOffset.length();
        // If either of the first two sides has zero length, the method returns null rather than
        // dividing by zero.
        if (vectorLengthV > 0 && vectorLengthH > 0) {
            vOffset.scale(sizeHalf / vectorLengthV);
            hOffset.scale(sizeHalf / vectorLengthH);

            // Each side i→i+1, with 3 wrapping to 0, adds a marker at corner i, a marker at the
            // side midpoint and two tick segments: 8+8+4 = 20 points per side, or 80 points for
            // the whole outline.
            for (int i = 0; i < 4; ++i) {
                int nextIndex = (i + 1) % 4;
                cornerPoint.interpolate(boundingRect[i], boundingRect[nextIndex], 0.5);
                addCornerMarkers(lineArrayPoints, boundingRect[i], vOffset, hOffset);
                addCornerMarkers(lineArrayPoints, cornerPoint, vOffset, hOffset);
                addTickMarks(lineArrayPoints, boundingRect[i], boundingRect[nextIndex], sizeHalf);
            }

            return lineArrayPoints.toArray(new Point3d[lineArrayPoints.size()]);
        }
        return null;
    }

    /**
     * line runs from aTo back toward aFrom, and left = line × aNormal. With aFrom (10,0,0), aTo at
     * the origin and aNormal (0,0,1), line is (10,0,0) and left is (0,-10,0). The barbs then end
     * at (1,1,0) and (1,-1,0): a shaft and two head segments.
     */
    static Point3d[] createArrowPoints(Vector3d aNormal, Point3d aFrom,
        Point3d aTo)
    {
        Vector3d line = new Vector3d();
        line.sub(aFrom, aTo);
        Vector3d left = new Vector3d();
        left.cross(line, aNormal);

        Point3d[] arrow = new Point3d[6];
        arrow[0] = aFrom;
        arrow[1] = aTo;

        arrow[2] = aTo;
        arrow[3] = new Point3d(aTo);
        arrow[3].scaleAdd(0.1, line, arrow[3]);
        arrow[3].scaleAdd(-0.1, left, arrow[3]);

        arrow[4] = aTo;
        arrow[5] = new Point3d(aTo);
        arrow[5].scaleAdd(0.1, line, arrow[5]);
        arrow[5].scaleAdd(0.1, left, arrow[5]);
        return arrow;
    }

    static Point3d[] createCirclePoints(Vector3d aNormal, Vector3d aPerpendicular,
        Point3d aStart, Point3d aEnd)
    {
        // There are 32 samples, i = 0 to 31, at a step of 2π/31, so sample 31 lands at 2π on the
        // same position as sample 0.
        final double degree = (2 * Math.PI) / 31;

        // Get center point
        Point3d center = new Point3d();
        center.interpolate(aStart, aEnd, 0.5);

        // Vector from center to endpoint
        Vector3d offset = new Vector3d();
        offset.sub(aStart, center);

        // Each axis is scaled by offset's component along it. With unit, orthogonal axes and
        // offset = a·p + b·q, the result is an ellipse with radii a and b inscribed in the box
        // whose opposite corners are aStart and aEnd.
        Vector3d normal = new Vector3d(aPerpendicular);
        normal.scale(offset.dot(normal));

        Vector3d perpendicular = new Vector3d();
        perpendicular.cross(aPerpendicular, aNormal);
        perpendicular.scale(offset.dot(perpendicular));

        final int circleEdges = 32;
        // The 64 slots hold sample 0 once, each later sample twice, and sample 0 again in the
        // final slot. This forms 32 segments (p0,p1)…(p31,p0) that close the loop.
        Point3d[] circle = new Point3d[2 * circleEdges];
        int z = 0;
        for (int i = 0; i < circleEdges; i++) {
            double r = degree * i;
            Point3d point = new Point3d(center);
            point.scaleAdd(Math.cos(r), normal, point);
            point.scaleAdd(Math.sin(r), perpendicular, point);
            circle[z++] = point;
            if (i > 0) {
                circle[z++] = point;
            }
            // Close the circle
            if (i == circleEdges - 1) {
                circle[z] = circle[0];
            }
        }

        return circle;
    }

    // Variant of createCirclePoints with a wavy outline
    static Point3d[] createWavyCirclePoints(
        Vector3d aNormal,
        Vector3d aPerpendicular,
        Point3d aStart,
        Point3d aEnd)
    {
        // There are 128 samples at a step of 2π/127, so the last sample lands at 2π. The slot
        // layout matches createCirclePoints, with 256 entries.
        final int circleEdges = 128;
        final double degree = (2 * Math.PI) / (circleEdges - 1);

        // Get center point
        Point3d center = new Point3d();
        center.interpolate(aStart, aEnd, 0.5);

        // Vector from center to endpoint
        Vector3d offset = new Vector3d();
        offset.sub(aStart, center);

        Vector3d normal = new Vector3d(aPerpendicular);
        normal.scale(offset.dot(normal));

        Vector3d perpendicular = new Vector3d();
        perpendicular.cross(aPerpendicular, aNormal);
        perpendicular.scale(offset.dot(perpendicular));

        double waviness = 0.15;
        double frequency = 5;
        Point3d[] circle = new Point3d[2 * circleEdges];
        int z = 0;
        for (int i = 0; i < circleEdges; i++) {
            double r = degree * i;

            // Math.abs creates a ripple-like waviness
            double scaleFactor = 1 - waviness * (1 - Math.abs(Math.sin(r * frequency)));

            Point3d point = new Point3d(center);
            point.scaleAdd(scaleFactor * Math.cos(r), normal, point);
            point.scaleAdd(scaleFactor * Math.sin(r), perpendicular, point);
            circle[z++] = point;
            if (i > 0) {
                circle[z++] = point;
            }
            // Close the circle
            if (i == circleEdges - 1) {
                circle[z] = circle[0];
            }
        }

        return circle;
    }

    static Point3d[] createCrossPoints(Vector3d aNormal, Vector3d aPerpendicular,
        Point3d aStart,
        Point3d aEnd)
    {
        // Get center point
        Point3d center = new Point3d();
        center.interpolate(aStart, aEnd, 0.5);

        // Vector from center to endpoint
        Vector3d offset = new Vector3d();
        offset.sub(aStart, center);

        // The axes are built as in createCirclePoints, so the four points lie at center ± normal ±
        // perpendicular.
        Vector3d normal = new Vector3d(aPerpendicular);
        normal.scale(offset.dot(normal));

        Vector3d perpendicular = new Vector3d();
        perpendicular.cross(aPerpendicular, aNormal);
        perpendicular.scale(offset.dot(perpendicular));

        Point3d first = new Point3d(center);
        first.scaleAdd(-1, normal, first);
        first.scaleAdd(-1, perpendicular, first);
        Point3d second = new Point3d(center);
        second.scaleAdd(+1, normal, second);
        second.scaleAdd(-1, perpendicular, second);
        Point3d third = new Point3d(center);
        third.scaleAdd(+1, normal, third);
        third.scaleAdd(+1, perpendicular, third);
        Point3d fourth = new Point3d(center);
        fourth.scaleAdd(-1, normal, fourth);
        fourth.scaleAdd(+1, perpendicular, fourth);

        // Joins the four points in order first→second→third→fourth→first, which gives four
        // segments around the center.
        Point3d[] cross = {first, second, second, third, third, fourth, fourth, first};
        return cross;
    }

    static void addCornerMarkers(ArrayList<Point3d> aPoints, Point3d aCorner, Vector3d aVOffset,
        Vector3d aHOffset)
    {
        // The square's corners are aCorner −v−h, +v−h, +v+h and −v+h. The loop adds each edge as a
        // pair, and the end point is a fresh copy, so each of the 8 added points is its own
        // instance.
        Point3d[] corner = {new Point3d(aCorner), new Point3d(aCorner), new Point3d(aCorner),
            new Point3d(aCorner)};
        corner[0].sub(aVOffset);
        corner[1].add(aVOffset);
        corner[2].add(aVOffset);
        corner[3].sub(aVOffset);
        corner[0].sub(aHOffset);
        corner[1].sub(aHOffset);
        corner[2].add(aHOffset);
        corner[3].add(aHOffset);
        for (int j = 0; j < 4; ++j) {
            final int nextJ = (j + 1) % 4;
            aPoints.add(corner[j]);
            aPoints.add(new Point3d(corner[nextJ]));
        }
    }

    private static void addTickMarks(ArrayList<Point3d> aPoints, Point3d aStart, Point3d aEnd,
        double aSize)
    {
        double length = aStart.distance(aEnd);
        Point3d caption = new Point3d();
        Point3d centerA = new Point3d();
        Point3d centerB = new Point3d();
        Point3d captionEnd = new Point3d();

        // aSize is half the marker size here. With length 1000 and aSize 25, the fractions are
        // 0.025, 0.475, 0.525 and 0.975, which gives two ticks with gaps at the ends and around
        // the midpoint, where the markers sit.
        caption.interpolate(aStart, aEnd, aSize / length);
        centerA.interpolate(aStart, aEnd, (0.5 * length - aSize) / length);
        centerB.interpolate(aStart, aEnd, (0.5 * length + aSize) / length);
        captionEnd.interpolate(aStart, aEnd, (length - aSize) / length);

        aPoints.add(caption);
        aPoints.add(centerA);
        aPoints.add(centerB);
        aPoints.add(captionEnd);
    }

    static Point3d[] createSegmentPoints(Point3d aPoint1, Point3d aPoint2)
    {
        Point3d[] points = {aPoint1, aPoint2};
        return points;
    }

    static Point3d[] toPointArray(ArrayList<Point3d> aList)
    {
        return aList.toArray(new Point3d[aList.size()]);
    }

    /**
     * @return The given entity if it is a top level parent, or the parent structure if the given
     *         entity is one of the visible relationship items.
     */
    static SEntity findRootEntity(SEntity anEntity)
    {
        SEntity root = anEntity;
        // Each decomposition parent's root is found recursively, and the last parent iterated
        // decides the result. An entity without parents is its own root.
        for (Iterator<?> itr = anEntity.getRelated(SDecomposes.class, false, SEntity.class).iterator(); itr.hasNext();) {
            SEntity parent = (SEntity) itr.next();
            root = findRootEntity(parent);
        }
        return root;
    }

    /**
     * Creates the outline visualization to be used in both highlighting and selection.
     *
     * @param aTarget
     *            entity to be highlighted
     * @param aStyleType
     *            style for the outline
     * @return outline entity with highlight color
     */
    static VisualizationEntity createOutlineEntity(VisualizationEntity aTarget,
        String aStyleType)
    {
        LineArrayEntity outline = null;
        // With size 50, the markers are 50 units square. A null from createOutlinePoints leaves
        // outline null, and that null is returned.
        Point3d[] outlinePoints = createOutlinePoints(aTarget, null, null, 50);
        if (outlinePoints != null) {
            outline = new LineArrayEntity(outlinePoints, new Color3f(0.0F, 1.0F, 0.0F), 0.0F, 2.0F);
            outline.setUserData(aStyleType);
        }
        return outline;
    }

    /**
     * Computes scale transform based on the given from key point.
     *
     * @param anEntity Transformation base
     * @param aRecentHighlightPoint Highlight corner point to side scale
     * @param aOffsetVector Target point for side scaling
     * @return Identity if the projected point lies outside the entity, a scale transformation if it
     *         is near a corner or side midpoint, or a translation otherwise.
     */
    static Transform3D computeHighlightTransform(
            final VisualizationEntity anEntity,
            final Point3d aRecentHighlightPoint,
            final Point3d aOffsetVector)
    {
        Point3d nearestCorner = null;
        Point3d[] bounds = anEntity.getBoundingRectangle();
        Vector3d normal = new Vector3d();
        Point3d hitPoint = new Point3d();
        // The highlight point is projected onto the plane of the bounding rectangle, using
        // bounds[0] and the polygon normal, before any distance test.
        GeomUtils.polygonNormal( bounds, true, normal);
        GeomUtils.projectPointOnPlane(aRecentHighlightPoint, bounds[0], normal, hitPoint);

        Point3d middlePoint = new Point3d();
        // The search stops at the first match, testing corner i before its side midpoint, each
        // within 100 units. Because the loop ends at once, middlePoint is not overwritten after
        // nearestCorner refers to it.
        for (int i = 0; i < bounds.length && nearestCorner == null; i++) {
            int iNext = (i + 1) % bounds.length;
            middlePoint.interpolate(bounds[i], bounds[iNext], 0.5);
            if (hitPoint.distance(bounds[i]) < 100) {
                nearestCorner = bounds[i];
            } else if (hitPoint.distance(middlePoint) < 100) {
                nearestCorner = middlePoint;
            }
        }
        // A hit that is neither near a marker nor inside the rectangle gives the identity
        // transform.
        if (nearestCorner == null && !GeomUtils.pointInsidePolygon3d(hitPoint, bounds)) {
            return new Transform3D();
        }

        Transform3D result = new Transform3D();
        if (nearestCorner != null) {
            Vector3d wallX = new Vector3d();
            Vector3d wallZ = new Vector3d();
            Vector3d wallY = new Vector3d();
            if (!anEntity.getAxes( wallX, wallZ, wallY)) {
                // If the entity reports no axes, the transform is left as the identity.
                return result;
            }

            // Corner or center point
            Point3d pivot = new Point3d();
            GeomUtils.mean(bounds, pivot);

            Vector3d direction0 = new Vector3d();
            direction0.sub(nearestCorner, pivot);
            double l0 = direction0.length();
            Vector3d n0 = new Vector3d(direction0);
            n0.normalize();
            Vector3d direction1 = new Vector3d();
            direction1.sub(aOffsetVector, pivot);
            double l1 = n0.dot(direction1);

            // The scale moves halfway toward the full ratio. With l0 = 500 and l1 = 700, the ratio
            // is 1.4, which gives a scale of 1.2.
            double scaleValue = 1 + ((l1 / l0) - 1.0) * 0.5;

            // Only wall axes along which n0 has a component above 0.1 are scaled. The third factor
            // stays 1.
            double scaleX = Math.abs(wallX.dot(n0)) > 0.1 ? scaleValue : 1.0;
            double scaleY = Math.abs(wallZ.dot(n0)) > 0.1 ? scaleValue : 1.0;
            Vector3d scale = new Vector3d(scaleX, scaleY, 1);
            TransformationMatrix t = new TransformationMatrix();
            t.setScale(scale);
            Vector3d offset = new Vector3d();
            // pivot − direction0 equals 2·pivot − nearestCorner: the picked point mirrored through
            // the center. This makes the opposite corner or side the fixed anchor of the scaling.
            offset.sub(pivot, direction0);
            TransformationMatrix localTransform = new TransformationMatrix();
            localTransform.setRotation(wallX, wallZ, wallY);
            localTransform.setTranslation(offset);
            TransformationMatrix inverse = new TransformationMatrix();
            inverse.invert(localTransform);
            // Together these three steps give result = localTransform · t · inverse. Points go
            // into the anchor frame, are scaled there, and return to their original frame.
            result.mul(inverse, result);
            result.mul(t, result);
            result.mul(localTransform, result);
        } else {
            Vector3d diff = new Vector3d();
            diff.sub(aOffsetVector, aRecentHighlightPoint);
            // Inside the rectangle but away from the markers, the outline is shifted by the target
            // point minus the highlight point.
            result.setTranslation(diff);
        }

        return result;
    }
}
