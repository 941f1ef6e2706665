/*
 * Hands out relevant and irrelevant pre-check results, each with a reason, by delegating static
 * calls to one implementation found through ServiceLoader.
 */
package com.renlerex.smc.api.rule.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.rule.PreCheckResult;

import java.util.ServiceLoader;

/**
 * Internal factory for creating {@link PreCheckResult} instances.
 */
@Internal
public interface PreCheckResultFactory
{
    /**
     * Only the first registered provider is used; if none is registered, next() throws and
     * initialization of this interface fails.
     */
    PreCheckResultFactory INSTANCE = ServiceLoader.load(PreCheckResultFactory.class).iterator().next();

    static PreCheckResult createRelevant(final String reason)
    {
        return INSTANCE.createRelevantInstance(reason);
    }

    static PreCheckResult createIrrelevant(final String reason)
    {
        return INSTANCE.createIrrelevantInstance(reason);
    }

    PreCheckResult createRelevantInstance(final String reason);

    PreCheckResult createIrrelevantInstance(final String reason);
}
