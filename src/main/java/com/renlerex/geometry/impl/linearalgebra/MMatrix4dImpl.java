/*
 * Wraps a javax.vecmath.Matrix4d as the library's mutable 4x4 matrix, where accessor mRC means row
 * R, column C. The non-mutating operations add, multiply and subtract copy this matrix through
 * MMatrix4d.create and then apply the matching in-place method to the copy, leaving this
 * unchanged. Every method that takes another Matrix4d casts it to MMatrix4dImpl to reach its
 * wrapped matrix, so arguments must be this class. Constructors allocate the vecmath matrix before
 * filling it, because every setter writes into that field.
 */
package com.renlerex.geometry.impl.linearalgebra;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@ExtensionInterface
public class MMatrix4dImpl implements MMatrix4d
{
    /**
     * All state lives here; every constructor assigns it before any setter runs, and every getter
     * and setter reads or writes it directly.
     */
    private javax.vecmath.Matrix4d matrix;

    public MMatrix4dImpl()
    {
        matrix = new javax.vecmath.Matrix4d();
        // A new vecmath matrix is all zeros, so the identity must be set explicitly for the
        // no-argument constructor to yield an identity matrix.
        setIdentity();
    }

    public MMatrix4dImpl(Matrix4d m)
    {
        // Copies the values of the source's wrapped matrix, so later changes to either object do
        // not reach the other; a source of another Matrix4d class throws ClassCastException.
        matrix = new javax.vecmath.Matrix4d(((MMatrix4dImpl) m).getMatrix());
    }

    /**
     * Creates Matrix4d from array of 16 or 12 elements (as matrix compactly written by row). As a 4x4 matrix: |0
     * 1 2 3| |4 5 6 7| |8 9 10 11| |12 13 14 15|
     *
     * @param values the matrix elements by row
     */
    public MMatrix4dImpl(double[] values)
    {
        matrix = new javax.vecmath.Matrix4d();
        // Validation and the fill for 12 elements happen in setByDoubleArray, so this constructor
        // accepts the same input and fails the same way.
        setByDoubleArray(values);
    }

    public MMatrix4dImpl(
        double m00,
        double m01,
        double m02,
        double m03,
        double m10,
        double m11,
        double m12,
        double m13,
        double m20,
        double m21,
        double m22,
        double m23,
        double m30,
        double m31,
        double m32,
        double m33)
    {
        // Writes the fields directly, with the same effect as the setters; all 16 entries are
        // given, so nothing depends on the zero start.
        matrix = new javax.vecmath.Matrix4d();
        matrix.m00 = m00;
        matrix.m01 = m01;
        matrix.m02 = m02;
        matrix.m03 = m03;
        matrix.m10 = m10;
        matrix.m11 = m11;
        matrix.m12 = m12;
        matrix.m13 = m13;
        matrix.m20 = m20;
        matrix.m21 = m21;
        matrix.m22 = m22;
        matrix.m23 = m23;
        matrix.m30 = m30;
        matrix.m31 = m31;
        matrix.m32 = m32;
        matrix.m33 = m33;
    }

    public MMatrix4dImpl(
        Vector3d xAxis,
        Vector3d yAxis,
        Vector3d zAxis,
        Vector3d translate)
    {
        matrix = new javax.vecmath.Matrix4d();
        // Rotation writes only the upper 3x3 block and translation only column 3, so the two calls
        // don't overlap; the bottom row ends as 0 0 0 1.
        setRotation(xAxis, yAxis, zAxis);
        setTranslation(translate);
    }

    @Override
    public final void setTranslation(Vector3d translate)
    {
        // Writes x, y, z into m03, m13, m23 and also forces m33 to 1, overwriting any value held
        // there before.
        setColumn(3, translate.getX(), translate.getY(), translate.getZ(), 1);
    }

    public final void setRotation(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis)
    {
        // Each axis becomes a column, not a row: xAxis (x, y, z) lands in m00, m10, m20. Column 3
        // and the bottom row are left as they are.
        setM00(xAxis.getX());
        setM01(yAxis.getX());
        setM02(zAxis.getX());
        setM10(xAxis.getY());
        setM11(yAxis.getY());
        setM12(zAxis.getY());
        setM20(xAxis.getZ());
        setM21(yAxis.getZ());
        setM22(zAxis.getZ());
    }

