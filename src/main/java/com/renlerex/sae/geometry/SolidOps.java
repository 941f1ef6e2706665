package com.renlerex.sae.geometry;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Convenience methods that are useful in conjunction with solid geometries.
 */
@ExtensionInterface
public final class SolidOps
{
    /**
     * Boolean operation union.
     */
    public static final CSGUnion UNION = new CSGUnion();
    /**
     * Boolean operation intersection.
     */
    public static final CSGIntersection INTERSECTION =
            new CSGIntersection();
    /**
     * Boolean operation difference.
     */
    public static final CSGDifference DIFFERENCE = new CSGDifference();
    /**
     * Boolean operation union that does not resolve overlapping polygons between
     * shapes.
     */
    public static final CSGLazyUnion LAZY_UNION = new CSGLazyUnion();

    /**
     * Shared tolerance reference for degenerate normals; it must never be modified.
     */
    private static final Vector3d ZERO_VECTOR = new Vector3d();

    private SolidOps()
    {
    }

    // Helper methods.

    private static PolygonBrep toTriangles(PolygonBrep inputBrep)
    {
        // A brep with non-triangle polygons is rebuilt from its points and strips with no
        // transform, which triangulates it. An all-triangle brep is returned as the same object.
        PolygonBrep brep = inputBrep;
        if (!brep.hasOnlyTriangles()) {
            GeometryArray tempGeometry = GeometryFactory.createGeometryArray(
                    brep.getPoints(), brep.getStrips(), null, false);
            brep = new PolygonBrep(tempGeometry, (Transform3D)null);
        }
        return brep;
    }

    /**
     * Returns GeometryArray representation of the PolygonBrep. Does not cache the
     * result.
     */
    public static GeometryArray getGeometryArray(PolygonBrep inBrep)
    {
        return toGeometryArray(inBrep, (Transform3D)null);
    }

    private static GeometryArray toGeometryArray(PolygonBrep inBrep, Transform3D t)
    {
        Point3d[] coords = inBrep.getPoints();
        int[] strips = inBrep.getStrips();

        // Fewer than 3 points cannot form a triangle, so three equal points are used instead and
        // callers always get a non-empty array.
        if (coords.length < 3) {
            // Create a degenerate default triangle if brep does not have enough points.
            Vector3d pos = new Vector3d();
            if (t != null) {
                t.get(pos);
            }
            coords = new Point3d[] { new Point3d(pos), new Point3d(pos), new Point3d(pos) };
            strips = new int[] { 3 };
        }

        // If transformation has been defined, apply it to the coordinates
        if (t != null && !TransformationMatrix.isIdentity(t)) {
            int numPoints = coords.length;
            for (int i = 0; i < numPoints; i++) {
                t.transform(coords[i]);
            }
        }

        GeometryArray result;
        if (inBrep.hasOnlyTriangles()) {
            result = GeometryFactory.createGeometryArray(coords, true);
        } else {
            result = GeometryFactory.createGeometryArray(coords, strips, null, true);
        }
        return result;
    }

