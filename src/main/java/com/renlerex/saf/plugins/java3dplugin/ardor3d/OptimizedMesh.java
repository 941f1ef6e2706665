/*
 * An Ardor3D mesh whose drawing decides on each call whether vertex colors reach the renderer,
 * using its own flag or the flags of meshes that share its instancing manager. onDraw reuses the
 * parent's last frustum result and tests its own world bound only when the parent partly
 * intersects. It then either queues itself or draws at once. renderArrays and renderVBO set up
 * normals, colors, texture and vertex data, then issue an indexed or a plain array draw.
 * getMeshInstancingManager lazily puts a MeshInstancingManager on the mesh data.
 * registerWithInstancing adds this mesh to that manager, and the color check walks its meshes.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.ContextCapabilities;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.scenegraph.Renderable;
import com.ardor3d.renderer.state.RenderState;
import com.ardor3d.scenegraph.FloatBufferData;
import com.ardor3d.scenegraph.InstancingManager;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.hint.DataMode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

/**
 * Ardor3d specific optimized mesh data for use in geometry optimization.
 */
@ExtensionInterface
public class OptimizedMesh extends Mesh
{
    /**
     * When false, colors are dropped unless another mesh registered with the same instancing
     * manager has the flag set during an instanced draw.
     */
    private boolean useMeshColors = false;

    public boolean useMeshColors()
    {
        return useMeshColors;
    }

    public void setUseMeshColors(boolean use)
    {
        useMeshColors = use;
    }

    /**
     * Creates the manager only on first use and stores it on the mesh data, so later calls and
     * other meshes using this data share it. The cast throws ClassCastException if the data
     * already holds another InstancingManager type.
     */
    MeshInstancingManager getMeshInstancingManager()
    {
        InstancingManager instances = getMeshData().getInstancingManager();
        if (instances == null) {
            instances = new MeshInstancingManager();
            getMeshData().setInstancingManager(instances);
        }
        return (MeshInstancingManager) instances;
    }

    void registerWithInstancing()
    {
        getMeshInstancingManager().registerMesh(this);
    }

    /**
     * Assigns the protected field directly. Any instancing manager comes with the new data rather
     * than being carried over.
     */
    public void setMeshData(MeshData data)
    {
        _meshData = data;
    }

    @Override
    public void onDraw(Renderer renderer)
    {
        if (isVisible()) {
            // frustum check
            _frustumIntersects = _parent.getLocalLastFrustumIntersection();

            // Only a partial parent intersection needs this mesh's own test. Inside means it is
            // wholly visible too, and Outside skips drawing.
            if (_frustumIntersects == Camera.FrustumIntersect.Intersects) {
                // Get current camera
                Camera camera = Camera.getCurrentCamera();
                // Set the current plane state so we only test against planes we intersect with
                int planeState = camera.getPlaneState();
                // Test against the bounds of the object
                _frustumIntersects = camera.contains(_worldBound);
                // reset the plane state so all planes are tested for the next object
                camera.setPlaneState(planeState);
            }
            // render if current bounding is in view frustum.
            if (_frustumIntersects != Camera.FrustumIntersect.Outside) {
                draw(renderer);
            }
        }
    }

    @Override
    public void draw(Renderer renderer)
    {
        // Try and add to the queue. If we're successful, we don't do anything more now
        if (renderer.isProcessingQueue() || !renderer.checkAndAdd(this)) {
            // Drawn immediately when the queue is already being processed or checkAndAdd does not
            // accept it into a queue.
            renderer.draw((Renderable) this);
        }
    }

    @Override
    public void updateWorldRenderStates(boolean initiator, RenderState.StateStack stack)
    {
        super.updateWorldRenderStates(initiator, stack);
    }

