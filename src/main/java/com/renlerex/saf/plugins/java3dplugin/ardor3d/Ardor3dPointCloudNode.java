/*
 * Maintains one Ardor3D subtree per point-cloud entity under a shared root that carries blend,
 * depth and shader state. addPointCloud loads the entity's chunks, turns each non-empty chunk into
 * a point-sprite child placed at the chunk's center, applies the parent model's coordinate
 * transform and records the subtree in nodesByEntity. The visibility, point-size, transform and
 * removal methods all look entities up in that map, so they only affect entities that
 * addPointCloud has already attached. Visibility is expressed as cull hints on each entity node,
 * and getVisible reads those hints back.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.GLSLShaderObjectsState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Point;
import com.ardor3d.scenegraph.event.DirtyType;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.DataMode;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.pointcloud.e57.model.PointCloudChunk;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudChunkSerializer;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudOptions;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.sai.pmi.IComponent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.j3d.Transform3D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Point cloud renderer using {@link Point} nodes. Each {@link PointCloudChunk} is rendered as
 * a separate Ardor3D Point node. The chunks are rendered
 * as GL Point Sprites with VBO data mode.
 *
 * <p>Chunks are taken from the entity's transient chunk cache or loaded from the entity's
 * extension properties (stored under the "Point Cloud" property set).</p>
 */
final class Ardor3dPointCloudNode implements PointCloudNode
{
    private static final Logger log = LoggerFactory.getLogger(Ardor3dPointCloudNode.class);

    /**
     * Shared parent of every entity subtree, built once in the constructor; render states set on
     * it (blend, z-buffer, shader) are inherited by all chunk nodes attached later.
     */
    private final Node rootNode;

    // Tracks which entities have point cloud nodes in the scene graph.
    private final Map<SEntity, Node> nodesByEntity = new ConcurrentHashMap<>();

    Ardor3dPointCloudNode()
    {
        // The root must exist before the shader state can be added on top of the blend and
        // z-buffer states it already carries.
        rootNode = createSceneNode();

        // The shader is set once on the root rather than per chunk, so every chunk added later
        // renders with the same program.
        GLSLShaderObjectsState shaderState = Ardor3dUtils.loadShaderState("pointCloud");
        shaderState.setEnabled(true);
        rootNode.setRenderState(shaderState);
    }

    Node getRootNode()
    {
        return rootNode;
    }

    @Override
    public void setVisible(SEntity entity, boolean isVisible)
    {
        // Passing false means the entity's own visibility setting is still consulted, so a show
        // request cannot reveal an entity that has been marked hidden.
        setVisible(entity, isVisible, false);
    }

    @Override
    public void setVisible(SEntity entity, boolean isVisible, boolean isAfterChange)
    {
        Node entityNode = nodesByEntity.get(entity);
        if (entityNode != null)
        {
            // For example, isVisible=true and isAfterChange=false with PointCloudUtils.isVisible
            // false gives false (hidden); with isAfterChange=true the entity check is skipped and
            // the node is shown; isVisible=false hides it in every case.
            boolean isAllowed = isVisible && (isAfterChange || PointCloudUtils.isVisible(entity));
            // Always removes the whole subtree from rendering, while Dynamic leaves culling to the
            // bounds check; an entity that is not in the map is silently ignored.
            entityNode.getSceneHints().setCullHint(isAllowed ? CullHint.Dynamic : CullHint.Always);
            rootNode.markDirty(DirtyType.RenderState);
        }
    }

    @Override
    public void setVisible(Collection<? extends IComponent> entities, boolean isVisible)
    {
        boolean visibilityChanged = false;
        for (IComponent component : entities)
        {
            // Components that are not SEntity instances are skipped.
            if (component instanceof SEntity entity)
            {
                Node entityNode = nodesByEntity.get(entity);
                if (entityNode != null)
                {
                    boolean isAllowed = isVisible && PointCloudUtils.isVisible(entity);
                    entityNode.getSceneHints().setCullHint(isAllowed ? CullHint.Dynamic : CullHint.Always);
                    // The flag is set for every tracked node that is touched, even if its hint did
                    // not change, so that one markDirty after the loop covers them all.
                    visibilityChanged = true;
                }
            }
        }
        if (visibilityChanged)
        {
            rootNode.markDirty(DirtyType.RenderState);
        }
    }

    @Override
    public void setAllVisible(boolean isVisible)
    {
        boolean visibilityChanged = false;
        for (Map.Entry<SEntity, Node> entry : nodesByEntity.entrySet())
        {
            // Applies the same rule as setVisible without isAfterChange: a node is shown only if
            // both the request and the entity's own setting allow it.
            boolean isAllowed = isVisible && PointCloudUtils.isVisible(entry.getKey());
            entry.getValue().getSceneHints().setCullHint(isAllowed ? CullHint.Dynamic : CullHint.Always);
            visibilityChanged = true;
        }
        if (visibilityChanged)
        {
            rootNode.markDirty(DirtyType.RenderState);
        }
    }