    /**
     * Splits a polygon by a plane and places the resulting polygon(s) to
     * the given brep.
     *
     * The planePoint and planeNormal are plane defining values: the plane
     * consists of all the points p satisfying (p - planePoint) * planeNormal = 0.
     *
     * @param target target brep for the operation
     * @param polygon polygon to split
     * @param planePoint point on the plane
     * @param planeNormal plane normal
     */
    private static void splitPolygonByPlane(PolygonBrep target, Point3d[] polygon, Point3d planePoint,
            Vector3d planeNormal)
    {
        // src1 collects the part in front of the plane and src2 the part behind. Points within
        // epsilon of the plane and edge crossing points go to both, so the two pieces share the
        // cut edge.
        Point3d[] src1 = new Point3d[1024];
        Point3d[] src2 = new Point3d[1024];
        int src1Index = 0;
        int src2Index = 0;

        // polygon must hold at least one point. Its last point is the starting previous point, so
        // the first edge handled is the closing edge from the last point to the first.
        int polygonLen = polygon.length;

        // Last point in the polygon is used as the initial previous point.
        Point3d p1 = polygon[polygonLen - 1];
        double p1distance = planeDistance(p1, planePoint, planeNormal);

        // How far from plane a point must be to consider being inside or
        // outside.
        final double epsilon = 0.0001;

        // Process polygon edges one by one.
        for (int i = -1; ++i < polygonLen;) {

            Point3d p2 = polygon[i];
            double p2distance = planeDistance(p2, planePoint, planeNormal);

            if (p2distance > epsilon) {
                // Point 2 is on the front side of the plane. Output it.

                if (p1distance < -epsilon) {
                    // Point 1 is on back side, edge spans plane. Clip it and
                    // place clipped part to both buffers.
                    Point3d mid = GeomUtils.linePlaneIntersect3d(planePoint, planeNormal, p1, p2);
                    // A null crossing point adds nothing to either piece.
                    if (mid != null) {
                        src1[src1Index++] = mid;
                        src2[src2Index++] = mid;
                    }
                } else if (p1distance < epsilon) {
                    // Lies on plane. Output as is.
                    src1[src1Index++] = p1;
                    src2[src2Index++] = p1;
                }

                src1[src1Index++] = p2;
            } else if (p2distance < -epsilon) {
                // Point 2 is on the back side of the plane. Output it.

                if (p1distance > epsilon) {
                    // Point 1 is on front side, edge spans plane. Clip it and
                    // place clipped part to both buffers.
                    Point3d mid = GeomUtils.linePlaneIntersect3d(planePoint, planeNormal, p1, p2);
                    if (mid != null) {
                        src1[src1Index++] = mid;
                        src2[src2Index++] = mid;
                    }
                } else if (p1distance > -epsilon) {
                    // Lies on plane. Output as is.
                    src1[src1Index++] = p1;
                    src2[src2Index++] = p1;
                }

                src2[src2Index++] = p2;
            } else {
                // Point lies on plane. Output it as is.
                src1[src1Index++] = p2;
                src2[src2Index++] = p2;
            }
            // Set up next point.
            p1 = p2;
            p1distance = p2distance;
        }

        // Output the points to brep.

        if (src1Index > 2) {
            // A piece with fewer than 3 points is dropped. For example, a polygon touching the
            // plane only along one edge yields no back piece.
            Point3d[] tempOut = new Point3d[src1Index];
            System.arraycopy(src1, 0, tempOut, 0, src1Index);
            target.addPolygon(tempOut, planeNormal, null, null);
        }
        if (src2Index > 2) {
            Point3d[] tempOut = new Point3d[src2Index];
            System.arraycopy(src2, 0, tempOut, 0, src2Index);
            target.addPolygon(tempOut, planeNormal, null, null);
        }
    }

    /**
     * Determines if a point is in front or back of a plane.
     * @param p point to test
     * @param planePos point on a plane
     * @param planeNormal normal of the plane
     * @return value that is positive if the point is in front of the plane and
     *         negative if the point is in back.
     */
    static double planeDistance(Tuple3d p, Tuple3d planePos, Tuple3d planeNormal)
    {
        // Signed distance scaled by the length of planeNormal, i.e. (p - planePos) · planeNormal;
        // it is the true distance only for a unit normal. Example: p=(0,0,5), planePos at the
        // origin and normal (0,0,2) give 10.
        return p.x * planeNormal.x + p.y * planeNormal.y + p.z * planeNormal.z -
                planePos.x * planeNormal.x - planePos.y * planeNormal.y -
                planePos.z * planeNormal.z;
    }

