package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.sae.geometry.Point;

/**
 * One separate accessible region of a circulation.
 *
 * @param line The polygon where the centre of the path may run.
 * @param circulation The accessible circulation of the region.
 */
public record AccessiblePartition(Point[] line, AccessibleCirculation circulation)
{
}
