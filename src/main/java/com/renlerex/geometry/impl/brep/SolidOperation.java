package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.geometry.search.Bintree;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Performs boolean operations on valid polygon B-reps. The faces of the operands are split where
 * they cross faces of the other operand, and each resulting face is kept or dropped depending on
 * whether it lies inside or outside the other operand.
 */
@ExtensionInterface
public class SolidOperation
{
    /**
     * Enum for operation type.
     */
    public enum Type
    {
        Difference,
        Intersection,
        Union,
        FastUnion,
        /**
         * Extrudes the first solid upwards before the operation.
         */
        DifferenceUp,

        /**
         * Extrudes the first solid downwards before the operation.
         */
        DifferenceDown,

        DifferenceOutside
    }

    private double smallestTriangle = 1e-5;
    private PolygonBrep solid1;
    private PolygonBrep solid2;
    private Type type;

    /**
     * Scratch values reused across calls, so one instance must not be used from several threads at
     * once.
     */
    private final MVector3d boxMin = MVector3d.create();
    private final MVector3d boxMax = MVector3d.create();
    private final MVector3d intersectionPoint = MVector3d.create();
    private final MVector3d crossProduct = MVector3d.create();
    private final ArrayList<PolygonBrep.Polygon> candidatePolygons = new ArrayList<>();

    /**
     * Random unit directions, generated from a fixed seed, used as sample rays when classifying
     * points as inside or outside of a B-rep.
     */
    private static final Vector3d[] SAMPLE_DIRECTIONS = new Vector3d[100];

    static
    {
        // A fixed seed gives the same directions on every run, so a point always classifies the
        // same way against the same B-rep.
        final Random sampleDirections = new Random(613973267L);

        for (int i = 0; i < SAMPLE_DIRECTIONS.length; ++i)
        {
            final MVector3d temp = MVector3d.create(
                sampleDirections.nextDouble() - 0.5,
                sampleDirections.nextDouble() - 0.5,
                sampleDirections.nextDouble() - 0.5);
            temp.normalizeInPlace();
            SAMPLE_DIRECTIONS[i] = temp;
        }
    }

    /**
     * Orders B-reps by the lower corner of their bounding box, comparing x, then y, then z.
     */
    private static final class BoundsComparator implements Comparator
    {
        private final MVector3d lowerA = MVector3d.create();
        private final MVector3d lowerB = MVector3d.create();

        public int compareLowerBounds(PolygonBrep brep1, PolygonBrep brep2)
        {
            lowerA.set(brep1.getBoundingBox().getLowerBound());
            lowerB.set(brep2.getBoundingBox().getLowerBound());

            int c = Double.compare(lowerA.getX(), lowerB.getX());
            if (c == 0)
            {
                c = Double.compare(lowerA.getY(), lowerB.getY());
                if (c == 0)
                {
                    c = Double.compare(lowerA.getZ(), lowerB.getZ());
                }
            }
            return c;
        }

        @Override
        public int compare(final Object o1, final Object o2)
        {
            return compareLowerBounds((PolygonBrep) o1, (PolygonBrep) o2);
        }
    }

    public static PolygonBrep difference(PolygonBrep brep1, PolygonBrep... brep2List)
    {
        return difference(brep1, Arrays.asList(brep2List));
    }

    /**
     * Only subtrahends whose boxes overlap brep1 can remove anything, so the others are dropped
     * before the union. If none overlap, brep1 itself is returned.
     */
    public static PolygonBrep difference(PolygonBrep brep1, Collection<PolygonBrep> brep2List)
    {
        if (brep2List.isEmpty())
        {
            return brep1;
        }
        ArrayList<PolygonBrep> boxOverlappingBreps = new ArrayList<>();
        for (PolygonBrep brep2 : brep2List)
        {
            if (brep2.getBoundingBox().intersects(brep1.getBoundingBox()))
            {
                boxOverlappingBreps.add(brep2);
            }
        }
        if (boxOverlappingBreps.isEmpty())
        {
            return brep1;
        }
        PolygonBrep brep2 = union(boxOverlappingBreps);
        SolidOperation difference = new SolidOperation(brep1, brep2, Type.Difference);
        return difference.operate();
    }

    public static PolygonBrep union(PolygonBrep... brepList)
    {
        return union(Arrays.asList(brepList));
    }

