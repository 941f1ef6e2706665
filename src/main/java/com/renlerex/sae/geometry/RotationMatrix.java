package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class RotationMatrix extends Matrix3d {
    private static final long serialVersionUID = -764777862890864278L;

    private static final Point unitX = new Point(1, 0, 0);
    private static final Point unitY = new Point(0, 1, 0);
    private static final Point unitZ = new Point(0, 0, 1);

    public RotationMatrix()
    {
        setIdentity();
    }

    public RotationMatrix(Matrix3d matrix)
    {
        super(matrix);
    }

    /**
     * Creates a rotation matrix based on the information about rotations along
     * coordinate axes.
     * 
     * @param rotations
     *            the rotations along the coordinate axes that define the rotation
     *            matrix
     */
    public RotationMatrix(Rotation[] rotations)
    {
        this();
        this.setRotation(rotations);
    }

    /**
     * Creates a rotation matrix based on a single rotation along a coordinate
     * axis.
     * 
     * @param rotation
     *            the rotation along a coordinate axis that defines the rotation
     *            matrix
     */
    public RotationMatrix(Rotation rotation)
    {
        this();
        this.setRotation(new Rotation[] { rotation });
    }

    public RotationMatrix(double[] angVelReference)
    {
        this();
        setRotation(angVelReference);
    }

    public RotationMatrix(double[] velRef, double[] velout)
    {
        this();
        setRotation(velRef, velout);
    }

    /**
     * No identity is set first, but setRotation writes all nine entries.
     */
    public RotationMatrix(Vector3d velRef, Vector3d velOut)
    {
        this.setRotation(velRef, velOut);
    }

    /**
     * Only the x and y components are used, giving a rotation about Z by the heading; e.g. (0, 1)
     * gives π/2.
     */
    public void setRotation(double[] angVelReference)
    {
        Rotation rot[] = new Rotation[1];
        rot[0] = new Rotation(Rotation.Z, Math.atan2(angVelReference[1], angVelReference[0]));

        this.setRotation(rot);
    }

    /**
     * The axes become columns, so the matrix maps unit x, y and z onto them.
     */
    public void setRotation(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis)
    {
        m00 = xAxis.x;
        m01 = yAxis.x;
        m02 = zAxis.x;

        m10 = xAxis.y;
        m11 = yAxis.y;
        m12 = zAxis.y;

        m20 = xAxis.z;
        m21 = yAxis.z;
        m22 = zAxis.z;
    }

    public void setRotation(double[] velRef, double[] velOut)
    {
        Vector3d velVec = new Vector3d(velRef[0], velRef[1], velRef[2]);
        Vector3d velOutVec = new Vector3d(velOut[0], velOut[1], velOut[2]);
        setRotation(velVec, velOutVec);
    }

    /**
     * y = z × x completes the frame only when x and z are perpendicular, and all three vectors,
     * including the caller's, are normalized in place.
     */
    public void setRotation(Vector3d xAxis, Vector3d zAxis)
    {
        Vector3d yAxis = new Vector3d();
        yAxis.cross(zAxis, xAxis);
        xAxis.normalize();
        yAxis.normalize();
        zAxis.normalize();
        setRotation(xAxis, yAxis, zAxis);
    }

    /**
     * Sets the matrix to represent rotations along coordinate axes.
     * 
     * @param rotations
     *            the information about the rotations along different coordinate
     *            axes.
     */
    public void setRotation(Rotation[] rotations)
    {
        // The rotations replace the current matrix, each right-multiplying the product, so for
        // [A, B] the result is A·B and B acts on a vector first. Zero angles and unknown axes are
        // skipped.
        Matrix3d matr = new Matrix3d();
        matr.setIdentity();
        this.setIdentity();
        for (int i = 0; i < rotations.length; i++) {
            if (rotations[i].rotation != 0) {
                switch (rotations[i].axis) {
                case 0:
                    matr.rotX(rotations[i].rotation);
                    break;
                case 1:
                    matr.rotY(rotations[i].rotation);
                    break;
                case 2:
                    matr.rotZ(rotations[i].rotation);
                    break;
                default:
                    break;
                }

                this.mul(matr);
            }
        }
    }

    /**
     * Gets the point rotated by this matrix.
     */
    public Point getRotatedPoint(Point orig)
    {
        // The location of rotation times translation is the rotated point, R·orig.
        TransformationMatrix tOrig = new TransformationMatrix();
        tOrig.setLocation(orig.x, orig.y, orig.z);

        TransformationMatrix tRot = new TransformationMatrix();
        tRot.setRotation(this);

        tRot.mul(tOrig);

        return tRot.getLocation();
    }

    /**
     * @return the rotation along X axis in radians
     */
    public double getXRotation()
    {
        // Reads the angle of the rotated unit Y in the yz plane. It matches the stored angle only
        // for a rotation about X alone, and getYRotation and getZRotation work the same way with Z
        // and X.
        Point rotY = this.getRotatedPoint(unitY);
        return Math.atan2(rotY.z, rotY.y);
    }

    /**
     * @return the rotation along Y axis in radians
     */
    public double getYRotation()
    {
        Point rotZ = this.getRotatedPoint(unitZ);
        return Math.atan2(rotZ.x, rotZ.z);
    }

    /**
     * @return the rotation along Z axis in radians
     */
    public double getZRotation()
    {
        Point rotX = this.getRotatedPoint(unitX);
        return Math.atan2(rotX.y, rotX.x);
    }
}
