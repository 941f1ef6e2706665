package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

/**
 * A calendar month within a year, represented as an integer value.
 */
public class IFCMONTHINYEARNUMBER
    extends INTEGER
{
    public IFCMONTHINYEARNUMBER()
    {
    }

    /**
     * Only a text form is accepted. No month range is checked here.
     */
    public IFCMONTHINYEARNUMBER(String value)
    {
        super(value);
    }

}
