package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.nodes.SectionLineBuffer;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/**
 * Provides services to check clip states of components.
 */
@ExtensionInterface
public final class ClipUtils
{
    /**
     * Each thread gets its own reusable buffer, so concurrent getClipState calls never share one.
     * calculateClipLines clears it on every use, so nothing from an earlier component carries
     * over.
     */
    private static ThreadLocal<SectionLineBuffer> threadBuffer = ThreadLocal.withInitial(() -> new SectionLineBuffer());

    private ClipUtils()
    {
    }

    /**
     * Checks if the given component is inside the given clip planes.
     *
     * @param component
     *            Component to check
     * @param clipPlanes
     *            Clip planes
     * @return True if inside
     */
    public static boolean isInside(IComponent component, ClipPlane... clipPlanes)
    {
        // With an empty plane array, no enabled plane, or no bounds for the component, the
        // component counts as Inside.
        ClipPlane.Side clipState = ClipPlane.Side.Inside;

        if (anyPlaneEnabled(clipPlanes)) {
            Point3d minBounds = new Point3d();
            Point3d maxBounds = new Point3d();

            if (Java3dPlugin.getInstance().getSceneModel().getBounds(component, minBounds, maxBounds)) {
                clipState = getBoundingBoxClippedState(minBounds, maxBounds, clipPlanes);

                // The box test is only coarse. Only a straddling box goes on to the more costly
                // per-point test.
                if (clipState == ClipPlane.Side.PartiallyInside) {
                    clipState = getPointClippedState(component, clipPlanes);
                }
            }
        }

        return clipState == ClipPlane.Side.Inside;
    }

    private static boolean anyPlaneEnabled(ClipPlane... clipPlanes)
    {
        for (ClipPlane clipPlane : clipPlanes) {
            if (clipPlane.isEnabled())
                return true;
        }

        return false;
    }

    /**
     * Get the clipping state of the given component.
     *
     * @param component
     *            The related component
     * @param clipPlanes
     *            Clip planes
     * @return The clipping state
     */
    public static ClipPlane.Side getClipState(IComponent component, ClipPlane... clipPlanes)
    {
        ClipPlane.Side clipState = ClipPlane.Side.Inside;

        if (anyPlaneEnabled(clipPlanes)) {
            Point3d minBounds = new Point3d();
            Point3d maxBounds = new Point3d();

            if (Java3dPlugin.getInstance().getSceneModel().getBounds(component, minBounds, maxBounds)) {
                clipState = getBoundingBoxClippedState(minBounds, maxBounds, clipPlanes);

                if (clipState == ClipPlane.Side.PartiallyInside) {
                    clipState = getPointClippedState(component, clipPlanes);

                    // The points straddle the planes, so the real section lines decide. Straddling
                    // points with no section segment are reported as Outside.
                    if (clipState == ClipPlane.Side.PartiallyInside) {
                        SectionLineBuffer lineBuffer = threadBuffer.get();
                        calculateClipLines(component, lineBuffer, clipPlanes);

                        if (lineBuffer.hasSegments())
                            clipState = ClipPlane.Side.PartiallyInside;
                        else
                            clipState = ClipPlane.Side.Outside;
                    }
                }
            }
        }

        return clipState;
    }

