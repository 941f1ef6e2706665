/*
 * Triangulates a polygon with holes through the poly2tri library. Outline and hole vertices are
 * wrapped as PolygonPoints that keep their z values, and each hole is attached to the outline
 * polygon. The library then triangulates that polygon in place, and each resulting Delaunay
 * triangle is converted back into an MTriangle3d and appended to the caller's list.
 */
package com.renlerex.geometry.impl.triangulation;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.stream.Collectors;

import org.poly2tri.Poly2Tri;
import org.poly2tri.geometry.polygon.Polygon;
import org.poly2tri.geometry.polygon.PolygonPoint;
import org.poly2tri.triangulation.delaunay.DelaunayTriangle;

@ExtensionInterface
public final class Poly2TriTriangulator
{
	/**
	 * Only static methods are offered, so there are no instances.
	 */
	private Poly2TriTriangulator()
	{	
	}
	
	/**
	 * Triangulates the area inside the outline, masking the holes.
	 * The resulting triangles are added to the provided list.
	 */
	public static void triangulate(
			List<? extends Vector3d> outlinePoints,
			List<? extends List<? extends Vector3d>> holes,
			List<? super MTriangle3d> triangulation)
	{
		List<PolygonPoint> points;
		List<PolygonPoint> pointsHole;
		
		points = outlinePoints.stream()
							  .map( vertex -> new PolygonPoint(vertex.getX(), vertex.getY(), vertex.getZ()) )
							  .collect(Collectors.toList());
		
		Polygon polygon = new Polygon(points);
		
		for (List<? extends Vector3d> hole : holes)
		{
			pointsHole = hole.stream()
							 .map( vertex -> new PolygonPoint(vertex.getX(), vertex.getY(), vertex.getZ()) )
							 .collect(Collectors.toList());
			Polygon holePolygon = new Polygon(pointsHole);
			polygon.addHole(holePolygon);
		}

		// The result is stored on the polygon itself, so getTriangles is read only after this
		// call.
		Poly2Tri.triangulate(polygon);
	    
	    List<DelaunayTriangle> delaunayTriangles = polygon.getTriangles();

	    for (DelaunayTriangle triangle : delaunayTriangles)
	    {
	        // Triangles are appended, and entries already in the list are kept. No filtering of
	        // tiny triangles happens here, unlike the factory's addTriangle.
	        triangulation.add( MTriangle3d.create(
	        		MVector3d.create(triangle.points[0].getX(), triangle.points[0].getY(), triangle.points[0].getZ()),
	        		MVector3d.create(triangle.points[1].getX(), triangle.points[1].getY(), triangle.points[1].getZ()),
	        		MVector3d.create(triangle.points[2].getX(), triangle.points[2].getY(), triangle.points[2].getZ())));
	    }
	}

}
