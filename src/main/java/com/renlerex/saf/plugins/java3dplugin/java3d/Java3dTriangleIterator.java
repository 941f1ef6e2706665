/*
 * Walks the triangles of a triangle-array geometry, taking three consecutive vertices per triangle
 * and applying the inherited transform when it is not null. For an interleaved format (bit 0x80),
 * the constructor picks a per-vertex float stride and the position's offsets within it, and next
 * reads whole vertices from a read-only buffer view. Otherwise coordinates are fetched by vertex
 * index. In both modes index counts triangles and drives hasNext. The normal-returning next builds
 * on the point-returning one, reusing scratch fields instead of allocating.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

/**
 * Iterator over triangles of a Java3D geometry.
 */
@ExtensionInterface
public final class Java3dTriangleIterator extends TriangleIterator {

	private final Geometry geometry;
	private final int count;
	private int index = 0;

	/**
	 * Scratch storage for next(Vector3d), overwritten on every call.
	 */
	private final Point3d v0 = new Point3d();
	private final Point3d v1 = new Point3d();
	private final Point3d v2 = new Point3d();
	private final Vector3d edge1 = new Vector3d();
	private final Vector3d edge2 = new Vector3d();

	private FloatBuffer buffer;
	private final float[] vertexData;
	private final int xOffset;
	private final int yOffset;
	private final int zOffset;

	public Java3dTriangleIterator(Shape3D shape) {
		this(shape, null);
	}

	public Java3dTriangleIterator(Shape3D shape, Transform3D transformation) {
		this((shape != null) ? shape.getGeometry() : null, transformation);
	}

	public Java3dTriangleIterator(Geometry geometry, Transform3D transformation) {

		// Null and identity transforms are both stored as null, so the per-vertex multiply is
		// skipped.
		if ((transformation == null) || TransformationMatrix.isIdentity(transformation)) {
			this.transform = null;
		} else {
			this.transform = transformation;
		}

		this.geometry = geometry;

		if (this.geometry instanceof TriangleArray) {
			TriangleArray triangleArray = (TriangleArray) this.geometry;
			int format = triangleArray.getVertexFormat();
			if ((format & 0x80) != 0) {
				// The 0xc test must come before the 4 test, because a format with both 0xc bits
				// also has bit 4 set. In the other order it would get a 9-float stride and read
				// positions from the wrong offsets.
				if (((format & 2) == 2) &&
					((format & 1) == 1) &&
					((format & 0xc) == 12)) {
					buffer = ((FloatBuffer) triangleArray.getInterleavedVertexBuffer().getBuffer()).asReadOnlyBuffer();
					vertexData = new float[10]; // position {xyz} stored last
					// Count is whole triangles: a 90-float buffer at 10 floats per vertex gives 90
					// / 30 = 3.
					count = buffer.capacity() / (vertexData.length * 3);
					buffer.position(0); // reset position
					xOffset = 7; // starting position of position
					yOffset = 8;
					zOffset = 9;
				} else if (((format & 2) == 2) &&
					((format & 1) == 1) &&
					((format & 4) == 4)) {
					buffer = ((FloatBuffer) triangleArray.getInterleavedVertexBuffer().getBuffer()).asReadOnlyBuffer();
					vertexData = new float[9]; // position {xyz} stored last
					count = buffer.capacity() / (vertexData.length * 3);
					buffer.position(0); // reset position
					xOffset = 6; // starting position of position
					yOffset = 7;
					zOffset = 8;
				} else if (((format & 2) == 2) &&
					((format & 1) == 1)) {
					buffer = ((FloatBuffer) triangleArray.getInterleavedVertexBuffer().getBuffer()).asReadOnlyBuffer();
					vertexData = new float[6]; // normal: {xyz}; position: {xyz}
					count = buffer.capacity() / (vertexData.length * 3);
					buffer.position(0); // reset position
					xOffset = 3; // starting position of position
					yOffset = 4;
					zOffset = 5;
				} else if ((format & 1) == 1) {
					buffer = ((FloatBuffer) triangleArray.getInterleavedVertexBuffer().getBuffer()).asReadOnlyBuffer();
					vertexData = new float[3]; // position: {xyz}
					count = buffer.capacity() / (vertexData.length * 3);
					buffer.position(0); // reset position
					xOffset = 0; // starting position of position
					yOffset = 1;
					zOffset = 2;
				} else {
					// Interleaved data without bit 1 yields no triangles. Every final field must
					// still be assigned on each path, hence the zero offsets.
					count = 0;
					xOffset = 0;
					yOffset = 0;
					zOffset = 0;
					vertexData = null;
				}
			} else {
				// Integer division drops leftover vertices, so 10 vertices give 3 triangles.
				count = triangleArray.getVertexCount() / 3;
				xOffset = 0;
				yOffset = 0;
				zOffset = 0;
				vertexData = null;
			}
		} else {
			count = 0;
			xOffset = 0;
			yOffset = 0;
			zOffset = 0;
			vertexData = null;
		}
	}

