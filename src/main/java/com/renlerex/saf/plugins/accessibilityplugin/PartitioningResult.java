package com.renlerex.saf.plugins.accessibilityplugin;

import java.awt.geom.Area;
import java.util.List;

/**
 * The separate accessible partitions of a circulation for one path width.
 *
 * @param lineArea The area where the centre of the path may run.
 * @param partitions One partition for each separate polygon of the line area.
 */
public record PartitioningResult(Area lineArea, List<AccessiblePartition> partitions)
{
}
