package com.renlerex.sai.geometry;

/**
 * A portion of a basis curve between a trim start and a trim end. Each end may be given as a point
 * on the basis curve or as a parameter value. When parameters are used, both must be in the same
 * units. The sense flag tells whether the portion runs with or against the basis curve.
 */
public interface ITrimmedCurve
    extends ICurve
{
    /**
     * Returns the base curve portion of the trimmed curve. This sub-curve of the basis curve is
     * defined by the trim start and trim end points, and the value of the sense flag.
     *
     * @return Basis curve
     */
    public ICurve getBasisCurve();

    /**
     * Returns the value of the sense flag. If this value is true, the trimmed curve has the same
     * sense as the basis curve; if it is false the trimmed curve has the opposite sense to the
     * basis curve.
     *
     * @return True if the trimmed curve has the same sense as the basis curve, false otherwise
     */
    public boolean getSense();

    /**
     * Returns the real position of the point defining the end of the basis curve portion or the
     * parameter value of the basis curve at the trim end point.
     *
     * @return Real position or parameter value
     */
    public double getTrimEndParam();

    /**
     * Returns the point defining the end of the basis curve portion.
     *
     * @return Trim end point
     */
    public IVector getTrimEndPoint();

    /**
     * Returns the real position of the point defining the start of the basis curve portion or the
     * parameter value of the basis curve at the trim start point.
     *
     * @return Real position or parameter value
     */
    public double getTrimStartParam();

    /**
     * Returns the point defining the start of the basis curve portion.
     *
     * @return Trim start point
     */
    public IVector getTrimStartPoint();

    /**
     * The starting and ending variables can be specified either as a vector giving the actual trim
     * start and end points on the basis curve or as a parameter measured around the parameter range
     * of the basis curve. When a parameter value is used for either the start or the end parameter,
     * both must be given in the same units.
     */
    public void getTrimType();
}
