/*
 * Software rasterizer that writes an entity id and a normalized depth per pixel into a render
 * target's result and depth buffers. Each draw overload builds one local-to-clip matrix: the
 * settings' perspectiveView times an optional localToGlobal. Each triangle is then clipped against
 * the near and far depth planes in clip space, perspective-divided, mapped to pixels and
 * scan-converted with edge functions and the settings' depth test. A stored depth of positive
 * infinity marks an empty pixel; getPointForPixel later unprojects the stored depths through
 * perspectiveInverse.
 */
package com.renlerex.sae.geometry.raster;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.renlerex.SEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Point4f;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

public class MeshRasterizer {

  private final RenderTarget target;
  private final RasterViewSettings settings;

  public MeshRasterizer(RasterViewSettings settings) {
    this.settings = settings;
    this.target = settings.target();
  }

  public RenderTarget getRenderTarget() {
    return target;
  }

  public RasterViewSettings getSettings() {
    return settings;
  }

  /**
   * Maps the pixel centre to normalized device coordinates, with y flipped so row 0 is the top;
   * e.g. x = 0 on width 4 gives fx = 2 * 0.125 - 1 = -0.75. It then unprojects with the stored
   * depth and divides by w. An empty pixel returns a point with infinite z instead.
   */
  public Point3f getPointForPixel(int x, int y) {
    float fx = 2 * (((float)x + 0.5f) / target.width()) - 1;
    float fy = 1 - 2 * (((float)y + 0.5f) / target.height());

    float z = target.depthBuffer()[y * target.width() + x];
    if (z == Float.POSITIVE_INFINITY)
      return new Point3f(0, 0, Float.POSITIVE_INFINITY);
    Point4f point = new Point4f(fx, fy, z, 1);
    settings.perspectiveInverse().transform(point);
    point.x /= point.w;
    point.y /= point.w;
    point.z /= point.w;

    return new Point3f(point.x, point.y, point.z);
  }

  /**
   * Length of the unprojected point, measured from the origin of the space perspectiveInverse maps
   * into. For empty pixels this is infinite.
   */
  public float getDistanceForPixel(int x, int y) {
    var p = getPointForPixel(x, y);
    return new Vector3f(p).length();
  }

  /**
   * Clips against the near plane (sign +1) first, then clips each resulting triangle against the
   * far plane, so one input can yield up to four triangles. The capacity of 12 points matches
   * that. The result is a flat list with three points per triangle.
   */
  private List<Point4f> clipToFrustumDepth(
      Point4f a, Point4f b, Point4f c) {

    List<Point4f> isoCubeOut = new ArrayList<>(12);
    List<Point4f> frustumOut;

    frustumOut = clipTriangleAgainstPlane(a, b, c, 1f);

    for (int i = 0; i < frustumOut.size(); i += 3) {
      isoCubeOut.addAll(clipTriangleAgainstPlane(frustumOut.get(i), frustumOut.get(i+1), frustumOut.get(i+2), -1f));
    }

    return isoCubeOut;
  }

  /**
   * Clip a triangle against the near/far plane in clip space.
   * sign = +1 for near plane (w + z >= 0), -1 for far plane (w - z >= 0)
   * Returns 0, 1, or 2 output triangles.
   */
  private List<Point4f> clipTriangleAgainstPlane(
      Point4f a, Point4f b, Point4f c, float sign) {

    // Signed distances to the plane, w + z or w - z; a negative value means the vertex is outside.
    float ad = sign * a.z + a.w;
    float bd = sign * b.z + b.w;
    float cd = sign * c.z + c.w;

    // Bit 0 marks a, bit 1 marks b and bit 2 marks c as outside. Value 7 (all outside) falls to
    // the default and returns no triangles.
    int outside = (ad < 0 ? 1 : 0) | (bd < 0 ? 2 : 0)
        | (cd < 0 ? 4 : 0);

    switch (outside) {
      case 0:
        return List.of(a, b, c);
      // With one vertex outside, the remaining quad is split into two triangles that keep the a,
      // b, c winding. With two outside (cases 3, 5, 6), the single inside vertex forms one smaller
      // triangle.
      case 1: {
        var ab = intersect(a, b, ad, bd);
        var ac = intersect(a, c, ad, cd);
        return List.of(ab, b, c, ab, c, ac);
      }
      case 2: {
        var ba = intersect(b, a, bd, ad);
        var bc = intersect(b, c, bd, cd);
        return List.of(a, ba, c, c, ba, bc);
      }
      case 3: {
        var ac = intersect(a, c, ad, cd);
        var bc = intersect(b, c, bd, cd);
        return List.of(ac, bc, c);
      }
      case 4: {
        var ca = intersect(c, a, cd, ad);
        var cb = intersect(c, b, cd, bd);
        return List.of(a, b, ca, ca, b, cb);
      }
      case 5: {
        var ab = intersect(a, b, ad, bd);
        var cb = intersect(c, b, cd, bd);
        return List.of(ab, b, cb);
      }
      case 6: {
        var ba = intersect(b, a, bd, ad);
        var ca = intersect(c, a, cd, ad);
        return List.of(a, ba, ca);
      }
      default:
        return List.of();
    }
  }

