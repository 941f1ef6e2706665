package com.renlerex.smc.api.checking;

import com.renlerex.smc.api.Internal;

/**
 * Ruleset node in the hierarchical ruleset as exposed by the API. A ruleset consists of a
 * collection of rules. A ruleset child is either another ruleset (a sub ruleset) or a
 * rule.
 */
public interface Ruleset extends CheckingNode {
    /**
     * Returns unique id of this ruleset.
     *
     * @return unique id
     */
    String getUniqueId();

    /**
     * Returns ruleset description.
     *
     * @return ruleset description or empty string if not set
     */
    String getDescription();

    /**
     * Returns a JSON representation of this ruleset.
     *
     * @return a JSON representation of this ruleset.
     */
    @Internal
    String toJson();
}
