package com.renlerex.sae.geometry;

import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The SolidOperation class provides methods to perform boolean operations on
 * two PolygonBrep objects. Supported operations are union, intersection and
 * difference, which can be performed using either static convenience methods
 * ({@link #intersection(PolygonBrep, PolygonBrep...)}, etc.) or a two-stage
 * approach using a SolidOperation instance.
 */
@ExtensionInterface
public class SolidOperation {
	/** Pregenerated random directions for fast sampling. */
	private static final Vector3d[] RANDOM_DIRECTIONS = new Vector3d[100];

	static {
		// A fixed seed gives the same 100 directions on every run, so location tests are
		// repeatable.
		Random r = new Random(613973267);
		for (int i = 0; i < 100; ++i) {
			double dx = r.nextDouble() - 0.5;
			double dy = r.nextDouble() - 0.5;
			double dz = r.nextDouble() - 0.5;
			Vector3d dir = new Vector3d(dx, dy, dz);
			dir.normalize();
			RANDOM_DIRECTIONS[i] = dir;
		}
	}

	/**
	 * The default tolerance distance between polygon intersections.
	 * 
	 * @see #tolerance
	 */
	public static final double DEFAULT_TOLERANCE = 0.5;

	/** Location bit: the point is inside the solid. */
	public static final int Inside = 1;

	/** Location bit: the point is outside the solid. */
	public static final int Outside = 2;

	/**
	 * Location bit: the point is on a surface of the solid whose normal points
	 * the same way as the tested normal.
	 */
	public static final int OnSurface = 4;

	/**
	 * The tolerance distance used when testing whether polygons and points are
	 * near each other.
	 */
	private double tolerance = DEFAULT_TOLERANCE;

	/**
	 * Triangles having two vertices closer to each other than this distance
	 * are considered degenerate and skipped.
	 */
	private double smallestTriangle = 0.01;

	/**
	 * The first of the two objects in the operation.
	 */
	private PolygonBrep solid1;

	/**
	 * The second of the two objects in the operation.
	 */
	private PolygonBrep solid2;

	/**
	 * The operation to perform.
	 */
	private Type type;

	/** An enumeration of operation types. */
	public enum Type {

		/** Difference of the first and the second solid. */
		Difference,
		/** Intersection operation. */
		Intersection,
		/** Union operation. */
		Union,
		/** Union of two brep without intersection test */
		FastUnion,
		/**
		 * Difference of two solids. The first solid is extended upwards
		 * before the operation.
		 */
		DifferenceUp,
		/**
		 * Difference of two solids. The first solid is extended downwards
		 * before the operation.
		 */
		DifferenceDown,
		/**
		 * The parts of the first solid that are outside the second solid,
		 * without any polygons of the second solid.
		 */
		DifferenceOutside;
	}

	/**
	 * Computes a difference between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A - (b1 + b2 + ... ).
	 *
	 * @param brep The object from which other objects are subtracted.
	 * @param toBeDifferenced The object to be subtracted from the brep.
	 * @return The result of the difference.
	 */
	public static PolygonBrep difference(PolygonBrep brep, PolygonBrep... toBeDifferenced) {
		return difference(brep, Arrays.asList(toBeDifferenced));
	}

	/**
	 * Computes a difference between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A - (b1 + b2 + ... ).
	 *
	 * @param tolerance The value of the tolerance distance used in operation.
	 * @param brep The object from which other objects are subtracted.
	 * @param toBeDifferenced The object to be subtracted from the brep.
	 * @return The result of the difference.
	 */
	public static PolygonBrep difference(double tolerance, PolygonBrep brep, PolygonBrep... toBeDifferenced) {
		return difference(brep, Arrays.asList(toBeDifferenced), tolerance);
	}

	/**
	 * Computes a difference between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A - (b1 + b2 + ... ).
	 *
	 * @param brep The object from which other objects are subtracted.
	 * @param toBeDifferenced The collection of objects to be subtracted from
	 *            the brep.
	 * @return The result of the difference.
	 */
	public static PolygonBrep difference(PolygonBrep brep, Collection<PolygonBrep> toBeDifferenced) {
		return difference(brep, toBeDifferenced, null);
	}

	/**
	 * Computes a difference between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A - (b1 + b2 + ... ).
	 *
	 * @param brep The object from which other objects are subtracted.
	 * @param toBeDifferenced The collection of objects to be subtracted from
	 *            the brep.
	 * @param tolerance The value of the tolerance distance used in operation,
	 *            or null for the default.
	 * @return The result of the difference.
	 */
	public static PolygonBrep difference(
			PolygonBrep brep,
			Collection<PolygonBrep> toBeDifferenced,
			Double tolerance) {

		// With nothing to subtract, the input brep itself is returned.
		if (toBeDifferenced.isEmpty()) {
			return brep;
		}

		// Only include the objects whose bounding boxes intersect with the
		// solid to be differenced.
		List<PolygonBrep> overlapping = new ArrayList<>();
		for (PolygonBrep tbd : toBeDifferenced) {
			// Boxes are compared here without tolerance. Subtrahends whose boxes do not touch the
			// brep are not united at all.
			if (tbd.getBoundingBox().intersect(brep.getBoundingBox())) {
				overlapping.add(tbd);
			}
		}
		if (overlapping.isEmpty()) {
			return brep;
		}

		// All subtrahends are merged first, so only one difference operation runs.
		PolygonBrep alloy = union(overlapping);
		SolidOperation difference = new SolidOperation(brep, alloy, Type.Difference);
		if (tolerance != null) {
			difference.setTolerance(tolerance);
		}

		return difference.operate();
	}

	/**
	 * Computes intersection between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A * (b1 + b2 + ... )
	 *
	 * @param brep The first object of the intersection.
	 * @param intersected The second object of the intersection
	 * @return The result of the intersection.
	 */
	public static PolygonBrep intersection(PolygonBrep brep, PolygonBrep... intersected) {
		return intersection(brep, Arrays.asList(intersected));
	}

	/**
	 * Computes a intersection between two or more PolygonBrep objects: A and
	 * B:{b1, b2, ... }. The computed operator is: A * (b1 + b2 + ... )
	 *
	 * @param brep The object intersected.
	 * @param intersected The collection of objects to be intersected to the
	 *            brep.
	 * @return The result of the intersection.
	 */
	public static PolygonBrep intersection(PolygonBrep brep, Collection<PolygonBrep> intersected) {
		if (intersected.isEmpty()) {
			return brep;
		}
		PolygonBrep alloy = union(intersected);
		return new SolidOperation(brep, alloy, Type.Intersection).operate();
	}

	/**
	 * Computes a union between multiple PolygonBrep objects: A:{a1, a2, ... }.
	 * The computed operator is: (a1 + a2 + ... )
	 *
	 * @param breps The breps included in a union.
	 * @return The result of the union, or an empty brep if no breps are given.
	 */
	public static PolygonBrep union(PolygonBrep... breps) {
		return union(Arrays.asList(breps));
	}

	/**
	 * Tests whether bounding boxes of some two solids overlap, i.e. whether
	 * some solids could intersect.
	 *
	 * @param breps the solids to be examined
	 * @param tolerance an additional size of the bounding boxes
	 * @return true if any two breps have intersecting boxes
	 */
	private static boolean boxesOverlap(PolygonBrep[] breps, double tolerance) {
		// The scratch points are reused for every pair. The test is quadratic in the number of
		// breps and stops at the first overlapping pair.
		Point3d min1 = new Point3d();
		Point3d min2 = new Point3d();
		Point3d max1 = new Point3d();
		Point3d max2 = new Point3d();
		for (int i = 0; i < breps.length; ++i) {
			BoundingBox bb = breps[i].getBoundingBox();
			bb.getLower(min1);
			bb.getUpper(max1);
			GeomUtils.addToleranceToBox(min1, max1, tolerance);
			for (int j = i + 1; j < breps.length; ++j) {
				bb = breps[j].getBoundingBox();
				bb.getLower(min2);
				bb.getUpper(max2);
				GeomUtils.addToleranceToBox(min2, max2, tolerance);
				if (GeomUtils.boxBoxIntersection(min1, max1, min2, max2)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Computes a union between multiple PolygonBrep objects: A:{a1, a2, ... }.
	 * The computed operator is: (a1 + a2 + ... )
	 *
	 * @param polygonBreps The breps included in a union.
	 * @return The result of the union, or an empty brep if the collection is
	 *         empty.
	 */
	public static PolygonBrep union(Collection<PolygonBrep> polygonBreps) {
		// A single brep is returned as the same object, not a new one.
		if (polygonBreps.size() == 1) {
			return polygonBreps.iterator().next();
		} else if (polygonBreps.size() > 0) {
			// toArray gives a new array, so the pairwise merge does not touch the caller's
			// collection.
			PolygonBrep[] result = polygonBreps.toArray(new PolygonBrep[polygonBreps.size()]);
			// This test uses DEFAULT_TOLERANCE, not any instance tolerance. Without overlapping
			// boxes the polygons are just concatenated.
			if (boxesOverlap(result, DEFAULT_TOLERANCE)) {
				return unionPairwise(result);
			} else {
				return fastUnion(polygonBreps);
			}
		} else {
			return new PolygonBrep();
		}
	}

	/**
	 * Naive union of multiple PolygonBrep objects: A:{a1, a2, ... }. It just
	 * fills one PolygonBreps with all polygons of all other PolygonBreps.
	 *
	 * @param polygonBreps The breps included in the union operation.
	 * @return The result of union, or an empty brep, if the polygonBreps is
	 *         empty.
	 */
	public static PolygonBrep fastUnion(PolygonBrep... polygonBreps) {
		return fastUnion(Arrays.asList(polygonBreps));
	}

	/**
	 * Naive union of multiple PolygonBrep objects: A:{a1, a2, ... }. It just
	 * fills one PolygonBreps with all polygons of all other PolygonBreps.
	 *
	 * @param polygonBreps The breps included in the union operation.
	 * @return The result of union, or an empty brep, if the polygonBreps is
	 *         empty.
	 */
	public static PolygonBrep fastUnion(Collection<PolygonBrep> polygonBreps) {
		// A single brep is returned as the same object, not a new one.
		if (polygonBreps.size() == 1) {
			return polygonBreps.iterator().next();
		}
		if (polygonBreps.size() > 1) {
			int polygonCount = 0;
			for (PolygonBrep brep : polygonBreps) {
				polygonCount += brep.getNumberOfPolygons();
			}
			PolygonBrep result = new PolygonBrep(polygonCount);
			for (PolygonBrep brep : polygonBreps) {
				result.addPolygons(brep);
			}
			return result;
		}

		return new PolygonBrep();
	}

	/**
	 * Computes a union between multiple PolygonBrep objects: using pair-wise
	 * boolean operations.
	 * 
	 * @param breps The breps included in a union.
	 * @return The result of the union, or an empty brep if the array is empty.
	 */
	private static PolygonBrep unionPairwise(PolygonBrep[] breps) {
		// Sorting by the lower box corner places nearby solids next to each other. Neighbours are
		// then merged in a balanced tree. For five breps, step 1 makes 0∪1 and 2∪3, step 2 joins
		// those at index 0, and step 4 adds index 4. The array is overwritten and ends with nulls.
		if (breps.length > 2) {
			Arrays.sort(breps, new BoundingBoxComparator());
		}
		for (int step = 1; step < breps.length; step *= 2) {
			for (int i = 0; i < breps.length; i += 2 * step) {
				if (i + step < breps.length) {
					breps[i] = new SolidOperation(breps[i], breps[i + step], Type.Union).operate();
					breps[i + step] = null;
				}
			}
		}
		return breps.length > 0 ? breps[0] : new PolygonBrep();
	}

	/** Comparator for lower corner of the bounding box. */
	private static final class BoundingBoxComparator implements Comparator {

		private final Point3d lower1 = new Point3d();

		private final Point3d lower2 = new Point3d();

		/**
		 * Both scratch points are reused on every call, so one comparator must not be used by two
		 * sorts at once.
		 */
		public int compareLowerCorners(PolygonBrep lhs, PolygonBrep rhs) {
			lhs.getBoundingBox().getLower(lower1);
			rhs.getBoundingBox().getLower(lower2);
			int result = Double.compare(lower1.x, lower2.x);
			if (result == 0) {
				result = Double.compare(lower1.y, lower2.y);
				if (result == 0) {
					result = Double.compare(lower1.z, lower2.z);
				}
			}
			return result;
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			// The raw Comparator casts both arguments. Elements that are not PolygonBrep cause a
			// ClassCastException.
			return compareLowerCorners((PolygonBrep) lhs, (PolygonBrep) rhs);
		}
	}

	/**
	 * Creates a SolidOperation with given objects and set type. Tolerance tells
	 * how near the polygon bounding boxes have to be for them to interact.
	 *
	 * @param solid1 The first object in the operation.
	 * @param solid2 The second object in the operation.
	 * @param type The type of operation being performed.
	 */
	public SolidOperation(PolygonBrep solid1, PolygonBrep solid2, Type type) {
		this.solid1 = solid1;
		this.solid2 = solid2;
		this.type = type;
	}

	/**
	 * Sets the distance below which two vertices of a triangle make it
	 * degenerate.
	 *
	 * @param smallestTriangle Degenerate triangles are left out of the result.
	 */
	public void setSmallestTriangle(double smallestTriangle) {
		this.smallestTriangle = smallestTriangle;
	}

	/**
	 * Sets the hit testing tolerance.
	 *
	 * @param tolerance The tolerance distance along the normal of a plane.
	 */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * Sets the first object.
	 *
	 * @param s1 The new first argument of this boolean operation.
	 */
	public void setSolid1(PolygonBrep s1) {
		solid1 = s1;
	}

	/**
	 * Sets the second object.
	 *
	 * @param s2 The new second argument of this boolean operation.
	 */
	public void setSolid2(PolygonBrep s2) {
		solid2 = s2;
	}

	/**
	 * Sets the operation type.
	 *
	 * @param type The new type of the operation.
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Performs a boolean operation on solid1 and solid2.
	 *
	 * The basic algorithm works as follows:
	 * <ol>
	 * <li>Divide solid1 into non-intersected (dOutside) and intersected
	 * (dInside) parts by comparing the bounding boxes.
	 * <li>Do the same for solid2, resulting into parts eOutside and eInside.
	 * <li>dInside and eInside may have polygons still sticking into each others
	 * space. Split these.
	 * <li>Triangulate the remaining polygons.
	 * <li>Now collect and combine the parts of the brep objects based on the
	 * operation to be done.
	 * </ol>
	 *
	 * @return The result of the operation.
	 */
	public PolygonBrep operate() {
		// This concatenates both solids without any intersection test and ignores the tolerance.
		if (type == Type.FastUnion) {
			int polygonCount = solid1.getNumberOfPolygons() + solid2.getNumberOfPolygons();
			PolygonBrep result = new PolygonBrep(polygonCount);
			result.addPolygons(solid1);
			result.addPolygons(solid2);
			return result;

		} else if (type == Type.DifferenceUp) {
			// solid1 is replaced by the extrusion, so a later call to operate() on this instance
			// extrudes the already extruded solid. The extrusion length is 100000 along z.
			solid1 = createPolygonBrepExtrusion(solid1, new Vector3d(0, 0, 1), 100000);
		} else if (type == Type.DifferenceDown) {
			solid1 = createPolygonBrepExtrusion(solid1, new Vector3d(0, 0, -1), 100000);
		}

		PolygonBrep dInside = new PolygonBrep(solid1.getNumberOfPolygons());
		PolygonBrep dOutside = new PolygonBrep(solid1.getNumberOfPolygons());
		partitionByBoxes(solid1, solid2, dInside, dOutside);

		PolygonBrep eInside = new PolygonBrep(solid2.getNumberOfPolygons());
		PolygonBrep eOutside = new PolygonBrep(solid2.getNumberOfPolygons());
		partitionByBoxes(solid2, solid1, eInside, eOutside);

		// Split the polygons of dInside and eInside by the polygons of the
		// other part that cross them. eInside is split by the unsplit copy
		// of dInside.
		PolygonBrep dBuffer = new PolygonBrep(dInside);
		// The order matters. dInside is split first, and eInside is then split by the copy taken
		// before that split.
		removeOverlappingPolygons(dInside, eInside);
		removeOverlappingPolygons(eInside, dBuffer);
		// The remaining polygons are cut into triangles.
		triangulateNonTriangles(dInside);
		triangulateNonTriangles(eInside);

		PolygonBrep result = new PolygonBrep();

		// Location bit 8 marks a point on a surface of the other solid whose
		// normal points the opposite way.
		switch (type) {
			case Intersection:
				// Polygons from solid1, including those on surfaces.
				collectByLocation(dInside, solid2, result, SolidOperation.Inside | SolidOperation.OnSurface | 8, false);
				// Polygons from solid2, including those on opposite-facing
				// surfaces.
				collectByLocation(eInside, solid1, result, SolidOperation.Inside | 8, false);
				break;

			case Union:
				result.addPolygons(dOutside);
				result.addPolygons(eOutside);
				// Note: the location types ORed are different in this
				// switch case (not same as in either of the cases above)
				// Polygons from solid1, including the OnSurface ones.
				collectByLocation(dInside, solid2, result, SolidOperation.Outside | SolidOperation.OnSurface, false);
				// Polygons from solid2.
				collectByLocation(eInside, solid1, result, SolidOperation.Outside, false);
				break;

			case Difference:
				result.addPolygons(dOutside);
				// Polygons from solid1, including those on opposite-facing
				// surfaces.
				collectByLocation(dInside, solid2, result, SolidOperation.Outside | 8, false);
				// Polygons from solid2, reversed.
				collectByLocation(eInside, solid1, result, SolidOperation.Inside, true);
				break;

			case DifferenceOutside:
				result.addPolygons(dOutside);
				// Polygons from solid1, but only the outside parts.
				collectByLocation(dInside, solid2, result, SolidOperation.Outside, false);
				break;

			default:
				break;
		}
		return result;
	}

	/**
	 * For unit normals, a squared cross length of at most 0.001 means the angle is within about
	 * 1.8 degrees of parallel or antiparallel. Such planes are not used for splitting.
	 */
	private boolean normalsParallel(PolygonNode p1, PolygonNode p2) {
		crossScratch.cross(p1.getNormal(), p2.getNormal());
		return crossScratch.lengthSquared() <= 0.001;
	}

	/**
	 * Splits each polygon of solid A by the planes of those polygons of solid
	 * B whose boxes overlap it and whose normals are not parallel to it. A
	 * polygon that is split is replaced by its fragments. The resulting
	 * fragments are not necessarily triangles.
	 *
	 * @param solidA The solid whose polygons are split.
	 * @param solidB The solid fragmenting the polygons.
	 */
	private void removeOverlappingPolygons(PolygonBrep solidA, PolygonBrep solidB) {
		Bintree tree = solidB.getPolygonBintree();
		List<PolygonNode> found = new ArrayList<>();
		// Walking backwards means the indexes still to be visited stay below i when polygon i is
		// removed. Fragments added in this pass are not split again.
		for (int i = solidA.getNumberOfPolygons() - 1; i >= 0; --i) {
			PolygonNode poly = solidA.getPolygonObject(i);
			poly.getBox(boxLower, boxUpper);
			GeomUtils.addToleranceToBox(boxLower, boxUpper, tolerance);
			tree.searchBox(boxLower, boxUpper, found);
			// searchBox adds to found, so found must be empty before each search. It either is
			// emptied by removeIf or cleared below.
			if (!found.isEmpty()) {
				found.removeIf(other -> normalsParallel(poly, other));
				if (!found.isEmpty()) {
					PolygonBrep newPolygons = splitPolygonAgainstNodes(poly, found);
					// A polygon is replaced only when it was actually cut into more than one
					// piece.
					if (newPolygons.getNumberOfPolygons() > 1) {
						solidA.removePolygon(i);
						solidA.addPolygons(newPolygons);
					}
					found.clear();
				}
			}
		}
	}

	private PolygonBrep splitPolygonAgainstNodes(PolygonNode poly, List<PolygonNode> calculators) {
		PolygonBrep newPolygons = new PolygonBrep();
		newPolygons.addNode(poly);
		for (PolygonNode front : calculators) {
			front.getBox(boxLower, boxUpper);
			GeomUtils.addToleranceToBox(boxLower, boxUpper, tolerance);
			// Walking backwards means the halves that clipPolygonByPlane appends are not clipped
			// again by the same plane in this pass.
			for (int i = newPolygons.getNumberOfPolygons() - 1; i >= 0; --i) {
				if (GeomUtils.boxBoxIntersection(
						boxLower, boxUpper, newPolygons.getBoxMin(i), newPolygons.getBoxMax(i))) {

					clipPolygonByPlane(newPolygons, i, front);
				}
			}
		}
		return newPolygons;
	}

	/**
	 * These scratch fields are shared by all methods of an instance. One SolidOperation must not
	 * run on two threads at once.
	 */
	private final Point3d hitPoint = new Point3d();
	private final Vector3d crossScratch = new Vector3d();

	/**
	 * Collects the polygons of one solid whose center point has a location
	 * relative to another solid that matches the given location bits.
	 * Degenerate triangles are skipped.
	 *
	 * @param solid1 Collect from this.
	 * @param solid2 Collect based on this.
	 * @param solid The location bits; a polygon is collected if its location
	 *            relative to solid2 has any of these bits.
	 * @param result Append to this.
	 * @param reversePolygonDirections Whether the collected polygons are added
	 *            reversed, with a negated normal.
	 */
	private void collectByLocation(
			PolygonBrep solid1,
			PolygonBrep solid2,
			PolygonBrep result,
			int solid,
			boolean reversePolygonDirections) {

		Point3d pp = new Point3d();
		// The index is shared by all polygons of one call. The direction that decided the last
		// polygon is tried first for the next one.
		AtomicInteger previousDirectionIndex = new AtomicInteger(0);
		for (int i = 0; i < solid1.getNumberOfPolygons(); ++i) {
			Point3d[] poly = solid1.getPolygon(i);

			// The inside parts have been triangulated by now, so the first three vertices used for
			// the centre point are the whole polygon.
			if (!isDegenerate(poly, smallestTriangle)) {
				triangleAveragePoint(poly, pp);
				Vector3d normal = solid1.getNormal(i);

				// Collect only those polygons whose location bits are matching
				// with given solid options.
				if ((getPointLocation(pp, normal, solid2, previousDirectionIndex) & solid) != 0) {
					if (reversePolygonDirections) {
						Vector3d revNormal = new Vector3d(normal);
						revNormal.negate();
						result.addPolygonReversed(poly, revNormal);

					} else {
						result.addPolygon(poly, normal, null, null);
					}
				}
			}
		}
	}

	/**
	 * Tests whether a polygon is a triangle having two vertices within the
	 * given distance of each other.
	 * 
	 * @param poly The polygon.
	 * @param smallestTriangle The threshold distance.
	 * @return Is a degenerate triangle.
	 */
	private static boolean isDegenerate(Point3d[] poly, double smallestTriangle) {
		// Only triangles are tested. epsilonEquals compares each coordinate separately. For
		// example, with 0.01 the points (0,0,0) and (0.01,0.01,0.01) count as equal.
		return poly.length == 3 && (poly[0].epsilonEquals(poly[1], smallestTriangle)
				|| poly[1].epsilonEquals(poly[2], smallestTriangle)
				|| poly[2].epsilonEquals(poly[0], smallestTriangle));
	}

	/**
	 * Can the given point in the solid be regarded as inside, outside or on the
	 * surface of the brep.
	 *
	 * The test casts rays from the point in random directions and counts the
	 * hits on both sides of the point. A direction whose hit counts have the
	 * same parity on both sides decides the location.
	 *
	 * @param location The location to be tested.
	 * @param surfaceNormal Normal of a polygon presumably on the surface near
	 *            the location point but the location status is to be
	 *            calculated.
	 * @param geometrySolid The object, inside of which the point is tested
	 * @param previousDirectionIndex The index of the ray direction to start
	 *            with; updated to the direction that decided the location.
	 * @return A location where the point in question is located:
	 *         SolidOperation.Inside, SolidOperation.Outside, or a combination
	 *         of SolidOperation.OnSurface and 8 (on a surface whose normal
	 *         points the opposite way), or 0 if no direction decided it.
	 */
	public int getPointLocation(
			Point3d location,
			Vector3d surfaceNormal,
			PolygonBrep geometrySolid,
			AtomicInteger previousDirectionIndex) {

		// A point outside the tolerance-expanded box of the solid is Outside without casting any
		// rays.
		geometrySolid.getBoundingBox(solidLower, solidUpper);
		if (!GeomUtils.pointBoxIntersects(location, solidLower, solidUpper, tolerance)) {
			return Outside;
		}

		// The directions are tried in the order p, 0, 1, ..., p-1, p+1, ..., 99, where p is the
		// starting index, so each direction is tried at most once. For example, p = 3 gives 3, 0,
		// 1, 2, 4, 5, and so on. With p = 0 the order is simply 0 to 99.
		for (int i = previousDirectionIndex.get(); i < 100; ++i) {
			Vector3d direction = RANDOM_DIRECTIONS[i];
			int rightHits = 0;
			int leftHits = 0;
			// Calculate hits to solid from both directions of the ray.
			int locationIndex = 0;

			// Test all polygons of the solid for intersection with the ray.
			Bintree bintree = geometrySolid.getPolygonBintree();
			candidates.clear();
			bintree.searchRay(location, direction, false, candidates);
			for (int j = 0; j < candidates.size(); ++j) {
				PolygonNode polygon = candidates.get(j);
				Point3d[] vertices = polygon.getPoints();
				if (GeomUtils.rayTriangleIntersection(location, direction, vertices[0], vertices[1], vertices[2], hitPoint,
						false) == 'i') {
					Vector3d polygonNormal = polygon.getNormal();

					double evaluoColor = surfaceNormal.dot(polygonNormal);
					// If the normals are almost parallel and the location is
					// within tolerance of the polygon's plane, the point lies
					// on the surface and the ray hit is not counted.
					if ((evaluoColor < -0.95 || evaluoColor > 0.95)
							&& GeomUtils.pointPlaneDistance(location, vertices[0], polygonNormal) < tolerance) {
						locationIndex |= (evaluoColor < 0) ? 8 : OnSurface;

					} else {
						// Count the hits on each side of the location.
						double evalu = GeomUtils.dot(direction, hitPoint, location);
						// Hits within 0.01 of the location along the ray count on neither side.
						if (evalu >= 0.01) {
							rightHits++;

						} else if (evalu <= -0.01) {
							leftHits++;
						}
					}
				}
			}

			// A surface hit ends the test for this direction whatever the parity counts are.
			// previousDirectionIndex is left unchanged here, and both OnSurface and 8 may be set.
			if (locationIndex != 0) {
				// The intersected polygons does not enable to resolve the
				// location because the point is too close to some plane.
				return locationIndex;
			}

			// A direction decides only when both sides of the ray have the same hit parity. For
			// example, 1 and 1 hits give Inside, and 2 and 0 give Outside. 1 and 2 hits leave the
			// point undecided, and the next direction is tried.
			int eval1 = rightHits % 2;
			int eval2 = leftHits % 2;
			if (eval1 == eval2) {
				// The odd/even switching has the same value in both directions
				// of the ray. Return this to denote the point location.
				previousDirectionIndex.set(i);
				return eval1 == 1 ? Inside : Outside;

			} else if (i != 0 && i == previousDirectionIndex.get()) {
				// Wrap around to try the directions before the starting one.
				i = -1;
			} else if (i == previousDirectionIndex.get() - 1) {
				// Skip the starting direction, it has already been tried.
				++i;
			}
		}

		// Failed to find a sane ray direction.
		return 0;
	}

	private final ArrayList<PolygonNode> candidates = new ArrayList<PolygonNode>();

	/**
	 * Calculates an imprecise center point of a triangle.
	 *
	 * @param points Three vertices in the triangle.
	 * @param p Location to save the output to. (Allows re-use)
	 */
	public static void triangleAveragePoint(Point3d[] points, Point3d p) {
		// For a triangle this is the centroid. For example, (0,0,0), (3,0,0) and (0,3,0) give
		// (1,1,0). Vertices beyond the third are ignored.
		p.set(points[0]);
		p.add(points[1]);
		p.add(points[2]);
		p.scale(1.0 / 3.0);
	}

	private Point3d solidLower = new Point3d();
	private Point3d solidUpper = new Point3d();

	private final Point3d boxLower = new Point3d();
	private final Point3d boxUpper = new Point3d();

	private final Point3d otherLower = new Point3d();
	private final Point3d otherUpper = new Point3d();

	/**
	 * Divides the polygons of one solid into those whose bounding boxes
	 * overlap the tolerance-expanded bounding box of the other solid and
	 * those that don't.
	 * 
	 * @param from The object whose polygons are divided.
	 * @param to This is the other solid to test overlapping against.
	 * @param overlap This is filled with the polygons overlapping the bounding
	 *            box of the other solid.
	 * @param outside This is filled with the polygons not having any overlap
	 *            with the bounding box of the other solid.
	 */
	private void partitionByBoxes(
			PolygonBrep from,
			PolygonBrep to,
			PolygonBrep overlap,
			PolygonBrep outside) {

		BoundingBox box = from.getBoundingBox();
		box.getLower(boxLower);
		box.getUpper(boxUpper);
		box = to.getBoundingBox();
		box.getLower(otherLower);
		box.getUpper(otherUpper);
		// Only the box of the other solid is expanded by the tolerance.
		GeomUtils.addToleranceToBox(otherLower, otherUpper, tolerance);
		// The boxes don't meet: all polygons are outside.
		if (!GeomUtils.boxBoxIntersection(boxLower, boxUpper, otherLower, otherUpper)) {
			outside.addPolygons(from);

		} else if (GeomUtils.boxBoxIntersection(boxLower, boxLower, otherLower, otherUpper)
				&& GeomUtils.boxBoxIntersection(boxUpper, boxUpper, otherLower, otherUpper)) {
			// The whole box is inside the other box: all polygons overlap.
			overlap.addPolygons(from);

		} else {
			for (int i = 0; i < from.getNumberOfPolygons(); ++i) {
				Point3d[] corners = from.getPolygon(i);
				Vector3d normal = from.getNormal(i);
				// This overwrites boxLower and boxUpper, which hold the whole-box corners. Those
				// corners are no longer needed here.
				from.getBox(i, boxLower, boxUpper);
				if (GeomUtils.boxBoxIntersection(otherLower, otherUpper, boxLower, boxUpper)) {
					overlap.addPolygon(corners, normal, boxLower, boxUpper);
				} else {
					outside.addPolygon(corners, normal, boxLower, boxUpper);
				}
			}
		}
	}

	/**
	 * Scratch buffers for splitting polygons, grown when a polygon needs more
	 * room.
	 */
	private Point3d[] frontBuffer = new Point3d[64];
	private Point3d[] backBuffer = new Point3d[64];
	private double[] signedDistances = new double[64];

	private boolean spansPlane(Point3d[] poly, Point3d planePoint, Vector3d normal, double eps) {
		// The plane cuts the polygon if it has vertices farther than eps on
		// both sides of the plane.
		int leftPoints = 0;
		int rightPoints = 0;
		for (int i = 0; i < poly.length; ++i) {
			double distance = GeomUtils.pointPlaneDistanceSigned(poly[i], planePoint, normal);

			if (distance < -eps) {
				leftPoints++;

			} else if (distance > eps) {
				rightPoints++;
			}

			signedDistances[i] = distance;
		}

		return (rightPoints > 0) && (leftPoints > 0);
	}

	/**
	 * Splits a polygon of the brep by the plane of the given polygon node if
	 * the plane cuts it. The polygon is replaced by its halves on the back and
	 * front side of the plane.
	 *
	 * @param poly The brep containing the polygon to be cut.
	 * @param index Index of the polygon in {@code poly} that should be cut
	 *            with the plane.
	 * @param planarPolygon The polygon defining the splitting plane.
	 */
	private void clipPolygonByPlane(PolygonBrep poly, int index, PolygonNode planarPolygon) {

		Vector3d splittingPlaneNormal = planarPolygon.getNormal();
		Point3d representativePointPlanePoint = planarPolygon.getPoints()[0];

		Point3d[] oldPolygon = poly.getPolygon(index);
		// buffers
		if (backBuffer.length < oldPolygon.length * 2) {
			frontBuffer = new Point3d[oldPolygon.length * 2];
			backBuffer = new Point3d[oldPolygon.length * 2];
			signedDistances = new double[oldPolygon.length * 2];
		}

		// spansPlane also fills signedDistances, which the loop below reads. It must therefore run
		// after the buffers are grown. With a margin of 0.1, a plane passing within 0.1 of every
		// vertex on one side does not split the polygon.
		if (spansPlane(oldPolygon, representativePointPlanePoint, splittingPlaneNormal, 0.1)) {
			// The polygon has vertices on both sides of the plane, so it is
			// replaced by the parts on each side.
			Vector3d oldNormal = poly.getNormal(index);
			poly.removePolygon(index);
			int backSize = 0;
			int frontSize = 0;

			// These are used to check if the polygon is located on the front
			// (positive half) of the existing polygon or the rear.
			Point3d previousPoint = oldPolygon[oldPolygon.length - 1];
			double previousEvalu = signedDistances[oldPolygon.length - 1];
			for (int i = 0; i < oldPolygon.length; ++i) {
				Point3d currentPoint = oldPolygon[i];
				double evalu = signedDistances[i];
				// Only an exact 0 puts a vertex in both halves. A vertex within the 0.1 margin but
				// off the plane goes to the side its sign gives.
				if (evalu > 0) {
					if (previousEvalu < 0) {
						Point3d backEdge = new Point3d();
						// The parameter t = d_prev / (d_prev - d_cur) lands where the signed
						// distance is zero. For example, d_prev = -1 and d_cur = 3 give t = 0.25.
						// The same point object is shared by both halves.
						backEdge.interpolate(previousPoint, currentPoint, previousEvalu / (previousEvalu - evalu));
						backBuffer[backSize++] = backEdge;
						frontBuffer[frontSize++] = backEdge;
					}
					frontBuffer[frontSize++] = currentPoint;

				} else {
					if (evalu < 0) {
						if (previousEvalu > 0) {
							Point3d frontEdge = new Point3d();
							frontEdge.interpolate(previousPoint, currentPoint, previousEvalu / (previousEvalu - evalu));
							backBuffer[backSize++] = frontEdge;
							frontBuffer[frontSize++] = frontEdge;
						}
						backBuffer[backSize++] = currentPoint;

					} else { // our point is on the plane
						backBuffer[backSize++] = currentPoint;
						frontBuffer[frontSize++] = currentPoint;
					}
				}
				previousEvalu = evalu;
				previousPoint = currentPoint;
			}
			// The halves are added only if both have at least three vertices;
			// otherwise the polygon is dropped.
			if (backSize > 2 && frontSize > 2) {
				Point3d[] lowerHalf = new Point3d[backSize];
				System.arraycopy(backBuffer, 0, lowerHalf, 0, backSize);
				poly.addPolygon(lowerHalf, oldNormal, null, null);
				Point3d[] upperHalf = new Point3d[frontSize];
				System.arraycopy(frontBuffer, 0, upperHalf, 0, frontSize);
				poly.addPolygon(upperHalf, oldNormal, null, null);
			}
		}
	}

	/**
	 * If the PolygonBrep is not triangulated, all polygons having more than
	 * three vertices are turned into triangle fan.
	 *
	 * @param brep The brep to triangulate in place.
	 */
	private void triangulateNonTriangles(PolygonBrep brep) {
		// The fan from vertex 0 covers the polygon exactly only when it is convex. For example,
		// the quad (a,b,c,d) becomes (a,b,c) and (a,c,d). Walking backwards keeps appended
		// triangles from being revisited.
		if ((brep.getNumberOfPolygons() > 0) && !brep.hasOnlyTriangles()) {
			for (int i = brep.getNumberOfPolygons() - 1; i >= 0; --i) {
				Point3d[] vertices = brep.getPolygon(i);
				if (vertices.length > 3) {
					Vector3d normal = brep.getNormal(i);
					brep.removePolygon(i);
					// Add points other than 0 so that you get a triangle fan.
					Point3d p0 = vertices[0];
					for (int j = 2, k = 1; j < vertices.length; ++j, ++k) {
						Point3d[] tri = new Point3d[3];
						tri[0] = new Point(p0);
						tri[1] = new Point(vertices[k]);
						tri[2] = new Point(vertices[j]);
						// Degenerate fan triangles are dropped with no replacement.
						if (!isDegenerate(tri, smallestTriangle)) {
							brep.addPolygon(tri, normal, null, null);
						}
					}
				}
			}
		}
	}

	/**
	 * Create a triangle based pillar with each triangle side having an area
	 * towards direction specified by the direction vector.
	 *
	 * @param v0 Anyone of the base triangle points.
	 * @param v1 Anyone of the base triangle points.
	 * @param v2 Anyone of the base triangle points.
	 * @param dir The direction of expansion.
	 * @param length The length of the pillar to be created.
	 * @return An extruded Brep.
	 */
	public static PolygonBrep createTriangleExtrusion(
			Point3d v0,
			Point3d v1,
			Point3d v2,
			Vector3d dir,
			double length) {

		Point3d[] topTriangle = new Point3d[] { new Point3d(v0), new Point3d(v1), new Point3d(v2) };
		topTriangle[0].scaleAdd(length, dir, topTriangle[0]);
		topTriangle[1].scaleAdd(length, dir, topTriangle[1]);
		topTriangle[2].scaleAdd(length, dir, topTriangle[2]);
		PolygonBrep result = new PolygonBrep();
		result.addPolygon(new Point3d[] { v0, v1, v2 }, null, null, null);
		// The top triangle is listed in reverse order, so its winding is opposite to the base.
		// Each side face is split into two triangles. The base uses the given points themselves.
		result.addPolygon(new Point3d[] { topTriangle[2], topTriangle[1], topTriangle[0] }, null, null, null);
		result.addPolygon(new Point3d[] { v1, v0, topTriangle[0] }, null, null, null);
		result.addPolygon(new Point3d[] { v1, topTriangle[0], topTriangle[1] }, null, null, null);
		result.addPolygon(new Point3d[] { v2, v1, topTriangle[1] }, null, null, null);
		result.addPolygon(new Point3d[] { v2, topTriangle[1], topTriangle[2] }, null, null, null);
		result.addPolygon(new Point3d[] { v0, v2, topTriangle[2] }, null, null, null);
		result.addPolygon(new Point3d[] { v0, topTriangle[2], topTriangle[0] }, null, null, null);

		return result;
	}

	/**
	 * Extrudes each polygon of the brep that faces against the given direction
	 * into a triangular pillar along the direction, using the first three
	 * vertices of the polygon, and unites the pillars.
	 *
	 * @param brep The brep to be converted.
	 * @param dir The extrusion direction.
	 * @param length The extrusion length.
	 * @return The union of the extruded pillars.
	 */
	public static PolygonBrep createPolygonBrepExtrusion(PolygonBrep brep, Vector3d dir, double length) {
		Vector3d plane1Vector = new Vector3d();
		Vector3d plane2Vector = new Vector3d();
		Vector3d normal = new Vector3d();
		ArrayList<PolygonBrep> toUnionList = new ArrayList<PolygonBrep>();
		for (int i = 0; i < brep.getNumberOfPolygons(); ++i) {
			Point3d[] vertices = brep.getPolygon(i);
			// Only collect the negative normal polygons
			plane1Vector.sub(vertices[1], vertices[0]);
			plane2Vector.sub(vertices[2], vertices[0]);
			normal.cross(plane1Vector, plane2Vector);
			double lengthSquared = normal.lengthSquared();
			// The cross product length is twice the triangle area. A squared length of 0.001 means
			// an area of about 0.016, and smaller or collinear triangles are skipped.
			if (lengthSquared > 0.001) {
				normal.scale(1 / Math.sqrt(lengthSquared));
				// Only polygons facing against the extrusion direction become pillars. For
				// DifferenceUp these are the downward-facing ones.
				if (normal.dot(dir) < -0.01) {
					toUnionList.add(createTriangleExtrusion(vertices[0], vertices[1], vertices[2], dir, length));
				}
			}
		}

		// An empty list gives an empty brep.
		return union(toUnionList);
	}

}