  private Point4f intersect(Point4f p0, Point4f p1, float d0, float d1) {
    // t is where the interpolated signed distance reaches zero; e.g. d0 = -1 and d1 = 3 give t =
    // 0.25. Callers pass distances of opposite sign, so the denominator is never zero. All four
    // components, including w, are interpolated linearly.
    float t = d0 / (d0 - d1);
    Point4f result = new Point4f();
    result.interpolate(p0, p1, t);
    return result;
  }

  /**
   * Entities without geometry or without a geometry array draw nothing. The geometry's global
   * transformation serves as localToGlobal.
   */
  public void draw(SEntity entity, int id, double alphaClip) {
    if (entity.getGeometry() == null)
      return;

    final GEntity geom = entity.getGeometry();
    if (geom.getGeometryArray() == null)
      return;

    TriangleIteratorWithAlphas iter = new TriangleIteratorWithAlphas(geom);
    Matrix4f transform = new Matrix4f();
    geom.getGlobalTransformation().get(transform);

    draw(iter, id, alphaClip, transform);
  }

  /**
   * Draws only triangles whose alpha from the iterator is at least alphaClip. The clip matrix is
   * built once as perspectiveView * localToGlobal, so vertices go local to global, then to clip
   * space.
   */
  public void draw(TriangleIteratorWithAlphas triangleIterator, int id, double alphaClip, @Nullable Matrix4f localToGlobal) {
    Point3f a = new Point3f();
    Point3f b = new Point3f();
    Point3f c = new Point3f();

    // Copies the settings matrix so that mul does not change the shared perspectiveView.
    Matrix4f localToClipSpace = new Matrix4f(settings.perspectiveView());
    if (localToGlobal != null) {
      localToClipSpace.mul(localToGlobal);
    }

    while (triangleIterator.hasNext()) {
      float alpha = triangleIterator.next(a, b, c);

      if (alpha >= alphaClip) {
        drawTransformed(a, b, c, id, localToClipSpace);
      }
    }
  }

  /**
   * Draws collection of world-space points into the render target.
   *
   * @param triangles world-space triangles.
   * @param id the unique entity ID used when rendering.
   */
  public void draw(Collection<Point3f> triangles, int id) {
    draw(triangles, id, null);
  }

  public void draw(Collection<Point3f> triangles, int id, @Nullable Matrix4f localToGlobal) {
    Matrix4f localToClipSpace = new Matrix4f(settings.perspectiveView());
    if (localToGlobal != null)
      localToClipSpace.mul(localToGlobal);

    // Points beyond a multiple of three are ignored; e.g. seven points draw two triangles.
    int numTriangles = triangles.size() / 3;
    Iterator<Point3f> it = triangles.iterator();
    for (int i = 0; i < numTriangles; i++) {
      Point3f vertexA = it.next();
      Point3f vertexB = it.next();
      Point3f vertexC = it.next();

      drawTransformed(vertexA, vertexB, vertexC, id, localToClipSpace);
    }
  }

  public void draw(Point3f a, Point3f b, Point3f c, int id, @Nullable Matrix4f localToGlobal) {
    Matrix4f localToClipSpace = new Matrix4f(settings.perspectiveView());
    if (localToGlobal != null)
      localToClipSpace.mul(localToGlobal);

    drawTransformed(a, b, c, id, localToClipSpace);
  }

  private void drawTransformed(Point3f localA, Point3f localB, Point3f localC, int id, Matrix4f localToClipSpace) {
    final int width = target.width();
    final int height = target.height();

    Point4f a = new Point4f(localA);
    Point4f b = new Point4f(localB);
    Point4f c = new Point4f(localC);

    // w must be 1 so the matrix's translation applies to each vertex.
    a.w = 1f;
    b.w = 1f;
    c.w = 1f;

    Point4f ia = new Point4f();
    Point4f ib = new Point4f();
    Point4f ic = new Point4f();

    // Transform to clip space.
    localToClipSpace.transform(a);
    localToClipSpace.transform(b);
    localToClipSpace.transform(c);

    // Clipping runs before the perspective divide, while interpolation in clip coordinates is
    // still linear.
    List<Point4f> triangles = clipToFrustumDepth(a, b, c);

    for (int i = 0; i < triangles.size(); i+=3) {
      ia.set(triangles.get(i));
      ib.set(triangles.get(i+1));
      ic.set(triangles.get(i+2));

      // w is left undivided.
      perspectiveDivide(ia);
      perspectiveDivide(ib);
      perspectiveDivide(ic);
      // Maps x from [-1, 1] to [0, width] and flips y; e.g. x = 0 on width 100 becomes 50.
      toScreen(ia, width, height);
      toScreen(ib, width, height);
      toScreen(ic, width, height);

      rasterizeTriangle(ia, ib, ic, id);
    }
  }

  private void perspectiveDivide(Point4f point4f) {
    point4f.x /= point4f.w;
    point4f.y /= point4f.w;
    point4f.z /= point4f.w;
  }