    /**
     * Returns the translation i.e. the components of the fourth column of the matrix as a vector.
     */
    @Override
    public MVector3d getTranslation()
    {
        // Builds a new vector on each call, so changing it does not change the matrix.
        return MVector3d.create(getM03(), getM13(), getM23());
    }

    public MMatrix4d add(double value)
    {
        // Works on a copy, so this stays unchanged; for example, adding 2 to the identity gives 3
        // on the diagonal and 2 in all other twelve entries.
        MMatrix4d res = MMatrix4d.create(this);
        res.addInPlace(value);
        return res;
    }

    public MMatrix4d add(Matrix4d m)
    {
        MMatrix4d res = MMatrix4d.create(this);
        res.addInPlace(m);
        return res;
    }

    public MMatrix4d multiply(Matrix4d m)
    {
        MMatrix4d res = MMatrix4d.create(this);
        // The copy is multiplied on the right by m, giving this × m; applied to a point, m acts
        // first and this second.
        res.multiplyInPlace(m);
        return res;
    }

    public MMatrix4d subtract(Matrix4d m)
    {
        MMatrix4d res = MMatrix4d.create(this);
        res.subtractInPlace(m);
        return res;
    }

    /**
     * Sets this matrix from an array of 16 or 12 elements (as matrix compactly written by row). As a 4x4 matrix: |0
     * 1 2 3| |4 5 6 7| |8 9 10 11| |12 13 14 15|
     *
     * @param values the matrix elements by row
     */
    @SuppressFBWarnings("CLI_CONSTANT_LIST_INDEX")
    public final void setByDoubleArray(double[] values)
    {
        // Any other length is rejected before any element is written, so a bad array leaves the
        // matrix untouched.
        if (values.length != 12 && values.length != 16)
        {
            throw new IllegalArgumentException("The array must have 12 or 16 elements. Array size: " + values.length);
        }

        setM00(values[0]);
        setM01(values[1]);
        setM02(values[2]);
        setM03(values[3]);
        setM10(values[4]);
        setM11(values[5]);
        setM12(values[6]);
        setM13(values[7]);
        setM20(values[8]);
        setM21(values[9]);
        setM22(values[10]);
        setM23(values[11]);
        if (values.length == 16)
        {
            setM30(values[12]);
            setM31(values[13]);
            setM32(values[14]);
            setM33(values[15]);
        }
        else
        {
            // With 12 values the bottom row becomes 0 0 0 1, so a 3x4 affine input yields a full
            // affine matrix; {1,0,0,5, 0,1,0,6, 0,0,1,7} gives translation (5, 6, 7).
            setM30(0);
            setM31(0);
            setM32(0);
            setM33(1);
        }
    }

    /**
     * Sets <code>this</code> matrix to a matrix of rotations in the order of X, Y, and Z, in Euler representation.
     *
     * @param angles x-y-z angles in radian
     */
    public void setEuler(Vector3d angles)
    {
        // Each sine and cosine is computed once and reused across the nine rotation entries.
        double srX = Math.sin(angles.getX());
        double srY = Math.sin(angles.getY());
        double srZ = Math.sin(angles.getZ());
        double crX = Math.cos(angles.getX());
        double crY = Math.cos(angles.getY());
        double crZ = Math.cos(angles.getZ());

        // The entries equal Rz·Ry·Rx, so a column vector is turned about X first, then Y, then Z.
        // With angles (0, 0, π/2), (1, 0, 0) maps to (0, 1, 0); translation and bottom row are
        // reset.
        setM00(crY * crZ);
        setM01(-crX * srZ + srX * srY * crZ);
        setM02(srX * srZ + crX * srY * crZ);
        setM03(0);

        setM10(crY * srZ);
        setM11(crX * crZ + srX * srY * srZ);
        setM12(-srX * crZ + crX * srY * srZ);
        setM13(0);

        setM20(-srY);
        setM21(srX * crY);
        setM22(crX * crY);
        setM23(0);

        setM30(0);
        setM31(0);
        setM32(0);
        setM33(1);
    }

    /**
     * Transforms the given vector by this transform but only with the rotational part of the matrix, ignoring all
     * translations.
     *
     * @param vec the input vector
     * @return the rotated normal
     */
    public MVector3d transformNormal(Vector3d vec)
    {
        // newX and newY are held in locals so that the z line still reads the original x and y;
        // writing X or Y into the copy earlier would corrupt Z. Column 3 is never read.
        MVector3d vecCopy = MVector3d.create(vec);
        double newX = getM00() * vecCopy.getX() + getM01() * vecCopy.getY() + getM02() * vecCopy.getZ();
        double newY = getM10() * vecCopy
            .getX() + getM11() * vecCopy.getY() + getM12() * vecCopy.getZ();
        vecCopy.setZ(getM20() * vecCopy.getX() + getM21() * vecCopy.getY() + getM22() * vecCopy.getZ());
        vecCopy.setX(newX);
        vecCopy.setY(newY);

        return vecCopy;
    }

