package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

/**
 * Eine IfcIdentifier kann als ein Wert innerhalb eines identifizierenden Arguments eines Produktes
 * oder Artikels verwendet werden. Es ist ein einfacher Begriff.
 */
public class IFCIDENTIFIER extends STRING implements IFCSIMPLEVALUE
{
    public IFCIDENTIFIER() {}

    /**
     * Stores the text as given through STRING; this type adds no checks of its own.
     */
    public IFCIDENTIFIER(String value)
    {
        super(value);
    }
}
