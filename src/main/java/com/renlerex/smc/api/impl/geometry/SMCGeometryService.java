/*
 * Exposes an entity's geometry as triangle and point iterators and as polygon boundary
 * representations. The plain methods build one brep from the entity's full triangle iterator. The
 * union methods instead build a brep per part iterator, merge them with SolidOperation.union, and
 * wrap the result in an iterator. Nothing is cached, so every union call recomputes the union.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.impl.brep.PolygonBrepIterator;
import com.renlerex.geometry.impl.brep.PolygonBrepPointIterator;
import com.renlerex.geometry.impl.brep.SolidOperation;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.smc.api.geometry.GeometryService;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation class for {@link com.renlerex.smc.api.geometry.GeometryService}.
 */
@ExtensionInterface
public final class SMCGeometryService implements GeometryService {

  @Override
  public PolygonBrep getPolygonBrep(Entity aEntity) {
    return GeomUtils.createPolygonBrep(getTriangleIterator(aEntity));
  }

  @Override
  public TriangleIterator getTriangleIterator(Entity aEntity) {
    return new EntityTriangleIterator(aEntity);
  }

  @Override
  public PointIterator getPointIterator(Entity aEntity) {
    return new EntityPointIterator(aEntity);
  }

  @Override
  public PolygonBrep getUnionPolygonBrep(Entity aEntity) {
    // One iterator per part, so each part becomes its own brep before the union merges them.
    List<TriangleIterator> subIterators =
        new EntityTriangleIterator(aEntity).getPartIterators();

    List<PolygonBrep> polygonBreps = new ArrayList<>(subIterators.size());
    for (TriangleIterator subIterator : subIterators) {
      polygonBreps.add(GeomUtils.createPolygonBrep(subIterator));
    }

    return SolidOperation.union(polygonBreps);
  }

  @Override
  public TriangleIterator getUnionTriangleIterator(Entity aEntity) {
    // Each call redoes the full union. A caller needing both triangles and points can call
    // getUnionPolygonBrep once and wrap the result itself.
    PolygonBrep unionBrep = getUnionPolygonBrep(aEntity);
    return new PolygonBrepIterator(unionBrep);
  }

  @Override
  public PointIterator getUnionPointIterator(Entity aEntity) {
    PolygonBrep unionBrep = getUnionPolygonBrep(aEntity);
    return new PolygonBrepPointIterator(unionBrep);
  }
}
