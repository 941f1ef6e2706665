/*
 * Applicability test that passes a component only when every listed attribute matcher passes it,
 * so an empty attribute list always applies.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.AttributeType;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.List;

class AttributesMatcher extends ComponentMatcher implements ComponentApplicabilityMatcher {


    /**
     * Shared failure with one empty explanation, so the reasons from individual attribute matchers
     * are dropped.
     */
    private final static ResultAndExplanations NOT_MATCHED = new ResultAndExplanations(false, List.of(""));

    private final List<AttributeMatcher> attributeMatchers = new ArrayList<>();

    AttributesMatcher(List<AttributeType> attributeTypes) {
        for (AttributeType attributeType : attributeTypes) {
            attributeMatchers.add(new AttributeMatcher(attributeType));
        }
    }

    @Override
    public boolean applies(Component component) {
        for (AttributeMatcher attributeMatcher : attributeMatchers) {
            // Stops at the first attribute that fails.
            if (!attributeMatcher.matches(component).result()) {
                return false;
            }
        }
        return true;
    }

    @Override
    ResultAndExplanations matches(Component component) {
        return applies(component) ? ResultAndExplanations.PASSED : NOT_MATCHED;
    }

}
