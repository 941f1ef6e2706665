package com.renlerex.geometry.triangulation;

import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;

import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Implementations are ServiceLoader providers; INSTANCE is picked once, on first access, through
 * the current thread's context class loader.
 */
public interface Triangulation
{
    // First implementation registered with ServiceLoader; initialization fails if none is registered
    static final Triangulation INSTANCE =
        ServiceLoader.load(Triangulation.class).iterator().next();

    // Splits the polygon, minus the given holes, into triangles
    public List<MTriangle3d> triangulate(Polygon3d polygon, Collection<Polygon3d> holes);
}
