/*
 * Renders one building component as an Ardor3D mesh, together with optional companion meshes for
 * its edges, section cuts, annotations and an optimized copy. The constructor loads the
 * component's geometry, applies its global transformation, computes a world-space bounding box and
 * applies the component's material, which decides colors, transparency and visibility. Edge lines
 * are built lazily on first use and shared through the geometry cache. Section lines and fills are
 * recomputed only when the clip planes have moved since the last render. Render states and the
 * MaterialState cache are static and shared by every instance, and the companion meshes follow
 * this mesh's world transform in updateWorldTransform.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.type.ReadOnlyColorRGBA;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.IndexMode;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.LightState;
import com.ardor3d.renderer.state.MaterialState;
import com.ardor3d.renderer.state.RenderState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.DataMode;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.NormalsMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.scenegraph.hint.TransparencyType;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.Settings;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.annotation.Annotation;
import com.renlerex.sae.geometry.annotation.AnnotationLines;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.saf.plugins.java3dplugin.CacheNode;
import com.renlerex.saf.plugins.java3dplugin.ComponentEdges;
import com.renlerex.saf.plugins.java3dplugin.EdgeLineConfig;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SectionConfig;
import com.renlerex.saf.plugins.java3dplugin.SectionSettings;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.SectionLineAndFillBuffers;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A 3D model that corresponds to a part (=the graphics) of a component of a building model.
 */
@ExtensionInterface
public final class ComponentMesh extends OptimizedMesh implements CullableNode, ComponentData
{
    // Render states shared by all component meshes
    private static final BlendState noBlendState;
    /**
     * Blending state for partly transparent components; the edge, annotation and section meshes
     * also use it, and renderAnnotations temporarily enforces it for translucent line colors.
     */
    private static final BlendState transparentBlendState;
    private static final ZBufferState zBufferState;
    private static final LightState disabledLightState;

    /**
     * Maps each distinct MaterialInfo to one MaterialState, so lookups depend on MaterialInfo's
     * equals and hashCode; the map is static, shared by every mesh, and nothing in this class
     * removes entries.
     */
    private static final HashMap<MaterialInfo, MaterialState> materialStateCache = new HashMap<>();
    /**
     * Used when per-vertex mesh colors are active and by optimized meshes; the AmbientAndDiffuse
     * color material lets vertex colors replace the black ambient and diffuse set below.
     */
    private static final MaterialState defaultMaterialState;
    /**
     * Tests depth without writing it, so translucent surfaces and overlay lines do not hide
     * geometry drawn after them.
     */
    private static final ZBufferState readOnlyZBufferState;
    /**
     * Read when a mesh is constructed and in setMaterialInfo and setOptimizedMeshData; changing it
     * does not alter render states already assigned to existing meshes.
     */
    private static boolean useMaterialState = false;

