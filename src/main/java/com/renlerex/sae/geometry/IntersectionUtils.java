package com.renlerex.sae.geometry;

import com.google.common.collect.Multimap;
import com.renlerex.sae.geometry.octree.Octree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IntersectionUtils {
   
    private static final Logger logger = LoggerFactory.getLogger(IntersectionUtils.class);
    
    
    /**
     * Only static helpers; no instances.
     */
    private IntersectionUtils() {
    }
    
    
    /**
     * Uses the algorithm described in "A Fast Triangle-Triangle Intersection Test" by Tomas Moller.
     * 
     * @param aPoint0 Point 0 of the first triangle.
     * @param aPoint1 Point 1 of the first triangle.
     * @param aPoint2 Point 2 of the first triangle.
     * @param aN1     Normal of the first triangle.
     * @param bPoint0 Point 0 of the second triangle.
     * @param bPoint1 Point 1 of the second triangle.
     * @param bPoint2 Point 2 of the second triangle.
     * @param aN2     Normal of the second triangle.
     * @param epsilon Epsilon value to use. 
     * @return <code>true</code> if the triangles overlap, <code>false</code> otherwise.
     */
    private static boolean trianglesOverlap(
        Tuple3d aPoint0, Tuple3d aPoint1, Tuple3d aPoint2, Vector3d aN1,
        Tuple3d bPoint0, Tuple3d bPoint1, Tuple3d bPoint2, Vector3d aN2,
        double epsilon) {
        
        // Rejects early when all vertices of one triangle lie strictly on one side of the other's
        // plane. Coplanar triangles go to a 2D edge test; otherwise the two intervals on the
        // intersection line are compared.
        double aD, bD, bDv0, bDv1, bDv2;
        int localMaxIndex;
        double maxLocal;
        
        double dst; // large general purpose temporary
        
        // Interval data of triangles A and B on the intersection line
        Vector3d aVp = new Vector3d();
        Vector3d bVp = new Vector3d();
        // Direction of the intersection line
        Vector3d cross = new Vector3d();
        double[] aVec = new double[2];
        double[] bVec = new double[2];
        Vector2d aV = new Vector2d();
        Vector2d bV = new Vector2d();
        
        // First compute plane equation of plane A: aN1X + aDY + aN1Z + aD = 0
        aD = -GeomUtils.dot(aN1, aPoint0);
        
        // Check if points B[0], B[1] and B[2] are all on one side of plane A (with a small
        // tolerance), if so there can be no intersection.
        bDv0 = GeomUtils.dot(aN1, bPoint0) + aD;
        bDv1 = GeomUtils.dot(aN1, bPoint1) + aD;
        bDv2 = GeomUtils.dot(aN1, bPoint2) + aD;
        // Distances within epsilon are snapped to exactly zero, so a vertex touching the plane
        // counts as on it. Without this, rounding noise would give it a random sign. The distances
        // are not divided by the normal's length, so for an unnormalized normal epsilon is
        // compared against the distance times that length.
        if (Math.abs(bDv0) < epsilon) {
            bDv0 = 0.0;
        }
        if (Math.abs(bDv1) < epsilon) {
            bDv1 = 0.0;
        }
        if (Math.abs(bDv2) < epsilon) {
            bDv2 = 0.0;
        }
        // bDv0, bDv1, and bDv2 are signed distances (proportional) from plane A
        
        // Coplanarity robustness check
        double bDV0DV1 = bDv0 * bDv1;
        double bDV0DV2 = bDv0 * bDv2;
        if ((bDV0DV1 > 0.0) && (bDV0DV2 > 0.0)) {
            return false;
        } 

        // Compute plane equation of triangle B: bN2X + bDY + bN2Z + bD = 0
        bD = -GeomUtils.dot(aN2, bPoint0);
        
        // Check if points A[0], A[1] and A[2] are all on one side of plane B (with small tolerance)
        
        double aDvA0 = GeomUtils.dot(aN2, aPoint0) + bD;
        double aDvA1 = GeomUtils.dot(aN2, aPoint1) + bD;
        double aDvA2 = GeomUtils.dot(aN2, aPoint2) + bD;
        if (Math.abs(aDvA0) < epsilon) {
            aDvA0 = 0.0;
        }
        if (Math.abs(aDvA1) < epsilon) {
            aDvA1 = 0.0;
        }
        if (Math.abs(aDvA2) < epsilon) {
            aDvA2 = 0.0;
        }
        // aDvA0, aDvA1, and aDvA2 are signed distances (proportional) from plane B
        
        // Coplanarity robustness check
        double aDVA0DVA1 = aDvA0 * aDvA1;
        double aDVA0DVA2 = aDvA0 * aDvA2;
        if ((aDVA0DVA1 > 0.0) && (aDVA0DVA2 > 0.0)) {
            return false;
        }

        // Compute the direction of intersection line
        cross.cross(aN2, aN1);
        
        // Compute and index to the largest component of cross or any of the two planes
        localMaxIndex = 0;
        maxLocal = Math.abs(cross.x);
        dst = Math.abs(cross.y);
        if (dst > maxLocal) {
            maxLocal = dst;
            localMaxIndex = 1;
        } 
        dst = Math.abs(cross.z);
        if (dst > maxLocal) {
            maxLocal = dst;
            localMaxIndex = 2;
        }
        // This is the simplified projection onto localMaxIndex or, in other words, we project the 
        // vertices of the triangle onto the axis corresponding to the largest component of 
        // cross based vector 'cross'
        double bVx0, bVx1, bVx2, bUx0, bUx1, bUx2;
        if (localMaxIndex == 2) {
            bVx0 = bPoint0.z;
            bVx1 = bPoint1.z;
            bVx2 = bPoint2.z;
            
            bUx0 = aPoint0.z;
            bUx1 = aPoint1.z;
            bUx2 = aPoint2.z;
        } else if (localMaxIndex == 1) {
            bVx0 = bPoint0.y;
            bVx1 = bPoint1.y;
            bVx2 = bPoint2.y;
            
            bUx0 = aPoint0.y;
            bUx1 = aPoint1.y;
            bUx2 = aPoint2.y;
        } else {
            bVx0 = bPoint0.x;
            bVx1 = bPoint1.x;
            bVx2 = bPoint2.x;
            
            bUx0 = aPoint0.x;
            bUx1 = aPoint1.x;
            bUx2 = aPoint2.x;
        }

        // Compute interval for triangle 1
        if (computeIntersectionInterval(bUx0, bUx1, bUx2, aDvA0, aDvA1, aDvA2, aDVA0DVA1, aDVA0DVA2, aVp,
            aV)) {
            return isWithinTriangles(aN1, aPoint0, aPoint1, aPoint2, bPoint0, bPoint1, bPoint2);
        }
        
        // Compute interval for triangle 2
        if (computeIntersectionInterval(
            bVx0, bVx1, bVx2, bDv0, bDv1, bDv2, bDV0DV1, bDV0DV2, bVp, bV)) {
            return isWithinTriangles(aN1, aPoint0, aPoint1, aPoint2, bPoint0, bPoint1, bPoint2);
        }
        
        double aVd = aV.x * aV.y;
        double bVd = bV.x * bV.y;
        dst = aVd * bVd;
        
        // Both intervals are scaled by the same product of all four denominators instead of being
        // divided by them, so their comparison is unchanged. If that product is negative the
        // interval ends swap, which sortRange undoes.
        double aVpX = aVp.x * dst;
        aVec[0] = aVpX + aVp.y * aV.y * bVd;
        aVec[1] = aVpX + aVp.z * aV.x * bVd;
        
        double bVpX = bVp.x * dst;
        bVec[0] = bVpX + bVp.y * aVd * bV.y;
        bVec[1] = bVpX + bVp.z * aVd * bV.x;

        // do sort on intersected intervals
        sortRange(aVec);
        sortRange(bVec);

        // does intersect?
        if (aVec[1] < bVec[0] || bVec[1] < aVec[0]) {
            return false;
        } 

        return true;
    }
    
    
    /**
     * Puts the two values in ascending order; equal values are left as they are.
     */
    private static void sortRange(double[] aTable) {
        if (aTable[0] > aTable[1]) {
            double swap = aTable[0];
            aTable[0] = aTable[1];
            aTable[1] = swap;
        }
    }
   
    
    /**
     * Fills the interval of one triangle on the intersection line without dividing. The two
     * products must come from the same three distances passed in.
     */
    private static boolean computeIntersectionInterval(
        double aVx0, double aVx1, double aVx2, double aDv0, double aDv1, double aDv2, 
        double aDVA0DVA1, double aDVA0DVA2, Vector3d aBVpA, Vector2d aAVp) {
        
        // The vertex alone on its side of the other plane goes in x; y and z get the other two
        // vertices' offsets scaled by its distance; the denominators go into aAVp. Example:
        // distances 1, 1, -1 make vertex 2 the lone one, with denominators -1-1 = -2 and -1-1 =
        // -2. Returns true only when all three distances are zero, meaning coplanar.
        if (aDVA0DVA1 > 0.0) {
            // here we know that D0D2 <=0.0 that is D0, D1 are on the same side, D2 on the other
            // or on the plane
            aBVpA.x = aVx2;
            aBVpA.y = (aVx0 - aVx2) * aDv2;
            aBVpA.z = (aVx1 - aVx2) * aDv2;
            aAVp.x = aDv2 - aDv0;
            aAVp.y = aDv2 - aDv1;
        } else if (aDVA0DVA2 > 0.0) {
            // here we know that d0d1<=0.0
            aBVpA.x = aVx1;
            aBVpA.y = (aVx0 - aVx1) * aDv1;
            aBVpA.z = (aVx2 - aVx1) * aDv1;
            aAVp.x = aDv1 - aDv0;
            aAVp.y = aDv1 - aDv2;
        } else if ((aDv1 * aDv2 > 0.0) || (aDv0 != 0.0)) {
            // here we know that d0d1<=0.0 or that D0!=0.0
            aBVpA.x = aVx0;
            aBVpA.y = (aVx1 - aVx0) * aDv0;
            aBVpA.z = (aVx2 - aVx0) * aDv0;
            aAVp.x = aDv0 - aDv1;
            aAVp.y = aDv0 - aDv2;
        } else if (aDv1 != 0.0) {
            aBVpA.x = aVx1;
            aBVpA.y = (aVx0 - aVx1) * aDv1;
            aBVpA.z = (aVx2 - aVx1) * aDv1;
            aAVp.x = aDv1 - aDv0;
            aAVp.y = aDv1 - aDv2;
        } else if (aDv2 != 0.0) {
            aBVpA.x = aVx2;
            aBVpA.y = (aVx0 - aVx2) * aDv2;
            aBVpA.z = (aVx1 - aVx2) * aDv2;
            aAVp.x = aDv2 - aDv0;
            aAVp.y = aDv2 - aDv1;
        } else {
            // triangles are coplanar
            return true;
        }

        return false;
    }
    
    
    /**
     * Projects onto the axis-aligned plane that drops the normal's largest component, so the
     * triangles keep the most area. Then it tests every edge of the first triangle against the
     * edges of the second.
     */
    private static boolean isWithinTriangles(Vector3d planeNormal, Tuple3d t0p0, Tuple3d t0p1,
        Tuple3d t0p2, Tuple3d t1p0, Tuple3d t1p1, Tuple3d t1p2) {
        int i0, i1;
        
        // First project onto an axis-aligned plane, that maximizes the area of the 
        // triangles, compute indices: i0 and i1
        Vector3d n = new Vector3d();
        
        n.x = Math.abs(planeNormal.x);
        n.y = Math.abs(planeNormal.y);
        n.z = Math.abs(planeNormal.z);
        
        // Drops x when |x| is strictly largest, and drops z when |z| is strictly larger than |y|
        // (and at least |x|). Otherwise it drops y.
        if (n.x > n.y) {
            if (n.x > n.z) { 
                i0 = 1;
                i1 = 2;
            } else {
                i0 = 0;
                i1 = 1;
            }
        } else { // n.x <= n.y
            if (n.z > n.y) { 
                i0 = 0;
                i1 = 1; 
            } else {
                i0 = 0;
                i1 = 2;
            }
        }
        
        double[] t0p0e = new double[] {t0p0.x, t0p0.y, t0p0.z};
        double[] t0p1e = new double[] {t0p1.x, t0p1.y, t0p1.z};
        double[] t0p2e = new double[] {t0p2.x, t0p2.y, t0p2.z};
        double[] t1p0e = new double[] {t1p0.x, t1p0.y, t1p0.z};
        double[] t1p1e = new double[] {t1p1.x, t1p1.y, t1p1.z};
        double[] t1p2e = new double[] {t1p2.x, t1p2.y, t1p2.z};
        
        if (coplanarTrianglesOverlap2d(t0p0e, t0p1e, t1p0e, t1p1e, t1p2e, i0, i1)) {
            return true;
        }
        if (coplanarTrianglesOverlap2d(t0p1e, t0p2e, t1p0e, t1p1e, t1p2e, i0, i1)) {
            return true;
        }
        if (coplanarTrianglesOverlap2d(t0p2e, t0p0e, t1p0e, t1p1e, t1p2e, i0, i1)) {
            return true;
        }
        // No edges cross, so one triangle may still lie entirely inside the other
        if (isEdgeSeparating(t0p0e, t1p0e, t1p1e, t1p2e, i0, i1)) {
            return true;
        }
        if (isEdgeSeparating(t1p0e, t0p0e, t0p1e, t0p2e, i0, i1)) {
            return true;
        }

        return false;
    }
   
    
    /**
     * Builds the line equation of each edge of t1. Returns true only when t0p0 gives values of the
     * same strict sign for all three. A point exactly on an edge gives zero and returns false.
     */
    private static boolean isEdgeSeparating(double[] t0p0, double[] t1p0, double[] t1p1,
        double[] t1p2, int i0, int i1) {
        
        // Testing edge t1p0-->t1p1  
        double edge0 = t1p1[i1] - t1p0[i1]; 
        double edge1 = -(t1p1[i0] - t1p0[i0]);  
        double c = -edge0 * t1p0[i0] - edge1 * t1p0[i1]; 
        double determinant1 = edge0 * t0p0[i0] + edge1 * t0p0[i1] + c;

        // Testing edge t1p1-->t1p2  
        edge0 = t1p2[i1] - t1p1[i1]; 
        edge1 = -(t1p2[i0] - t1p1[i0]);  
        c = -edge0 * t1p1[i0] - edge1 * t1p1[i1]; 
        double determinant2 = edge0 * t0p0[i0] + edge1 * t0p0[i1] + c;
 
        // Testing edge t1p2-->t1p0 
        edge0 = t1p0[i1] - t1p2[i1]; 
        edge1 = -(t1p0[i0] - t1p2[i0]);  
        c = -edge0 * t1p2[i0] - edge1 * t1p2[i1];
        double determinant3 = edge0 * t0p0[i0] + edge1 * t0p0[i1] + c;
        
        if ((determinant1 * determinant2 > 0.0) && (determinant1 * determinant3 > 0.0)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    private static boolean coplanarTrianglesOverlap2d(double[] t0p0, double[] t0p1, double[] t1p0, 
        double[] t1p1, double[] t1p2, int i0, int i1) {
        
        // Test the edge t0p0-->t0p1 against the three edges of t1
        double pX = t0p1[i0] - t0p0[i0];
        double pY = t0p1[i1] - t0p0[i1];
        
        if (segmentsCross2d(t0p0, t1p0, t1p1, i0, i1, pX, pY)) {
            return true;
        }
        if (segmentsCross2d(t0p0, t1p1, t1p2, i0, i1, pX, pY)) {
            return true;
        }
        if (segmentsCross2d(t0p0, t1p2, t1p0, i0, i1, pX, pY)) {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Tests segment t0p0 + s*p against the edge t1p0 to t1p1 without dividing. Both parameters
     * must lie within [0, det] on det's side, with endpoints included. Parallel or collinear edges
     * give det = 0 and return false.
     */
    private static boolean segmentsCross2d(double[] t0p0, double[] t1p0, double[] t1p1, int i0, 
        int i1, double pX, double pY) {

        // vector from t1p1 to t1p0
        double qX = t1p0[i0] - t1p1[i0];
        double qY = t1p0[i1] - t1p1[i1];
        
        // vector from t1p0 to t0p0
        double rX = t0p0[i0] - t1p0[i0];
        double rY = t0p0[i1] - t1p0[i1];
        
        double det = pY * qX - pX * qY;
        double t = qY * rX - qX * rY;
        
        // does the crossing lie within the edge of t0?
        if ((det > 0.0 && t >= 0.0 && t <= det) || (det < 0.0 && t <= 0.0 && t >= det)) {
            t = pX * rY - pY * rX;
            
            if (det > 0.0) {
                return (t >= 0.0 && t <= det);
            } else { // det < 0 here
                return (t <= 0.0 && t >= det);
            }
        } else {
            return false;
        }
    }

    
    /**
     * Checks whether two triangles in 3D cross each other.
     * 
     * @param points1  Points of the first triangle.
     * @param points2  Points of the second triangle.
     * @param normal1  Normal of the first triangle.
     * @param normal2  Normal of the second triangle.
     * @param epsilon  Epsilon value to use for tolerance checking.
     * @return <code>true</code> if the two triangles cross, <code>false</code> otherwise.
     */
    public static boolean triangleTriangleCross3d(Tuple3d[] points1, Tuple3d[] points2,
        Vector3d normal1, Vector3d normal2, double epsilon) {
        
        // Don't do anything for not finite triangles
        if (Double.isNaN(normal1.x) || Double.isNaN(normal1.y) || Double.isNaN(normal1.z)
            || Double.isNaN(normal2.x) || Double.isNaN(normal2.y) || Double.isNaN(normal2.z)) {
            return false;
        }
        
        // We handle the cases where normal 1 or normal 2 is very close to zero separately here.

        double lengthSquare1 = normal1.lengthSquared();
        // Squared normal lengths are compared with epsilon itself, not epsilon squared.
        double lengthSquare2 = normal2.lengthSquared();
        
        // A near-zero normal means a degenerate triangle, treated as the segments 0-1 and 1-2. The
        // point arrays must hold at least three entries.
        if (lengthSquare1 < epsilon) {
            // Thin triangle 1: Test if thin segment 1 cuts triangle 2
            return segmentIntersectsTriangle(  // Edge 0-1 of triangle 1 cuts triangle 2
                points1[0], points1[1], points2[0], points2[1], points2[2], epsilon)
                // Check edge 1-2 of triangle 1
                ? true 
                : segmentIntersectsTriangle(  
                points1[1], points1[2], points2[0], points2[1], points2[2], epsilon);
        } else if (lengthSquare2 < epsilon) {
            // Thin triangle 2: Test if thin segment 2 cuts triangle 1
            return segmentIntersectsTriangle(  
                points2[0], points2[1], points1[0], points1[1], points1[2], epsilon)
                ? true 
                : segmentIntersectsTriangle(
                points2[1], points2[2], points1[0], points1[1], points1[2], epsilon);
        } else { // Both triangles are valid
            return trianglesOverlap(points1[0], points1[1], points1[2], normal1,
                points2[0], points2[1], points2[2], normal2, epsilon);
        }
    }
    
    
    /**
     * Checks whether a segment cuts a triangle.
     * 
     * @param segPoint0  Point 1 of the segment.
     * @param segPoint1  Point 2 of the segment.
     * @param triPoint0  Point 1 of the triangle.
     * @param triPoint1  Point 2 of the triangle.
     * @param triPoint2  Point 3 of the triangle.
     * @param tolerance  The tolerance.
     * @return           <code>true</code> if the segment cuts the triangle (segment within the 
     *                   triangle also counts), or <code>false</code> otherwise.
     */
    public static boolean segmentIntersectsTriangle(Tuple3d segPoint0, Tuple3d segPoint1,
        Tuple3d triPoint0, Tuple3d triPoint1, Tuple3d triPoint2, double tolerance) {
        Point3d pEnd = new Point3d();
        char cuttingMode = GeomUtils.segmentTriangleIntersection(
            segPoint0, segPoint1, triPoint0, triPoint1, triPoint2, pEnd, tolerance);
        
        // Any result other than 'p' or 'i' counts as no cut.
        if (cuttingMode == 'p') {
            // The segment and triangle are parallel and coplanar; degenerate triangle sides are
            // checked separately.
            
            Vector3d aTri = new Vector3d();
            Vector3d bTri = new Vector3d();
            
            aTri.sub(triPoint1, triPoint0);
            bTri.sub(triPoint2, triPoint0);
            
            if (aTri.lengthSquared() < tolerance) { // Triangle side A is a point.
                return GeomUtils.segmentSegmentIntersection(
                    segPoint0, segPoint1, triPoint0, triPoint2) != null;

            } else if (bTri.lengthSquared() < tolerance) { // Triangle side B is a point.
                return GeomUtils.segmentSegmentIntersection(
                    segPoint0, segPoint1, triPoint0, triPoint1) != null;
            }
            
            return false;

        } else if (cuttingMode == 'i') {
            return true; // Segment has an intersection with the triangle.
        } else {
            return false; 
        }
    }

    
    /**
     * When the boxes intersect, the two middle values of the four sorted bounds on each axis are
     * the overlap interval. Example: x ranges [0,4] and [2,6] sort to 0,2,4,6, giving [2,4]. The
     * output points are also used as scratch before the final set, and the result is only
     * meaningful after the intersect check.
     */
    private static void computeOverlapCorners(
        BoundingBox aBb, BoundingBox bBb, Point3d aOverlapLower, Point3d aOverlapUpper) {
        
        double[] xArray = new double[4];
        double[] yArray = new double[4];
        double[] zArray = new double[4];
        aBb.getLower(aOverlapLower);
        
        xArray[0] = aOverlapLower.x;
        yArray[0] = aOverlapLower.y;
        zArray[0] = aOverlapLower.z;
        
        aBb.getUpper(aOverlapUpper);
        
        xArray[1] = aOverlapUpper.x;
        yArray[1] = aOverlapUpper.y;
        zArray[1] = aOverlapUpper.z;
        
        bBb.getLower(aOverlapLower);
        
        xArray[2] = aOverlapLower.x;
        yArray[2] = aOverlapLower.y;
        zArray[2] = aOverlapLower.z;
        
        bBb.getUpper(aOverlapUpper);
        
        xArray[3] = aOverlapUpper.x;
        yArray[3] = aOverlapUpper.y;
        zArray[3] = aOverlapUpper.z;
        
        Arrays.sort(xArray);
        Arrays.sort(yArray);
        Arrays.sort(zArray);
        
        aOverlapLower.set(xArray[1], yArray[1], zArray[1]);
        aOverlapUpper.set(xArray[2], yArray[2], zArray[2]);       
    }
    
    
    /**
     * Checks if two brep objects cross each other in 3D.
     * <p>
     * The algorithm is divided in three phases. The first phase examines if the shapes' AABBs cross
     * or touch. An outcome that both AABBs do not intersect implies that the shapes do not have any
     * intersection either so result is <code>false</code>. The second phase tests the faces of the
     * smaller AABB against the polygons of the other shape. If a face crosses a polygon, an octree
     * is built and a collision check is made based on it. Otherwise it is checked whether one of
     * the shapes lies inside the other one.
     *  
     * @param aBrep  Brep 1
     * @param bBrep  Brep 2
     * @param epsilon The epsilon value.
     * @return <code>true</code> if the shapes cross or one is inside the other, <code>false</code> 
     *         otherwise.
     */
    public static boolean shapesCross3d(PolygonBrep aBrep, PolygonBrep bBrep, double epsilon) {
        BoundingBox aBb = aBrep.getBoundingBox();
        BoundingBox bBb = bBrep.getBoundingBox();

        if (!aBb.intersect(bBb)) {
            return false;
        }

        Point3d aOverlapLower = new Point3d();
        Point3d aOverlapUpper = new Point3d();
        computeOverlapCorners(aBb, bBb, aOverlapLower, aOverlapUpper);
        
        if (brepsMayCollide(aBb, bBb, aOverlapLower, aOverlapUpper, aBrep, bBrep, epsilon)) {
            // Apply the octree based cross check. 
            Octree<PolygonNode> root = buildOctree(aBrep, bBrep, aOverlapLower, aOverlapUpper);
            
            // The tree size is only logged for trees with more than 1000 nodes, which keeps small
            // checks quiet.
            boolean debugInfo = root.getNrOfAllChildren() > 1000;
            if (debugInfo) {
                logger.debug("Start detecting collision. Tree size: {}, depth : {}", 
                    root.getNrOfAllChildren(), root.getDepth());
            }
            
            boolean result = hasCollision(root, epsilon);
            
            if (debugInfo) {
                logger.debug("Collision detection done.");
            }
            
            return result;
        } else {
            // The iterator state is shared, and brepsMayCollide may have advanced it, so it must
            // be reset before reading the first polygon.
            aBrep.resetIter();        
            Point3d[] aPoints = new Point3d[] {new Point3d(), new Point3d(), new Point3d()};
            aBrep.getPolygon(aPoints);
            
            bBrep.resetIter();        
            Point3d[] bPoints = new Point3d[] {new Point3d(), new Point3d(), new Point3d()};
            bBrep.getPolygon(bPoints);
            
            // Check whether one of the shapes is fully inside the other one.
            return PointContainment.isInsideBrep(bPoints[0], aBrep) 
                || PointContainment.isInsideBrep(aPoints[0], bBrep);
        }
    }
    

    /**
     * Only polygons whose bounds touch the overlap region go into the tree. They are labelled "A"
     * or "B" so collisions can be restricted to pairs from different breps.
     */
    private static Octree<PolygonNode> buildOctree(
        PolygonBrep aBrep, PolygonBrep bBrep, Point3d lower, Point3d upper) {
        
        Predicate<PolygonNode> predicate = node ->
            boundsOverlap(node.getMin(), node.getMax(), lower, upper);
        
        List<PolygonNode> polygons = new ArrayList<>();
        polygons.addAll(aBrep.getLabeledPolygonsMatching("A", predicate));
        polygons.addAll(bBrep.getLabeledPolygonsMatching("B", predicate));
        
        return Octree.createOctree(polygons);
    }
    
    
    /**
     * Checks the polygons stored at this node against each other, then against the polygons deeper
     * in the tree. It then recurses into the children, stopping at the first crossing found.
     */
    private static boolean hasCollision(Octree<PolygonNode> root, double epsilon) {
        Multimap<Object, PolygonNode> objectNodeMap = root.getLabelToNodeMap();

        // Check if there is a collision between objects at the current node
        if (labelsCollide(objectNodeMap, epsilon)) {
            return true;
        } else {
            // Check if there is a collision between nodes on higher level and nodes at lower level
            if (!root.isLeaf()) {
                // Polygons stored at a node may cross polygons stored in descendants, so each one
                // is tested against the children selected by its bounds.
                for (PolygonNode node : objectNodeMap.values()) {
                    Octree<PolygonNode>[] children = root.getChildren(node.getMin(), node.getMax());
                    for (Octree<PolygonNode> child : children) {
                        if (nodeCollidesWithTree(node, child, epsilon)) {
                            return true;
                        }    
                    }
                }
                // Process the children level
                for (Octree<PolygonNode> child : root.getChildren()) {
                    if (child != null && hasCollision(child, epsilon)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
    /**
     * Tests one polygon against the polygons of other labels in this subtree. It descends only
     * into children selected by the polygon's bounds.
     */
    private static boolean nodeCollidesWithTree(
        PolygonNode aNode, Octree<PolygonNode> tree, double epsilon) {
        
        Object aLabel = aNode.getLabel();
        Point3d aMin = aNode.getMin();
        Point3d aMax = aNode.getMax();
        
        Multimap<Object, PolygonNode> objectNodeMap = tree.getLabelToNodeMap();
        
        for (Object bLabel : objectNodeMap.keySet()) {
            // Labels are compared by reference, not with equals.
            if (bLabel == aLabel) {
                continue;
            }
            Point3d[] aPoints = aNode.getPoints();
            Vector3d aNormal = aNode.getNormal();

            // Check if the triangle intersects with any of the other triangles
            for (PolygonNode bNode : objectNodeMap.get(bLabel)) {
                if (boundsOverlap(aMin, aMax, bNode.getMin(), bNode.getMax())) {
                    if (triangleTriangleCross3d(
                        aPoints, bNode.getPoints(), aNormal, bNode.getNormal(), epsilon)) {
                        return true;
                    }
                }
            }
        }
        
        // If the node does not intersect on this level, we check the lower levels if they have 
        // intersection
        if (!tree.isLeaf()) {
            Octree<PolygonNode>[] children = tree.getChildren(aMin, aMax);
            for (Octree<PolygonNode> child : children) {
                if (nodeCollidesWithTree(aNode, child, epsilon)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    /**
     * Pairs are only tested when exactly two labels are present; a node holding polygons of only
     * one brep cannot contain a crossing.
     */
    private static boolean labelsCollide(
        Multimap<Object, PolygonNode> objectNodeMap, double epsilon) {
        
        if (objectNodeMap.keySet().size() == 2) {
            // With exactly two labels, check the nodes of one against the nodes of the other
            Iterator<Object> it = objectNodeMap.keySet().iterator();
            Object keyA = it.next();
            Object keyB = it.next();
            return collectionsCollide(objectNodeMap.get(keyA), objectNodeMap.get(keyB), epsilon);
        } else {
            // Don't do anything if we don't have exactly two objects
            return false;
        }
    }
    
    
    /**
     * Tests every pair across the two collections, skipping pairs whose bounds do not overlap, and
     * returns on the first crossing.
     */
    private static boolean collectionsCollide(
        Collection<PolygonNode> aNodes, Collection<PolygonNode> bNodes, double epsilon) {
        
        for (PolygonNode aNode : aNodes) {
            Point3d[] aPoints = aNode.getPoints();
            Vector3d aNormal = aNode.getNormal();
            
            Point3d aMin = aNode.getMin();
            Point3d aMax = aNode.getMax();
            
            for (PolygonNode bNode : bNodes) {
                // Check if the triangle intersects with any of the other triangles
                if (boundsOverlap(aMin, aMax, bNode.getMin(), bNode.getMax())) {
                    if (triangleTriangleCross3d(
                        aPoints, bNode.getPoints(), aNormal, bNode.getNormal(), epsilon)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
    /**
     * Boxes that touch on a face, edge or corner count as overlapping.
     */
    private static boolean boundsOverlap(Tuple3d aMin, Tuple3d aMax, Tuple3d bMin, Tuple3d bMax) {
        if (aMin.x > bMax.x || aMin.y > bMax.y || aMin.z > bMax.z) {
            return false;
        }
        if (bMin.x > aMax.x || bMin.y > aMax.y || bMin.z > aMax.z) {
            return false;
        }
        
        return true;
    }
    
    
    /**
     * Each face of the smaller bounding box is split into two triangles and tested against the
     * polygons of the other brep. Only box triangles whose own bounds touch the overlap region are
     * tested. A flat box gives zero-area faces, which triangleTriangleCross3d handles through its
     * thin-triangle path.
     */
    private static boolean brepsMayCollide(
        BoundingBox aBb, BoundingBox bBb, Point3d aOverlapLower, Point3d aOverlapUpper, 
        PolygonBrep aBrep, PolygonBrep bBrep, double epsilon) {
        
        final Point3d aLower = new Point3d();
        final Point3d aUpper = new Point3d();
        
        aBb.getLower(aLower);
        aBb.getUpper(aUpper);
        
        double diagonalASquared = aLower.distanceSquared(aUpper);

        bBb.getLower(aLower);
        bBb.getUpper(aUpper);
        
        double diagonalBSquared = aLower.distanceSquared(aUpper);
        
        // Use the smaller bounding box as a cube and test it against the polygons of the other brep
        PolygonBrep sBrep = null;
        
        // When A's box is smaller, its corners are reloaded because the variables currently hold
        // B's box; the other brep is then tested. Ties use B's box against A's polygons.
        if (diagonalASquared < diagonalBSquared) {
            aBb.getLower(aLower);
            aBb.getUpper(aUpper);
            sBrep = bBrep;
        } else { // diagonalA >= diagonalB
            sBrep = aBrep;
        }

        Point3d[] cubePoints = {
            new Point3d(aLower.x, aLower.y, aLower.z), 
            new Point3d(aUpper.x, aLower.y, aLower.z),
            new Point3d(aUpper.x, aLower.y, aUpper.z),
            new Point3d(aLower.x, aLower.y, aUpper.z),
                    
            new Point3d(aLower.x, aUpper.y, aLower.z), 
            new Point3d(aUpper.x, aUpper.y, aLower.z),
            new Point3d(aUpper.x, aUpper.y, aUpper.z),
            new Point3d(aLower.x, aUpper.y, aUpper.z)
        };
        
        final int[][] cubePolyIndexes = {
            {0, 2, 1}, {0, 3, 2},
            {0, 1, 5}, {0, 5, 4},
            {1, 6, 5}, {1, 2, 6},
            {6, 7, 5}, {7, 4, 5},
            {0, 7, 4}, {0, 3, 7},
            {3, 7, 6}, {3, 6, 2}
        };
        
        final int numberOfPolygons = sBrep.getNumberOfPolygons();
        
        Vector3d aPoly = new Vector3d();
        Vector3d bPoly = new Vector3d();
        Vector3d normal = new Vector3d();
        
        Point3d[] polygon = new Point3d[] {new Point3d(), new Point3d(), new Point3d()};

        final boolean[] computedBoxes = new boolean[numberOfPolygons];
        boolean firstFace = true;

        Point3d checkLower = new Point3d();
        Point3d checkUpper = new Point3d();
        
        for (int[] cubePolyIndex : cubePolyIndexes) {
            polygon[0].set(cubePoints[cubePolyIndex[0]]);
            polygon[1].set(cubePoints[cubePolyIndex[1]]);
            polygon[2].set(cubePoints[cubePolyIndex[2]]);
            
            aLower.x = Math.min(polygon[0].x, Math.min(polygon[1].x, polygon[2].x));
            aLower.y = Math.min(polygon[0].y, Math.min(polygon[1].y, polygon[2].y));
            aLower.z = Math.min(polygon[0].z, Math.min(polygon[1].z, polygon[2].z));
           
            aUpper.x = Math.max(polygon[0].x, Math.max(polygon[1].x, polygon[2].x));
            aUpper.y = Math.max(polygon[0].y, Math.max(polygon[1].y, polygon[2].y));
            aUpper.z = Math.max(polygon[0].z, Math.max(polygon[1].z, polygon[2].z));

            if (boundsOverlap(aLower, aUpper, aOverlapLower, aOverlapUpper)) {         
                aPoly.sub(polygon[1], polygon[0]);
                bPoly.sub(polygon[2], polygon[0]);
                // The normal is the unnormalized cross product, so its length equals the face
                // area; the epsilon checks downstream depend on that length.
                normal.cross(aPoly, bPoly);

                sBrep.resetIter();
                
                for (int i = 0; i < numberOfPolygons; i++) {
                    // Interruption is checked every 20 polygons. It returns false, so the caller
                    // falls through to the containment test.
                    if (i % 20 == 0 && Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    // On the first tested face, each polygon's box is checked against the overlap
                    // region and the result is cached in computedBoxes. Later faces reuse the
                    // cache and read a box only for polygons that passed. The order of getBox,
                    // getPolygon and advance per index must stay in step with the iterator.
                    if (firstFace) {
                        sBrep.getBox(checkLower, checkUpper);
                        computedBoxes[i] = boundsOverlap(
                            checkLower, checkUpper, aOverlapLower, aOverlapUpper);
                    }
                    
                    if (computedBoxes[i]) {
                        if (!firstFace) {
                            sBrep.getBox(checkLower, checkUpper);
                        }
                        
                        if (boundsOverlap(aLower, aUpper, checkLower, checkUpper)) {
                            Point3d[] bPolygon = 
                                new Point3d[] {new Point3d(), new Point3d(), new Point3d()};
                            sBrep.getPolygon(bPolygon);
                            
                            if (triangleTriangleCross3d(
                                polygon, bPolygon, normal, sBrep.getNormal(), epsilon)) {
                                return true;
                            }
                        }
                    }
                    sBrep.advance();
                }
                firstFace = false;
            }
        }

        return false;
    }

}
