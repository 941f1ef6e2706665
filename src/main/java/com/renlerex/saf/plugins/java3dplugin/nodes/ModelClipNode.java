package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.renderer.state.ClipState;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.ClipUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/**
 * A node in the scene graph which can modify the displayed model by clipping
 * parts of it off based on a set of clipping planes. A single clipping plane
 * can be selected at most.
 */
@ExtensionInterface
public abstract class ModelClipNode
{

    /**
     * The order +x, -x, +y, -y, +z, -z must match the labels of boundaryPlanes. Both arrays are
     * paired by index in updatePlaneShapesAndTransforms, so they must also have the same length.
     */
    private static final Vector3d[] DIRECTIONS = {
            new Vector3d(1.0, 0.0, 0.0),
            new Vector3d(-1.0, 0.0, 0.0),
            new Vector3d(0.0, 1.0, 0.0),
            new Vector3d(0.0, -1.0, 0.0),
            new Vector3d(0.0, 0.0, 1.0),
            new Vector3d(0.0, 0.0, -1.0) };

    protected static final float LINE_THICKNESS = 1.0f;

    protected static final float LINE_TRANSPARENCY = 0.3f;

    protected static final float POLYGON_TRANSPARENCY = 0.95f;

    protected static final float SELECTED_POLYGON_TRANSPARENCY = 0.8f;

    protected static final Color3f LINE_COLOR = new Color3f(0.0f, 0.0f, 0.0f);

    protected static final Color3f POLYGON_COLOR = new Color3f(0.0f, 0.8f, 0.0f);

    protected static final Color3f SELECTED_POLYGON_COLOR = new Color3f(
        0.0f, 0.0f, 0.8f);

    /**
     * Copies of the planes that were enabled before all clips were disabled,
     * so that they can be restored later.
     */
    private final Collection<ClipPlane> previouslyEnabledPlanes =
        new ArrayList<ClipPlane>();

    /**
     * clipWithBoundary and clipWithComponents write to the fixed slots 0 to 5, so this must stay
     * at least 6.
     */
    protected static final int PLANE_COUNT = 6;

    protected final ClipPlane[] planes = new ClipPlane[PLANE_COUNT];

    private final SectionLineAndFillBuffers sectionBuffers =
        new SectionLineAndFillBuffers();

    /**
     * The visibility of the plane quads.
     */
    protected boolean isPlanesVisible = true;

    /**
     * Index of a plane in the array of clip planes indicating the currently
     * selected plane. -1 means no plane is selected.
     */
    protected int selectedPlaneIndex = -1;

    /**
     * The times the planes have been moved.
     */
    private long planeMovedCount = 0;

    /**
     * Planes used to define the current bound of the active scene. They get
     * recalculated every time the plane shapes are updated.
     */
    private final ClipPlane[] boundaryPlanes = {
        new ClipPlane("+x", new Point()),
        new ClipPlane("-x", new Point()),
        new ClipPlane("+y", new Point()),
        new ClipPlane("-y", new Point()),
        new ClipPlane("+z", new Point()),
        new ClipPlane("-z", new Point()) };

    /**
     * Scratch collection that disableAllClips reuses on each call. getPlanes clears it before
     * refilling it.
     */
    private Collection<ClipPlane> savedPlanes = new ArrayList<ClipPlane>();

    /**
     * Iterated on every event. addModelClipNodeListener keeps out entries that are equal to ones
     * already added.
     */
    private final Vector<ModelClipNodeListener> listeners =
        new Vector<ModelClipNodeListener>();

    /**
     * Grows by one on every call to updatePlaneShapesAndTransforms, even when no plane is enabled.
     */
    public long getPlaneMovedCount()
    {
        return planeMovedCount;
    }

    /**
     * Every slot is filled here, so planes never holds null.
     */
    protected ModelClipNode()
    {
        for (int i = 0; i < PLANE_COUNT; ++i) {
            planes[i] = new ClipPlane("Plane " + i, new Point());
        }
    }

    /**
     * Renders the image once, if there is a canvas panel.
     */
    protected final void renderOnce()
    {
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getCanvasPanel();
        if (canvasPanel != null) {
            canvasPanel.renderOnce();
        }
    }

    public abstract Object getNode();

