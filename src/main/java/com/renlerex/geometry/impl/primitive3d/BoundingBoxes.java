package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

/**
 * Utilities for computing values using bounding boxes.
 */
@ExtensionInterface
class BoundingBoxes {

	/**
	 * Checks if two boxes, defined by min and max vectors, overlap.
	 *
	 * @param minA Minimum point of box A.
	 * @param maxA Maximum point of box A.
	 * @param minB Minimum point of box B.
	 * @param maxB Maximum point of box B.
	 * @return True if boxes overlap, false otherwise.
	 */
	public static boolean boxesOverlap3d(Vector3d minA, Vector3d maxA, Vector3d minB, Vector3d maxB) {
		// Touching faces count as overlap because the tests use strict >. Z is tested first so a
		// vertical miss returns before the 2D projections are built.
		if (minA.getZ() > maxB.getZ() || minB.getZ() > maxA.getZ()) {
			return false;
		}
		return boxesOverlap2d(minA.to2dVector(), maxA.to2dVector(), minB.to2dVector(), maxB.to2dVector());
	}

	/**
	 * Checks if two boxes, defined by min and max vectors, overlap.
	 *
	 * @param minA Minimum point of box A.
	 * @param maxA Maximum point of box A.
	 * @param minB Minimum point of box B.
	 * @param maxB Maximum point of box B.
	 * @return True if boxes overlap, false otherwise.
	 */
	public static boolean boxesOverlap2d(Vector2d minA, Vector2d maxA, Vector2d minB, Vector2d maxB) {
		// A gap on any single axis means the boxes are separate. Equal edges still count as
		// overlapping.
		if (minA.getX() > maxB.getX() || minB.getX() > maxA.getX()) {
			return false;
		}
		if (minA.getY() > maxB.getY() || minB.getY() > maxA.getY()) {
			return false;
		}
		return true;
	}

	/**
	 * The bounds grow in place and never shrink. An empty collection leaves min and max unchanged.
	 */
	public static void expandBounds(Collection<Vector3d> vectors, MVector3d min, MVector3d max) {
		for (Vector3d v : vectors) {
			includePoint(min, max, v);
		}
	}

	/**
	 * Expands the given min and max bounds box based on the given point.
	 *
	 * @param min The min bounds, is expanded if v is outside currently.
	 * @param max The max bounds, is expanded if v is outside currently.
	 */
	public static void includePoint(MVector3d min, MVector3d max, Vector3d v) {
		// Min and max are tested separately, not with else-if. After the reset in computeBounds,
		// the first point must set both, or a single-point set would keep max at -MAX_VALUE.
		if (v.getX() < min.getX()) {
			min.setX(v.getX());
		}
		if (v.getY() < min.getY()) {
			min.setY(v.getY());
		}
		if (v.getZ() < min.getZ()) {
			min.setZ(v.getZ());
		}
		if (v.getX() > max.getX()) {
			max.setX(v.getX());
		}
		if (v.getY() > max.getY()) {
			max.setY(v.getY());
		}
		if (v.getZ() > max.getZ()) {
			max.setZ(v.getZ());
		}
	}

	public static void computeBounds(Collection<Vector3d> vectors, MVector3d min, MVector3d max) {
		if (min == null) {
			min = MVector3d.create();
		}
		if (max == null) {
			max = MVector3d.create();
		}
		// The box starts inverted so that the first point sets every coordinate. Negative
		// MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double. For an empty
		// collection the box stays inverted, with min > max.
		min.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
		max.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
		expandBounds(vectors, min, max);
	}

