/*
 * Static entry points that triangulate a 3D polygon, with or without holes, by handing it to the
 * service-loaded TriangulationFactory; the class keeps no state and cannot be instantiated.
 */
package com.renlerex.geometry.algorithms;

import com.renlerex.geometry.internal.TriangulationFactory;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Helper for triangulation.
 *
 */
public final class Triangulation {

    public static List<Triangle3d> of(final Polygon3d polygon, final Collection<Polygon3d> holes) {
        return TriangulationFactory.INSTANCE.triangulate(polygon, holes);
    }

    public static List<Triangle3d> of(final Polygon3d polygon) {
        // Passes an immutable empty list, so an implementation must treat holes as read-only.
        return TriangulationFactory.INSTANCE.triangulate(polygon, Collections.emptyList());
    }

    private Triangulation() {
        throw new UnsupportedOperationException("Not meant to be instantiated");
    }
}
