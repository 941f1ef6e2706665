package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads points as consecutive x, y, z floats from one or more arrays. transforms[i] applies to
 * every point of data[i], and null means no transform.
 */
@ExtensionInterface
public final class FloatArrayPointIterator extends PointIterator {

    private final float[][] data;
    private final Matrix4d[] transforms;
    private final int count;
    private int arrayIndex = 0;
    private int valueIndex = 0;

    /**
     * Constructor.
     * @param data the float array
     * @param trans the transformation to apply to the points, may be <code>null</code>
     */
    public FloatArrayPointIterator(float[] data, Matrix4d trans) {
        super();
        this.data = new float[1][];
        this.data[0] = data;
        transforms = new Matrix4d[1];
        transforms[0] = trans;
        // Whole triplets only: 7 floats count as 2 points.
        count = data.length / 3;
        clearIdentityTransforms();
        // Steps past the first array when it is empty, so the position starts on data.
        advanceToNextArray();
    }

    /**
     * Constructor.
     * @param data the float array
     * @param transforms the transformations to apply to the points, may be <code>null</code>
     */
    public FloatArrayPointIterator(float[][] data, Matrix4d[] transforms) {
        super();
        this.data = data;
        // Same array object as the caller's, so clearIdentityTransforms below writes nulls into
        // it.
        this.transforms = transforms;
        int cnt = 0;
        for (float[] elem : this.data) {
            cnt += elem.length / 3;
        }
        count = cnt;
        clearIdentityTransforms();
        reset();
    }

    /**
     * Constructor.
     * @param dataList the float array list
     * @param transformsList the transformations to apply to the points, may be <code>null</code>
     */
    public FloatArrayPointIterator(List<float[]> dataList, List<MMatrix4d> transformsList) {
        super();
        data = dataList.toArray(new float[dataList.size()][]);
        transforms = transformsList.toArray(new MMatrix4d[transformsList.size()]);
        int cnt = 0;
        for (float[] elem : data) {
            cnt += elem.length / 3;
        }
        count = cnt;
        clearIdentityTransforms();
        reset();
    }
    
    /**
     * Identity matrices become null, so next() returns the untransformed vector without a matrix
     * product.
     */
    private void clearIdentityTransforms() {
        for ( int i = 0; i < transforms.length; ++i ) {
            if (transforms[i] != null && transforms[i].isIdentityMatrix()) {
                transforms[i] = null;
            }
        }
    }

    /**
     * @see com.renlerex.geometry.brep.PointIterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        boolean hasMoreData = arrayIndex < data.length;
        // Only the last array needs a value check, because next() never leaves the position on a
        // used-up earlier array.
        if (hasMoreData && arrayIndex == data.length - 1) {
            hasMoreData = valueIndex < data[arrayIndex].length;
        }
        return hasMoreData;
    }

    /**
     * @see com.renlerex.geometry.brep.PointIterator#next()
     */
    @Override
    public MVector3d next() {
        if (hasNext()) {
            final float[] dataArray = data[arrayIndex];
            final Matrix4d transform = transforms[arrayIndex];
            // Java evaluates arguments left to right, so the three increments read x, y, z in
            // order.
            final MVector3d vector = MVector3d.create(dataArray[valueIndex++],
                                                     dataArray[valueIndex++],
                                                     dataArray[valueIndex++]);
            final MVector3d result;
            if (transform != null) {
                result = transform.transform(vector);
            } else {
                result = vector;
            }
            // Loops until a non-empty array is reached or the position moves past the last array.
            while (advanceToNextArray()) {
                // skip empty arrays
            }
            return result;
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Advances to the next array if the current array has been fully read.
     * Returns <tt>true</tt> if it moved to another existing array, <tt>false</tt>
     * if it did not move or moved past the last array.
     *
     * @return <tt>true</tt> if it moved to another existing array
     */
    private boolean advanceToNextArray() {
        // Precondition: arrayIndex is still inside data.
        if (valueIndex >= data[arrayIndex].length) {
            valueIndex = 0;
            ++arrayIndex;
            return arrayIndex < data.length;
        }
        return false;
    }

    /**
     * @see com.renlerex.geometry.brep.PointIterator#reset()
     */
    @Override
    public void reset() {
        // Only the positions are rewound; transforms that were nulled as identities stay null.
        arrayIndex = 0;
        valueIndex = 0;
        while (advanceToNextArray()) {
            // skip empty arrays
        }
    }

    /**
     * Returns the number of points iterated.
     */
    public int size() {
        return count;
    }
}
