/*
 * Pairs each product type with a fixed numeric id returned by getId, while name() keeps the mixed
 * case of each constant.
 */
package com.renlerex.smp;

/**
 * Types of products offered by the backend.
 */
public enum ProductType
{
    Office(1L),
    Site(2L),
    Anywhere(3L),
    extension(4L);

    private final Long id;

    ProductType(Long id)
    {
        this.id = id;
    }

    public Long getId()
    {
        return id;
    }
}
