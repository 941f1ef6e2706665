package com.renlerex.api.impl.geometry;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Converter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.vecmath.Matrix4d;

/**
 * Converts transformation matrices between the core representation (millimetres) and the API
 * representation (metres). Only the translation components are scaled.
 */
public final class CoreApiMatrixConverter {

    /**
     * Only static helpers are offered, so the class cannot be instantiated.
     */
    private CoreApiMatrixConverter() {}

    /**
     * Converts a vecmath matrix to an API transformation.
     * 
     * @param matrix4d
     *            The core matrix.
     * @return The API transformation.
     */
    public static MMatrix4d toApiTransformation(Matrix4d matrix4d) {
        // Only the translation entries m03, m13 and m23 are converted from millimetres to metres.
        // Rotation, scale and the bottom row have no unit and are copied as they are. For example,
        // a core m03 of 2500 becomes 2.5.
        return MMatrix4d.create(matrix4d.getM00(), matrix4d.getM01(), matrix4d.getM02(),
                Converter.MM_TO_M.convert(matrix4d.getM03()), matrix4d.getM10(), matrix4d.getM11(), matrix4d.getM12(),
                Converter.MM_TO_M.convert(matrix4d.getM13()), matrix4d.getM20(), matrix4d.getM21(), matrix4d.getM22(),
                Converter.MM_TO_M.convert(matrix4d.getM23()), matrix4d.getM30(), matrix4d.getM31(), matrix4d.getM32(),
                matrix4d.getM33());
    }

    /**
     * Converts an API transformation to a vecmath matrix.
     * 
     * @param matrix4d
     *            The API transformation.
     * @return The core matrix.
     */
    @SuppressFBWarnings("CE_CLASS_ENVY")
    public static Matrix4d toCoreVecmathTransformation(com.renlerex.geometry.linearalgebra.Matrix4d matrix4d) {
        Matrix4d result = new Matrix4d();
        result.setM00(matrix4d.getM00());
        result.setM01(matrix4d.getM01());
        result.setM02(matrix4d.getM02());
        // This is the reverse scaling, from metres to millimetres, and it applies to translation
        // only; 2.5 becomes 2500.
        result.setM03(Converter.M_TO_MM.convert(matrix4d.getM03()));
        result.setM10(matrix4d.getM10());
        result.setM11(matrix4d.getM11());
        result.setM12(matrix4d.getM12());
        result.setM13(Converter.M_TO_MM.convert(matrix4d.getM13()));
        result.setM20(matrix4d.getM20());
        result.setM21(matrix4d.getM21());
        result.setM22(matrix4d.getM22());
        result.setM23(Converter.M_TO_MM.convert(matrix4d.getM23()));
        result.setM30(matrix4d.getM30());
        result.setM31(matrix4d.getM31());
        result.setM32(matrix4d.getM32());
        result.setM33(matrix4d.getM33());
        return result;
    }

    /**
     * Converts an API transformation to a core transformation matrix.
     * 
     * @param matrix4d
     *            The API transformation.
     * @return The core transformation matrix.
     */
    public static TransformationMatrix toCoreTransformation(com.renlerex.geometry.linearalgebra.Matrix4d matrix4d) {
        TransformationMatrix matrix = new TransformationMatrix();
        // The unit scaling is delegated to the vecmath conversion, so it is written in one place.
        matrix.set(toCoreVecmathTransformation(matrix4d));
        return matrix;
    }

    /**
     * Converts a core transformation matrix to an API transformation.
     * 
     * @param matrix
     *            The core transformation matrix.
     * @return The API transformation.
     */
    public static com.renlerex.geometry.linearalgebra.Matrix4d toApiTransformation(TransformationMatrix matrix) {
        Matrix4d matrix4d = new Matrix4d();
        // The core matrix is read into a fresh vecmath matrix, and the rescaled result is a new
        // object.
        matrix.get(matrix4d);
        return toApiTransformation(matrix4d);
    }
}