    @Override
    public void addPointCloud(SEntity entity)
    {
        // An entity that is already tracked is not reloaded; to rebuild it, call removePointCloud
        // first.
        if (nodesByEntity.containsKey(entity))
        {
            return;
        }

        // A non-SModel parent leaves model null, in which case no coordinate transform is applied
        // below.
        SModel model = entity.getParentModel() instanceof SModel sModel ? sModel : null;
        int pointSize = PointCloudUtils.getPointSize(entity);
        boolean isVisible = PointCloudUtils.isVisible(entity);

        removePointCloud(entity);

        // Load chunks from transient in-heap cache, or deserialize the serialized bytes from
        // entity property sets
        List<PointCloudChunk> chunks = loadChunks(entity);

        // Null means there is neither a cache nor stored bytes, and empty means nothing usable was
        // found; in both cases no node is attached and the entity stays untracked.
        if (chunks == null || chunks.isEmpty())
        {
            return;
        }

        Node entityNode = new Node("PointCloud_" + entity.getLabelProperty().getValue());

        for (int i = 0; i < chunks.size(); i++)
        {
            PointCloudChunk chunk = chunks.get(i);
            // Empty chunks are skipped but still advance i, so names keep their chunk index: with
            // chunk 1 empty, the children are Chunk_0 and Chunk_2.
            if (chunk.pointCount() == 0)
            {
                continue;
            }

            Point pointNode = new Point();
            pointNode.setName("Chunk_" + i);
            pointNode.setPointType(Point.PointType.PointSprite);

            // Set vertex positions (centered at chunk origin)
            chunk.positions().rewind();
            // The rewind above resets the position buffer to index 0, so the mesh reads its
            // vertices from the start.
            pointNode.getMeshData().setVertexBuffer(chunk.positions());

            // Set vertex colors
            if (chunk.colors() != null)
            {
                // Convert byte-based [0-255] colors to a float buffer
                ByteBuffer byteBuf = chunk.colors();
                // Four color bytes per point (RGBA): 1000 points give 4000 floats. Absolute get(c)
                // leaves the byte buffer's position unchanged.
                int totalFloats = chunk.pointCount() * 4;
                FloatBuffer floatBuf = BufferUtils.createFloatBuffer(totalFloats);
                for (int c = 0; c < totalFloats; c++)
                {
                    // Masking with 0xFF turns the signed byte into 0..255 before scaling: byte -1
                    // becomes 255 and then 1.0f, and byte 128 becomes about 0.502f.
                    floatBuf.put((byteBuf.get(c) & 0xFF) / 255.0f);
                }
                // flip sets the limit to the floats written and the position to 0 so the mesh
                // reads the whole buffer.
                floatBuf.flip();
                pointNode.getMeshData().setColorBuffer(floatBuf);
            }
            else
            {
                // Chunks without colors are drawn in one uniform default color.
                pointNode.setDefaultColor(Ardor3dUtils.toColorRGBA(PointCloudOptions.DEFAULT_COLOR));
            }

            // Position the point node at the chunk's center offset
            pointNode.setTranslation(chunk.centerX(), chunk.centerY(), chunk.centerZ());
            // The size is read from the entity when the cloud is added; setPointSize changes it
            // later on all Point children.
            pointNode.setPointSize(pointSize);
            pointNode.setAntialiased(true);

            // Use a bounding box as the model bound of the point node
            pointNode.setModelBound(new BoundingBox());
            // Chunks always use Dynamic; hiding is done only on the entity node above them.
            pointNode.getSceneHints().setCullHint(CullHint.Dynamic);

            entityNode.attachChild(pointNode);
        }

        // The initial visibility comes from the entity's own setting alone.
        entityNode.getSceneHints().setCullHint(isVisible ? CullHint.Dynamic : CullHint.Always);

        if (model != null)
        {
            // updateTransform later replaces this transform when the model's transform changes.
            Ardor3dUtils.applyTransform(entityNode, model.getCoordinateSystem().getTransformation());
        }

        rootNode.attachChild(entityNode);
        // The map entry is what every other method consults, so a node attached without this put
        // could not be hidden, resized or removed.
        nodesByEntity.put(entity, entityNode);

        // After the dirty marks, world transforms, render states and bounds are recomputed down
        // the whole tree so the new subtree is positioned, shaded and bounded before the next
        // frame.
        rootNode.markDirty(DirtyType.Transform);
        rootNode.markDirty(DirtyType.Bounding);
        rootNode.markDirty(DirtyType.Attached);
        rootNode.updateWorldTransform(true);
        rootNode.updateWorldRenderStates(true);
        rootNode.updateWorldBound(true);
    }

