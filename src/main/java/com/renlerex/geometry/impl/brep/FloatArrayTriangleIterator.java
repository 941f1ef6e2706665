package com.renlerex.geometry.impl.brep;

import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.primitive3d.MTriangle3d;

import java.util.List;

/**
 * Like FloatArrayPointIterator, but nine consecutive floats form one triangle. transforms[i]
 * applies to all triangles of data[i].
 */
public final class FloatArrayTriangleIterator extends TriangleIterator {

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
    public FloatArrayTriangleIterator(float[] data, Matrix4d trans) {
        super();
        this.data = new float[1][];
        this.data[0] = data;
        transforms = new Matrix4d[1];
        transforms[0] = trans;
        // 27 floats give 3 triangles; a remainder below 9 floats is not counted.
        count = data.length / 9;
        clearIdentityTransforms();
        advanceToNextArray();
    }

    /**
     * Constructor.
     * @param data the float array
     * @param transforms the transformations to apply to the points, may be <code>null</code>
     */
    public FloatArrayTriangleIterator(float[][] data, Matrix4d[] transforms) {
        super();
        this.data = data;
        // Kept by reference, so nulling identity matrices below also changes the caller's array.
        this.transforms = transforms;
        int cnt = 0;
        for (float[] elem : this.data) {
            cnt += elem.length / 9;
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
    public FloatArrayTriangleIterator(List<float[]> dataList, List<MMatrix4d> transformsList) {
        super();
        data = dataList.toArray(new float[dataList.size()][]);
        transforms = transformsList.toArray(new MMatrix4d[transformsList.size()]);
        int cnt = 0;
        for (final float[] elem : data) {
            cnt += elem.length / 9;
        }
        count = cnt;
        clearIdentityTransforms();
        reset();
    }
    
    /**
     * Identity matrices become null, so next() skips transforming the three corners.
     */
    private void clearIdentityTransforms() {
        for ( int i = 0; i < transforms.length; ++i ) {
            if (transforms[i] != null && transforms[i].isIdentityMatrix()) {
                transforms[i] = null;
            }
        }
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#hasNext()
     */
    @Override
    public boolean hasNext() {
        boolean hasMoreData = arrayIndex < data.length;
        // Earlier arrays are never left exhausted, because next() always moves past a finished
        // array; so only the last one is checked.
        if (hasMoreData && arrayIndex == data.length - 1) {
            hasMoreData = valueIndex < data[arrayIndex].length;
        }
        return hasMoreData;
    }

    /**
     * Advances to the next array if the current array has been fully read.
     * Returns <tt>true</tt> if it moved to another existing array, <tt>false</tt>
     * if it did not move or moved past the last array.
     *
     * @return <tt>true</tt> if it moved to another existing array
     */
    private boolean advanceToNextArray() {
        if (valueIndex >= data[arrayIndex].length) {
            valueIndex = 0;
            ++arrayIndex;
            return arrayIndex < data.length;
        }
        return false;
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#reset()
     */
    @Override
    public void reset() {
        arrayIndex = 0;
        valueIndex = 0;
        while (advanceToNextArray()) {
            // skip empty arrays
        }
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#size()
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * @see com.renlerex.geometry.brep.TriangleIterator#next()
     */
    @Override
    public MTriangle3d next() {
        final float[] dataArray = data[arrayIndex];
        final Matrix4d transform = transforms[arrayIndex];
        // New vectors are created on every call, so nothing in a triangle returned earlier is
        // overwritten.
        final MVector3d p0 = MVector3d.create();
        final MVector3d p1 = MVector3d.create();
        final MVector3d p2 = MVector3d.create();
        // Left-to-right argument evaluation reads each corner as x, y, z.
        p0.set(dataArray[valueIndex++], dataArray[valueIndex++], dataArray[valueIndex++]);
        p1.set(dataArray[valueIndex++], dataArray[valueIndex++], dataArray[valueIndex++]);
        p2.set(dataArray[valueIndex++], dataArray[valueIndex++], dataArray[valueIndex++]);
        if (transform != null) {
            p0.set(transform.transform(p0));
            p1.set(transform.transform(p1));
            p2.set(transform.transform(p2));
        }
        // Skips any run of empty arrays. It stops at a non-empty one or past the end, which
        // hasNext() reports as finished.
        while (advanceToNextArray()) {
            // skip empty arrays
        }
        return MTriangle3d.create(p0, p1, p2);
    }
}
