/*
 * Finds shortest-distance segments between meshes and points by checking every triangle. Point
 * queries take, for each triangle, either the perpendicular foot on it or the nearest point on one
 * of its edges. XY-projection queries compare every pair of triangles and return a zero-length
 * segment as soon as a vertex of one lies inside the other's projection; otherwise they keep the
 * closest flattened edge pair. Both scans keep the shortest candidate and stop early at zero
 * length, and an empty mesh yields an empty Optional. The three-dimensional mesh-to-mesh queries
 * are delegated to GeomUtils.
 */
package com.renlerex.geometry.impl.utils;

import com.renlerex.geometry.impl.legacy.GeomUtils;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collection;
import java.util.Optional;

public class DistanceUtils
{
	private DistanceUtils()
	{
	}

	public static Optional<Segment3d> meshToPointMinimumDistance(TriangleMesh mesh, Vector3d point)
	{
		double distSq;
		double minDistSq = Double.MAX_VALUE;
		Segment3d distanceSeg = null;

		Segment3d seg;
		for (Triangle3d tri : mesh.toTriangleCollection())
		{
			seg = nearestSegmentToPoint(tri, point);
			distSq = seg.getLengthSquared();
			if (distSq < minDistSq)
			{
				minDistSq = distSq;
				distanceSeg = seg;
			}

			// A zero length cannot be beaten, so the rest of the mesh is skipped.
			if (minDistSq <= 0.0)
			{
				return Optional.of(distanceSeg);
			}
		}
		return Optional.ofNullable(distanceSeg);
	}

	public static Optional<Segment3d> meshMinimumDistance(TriangleMesh mesh1, TriangleMesh mesh2)
	{
		return GeomUtils.distance(mesh1, mesh2);
	}

	public static Optional<Segment3d> meshVerticalDistance(TriangleMesh mesh1, TriangleMesh mesh2)
	{
		return GeomUtils.verticalDistance(mesh1, mesh2);
	}

	public static Optional<Segment3d> meshHorizontalDistance(TriangleMesh mesh1, TriangleMesh mesh2)
	{
		return GeomUtils.horizontalDistance(mesh1, mesh2);
	}

	public static Optional<Segment2d> projectionDistanceOnXY(TriangleMesh mesh1, TriangleMesh mesh2)
	{
		double distSq;
		double minDistSq = Double.MAX_VALUE;
		Optional<Vector2d> contact;
		Segment2d distanceSeg = null;
		Segment2d seg;
		Collection<Triangle3d> tris1 = mesh1.toTriangleCollection();
		Collection<Triangle3d> tris2 = mesh2.toTriangleCollection();

		// Every pair of triangles is examined, so the cost grows with the product of the two
		// triangle counts.
		for (Triangle3d tri1 : tris1)
		{
			for (Triangle3d tri2 : tris2)
			{
				contact = findVertexContact(tri1, tri2);
				if (contact.isPresent())
				{
					return Optional.of(MSegment2d.create(contact.get(), contact.get()));
				}

				seg = closestSegmentBetween(tri1, tri2);
				distSq = seg.getLengthSquared();
				if (distSq < minDistSq)
				{
					minDistSq = distSq;
					distanceSeg = seg;
				}

				if (minDistSq <= 0.0)
				{
					return Optional.of(distanceSeg);
				}
			}
		}
		return Optional.ofNullable(distanceSeg);
	}

	private static Optional<Vector2d> findVertexContact(Triangle3d tri1, Triangle3d tri2)
	{
		// tri2's vertices are tested against tri1 first. The first vertex found wins and is
		// dropped to XY.
		for (Vector3d vertex : tri2)
		{
			if (containsPoint(tri1, vertex))
			{
				return Optional.of(vertex.to2dVector());
			}
		}
		for (Vector3d vertex : tri1)
		{
			if (containsPoint(tri2, vertex))
			{
				return Optional.of(vertex.to2dVector());
			}
		}
		return Optional.empty();
	}

	private static Segment2d closestSegmentBetween(Triangle3d tri1, Triangle3d tri2)
	{
		// vecA and vecB start at the first corners and are kept only if no edge pair gives a
		// length below Double.MAX_VALUE.
		double minDistSq = Double.MAX_VALUE;
		Vector3d vecA = tri1.getFirstPoint();
		Vector3d vecB = tri2.getFirstPoint();
		Polygon3d poly1 = tri1;
		Polygon3d poly2 = tri2;

		for (Segment3d edge1 : (Iterable<Segment3d>) poly1::getEdgeIterator)
		{
			for (Segment3d edge2 : (Iterable<Segment3d>) poly2::getEdgeIterator)
			{
				// Both edges are dropped to z = 0, so the distance is measured in the XY
				// projection only.
				Segment3d dist = GeomUtils.segmentSegmentDistance(flattenSegment(edge1), flattenSegment(edge2));
				final double distSq = dist.getLengthSquared();
				if (distSq < minDistSq)
				{
					minDistSq = distSq;
					vecA = dist.getStartPoint();
					vecB = dist.getEndPoint();
				}
			}
		}
		return MSegment2d.create(vecA.to2dVector(), vecB.to2dVector());
	}

