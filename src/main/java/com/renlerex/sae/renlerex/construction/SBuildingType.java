/*
 * SBuildingType is a space type whose index is computed over SNests relations rather than by the
 * inherited index calculator.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The building type entity class.
 *
 */
@ExtensionInterface
public class SBuildingType extends SSpaceType
{
    private static final long serialVersionUID = 1981475803880526245L;

    private static final IIntegerCalculator indexCalculator = new Entity.IndexCalculator(SNests.class);

    @Override
    public void setCalculators()
    {
        super.setCalculators();
        // Runs after the superclass setup so that this calculator replaces the inherited index
        // calculator.
        getIndex().setIntegerCalculator(indexCalculator);
    }
}
