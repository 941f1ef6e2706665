package com.renlerex.geometry.impl.algorithms;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Utility class for angle operations.
 */
@ExtensionInterface
public final class AngleUtils
{

    private AngleUtils()
    {
    }

    /**
     * Returns an angle in radians that corresponds to a sagitta.
     *
     * @param radius The radius.
     * @param sagitta The sagitta.
     * @return An angle measured in radians, or pi/2 if the radius is not positive.
     */
    public static double getSagittaAngle(double radius, double sagitta)
    {
        if (radius > 0) {
            // The half-angle satisfies cos(angle/2) = (radius - sagitta) / radius, so
            // sagitta/radius must lie in [0, 2] or acos returns NaN. Example: radius 1, sagitta
            // 0.002 gives 2 * acos(0.998), about 0.1265 rad.
            return 2 * Math.acos(1 - sagitta / radius);
        }
        return Math.PI / 2;
    }

    /**
     * Returns the smallest difference between two angles in radians. The result is always a value
     * between -Pi and Pi.
     *
     * @param radians1 The first angle in radians.
     * @param radians2 The second angle in radians.
     * @return The smallest signed angle difference (radians1-radians2) in the range (-Pi, Pi].
     */
    public static double getAngleDiff(double radians1, double radians2)
    {
        double diff = radians1 - radians2;
        double Pi = Math.PI;
        double TwoPi = 2 * Pi;
        // Java's % keeps the sign of the dividend, so diff lies in (-2pi, 2pi) here and needs at
        // most one fold.
        diff %= TwoPi;
        if (diff > Pi) {
            diff -= TwoPi;
        } else if (diff <= -Pi) {
            diff += TwoPi;
        }
        return diff;
    }

    /**
     * Returns the 2D clockwise angle between the horizontal X axis and a projected 3D vector.
     *
     * @param x X coordinate of a 3D vector.
     * @param y Y coordinate of a 3D vector.
     * @return The clockwise angle in radians.
     */
    public static double get2DClockwiseAngle(double x, double y)
    {
        double angle = Math.atan2(y, x);
        // atan2 returns (-pi, pi]. Positive angles become 2pi - angle and negative ones flip sign,
        // so the result lies in [0, 2pi). Example: (0, 1) gives 3pi/2 and (0, -1) gives pi/2.
        if (angle > 0) {
            angle = 2 * Math.PI - angle;
        }
        return Math.abs(angle);
    }

}
