/*
 * Holds a single shared RestrictionInAnywhere wired to the real gateway; the class cannot be
 * instantiated.
 */
package com.renlerex.product.restrictions;

public final class Restrictions {

    private Restrictions() {
    }

    public static final RestrictionInAnywhere IN_ANYWHERE =
            new RestrictionInAnywhere(new RealApplicationGateway());
}