    /**
     * Determines where in relation to a plane the polygon is in.
     *
     * @return 'f' if the polygon is in front of the plane<br>
     *         'b' if the polygon is behind the plane<br>
     *         's' if the polygon spans the plane<br>
     *         'c' if the polygon lies on the plane
     */
    private static char classifyPolygon(Point3d[] polygon, Tuple3d pos, Vector3d normal)
    {
        // A NaN or zero normal defines no plane, so the polygon is reported as in front and is
        // never split.
        if (Double.isNaN(normal.x) || (normal.x == 0.0f && normal.y == 0.0f && normal.z == 0.0f)) {
            return 'f';
        }

        int backCnt = 0;
        int frontCnt = 0;
        int coinCnt = 0;
        // Points within 1.0 in normal-scaled units count as on the plane. This is far looser than
        // the 0.0001 used when splitting, so only polygons reaching clearly past the plane on both
        // sides are classified 's'.
        double distEpsilon = 1.0;

        // Returns 's' as soon as both a front and a back point have been seen.
        for (int i = -1; ++i < polygon.length;) {
            double dist = planeDistance(polygon[i], pos, normal);
            if (dist < -distEpsilon) {
                backCnt++;
                if (frontCnt > 0) {
                    // Not coplanar
                    return 's';
                }
            } else if (dist > distEpsilon) {
                frontCnt++;
                if (backCnt > 0) {
                    // Not coplanar
                    return 's';
                }
            } else {
                coinCnt++;
            }
        }
        if (coinCnt == polygon.length) {
            // All points lie on the plane.
            return 'c';
        } else if (frontCnt + coinCnt == polygon.length) {
            // Polygon is completely in front, at least one point coplanar.
            return 'f';
        } else if (backCnt + coinCnt == polygon.length) {
            // Polygon is completely in back, at least one point coplanar.
            return 'b';
        }
        return 's';
    }

    /**
     * Rebuild the brep by partitioning it to two brep based on being inside
     * or outside the given bounding box.
     *
     * @param in input brep
     * @param bbox bounding box for partitioning.
     * @param outIn output partition inside bb.
     * @param outOut output partition outside bb
     */
    private static void partitionPolygons(PolygonBrep in, javax.media.j3d.BoundingBox bbox,
            PolygonBrep outIn, PolygonBrep outOut)
    {
        Point3d polyMin = new Point3d();
        Point3d polyMax = new Point3d();
        Point3d boxmin = new Point3d(), boxmax = new Point3d();

        bbox.getUpper(boxmax);
        bbox.getLower(boxmin);

        // Store classified polygons to the right buffer.
        int numPoly = (in == null) ? 0 : in.getNumberOfPolygons();
        for (int i = 0; i < numPoly; i++) {
            Point3d[] p = in.getPolygon(i);

            in.getBox(i, polyMin, polyMax);
            // Only the 'i' result for the polygon's points against the box goes to outIn; every
            // other result goes to outOut. A null brep produces no output.
            char res = PointContainment.classifyPoint(p, boxmin, boxmax);
            boolean isIn = (res == 'i');

            Vector3d polyNormal = in.getNormal(i);

            if (isIn) {
                // Place to inside buffer.
                outIn.addPolygon(p, polyNormal, polyMin, polyMax);
            } else {
                // Place to outside buffer.
                outOut.addPolygon(p, polyNormal, polyMin, polyMax);
            }
        }
    }