    /**
     * Checks if the given bounding box is in, out or clipped by the given clip planes.
     *
     * @param minBounds
     *            Minimum of the bounding box
     * @param maxBounds
     *            Maximum of the bounding box
     * @param clipPlanes
     *            Clip planes
     * @return Clipping state
     */
    public static ClipPlane.Side getBoundingBoxClippedState(
            Point3d minBounds,
            Point3d maxBounds,
            ClipPlane... clipPlanes)
    {
        // A box corner is clipped when dot(plane.xyz, corner) + plane.w > 0. For each enabled
        // plane, the eight corners are tested using reused per-axis products. All eight clipped by
        // one plane returns Outside at once. Example: plane (0,0,1,-5) with z from 0 to 10 clips 4
        // corners (PartiallyInside), while z from 6 to 10 clips all 8 (Outside).
        boolean inside = true;

        for (ClipPlane clipPlane : clipPlanes) {
            if (clipPlane.isEnabled()) {
                int clippedPoints = 0;

                Vector4d plane = clipPlane.getPlane();
                double maxX = maxBounds.x * plane.x;
                double maxY = maxBounds.y * plane.y;
                double maxZ = maxBounds.z * plane.z;
                if ((maxX + maxY + maxZ + plane.w) > 0.0)
                    clippedPoints++;

                double minY = minBounds.y * plane.y;
                if ((maxX + minY + maxZ + plane.w) > 0.0)
                    clippedPoints++;

                double minZ = minBounds.z * plane.z;
                if ((maxX + minY + minZ + plane.w) > 0.0)
                    clippedPoints++;

                if ((maxX + maxY + minZ + plane.w) > 0.0)
                    clippedPoints++;

                double minX = minBounds.x * plane.x;
                if ((minX + maxY + maxZ + plane.w) > 0.0)
                    clippedPoints++;

                if ((minX + minY + maxZ + plane.w) > 0.0)
                    clippedPoints++;

                if ((minX + minY + minZ + plane.w) > 0.0)
                    clippedPoints++;

                if ((minX + maxY + minZ + plane.w) > 0.0)
                    clippedPoints++;

                if (clippedPoints == 8)
                    return ClipPlane.Side.Outside;

                if (clippedPoints > 0)
                    inside = false;
            }
        }

        return inside ? ClipPlane.Side.Inside : ClipPlane.Side.PartiallyInside;
    }

    /**
     * Checks if the given component is in, out or clipped by the given clip planes.
     *
     * @param component
     *            Component to check
     * @param clipPlanes
     *            Clip planes
     * @return Clipping state
     */
    public static ClipPlane.Side getPointClippedState(
            IComponent component,
            ClipPlane... clipPlanes)
    {
        boolean inside = true;
        Point3d transformedPoint = new Point3d();

        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();

        for (ClipPlane clipPlane : clipPlanes) {
            if (clipPlane.isEnabled()) {
                // A new iterator is needed for every plane because the loop below uses one up.
                PointIterator iter = sceneModel.getPointIterator(component);

                int clippedPoints = 0;

                while (iter.hasNext()) {
                    iter.next(transformedPoint);

                    if (clipPlane.isClipped(transformedPoint))
                        clippedPoints++;
                }

                // A component with no points also ends up here (0 == 0) and is reported as
                // Outside.
                if (clippedPoints == iter.size())
                    return ClipPlane.Side.Outside;

                if (clippedPoints > 0)
                    inside = false;
            }
        }

        return inside ? ClipPlane.Side.Inside : ClipPlane.Side.PartiallyInside;
    }

