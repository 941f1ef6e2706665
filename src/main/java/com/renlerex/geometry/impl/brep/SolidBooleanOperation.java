package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.impl.brep.SolidBrep.BrepTriangle;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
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

@ExtensionInterface
@SuppressWarnings("all")
public class SolidBooleanOperation
{
    public enum Type
    {
        Difference,
        Intersection,
        Union,
        FastUnion,
        DifferenceOutside,
    }

    private static final Vector3d[] sampleDirections = new Vector3d[100];

    static
    {
        // The fixed seed gives the same 100 directions on every run, so classification is
        // repeatable. Each component lies in [-0.5, 0.5) before normalizing.
        Random generator = new Random(613973267L);
        for (int i = 0; i < 100; ++i)
        {
            MVector3d direction =
                MVector3d.create(generator.nextDouble() - 0.5, generator.nextDouble() - 0.5, generator.nextDouble() - 0.5);
            direction.normalizeInPlace();
            sampleDirections[i] = direction;
        }
    }

    private double tolerance = 0.005;
    private double smallestTriangle = 0.00001;

    private SolidBrep solid1;
    private SolidBrep solid2;

    private Type type;
    
    private final MVector3d minBound = MVector3d.create();
    private final MVector3d maxBound = MVector3d.create();
    private final MVector3d intersection = MVector3d.create();
    private final MVector3d crossProduct = MVector3d.create();
    private final ArrayList<SolidBrep.BrepTriangle> candidateTriangles = new ArrayList<>();

    /**
     * Difference of a SolidBrep and a collection of SolidBreps. Returns
     * a modified solidBrep.
     *
     * @param solidBrep1 the first SolidBrep.
     * @param solidBrep2 the second SolidBrep.
     * @return the difference of this and the given parameter.
     */
    public static SolidBrep difference(SolidBrep solidBrep1, SolidBrep... solidBrep2)
    {
        return difference(solidBrep1, Arrays.asList(solidBrep2));
    }

    /**
     * Difference of a SolidBrep and a collection of SolidBreps. Returns
     * a modified solidBrep.
     *
     * @param solidBrep1 the first SolidBrep.
     * @param solidBreps2 the SolidBreps to be subtracted from the first one.
     * @return the difference of this and the given parameter.
     */
    public static SolidBrep difference(SolidBrep solidBrep1, Collection<SolidBrep> solidBreps2)
    {
        if (solidBreps2.isEmpty())
        {
            // An empty collection returns solidBrep1 itself, unchanged.
            return solidBrep1;
        }
        ArrayList<SolidBrep> intersecting = new ArrayList<>();
        for (SolidBrep solid : solidBreps2)
        {
            // A subtracted solid whose bounds miss solidBrep1 cannot remove anything, so it is not
            // united.
            if (solid.getBoundingBox().intersects(solidBrep1.getBoundingBox()))
            {
                intersecting.add(solid);
            }
        }
        if (intersecting.isEmpty())
        {
            return solidBrep1;
        }
        SolidBrep solidBrep2 = union(intersecting);
        SolidBooleanOperation operator = new SolidBooleanOperation(solidBrep1, solidBrep2, Type.Difference);
        solidBrep1 = operator.operate();
        return solidBrep1;
    }

    /**
     * Union of several SolidBreps.
     *
     * @param solidBreps2 the SolidBreps to be united.
     * @return the union.
     */
    public static SolidBrep union(SolidBrep... solidBreps2)
    {
        return union(Arrays.asList(solidBreps2));
    }