    /**
     * Sets one 3 element column of this matrix, indexing from 0. This does not change the last element of the column.
     *
     * @param column the column index
     * @param vec the new x, y and z values of the column
     */
    public void setColumn(int column, Vector3d vec)
    {
        // Row 3 of the column is read back and rewritten unchanged, so only the x, y and z entries
        // change.
        setColumn(column, vec.getX(), vec.getY(), vec.getZ(), getElement(3, column));
    }

    /**
     * @return true if this matrix is an identity matrix, false otherwise
     */
    public boolean isIdentityMatrix()
    {
        // Uses exact equality with no tolerance, so a matrix carrying a rounding error such as
        // 1e-16 in any entry is not reported as identity.
        return getM00() == 1 && getM01() == 0 && getM02() == 0 && getM03() == 0 &&
            getM10() == 0 && getM11() == 1 && getM12() == 0 && getM13() == 0 &&
            getM20() == 0 && getM21() == 0 && getM22() == 1 && getM23() == 0 &&
            getM30() == 0 && getM31() == 0 && getM32() == 0 && getM33() == 1;
    }

    public Collection<MVector3d> transform(Collection<? extends Vector3d> points)
    {
        // The output keeps the input's iteration order, and each element is a new vector from
        // transform(point), with translation applied.
        List<MVector3d> transformedVertices = new ArrayList<MVector3d>(points.size());
        for (Vector3d point : points)
        {
            transformedVertices.add(transform(point));
        }
        return transformedVertices;
    }

    /**
     * Normalizes each axis in the matrix so that the scaling factors get removed.
     */
    public void normalize()
    {
        // One scratch vector is reused for all three columns; only the upper 3x3 block changes,
        // while translation and bottom row stay as they are.
        MVector3d vec = MVector3d.create();
        vec.set(getM00(), getM10(), getM20());
        // A zero column is left as it is instead of being normalized. A column (3, 0, 4) becomes
        // (0.6, 0, 0.8).
        if (!vec.equals(Vector3d.ZERO))
        {
            vec.normalizeInPlace();
            setM00(vec.getX());
            setM10(vec.getY());
            setM20(vec.getZ());
        }

        vec.set(getM01(), getM11(), getM21());
        if (!vec.equals(Vector3d.ZERO))
        {
            vec.normalizeInPlace();
            setM01(vec.getX());
            setM11(vec.getY());
            setM21(vec.getZ());
        }

        vec.set(getM02(), getM12(), getM22());
        if (!vec.equals(Vector3d.ZERO))
        {
            vec.normalizeInPlace();
            setM02(vec.getX());
            setM12(vec.getY());
            setM22(vec.getZ());
        }
    }

    @Override
    public MVector3d transform(Vector3d point)
    {
        // The copy is handed to vecmath as a Point3d, so the translation column is applied as
        // well, unlike transformNormal.
        MVector3d result = MVector3d.create(point);
        matrix.transform(MVector3dImpl.toPoint3d(result));
        return result;
    }

    @Override
    public void multiplyInPlace(Matrix4d other)
    {
        // vecmath mul sets this = this × other; other must be an MMatrix4dImpl.
        matrix.mul(((MMatrix4dImpl) other).getMatrix());
    }

    public void set(Matrix4d from)
    {
        // Copies all 16 values from the other wrapped matrix; the two objects keep separate
        // vecmath instances.
        matrix.set(((MMatrix4dImpl) from).getMatrix());
    }

    /**
     * Private, but reachable on other instances once they are cast, which is how every two-matrix
     * operation gets at its operand.
     */
    private javax.vecmath.Matrix4d getMatrix()
    {
        return matrix;
    }