    /**
     * Transforms a plane from global coordinates to scene graph coordinates.
     */
    public void globalToScene(Vector4d globalPlane, Vector4d localPlane)
    {
        // For a plane n·x + w = 0 with unit n, the point -w·n lies on the plane. For example, n
        // (0,0,1) and w -5 give the point (0,0,5).
        Point globalPoint =
            new Point(-globalPlane.x * globalPlane.w, -globalPlane.y
                * globalPlane.w, -globalPlane.z * globalPlane.w);
        Java3dPlugin.getInstance().getSceneModel().getGlobalToScene()
            .transform(globalPoint);

        // The normal is reused unchanged, so the result is right only if the global-to-scene
        // transform does not turn directions. Only the point on the plane is moved.
        double distance =
            globalPoint.x * globalPlane.x + globalPoint.y * globalPlane.y
                + globalPoint.z * globalPlane.z;
        // If the transform shifts z by -2, the point becomes (0,0,3), the distance is 3 and the
        // local w is -3.
        localPlane.set(globalPlane.x, globalPlane.y, globalPlane.z, -distance);
    }

    /**
     * Returns a transform which can not only be used to translate the given
     * plane but also to transform plane coordinates to global coordinates.
     * 
     * @param plane
     */
    protected static Transform3D createGlobalTransform(ClipPlane plane)
    {
        BoundingSphere bounds =
            Java3dPlugin.getInstance().getSceneModel().getBounds();
        Point3d center = new Point3d();
        bounds.getCenter(center);
        Vector3d pos = new Vector3d();
        plane.get(null, pos);
        // This moves the center along the normal by -(10 + its signed distance). For a unit normal
        // that puts the origin 10 units on the negative side of the plane, level with the center's
        // projection. For example, a center distance of 3 scales the normal by -13.
        pos.scale(-10.0 - plane.getSignedDistance(center));
        pos.add(center);
        Transform3D transform = new Transform3D();
        transform.set(pos);
        return transform;
    }

    /**
     * Creates a quad in plane coordinates large enough to be extruded to the
     * bound of the active model in the direction of the plane. The result is
     * a list of the four transformed corner coordinates.
     * 
     * @param plane
     * @param globalTransform
     *            To be applied on the result, includes translation and scale
     */
    private static ArrayList<Point3d> createPlaneQuad(
        ClipPlane plane,
        Transform3D globalTransform)
    {
        Vector3d normal = new Vector3d();
        plane.get(null, normal);

        // Set the edges of a quad; it must point to arbitrary directions and
        // large enough so that it extends to the bounds of the active model in
        // direction of the normal of the plane far enough. It can be rotated
        // freely around the normal of the plane.
        Vector3d u = new Vector3d();
        Vector3d v = new Vector3d();

        // Pick a helper axis that is not nearly parallel to the normal.
        if (Math.abs(normal.z) < 0.9) {
            v.set(0.0, 0.0, 1.0);
        }
        else {
            v.set(1.0, 0.0, 0.0);
        }
        // After the two crosses, u, v and the normal are mutually orthogonal. The 0.9 threshold
        // keeps |normal × helper| at least about 0.44 for a unit normal, so normalize never sees a
        // near-zero vector.
        u.cross(normal, v);
        // The second cross uses the new u, so v ends up orthogonal to both the normal and u.
        v.cross(normal, u);  // Recalculate v orthogonal to u
        u.normalize();
        v.normalize();

        // Scale the vectors to cover the bounds of the model several times to
        // avoid artifacts.
        BoundingSphere bounds =
            Java3dPlugin.getInstance().getSceneModel().getBounds();
        // The half-width is 2r, which is larger than √3·r ≈ 1.73r, the distance from the center to
        // a corner of the cube the boundary planes form. With radius 25 the quad is 100 × 100.
        u.scale(2.0 * bounds.getRadius());
        v.scale(2.0 * bounds.getRadius());

        // Corners end up as 0 = u - v, 1 = u + v, 2 = -u + v and 3 = -u - v, a closed loop with
        // one winding direction.
        ArrayList<Point3d> points = new ArrayList<Point3d>();
        points.add(new Point3d());
        points.add(new Point3d());
        points.add(new Point3d());
        points.add(new Point3d());

        // Create a quad with corners according to image below:
        //
        //  3 +--+ 2
        //    |  |
        //  0 +--+ 1
 
        points.get(0).add(u);
        points.get(1).add(u);
        points.get(2).sub(u);
        points.get(3).sub(u);
        points.get(0).sub(v);
        points.get(1).add(v);
        points.get(2).add(v);
        points.get(3).sub(v);

        // The quad is built around the origin, so the transform alone decides where it sits.
        globalTransform.transform(points.get(0));
        globalTransform.transform(points.get(1));
        globalTransform.transform(points.get(2));
        globalTransform.transform(points.get(3));
        return points;
    }