    private static PolygonBrep applyOperation(Object brep1, Object brep2, Transform3D tr1,
            Transform3D tr2, CSGOperation op)
    {
        PolygonBrep pbrep1 = null;
        PolygonBrep pbrep2 = null;

        //if both transforms are set and they are not identity matrixes
        //we combine them such that the first one is no longer needed.
        if (tr1 != null && tr2 != null && !TransformationMatrix.isIdentity(tr1)
                && !TransformationMatrix.isIdentity(tr2)) {
            //extract inverse of tr1
            Transform3D t = new Transform3D();
            // Combining gives inverse(tr1) * tr2, which maps the second geometry into the local
            // frame of the first, so the first needs no transform and tr1 is cleared. Example: tr1
            // translates by (10,0,0) and tr2 by (12,0,0); the second is then moved by (2,0,0). If
            // either is null or identity, both are used as given.
            t.invert(tr1);
            //multiply it by tr2
            t.mul(tr2);
            tr1 = null;
            tr2 = t;
        }

        // Transforms only take effect for TriangleArray inputs. A PolygonBrep input is used as is,
        // and any other type leaves the brep null.
        if (brep1 instanceof PolygonBrep) {
            pbrep1 = (PolygonBrep)brep1;
        } else if (brep1 instanceof TriangleArray) {
            pbrep1 = new PolygonBrep((TriangleArray)brep1, tr1);
        }

        if (brep2 instanceof PolygonBrep) {
            pbrep2 = (PolygonBrep)brep2;
        } else if (brep2 instanceof TriangleArray) {
            pbrep2 = new PolygonBrep((TriangleArray)brep2, tr2);
        }

        // Lazy union and a missing input skip partitioning and splitting. The remaining arguments
        // are null, so Difference and Union then return the other input and Intersection returns
        // null.
        if ((op instanceof CSGLazyUnion) || pbrep1 == null || pbrep2 == null) {
            return op.getResult(pbrep1, pbrep2, null, null, null, null);
        }

        final int nPoly1 = pbrep1.getNumberOfPolygons();
        final int nPoly2 = pbrep2.getNumberOfPolygons();

        final PolygonBrep in1 = new PolygonBrep(nPoly1 / 2);
        final PolygonBrep in2 = new PolygonBrep(nPoly1 / 2);
        final PolygonBrep out1 = new PolygonBrep(nPoly2 / 2);
        final PolygonBrep out2 = new PolygonBrep(nPoly2 / 2);

        // Each geometry is partitioned by the other's bounding box. Faces outside it cannot touch
        // the other solid and are passed on as out1/out2 without splitting.
        partitionPolygons(pbrep1, pbrep2.getBoundingBox(), in1, out1);
        partitionPolygons(pbrep2, pbrep1.getBoundingBox(), in2, out2);

        // clipOverlappingPolygons removes and appends polygons of its first argument, so in1 is
        // copied before it is clipped. in1 is split against a copy of in2, and in2 against in1 as
        // it was before clipping.
        final PolygonBrep in1copy = new PolygonBrep(in1);

        // Split the polygons of each part that span the planes of the other part.
        PolygonBrep clipped1 = clipOverlappingPolygons(in1, new PolygonBrep(in2));
        PolygonBrep clipped2 = clipOverlappingPolygons(in2, in1copy);

        // getResult receives pbrep1 and pbrep2 as the triangulated versions, so polygonal breps
        // are triangulated here. Breps with fewer than 3 points are left as they are.
        if (clipped1.getNumberOfPoints() >= 3 && !clipped1.hasOnlyTriangles()) {
            clipped1 = toTriangles(clipped1);
        }

        if (clipped2.getNumberOfPoints() >= 3 && !clipped2.hasOnlyTriangles()) {
            clipped2 = toTriangles(clipped2);
        }

        if (pbrep1.getNumberOfPoints() >= 3 && !pbrep1.hasOnlyTriangles()) {
            pbrep1 = toTriangles(pbrep1);
        }

        if (pbrep2.getNumberOfPoints() >= 3 && !pbrep2.hasOnlyTriangles()) {
            pbrep2 = toTriangles(pbrep2);
        }
        return op.getResult(clipped1, clipped2, pbrep1, pbrep2, out1, out2);
    }

