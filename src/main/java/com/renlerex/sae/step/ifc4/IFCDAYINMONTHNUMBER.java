/*
 * Typed INTEGER whose String constructor passes the text unchanged to INTEGER and adds no range
 * check.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.INTEGER;

public class IFCDAYINMONTHNUMBER extends INTEGER
{
    public IFCDAYINMONTHNUMBER()
    {
    }
    
    public IFCDAYINMONTHNUMBER(String value)
    {
        super(value);
    }
}
