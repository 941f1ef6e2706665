package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector4d;

/**
 * ClipPlane is a three-dimensional realization of an plane. A plane
 * can be moved and rotated and described by the general plane formula
 * n_1*x+n_2*y+n_3*z+d==0 and has following properties in Java3DPlugin:
 * A plane stores its normal vector (n_1, n_2, n_3), a point
 * that the plane intersects with (p_1, p_2, p_3) and a name for the
 * plane.
 */
@ExtensionInterface
public class ClipPlane implements Serializable
{
	public enum Side
	{
		Inside, PartiallyInside, Outside
	}

	/**
	 * Changing this value makes previously serialized planes fail to deserialize.
	 */
	private static final long serialVersionUID = 1927763691500946122L;

	/** The name of the plane. */
	private String name;

	/**
	 * The plane element holds the four values of the general plane
	 * formula information.
	 * The first three values contain the plane's normal, the last the
	 * constant term d of the formula.
	 */
	private final Vector4d plane;

	/** A position through which the plane goes through. */
	private final Point3d point;

	/** The enabled/disabled status of the plane. */
	private boolean enabled = false;

	/** Default plane through the origin with normal (1, 0, 0). */
	public ClipPlane() {
		name = "";
		point = new Point3d();
		// The plane x = 0 (normal (1,0,0), d = 0), disabled.
		plane = new Vector4d( 1.0, 0.0, 0.0, 0.0 );
	}

	/**
	 * Clip plane with setable name and attributes.
	 *
	 * @param name
	 *            The plane's name
	 * @param point
	 *            The intersecting point of the plane.
	 */
	public ClipPlane( String name, Tuple3d point ) {
		this.name = name;
		this.point = new Point3d( point );
		// The point is stored, but the coefficients stay those of x = 0 until set( pos, norm ) is
		// called.
		plane = new Vector4d( 1.0, 0.0, 0.0, 0.0 );
	}

	/**
	 * Clip plane with the same name and attributes as the given plane.
	 */
	public ClipPlane( ClipPlane other ) {
		name = other.name;
		plane = new Vector4d( other.plane );
		point = new Point3d( other.point );
		enabled = other.enabled;
	}

	/**
	 * @return Name of the plane.
	 */
	@Override
	public String toString()
	{
		return name;
	}

	/**
	 * public String getName()
	 * <p>
	 * @return Name of the plane.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * public Vector4d getPlane()
	 * <p>
	 * @return plane information as rank 4 vector.
	 */
	public Vector4d getPlane()
	{
		// Returns the live vector; changes to it alter this plane without updating the stored
		// point.
		return plane;
	}

	/**
	 * @return Whether or not the plane is enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Set a plane as the plane. The new plane will have all corresponding
	 * attributes of the plane from the method parameter.
	 */
	public void set( final ClipPlane thePlane )
	{
		name = thePlane.name;
		plane.set( thePlane.plane );
		point.set( thePlane.point );
		enabled = thePlane.enabled;
	}

	/**
	 * Set the plane geometry information.
	 *
	 * @param pPos
	 *            A position through which the plane goes through.
	 * @param pNorm
	 *            The plane's normal vector.
	 */
	public void set( final Tuple3d pPos, final Tuple3d pNorm )
	{
		// d = −n·p, e.g. p = (0,0,5) and n = (0,0,1) give (0,0,1,−5). The normal is stored as
		// given, not normalized.
		double rd = pPos.x * pNorm.x + pPos.y * pNorm.y + pPos.z * pNorm.z;

		plane.set( pNorm.x, pNorm.y, pNorm.z, -rd );
		point.set( pPos );
	}