    private static boolean boundsOverlap(SolidBrep[] solidBreps, double boundsResize)
    {
        for (int i = 0; i < solidBreps.length; i++)
        {
            MAABB3d bounds1 = MAABB3d.create(solidBreps[i].getBoundingBox());
            bounds1.resize(boundsResize);
            for (int j = i + 1; j < solidBreps.length; j++)
            {
                MAABB3d bounds2 = MAABB3d.create(solidBreps[j].getBoundingBox());
                bounds2.resize(boundsResize);
                if (bounds1.intersects(bounds2))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Union of several SolidBreps.
     *
     * @param solidBreps2 the SolidBreps to be united.
     * @return the union.
     */
    public static SolidBrep union(Collection<SolidBrep> solidBreps2)
    {
        SolidBrep solidBrep1 = new SolidBrep();
        if (solidBreps2.size() == 1)
        {
            // A single input is returned as the same instance. An empty collection gives a new
            // empty SolidBrep.
            solidBrep1 = solidBreps2.iterator().next();
        }
        else if (solidBreps2.size() > 0)
        {
            SolidBrep[] solidBreps = solidBreps2.toArray(new SolidBrep[solidBreps2.size()]);
            // If no two bounds overlap, even with a 0.005 margin, the shells are only concatenated
            // and no splitting is done.
            if (boundsOverlap(solidBreps, 0.005))
            {
                solidBrep1 = balancedUnion(solidBreps);
            }
            else
            {
                solidBrep1 = fastUnion(solidBreps2);
            }
        }
        return solidBrep1;
    }

    /**
     * Combines several solidBreps fast by adding their shells together.
     *
     * @param solidBreps the SolidBreps to be united.
     * @return the union.
     */
    public static SolidBrep fastUnion(SolidBrep... solidBreps)
    {
        return fastUnion(Arrays.asList(solidBreps));
    }

    /**
     * Combines several solidBreps fast by adding their shells together.
     *
     * @param solidBreps the SolidBreps to be united.
     * @return the union.
     */
    public static SolidBrep fastUnion(Collection<SolidBrep> solidBreps)
    {
        SolidBrep solidBrep1 = new SolidBrep();
        if (solidBreps.size() == 1)
        {
            // A single input is returned as the same instance. An empty collection gives a new
            // empty SolidBrep.
            solidBrep1 = solidBreps.iterator().next();
        }
        else if (solidBreps.size() > 1)
        {
            solidBrep1 = new SolidBrep();
            for (SolidBrep solidBrep : solidBreps)
            {
                solidBrep1.addShells(solidBrep);
            }
        }
        return solidBrep1;
    }

    /**
     * Intersection of a SolidBrep and a collection of SolidBreps. Returns
     * a modified solidBrep.
     * 
     * @param solidBrep1 the first SolidBrep.
     * @param solidBrep2 the second SolidBrep.
     * @return the intersection of this and the given parameter.
     */
    public static SolidBrep intersection(SolidBrep solidBrep1, SolidBrep... solidBrep2)
    {
        return intersection(solidBrep1, Arrays.asList(solidBrep2));
    }

    /**
     * Intersection of a SolidBrep and a collection of SolidBreps. Returns
     * a modified solidBrep.
     * 
     * @param solidBrep1 SolidBrep
     * @param solidBreps2  SolidBreps to be intersected by this and the given parameter.
     * @return the intersection of this and the given parameter.
     */
    public static SolidBrep intersection(SolidBrep solidBrep1, Collection<SolidBrep> solidBreps2)
    {
        if (solidBreps2.isEmpty())
        {
            // An empty collection returns solidBrep1 itself, not an empty solid.
            return solidBrep1;
        }
        // Unlike difference, every solid is united here, whether or not its bounds touch
        // solidBrep1.
        SolidBrep solidBrep2 = union(solidBreps2);
        SolidBooleanOperation operator = new SolidBooleanOperation(solidBrep1, solidBrep2, Type.Intersection);
        solidBrep1 = operator.operate();
        return solidBrep1;
    }

    /**
     * Sorts the solids so that the solids in the start positions of the array are ones
     * with the smallest lower bounds and sequentially more larger bounds. Compared such that
     * x values have priority over y, and y over z.
     */
    private static final class LowerBoundComparator implements Comparator
    {
        private final MVector3d firstBound = MVector3d.create();
        private final MVector3d secondBound = MVector3d.create();

        public int compareLowerBounds(SolidBrep solid1, SolidBrep solid2)
        {
            firstBound.set(solid1.getBoundingBox().getLowerBound());
            secondBound.set(solid2.getBoundingBox().getLowerBound());
            // X decides first, then y, then z. Double.compare gives a total order, NaN included.
            int result = Double.compare(firstBound.getX(), secondBound.getX());
            if (result == 0)
            {
                result = Double.compare(firstBound.getY(), secondBound.getY());
                if (result == 0)
                {
                    result = Double.compare(firstBound.getZ(), secondBound.getZ());
                }
            }
            return result;
        }

        @Override public int compare(Object o1, Object o2)
        {
            return compareLowerBounds((SolidBrep)o1, (SolidBrep)o2);
        }
    }

    private static SolidBrep balancedUnion(SolidBrep[] solidBreps)
    {
        if (solidBreps.length > 2)
        {
            // Sorting by lower bound puts spatially close solids next to each other, so they are
            // paired first. Two solids are not sorted, since their order does not matter.
            Arrays.sort(solidBreps, new LowerBoundComparator());
        }
        if (solidBreps.length > 1)
        {
            int step = 1;
            // Pairs are merged in tree order, and the result always ends up in index 0. With 5
            // solids: step 1 does 0+1 and 2+3, step 2 does 0+2, and step 4 does 0+4.
            while (step < solidBreps.length)
            {
                for (int start = 0; start < solidBreps.length; start += (2 * step))
                {
                    int sourceIndex = start + step;
                    if (sourceIndex < solidBreps.length)
                    {
                        SolidBooleanOperation operation =
                            new SolidBooleanOperation(solidBreps[start], solidBreps[sourceIndex], Type.Union);
                        solidBreps[start] = operation.operate();
                        // Merged inputs are no longer read, so the slot is cleared.
                        solidBreps[sourceIndex] = null; // Free some memory
                    }
                }
                step *= 2;
            }
        }
        return solidBreps.length > 0 ? solidBreps[0] : new SolidBrep();
    }

    /**
     * Construct an object for boolean operations for two SolidBreps.
     * Default value of tolerance = 0.005
     *
     * @param solidBrep1 the first SolidBrep.
     * @param solidBrep2 the second SolidBrep.
     * @param type operation type, either union, intersection, or difference.
     */
    public SolidBooleanOperation(SolidBrep solidBrep1, SolidBrep solidBrep2, Type type)
    {
        solid1 = solidBrep1;
        solid2 = solidBrep2;
        this.type = type;
    }

    /**
     * Set the distance below which triangle vertices are considered
     * coincident, so that the triangle is skipped. The value
     * should not be very small.
     *
     * @param smallestTriangle a double (value >= 0.0)
     */
    public void setSmallestTriangle(double smallestTriangle)
    {
        this.smallestTriangle = smallestTriangle;
    }

    /**
     * Set the tolerance for operations.
     * Default value = 0.005
     *
     * @param tolerance the tolerance
     */
    public void setTolerance(double tolerance)
    {
        this.tolerance = tolerance;
    }

    /**
     * @param solidBrep1 the first SolidBrep
     */
    public void setSolid1(SolidBrep solidBrep1)
    {
        this.solid1 = solidBrep1;
    }

    /**
     * @param solidBrep2 the second SolidBrep
     */
    public void setSolid2(SolidBrep solidBrep2)
    {
        this.solid2 = solidBrep2;
    }

    /**
     * Set the operation type: union, intersection, or difference
     *
     * @param type the operation type
     */
    public void setType(Type type)
    {
        this.type = type;
    }

    /**
     * Executes the requested boolean operation. Note that a
     * custom solidBrep is used so operation does not always succeed.
     *
     * @return the resulting SolidBrep
     */
    public SolidBrep operate()
    {
        // FastUnion only concatenates shells. Overlapping volumes keep their interior faces.
        if (type == Type.FastUnion)
        {
            SolidBrep solidBrep = new SolidBrep();
            solidBrep.addShells(solid1);
            solidBrep.addShells(solid2);
            return solidBrep;
        }

        // Split triangles
        SolidBrep partition11 = new SolidBrep();
        SolidBrep partition12 = new SolidBrep();
        // Each solid is partitioned against the other's bounds before splitting and
        // classification.
        partitionBrep(solid1, solid2, partition11, partition12);

        // Split triangles
        SolidBrep partition21 = new SolidBrep();
        SolidBrep partition22 = new SolidBrep();
        partitionBrep(solid2, solid1, partition21, partition22);

        // This copy is taken before partition11 is split. partition21 is then split against the
        // unsplit copy.
        SolidBrep solidBrep21 = new SolidBrep(partition11);
        splitTriangles(partition11, partition21);
        splitTriangles(partition21, solidBrep21);

        // Classify partitions. Classification flags: 1 inside, 2 outside,
        // 4 coplanar with the same normal, 8 coplanar with the opposite normal.
        SolidBrep solidBrep = new SolidBrep();
        switch (type)
        {
            case Union:
                solidBrep.addShells(partition12); // outside
                solidBrep.addShells(partition22);

                // The union keeps solid1 pieces that are outside or coplanar with the same normal
                // (6 = 2|4). It keeps solid2 pieces only when outside (2), so shared coplanar
                // faces appear once.
                collectTriangles(partition11, solid2, solidBrep, 6, false);
                collectTriangles(partition21, solid1, solidBrep, 2, false); // triangles with the same direction are left out
                break;
            case Difference:
                solidBrep.addShells(partition12); // outside
                // For a difference, solid1 pieces outside solid2 are kept. Solid2 pieces inside
                // solid1 are added reversed, so they face into the cut.
                collectTriangles(partition11, solid2, solidBrep, 2, false);
                collectTriangles(partition21, solid1, solidBrep, 1, true);
                break;
            case Intersection:
                // 5 = 1|4 keeps solid1 pieces that are inside or coplanar with the same normal.
                // Solid2 pieces are kept only when inside (1), so shared faces appear once.
                collectTriangles(partition11, solid2, solidBrep, 5, false);
                collectTriangles(partition21, solid1, solidBrep, 1, false);
                break;
            case DifferenceOutside:
                solidBrep.addShells(partition12); // outside
                collectTriangles(partition11, solid2, solidBrep, 2, false);
                break;
        }

        // Repair wounds
        solidBrep.autoGlue();
        solidBrep.cleanOrphanVertices();
        return solidBrep;
    }

    /**
     * Go through all the triangles of the other solidBrep and tessellate those
     * of the first solidBrep that intersect with them.
     */
    private void splitTriangles(SolidBrep solid1, SolidBrep solid2)
    {
        // The casting triangles are copied once, so they do not change while this loop runs.
        Collection<BrepTriangle> castingTriangles = new ArrayList<>(solid2.getTriangles());
        Collection<BrepTriangle> targetTriangles = new ArrayList<>();
        for (BrepTriangle castingTriangle : castingTriangles)
        {
            Vector3d normal = castingTriangle.getNormal();
            Vector3d centerPoint = castingTriangle.getCenterPoint();
            // A triangle without a normal or center point cannot be used to split others, so it is
            // skipped.
            if (normal == null || centerPoint == null)
            {

                System.out.println("Warning: could not evaluate triangle center point or normal.");
                continue;
            }
            MAABB3d bounds = MAABB3d.create(castingTriangle.getMin(), castingTriangle.getMax());
            // The bounds are enlarged by tolerance so triangles that only touch the casting
            // triangle are still tested.
            bounds.resize(tolerance);

            targetTriangles.clear();
            // The target list is re-read for each casting triangle, so pieces made by earlier
            // splits are tested too. Iteration runs over a copy, not over the solid being split.
            targetTriangles.addAll(solid1.getTriangles());
            for (BrepTriangle targetTriangle : targetTriangles)
            {
                MAABB3d targetBounds = MAABB3d.create(targetTriangle.getMin(), targetTriangle.getMax());
                if (bounds.intersects(targetBounds))
                {
                    crossProduct.set(targetTriangle.getNormal());
                    crossProduct.cross(normal);
                    // For unit normals, the squared cross product is sin² of the angle between
                    // them. Only triangles more than about 1.8 degrees from parallel are split.
                    // Near-parallel ones are left to the coplanar test.
                    if (crossProduct.getLengthSquared() > 1e-3)
                    {
                        solid1.splitTriangle(targetTriangle, centerPoint, normal);
                    }
                }
            }
        }
    }

    private void collectTriangles(SolidBrep solid1, SolidBrep solid2, SolidBrep solidBrep, int classification, boolean inverse)
    {
        MVector3d centroid = MVector3d.create();
        AtomicInteger positiveResultMark = new AtomicInteger(0);
        for (BrepTriangle triangle : solid1.getTriangles())
        {
            MVector3d v1 = triangle.getPoint(0);
            MVector3d v2 = triangle.getPoint(1);
            MVector3d v3 = triangle.getPoint(2);
            // A triangle with a missing vertex is reported and skipped.
            if (v1 == null || v2 == null || v3 == null)
            {
                System.out.println("Warning: Could not add a triangle.");
                continue;
            }
            MVector3d[] points = new MVector3d[] {v1, v2, v3};
            // Triangles with two vertices closer than smallestTriangle are skipped before
            // classification.
            if (isDegenerate(points, smallestTriangle))
            {
                continue; // Skip
            }
            computeCentroid(points, centroid);

            Vector3d primaryNormal = triangle.getNormal();
            int status = classifyPoint(centroid, primaryNormal, solid2, positiveResultMark);
            // classification is a bit mask of accepted states: 1 inside, 2 outside, 4 same-normal
            // coplanar, 8 opposite-normal coplanar.
            if ((classification & status) != 0)
            {
                if (inverse)
                {
                    MVector3d.create(primaryNormal).negate();
                    solidBrep.addTriangleReversed(points);
                }
                else
                {
                    solidBrep.addTriangle(points);
                }
            }
        }
    }

    private static boolean isDegenerate(Vector3d[] vertices, double smallestTriangle)
    {
        // Only three-vertex arrays are checked. Any other length is never reported degenerate.
        return vertices.length == 3 && (vertices[0].equalsWithTolerance(vertices[1], smallestTriangle)
            || vertices[1].equalsWithTolerance(vertices[2], smallestTriangle)
            || vertices[2].equalsWithTolerance(vertices[0], smallestTriangle));
    }

    int classifyPoint(Vector3d point, Vector3d normal, SolidBrep solid, AtomicInteger positiveResultMark)
    {
        // Test first against bounds
        MAABB3d bounds = MAABB3d.create(solid.getBoundingBox());
        bounds.resize(tolerance);
        // Anything outside the tolerance-enlarged bounds is outside without any ray test.
        if (!bounds.contains(point))
        {
            return 2;
        } // Point is clearly outside the AABB3d

        // Test if point is inside solidBrep
        // Try different directions until a direction is found where the intersection counts agree

        int status = 0;
        // The search starts at the last direction that gave agreeing parities. The mark is shared
        // by every triangle in one collectTriangles call, so a good direction is reused.
        int index = positiveResultMark.get();
        while (index < sampleDirections.length)
        {
            Vector3d direction = sampleDirections[index];

            int inCount = 0;
            int outCount = 0;

            MVector3d endPoint = MVector3d.create(point);
            endPoint.addInPlace(direction);

            MLine3d line = MLine3d.create(point, endPoint);
            Bintree triangleBintree = solid.getTriangleBintree();
            candidateTriangles.clear();
            triangleBintree.searchLine(line, candidateTriangles);

            for (int i = 0; i < candidateTriangles.size(); ++i)
            {
                BrepTriangle brepTriangle = candidateTriangles.get(i);
                MTriangle3d triangle = MTriangle3d.create(brepTriangle.getPoint(0), brepTriangle.getPoint(1), brepTriangle.getPoint(2));

                Optional<MVector3d> intersectionPoint = triangle.getIntersectionPoint(line);
                if (intersectionPoint.isPresent())
                {
                    intersection.set(intersectionPoint.get());

                    double cosine = normal.getDotProduct(brepTriangle.getNormal());

                    Plane plane = MPlane.create(triangle);
                    // |cosine| > 0.95 means the normals are within about 18 degrees. If the point
                    // is also within tolerance of the plane, it counts as coplanar: 8 for opposite
                    // normals, 4 for the same. This returns at once, without updating
                    // positiveResultMark.
                    if (cosine < -0.95 || cosine > 0.95)
                    {
                        if (plane.distance(point) < tolerance)
                        {
                            return (cosine < 0.0) ? 8 : 4;
                        }
                    }

                    // A positive value means the hit lies behind the point along the direction, a
                    // negative value that it lies ahead. Hits within 0.01 of the point on either
                    // side are counted in neither total.
                    double dist = direction.getDotProduct(point.getDifference(intersection));
                    // Safety check
                    if (dist >= 0.01)
                    {
                        ++outCount;
                    }
                    else if (dist <= -0.01)
                    {
                        ++inCount;
                    }
                }
            }

            // inCount holds hits ahead of the point along the direction and outCount hits behind
            // it. The direction is accepted only when both counts have the same parity. An odd
            // count then means the point is inside, an even count that it is outside.
            int count = inCount % 2;
            if (count == outCount % 2)
            {
                positiveResultMark.set(index);
                // Solid has been evaluated. In what state is the point?
                status = 1;
                if (count != 1)
                {
                    status = 2;
                }
                // done.
                break;
            }
            // Number of intersections mismatched

            // Edge case. In case of success, avoid unnecessary failures.
            // In case of fail, repeat once and avoid succeeding.
            if (index == positiveResultMark.get() && index != 0)
            {
                index = -1; // Roll-back to zero
            }
            else if (index == positiveResultMark.get() - 1)
            {
                ++index; // avoid success
            }
            index++;
        }

        // If all 100 directions disagree, the status stays 0. It matches no classification mask,
        // so the triangle is dropped.
        return status;
    }

    /**
     * Computes the centroid of the three vertices of a triangle.
     */
    static void computeCentroid(Vector3d[] vertices, MVector3d centroid)
    {
        centroid.set(vertices[0]);
        centroid.addInPlace(vertices[1]);
        centroid.addInPlace(vertices[2]);
        // For example, (0,0,0), (3,0,0) and (0,3,0) give the centroid (1,1,0).
        centroid.scaleInPlace(1.0 / 3.0);
    }

    private void partitionBrep(SolidBrep source, SolidBrep other, SolidBrep innerPart, SolidBrep outerPart)
    {
        AABB3d partitionBounds = other.getBoundingBox();
        MAABB3d sourceBounds = MAABB3d.create(source.getBoundingBox());
        sourceBounds.resize(tolerance);
        // A source whose enlarged bounds miss the other solid's bounds is entirely outer. One
        // whose bounds lie fully inside is entirely inner.
        if (!partitionBounds.intersects(sourceBounds))
        {
            // The source does not touch the other solidBrep's bounds. It is entirely outside.
            outerPart.addShells(source);
        }
        else if (partitionBounds.contains(sourceBounds))
        {
            // The source is completely inside the other solidBrep's bounds.
            innerPart.addShells(source);
        }
        else
        {
            // The bounds of the source intersects with this object. Put it to both
            // inner and outer sets. Later, remove duplicates.
            outerPart.addShells(source);
            innerPart.addShells(source);

            for (BrepTriangle triangle : source.getTriangles())
            {
                minBound.set(triangle.getMin());
                maxBound.set(triangle.getMax());
                if (sourceBounds.intersects(partitionBounds))
                {
                    // remove from outer
                    outerPart.removeTriangle(triangle);
                }
                else
                {
                    // remove from inner
                    innerPart.removeTriangle(triangle);
                }
            }
            // Removing triangles can leave vertices unused, so they are cleaned from both parts.
            innerPart.cleanOrphanVertices();
            outerPart.cleanOrphanVertices();
        }
    }
}
