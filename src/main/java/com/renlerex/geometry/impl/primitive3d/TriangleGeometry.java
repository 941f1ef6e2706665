package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A class for handling common triangle operations in the extensions. This class has the methods for
 * computing the area of a triangle and a method for computing the normal from three vertices.
 */
@ExtensionInterface
class TriangleGeometry
{
    /**
     * Computes the area of the triangle formed by the three 3D points.
     *
     * @param vertexA
     *            The corner A of the triangle
     * @param vertexB
     *            The corner B of the triangle
     * @param vertexC
     *            The corner C of the triangle
     * @return Area of triangle
     */
    public static double computeTriangleArea(Vector3d vertexA, Vector3d vertexB, Vector3d vertexC)
    {
        // |(A - B) x (C - B)| is the parallelogram area, so it is halved. Example: A = (1,0,0), B
        // = (0,0,0), C = (0,1,0) gives 0.5. Collinear or repeated vertices give 0.
        MVector3d vec = MVector3d.create(vertexA.getX() - vertexB.getX(), vertexA.getY() - vertexB.getY(),
                vertexA.getZ() - vertexB.getZ());
        vec.crossProductInPlace(MVector3d.create(
                vertexC.getX() - vertexB.getX(),
                vertexC.getY() - vertexB.getY(),
                vertexC.getZ() - vertexB.getZ()));
        return vec.getLength() / 2;
    }

    /**
     * Determines the point of intersection between the ray and the triangle. The intersection point
     * is written to intersectionPoint when that parameter is not null.
     * <p>
     * Based on the Möller-Trumbore algorithm.
     *
     * @param rayOrigin
     *            The place where the ray starts
     * @param rayDirection
     *            The direction in which the ray goes towards
     * @param vertexA
     *            The corner A of the triangle
     * @param vertexB
     *            The corner B of the triangle
     * @param vertexC
     *            The corner C of the triangle
     * @param intersectionPoint
     *            The point where the ray intersects with the triangle
     * @param isSegment
     *            Is the test ray a segment ray or not.
     * @return The type of crossing. Possible values
     *         <ul>
     *         <li>'i' when the ray hits the triangle.</li>
     *         <li>'o' when the ray misses the triangle, or, for a segment ray, when the hit does
     *         not lie ahead of the ray origin.</li>
     *         <li>'p' when the ray is parallel to the plane of the triangle.</li>
     *         </ul>
     */
    public static synchronized char intersectRayTriangle(Vector3d rayOrigin, Vector3d rayDirection, Vector3d vertexA, Vector3d vertexB, Vector3d vertexC, MVector3d intersectionPoint, boolean isSegment)
    {
        final double epsilon = 0.000000001;
        MVector3d edge1;
        MVector3d edge2;
        edge1 = vertexB.subtract(vertexA);
        edge2 = vertexC.subtract(vertexA);
        MVector3d pvec = rayDirection.crossProduct(edge2);

        double t = edge1.dotProduct(pvec);
        char intersection;

        // A near-zero determinant also covers a degenerate triangle and a zero rayDirection, since
        // both make edge1 . (rayDirection x edge2) vanish.
        if (t > -epsilon && t < epsilon) //Means that ray is parallel to the plane of the triangle
        {
            intersection = 'p';
        } else
        {
            double invDet = 1 / t;
            MVector3d distVec = rayOrigin.subtract(vertexA);
            // u and v are barycentric weights of the hit on edge1 and edge2. Example: A = (0,0,0),
            // B = (1,0,0), C = (0,1,0), origin (0.25,0.25,1), direction (0,0,-1) gives t = 1, u =
            // 0.25, v = 0.25 and a hit at (0.25,0.25,0).
            double u = distVec.dotProduct(pvec) * invDet;

            if (u < 0 || u > 1)//Point is outside the triangle
            {
                intersection = 'o';
            } else
            {
                MVector3d qvec = distVec.crossProduct(edge1);
                double v = rayDirection.dotProduct(qvec) * invDet;

                if (v < 0 || u + v > 1) //Point still outside the triangle
                {
                    intersection = 'o';
                } else
                {
                    double i = vertexA.getX() + edge1.getX() * u + edge2.getX() * v;
                    double j = vertexA.getY() + edge1.getY() * u + edge2.getY() * v;
                    double k = vertexA.getZ() + edge1.getZ() * u + edge2.getZ() * v;
                    MVector3d intersect = MVector3d.create(i, j, k);
                    // The point is written before the segment check, so a segment ray can report
                    // 'o' and still have intersectionPoint set.
                    if (intersectionPoint != null)
                    {
                        intersectionPoint.set(intersect);
                    }
                    if (isSegment)
                    {
                        // distVec is reused as scratch here, since u and v no longer need it.
                        distVec.set(intersect);
                        distVec.subtractInPlace(rayOrigin);
                        // The hit must lie ahead of the origin by a dot product of at least 1E-07.
                        // A hit at the origin itself gives 'o'.
                        if (rayDirection.dotProduct(distVec) < 1E-07)
                        {
                            intersection = 'o';
                        } else
                        {
                            intersection = 'i';
                        }
                    } else
                    {
                        // For a non-segment ray, hits behind the origin also count as 'i'.
                        return 'i';
                    }
                }
            }
        }
        return intersection;
    }