	@Override
	public boolean hasNext() {
		return (index < count);
	}

	@Override
	public void next(Point3d v0, Point3d v1, Point3d v2) {
		if (buffer != null) {
			// Three sequential reads consume exactly one triangle's floats, keeping the buffer
			// position in step with index.
			buffer.get(vertexData);
			v0.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
			buffer.get(vertexData);
			v1.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
			buffer.get(vertexData);
			v2.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
		} else {
			if (geometry instanceof TriangleArray) {
				TriangleArray geom = (TriangleArray) geometry;
				// Triangle 4 starts at vertex 12.
				int idx = index * 3;
				geom.getCoordinate(idx++, v0);
				geom.getCoordinate(idx++, v1);
				geom.getCoordinate(idx++, v2);
			}
		}

		if (transform != null) {
			transform.transform(v0);
			transform.transform(v1);
			transform.transform(v2);
		}

		index++;
	}

	@Override
	public void next(Point3f v0, Point3f v1, Point3f v2) {
		if (buffer != null) {
			buffer.get(vertexData);
			v0.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
			buffer.get(vertexData);
			v1.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
			buffer.get(vertexData);
			v2.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
		} else {
			if (geometry instanceof TriangleArray) {
				TriangleArray geom = (TriangleArray) geometry;
				int idx = index * 3;
				geom.getCoordinate(idx++, v0);
				geom.getCoordinate(idx++, v1);
				geom.getCoordinate(idx++, v2);
			}
		}

		if (transform != null) {
			transform.transform(v0);
			transform.transform(v1);
			transform.transform(v2);
		}

		index++;
	}

	public void get(int index, Point3d point) {
		// Unlike next, index here is a vertex index; the buffer moves to index times the stride,
		// and the saved position is restored afterwards.
		if (buffer != null) {
			int position = buffer.position();
			buffer.position(index * vertexData.length);
			buffer.get(vertexData);
			point.set(vertexData[xOffset], vertexData[yOffset], vertexData[zOffset]);
			buffer.position(position);
		} else {
			if (geometry instanceof TriangleArray) {
				((TriangleArray) geometry).getCoordinate(index, point);
			}
		}

		if (transform != null) {
			transform.transform(point);
		}
	}

	@Override
	public double next(Vector3d normal) {
		// Points come back transformed, so the normal and area are in transformed space.
		next(v0, v1, v2);
		edge1.sub(v1, v0);
		edge2.sub(v2, v0);
		normal.cross(edge1, edge2);
		// The cross product's length is twice the triangle area. For (0,0,0), (1,0,0), (0,1,0) it
		// is (0,0,1) with squared length 1, giving unit normal (0,0,1) and area 0.5.
		double area = normal.lengthSquared();
		if (area > 0.0d) {
			area = Math.sqrt(area);
			normal.scale(1.0d / area);
			area *= 0.5d;
			return area;
		} else {
			normal.set(0.0d, 0.0d, 1.0d); // default normal for degenerate triangles
			return 0.0d;
		}
	}

	@Override
	public void reset() {
		// Both cursors are rewound, since hasNext uses index in every mode while buffer mode also
		// reads from the buffer position.
		if (buffer != null) {
			buffer.position(0);
		}
		index = 0;
	}

	@Override
	public int size() {
		return count;
	}
}
