package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.List;

/**
 * Polygon utility methods
 *
 */
@ExtensionInterface
class PolygonUtils {

    /**
     * Angle-sum test: the signed angles that the edges subtend at the point must add up to a full
     * turn within 1e-3 radians. Example: the centre of a square sees each edge under 90 degrees,
     * so the four angles add up to 2π. Points within 1e-6 of a vertex or an edge count as inside.
     * Fewer than three vertices always give false.
     */
    static boolean isPointInPolygon(Vector3d point, List<? extends Vector3d> polygonVertices) {
        MVector3d triangleNormal = MVector3d.create();
        MVector3d rotatedNormal = MVector3d.create();
        // The normal is left unnormalized because only the sign of its dot product is used. That
        // sign flips together with each triangle normal when the winding is reversed, so either
        // winding works.
        PolygonUtils.computeNormal(polygonVertices, false, rotatedNormal);
        if (polygonVertices.size() > 2) {
            MVector3d v1 = MVector3d.create();
            MVector3d v2 = MVector3d.create();
            double sumAngle = 0;
            MSegment3d slopedLineSeg = MSegment3d.create(v1, v2);
            for (int i = 0; i < polygonVertices.size(); i++) {
                int j = (i + 1) % polygonVertices.size();
                v1.set(point);
                v1.subtractInPlace(polygonVertices.get(i));
                v2.set(point);
                v2.subtractInPlace(polygonVertices.get(j));
                slopedLineSeg.set(polygonVertices.get(i), polygonVertices.get(j));
                // Point vars : coincides with polygon point.
                double pt1Length = v1.getLength();
                double pt2Length = v2.getLength();
                // Boundary hits return here, before the division below could see a zero length.
                if (pt1Length < 0.000001 || pt2Length < 0.000001 ||
                        slopedLineSeg.distance(point) < 0.000001) {
                    return true;
                }
                // Vertex angle : 0 or 180 degrees.
                double cosVertex = v1.dotProduct(v2) / (pt1Length * pt2Length);
                // Rounding can push the ratio slightly outside [-1, 1], where Math.acos returns
                // NaN and would spoil the whole sum.
                if (cosVertex > 1.0) {
                    cosVertex = 1.0;
                } else if (cosVertex < -1.0) {
                    cosVertex = -1.0;
                }
                TriangleGeometry
                        .computeNormal(point, polygonVertices.get(i), polygonVertices.get(j), triangleNormal);
                // An edge whose triangle with the point turns the same way as the polygon adds its
                // angle, and one that turns the other way subtracts it. This lets concave polygons
                // still sum to a full turn.
                int sign = triangleNormal.dotProduct(rotatedNormal) > 0 ? 1 : -1;
                sumAngle += sign * Math.acos(cosVertex);
            }
            return Math.abs(2 * Math.PI - sumAngle) < 1e-3;
        } else {
            return false;
        }
    }

