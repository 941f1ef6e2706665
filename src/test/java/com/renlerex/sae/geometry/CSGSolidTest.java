package com.renlerex.sae.geometry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.sai.geometry.CsgOperationEnum;

import org.junit.jupiter.api.Test;

class CSGSolidTest
{
    @Test
    void operationReadsBackAsItWasSet()
    {
        // A plain union is the one whose second child also cuts openings, so it must not read
        // back as a lazy union, nor the other way round.
        CSGSolid solid = new CSGSolid(null);
        for (CsgOperationEnum operation : new CsgOperationEnum[] {CsgOperationEnum.UNION, CsgOperationEnum.LAZY_UNION})
        {
            solid.setOperation(operation);
            assertEquals(operation, solid.getOperation());
        }
    }

    @Test
    void changingTheOperationChangesTheGeometryHash()
    {
        CSGSolid solid = new CSGSolid(new GeometryCache());
        solid.setOperation(CsgOperationEnum.UNION);
        long unionHash = solid.getGeometryHashValue();
        solid.setOperation(CsgOperationEnum.DIFFERENCE);
        assertNotEquals(unionHash, solid.getGeometryHashValue());
    }
}