    private static PolygonBrep clipOverlappingPolygons(PolygonBrep polyBrep1, PolygonBrep polyBrep2)
    {
        Point3d boxmin = new Point3d(), boxmax = new Point3d();
        final int nPoly1 = polyBrep2.getNumberOfPolygons();

        for (int i = 0; i < nPoly1; i++) {
            Point3d[] p = polyBrep2.getPolygon(i);

            Vector3d normal = polyBrep2.getNormal(i);

            // Faces with a near-zero normal define no plane and are not used for splitting.
            if (normal.epsilonEquals(ZERO_VECTOR, 0.001)) {
                continue;
            }

            int size2 = polyBrep1.getNumberOfPolygons();
            for (int k = 0, m = 0; m < size2; m++) {
                polyBrep1.getBox(k, boxmin, boxmax);

                // Only polygons of polyBrep1 whose box gets 'i' for the cutting polygon's points
                // are tested. The cutting plane passes through the cutting polygon's first point.
                if (PointContainment.classifyPoint(p, boxmin, boxmax) == 'i') {
                    final Point3d[] p2 = polyBrep1.getPolygon(k);
                    if (classifyPolygon(p2, p[0], normal) == 's') {
                        Vector3d ownNormal = new Vector3d(polyBrep1.getNormal(k));

                        // The spanning polygon is replaced by its split pieces, which are added to
                        // polyBrep1 itself, and m steps back to compensate for the removal.
                        // polyBrep1 is modified in place and returned.
                        polyBrep1.removePolygon(m);
                        m--;
                        PolygonBrep pieces = new PolygonBrep();
                        splitPolygonByPlane(pieces, p2, p[0], normal);
                        for (int j = 0; j < pieces.getNumberOfPolygons(); j++) {
                            polyBrep1.addPolygon(pieces.getPolygon(j), ownNormal, null, null);
                        }
                    } else {
                        k++;
                    }
                } else {
                    k++;
                }
            }
        }
        return polyBrep1;
    }

    /**
     * Calculates the intersection of two brep objects.
     *
     * @param pb1 brep to calculate intersection with
     * @param pb2 brep to calculate intersection with
     * @param t1 transformation used in this operation
     * @param t2 transformation used in this operation
     * @return intersection brep
     * @deprecated use of boolean operations from SolidOps is deprecated.
     */
    @Deprecated
    public static PolygonBrep intersection(PolygonBrep pb1, PolygonBrep pb2, Transform3D t1,
            Transform3D t2)
    {
        PolygonBrep result = null;

        // Returns null when either input is null.
        if (pb1 != null && pb2 != null) {
            result = applyOperation(pb1, pb2, t1, t2, INTERSECTION);
        }
        return result;
    }

    /**
     * Applies boolean operation to two brep objects.
     *
     * @param geo1 geo to use in boolean operation
     * @param geo2 geo to use in boolean operation
     * @param t1 transformation used in this operation
     * @param t2 transformation used in this operation
     * @param op operation to perform
     * @return result of operation
     * @deprecated use of boolean operations from SolidOps is deprecated.
     */
    @Deprecated
    public static PolygonBrep operatePolygonBrep(Object geo1, Object geo2,
            Transform3D t1, Transform3D t2, CSGOperation op)
    {
        PolygonBrep result = null;
        // A null geo1 or geo2 gives null without running the operation.
        if (geo1 != null && geo2 != null) {
            result = applyOperation(geo1, geo2, t1, t2, op);

            boolean hasTransform = (t1 != null && !TransformationMatrix.isIdentity(t1)
                    && (t2 == null || TransformationMatrix.isIdentity(t2)));

            if (hasTransform) {
                Transform3D tNew = new Transform3D(t1);
                tNew.invert();
                result.transform(tNew);
            }
        }
        return result;
    }

