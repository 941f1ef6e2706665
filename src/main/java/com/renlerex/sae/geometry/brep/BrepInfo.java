package com.renlerex.sae.geometry.brep;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Vector3d;

/**
 * This stores brep information. The points list contains all the points of all polygons packed
 * into a linear list, the strip list tells the number of points of each polygon and the contour
 * list tells how many consecutive polygons (outer contour and holes) form each face.
 */
@ExtensionInterface
public final class BrepInfo {
  /**
   * The system property is read once at class load. When true, it turns off both
   * cleanDuplicateFacesBrep and validateAndFix.
   */
  private static final boolean disableCleaning = Boolean.getBoolean("disable-brep-cleaning");
  private final List<Point> points = new ArrayList<>( );
  /**
   * The polygon sizes sum to points.size(), and the contour counts sum to polygonSizes.size(). For
   * example, a 4-point outer contour with a 3-point hole adds 7 points, sizes [4,3] and contour
   * count [2].
   */
  private final List<Integer> polygonSizes = new ArrayList<>( );
  private final List<Integer> contourList = new ArrayList<>( );
  private final List<MaterialInfo> materials = new ArrayList<>( );
  private final List<Integer> materialVertexCounts = new ArrayList<>( );
  private BrepInfo voidBrep = null;
  private int coloredVertexCount = 0;

  public List<Point> getPointList() {

    return points;
  }

  public List<Integer> getStripList() {

    return polygonSizes;
  }

  public List<Integer> getContourList() {

    return contourList;
  }

  private static boolean hasMinimumVertices(final Collection<Point> vertices) {

    return vertices.size() >= 3;
  }

  /**
   * Each list of points in faceContours represents a hole or the actual perimeter of the intended
   * face. The first list is the outer contour.
   */
  public void addFaceWithHoles(final List<List<Point>> faceContours) {

    if (faceContours.isEmpty()) {
      return;
    }

    int contourCount = 0;
    for (int i = 0; i < faceContours.size(); i++) {
      final List<Point> contour = faceContours.get(i);
      // The outer contour is checked first, so a degenerate outer contour returns before anything
      // is added. No partial face is left behind.
      if (!hasMinimumVertices(contour)) {
        // skip degenerate holes, but drop the whole face if the outer contour is degenerate
        if (i == 0) {
          return;
        }
        continue;
      }
      points.addAll(contour);
      polygonSizes.add(contour.size());
      contourCount++;
    }

    if (contourCount > 0) {
      contourList.add(contourCount);
    }
  }

  /**
   * This adds a simple face without holes into the brep information of this object. Faces with
   * fewer than three points are ignored.
   */
  public void addFace(final List<Point> face) {

    if (!hasMinimumVertices(face)) {
      return;
    }

    points.addAll(face);
    polygonSizes.add(face.size());
    contourList.add(1);
  }

  public Optional<BrepInfo> getVoidBrep() {

    return Optional.ofNullable(voidBrep);
  }

  public void setVoidBrep(final BrepInfo voidBrep) {

    this.voidBrep = voidBrep;
  }

  public Point getMinPoint() {

    // An empty brep returns Double.MAX_VALUE on every axis.
    final Point minPoint = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

    for (final Point point : points) {
      if (point.x < minPoint.x) {
        minPoint.x = point.x;
      }
      if (point.y < minPoint.y) {
        minPoint.y = point.y;
      }
      if (point.z < minPoint.z) {
        minPoint.z = point.z;
      }
    }

    return minPoint;
  }

  public void translate(final Vector3d vector3d) {

    for (final Point point : getPointList()) {
      // The Point objects are moved in place, so references handed to addFace or addFaceWithHoles
      // move as well.
      point.add(vector3d);
    }

    if (voidBrep != null) {
      voidBrep.translate(vector3d);
    }
  }

  /**
   * @return true if brep contains no points, else false
   */
  public boolean isEmpty() {

    return points.isEmpty();
  }

  public MaterialInfo getMaterialInfo() {

    // When there are multiple materials take the first transparent material, else the last one
    MaterialInfo mat = null;
    // With no materials, the result is null.
    for (final Iterator<MaterialInfo> itr = materials.iterator(); itr.hasNext();) {
      mat = itr.next();
      if (mat.transparency > 0) {
        break;
      }
    }
    return mat;
  }

  public boolean hasMultipleMaterials() {

    // The material lists count only when addMaterialInfo has assigned a material to every point.
    return materials.size() > 1 && coloredVertexCount > 0
        && coloredVertexCount == points.size()
        && materials.size() == materialVertexCounts.size();
  }

  public List<MaterialInfo> getMaterialList() {

    return hasMultipleMaterials() ? materials : null;
  }

  public List<Integer> getMaterialVertexList() {

    return hasMultipleMaterials() ? materialVertexCounts : null;
  }

