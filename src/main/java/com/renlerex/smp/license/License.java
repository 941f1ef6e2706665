/*
 * Immutable snapshot of a LicenseBuilder. The constructor copies the builder's product, trial
 * flag, feature names and hidden features, so later changes to the builder don't reach the
 * license. Product queries derive the display names and whether the product is a classic one or a
 * tier. Feature queries test membership in the copied sets.
 */
package com.renlerex.smp.license;

import com.renlerex.smp.HiddenFeature;

import java.util.EnumSet;
import java.util.Set;

/**
 * The license the application runs with: its product, whether it is a trial, the features it
 * lists and the hidden features enabled for it.
 */
public final class License
{
    /**
     * The classic products; any other product type is a subscription tier.
     */
    public enum RenlerexProduct
    {
        OFFICE,
        SITE,
        ANYWHERE,
        Invalid
    }

    private final String product;
    private final boolean trial;
    private final Set<String> features;
    private final Set<HiddenFeature> hiddenFeatures;

    public License(LicenseBuilder builder)
    {
        product = builder.product;
        trial = builder.trial;
        // Set.copyOf makes an unmodifiable copy and throws on a null element.
        features = Set.copyOf(builder.features);
        // An empty set is created directly rather than copied; either way the license holds its
        // own EnumSet.
        hiddenFeatures = builder.hiddenFeatures.isEmpty() ? EnumSet.noneOf(HiddenFeature.class)
            : EnumSet.copyOf(builder.hiddenFeatures);
    }

    /**
     * @return the product type, such as "Office", or null when no product is licensed
     */
    public String getProduct()
    {
        return product;
    }

    /**
     * @return the product type alone, such as "Office"
     */
    public String getShortProductName()
    {
        // Never returns null: a license without a product gives an empty string.
        return product != null ? product : "";
    }

    /**
     * @return the full product name, such as "Renlerex Office"
     */
    public String getProductName()
    {
        // Without a product, only the brand name is returned.
        return product != null ? "Renlerex " + product : "Renlerex";
    }

    public boolean isTrial()
    {
        return trial;
    }

    public boolean isTierProduct()
    {
        // A missing product counts as neither classic nor tier.
        if (product == null)
        {
            return false;
        }
        for (RenlerexProduct classic : RenlerexProduct.values())
        {
            // The match ignores case, so "Office" matches OFFICE, and "Pro" matches no constant
            // and is therefore a tier. "Invalid" is also a constant, so a product with that name
            // counts as classic.
            if (classic.name().equalsIgnoreCase(product))
            {
                return false;
            }
        }
        return true;
    }

    public boolean isEnabled(HiddenFeature feature)
    {
        return hiddenFeatures.contains(feature);
    }

    /**
     * @return true when the license lists its features, which then decide every requirement
     */
    public boolean isFeaturesSpecified()
    {
        // An empty feature set means the license lists no features.
        return !features.isEmpty();
    }

    public boolean isFeatureEnabled(String feature)
    {
        return features.contains(feature);
    }
}