    protected void renderArrays(Renderer renderer, MeshData meshData, int instanceCount,
        ContextCapabilities caps)
    {
        // Unbinds any buffer object so the client-side buffers set up below are read from memory.
        if (caps.isVBOSupported()) {
            renderer.unbindVBO();
        }
        renderer.applyNormalsMode(getSceneHints().getNormalsMode(), _worldTransform);
        renderer.setupNormalData(meshData.getNormalCoords());

        renderer.applyDefaultColor(_defaultColor);
        // Passing null leaves out the color array, so the default color applied just above is used
        // instead.
        if (!useMeshColors && !anyMeshUsesColors(meshData, instanceCount)) {
            renderer.setupColorData(null);
        } else {
            renderer.setupColorData(meshData.getColorCoords());
        }
        renderer.setupTextureData(meshData.getTextureCoords());
        renderer.setupVertexData(meshData.getVertexCoords());

        // Indexed meshes use drawElements; meshes without indices draw their vertices in order,
        // grouped by the index lengths and modes.
        if (meshData.getIndices() != null) {
            renderer.drawElements(meshData.getIndices(), meshData.getIndexLengths(), meshData.getIndexModes(), instanceCount);
        } else {
            renderer.drawArrays(meshData.getVertexCoords(), meshData.getIndexLengths(), meshData.getIndexModes(), instanceCount);
        }
    }

    /**
     * With instanceCount 0 this returns false without touching the manager, so a non-instanced
     * draw depends only on the mesh's own flag. With a positive count, one flagged mesh is enough
     * to send colors for the whole batch.
     */
    private boolean anyMeshUsesColors(MeshData meshData, int instanceCount)
    {
        if (instanceCount > 0) {
            for (OptimizedMesh mesh: ((MeshInstancingManager) meshData.getInstancingManager()).getMeshes()) {
                if (mesh.useMeshColors()) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void renderVBO(Renderer renderer, MeshData meshData, int instanceCount)
    {
        if (getSceneHints().getDataMode() == DataMode.VBOInterleaved) {
            renderer.applyDefaultColor(_defaultColor);
            renderer.applyNormalsMode(getSceneHints().getNormalsMode(), _worldTransform);

            if (meshData.getInterleavedData() == null) {
                // Gives setupInterleavedDataVBO a non-null FloatBufferData on first use. It is
                // stored on the mesh data, so later draws skip this step.
                meshData.setInterleavedData(new FloatBufferData(FloatBuffer.allocate(0), 1)); // dummy buffer
            }

            FloatBufferData colorCoords = null;
            // A null color buffer is passed when no mesh wants colors, so colors are left out of
            // the interleaved setup.
            if (useMeshColors || anyMeshUsesColors(meshData, instanceCount)) {
                colorCoords = meshData.getColorCoords();
            }

            renderer.setupInterleavedDataVBO(meshData.getInterleavedData(), meshData.getVertexCoords(),
                    meshData.getNormalCoords(), colorCoords, meshData.getTextureCoords());

        } else {
            renderer.applyNormalsMode(getSceneHints().getNormalsMode(), _worldTransform);
            renderer.setupNormalDataVBO(meshData.getNormalCoords());

            renderer.applyDefaultColor(_defaultColor);
            if (!useMeshColors && !anyMeshUsesColors(meshData, instanceCount)) {
                renderer.setupColorDataVBO(null);
            } else {
                renderer.setupColorDataVBO(meshData.getColorCoords());
            }
            renderer.setupTextureDataVBO(meshData.getTextureCoords());
            renderer.setupVertexDataVBO(meshData.getVertexCoords());
        }

        if (meshData.getIndices() != null) {
            renderer.drawElementsVBO(meshData.getIndices(), meshData.getIndexLengths(), meshData.getIndexModes(), instanceCount);
        } else {
            // Non-indexed VBO meshes fall back to the same drawArrays call as the client-array
            // path.
            renderer.drawArrays(meshData.getVertexCoords(), meshData.getIndexLengths(), meshData.getIndexModes(), instanceCount);
        }
    }
}