    /**
     * Creates a transformation based on the position and normal vector. The normal's z-axis (0,0,1)
     * is rotated to match the normal and it is translated to the position.
     *
     * @param pos position to use as transformation
     * @param normal normal vector to use to calculate the rotation
     * @return a new transformation that was constructed
     */
    public static Transform3D createTransform(Tuple3d pos, Tuple3d normal)
    {
        Transform3D transform = new Transform3D();

        Vector3d tr = new Vector3d(pos);
        transform.setTranslation(tr);

        Vector3d n = new Vector3d(normal);
        n.normalize();
        // Calculate rotation (with axis-angle). If the normal points almost straight
        // down, then use the vector (0,0,-1), otherwise (0,0,1)
        Vector3d m = (n.z <= -0.999) ? new Vector3d(0, 0, -1) : new Vector3d(0, 0, 1);
        // Near straight down, the reference axis is (0,0,-1), because crossing n with (0,0,1)
        // would give an almost zero axis that cannot be normalized; (0,0,1) is then first turned
        // half a circle about the x-axis onto (0,0,-1). If n matches the reference within 1e-4,
        // no further rotation is added. Example: normal (0,0,5) normalizes to (0,0,1)
        // and yields a pure translation.
        Matrix3d rot = new Matrix3d();
        rot.rotX((n.z <= -0.999) ? Math.PI : 0.0);
        if (!n.epsilonEquals(m, 1e-4)) {
            Vector3d axis = new Vector3d();
            axis.cross(n, m);
            axis.normalize();
            double angle = -Math.acos(n.dot(m));
            Matrix3d r = new Matrix3d();
            r.set(new AxisAngle4d(axis, angle));
            rot.mul(r, rot);
        }
        transform.setRotation(rot);
        return transform;
    }

    /**
     * Calculates the union of breps.
     *
     * @param breps the breps to union
     *
     * @deprecated use of boolean operations from SolidOps is deprecated.
     */
    @Deprecated
    public static PolygonBrep createUnion(PolygonBrep[] breps)
    {
        // Pairwise reduction: step 1 merges 0+1, 2+3, and so on; step 2 merges 0+2; the total
        // lands in breps[0]. Example with 5 entries: 0∪1, 2∪3, then 0∪2, then 0∪4. The array is
        // modified and merged slots are set to null. An empty array gives a new empty brep.
        for (int step = 1; step < breps.length; step *= 2) {
            for (int i = 0; i < breps.length; i += 2 * step) {
                int j = i + step;
                if (j < breps.length) {
                    breps[i] = operatePolygonBrep(breps[i], breps[j], null, null, UNION);
                    breps[j] = null;
                }
            }
        }
        return breps.length > 0 ? breps[0] : new PolygonBrep();
    }

    public abstract static class CSGOperation
    {
        /**
         * The private constructor limits subclasses to the nested operations in this class.
         */
        private CSGOperation()
        {
        }

        /**
         * Returns a boolean operation result.
         *
         * @param geo1 faces of the first geometry within the bbox of the second,
         *             split against the second geometry.
         * @param geo2 faces of the second geometry within the bbox of the first,
         *             split against the first geometry.
         * @param geo1Triangles triangulated version of the first geometry
         * @param geo2Triangles triangulated version of the second geometry
         * @param split1 faces of the first geometry that lie outside
         *               the bbox of the second.
         * @param split2 faces of the second geometry that lie outside
         *               the bbox of the first.
         * @return operation result
         */
        public abstract PolygonBrep getResult(PolygonBrep geo1, PolygonBrep geo2,
                PolygonBrep geo1Triangles, PolygonBrep geo2Triangles,
                PolygonBrep split1, PolygonBrep split2);
    }

    public static final class CSGDifference extends CSGOperation
    {
        private CSGDifference()
        {
        }