	/**
	 * Get the plane geometry information.
	 *
	 * @param pPos
	 *            A position through which the plane goes through.
	 * @param pNorm
	 *            The plane's normal vector.
	 */
	public void get( Tuple3d pPos, Tuple3d pNorm )
	{
		if ( pNorm != null ) {
			pNorm.set( plane.x, plane.y, plane.z );
		}
		if ( pPos != null ) {
			// Rebuilt as −n·w rather than returning the stored point. This is the plane point
			// closest to the origin only for a unit normal: (0,0,1,−5) gives (0,0,5). Null
			// arguments are skipped.
			pPos.set( -plane.x * plane.w, -plane.y * plane.w, -plane.z * plane.w );
		}
	}

	/**
	 * public void setEnabled( boolean pActive )
	 * <p>
	 * Sets the plane as active or inactive.
	 *
	 * @param pActive
	 *            Status of the plane active.
	 */
	public void setEnabled( final boolean pActive )
	{
		enabled = pActive;
	}

	/**
	 * public void setName( String pName )
	 * <p>
	 * Sets planes name.
	 *
	 * @param pName
	 *            Name setting for plane.
	 */
	public void setName( final String pName )
	{
		name = pName;
	}

	/**
	 * public double getSignedDistance(Tuple3d pPoint)
	 * <p>
	 * @param pPoint
	 *            The point for which the distance from the plane is
	 *            measured.
	 * @return The signed distance from the plane to pPoint.
	 */
	public double getSignedDistance( final Tuple3d pPoint )
	{
		// Dividing by the normal length keeps the distance right for non-unit normals; a zero
		// normal gives NaN or infinity. The result is positive on the side the normal points to.
		double len = Math.sqrt( plane.x * plane.x + plane.y * plane.y +
				plane.z * plane.z );

		return ( pPoint.x * plane.x + pPoint.y * plane.y + pPoint.z * plane.z + plane.w ) / len;
	}

	/**
	 * public void flip()
	 * <p>
	 * Flips the direction of the plane normal. Does not move the plane
	 * geometry.
	 */
	public void flip()
	{
		// Negating all four values keeps the plane in place but swaps which side isClipped
		// reports.
		plane.negate();
	}

	/**
	 * public void move(double pDist)
	 * <p>
	 * Moves plane against its normal direction pDist units.
	 *
	 * @param pDist
	 *            Distance to move the plane.
	 */
	public void move( final double pDist )
	{
		// The stored point stays on the plane only when the normal has unit length.
		plane.w += pDist;
		point.x -= plane.x * pDist;
		point.y -= plane.y * pDist;
		point.z -= plane.z * pDist;
	}

	/**
	 * public void rotate(...)
	 * <p>
	 * Modifies the plane geometry by rotating the plane normal by the
	 * given Euler angles in radians, keeping the plane through its point.
	 * The current rotations are not taken into account when calculating
	 * new ones. This means rotate(0, 0, 0) has no effect.
	 *
	 * @param pXRad
	 *            Rotation on x-axis in radians.
	 * @param pYRad
	 *            Rotation on y-axis in radians.
	 * @param pZRad
	 *            Rotation on z-axis in radians.
	 */
	public void rotate( final double pXRad, final double pYRad, final double pZRad )
	{
		// Each call rotates the current normal, so successive calls compose. d is recomputed from
		// the stored point, so the plane still passes through it.
		if ( pXRad != 0 || pYRad != 0 || pZRad != 0 ) {
			Transform3D transform = new Transform3D();

			transform.setEuler( new Vector3d( pXRad, pYRad, pZRad ) );

			Vector3d normal = new Vector3d( plane.x, plane.y, plane.z );
			Vector3d tmpPos = new Vector3d( point );
			transform.transform( normal );

			double tmpD = -normal.dot( tmpPos );

			plane.set( normal.x, normal.y, normal.z, tmpD );
		}
	}

	/**
	 * @return true if the plane is enabled and pPoint is on the side the
	 *         normal points to, else false.
	 */
	public boolean isClipped( Tuple3d pPoint )
	{
		// Points exactly on the plane are not clipped, and the sign test needs no normalization.
		return enabled &&
				plane.x * pPoint.x + plane.y * pPoint.y + plane.z * pPoint.z + plane.w > 0;
	}
}
