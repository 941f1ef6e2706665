/*
 * Converts 4x4 transformation matrices between the core types (javax.vecmath Matrix4d and
 * TransformationMatrix) and the API types from the linearalgebra package. Only the three
 * translation entries (m03, m13, m23) are rescaled: toward the API they go through
 * Converter.MM_TO_M, and toward the core through Converter.M_TO_MM. The other twelve entries,
 * including the bottom row, are copied unchanged. The TransformationMatrix methods wrap the
 * vecmath ones, so each direction has a single place where the copying and scaling happen.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Converter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.vecmath.Matrix4d;

public final class CoreApiMatrixConverter
{
    /**
     * The private constructor blocks instantiation, so every member is used statically.
     */
    private CoreApiMatrixConverter()
    {
        // Utility class
    }

    public static MMatrix4d toApiTransformation(Matrix4d m)
    {
        // Arguments are passed row by row, m00 to m33, so the fourth argument of each of the first
        // three rows is a translation entry. For example, m03 = 1500 goes through MM_TO_M, while
        // m00 = 1 is copied unchanged.
        return MMatrix4d.create(
            m.getM00(),
            m.getM01(),
            m.getM02(),
            Converter.MM_TO_M.convert(m.getM03()),
            m.getM10(),
            m.getM11(),
            m.getM12(),
            Converter.MM_TO_M.convert(m.getM13()),
            m.getM20(),
            m.getM21(),
            m.getM22(),
            Converter.MM_TO_M.convert(m.getM23()),
            m.getM30(),
            m.getM31(),
            m.getM32(),
            m.getM33());
    }

    @SuppressFBWarnings("CE_CLASS_ENVY")
    public static Matrix4d toCoreVecmathTransformation(com.renlerex.geometry.linearalgebra.Matrix4d m)
    {
        // A new vecmath Matrix4d starts with all entries at zero, and all sixteen setters below
        // overwrite them, so no default value survives.
        Matrix4d coreMatrix = new Matrix4d();
        coreMatrix.setM00(m.getM00());
        coreMatrix.setM01(m.getM01());
        coreMatrix.setM02(m.getM02());
        coreMatrix.setM03(Converter.M_TO_MM.convert(m.getM03()));
        coreMatrix.setM10(m.getM10());
        coreMatrix.setM11(m.getM11());
        coreMatrix.setM12(m.getM12());
        coreMatrix.setM13(Converter.M_TO_MM.convert(m.getM13()));
        coreMatrix.setM20(m.getM20());
        coreMatrix.setM21(m.getM21());
        coreMatrix.setM22(m.getM22());
        coreMatrix.setM23(Converter.M_TO_MM.convert(m.getM23()));
        coreMatrix.setM30(m.getM30());
        coreMatrix.setM31(m.getM31());
        coreMatrix.setM32(m.getM32());
        coreMatrix.setM33(m.getM33());
        return coreMatrix;
    }

    public static TransformationMatrix toCoreTransformation(com.renlerex.geometry.linearalgebra.Matrix4d m)
    {
        // The values are copied into a new TransformationMatrix through set, so later changes to
        // the vecmath matrix do not reach it.
        TransformationMatrix coreMatrix = new TransformationMatrix();
        coreMatrix.set(toCoreVecmathTransformation(m));
        return coreMatrix;
    }

    public static com.renlerex.geometry.linearalgebra.Matrix4d toApiTransformation(TransformationMatrix t)
    {
        // t.get fills the scratch vecmath matrix. Because m is a javax.vecmath Matrix4d, the call
        // below resolves to the vecmath overload, which does the translation scaling, and does not
        // recurse.
        Matrix4d m = new Matrix4d();
        t.get(m);
        return toApiTransformation(m);
    }
}
