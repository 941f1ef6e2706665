package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.util.geom.BufferUtils;

import java.nio.FloatBuffer;

import javax.vecmath.Point3d;

/**
 * Buffers coordinates of section line segments.
 */
public class SectionLineBuffer
{
    /**
     * Counted in vertices, so the buffer holds 6144 floats. Segments are written six floats at a
     * time, so the capacity stays a multiple of 6.
     */
    protected static final int INITIAL_BUFFER_SIZE = 2048; // times 3

    private FloatBuffer segments = BufferUtils.createVector3Buffer(INITIAL_BUFFER_SIZE);

    /**
     * Limit 0 makes hasSegments/hasFills false and makes copies empty.
     */
    protected static void resetBuffer(FloatBuffer buffer)
    {
        buffer.clear(); // sets limit to capacity
        buffer.limit(0);
        buffer.rewind();
    }

    /**
     * Puts the coordinates of a {@link Point3d} into a {@link FloatBuffer}.
     */
    protected static void putPointToBuffer(Point3d p, FloatBuffer buffer)
    {
        buffer.put((float)p.x);
        buffer.put((float)p.y);
        buffer.put((float)p.z);
    }

    /**
     * Copies src from 0 to its limit. A new buffer is made when dst is null or too small, so
     * callers must keep the returned buffer.
     */
    protected static FloatBuffer copyBufferToBuffer(FloatBuffer src, FloatBuffer dst)
    {
        int sourceLimit = src.limit();

        if (dst == null || dst.capacity() < sourceLimit) {
            dst = BufferUtils.createFloatBuffer(sourceLimit);
        }
        src.rewind();
        dst.limit(sourceLimit);

        dst.rewind();
        dst.put(src);
        return dst;
    }

    /**
     * Round point to tolerance level (1 mm) when comparing points.
     */
    protected static Point3d roundPoint(Point3d p)
    {
        // Rounds to 0.001. For example, 1.2345 becomes (long)1235.0 * 0.001 = 1.235, so equal
        // millimetre values compare equal.
        return new Point3d(
                (long)(p.x * 1000 + 0.5) * 0.001,
                (long)(p.y * 1000 + 0.5) * 0.001,
                (long)(p.z * 1000 + 0.5) * 0.001 );
    }

    /**
     * Position returns to 0 and the limit to capacity. Call setLimitBasedOnPositionAndRewind after
     * writing and before copying.
     */
    public void clear()
    {
        segments.clear();
    }

    public void reset()
    {
        resetBuffer(segments);
    }

    public boolean hasSegments()
    {
        return segments.limit() > 0;
    }

    public void addSegment(Point3d p1, Point3d p2, int ixy1, int ixy2)
    {
        Point3d p1r = roundPoint(p1);
        Point3d p2r = roundPoint(p2);
        // Rounding can merge both ends of a segment shorter than about 1 mm; such a segment is
        // dropped.
        if (!p1r.equals(p2r)) { // can happen with very short lines
            addRoundedSegment(p1r, p2r, ixy1, ixy2);
        }
    }

    protected void addRoundedSegment(Point3d p1, Point3d p2, int ixy1, int ixy2)
    {
        // Six floats: two xyz points.
        ensureCapacity(6);
        putPointToBuffer(p1, segments);
        putPointToBuffer(p2, segments);
    }

    private void ensureCapacity(int extra)
    {
        // Writes come in sixes and the capacity is a multiple of 6, so the buffer is exactly full
        // here. Copying the whole old buffer leaves no gap.
        if (segments.remaining() < extra) {
            FloatBuffer old = segments;
            old.rewind();
            // The float capacity is passed as a vertex count, so the buffer grows sixfold: 6144
            // floats become 36864.
            segments = BufferUtils.createVector3Buffer(segments.capacity() * 2);
            segments.put(old);
        }
    }

    public void setLimitBasedOnPositionAndRewind()
    {
        int limit = segments.position();
        segments.limit(limit);
        segments.rewind();
    }

    /**
     * Copies the coordinate data in this temporal {@link SectionLineBuffer} to the destination
     * buffer. The capacity of the destination buffer is increased if necessary.
     */
    public FloatBuffer copySegmentsBuffer(FloatBuffer dst)
    {
        return copyBufferToBuffer(segments, dst);
    }

}