	private static Segment3d flattenSegment(Segment3d segment)
	{
		return MSegment3d.create(
				flattenPoint(segment.getStartPoint()),
				flattenPoint(segment.getEndPoint())
		);
	}

	private static Vector3d flattenPoint(Vector3d vector)
	{
		return Vector3d.create(vector.getX(),
				vector.getY(),
				0);
	}

	private static boolean containsPoint(Triangle3d tri, Vector3d pt)
	{
		Vector3d p1 = tri.getFirstPoint();
		Vector3d p2 = tri.getSecondPoint();
		Vector3d p3 = tri.getThirdPoint();
		final double p1x = p1.getX();
		final double p1y = p1.getY();
		final double p2x = p2.getX();
		final double p2y = p2.getY();
		final double p3x = p3.getX();
		final double p3y = p3.getY();
		final double px = pt.getX();
		final double py = pt.getY();

		final double epsilon = 0.00001;

		double s;
		double t;
		// Check signed area of given triangle.
		final double area = 0.5 * (-p2y * p3x + p1y * (-p2x + p3x) + p1x * (p2y - p3y) + p2x * p3y);
		if (Math.abs(area) < epsilon) // degenerate triangle, test as segments
		{
			for (Segment3d edge : (Iterable<Segment3d>) tri::getEdgeIterator)
			{
				if (pointInside2dSegment(edge, pt))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			// Barycentric coordinates of the point in the XY plane
			final double inverseDet = 1.0 / (2.0 * area);
			// Example: triangle (0,0),(1,0),(0,1) has area 0.5, so inverseDet is 1. Point
			// (0.25,0.25) gives s = t = 0.25 with a sum of 0.5, so it is inside. Points on the
			// boundary also count as inside.
			s = inverseDet * (p1y * p3x - p1x * p3y + (p3y - p1y) * px + (p1x - p3x) * py);
			t = inverseDet * (p1x * p2y - p1y * p2x + (p1y - p2y) * px + (p2x - p1x) * py);

			// The point is inside if both coordinates and their sum lie within [0, 1]
			return s >= 0 && s <= 1 && t >= 0 && t <= 1 && (s + t) <= 1;
		}
	}

	public static boolean pointInside2dSegment(Segment3d segment, Vector3d point)
	{
		Vector3d startPoint = segment.getStartPoint();
		Vector3d direction = segment.getEndPoint().subtract(startPoint);
		Vector3d fromStart = point.subtract(startPoint);

		// This is an absolute tolerance and is not scaled by the segment length.
		double epsilon = 0.00001;

		// Only the z component is used below. It is the 2D cross product of the XY parts, which is
		// zero when the point is collinear with the segment.
		Vector3d cross = direction.crossProduct(fromStart);

		// pts is on segment if cross product result is close to a zero vector and dot product result is between 0 and segment's squared length
		if (Math.abs(cross.getZ()) < epsilon)
		{
			double dot = direction.getX() * fromStart.getX() + direction.getY() * fromStart.getY();
			double segmentLengthSquared = direction.getX() * direction.getX() + direction.getY() * direction.getY();
			// Strict bounds exclude the endpoints. For segment (0,0)-(2,0), point (1,0) gives dot
			// 2 < 4 and passes, while (0,0) gives dot 0 and fails.
			if (dot > 0 && dot < segmentLengthSquared)
			{
				return true;
			}
		}
		return false;
	}

	private static Segment3d nearestSegmentToPoint(Triangle3d tri, Vector3d point)
	{
		// A line through the point along the triangle normal hits the triangle only when the point
		// projects inside it. In that case the segment runs from that foot to the point.
		Optional<Vector3d> intersect = GeomUtils.lineTriangleIntersection(
				MLine3d.create(point, point.add(tri.getNormal())),
				tri);
		if (intersect.isPresent())
		{
			return MSegment3d.create(intersect.get(), point);
		}

		double distSq;
		double minDistSq = Double.MAX_VALUE;
		Vector3d pt0 = point;
		Vector3d pt1 = point;
		Segment3d seg;

		// Otherwise the nearest point lies on an edge. Each edge result has its start and end
		// swapped when stored, relative to the segment from pointSegmentDistance.
		for (Segment3d edge : (Iterable<Segment3d>) tri::getEdgeIterator)
		{
			seg = GeomUtils.pointSegmentDistance(point, edge);
			distSq = seg.getLengthSquared();
			if (distSq < minDistSq)
			{
				minDistSq = distSq;
				pt0 = seg.getEndPoint();
				pt1 = seg.getStartPoint();
			}
		}
		return MSegment3d.create(pt0, pt1);
	}
}
