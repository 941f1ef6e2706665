package com.renlerex.sai.geometry;

/**
 * Line segment geometrical object: (very) simple version of Line.
 *
 * The coefficient controls the end position in the direction vector.
 */
public interface ILineSegment
    extends ILine
{
    /**
     * A real number used the parametrize this line.
     *
     * @return Coefficient
     */
    public double getCoefficient();

    /**
     * Sets the coefficient of the line equation.
     *
     * @param coefficient Coefficient
     */
    public void setCoefficent(double coefficient);
}
