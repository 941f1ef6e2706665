/*
 * Builds a local frame for an entity from its geometry. In plan, x follows the longer side of the
 * footprint's minimum-area rectangle. A second 2D pass over the entity's points, expressed in a
 * vertical frame built on that x, gives the final x, z, length, height and thickness. The static
 * createAxis does the work and writes into caller-supplied outputs; the instance factory passes in
 * this object's fields. The getters then serve those results, and two of them cache their values
 * lazily.
 */
package com.renlerex.constraints.construction.allowedbeamintersectionsrule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * A wrapper class for constructing an axis aligned bounding box transformation.
 *
 * <ul>
 *   <li>The x- axis points to the longer dimension of the area of the entity.
 *   <li>The y- axis points outside the entity.
 * </ul>
 */
public class Axis {
  private final SEntity entity;
  private final TransformationMatrix transformation = new TransformationMatrix();
  private TransformationMatrix inverseTransformation = null;
  /**
   * Holds length in x, thickness in y and height in z, as set by the static createAxis.
   */
  private final Vector3d dimensions = new Vector3d();
  private final Point origin = new Point();

  private Point anchorPoint = null;
  private Point topPoint = null;

  private final Vector3d xAxis = new Vector3d();
  private final Vector3d yAxis = new Vector3d();
  private final Vector3d zAxis = new Vector3d();

  SEntity getEntity() {
    return entity;
  }

  TransformationMatrix getTransformation() {
    return transformation;
  }

  /**
   * Computed on first use and cached. The cache stays valid because the transformation field is
   * only filled during createAxis, before this object is returned.
   */
  TransformationMatrix getInverseTransformation() {
    if (inverseTransformation == null) {
      inverseTransformation = new TransformationMatrix();
      inverseTransformation.invert(transformation);
    }

    return inverseTransformation;
  }

  public double getLength() {
    return dimensions.x; // also footprintWidth
  }

  public double getThickness() {
    return dimensions.y; // also footprintHeight
  }

  public double getHeight() {
    return dimensions.z;
  }

  /** This function is origin + (0, 0, bb z min). */
  public Point getOrigin() {
    return origin;
  }

  /**
   * Cached origin moved by the height along zAxis, so it must not be called before the axis has
   * been created.
   */
  Point getTopPoint() {
    if (topPoint == null) {
      topPoint = new Point();
      topPoint.scaleAdd(dimensions.z, zAxis, origin);
    }
    return topPoint;
  }

  public Vector3d getX() {
    return xAxis;
  }

  public Vector3d getY() {
    return yAxis;
  }

  public Vector3d getZ() {
    return zAxis;
  }

  Axis(SEntity entity) {
    this.entity = entity;
  }

  Vector3d getOrientedY(boolean outwardOrientation) {
    var orientedY = new Vector3d(getY());
    if (!outwardOrientation) {
      orientedY.negate();
    }

    return orientedY;
  }

  /**
   * Returns a new vector rather than the origin itself. When start is true, it is the origin moved
   * by the thickness along y.
   */
  Vector3d getOffsetOrigin(boolean start) {
    var offsetOrigin = new Vector3d(getOrigin());
    if (start) {
      offsetOrigin.scaleAdd(getThickness(), getY(), getOrigin());
    }

    return offsetOrigin;
  }

  /**
   * Returns null when either 2D fitting step fails, for example when the footprint has fewer than
   * four points.
   */
  public static Axis createAxis(SEntity entity) {
    Axis axis = new Axis(entity);
    if (createAxis(
        axis.entity,
        axis.origin,
        axis.xAxis,
        axis.yAxis,
        axis.zAxis,
        axis.dimensions,
        axis.transformation)) {
      return axis;
    }
    return null;
  }