    /**
     * Compute the area of the input polygon by projecting it onto the coordinate plane most
     * perpendicular to its normal and scaling the projected area back.
     *
     * @param polygon Set of ordered (start or end at same vertex) 3D vertices defining a face,
     * disregarding holes
     * @return the computed area of the polygon.
     */
    static double getArea(Vector3d[] polygon) {
        double polygonArea = 0.0;
        int n = polygon.length;
        // A last vertex that repeats the first within 1e-3 is dropped, so the closing edge is not
        // counted twice.
        if (n > 2 && polygon[0].equalsWithTolerance(polygon[n - 1], 1e-3)) {
            n--;
        }
        if (n > 2) {
            MVector3d normalVector = MVector3d.create();
            if (!PolygonUtils.computeNormal(polygon, true, normalVector)) {
                return 0.0;
            }
            // Normalize the normal vector.
            double vColumnVectorLength = normalVector.getLength();
            normalVector.scaleInPlace(1.0 / vColumnVectorLength);
            double vColumnNormalX = normalVector.getX() > 0.0 ? normalVector.getX() :
                    -normalVector.getX();
            double vColumnNormalY = normalVector.getY() > 0.0 ? normalVector.getY() :
                    -normalVector.getY();
            double vColumnNormalZ = normalVector.getZ() > 0.0 ? normalVector.getZ() :
                    -normalVector.getZ();
            // Picks the axis with the largest absolute normal component, so projecting onto the
            // other two axes loses the least area. Ties favour Y over X and Z over Y.
            int dominantCoord = vColumnNormalX > vColumnNormalY && vColumnNormalX >
                    vColumnNormalZ ? 1 : (vColumnNormalY > vColumnNormalZ ? 2 : 3);
            int previousWrappedIndex = 0;
            int nextWrappedIndex = 0;
            // Each term is one projected coordinate of vertex i+1 times the change in the other
            // coordinate across its two neighbours. Summed over the wrapped indices this is twice
            // the signed projected area. Example, unit square (0,0),(1,0),(1,1),(0,1) on XY: 1·1 +
            // 1·1 + 0 + 0 = 2.
            for (int i = 0; i < n; i++) {
                previousWrappedIndex = (i + 1) % n;
                nextWrappedIndex = (i + 2) % n;
                switch (dominantCoord) {
                    case 1: // X
                        // Add the Y of the following point multiplied by the diff between the
                        // point after it and the current point on Z.
                        polygonArea += polygon[previousWrappedIndex].getY() *
                                (polygon[nextWrappedIndex].getZ() - polygon[i].getZ());
                        break;
                    case 2: // Y
                        // Add the X of the following point multiplied by the diff between the
                        // point after it and the current point on Z.
                        polygonArea += polygon[previousWrappedIndex].getX() *
                                (polygon[nextWrappedIndex].getZ() - polygon[i].getZ());
                        break;
                    case 3: // Z
                        // Add the X of the following point multiplied by the diff between the
                        // point after it and the current point on Y.
                        polygonArea += polygon[previousWrappedIndex].getX() *
                                (polygon[nextWrappedIndex].getY() - polygon[i].getY());
                        break;
                }
            }
            // Dividing by 2 gives the projected area, and dividing by the dominant normal
            // component undoes the foreshortening. For the unit square this is 2 · 1 / (2 · 1) =
            // 1.
            switch (dominantCoord) {
                case 1:
                    polygonArea *= vColumnVectorLength / (2 * vColumnNormalX);
                    break;
                case 2:
                    polygonArea *= vColumnVectorLength / (2 * vColumnNormalY);
                    break;
                case 3:
                    polygonArea *= vColumnVectorLength / (2 * vColumnNormalZ);
                    break;
            }
        }
        // The sign depends only on winding, so either orientation gives the same area. Two or
        // fewer distinct vertices give 0.
        return Math.abs(polygonArea);
    }

    /**
     * Computes the normal vector to the polygon which is assumed to be planar. The vector can be
     * unit length, if normalize parameter is set to true. Otherwise the vector is a scaled
     * representation of the normal with non-unit length depending on the size of the polygon.
     *
     * @param vertices 3D vertices defining a face. The polygon can not be complex and is assumed to
     * be planar. Polygon does not need to be closed.
     * @param normalize Whether the vector should be unit length or not.
     * @param out returned normal vector.
     * @return A boolean true if the length of the vector is greater than 0.0
     */
    static boolean computeNormal(Vector3d[] vertices, boolean normalize, MVector3d out) {
        return computeNormal(vertices, 0, vertices.length, normalize, out);
    }

    /**
     * Computes the normal vector to the polygon which is assumed to be planar. The vector can be
     * unit length, if normalize parameter is set to true. Otherwise the vector is a scaled
     * representation of the normal with non-unit length depending on the size of the polygon.
     *
     * @param vertices 3D vertices defining a face. The polygon can not be complex and is assumed to
     * be planar. Polygon does not need to be closed.
     * @param normalize Whether the vector should be unit length or not.
     * @param out returned normal vector.
     * @return A boolean true if the length of the vector is greater than 0.0
     */
    static boolean computeNormal(List<? extends Vector3d> vertices, boolean normalize, MVector3d out) {
        return computeNormal(vertices, 0, vertices.size(), normalize, out);
    }

    /**
     * Computes the normal vector to the polygon which is assumed to be planar. The vector can be
     * unit length, if normalize parameter is set to true. Otherwise the vector is a scaled
     * representation of the normal with non-unit length depending on the size of the polygon.
     *
     * @param vertices 3D vertices defining a face. The polygon can not be complex and is assumed to
     * be planar. Polygon does not need to be closed.
     * @param start Starting index for vertices
     * @param count Amount of vertices from starting index to include
     * @param normalize Whether the vector should be unit length or not.
     * @param out returned normal vector.
     * @return A boolean true if the length of the vector is greater than 0.0
     */
    static boolean computeNormal(Vector3d[] vertices, int start, int count, boolean normalize,
            MVector3d out) {
        // Arrays.asList wraps the array without copying, so the list overload reads the same
        // vertices.
        return computeNormal(Arrays.asList(vertices), start, count, normalize, out);
    }

