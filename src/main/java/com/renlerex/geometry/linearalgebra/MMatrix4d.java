package com.renlerex.geometry.linearalgebra;

import com.renlerex.geometry.internal.GeometryFactory;

/**
 * A mutable matrix whose values can be changed after creation.
 */
public interface MMatrix4d extends Matrix4d
{
    /**
     * Each static create forwards to GeometryFactory.INSTANCE, so the first call loads the service
     * provider if nothing else has done so.
     */
    static MMatrix4d create()
    {
        return GeometryFactory.INSTANCE.createMMatrix4d();
    }

    static MMatrix4d create(Matrix4d matrix4d)
    {
        return GeometryFactory.INSTANCE.createMMatrix4d(matrix4d);
    }

    /**
     * Creates a mutable matrix from double[16] (in left-to-right, top-to-bottom order).
     *
     * @param doubles first 4 numbers are the top row, then go on to each row in turn
     */
    static MMatrix4d create(double[] doubles)
    {
        // The layout is row-major: element i goes to row i / 4, column i % 4. For example,
        // doubles[6] is row 1, column 2, the entry setM12 writes, and doubles[12] starts the
        // bottom row. The array is meant to hold 16 values, and its length is passed on here
        // without a check.
        return GeometryFactory.INSTANCE.createMMatrix4d(doubles);
    }

    /**
     * Creates a mutable matrix from its elements, row by row.
     */
    static MMatrix4d create(double m00, double m01, double m02, double m03, double m10, double m11,
        double m12, double m13, double m20, double m21, double m22, double m23, double m30,
        double m31, double m32, double m33)
    {
        return GeometryFactory.INSTANCE.createMMatrix4d(m00, m01, m02, m03, m10, m11, m12, m13, m20,
            m21, m22, m23, m30, m31, m32, m33);
    }
    
    /**
     * Adds argument to all entries of this matrix.
     *
     * @param d number to add
     */
    void addInPlace(double d);

    void addInPlace(Matrix4d m4);

    void subtractInPlace(Matrix4d m4);

    /**
     * Inverts this matrix.
     */
    void invert();

    /**
     * Transposes this matrix.
     */
    void transpose();

    /**
     * Multiplies this matrix with the argument.
     *
     * @param m4 the argument matrix (right-hand side)
     */
    void multiplyInPlace(Matrix4d m4);

    /**
     * Creates a matrix that performs the rotation along the X axis by an angle
     * as specified by the parameter. Sets all matrix values to 0+-rotation along the axes.
     * Caution! All modifications done earlier are lost.
     *
     * @param angleInRad the angle of rotation
     */
    void setRotationX(double angleInRad);

    /**
     * Creates a matrix that performs the rotation along the Y axis by an angle
     * as specified by the parameter. Sets all matrix values to 0+-rotation along the axes.
     * Caution! All modifications done earlier are lost.
     *
     * @param angleInRad the angle of rotation
     */
    void setRotationY(double angleInRad);

    /**
     * Creates a matrix that performs the rotation along the Z axis by an angle
     * as specified by the parameter. Sets all matrix values to 0+-rotation along the axes.
     * Caution! All modifications done earlier are lost.
     *
     * @param angleInRad the angle of rotation
     */
    void setRotationZ(double angleInRad);

    /**
     * Sets the values of this matrix equal to the argument.
     *
     * @param m4 the argument matrix
     */
    void set(Matrix4d m4);

    /**
     * Sets a specific column of the matrix.
     *
     * @param col index of the column (0-3)
     * @param x   x-value of the vector
     * @param y   y-value of the vector
     * @param z   z-value of the vector
     * @param w   w-value of the vector
     * @throws IndexOutOfBoundsException if the index is out of range
     */
    void setColumn(int col, double x, double y, double z, double w);

    /**
     * Sets a specific column of the matrix.
     *
     * @param col index of the column (0-3)
     * @param v   vector describing the content of the specified column
     * @throws IndexOutOfBoundsException if the index is out of range
     */
    void setColumn(int col, Vector3d v);

    /**
     * Sets all matrix values to 0 except for the diagonal which are all 1.
     */
    void setIdentity();

    /**
     * Sets the value of m00.
     *
     * @param m00 new value
     */
    void setM00(double m00);

    /**
     * Sets the value of m01.
     *
     * @param m01 new value
     */
    void setM01(double m01);

    /**
     * Sets the value of m02.
     *
     * @param m02 new value
     */
    void setM02(double m02);

    /**
     * Sets the value of m03.
     *
     * @param m03 new value
     */
    void setM03(double m03);

    /**
     * Sets the value of m10.
     *
     * @param m10 new value
     */
    void setM10(double m10);

    /**
     * Sets the value of m11.
     *
     * @param m11 new value
     */
    void setM11(double m11);

    /**
     * Sets the value of m12.
     *
     * @param m12 new value
     */
    void setM12(double m12);

    /**
     * Sets the value of m13.
     *
     * @param m13 new value
     */
    void setM13(double m13);

    /**
     * Sets the value of m20.
     *
     * @param m20 new value
     */
    void setM20(double m20);

    /**
     * Sets the value of m21.
     *
     * @param m21 new value
     */
    void setM21(double m21);

    /**
     * Sets the value of m22.
     *
     * @param m22 new value
     */
    void setM22(double m22);

    /**
     * Sets the value of m23.
     *
     * @param m23 new value
     */
    void setM23(double m23);

    /**
     * Sets the value of m30.
     *
     * @param m30 new value
     */
    void setM30(double m30);

    /**
     * Sets the value of m31.
     *
     * @param m31 new value
     */
    void setM31(double m31);

    /**
     * Sets the value of m32.
     *
     * @param m32 new value
     */
    void setM32(double m32);

    /**
     * Sets the value of m33.
     *
     * @param m33 new value
     */
    void setM33(double m33);

    /**
     * Sets the translation component of the matrix.
     *
     * @param translation to set
     */
    void setTranslation(Vector3d translation);

    /**
     * Sets the rotation component of the matrix.
     *
     * @param x the first column vector
     * @param y the second column vector
     * @param z the third column vector
     */
    void setRotation(Vector3d x, Vector3d y, Vector3d z);

    /**
     * Sets all matrix values to 0 except for the diagonal which are all s.
     *
     * @param s scale value to place in the diagonal
     */
    void setScale(double s);

    /**
     * Sets the matrix values to equal those in the array.
     */
    void setByDoubleArray(double[] m);

    /**
     * Sets the values of this matrix according to the euler angles.
     *
     * @param euler euler angles ZXZ
     */
    void setEuler(Vector3d euler);

    /**
     * Normalizes this matrix.
     */
    void normalize();
}
