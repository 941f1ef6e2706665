/*
 * Supplies the texts of the Office product through one shared instance, created when the class
 * loads and handed out by getInstance.
 */
package com.renlerex.saf.core.resourceprovider;

/**
 * Texts of the Office product.
 */
final class OfficeResourceProvider extends DefaultResourceProvider {

    private static final OfficeResourceProvider instance = new OfficeResourceProvider();

    private OfficeResourceProvider() {
        super("Office");
    }

    static ResourceProvider getInstance() {
        return instance;
    }
}