        @Override
        public PolygonBrep getResult(PolygonBrep geo1, PolygonBrep geo2,
                PolygonBrep geo1Triangles,
                PolygonBrep geo2Triangles, PolygonBrep split1, PolygonBrep split2)
        {
            if (geo1 == null) {
                return geo2;
            }
            if (geo2 == null) {
                return geo1;
            }

            int nPoly1Split = split1.getNumberOfPolygons();
            PolygonBrep result = new PolygonBrep(nPoly1Split);


            // Faces of geo1 outside the bbox of geo2 are kept as is.
            for (int i = 0; i < nPoly1Split; i++) {
                Point3d[] data = split1.getPolygon(i);
                result.addPolygon(data, split1.getNormal(i), null, null);
            }

            // Surfaces that were outside of the volume of geo2.
            Point3d pt = new Point3d();
            final int nPoly1 = geo1.getNumberOfPolygons();
            for (int i = 0; i < nPoly1; i++) {
                Point3d[] data = geo1.getPolygon(i);

                // Polygons without a valid triangle give no usable centroid and are skipped.
                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);

                // Offset the point by one normal so that it does not lie
                // on a plane of the other geometry.
                Vector3d n = geo1.getNormal(i);
                // The probe moves one normal length, not a fixed distance, so its depth follows
                // the length of the stored normal.
                pt.sub(n);

                char b1 = PointContainment.classifyPointInBrep(pt, geo2Triangles);

                // Place surfaces that were not inside of geo2 to the result.
                if (b1 != 'i') {
                    result.addPolygon(data, n, null, null);
                }
            }

