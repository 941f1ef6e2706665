/*
 * Shows a model's clip planes in an Ardor3D scene graph. One ClipState holds the plane equations
 * and enable flags, and a root node holds one child node per plane with an outline Line and a
 * filled Mesh. The constructor builds all PLANE_COUNT subtrees hidden. updateClip and setPlanes
 * write negated equations into the clip state and show or hide each subtree through its cull hint.
 * updatePlaneShapeAndTransform rebuilds one plane's outline and polygon from its corner points,
 * and the select, visibility and bulk update overrides ask the canvas to render once after
 * changing state.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.ColorRGBA;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.ClipState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.NormalsMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipModifiedEvent;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;
import java.util.Collection;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector4d;

/**
 * @see ModelClipNode
 */
@ExtensionInterface
public final class Ardor3dModelClipNode
    extends ModelClipNode
{
    /**
     * The same instance is installed on rootNode and returned by getClipState, so later writes to
     * its equations and flags need no new render-state call.
     */
    private final ClipState clipState = new ClipState();
    private final Node rootNode = new Node("ModelClipRootNode");
    /**
     * The three arrays are indexed by plane index 0 to PLANE_COUNT-1; lines[i] and meshes[i] are
     * the two children of planeNodes[i].
     */
    private final Line[] lines = new Line[PLANE_COUNT];
    private final Mesh[] meshes = new Mesh[PLANE_COUNT];
    private final Node[] planeNodes = new Node[PLANE_COUNT];
    private final ColorRGBA lineColor;
    private final ColorRGBA polygonColor;
    private final ColorRGBA selectedPolygonColor;

    /**
     * Creates a new clip node
     */
    public Ardor3dModelClipNode()
    {
        lineColor = Ardor3dUtils.color3fToColorRGBA(LINE_COLOR, LINE_TRANSPARENCY);
        polygonColor = Ardor3dUtils.color3fToColorRGBA(POLYGON_COLOR, POLYGON_TRANSPARENCY);
        selectedPolygonColor = Ardor3dUtils.color3fToColorRGBA(SELECTED_POLYGON_COLOR, SELECTED_POLYGON_TRANSPARENCY);
        // Source-alpha blending lets the translucent line and polygon colors show the model behind
        // the planes.
        BlendState bs = new BlendState();
        bs.setBlendEnabled(true);
        bs.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        bs.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);

        CullState cs = new CullState();
        // Face.None turns off back-face culling, so a plane polygon stays visible from either
        // side.
        cs.setCullFace(CullState.Face.None);

        ZBufferState zs = new ZBufferState();

        rootNode.setRenderState(bs);
        rootNode.setRenderState(cs);
        rootNode.setRenderState(zs);
        rootNode.setRenderState(clipState);
        // Root is never culled; each plane's visibility is set only through the cull hint of its
        // own child node.
        rootNode.getSceneHints().setCullHint(CullHint.Never);
        rootNode.getSceneHints().setLightCombineMode(LightCombineMode.Off);

        for (int i = 0; i < PLANE_COUNT; ++i) {
            Line l = new Line();
            SceneHints planeNodeSceneHints = l.getSceneHints();
            planeNodeSceneHints.setDataMode(DataModes.secondaryDataMode);
            planeNodeSceneHints.setCastsShadows(false);
            planeNodeSceneHints.setNormalsMode(NormalsMode.Off);
            planeNodeSceneHints.setPickingHint(PickingHint.Pickable, false);
            planeNodeSceneHints.setRenderBucketType(RenderBuckets.MODEL_CLIP_LINES);
            l.setDefaultColor(lineColor);
            l.setLineWidth(LINE_THICKNESS);
            // The antialiasing setting is read once here; this class does not reapply it to
            // existing lines later.
            l.setAntialiased(Java3dPlugin.getInstance().linesAntialiasing.getValue());

            Mesh m = new Mesh();
            m.setDefaultColor(polygonColor);
            // The mesh carries its ClipPlane as user data, tying a rendered polygon back to
            // planes[i].
            m.setUserData(planes[i]);
            SceneHints meshNodeSceneHints = m.getSceneHints();
            meshNodeSceneHints.setRenderBucketType(RenderBuckets.MODEL_CLIP_PLANES);
            meshNodeSceneHints.setDataMode(DataModes.primaryDataMode);
            meshNodeSceneHints.setCastsShadows(false);

            Node n = new Node();
            n.attachChild(l);
            n.attachChild(m);

            rootNode.attachChild(n);

            this.planeNodes[i] = n;
            this.lines[i] = l;
            this.meshes[i] = m;

            // Every plane starts hidden until updateClip, setPlanesVisible or setPlanes shows it.
            setPlaneNodeVisible(i, false);
        }

        // Propagates the render states and bounds set above through the new subtree.
        rootNode.updateGeometricState(0.0);
    }

    private void setPlaneNodeVisible(int index, boolean visible)
    {
        // CullHint.Always hides the whole plane node, so the outline and the polygon are hidden
        // together.
        planeNodes[index].getSceneHints().setCullHint(visible ? CullHint.Never : CullHint.Always);
    }

    @Override
    public ClipState getClipState()
    {
        return clipState;
    }

    @Override
    public Object getNode()
    {
        return rootNode;
    }

    @Override
    protected void updateClipShapes(int index)
    {
        // Only the polygon color changes with selection; the outline keeps lineColor.
        if (index == selectedPlaneIndex) {
            meshes[index].setDefaultColor(selectedPolygonColor);
        } else {
            meshes[index].setDefaultColor(polygonColor);
        }
        meshes[index].updateGeometricState(0.0);
    }

    @Override
    protected void updateClip(int index, Vector4d planeEquation, boolean enableClipPlane,
        boolean enablePlaneShape)
    {
        if (planeEquation != null) {
            // The equation is stored negated, e.g. (0, 0, 1, -2) becomes (0, 0, -1, 2); a null
            // equation keeps the previous one while the flags below are still updated.
            clipState.setClipPlaneEquation(index, -planeEquation.x, -planeEquation.y, -planeEquation.z, -planeEquation.w);
        }
        clipState.setEnableClipPlane(index, enableClipPlane);
        setPlaneNodeVisible(index, enablePlaneShape);
    }

    @Override
    protected void updatePlaneShapeAndTransform(int index)
    {
        // Transform
        Transform3D t = createGlobalTransform(planes[index]);
        Point3d[] points = getPlaneShapeCoordinates(index, t);
        // The corner points were taken with the plane's own transform; t.mul(a, t) then sets t to
        // globalToScene times t, so the node transform also maps into scene space.
        t.mul(Java3dPlugin.getInstance().getSceneModel().getGlobalToScene(), t);
        Ardor3dUtils.applyTransform(this.planeNodes[index], t);

        // Lines
        FloatBuffer buf = BufferUtils.createVector3Buffer(points.length * 2);
        // Each edge is written as a separate vertex pair, and the modulo closes the loop: four
        // corners give eight vertices, p0-p1, p1-p2, p2-p3, p3-p0.
        for (int i = 0; i < points.length; ++i) {
            Point3d point = points[i];
            buf.put((float)point.x).put((float)point.y).put((float)point.z);
            Point3d nextPoint = points[(i + 1) % points.length];
            buf.put((float)nextPoint.x).put((float)nextPoint.y).put((float)nextPoint.z);
        }
        this.lines[index].getMeshData().setVertexBuffer(buf);

        // Shape
        GeometryArray shape = GeometryFactory.createGeometryArray(points, new int[] {points.length}, new int[] {1});
        Ardor3dUtils.fillMeshData(this.meshes[index], shape);
    }

    @Override
    protected void updatePlaneShapesAndTransforms()
    {
        super.updatePlaneShapesAndTransforms();
        // Refreshes bounds and states after the base class has changed plane geometry.
        rootNode.updateGeometricState(0.0);
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    @Override
    public void select(boolean hierarchy)
    {
        super.select(hierarchy);
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    @Override
    public void select(ClipPlane plane)
    {
        super.select(plane);
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    @Override
    public void setPlanesVisible(boolean visible)
    {
        this.isPlanesVisible = visible;
        for (int i = 0; i < PLANE_COUNT; ++i) {
            // A plane is shown only when it is enabled and plane display is switched on.
            setPlaneNodeVisible(i, planes[i].isEnabled() && isPlanesVisible);
        }
        Java3dPlugin.getInstance().getCanvasPanel().renderOnce();
    }

    @Override
    public void setPlanes(Object key, Collection<ClipPlane> newPlaneStates)
    {
        // Every plane is disabled first, so slots not filled from the new collection stay off; the
        // collection must not hold more than planes.length entries.
        for (int i = 0; i < planes.length; ++i) {
            planes[i].setEnabled(false);
        }

        int index = 0;
        for (ClipPlane planeState : newPlaneStates) {
            planes[index++].set(planeState);
        }

        // update clip planes
        Vector4d p = new Vector4d();
        for (int i = 0; i < PLANE_COUNT; ++i) {
            ClipPlane updatedPlaneState = planes[i];
            boolean planeEnabled = updatedPlaneState.isEnabled();
            // p is reused for each plane and receives that plane's equation converted from global
            // to scene coordinates.
            globalToScene(updatedPlaneState.getPlane(), p);
            clipState.setClipPlaneEquation(i, -p.x, -p.y, -p.z, -p.w);
            clipState.setEnableClipPlane(i, planeEnabled);
            // Here visibility follows the enabled flag alone.
            setPlaneNodeVisible(i, planeEnabled);
        }
        updatePlaneShapesAndTransforms();
        fireModelClipNodeModifiedEvent(new ModelClipModifiedEvent(
            key,
            1,
            null,
            -1));
    }
}
