package com.renlerex.ruleset;

import java.util.List;

/**
 * The hashes of the rules of a rule set, as stored for the bundled rule sets.
 */
public final class RulesHashCalculator
{
    private RulesHashCalculator()
    {
    }

    /**
     * The hashes of one rule set.
     *
     * @param name name of the rule set
     * @param constraintHashes one hash per rule
     */
    public record CsetHash(String name, List<ConstraintHash> constraintHashes)
    {
    }

    /**
     * The hash of one rule: its name and the hash of its parameters.
     *
     * @param name name of the rule
     * @param hash hash of the rule's parameters
     */
    public record ConstraintHash(String name, String hash)
    {
    }
}
