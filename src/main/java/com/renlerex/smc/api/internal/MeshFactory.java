package com.renlerex.smc.api.internal;

import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.model.Component;

import java.util.ServiceLoader;

/**
 * A factory interface for creating a {@code TriangleMesh} for a {@code Component}.
 */
@Internal
public interface MeshFactory
{
    /**
     * Does not use ImplementationLoader, so addImplementation cannot replace it. The first
     * ServiceLoader provider is fixed when the interface initializes.
     */
    MeshFactory INSTANCE = ServiceLoader.load(MeshFactory.class).iterator().next();

    /**
     * Creates a {@code TriangleMesh} for a {@code Component}.
     *
     * @param component the {@code Component}
     * @return the {@code TriangleMesh}
     */
    TriangleMesh createTriangleMesh(Component component);
}
