package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An implementation of constructive solid geometry (CSG) for meshes represented by
 * {@link PolygonBrep}.
 * <br><br>
 *
 * This class computes the most basic solid operations:
 * <ul>
 * <li>difference (A-B)</li>
 * <li>intersection (A&#x2229;B)</li>
 * <li>union (A&#x222A;B)</li>
 * </ul>
 *
 * <strong>NOTE:</strong> the algorithm is not guaranteed to work correctly in all cases.
 * The basic query of "does triangle intersect with a line" is fragile by nature when
 * tangents are involved, and the classification casts rays in pseudo-random directions.
 */
@ExtensionInterface
public class SolidOperation {

    final private static Vector3d[] randomDirections = new Vector3d[100];

    static {
        // The fixed seed gives the same 100 directions on every run, so classification is
        // repeatable.
        Random random = new Random(613973267L);
        for (int i = 0; i < 100; i++) {
            MVector3d direction = MVector3d.create(random.nextDouble() - 0.5,
                                                   random.nextDouble() - 0.5,
                                                   random.nextDouble() - 0.5);
            // Unit length makes dis in classifyPoint a distance along the ray.
            direction.normalizeInPlace();

            randomDirections[i] = direction;
        }
    }

    public static PolygonBrep difference(PolygonBrep base, PolygonBrep... operands) {
        return difference(base, Arrays.asList(operands));
    }

    public static PolygonBrep difference(PolygonBrep base,
            Collection<PolygonBrep> operands) {
        // A base without a box is returned unchanged.
        if (!base.getBoundingBox().isPresent()) {
            return base;
        }
        if (operands.isEmpty()) {
            return base;
        }

        // Only take the intersecting operands into account
        List<PolygonBrep> intersecting = new ArrayList<PolygonBrep>();
        for (PolygonBrep brep : operands) {
            // Unlike union, this box test uses no tolerance.
            if (brep.getBoundingBox().map(base.getBoundingBox().get()::intersects).orElse(false)) {
                intersecting.add(brep);
            }
        }
        if (intersecting.isEmpty()) {
            return base;
        }

        // The intersecting operands are merged first, so only one boolean difference is computed.
        PolygonBrep m = union(intersecting);
        SolidOperation binOp = new SolidOperation(base, m, Type.Difference);
        return binOp.operate();
    }

    public static PolygonBrep union(PolygonBrep... operands) {
        return union(Arrays.asList(operands));
    }

    private static boolean boxesOverlap(PolygonBrep[] boxes, double tol) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].getBoundingBox().isPresent()) {
                MAABB3d baseBox = MAABB3d.create(boxes[i].getBoundingBox().get());
                baseBox.resize(tol);
                for (int j = i + 1; j < boxes.length; j++) {
                    if (boxes[j].getBoundingBox().isPresent()) {
                        MAABB3d opBox = MAABB3d.create(boxes[j].getBoundingBox().get());
                        opBox.resize(tol);
                        if (baseBox.intersects(opBox)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static PolygonBrep union(Collection<PolygonBrep> operands) {
        if (operands.size() == 1) {
            // A single operand is returned as the same instance, not a copy.
            return operands.iterator().next();
        } else if (operands.size() > 0) {
            PolygonBrep[] boxes = operands.toArray(new PolygonBrep[operands.size()]);
            // Boxes within 0.005 of each other count as overlapping. When no pair overlaps, the
            // operands are only concatenated. Operands without a box never trigger the boolean
            // path but are still concatenated.
            if (boxesOverlap(boxes, 0.005)) {
                // Overlapping operands need a real boolean union
                return mergePairwise(boxes);
            } else {
                return fastUnion(operands);
            }
        } else {
            return new PolygonBrep();
        }
    }

    public static PolygonBrep fastUnion(PolygonBrep... operands) {
        return fastUnion(Arrays.asList(operands));
    }

    public static PolygonBrep fastUnion(Collection<PolygonBrep> operands) {
        if (operands.size() == 1) {
            // A single operand is returned as the same instance, not a copy.
            return operands.iterator().next();
        } else if (operands.size() > 1) {
            int totalSize = 0;
            for (PolygonBrep brep : operands) {
                totalSize += brep.getNumberOfPolygons();
            }
            PolygonBrep ret = new PolygonBrep(totalSize);
            for (PolygonBrep brep : operands) {
                ret.addPolygons(brep);
            }
            return ret;
        } else {
            return new PolygonBrep();
        }
    }

    public static PolygonBrep intersection(PolygonBrep base, PolygonBrep... operands) {
        return intersection(base, Arrays.asList(operands));
    }

    public static PolygonBrep intersection(PolygonBrep base,
            Collection<PolygonBrep> operands) {
        if (operands.isEmpty()) {
            return base;
        }
        PolygonBrep m = union(operands);
        SolidOperation binOp = new SolidOperation(base, m, Type.Intersection);
        return binOp.operate();
    }

    private static final class BoundingBoxComparator implements Comparator {

        /**
         * These scratch vectors make a comparator instance unusable from several threads at once,
         * so each sort creates its own.
         */
        private final MVector3d lowerA = MVector3d.create();
        private final MVector3d lowerB = MVector3d.create();

        /**
         * Boxless breps sort after those with a box. Otherwise the order is by lower corner x,
         * then y, then z.
         */
        public int compareLowerBounds(PolygonBrep a, PolygonBrep b) {
            Optional<AABB3d> boxA = a.getBoundingBox();
            Optional<AABB3d> boxB = b.getBoundingBox();

            if (!boxA.isPresent() && !boxB.isPresent()) {
                return 0;
            } else if (boxA.isPresent() && !boxB.isPresent()) {
                return -1;
            } else if (!boxA.isPresent() && boxB.isPresent()) {
                return 1;
            }

            lowerA.set(boxA.get().getLowerBound());
            lowerB.set(boxB.get().getLowerBound());

            int ret = Double.compare(lowerA.getX(), lowerB.getX());
            if (ret == 0) {
                ret = Double.compare(lowerA.getY(), lowerB.getY());
                if (ret == 0) {
                    ret = Double.compare(lowerA.getZ(), lowerB.getZ());
                }
            }
            return ret;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareLowerBounds((PolygonBrep) o1, (PolygonBrep) o2);
        }

    }

    /**
     * @param operands Array of PolygonBreps
     * @return {@code PolygonBrep} which is the union of the @param operands
     */
    private static PolygonBrep mergePairwise(PolygonBrep[] operands) {
        // Sorting by the lower box corner puts nearby operands next to each other before pairing.
        // This reorders the given array in place.
        if (operands.length > 2) {
            Arrays.sort(operands, new BoundingBoxComparator());
        }
        if (operands.length > 1) {
            // Bottom-up pairwise merge. With 5 operands: step 1 merges (0,1) and (2,3), step 2
            // merges (0,2), step 4 merges (0,4). The result builds up in slot 0 and consumed slots
            // are set to null.
            for (int step = 1; step < operands.length; step *= 2) {
                for (int i = 0; i < operands.length; i += (step * 2)) {
                    int a = i;
                    int b = i + step;
                    if (b < operands.length) {
                        SolidOperation binOp =
                                new SolidOperation(operands[a], operands[b], Type.Union);
                        operands[a] = binOp.operate();
                        operands[b] = null;
                    }
                }
            }
        }
        return (operands.length > 0 ? operands[0] : new PolygonBrep());
    }

    public enum Type {
        Difference, Intersection, Union, FastUnion, DifferenceUp, DifferenceDown, DifferenceOutside
    }

    private Type type;
    private double smallestTriangle = 0.00001;
    private double tolerance = 0.005;
    private PolygonBrep solid1;
    private PolygonBrep solid2;

    /**
     * A working MVector3d to hold the the minimum coordinate of a bounding box.
     */
    private final MVector3d boxMin = MVector3d.create();

    /**
     * A working MVector3d to hold the the maximum coordinate of a bounding box.
     */
    private final MVector3d boxMax = MVector3d.create();

    /**
     * A working MVector3d to hold the hit point between the triangles of two polygonbreps.
     */
    private final MVector3d hitPoint = MVector3d.create();

    /**
     * A working MVector3d to hold the cross product of two polygon normals.
     */
    private final MVector3d cross = MVector3d.create();

    /**
     * Reused list for the results of the bintree queries in
     * {@link #classifyPoint(Vector3d, Vector3d, PolygonBrep, AtomicInteger)}.
     */
    private final ArrayList<PolygonBrep.Polygon> candidates =
        new ArrayList<PolygonBrep.Polygon>();

    /**
     * Buffer for the plane intersection algorithm (split points on the front side of the plane).
     */
    private Vector3d[] polygonIntersection = new Vector3d[64];

    /**
     * Buffer for the plane intersection algorithm (split points on the back side of the plane).
     */
    private Vector3d[] backClip = new Vector3d[64];

    /**
     * Buffer for signed distances computed from plane equation
     */
    private double[] signedDistances = new double[64];

    public SolidOperation(PolygonBrep solid1, PolygonBrep solid2, Type type) {
        this.solid1 = solid1;
        this.solid2 = solid2;
        this.type = type;
    }

    public void setSmallestTriangle(double smallestTriangle) {
        this.smallestTriangle = smallestTriangle;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public void setSolid1(PolygonBrep solid1) {
        this.solid1 = solid1;
    }

    public void setSolid2(PolygonBrep solid2) {
        this.solid2 = solid2;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public PolygonBrep operate() {
        // Fast union does not split triangles but only concatenates the polygons
        if (type == Type.FastUnion) {
            int totalSize = solid1.getNumberOfPolygons() + solid2.getNumberOfPolygons();
            PolygonBrep ret = new PolygonBrep(totalSize);
            ret.addPolygons(solid1);
            ret.addPolygons(solid2);
            return ret;
        }

        // Extrude the first polygonbrep far in one direction.
        if (type == Type.DifferenceUp) {
            // The field solid1 is replaced by its extrusion, 100000 units along +z or -z.
            solid1 = createPolygonBrepExtrusion(solid1, MVector3d.create(0, 0, 1), 100000);
        } else if (type == Type.DifferenceDown) {
            solid1 = createPolygonBrepExtrusion(solid1, MVector3d.create(0, 0, -1), 100000);
        }
        PolygonBrep in1 = new PolygonBrep(solid1.getNumberOfPolygons());
        PolygonBrep on1 = new PolygonBrep(solid1.getNumberOfPolygons());
        // Polygons whose boxes miss the other solid's box grown by tolerance go to on1 and are
        // never split or classified. They lie outside the other solid.
        partitionByBounds(solid1, solid2, in1, on1);

        PolygonBrep in2 = new PolygonBrep(solid2.getNumberOfPolygons());
        PolygonBrep on2 = new PolygonBrep(solid2.getNumberOfPolygons());
        partitionByBounds(solid2, solid1, in2, on2);

        // in1 is copied before it is split, so in2 is cut by the unsplit in1 polygons rather than
        // by the pieces made in the first pass.
        PolygonBrep spanning1 = new PolygonBrep(in1); // Employ copy constructor

        // Split all triangles of polygonbrep in1 by all the triangles from in2.
        splitAgainst(in1, in2);
        // And do the same from the other solid.
        splitAgainst(in2, spanning1);

        triangulate(in1);
        triangulate(in2);

        PolygonBrep ret = new PolygonBrep();
        switch (type) {
            case Difference:
            case DifferenceUp:
            case DifferenceDown:
                ret.addPolygons(on1);
                // B's pieces inside A are added reversed so their normals point out of the
                // remaining solid. A keeps the pieces outside B plus those lying on B's faces with
                // opposite orientation.
                classifyPolygons(in1, solid2, ret, CLASS_OUTSIDE | CLASS_COPLANAR_BACK, false);
                classifyPolygons(in2, solid1, ret, CLASS_INSIDE, true);
                break;
            case Intersection:
                // Same-facing coplanar pieces come from in1 only, so a shared face appears once.
                // Opposite-facing coplanar pieces are dropped from both.
                classifyPolygons(in1, solid2, ret, CLASS_INSIDE | CLASS_COPLANAR_FRONT, false);
                classifyPolygons(in2, solid1, ret, CLASS_INSIDE, false);
                break;
            case Union:
                ret.addPolygons(on1);
                ret.addPolygons(on2);
                // Same-facing coplanar pieces are taken from in1 only, so a shared face is not
                // doubled. Opposite-facing coplanar pieces are dropped from both.
                classifyPolygons(in1, solid2, ret, CLASS_OUTSIDE | CLASS_COPLANAR_FRONT, false);
                classifyPolygons(in2, solid1, ret, CLASS_OUTSIDE, false);
                break;
            case DifferenceOutside:
                ret.addPolygons(on1);
                classifyPolygons(in1, solid2, ret, CLASS_OUTSIDE, false);
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * The CLASS_ values are bit flags combined with | in masks and coplanar results. 0 means
     * undecided.
     */
    private static final int CLASS_OUTSIDE = 0x2;

    private static final int CLASS_COPLANAR_BACK = 0x8;

    private static final int CLASS_COPLANAR_FRONT = 0x4;


    private void splitAgainst(PolygonBrep target, PolygonBrep cutter) {
        // Split all triangles of one solid by all the triangles from the latter solid.
        // These triangle splitters are here defined as min max box for speed to test for
        // intersection between the small triangle in the target and the large splitting box
        // in the cutter's normal plane. The real triangle in the cutter is used as the actual
        // splitting plane. Small box to large plane test should be faster than small triangle
        // to large triangle test.
        for (int i = 0; i < cutter.getNumberOfPolygons(); i++) {
            cutter.getBox(i, boxMin, boxMax);

            // Enlarge the cutter's bounding box a little bit to avoid numerical issues
            // in intersection tests.
            MAABB3d cutterBox = MAABB3d.create(boxMin, boxMax);
            cutterBox.resize(tolerance);

            // Walks backwards because splitPolygon removes the polygon at targetIndex, which only
            // shifts indices already visited.
            for (int targetIndex = target.getNumberOfPolygons() - 1; targetIndex >= 0;
                    targetIndex--) {
                MAABB3d triangleBox =
                    MAABB3d.create(target.getBoxMin(targetIndex), target.getBoxMax(targetIndex));
                if (cutterBox.intersects(triangleBox)) {
                    MVector3d cutterNormal = cutter.getNormal(i);

                    // Check if not planes are parallel.
                    cross.set(target.getNormal(targetIndex));
                    cross.crossProductInPlace(cutterNormal);
                    // For unit normals this is the squared sine of the angle between them. Planes
                    // within about 1.8 degrees of parallel (sin about 0.032) are not used as
                    // cutters.
                    if (cross.getLengthSquared() > 0.001) {
                        splitPolygon(target, targetIndex,
                                MPlane.create(cutter.getPolygon(i)[0], cutterNormal));
                    }
                }
            }
        }
    }

    /**
     * Classify and copy triangles from aBrep to the {@code result} @param based on using the
     * {@code opBrep} @param as a classification reference.
     *
     * @param aBrep PolygonBrep
     * @param opBrep PolygonBrep
     * @param result PolygonBrep
     * @param mask Bit mask of the CLASS_ flags to keep
     * @param reverse boolean Reversed if true
     */
    private void classifyPolygons(PolygonBrep aBrep,
            PolygonBrep opBrep,
            PolygonBrep result,
            int mask,
            boolean reverse) {
        MVector3d point = MVector3d.create();
        // One index is shared by all polygons of aBrep, so a working direction carries over to the
        // next centroid.
        AtomicInteger index = new AtomicInteger(0);
        for (int i = 0; i < aBrep.getNumberOfPolygons(); i++) {
            final Vector3d[] polygon = aBrep.getPolygon(i);

            if (isDegenerate(polygon, smallestTriangle)) {
                continue;
            }

            computeCentroid(polygon, point);
            final MVector3d normal = aBrep.getNormal(i);
            int position = classifyPoint(point, normal, opBrep, index);

            // A position of 0 matches no mask, so a polygon that no direction could decide is
            // dropped.
            if ((mask & position) != 0) {
                if (reverse) {
                    // Reverse the winding and the normal of the copied polygon.
                    MVector3d reverseNormal = MVector3d.create(normal);
                    reverseNormal.negateInPlace();
                    result.addPolygonReversed(polygon, reverseNormal);
                } else {
                    result.addPolygon(polygon, normal, null, null);
                }
            }
        }

    }

    /**
     * Checks if triangle is degenerate with respect to a tolerance value
     *
     * @param polygon called Vector3d[] = brep.getPolygon(i); All triangles are represented by
     * points
     * @param smallestTriangle double
     * @return true if triangle is degenerate, false otherwise
     */

    private static boolean isDegenerate(final Vector3d[] polygon, double smallestTriangle) {
        // Only triangles can be degenerate here, and only through two vertices closer than
        // smallestTriangle. Collinear triangles with distinct vertices pass, and larger polygons
        // always return false.
        return polygon.length == 3
                && (polygon[0].equalsWithTolerance(polygon[1], smallestTriangle)
                        || polygon[1].equalsWithTolerance(polygon[2], smallestTriangle)
                        || polygon[2].equalsWithTolerance(polygon[0], smallestTriangle));
    }

    private static final int CLASS_INSIDE = 0x1;

    /**
     * Returns CLASS_INSIDE or CLASS_OUTSIDE, one or both coplanar flags, or 0 when none of the 100
     * directions gave matching parities. The index is the first direction tried and is updated on
     * success, so later calls start from a direction that worked. Candidates are read as triangles
     * from their first three points.
     */
    int classifyPoint(Vector3d point, Vector3d normal, PolygonBrep opBrep, AtomicInteger index) {
        if (!opBrep.getBoundingBox().isPresent()) {
            return CLASS_OUTSIDE;
        }

        MAABB3d box = MAABB3d.create(opBrep.getBoundingBox().get());
        box.resize(tolerance);
        final Vector3d o = point;

        // A point outside the operand's box, grown by tolerance, is outside without casting any
        // ray.
        final boolean inside = box.contains(o);
        if (!inside) {
            return CLASS_OUTSIDE;
        }

        MTriangle3d triIn3 = MTriangle3d.create();
        MVector3d point2 = MVector3d.create(o);
        // Init counters
        int crossBackSide = 0;
        int crossFrontSide = 0;
        int result = 0;

        // Cast a ray in a random direction and count the numbers of intersections on both
        // sides of the point. When the parities match, they decide whether the point is
        // inside or outside; otherwise the next direction is tried.
        for (int directionIndex = index.get(); directionIndex < 100; directionIndex++) {
            crossBackSide = 0;
            crossFrontSide = 0;

            result = 0;

            Vector3d direction = randomDirections[directionIndex];
            point2.set(o);
            point2.addInPlace(direction);

            final MLine3d ray = MLine3d.create(o, point2);

            Bintree bintree = opBrep.getPolygonBintree();
            candidates.clear();
            bintree.searchLine(ray, candidates);
            for (int i = 0; i < candidates.size(); i++) {
                final PolygonBrep.Polygon poly = candidates.get(i);
                Vector3d[] polygon = poly.getPoints();

                triIn3.setPoints(polygon[0], polygon[1], polygon[2]);
                Optional<MVector3d> isect = triIn3.getIntersectionPoint(ray);
                final boolean intersection = isect.isPresent();
                if (intersection) {
                    hitPoint.set(isect.get());
                    double d = normal.dotProduct(poly.getNormal());
                    Plane plane = MPlane.create(triIn3);
                    // Near-coplanar means the normals are within about 18 degrees of each other
                    // (|cos| > 0.95) and the point lies within tolerance of the triangle's plane.
                    // BACK means the two faces point in opposite directions.
                    if ((d < -0.95 || d > 0.95) && plane.distance(o) < tolerance) {
                        result = result | (d < 0 ? CLASS_COPLANAR_BACK : CLASS_COPLANAR_FRONT);
                    } else {
                        // Positive dis means the hit lies behind the point, against the direction;
                        // negative means ahead. For example, with direction (1,0,0), o at x=0 and
                        // a hit at x=2, dis is -2, which counts as a front-side crossing.
                        double dis = direction.dotProduct(o.subtract(hitPoint));

                        // Marginal intersection points very close to the point are ignored.
                        if (dis >= 1e-05) {
                            crossBackSide++;
                        } else if (dis <= -1e-05) {
                            crossFrontSide++;
                        }
                    }
                }
            }

            // A coplanar hit decides the class at once, whatever the crossing counts are, and the
            // index is not updated.
            if (result != 0) {
                // Flag conflicting coplanar intersections.
                return result;
            }

            int crossBackResult = crossBackSide % 2;
            int crossFrontResult = crossFrontSide % 2;

            // The counts on the two sides of the point are two separate parity tests along the
            // same line. For a closed surface they agree. A mismatch usually comes from a grazing
            // hit on an edge or vertex, so another direction is tried instead.
            if (crossBackResult == crossFrontResult) {
                // With first correct result store the position of ray in the randomDirections
                // list.
                index.set(directionIndex);
                // An odd number of crossings means the point is inside.
                return crossBackResult == 1 ? CLASS_INSIDE : CLASS_OUTSIDE;
            }


            // The shared index holds the last direction that gave a result. If that direction
            // fails and is not 0, the scan restarts at 0 (directionIndex becomes -1 and is then
            // incremented). When a restarted scan reaches the direction just before the stored
            // one, it jumps over the stored one, since that one has already failed.
            if (directionIndex == index.get() && directionIndex != 0) {
                // The stored direction failed, so restart from the first direction.
                directionIndex = -1;
            } else if (directionIndex == (index.get() - 1)) {
                // Skip the stored direction, which was already tried.
                directionIndex++;
            }

        }

        // No direction gave a consistent result.
        return 0;
    }


    /**
     * Uses only the first three vertices. For example, (0,0,0), (3,0,0) and (0,3,0) give (1,1,0).
     */
    static void computeCentroid(final Vector3d[] polygon, MVector3d centroid) {
        centroid.set(polygon[0]);
        centroid.addInPlace(polygon[1]);
        centroid.addInPlace(polygon[2]);
        centroid.scaleInPlace(1.0 / 3.0);
    }

    private void partitionByBounds(PolygonBrep aSolid,
            PolygonBrep bSolid,
            PolygonBrep in,
            PolygonBrep out) {
        if (!aSolid.getBoundingBox().isPresent()) {
            return;
        }
        if (!bSolid.getBoundingBox().isPresent()) {
            out.addPolygons(aSolid);
            return;
        }

        MAABB3d aBox = MAABB3d.create(aSolid.getBoundingBox().get());
        MAABB3d bBox = MAABB3d.create(bSolid.getBoundingBox().get());
        bBox.resize(tolerance);

        if (!aBox.intersects(bBox)) {
            // No overlap, aBox entirely outside bBox.
            out.addPolygons(aSolid);
            return;
        }

        if (bBox.contains(aBox)) {
            // aBox entirely inside bBox.
            in.addPolygons(aSolid);
            return;
        } else {
            for (int i = 0; i < aSolid.getNumberOfPolygons(); i++) {
                final Vector3d[] polygon = aSolid.getPolygon(i);
                final MVector3d normal = aSolid.getNormal(i);

                aSolid.getBox(i, boxMin, boxMax);
                aBox.set(boxMin, boxMax);
                if (aBox.intersects(bBox)) {
                    in.addPolygon(polygon, normal, boxMin, boxMax);
                } else {
                    out.addPolygon(polygon, normal, boxMin, boxMax);
                }
            }
        }
    }


    private boolean spansPlane(final Vector3d[] polygonIntersection, Plane plane, double smallX) {
        int countFront = 0;
        int countBack = 0;
        for (int i = 0; i < polygonIntersection.length; i++) {
            double d = plane.signedDistance(polygonIntersection[i]);
            if (d < -smallX) {
                countBack++;
            } else if (d > smallX) {
                countFront++;
            }
            signedDistances[i] = d;
        }
        return countFront > 0 && countBack > 0;
    }

    /**
     * Split polygon, which crosses the plane into two polygon of the same winding.
     *
     * @param target PolygonBrep which polygon will be split
     * @param index Index of split triangle in the polygonbrep
     * @param plane Plane to split the triangle by
     */
    private void splitPolygon(PolygonBrep target, int index, Plane plane) {
        final Vector3d[] t = target.getPolygon(index);
        // All three buffers grow together. Each side receives at most the vertex count plus two
        // crossing points, which fits in twice the vertex count for three or more vertices.
        if (backClip.length < t.length * 2) {
            polygonIntersection = new Vector3d[t.length * 2];
            backClip = new Vector3d[t.length * 2];
            signedDistances = new double[t.length * 2];
        }

        // The triangle spans the plane
        if (spansPlane(t, plane, 0.0001)) {
            final MVector3d normal = target.getNormal(index);
            target.removePolygon(index);

            int countBack = 0;
            int countFront = 0;

            Vector3d prev = t[t.length - 1];
            double prevDis = signedDistances[t.length - 1];
            // Sutherland-Hodgman algorithm
            for (int i = 0; i < t.length; i++) {
                final Vector3d current = t[i];
                final double currentDis = signedDistances[i];
                if (currentDis > 0) {
                    if (prevDis < 0) {
                        MVector3d v = MVector3d.create();
                        v.set(prev);
                        // Example: prevDis -1 and currentDis 3 give 0.25, a point a quarter of the
                        // way from prev. The same new vertex goes into both pieces, so they share
                        // the cut edge exactly.
                        v.interpolateInPlace(current, prevDis / (prevDis - currentDis));
                        backClip[countBack++] = v;
                        polygonIntersection[countFront++] = v;
                    }
                    polygonIntersection[countFront++] = current;
                } else if (currentDis < 0) {
                    if (prevDis > 0) {
                        MVector3d v = MVector3d.create();
                        v.set(prev);
                        v.interpolateInPlace(current, prevDis / (prevDis - currentDis));
                        backClip[countBack++] = v;
                        polygonIntersection[countFront++] = v;
                    }
                    backClip[countBack++] = current;
                } else {
                    // Point on the plane, each output to each polygon.
                    backClip[countBack++] = current;
                    polygonIntersection[countFront++] = current;
                }

                prevDis = currentDis;
                prev = current;
            }

            // Both pieces keep the original normal and vertex order, so the winding is unchanged.
            if (countBack > 2 && countFront > 2) {
                MVector3d[] poly = new MVector3d[countBack];
                System.arraycopy(backClip, 0, poly, 0, countBack);
                target.addPolygon(poly, normal, null, null);

                poly = new MVector3d[countFront];
                System.arraycopy(polygonIntersection, 0, poly, 0, countFront);
                target.addPolygon(poly, normal, null, null);
            }
        }
    }

    /**
     * Trianguate polygons in the polygonbrep
     *
     * @param polygonBrep PolygonBrep
     */
    private void triangulate(PolygonBrep polygonBrep) {
        if (polygonBrep.getNumberOfPolygons() <= 0 || polygonBrep.hasOnlyTriangles()) {
            return;
        }
        // Walks backwards because the polygon at i is removed before its triangles are added.
        for (int i = polygonBrep.getNumberOfPolygons() - 1; i >= 0; i--) {
            final Vector3d[] polygon = polygonBrep.getPolygon(i);
            if (polygon.length <= 3) {
                continue;
            }
            // Triangulation
            MVector3d normal = polygonBrep.getNormal(i);
            polygonBrep.removePolygon(i);
            final Vector3d ref = polygon[0];
            int j = 1;
            // Fan triangulation from polygon[0]: n vertices give n-2 triangles, so a 4-vertex
            // piece becomes (0,1,2) and (0,2,3). This is correct for convex polygons, and a plane
            // cut of a convex polygon stays convex.
            for (int k = 2; k < polygon.length; k++, j++) {
                MVector3d[] tri = new MVector3d[3];
                tri[0] = MVector3d.create(ref);
                tri[1] = MVector3d.create(polygon[j]);
                tri[2] = MVector3d.create(polygon[k]);

                if (!isDegenerate(tri, smallestTriangle)) {
                    polygonBrep.addPolygon(tri, normal, null, null);
                }
            }
        }
    }

    public static PolygonBrep createTriangleExtrusion(Vector3d p0,
            Vector3d p1,
            Vector3d p2,
            Vector3d direction,
            double length) {
        MVector3d b = MVector3d.create(p0);
        MVector3d v2 = MVector3d.create(p1);
        MVector3d v3 = MVector3d.create(p2);


        MVector3d d = direction.scale(length);
        b.addInPlace(d);
        v2.addInPlace(d);
        v3.addInPlace(d);

        PolygonBrep ret = new PolygonBrep();
        // Prism made of the bottom face, the reversed top face, and each side as two triangles.
        // Normals are left null.
        ret.addPolygon(new Vector3d[] {
            p0, p1, p2 }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            v3, v2, b }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p1, p0, b }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p1, b, v2 }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p2, p1, v2 }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p2, v2, v3 }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p0, p2, v3 }, null, null, null);
        ret.addPolygon(new Vector3d[] {
            p0, v3, b }, null, null, null);

        return ret;
    }

    /**
     * @param boxToExtrude PolygonBrep
     * @param direction Direction in which the Solid will be extruded
     * @param length length of the extrusion
     * @return PolygonBrep solid extruded from the original @param by given parameters
     */
    public static PolygonBrep createPolygonBrepExtrusion(PolygonBrep boxToExtrude,
            Vector3d direction,
            double length) {
        MVector3d v1 = MVector3d.create();
        MVector3d v2 = MVector3d.create();
        MVector3d n = MVector3d.create();
        ArrayList<PolygonBrep> runs = new ArrayList<>();
        for (int i = 0; i < boxToExtrude.getNumberOfPolygons(); i++) {
            Vector3d[] p = boxToExtrude.getPolygon(i);

            // Compute the normal of the triangle:
            v1.set(p[1]);
            v1.subtractInPlace(p[0]);
            v2.set(p[2]);
            v2.subtractInPlace(p[0]);
            n.set(v1);
            n.crossProductInPlace(v2);
            double lengthSquared = n.getLengthSquared();
            // Triangles with near-zero area have no usable normal and are skipped.
            if (lengthSquared <= 1e-12) {
                continue;
            }

            n.scaleInPlace(1 / Math.sqrt(lengthSquared));

            // Only triangles facing against the direction (cosine below -0.01) are swept. The
            // normal follows the vertex order of the first three points.
            if (n.dotProduct(direction) < -0.01) {

                runs.add(createTriangleExtrusion(p[0], p[1], p[2], direction, length));
            }
        }

        return union(runs);
    }

    public static boolean intersects(PolygonBrep a, PolygonBrep b) {
        SolidOperation op = new SolidOperation(a, b, Type.Intersection);
        final PolygonBrep aintersectb = op.operate();
        // Any non-empty intersection result counts as intersecting.
        return aintersectb.getBoundingBox().isPresent();
    }
}