    private static boolean boxesOverlap(PolygonBrep[] brepList, double epsilon)
    {
        for (int i = 0; i < brepList.length; i++)
        {
            MAABB3d bounds = MAABB3d.create(brepList[i].getBoundingBox());
            bounds.resize(epsilon);
            for (int j = i + 1; j < brepList.length; j++)
            {
                MAABB3d bounds2 = MAABB3d.create(brepList[j].getBoundingBox());
                bounds2.resize(epsilon);
                if (bounds.intersects(bounds2))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One B-rep is returned as is and an empty collection gives an empty B-rep. If no two boxes
     * overlap, even with a 0.005 margin, the faces are concatenated without any splitting.
     */
    public static PolygonBrep union(Collection<PolygonBrep> brepList)
    {
        if (brepList.size() == 1)
        {
            return brepList.iterator().next();
        }
        else if (brepList.size() > 0)
        {
            PolygonBrep[] brepArray = brepList.toArray(new PolygonBrep[brepList.size()]);
            if (boxesOverlap(brepArray, 0.005))
            {
                return unionPairwise(brepArray);
            }
            else
            {
                return fastUnion(brepList);
            }
        }
        else
        {
            return new PolygonBrep();
        }
    }

    public static PolygonBrep fastUnion(PolygonBrep... brepList)
    {
        return fastUnion(Arrays.asList(brepList));
    }

    /**
     * Concatenates faces without splitting them, so overlapping inputs give overlapping faces in
     * the result.
     */
    public static PolygonBrep fastUnion(Collection<PolygonBrep> brepList)
    {
        if (brepList.size() == 1)
        {
            return brepList.iterator().next();
        }
        else if (brepList.size() > 1)
        {
            int numPolygons = 0;
            for (PolygonBrep brep : brepList)
            {
                numPolygons += brep.getNumberOfPolygons();
            }
            PolygonBrep result = new PolygonBrep(numPolygons);
            for (PolygonBrep brep : brepList)
            {
                result.addPolygons(brep);
            }

            return result;
        }

        return new PolygonBrep();
    }

    public static PolygonBrep intersection(PolygonBrep brep1, PolygonBrep... brep2List)
    {
        return intersection(brep1, Arrays.asList(brep2List));
    }

    public static PolygonBrep intersection(PolygonBrep brep1, Collection<PolygonBrep> brep2List)
    {
        if (brep2List.isEmpty())
        {
            return brep1;
        }
        PolygonBrep brep2 = SolidOperation.union(brep2List);
        SolidOperation intersection = new SolidOperation(brep1, brep2, Type.Intersection);
        return intersection.operate();
    }

    /**
     * Sorting by lower bound tends to pair breps that lie near each other. brepList is overwritten
     * in place and its other entries are nulled.
     */
    private static PolygonBrep unionPairwise(PolygonBrep[] brepList)
    {
        if (brepList.length > 2)
        {
            Arrays.sort(brepList, new BoundsComparator());
        }
        /**
         * The union is made by first pairing the brep list in simple consecutive pairs, then making
         * a union operation within all of those pairs separately. If the list of breps had an odd
         * number of elements, the last element is left to wait for its chance in the next round.
         * The next round is continued with the results of the previous round, using the same
         * pairing method.
         */
        if (brepList.length > 1)
        {
            // s is the distance between paired elements; it doubles every round.
            for (int s = 1; s < brepList.length; s *= 2)
            {
                // With 5 breps: s=1 unites (0,1) and (2,3), s=2 unites (0,2), s=4 unites (0,4).
                // The result always ends up at index 0.
                for (int i = 0; i < brepList.length; i += 2 * s)
                {
                    final int j = i + s;
                    if (j < brepList.length)
                    {
                        SolidOperation union = new SolidOperation(brepList[i], brepList[j], Type.Union);
                        brepList[i] = union.operate();
                        brepList[j] = null;
                    }
                }
            }
        }
        return brepList.length > 0 ? brepList[0] : new PolygonBrep();
    }

    public SolidOperation(PolygonBrep solid1, PolygonBrep solid2, Type type)
    {
        this.solid1 = solid1;
        this.solid2 = solid2;
        this.type = type;
    }

    public void setSmallestTriangle(double smallestTriangle)
    {
        this.smallestTriangle = smallestTriangle;
    }

    public void setTolerance(double newTolerance)
    {
        tolerance = newTolerance;
    }

    public void setSolid1(PolygonBrep solid1)
    {
        this.solid1 = solid1;
    }

    public void setSolid2(PolygonBrep solid2)
    {
        this.solid2 = solid2;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    /**
     * FastUnion only concatenates faces. Every other type splits the faces near the other operand
     * and keeps pieces by their classification.
     */
    public PolygonBrep operate()
    {
        if (type == Type.FastUnion)
        {
            int numPolygons = solid1.getNumberOfPolygons() + solid2.getNumberOfPolygons();
            PolygonBrep result = new PolygonBrep(numPolygons);
            result.addPolygons(solid1);
            result.addPolygons(solid2);
            return result;
        }
        double size = 100000;
        if (type == Type.DifferenceUp)
        {
            solid1 =
                createPolygonBrepExtrusion(solid1, MVector3d.create(0, 0, 1), size);
        }
        else if (type == Type.DifferenceDown)
        {
            solid1 =
                createPolygonBrepExtrusion(solid1, MVector3d.create(0, 0, -1), size);
        }

        // Partition solid1 by bounds.
        PolygonBrep solid1Inside = new PolygonBrep(solid1.getNumberOfPolygons());
        PolygonBrep solid1Outside = new PolygonBrep(solid1.getNumberOfPolygons());
        // Faces whose boxes miss the other operand cannot touch it, so they go straight to the
        // outside part and are never split or classified.
        partitionByBounds(solid1, solid2, solid1Inside, solid1Outside);

        // Partition solid2 by bounds.
        PolygonBrep solid2Inside = new PolygonBrep(solid2.getNumberOfPolygons());
        PolygonBrep solid2Outside = new PolygonBrep(solid2.getNumberOfPolygons());
        partitionByBounds(solid2, solid1, solid2Inside, solid2Outside);

        // 1) Trim faces
        // Splitting of faces overlapping the other operand is done here
        // by rebuilding the brep structure.
        PolygonBrep tempSolid = new PolygonBrep(solid1Inside);
        trimFaces(solid1Inside, solid2Inside);
        trimFaces(solid2Inside, tempSolid);

        // Create triangles.
        triangulate(solid1Inside);
        triangulate(solid2Inside);

        // 2) Select faces for the result.
        // Select faces of the solids based on their classification against the other solid:
        // 0 = Unknown
        // 1 = Inside
        // 2 = Outside
        // 4 = On the plane of a face with the same facing
        // 8 = On the plane of a face with the opposite facing

        PolygonBrep result = new PolygonBrep();
        switch (type)
        {
            // Coplanar faces with the same facing are taken from solid1 only, so a shared face
            // appears once.
            case Union:
                result.addPolygons(solid1Outside);
                result.addPolygons(solid2Outside);
                selectPolygons(solid1Inside, solid2, result, 2 + 4, false);
                selectPolygons(solid2Inside, solid1, result, 2, false);
                break;

            // Pieces of solid2 inside solid1 become the walls of the cut, so they are added with
            // reversed winding and normal.
            case Difference:
            case DifferenceUp:
            case DifferenceDown:
                result.addPolygons(solid1Outside);
                selectPolygons(solid1Inside, solid2, result, 2 + 8, false);
                selectPolygons(solid2Inside, solid1, result, 1, true);
                break;

            case Intersection:
                selectPolygons(solid1Inside, solid2, result, 1 + 4, false);
                selectPolygons(solid2Inside, solid1, result, 1, false);
                break;
            // Keeps only solid1 faces outside solid2 and adds no faces of solid2.
            case DifferenceOutside:
                result.addPolygons(solid1Outside);
                selectPolygons(solid1Inside, solid2, result, 2, false);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * In order to speed up intersection tests only a few of the possible cases are implemented. As
     * a result this can return true when in reality solids only touch edge to edge or corner to
     * corner.
     *
     * @return Whether there is an intersecting area between the solids.
     */
    public boolean isIntersecting()
    {
        if (type != Type.Intersection)
        {
            return false;
        }
        // Partition solid1 by bounds.
        PolygonBrep solid1Inside = new PolygonBrep(solid1.getNumberOfPolygons());
        PolygonBrep solid1Outside = new PolygonBrep(solid1.getNumberOfPolygons());
        partitionByBounds(solid1, solid2, solid1Inside, solid1Outside);

        // Partition solid2 by bounds.
        PolygonBrep solid2Inside = new PolygonBrep(solid2.getNumberOfPolygons());
        PolygonBrep solid2Outside = new PolygonBrep(solid2.getNumberOfPolygons());
        partitionByBounds(solid2, solid1, solid2Inside, solid2Outside);

        // Neither solid has a face within the other's bounds.
        if (solid1Inside.getNumberOfPolygons() == 0 && solid2Inside.getNumberOfPolygons() == 0)
        {
            return false;
        }
        boolean intersecting = intersectsFaces(solid1Inside, solid2Inside);
        if ((solid1Outside.getNumberOfPolygons() == 0 || solid2Outside.getNumberOfPolygons() == 0)
            && !intersecting)
        {
            // No crossing faces, but all faces of one solid lie within the bounds of the other.
            intersecting = true;
        }
        return intersecting;
    }

    /**
     * Same pairing as trimFaces, but it stops at the first face that crosses a plane instead of
     * splitting.
     */
    private boolean intersectsFaces(PolygonBrep brep1, PolygonBrep brep2)
    {
        for (int i = 0; i < brep2.getNumberOfPolygons(); i++)
        {
            brep2.getBox(i, boxMin, boxMax);
            MAABB3d box2 = MAABB3d.create(boxMin, boxMax);
            box2.resize(tolerance);
            for (int c = brep1.getNumberOfPolygons() - 1; c >= 0; c--)
            {
                MAABB3d box1 = MAABB3d.create(brep1.getBoxMin(c), brep1.getBoxMax(c));
                if (box2.intersects(box1))
                {
                    MVector3d normal2 = brep2.getNormal(i);
                    crossProduct.set(brep1.getNormal(c));
                    crossProduct.cross(normal2);
                    // Nearly parallel planes are skipped. For unit normals a squared length of
                    // 0.001 means an angle of about 1.8 degrees.
                    if (crossProduct.getLengthSquared() > 0.001)
                    {
                        if (polygonSpansPlane(
                            brep1,
                            c,
                            MPlane.create(brep2.getPolygon(i)[0], normal2)))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Splits each face of brep1 by the plane of every face of brep2 whose box, grown by tolerance,
     * touches it.
     */
    private void trimFaces(PolygonBrep brep1, PolygonBrep brep2)
    {
        for (int i = 0; i < brep2.getNumberOfPolygons(); i++)
        {
            brep2.getBox(i, boxMin, boxMax);
            MAABB3d box2 = MAABB3d.create(boxMin, boxMax);
            box2.resize(tolerance);
            // The index range is fixed at the start of the loop, so it does not follow the pieces
            // that a split adds.
            for (int c = brep1.getNumberOfPolygons() - 1; c >= 0; c--)
            {
                MAABB3d box1 = MAABB3d.create(brep1.getBoxMin(c), brep1.getBoxMax(c));
                if (box2.intersects(box1))
                {
                    MVector3d normal2 = brep2.getNormal(i);
                    crossProduct.set(brep1.getNormal(c));
                    crossProduct.cross(normal2);
                    if (crossProduct.getLengthSquared() > 0.001)
                    {
                        splitPolygonByPlane(
                            brep1,
                            c,
                            MPlane.create(brep2.getPolygon(i)[0], normal2));
                    }
                }
            }
        }
    }

    /**
     * Adds the faces of brep1 whose centroid classification shares a bit with validSides. Both
     * triangles that are too small and points classified as 0 are left out.
     */
    private void selectPolygons(PolygonBrep brep1, PolygonBrep brep2, PolygonBrep result,
        int validSides, boolean reverse)
    {
        MVector3d centroid = MVector3d.create();
        // Shared across all faces so each classification starts from the last ray direction that
        // worked.
        AtomicInteger startingIndex = new AtomicInteger(0);
        for (int i = 0; i < brep1.getNumberOfPolygons(); i++)
        {
            MVector3d[] polygon = brep1.getPolygon(i);
            if (!isDegenerate(polygon, smallestTriangle))
            {
                computeCentroid(polygon, centroid);
                MVector3d normal = brep1.getNormal(i);
                int classification = classifyPoint(centroid, normal, brep2, startingIndex);
                if ((validSides & classification) != 0)
                {
                    if (reverse)
                    {
                        MVector3d reversedNormal = MVector3d.create(normal);
                        reversedNormal.negateInPlace();
                        result.addPolygonReversed(polygon, reversedNormal);
                    }
                    else
                    {
                        result.addPolygon(polygon, normal, null, null);
                    }
                }
            }
        }
    }

    /**
     * Only triangles are tested: one counts as degenerate when any two of its vertices are within
     * smallestArea of each other. Larger polygons never count.
     */
    private static boolean isDegenerate(Vector3d[] polygon, double smallestArea)
    {
        if (polygon.length == 3)
        {
            if (polygon[0].equalsWithTolerance(polygon[1], smallestArea)
                || polygon[1].equalsWithTolerance(polygon[2], smallestArea)
                || polygon[2].equalsWithTolerance(polygon[0], smallestArea))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Classifies the point as inside or outside of the object.
     *
     *
     * @param point         Point to be classified
     * @param normal        A legit normal of the polygon where point is from.
     * @param brep          Valid brep to classify by.
     * @param startingIndex When performing multiple classifications for a solid, using a common
     *                      Atomic Integer allows faster performance by continuing the sample rays
     *                      from the correct place.
     * @return a class: 0 = Unknown, 1 = Inside, 2 = Outside, 4 = on the plane of a face with the
     *         same facing, 8 = on the plane of a face with the opposite facing
     */
    int classifyPoint(Vector3d point, Vector3d normal, PolygonBrep brep,
        AtomicInteger startingIndex)
    {
        final MAABB3d bounds = MAABB3d.create(brep.getBoundingBox());
        bounds.resize(tolerance);
        // A point outside the grown bounds is outside without casting any ray.
        if (!bounds.contains(point))
        {
            return 2;
        }

        final MTriangle3d polygon = MTriangle3d.create();
        final MVector3d end = MVector3d.create(point);
        for (int i = startingIndex.get(); i < SAMPLE_DIRECTIONS.length; ++i)
        {
            final Vector3d sampleDirection = SAMPLE_DIRECTIONS[i];
            int intersectionCount = 0;
            int contradictory = 0;
            int sameSideOfPlane = 0;

            end.set(point);
            end.addInPlace(sampleDirection);
            // Hits are counted on both sides of the point along this line. The parity in each
            // direction has to agree before the result is accepted.
            final MLine3d ray = MLine3d.create(point, end);
            final Bintree polygonBintree = brep.getPolygonBintree();

            candidatePolygons.clear();
            polygonBintree.searchLine(ray, candidatePolygons);
            for (int p = 0; p < candidatePolygons.size(); ++p)
            {
                final PolygonBrep.Polygon searchPolygon = candidatePolygons.get(p);
                final Vector3d[] vertices = searchPolygon.getPoints();
                // Only the first three vertices are tested, so each face of brep is treated as a
                // triangle.
                polygon.setPoints(vertices[0], vertices[1], vertices[2]);
                final Optional intersection = polygon.getIntersectionPoint(ray);
                if (intersection.isPresent())
                {
                    intersectionPoint.set((Vector3d) intersection.get());
                    final double directionDotNormal =
                        normal.getDotProduct(searchPolygon.getNormal());

                    // A point lying on the plane of a nearly parallel face is
                    // immediately marked by the relative facing of the faces:
                    if ((directionDotNormal < -0.95 || directionDotNormal > 0.95)
                        && MPlane.create(polygon).distance(point) < tolerance)
                    {
                        contradictory |= (directionDotNormal < 0) ? 8 : 4;
                    }
                    else
                    {
                        // Positive when the hit lies against the sample direction and negative
                        // when it lies along it. Hits closer than 1e-5 count on neither side.
                        final double side =
                            sampleDirection.getDotProduct(point.getDifference(intersectionPoint));
                        if (side >= 1e-5)
                        {
                            ++intersectionCount;
                        }
                        else if (side <= -1e-5)
                        {
                            ++sameSideOfPlane;
                        }
                    }
                }
            }
            // If the point lies on a face plane, no further examination is needed.
            if (contradictory != 0)
            {
                return contradictory;
            }

            // Even parity means outside and odd parity means inside.
            final int intersectionsMod2 = (intersectionCount % 2);
            // The direction that gave a consistent result is recorded so that
            // further classifications against the same brep start from it.
            if (intersectionsMod2 == (sameSideOfPlane % 2))
            {
                startingIndex.set(i);
                return intersectionsMod2 == 1 ? 1 : 2;
            }
            // If the recorded starting direction fails, continue from the
            // first direction, and skip the starting direction when it is
            // reached again.
            if (i == startingIndex.get() && i != 0)
            {
                i = -1;
            }
            else if (i == startingIndex.get() - 1)
            {
                ++i;
            }
        }
        return 0;
    }

    /**
     * Uses only the first three points, so the result is the centroid only for triangles.
     */
    static void computeCentroid(Vector3d[] points, MVector3d centroid)
    {
        centroid.set(points[0]);
        centroid.addInPlace(points[1]);
        centroid.addInPlace(points[2]);
        centroid.scaleInPlace(1 / 3.0);
    }

    // Small value used for rounding errors etc.
    private double tolerance = 0.005;

    /**
     * Sorts the faces of brep into insideBrep or outsideBrep by whether their box touches the
     * other bounds grown by tolerance. Whole-brep cases are handled without going face by face.
     */
    private void partitionByBounds(PolygonBrep brep, PolygonBrep otherBrep, PolygonBrep insideBrep,
        PolygonBrep outsideBrep)
    {
        final MAABB3d bounds = MAABB3d.create(brep.getBoundingBox());

        final MAABB3d otherBounds = MAABB3d.create(otherBrep.getBoundingBox());
        otherBounds.resize(tolerance);

        if (!bounds.intersects(otherBounds))
        {
            outsideBrep.addPolygons(brep);
        }
        else if (otherBounds.contains(bounds))
        {
            insideBrep.addPolygons(brep);
        }
        else
        {
            for (int i = 0; i < brep.getNumberOfPolygons(); i++)
            {
                MVector3d[] polygon = brep.getPolygon(i);
                final MVector3d normal = brep.getNormal(i);
                brep.getBox(i, boxMin, boxMax);
                bounds.set(boxMin, boxMax);
                if (bounds.intersects(otherBounds))
                {
                    insideBrep.addPolygon(polygon, normal, boxMin, boxMax);
                }
                else
                {
                    outsideBrep.addPolygon(polygon, normal, boxMin, boxMax);
                }
            }
        }
    }

    /**
     * Vertices within threshold of the plane count as on neither side. Fills signedDistances as a
     * side effect, which splitPolygonByPlane reads afterwards, so the array must hold at least
     * points.length entries.
     */
    private boolean spansPlane(Vector3d[] points, Plane plane, double threshold)
    {
        boolean inFront = false;
        boolean behind = false;
        // Check which side of the plane the polygon vertices lie on:
        for (int i = 0; i < points.length; i++)
        {
            double distance = plane.signedDistance(points[i]);
            if (distance < -threshold)
            {
                behind = true;
            }
            else if (distance > threshold)
            {
                inFront = true;
            }
            signedDistances[i] = distance;
        }
        // Polygon is spanning over the plane if there are
        // vertices on front side and on back side.
        return inFront && behind;
    }

    /**
     * Scratch buffers for splitting, grown on demand in splitPolygonByPlane. signedDistances is
     * also grown in polygonSpansPlane.
     */
    private Vector3d[] positiveSidePoints = new Vector3d[64];
    private Vector3d[] negativeSidePoints = new Vector3d[64];
    private double[] signedDistances = new double[64];

    private boolean polygonSpansPlane(PolygonBrep brep, int polygonIndex, Plane plane)
    {
        MVector3d[] polygon = brep.getPolygon(polygonIndex);
        if (signedDistances.length < polygon.length)
        {
            signedDistances = new double[polygon.length * 2];
        }
        return spansPlane(polygon, plane, 0.0001);
    }

    private void splitPolygonByPlane(PolygonBrep brep, int polygonIndex, Plane plane)
    {
        MVector3d[] polygon = brep.getPolygon(polygonIndex);
        // Grown before spansPlane writes signedDistances. Twice the vertex count covers each
        // side's vertices plus the two crossing points.
        if (negativeSidePoints.length < polygon.length * 2)
        {
            positiveSidePoints = new Vector3d[polygon.length * 2];
            negativeSidePoints = new Vector3d[polygon.length * 2];
            signedDistances = new double[polygon.length * 2];
        }
        // Must run before the loop below: it fills the signedDistances read there.
        if (spansPlane(polygon, plane, 0.0001))
        {
            MVector3d normal = brep.getNormal(polygonIndex);
            brep.removePolygon(polygonIndex);
            int numValidNegative = 0;
            int numValidPositive = 0;
            MVector3d lastPoint = polygon[polygon.length - 1];
            double lastDistance = signedDistances[polygon.length - 1];
            for (int i = 0; i < polygon.length; i++)
            {
                MVector3d point = polygon[i];
                double distance = signedDistances[i];
                if (distance > 0)
                {
                    if (lastDistance < 0)
                    {
                        MVector3d interp = MVector3d.create();
                        interp.set(lastPoint);
                        // Fraction of the edge where the signed distance reaches zero: distances
                        // -1 and 3 give 0.25.
                        interp.interpolateInPlace(point, lastDistance / (lastDistance - distance));
                        negativeSidePoints[numValidNegative++] = interp;
                        positiveSidePoints[numValidPositive++] = interp;
                    }
                    positiveSidePoints[numValidPositive++] = point;
                }
                else if (distance < 0)
                {
                    if (lastDistance > 0)
                    {
                        MVector3d interp = MVector3d.create();
                        interp.set(lastPoint);
                        interp.interpolateInPlace(point, lastDistance / (lastDistance - distance));
                        negativeSidePoints[numValidNegative++] = interp;
                        positiveSidePoints[numValidPositive++] = interp;
                    }
                    negativeSidePoints[numValidNegative++] = point;
                }
                else
                {
                    negativeSidePoints[numValidNegative++] = point;
                    positiveSidePoints[numValidPositive++] = point;
                }
                lastDistance = distance;
                lastPoint = point;
            }

            if (numValidNegative > 2 && numValidPositive > 2)
            {
                MVector3d[] negArray = new MVector3d[numValidNegative];
                System.arraycopy(negativeSidePoints, 0, negArray, 0, numValidNegative);
                brep.addPolygon(negArray, normal, null, null);

                MVector3d[] posArray = new MVector3d[numValidPositive];
                System.arraycopy(positiveSidePoints, 0, posArray, 0, numValidPositive);
                brep.addPolygon(posArray, normal, null, null);
            }
        }
    }

    /**
     * Fan triangulation from the first vertex. A pentagon gives (0,1,2), (0,2,3) and (0,3,4). This
     * reproduces the face only when it is convex.
     */
    private void triangulate(PolygonBrep brep)
    {
        if (brep.getNumberOfPolygons() > 0 && !brep.hasOnlyTriangles())
        {
            // Runs backwards from the count taken at the start, so triangles appended during the
            // loop are not visited.
            for (int i = brep.getNumberOfPolygons() - 1; i >= 0; i--)
            {
                MVector3d[] polygon = brep.getPolygon(i);
                if (polygon.length > 3)
                {
                    final MVector3d normal = brep.getNormal(i);
                    brep.removePolygon(i);
                    MVector3d top = polygon[0];
                    for (int prev = 1, next = 2; next < polygon.length; next++, prev++)
                    {
                        MVector3d pointA = polygon[prev];
                        MVector3d pointB = polygon[next];
                        MVector3d[] triangle = new MVector3d[3];
                        triangle[0] = MVector3d.create(top);
                        triangle[1] = MVector3d.create(pointA);
                        triangle[2] = MVector3d.create(pointB);
                        // Only add the nondegenerate triangles to ensure the
                        // brep structure
                        // remains valid.
                        if (!isDegenerate(triangle, smallestTriangle))
                        {
                            brep.addPolygon(triangle, normal, null, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param brepToExtrude A valid B-rep whose faces facing against the direction are extruded.
     * @param direction     Direction to extrude the B-rep.
     * @param distance      Distance to extrude.
     * @return Extrusion created from a B-rep.
     */
    public static PolygonBrep createPolygonBrepExtrusion(PolygonBrep brepToExtrude,
        Vector3d direction, double distance)
    {
        MVector3d temp1 = MVector3d.create();
        MVector3d temp2 = MVector3d.create();
        MVector3d normal = MVector3d.create();
        ArrayList<PolygonBrep> triangleBreps = new ArrayList<>();
        // The face normal comes from the first three vertices, and faces with a near-zero cross
        // product are skipped.
        for (int i = 0; i < brepToExtrude.getNumberOfPolygons(); i++)
        {
            MVector3d[] polygon = brepToExtrude.getPolygon(i);
            temp1.set(polygon[1]);
            temp1.subtractInPlace(polygon[0]);
            temp2.set(polygon[2]);
            temp2.subtractInPlace(polygon[0]);
            normal.set(temp1);
            normal.cross(temp2);
            double lengthSquared = normal.getLengthSquared();
            if (lengthSquared > 1e-12)
            {
                normal.scaleInPlace(1 / Math.sqrt(lengthSquared));
                if (normal.getDotProduct(direction) < -0.01)
                {
                    // Only faces pointing against the extrusion direction are extruded.
                    triangleBreps.add(createTriangleExtrusion(polygon[0], polygon[1], polygon[2],
                        direction, distance));
                }
            }
        }
        // The prisms of neighbouring faces share sides or overlap, so they are merged through
        // union.
        return union(triangleBreps);
    }

    /**
     * Creates a tri-prism from a triangle defined by the first three arguments, extruded by a
     * length defined by {@code length} along the given {@code planeNormal}.
     * <p>
     *
     * @param corner1     A triangle vertex.
     * @param corner2     A triangle vertex.
     * @param corner3     A triangle vertex.
     * @param planeNormal The direction along which the extrusion is done.
     * @param length      The desired length of the extruded triangle.
     * @return A triangular brep extrusion.
     */
    public static PolygonBrep createTriangleExtrusion(final MVector3d corner1,
        final MVector3d corner2, final MVector3d corner3, final Vector3d planeNormal,
        double length)
    {
        MVector3d vertex1 = MVector3d.create(corner1);
        MVector3d vertex2 = MVector3d.create(corner2);
        MVector3d vertex3 = MVector3d.create(corner3);
        // Each corner is shifted by planeNormal times length, so planeNormal should be unit length
        // for the prism to be length high.
        final MVector3d extruded = planeNormal.getScaled(length);
        vertex1.addInPlace(extruded);
        vertex2.addInPlace(extruded);
        vertex3.addInPlace(extruded);
        PolygonBrep result = new PolygonBrep();
        // Bottom
        result.addPolygon(new MVector3d[] { corner1, corner2, corner3 }, null, null, null);
        // Top
        result.addPolygon(new MVector3d[] { vertex3, vertex2, vertex1 }, null, null, null);
        // Sides:
        result.addPolygon(new MVector3d[] { corner2, corner1, vertex1 }, null, null, null);
        result.addPolygon(new MVector3d[] { corner2, vertex1, vertex2 }, null, null, null);
        result.addPolygon(new MVector3d[] { corner3, corner2, vertex2 }, null, null, null);
        result.addPolygon(new MVector3d[] { corner3, vertex2, vertex3 }, null, null, null);
        result.addPolygon(new MVector3d[] { corner1, corner3, vertex3 }, null, null, null);
        result.addPolygon(new MVector3d[] { corner1, vertex3, vertex1 }, null, null, null);
        return result;
    }

    /**
     * Checks whether two b-reps intersect. This is done by checking an {@link Type#Intersection
     * intersection} operation upon them.
     * <p>
     * This is a potentially slow operation, so it should be used only when there is no other
     * feasible means to determine the intersection state of the two b-reps, e.g. there is no (fast)
     * representation for the b-reps available that would provide the answer directly.
     *
     * @param solid1 The 1st b-rep.
     * @param solid2 The 2nd b-rep.
     * @return <code>true</code> if the b-reps intersect; <code>false</code> otherwise.
     */
    public static boolean intersects(PolygonBrep solid1, PolygonBrep solid2)
    {
        SolidOperation intersection = new SolidOperation(solid1, solid2, Type.Intersection);
        return intersection.isIntersecting();
    }

}
