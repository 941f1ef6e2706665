/*
 * Read-only 4x4 matrix contract whose arithmetic returns MMatrix4d results and whose transforms
 * return new vectors.
 */
package com.renlerex.geometry.linearalgebra;

import java.util.Collection;

/**
 * A 4x4 transformation matrix. Element mXY is row X, column Y; the translation is in column 3.
 * The operations here leave this matrix unchanged and return new matrices or vectors.
 */
public interface Matrix4d
{
    /**
     * One shared instance, created once through MMatrix4d.create() when the interface is first
     * used.
     */
    Matrix4d IDENTITY = MMatrix4d.create();

    double getM00();

    double getM01();

    double getM02();

    double getM03();

    double getM10();

    double getM11();

    double getM12();

    double getM13();

    double getM20();

    double getM21();

    double getM22();

    double getM23();

    double getM30();

    double getM31();

    double getM32();

    double getM33();

    /**
     * @return the components of the fourth column
     */
    MVector3d getTranslation();

    MMatrix4d add(double value);

    MMatrix4d add(Matrix4d m);

    MMatrix4d subtract(Matrix4d m);

    MMatrix4d multiply(Matrix4d m);

    /**
     * Transforms a point, translation included.
     */
    MVector3d transform(Vector3d point);

    /**
     * Maps each point as the single-point transform does, translation included: with translation
     * (1,2,3) the point (0,0,0) becomes (1,2,3), whereas transformNormal leaves that column out.
     */
    Collection<MVector3d> transform(Collection<? extends Vector3d> points);

    /**
     * Transforms a direction by the rotational part only.
     */
    MVector3d transformNormal(Vector3d vector);

    boolean isIdentityMatrix();
}
