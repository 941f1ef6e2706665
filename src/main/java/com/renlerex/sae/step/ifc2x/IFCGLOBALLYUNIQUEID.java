/*
 * A STRING subtype, built empty or from text, usable wherever IFCSIMPLEVALUE is accepted.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.STRING;

public class IFCGLOBALLYUNIQUEID extends STRING implements IFCSIMPLEVALUE
{
    public IFCGLOBALLYUNIQUEID()
    {
    }
    public IFCGLOBALLYUNIQUEID(String string)
    {
        super(string);
    }
}