    /**
     * The method modifies a polygon to have no vertex in front of a given
     * plane. New vertices are calculated near the plane.
     * 
     * @param points
     *            The polygon; the given list of points is modified in place.
     * @param plane
     */
    private static void clipPolygon(ArrayList<Point3d> points, ClipPlane plane)
    {
        // "In front" means a positive signed distance. Only strict sign changes count as
        // crossings, so a vertex lying exactly on the plane starts no crossing.
        boolean hasClipped = false;
        for (int i = 0; i < points.size(); ++i) {
            int j = (i + 1) % points.size();
            Point3d p = points.get(i);
            Point3d next = points.get(j);

            double d = plane.getSignedDistance(p);
            double dNext = plane.getSignedDistance(next);
            if (d * dNext < 0.0) {
                // Create a point on the edge offset from the plane crossing
                Point3d newPoint = new Point3d();
                // The crossing is at |d| / (|d| + |dNext|). Shifting the numerator by ±10 moves
                // the new point 10 units to the negative side either way. For example, d = 30 and
                // dNext = -20 give t = 40/50 = 0.8, and the signed distance there is 30 - 0.8·50 =
                // -10.
                newPoint.interpolate(p, next,
                    (Math.abs(d) + (d > 0.0 ? 10.0 : -10.0))
                        / (Math.abs(d) + Math.abs(dNext)));
                // Pre-increment skips the inserted point, so the loop continues with the edge that
                // starts at next. j was taken from the size before the insertion, so the closing
                // edge still wraps to index 0.
                points.add(++i, newPoint);
                hasClipped = true;
            }
        }

        // Vertices are removed only when at least one edge crossed the plane. The inserted points
        // are at -10, so they survive this pass.
        if (hasClipped) {
            int i = 0;
            while (i < points.size()) {
                if (plane.getSignedDistance(points.get(i)) > 0.0) {
                    points.remove(i);
                }
                else {
                    ++i;
                }
            }
        }
    }

    /**
     * Updates the clip shapes specified by the given index in plane.
     * 
     * The shapes include all things reflecting the existence and position of
     * a plane visually (excluding the clipping nodes).
     */
    protected abstract void updateClipShapes(int index);

    /**
     * Updates the corresponding clipping object. It is called whenever
     * a clipping plane changes.
     */
    protected abstract void updateClip(
         int index,
         Vector4d localPlane,
         boolean isClipped,
         boolean isEnabled);

    /**
     * Updates the plane shape and transform from this object to global
     * coordinates.
     */
    protected abstract void updatePlaneShapeAndTransform(int index);

    /**
     * Sets planes for this node.
     * 
     * @param source
     *            Source of the modification
     * @param modifiedPlanes
     *            The planes that set, unselect all others, ignore the
     *            collection as a list of all planes.
     */
    public abstract void setPlanes(
         Object source,
         Collection<ClipPlane> modifiedPlanes);

    /**
     * Sets the visibility of the plane quads and lines.
     * 
     * @param visible
     */
    public abstract void setPlanesVisible(boolean visible);

