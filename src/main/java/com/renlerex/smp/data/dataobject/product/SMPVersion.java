package com.renlerex.smp.data.dataobject.product;

/**
 * A released version of a product.
 */
public class SMPVersion
{
    private String number;

    public String getNumber()
    {
        return number;
    }
}