  // this method will modify the xAxis so it forms a valid transformation with the origin and
  // yAxis
  public static boolean createAxis(
      SEntity entity,
      Point3d origin,
      Vector3d xAxis,
      Vector3d yAxis,
      Vector3d zAxis,
      Vector3d dimensions,
      TransformationMatrix transformation) {
    // A null output is replaced with a local temporary so the computation can still run, but the
    // caller receives nothing for that output.
    if (origin == null) {
      origin = new Point3d();
    }
    if (xAxis == null) {
      xAxis = new Vector3d();
    }
    if (yAxis == null) {
      yAxis = new Vector3d();
    }
    if (zAxis == null) {
      zAxis = new Vector3d();
    }

    Proxies proxies = Proxies.get(entity);
    Point[] bbPoly2d = proxies.getAreasAndFootprintsProxy().getFootprint(entity);
    if (!getAxis2D(new ArrayList<>(Arrays.asList(bbPoly2d)), origin, xAxis, yAxis, null)) {
      return false;
    }

    var bbMin = new Point3d();
    var bbMax = new Point3d();
    SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
    sceneModel.getBounds(entity, bbMin, bbMax);

    // The plan y axis is negated before it becomes the third column of the vertical frame. That
    // frame keeps x, uses world up as its second column and starts at the bottom of the entity's
    // bounds.
    yAxis.negate();
    var transform = new TransformationMatrix();
    transform.setTranslation(new Vector3d(origin.x, origin.y, bbMin.z));
    transform.setRotation(xAxis, new Vector3d(0, 0, 1), yAxis);

    var invTransform = new TransformationMatrix(transform);
    invTransform.invert();

    // Points are taken in that vertical frame. Their z (depth across the footprint) is recorded as
    // the thickness range and then flattened to 0, so the second 2D fit sees only the x/up plane.
    List<Point> points = sceneModel.getPoints(entity, invTransform);
    double minZ = Double.MAX_VALUE;
    double maxZ = -Double.MAX_VALUE;
    for (Point p : points) {
      minZ = Math.min(p.z, minZ);
      maxZ = Math.max(p.z, maxZ);
      p.z = 0;
    }

    Vector3d dim2d = new Vector3d();
    // In this pass the second fitted axis is written into zAxis, so the 2D y of the vertical frame
    // becomes the entity's height direction.
    if (!getAxis2D(points, origin, xAxis, zAxis, dim2d)) {
      return false;
    }
    origin.z = minZ;

    if (dimensions != null) {
      dimensions.set(dim2d.x, Math.abs(maxZ - minZ), dim2d.y);
    }

    // Results were computed in the local frame and are mapped back to world coordinates here.
    transform.transform(origin);
    transform.transform(xAxis);
    transform.transform(zAxis);

    if (transformation != null) {
      transformation.setTranslation(new Vector3d(origin));
      transformation.setRotation(xAxis, yAxis, zAxis);
    }

    return true;
  }

  public static boolean getAxis2D(
      List<Point> points, Tuple3d origin, Vector3d xAxis, Vector3d yAxis, Vector3d dimensions) {
    // At least four points are needed, and the four corners of the bounding rectangle are read by
    // index.
    if (points == null || points.size() < 4) {
      return false;
    }
    if (xAxis == null) {
      xAxis = new Vector3d();
    }
    if (yAxis == null) {
      yAxis = new Vector3d();
    }
    if (dimensions == null) {
      dimensions = new Vector3d();
    }
    var boundingBox = GeomUtils.minimumAreaBoundingBox2d(points);
    var startPointIndex = 0;
    // Starts from the corner with the lowest y. Because the comparison is strict, ties keep the
    // earlier index.
    for (var j = 1; j < 4; ++j) {
      if (boundingBox[j].y < boundingBox[startPointIndex].y) {
        startPointIndex = j;
      }
    }
    // i2 is the next corner and i3 the previous corner, so both edges start at the chosen corner.
    var i2 = (startPointIndex + 1) % 4;
    var i3 = (4 + startPointIndex - 1) % 4;
    xAxis.sub(boundingBox[i2], boundingBox[startPointIndex]);
    yAxis.sub(boundingBox[i3], boundingBox[startPointIndex]);
    yAxis.z = 0.0;
    xAxis.z = 0.0;
    var xLength = xAxis.length();
    var yLength = yAxis.length();
    if (xLength == 0 || yLength == 0) {
      return false;
    }
    xAxis.scale(1.0 / xLength);
    yAxis.scale(1.0 / yLength);

    // Swapping the two edges flips their handedness, which the cross-product check below corrects.
    // For corners (0,0),(4,0),(4,1),(0,1): start 0, x=(4,0) and y=(0,1), no swap, dimensions
    // (4,1,0), cross z=1, so the origin stays at (0,0).
    if (xLength < yLength) {
      var oldXaxis = new Vector3d(xAxis);
      xAxis.set(yAxis);
      yAxis.set(oldXaxis);
      dimensions.set(yLength, xLength, 0);
    } else {
      dimensions.set(xLength, yLength, 0);
    }
    var m = new Vector3d();
    m.cross(xAxis, yAxis);
    // A negative z means x and y are clockwise. The origin moves to the far end of the x edge and
    // x is reversed, so the pair becomes counter-clockwise.
    var swapXAxis = m.z < 0.0;
    if (swapXAxis) {
      if (origin != null) {
        origin.scaleAdd(dimensions.x, xAxis, boundingBox[startPointIndex]);
      }
      xAxis.negate();
    } else {
      if (origin != null) {
        origin.set(boundingBox[startPointIndex]);
      }
    }
    return true;
  }
}
