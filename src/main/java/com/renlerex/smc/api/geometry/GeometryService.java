/*
 * Declares per-entity geometry lookups returning a PolygonBrep, TriangleIterator or PointIterator,
 * each offered in a plain and a Union-prefixed variant taking the same Entity argument.
 */
package com.renlerex.smc.api.geometry;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.smc.api.model.Entity;

public interface GeometryService
{
    PolygonBrep getPolygonBrep(Entity entity);

    TriangleIterator getTriangleIterator(Entity entity);

    PointIterator getPointIterator(Entity entity);

    PolygonBrep getUnionPolygonBrep(Entity entity);

    TriangleIterator getUnionTriangleIterator(Entity entity);

    PointIterator getUnionPointIterator(Entity entity);

}
