/*
 * Returns whatever string MarketplaceProductLoader last stored as the current license, an empty
 * string until one is set.
 */
package com.renlerex.os.integration;

/**
 * Names the session of a borrowed license: the product list of the license it was borrowed from,
 * which the license keeps while it is used offline.
 */
final class IntersectionFinder {

    private IntersectionFinder() {
    }

    static String createSessionId() {
        return MarketplaceProductLoader.getCurrentLicense();
    }
}