  public void addMaterialInfo(final MaterialInfo materialInfo) {
    if (materialInfo == null) {
      return;
    }
    // The material applies to the points added since the previous call. For example, with 12
    // points of which 8 are colored, it gets 4. A call with no new points is ignored, and an equal
    // consecutive material extends the last run.
    final int numVertices = points.size() - coloredVertexCount;
    if (numVertices > 0) {
      int idx = materials.size() - 1;
      if (materials.isEmpty() || !materials.get(idx).equals(materialInfo)) {
        materials.add(materialInfo);
        materialVertexCounts.add(numVertices);
      }
      else {
        // use existing last material
        final int newCount = materialVertexCounts.get(idx) + numVertices;
        materialVertexCounts.set(idx, newCount);
      }
      coloredVertexCount += numVertices;
    }
  }

  public float[] getColors() {

    // create a vertex color array of the same size as the points
    // if there is more than one material specified
    float[] c = null;
    // This check does not use coloredVertexCount. The run sizes must instead sum to points.size(),
    // or the result is null.
    if (materials != null && materialVertexCounts != null &&
        materials.size() > 1 && materialVertexCounts.size() == materials.size()) {
      final int numMaterials = materials.size();

      // compute size of points array
      int size = 0;
      for (int i = 0; i < numMaterials; ++i) {
        size += materialVertexCounts.get(i);
      }
      if (size != points.size()) {
        return null; // ERROR vertex counts not consistent with materials specified
      }
      // Each vertex gets four RGBA floats, with alpha = 1 - transparency. For example, a
      // transparency of 0.25 gives an alpha of 0.75.
      c = new float[size * 4];
      size = 0;
      for (int i = 0; i < numMaterials; ++i) {
        final int nv = materialVertexCounts.get(i);
        final MaterialInfo mi = materials.get(i);
        final float alpha = 1 - mi.transparency;
        final float red = mi.red;
        final float green = mi.green;
        final float blue = mi.blue;
        for (int v = 0; v < nv; ++v) {
          c[size++] = red;
          c[size++] = green;
          c[size++] = blue;
          c[size++] = alpha;
        }
      }
    }
    return c;
  }

  /**
   * Identify and remove duplicate faces. A quad that occurs twice is removed completely, other
   * repeated polygons are kept once. Two polygons are considered equal if they have the same
   * number of vertices, the same rounded min corner and the same normal. Only breps of 10 to 40
   * polygons with a single material, no holes and more than one quad are cleaned.
   */
  public void cleanDuplicateFacesBrep() {

    if (disableCleaning) {
      return;
    }
    // noop if more than one material specified
    if (hasMultipleMaterials()) {
      return;
    }
    // Only breps of 10 to 40 polygons, inclusive, are cleaned.
    if (polygonSizes.size() < 10 || polygonSizes.size() > 40) {
      return;
    }
    // don't clean if we have holes
    for (final Integer count : contourList) {
      if (count > 1) {
        return;
      }
    }
    // check that we have more than one quad
    int quadCount = 0;
    for (final int size : polygonSizes) {
      if (size == 4) {
        ++quadCount;
      }
    }
    if (quadCount <= 1) {
      return;
    }
    // The LinkedHashSet keeps first-seen order, so the rebuilt lists keep the original polygon
    // order. The capacity is 1.5 times the polygon count.
    final LinkedHashSet<BrepPolygon> polySet = new LinkedHashSet<>(polygonSizes.size() * 3 / 2);

    // Element identification
    int vertexStart = 0;
    for (int i = 0; i < polygonSizes.size(); ++i) {
      final int stripSize = polygonSizes.get(i);
      final Point[] polyPoints = new Point[stripSize];
      for (int j = 0; j < polyPoints.length; j++) {
        polyPoints[j] = points.get(vertexStart++);
      }
      final BrepPolygon poly = new BrepPolygon(polyPoints);

      // Quads toggle: a second occurrence removes the first, and a third adds it back. Non-quad
      // repeats are kept once, as the first one seen.
      if (poly.vertices.length == 4 && polySet.contains(poly)) {
        polySet.remove(poly);
      }
      else {
        polySet.add(poly);
      }
    }
    // If polygons have been removed, rebuild the lists from the remaining ones.
    if (polySet.size() != polygonSizes.size()) {
      final int uncleanedCount = points.size();
      points.clear();
      polygonSizes.clear();
      contourList.clear();
      for (final BrepPolygon p : polySet) {
        for (int j = 0; j < p.vertices.length; j++) {
          points.add(p.vertices[j]);
        }
        polygonSizes.add(p.vertices.length);
        contourList.add(1);
      }
      // A single material that covered every point still covers every remaining point.
      if (coloredVertexCount == uncleanedCount) {
        coloredVertexCount = points.size();
        if (materialVertexCounts.size() == 1) {
          materialVertexCounts.set(0, coloredVertexCount);
        }
      }
    }
  }

  /**
   * Determines whether a contour is an outer part, i.e. its first point is not inside any other
   * contour.
   */
  private static boolean isOutermost(final List<List<Point>> contours, final int idx) {

    for (int i = 0; i < contours.size(); i++) {
      // Only the first point of contour idx is tested against the others.
      if (i != idx && GeomUtils.pointInsidePolygon3d(contours.get(idx).get(0), contours.get(i))) {
        return false;
      }
    }
    return true;
  }