    protected void updatePlaneShapesAndTransforms()
    {
        Point3d point = new Point3d();
        Point3d boundPoint = new Point3d();
        BoundingSphere bounds =
            Java3dPlugin.getInstance().getSceneModel().getBounds();
        double length = bounds.getRadius();
        bounds.getCenter(point);
        // Each boundary plane sits r from the center with its normal pointing outward. clipPolygon
        // drops the positive side, so the quads are trimmed to the cube around the bounding
        // sphere.
        for (int i = 0; i < DIRECTIONS.length; ++i) {
            boundPoint.scaleAdd(length, DIRECTIONS[i], point);
            boundaryPlanes[i].set(boundPoint, DIRECTIONS[i]);
        }

        // Disabled planes keep their old shapes and transforms.
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()) {
                updatePlaneShapeAndTransform(i);
            }
        }

        // This counts every refresh, not just moves.
        planeMovedCount++;
    }

    /**
     * Calculates the cut lines of the given component with the clipping
     * planes of this model clip node.
     */
    public SectionLineAndFillBuffers calculateClipLines(IComponent component)
    {
        Point3d aabbMin = new Point3d();
        Point3d aabbMax = new Point3d();
        // Clip lines are computed only for components whose box straddles the planes. Components
        // whose bounds are unknown, or that lie wholly inside or outside, get empty buffers.
        if (Java3dPlugin.getInstance().getSceneModel().getBounds(component, aabbMin, aabbMax)
            && ClipUtils.getBoundingBoxClippedState(aabbMin, aabbMax, planes) == ClipPlane.Side.PartiallyInside) {
            // Recalculate cut lines for the geometry
            ClipUtils.calculateClipLines(component, sectionBuffers, planes);
            sectionBuffers.generateSectionFills();
        }
        else {
            // The same buffer object is reset and returned on every call, so a result is
            // overwritten by the next call.
            sectionBuffers.reset();
        }
        return sectionBuffers;
    }

    /**
     * Clips off everything that is behind an active clipping plane from the
     * given polygon.
     * 
     * @param polygon Polygon in model coordinates.
     */
    public void cutWithPlanes(ArrayList<Point3d> polygon)
    {
        // Each enabled plane clips the output of the previous one. Disabled planes are skipped.
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()) {
                clipPolygon(polygon, planes[i]);
            }
        }
    }

    /**
     * Returns the corner coordinates of a clip plane shape with the given
     * transform.
     */
    protected Point3d[] getPlaneShapeCoordinates(
        int index,
        Transform3D transform)
    {
        // The quad is built and clipped in the space of the given transform and brought back with
        // its inverse, so the transform must be invertible.
        Transform3D transformScene = new Transform3D(transform);
        transformScene.invert();

        ArrayList<Point3d> points = createPlaneQuad(planes[index], transform);

        // The boundary planes are applied first, then every other enabled plane. The plane's own
        // entry is skipped so the quad is not clipped against itself.
        for (int i = 0; i < boundaryPlanes.length; ++i) {
            clipPolygon(points, boundaryPlanes[i]);
        }
        for (int i = 0; i < planes.length; ++i) {
            if (i != index && planes[i].isEnabled()) {
                clipPolygon(points, planes[i]);
            }
        }

        // Fewer than three points cannot form a polygon, so the full unclipped quad is drawn
        // instead.
        if (points.size() < 3) {
            // Something is wrong now, reset to a quad
            points = createPlaneQuad(planes[index], transform);
        }

        Point3d[] coordinates = points.toArray(new Point3d[points.size()]);
        for (int i = 0; i < coordinates.length; ++i) {
            transformScene.transform(coordinates[i]);
        }
        return coordinates;
    }

    /**
     * Selects the next enabled clipping plane. Selection cycles through the
     * clip planes, skipping ones that are not currently enabled.
     * 
     * The selected plane can be moved or rotated with mouse. When a plane is
     * selected its visualization will change if it overlaps with another plane
     * or with the bound of the model.
     * 
     * @param direction True makes selection go forward, and false
     * makes it go backward.
     */
    public void select(boolean direction)
    {
        int nextIndex = selectedPlaneIndex;
        for (int i = 0; i < planes.length - 1; ++i) {
            if (direction) {
                ++nextIndex;
            }
            else {
                --nextIndex;
            }
            // Adding planes.length keeps the index non-negative when stepping back from 0. For
            // example, (-1 + 6) % 6 = 5.
            nextIndex = (nextIndex + planes.length) % planes.length;
            if (planes[nextIndex].isEnabled()) {
                break;
            }
        }
        // If no enabled plane was found, this check leaves the selection unchanged.
        if (planes[nextIndex].isEnabled()) {
            select(planes[nextIndex]);
        }
    }

    public int getSelectedPlane()
    {
        return selectedPlaneIndex;
    }

    public void setSelectedPlane(int index)
    {
        // A negative index is ignored rather than clearing the selection. An index of PLANE_COUNT
        // or more throws.
        if (index >= 0) {
            select(planes[index]);
        }
    }

    /**
     * Selects the given clip plane. Selection can be used to translate and
     * rotate the plane with mouse. When a plane is selected its visualization
     * will change if it overlaps with another plane, or with a bound of the
     * model.
     * 
     * @param plane
     */
    public void select(ClipPlane plane)
    {
        // The match is by identity, so a copy of a plane, such as one from getPlanes with copying,
        // clears the selection.
        selectedPlaneIndex = -1;

        for (int i = 0; i < planes.length; ++i) {
            if (plane == planes[i]) {
                selectedPlaneIndex = i;
            }
            // All shapes are refreshed, because the plane that was selected before changes its
            // look too.
            updateClipShapes(i);
        }
    }

    /**
     * Returns the clip state of this node.
     */
    public abstract ClipState getClipState();

    public boolean restorePreviouslyEnabledPlanes()
    {
        Collection<ClipPlane> previouslyEnabledPlanes =
            getPreviouslyEnabledPlanes();

        if (previouslyEnabledPlanes.isEmpty()) {
            return false;
        }

        // The collection passed in is the same one cleared on the next line, so setPlanes must be
        // done with it by the time it returns.
        setPlanes(this, previouslyEnabledPlanes);
        clearPreviouslyEnabledPlanes();
        return true;
    }

    public void getPlanes(
         Tuple3d point,
         double range,
         ArrayList<ClipPlane> foundPlanes)
    {
        // The range test is strict. Matches are appended without clearing foundPlanes, and the
        // whole list is then sorted by absolute distance, nearest first, including any entries the
        // caller put in before.
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()
                && Math.abs(planes[i].getSignedDistance(point)) < range) {
                foundPlanes.add(planes[i]);
            }
        }

        // Sort planes w.r.t. their distance from the given point
        Collections.sort(foundPlanes, new PlaneDistanceComparator(point));
    }

    public boolean isPlanesVisible()
    {
        return isPlanesVisible;
    }

    public boolean isClippedComponent(IComponent node)
    {
        return isClippedComponent(node, planes);
    }

    /**
     * Checks whether the given component is clipped off by the given planes.
     * 
     * @param node
     *            The IComponent to be checked for clipping
     * @param clipPlanes
     *            The clip planes array in use
     * @return true if the component is entirely outside the clip planes
     */
    public static boolean isClippedComponent(
        IComponent node,
        ClipPlane[] clipPlanes)
    {
        // With no enabled plane the result is false and no bounds lookup is made.
        boolean hasActivePlane = false;
        for (int i = 0; i < clipPlanes.length && !hasActivePlane; ++i) {
            if (clipPlanes[i].isEnabled()) {
                hasActivePlane = true;
            }
        }

        Point3d aabbMin = new Point3d();
        Point3d aabbMax = new Point3d();
        if (hasActivePlane
                && Java3dPlugin.getInstance().getSceneModel().getBounds(node, aabbMin, aabbMax)) {
            ClipPlane.Side side =
                ClipUtils.getBoundingBoxClippedState(aabbMin, aabbMax,
                    clipPlanes);

            // Bounding box says partial intercept, check the points instead.
            if (side == ClipPlane.Side.PartiallyInside) {
                side = ClipUtils.getPointClippedState(node, clipPlanes);
            }
            // Only Outside counts, so partially clipped components return false.
            return side == ClipPlane.Side.Outside;
        }
        return false;
    }

    public ClipPlane.Side getBoundingBoxClippedState(Point3d p0, Point3d p1)
    {
        return ClipUtils.getBoundingBoxClippedState(p0, p1, planes);
    }

    public boolean isClipped(Tuple3d point)
    {
        // A null point counts as not clipped.
        if (point != null) {
            for (int i = 0; i < planes.length; ++i) {
                if (planes[i].isClipped(point)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Disables all clipping planes. All enabled clip planes and their states
     * are saved and can be restored later by calling
     * restorePreviouslyEnabledPlanes
     */
    public void disableAllClips()
    {
        // The selection is dropped before the loop, so no plane is drawn as selected after the
        // refresh.
        selectedPlaneIndex = -1;

        // Save enabled clip planes for later use
        getPlanes(savedPlanes);
        // The stored set is replaced only when something was enabled, so a second call in a row
        // keeps the first snapshot. savedPlanes holds copies.
        if (!savedPlanes.isEmpty()) {
            // Add the plane state to the previouslyEnabledPlanes
            previouslyEnabledPlanes.clear();
            previouslyEnabledPlanes.addAll(savedPlanes);
        }

        // Every slot gets refreshed, including planes that were already disabled.
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()) {
                planes[i].setEnabled(false);
                // Type 2 is the value both disable paths send.
                fireClipEvent(this, planes[i], i, 2);
            }
            updateClipShapes(i);
            updateClip(i, null, false, false);
        }
    }

    /**
     * Disables the clip plane specified by the index.
     */
    public void disableClip(int index)
    {
        // Update the previouslyEnabledPlanes to hold the correct state
        getPlanes(previouslyEnabledPlanes);

        // The snapshot above is taken while this plane is still enabled, so
        // restorePreviouslyEnabledPlanes can bring it back. The snapshot is retaken even when this
        // plane was already disabled.
        if (planes[index].isEnabled()) {
            planes[index].setEnabled(false);
            fireClipEvent(this, planes[index], index, 2);
            updateClip(index, null, false, false);
            // The shape is refreshed here only when this plane was the selected one.
            if (selectedPlaneIndex == index) {
                selectedPlaneIndex = -1;
                updateClipShapes(index);
            }
            updatePlaneShapesAndTransforms();
        }
    }

    /**
     * Notify clip listeners.
     */
    private void fireClipEvent(
        Object source,
        ClipPlane plane,
        int index,
        int type)
    {
        // A null source is reported as this node.
        fireModelClipNodeModifiedEvent(new ModelClipModifiedEvent(source != null
                ? source : this, type, plane, index));

    }

    /**
     * Notify clip listeners.
     */
    protected void fireModelClipNodeModifiedEvent(ModelClipModifiedEvent clipEvent)
    {
        // The Vector's iterator is fail-fast, so a listener that adds or removes listeners during
        // the callback causes a ConcurrentModificationException. Rendering happens once, after all
        // listeners have run.
        for (ModelClipNodeListener listener : listeners) {
            listener.modelClipModified(clipEvent);
        }

        // Render the change
        renderOnce();
    }

    /**
     * Adds the specified model listener to receive model state change events
     * from this model state.
     */
    public void addModelClipNodeListener(ModelClipNodeListener listener)
    {
        // Duplicates are found with equals, so a listener is notified at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the specified model listener so that it no longer receives model
     * state change events from this model state.
     */
    public void removeModelClipNodeListener(ModelClipNodeListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Moves all given planes in direction of their normals by the given
     * distance.
     * 
     * @param source
     *            Source of the modification.
     * @param planesToMove
     * @param distance
     */
    public void movePlanes(
        Object source,
        ArrayList<ClipPlane> planesToMove,
        double distance)
    {
        // Calculate the bounds of the model in this object's coordinates to
        // take a plane position into account.
        BoundingSphere bounds =
            Java3dPlugin.getInstance().getSceneModel().getBounds();
        Point3d pCenter = new Point3d();
        bounds.getCenter(pCenter);

        // Each plane is checked on its own, so some planes may move while others are moved back.
        for (ClipPlane plane : planesToMove) {
            plane.move(distance);
            // A move stands only if the plane stays strictly within the bounding sphere. For
            // example, with radius 50 a move that takes the plane from 45 to 55 from the center is
            // undone.
            if (Math.abs(plane.getSignedDistance(pCenter)) < bounds.getRadius()) {
                applyPlaneChange(source, plane);
            }
            else {
                plane.move(-distance); // Undo move
            }
        }
    }

    /**
     * Translates the selected clipping plane by the given distance in the
     * current model coordinate.
     * 
     * @param source
     *            Source of the modification.
     * @param length
     */
    public void moveSelected(Object source, double length)
    {
        if (selectedPlaneIndex >= 0) {
            // Calculate the bounds of the model in this object's coordinates
            // to take a plane position into account.
            BoundingSphere bounds =
                Java3dPlugin.getInstance().getSceneModel().getBounds();
            Point3d pCenter = new Point3d();
            bounds.getCenter(pCenter);

            ClipPlane plane = planes[selectedPlaneIndex];
            plane.move(length);
            // Same rule as movePlanes: a move that reaches or passes the sphere's radius is
            // undone.
            if (Math.abs(plane.getSignedDistance(pCenter)) < bounds.getRadius()) {
                applySelectedPlane(source);
            }
            else {
                plane.move(-length); // Undo move
            }
        }
    }

    /**
     * Rotate the selected plane around horizontal and vertical axes.
     */
    public void rotateSelected(
         Object source,
         double horizontalAngleInDegrees,
         double verticalAngleInDegrees)
    {
        if (selectedPlaneIndex >= 0) {
            // Unlike moves, rotations and flips are applied without the bounds check.
            planes[selectedPlaneIndex].rotate(0, verticalAngleInDegrees,
                horizontalAngleInDegrees);
            applySelectedPlane(source);
        }
    }

    public void flipSelected(Object source)
    {
        if (selectedPlaneIndex >= 0) {
            planes[selectedPlaneIndex].flip();
            applySelectedPlane(source);
        }
    }

    /**
     * Disables the currently selected clip plane.
     */
    public void disableSelected(Object source)
    {
        if (selectedPlaneIndex >= 0) {
            disableClip(selectedPlaneIndex);
        }
    }

    private void applySelectedPlane(Object source)
    {
        if (selectedPlaneIndex >= 0) {
            applyPlaneChange(source, planes[selectedPlaneIndex]);
        }
    }

    private void applyPlaneChange(Object source, ClipPlane plane)
    {
        // Find the clip index number
        int planeIndex = -1;
        // The lookup is by identity, so a plane that is not one of this node's own, such as a
        // copy, is silently ignored.
        for (int i = 0; i < planes.length; ++i) {
            if (plane == planes[i]) {
                planeIndex = i;
                break;
            }
        }

        if (planeIndex >= 0) {
            Vector4d localPlane = new Vector4d();
            globalToScene(plane.getPlane(), localPlane);
            // The plane is shown only while plane visibility is on and the plane is enabled.
            updateClip(planeIndex, localPlane, plane.isEnabled(),
                isPlanesVisible && plane.isEnabled());
            updatePlaneShapesAndTransforms();

            // Notify the model of changes
            Java3dPlugin.getInstance().getSceneModel().setModified();

            // Type 3 is sent for every accepted plane change.
            fireModelClipNodeModifiedEvent(new ModelClipModifiedEvent(
                source != null ? source : this, 3,
                plane, planeIndex));
        }
    }

    /**
     * Sets the plane with the specified properties and enables it.
     * 
     * @param source
     *            Source of the modification
     * @param planeIndex
     *            The index of the plane to set
     * @param point
     *            Point on the plane
     * @param normal
     *            Normalized normal vector of the plane
     * @param offset
     *            The point is moved in direction of the plane by this distance
     */
    public void setPlane(
        Object source,
        int planeIndex,
        Tuple3d point,
        Tuple3d normal,
        double offset)
    {
        ClipPlane plane = planes[planeIndex];
        Point3d offsetPoint = new Point3d();
        // The point is shifted along the normal before the plane is set. For example, point
        // (0,0,0), normal (0,0,1) and offset 10 give (0,0,10).
        offsetPoint.scaleAdd(offset, normal, point);
        plane.set(offsetPoint, normal);
        plane.setEnabled(true);

        // Update model geometry
        Vector4d localPlane = new Vector4d();
        globalToScene(plane.getPlane(), localPlane);
        updateClip(planeIndex, localPlane, plane.isEnabled(), isPlanesVisible
                && plane.isEnabled());

        updatePlaneShapesAndTransforms();
        // Selecting refreshes every plane's shape. This method fires no ModelClipModifiedEvent
        // itself.
        select(plane);
    }

    /**
     * Adds a new plane with the specified properties.
     * 
     * @param source Source of the modification
     */
    public void addClip(
        Object source,
        Point3d point3d,
        Vector3d vector3d,
        double distance)
    {
        // Use the first disabled plane, or the first plane if all are enabled
        int index = 0;
        // When all planes are enabled, plane 0 is overwritten.
        for (int i = 0; i < planes.length; ++i) {
            if (!planes[i].isEnabled()) {
                index = i;
                break;
            }
        }

        Point3d planePoint = new Point3d();
        planePoint.scaleAdd(distance, vector3d, point3d);
        // The point is shifted here, so setPlane gets an offset of 0.
        setPlane(source, index, planePoint, vector3d, 0.0);

        // Type 0 is sent only after setPlane has enabled and selected the plane.
        fireModelClipNodeModifiedEvent(new ModelClipModifiedEvent(
                source != null ? source : this, 0,
                planes[index], index));
    }

    public boolean isAnyPlaneEnabled()
    {
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void getPlanes(Collection<ClipPlane> all)
    {
        getPlanes(all, true);
    }

    /**
     * Get the planes held by this model.
     * 
     * @param copy
     *            true if the planes should be copied, false if reference
     */
    public void getPlanes(Collection<ClipPlane> all, boolean copy)
    {
        // The collection is cleared first and receives only enabled planes, so an empty result
        // means no plane is enabled.
        all.clear();
        for (int i = 0; i < planes.length; ++i) {
            if (planes[i].isEnabled()) {
                all.add(copy ? new ClipPlane(planes[i]) : planes[i]);
            }
        }
    }

    /**
     * Clips the active model with the given boundary. Whatever is inside the
     * bounds will be visible and rest will be cut off.
     * 
     * @param boundary A minimum rectilinear box bounding the clipped model.
     */
    public void clipWithBoundary(MinimumBox boundary)
    {
        // An empty boundary leaves all planes unchanged.
        if (boundary.isEmpty()) {
            return;
        }
        Point[] rectangle =
            AreaUtils.getMinimumAreaBoundingRectangle(boundary.getArea());

        // Get horizontal direction
        Vector3d horizontal = new Vector3d();
        Vector3d orthogonal = new Vector3d();
        // The directions assume the four corners come in order around the rectangle. They are
        // taken before the rectangle is extended.
        horizontal.sub(rectangle[1], rectangle[0]);
        horizontal.normalize();

        // Get orthogonal direction
        orthogonal.sub(rectangle[1], rectangle[2]);
        orthogonal.normalize();

        // Move bounding box horizontally -> if no horizontal offset precisely
        // the edges of the model is shown
        final double horizontalOffset = boundary.getHorizontalOffset();
        // With a zero offset, the side planes pass exactly through the model's edges.
        RotatingCalipers.extendBoundingBox(rectangle, horizontalOffset,
            horizontalOffset);

        // Get the top and bottom offsetted vertical boundaries
        double lowest = boundary.getBottom() - boundary.getBottomOffset();
        // The offsets widen the range. For example, bottom 0 and top 3 with offsets of 0.5 give
        // -0.5 and 3.5, before the extra 10 that setPlane adds.
        double highest = boundary.getTop() + boundary.getTopOffset();

        // Get the centroid of the area covered by the boundary
        Point centroid = new Point();
        GeomUtils2D.polygonCentroid(rectangle, centroid);
        centroid.z = (lowest + highest) * 0.5;

        // Front, back, left, right and up, down
        Point[] position = new Point[PLANE_COUNT];
        Vector3d[] normal = new Vector3d[PLANE_COUNT];
        for (int i = 0; i < PLANE_COUNT; ++i) {
            position[i] = new Point();
            normal[i] = new Vector3d();
        }
        // Every normal points away from the box, so the side each plane cuts off is the outside.
        normal[0].set(0, 0, 1);
        position[0].set(centroid.x, centroid.y, highest);

        normal[1].set(0, 0, -1);
        position[1].set(centroid.x, centroid.y, lowest);

        // r1 - r2 points from edge 2-3 toward edge 0-1, so at the midpoint of 0-1 it faces
        // outward.
        normal[2].set(orthogonal);
        position[2].interpolate(rectangle[0], rectangle[1], 0.5);
        position[2].z = centroid.z;

        orthogonal.negate();
        normal[3].set(orthogonal);
        position[3].interpolate(rectangle[2], rectangle[3], 0.5);
        position[3].z = centroid.z;

        // r1 - r0 points toward edge 1-2, so at its midpoint it faces outward. The negated copy
        // does the same at edge 3-0.
        normal[4].set(horizontal);
        position[4].interpolate(rectangle[1], rectangle[2], 0.5);
        position[4].z = centroid.z;

        horizontal.negate();
        normal[5].set(horizontal);
        position[5].interpolate(rectangle[3], rectangle[0], 0.5);
        position[5].z = centroid.z;

        // Add the clipping box to the scene, it replaces the previous ones
        for (int i = 0; i < PLANE_COUNT; i++) {
            // All six planes are overwritten, each pushed 10 units further out along its normal.
            // Each call selects its plane, so plane 5 ends up selected.
            setPlane(null, i, position[i], normal[i], 10);
        }
    }

    /**
     * Clips the active model with the bounding box of the given components.
     * @param components
     */
    public void clipWithComponents(Collection<IComponent> components)
    {
        // Bounding box of the given components
        Point max = new Point();
        Point min = new Point();
        // If the bounds are unknown, the planes stay as they are.
        if (!Java3dPlugin.getInstance().getSceneModel().getBounds(components, min, max)) {
            return;
        }
        
        // Front, back, left, right and up, down
        Point[] position = new Point[PLANE_COUNT];
        Vector3d[] normal = new Vector3d[PLANE_COUNT];
        for (int i = 0; i < PLANE_COUNT; ++i) {
            position[i] = new Point();
            normal[i] = new Vector3d();
        }
        
        Point centroid = new Point();
        centroid.interpolate(min, max, 0.5);

        normal[0].set(0, 0, 1);
        position[0].set(centroid.x, centroid.y, max.z);

        normal[1].set(0, 0, -1);
        position[1].set(centroid.x, centroid.y, min.z);

        normal[2].set(1, 0, 0);
        position[2].set(max.x, centroid.y, centroid.z);

        normal[3].set(-1, 0, 0);
        position[3].set(min.x, centroid.y, centroid.z);

        normal[4].set(0, 1, 0);
        position[4].set(centroid.x, max.y, centroid.z);

        normal[5].set(0, -1, 0);
        position[5].set(centroid.x, min.y, centroid.z);

        // Add the clipping box to the scene, it replaces the previous ones
        for (int i = 0; i < PLANE_COUNT; i++) {
            // This is the same box layout as clipWithBoundary, but axis-aligned and widened by 10
            // on every side.
            setPlane(null, i, position[i], normal[i], 10);
        }
    }

    /**
     * This returns the live collection, not a copy. clearPreviouslyEnabledPlanes empties what
     * callers hold.
     */
    public Collection<ClipPlane> getPreviouslyEnabledPlanes()
    {
        return previouslyEnabledPlanes;
    }

    public void clearPreviouslyEnabledPlanes()
    {
        previouslyEnabledPlanes.clear();
    }

    /**
     * Nested comparator class, compare clip planes according to their
     * distance from a given point.
     */
    private static final class PlaneDistanceComparator implements Comparator
    {

        private final Tuple3d origin;

        PlaneDistanceComparator(Tuple3d origin)
        {
            this.origin = origin;
        }

        /**
         * The order is ascending by absolute distance, so a plane on either side of the origin
         * sorts by how near it is.
         */
        public int compareDistance(ClipPlane plane1, ClipPlane plane2)
        {
            return Double.compare(Math.abs(plane1.getSignedDistance(origin)),
                Math.abs(plane2.getSignedDistance(origin)));
        }

        @Override
        public int compare(Object plane1, Object plane2)
        {
            return compareDistance((ClipPlane)plane1, (ClipPlane)plane2);
        }
    }
}