    /**
     * Computes the normal vector to the polygon which is assumed to be planar. The vector can be
     * unit length, if normalize parameter is set to true. Otherwise the vector is a scaled
     * representation of the normal with non-unit length depending on the size of the polygon.
     *
     * @param vertices 3D vertices defining a face. The polygon can not be complex and is assumed to
     * be planar.
     * @param start Starting index for vertices
     * @param count Amount of vertices from starting index to include
     * @param normalize Whether the vector should be unit length or not.
     * @param out returned normal vector.
     * @return A boolean true if the length of the vector is greater than 0.0
     */
    static boolean computeNormal(List<? extends Vector3d> vertices, int start, int count,
            boolean normalize, MVector3d out) {
        // Needs at least three vertices lying inside the list; otherwise out is not written and
        // false is returned.
        boolean computable = start < vertices.size() && (start + count) <= vertices.size() && count > 2;
        if (computable) {
            out.set(0.0, 0.0, 0.0);
            for (int i = 0; i < count; i++) {
                Vector3d curr = vertices.get(start + i);
                // The neighbour index wraps within the window, so the last vertex pairs with
                // vertices[start], not with the element after the window.
                Vector3d next = vertices.get(start +  (i + 1) % count);
                // Newell's method: each component sums the projected edge terms for the plane
                // perpendicular to that axis, so the unnormalized result has length twice the
                // polygon area. Example: the counter-clockwise unit square in the XY plane yields
                // (0, 0, 2).
                out.setX(out.getX() + (curr.getY() - next.getY()) * (curr.getZ() + next.getZ()));
                out.setY(out.getY() + (curr.getZ() - next.getZ()) * (curr.getX() + next.getX()));
                out.setZ(out.getZ() + (curr.getX() - next.getX()) *  (curr.getY() + next.getY()));
            }
            // Only the normalizing path checks the length; without normalize, a zero sum still
            // returns true.
            if (normalize) {
                double lengthSquared = out.getX() * out.getX() +
                        out.getY() * out.getY() + out.getZ() * out.getZ();
                // A zero sum from collinear or degenerate vertices leaves out as the zero vector
                // and reports false.
                if (lengthSquared > 0.0) {
                    out.scaleInPlace(1.0 / Math.sqrt(lengthSquared));
                } else {
                    computable = false;
                }
            }
        }
        return computable;
    }

