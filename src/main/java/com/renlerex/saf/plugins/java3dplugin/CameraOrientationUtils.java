package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class CameraOrientationUtils {
	/**
	 * Computes the elevation angle of the camera given the camera direction.
	 * <p>
	 * The elevation angle is the angle between the camera direction vector and the XY plane.
	 * <p>
	 * In this function "up" is assumed to be the Z axis or direction.
	 *
	 * @return The elevation angle from -PI/2 to PI/2
	 */
	static double elevation(Tuple3d cameraDir) {
		double camElevation = 0;

		// The thresholds assume a unit-length direction. Near-vertical directions snap to ±PI/2,
		// so the horizontal length below is never zero and the division stays finite.
		if (cameraDir.z < -0.99999) {
			camElevation = -Math.PI / 2;
		} else if (cameraDir.z > 0.99999) {
			camElevation = Math.PI / 2;
		} else {
			double norm = Math.sqrt(cameraDir.x * cameraDir.x + cameraDir.y * cameraDir.y);
			// This is atan of height over horizontal length. For example, (1, 0, 1) gives atan(1)
			// = PI/4.
			camElevation = Math.atan(cameraDir.z / norm);
		}
		return camElevation;
	}

	/**
	 * Computes the azimuth angle of the camera given the camera direction.
	 * <p>
	 * The azimuth goes from -PI to PI.
	 * <p>
	 * In this function "up" is assumed to be the Z axis or direction.
	 *
	 * @return The azimuth angle from -PI to PI.
	 */
	static double azimuth(Tuple3d cameraDir, Tuple3d up) {
		double camAzimuth = 0;
		// Looking straight down or up, the direction has no usable heading. The heading is then
		// read from the horizontal part of the up vector, which is negated when looking up.
		if (cameraDir.z < -0.99999) {
			camAzimuth = Math.atan2(up.y, up.x);
		} else if (cameraDir.z > 0.99999) {
			camAzimuth = Math.atan2(-up.y, -up.x);
		} else {
			camAzimuth = Math.atan2(cameraDir.y, cameraDir.x);
		}
		return camAzimuth;
	}

	/**
	 * Computes the camera axes from the the azimuth and elevation angles.
	 * <p>
	 * In this function "up" is assumed to be the Z axis or direction.
	 *
	 * @param azimuth    The azimuth angle.
	 * @param elevation  The elevation angle.
	 * @param viewDir    This will contain the normalized camera direction.
	 * @param sideDir    This will contain a "side" direction from the calculation.
	 * @param upVector   This will contain the "up" direction from the calculation. It is
	 *                   guaranteed to be perpendicular to the other vectors.
	 */
	static void computeAxes(double azimuth,
		double elevation,
		Vector3d viewDir,
		Vector3d sideDir,
		Vector3d upVector) {
		// Converts the angles to a direction. Azimuth 0 and elevation 0 give (1, 0, 0), and
		// elevation PI/2 gives (0, 0, 1) for any azimuth.
		viewDir.set(Math.cos(elevation) * Math.cos(azimuth), Math.cos(elevation) * Math.sin(
			azimuth), Math.sin(elevation));

		viewDir.normalize();

		// The side vector is horizontal and a quarter turn from the azimuth, so it is
		// perpendicular to viewDir even when viewDir is vertical.
		double sideDirAzimuth = azimuth + Math.PI / 2;
		sideDir.set(Math.cos(sideDirAzimuth), Math.sin(sideDirAzimuth), 0);

		// Both inputs are unit length and perpendicular, so the result is unit length. This
		// argument order gives (0, 0, 1) for view (1, 0, 0) and side (0, 1, 0).
		upVector.cross(viewDir, sideDir);
	}

	/**
	 * Evaluates the cubic equation at t.
	 *
	 * @param t      The value of the variable.
	 * @param k3     The cubic coefficient.
	 * @param k2     The quadratic coefficient.
	 * @param k1     The linear coefficient.
	 * @param k0     The constant coefficient.
	 * @return The result of evaluating k3t<sup>3</sup>+k2t<sup>2</sup>+k1t+k0 at t.
	 */
	static double evaluateCubic(double t, double k3, double k2, double k1, double k0) {
		return k3 * t * t * t + k2 * t * t + k1 * t + k0;
	}

	/**
	 * @param startLocation
	 * 		The start location for the camera.
	 * @param startDir
	 * 		The camera direction at the start location.
	 * @param startUp
	 * 		The camera up direction at the start location. Only used for more accurate azimuth
	 * 		calculations.
	 * @param endLocation
	 * 		The destination location for the camera.
	 * @param endDir
	 * 		The camera direction at the destination location.
	 * @param endUp
	 * 		The camera up direction at the destination location. Only used for more accurate
	 * 		azimuth calculations.
	 * @param location
	 * 		This will contain the calculated camera location for the given interpolated t.
	 * @param direction
	 * 		This will contain the calculated camera direction for the given interpolated t.
	 * @param up
	 * 		This will contain the up direction from the calculation.
	 * @param t
	 * 		The point in the animation from where to calculate the camera location. This should be
	 * 		from 0 to 1.
	 */
	static void interpolateCameraPose(Tuple3d startLocation,
		Tuple3d startDir,
		Tuple3d startUp,
		Tuple3d endLocation,
		Tuple3d endDir,
		Tuple3d endUp,
		Tuple3d location,
		Vector3d direction,
		Vector3d up,
		double t) {
		// Elevation and azimuth are blended linearly in t, not the vectors themselves, so t = 0
		// reproduces the start angles exactly.
		double startElevation = elevation(startDir);
		double endElevation = elevation(endDir);
		double elevation = startElevation
			+ GeomUtils2D.getAngleDiff(endElevation, startElevation) * t;

		double startAz = azimuth(startDir, startUp);
		double endAz = azimuth(endDir, endUp);
		double az = startAz + GeomUtils2D.getAngleDiff(endAz, startAz) * t;

		// Calculate the direction and up direction for the view.
		Vector3d side = new Vector3d();
		// direction and up are written in place; side is scratch only.
		computeAxes(az, elevation, direction, side, up);

		// t is not clamped, so values outside 0..1 extrapolate past the endpoints. t = 0.5 gives
		// the midpoint.
		location.interpolate(startLocation, endLocation, t);
	}
}
