/*
 * Lists the products that a licence of the application can be for.
 */
package com.renlerex.smc.api;

/**
 * The product that the licence of the application is for.
 */
public enum Product {
    OFFICE,
    SITE,
    ANYWHERE
}
