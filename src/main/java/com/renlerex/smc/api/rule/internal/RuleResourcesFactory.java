/*
 * Supplies rule resources, either for one rule or shared, by delegating static calls to one
 * implementation found through ServiceLoader.
 */
package com.renlerex.smc.api.rule.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.rule.Rule;
import com.renlerex.smc.api.rule.RuleResources;

import java.util.ServiceLoader;

/**
 * Internal factory for creating {@link RuleResources} instances.
 */
@Internal
public interface RuleResourcesFactory
{
    /**
     * Resolved once when the interface is first used; only the first provider counts, and having
     * none makes next() throw.
     */
    RuleResourcesFactory INSTANCE = ServiceLoader.load(RuleResourcesFactory.class).iterator().next();

    static RuleResources of(final Rule rule)
    {
        return INSTANCE.getBundleInstance(rule);
    }

    static RuleResources getCommon()
    {
        return INSTANCE.getCommonBundleInstance();
    }


    RuleResources getBundleInstance(final Rule rule);

    RuleResources getCommonBundleInstance();
}
