/*
 * Contract for one applicability facet check: returns true when the component qualifies.
 */
package com.renlerex.ids.matchers;

import com.renlerex.smc.api.model.Component;

public interface ComponentApplicabilityMatcher {

    boolean applies(Component component);
}
