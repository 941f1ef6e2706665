package com.renlerex.smc.api.checking.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.PreCheckResult;

import java.util.ServiceLoader;

/**
 * Follows the same service lookup pattern as the other factories here. The static helpers are the
 * entry points, and the abstract methods are what a provider implements.
 */
@Internal
public interface PreCheckResultFactory {

    /**
     * If no provider is registered, the first use throws. Only the first provider found is used.
     */
    PreCheckResultFactory INSTANCE = ServiceLoader.load(PreCheckResultFactory.class).iterator().next();

    /**
     * Creates a {@link PreCheckResult} that indicates that the rule must be executed.
     *
     * @param message to describe the reason why the rule must run
     * @return relevant {@link PreCheckResult}
     */
    static PreCheckResult createRelevant(String message) {
        // Delegates to the provider. The first call to either helper triggers the lookup above.
        return INSTANCE.createRelevantInstance(message);
    }

    /**
     * Creates a {@link PreCheckResult} that indicates that the rule does not need to be executed.
     *
     * @param message to describe the reason why the rule does not need to run
     * @return irrelevant {@link PreCheckResult}
     */
    static PreCheckResult createIrrelevant(String message) {
        return INSTANCE.createIrrelevantInstance(message);
    }

    /**
     * Returns an instance of {@link PreCheckResult}. The returned result indicates that the rule
     * must be executed.
     *
     * @param message to describe the reason why the rule must run
     * @return relevant {@link PreCheckResult}
     */
    PreCheckResult createRelevantInstance(String message);

    /**
     * Returns an instance of {@link PreCheckResult}. The returned result indicates that the rule
     * does not need to be executed.
     *
     * @param message to describe the reason why the rule does not need to run
     * @return irrelevant {@link PreCheckResult}
     */
    PreCheckResult createIrrelevantInstance(String message);
}