  private static boolean isInsideAll(final List<List<Point>> contours, final int idx) {

    for (int i = 0; i < contours.size(); i++) {
      if (i != idx && !GeomUtils.polygonInPolygon(contours.get(i), contours.get(idx))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Finds the valid outer contour. Assumes the first contour is most likely the outer one, so it
   * is checked first. Otherwise, the other contours are checked for one that is outermost and
   * passes the containment test against all other contours.
   * 
   * @return Index of the outer contour, 0 if none is found.
   */
  private static int findOuterContour(final int count, final List<List<Point>> contours) {

    if (isOutermost(contours, 0)) {
      return 0;
    }

    for (int i = 1; i < count; i++) {
      if (isOutermost(contours, i) && isInsideAll(contours, i)) {
        return i;
      }
    }
    // Returning 0 leaves the face order unchanged.
    return 0;
  }

  /**
   * Switch the winding order of all polygons.
   */
  public void flipAllPolygons() {
    int startIndex = 0;
    for (final int polySize : polygonSizes) {
      final int endIndex = startIndex + polySize;
      // subList is a view, so reversing it reorders the points list itself.
      Collections.reverse(points.subList(startIndex, endIndex));
      startIndex = endIndex;
    }
  }

  /**
   * Checks for every face with holes that the outer contour is listed first, and moves it first if
   * it is not. The void brep is checked as well.
   * 
   * @return Number of faces that were fixed.
   */
  public int validateAndFix() {
    int validationFailedCount = 0;
    if (disableCleaning) {
      return validationFailedCount;
    }

    if (voidBrep != null) {
      // The void brep is fixed first, and its count is included in the result.
      validationFailedCount += voidBrep.validateAndFix();
    }

    // Use the contour list to find the polygons of each face
    int currStrip = 0, currTriangle = 0;
    List<List<Point>> subfacePoints = new ArrayList<>( );
    for (final Integer currContour : contourList) {
      // currTriangle is an index into points, and currStrip is an index into polygonSizes.
      if (currContour == 1) {
        currTriangle += polygonSizes.get(currStrip++);
        continue;
      }
      // The add methods only produce counts of 1 or more, so this branch is reached only for lists
      // set up elsewhere.
      if (currContour <= 1) {
        continue;
      }
      /*
       * Since the polygon has inner and outer parts, we want to double check whether one of the
       * holes is the "outer" contour rather than the first contour given.
       */
      subfacePoints.clear();
      final int startTriangle = currTriangle;
      for (int i = 0; i < currContour; i++) {
        final int numVertices = polygonSizes.get(currStrip++);
        // These are views into points covering the face's range, so they change when rotateContour
        // writes that range.
        subfacePoints.add(points.subList(currTriangle, currTriangle += numVertices));
      }
      final int endTriangle = currTriangle - 1;
      // Move the outer contour first if it is not
      final int outerIndex = findOuterContour(currContour, subfacePoints);
      if (outerIndex != 0) {
        // currStrip - currContour is the index in polygonSizes of this face's first polygon.
        rotateContour(startTriangle, endTriangle, subfacePoints, outerIndex, currStrip - currContour);
        validationFailedCount++;
      }
    }
    return validationFailedCount;
  }

  private void rotateContour(final int start,
      final int end,
      final List<List<Point>> subfacePoints,
      final int pivot,
      final int streamOffset) {
    // Swap the outer contour with the first one in the sizes and the points
    Collections.swap(polygonSizes, streamOffset, streamOffset + pivot);
    // The order is pivot, then 1 to pivot-1, then 0, then the rest, which matches the swapped
    // sizes. For example, sizes [3,4,5] with pivot 2 become [5,4,3]. The copy must be fully built
    // before writing back, because subfacePoints are views of the range being overwritten.
    final List<Point> finalStrip = new ArrayList<>( );
    finalStrip.addAll(subfacePoints.get(pivot));
    for (int i = 1; i < pivot; i++) {
      finalStrip.addAll(subfacePoints.get(i));
    }
    finalStrip.addAll(subfacePoints.get(0));
    for (int i = pivot + 1; i < subfacePoints.size(); i++) {
      finalStrip.addAll(subfacePoints.get(i));
    }
    // The sublist spans exactly the face's points, so its size equals finalStrip's size.
    Collections.copy(points.subList(start, end + 1), finalStrip);
  }

  public void addTriangulatedGeometryInPlace(final GEntity entity) {

    final GeometryArray geom = entity.getGeometryArray();
    final TransformationMatrix tm = entity.getTransformation();

    final Java3dTriangleIterator it = new Java3dTriangleIterator(geom, tm);

    // Each triangle becomes its own face with one contour.
    final Integer NUM_POINTS = 3; // a triangle defined by three points
    final Integer SEQ_COUNT = 1; // since the triangle has no holes
    while (it.hasNext()) {
      final Point p1 = new Point( );
      final Point p2 = new Point( );
      final Point p3 = new Point( );
      it.next(p1, p2, p3);
      points.add(p1);
      points.add(p2);
      points.add(p3);
      polygonSizes.add(NUM_POINTS);
      contourList.add(SEQ_COUNT);
    }
  }
}
