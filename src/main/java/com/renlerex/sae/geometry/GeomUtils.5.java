package com.renlerex.sae.geometry;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.DecomposedEntityTriangleIterator;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.List;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides static geometry related utility methods, also available to extension
 * writers.
 */
@ExtensionInterface
public final class GeomUtils
{
    /**
     * The class logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);

    /**
     * One million.
     */
    private static final double MILLION = Math.pow(10.0, 6.0);

    /**
     * The global z-axis vector.
     */
    private static final Vector3d Z_AXIS = new Vector3d(0.0, 0.0, 1.0);

    /**
     * The global default normal vector.
     */
    private static final Vector3d DEFAULT_NORMAL = new Vector3d(0.0, 0.0, 1.0);

    /**
     * An empty grid.
     */
    private static final Point[][] EMPTY_GRID = new Point[0][0];

    /**
     * The result of a vertical distance calculation.
     */
    public static class VerticalDistanceInfo
    {
        private final Tuple3d p1;
        private final Tuple3d p2;
        private final VerticalDistanceOrder order;
        private final double absDist;

        public Tuple3d getP1()
        {
            return p1;
        }

        public Tuple3d getP2()
        {
            return p2;
        }

        public VerticalDistanceOrder getOrder()
        {
            return order;
        }

        public double getAbsDist()
        {
            return absDist;
        }

        public VerticalDistanceInfo(Tuple3d p1, Tuple3d p2, VerticalDistanceOrder order,
                                    double absDist)
        {
            this.p1 = p1;
            this.p2 = p2;
            this.order = order;
            this.absDist = absDist;
        }
    }

    /**
     * A direction (copied on construction) together with a value.
     */
    private static class DirectionValue
    {
        private double value = 0.0;
        private final Vector3d direction;

        private DirectionValue(Vector3d direction)
        {
            // Later changes to the caller's vector do not affect the stored direction.
            this.direction = new Vector3d(direction);
        }
    }

    /**
     * This class represents a single triangle bounding box.
     */
    private final static class TriangleBox
    {
        /**
         * Minimum coordinates.
         */
        private final Point min = new Point();

        /**
         * Maximum coordinates.
         */
        private final Point max = new Point();

        /**
         * Vertices of the triangle.
         */
        private final Point vertex0, vertex1, vertex2;

        /**
         * Creates a new triangle box.
         */
        TriangleBox(Point v0, Point v1, Point v2)
        {
            // Vertices are stored by reference, not copied.
            vertex0 = v0;
            vertex1 = v1;
            vertex2 = v2;
            getTriangleBox(vertex0, vertex1, vertex2, min, max);
        }

        @Override
        public String toString()
        {
            return min.toString() + " -> " + max.toString();
        }
    }

