/*
 * Contract behind both Triangulation.of overloads, mapping a polygon and its holes to triangles;
 * INSTANCE is the first provider ServiceLoader finds.
 */
package com.renlerex.geometry.internal;

import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

public interface TriangulationFactory {

    TriangulationFactory INSTANCE = ServiceLoader.load(TriangulationFactory.class).iterator().next();

    List<Triangle3d> triangulate(final Polygon3d polygon, final Collection<Polygon3d> holes);
}
