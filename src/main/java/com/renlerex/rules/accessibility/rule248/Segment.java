package com.renlerex.rules.accessibility.rule248;

import com.renlerex.sae.geometry.Point;

/**
 * A side of the bounding rectangle of a component, from start to end.
 */
public record Segment(Point start, Point end)
{
}