    /**
     * Calculates and returns the normal of a polygon defined by a set of positions. The normal
     * returned is {@link #normalize normalized} if <tt>normalize</tt> was set to <tt>true</tt>. The
     * direction of the normal is determined by traversing the polygon by the given order of
     * positions (first to last). If positions form a polygon described in a counterclockwise
     * direction, the (resulting) positive normal will be directed into the upward direction in
     * z-axis. Note that there must be at least 3 points defining a plane. Note also that the result
     * for non-planar polygons can not be predicted.
     * 
     * @param positions the position array describing the polygon.
     * @param normalize <tt>true</tt> if the resulting vector should be unit-length normalized.
     * @param normal the resulting normal.
     * @return <tt>false</tt> if the normal could not be calculated, <tt>true</tt> otherwise.
     */
    public static boolean polygonNormal(Tuple3f[] positions, boolean normalize, Tuple3f normal)
    {
        return polygonNormal(positions, 0, positions.length, normalize, normal);
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     */
    public static boolean polygonNormal(Tuple3d[] positions, boolean normalize, Tuple3d normal)
    {
        return polygonNormal(positions, 0, positions.length, normalize, normal);
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(Tuple3f[] positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3f normal)
    {
        // At least three points are required, and the whole range must lie inside the array.
        boolean result = startIdx < positions.length && startIdx + numPoints <= positions.length
            && numPoints > 2;
        if (result)
        {
            // The output is cleared only after the range check passes; a failed check leaves its
            // previous contents.
            normal.set(0.0f, 0.0f, 0.0f);
            for (int i = 0; i < numPoints; i++)
            {
                Tuple3f p1 = positions[startIdx + i];
                // The last edge wraps to startIdx, not to index 0, so a sub-range is closed on
                // itself.
                Tuple3f p2 = positions[startIdx + (i + 1) % numPoints];
                // Newell's method sums one term per edge, which also works for non-convex
                // polygons. The unnormalized length is twice the polygon area. For the unit square
                // (0,0,0),(1,0,0),(1,1,0),(0,1,0) the result is (0,0,2), pointing up.
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            // A zero-length sum, from collinear or repeated points, is reported only when
            // normalizing. Without normalization the zero vector is returned together with true.
            if (normalize)
            {
                float squaredLength = normal.x * normal.x + normal.y * normal.y + normal.z
                	* normal.z;
                if (squaredLength > 0.0f)
                {
                    normal.scale(1.0f / (float)Math.sqrt(squaredLength));
                }
                else
                {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(Tuple3d[] positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3d normal)
    {
        boolean result = startIdx < positions.length && startIdx + numPoints <= positions.length
            && numPoints > 2;
        if (result)
        {
            normal.set(0.0, 0.0, 0.0);
            for (int i = 0; i < numPoints; i++)
            {
                Tuple3d p1 = positions[startIdx + i];
                Tuple3d p2 = positions[startIdx + (i + 1) % numPoints];
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            if (normalize)
            {
                double squaredLength = normal.x * normal.x + normal.y * normal.y + normal.z
                    * normal.z;
                if (squaredLength > 0.0)
                {
                    normal.scale(1.0 / Math.sqrt(squaredLength));
                }
                else
                {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * @see #polygonNormal(Tuple3f[], boolean, Tuple3f)
     * @param startIdx the startIdx of the first position.
     * @param numPoints the number of positions in the polygon.
     */
    public static boolean polygonNormal(List positions, int startIdx, int numPoints,
                                        boolean normalize, Tuple3d normal)
    {
        boolean result = startIdx < positions.size() && startIdx + numPoints <= positions.size()
            && numPoints > 2;
        if (result)
        {
            normal.set(0.0, 0.0, 0.0);
            for (int i = 0; i < numPoints; i++)
            {
                // Every element in the range must be a Tuple3d, or the cast throws
                // ClassCastException.
                Tuple3d p1 = (Tuple3d)positions.get(startIdx + i);
                Tuple3d p2 = (Tuple3d)positions.get(startIdx + (i + 1) % numPoints);
                normal.x += (p1.y - p2.y) * (p1.z + p2.z);
                normal.y += (p1.z - p2.z) * (p1.x + p2.x);
                normal.z += (p1.x - p2.x) * (p1.y + p2.y);
            }
            if (normalize)
            {
                // Same zero-length rule as the array versions, applied through safeNormalize.
                result = safeNormalize(normal);
            }
        }
        return result;
    }

    /**
     * Normalizes given vector.
     */
    public static boolean safeNormalize(Tuple3d v)
    {
        double squaredLength = v.x * v.x + v.y * v.y + v.z * v.z;
        // A zero vector is left unchanged and false is returned instead of producing NaN
        // components.
        if (squaredLength > 0.0)
        {
            v.scale(1.0 / Math.sqrt(squaredLength));
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Calculates and returns the cross product given three positions p1, p2 and p3. The operation
     * is done by calculating p2-p1 x p3-p1
     */
    public static void triangleCrossProduct(Tuple3d p1x, Tuple3d p2x, Tuple3d p3x, Tuple3d out)
    {
        double x1 = p2x.x - p1x.x;
        double y1 = p2x.y - p1x.y;
        double z1 = p2x.z - p1x.z;
        double x2 = p3x.x - p1x.x;
        double y2 = p3x.y - p1x.y;
        double z2 = p3x.z - p1x.z;
        // out is written only after every input has been read, so it may be the same object as any
        // input. The result's length is twice the triangle area.
        out.x = y1 * z2 - z1 * y2;
        out.y = z1 * x2 - x1 * z2;
        out.z = x1 * y2 - y1 * x2;
    }

    /**
     * Calculates and returns the cross product given three positions p1, p2 and p3. The operation
     * is done by calculating p2-p1 x p3-p1
     */
    public static void triangleCrossProduct(Tuple3f p1x, Tuple3f p2x, Tuple3f p3x, Tuple3f out)
    {
        float x1 = p2x.x - p1x.x;
        float y1 = p2x.y - p1x.y;
        float z1 = p2x.z - p1x.z;
        float x2 = p3x.x - p1x.x;
        float y2 = p3x.y - p1x.y;
        float z2 = p3x.z - p1x.z;
        out.x = y1 * z2 - z1 * y2;
        out.y = z1 * x2 - x1 * z2;
        out.z = x1 * y2 - y1 * x2;
    }

    /**
     * Calculates and returns the dot product of two position or direction objects.
     */
    public static double dot(Tuple3d p1, Tuple3d p2)
    {
        return p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
    }

    /**
     * Calculates the dot product of (p1-p2) and (p3-p4), when positions and directions are
     * presented as javax-vectors. Helps you to shorten your code!
     */
    public static double dot(Tuple3d p1x, Tuple3d p2x, Tuple3d p3x, Tuple3d p4x)
    {
        // (p2-p1)·(p4-p3) equals (p1-p2)·(p3-p4), since both factors are negated.
        return (p2x.x - p1x.x) * (p4x.x - p3x.x) + (p2x.y - p1x.y) * (p4x.y - p3x.y)
            + (p2x.z - p1x.z) * (p4x.z - p3x.z);
    }

    /**
     * Calculates and returns the dot product of a direction object and a vector.
     */
    public static double dot(Tuple3d dirX, Tuple3d p1, Tuple3d p2)
    {
        // The vector runs from p1 to p2.
        return dirX.x * (p2.x - p1.x) + dirX.y * (p2.y - p1.y) + dirX.z * (p2.z - p1.z);
    }

    // Float version of the above dot()-method.
    public static float dot(Tuple3f dirX, Tuple3f p1, Tuple3f p2)
    {
        return dirX.x * (p2.x - p1.x) + dirX.y * (p2.y - p1.y) + dirX.z * (p2.z - p1.z);
    }

    /**
     * The dot product of two vectors.
     */
    public static float dot(Tuple3f p1, Tuple3f p2)
    {
        return p1.x * p2.x + p1.y * p2.y + p1.z * p2.z;
    }

    /**
     * The point-plane distance. The sign tells if the point is on the side of the plane (origin,
     * unitNormal) that the unitNorml is directed.
     * 
     * @param point the point.
     * @param origin the origin of the plane.
     * @param unitNormal unit normal of the plane.
     * @return the point-plane distance (negative if the point is on the negative side of the
     *         normal).
     */
    public static double pointPlaneDistanceSigned(Tuple3d point, Tuple3d origin, Tuple3d unitNormal)
    {
        // planeD is -n·origin, so the result is n·(point - origin). It is a true distance only
        // when unitNormal has length 1; otherwise it is scaled by that length. For example,
        // n=(0,0,1), origin z=2 and point z=5 give 3.
        double planeD = -unitNormal.x * origin.x - unitNormal.y * origin.y - unitNormal.z
            * origin.z;
        return unitNormal.x * point.x + unitNormal.y * point.y + unitNormal.z * point.z + planeD;
    }

    /**
     * The unsigned point-plane distance.
     * 
     * @param point the point.
     * @param origin the origin of the plane.
     * @param unitNormal unit normal of the plane.
     * @return the point-plane distance.
     */
    public static double pointPlaneDistance(Tuple3d point, Tuple3d origin, Tuple3d unitNormal)
    {
        return Math.abs(pointPlaneDistanceSigned(point, origin, unitNormal));
    }

    /**
     * The signed projected point-plane distance. The projected point-plane distance is the signed
     * distance between the point and the plane along the projection direction.
     * 
     * @param point the point.
     * @param normal the unit normal of the plane (now this can also be non-unit)
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     * @return the signed projected point-plane distance (i.e. the projected distance along
     *         projectionDir from point to plane).
     */
    public static double pointPlaneProjectedDistanceSigned(Tuple3d point, Tuple3d normal,
                                                           Tuple3d origin, Tuple3d projectionDir)
    {
        double denom = dot(projectionDir, normal);
        // A projection direction parallel to the plane gives no crossing. In that case 0 is
        // returned, which cannot be told apart from a point lying on the plane.
        if (denom != 0.0)
        {
            return dot(projectionDir, point, origin) / denom;
        }
        else
        {
            return 0.0;
        }
    }

    /**
     * The signed projected point-plane distance. The projected point-plane distance is the signed
     * distance between the point and the plane along the projection direction.
     * 
     * @param point the point.
     * @param normal the unit normal of the plane. (now this can also be non-unit)
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     * @return the signed projected point-plane distance.
     */
    public static float pointPlaneProjectedDistanceSigned(Tuple3f point, Vector3f normal,
                                                          Tuple3f origin, Vector3f projectionDir)
    {
        float denom = projectionDir.dot(normal);
        // Same parallel-direction rule as the double version.
        if (denom != 0.0f)
        {
            return dot(projectionDir, point, origin) / denom;
        }
        else
        {
            return 0.0f;
        }
    }

    /**
     * Calculates the absolute value of the point-plane projected distance. The projected
     * point-plane distance is the distance along projectionDir from point to the plane defined
     * by (origin, normal).
     * 
     * @param point the point.
     * @param normal the unit normal of the plane.
     * @param origin the origin of the plane.
     * @param projectionDir the projection direction (unit).
     */
    public static double pointPlaneProjectedDistance(Tuple3d point, Tuple3d normal, Tuple3d origin,
                                                     Tuple3d projectionDir)
    {
        return Math.abs(pointPlaneProjectedDistanceSigned(point, normal, origin, projectionDir));
    }

    /**
     * Calculate the distance between two line-segments. Safe against numerical errors. The segments
     * go from p0 to p1 and from q0 to q1. The nearest points are stored into the parameters
     * <tt>retp0</tt> and <tt>retq0</tt>, where the first point is the one on the first segment
     * etc.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return the distance between the line segments.
     */
    public static double segmentSegmentDistance(Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1,
                                                Tuple3d retp0, Tuple3d retq0)
    {
        return Math.sqrt(segmentSegmentDistanceSqr(p0, p1, q0, q1, retp0, retq0));
    }

    /**
     * Calculate the squared distance between two line-segments. Safe against numerical errors. The
     * segments go from p0 to p1 and from q0 to q1. The nearest points are stored into the
     * parameters <tt>retp0</tt> and <tt>retq0</tt>, where the first point is the one on the first
     * segment etc.
     * <p>
     * <i>Implementation details</i>
     * <p>
     * Implementation in a nutshell is as follows: define the two lines as <br>
     * <br>
     * p(s) = p0 + s * (p1-p0) and q(t) = q0 + t * (q1-q0) <br>
     * <br>
     * now s and t can be determined by minimizing (p(s)-q(t))^2, where s and t are arbitrary real
     * values. The solution goes as follows:<br>
     * <br>
     * As[0] = p0[0] - q0[0] <br>
     * As[1] = p0[1] - q0[1] <br>
     * As[2] = p0[2] - q0[2] <br>
     * <br>
     * Bs[0] = p1[0] - p0[0] <br>
     * Bs[1] = p1[1] - p0[1] <br>
     * Bs[2] = p1[2] - p0[2] <br>
     * <br>
     * Ct[0] = q1[0] - q0[0] <br>
     * Ct[1] = q1[1] - q0[1] <br>
     * Ct[2] = q1[2] - q0[2] <br>
     * <br>
     * a = Bs dot Bs <br>
     * b = Bs dot Ct <br>
     * c = Ct dot Ct <br>
     * d = Bs dot As <br>
     * e = Ct dot As <br>
     * <br>
     * where a, b, c, d and e are all scalar values, and dot denotes the scalar product. If you
     * remember the polynomial: <br>
     * <br>
     * &delta;((p(s)-q(t))^2)/ &delta;s = 0 <br>
     * &delta;((p(s)-q(t))^2)/ &delta;t = 0 <br>
     * <br>
     * thus s and t can be solved. Letting D == (a * c - b * b); <br>
     * s = (b * e - c * d) / D <br>
     * t = (a * e - b * d) / D <br>
     * <br>
     * There are some border cases, which must be taken care of. If D is zero, then the lines are
     * parallel and you just take any point of the other line. Note that if either s or t get values
     * outside [0,1], then they should be forced to border, and the minimum distance point can be
     * calculated with the result.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return the squared distance between the line segments.
     */
    public static double segmentSegmentDistanceSqr(Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1,
                                                   Tuple3d retp0, Tuple3d retq0)
    {
        // Problem numbers.
        double a = 0.0;
        double b = 0.0;
        double c = 0.0;
        double d = 0.0;
        double e = 0.0;
        // Side vectors.
        double Bsx = 0.0;
        double Bsy = 0.0;
        double Bsz = 0.0;
        double Ctx = 0.0;
        double Cty = 0.0;
        double Ctz = 0.0;
        double Asx = 0.0;
        double Asy = 0.0;
        double Asz = 0.0;
        // The solution
        double s = 0.0;
        double t = 0.0;
        // Plane cross product. The denominator of the equation.
        double D = 0.0;
        // s and t are kept as numerators: the real parameters are s / D and t / totalTime.
        // Clamping a parameter to 1 therefore means setting it equal to its denominator, as the
        // branches below do.
        double totalTime = Double.MAX_VALUE;
        // When the second segment is a single point, the roles of the segments are swapped so that
        // c, used as the t denominator, is the non-zero length if one segment has any. The output
        // tuples are swapped too, so retp0 still ends on the caller's first segment. Only local
        // references change here.
        if (q0.equals(q1))
        {
            // Ensure not to have a degenerate case. (the second segment is the degenerate)
            Tuple3d tmp = p0;
            p0 = q0;
            q0 = tmp;
            tmp = p1;
            p1 = q1;
            q1 = tmp;
            tmp = retp0;
            retp0 = retq0;
            retq0 = tmp;
        }
        // Side vectors.
        Bsx = p1.x - p0.x;
        Bsy = p1.y - p0.y;
        Bsz = p1.z - p0.z;
        Ctx = q1.x - q0.x;
        Cty = q1.y - q0.y;
        Ctz = q1.z - q0.z;
        Asx = p0.x - q0.x;
        Asy = p0.y - q0.y;
        Asz = p0.z - q0.z;
        // The polynomial problem, which has the free variables s and t, can now be
        // solved.
        a = Bsx * Bsx + Bsy * Bsy + Bsz * Bsz;
        b = Bsx * Ctx + Bsy * Cty + Bsz * Ctz;
        c = Ctx * Ctx + Cty * Cty + Ctz * Ctz;
        d = Bsx * Asx + Bsy * Asy + Bsz * Asz;
        e = Ctx * Asx + Cty * Asy + Ctz * Asz;
        // Take care of degeneracies and compute the solution by relation
        // s = (be - cd)/(ac - bb) t = (ae - bd)/(ac - bb)
        totalTime = (a * c - b * b);
        D = totalTime;
        // D is |Bs|²|Ct|² - (Bs·Ct)², which is zero for parallel lines. Below 1e-05 the lines are
        // treated as parallel: s is fixed at 0 and t becomes e / c, the projection of p0 onto the
        // second line. The threshold is absolute, so its effect depends on the coordinate scale.
        if (totalTime < 1e-05)
        {
            // 1e-05 is the threshold value. If totalTime gets very
            // small or negative, it is safer to use the projection method.
            // Set the times into either 0 or 1 so that one of the
            // end points get calculated and then the whole quantity gets calculated in degenerate
            // code.
            s = 0.0;
            t = e;
            D = 1.0;
            totalTime = c;
        }
        else
        {
            // No degeneracy.
            s = (b * e - c * d);
            // Worked example: p0=(0,0,0), p1=(2,0,0), q0=(1,1,0), q1=(1,3,0) gives a=4, b=0, c=4,
            // d=-2, e=-2, D=16, s=8 and t=-8. t is clamped to 0 below and s becomes 2 over a=4.
            // The points are (1,0,0) and (1,1,0), with squared distance 1.
            t = (a * e - b * d);
            if (s < 0.0)
            {
                // Degenerate case, set s to 0.
                s = 0.0;
                // With s at 0 the best t is the projection of p0 onto the second line, (p0-q0)·Ct
                // over c, which is e / c.
                t = e;
                totalTime = c;
            }
            else if (s > D)
            {
                // Degenerate case set s to 1.
                s = D;
                // With s at 1 the projection uses p1-q0 = As+Bs, giving (e+b) / c.
                t = e + b;
                totalTime = c;
            }
        }
        if (t < 0.0)
        {
            // Degenerate case, set t to 0.
            t = 0.0;
            // With t at 0, s is re-solved as -d / a, the projection of q0 onto the first line, and
            // clamped to [0,1]. D is replaced by a only when the projection falls inside. The
            // clamped branches use 0 or D, so the ratio is 0 or 1 whichever denominator is in
            // force.
            if (-d < 0.0)
            {
                s = 0.0;
            }
            else if (-d > a)
            {
                s = D;
            }
            else
            {
                s = -d;
                D = a;
            }
        }
        else if (t > totalTime)
        {
            // Degenerate case, set t to 1.
            t = totalTime;
            // With t at 1 the projection of q1 is (q1-p0)·Bs = b - d, again over a.
            if (-d + b < 0.0)
            {
                s = 0.0;
            }
            else if (-d + b > a)
            {
                s = D;
            }
            else
            {
                s = -d + b;
                D = a;
            }
        }
        // The parameters are ready, calculate the points. Securing from
        // very small round-off error.
        double sX = s;
        double tX = t;
        // The tolerance is applied to the numerator before division, not to the final parameter.
        // It also keeps a zero numerator from being divided by a zero denominator when both
        // segments are points (a=b=c=0).
        if (sX > -1e-05 && sX < 1e-05)
            sX = 0.0;
        else
            sX /= D;

        // Securing from small round offs in t.
        if (tX > -1e-05 && tX < 1e-05)
            tX = 0.0;
        else
            tX /= totalTime;

        // Calculate the coordinates.
        retp0.set(p0.x + sX * Bsx, p0.y + sX * Bsy, p0.z + sX * Bsz);
        // retp0 and retq0 must be distinct objects, because both are written before the distance
        // between them is read.
        retq0.set(q0.x + tX * Ctx, q0.y + tX * Cty, q0.z + tX * Ctz);
        return distanceSquared3d(retp0, retq0);
    }

    /**
     * Compute the horizontal distance between two arbitrarily lines between begining and end (p0,
     * p1), (q0, q1). Accept these distances where the z's overlap (with a tolerance of 0.1). When
     * the nearest points differ in z by more than 0.1, they are moved to the mean height.
     * 
     * @param p0 start of first segment.
     * @param p1 end of first segment.
     * @param q0 start of second segment.
     * @param q1 end of second segment.
     * @param retp0 will contain the point on first segment nearest to the second segment.
     * @param retq0 will contain the point on second segment nearest to the first segment.
     * @return <tt>false</tt> if the z ranges of the segments do not overlap.
     */
    public static boolean segmentSegmentHorizontalDistance(Tuple3d p0, Tuple3d p1, Tuple3d q0,
                                                           Tuple3d q1, Tuple3d retp0, Tuple3d retq0)
    {
        // The swaps below reorder only local references, giving p0.z <= p1.z and q0.z <= q1.z; the
        // caller's tuples are not changed.
        Tuple3d tmp;
        // Ensure that the z's of the segment end point are in the right order.
        if (p0.z > p1.z)
        {
            tmp = p0;
            p0 = p1;
            p1 = tmp;
        }
        if (q0.z > q1.z)
        {
            tmp = q0;
            q0 = q1;
            q1 = tmp;
        }
        // Compute only the intersection of segments between p0-p1 and q0-q1.
        if (p0.z > (q1.z + 0.1) || p1.z < (q0.z - 0.1))
        {
            // The z ranges must overlap within 0.1, so a segment spanning z 0..1 and one spanning
            // 1.05..2 still count as overlapping.
            return false;
        }
        // The common range is widened by 0.1 at both ends, so segments whose ranges just touch are
        // compared over a band 0.2 high.
        double minZ = Math.max(p0.z, q0.z) - 0.1;
        double maxZ = Math.min(p1.z, q1.z) + 0.1;
        Point p0t = new Point(p0);
        Point p1t = new Point(p1);
        // None of the interpolations divides by zero. A start is clipped only when the other
        // segment begins more than 0.1 above it, and the overlap test then puts this segment's end
        // higher still. The end clips follow the same reasoning.
        if (minZ > p0.z)
            p0t.interpolate(p0, p1, (minZ - p0.z) / (p1.z - p0.z));
        if (maxZ < p1.z)
            p1t.interpolate(p0, p1, (maxZ - p0.z) / (p1.z - p0.z));
        Point q0t = new Point(q0);
        Point q1t = new Point(q1);
        if (minZ > q0.z)
            q0t.interpolate(q0, q1, (minZ - q0.z) / (q1.z - q0.z));
        if (maxZ < q1.z)
            q1t.interpolate(q0, q1, (maxZ - q0.z) / (q1.z - q0.z));
        // Compute the segment distance in the common z range.
        double dist = segmentSegmentDistanceSqr(p0t, p1t, q0t, q1t, retp0, retq0);
        // If the nearest points differ too much in z, move both to the mean height.
        if (dist > 0.0 && Math.abs(retp0.z - retq0.z) > 0.1 && minZ < maxZ)
        {
            // Take the mean z of the nearest points, relative to the z range.
            double mean = 0.5 * (retp0.z + retq0.z);
            // Converts the mean height to a fraction of [minZ, maxZ]; the minZ < maxZ check keeps
            // the divisor positive. The same fraction is then applied along both clipped segments.
            mean = (mean - minZ) / (maxZ - minZ);
            // Interpolate from p0t to p1t and from q0t to q1t and store the result.
            retp0.interpolate(p0t, p1t, mean);
            retq0.interpolate(q0t, q1t, mean);
        }
        return true;
    }

    /**
     * Calculate the distance between a point and the segment where the plane in question cuts the
     * triangle.
     * 
     * @param point0x the starting point of the plane, also the point whose distance is measured.
     * @param normX the plane normal.
     * @param point1 point one of the triangle.
     * @param point2 point two of the triangle.
     * @param point3 point three of the triangle.
     * @param retpoint temporal buffer for point (will contain the intersect at the end).
     * @return <code>true</code> if the intersection is nonempty.
     */
    public static boolean pointTriangleOnPlaneDistance(Tuple3d point0x, Tuple3d normX,
                                                       Tuple3d point1, Tuple3d point2,
                                                       Tuple3d point3, Tuple3d retpoint)
    {
        // Signed distances of the three vertices. An edge is crossed when its end distances have a
        // product <= 0, which includes a vertex lying on the plane.
        double point1dist = pointPlaneDistanceSigned(point1, point0x, normX);
        double point2dist = pointPlaneDistanceSigned(point2, point0x, normX);
        double point3dist = pointPlaneDistanceSigned(point3, point0x, normX);
        Point foundPoint = null;
        Point foundPoint2 = null;
        // Test for a plane-edge distance between point1<->point2.
        if (point1dist * point2dist <= 0.0)
        {
            foundPoint = new Point();
            // The factor |d1 / (d1 - d2)| lies in [0, 1] because d1 and d2 have opposite signs;
            // d1=1 and d2=-3 give 0.25.
            double div = (point1dist - point2dist);
            // A zero divisor means both ends lie on the plane, so the whole edge is in it and its
            // first end is taken.
            if (div == 0.0)
                foundPoint.set(point1);
            else
                foundPoint.interpolate(point1, point2, Math.abs(point1dist / div));
        }
        // Test for a plane-edge distance between point2<->point3.
        if (point2dist * point3dist <= 0.0)
        {
            foundPoint2 = new Point();
            // Linear interpolation to the plane crossing.
            double div = (point2dist - point3dist);
            if (div == 0.0)
                foundPoint2.set(point2);
            else
                foundPoint2.interpolate(point2, point3, Math.abs(point2dist / div));
        }
        // Test for a plane-edge distance between point1<->point3.
        if (point1dist * point3dist <= 0.0)
        {
            Point tmpPoint = new Point();
            // Linear interpolation to the plane crossing.
            double div = (point1dist - point3dist);
            if (div == 0.0)
                tmpPoint.set(point1);
            else
                tmpPoint.interpolate(point1, point3, Math.abs(point1dist / div));
            // When the plane passes through a vertex, all three edges can qualify, and this edge
            // then replaces the second found point.
            if (foundPoint == null)
            {
                foundPoint = tmpPoint;
            }
            else
            {
                foundPoint2 = tmpPoint;
            }
        }
        // If no result case, return false.
        if (foundPoint == null || foundPoint2 == null)
            return false;
        // Distance from the point to the segment (foundPoint, foundPoint2).
        pointSegmentDistanceSqr(point0x, foundPoint, foundPoint2, retpoint);
        return true;
    }

    /**
     * Return the entity triangles, decomposing the entity when it has no geometry of its own.
     */
    private static TriangleIterator entityTriangles(SEntity entity)
    {
        SceneModelProxy sceneModel = SceneModelProxy.get(entity);
        // An entity without geometry of its own is read through its decomposition.
        return entity.getGeometry() != null ? sceneModel.getTriangleIterator(entity)
            : new DecomposedEntityTriangleIterator(sceneModel, entity);
    }

    /**
     * Calculate the brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to the second.
     * @param e1OnE0 the point on second entity that is closest to the first.
     * @return the distance.
     */
    public static double distance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return distance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Calculate the vertical brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to second.
     * @param e1OnE0 the point on second entity that is closest to first.
     * @return the distance.
     * @see GeomUtils#verticalDistance(TriangleIterator, TriangleIterator, javax.vecmath.Tuple3d, javax.vecmath.Tuple3d)
     */
    public static double verticalDistance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return verticalDistance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Calculate the vertical brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * 
     * @return the distance.
     * 
     * @see GeomUtils#verticalDistance(TriangleIterator, TriangleIterator)
     */
    public static VerticalDistanceInfo verticalDistance(SEntity e0, SEntity e1)
    {
        return verticalDistance(entityTriangles(e0), entityTriangles(e1));
    }

    /**
     * Calculate the horizontal brep distance between two arbitrary entities.
     * 
     * @param e0 entity 0.
     * @param e1 entity 1.
     * @param e0OnE1 the point on first entity that is closest to the second.
     * @param e1OnE0 the point on second entity that is closest to the first.
     * @return the distance.
     * @see GeomUtils#horizontalDistance(TriangleIterator, TriangleIterator, Tuple3d, Tuple3d)
     */
    public static double horizontalDistance(SEntity e0, SEntity e1, Tuple3d e0OnE1, Tuple3d e1OnE0)
    {
        return horizontalDistance(entityTriangles(e0), entityTriangles(e1), e0OnE1, e1OnE0);
    }

    /**
     * Writes the coordinates that define the bounding box of triangle defined by parameters.
     * 
     * @param b0 corner vertex 0 in triangle.
     * @param b1 corner vertex 1 in triangle.
     * @param b2 corner vertex 2 in triangle.
     * @param boxMin will be written with the bounding box min coordinate.
     * @param boxMax will be written with the bounding box max coordinate.
     */
    public static void getTriangleBox(Tuple3d b0, Tuple3d b1, Tuple3d b2, Tuple3d boxMin,
                                      Tuple3d boxMax)
    {
        // Componentwise min and max: (0,0,0), (2,1,0) and (1,3,-1) give the box (0,0,-1) to
        // (2,3,0).
        boxMin.x = Math.min(b0.x, b1.x);
        boxMin.y = Math.min(b0.y, b1.y);
        boxMin.z = Math.min(b0.z, b1.z);
        boxMin.x = Math.min(boxMin.x, b2.x);
        boxMin.y = Math.min(boxMin.y, b2.y);
        boxMin.z = Math.min(boxMin.z, b2.z);
        boxMax.x = Math.max(b0.x, b1.x);
        boxMax.y = Math.max(b0.y, b1.y);
        boxMax.z = Math.max(b0.z, b1.z);
        boxMax.x = Math.max(boxMax.x, b2.x);
        boxMax.y = Math.max(boxMax.y, b2.y);
        boxMax.z = Math.max(boxMax.z, b2.z);
    }

    /**
     * Reads all triangles of the iterator into triangle boxes.
     */
    private static TriangleBox[] triangleBoxes(TriangleIterator iterator)
    {
        // The array length comes from size(); the loop relies on hasNext() yielding exactly that
        // many triangles.
        TriangleBox[] boxes = new TriangleBox[iterator.size()];
        int i = 0;
        // Rewinds so that reading starts at the first triangle even if the iterator was used
        // before.
        iterator.reset();
        while (iterator.hasNext())
        {
            // New points are needed for every triangle because TriangleBox keeps the vertex
            // references; reusing them would make every box share the last triangle.
            Point v0 = new Point();
            Point v1 = new Point();
            Point v2 = new Point();
            iterator.next(v0, v1, v2);
            TriangleBox box = new TriangleBox(v0, v1, v2);
            boxes[i++] = box;
        }
        return boxes;
    }

    /**
     * @param iter1 geometry of entity 1.
     * @param iter2 geometry of entity 2.
     * @param closestPoint0 the point in polygon 0 closest to polygon 1 (output).
     * @param closestPoint1 the point in polygon 1 closest to polygon 0 (output).
     * @return the closest distance between two sets of triangles.
     */
    public static double distance(TriangleIterator iter1, TriangleIterator iter2,
                                  Tuple3d closestPoint0, Tuple3d closestPoint1)
    {
        // Both iterators are rewound before wrapping, so each PolygonBrep starts from the first
        // triangle.
        iter1.reset();
        iter2.reset();
        return distance(new PolygonBrep(iter1), new PolygonBrep(iter2), closestPoint0,
            closestPoint1);
    }
}
