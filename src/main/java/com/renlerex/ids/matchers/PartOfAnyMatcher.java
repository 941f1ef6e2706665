/*
 * Builds one PartOfMatcher per restriction passed to the constructor and treats a component as
 * applicable when at least one of them reports a true result. An empty restriction list therefore
 * never applies. matches reuses applies and maps the boolean onto two shared result objects, so no
 * per-matcher explanations are passed on.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.PartOfType;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches components that are part of one of the defined PartOf requirements
 */
class PartOfAnyMatcher extends ComponentMatcher implements ComponentApplicabilityMatcher {

    /**
     * Shared failure result, reused for every component that no restriction accepts.
     */
    private static final ResultAndExplanations NOT_MATCHED = new ResultAndExplanations(false, List.of(""));

    private final List<PartOfMatcher> partOfMatchers = new ArrayList<>();

    PartOfAnyMatcher(List<PartOfType> partOfRestrictions) {
        for (PartOfType partOfRestriction : partOfRestrictions) {
            partOfMatchers.add(new PartOfMatcher(partOfRestriction));
        }
    }

    @Override
    public boolean applies(Component component) {
        for (PartOfMatcher partOfMatcher : partOfMatchers) {
            // Stops at the first matcher whose result is true, so later matchers are not evaluated
            // for that component.
            if (partOfMatcher.matches(component).result()) {
                return true;
            }
        }
        return false;
    }

    @Override
    ResultAndExplanations matches(Component component) {
        return applies(component)
                ? ResultAndExplanations.MATCHED
                : NOT_MATCHED;
    }
}
