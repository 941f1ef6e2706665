/*
 * Batches the registered meshes into a float buffer that a GLSL shader reads as per-instance data
 * for hardware instancing. registerMesh queues meshes and counts them as pending. Each apply call
 * hands the shader up to maxBatchSize instances, taken from the end of the list backwards, and
 * returns false once the pending count reaches zero. resetPendingCount re-arms the same list for
 * another pass, and clearMeshes empties it.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.Matrix4;
import com.ardor3d.math.type.ReadOnlyColorRGBA;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.GLSLShaderObjectsState;
import com.ardor3d.scenegraph.InstancingManager;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.util.geom.BufferUtils;
import com.google.common.collect.Lists;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * Manages hardware instancing.
 *
 * @see com.ardor3d.scenegraph.InstancingManager
 */
class MeshInstancingManager extends InstancingManager
{
    /**
     * Each instance takes 16 floats of its 4x4 world matrix followed by 4 color floats.
     */
    static private final int MATRIX_AND_COLOR_SIZE = 20;

    private int maxBatchSize = 20;
    private final List<OptimizedMesh> meshes = Lists.newArrayListWithCapacity(8);
    private FloatBuffer transformBuffer;
    private int primitiveCount;
    private int pendingMeshCount = 0;

    @Override
    public void registerMesh(final Mesh mesh)
    {
        // The cast throws ClassCastException for any mesh that is not an OptimizedMesh.
        meshes.add((OptimizedMesh) mesh);
        pendingMeshCount += 1;
    }

    public void resetPendingCount()
    {
        // This makes every listed mesh pending again, so the same meshes can be drawn on another
        // pass without registering them again.
        pendingMeshCount = meshes.size();
    }

    public List<OptimizedMesh> getMeshes()
    {
        return meshes;
    }

    public void clearMeshes()
    {
        meshes.clear();
        pendingMeshCount = 0;
        // getPrimitiveCount reports -1 until the next batch is filled.
        primitiveCount = -1;
    }

    @Override
    protected FloatBuffer fillTransformBuffer()
    {
        // With 45 pending and a batch size of 20, successive calls give 20, 20 and 5 instances,
        // and the pending count drops to 25, 5 and 0.
        primitiveCount = Math.min(pendingMeshCount, maxBatchSize);

        final int length = primitiveCount * MATRIX_AND_COLOR_SIZE;
        // The buffer is replaced only when it is too small; the limit trims it to this batch's
        // length.
        if (transformBuffer == null || length > transformBuffer.capacity()) {
            transformBuffer = BufferUtils.createFloatBuffer(length);
        }
        transformBuffer.rewind();
        transformBuffer.limit(length);

        final Matrix4 matrix = Matrix4.fetchTempInstance();
        for (int i = 0; i < maxBatchSize && pendingMeshCount > 0; i += 1) {
            // The pre-decrement takes the last pending mesh, so meshes go out in reverse list
            // order and the pending count drops by one per instance.
            final OptimizedMesh mesh = meshes.get(--pendingMeshCount);
            // The false argument writes the matrix in column order.
            mesh.getWorldTransform().getHomogeneousMatrix(matrix).toFloatBuffer(transformBuffer, false);

            // Meshes that use their own colors get four zeros in place of a default color.
            if (mesh.useMeshColors()) {
                transformBuffer.put(0.0F);
                transformBuffer.put(0.0F);
                transformBuffer.put(0.0F);
                transformBuffer.put(0.0F);
            } else {
                final ReadOnlyColorRGBA defaultColor = mesh.getDefaultColor();
                transformBuffer.put(defaultColor.getRed());
                transformBuffer.put(defaultColor.getGreen());
                transformBuffer.put(defaultColor.getBlue());
                transformBuffer.put(defaultColor.getAlpha());
            }
        }
        Matrix4.releaseTempInstance(matrix);

        transformBuffer.rewind();
        return transformBuffer;
    }

    @Override
    public int getPrimitiveCount()
    {
        return primitiveCount;
    }

    public int getMaxBatchSize()
    {
        return maxBatchSize;
    }

    @Override
    public void setMaxBatchSize(final int maxBatchSize)
    {
        this.maxBatchSize = maxBatchSize;
    }

    @Override
    public boolean isAddedToRenderQueue()
    {
        // This stays true until successive batches have drained the pending count.
        return pendingMeshCount > 0;
    }

    @Override
    public boolean apply(final Mesh mesh, final Renderer renderer, final GLSLShaderObjectsState shader)
    {
        if (pendingMeshCount <= 0) {
            primitiveCount = -1;
            return false;
        }

        // Filling the buffer consumes pending meshes; the 4 passes the data as groups of four
        // floats, which is five groups per instance.
        shader.setUniform("instanceData", fillTransformBuffer(), 4);
        shader.setUniform("nrOfInstances", getPrimitiveCount());
        return true;
    }
}
