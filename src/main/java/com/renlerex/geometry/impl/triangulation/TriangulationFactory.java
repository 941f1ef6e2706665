/*
 * Turns a polygon and its hole polygons into triangles, using the simplest method that applies. A
 * lone triangle is kept, a quad is split along one diagonal, and a convex polygon without holes is
 * fanned. Everything else goes to Java 3D when there are one to nine holes, or otherwise to
 * poly2tri with Java 3D as a fallback. Failures are retried without holes and logged rather than
 * thrown, so the returned list may be empty. The hand-built paths send every triangle through
 * addTriangle, which drops triangles with coincident corners.
 */
package com.renlerex.geometry.impl.triangulation;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class TriangulationFactory implements com.renlerex.geometry.internal.TriangulationFactory
{
	private static final Logger logger = LoggerFactory.getLogger(TriangulationFactory.class);
	
	/**
	 * This list is only read: it is passed to Java3dTriangulator for the retry that ignores holes.
	 */
	private static final List<List<Vector3d>> emptyHoles = new ArrayList<>();
	
	@Override
	public List<Triangle3d> triangulate(Polygon3d polygon, Collection<Polygon3d> holes)
	{
		Function<Polygon3d, List<Vector3d>> toVectorList = p -> p.getVertices().stream().map(MVector3d::create).collect(Collectors.toList());
		
		List<Vector3d> vertices = toVectorList.apply(polygon);
		List<List<Vector3d>> holeVertices = holes.stream().map(toVectorList).collect(Collectors.toList());
		List<Triangle3d> triangulation = new ArrayList<>();
		
		if (holeVertices.isEmpty() && (vertices.size() == 3))
		{
			addTriangle(triangulation, Vector3d.create(vertices.get(0)), Vector3d.create(vertices.get(1)), Vector3d.create(vertices.get(2)));
		}
		else if (holeVertices.isEmpty() && vertices.size() == 4)
		{
			triangulateQuad(vertices, triangulation);
		}
		else if (holeVertices.isEmpty() && Polygon3d.create(vertices).isConvex())
		{
			triangulateFan(vertices, triangulation);
		}
		else if (usesJava3dTriangulation(vertices.size(), holeVertices.size()))
		{
			try
			{
				Java3dTriangulator.triangulate2(vertices, holeVertices, triangulation);
			}
			catch (Throwable e1)
			{
				logger.warn("Could not triangulate polygon. Trying without holes.", e1);
				try
				{
					// The retry treats the polygon as solid, so its holes end up filled in the
					// result.
					Java3dTriangulator.triangulate2(vertices, emptyHoles, triangulation);
				}
				catch (Exception e2)
				{
					logger.error("Polygon triangulation failed!", e2);
				}
			}
		}
		else if (vertices.size() >= 3)
		{
			try
			{
				Poly2TriTriangulator.triangulate(vertices, holeVertices, triangulation);
			}
			catch (Throwable e1)
			{
				logger.warn("Could not triangulate polygon. Trying with other algorithm.", e1);
				try
				{
					Java3dTriangulator.triangulate2(vertices, holeVertices, triangulation);
				}
				catch (Throwable e2)
				{
					logger.warn("Could not triangulate polygon. Trying without holes.", e2);
					try
					{
						Java3dTriangulator.triangulate2(vertices, emptyHoles, triangulation);
					}
					catch (Throwable e3)
					{
						logger.error("Polygon triangulation failed.", e3);
					}
				}
			}
		}
		return triangulation;
	}

	// Create a fan of triangles around the first vertex
	private static void triangulateFan(List<Vector3d> vertices, List<Triangle3d> triangles)
	{
		Vector3d base = vertices.get(0);
		// n vertices give n - 2 triangles. For v0..v4 they are (v0,v1,v2), (v0,v2,v3) and
		// (v0,v3,v4).
		for (int i = 1; i < vertices.size() - 1; ++i)
		{
			addTriangle(triangles, base, vertices.get(i), vertices.get(i + 1));
		}
	}
	
	/**
	 * Add a triangle of provided points if the points pass a certain minimum required distance
	 */
	private static void addTriangle(List<Triangle3d> triangles, Vector3d v1, Vector3d v2, Vector3d v3)
	{
		// The threshold is compared against squared distances, so corners closer than 1e-10 count
		// as coincident and the triangle is dropped.
		double minSeparation = 1e-20;
		if ((v1.distanceSquared(v2) > minSeparation) &&
			(v2.distanceSquared(v3) > minSeparation) &&
			(v3.distanceSquared(v1) > minSeparation))
		{
			triangles.add(MTriangle3d.create(Vector3d.create(v1), Vector3d.create(v2), Vector3d.create(v3)));
		}
	}

	// Split the quad into two triangles along the diagonal chosen from the orientation of its corners.
	private static void triangulateQuad(List<Vector3d> vertices, List<Triangle3d> triangles)
	{
		Vector3d p0 = vertices.get(0);
		Vector3d p1 = vertices.get(1);
		Vector3d p2 = vertices.get(2);
		Vector3d p3 = vertices.get(3);

		// normal is the corner cross product at p0. Each triCross is the corner cross product at
		// p1, p2 or p3 projected onto it, so its sign tells whether that corner turns the same way
		// as p0.
		Vector3d normal = p3.subtract(p0).crossProduct(p1.subtract(p0));
		double normalLengthSq = normal.dotProduct(normal);
		double triCross0 = p0.subtract(p1).crossProduct(p2.subtract(p1)).dotProduct(normal);
		double triCross1 = p1.subtract(p2).crossProduct(p3.subtract(p2)).dotProduct(normal);
		double triCross2 = p2.subtract(p3).crossProduct(p0.subtract(p3)).dotProduct(normal);
		// This flag is true when more corners turn like p0 than against it. For the unit square
		// (0,0),(1,0),(1,1),(0,1), all four signs are +1 and the sum is 4.
		boolean convex = Math.signum(normalLengthSq) + Math.signum(triCross0) + Math.signum(triCross1) + Math.signum(triCross2) > 0;

		// With one reflex corner, the split goes through that corner. A reflex p1 or p3 selects
		// diagonal p1-p3, while a reflex p0 or p2, or the square above, selects p0-p2.
		if (convex && triCross0 < 0 ||
				!convex && triCross0 > 0 ||
				convex && triCross2 < 0 ||
				!convex && triCross2 > 0)
		{
			addQuad(triangles, p1, p2, p3, p0);
		}
		else
		{
			addQuad(triangles, p0, p1, p2, p3);
		}
	}

	private static void addQuad(List<Triangle3d> triangles, Vector3d p0, Vector3d p1, Vector3d p2, Vector3d p3)
	{
		addTriangle(triangles, p0, p1, p2);
		addTriangle(triangles, p0, p2, p3);
	}	

	/**
	 * Determines which triangulation algorithm is used for polygons with given vertex and hole counts.
	 * False means default Poly2Tri algorithm, true means Java3d.
	 */
	public static boolean usesJava3dTriangulation(int vertexCount, int holeCount)
	{
		// True for one to nine holes with at least three outline vertices.
		return vertexCount >= 3 && holeCount < 10 && holeCount > 0;
	}
}
