/*
 * Supplies the texts of the Site product through one shared instance, created when the class loads
 * and handed out by getInstance.
 */
package com.renlerex.saf.core.resourceprovider;

/**
 * Texts of the Site product.
 */
final class SiteResourceProvider extends DefaultResourceProvider {

    private static final SiteResourceProvider instance = new SiteResourceProvider();

    private SiteResourceProvider() {
        super("Site");
    }

    static ResourceProvider getInstance() {
        return instance;
    }
}
