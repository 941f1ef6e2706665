package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * This class represents a rotation along a coordinate axis. The rotation angle
 * is stored in radians.
 */
@ExtensionInterface
public class Rotation implements Serializable {
    private static final long serialVersionUID = -513601198666879401L;
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;

    /**
     * Coordinate axis where the rotation takes place. One of: X, Y, Z.
     */
    public int axis;

    public double rotation;

    static final public double radiansToDegreesCoeff = 180 / Math.PI;

    /**
     * Degrees are divided by 180/π; e.g. 90 is stored as about 1.5708. The axis is not checked,
     * and RotationMatrix skips values other than X, Y and Z.
     */
    public Rotation(int axis, double r, boolean inDegrees)
    {
        this.axis = axis;
        if (inDegrees) {
            this.rotation = r / radiansToDegreesCoeff;
        }
        else {
            this.rotation = r;
        }
    }

    public Rotation(int axis, double r)
    {
        this(axis, r, false);
    }
}