    private double getElement(int row, int column)
    {
        return matrix.getElement(row, column);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes only the wrapped vecmath matrix, matching equals, which compares only that field.
        result = prime * result + ((matrix == null) ? 0 : matrix.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so a subclass instance is never equal to an MMatrix4dImpl
        // even with equal values.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        MMatrix4dImpl other = (MMatrix4dImpl) obj;
        if (matrix == null)
        {
            if (other.matrix != null)
            {
                return false;
            }
        }
        else if (!matrix.equals(other.matrix))
        {
            return false;
        }
        return true;
    }

    @Override
    public double getM00()
    {
        return matrix.m00;
    }

    @Override
    public double getM01()
    {
        return matrix.m01;
    }

    @Override
    public double getM02()
    {
        return matrix.m02;
    }

    @Override
    public double getM03()
    {
        return matrix.m03;
    }

    @Override
    public double getM10()
    {
        return matrix.m10;
    }

    @Override
    public double getM11()
    {
        return matrix.m11;
    }

    @Override
    public double getM12()
    {
        return matrix.m12;
    }

    @Override
    public double getM13()
    {
        return matrix.m13;
    }

    @Override
    public double getM20()
    {
        return matrix.m20;
    }

    @Override
    public double getM21()
    {
        return matrix.m21;
    }

    @Override
    public double getM22()
    {
        return matrix.m22;
    }

    @Override
    public double getM23()
    {
        return matrix.m23;
    }

    @Override
    public double getM30()
    {
        return matrix.m30;
    }

    @Override
    public double getM31()
    {
        return matrix.m31;
    }

    @Override
    public double getM32()
    {
        return matrix.m32;
    }

    @Override
    public double getM33()
    {
        return matrix.m33;
    }

    @Override
    public void addInPlace(double scalar)
    {
        // Adds the scalar to every one of the 16 elements, including the bottom row.
        matrix.add(scalar);
    }

    @Override
    public void addInPlace(Matrix4d other)
    {
        matrix.add(((MMatrix4dImpl) other).getMatrix());
    }

    @Override
    public void subtractInPlace(Matrix4d other)
    {
        // Sets this = this − other element by element; other must be an MMatrix4dImpl.
        matrix.sub(((MMatrix4dImpl) other).getMatrix());
    }

    public void invert()
    {
        // Inverts in place, replacing the current values with the inverse.
        matrix.invert();
    }

    public void transpose()
    {
        matrix.transpose();
    }

    public void setRotationX(double angle)
    {
        // vecmath rotX replaces the whole matrix with a pure X rotation, so any earlier
        // translation or other rotation is discarded; the Y and Z variants behave the same.
        matrix.rotX(angle);
    }

    public void setRotationY(double angle)
    {
        matrix.rotY(angle);
    }

    public void setRotationZ(double angle)
    {
        matrix.rotZ(angle);
    }

    public void setColumn(int column, double x, double y, double z, double w)
    {
        // Writes all four entries of the column, including row 3, unlike the Vector3d overload,
        // which keeps row 3.
        matrix.setColumn(column, x, y, z, w);
    }

    public final void setIdentity()
    {
        matrix.setIdentity();
    }

    public void setM00(double m00)
    {
        matrix.m00 = m00;
    }

    public void setM01(double m01)
    {
        matrix.m01 = m01;
    }

    public void setM02(double m02)
    {
        matrix.m02 = m02;
    }

    public void setM03(double m03)
    {
        matrix.m03 = m03;
    }

    public void setM10(double m10)
    {
        matrix.m10 = m10;
    }

    public void setM11(double m11)
    {
        matrix.m11 = m11;
    }

    public void setM12(double m12)
    {
        matrix.m12 = m12;
    }

    public void setM13(double m13)
    {
        matrix.m13 = m13;
    }

    public void setM20(double m20)
    {
        matrix.m20 = m20;
    }

    public void setM21(double m21)
    {
        matrix.m21 = m21;
    }

    public void setM22(double m22)
    {
        matrix.m22 = m22;
    }

    public void setM23(double m23)
    {
        matrix.m23 = m23;
    }

    public void setM30(double m30)
    {
        matrix.m30 = m30;
    }

    public void setM31(double m31)
    {
        matrix.m31 = m31;
    }

    public void setM32(double m32)
    {
        matrix.m32 = m32;
    }

    public void setM33(double m33)
    {
        matrix.m33 = m33;
    }

    public void setScale(double scale)
    {
        // Delegates to vecmath setScale, which changes the scale of the upper 3x3 block while
        // keeping its rotation.
        matrix.setScale(scale);
    }

    @Override
    public String toString()
    {
        // The text is vecmath's own formatting of the 16 elements.
        return matrix.toString();
    }
}
