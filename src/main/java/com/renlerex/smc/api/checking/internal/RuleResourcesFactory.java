package com.renlerex.smc.api.checking.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.RuleResources;

import java.util.ServiceLoader;

@Internal
public interface RuleResourcesFactory {

    /**
     * Uses the first provider from the service registry. If none is registered, the first call to
     * of or getCommon throws.
     */
    RuleResourcesFactory INSTANCE = ServiceLoader.load(RuleResourcesFactory.class).iterator().next();

    /**
     * Returns the rule resources. Rule resources are text fields of a rule which can be internationalized.
     * @param rule {@link Rule} or {@link PreCheckerRule} instance
     * @return Rule's resources
     */
    static RuleResources of(Rule rule) {
        // Delegates to the provider and returns the bundle for this particular rule.
        return INSTANCE.getBundleInstance(rule);
    }

    /**
     * Returns the common rule resources. Store common translations one time here, and
     * they are used by {@link RuleResources#getString} if they are not found in rule's own bundle.
     */
    static RuleResources getCommon() {
        return INSTANCE.getCommonBundleInstance();
    }

    RuleResources getBundleInstance(Rule rule);

    RuleResources getCommonBundleInstance();
}
