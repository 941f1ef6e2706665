package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3f;
import javax.vecmath.Quat4d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import lombok.SneakyThrows;

/**
 * A Transform3D that can be serialized. The 4x4 matrix is written as an explicit double[16] after
 * the default fields, so the stream holds versionOnStream followed by that array.
 */
@ExtensionInterface
public class TransformationMatrix
    extends Transform3D
    implements Serializable
{
    /**
     * Matrices serialized earlier can only be read back while this value stays the same.
     */
    private static final long serialVersionUID = 5335587040697505862L;

    /**
     * Used when restoring serialized instances. This field is updated during
     * serialization to correspond the current version.
     */
    private short versionOnStream = 1;

    /**
     * Creates a default transformation matrix (which equals the identity matrix).
     */
    public TransformationMatrix()
    {
        super();
    }

    /**
     * Create matrix from double[16] in row-first order.
     *
     * @param matrix Row-first ordered double[16].
     */
    public TransformationMatrix(double[] matrix)
    {
        super(matrix);
    }

    /**
     * Creates a transformation matrix from a rotation, a translation and a scale.
     *
     * @param rotationQuat quaternion specifying the rotation.
     * @param translation  Vector3d specifying the translation.
     * @param scale        one double scale value applied to all axes.
     */
    public TransformationMatrix(Quat4d rotationQuat, Vector3d translation, double scale)
    {
        super(rotationQuat, translation, scale);
    }

    /**
     * Create a TransformationMatrix by copying the given matrix.
     *
     * @param transformationMatrix the matrix to be copied.
     */
    public TransformationMatrix(Transform3D transformationMatrix)
    {
        super(transformationMatrix);
    }

    /**
     * Creates a TransformationMatrix from a rotation, a translation and a scale.
     *
     * @param rotationMatrix 3 * 3 rotation matrix.
     * @param translation    Vector3d specifying the translation.
     * @param scale          one double scale value applied to all axes.
     */
    public TransformationMatrix(Matrix3d rotationMatrix, Vector3d translation, double scale)
    {
        super(rotationMatrix, translation, scale);
    }

    /**
     * Accepts any tuple, such as a Point, by copying its three components into a new Vector3d. A
     * null translation throws before the matrix is built.
     */
    public TransformationMatrix(Matrix3d rotationMatrix, Tuple3d translation, double scale)
    {
        this(rotationMatrix, new Vector3d(translation.x, translation.y, translation.z), scale);
    }

    /**
     * Creates a rotation matrix column-by-column
     *
     * @param xVector The first column of matrix
     * @param yVector The second column of matrix
     * @param zVector The third column of matrix
     */
    public TransformationMatrix(Vector3d xVector, Vector3d yVector, Vector3d zVector)
    {
        // The implicit no-argument super constructor has already made this the identity. Only the
        // upper 3x3 block is set here, so the translation remains zero.
        this.setRotation(xVector, yVector, zVector);
    }

    /**
     * Sets rotation matrix column-by-column
     *
     * @param xVector The first column of matrix
     * @param yVector The second column of matrix
     * @param zVector The third column of matrix
     */
    public void setRotation(Vector3d xVector, Vector3d yVector, Vector3d zVector)
    {
        Matrix3d matrix = new Matrix3d();
        matrix.setColumn(0, xVector);
        matrix.setColumn(1, yVector);
        matrix.setColumn(2, zVector);
        this.setRotation(matrix);
    }

    /**
     * Sets the matrix's rotation as product of rotations about principal axes, in
     * the given sequence.
     *
     * @param rotations array of Rotations specifying the rotations about
     *                  principal axes and the order in which the
     *                  rotations are to be made.
     */
    public void setRotation(Rotation[] rotations)
    {
        // t is rebuilt for every entry. Each rotX, rotY or rotZ call overwrites it with a pure
        // rotation instead of accumulating into it.
        Transform3D t = new Transform3D();
        t.setIdentity();
        Transform3D product = new Transform3D();
        product.setIdentity();

        for (int i = 0; i < rotations.length; i++)
        {
            // axis: 0 = x, 1 = y, 2 = z
            switch (rotations[i].axis)
            {
                case 0:
                    t.rotX(rotations[i].rotation);
                    break;
                case 1:
                    t.rotY(rotations[i].rotation);
                    break;
                case 2:
                    t.rotZ(rotations[i].rotation);
                    break;
            }
            // Each rotation is multiplied on the right of the accumulated product. The product
            // replaces the previous rotation of this matrix, and array order is the order of
            // multiplication.
            product.mul(t);
        }
        Matrix3d rotationMatrix = new Matrix3d();
        product.get(rotationMatrix);
        this.setRotation(rotationMatrix);
    }

    /**
     * Sets translation to the given values.
     *
     * @param x x with unit [m]
     * @param y y with unit [m]
     * @param z z with unit [m]
     */
    public void setLocation(double x, double y, double z)
    {
        this.setTranslation(new Vector3d(x, y, z));
    }

    /**
     * Return the translation of this Transform3D
     *
     * @return the translation of this Transform3D
     */
    public Point getLocation()
    {
        Vector3d translation = new Vector3d();
        this.get(translation);
        return new Point(translation);
    }

    /**
     * @return true if this transformation matrix is an identity matrix.
     */
    public boolean isIdentity()
    {
        return isIdentity(this);
    }

    /**
     * @param trans The transform to check.
     *
     * @return true if the transformation is an identity matrix.
     */
    public static final boolean isIdentity(final Transform3D trans)
    {
        // Tests the IDENTITY bit of the type that Transform3D classifies, instead of comparing the
        // sixteen values here.
        return (trans.getType() & Transform3D.IDENTITY) != 0;
    }

    /**
     * Sets the scale of this transformation matrix by setting the scaling
     * factors along the axes of the local coordinate system.
     *
     * @param x x with unit [m]
     * @param y y with unit [m]
     * @param z z with unit [m]
     */
    public void setScale(double x, double y, double z)
    {
        setScale(new Vector3d(x, y, z));
    }

    /**
     * SneakyThrows lets IOException escape without being declared. The array must be written after
     * defaultWriteObject, because readObject reads it in that order.
     */
    @SneakyThrows
    private void writeObject(final ObjectOutputStream stream)
    {
        stream.defaultWriteObject();
        final double[] matrixData = new double[16];
        get(matrixData);
        stream.writeObject(matrixData);
    }

    @SneakyThrows
    private void readObject(final ObjectInputStream stream)
    {
        stream.defaultReadObject();
        // versionOnStream has just been read from the stream. The matrix array is read only when
        // the stored version is 1.
        if (versionOnStream == 1)
        {
            final double[] matrixData = (double[])stream.readObject();
            this.set(matrixData);
        }
        // Resets the field to the current version, so a later write records version 1.
        versionOnStream = 1;
    }

    public boolean epsilonEquals(TransformationMatrix m1, double rotationEpsilon, double translationEpsilon)
    {
        if (m1 == null)
        {
            return false;
        }

        // Translation is compared first, so matrices that differ in position return false without
        // extracting their rotation parts.
        Vector3d thisTranslation = new Vector3d();
        Vector3d destinationTranslation = new Vector3d();
        this.get(thisTranslation);
        m1.get(destinationTranslation);

        // Each component is checked separately. With an epsilon of 0.01, translations (0, 0, 0)
        // and (0.009, 0.009, 0.009) count as equal.
        if (!(thisTranslation.epsilonEquals(destinationTranslation, translationEpsilon)))
        {
            return false;
        }

        Matrix3d thisRotation = new Matrix3d();
        Matrix3d destinationRotation = new Matrix3d();
        this.get(thisRotation);
        m1.get(destinationRotation);

        return thisRotation.epsilonEquals(destinationRotation, rotationEpsilon);
    }

    public void transformXYZBuffer(float[] xyzBuffer)
    {
        Point3f buffer = new Point3f();

        // The buffer holds packed x, y, z triples, and n is the start of the last full triple.
        // Math.max keeps n at -1 for buffers shorter than three values, so the loop does not run.
        // A length of 7 gives n = 4: triples start at 0 and 3, and the last value is left
        // unchanged.
        for (int i = 0, n = Math.max(-1, xyzBuffer.length - 3); i <= n; i += 3)
        {
            buffer.set(xyzBuffer[i], xyzBuffer[i + 1], xyzBuffer[i + 2]);
            // Transforming a Point3f applies the translation as well as the rotation and scale.
            // One Point3f is reused for every triple.
            this.transform(buffer);
            xyzBuffer[i] = buffer.x;
            xyzBuffer[i + 1] = buffer.y;
            xyzBuffer[i + 2] = buffer.z;
        }
    }
}
