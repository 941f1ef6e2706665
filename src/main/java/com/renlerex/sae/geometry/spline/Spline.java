/*
 * Evaluates a B-spline that becomes rational once weights are given. The constructor expands
 * distinct knots and their multiplicities into a flat knot vector, setWeights optionally switches
 * evaluation to homogeneous coordinates, and getPointsOnCurve samples evenly spaced parameters and
 * evaluates each with pointAt. Weights must be set before sampling to take effect and need one
 * entry per control point.
 */
package com.renlerex.sae.geometry.spline;

import com.renlerex.sae.geometry.Point;

/**
 * A B-spline curve given by its degree, control points and knots (each distinct knot with its
 * multiplicity), made rational by optional weights. {@link #getPointsOnCurve()} samples the curve
 * over its whole parameter range.
 */
public class Spline
{
    /**
     * Points sampled per span between two control points.
     */
    private static final int SAMPLES_PER_SPAN = 10;

    private final int degree;
    private final Point[] controlPoints;
    private final double[] knotVector;
    /**
     * Null means every weight counts as 1, which makes the curve non-rational.
     */
    private double[] weights;

    public Spline(int degree, Point[] controlPoints, double[] knots, int[] multiplicities)
    {
        this.degree = degree;
        this.controlPoints = controlPoints;
        // Expands each knot by its multiplicity, e.g. knots {0, 1} with multiplicities {3, 3} give
        // {0, 0, 0, 1, 1, 1}; multiplicities needs at least as many entries as knots.
        int count = 0;
        for (int multiplicity : multiplicities) {
            count += multiplicity;
        }
        knotVector = new double[count];
        int index = 0;
        for (int i = 0; i < knots.length; i++) {
            for (int j = 0; j < multiplicities[i]; j++) {
                knotVector[index++] = knots[i];
            }
        }
    }

    /**
     * Sets one weight per control point.
     */
    public void setWeights(double[] weights)
    {
        this.weights = weights;
    }

    /**
     * @return points on the curve from its start to its end
     */
    public Point[] getPointsOnCurve()
    {
        int n = controlPoints.length;
        // Without n + degree + 1 knots the parameter range is undefined, so a copy of the control
        // points is returned instead; degree 2 with 3 control points needs 6 knots.
        if (n == 0 || knotVector.length < n + degree + 1) {
            return controlPoints.clone();
        }
        // The valid parameter range runs from knot index degree to knot index n; for the knots {0,
        // 0, 0, 1, 1, 1} and degree 2 that is 0 to 1.
        double start = knotVector[degree];
        double end = knotVector[n];
        // With 3 control points this gives 21 samples; a single control point still gets 2, so
        // both the start and the end are sampled.
        int samples = Math.max(2, (n - 1) * SAMPLES_PER_SPAN + 1);
        Point[] points = new Point[samples];
        for (int i = 0; i < samples; i++) {
            double u = start + (end - start) * i / (samples - 1);
            points[i] = pointAt(u);
        }
        return points;
    }

    /**
     * Evaluates the curve at the parameter u with de Boor's algorithm, in homogeneous coordinates
     * when the curve is rational.
     */
    private Point pointAt(double u)
    {
        int n = controlPoints.length;
        int span = degree;
        // Finds the knot span that holds u, capped at n - 1 so that u equal to end uses the last
        // span instead of reading past the control points.
        while (span < n - 1 && u >= knotVector[span + 1]) {
            span++;
        }

        // Each row holds the weighted x, y and z and the weight of one of the degree + 1 control
        // points that affect this span.
        double[][] d = new double[degree + 1][4];
        for (int j = 0; j <= degree; j++) {
            Point p = controlPoints[span - degree + j];
            double w = weights != null ? weights[span - degree + j] : 1.0;
            d[j][0] = p.x * w;
            d[j][1] = p.y * w;
            d[j][2] = p.z * w;
            d[j][3] = w;
        }
        for (int r = 1; r <= degree; r++) {
            // Running j downward lets row j be overwritten in place while row j - 1 still holds
            // the value from the previous level.
            for (int j = degree; j >= r; j--) {
                int i = span - degree + j;
                double denominator = knotVector[i + degree - r + 1] - knotVector[i];
                // Repeated knots give a zero denominator; alpha 0 then keeps the lower point
                // instead of dividing by zero.
                double alpha = denominator == 0.0 ? 0.0 : (u - knotVector[i]) / denominator;
                for (int k = 0; k < 4; k++) {
                    d[j][k] = (1.0 - alpha) * d[j - 1][k] + alpha * d[j][k];
                }
            }
        }
        // Dividing by the blended weight maps the homogeneous result back to a point; without
        // weights w stays 1.
        double w = d[degree][3];
        return new Point(d[degree][0] / w, d[degree][1] / w, d[degree][2] / w);
    }
}