    /**
     * Intersect the segment, delimited by the two points segmentPoint1 and segmentPoint2, with the
     * polygon.
     *
     * @param segmentPoint1 First point of the segment.
     * @param segmentPoint2 Second point of the segment.
     * @param polygonPoints Points of the polygon; the first three define the plane
     *
     * @return Point of the intersection if the segment intersects the polygon, null otherwise.
     */
    @SuppressFBWarnings(
            value = "CE_CLASS_ENVY",
            justification = "This uses a lot of Vector methods, but does not belong in that class.")
    static MVector3d intersectSegmentWithPolygon(Vector3d segmentPoint1, Vector3d segmentPoint2,
        Vector3d[] polygonPoints) {
        MVector3d polygonNormal = MVector3d.create();
                MVector3d[] segmentsToIntersectionPoint = new MVector3d[polygonPoints.length];
        MVector3d intersectionPoint = MVector3d.create();

        //Cross product of the two sides of the polygon that start from polygonPoints[0].
        polygonNormal.setX((polygonPoints[1].getY() - polygonPoints[0].getY()) * (polygonPoints[2]
                .getZ() - polygonPoints[0].getZ()) - (polygonPoints[1].getZ() - polygonPoints[0]
                .getZ()) * (polygonPoints[2].getY() - polygonPoints[0].getY()));
        polygonNormal.setY((polygonPoints[1].getZ() - polygonPoints[0].getZ()) * (polygonPoints[2]
                .getX() - polygonPoints[0].getX()) - (polygonPoints[1].getX() - polygonPoints[0]
                .getX()) * (polygonPoints[2].getZ() - polygonPoints[0].getZ()));
        polygonNormal.setZ((polygonPoints[1].getX() - polygonPoints[0].getX()) * (polygonPoints[2]
                .getY() - polygonPoints[0].getY()) - (polygonPoints[1].getY() - polygonPoints[0]
                .getY()) * (polygonPoints[2].getX() - polygonPoints[0].getX()));
        // Exactly collinear first three points define no plane. Later points are assumed to lie in
        // the plane of the first three.
        if (polygonNormal.getX() == 0 && polygonNormal.getY() == 0 && polygonNormal.getZ() == 0) {
            return null;
        } else {
            //Compute the unit normal vector of the plane.
            //Normalize.
            polygonNormal.normalizeInPlace();
        }

        double num;
        double den;

        //Compute the shortest distance to the plane, may be negative.
        num = -polygonNormal.getX() * polygonPoints[0].getX() - polygonNormal.getY() * polygonPoints[0].getY() - polygonNormal.getZ() * polygonPoints[0].getZ();
        // num is the constant d in the plane equation n·x + d = 0. den is the segment vector
        // projected on the unit normal, so |den| < 1e-4 means the segment is parallel or too short
        // to cross.
        den = polygonNormal.getX() * (segmentPoint2.getX() - segmentPoint1.getX()) + polygonNormal.getY() * (segmentPoint2.getY() - segmentPoint1.getY()) + polygonNormal.getZ() * (segmentPoint2.getZ() - segmentPoint1.getZ());
        if (Math.abs(den) < 0.0001) /* The segment is parallel to the plane */ {
            return null;
        }
        //the intersection point can be defined : I=segmentPoint1+(segmentPoint2-segmentPoint1)*sc
        double sc = -(num + polygonNormal.getX() * segmentPoint1.getX() + polygonNormal.getY() * segmentPoint1.getY() + polygonNormal.getZ() * segmentPoint1.getZ()) / den;
        // I have the position of the intersection point
        // on the line trough the segment.
        if ((sc <= 0) || (sc >= 1)) {
            // Both bounds are strict, so a segment whose endpoint lies on the plane gets null.
            // Example: plane z = 0 and a segment from z = -1 to z = 3 give num = 0, den = 4 and sc
            // = 0.25. Reversing the normal flips num and den together, so winding does not change
            // sc.
            return null;
        }

        // Now I have to detect if the point P is inside the polygon.
        intersectionPoint.setX(segmentPoint1.getX() + sc * (segmentPoint2.getX() - segmentPoint1.getX()));
        intersectionPoint.setY(segmentPoint1.getY() + sc * (segmentPoint2.getY() - segmentPoint1.getY()));
        intersectionPoint.setZ(segmentPoint1.getZ() + sc * (segmentPoint2.getZ() - segmentPoint1.getZ()));

        // Unit vectors from the intersection point to each vertex; the angle between consecutive
        // ones is the angle that edge subtends at the point.
        for (int i = 0; i < polygonPoints.length; i++) {
            segmentsToIntersectionPoint[i] = MVector3d.create();
            segmentsToIntersectionPoint[i].setX(polygonPoints[i].getX() - intersectionPoint.getX());
            segmentsToIntersectionPoint[i].setY(polygonPoints[i].getY() - intersectionPoint.getY());
            segmentsToIntersectionPoint[i].setZ(polygonPoints[i].getZ() - intersectionPoint.getZ());
            segmentsToIntersectionPoint[i].normalizeInPlace();
        }

        //To ensure a polygon that is not convexe we cannot just add the angles. Only the
        //positive angles should be added, and the negative angles should be subtracted.
        double cosAngleAt1, angle, sum;
        sum = 0;
        boolean flip = false; //There will be angle to be flipped from positive to negative class.
        //If the angle is flipped once this parameter will be reset and a fip back is not done for
        //this angle.
        //this method of determining convexe vs not fails when a flipped angle slips to 180.
        Vector3d tempVector1, tempVector2, tempVector3;
        double angleFlip = 0.0;
        // Covers pairs i, i+1 only. The closing pair from the last vertex back to the first is
        // added after the loop, always positive and without the flip test.
        for (int i = 0; i < (segmentsToIntersectionPoint.length - 1); i++) {
            cosAngleAt1 = segmentsToIntersectionPoint[i].getX() * segmentsToIntersectionPoint[i + 1].getX() +
                    segmentsToIntersectionPoint[i].getY() * segmentsToIntersectionPoint[i + 1].getY() +
                    segmentsToIntersectionPoint[i].getZ() * segmentsToIntersectionPoint[i + 1].getZ();
            if (i > 0) {
                tempVector3 = segmentsToIntersectionPoint[i - 1].crossProduct(segmentsToIntersectionPoint[i]);
            } else {
                tempVector3 = segmentsToIntersectionPoint[segmentsToIntersectionPoint.length - 1]
                        .crossProduct(segmentsToIntersectionPoint[0]);
            }
            tempVector1 = segmentsToIntersectionPoint[i];
            tempVector2 = segmentsToIntersectionPoint[i + 1];
            // Compares the turn of the previous pair with the turn of the current pair. A value
            // above 90 degrees marks a reversed turning direction.
            angleFlip = Math.toDegrees(Math.acos(tempVector3
                    .dotProduct(tempVector1.crossProduct(tempVector2))));
            if (cosAngleAt1 > 1.0) {
                cosAngleAt1 = 1.0;
            }
            if (cosAngleAt1 < -1.0) {
                cosAngleAt1 = -1.0;
            }
            angle = Math.acos(cosAngleAt1);
            if (!flip && angleFlip > 90)
            {
                angle = -angle;
                flip = true; // Flip from this point onwards
            } else {
                flip = false;
            }
            sum += angle;
        }
        cosAngleAt1 = segmentsToIntersectionPoint[segmentsToIntersectionPoint.length - 1].getX() * segmentsToIntersectionPoint[0].getX() + segmentsToIntersectionPoint[segmentsToIntersectionPoint.length - 1].getY() * segmentsToIntersectionPoint[0].getY() + segmentsToIntersectionPoint[segmentsToIntersectionPoint.length - 1].getZ() * segmentsToIntersectionPoint[0].getZ();
        if (cosAngleAt1 > 1.0) {
            cosAngleAt1 = 1.0;
        }
        if (cosAngleAt1 < -1.0) {
            cosAngleAt1 = -1.0;
        }
        angle = Math.acos(cosAngleAt1);
        //Add the last segment
        sum += angle;
        //Convert into degrees
        sum = Math.toDegrees(sum);
        // Anything not within 1e-4 degrees of a full turn is treated as outside.
        if (Math.abs(sum - 360.0) > 0.0001) {
            return null;
        }

        return MVector3d.create(intersectionPoint);
    }