    /**
     * Computes the interval projection of a triangle onto the intersection line of the two planes.
     *
     * @param p0
     *            Projection of the first point of the triangle
     * @param p1
     *            Projection of the second point of the triangle
     * @param p2
     *            Projection of the third point of the triangle
     * @param q0
     *            Distance to the other plane of the triangle's first point
     * @param q1
     *            Distance to the other plane of the triangle's second point
     * @param q2
     *            Distance to the other plane of the triangle's third point
     * @param q0q1
     *            Product of q0 and q1
     * @param q0q2
     *            Product of q0 and q2
     * @param outputMin
     *            [MODIFIED] Projected values of the interval (A, B, C)
     * @param outputMax
     *            [MODIFIED] Distance differences of the interval (X0, X1)
     * @return true if the triangle lies in the other plane, so the triangles are coplanar
     */
    private static boolean computeIntervalProjection(double p0, double p1, double p2, double q0, double q1, double q2, double q0q1, double q0q2, MVector3d outputMin, MVector3d outputMax)
    {
        // Picks the vertex that lies alone on one side of the other plane. Its projection goes in
        // outputMin.x, and the two edges leaving it cross the plane at p_iso + (p_k - p_iso) *
        // q_iso / (q_iso - q_k). For q = (1, 1, -1), vertex 2 is alone and the crossing towards
        // vertex 0 is p2 + (p0 - p2) * (-1) / (-2), the midpoint.
        if (q0q1 > 0)
        {
            outputMin.setX(p2);
            outputMin.setY((p0 - p2) * q2);
            outputMin.setZ((p1 - p2) * q2);
            outputMax.setX(q2 - q0);
            outputMax.setY(q2 - q1);
        } else if (q0q2 > 0)
        {
            outputMin.setX(p1);
            outputMin.setY((p0 - p1) * q1);
            outputMin.setZ((p2 - p1) * q1);
            outputMax.setX(q1 - q0);
            outputMax.setY(q1 - q2);
        } else if (q1 * q2 > 0 || q0 != 0)
        {
            outputMin.setX(p0);
            outputMin.setY((p1 - p0) * q0);
            outputMin.setZ((p2 - p0) * q0);
            outputMax.setX(q0 - q1);
            outputMax.setY(q0 - q2);
        } else
        {
            if (q1 != 0)
            {
                outputMin.setX(p1);
                outputMin.setY((p0 - p1) * q1);
                outputMin.setZ((p2 - p1) * q1);
                outputMax.setX(q1 - q0);
                outputMax.setY(q1 - q2);
            } else if (q2 != 0)
            {
                outputMin.setX(p2);
                outputMin.setY((p0 - p2) * q2);
                outputMin.setZ((p1 - p2) * q2);
                outputMax.setX(q2 - q0);
                outputMax.setY(q2 - q1);
            } else
            {
                // All three distances are zero, so the triangle lies in the other plane and the
                // caller switches to the coplanar test.
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the coplanar tris overlap or not.
     *
     * @param N
     *            Normal vector
     * @param A
     *            Point 1 of the first triangle
     * @param B
     *            Point 2 of the first triangle
     * @param C
     *            Point 3 of the first triangle
     * @param D
     *            Point 1 of the second triangle
     * @param E
     *            Point 2 of the second triangle
     * @param F
     *            Point 3 of the second triangle
     * @return Boolean whether the coplanar tris overlap with each other
     */
    private static boolean coplanarTrianglesOverlap(Vector3d N, Vector3d A, Vector3d B, Vector3d C, Vector3d D, Vector3d E, Vector3d F)
    {
        int[] indices = {0, 1, 2};
        MVector3d tempA = MVector3d.create();
        tempA.setX(Math.abs(N.getX()));
        tempA.setY(Math.abs(N.getY()));
        tempA.setZ(Math.abs(N.getZ()));

        // Drops the axis with the largest normal component and keeps the other two, so the
        // projected triangles keep the most area. A dominant x keeps (y, z), z keeps (x, y), and y
        // keeps (x, z).
        if (tempA.getX() > tempA.getY())
        {
            if (tempA.getX() > tempA.getZ())
            {
                indices[0] = 1;
                indices[1] = 2;
            } else
            {
                indices[0] = 0;
                indices[1] = 1;
            }
        } else if (tempA.getZ() > tempA.getY())
        {
            indices[0] = 0;
            indices[1] = 1;
        } else
        {
            indices[0] = 0;
            indices[1] = 2;
        }
        //a-c are the points of the first triangle and d-f the points of the second triangle
        double[] a = {A.getX(), A.getY(), A.getZ()};
        double[] b = {B.getX(), B.getY(), B.getZ()};
        double[] c = {C.getX(), C.getY(), C.getZ()};
        double[] d = {D.getX(), D.getY(), D.getZ()};
        double[] e = {E.getX(), E.getY(), E.getZ()};
        double[] f = {F.getX(), F.getY(), F.getZ()};
        if (trianglesOverlap2D(a, b, d, e, f, indices[0], indices[1]))
        {
            return true;
        }
        if (trianglesOverlap2D(b, c, d, e, f, indices[0], indices[1]))
        {
            return true;
        }
        if (trianglesOverlap2D(c, a, d, e, f, indices[0], indices[1]))
        {
            return true;
        }
        //Same side of edges implies containment and that means that the coplanar triangles have an overlap
        if (sameSideOfEdges(a, d, e, f, indices[0], indices[1]))
        {
            return true;
        }
        if (sameSideOfEdges(d, a, b, c, indices[0], indices[1]))
        {
            return true;
        }
        return false;
    }

    /**
     * Checks if the point P is on the same side of all the edges of the given triangle (a,b,c) If
     * so then the point is inside the triangle, at that plane.
     *
     * @param p
     *            Point which is being tested
     * @param a
     *            Point 1 of the triangle
     * @param b
     *            Point 2 of the triangle
     * @param c
     *            Point 3 of the triangle
     * @param i0
     *            Dominant index (index of the x when the coordinates are compressed)
     * @param i1
     *            Dominant index (index of the y when the coordinates are compressed)
     * @return True or false depending whether the given point is within the triangle
     */
    private static boolean sameSideOfEdges(double p[], double a[], double b[], double c[], int i0, int i1)
    {
        double ax1 = b[i1] - a[i1];
        double ax2 = -(b[i0] - a[i0]);
        double ax3 = -ax1 * a[i0] - ax2 * a[i1];
        double A = ax1 * p[i0] + ax2 * p[i1] + ax3;
        double bx3;
        double bx1 = c[i1] - b[i1];
        double bx2 = -(c[i0] - b[i0]);
        bx3 = -bx1 * b[i0] - bx2 * b[i1];
        double B = bx1 * p[i0] + bx2 * p[i1] + bx3;

        double cx3;
        double cx1 = a[i1] - c[i1];
        double cx2 = -(a[i0] - c[i0]);
        cx3 = -cx1 * c[i0] - cx2 * c[i1];
        double C = cx1 * p[i0] + cx2 * p[i1] + cx3;
        // The point must be strictly on the same side of all three edge lines, in either winding.
        // A point on an edge, or any point of a degenerate triangle, gives false; edge contacts
        // are left to the crossing tests.
        return A * B > 0 && A * C > 0;
    }

    /**
     * Returns true if the edge a0->b0 crosses any edge of the triangle (a1,b1,c1) on the given
     * plane.
     *
     * @param a0
     *            Start point of the edge
     * @param b0
     *            End point of the edge
     * @param a1
     *            Point 1 of the triangle
     * @param b1
     *            Point 2 of the triangle
     * @param c1
     *            Point 3 of the triangle
     * @param i0
     *            Dominant index (index of the x when the coordinates are compressed)
     * @param i1
     *            Dominant index (index of the y when the coordinates are compressed)
     * @return True or false depending whether the edge crosses the triangle's edges
     */
    private static boolean trianglesOverlap2D(double a0[], double b0[], double a1[], double b1[], double c1[], int i0, int i1)
    {
        double Ax = b0[i0] - a0[i0];
        double Ay = b0[i1] - a0[i1];

        // Tests the edge from a0 against each of the three edges of the other triangle in turn.
        if (segmentsIntersect2D(a0, a1, b1, i0, i1, Ax, Ay))
        {
            return true;
        }
        if (segmentsIntersect2D(a0, b1, c1, i0, i1, Ax, Ay))
        {
            return true;
        }
        if (segmentsIntersect2D(a0, c1, a1, i0, i1, Ax, Ay))
        {
            return true;
        }
        return false;
    }

    /**
     * Tests whether the edge starting at a0 with direction (Ax, Ay) crosses the segment b0->c0
     *
     * @param a0
     *            Start point of the edge
     * @param b0
     *            Point 1 of the other segment
     * @param c0
     *            Point 2 of the other segment
     * @param i0
     *            Dominant index (index of the x when the coordinates are compressed)
     * @param i1
     *            Dominant index (index of the y when the coordinates are compressed)
     * @param Ax
     *            Direction of the edge along the first dominant index
     * @param Ay
     *            Direction of the edge along the second dominant index
     * @return True or false depending whether two edges overlap
     */
    private static boolean segmentsIntersect2D(double a0[], double b0[], double c0[], int i0, int i1, double Ax, double Ay)
    {
        double Bx = b0[i0] - c0[i0];
        double By = b0[i1] - c0[i1];
        double Cx = a0[i0] - b0[i0];
        double Cy = a0[i1] - b0[i1];
        // f is the cross product of the two directions, and f == 0 (parallel or degenerate) always
        // returns false. d and e are the parameters along each segment, scaled by f, and both must
        // lie in [0, f]. Example: a0 = (0,0), (Ax, Ay) = (2,2) against (0,2)->(2,0) gives f = -8
        // and d = e = -4, so they cross at the midpoint (1,1).
        double f = Ay * Bx - Ax * By;
        double d = By * Cx - Bx * Cy;

        if (f > 0 && d >= 0 && d <= f || f < 0 && d <= 0 && d >= f)
        {
            double e = Ax * Cy - Ay * Cx;
            if (f > 0)
            {
                if (e >= 0 && e <= f)
                {
                    return true;
                }
            } else if (e <= 0 && e >= f)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes if the two triangles intersect.
     *
     * @param V0
     *            Point 1 of the first triangle
     * @param V1
     *            Point 2 of the first triangle
     * @param V2
     *            Point 3 of the first triangle
     * @param N1
     *            Normal of the first triangle
     * @param U0
     *            Point 1 of the second triangle
     * @param U1
     *            Point 2 of the second triangle
     * @param U2
     *            Point 3 of the second triangle
     * @param N2
     *            Normal of the second triangle
     * @param tolerance
     *            Distances to a plane below this are treated as zero
     * @return True or false depending whether two triangles intersect
     */
    private static boolean triangleTriangleIntersect(Vector3d V0, Vector3d V1, Vector3d V2, Vector3d N1, Vector3d U0, Vector3d U1, Vector3d U2, Vector3d N2, double tolerance)
    {
        double dU0;
        double dU1;
        double dU2;
        double dV0;
        double dV1;
        double dV2;
        double[] interval1 = new double[2];
        double[] interval2 = new double[2];
        double d1 = -N1.dotProduct(V0);
        dU0 = N1.dotProduct(U0) + d1;
        dU1 = N1.dotProduct(U1) + d1;
        dU2 = N1.dotProduct(U2) + d1;

        // Distances within the tolerance snap to zero, so a vertex touching the plane counts as on
        // it. Distances are scaled by the normal's length, which is not normalized here, so the
        // tolerance scales with it.
        if (Math.abs(dU0) < tolerance)
        {
            dU0 = 0;
        }
        if (Math.abs(dU1) < tolerance)
        {
            dU1 = 0;
        }
        if (Math.abs(dU2) < tolerance)
        {
            dU2 = 0;
        }
        double du0du1 = dU0 * dU1;
        double du0du2 = dU0 * dU2;
        // All three vertices lie strictly on one side of the first plane, so no intersection is
        // possible.
        if (du0du1 > 0.0f && du0du2 > 0.0f)
        {
            return false;
        }
        double d2 = -N2.dotProduct(U0);
        dV0 = N2.dotProduct(V0) + d2;
        dV1 = N2.dotProduct(V1) + d2;
        dV2 = N2.dotProduct(V2) + d2;

        if (Math.abs(dV0) < tolerance)
        {
            dV0 = 0;
        }
        if (Math.abs(dV1) < tolerance)
        {
            dV1 = 0;
        }
        if (Math.abs(dV2) < tolerance)
        {
            dV2 = 0;
        }
        double dv0dv1 = dV0 * dV1;
        double dv0dv2 = dV0 * dV2;
        if (dv0dv1 > 0.0f && dv0dv2 > 0.0f)
        {
            return false;
        }
        // D runs along the line where the two planes meet. Projecting onto D's largest axis keeps
        // the order of points along that line without a dot product.
        MVector3d D = N2.crossProduct(N1);
        double max = Math.abs(D.getX());
        int index = 0;
        double bb = Math.abs(D.getY());
        double cc = Math.abs(D.getZ());
        double vp0;
        double vp1;
        double vp2;
        double up0;
        double up1;
        double up2;

        if (bb > max)
        {
            max = bb;
            index = 1;
        }
        if (cc > max)
        {
            max = cc;
            vp0 = V0.getZ();
            vp1 = V1.getZ();
            vp2 = V2.getZ();
            up0 = U0.getZ();
            up1 = U1.getZ();
            up2 = U2.getZ();
        } else if (index == 1)
        {
            vp0 = V0.getY();
            vp1 = V1.getY();
            vp2 = V2.getY();
            up0 = U0.getY();
            up1 = U1.getY();
            up2 = U2.getY();
        } else
        {
            vp0 = V0.getX();
            vp1 = V1.getX();
            vp2 = V2.getX();
            up0 = U0.getX();
            up1 = U1.getX();
            up2 = U2.getX();
        }
        MVector3d vmin = MVector3d.create();
        MVector3d vmax = MVector3d.create();

        // A true result means the triangles are coplanar. Both coplanar branches project with N1.
        if (computeIntervalProjection(vp0, vp1, vp2, dV0, dV1, dV2, dv0dv1, dv0dv2, vmin, vmax))
        {
            return coplanarTrianglesOverlap(N1, V0, V1, V2, U0, U1, U2);
        }
        MVector3d umin = MVector3d.create();
        MVector3d umax = MVector3d.create();
        if (computeIntervalProjection(up0, up1, up2, dU0, dU1, dU2, du0du1, du0du2, umin, umax))
        {
            return coplanarTrianglesOverlap(N1, V0, V1, V2, U0, U1, U2);
        }
        // Both intervals are the true interval endpoints multiplied by the same factor xx * yy,
        // which avoids any division. For the first, vmin.getX() + vmin.getY() / vmax.getX()
        // becomes tmp + vmin.getY() * vmax.getY() * yy. A negative factor reverses the endpoints,
        // so sortInterval must run before the comparison.
        double xx = vmax.getX() * vmax.getY();
        double yy = umax.getX() * umax.getY();
        double xxyy = xx * yy;

        double tmp = vmin.getX() * xxyy;
        interval1[0] = tmp + vmin.getY() * vmax.getY() * yy;
        interval1[1] = tmp + vmin.getZ() * vmax.getX() * yy;

        tmp = umin.getX() * xxyy;
        interval2[0] = tmp + umin.getY() * xx * umax.getY();
        interval2[1] = tmp + umin.getZ() * xx * umax.getX();

        sortInterval(interval1);
        sortInterval(interval2);
        if (interval1[1] < interval2[0] || interval2[1] < interval1[0])
        {
            return false;
        }
        return true;
    }

    /**
     * Sorts the given interval
     *
     * @param interval The interval which is sorted
     */
    private static void sortInterval(double[] interval)
    {
        // Orders the pair so that index 0 holds the smaller endpoint.
        if (interval[0] > interval[1])
        {
            double tmp = interval[0];
            interval[0] = interval[1];
            interval[1] = tmp;
        }
    }

    /**
     * Classifies whether the two triangles intersect.
     *
     * @param triangle0 One one the triangles participating in a potential intersection
     * @param triangle1 The other triangle in the potential intersection
     * @param intersection Normal vector used for the plane of the first triangle
     * @param direction Normal vector used for the plane of the second triangle
     * @return 'i' if the triangles intersect, otherwise 'o'
     */
    public static char classifyTriangleIntersection(MTriangle3d triangle0, MTriangle3d triangle1, Vector3d intersection,
            Vector3d direction)
    {
        double tolerance = 0.0001;
        MVector3d vecA0 = MVector3d.create();
        MVector3d vecA1 = MVector3d.create();
        MVector3d vecA2 = MVector3d.create();
        MVector3d vecB0 = MVector3d.create();
        MVector3d vecB1 = MVector3d.create();
        MVector3d vecB2 = MVector3d.create();

        vecA0.set(triangle0.getFirstPoint());
        vecA1.set(triangle0.getSecondPoint());
        vecA2.set(triangle0.getThirdPoint());
        vecB0.set(triangle1.getFirstPoint());
        vecB1.set(triangle1.getSecondPoint());
        vecB2.set(triangle1.getThirdPoint());

        // A NaN in either normal gives 'o' before any geometry runs.
        if (Double.isNaN(intersection.getX()) || Double.isNaN(intersection.getY()) || Double.isNaN(intersection.getZ())
                || Double.isNaN(direction.getX()) || Double.isNaN(direction.getY()) || Double.isNaN(direction.getZ()))
        {
            return 'o';
        }
        // intersection and direction are used as the plane normals of triangle0 and triangle1.
        // Plane distances below 1e-4 count as touching.
        if (triangleTriangleIntersect(vecA0, vecA1, vecA2, intersection, vecB0, vecB1,
                vecB2, direction, tolerance))
        {
            return 'i';
        } else
        {
            return 'o';
        }
    }

    /**
     * Computes the (unnormalized) normal to the plane of the triangle with the given vertices.
     *
     * @param vertexA
     *            First vertex of the triangle
     * @param vertexB
     *            Second vertex
     * @param vertexC
     *            Third vertex
     * @param normal
     *            [MODIFIED] Normal vector of the triangle
     */
    public static void computeNormal(Vector3d vertexA, Vector3d vertexB, Vector3d vertexC, MVector3d normal)
    {
        double x1 = vertexB.getX() - vertexA.getX();
        double y1 = vertexB.getY() - vertexA.getY();
        double z1 = vertexB.getZ() - vertexA.getZ();
        double x2 = vertexC.getX() - vertexA.getX();
        double y2 = vertexC.getY() - vertexA.getY();
        double z2 = vertexC.getZ() - vertexA.getZ();

        // (B - A) x (C - A) follows the right-hand rule for the order A, B, C, and its length is
        // twice the area. Example: A = (0,0,0), B = (1,0,0), C = (0,1,0) gives (0,0,1). Collinear
        // vertices give the zero vector.
        double nx = y1 * z2 - z1 * y2;
        double ny = z1 * x2 - x1 * z2;
        double nz = x1 * y2 - y1 * x2;

        normal.setX(nx);
        normal.setY(ny);
        normal.setZ(nz);
    }

    /**
     * Checks if point is on a 3D triangle.
     *
     * @param vertexA
     *            First vertex of the triangle
     * @param vertexB
     *            Second vertex
     * @param vertexC
     *            Third vertex
     * @param p
     *            The point
     * @return Boolean value whether the point lies on a 3D triangle or not
     */
    public static boolean isPointInTriangle3d(Vector3d vertexA, Vector3d vertexB, Vector3d vertexC, Vector3d p)
    {
        final double TOLERANCEAREA = 0.0000001;
        final double TOLERANCEDISTANCE = 1.0000000000000002E-10;

        double areaABC = Math.abs(computeTriangleArea(vertexA, vertexB, vertexC));
        double area1 = Math.abs(computeTriangleArea(p, vertexB, vertexC));
        double area2 = Math.abs(computeTriangleArea(vertexA, p, vertexC));
        double area3 = Math.abs(computeTriangleArea(vertexA, vertexB, p));

        boolean onTriangle = true;
        // For a point in the triangle's plane, the three sub-areas sum to areaABC; otherwise they
        // exceed it. The slack is relative, areaABC * 1e-7. A degenerate triangle (areaABC = 0)
        // therefore passes only through the edge test.
        if ((area1 + area2 + area3 - areaABC) < (areaABC * TOLERANCEAREA))
        {
            // Points on an edge line, where a sub-area is near zero, are rejected here and decided
            // by the edge-distance test below.
            if (area1 < TOLERANCEAREA || area2 < TOLERANCEAREA || area3 < TOLERANCEAREA)
            {
                onTriangle = false;
            }
        } else
        {
            onTriangle = false;
        }

        boolean onEdge = true;
        double dist1 = MSegment3d.create(vertexA, vertexB).distanceSquared(p);
        double dist2 = MSegment3d.create(vertexB, vertexC).distanceSquared(p);
        double dist3 = MSegment3d.create(vertexC, vertexA).distanceSquared(p);

        // These are squared distances, so 1E-10 accepts points within about 1e-5 of an edge,
        // including points slightly off the plane.
        if (dist1 < TOLERANCEDISTANCE || dist2 < TOLERANCEDISTANCE || dist3 < TOLERANCEDISTANCE)
        {
            onEdge = true;
        } else
        {
            onEdge = false;
        }

        if (onTriangle || onEdge)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Computes the Bounding box of the triangle formed by the three 3D points.
     *
     * @param vertexA Corner A of the triangle
     * @param vertexB Corner B of the triangle
     * @param vertexC Corner C of the triangle
     * @param bBoxMin Bounding box minimum value
     * @param bBoxMax Bounding box maximum value
     */
    public static void computeBoundingBox(Vector3d vertexA, Vector3d vertexB, Vector3d vertexC, MVector3d bBoxMin, MVector3d bBoxMax)
    {
        bBoxMin.setX(Math.min(vertexA.getX(), vertexB.getX()));
        bBoxMin.setY(Math.min(vertexA.getY(), vertexB.getY()));
        bBoxMin.setZ(Math.min(vertexA.getZ(), vertexB.getZ()));

        // Folds vertexC into the A/B minimum; the maximum below uses the same two steps.
        bBoxMin.setX(Math.min(bBoxMin.getX(), vertexC.getX()));
        bBoxMin.setY(Math.min(bBoxMin.getY(), vertexC.getY()));
        bBoxMin.setZ(Math.min(bBoxMin.getZ(), vertexC.getZ()));

        bBoxMax.setX(Math.max(vertexA.getX(), vertexB.getX()));
        bBoxMax.setY(Math.max(vertexA.getY(), vertexB.getY()));
        bBoxMax.setZ(Math.max(vertexA.getZ(), vertexB.getZ()));

        bBoxMax.setX(Math.max(bBoxMax.getX(), vertexC.getX()));
        bBoxMax.setY(Math.max(bBoxMax.getY(), vertexC.getY()));
        bBoxMax.setZ(Math.max(bBoxMax.getZ(), vertexC.getZ()));
    }
}