	/**
	 * Returns the end points of the twelve edges of the given box defined by the low and high parameters,
	 * two consecutive entries per edge.
	 */
	public static MVector3d[] boxCorners(Vector3d low, Vector3d high) {
		// There are 24 entries, two per edge. Entries 0-7 are the four edges along X, 8-15 the
		// edges along Y and 16-23 the edges along Z. Corner objects are separate instances, not
		// shared.
		MVector3d[] temp = new MVector3d[24];
		temp[0] = MVector3d.create(low.getX(), low.getY(), low.getZ());
		temp[1] = MVector3d.create(high.getX(), low.getY(), low.getZ());
		temp[2] = MVector3d.create(low.getX(), low.getY(), high.getZ());
		temp[3] = MVector3d.create(high.getX(), low.getY(), high.getZ());
		temp[4] = MVector3d.create(low.getX(), high.getY(), low.getZ());
		temp[5] = MVector3d.create(high.getX(), high.getY(), low.getZ());
		temp[6] = MVector3d.create(low.getX(), high.getY(), high.getZ());
		temp[7] = MVector3d.create(high.getX(), high.getY(), high.getZ());

		temp[8] = MVector3d.create(low.getX(), low.getY(), low.getZ());
		temp[9] = MVector3d.create(low.getX(), high.getY(), low.getZ());
		temp[10] = MVector3d.create(low.getX(), low.getY(), high.getZ());
		temp[11] = MVector3d.create(low.getX(), high.getY(), high.getZ());
		temp[12] = MVector3d.create(high.getX(), low.getY(), low.getZ());
		temp[13] = MVector3d.create(high.getX(), high.getY(), low.getZ());
		temp[14] = MVector3d.create(high.getX(), low.getY(), high.getZ());
		temp[15] = MVector3d.create(high.getX(), high.getY(), high.getZ());

		temp[16] = MVector3d.create(low.getX(), low.getY(), low.getZ());
		temp[17] = MVector3d.create(low.getX(), low.getY(), high.getZ());
		temp[18] = MVector3d.create(low.getX(), high.getY(), low.getZ());
		temp[19] = MVector3d.create(low.getX(), high.getY(), high.getZ());
		temp[20] = MVector3d.create(high.getX(), low.getY(), low.getZ());
		temp[21] = MVector3d.create(high.getX(), low.getY(), high.getZ());
		temp[22] = MVector3d.create(high.getX(), high.getY(), low.getZ());
		temp[23] = MVector3d.create(high.getX(), high.getY(), high.getZ());
		return temp;
	}

	/**
	 * Calculates the squared distance between two bounding boxes. Returns 0 if the boxes overlap.
	 */
	public static double boxDistanceSquared(Vector3d minA, Vector3d maxA, Vector3d minB, Vector3d maxB) {
		if (BoundingBoxes.boxesOverlap3d(minA, maxA, minB, maxB)) {
			return 0;
		} else {
			// Each term is the gap between the projections on one axis, clamped to 0 when they
			// overlap. For example, A.x in [0,1] and B.x in [3,5] give 3 - 1 = 2.
			double dx = Math.max(0, Math.max(minA.getX(), minB.getX()) - Math.min(maxA.getX(), maxB.getX()));
			double dy = Math.max(0, Math.max(minA.getY(), minB.getY()) - Math.min(maxA.getY(), maxB.getY()));
			double dz = Math.max(0, Math.max(minA.getZ(), minB.getZ()) - Math.min(maxA.getZ(), maxB.getZ()));
			return dx * dx + dy * dy + dz * dz;
		}
	}

	/**
	 * Checks if box is no further than threshold away from given vector.
	 *
	 * @param v         Vector to check against.
	 * @param min       Minimum corner of the box to check.
	 * @param max       Maximum corner of the box to check.
	 * @param threshold Accepted margin.
	 * @return True if box is within margin, false otherwise
	 */
	public static boolean boxesOverlapWithMargin(Vector3d v, Vector3d min, Vector3d max, double threshold) {
		// Tests the point against the box grown by threshold on every side. The bounds are
		// inclusive, and a negative threshold shrinks the box.
		if (v.getX() > max.getX() + threshold || min.getX() - threshold > v.getX()) {
			return false;
		}
		if (v.getY() > max.getY() + threshold || min.getY() - threshold > v.getY()) {
			return false;
		}
		if (v.getZ() > max.getZ() + threshold || min.getZ() - threshold > v.getZ()) {
			return false;
		}
		return true;
	}
}
