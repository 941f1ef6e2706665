/*
 * Data holder for a product. Only productId and name have setters; every other field has a getter
 * alone and starts as null or 0.
 */
package com.renlerex.smp.data.dataobject.product;

import com.renlerex.smp.ProductType;
import com.renlerex.smp.data.dataobject.user.SMPCompany;

import java.util.List;

/**
 * A product offered by the backend, such as an extension, with its developer and versions. The
 * first version of the list is the newest.
 */
public class SMPProduct
{
    private long id;
    private String productId;
    private String name;
    private String shortDescription;
    /**
     * getLogo returns this array itself, not a copy, so changes a caller makes to it change the
     * product.
     */
    private byte[] logo;
    private SMPCompany developer;
    /**
     * Index 0 holds the newest version. The field is null until it is filled, and getVersionList
     * returns the stored list itself.
     */
    private List<SMPVersion> versionList;
    private ProductType type;

    public long getId()
    {
        return id;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public byte[] getLogo()
    {
        return logo;
    }

    public SMPCompany getDeveloper()
    {
        return developer;
    }

    public List<SMPVersion> getVersionList()
    {
        return versionList;
    }

    public ProductType getType()
    {
        return type;
    }
}
