/*
 * Maps a Rule to its RuleParameters by delegating to the provider held in INSTANCE;
 * RuleParameters.of routes through parametersOf.
 */
package com.renlerex.smc.api.rule.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.rule.Rule;
import com.renlerex.smc.api.rule.RuleParameters;

import java.util.ServiceLoader;

@Internal
public interface RuleParametersFactory {

    /**
     * Looked up once, when the interface is first initialized; only the first provider is used.
     */
    RuleParametersFactory INSTANCE = ServiceLoader.load(RuleParametersFactory.class).iterator().next();

    static RuleParameters parametersOf(Rule rule) {
        return INSTANCE.getRuleParametersInstance(rule);
    }

    RuleParameters getRuleParametersInstance(Rule rule);
}
