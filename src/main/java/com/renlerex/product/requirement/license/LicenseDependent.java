package com.renlerex.product.requirement.license;

/**
 * Implemented by objects which can be disabled by the license.
 */
public interface LicenseDependent
{
    /**
     * Returns true if the product is enabled by the current license, as far as the license is
     * concerned. If false, the product should not be shown to the user in any way (being
     * invisible even if it is active).
     * <p>
     * While this is a default method, implementations may wish to override it, if there are any
     * constraints that are not affected by the license requirement itself.
     *
     * @return true if the product is enabled by the license
     */
    default boolean isEnabledByLicense()
    {
        // Delegates wholly to the requirement, so a FOR_ANY requirement makes this always true and
        // IMPOSSIBLE always false, whatever the current license holds.
        return getLicenseRequirement().isSatisfied();
    }

    /**
     * Returns the {@link LicenseRequirement} of the product.
     *
     * @return the license requirement for enabling the product
     */
    LicenseRequirement getLicenseRequirement();
}
