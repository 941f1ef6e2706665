/*
 * Walks the vertex positions of a triangle-array geometry one at a time, and applies the inherited
 * transform to each point when that transform is not null. When the vertex format has bit 0x80
 * set, points come from a read-only view of the interleaved float buffer at six floats per vertex,
 * and the buffer's position is the cursor. Otherwise coordinates are fetched by vertex index, and
 * index is the cursor. Any other geometry, including null, yields zero points.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.nio.FloatBuffer;

import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

/**
 * Iterator over points of a Java3D geometry.
 */
@ExtensionInterface
public final class Java3dPointIterator extends PointIterator {

	private final Geometry geometry;
	private final int count;
	private int index = 0;

	private FloatBuffer buffer;
	private final float[] values = new float[6]; // normal {xyz} and position {xyz}

	public Java3dPointIterator(Shape3D shape) {
		this(shape, null);
	}

	public Java3dPointIterator(Shape3D shape, Transform3D transformation) {
		this((shape != null) ? shape.getGeometry() : null, transformation);
	}

	public Java3dPointIterator(Geometry geometry, Transform3D transformation) {

		// Null and identity transforms both become null, so next and get skip the multiply.
		if ((transformation == null) || TransformationMatrix.isIdentity(transformation)) {
			this.transform = null;
		} else {
			this.transform = transformation;
		}

		this.geometry = geometry;

		if (this.geometry instanceof TriangleArray) {

			TriangleArray triangleArray = (TriangleArray) this.geometry;

			int format = triangleArray.getVertexFormat();
			// The read-only view has its own position, so iterating never moves the geometry's own
			// buffer.
			if ((format & 0x80) != 0) {
				// normal and position are assumed to be interleaved
				buffer = ((FloatBuffer) triangleArray.getInterleavedVertexBuffer().getBuffer()).asReadOnlyBuffer();
				// For example, a 36-float buffer holds 6 points.
				count = buffer.capacity() / values.length; // stride for normal and position (6)
				buffer.position(0); // reset position
			} else {
				count = triangleArray.getVertexCount();
			}

		} else {
			count = 0;
		}
	}

	@Override
	public boolean hasNext() {
		if (buffer != null) {
			// In buffer mode index is not consulted; iteration ends when the buffer position
			// reaches its limit.
			return buffer.hasRemaining();
		} else {
			return (index < count);
		}
	}

	@Override
	public void next(Point3d point) {
		if (buffer != null) {
			buffer.get(values);
			// The first three floats are skipped; only the last three form the point.
			point.set(values[3], values[4], values[5]);
		} else {
			if (geometry instanceof TriangleArray) {
				((TriangleArray) geometry).getCoordinate(index, point);
			}
		}

		if (transform != null) {
			transform.transform(point);
		}

		index++;
	}

	@Override
	public void next(Point3f point) {
		if (buffer != null) {
			buffer.get(values);
			point.set(values[3], values[4], values[5]);
		} else {
			if (geometry instanceof TriangleArray) {
				((TriangleArray) geometry).getCoordinate(index, point);
			}
		}

		if (transform != null) {
			transform.transform(point);
		}

		index++;
	}

	public void get(int index, Point3d point) {
		// Random access by vertex index: index 2 moves to float 12, reads floats 12 to 17 and
		// takes 15 to 17 as the point. The saved position is then restored, so an ongoing
		// iteration is unaffected.
		if (buffer != null) {
			int position = buffer.position();
			buffer.position(index * values.length);
			buffer.get(values);
			point.set(values[3], values[4], values[5]);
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

	public void get(int index, Point3f point) {
		if (buffer != null) {
			int position = buffer.position();
			buffer.position(index * values.length);
			buffer.get(values);
			point.set(values[3], values[4], values[5]);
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
	public void reset() {
		// Only the cursor that drives hasNext in the current mode is rewound.
		if (buffer != null) {
			buffer.position(0);
		} else {
			index = 0;
		}
	}

	@Override
	public int size() {
		return count;
	}
}
