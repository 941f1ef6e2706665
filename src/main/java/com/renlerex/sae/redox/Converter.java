/*
 * Scales values between millimetres and metres for lengths, areas and volumes by multiplying by a
 * fixed coefficient. The area factors are the squares of the length factors and the volume factors
 * are their cubes: 0.001 squared is 0.000001. Scalar and array overloads return new values or
 * arrays. The geometry overloads build new M-prefixed objects through their create factories from
 * the scaled coordinates.
 */
package com.renlerex.sae.redox;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Unit conversion class.
 *
 */
public enum Converter {

    /**
     * Length factor: for example, MM_TO_M.convert(2500.0) gives 2.5.
     */
    MM_TO_M(0.001),
    M_TO_MM(1000.0),
    /**
     * The area and volume constants are for quantities that are already squared or cubed, not for
     * scaling coordinates.
     */
    MM2_TO_M2(0.000001),
    M2_TO_MM2(1000000.0),    
    MM3_TO_M3(0.000000001),
    M3_TO_MM3(1000000000.0);

    private final double coefficient;

    public double getCoefficient() {
        return coefficient;
    }

    Converter(double coefficient) {
        this.coefficient = coefficient;
    }

    public double convert(double val) {
        return coefficient * val;
    }

    public double[] convert(double[] vals) {
        // The result has the same length as the input, so an empty array gives an empty array.
        double[] coordinates = new double[vals.length];
        int i = 0;
        for (double d : vals) {
            coordinates[i++] = convert(d);
        }
        return coordinates;
    }

    public float convert(float val) {
        // The product is computed in double and then narrowed to float.
        return (float) (coefficient * val);
    }

    public MVector3d convert(double x, double y, double z) {
        return MVector3d.create(convert(x), convert(y), convert(z));
    }

    public MVector3d convert(Vector3d vec) {
        return MVector3d.create(convert(vec.getX()), convert(vec.getY()),
                                convert(vec.getZ()));
    }

    public MVector2d convert(Vector2d vec) {
        return MVector2d.create(convert(vec.getX()), convert(vec.getY()));
    }

    public MVector3d[] convert(Vector3d[] vecs) {
        return Arrays.stream(vecs).map(v -> convert(v)).collect(Collectors.toList()).toArray(new MVector3d[vecs.length]);
    }

    public MVector2d[] convert(Vector2d[] vecs) {
        return Arrays.stream(vecs).map(v -> convert(v)).collect(Collectors.toList()).toArray(new MVector2d[vecs.length]);
    }

    public MAABB3d convert(AABB3d bbox) {
        // Both corners are scaled with the same coefficient, so a box whose lower bound is (0,0,0)
        // and upper bound is (1000,1000,1000) becomes (0,0,0) to (1,1,1) under MM_TO_M.
        return MAABB3d.create(convert(bbox.getLowerBound()),
                              convert(bbox.getUpperBound()));
    }

    public MMatrix4d convert(Matrix4d mat) {
        MMatrix4d result = MMatrix4d.create(mat);
        // Only the translation is scaled. The other entries of the copied matrix, such as
        // rotation, are kept as they are.
        result.setTranslation(convert(result.getTranslation()));
        return result;
    }

    public float[] convert(float[] floats) {
        float[] result = new float[floats.length];
        int i = 0;
        for (float xyz : floats) {
            // Each element is widened to double, scaled and then narrowed back to float.
            result[i++] = (float) convert((double) xyz);
        }
        return result;
    }

    public Segment2d convert(Segment2d segment) {
        return MSegment2d.create(convert(segment.getStartPoint()),
                                 convert(segment.getEndPoint()));
    }

    public MPolygon2d convert(Polygon2d polygon) {
        return MPolygon2d.create((List) polygon.getVertices().stream().map(v -> convert(v)).collect(Collectors.toList()));
    }
}