            // Surfaces of geo2 that were inside of geo1.
            final int nPoly3 = geo2.getNumberOfPolygons();
            for (int i = 0; i < nPoly3; i++) {
                final Point3d[] data = geo2.getPolygon(i);

                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);
                final char b1 = PointContainment.classifyPointInBrep(pt, geo1Triangles);
                // Faces of geo2 inside geo1 bound the removed volume, so they become the cavity
                // walls of the result.
                if (b1 == 'i') {
                    // Subtracted surfaces are added with reversed orientation.
                    result.addPolygonReversed(data, geo2.getNormal(i));
                }
            }
            return result;
        }
    }

    public static final class CSGIntersection extends CSGOperation
    {
        private CSGIntersection()
        {
        }

        @Override
        public PolygonBrep getResult(PolygonBrep geo1, PolygonBrep geo2,
                PolygonBrep geo1Triangles, PolygonBrep geo2Triangles,
                PolygonBrep split1, PolygonBrep split2)
        {
            if (geo1 == null || geo2 == null) {
                return null;
            }

            boolean emptyResult = true;
            Point3d pt = new Point3d();

            PolygonBrep out = new PolygonBrep();

            final int nPoly = geo1.getNumberOfPolygons();
            final int nPoly2 = geo2.getNumberOfPolygons();
            final int nTotalPolys = nPoly + nPoly2;

            PerspectiveStatus status = null;
            // Progress is shown only above 1000 polygons, so progressStep is then at least 10 and
            // the modulo never divides by zero.
            int progressStep = nTotalPolys / 100;
            String msg = SaeRes.getString("CALCULATING_INTERSECTION");

            if (nTotalPolys > 1000) {
                // Show progress only for large inputs.
                status = Application.getApplication().getStatus();
                status.startProgress(msg, nTotalPolys);
            }

            // Surfaces of the first brep that are inside of or spanning
            // the volume of the second brep.
            for (int i = 0; i < nPoly; i++) {
                if (status != null && i % progressStep == 0) {
                    status.updateProgress(msg, i);
                }
                Point3d[] data = geo1.getPolygon(i);

                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);
                char b1 = PointContainment.classifyPointInBrep(pt, geo2Triangles);
                if (b1 == 'i') {
                    out.addPolygon(data, null, null, null);
                    emptyResult = false;
                } else if (b1 == 's') {
                    // Spanning faces are kept but do not clear emptyResult, so on their own they
                    // do not count as an overlap.
                    out.addPolygon(data, null, null, null);
                }
            }

            // Surfaces of the second brep that are inside of the volume
            // of the first brep.
            for (int i = 0; i < nPoly2; i++) {
                if (status != null && i % progressStep == 0) {
                    status.updateProgress(msg, i + nPoly);
                }
                Point3d[] data = geo2.getPolygon(i);

                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);
                char b1 = PointContainment.classifyPointInBrep(pt, geo1Triangles);
                if (b1 == 'i') {
                    out.addPolygon(data, null, null, null);
                    emptyResult = false;
                }
            }

            // If no face lies inside the other solid while some faces lie outside the other's box,
            // the solids do not overlap. Collected spanning faces are then discarded and an empty
            // brep is returned.
            if (emptyResult && (split1.getNumberOfPolygons() > 0
                    || split2.getNumberOfPolygons() > 0)) {
                out = new PolygonBrep();
            }

            if (status != null) {
                status.endProgress(msg);
            }

            return out;
        }
    }

    public static final class CSGUnion extends CSGOperation
    {
        private CSGUnion()
        {
        }

        @Override
        public PolygonBrep getResult(PolygonBrep geo1, PolygonBrep geo2,
                PolygonBrep geo1Triangles,
                PolygonBrep geo2Triangles, PolygonBrep split1, PolygonBrep split2)
        {
            if (geo1 == null) {
                return geo2;
            }
            if (geo2 == null) {
                return geo1;
            }
            // Faces outside the other geometry's bounding box belong to the union unchanged.
            int splitSize1 = split1.getNumberOfPolygons();
            int splitSize2 = split2.getNumberOfPolygons();

            // An object that contains the outcome of the operation.
            PolygonBrep result = new PolygonBrep(splitSize1 + splitSize2);

            for (int i = 0; i < splitSize1; i++) {
                result.addPolygon(split1.getPolygon(i), split1.getNormal(i), null, null);
            }

            for (int i = 0; i < splitSize2; i++) {
                result.addPolygon(split2.getPolygon(i), split2.getNormal(i), null, null);
            }

            Point3d pt = new Point3d();

            // Process each piece of surface of the first brep
            // that is not inside the volume of the second brep.
            final int nPoly = geo1.getNumberOfPolygons();
            for (int i = 0; i < nPoly; i++) {
                final Point3d[] data = geo1.getPolygon(i);

                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);
                char b1 = PointContainment.classifyPointInBrep(pt, geo2Triangles);
                if (b1 != 'i') {
                    result.addPolygon(data, geo1.getNormal(i), null, null);
                }
            }

            // Process each piece of surface of the second brep
            // that is OUTSIDE or SPANNING the volume of the first brep.

            final int nPoly2 = geo2.getNumberOfPolygons();
            for (int i = 0; i < nPoly2; i++) {
                Point3d[] data = geo2.getPolygon(i);

                if (!PointContainment.hasValidTriangle(data)) {
                    continue;
                }

                PointContainment.computeCentroid(data, pt);

                char b1 = PointContainment.classifyPointInBrep(pt, geo1Triangles);
                // geo1 faces are kept for any class but 'i', whereas geo2 faces are kept only for
                // 'o' and 's'.
                if (b1 == 'o' || b1 == 's') {

                    // Outer faces keep their vertex order.
                    result.addPolygon(data, geo2.getNormal(i), null, null);
                }
            }
            return result;
        }
    }

    public static final class CSGLazyUnion extends CSGOperation
    {
        private CSGLazyUnion()
        {
        }

        @Override
        public PolygonBrep getResult(PolygonBrep geo1, PolygonBrep geo2,
                PolygonBrep geo1Triangles,
                PolygonBrep geo2Triangles, PolygonBrep split1, PolygonBrep split2)
        {
            if (geo1 == null) {
                return geo2;
            }
            if (geo2 == null) {
                return geo1;
            }

            int size1 = geo1.getNumberOfPolygons();
            int size2 = geo2.getNumberOfPolygons();
            PolygonBrep b = new PolygonBrep(size1 + size2);

            // Polygons are only concatenated; overlapping and interior faces stay in the result.
            b.addPolygons(geo1);
            b.addPolygons(geo2);

            return b;
        }
    }
}