    /**
     * Loads point cloud chunks from the entity, checking the transient in-heap cache first
     * (and clearing it), then falling back to deserializing from the stored ObjectProperty.
     * Returns null if neither is available.
     */
    private static List<PointCloudChunk> loadChunks(SEntity entity)
    {
        // A non-null list is the transient in-heap cache.
        List<PointCloudChunk> chunks = entity.getPointCloudChunks();
        if (chunks != null)
        {
            // Transient cache available — use it directly
            entity.setPointCloudChunks(null);
            // The cache is cleared on the entity before the list is returned, so it is handed over
            // only once; later loads fall back to the stored bytes.
            return chunks;
        }

        // Fall back to deserializing from serialized bytes
        if (entity.getExtensionProperty("Point Cloud") instanceof PropertySet pointCloudPs
                && pointCloudPs.getProperty("Chunk Data") instanceof ObjectProperty objProp
                && objProp.getValue() instanceof byte[] bytes)
        {
            try
            {
                // The bytes come from the "Chunk Data" ObjectProperty inside the "Point Cloud"
                // property set.
                return PointCloudChunkSerializer.deserialize(bytes);
            }
            catch (IOException e)
            {
                log.error("Failed to deserialize point cloud chunks for entity " + entity.getId(), e);
                // A failed read yields an empty list rather than null; addPointCloud treats both
                // as nothing to show.
                return List.of();
            }
        }

        return null;
    }

    @Override
    public void setPointSize(SEntity entity, float size)
    {
        Node entityNode = nodesByEntity.get(entity);
        if (entityNode != null)
        {
            // Untracked entities are ignored; only direct Point children of the entity node are
            // resized.
            applyPointSize(entityNode, size);
        }
    }

    @Override
    public void updateTransform(SModel model, Transform3D cumulativeTransform3D)
    {
        for (Map.Entry<SEntity, Node> entry : nodesByEntity.entrySet())
        {
            // Parent models are compared by identity, and every entity of that model receives the
            // same cumulative transform.
            if (entry.getKey().getParentModel() == model)
            {
                Ardor3dUtils.applyTransform(entry.getValue(), cumulativeTransform3D);
            }
        }
        rootNode.markDirty(DirtyType.Transform);
    }

    @Override
    public void reset()
    {
        // Both the scene children and the map are cleared, while the root's render states stay in
        // place, so the instance can be filled again.
        rootNode.detachAllChildren();
        nodesByEntity.clear();
        rootNode.markDirty(DirtyType.Attached);
    }

    @Override
    public void getVisible(Collection<? super SEntity> visiblePointClouds, boolean isVisible)
    {
        for (Map.Entry<SEntity, Node> entry : nodesByEntity.entrySet())
        {
            // Any cull hint other than Always counts as visible, so this reports the requested
            // state, not whether the node is actually on screen.
            boolean entityVisible = entry.getValue().getSceneHints().getCullHint() != CullHint.Always;
            if (entityVisible == isVisible)
            {
                visiblePointClouds.add(entry.getKey());
            }
        }
    }

    @Override
    public void removePointCloud(SEntity entity)
    {
        // remove returns the node only if the entity was tracked; otherwise nothing happens.
        Node entityNode = nodesByEntity.remove(entity);
        if (entityNode != null)
        {
            rootNode.detachChild(entityNode);
            rootNode.markDirty(DirtyType.Attached);
        }
    }

    @Override
    public void removePointCloud(SModel model)
    {
        // Matching entities are collected first and then removed one by one through
        // removePointCloud(SEntity), which detaches each node and drops it from the map.
        List<SEntity> toRemove = new ArrayList<>();
        for (Map.Entry<SEntity, Node> entry : nodesByEntity.entrySet())
        {
            if (entry.getKey().getParentModel() == model)
            {
                toRemove.add(entry.getKey());
            }
        }
        for (SEntity entity : toRemove)
        {
            removePointCloud(entity);
        }
    }

    private static void applyPointSize(Node entityNode, float size)
    {
        for (int i = 0; i < entityNode.getNumberOfChildren(); i++)
        {
            if (entityNode.getChild(i) instanceof Point pt)
            {
                pt.setPointSize(size);
            }
        }
    }

    private static Node createSceneNode()
    {
        Node node = new Node("PointCloudNode");
        SceneHints sceneHints = node.getSceneHints();
        // With lighting off, vertex colors are shown as given; VBO mode, no shadows and no picking
        // are inherited by every chunk.
        sceneHints.setLightCombineMode(LightCombineMode.Off);
        sceneHints.setDataMode(DataMode.VBO);
        sceneHints.setCastsShadows(false);
        sceneHints.setPickingHint(PickingHint.Pickable, false);

        sceneHints.setRenderBucketType(RenderBuckets.POINT_CLOUD);

        BlendState blendState = new BlendState();
        blendState.setEnabled(true);
        blendState.setBlendEnabled(true);
        // Standard alpha blending: result = source*alpha + destination*(1-alpha), so alpha 0.5
        // mixes the two colors equally.
        blendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        blendState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
        node.setRenderState(blendState);

        ZBufferState zBufferState = new ZBufferState();
        zBufferState.setEnabled(true);
        node.setRenderState(zBufferState);

        return node;
    }
}
