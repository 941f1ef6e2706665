/*
 * Collects ray-pick hits against an Ardor3D scene graph, with flag bits choosing whether to keep
 * only the nearest hit, respect visibility and clip planes, and record hit locations, normals or
 * line edges. A pick runs in two passes. First, the three-argument pickSpatial walks the graph and
 * gathers every pickable Mesh whose world bound the ray meets within the current squared-distance
 * range. Then the four-argument pickSpatial sorts those candidates and tests their triangles with
 * pickMesh or their segments with pickLine. Accepted hits go through addIntersection or
 * addIntersectionWithNormal, which check the range, track closest and, unless in closest-only
 * mode, append to the list. The object keeps state between calls: location, the edge and normal
 * vectors and clipPlane are reused scratch, and the distance range narrows as clip planes and
 * closest-only hits are met.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.bounding.BoundingSphere;
import com.ardor3d.bounding.BoundingVolume;
import com.ardor3d.intersection.IntersectionRecord;
import com.ardor3d.math.Plane;
import com.ardor3d.math.Ray3;
import com.ardor3d.math.Transform;
import com.ardor3d.math.Vector3;
import com.ardor3d.math.type.ReadOnlyPlane;
import com.ardor3d.math.type.ReadOnlyTransform;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.renderer.state.ClipState;
import com.ardor3d.renderer.state.RenderState;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.extension.SwitchNode;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;

@ExtensionInterface
public class PickResults {
  /**
   * Flag bits for the constructor, combined with |; for example CLOSEST | LOCATIONS is 5, keeping
   * one hit together with its position.
   */
  public static final int CLOSEST = 1 << 0;
  public static final int VISIBLE = 1 << 1;
  public static final int LOCATIONS = 1 << 2;
  public static final int NORMALS = 1 << 3;
  public static final int EDGES = 1 << 4;

  /**
   * Every accepted hit in insertion order, or null in closest-only mode; the public getters branch
   * on closestOnly before touching it.
   */
  private final ArrayList<PickIntersection> intersections;
  /**
   * Nearest accepted hit by squared distance; getClosestIntersection may replace it with a point
   * where two edges meet.
   */
  private PickIntersection closest = null;
  /**
   * Set once the list has been sorted; only clearIntersections clears it again.
   */
  private boolean sorted = false;

  private final boolean visibleOnly;
  private final boolean closestOnly;
  private final boolean recordLocations;
  private final boolean recordNormals;
  private final boolean recordEdges;

  /**
   * Accepted range, compared against squared distances from the ray origin; applyClipPlanes
   * narrows it, and so does each new hit in closest-only mode.
   */
  private double minDistanceSqr;
  private double maxDistanceSqr;

  /**
   * Shared scratch that holds clip-plane normals and crossings, the far end of the ray segment in
   * pickLine, and each triangle hit in pickMesh, so any value kept from it must be copied.
   */
  private final Vector3 location = new Vector3();
  /**
   * Scratch for computeNormal, areParallel and pickLine; allocated only when normals or edges are
   * recorded, otherwise null.
   */
  private final Vector3 edgeVector1;
  private final Vector3 edgeVector2;
  private final Vector3 normalVector;
  /**
   * Reused for each clip plane; null unless VISIBLE was set, which is also the only case in which
   * applyClipPlanes runs.
   */
  private final Plane clipPlane;

  /**
   * Counts meshes and lines whose primitives were tested, not the number of hits.
   */
  private int pickedMeshCount = 0;
  /**
   * When set, a ComponentMesh whose component is deleted or rejected by the filter is not
   * pickable; null turns this check off.
   */
  private EntityFilterInterface filter = null;

  public PickResults(final int flags) {
    this(flags, 0.0d, Double.MAX_VALUE);
  }

  public PickResults(final int flags, final double minDistance, final double maxDistance) {
    this.visibleOnly = (flags & VISIBLE) != 0;
    this.closestOnly = (flags & CLOSEST) != 0;
    this.recordLocations = (flags & LOCATIONS) != 0;
    this.recordNormals = (flags & NORMALS) != 0;
    this.recordEdges = (flags & EDGES) != 0;
    this.minDistanceSqr = minDistance;
    this.maxDistanceSqr = maxDistance;

    final boolean tempStorage = recordNormals || recordEdges;
    this.edgeVector1 = tempStorage ? new Vector3() : null;
    this.edgeVector2 = tempStorage ? new Vector3() : null;
    this.normalVector = tempStorage ? new Vector3() : null;

    this.intersections = this.closestOnly ? null : new ArrayList<>();
    this.clipPlane = this.visibleOnly ? new Plane() : null;
  }

  public void setFilter(EntityFilterInterface filter) {
    this.filter = filter;
  }

  public int getNumberOfPickedMeshes() {
    return pickedMeshCount;
  }

  /**
   * Drops the hits and the mesh count, but leaves minDistanceSqr, maxDistanceSqr and the filter as
   * they are.
   */
  public void clearIntersections() {
    if (intersections != null) {
      intersections.clear();
    }
    closest = null;
    sorted = false;
    pickedMeshCount = 0;
  }

  public int getNumber() {
    if (closestOnly) {
      return (closest != null ? 1 : 0);
    }
    return intersections.size();
  }

  public PickIntersection getIntersection(final int i) {
    // Index 0, and any index in closest-only mode, returns closest without sorting; other indices
    // sort the list lazily and then read from it.
    if (closestOnly || i == 0) {
      return closest;
    }

    sortIfNeeded();
    return intersections.get(i);
  }

  /**
   * Sorts by PickIntersection's natural ordering at most once until clearIntersections is called.
   */
  private void sortIfNeeded() {
    if (sorted == false) {
      if (intersections.size() > 1) {
        Collections.sort(intersections);
      }
      sorted = true;
    }
  }

  public PickIntersection getClosest() {
    return closest;
  }

  /**
   * Takes the first two sorted hits that carry an edge. If their edges are not parallel and come
   * within squared distance 0.01 of each other, closest becomes a new entry at the nearest point
   * on the first edge. That entry keeps the first edge's mesh and distance. With fewer than two
   * hits, or in closest-only mode, closest is returned unchanged.
   */
  public PickIntersection getClosestIntersection() {
    if (this.intersections != null && this.intersections.size() > 1) {
      sortIfNeeded();

      PickIntersection edge1 = null;
      PickIntersection edge2 = null;

      for (int i = 0; i < this.intersections.size(); i++) {
        // Index 0 goes through getIntersection, so the first entry examined is closest rather than
        // the list's first element.
        final PickIntersection ci = this.getIntersection(i);
        if (ci.hasEdge()) {
          if (edge1 == null) {
            edge1 = ci;
          } else {
            if (edge2 == null) {
              edge2 = ci;
            }
          }
        }
      }

      if (edge1 != null && edge2 != null) {
        if (!this.areParallel(edge1.getEdge1(), edge1.getEdge2(), edge2.getEdge1(), edge2.getEdge2())) {
          Vector3 pointA = new Vector3();
          Vector3 pointB = new Vector3();
          double distance = PickResults.segmentSegmentDistanceSqr(edge1.getEdge1(),
                                                                  edge1.getEdge2(),
                                                                  edge2.getEdge1(),
                                                                  edge2.getEdge2(),
                                                                  pointA,
                                                                  pointB);

          if (distance < 0.01) {
            this.closest = new PickIntersection(edge1.getMesh(),
                                                pointA,
                                                edge1.getEdge1(),
                                                pointA,
                                                edge1.getSquaredDistance());
          }
        }
      }
    }
    return this.closest;
  }

  /**
   * Returns the first hit in sorted order that has a location, or null when none has one, which is
   * always the case when LOCATIONS was not set.
   */
  public PickIntersection getClosestPoint() {
    if (closestOnly) {
      return (closest != null && closest.getLocation() != null) ? closest : null;
    }
    sortIfNeeded();
    PickIntersection point = null;
    for (final PickIntersection curPoint : intersections) {
      if (curPoint.getLocation() != null) {
        point = curPoint;
        break;
      }
    }
    return point;
  }

  /**
   * Reads up to six enabled planes from this spatial's own local ClipState. Where the ray crosses
   * a plane, the squared distance to the crossing raises the minimum if the origin is on the
   * Inside side, or lowers the maximum if it is Outside. For example, an Outside origin with a
   * crossing 3 units away caps maxDistanceSqr at 9.
   */
  private void applyClipPlanes(final Spatial indicatedSpatial, final Ray3 vRay) {
    final ClipState clipState =
        (ClipState) indicatedSpatial.getLocalRenderState(RenderState.StateType.Clip);
    if (clipState != null && clipState.isEnabled()) {
      for (int i = 0; i < 6; i++) {
        if (clipState.getPlaneEnabled(i)) {
          final double[] equation = clipState.getPlaneEquations(i);
          // The first three equation terms form the normal and the negated fourth term is the
          // constant.
          location.set(equation[0], equation[1], equation[2]);
          clipPlane.setNormal(location);
          clipPlane.setConstant(-equation[3]);

          if (vRay.intersectsPlane(clipPlane, location)) {
            final ReadOnlyVector3 orig = vRay.getOrigin();
            ReadOnlyPlane.Side side = clipPlane.whichSide(orig);
            double distanceSqr = orig.distanceSquared(location);

            if (side == ReadOnlyPlane.Side.Inside) {
              minDistanceSqr = Math.max(distanceSqr, minDistanceSqr);
            } else if (side == ReadOnlyPlane.Side.Outside) {
              maxDistanceSqr = Math.min(distanceSqr, maxDistanceSqr);
            }
          }
        }
      }
    }
  }

  /**
   * With zero tolerance and zero deviation, pickLine's allowance is 0, so this overload records no
   * line hits.
   */
  public void pickSpatial(final Spatial spatial, final Ray3 pickRay) {
    pickSpatial(spatial, pickRay, 0, 0);
  }

  /**
   * Gathers candidate meshes, sorts them and tests each against the ray. The bound test is
   * repeated because the range may have narrowed since gathering: in closest-only mode every hit
   * lowers maxDistanceSqr, so farther candidates are skipped before their triangles are tested.
   */
  public void pickSpatial(Spatial spatial,
                          final Ray3 pickRay,
                          final double pixelTolerance,
                          final double minimumLinePickDistance) {

    final ArrayList<PickIntersection> mesh = new ArrayList<>();
    pickSpatial(spatial, pickRay, mesh);
    if (!mesh.isEmpty()) {
      Collections.sort(mesh);

      for (final PickIntersection spatialIntersection : mesh) {
        final Mesh meshPointer = spatialIntersection.getMesh();
        if (intersects(meshPointer, pickRay) == false) {
          continue;
        }

        // Line is checked first because it is itself a Mesh; lines are skipped unless EDGES was
        // set, which also guarantees that pickLine's scratch vectors exist.
        if (meshPointer instanceof Line) {
          if (recordEdges) {
            pickLine((Line) meshPointer,
                     pickRay,
                     pixelTolerance,
                     minimumLinePickDistance);
          }
        } else {
          pickMesh(meshPointer, pickRay);
        }
      }
    }
  }

  /**
   * Recursively adds a placeholder entry for each pickable Mesh whose bound passes intersects.
   * Spatials that are neither Mesh nor Node are ignored, and a Node whose own bound fails is not
   * descended into.
   */
  public void pickSpatial(final Spatial spatial,
                          final Ray3 pickRay,
                          final ArrayList<PickIntersection> mesh) {
    // Clip planes are read at every visited spatial, so planes on an ancestor narrow the range
    // before its children are tested.
    if (visibleOnly) {
      applyClipPlanes(spatial, pickRay);
    }

    if (intersects(spatial, pickRay)) {
      if (spatial instanceof Mesh) {
        final Mesh meshPointer = (Mesh) spatial;
        final BoundingVolume worldBound = meshPointer.getWorldBound();
        final double distanceSqr = (worldBound != null ? worldBound.getCenter()
            : meshPointer.getWorldTranslation()).distanceSquared(pickRay.getOrigin());
        // Candidate only: no location or normal, and the distance is the squared distance to the
        // bound centre, or to the mesh origin when it has no bound.
        mesh.add(new PickIntersection(meshPointer, null, null, distanceSqr));
      } else if (spatial instanceof SwitchNode) {
        // SwitchNode is checked before Node because it is a Node; only its visible children are
        // searched.
        final SwitchNode sp = (SwitchNode) spatial;
        for (int x = sp.getNumberOfChildren() - 1; x >= 0; x--) {
          if (sp.getVisible(x)) {
            pickSpatial(sp.getChild(x), pickRay, mesh);
          }
        }
      } else if (spatial instanceof Node) {
        final Node node = (Node) spatial;
        for (int x = node.getNumberOfChildren() - 1; x >= 0; x--) {
          pickSpatial(node.getChild(x), pickRay, mesh);
        }
      }
    }
  }

  /**
   * True when there is no world bound, a box whose X extent is infinite, or a sphere whose radius
   * is infinite; only the box's X extent is checked.
   */
  private boolean hasInfiniteBound(final Spatial spatial) {
    final BoundingVolume bound = spatial.getWorldBound();
    return bound == null ||
           ((bound instanceof BoundingBox) &&
            ((BoundingBox) bound).getXExtent() == Double.POSITIVE_INFINITY) ||
           ((bound instanceof BoundingSphere) &&
            ((BoundingSphere) bound).getRadius() == Double.POSITIVE_INFINITY);
  }

  private boolean isRenderable(final Spatial spatial) {
    return !(spatial.getSceneHints().getCullHint() == CullHint.Always) &&
           !((spatial instanceof Mesh) && !((Mesh) spatial).isVisible());
  }

  /**
   * Unpickable spatials fail and unbounded ones pass; otherwise part of the ray's crossing through
   * the world bound must lie inside the range. The record holds plain distances, which are squared
   * here; a bound spanning 3 to 5 is kept with maxDistanceSqr 16 but rejected with 4.
   */
  private boolean intersects(final Spatial spat, final Ray3 vRay) {
    if (!isPickable(spat)) {
      return false;
    }

    // spatials without a finite world bound are always candidates
    if (hasInfiniteBound(spat)) {
      return true;
    }

    // intersects with bounds?
    final IntersectionRecord record = spat.getWorldBound().intersectsWhere(vRay);
    if (record == null || record.getNumberOfIntersections() <= 0) {
      return false;
    }

    boolean hasIntersection = false;
    final int iCount = record.getNumberOfIntersections();
    double closest = Double.MAX_VALUE;
    double furthest = -Double.MAX_VALUE;
    for (int i = 0; i < iCount; i++) {
      closest = Math.min(closest, record.getIntersectionDistance(i));
      furthest = Math.max(furthest, record.getIntersectionDistance(i));
    }
    hasIntersection = !(furthest * furthest < minDistanceSqr) &&
                      !(closest * closest > maxDistanceSqr);
    return hasIntersection;
  }

  /**
   * Requires a non-null spatial with the Pickable hint and, when VISIBLE is set, a renderable one;
   * the filter applies only to ComponentMesh.
   */
  private boolean isPickable(final Spatial spat) {
    boolean pickable =
        (spat != null && spat.getSceneHints().isPickingHintEnabled(PickingHint.Pickable) &&
         (!visibleOnly || isRenderable(spat)));

    // pick the entities which are not deleted and pass the filter
    if (pickable && filter != null && spat instanceof ComponentMesh) {
      IComponent mesh = ((ComponentMesh) spat).getComponent();
      if (mesh.isDeleted() || !filter.accept((Entity) mesh)) {
        pickable = false;
      }
    }

    return pickable;
  }

  /**
   * Turns the ray into a segment 10000000 direction lengths long and measures its squared gap to
   * each line segment. That gap is compared with minimumPickRayDeviation when that is positive.
   * Otherwise it is compared with tolerance times the squared distance to the nearest ray point,
   * for example 0.001 × 400 = 0.4.
   */
  @SuppressWarnings("Duplicates")
  private void pickLine(final Line line, final Ray3 pickRay, double tolerance,
                        final double minimumPickRayDeviation) {
    pickedMeshCount++;
    final MeshData meshData = line.getMeshData();
    final ReadOnlyTransform worldTransform = line.getWorldTransform();

    Vector3 va = new Vector3();
    Vector3 vb = new Vector3();
    Vector3 vc = new Vector3();
    Vector3[] verts = new Vector3[]{va, vb, vc};

    for (int i = meshData.getSectionCount() - 1; i >= 0; i--) {
      for (int j = meshData.getPrimitiveCount(i) - 1; j >= 0; j--) {
        meshData.getPrimitiveVertices(j, i, verts);
        // Only the first two fetched vertices form the segment, so only they are moved to world
        // space.
        worldTransform.applyForward(va);
        worldTransform.applyForward(vb);

        // Intersect ray with line edges to find the shortest distance
        pickRay.getDirection().scaleAdd(10000000, pickRay.getOrigin(), location);
        double distance = segmentSegmentDistanceSqr(pickRay.getOrigin(),
                                                    location,
                                                    va,
                                                    vb,
                                                    edgeVector1,
                                                    edgeVector2);

        double tol = minimumPickRayDeviation > 0 ? minimumPickRayDeviation
                                                 : pickRay.getOrigin().distanceSquared(edgeVector1)
                                                   * tolerance;
        if (tol > distance) {
          // The distance is measured to the nearest ray point, held in edgeVector1; the segment's
          // end points are stored as the edge.
          final double dist = pickRay.getOrigin().distanceSquared(edgeVector1);
          addIntersection(line, verts, edgeVector1, dist);
        }
      }
    }
  }

  /**
   * Moves the ray into the mesh's local space once, instead of moving every vertex. Hits and their
   * vertices are moved back to world space, so distances and normals are in world units.
   */
  private void pickMesh(final Mesh mesh, final Ray3 pickRay) {
    pickedMeshCount++;
    final MeshData meshData = mesh.getMeshData();
    final ReadOnlyTransform worldTransform = mesh.getWorldTransform();

    // transform pick ray into the mesh's local space
    final Transform inverse = worldTransform.invert(new Transform());
    final Ray3 localRay = new Ray3();
    localRay.setOrigin(inverse.applyForward(pickRay.getOrigin(), new Vector3()));
    localRay.setDirection(inverse.applyForwardVector(pickRay.getDirection(), new Vector3()));

    final Vector3 a = new Vector3();
    final Vector3 b = new Vector3();
    final Vector3 c = new Vector3();
    final Vector3[] vertices = {a, b, c};
    final PickScratch pickScratch = new PickScratch();

    for (int i = meshData.getSectionCount() - 1; i >= 0; i--) {

      for (int j = meshData.getPrimitiveCount(i) - 1; j >= 0; j--) {
        meshData.getPrimitiveVertices(j, i, vertices);
        if (intersectTriangle(localRay, a, b, c, location, pickScratch)) {
          worldTransform.applyForward(location);
          worldTransform.applyForward(a);
          worldTransform.applyForward(b);
          worldTransform.applyForward(c);
          final double dist = pickRay.getOrigin().distanceSquared(location);
          addIntersectionWithNormal(mesh, vertices, location, dist);
        }
      }
    }
  }

  /**
   * Accepts both windings and writes origin + t·direction, with t ≥ 0, into store. det holds only
   * the sign of direction·normal, and a value within about 2.2e-16 of zero means the ray is
   * parallel to the plane.
   */
  @SuppressWarnings("Duplicates")
  private boolean intersectTriangle(final Ray3 pickRay,
                                    final ReadOnlyVector3 v0,
                                    final ReadOnlyVector3 v1,
                                    final ReadOnlyVector3 v2,
                                    final Vector3 store,
                                    final PickScratch scratch) {
    final ReadOnlyVector3 origin = pickRay.getOrigin();
    final ReadOnlyVector3 dir = pickRay.getDirection();

    // compute the offset origin, edges, and normal
    // use PickScratch vectors as temporaries
    double dir_dot_diff, diff_dot_normal, diff_dot_e2cE2, dir_dot_e1crossDiff;
    double det;

    scratch.toOrigin.set(origin).subtractLocal(v0);
    scratch.edge1.set(v1).subtractLocal(v0);
    scratch.edge2.set(v2).subtractLocal(v0);
    // The normal is computed before the tests below, because they overwrite edge2 and then edge1
    // with cross products.
    scratch.normal.set(scratch.edge1).crossLocal(scratch.edge2);

    dir_dot_diff = dir.dot(scratch.normal);
    if (dir_dot_diff > 2.220446049250313e-16) {
      det = 1;
    } else {
      if (dir_dot_diff < -2.220446049250313e-16) {
        det = -1;
        dir_dot_diff = -dir_dot_diff;
      } else {
        return false;
      }
    }

    // The two cross terms act as barycentric numerators: both must be non-negative and their sum
    // at most |direction·normal|.
    diff_dot_e2cE2 = det * dir.dot(scratch.toOrigin.cross(scratch.edge2, scratch.edge2));
    if (diff_dot_e2cE2 >= 0) {
      dir_dot_e1crossDiff =
          det * dir.dot(scratch.edge1.crossLocal(scratch.toOrigin));
      if (dir_dot_e1crossDiff >= 0) {
        if (diff_dot_e2cE2 + dir_dot_e1crossDiff <= dir_dot_diff) {
          diff_dot_normal = -det * scratch.toOrigin.dot(scratch.normal);
          // A negative value puts the triangle's plane behind the ray origin.
          if (diff_dot_normal >= 0) {
            final double inv_dir_dot_diff = 1.0 / dir_dot_diff;
            final double t = diff_dot_normal * inv_dir_dot_diff;
            store.set(origin).addLocal(dir.getX() * t, dir.getY() * t, dir.getZ() * t);
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Copies the location, when recorded, and the first two vertices, since both come from reused
   * scratch. In closest-only mode it only updates closest and lowers maxDistanceSqr, so farther
   * hits are rejected.
   */
  private void addIntersection(final Mesh mesh, final ReadOnlyVector3[] vertices,
                               final ReadOnlyVector3 location, final double dist) {
    if (dist >= minDistanceSqr && dist <= maxDistanceSqr) {
      final Vector3 pickPosition = recordLocations ? new Vector3(location) : null;

      final PickIntersection entry =
          new PickIntersection(mesh,
                               pickPosition,
                               new Vector3(vertices[0]),
                               new Vector3(vertices[1]),
                               dist);
      if (closest == null || dist < closest.getSquaredDistance()) {
        closest = entry;
      }
      if (closestOnly) {
        maxDistanceSqr = Math.min(dist, maxDistanceSqr);
      } else {
        intersections.add(entry);
      }
    }
  }

  /**
   * Applies the same range and closest-only rules as addIntersection; computeNormal runs only when
   * NORMALS is set, which guarantees its scratch vectors exist.
   */
  private void addIntersectionWithNormal(final Mesh mesh, final ReadOnlyVector3[] vertices,
                                         final ReadOnlyVector3 location, final double dist) {
    if (dist >= minDistanceSqr && dist <= maxDistanceSqr) {
      final Vector3 pickPosition = recordLocations ? new Vector3(location) : null;
      final Vector3 pickNormal = recordNormals ? new Vector3(computeNormal(vertices)) : null;

      final PickIntersection entry = new PickIntersection(mesh, pickPosition, pickNormal, dist);
      if (closest == null || dist < closest.getSquaredDistance()) {
        closest = entry;
      }
      if (closestOnly) {
        maxDistanceSqr = Math.min(dist, maxDistanceSqr);
      } else {
        intersections.add(entry);
      }
    }
  }

  /**
   * Unnormalised normal (v0 − v1) × (v0 − v2), written into normalVector; the caller copies it.
   */
  private ReadOnlyVector3 computeNormal(final ReadOnlyVector3[] vertices) {
    vertices[0].subtract(vertices[1], this.edgeVector1);
    vertices[0].subtract(vertices[2], this.edgeVector2);
    return this.edgeVector1.cross(this.edgeVector2, this.normalVector);
  }

  /**
   * Directions are not normalised, so the 1e-6 bound scales with segment length; for unit-length
   * segments, it accepts angles whose sine is below 0.001.
   */
  private boolean areParallel(ReadOnlyVector3 v1, ReadOnlyVector3 v2,
                              ReadOnlyVector3 v3, ReadOnlyVector3 v4) {
    this.edgeVector1.set(v2);
    this.edgeVector1.subtractLocal(v1);

    this.edgeVector2.set(v4);
    this.edgeVector2.subtractLocal(v3);

    this.edgeVector1.crossLocal(this.edgeVector2);
    final double lengthSq = this.edgeVector1.lengthSquared();

    return lengthSq < 1e-6;
  }

  /**
   * Finds the parameters sc and tc in [0, 1] of the closest points on segments P–Q and R–S,
   * clamping to an end where needed. It writes the two points to a and b and returns their squared
   * distance. For example, P=(0,0,0), Q=(2,0,0), R=(1,1,0), S=(1,1,2) gives D=16, sc=0.5, tc=0,
   * a=(1,0,0), b=(1,1,0) and a result of 1.
   */
  public static double segmentSegmentDistanceSqr(final ReadOnlyVector3 p,
                                                 final ReadOnlyVector3 q,
                                                 final ReadOnlyVector3 r,
                                                 final ReadOnlyVector3 s,
                                                 final Vector3 a,
                                                 final Vector3 b) {

    double ux = q.getX() - p.getX();
    double uy = q.getY() - p.getY();
    double uz = q.getZ() - p.getZ();

    double vx = s.getX() - r.getX();
    double vy = s.getY() - r.getY();
    double vz = s.getZ() - r.getZ();

    double wx = p.getX() - r.getX();
    double wy = p.getY() - r.getY();
    double wz = p.getZ() - r.getZ();

    double a1 = ux * ux + uy * uy + uz * uz;
    double b1 = ux * vx + uy * vy + uz * vz;
    double c1 = vx * vx + vy * vy + vz * vz;
    double d1 = ux * wx + uy * wy + uz * wz;
    double e1 = vx * wx + vy * wy + vz * wz;
    // D = |u|²|v|² − (u·v)² is never negative and tends to 0 as the segments become parallel.
    double D = a1 * c1 - b1 * b1;
    double sD = D;
    double tD = D;

    double sN, tN;

    // compute the line parameters of the two closest points
    if (D < 1e-5) { // the lines are almost parallel
      sN = 0.0; // force using point P0 on segment S1
      sD = 1.0; // to prevent possible division by 0.0 later
      tN = e1;
      tD = c1;
    } else {                 // get the closest points on the infinite lines
      sN = (b1 * e1 - c1 * d1);
      tN = (a1 * e1 - b1 * d1);
      if (sN < 0.0) {       // sc < 0 => the s=0 edge is visible
        sN = 0.0;
        tN = e1;
        tD = c1;
      } else if (sN > sD) {  // sc > 1 => the s=1 edge is visible
        sN = sD;
        tN = e1 + b1;
        tD = c1;
      }
    }

    if (tN < 0.0) {           // tc < 0 => the t=0 edge is visible
      tN = 0.0;
      // recompute sc for this edge
      if (-d1 < 0.0) {
        sN = 0.0;
      } else if (-d1 > a1) {
        sN = sD;
      } else {
        sN = -d1;
        sD = a1;
      }
    } else if (tN > tD) {     // tc > 1 => the t=1 edge is visible
      tN = tD;
      // recompute sc for this edge
      if ((-d1 + b1) < 0.0) {
        sN = 0;
      } else if ((-d1 + b1) > a1) {
        sN = sD;
      } else {
        sN = (-d1 + b1);
        sD = a1;
      }
    }
    // finally do the division to get sc and tc
    double sc = (sN > -1e-5 && sN < 1e-5 ? 0.0 : sN / sD);
    double tc = (tN > -1e-5 && tN < 1e-5 ? 0.0 : tN / tD);

    // get the difference of the two closest points
    // = S1(sc) - S2(tc)
    a.set(p.getX() + (sc * ux), p.getY() + (sc * uy), p.getZ() + (sc * uz));
    b.set(r.getX() + (tc * vx), r.getY() + (tc * vy), r.getZ() + (tc * vz));

    return a.distanceSquared(b);
  }

  /**
   * Scratch vectors reused by the triangle intersection test of one mesh.
   */
  private static final class PickScratch {
    private final Vector3 toOrigin = new Vector3();
    private final Vector3 edge1 = new Vector3();
    private final Vector3 edge2 = new Vector3();
    private final Vector3 normal = new Vector3();
  }
}