    /**
     * Calculates the clipped line segments of the given component.
     *
     * <p>
     * The intersection line of the clip plane and the object represents the section line of that
     * clip plane. A single clip plane can produce multiple sections lines that belong to it, and
     * each clip plane produces separate set of section lines. A section line ends, when it
     * intersects with another clip plane then that cross point is the ending point of the line.
     *
     * @param component
     *            Model component
     * @param lineBuffer
     *            Buffer to store the output lines
     * @param clipPlanes
     *            Clip planes
     */
    public static void calculateClipLines(IComponent component, SectionLineBuffer lineBuffer, ClipPlane... clipPlanes)
    {
        // Clear first so the buffer holds only this component's segments.
        lineBuffer.clear();

        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();

        Point3d tmpA = new Point3d();
        Point3d tmpB = new Point3d();
        Point3d tmpC = new Point3d();

        Point3d lineEnd0 = new Point3d();
        Point3d lineEnd1 = new Point3d();

        Point3d planePos = new Point3d();
        Vector3d planeNormal = new Vector3d();

        // Bring the planes into the component's local coordinates
        Transform3D transf = new Transform3D();
        // The component must be an SEntity. Any other type throws ClassCastException here.
        transf.invert(((SEntity)component).getGlobalTransformation());

        // Only enabled planes are kept. Indices into this list, which the segment masks use, skip
        // disabled planes and can differ from the array indices.
        List<ClipPlane> planes = transformPlanes(clipPlanes, planePos, planeNormal, transf);
        TriangleIterator iter = sceneModel.getTriangleIterator(component);
        // Triangles are read without a transform so that they share the local frame of the
        // transformed planes.
        iter.setTransform(null);

        while (iter.hasNext()) {
            iter.next(tmpA, tmpB, tmpC);

            for (int i = 0; i < planes.size(); ++i) {
                ClipPlane plane = planes.get(i);

                double dist0 = plane.getSignedDistance(tmpA);
                double dist1 = plane.getSignedDistance(tmpB);
                double dist2 = plane.getSignedDistance(tmpC);

                boolean ab = false;
                boolean bc = false;

                // Edges count as crossing the plane only when the distance product is below this
                final double zeroThreshold = 0.0;

                // AB
                if (dist0 * dist1 < zeroThreshold) {
                    // t = d0 / (d0 - d1) is where the distance reaches zero. For example, d0 = 2
                    // and d1 = -1 give t = 2/3 of the way from A to B. A product below zero means
                    // the signs differ, so the divisor is never zero.
                    lineEnd0.interpolate(tmpA, tmpB, dist0 / (dist0 - dist1));
                    ab = true;
                }

                // BC
                if (dist1 * dist2 < zeroThreshold) {
                    lineEnd1.interpolate(tmpB, tmpC, dist1 / (dist1 - dist2));
                    bc = true;
                }

                // CA
                if (dist2 * dist0 < zeroThreshold) {
                    // At most two edge products can be negative: if AB and BC both change sign, A
                    // and C share a sign. If BC already filled lineEnd1, AB did not cross, so CA
                    // supplies lineEnd0.
                    if (bc) {
                        lineEnd0.interpolate(tmpC, tmpA, dist2 / (dist2 - dist0));
                        ab = true;
                    }
                    else {
                        lineEnd1.interpolate(tmpC, tmpA, dist2 / (dist2 - dist0));
                        bc = true;
                    }
                }

                // One segment per triangle and plane, only when exactly two edges cross.
                if (ab && bc)
                    addClipSegment(planes, i, lineBuffer, lineEnd0, lineEnd1);
            }
        }

        lineBuffer.setLimitBasedOnPositionAndRewind();
    }

    /**
     * Makes transformed copies of the enabled planes and leaves the caller's planes unchanged. pos
     * and normal are scratch values overwritten for each plane.
     */
    private static List<ClipPlane> transformPlanes(ClipPlane[] clipPlanes, Point3d pos, Vector3d normal, Transform3D transf)
    {
        List<ClipPlane> planes = new ArrayList<ClipPlane>();

        for (int i = 0; i < clipPlanes.length; ++i) {
            if (clipPlanes[i].isEnabled()) {
                ClipPlane plane = new ClipPlane("Plane " + i, new Point());
                planes.add(plane);

                plane.set(clipPlanes[i]);
                plane.get(pos, normal);

                transf.transform(pos);
                transf.transform(normal);

                plane.set(pos, normal);
            }
        }

        return planes;
    }

    private static void addClipSegment(List<ClipPlane> planes, int planeIterator, SectionLineBuffer
            lineBuffer, Point3d lineEnd0, Point3d lineEnd1)
    {
        // Bit masks record which planes bound each end. Both ends carry this plane's bit. An end
        // cut by plane i also gets bit i.
        int mask1 = 1 << planeIterator;
        int mask2 = mask1;

        // Clip all positive
        for (int i = 0; i < planes.size(); ++i) {
            ClipPlane plane = planes.get(i);

            if (i != planeIterator) {
                double dist0 = plane.getSignedDistance(lineEnd0);
                double dist1 = plane.getSignedDistance(lineEnd1);

                // Both ends are beyond this plane: discard the segment
                if (dist0 > 0.0 && dist1 > 0.0)
                    return;

                // Clip if partially pointing to clip plane
                else if (dist0 > 0.0) {
                    // Moves end 0 onto plane i, which also changes the caller's point. The caller
                    // recomputes both ends for every triangle and plane, so this does not carry
                    // over.
                    lineEnd0.interpolate(lineEnd0, lineEnd1, dist0 / (dist0 - dist1));
                    mask1 |= 1 << i;
                }
                else if (dist1 > 0.0) {
                    lineEnd1.interpolate(lineEnd1, lineEnd0, dist1 / (dist1 - dist0));
                    mask2 |= 1 << i;
                }
            }
        }

        // Don't add a degenerate segment
        if (!lineEnd0.equals(lineEnd1))
            lineBuffer.addSegment(lineEnd0, lineEnd1, mask1, mask2);
    }
}
