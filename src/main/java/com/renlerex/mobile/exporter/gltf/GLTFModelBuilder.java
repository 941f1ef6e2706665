package com.renlerex.mobile.exporter.gltf;

import com.renlerex.proxy.GeometryCacheProxy;

/**
 * Builder interface for building glTF models.
 *
 */
public interface GLTFModelBuilder {

    /**
     * Builds the model based on the given information in the builder.
     *
     * @return The model based on the given information in the builder.
     */
    GLTFModel buildModel();

    /**
     * Gets the default {@link GLTFModelBuilder} implementation.
     *
     * @param proxy
     *         The {@link GeometryCacheProxy} that holds the information used for building a
     *         {@link GLTFModel}.
     *
     * @return The equivalent of {@link GLTFModelBuilder#getDefaultBuilder(GeometryCacheProxy, boolean,
     *         DefaultGLTFModelBuilder.MeshIndicesComputation)} with {@code skipNormals} set as {@code true}
     *         and {@code OPTIMIZE_REPEATED_VERTICES} as index computation.
     */
    static DefaultGLTFModelBuilder getDefaultBuilder(GeometryCacheProxy proxy) {
        // Passes true for skipNormals, so normals are always recomputed, and uses
        // OPTIMIZE_REPEATED_VERTICES for indices.
        return getDefaultBuilder(proxy, true, DefaultGLTFModelBuilder.MeshIndicesComputation.OPTIMIZE_REPEATED_VERTICES);
    }

    /**
     * Gets the default {@link GLTFModelBuilder} implementation.
     *
     * @param proxy
     *         The {@link GeometryCacheProxy} that holds the information used for building a
     *         {@link GLTFModel}.
     * @param skipNormals
     *         When true forces computation of smooth normals even if geometry includes them.
     * @param indexComputation
     *         Determines how to deal with repeated vertices.
     *
     * @return The default {@link GLTFModelBuilder} implementation.
     */
    static DefaultGLTFModelBuilder getDefaultBuilder(GeometryCacheProxy proxy, boolean skipNormals,
            DefaultGLTFModelBuilder.MeshIndicesComputation indexComputation) {
        // Always returns a new builder; nothing is cached or shared between calls.
        return new DefaultGLTFModelBuilder(proxy, skipNormals, indexComputation);
    }
}
