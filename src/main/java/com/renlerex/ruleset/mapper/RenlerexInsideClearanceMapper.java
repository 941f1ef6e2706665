/*
 * Maps one Rule to a collection of Rules, so it can be used wherever a Function of that shape is
 * expected.
 */
package com.renlerex.ruleset.mapper;

import com.renlerex.schema.ruleset.Rule;

import java.util.Collection;
import java.util.function.Function;

public class RenlerexInsideClearanceMapper implements Function<Rule, Collection<Rule>> {

    @Override
    public Collection<Rule> apply(final Rule rule) {
        return null;
    }

}
