/*
 * Builds a triangle mesh for a component from two suppliers; each supplier call creates a new
 * iterator over the triangles or points of the component and its decompose children, so each
 * traversal starts afresh.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.geometry.impl.mesh.TriangleMeshImpl;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.smc.api.internal.MeshFactory;
import com.renlerex.smc.api.model.Component;

/**
 * Implementation to {@link MeshFactory} interface.
 */
public class MeshFactoryImpl
    implements MeshFactory
{

    @Override
    public TriangleMesh createTriangleMesh(Component component)
    {
        return new TriangleMeshImpl(
            () -> new SMCTriangleIterator(component),
            () -> new SMCPointIterator(component));
    }

}
