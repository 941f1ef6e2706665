/*
 * Mutable builder whose package-visible fields License reads directly. toLicense may be called
 * more than once, and each call copies the current state into a new License.
 */
package com.renlerex.smp.license;

import com.renlerex.smp.HiddenFeature;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects the product, trial state, features and hidden features of a license before the
 * immutable {@link License} is built.
 */
public class LicenseBuilder
{
    final String product;
    boolean trial;
    final Set<String> features = new HashSet<>();
    final Set<HiddenFeature> hiddenFeatures = EnumSet.noneOf(HiddenFeature.class);

    /**
     * @param product the product type, such as "Office"; null for a license with no product
     */
    public LicenseBuilder(String product)
    {
        this.product = product;
    }

    public boolean isTrial()
    {
        return trial;
    }

    public void setTrial(boolean trial)
    {
        this.trial = trial;
    }

    public void setFeatures(Collection<String> features)
    {
        // Replaces rather than adds: all earlier features are dropped first.
        this.features.clear();
        this.features.addAll(features);
    }

    public void enable(HiddenFeature feature)
    {
        // Enabling the same feature twice has no further effect, because the features are kept in
        // a set.
        hiddenFeatures.add(feature);
    }

    public License toLicense()
    {
        return new License(this);
    }
}
