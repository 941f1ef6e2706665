/*
 * Gives each product variant a fixed id, a remember flag and a version-number prefix, and maps
 * license product values onto these constants.
 */
package com.renlerex.sae.smp;

import com.renlerex.smp.license.License;

/**
 * Product enum.
 */
enum Products {
    OFFICE("miHARx0KAh", false, "OFFICE-"),
    SITE("NJp4QQnzkR", false, "SITE-"),
    ANYWHERE("PK2EY5w6c3", false, "ANYWHERE-");

    final String id;
    final boolean alwaysRemember;
    final String versionNumberPrefix;

    Products(String i, boolean ar, String vnp) {
        id = i;
        alwaysRemember = ar;
        versionNumberPrefix = vnp;
    }

    /**
     * OFFICE and SITE map to their namesakes and any other value falls to ANYWHERE; a null
     * argument makes the switch throw NullPointerException.
     */
    static public Products fromRenlerexProduct(License.RenlerexProduct p) {
        switch (p){
            case OFFICE:
                return Products.OFFICE;
            case SITE:
                return Products.SITE;
            default:
                return Products.ANYWHERE;
        }
    }
}
