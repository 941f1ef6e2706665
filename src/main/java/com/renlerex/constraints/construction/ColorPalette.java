package com.renlerex.constraints.construction;

import javax.vecmath.Color3f;

/**
 * Shared colors used by the constraints of this package.
 */
class ColorPalette
{
    /**
     * RGB components in the 0 to 1 range of Color3f.
     */
    static final Color3f darkRed = new Color3f(0.75f, 0.00f, 0.00f);
    static final Color3f blue    = new Color3f(0.25f, 0.25f, 1.00f);
    static final Color3f magenta = new Color3f(1.00f, 0.00f, 1.00f);
}