    static {
        zBufferState = new ZBufferState();
        noBlendState = new BlendState();
        noBlendState.setEnabled(false); // used for opaque components
        transparentBlendState = new BlendState();
        // Alpha testing is enabled alongside blending, so fragments are tested on alpha as well as
        // blended by SourceAlpha / OneMinusSourceAlpha.
        transparentBlendState.setTestEnabled(true);
        transparentBlendState.setBlendEnabled(true);
        transparentBlendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        transparentBlendState.setDestinationFunction(
            BlendState.DestinationFunction.OneMinusSourceAlpha);
        readOnlyZBufferState = new ZBufferState();
        readOnlyZBufferState.setWritable(false);
        // LessThanOrEqualTo lets lines that lie exactly on a surface pass the depth test instead
        // of being hidden by it.
        readOnlyZBufferState.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);
        disabledLightState = new LightState();
        disabledLightState.setEnabled(false);
        // MaterialState instances are cached so as to minimize the number of them allocated.
        defaultMaterialState = new MaterialState();
        defaultMaterialState.setColorMaterial(MaterialState.ColorMaterial.AmbientAndDiffuse);
        defaultMaterialState.setShininess(64);
        defaultMaterialState.setDiffuse(ColorRGBA.BLACK_NO_ALPHA);
        defaultMaterialState.setAmbient(ColorRGBA.BLACK_NO_ALPHA);
        defaultMaterialState.setEmissive(ColorRGBA.BLACK_NO_ALPHA);
        defaultMaterialState
            .setSpecular(new ColorRGBA(0.35f, 0.35f, 0.35f, 1f));
    }

    /**
     * Affects only meshes constructed, or materials and optimized meshes set, after the call.
     */
    public static void setUseMaterialState(boolean use)
    {
        useMaterialState = use;
    }

    /**
     * Creates the MaterialState on the first request for a given MaterialInfo and returns the
     * cached instance on later requests, so equal materials share one state.
     */
    private static MaterialState materialStateFor(MaterialInfo materialInfo)
    {
        MaterialState ret = materialStateCache.get(materialInfo);
        if (ret == null) {
            ret = Ardor3dUtils.createMaterialState(materialInfo);
            materialStateCache.put(materialInfo, ret);
        }
        return ret;
    }

    /** Model bounding box. */
    private final Box box = new Box();

    /** The building component corresponding to this node. */
    private final SEntity entity;

    /** The geometry of the component. */
    private final GEntity geometry;

    /** Contribution of the component to objects view. */
    private double contribution = 0.0;

    /** Global transformation for this component. */
    private final Transform3D globalTransformation;

    /** Set to <true> when the component corresponding to this object has been deleted from model */
    private boolean deleted = false;

    /**
     * Is the component transparent, i.e., has at least one material with transparency above 0?
     */
    private boolean transparent = false;

    /** Visual appearance of this component */
    private MaterialInfo materialInfo = null;

    /** Visual appearance of this component as it is imported (before any color inheritance logic) */
    private MaterialInfo importedMaterialInfo = null;

    /** Edge lines of the mesh. */
    private Line edgeLine = null;

    /** Annotation lines of the component. */
    private Line annotationLine = null;

    /**
     * Flag to prevent repeatedly attempting to create {@link #edgeLine} when it fails once.
     */
    private boolean edgeLineUnavailable = false;

    /**
     * Section lines of the component.
     *
     * @see #updateSectionLines(SectionLineAndFillBuffers)
     */
    private Line sectionLine = null;

    /**
     * Section fills of the component.
     *
     * @see #updateSectionFills(SectionLineAndFillBuffers)
     */
    private Mesh sectionFill = null;

    /**
     * Section plane moved count at the time the section lines and fills were last updated.
     * This is used to optimize moving section planes in the view.
     */
    private long lastPlaneMovedCount = -1;

    /**
     * Alternate mesh supplied through setOptimizedMeshData; it shares this mesh's transform and
     * bound and is drawn only by renderOptimizedMesh.
     */
    private OptimizedMesh optimizedMesh = null;

    /**
     * Creates a model for the given model component.
     *
     * @param entity     the building element whose component graphics is to be rendered
     * @param meshData   the graphics mesh associated with the building element
     */
    public ComponentMesh(SEntity entity, GEntity meshData)
    {
        this.entity = entity;
        this.globalTransformation = entity.getGlobalTransformation();
        this.geometry = meshData;

        // Hints are applied before the mesh data is loaded; this mesh uses the same hint set as
        // its optimized copy.
        applyOptimizedMeshHints(getSceneHints());

        Ardor3dUtils.loadMeshData(this, meshData);

        // The global transformation is applied after loading, so the mesh data stays in local
        // coordinates and the transform places it in the world.
        Ardor3dUtils.applyTransform(this, globalTransformation);

        setModelBound(new BoundingBox());

        // Calculate model bounds
        MeshPointIterator meshPointIterator = new MeshPointIterator(this, globalTransformation);
        // Each point comes from the iterator already transformed by globalTransformation and is
        // folded into the box with min and max; for example, starting from an empty box, points
        // (1,2,3) and (-1,5,0) give lower (-1,2,0) and upper (1,5,3).
        int numPoints = meshPointIterator.size();
        if (numPoints > 0) {
            Point p = new Point();
            while (meshPointIterator.hasNext()) {
                meshPointIterator.next(p);
                box.lower_x = Math.min(p.x, box.lower_x);
                box.lower_y = Math.min(p.y, box.lower_y);
                box.lower_z = Math.min(p.z, box.lower_z);
                box.upper_x = Math.max(p.x, box.upper_x);
                box.upper_y = Math.max(p.y, box.upper_y);
                box.upper_z = Math.max(p.z, box.upper_z);
            }
        }
        else {
            // The component has no mesh data. Use origin point as the bounding box.
            Vector3d translation = new Vector3d();
            // Only the translation part of the transform is read, so an empty component gets a
            // degenerate box at its placement point.
            globalTransformation.get(translation);
            box.lower_x = translation.x;
            box.lower_y = translation.y;
            box.lower_z = translation.z;
            box.upper_x = translation.x;
            box.upper_y = translation.y;
            box.upper_z = translation.z;
        }
        // importedMaterialInfo must be assigned before setMaterialInfo runs, because
        // setMaterialInfo compares against it to decide whether per-vertex mesh colors are used.
        MaterialInfo materialInfo = entity.getMaterialInfo();
        importedMaterialInfo = meshData.getImportedMaterialInfo();
        setMaterialInfo(materialInfo);

        // This step runs after setMaterialInfo: with material states on, the default color is
        // cleared so the material state supplies the color; otherwise the default color set by
        // setMaterialInfo is drawn unlit.
        if (useMaterialState) {
            // This will make it use the material state above
            _defaultColor = null;
        }
        else {
            // Disables lighting
            setRenderState(disabledLightState);
            setLightState(disabledLightState);
        }

        Annotation annotation = entity.getAnnotation();
        // An annotation line is built only when the annotation has at least one line list;
        // otherwise annotationLine stays null and renderAnnotations does nothing.
        if (annotation != null && !annotation.getLines().isEmpty()) {
            annotationLine = createAnnotationLine(entity, annotation.getLines());
        }
    }

    /**
     * Builds a non-culled, depth-read-only, blended line that shares this mesh's bound and world
     * transform and is clipped by the model clip node's clip state, so annotations are cut with
     * the model.
     */
    private Line createAnnotationLine(SEntity entity, List<AnnotationLines> annotationLinesList)
    {
        MeshData meshData = buildAnnotationMeshData(entity, annotationLinesList);
        Line line = new Line();
        line.setMeshData(meshData);
        line.setRenderState(readOnlyZBufferState);
        line.setRenderState(transparentBlendState);
        line.setRenderState(RenderStates.CULL_NONE);
        line.setRenderState(SceneModelProxy.get(entity).getModelClipNode().getClipState());
        line.setAntialiased(Settings.get(entity).getRenderingSettings().isLineAntiAliasingEnabled());
        line.setModelBound(getModelBound());
        line.setDefaultColor(ColorRGBA.BLACK_NO_ALPHA);
        line.updateGeometricState(0);
        line.setWorldTransform(getWorldTransform());
        line.updateWorldTransform(true);

        SceneHints sceneHints = line.getSceneHints();
        applyEdgeHints(sceneHints);
        // These two settings override values set by applyEdgeHints: annotations use array data
        // and, unlike edge lines, can be picked.
        sceneHints.setDataMode(DataMode.Arrays);
        sceneHints.setPickingHint(PickingHint.Pickable, true);

        return line;
    }

    /**
     * Packs every annotation vertex into one buffer sized by the total float count of all line
     * lists; vertices are flat x,y,z triples taken in pairs as line segments by IndexMode.Lines.
     */
    private static MeshData buildAnnotationMeshData(SEntity entity, List<AnnotationLines> lines) {
        FloatBuffer vertexBuffer =
                BufferUtils.createFloatBuffer(lines.stream().mapToInt(l -> l.getVertices().length).sum());

        var geometry = entity.getGeometry();
        if (geometry != null) {
            // Transform vertices with the inverted geometry transformation.
            TransformationMatrix t = geometry.getTransformation();
            // The vertices are mapped through the inverse of the geometry transformation, which
            // undoes that transformation before the line receives this mesh's world transform.
            t.invert();

            Point p = new Point();
            for (AnnotationLines l : lines) {
                float[] vertices = l.getVertices();

                int i = 0;
                // Reads three floats per step, so the array length is expected to be a multiple of
                // three; for example, six floats produce two transformed points.
                while (i < vertices.length) {
                    p.set(vertices[i++], vertices[i++], vertices[i++]);
                    t.transform(p);
                    vertexBuffer.put((float) p.x).put((float) p.y).put((float) p.z);
                }
            }
        } else {
            // Without geometry the vertices are copied unchanged.
            lines.forEach(l -> vertexBuffer.put(l.getVertices()));
        }

        MeshData meshData = new MeshData();
        meshData.setVertexBuffer(vertexBuffer);
        meshData.setIndexMode(IndexMode.Lines);
        return meshData;
    }

    @Nullable
    private MeshData buildEdgeMeshData() {
        // Edges are found from this mesh's triangles, with null passed where the constructor
        // passed globalTransformation for the bounds pass.
        Point3d[] edgeCoords = ComponentEdges.findEdgeCoordinates(
            new MeshTriangleIterator(this, null)
        );
        // Null signals that the mesh has no edges; callers then mark edge lines as unavailable.
        if (edgeCoords.length == 0) {
            return null;
        }

        // createVector3Buffer reserves three floats per coordinate, so N edge endpoints take 3N
        // floats.
        FloatBuffer vertBuffer = BufferUtils.createVector3Buffer(edgeCoords.length);
        for (Point3d coordinate : edgeCoords) {
            vertBuffer.put((float) coordinate.x).put((float) coordinate.y).put((float) coordinate.z);
        }

        MeshData meshData = new MeshData();
        meshData.setIndexMode(IndexMode.Lines);
        meshData.setVertexBuffer(vertBuffer);
        return meshData;
    }

    /**
     * Returns the edge coordinates of the mesh mapped to this model component.
     *
     * @return array with edge coordinates (2 coordinates in world coordinate system per edge)
     */
    @Override
    public Point3d[] getEdgeLines()
    {
        // Once creation has failed, every later call returns an empty array at once instead of
        // retrying.
        if (edgeLineUnavailable) {
            return new Point3d[] {};
        }
        if (edgeLine == null) {
            edgeLine = createEdgeLine();
        }
        if (edgeLine == null) {
            edgeLineUnavailable = true;
            return new Point3d[] {};
        }
        MeshData lineMeshData = edgeLine.getMeshData();
        if (lineMeshData == null) {
            return new Point3d[] {};
        }
        // Copies each x,y,z triple into a Point3d using absolute gets, so the buffer's position is
        // not changed; for example, 12 floats give 4 points, that is two edges.
        int vertexCount = lineMeshData.getVertexCount();
        Point3d[] vertices = new Point3d[vertexCount];
        FloatBuffer buffer = lineMeshData.getVertexBuffer();
        int bufCtr = 0;
        for (int vertIdx = 0; vertIdx < vertexCount; vertIdx++) {
            float x = buffer.get(bufCtr++);
            float y = buffer.get(bufCtr++);
            float z = buffer.get(bufCtr++);
            vertices[vertIdx] = new Point3d(x, y, z);
        }
        return vertices;
    }

    @Nullable
    private Line createEdgeLine()
    {
        // Edge data is cached per resolved mapped source, so components sharing one source
        // geometry can reuse edges computed once.
        CacheNode cacheNode = GeometryCacheProxy
            .get(entity)
            .getCacheNode(Ardor3dUtils.resolveMappedSource(geometry));
        MeshData meshData = null;
        if (cacheNode != null) {
            meshData = cacheNode.getEdgeLineMeshData();
        }

        if (meshData == null) {
            meshData = buildEdgeMeshData();
            if (meshData == null) {
                return null;
            }
        }
        // The edge data is written back to the cache node, so later meshes with the same source
        // skip buildEdgeMeshData.
        if (cacheNode != null) {
            cacheNode.setEdgeLineMeshData(meshData);
        }
        Line edgeLine = new Line();
        edgeLine.setMeshData(meshData);
        edgeLine.setRenderState(readOnlyZBufferState);
        edgeLine.setRenderState(transparentBlendState);
        edgeLine.setRenderState(SceneModelProxy.get(entity).getModelClipNode().getClipState());
        edgeLine.setAntialiased(Settings.get(entity).getRenderingSettings().isLineAntiAliasingEnabled());
        edgeLine.setModelBound(getModelBound());
        edgeLine.updateGeometricState(0);
        // The edge line copies this mesh's world transform and bound, so it lines up with the
        // surface; updateWorldTransform keeps it in step later.
        edgeLine.setTransform(getWorldTransform());
        edgeLine.updateWorldTransform(true);
        applyEdgeHints(edgeLine.getSceneHints());
        return edgeLine;
    }

    /**
     * Shared by the edge, annotation and section lines: unlit, not pickable, one-pass
     * transparency, and in the component render bucket.
     */
    private static void applyEdgeHints(SceneHints hints) {
        hints.setDataMode(DataModes.primaryDataMode);
        hints.setCastsShadows(false);
        hints.setCullHint(CullHint.Dynamic);
        hints.setPickingHint(PickingHint.Pickable, false);
        hints.setLightCombineMode(LightCombineMode.Off);
        hints.setRenderBucketType(RenderBuckets.COMPONENT);
        hints.setNormalsMode(NormalsMode.UseProvided);
        hints.setTransparencyType(TransparencyType.OnePass);
    }

    /**
     * Used for this mesh and its optimized copy: lighting replaces inherited lights, and
     * transparency is drawn in two passes.
     */
    private static void applyOptimizedMeshHints(SceneHints hints) {
        hints.setDataMode(DataModes.secondaryDataMode);
        hints.setCastsShadows(false);
        hints.setCullHint(CullHint.Dynamic);
        hints.setRenderBucketType(RenderBuckets.COMPONENT);
        hints.setNormalsMode(NormalsMode.UseProvided);
        hints.setLightCombineMode(LightCombineMode.Replace);
        hints.setTransparencyType(TransparencyType.TwoPass);
    }

    /**
     * A null argument drops the optimized mesh; otherwise a new opaque mesh with writable depth is
     * built on the given data, with the model clip state when one exists and with this mesh's
     * transform and bound.
     */
    void setOptimizedMeshData(MeshData data) {
        if (data == null) {
            optimizedMesh = null;
        }
        else {
            optimizedMesh = new OptimizedMesh();
            optimizedMesh.setMeshData(data);
            optimizedMesh.setRenderState(noBlendState);
            optimizedMesh.setRenderState(zBufferState);
            if (useMaterialState) {
                optimizedMesh.setRenderState(defaultMaterialState);
            }
            SceneModelProxy.get(entity).getClipState()
                .ifPresent(optimizedMesh::setRenderState);
            optimizedMesh.setTransform(getWorldTransform());
            optimizedMesh.updateWorldTransform(false);
            optimizedMesh.setModelBound(getModelBound());
            optimizedMesh.updateGeometricState(0);
            applyOptimizedMeshHints(optimizedMesh.getSceneHints());
        }
    }

    void updateSectionLines(SectionLineAndFillBuffers buffers) {
        // The section line is created only when segments first appear, and once created it is
        // hidden rather than discarded when later cuts have no segments.
        if (sectionLine == null && buffers.hasSegments()) {
            sectionLine = createSectionLine();
            applyMeshTransform(sectionLine);
        }
        if (sectionLine != null) {
            if (buffers.hasSegments()) {
                sectionLine.setVisible(true);
                // The current vertex buffer is passed to copySegmentsBuffer, and whatever buffer
                // it returns becomes the line's vertex data.
                FloatBuffer clipBuffer = buffers.copySegmentsBuffer(
                    sectionLine.getMeshData().getVertexBuffer()
                );
                sectionLine.getMeshData().setVertexBuffer(clipBuffer);
            }
            else {
                sectionLine.setVisible(false);
            }
        }
    }

    void updateSectionFills(SectionLineAndFillBuffers buffers) {
        // Same lifecycle as updateSectionLines: created on the first fills, hidden when a later
        // cut yields none, and refilled from copyFillBuffer otherwise.
        if (sectionFill == null && buffers.hasFills()) {
            sectionFill = createSectionFill();
            applyMeshTransform(sectionFill);
        }
        if (sectionFill != null) {
            if (buffers.hasFills()) {
                sectionFill.setVisible(true);
                FloatBuffer fillBuffer = buffers.copyFillBuffer(
                    sectionFill.getMeshData().getVertexBuffer()
                );
                sectionFill.getMeshData().setVertexBuffer(fillBuffer);
            }
            else {
                sectionFill.setVisible(false);
            }
        }
    }

    /**
     * Used for both section lines and section fills to place them with this mesh's world transform
     * and bound.
     */
    private void applyMeshTransform(Mesh sectionFill) {
        sectionFill.setTransform(getWorldTransform());
        sectionFill.updateWorldTransform(false);
        sectionFill.setModelBound(getModelBound());
        sectionFill.updateGeometricState(0);
    }

    /**
     * The line starts without vertex data, which updateSectionLines supplies; the antialiasing set
     * here is replaced on every draw by renderSectionLines.
     */
    private static Line createSectionLine()
    {
        Line sectionLine = new Line();
        sectionLine.setRenderState(readOnlyZBufferState);
        sectionLine.setRenderState(transparentBlendState);
        sectionLine.setRenderState(RenderStates.CULL_NONE);
        sectionLine.setAntialiased(
            Java3dPlugin.getInstance().linesAntialiasing.getValue()
        );
        SceneHints sceneHints = sectionLine.getSceneHints();
        applyEdgeHints(sceneHints);
        sceneHints.setDataMode(DataMode.Arrays);
        return sectionLine;
    }

    /**
     * Uses the same hint values as applyEdgeHints except that it always uses array data.
     */
    private static Mesh createSectionFill()
    {
        Mesh sectionFill = new Mesh();
        sectionFill.setRenderState(readOnlyZBufferState);
        sectionFill.setRenderState(transparentBlendState);
        sectionFill.setRenderState(RenderStates.CULL_NONE);

        SceneHints sceneHints = sectionFill.getSceneHints();
        sceneHints.setDataMode(DataMode.Arrays);
        sceneHints.setCastsShadows(false);
        sceneHints.setCullHint(CullHint.Dynamic);
        sceneHints.setPickingHint(PickingHint.Pickable, false);
        sceneHints.setLightCombineMode(LightCombineMode.Off);
        sceneHints.setRenderBucketType(RenderBuckets.COMPONENT);
        sceneHints.setNormalsMode(NormalsMode.UseProvided);
        sceneHints.setTransparencyType(TransparencyType.OnePass);
        return sectionFill;
    }

    /**
     * Marks this mesh to be deleted.
     */
    @Override
    public final void delete()
    {
        // Marks the mesh deleted before detaching it from the scene graph, so isDeleted reports
        // true even after detachment.
        deleted = true;
        removeFromParent();
    }

    /**
     * Returns the bounding box of this model component.
     * @return the bounding box of this model component
     */
    @Override
    public Box getBox()
    {
        return box;
    }

    @Override
    public IComponent getComponent()
    {
        return entity;
    }

    /**
     * Returns the contribution of this model component to objects view.
     *
     * @return the contribution of this model component to objects view
     */
    @Override
    public double getContribution()
    {
        return contribution;
    }

    @Override
    public Transform3D getGlobalTransformation()
    {
        // Returns the held Transform3D itself, so changes made by callers affect this mesh's
        // stored transformation.
        return globalTransformation;
    }

    @Override
    public MaterialInfo getMaterialInfo()
    {
        return materialInfo;
    }

    @Override
    public final IModel getModel()
    {
        return entity.getIModel();
    }

    @Override
    public ComponentMesh getComponentMesh()
    {
        return this;
    }

    /**
     * Is the component this model component is modeling deleted from the model?
     *
     * @return do we represent a deleted component?
     */
    @Override
    public final boolean isDeleted()
    {
        return deleted;
    }

    /**
     * Is the model component partially or fully transparent?
     *
     * @return is the model component transparent?
     */
    @Override
    public boolean isTransparent()
    {
        return transparent;
    }

    /**
     * Tests if the model component has content.
     */
    @Override
    public boolean isValid()
    {
        // A mesh with no vertices, such as a component without geometry, is reported as invalid.
        return getMeshData().getVertexCount() > 0;
    }

    /**
     * Is this model component visible?
     */
    @Override
    public boolean isVisible()
    {
        return super.isVisible();
    }

    /**
     * Sets the visibility of the model component.
     */
    @Override
    public void setVisible(boolean newVisibility)
    {
        // Flags the model tree for rebuilding on every call, even when visibility does not change.
        ModelTreeNode.needsRebuild = true;
        if (newVisibility) {
            // Only make the component visible if its transparency is below 1f.
            if (materialInfo.transparency < 1f) {
                super.setVisible(newVisibility);
            }
        }
        else {
            super.setVisible(newVisibility);
        }
    }

    @Override
    public void updateWorldTransform(boolean viewReset)
    {
        // This mesh's world transform is updated first because each companion mesh copies it;
        // companions that are still null are skipped.
        super.updateWorldTransform(viewReset); //update mesh transform
        updateMeshWorldTransform(edgeLine, viewReset);
        updateMeshWorldTransform(optimizedMesh, viewReset);
        updateMeshWorldTransform(sectionLine, viewReset);
        updateMeshWorldTransform(sectionFill, viewReset);
        updateMeshWorldTransform(annotationLine, viewReset);
    }

    private void updateMeshWorldTransform(Mesh mesh, boolean viewReset)
    {
        if (mesh != null) {
            mesh.setTransform(getWorldTransform());
            mesh.updateWorldTransform(viewReset);
        }
    }

    @Override
    protected void applyWorldRenderStates(boolean initiator, RenderState.StateStack stack)
    {
        // The optimized mesh receives the same render-state stack, so inherited states such as
        // clipping also reach it.
        super.applyWorldRenderStates(initiator, stack);
        if (optimizedMesh != null) {
            optimizedMesh.updateWorldRenderStates(initiator, stack);
        }
    }

    /**
     * This method also computes the corresponding edge coordinates array if it is not computed
     * yet.
     *
     * @param renderer     Renderer
     * @param lineConfig   Line rendering configuration
     * @param lineColor    Edge color
     */
    void renderEdgeLines(Renderer renderer, EdgeLineConfig lineConfig, ReadOnlyColorRGBA lineColor)
    {
        // Creates the edge line on first render, records a failure so it is not retried, and
        // otherwise sets color and line parameters before drawing the line directly with the
        // renderer.
        if (edgeLineUnavailable) {
            return;
        }
        if (edgeLine == null) {
            edgeLine = createEdgeLine();
        }
        if (edgeLine == null) {
            edgeLineUnavailable = true;
        }
        else {
            edgeLine.setDefaultColor(lineColor);
            renderer.setupLineParameters(lineConfig.getLineWidth(), edgeLine.getStippleFactor(),
                edgeLine.getStipplePattern(), lineConfig.isAntialiased());
            edgeLine.render(renderer, edgeLine.getMeshData());
        }
    }

    void renderOptimizedMesh(Renderer renderer) {
        // The optimized mesh is drawn only when per-vertex mesh colors are in use and the
        // component is transparent.
        if (useMeshColors() && ((optimizedMesh != null) && transparent)) {
            optimizedMesh.render(renderer, optimizedMesh.getMeshData());
        }
    }

    @Nullable
    private BuildingIndustryDomains getBuildingDomain() {
        var component = getComponent();
        if (component instanceof Entity) {
            var e = (Entity) component;
            var parent = e.getParentModel();
            if (parent instanceof SModel) {
                var renlerexParent = (SModel) parent;
                return renlerexParent.getDomain();
            }
        }
        return null;
    }

    void renderSection(
        Renderer renderer,
        SectionConfig sectionConfig,
        ColorRGBA lineColor,
        ColorRGBA fillColor
    ) {
        // Do not draw clip lines for openings
        if (entity.getClass() == SOpening.class) {
            return;
        }
        ModelClipNode modelClipNode = Java3dPlugin
            .getInstance()
            .getSceneModel()
            .getModelClipNode();
        long newPlaneMovedCount = modelClipNode.getPlaneMovedCount();
        // Clip lines are recomputed only when the plane moved count has grown; starting from -1
        // forces the first computation. For example, count 0 is computed and stored, and later
        // frames still at 0 reuse the buffers.
        if (newPlaneMovedCount > lastPlaneMovedCount)
        {
            SectionLineAndFillBuffers buffers = modelClipNode.calculateClipLines(this.entity);
            updateSectionLines(buffers);
            updateSectionFills(buffers);
            lastPlaneMovedCount = newPlaneMovedCount;
        }

        SectionSettings advancedSettings = null;
        Map<BuildingIndustryDomains, SectionSettings> advancedSettingsMap =
            sectionConfig.getAdvancedSettingsMap();
        // The domain lookup runs only when the map has entries, and it still yields null when the
        // domain has no entry.
        if (!advancedSettingsMap.isEmpty()) {
            advancedSettings = advancedSettingsMap.get(getBuildingDomain());
        }
        // Fills are drawn first and lines second, so the lines blend over the fills.
        renderSectionFills(renderer, sectionConfig, fillColor, advancedSettings);
        renderSectionLines(renderer, sectionConfig, lineColor, advancedSettings);
    }

    private void renderSectionFills(
        Renderer renderer,
        SectionConfig sectionConfig,
        ReadOnlyColorRGBA defaultFillColor,
        @Nullable SectionSettings advancedSettings
    ) {
        if (sectionFill == null || !sectionFill.isVisible()) {
            return;
        }
        boolean fillSections = sectionConfig.isShowFills();
        ReadOnlyColorRGBA fillColor = defaultFillColor;
        // Advanced settings override both the show-fills flag and the fill color, and the
        // component-color option is ignored when they are present.
        if (advancedSettings != null) {
            fillSections = advancedSettings.getFillSections();
            fillColor = Ardor3dUtils.toColorRGBA(advancedSettings.getFillColor());
        } else if (fillSections) {
            if (sectionConfig.isFillWithComponentColor()) {
                float red = materialInfo.red;
                float green = materialInfo.green;
                float blue = materialInfo.blue;
                // Alpha normally follows the material, but a positive configured fill transparency
                // replaces it; for example, material transparency 0.25 gives alpha 0.75, and fill
                // transparency 0.6 changes that to 0.4.
                float alpha = 1.0f - materialInfo.transparency;
                float sectionFillTransparency = sectionConfig.getFillTransparency();
                if (sectionFillTransparency > 0) {
                    alpha = 1.0f - sectionFillTransparency;
                }
                fillColor = new ColorRGBA(red, green, blue, alpha);
            }
        }
        if (fillSections) {
            sectionFill.setDefaultColor(fillColor);
            sectionFill.draw(renderer);
        }
    }

    private void renderSectionLines(
        Renderer renderer,
        SectionConfig sectionConfig,
        ReadOnlyColorRGBA defaultLineColor,
        SectionSettings advancedSettings
    ) {
        if (sectionLine != null && sectionLine.isVisible())
        {
            // Advanced settings force the lines to be drawn even when the config hides lines, and
            // they also replace the color and thickness.
            if (sectionConfig.isShowLines() || advancedSettings != null) {
                ReadOnlyColorRGBA lineColor = defaultLineColor;
                float lineThickness = sectionConfig.getLineWidth();
                if (advancedSettings != null) {
                    lineColor = Ardor3dUtils.toColorRGBA(advancedSettings.getLineColor());
                    lineThickness = advancedSettings.getLineThickness();
                }
                sectionLine.setDefaultColor(lineColor);
                sectionLine.setAntialiased(sectionConfig.isLineAntialized());
                sectionLine.setLineWidth(lineThickness);
                sectionLine.draw(renderer);
            }
        }
    }

    public void renderAnnotations(
        Renderer renderer,
        ReadOnlyColorRGBA lineColor,
        float lineWidth,
        boolean antialiasing
    )
    {
        // Does nothing for components created without annotation lines.
        if (annotationLine == null) {
            return;
        }
        renderer.setupLineParameters(
            lineWidth,
            annotationLine.getStippleFactor(),
            annotationLine.getStipplePattern(),
            antialiasing
        );

        annotationLine.setDefaultColor(lineColor);

        boolean blendEnforced = false;
        RenderState previousState = null;
        // For a translucent color, such as alpha 0.5, the blend state is enforced only for this
        // draw, then the previously enforced blend state is restored or the enforcement is
        // cleared.
        if (lineColor.getAlpha() < 1.0) {
            previousState = ContextManager.getCurrentContext()
                .getEnforcedState(RenderState.StateType.Blend);
            ContextManager.getCurrentContext().enforceState(transparentBlendState);
            blendEnforced = true;
        }

        annotationLine.render(renderer, annotationLine.getMeshData());

        if (blendEnforced) {
            if (previousState != null) {
                ContextManager.getCurrentContext().enforceState(previousState);
            }
            else {
                ContextManager.getCurrentContext().clearEnforcedState(RenderState.StateType.Blend);
            }
        }
    }

    /**
     * Resets the material information for this model component to the original one as part of a
     * clear color method.
     */
    @Override
    public void resetMaterialInfo()
    {
        // A null material from the entity is ignored by setMaterialInfo, which then keeps the
        // current appearance.
        setMaterialInfo(entity.getMaterialInfo());
    }

    /**
     * Sets the contribution of this model component to objects view.
     *
     * @param contribution contribution of this model component to objects view
     */
    @Override
    public void setContribution(double contribution)
    {
        this.contribution = contribution;
    }

    /**
     * Sets the material information for this model component.
     *
     * @param materialInfo new appearance for the model component
     */
    @Override
    public void setMaterialInfo(MaterialInfo materialInfo)
    {
        // A null argument leaves every state unchanged.
        if (materialInfo != null) {
            // Captured before the field is replaced, so a change away from transparency 1 can make
            // the mesh visible again.
            boolean wasFullyTransparent = ((this.materialInfo != null) && (this.materialInfo
                .transparency == 1)) ? true : false;
            this.materialInfo = materialInfo;
            // Vertex colors are used only if the mesh has them and the new material equals the
            // imported one; any other material, such as an applied highlight color, switches to a
            // single uniform color.
            boolean useMeshColors =
                (getMeshData().getColorCoords() != null) && materialInfo.equals(importedMaterialInfo);
            setUseMeshColors(useMeshColors);
            if (optimizedMesh != null) {
                optimizedMesh.setUseMeshColors(useMeshColors);
            }
            if (useMaterialState) {

                if (useMeshColors()) {
                    setRenderState(defaultMaterialState);
                }
                else {
                    setRenderState(materialStateFor(materialInfo));
                }
            }
            else {
                // Without material states the default color carries the material, with alpha 1 -
                // transparency; for example, transparency 0.3 gives alpha 0.7.
                _defaultColor.set(
                    this.materialInfo.red,
                    this.materialInfo.green,
                    this.materialInfo.blue,
                    1.0f - this.materialInfo.transparency
                );
            }

            // Transparency 1 hides the mesh and leaves its render states untouched, values between
            // 0 and 1 blend with read-only depth, and 0 is drawn opaque; visibility is restored
            // through super.setVisible, so no tree rebuild is flagged.
            if (materialInfo.transparency == 1) {
                transparent = true;
                super.setVisible(false);
            }
            else if (materialInfo.transparency > 0.0f) {
                setRenderState(transparentBlendState);
                setRenderState(readOnlyZBufferState);

                transparent = true;
                if (wasFullyTransparent) { // If drawing was disabled it is now enabled!
                    super.setVisible(true); // Enable visibility
                }
            }
            else {
                setRenderState(noBlendState);
                setRenderState(zBufferState);

                transparent = false;
                if (wasFullyTransparent) { // If drawing was disabled it is now enabled!
                    super.setVisible(true); // Enable visibility
                }
            }
            // Updates the geometric state so the changed render states and visibility take effect.
            updateGeometricState(0.0);
        }
    }

    void releaseOptimizedMeshData() {
        if (optimizedMesh != null) {
            // Only acts when an optimized mesh exists; it registers that mesh with instancing.
            optimizedMesh.registerWithInstancing();
        }
    }

    void releaseOptimizedMeshBuffers() {
        if (optimizedMesh != null) {
            // Clears all meshes held by the optimized mesh's instancing manager and does nothing
            // when no optimized mesh exists.
            optimizedMesh.getMeshInstancingManager().clearMeshes();
        }
    }

}
