/*
 * Immutable value for one pie slice: a label, its share in percent, a preformatted count text and
 * the fill colour, as built by ScoreCharts.
 */
package com.renlerex.score;

import java.awt.Color;

final class PieSegment
{
    private final String label;
    private final double percentage;
    private final String countText;
    private final Color color;

    PieSegment( String label, double percentage, String countText, Color color )
    {
        this.label = label;
        this.percentage = percentage;
        this.countText = countText;
        this.color = color;
    }

    public String getLabel()
    {
        return label;
    }

    public double getPercentage()
    {
        return percentage;
    }

    public String getCountText()
    {
        return countText;
    }

    public Color getColor()
    {
        return color;
    }
}
