/*
 * Adapts the triangle iterator that the entity's scene model proxy returns. It reads each
 * triangle's three vertices into reused buffers and returns a new triangle whose vertices are
 * scaled from millimeters to meters.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.api.impl.geometry.mesh.TriangleIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.renlerex.SEntity;

import javax.vecmath.Point3d;

/**
 * Wrapper for Java3D triangle iteration implemented in Renlerex Analysis Framework plugin API.
 */
public final class SMCTriangleIteratorWrapper
    extends TriangleIterator
{
    private final com.renlerex.saf.plugins.java3dplugin.TriangleIterator triangleIterator;
    /**
     * Scratch buffers refilled by every next call; the returned triangle is built from fresh
     * vectors, not from these.
     */
    private final Point3d vertex1 = new Point3d();
    private final Point3d vertex2 = new Point3d();
    private final Point3d vertex3 = new Point3d();

    public SMCTriangleIteratorWrapper(SEntity entity)
    {
        // The iterator comes from the proxy found for this entity, unlike the point wrapper, which
        // uses the plugin's scene model.
        triangleIterator = Proxies.get(entity).getSceneModelProxy().getTriangleIterator(entity);
    }

    @Override
    public boolean hasNext()
    {
        return triangleIterator.hasNext();
    }

    @Override
    public void reset()
    {
        triangleIterator.reset();
    }

    @Override
    public int size()
    {
        return triangleIterator.size();
    }

    @Override
    public MTriangle3d next()
    {
        triangleIterator.next(vertex1, vertex2, vertex3);
        MVector3d v1 = MVector3d.create();
        MVector3d v2 = MVector3d.create();
        MVector3d v3 = MVector3d.create();
        v1.set(vertex1.getX(), vertex1.getY(), vertex1.getZ());
        v2.set(vertex2.getX(), vertex2.getY(), vertex2.getZ());
        v3.set(vertex3.getX(), vertex3.getY(), vertex3.getZ());
        // All three vertices use the same factor, so a vertex at (2000, 500, 0) mm becomes (2,
        // 0.5, 0) m.
        double scaling = Converter.MM_TO_M.getCoefficient();
        v1.scaleInPlace(scaling);
        v2.scaleInPlace(scaling);
        v3.scaleInPlace(scaling);
        return MTriangle3d.create(v1, v2, v3);
    }
}
