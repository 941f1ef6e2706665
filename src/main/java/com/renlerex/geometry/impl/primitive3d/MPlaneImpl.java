package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Objects;
import java.util.Optional;

/**
 * A plane given by a point and a normal. Both constructors normalize the normal, but setNormal
 * stores it unchanged. The distance and projection formulas assume unit length.
 */
public final class MPlaneImpl
		implements MPlane
{
	private Vector3d point;

	private Vector3d normal;

	/**
	 * Constructs a plane which contains the given point and has the given normal vector.
	 *
	 * @param point
	 *            Point that the plane contains
	 * @param normal
	 *            Normal vector of the plane
	 * @throws NullPointerException
	 *             if point or normal is null
	 * @throws IllegalArgumentException
   *             if normal's length equals zero
	 */
	public MPlaneImpl(Vector3d point, Vector3d normal)
	{
		this.point = Objects.requireNonNull(point);
		this.normal = Objects.requireNonNull(normal).normalize();
		if (normal.getLength() == 0) {
			throw new IllegalArgumentException("The given normal vector must have a non-zero length.");
		}
	}

	/**
	 * Constructs a plane through a given triangle's vertices with the same normal as the given triangle.
	 *
	 * @param triangle
	 *            Triangle that the plane is created based on
	 * @throws NullPointerException
	 *             if triangle is null
	 */
	public MPlaneImpl(Triangle3d triangle)
	{
		Objects.requireNonNull(triangle);
		this.point = triangle.getFirstPoint();
		// The plane passes through the triangle's first vertex. Its normal is the triangle's cross
		// product scaled to unit length.
		this.normal = triangle.getCrossProduct().normalize();
	}

	@Override
	public Vector3d getPoint()
	{
		return this.point;
	}

	@Override
	public Vector3d getNormal()
	{
		return this.normal;
	}

	/**
	 * Returns the distance of this plane and the given point, squared.
	 *
	 * @param point
	 *            The point to which the distance is measured
	 * @return The distance between this plane and the given point, squared
	 * @throws NullPointerException
	 *             If point is null
	 */
	public double distanceSquared(Vector3d point)
	{
		// Squaring the absolute distance gives the same value as squaring the signed one.
		double distance = distance(point);
		return distance * distance;
	}

	/**
	 * Returns the distance of this plane and the given point.
	 *
	 * @param point
	 *            The point to which the distance is measured
	 * @return The distance between this plane and the given point
	 * @throws NullPointerException
	 *             If point is null
	 */
	@Override
	public double distance(Vector3d point)
	{
		return Math.abs(signedDistance(point));
	}

	/**
	 * Returns the signed distance of this plane and the given point. The sign tells on which side of the plane
	 * the point lies.
	 *
	 * @param point
	 *            The point to which the distance is measured
	 * @return The signed distance between this plane and the given point
	 * @throws NullPointerException
	 *             If point is null
	 */
	@Override
	public double signedDistance(Vector3d point)
	{
		/* Since the plane contains point,
		 * d = -(normal.x * this.point.x + normal.y * this.point.y + normal.z * this.point.z) */
		double constant = -(getNormal().getX() * getPoint().getX())
				- (getNormal().getY() * getPoint().getY())
				- (getNormal().getZ() * getPoint().getZ());

		// This is the plane equation n·x + d with d = -n·p. The value is positive on the side the
		// normal points to. Example: normal (0,0,1) and point (0,0,2) give d = -2, so (5,5,5)
		// yields 3. With a non-unit normal, the result is scaled by its length.
		return getNormal().dotProduct(point) + constant;
	}

	/**
	 * Returns the signed distance along the given ray from its origin to this plane.
	 *
	 * @param position
	 *              The point of origin for ray
	 * @param direction
	 *              The direction of the ray
	 * @return the distance between the plane and the line on the ray by the signed factor, or an empty value if
	 *         the ray is parallel with the plane
	 * @throws NullPointerException
	 *             if either parameter is null
     */
	public Optional<Double> signedDistance(Vector3d position, Vector3d direction) {
		// The direction is normalized, so the result is measured along a unit vector. Example:
		// normal (0,0,1), point (0,0,2), origin (0,0,0) and direction (0,0,4) give 2 / 1 = 2. Only
		// an exactly parallel ray yields empty. Near-parallel rays give very large values.
		double planeNormal = getNormal().dotProduct(direction.normalize());
		if (planeNormal != 0) {
			return Optional.of(getNormal().dotProduct(getPoint().subtract(position)) / planeNormal);
		}
		return Optional.empty();
	}

	/**
	 * Returns true if the given point is contained in the plane within a given tolerance, otherwise false.
	 *
	 * @param point     Point to be tested
	 * @param tolerance Numerical tolerance of the comparison
	 * @return true if the point is in the plane within tolerance, false otherwise
	 * @throws NullPointerException if point is null
	 */
	public boolean contains(Vector3d point, double tolerance)
	{
		// The comparison is strict, so a tolerance of 0 or less never reports containment.
		return distance(point) < tolerance;
	}

	/**
	 * Returns a projection of the given position onto the plane.
	 *
	 * @param position
	 *            The position to be projected onto the plane
	 * @return A point that is the projection of the given point onto the plane
	 * @throws NullPointerException
	 *             If position is null
	 */
	public MVector3d projectPointOnPlane(Vector3d position) {

		// The offset from the plane's point is reduced by its component along the normal. Example:
		// normal (0,0,1), point (0,0,2) and position (1,1,5) give offset (1,1,3) and component 3,
		// so the result is (1,1,2).
		MVector3d distance = MVector3d.create(
      position.getX() - getPoint().getX(),
      position.getY() - getPoint().getY(),
      position.getZ() - getPoint().getZ());
		MVector3d distanceAlongNormal = MVector3d.create(this.getNormal());

		distanceAlongNormal.scaleInPlace(getNormal().dotProduct(distance));

		return MVector3d.create(
      position.getX() - distanceAlongNormal.getX(),
      position.getY() - distanceAlongNormal.getY(),
      position.getZ() - distanceAlongNormal.getZ());
	}

    /**
     * Returns a projection of the given position onto the plane.
     *
     * @param position
     *          The position of the point to be projected into the plane
     * @param direction
     *          The direction vector of the vector onto which the point is projected
     * @return A point that is the projection of the given point onto the plane. If ray is parallel with plane,
     * returns an empty value.
     * @throws NullPointerException
     *             If position is null or direction is null
     */
    @Override
    public Optional<MVector3d> project(Vector3d position, Vector3d direction)
    {
        if(contains(position, 0d)) {
            return Optional.of(MVector3d.create(position));
        }
        // t is measured along the unit direction and may be negative. A negative t places the
        // result behind the position.
        double planeNormal = getNormal().dotProduct(direction.normalize());
        if(planeNormal != 0) {
            double t = getPoint().subtract(position).dotProduct(getNormal()) / planeNormal;
            return Optional.of(position.add(direction.normalize().scale(t)));
        }
        return Optional.empty();
    }

    /**
     * Returns the line that is detected by this plane and the given plane. If the planes have equal or opposite
     * normals, empty result is returned.
     *
     * @param plane
     *            Another plane that this plane can be intersected with
     * @return Line that is detected by this plane and the given plane
     * @throws NullPointerException
     *             If plane is null
     */
	public Optional<MLine3d> intersection(Plane plane)
	{
		if ((this.getNormal().getX() == plane.getNormal().getX() &&
            this.getNormal().getY() == plane.getNormal().getY() &&
            this.getNormal().getZ() == plane.getNormal().getZ()) ||
            (this.getNormal().getX() == -plane.getNormal().getX() &&
            this.getNormal().getY() == -plane.getNormal().getY() &&
            this.getNormal().getZ() == -plane.getNormal().getZ())) {
			return Optional.empty();
		}

		// Each plane is written as n·x = d. The line point is a·n1 + b·n2 with a = (d1 - d2·dot) /
		// (1 - dot²) and b = (d2 - d1·dot) / (1 - dot²), which assumes unit normals.
		double thisPrime = this.getNormal().dotProduct(getPoint());
        double criticalPrime = plane.getNormal().dotProduct(plane.getPoint());
        double dot = this.getNormal().dotProduct(plane.getNormal());
        // Example: n1 (0,0,1) through (0,0,2) and n2 (1,0,0) through (3,0,0) give dot 0, a = 2 and
        // b = 3. The line point is (3,0,2), and the direction is (0,1,0).
        MVector3d lineDirection = this.getNormal().crossProduct(plane.getNormal());

        double determinant = 1.0f - dot * dot;
        double aFactor = (thisPrime - criticalPrime * dot) / determinant;
        double bFactor = (criticalPrime - thisPrime * dot) / determinant;

        Vector3d startPoint = this.getNormal().scale(aFactor);
        MVector3d endPoint = plane.getNormal().scale(bFactor);

		// The second point lies one cross-product vector from the first. Its distance therefore
		// equals the sine of the angle between the normals, not 1.
		return Optional.of(MLine3d.create(startPoint.add(endPoint),
                startPoint.add(endPoint).add(lineDirection)));
	}

	/**
	 * Returns the angle between this and the given plane.
	 *
	 * @param plane
	 *            Another plane between whose normals the angle is computed
	 * @return the dihedral angle in radians between this and the given plane
	 */
	public double dihedralAngle(Plane plane)
	{
		// Only the normals are compared, so reversing one normal turns the angle into pi minus the
		// angle.
		return getNormal().angle(plane.getNormal());
	}

	/**
	 * Sets the origin point of the plane.
	 *
	 * @param point
	 *            Origin of the plane
	 */
	public void setPoint(Vector3d point)
	{
		this.point = point;
	}

	/**
	 * Sets the normal vector for the plane.
	 *
	 * @param normal
	 *            Normal vector of the plane
	 */
	public void setNormal(Vector3d normal)
	{
		// The normal is stored without normalizing. signedDistance, project and intersect assume
		// unit length.
		this.normal = normal;
	}

}
