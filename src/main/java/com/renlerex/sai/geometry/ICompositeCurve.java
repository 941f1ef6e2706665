package com.renlerex.sai.geometry;

/**
 * The curve is represented using a set of piecewise curves.
 */
public interface ICompositeCurve
    extends ICurve
{
    /**
     * Returns the curves' orientations. Each value in the array indicates whether the segment of the
     * composite curve has the same orientation (true) as, or opposite orientation (false) as the
     * corresponding segment.
     *
     * @return Orientations of the curves
     */
    public boolean[] getOrientations();

    /**
     * Bounded curves comprising the resulting curve boundary. They are listed in edge order. The
     * segments must be directed such that the end point of each curve coincides with the start point
     * of the next curve. The Orientations parameter indicates whether a segment of the composite
     * curve has the same orientation (TRUE) as, or opposite orientation (FALSE) as, the
     * corresponding segment. The number of segments and the number of orientations must be the
     * same.
     *
     * @return Curve segments
     */
    public ICurve[] getSegments();
}
