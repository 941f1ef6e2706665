package com.renlerex.smp.data.dataobject.user;

/**
 * The company that develops a product.
 */
public class SMPCompany
{
    private String name;

    public String getName()
    {
        return name;
    }
}
