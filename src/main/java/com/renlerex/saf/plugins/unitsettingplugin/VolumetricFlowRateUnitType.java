/*
 * Volumetric flow rate unit type that converts values through the inherited coefficient but offers
 * no format.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class VolumetricFlowRateUnitType extends UnitType
{
    private static final long serialVersionUID = 6343200207747547260L;

    /**
     * Assigned from a counter kept for this class alone, in creation order.
     */
    private final int index = nextIndex++;

    private static int nextIndex = 0;


    protected VolumetricFlowRateUnitType(
        String referenceName,
        String unit,
        double coefficient,
        boolean isSIUnit)
    {
        super(referenceName, unit, coefficient, isSIUnit);
    }


    /**
     * Callers must handle the null result.
     */
    @Override
    public UnitFormat getFormat()
    {
        // No format for this unit type.
        return null;
    }
}
