/*
 * Picks the IFC importer from the prefix of the schema name, upper-cased with the default locale;
 * any name that doesn't match is rejected.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.step.Ifc2xInterface;
import com.renlerex.sae.step.ifc4import.Ifc4Interface;

import java.util.Locale;

public final class StepInterfaceFactory
{
    private StepInterfaceFactory()
    {
    }

    public static StepInterface create(String schemaName, ImportProxies importProxies)
    {
        final String schemaNameUpperCase = schemaName.toUpperCase(Locale.getDefault());
        StepInterface stepParser;
        // IFC4X3 must be checked first, because every IFC4X3 name also starts with IFC4.
        if (schemaNameUpperCase.startsWith("IFC4X3")) {
            stepParser = new Ifc4Interface(importProxies, IfcSchema.IFC4X3);
        }
        else if (schemaNameUpperCase.startsWith("IFC4")) {
            stepParser = new Ifc4Interface(importProxies, IfcSchema.IFC4);
        }
        else if (schemaNameUpperCase.startsWith("IFC2X")) {
            stepParser = new Ifc2xInterface(importProxies);
        }
        else {
            // For example, "IFC2X3" and "ifc4" are accepted, while "IFC5" gets here.
            throw new IllegalArgumentException(schemaName + " is not supported");
        }
        return stepParser;
    }
}
