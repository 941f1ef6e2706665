/*
 * Shows up to six clip planes in Java 3D. One ModelClip cuts the scene with the enabled plane
 * equations, and a Switch holds a TransformGroup for each plane with a translucent fill shape and
 * an outline. Plane state lives in the inherited planes array. setPlanes copies new planes in and
 * converts each equation to scene coordinates. Only when some plane's enable flag or equation
 * differs from what the ModelClip holds does it rebuild the shapes, push enables and equations,
 * update the switch mask and fire a modified event. The mask shows a plane only when that plane is
 * enabled and planes are visible, and updateClipShapes gives the selected plane its own
 * appearance.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipModifiedEvent;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.BitSet;
import java.util.Collection;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.ModelClip;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3d;
import javax.vecmath.Vector4d;

@ExtensionInterface
public final class Java3dModelClipNode extends ModelClipNode
{
    /**
     * Bounds that cover all space, so the ModelClip affects every node in its scope wherever that
     * node lies.
     */
    private static final BoundingBox infiniteBounds =
        new BoundingBox(new Point3d(Double.NEGATIVE_INFINITY,
                                    Double.NEGATIVE_INFINITY,
                                    Double.NEGATIVE_INFINITY),
                        new Point3d(Double.POSITIVE_INFINITY,
                                    Double.POSITIVE_INFINITY,
                                    Double.POSITIVE_INFINITY));

    /**
     * Scratch arrays that setPlanes refills from the ModelClip and compares against the new state;
     * index i matches plane i throughout.
     */
    private final boolean[] planeEnabled = new boolean[6];
    private final Vector4d[] planeEquations = new Vector4d[6];

    private final BranchGroup root = new BranchGroup();
    private final Shape3D[] planeShapes = new Shape3D[6];
    private final Shape3D[] planeOutlines = new Shape3D[6];
    private final TransformGroup[] planeTransforms = new TransformGroup[6];
    private final ModelClip modelClip = new ModelClip();

    private final BitSet childMask = new BitSet(6);
    /**
     * Child i of the switch is drawn only while bit i of this mask is set.
     */
    private final Switch planeSwitch = new Switch(Switch.CHILD_MASK, childMask);

    private final Appearance fillAppearance = new Appearance();
    private final Appearance selectedFillAppearance = new Appearance();
    private final Appearance lineAppearance = new Appearance();

    public Java3dModelClipNode()
    {
        for (int i = 0; i < 6; i++) {
            planeEquations[i] = new Vector4d();
        }

        PolygonAttributes polygonAttributes = new PolygonAttributes();
        // Both faces are drawn and back faces get flipped normals, so a plane looks the same from
        // either side.
        polygonAttributes.setBackFaceNormalFlip(true);
        polygonAttributes.setCullFace(PolygonAttributes.CULL_NONE);

        // Show/hide by changing the visibility value
        RenderingAttributes renderingAttributes = new RenderingAttributes();
        renderingAttributes.setVisible(true);
        // The same RenderingAttributes instance goes into all three appearances, so one visibility
        // change shows or hides every fill and outline together.
        renderingAttributes.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);

        fillAppearance.setPolygonAttributes(polygonAttributes);
        fillAppearance.setColoringAttributes(new ColoringAttributes(POLYGON_COLOR,
                                                                    ColoringAttributes.NICEST));
        // Fills are nearly transparent at 0.95 so the model stays readable through them; the
        // selected fill at 0.8 and the outlines at 0.3 stand out more.
        fillAppearance.setTransparencyAttributes(new TransparencyAttributes(
            TransparencyAttributes.NICEST,
            0.95f));
        fillAppearance.setRenderingAttributes(renderingAttributes);

        selectedFillAppearance.setPolygonAttributes(polygonAttributes);
        selectedFillAppearance.setColoringAttributes(new ColoringAttributes(SELECTED_POLYGON_COLOR,
                                                                            ColoringAttributes.NICEST));
        selectedFillAppearance.setTransparencyAttributes(new TransparencyAttributes(
            TransparencyAttributes.NICEST,
            0.8f));
        selectedFillAppearance.setRenderingAttributes(renderingAttributes);

        LineAttributes lineAttributes = new LineAttributes(1.0f,
                                                           LineAttributes.PATTERN_SOLID,
                                                           true);

        lineAppearance.setLineAttributes(lineAttributes);
        lineAppearance.setColoringAttributes(new ColoringAttributes(LINE_COLOR,
                                                                    ColoringAttributes.NICEST));
        lineAppearance.setTransparencyAttributes(new TransparencyAttributes(
            TransparencyAttributes.NICEST,
            0.3f));
        lineAppearance.setRenderingAttributes(renderingAttributes);

        // Allow changing the child mask while the switch is live
        planeSwitch.setCapability(Switch.ALLOW_SWITCH_WRITE);

        // Base square shared by all plane shapes before their transforms are applied.
        final double s = 20000.0;
        final double z = 10.0;
        Point[] squarePoints = new Point[4];
        squarePoints[0] = new Point(-s, -s, z);
        squarePoints[1] = new Point(s, -s, z);
        squarePoints[2] = new Point(s, s, z);
        squarePoints[3] = new Point(-s, s, z);

        // One geometry is shared by every fill and outline until updatePlaneShapeAndTransform
        // gives each plane its own.
        GeometryArray square = GeometryFactory.getInstance().createPolygon(squarePoints, null, null);

        for (int i = 0; i < 6; i++) {
            planeTransforms[i] = new TransformGroup();
            // Transform and geometry write capabilities let planes be moved and reshaped after the
            // graph is live.
            planeTransforms[i].setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

            planeShapes[i] = new Shape3D(square, fillAppearance);
            // Ties each fill shape to its ClipPlane, so code holding a shape can reach the plane
            // through getUserData.
            planeShapes[i].setUserData(planes[i]);
            planeShapes[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            planeShapes[i].setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);

            planeOutlines[i] = new Shape3D(square, lineAppearance);
            planeOutlines[i].setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            planeOutlines[i].setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);

            planeTransforms[i].addChild(planeShapes[i]);
            planeTransforms[i].addChild(planeOutlines[i]);
            planeSwitch.addChild(planeTransforms[i]);
        }

        // Initialize clip with infinite bounds and all planes disabled.
        modelClip.setInfluencingBounds(infiniteBounds);
        modelClip.setCapability(ModelClip.ALLOW_ENABLE_WRITE);
        modelClip.setCapability(ModelClip.ALLOW_PLANE_WRITE);
        boolean[] enables = new boolean[] {false, false, false, false, false, false};
        // Starts with nothing clipped; setPlanes turns planes on.
        modelClip.setEnables(enables);

        // There are no visible planes as the first step.
        childMask.set(0, 5, false);
        planeSwitch.setChildMask(childMask);

        // The ModelClip and the plane visuals share this root, which getNode hands out.
        root.addChild(modelClip);
        root.addChild(planeSwitch);
    }

    @Override
    public Object getNode()
    {
        return root;
    }

    @Override
    public void setPlanes(Object src, Collection<ClipPlane> planes)
    {
        // Disable all planes first, and then enable and set the ones we get from the
        // new collection of planes.
        for (int i = 0; i < this.planes.length; i++) {
            this.planes[i].setEnabled(false);
        }
        int i = 0;
        // Incoming planes are copied in iteration order into slots 0, 1, 2 and so on; a collection
        // of two fills slots 0 and 1 and leaves the other four disabled.
        for (ClipPlane plane : planes) {
            this.planes[i].set(plane);
            i++;
        }

        boolean geometryChanged = false;
        // The ModelClip's current state is the baseline, so only real differences trigger updates.
        modelClip.getEnables(planeEnabled);
        modelClip.getPlanes(planeEquations);

        Vector4d sceneplanevec = new Vector4d();
        for (int j = 0; j < 6; j++) {
            ClipPlane plane = this.planes[j];
            boolean enable = plane.isEnabled();

            globalToScene(plane.getPlane(), sceneplanevec);

            // A plane that stays disabled never counts as changed, even if its equation moved; an
            // enabled plane changes if either its flag or its scene-space equation differs.
            if (enable != planeEnabled[j] || enable && !sceneplanevec.equals(planeEquations[j])) {
                // only planes that have changed are marked, so we don't have to update all of them
                planeEnabled[j] = enable;
                planeEquations[j].set(sceneplanevec);

                // Needed new state for clip shapes
                childMask.set(j, enable && this.isPlanesVisible);
                geometryChanged = true;
            }
        }

        // When nothing changed, neither the graph nor listeners are touched, so repeating a call
        // with the same planes costs only the comparison.
        if (geometryChanged) {
            updatePlaneShapesAndTransforms();

            // the clip planes also need to be updated
            modelClip.setEnables(planeEnabled);
            modelClip.setPlanes(planeEquations);

            // update which clip shapes are visible
            planeSwitch.setChildMask(childMask);

            // indicate that clipping has changed
            fireModelClipNodeModifiedEvent(new ModelClipModifiedEvent(src,
                                                                      1,
                                                                      null,
                                                                      -1));
        }
    }

    @Override
    protected void updatePlaneShapeAndTransform(int i)
    {
        ClipPlane clipPlane = planes[i];
        // The plane's shape coordinates are computed from its global transform before the scene
        // transform is folded in below.
        Transform3D tr = createGlobalTransform(clipPlane);
        Point3d[] coords = getPlaneShapeCoordinates(i, tr);

        // tr becomes globalToScene times tr, which places the shape in scene coordinates like the
        // clip equations.
        tr.mul(Java3dPlugin.getInstance().getSceneModel().getGlobalToScene(), tr);
        planeTransforms[i].setTransform(tr);

        // Update the planes
        GeometryArray lines = GeometryFactory.getInstance()
            .createGeometryArray(coords,
                                 new int[] {coords.length},
                                 new int[] {GeometryArray.COORDINATES});

        planeShapes[i].setGeometry(lines);

        // Update plane border lines for clearer visualization
        Point3d[] lineCoords = new Point3d[coords.length * 2];
        // Each edge gets its start and end vertex, and the modulo closes the loop: four corners
        // give eight vertices forming edges 0-1, 1-2, 2-3 and 3-0.
        for (int k = 0, l = 0; l < coords.length; l++) {
            lineCoords[k++] = coords[l];
            lineCoords[k++] = coords[(l + 1) % coords.length];
        }
        LineArray borders = new LineArray(lineCoords.length, GeometryArray.COORDINATES);
        borders.setCoordinates(0, lineCoords);
        planeOutlines[i].setGeometry(borders);
    }

    @Override
    public void setPlanesVisible(boolean isPlanesVisible)
    {
        // The mask is rebuilt only on a real change, with each bit set to enabled AND visible;
        // hiding planes leaves their clipping active.
        if (this.isPlanesVisible != isPlanesVisible) {
            this.isPlanesVisible = isPlanesVisible;

            boolean enable;
            for (int i = 0; i < 6; i++) {
                enable = planes[i].isEnabled() && this.isPlanesVisible;
                childMask.set(i, enable);
            }
            planeSwitch.setChildMask(childMask);
        }
    }

    @Override
    protected void updateClipShapes(int i)
    {
        // Only the plane at selectedPlaneIndex gets the selected look; any other index is reset to
        // the normal fill.
        if (i == selectedPlaneIndex) {
            planeShapes[i].setAppearance(selectedFillAppearance);
        } else {
            planeShapes[i].setAppearance(fillAppearance);
        }
    }

    @Override
    protected void updateClip(int index, Vector4d plane, boolean enabled, boolean visible)
    {
        // A null plane keeps the stored equation and changes only enable and visibility; the
        // visibility bit is set directly, without checking isPlanesVisible.
        if (plane != null) {
            modelClip.setPlane(index, plane);
        }
        modelClip.setEnable(index, enabled);
        childMask.set(index, visible);
        planeSwitch.setChildMask(childMask);
    }
}
