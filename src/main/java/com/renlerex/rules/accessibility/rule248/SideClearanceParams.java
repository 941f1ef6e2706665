package com.renlerex.rules.accessibility.rule248;

import com.renlerex.sae.redox.EntityFilterInterface;

/**
 * The settings of the side clearance check, read from the rule parameters once per component.
 *
 * @param useRelativeDimension The clearance runs along the whole side, extended by the back and front offsets,
 *        instead of the fixed side clearance length.
 * @param measureFromCenter The clearance width is measured from the centre line of the component instead of
 *        from its side.
 * @param backOffset Extension of the clearance behind the back side (relative dimension only).
 * @param frontOffset Extension of the clearance in front of the front side (relative dimension only).
 * @param topOffset Extension of the checked height above the component.
 * @param bottomOffset Extension of the checked height below the component.
 * @param sideClearanceLength Length of the clearance along the side, measured from the back side.
 * @param sideClearanceWidth Width of the clearance away from the side.
 * @param obstacleFilter The components that may not stand in the clearance.
 */
public record SideClearanceParams(boolean useRelativeDimension,
                                  boolean measureFromCenter,
                                  double backOffset,
                                  double frontOffset,
                                  double topOffset,
                                  double bottomOffset,
                                  double sideClearanceLength,
                                  double sideClearanceWidth,
                                  EntityFilterInterface obstacleFilter)
{
}
