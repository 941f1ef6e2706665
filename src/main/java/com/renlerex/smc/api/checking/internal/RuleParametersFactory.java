package com.renlerex.smc.api.checking.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.internal.ImplementationLoader;

@Internal
public interface RuleParametersFactory {

    /**
     * Unlike the sibling factories, this one is resolved through ImplementationLoader rather than
     * by calling ServiceLoader directly.
     */
    RuleParametersFactory INSTANCE = ImplementationLoader.load(RuleParametersFactory.class);

    /**
     * Returns the parameters of rule. Rule parameters are all customization related resources of rule made
     * available to the user/rule creator via Properties views.
     * @param rule {@link Rule} or {@link PreCheckerRule} instance
     * @return Rule's parameters
     */
    static RuleParameters parametersOf(Rule rule) {
        // Delegates to the loaded implementation and passes the rule through unchanged.
        return INSTANCE.getRuleParametersInstance(rule);
    }

    /**
     * Implemented by the provider. Callers normally go through parametersOf.
     */
    RuleParameters getRuleParametersInstance(Rule rule);
}