    /**
     * Computes the average vertex from the given set of vertices.
     *
     * @param vertices the set of vertices from which to compute the average vertex.
     * @param averageOut the input vector used to output the computed average vertex.
     */
    static void averageVertex(Vector3d[] vertices, MVector3d averageOut) {
        int n = vertices.length;
        if (n > 2) {
            // Same closing-duplicate rule as getArea, so a closed triangle given as four points
            // averages over three.
            if (vertices[0].equalsWithTolerance(vertices[n - 1], 1e-3)) {
                n--;
            }
            for (int i = 0; i < n; i++) {
                // averageOut is summed into without being cleared, so callers must pass a zero
                // vector or its old content skews the result. With exactly two vertices, or none,
                // averageOut is left unchanged.
                averageOut.addInPlace(vertices[i]);
            }
            averageOut.scaleInPlace(1.0 / n);
        } else if (n == 1) {
            averageOut.set(vertices[0]);
        }
    }

    /**
     * This method returns whether the 2 input polygons coincide.
     *
     * @param polygon1 the first polygon.
     * @param polygon2 the second polygon.
     *
     * @return True if every vertex in polygon1 is in polygon2, and no vertex in polygon2 is in
     * polygon1. False otherwise.
     */
    static boolean coincides(List<? extends Vector3d> polygon1, List<? extends Vector3d> polygon2) {
        // An empty polygon1 passes this loop vacuously.
        for (Vector3d v : polygon1) {
            if (!isPointInPolygon(v, polygon2)) {
                return false;
            }
        }

        // need to check opposite
        for (Vector3d v : polygon2) {
            // Boundary points count as inside for isPointInPolygon. Any vertex of polygon2 lying
            // on a vertex or edge of polygon1 therefore makes this return false.
            if (isPointInPolygon(v, polygon1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compute the centroid of a set of 3D vertices defining a face disregarding holes. Uses the
     * concept of polygon centroid. This also takes into account
     * the case where multiple polygon geometries are planar and axis aligned, but at different
     * heights (i.e. the 3D centroid cannot be found just by taking the average of the polygon's
     * coordinates). However if the polygon is un-organised (unordered with heavy intersections of
     * sides) this may break down, and a sort would need to be performed.
     *
     * @param vertices 3D vertices defining a face disregarding holes.
     * @param out Computed centroid (3D).
     */
    static void computeCentroid(Vector3d[] vertices, MVector3d out) {
        // Check each of the projected planes - numerator of centroid divided by total area
        // for a planar polygon. Here we assume that the polygon is planar.
        MVector3d[] vertices2 = Arrays.stream(vertices).map(v -> MVector3d.create(v))
                .toArray(MVector3d[]::new);
        // The XY pass gives the X and Y of the area-weighted centroid.
        MVector3d centroidXY = MVector3d.create();
        computeAreaCentroid(vertices2, centroidXY);
        // Each copy becomes (Z, Y), so the second pass yields the Z centroid in its X slot. The
        // mirrored winding is harmless because the centroid formula divides by the signed area.
        for (int i = 0; i < vertices2.length; i++) {
            vertices2[i].setX(vertices2[i].getZ());
        }
        MVector3d centroidYZ = MVector3d.create();
        // A polygon in a vertical plane has zero XY area, so its X and Y come from the
        // vertex-average fallback.
        computeAreaCentroid(vertices2, centroidYZ);
        out.set(centroidXY.getX(), centroidXY.getY(), centroidYZ.getX());
    }

    /**
     * Compute the 2D centroid of a set of 2D vertices defining a face disregarding holes. Uses the
     * concept of polygon centroid.
     *
     * @param vertices 3D vertices defining a face disregarding holes.
     * @param out Computed centroid (2D).
     */
    private static void computeAreaCentroid(Vector3d[] vertices, MVector3d out) {
        int n = vertices.length;
        // With two vertices, or none, out is left as passed in.
        if (n > 2) {
            if (vertices[0].equalsWithTolerance(vertices[n - 1], 1e-3)) {
                n--;
            }
            out.set(0.0, 0.0, 0.0);
            double polygonEnclosedArea = 0.0;
            int j = 0;
            for (int i = 0; i < n; i++) {
                j = (i + 1) % n;
                // Centroid sums: (xi + xj) times the cross term xi·yj − xj·yi, later divided by
                // 6A. Example, unit square: the X sum is 2 + 1 = 3, and 3 / (6 · 1) = 0.5.
                out.setX(out.getX() + (vertices[i].getX() + vertices[j].getX()) *
                        (vertices[i].getX() * vertices[j].getY() - vertices[j].getX() *
                                vertices[i].getY()));
                out.setY(out.getY() + (vertices[i].getY() + vertices[j].getY()) *
                        (vertices[i].getX() * vertices[j].getY() - vertices[j].getX() *
                                vertices[i].getY()));
            }
            // computeSignedArea drops the same closing duplicate with the same 1e-3 tolerance, so
            // numerator and area use the same vertex count.
            polygonEnclosedArea = computeSignedArea(vertices); // See formula for polygon centroid.
            // Areas of magnitude 1e-6 or less fall back to the plain vertex average, which
            // includes Z. The area branch leaves Z at 0.
            if (Math.abs(polygonEnclosedArea) > 1.0e-6) {
                out.scaleInPlace(1.0 / (6.0 * polygonEnclosedArea));
            } else {
                // If area is 0 then we use the average vertex.
                out.set(0.0, 0.0, 0.0);
                for (int i = 0; i < n; i++) {
                    out.addInPlace(vertices[i]);
                }
                out.scaleInPlace(1.0 / n);
            }
        } else if (n == 1) {
            out.set(vertices[0]);
        }
    }

    /**
     * Computes the signed area of the polygon, ignoring holes. Used for computing the polygon
     * centroid.
     *
     * @param vertices 2D vector of the vertices of the projected polygon.
     *
     * @return signed area of the polygon, ignoring holes.
     */
    private static double computeSignedArea(Vector3d[] vertices) {
        double area = 0.0;
        int n = vertices.length;
        if (n > 2) {
            if (vertices[0].equalsWithTolerance(vertices[n - 1], 1e-3)) {
                n--;
            }
            int j = 0;
            for (int i = 0; i < n; i++) {
                j = (i + 1) % n;
                // Shoelace term. The total is positive for counter-clockwise order in the XY
                // plane, e.g. +1 for the unit square (0,0),(1,0),(1,1),(0,1).
                area += vertices[i].getX() * vertices[j].getY() - vertices[j].getX() * vertices[i].getY();
            }
            area *= 0.5;
        }
        return area;
    }

    /**
     * Returns whether the polygon is convex.
     *
     * @param polygon - set of vertices. It is assumed that the polygon is planar.
     *
     * @return True if all interior angles of the polygon are less than 180 degrees, false
     * otherwise.
     */
    static boolean isConvex(List<? extends Vector3d> polygon) {
        if (polygon.size() < 3) {
            return false;
        }
        if (polygon.size() == 3) {
            return true;
        }
        int normalIndex = 0;
        MVector3d normal = MVector3d.create();
        // Takes as reference the first vertex whose incoming and outgoing edges are not parallel
        // (squared cross length at least 1e-12). Only vertices 0 to size-2 are tried.
        for (int i = 0; i < polygon.size() - 1 && normal.getLengthSquared() < 1e-12; i++) {
            normal = polygon.get(i).subtract(polygon.get((i - 1 + polygon.size()) % polygon.size()))
                    .crossProduct(polygon.get(i + 1).subtract(polygon.get(i)));
            normalIndex = i;
        }

        MVector3d v1 = MVector3d.create();
        MVector3d v2 =  MVector3d.create();
        MVector3d cross = MVector3d.create();

        for (int i = 0; i < polygon.size(); i++) {
            // The reference vertex trivially agrees with itself.
            if (i == normalIndex) {
                continue;
            }

            v1.set(polygon.get(i));
            v1.subtractInPlace(polygon.get((i - 1 + polygon.size()) % polygon.size()));
            v2.set(polygon.get((i + 1) % polygon.size()));
            v2.subtractInPlace(polygon.get(i));

            cross.set(v1);
            cross.crossProductInPlace(v2);

            // A vertex turning opposite to the reference is reflex. A straight vertex gives a zero
            // cross product and passes.
            if (cross.dotProduct(normal) < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check if any edge of the second polygon is within the given distance of an edge of the
     * first polygon.
     *
     * @param polygon1 the first polygon.
     * @param polygon2 the second polygon.
     * @param distance the required distance.
     * @return true if any edge of polygon2 is within distance of an edge of polygon1.
     */
    static boolean edgesWithinDistance(List<? extends Vector3d> polygon1,
            List<? extends Vector3d> polygon2, double distance) {
        MVector3d a0 = MVector3d.create();
        MVector3d a1 = MVector3d.create();
        MVector3d b0 = MVector3d.create();
        MVector3d b1 = MVector3d.create();
        // Comparing squared distances avoids a square root per pair. The test is strict, so edges
        // exactly at the distance do not count, and a negative distance behaves like its absolute
        // value.
        double distanceSquared = distance * distance;
        MSegment3d seg1 = MSegment3d.create(a0, a1);
        MSegment3d seg2 = MSegment3d.create(b0, b1);
        // Both loops wrap, so each polygon's closing edge is included. An empty polygon gives
        // false.
        for (int i = 0; i < polygon2.size(); i++) {
            a0.set(polygon2.get(i));
            a1.set(polygon2.get((i + 1) % polygon2.size()));
            seg1.set(a0, a1);
            for (int j = 0; j < polygon1.size(); j++) {
                b0.set(polygon1.get(j));
                b1.set(polygon1.get((j + 1) % polygon1.size()));
                seg2.set(b0, b1);
                if (seg1.distanceSquared(seg2) < distanceSquared) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if any of the edges of the second polygon are within fixed tolerance distance of an
     * edge of the first polygon.
     *
     * @param polygon1 the first polygon.
     * @param polygon2 the second polygon.
     * @return true if any edge of polygon2 is within the tolerance of an edge of polygon1.
     */
    static boolean edgesWithinTolerance(List<? extends Vector3d> polygon1, List<? extends Vector3d> polygon2) {
        // The fixed tolerance is in the same units as the vertex coordinates.
        return edgesWithinDistance(polygon1, polygon2, 0.001);
    }

}
