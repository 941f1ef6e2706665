package com.renlerex.sae.geometry.brep;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Vector3d;

/**
 * Polygon wrapper used in a set to identify duplicate surfaces. Two polygons are equal if they
 * have the same number of vertices, the same rounded min corner and the same normal.
 */
@ExtensionInterface
final class BrepPolygon {
  final Point[] vertices;
  private int cachedHash = 0;
  private Vector3d normal = null;
  private Point roundedMin = null;

  BrepPolygon(final Point[] vertices) {

    this.vertices = vertices;
  }

  /**
   * The hash combines the vertex count and the sums of the x, y and z coordinates.
   */
  @Override
  public int hashCode() {

    // Zero means not yet computed, so a true hash of 0 is recomputed on every call but stays
    // correct. The hash uses exact coordinate sums, so a set lookup only meets polygons whose sums
    // hash alike.
    if (cachedHash == 0) {
      double xSum = 0;
      double ySum = 0;
      double zSum = 0;
      for (int i = 0; i < vertices.length; i++) {
        xSum += vertices[i].x;
        ySum += vertices[i].y;
        zSum += vertices[i].z;
      }
      // set the items to a combined hash
      cachedHash = (int) GeometryCache.getHashValue(zSum, GeometryCache.getHashValue(ySum, GeometryCache
          .getHashValue(xSum, GeometryCache.getHashValue(vertices.length, 991L))));
    }
    return cachedHash;
  }

  @Override
  public boolean equals(final Object obj) {

    if (!(obj instanceof BrepPolygon)) {
      return false;
    }
    final BrepPolygon brepPolygon = (BrepPolygon) obj;
    // The hash check rejects cheaply first. The guards on vertex count keep roundedMin from
    // running on an empty array and normal from running on fewer than three points.
    return hashCode() == brepPolygon.hashCode() &&
        vertices.length == brepPolygon.vertices.length &&
        (vertices.length == 0 || roundedMin()
            .equals(brepPolygon.roundedMin())) &&
        (vertices.length <= 2 || normal().epsilonEquals(brepPolygon.normal(), 0.001));
  }

  @Override
  public String toString() {

    final StringBuilder retStr = new StringBuilder( );
    for (int i = 0; i < vertices.length; i++) {
      retStr.append("[" + vertices[i] + "]");
    }
    return retStr.toString();
  }

  private Point roundedMin() {

    if (roundedMin == null) {
      roundedMin = new Point(vertices[0]);
      for (int i = 1; i < vertices.length; i++) {
        roundedMin.x = Math.min(roundedMin.x, vertices[i].x);
        roundedMin.y = Math.min(roundedMin.y, vertices[i].y);
        roundedMin.z = Math.min(roundedMin.z, vertices[i].z);
      }
      // round the min corner to whole units
      roundedMin.set(
          Math.round(roundedMin.x),
          Math.round(roundedMin.y),
          Math.round(roundedMin.z));
    }
    return roundedMin;
  }

  private Vector3d normal() {

    if (normal == null) {
      final Vector3d v1 = new Vector3d( );
      final Vector3d v2 = new Vector3d( );
      normal = new Vector3d( );
      // The normal comes from the first two vertices and the first later vertex not collinear with
      // them. Reversed winding gives the opposite normal, so the same face with reversed order is
      // not equal.
      v1.sub(vertices[1], vertices[0]);
      for (int i = 2; i < vertices.length && normal.lengthSquared() == 0; i++) {
        v2.sub(vertices[i], vertices[0]);
        normal.cross(v1, v2);
      }
      if (normal.lengthSquared() > 0) {
        normal.normalize();
      }
    }
    return normal;
  }
}
