/*
 * Triangulates a polygon with holes through the Java 3D utilities. The outline and hole points are
 * copied into one flat Point3d array, which a GeometryInfo describes as a single contour: the
 * outline strip followed by one strip per hole. The GeometryInfo is triangulated in place, then
 * read back three vertices at a time, and each triple is appended to the caller's list as an
 * MTriangle3d.
 */
package com.renlerex.geometry.impl.triangulation;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.Triangulator;

import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

@ExtensionInterface
final class Java3dTriangulator
{
	public static void triangulate2(
			List<? extends Vector3d> outlinePoints,
			List<? extends List<? extends Vector3d>> holes,
			List<? super MTriangle3d> triangulation)
	{
		int[] contourCounts = {1 + holes.size()}; // a single contour made of the outline strip and the hole strips
		// Strip lengths follow the same order in which the points are copied below. For example, a
		// 4-point outline with one 3-point hole gives {4, 3} and a 7-point array.
		int[] stripCounts = new int[1 + holes.size()];
		int i = 1;

		stripCounts[0] = outlinePoints.size();
		for (List<? extends Vector3d> hole : holes)
		{
			stripCounts[i++] = hole.size();
		}

		// Despite its name, this sums every strip, the outline included, so it is the total point
		// count.
		int totalHoleSize = 0;
		for (int stripCount : stripCounts)
		{
			totalHoleSize += stripCount;
		}

		Point3d[] points = new Point3d[totalHoleSize];
		int j = 0;

		for (Vector3d point : outlinePoints)
		{
			points[j++] = new Point3d(point.getX(), point.getY(), point.getZ());
		}
		
		for (List<? extends Vector3d> hole : holes)
		{
			for (Vector3d point : hole)
			{
				points[j++] = new Point3d(point.getX(), point.getY(), point.getZ());
			}
		}

		GeometryInfo geomInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		geomInfo.setCoordinates(points);
		geomInfo.setStripCounts(stripCounts);
		geomInfo.setContourCounts(contourCounts);

		Triangulator tri = new Triangulator();
		tri.triangulate(geomInfo);

		GeometryArray array = geomInfo.getGeometryArray(false, false, false);
		int vertexCount = array.getVertexCount();

		// One scratch buffer is reused for every triangle. Its coordinates are copied into new
		// vectors before the next getCoordinates call overwrites them.
		Point3d[] tmp = new Point3d[]{new Point3d(), new Point3d(), new Point3d()};

		for (int k = 0; k < vertexCount; k += 3)
		{
			array.getCoordinates(k, tmp);
			triangulation.add(MTriangle3d.create(
					MVector3d.create(tmp[0].x, tmp[0].y, tmp[0].z),
					MVector3d.create(tmp[1].x, tmp[1].y, tmp[1].z),
					MVector3d.create(tmp[2].x, tmp[2].y, tmp[2].z)));
		}
	}
}
