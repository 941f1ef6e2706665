package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Final with a protected constructor, so instances can only be created within this package.
 */
@ExtensionInterface
public final class MassUnitType extends UnitType
{

    private static final long serialVersionUID = 860766272533083880L;

    private final int index;

    private static int nextIndex = 0;

    /**
     * Creates a new instance.
     *
     * @param referenceName The Mass unit reference name.
     * @param unit The Mass unit name.
     * @param factor The Mass factor.
     * @param isDecimalNumber true if the Mass is of decimal type.
     */
    protected MassUnitType(String referenceName,
                           String unit,
                           double factor,
                           boolean isDecimalNumber)
    {
        super(referenceName, unit, factor, isDecimalNumber);
        this.index = nextIndex++;
    }

    @Override
    public UnitFormat getFormat()
    {
        // No format is offered for mass units; callers receive null.
        return null;
    }

}