  private void toScreen(Point4f point4f, int width, int height) {
    point4f.x = width * (.5f + .5f * point4f.x);
    point4f.y = height * (.5f - .5f * point4f.y);
  }

  /**
   * An empty pixel (positive infinity) accepts every fragment in any mode, NEVER included.
   */
  private boolean passesDepthTest(float fragZ, float storedZ, DepthTestMode mode) {
    if (storedZ == Float.POSITIVE_INFINITY)
      return true;

    return switch (mode) {
        case ALWAYS -> true;
        case NEVER -> false;
        case LESS -> fragZ < storedZ;
        case LEQUAL -> fragZ <= storedZ;
        case EQUAL -> fragZ == storedZ;
        case GEQUAL -> fragZ >= storedZ;
        case GREATER -> fragZ > storedZ;
        case NOTEQUAL -> fragZ != storedZ;
    };
  }

  /**
   * After clamping, any of these conditions means the bounding box lies entirely off the target.
   */
  private boolean isOutside(int startX, int endX, int startY, int endY, int resX, int resY) {
    return endY < 0
        || startX >= resX
        || endX < 0
        || startY >= resY;
  }

  private void rasterizeTriangle(Point4f a, Point4f b, Point4f c, int id) {
    DepthTestMode mode = settings.depthTestMode();
    final int width = target.width();
    final int height = target.height();

    // The bounding box uses floor and ceil of the vertices and is then clamped to the target; e.g.
    // x spanning -3.2 to 5.7 on width 4 gives startX 0 and endX 3.
    int startX = (int)Math.min(Math.min(Math.floor(a.x), Math.floor(b.x)), Math.floor(c.x));
    startX = Math.max(0, startX);
    int endX = (int)Math.max(Math.max(Math.ceil(a.x), Math.ceil(b.x)), Math.ceil(c.x));
    endX = Math.min(width - 1, endX);
    int startY = (int)Math.min(Math.min(Math.floor(a.y), Math.floor(b.y)), Math.floor(c.y));
    startY = Math.max(0, startY);
    int endY = (int)Math.max(Math.max(Math.ceil(a.y), Math.ceil(b.y)), Math.ceil(c.y));
    endY = Math.min(height - 1, endY);

    if (isOutside(startX, endX, startY, endY, width, height))
      return;

    Vector4f e0 = new Vector4f();
    Vector4f e1 = new Vector4f();
    Vector4f e2 = new Vector4f();
    e0.sub(b, a);
    e1.sub(c, b);
    e2.sub(a, c);

    Vector4f p = new Vector4f();

    // Twice the signed screen area, from the cross product of two edges. Because screen y points
    // down, a negative value is treated as counter-clockwise.
    float area = e2.x * e0.y - e0.x * e2.y;
    boolean counterClockwise = area < 0;

    // Don't rasterize tiny triangles
    boolean isTriangleTooSmall = Math.abs(area) < .005f;

    if (isTriangleTooSmall)
      return;

    if (counterClockwise && settings.backFaceCulling()) {
      return;
    }

    // Swapping b and c reverses the winding so that the edge functions are non-negative inside,
    // and the edges are recomputed. p is only a temporary here; the loop later overwrites its x
    // and y, which are the only components the edge functions read.
    if (counterClockwise) {
      p.set(b);
      b.set(c);
      c.set(p);

      e0.sub(b, a);
      e1.sub(c, b);
      e2.sub(a, c);
    }

    int[] resultBuffer = target.resultBuffer();
    float[] depthBuffer = target.depthBuffer();

    Vector4f p0 = new Vector4f();
    Vector4f p1 = new Vector4f();
    Vector4f p2 = new Vector4f();

    for (int y = startY; y <= endY; y++) {
      p.y = y + .5f;
      int offset = y * width;

      for (int x = startX; x <= endX; x++) {
        p.x = x + .5f;
        p0.sub(p, a);
        p1.sub(p, b);
        p2.sub(p, c);

        float alpha0 = e0.x * p0.y - p0.x * e0.y;
        float alpha1 = e1.x * p1.y - p1.x * e1.y;
        float alpha2 = e2.x * p2.y - p2.x * e2.y;

        // The test is inclusive, so a pixel centre lying exactly on an edge shared by two
        // triangles is written by both.
        if (alpha0 >= 0 && alpha1 >= 0 && alpha2 >= 0) {
          // Screen-space barycentric weights, since normalized depth is linear in screen space:
          // each vertex uses the edge opposite to it.
          float weightA = alpha1 / area;
          float weightB = alpha2 / area;
          float weightC = alpha0 / area;

          // Dividing by the weight sum normalizes the weights and cancels the sign of area, which
          // stays negative after a swap. E.g. at vertex a, alpha1 equals the doubled area, so
          // weightA / sum = 1 and the depth equals a.z.
          float depth = (weightA * a.z + weightB * b.z + weightC * c.z) / (weightA + weightB + weightC);

          // Only fragments that pass the test overwrite both the id and the depth of the pixel.
          if (passesDepthTest(depth, depthBuffer[offset  + x], mode)) {
            resultBuffer[offset + x] = id;
            depthBuffer[offset + x] = depth;
          }
        }
      }
    }

  }
}
