/*
 * Classifies an entity's geometry as planar, linear or undefined. It uses the edges of the
 * minimum-area 2D rectangle around the footprint and the vertical extent of the scene bounds. The
 * chosen direction is the normal for planar shapes and the long axis for linear ones. It is
 * normalized, so isParallel and isPerpendicular compare dot products against cos 20° and cos 70°,
 * giving a 20° tolerance.
 */
package com.renlerex.sae.renlerex.construction.util;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Class used to determine the type of an object's geometry.
 *
 */
@ExtensionInterface
public class GeometryType {
  
  /**
   * About 0.342. An absolute dot product below it means the directions are more than 70° apart.
   */
  private static final double ANGLE_70_COS = Math.cos(Math.toRadians(70.0));
  private static final double ANGLE_20_COS = Math.cos(Math.toRadians(20.0));
  
  /** The type of the analyzed object */
  private final Type type;
  /**
   * The most significant direction of the object. For planar objects, this
   * is the direction of the normal, for linear objects, the long dimension.
   */
  private final Vector3d direction = new Vector3d();
  /**
   * Corners of the footprint rectangle in order, so corners 0→1 and 1→2 give its two edges.
   */
  private final Point[] boundingRectangle;
  private final double[] dimensions;
  
  
  public GeometryType(final SEntity entity) {
    final Proxies proxies = Proxies.get(entity);
    
    boundingRectangle = GeomUtils.minimumAreaBoundingBox2d(proxies.getAreasAndFootprintsProxy().getFootprint(entity));
    
    final Point3d min = new Point3d();
    final Point3d max = new Point3d();
    final Vector3d dimX = new Vector3d();
    final Vector3d dimY = new Vector3d();
    proxies.getSceneModelProxy().getBounds(entity, min, max);
    // The two rectangle edges, which both give lengths and serve as candidate directions.
    dimX.sub(boundingRectangle[1], boundingRectangle[0]);
    dimY.sub(boundingRectangle[2], boundingRectangle[1]);
    
    final double lengthX = dimX.length();
    final double lengthY = dimY.length();
    // Height comes from the 3D bounds, not from the rectangle.
    final double lengthZ = max.z - min.z;
    
    // Thin checks come before dominant checks, so a shape that is both counts as planar. Example:
    // 0.2×4×3 gives 0.4 < 4 and 0.4 < 3, so it is planar with normal along dimX. A 10×1×1 shape is
    // not thin, but 5 > 1 makes it linear along dimX. A 2×2×2 cube is undefined.
    if (isThinDim(lengthX, lengthY, lengthZ)) {
      this.type = Type.PLANAR;
      this.direction.set(dimX);
    } else if (isThinDim(lengthY, lengthX, lengthZ)) {
      this.type = Type.PLANAR;
      this.direction.set(dimY);
    } else if (isThinDim(lengthZ, lengthX, lengthY)) {
      this.type = Type.PLANAR;
      this.direction.set(0.0, 0.0, 1.0);
    } else if (isDominantDim(lengthX, lengthY, lengthZ)) {
      this.type = Type.LINEAR;
      this.direction.set(dimX);
    } else if (isDominantDim(lengthY, lengthX, lengthZ)) {
      this.type = Type.LINEAR;
      this.direction.set(dimY);
    } else if (isDominantDim(lengthZ, lengthX, lengthY)) {
      this.type = Type.LINEAR;
      this.direction.set(0.0, 0.0, 1.0);
    } else {
      this.type = Type.UNDEFINED;
      this.direction.set(0.0, 0.0, 1.0);
    }
    
    // Normalized so that dot products below are cosines of the angle between directions.
    this.direction.normalize();
    
    dimensions = new double[]{lengthX, lengthY, lengthZ};
    // Sorted ascending, so indexes 0, 1 and 2 give the shortest, median and longest dimensions.
    Arrays.sort(dimensions);
  }

  public Point[] getMinimumAreaBoundingRectangle() {
    return boundingRectangle;
  }

  public Vector3d getDirection() {
    return this.direction;
  }
  
  public boolean isPlanar() {
    return type == Type.PLANAR;
  }
  
  public boolean isLinear() {
    return type == Type.LINEAR;
  }
  
  public boolean isUndefined() {
    return type == Type.UNDEFINED;
  }
  
  public Type getType() {
    return type;
  }
  
  public double getShortestDim() {
    return dimensions[0];
  }
  
  public double getMedianDim() {
    return dimensions[1];
  }
  
  public double getLongestDim() {
    return dimensions[2];
  }
  
  /**
   * Checks whether this instance is parallel within a given tolerance to the
   * object represented by another instance.
   */
  public boolean isParallel(final GeometryType other) {
    if (type == Type.UNDEFINED) {
      return false;
    }
    
    // With the same type, the directions must be within 20° of each other. With mixed types, a
    // line direction near 90° to a plane normal lies along the plane. Example: normal (1,0,0) and
    // beam (0,1,0) give a dot product of 0, so they are parallel.
    if (type == other.type) {
      return Math.abs(direction.dot(other.direction)) > ANGLE_20_COS;
    } else {
      return Math.abs(direction.dot(other.direction)) < ANGLE_70_COS;
    }
  }
  
  /**
   * Checks whether this instance is perpendicular within a given tolerance to
   * the object represented by another instance.
   */
  public boolean isPerpendicular(final GeometryType other) {
    if (type == Type.UNDEFINED) {
      return false;
    }
    
    if (type == other.type) {
      return Math.abs(direction.dot(other.direction)) < ANGLE_70_COS;
    } else {
      return Math.abs(direction.dot(other.direction)) > ANGLE_20_COS;
    }
  }
  
  /**
   * True when d1 is more than twice each of the other two.
   */
  private static boolean isDominantDim(final double d1, final double d2, final double d3) {
    final double a1 = d1 / 2.0;
    return a1 > d2 && a1 > d3;
  }
  
  /**
   * True when twice d1 is still below each of the other two.
   */
  private static boolean isThinDim(final double d1, final double d2, final double d3) {
    final double tolerance = 2.0;
    return tolerance*d1 < d2 && tolerance*d1 < d3;
  }

  
  public enum Type {
    PLANAR,
    LINEAR,
    UNDEFINED;
  }
  
}
